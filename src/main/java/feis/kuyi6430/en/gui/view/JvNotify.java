/*
 * Builds, posts, updates and cancels one custom-layout notification under a random id through the
 * NotificationManager. Setters only store values in fields; show() copies them into the shared
 * Notification and posts it, while the RemoteViews mutators change the layout and, unless told not
 * to, repost it through updateView(). setContentView must come before any view mutator or
 * setOnClickListener, because 视图 stays null until then. Clicks travel as broadcasts that carry the
 * view id and a random token; a receiver registered at runtime checks the token and calls the
 * listener stored for that id. kill() cancels the notification and unregisters the receiver, and
 * show() or updateView() register it again while listeners remain.
 */
package feis.kuyi6430.en.gui.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.HashMap;

public class JvNotify{
	String 消息;
	NotificationManager 管理;
	int 行为;
	Context ctx;
	/**
	 * Notification id passed to both notify and cancel; the constructor replaces the -1 with a
	 * random value.
	 */
	int 编号 = -1;
	Notification 通知;
	int 布局;
	RemoteViews 视图;
	int 图标;
	int 灯色;
	int 优先;
	Uri 声音;
	HashMap<Integer,OnClickListener> 点击列表;
	boolean 点击开启;
	ClickReceiver 接收器;
	/**
	 * Broadcast action matched by the receiver's filter; KEY names the id extra and, with "-sign"
	 * appended, the token extra.
	 */
	final String 标签;
	final String KEY;
	final String 令牌;
	/**
	 * A single Intent is shared by every clickable view; only its id extra changes between calls.
	 */
	Intent 意图;


	//建立通知
	public JvNotify(Context ctx) {
		点击开启 = false;
		this.点击列表 = new HashMap<Integer,OnClickListener>();
		this.行为 = -1;
		this.图标 = -1;
		this.灯色 = Color.BLACK;
		this.优先 = 0;
		this.ctx = ctx;
		this.消息 = "";
		this.管理 = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		this.通知 = new Notification();
		// random(6430,9999) yields 6430 to 9998, so two instances can still get the same id.
		this.编号 = random(6430,9999);
		// For example, package "com.a.b" with id 7000 gives the action "COM.A.B-7000".
		标签 = ctx.getPackageName().toUpperCase().concat("-" + 编号);
		KEY = "feis-"+编号;
		// The hex string of a 64-bit random value; a broadcast counts only if its sign extra
		// equals this token.
		令牌 = Long.toHexString(new SecureRandom().nextLong());
		意图 = new Intent(标签);
		意图.putExtra(KEY.concat("-sign"), 令牌);
	};
	private int random(int 小,int 大){
		// Math.random() lies in [0,1), so with 6430 and 9999 the value is 6430 plus under 3569,
		// and truncation gives at most 9998.
		return (int)(Math.random()*(大-小)+小);
	}
	//设置显示方式
	public void setFlags(int flags) {
		行为 = flags;
	}
	public static JvNotify build(Context ctx,int icon,String msg,int layout){
		JvNotify 对象 = new JvNotify(ctx);
		对象.setIcon(icon);
		对象.setMsg(msg);
		// setFlags replaces the whole flag set when show() runs, so this notification shows lights
		// and cannot be cleared.
		对象.setFlags(JvNotify.getFlag("呼吸灯") | JvNotify.getFlag("常驻"));
		对象.setContentView(layout);
		return 对象;
	}
	//获取允许行为值
	public static int getFlag(String 标记) {
		// An unknown label returns 0, which adds no bit when ORed with other flags.
		if(标记.equals("呼吸灯")) {
			return Notification.FLAG_SHOW_LIGHTS;
		}else if(标记.equals("运行事件")) {
			return Notification.FLAG_ONGOING_EVENT;
		}else if(标记.equals("持续提醒")) {
			return Notification.FLAG_INSISTENT;
		}else if(标记.equals("一次提醒")) {
			return Notification.FLAG_ONLY_ALERT_ONCE;
		}else if(标记.equals("单击关闭")) {
			return Notification.FLAG_AUTO_CANCEL;
		}else if(标记.equals("常驻")) {
			return Notification.FLAG_NO_CLEAR;
		}else if(标记.equals("前台服务")) {
			return Notification.FLAG_FOREGROUND_SERVICE;
		}else if(标记.equals("群组概括")) {
			return Notification.FLAG_GROUP_SUMMARY;
		}else if(标记.equals("高优先")) {
			return Notification.FLAG_HIGH_PRIORITY;
		}else if(标记.equals("仅局部")) {
			return Notification.FLAG_LOCAL_ONLY;
		}else {
			return 0;
		}

	}
	public void setSound(Uri sound) {
		this.声音 = sound;
	}
	public void setIcon(int icon) {
		this.图标 = icon;
	}
	//设置LED颜色
	public void setLEDColor(int color) {
		this.灯色 = color;
	}
	//设置优先程度
	public void setLevel(int level) {
		// The levels map in this order: 0 to MIN, 1 to MAX, 2 to LOW, 3 to HIGH, and any other
		// value to DEFAULT.
		if(level == 0) {
			优先 = Notification.PRIORITY_MIN;
		}else if(level == 1) {
			优先 = Notification.PRIORITY_MAX;
		}else if(level == 2) {
			优先 = Notification.PRIORITY_LOW;
		}else if(level == 3) {
			优先 = Notification.PRIORITY_HIGH;
		}else {
			优先 = Notification.PRIORITY_DEFAULT;
		}
	}
	public long getCode() {
		return this.编号;
	}
	public int getLayout(){
		return 布局;
	}
	public RemoteViews getView(){
		return 视图;
	}
	public void setMsg(String msg) {
		this.消息 = msg;
	}
	//获取 Notification
	public Notification getNotification() {
		return 通知;
	}
	/**
	 * 设置页面
	 */
	public RemoteViews setContentView(int layout) {
		this.布局 = layout;
		// A new RemoteViews replaces the old one, so texts, images and click intents set on the
		// old layout are not kept.
		视图 = new RemoteViews(ctx.getPackageName(),布局);
		return 视图;
	}
	//设置组件的点击事件
	public void setOnClickListener(int id,OnClickListener 点击) {
		意图.putExtra(KEY, id);
		// The request code is the view id, so each view gets its own PendingIntent whose extras
		// keep that id; FLAG_UPDATE_CURRENT refreshes the extras if the same id is set again.
		视图.setOnClickPendingIntent(id, PendingIntent.getBroadcast(ctx, id, 意图, PendingIntent.FLAG_UPDATE_CURRENT));
		// A second listener for the same id replaces the first.
		点击列表.put(new Integer(id), 点击);
		// The receiver is registered on the first listener, and again on show() after kill().
		if(点击开启 == false) {
			点击监听();
			点击开启 = true;
		}

	}
	private void 点击监听() {
		IntentFilter 过滤器 = new IntentFilter();
		过滤器.addAction(标签);
		接收器 = new ClickReceiver();
		// Each registration here has to be undone by kill(), which unregisters 接收器 and clears
		// 点击开启.
		ctx.registerReceiver(接收器, 过滤器);
	}
	class ClickReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(标签)) {
				int id = intent.getIntExtra(KEY, -1);
				String 签 = intent.getStringExtra(KEY.concat("-sign"));
				OnClickListener 点击 = 点击列表.get(new Integer(id));
				// The callback runs only if both the token matches and a listener exists for the
				// id; a missing id extra reads as -1.
				if(令牌.equals(签) && 点击 != null) {
					点击.onClick(id);
				}
			}

		}

	}
	public static interface OnClickListener{
		public void onClick(int id);
	}
	//设置ImageView资源
	public void setImageViewResource(int id,int resId) {
		setImageViewResource(id,resId,true);
	}
	/**
	 * Passing false lets several changes be made and then posted with one updateView() call.
	 */
	public void setImageViewResource(int id,int resId,boolean isUpData) {
		视图.setImageViewResource(id, resId);
		if(isUpData) {
			updateView();
		}
	}
	//设置ImageView图像
	public void setImageViewBitmap(int id,Bitmap bmp) {
		setImageViewBitmap(id,bmp,true);
	}
	public void setImageViewBitmap(int id,Bitmap bmp,boolean isUpData) {
		视图.setImageViewBitmap(id, bmp);
		if(isUpData) {
			updateView();
		}
	}
	//设置ImageView的Uri
	public void setImageViewUri(int id,Uri uri) {
		setImageViewUri(id,uri,true);
	}
	public void setImageViewUri(int id,Uri uri,boolean isUpData) {
		视图.setImageViewUri(id, uri);
		if(isUpData) {
			updateView();
		}
	}


	//设置TextView的文本
	public void setTextViewText(int id,String text) {
		setTextViewText(id,text,true);
	}
	public void setTextViewText(int id,String text,boolean isUpData) {
		视图.setTextViewText(id, text);
		if(isUpData) {
			updateView();
		}
	}
	//设置TextView的字号
	public void setTextViewTextSize(int id,int text1,float text2) {
		setTextViewTextSize(id,text1,text2,true);
	}
	/**
	 * text1 is the TypedValue unit and text2 the size, as RemoteViews.setTextViewTextSize takes
	 * them.
	 */
	public void setTextViewTextSize(int id,int text1,float text2,boolean isUpData) {
		视图.setTextViewTextSize(id, text1, text2);
		if(isUpData) {
			updateView();
		}
	}


	//设置进度条
	public void setProgressBar(int id,int i1,int i2,boolean i3) {
		setProgressBar(id,i1,i2,i3,true);
	}
	/**
	 * a1 is the maximum, a2 the current progress and a3 the indeterminate switch, in
	 * RemoteViews.setProgressBar order.
	 */
	public void setProgressBar(int id,int a1,int a2,boolean a3,boolean isUpData) {
		视图.setProgressBar(id, a1, a2, a3);
		if(isUpData) {
			updateView();
		}
	}


	//设置可视性
	public void setVisibility(int id,int vis) {
		setVisibility(id,vis,true);
	}
	public void setVisibility(int id,int vis,boolean isUpData) {
		// The codes are this class's own: 0 means GONE, 1 means VISIBLE and anything else
		// INVISIBLE, so passing View.VISIBLE (0) hides the view as GONE.
		int 类型 = View.INVISIBLE;
		if(vis == 0) {
			类型 = View.GONE;
		}else if(vis == 1) {
			类型 = View.VISIBLE;
		}else {
			类型 = View.INVISIBLE;
		}
		视图.setViewVisibility(id, 类型);
		if(isUpData) {
			updateView();
		}
	}

	//更新页面
	public void updateView() {
		// Only the layout is applied here; icon, sound, flags and ticker reach the Notification
		// only through show().
		if(!点击开启 && !点击列表.isEmpty()) {
			点击监听();
			点击开启 = true;
		}
		通知.contentView = 视图;
		管理.notify(编号, 通知);

	}
	//显示通知
	public void show() {

		if(!点击开启 && !点击列表.isEmpty()) {
			点击监听();
			点击开启 = true;
		}
		// -1 and Color.BLACK mean "not set", so a black LED colour is never applied.
		if(图标 != -1) {
			通知.icon = 图标;
		}
		if(声音 != null){
			通知.sound = 声音;
		}
		if(灯色 != Color.BLACK) {
			通知.ledARGB = 灯色;
		}
		通知.priority = 优先;
		// While 行为 is -1, the Notification keeps its default flags.
		if(行为 != -1) {
			通知.flags = 行为;
		}
		通知.tickerText = 消息;
		通知.contentView = 视图;
		通知.when = System.currentTimeMillis();
		管理.notify(编号, 通知);

	}
	//更新通知
	public void update() {
		show();
	}
	//终止通知
	public void kill() {
		// The listener map is kept, so a later show() registers the receiver again for the same
		// buttons.
		管理.cancel(编号);
		if(点击开启) {
			ctx.unregisterReceiver(接收器);
			点击开启 = false;
		}

	}
	//更换布局并显示
	public RemoteViews updataView(int layout) {
		// The new layout has no click intents, so setOnClickListener must be called again for its
		// views.
		RemoteViews view = setContentView(layout);
		show();
		return view;
	}
	public Context getContext(){
		return ctx;
	}
	public void collapseStatusBar(){
		try{
		// The "statusbar" service is reached by reflection: collapse on API 16 and below,
		// collapsePanels above; any failure is printed and ignored.
		Object obj = ctx.getSystemService("statusbar");
		Method method = null;
			if(Build.VERSION.SDK_INT <= 16){
				method = obj.getClass().getMethod("collapse");
			}
			else{
				method = obj.getClass().getMethod("collapsePanels");
			}
			method.invoke(obj);
		}
		catch(Exception e){
			e.printStackTrace();
		}}
	//获取当前页面View
	public View findViewById(int id){
		// Each call inflates a fresh copy of the layout, so the returned View is not the one shown
		// and changing it does not change the notification.
		return LayoutInflater.from(ctx).inflate(视图.getLayoutId(),(ViewGroup)null).findViewById(id);
	}
	public int[] findViewsById(int id){
		// Returns the ids of the root's direct children in child order, without nested views; the
		// layout root must be a ViewGroup.
		ViewGroup group = (ViewGroup)LayoutInflater.from(ctx).inflate(视图.getLayoutId(),(ViewGroup)null);
		int[] mat;
		int count = group.getChildCount();
		mat = new int[count];
		for(int a = 0;a < count;a++){
			mat[a] = group.getChildAt(a).getId();
		}
		return mat;
	}
}
