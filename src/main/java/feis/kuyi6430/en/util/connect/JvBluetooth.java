/*
 * Wraps Android's Bluetooth adapter for one Activity: it turns the radio on and off, runs device
 * discovery, pairs devices, opens RFCOMM links as client or server, and reports all results
 * through abstract callbacks that a subclass implements. The constructor registers one broadcast
 * receiver that turns system broadcasts into those callbacks, so destroy() has to run before the
 * Activity ends to unregister it. Discovered devices build up in one shared list that
 * findDevices() clears and the receiver appends to. ConnectDevice and ServiceConnectDevice connect
 * on their own threads and post results to the UI thread, while disconnect() notifies at once and
 * closes their sockets about a second later. ReceiveSender reads and writes an already connected
 * socket on its own thread.
 */
package feis.kuyi6430.en.util.connect;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public abstract class JvBluetooth {
    /**
     * System Bluetooth service taken from the Activity in the constructor; only used there to
     * obtain the adapter.
     */
    BluetoothManager manger;
    /**
     * Null on hardware without Bluetooth; every method except isSupportBluetooth and
     * unregisterReceiver dereferences it directly, so callers check isSupportBluetooth() before
     * anything else.
     */
    BluetoothAdapter adapter;
    /**
     * Host Activity, used to register the receiver, launch system dialogs, post results with
     * runOnUiThread and schedule the delayed socket close on its window.
     */
    final Activity ctx;
    /**
     * Latest client connection thread; connectDevice() replaces it, so DisconnectTask only closes
     * the most recent one.
     */
    private ConnectDevice connectDevice;
    private ServiceConnectDevice serviceConnectDevice;
    /**
     * Guards unregisterReceiver() so a second destroy() does not unregister the receiver twice,
     * which the platform rejects with an exception.
     */
    private boolean isOpenFindingDeviceReceiver=false;
    /**
     * Set when a connection thread is launched and cleared by disconnect(); it does not follow the
     * real socket state, so a failed connect still leaves it true.
     */
    private boolean isConnecting=false;
    /**
     * Devices reported during the current scan, each stored once; the same instance is handed to
     * onFindingDevice, so a subclass sees it grow and get cleared.
     */
    private JvArray<BluetoothDevice> arr=new JvArray<>();
    private BroadcastReceiver findingState=new FindingStateReceiver();
    /**
     * Registered in the constructor; every broadcast first goes to onBluetoothStatus, then the
     * matching branch fires a typed callback, and exceptions from any callback are reported as
     * ERR_RECEIVE instead of escaping onReceive.
     */
    private class FindingStateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try{
                String action=intent.getAction();
                // Raw action of every broadcast, including those whose branch below does nothing.
                onBluetoothStatus(action);
                // Finished maps to onScanStatus(true) and started to onScanStatus(false).
                if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
                    onScanStatus(true);
                }else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)){
                    onScanStatus(false);
                }else if(action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)){
                }else if(action.equals(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED)){
                }else if(action.equals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)){
                }else if(action.equals(BluetoothAdapter.ACTION_REQUEST_ENABLE)){
                }else if(action.equals(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)){
                }else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
                }else if(action.equals(BluetoothDevice.ACTION_FOUND)){
                    BluetoothDevice device=(BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // indexOf keeps a device reported several times in one scan from being added
                    // twice, yet onFindingDevice still fires on every report, duplicates included.
                    int pos=arr.indexOf(device);
                    if(pos==-1){
                        arr.push(device);
                    }
                    // The last argument is true only for devices already bonded, as isBonded
                    // checks.
                    onFindingDevice(intent,device,arr,isBonded(device));
                }else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){
                }else if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)){
                }else if(action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)){
                }else if(action.equals(BluetoothDevice.ACTION_CLASS_CHANGED)){
                }else if(action.equals(BluetoothDevice.ACTION_NAME_CHANGED)){
                }else if(action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)){
                }else if(action.equals(BluetoothDevice.ACTION_UUID)){
                }else if(action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
                    BluetoothDevice device= intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Maps the new bond state to the three bond constants: bonding gives 2, bonded
                    // gives 1, none gives 0; any other state fires no callback.
                    switch(device.getBondState()){
                        case BluetoothDevice.BOND_BONDING:
                            onBondingDevice(配对开始,intent,device);
                            break;
                        case BluetoothDevice.BOND_BONDED:
                            onBondingDevice(配对完成,intent,device);
                            break;
                        case BluetoothDevice.BOND_NONE:
                            onBondingDevice(配对为空,intent,device);
                            break;
                    }
                }
                // Runs for every action, not only state changes; intents without EXTRA_STATE yield
                // -1 and fall to default, so onEnableState fires only when that extra is present.
                switch(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,-1)){
                    case BluetoothAdapter.STATE_ON:
                        // Codes sent to onEnableState: 1 on, -1 off, 2 turning on, -2 turning off.
                        onEnableState(1);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        onEnableState(-1);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        onEnableState(2);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        onEnableState(-2);
                        break;
                    default:
                        break;
                }
            }catch(Exception e){
                onException(ERR_RECEIVE,e);
            }
        }
    }
    /**
     * True when the device has a Bluetooth adapter; call before any other method, since they
     * assume adapter is non-null.
     */
    public boolean isSupportBluetooth(){
        return adapter!=null;
    }
    /**
     * Registers the broadcast receiver at once, so events reach the callbacks from construction
     * until destroy().
     */
    public JvBluetooth(Activity act){
        ctx=act;
        manger=(BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter=manger.getAdapter();
        openFindingDeviceReceiver();
    }
    /**
     * Reports whether the radio is currently on; this is the check startFindDevices uses to choose
     * between scanning and enabling.
     */
    public boolean isEnableBluetooth(){
        return adapter.isEnabled();
    }
    /**
     * Calls BluetoothDevice.createBond through reflection; the method's return value is discarded,
     * and reflection or invocation errors propagate to the caller. Progress arrives later through
     * onBondingDevice.
     */
    public void createBond(BluetoothDevice device)throws Exception{
        Class clazz=null;
        try{
            clazz=Class.forName("android.bluetooth.BluetoothDevice");
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
        // getMethod looks up a public no-argument method; if none is found NoSuchMethodException
        // is thrown to the caller.
        java.lang.reflect.Method m=clazz.getMethod("createBond");
        m.invoke(device);
    }
    /**
     * Same reflective path as createBond but invokes removeBond; the result comes back as a bond
     * state broadcast with state none, that is onBondingDevice(0, ...).
     */
    public void removeBond(BluetoothDevice device)throws Exception{
        Class clazz=null;
        try{
            clazz=Class.forName("android.bluetooth.BluetoothDevice");
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
        java.lang.reflect.Method m=clazz.getMethod("removeBond");
        m.invoke(device);
    }
    /**
     * Fallback that asks the user to enable Bluetooth through the system dialog; the answer
     * arrives in the host Activity's onActivityResult under request code 0x01.
     */
    private void openBluetoothFromSetting(){
        Intent in=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ctx.startActivityForResult(in, 0x01);
    }
    public void openBluetooth(){
        // enable() returns false when the adapter refuses to switch on directly, and only then is
        // the user prompted.
        if(!adapter.enable()){
            openBluetoothFromSetting();
        }
    }
    /**
     * Switches the radio off if it is on and always runs disconnect(), so onDisconnect fires even
     * when Bluetooth was already off.
     */
    public void closeBluetooth(){
        if(adapter.isEnabled()){
            adapter.disable();
        }
        disconnect();
    }
    /**
     * Opens the system dialog asking to make this device discoverable for time seconds; the user's
     * reply is not delivered back here, because startActivity is used rather than
     * startActivityForResult.
     */
    public void setVisibleTime(int time){
        Intent in=new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        in.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, time);
        ctx.startActivity(in);
    }
    /**
     * When the radio is off this only switches it on without scanning; the caller has to call
     * again after onEnableState(1) to actually search.
     */
    public void startFindDevices(){
        if(isEnableBluetooth()){
            findDevices();
        }else{
            openBluetooth();
        }
    }
    /**
     * Restarts discovery from scratch: a running scan is cancelled and the found list emptied, so
     * results come only from this scan via ACTION_FOUND.
     */
    public void findDevices(){
        if(adapter.isDiscovering()){
            adapter.cancelDiscovery();
        }
        arr.clear();
        adapter.startDiscovery();
    }
    /**
     * Order matters: disconnect() schedules socket closing a second later, then the receiver is
     * removed at once, so no broadcasts arrive during that delay.
     */
    public void destroy(){
        disconnect();
        unregisterReceiver();
    }
    /**
     * Lists every action the receiver handles; an action must be added here as well as in
     * onReceive, or its branch never runs.
     */
    private void openFindingDeviceReceiver(){
        isOpenFindingDeviceReceiver=true;
        IntentFilter filter=new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        filter.addAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);

        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_UUID);
        // Registered on the Activity context, so it must be unregistered from the same Activity in
        // destroy().
        ctx.registerReceiver(findingState,filter);
    }
    /**
     * Besides unregistering, it stops any running scan so discovery does not continue after
     * destroy().
     */
    private void unregisterReceiver(){
        if(isOpenFindingDeviceReceiver){
            ctx.unregisterReceiver(findingState);
        }
        isOpenFindingDeviceReceiver=false;
        if(adapter!=null){
            adapter.cancelDiscovery();
        }
    }
    
    /**
     * The argument is ignored; it returns every device bonded to the adapter.
     */
    public Set<BluetoothDevice> getBondedDevice(BluetoothDevice device){
        return adapter.getBondedDevices();
    }
    public boolean isBonded(BluetoothDevice device){
        return device.getBondState()==BluetoothDevice.BOND_BONDED;
    }
    
    public String getName(){
        return adapter.getName();
    }
    public String getAddress(){
        return adapter.getAddress();
    }
    
    /**
     * Starts a client connection on a new thread and returns it at once; the outcome arrives later
     * as onConnectedDevice(1, socket) or an ERR_CONNECT_SOCKET exception, both on the UI thread.
     * Returns null only when creating the socket throws, reported as ERR_CONNECT_DEVICE.
     */
    public ConnectDevice connectDevice(BluetoothDevice device){
        ConnectDevice r;
        try{
            isConnecting=true;
            connectDevice=new ConnectDevice(this,device);
            connectDevice.start();
            r=connectDevice;
        }catch(Exception e){
            onException(ERR_CONNECT_DEVICE,e);
            r=null;
        }
        return r;
    }
    /**
     * Server counterpart of connectDevice: listens under name and returns the thread at once; an
     * accepted client is reported as onConnectedDevice(2, socket). Returns null when the listening
     * socket cannot be created.
     */
    public ServiceConnectDevice serviceConnectDevice(String name){
        ServiceConnectDevice r;
        try{
            isConnecting=true;
            serviceConnectDevice=new ServiceConnectDevice(this,name);
            serviceConnectDevice.start();
            r=serviceConnectDevice;
        }catch(Exception e){
            onException(ERR_CONNECT_DEVICE,e);
            r=null;
        }
        return r;
    }
    /**
     * The subclass is told immediately, but the sockets are closed by DisconnectTask about 1000 ms
     * later on the UI thread, so streams can still be used briefly after onDisconnect.
     */
    public void disconnect(){
        isConnecting=false;
        onDisconnect();
        ctx.getWindow().getDecorView().postDelayed(new DisconnectTask(),1000);
    }
    public boolean isConnecting(){
        return isConnecting;
    }
    /**
     * Null-safe comparison by hardware address; for example two instances of one device compare
     * equal, and any null argument gives false.
     */
    public static boolean equals(BluetoothDevice d,BluetoothDevice p){
        return d!=null && p!=null && d.getAddress().equals(p.getAddress());
    }
    /**
     * Returns the raw major class constant; getDeviceTypeName turns the same value into a label.
     */
    public static int getDeviceType(BluetoothDevice device){
        return device.getBluetoothClass().getMajorDeviceClass();
    }

    /**
     * Builds a label from the major class plus, where one matches, a space and the minor class
     * label; for example a computer with the laptop class yields "电脑 手提电脑", while an unmatched
     * minor class yields just "电脑". Imaging, misc, networking, peripheral and uncategorized majors
     * return a fixed label with no minor part.
     */
    public static String getDeviceTypeMore(BluetoothDevice device){
        StringBuilder sb=new StringBuilder();
        BluetoothClass cls=device.getBluetoothClass();
        int major=cls.getMajorDeviceClass();
        // Full device class, which is what the minor constants in the nested switches are compared
        // against.
        int clas=cls.getDeviceClass();
        String s;
        switch(major){
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                sb.append("音视频");
                switch(clas){
                    case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
                        sb.append(" 未分类");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
                        sb.append(" 摄像机");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                        sb.append(" 汽车音响");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                        sb.append(" 免提设备");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                        sb.append(" 耳机");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                        sb.append(" HIFI音频");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                        sb.append(" 扬声器");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
                        sb.append(" 麦克风");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
                        sb.append(" 随身听");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
                        sb.append(" 机顶盒");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VCR:
                        sb.append(" VCR");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
                        sb.append(" 录像机");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
                        sb.append(" 视频会议");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
                        sb.append(" 显示器及扬声器");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
                        sb.append(" 视频游戏玩具");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR:
                        sb.append(" 视频显示器");
                        break;
                    case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                        sb.append(" 可穿戴式耳机");
                        break;
                }
                s=sb.toString();
                break;
            case BluetoothClass.Device.Major.COMPUTER:
                sb.append("电脑");
                switch(clas){
                    case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
                        sb.append(" 未分类");
                        break;
                    case BluetoothClass.Device.COMPUTER_DESKTOP:
                        sb.append(" 桌面");
                        break;
                    case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
                        sb.append(" 手提电脑PDA");
                        break;
                    case BluetoothClass.Device.COMPUTER_LAPTOP:
                        sb.append(" 手提电脑");
                        break;
                    case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
                        sb.append(" 掌上电脑PDA");
                        break;
                    case BluetoothClass.Device.COMPUTER_SERVER:
                        sb.append(" 服务器");
                        break;
                    case BluetoothClass.Device.COMPUTER_WEARABLE:
                        sb.append(" 可穿戴");
                        break;
                }
                s=sb.toString();
                break;
            case BluetoothClass.Device.Major.HEALTH:
                sb.append("健康");
                switch(clas){
                    case BluetoothClass.Device.HEALTH_UNCATEGORIZED:
                        sb.append(" 未分类");
                        break;
                    case BluetoothClass.Device.HEALTH_BLOOD_PRESSURE:
                        sb.append(" 血压");
                        break;
                    case BluetoothClass.Device.HEALTH_DATA_DISPLAY:
                        sb.append(" 数据显示");
                        break;
                    case BluetoothClass.Device.HEALTH_GLUCOSE:
                        sb.append(" 葡萄糖");
                        break;
                    case BluetoothClass.Device.HEALTH_PULSE_OXIMETER:
                        sb.append(" 脉搏血氧");
                        break;
                    case BluetoothClass.Device.HEALTH_PULSE_RATE:
                        sb.append(" 心率");
                        break;
                    case BluetoothClass.Device.HEALTH_THERMOMETER:
                        sb.append(" 体温");
                        break;
                    case BluetoothClass.Device.HEALTH_WEIGHING:
                        sb.append(" 体重");
                        break;
                }
                s=sb.toString();
                break;
            case BluetoothClass.Device.Major.IMAGING:
                s="成像";
                break;
            case BluetoothClass.Device.Major.MISC:
                s="杂项";
                break;
            case BluetoothClass.Device.Major.NETWORKING:
                s="网络";
                break;
            case BluetoothClass.Device.Major.PERIPHERAL:
                s="外设";
                break;
            case BluetoothClass.Device.Major.PHONE:
                sb.append("电话");
                switch(clas){
                    case BluetoothClass.Device.PHONE_UNCATEGORIZED:
                        sb.append(" 未分类");
                        break;
                    case BluetoothClass.Device.PHONE_CELLULAR:
                        sb.append(" 蜂窝");
                        break;
                    case BluetoothClass.Device.PHONE_CORDLESS:
                        sb.append(" 无线");
                        break;
                    case BluetoothClass.Device.PHONE_ISDN:
                        sb.append(" 综合业务数字网");
                        break;
                    case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
                        sb.append(" 调制调解或网关");
                        break;
                    case BluetoothClass.Device.PHONE_SMART:
                        sb.append(" 移动设备");
                        break;
                }
                s=sb.toString();
                break;
            case BluetoothClass.Device.Major.TOY:
                sb.append("玩具");
                switch(clas){
                    case BluetoothClass.Device.TOY_UNCATEGORIZED:
                        sb.append(" 未分类");
                        break;
                    case BluetoothClass.Device.TOY_CONTROLLER:
                        sb.append(" 调节器");
                        break;
                    case BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE:
                        sb.append(" 娃娃行动图");
                        break;
                    case BluetoothClass.Device.TOY_GAME:
                        sb.append(" 游戏");
                        break;
                    case BluetoothClass.Device.TOY_ROBOT:
                        sb.append(" 机器人");
                        break;
                    case BluetoothClass.Device.TOY_VEHICLE:
                        sb.append(" 载具");
                        break;
                }
                s=sb.toString();
                break;
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                s="未分类";
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                sb.append("穿戴");
                switch(clas){
                    case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
                        sb.append(" 未分类");
                        break;
                    case BluetoothClass.Device.WEARABLE_GLASSES:
                        sb.append(" 眼镜");
                        break;
                    case BluetoothClass.Device.WEARABLE_HELMET:
                        sb.append(" 头盔");
                        break;
                    case BluetoothClass.Device.WEARABLE_JACKET:
                        sb.append(" 夹克");
                        break;
                    case BluetoothClass.Device.WEARABLE_PAGER:
                        sb.append(" 寻呼机");
                        break;
                    case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
                        sb.append(" 手表");
                        break;
                }
                s=sb.toString();
                break;
            // Any major class not listed falls back to the unknown label.
            default:
                s="未知";
                break;
        }
        return s;
    }
    /**
     * Major class only; several labels differ from getDeviceTypeMore (computer, health, imaging,
     * uncategorized), so results of the two methods should not be compared with each other.
     */
    public static String getDeviceTypeName(BluetoothDevice device){
        String s;
        BluetoothClass cls=device.getBluetoothClass();
        int t=cls.getMajorDeviceClass();
        switch(t){
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                s="音视频";
                break;
            case BluetoothClass.Device.Major.COMPUTER:
                s="计算机";
                break;
            case BluetoothClass.Device.Major.HEALTH:
                s="医疗";
                break;
            case BluetoothClass.Device.Major.IMAGING:
                s="图像";
                break;
            case BluetoothClass.Device.Major.MISC:
                s="杂项";
                break;
            case BluetoothClass.Device.Major.NETWORKING:
                s="网络";
                break;
            case BluetoothClass.Device.Major.PERIPHERAL:
                s="外设";
                break;
            case BluetoothClass.Device.Major.PHONE:
                s="电话";
                break;
            case BluetoothClass.Device.Major.TOY:
                s="玩具";
                break;
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                s="未知";
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                s="穿戴";
                break;
            default:
                s="未知";
        }
        return s;
    }
    
    
    /**
     * One client connection attempt: the socket is created in the constructor and connected in
     * run(), so a failure to create it surfaces from the constructor while a failure to connect
     * surfaces through onException.
     */
    public static class ConnectDevice extends Thread{
        private BluetoothDevice device;
        private BluetoothSocket socket;
        private JvBluetooth bluetooth;
        /**
         * Default service UUID, used when the caller passes no UUID; the server class uses the
         * same default, so the two sides match unless one is given another.
         */
        private UUID uuid=UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        
        public ConnectDevice(JvBluetooth b,BluetoothDevice d)throws Exception{
            this(b,d,null);
        }
        /**
         * A null id keeps the default UUID.
         */
        public ConnectDevice(JvBluetooth b,BluetoothDevice d,UUID id)throws Exception{
            device=d;
            bluetooth=b;
            uuid=(id==null)?uuid:id;
            socket=device.createRfcommSocketToServiceRecord(uuid);
        }
        @Override
        public void run()
        {
            try{
                // Discovery is stopped first because an ongoing scan slows connect() and may make
                // it fail.
                if(bluetooth.adapter.isDiscovering()){
                    bluetooth.adapter.cancelDiscovery();
                }
                // connect() blocks this thread until linked or failed, which is why it runs here
                // and not on the UI thread.
                if(!socket.isConnected())socket.connect();
                bluetooth.ctx.runOnUiThread(new ConnectedNotifier());
            }catch(final Exception e){
                // On failure the callback is posted to the UI thread and the socket closed; a
                // close failure is posted as a second ERR_CONNECT_SOCKET.
                bluetooth.ctx.runOnUiThread(new ConnectErrorNotifier(e));
                try{
                    socket.close();
                }catch(Exception er){
                    bluetooth.ctx.runOnUiThread(new ConnectCloseErrorNotifier(er));
                }
            }
        }
        /**
         * Called by DisconnectTask on the UI thread; errors are reported directly through
         * onException on that thread.
         */
        public void close(){
            try{
                socket.close();
            }catch(final Exception e){
                bluetooth.onException(ERR_CONNECT_SOCKET,e);
            }
        }
        /**
         * Only usable after onConnectedDevice has reported success; before that the socket is not
         * connected.
         */
        public InputStream getInputStream()throws Exception{
            return socket.getInputStream();
        }
        public OutputStream getOutputStream()throws Exception{
            return socket.getOutputStream();
        }
        class ConnectedNotifier implements Runnable{
            @Override
            public void run()
            {
                // Type 1 tells the subclass the socket came from the client side.
                bluetooth.onConnectedDevice(1,socket);
            }
        }
        class ConnectErrorNotifier implements Runnable{
            final Exception e;
            ConnectErrorNotifier(Exception er){
                e=er;
            }
            @Override
            public void run()
            {
                bluetooth.onException(ERR_CONNECT_SOCKET,e);
            }
        }
        class ConnectCloseErrorNotifier implements Runnable{
            final Exception e;
            ConnectCloseErrorNotifier(Exception er){
                e=er;
            }
            @Override
            public void run()
            {
                bluetooth.onException(ERR_CONNECT_SOCKET,e);
            }
        }
    }
    /**
     * Waits for one incoming client: the listening socket is created in the constructor and
     * accept() runs in run(), so socket stays null until a client connects.
     */
    public static class ServiceConnectDevice extends Thread{
        private BluetoothSocket socket;
        private JvBluetooth bluetooth;
        private BluetoothServerSocket serverSocket;
        private UUID uuid=UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        public ServiceConnectDevice(JvBluetooth b,String name)throws Exception{
            this(b,name,null);
        }
        public ServiceConnectDevice(JvBluetooth b,String name,UUID id)throws Exception{
            bluetooth=b;
            uuid=(id==null)?uuid:id;
            // Registers a service record under name and uuid; a client must use the same UUID to
            // reach it.
            serverSocket=bluetooth.adapter.listenUsingRfcommWithServiceRecord(name,uuid);
        }
        @Override
        public void run()
        {
            try{
                if(bluetooth.adapter.isDiscovering()){
                    bluetooth.adapter.cancelDiscovery();
                }
                // Blocks until one client connects; after success the listening socket remains
                // open until close() is called.
                socket=serverSocket.accept();
                bluetooth.ctx.runOnUiThread(new ServiceConnectedNotifier());
            }catch(final Exception e){
                bluetooth.ctx.runOnUiThread(new ServiceErrorNotifier(e));
                try{
                    // no client socket exists when accept() failed
                    if(socket!=null)socket.close();
                    serverSocket.close();
                }catch(Exception er){
                    bluetooth.ctx.runOnUiThread(new ServiceCloseErrorNotifier(er));
                }
            }
        }
        /**
         * socket is null if no client was ever accepted, hence the check; the listening socket is
         * always closed.
         */
        public void close(){
            try{
                if(socket!=null)socket.close();
                serverSocket.close();
            }catch(final Exception e){
                bluetooth.onException(ERR_CONNECT_SOCKET,e);
            }
        }
        /**
         * Throws NullPointerException until a client has been accepted, since socket is still
         * null.
         */
        public InputStream getInputStream()throws Exception{
            return socket.getInputStream();
        }
        public OutputStream getOutputStream()throws Exception{
            return socket.getOutputStream();
        }
        class ServiceConnectedNotifier implements Runnable{
            @Override
            public void run()
            {
                // Type 2 marks a socket accepted on the server side.
                bluetooth.onConnectedDevice(2,socket);
            }
        }
        class ServiceErrorNotifier implements Runnable{
            final Exception e;
            ServiceErrorNotifier(Exception er){
                e=er;
            }
            @Override
            public void run()
            {
                bluetooth.onException(ERR_CONNECT_SOCKET,e);
            }
        }
        class ServiceCloseErrorNotifier implements Runnable{
            final Exception e;
            ServiceCloseErrorNotifier(Exception er){
                e=er;
            }
            @Override
            public void run()
            {
                bluetooth.onException(ERR_CONNECT_SOCKET,e);
            }
        }
    }
    
    /**
     * Reader and writer for an already connected socket: run() loops reading and passes each chunk
     * to onReceive on this thread, while write() may be called from any thread. If getting the
     * streams fails in the constructor they stay null, and write() then does nothing.
     */
    public static class ReceiveSender extends Thread{
        private boolean isAlive;
        private final BluetoothSocket socket;
        private InputStream input;
        private OutputStream output;
        public ReceiveSender(BluetoothSocket sock){
            isAlive=true;
            socket=sock;
            try{
                input=socket.getInputStream();
                output=socket.getOutputStream();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Closing the socket makes a blocked read() throw, which ends the loop in run().
         */
        private void cancel(){
            try{
                socket.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        public void onStart(){
            
        }
        /**
         * Override to handle incoming data; it runs on the reader thread, so UI work has to be
         * posted elsewhere.
         */
        public void onReceive(byte[] b){
            
        }
        @Override
        public void start()
        {
            super.start();
        }
        @Override
        public void run()
        {
            byte[] buf=new byte[1024];
            while(isAlive){
                try{
                    if(input!=null){
                        // Blocks until data arrives; at end of stream read returns -1, the
                        // negative array size throws, and the catch ends the loop.
                        int len=input.read(buf);
                        // Copies only the bytes just read: a read of 5 bytes into the 1024-byte
                        // buffer hands onReceive a 5-byte array, so stale bytes from earlier reads
                        // are never passed on.
                        byte[] re=new byte[len];
                        System.arraycopy(buf, 0, re, 0, len);
                        onReceive(re);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    break;
                }
            }
        }
        /**
         * Clears the flag, closes the socket to wake a blocked read, and drops the streams so
         * later write() calls are skipped.
         */
        public void stopThread(){
            isAlive=false;
            cancel();
            input=null;output=null;
        }
        /**
         * Writes synchronously on the caller's thread; failures are only printed, so the caller
         * gets no sign that data was lost.
         */
        public void write(byte[] b){
            try{
                if(output!=null){
                    output.write(b);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Error codes passed to onException; the shown code raises ERR_CONNECT_DEVICE for socket
     * creation, ERR_CONNECT_SOCKET for connect and close failures, and ERR_RECEIVE for receiver
     * callbacks.
     */
    public static final int ERR_CONNECT_DEVICE=0,
        ERR_CONNECT_SOCKET=1,ERR_BOND=5,ERR_RECEIVE=6,ERR_HANDLER_MSG=7,ERR_DATA=8,ERR_DISCONNECT=9;
    /**
     * Bond results passed to onBondingDevice: 0 no bond, 1 bonded, 2 bonding.
     */
    public static final int 配对为空=0,配对完成=1,配对开始=2;
    /**
     * Receives 1 on, -1 off, 2 turning on, -2 turning off, from the broadcast receiver.
     */
    public abstract void onEnableState(int state);
    /**
     * Called on the UI thread; type is 1 for client connections and 2 for sockets accepted by the
     * server.
     */
    public abstract void onConnectedDevice(int type,BluetoothSocket socket);
    public abstract void onException(int err,Exception e);
    /**
     * devices is the live found list shared with the receiver, and isCanConnect is true only when
     * the device is already bonded.
     */
    public abstract void onFindingDevice(Intent in,BluetoothDevice device,JvArray<BluetoothDevice> devices,boolean isCanConnect);
    public abstract void onBondingDevice(int result,Intent in,BluetoothDevice device);
    /**
     * Called with false when discovery starts and true when it finishes.
     */
    public abstract void onScanStatus(boolean isFinish);
    /**
     * Called synchronously from disconnect(), before the sockets are closed.
     */
    public abstract void onDisconnect();
    
    /**
     * Receives the action string of every broadcast before it is dispatched; empty by default, so
     * overriding is optional.
     */
    public void onBluetoothStatus(String status){
        
    }
    
    /**
     * Runs on the UI thread a second after disconnect(); nulling the fields afterwards means a
     * repeated disconnect finds nothing left to close.
     */
    private class DisconnectTask implements Runnable{
        @Override
        public void run()
        {
            if(connectDevice!=null)connectDevice.close();
            if(serviceConnectDevice!=null)serviceConnectDevice.close();
            connectDevice=null;
            serviceConnectDevice=null;
        }
    }
}
