/*
 * Builds Android screens and common device helpers: toasts, dialogs, layout params, nested
 * containers, popup and overlay windows, animations, sounds, clipboard, notifications and unit
 * conversions. Each constructor stores the Activity or Context in instance fields. reload() also
 * writes static fields (context, handler, winMan, display, width, height, decorView), so the last
 * GUI built sets the shared state read by UiT, the permille conversions, getPopupParams and
 * DragTouchListener. Instance overloads pass ctx to the static versions, and
 * swapAppContext/swapActivityContext change ctx. Toasts and dialogs are sent through UiT so the UI
 * work runs on the main looper. Many sizes and offsets are permille values (thousandths) of the
 * screen width or height captured in reload.
 */
package feis.kuyi6430.en.gui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import feis.kuyi6430.en.gui.draw.JsBitmap;
import feis.kuyi6430.en.gui.view.JsView;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.on.JoDialogListener;
import feis.kuyi6430.en.on.JoReturnListener;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

/**
 * Instances hold one Activity/Context pair plus its window. Static members hold process-wide
 * screen data and helpers that take an explicit Context.
 */
public class GUI{
 
 /**
  * Null when the GUI was built from a Context that getActivity could not unwrap to an Activity.
  * Any method that needs the window or decor then has nothing to work with.
  */
 public Activity activity;
 /**
  * Context used by every instance helper. The swap methods switch it between the Activity and the
  * application context.
  */
 public Context ctx;
 public Context appCtx;
 /**
  * Set to the ctx in force when reload ran, not to the application context.
  */
 public Context appContext;
 public View decor;
 public Window window;
 /**
  * Main-looper handler that UiT posts to first. It is replaced on every reload and on every
  * newHandler call.
  */
 public static Handler handler;
 public static View decorView;
 public static Activity activitys;
 /**
  * Window manager and display are fetched in reload, so they stay null until a GUI has been
  * constructed.
  */
 public static WindowManager winMan;//窗口管理器
 public static Display display;
 /**
  * Both stay 0 until reload runs. Every permille conversion multiplies by them, so before
  * construction those conversions return 0.
  */
 public static int height=0;//屏幕总Y
 public static int width=0;//屏幕总X
 /**
  * Overwritten by each constructor and by updateActivity, so it always refers to the most recently
  * supplied context.
  */
 public static Context context;//全局context
 public static final int CTX_ACT=0;//获取Activity上下文
 public static final int CTX_APP=1;//获取应用程序上下文
 
 
 
 /**
  * Delegates to updateActivity so the first setup and any later switch of Activity follow the same
  * path.
  */
 public GUI(Activity a){
  updateActivity(a);
 }
 
 /**
  * Call this whenever the hosting Activity changes. reload then re-derives window, decor and the
  * screen size from the new Activity, so later helpers do not keep using the old one.
  */
 public void updateActivity(Activity a){
  this.activity=a;
  this.ctx=a;
  context=a;
  reload();
 }
 
 /**
  * Unwraps the context to find an Activity. If none is found, reload skips the window and decor
  * setup, and helpers that rely on decor or activity have nothing to act on.
  */
 public GUI(Context c){
  context=c;
  this.ctx=c;
  activity=getActivity(this.ctx);
  reload();
 }
 /**
  * 获取图片形式的window
  * */
 public Bitmap getWindowBitmap(){
  if(decor==null){
   decor=activity.getWindow().getDecorView();
   JsBitmap.fromView(decor);
  }
  return JsBitmap.fromView(decor);
 }
 
 /**
  * Order matters here: display must be fetched before getWidowWidth/getWidowHeight, because those
  * static methods read the static display field.
  */
 private void reload(){
  appCtx=ctx.getApplicationContext();
  appContext=ctx;
  handler=new Handler(Looper.getMainLooper());
  winMan=((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE));
  display=winMan.getDefaultDisplay();
  width=getWidowWidth();
  height=getWidowHeight();
  if(activity!=null){
   window=activity.getWindow();
   decor=window.getDecorView();
   decorView=window.getDecorView();
  }
 } 
 /*上下文换为应用程序*/
 public void swapAppContext(){
  ctx=appCtx;
 }
 
 /*上下文换回Activity*/
 public void swapActivityContext(){
  // Restores the Activity as ctx. This is null for a GUI built from a context with no Activity.
  ctx=activity;
 }
 
 public static void newHandler(){
  handler=new Handler(Looper.getMainLooper());
 }
 
 public Context getApplicationContext(){
  return appCtx;
 }
 
 public Context getContext(){
  return ctx;
 }
 
 /**
  * Uses the system resources, so the result is the device density and does not depend on any
  * context.
  */
 public static float getDensity(){
  return Resources.getSystem().getDisplayMetrics().density;
 }
 
 /**
  * Walks the ContextWrapper chain through getBaseContext until it reaches an Activity or a context
  * that is not a wrapper. A null input, or a chain that ends without an Activity, returns null.
  * Example: a ContextThemeWrapper around an Activity yields that Activity after one step.
  */
 public static Activity getActivity(Context cc){
  if(cc==null)return(Activity)null;
  while(!(cc instanceof Activity)&&cc instanceof ContextWrapper)cc=((ContextWrapper)cc).getBaseContext();
  return(cc instanceof Activity)?(Activity)cc:(Activity)null;
 }
 /**
  * 获取屏幕宽度
  * */
 public static int getWidowWidth(){
  return display.getWidth();
 } 
 /**
  * 获取屏幕高度
  * */
 public static int getWidowHeight(){
  return display.getHeight();
 }
 
 /**创建一个在主线程处理消息的Handler*/
 public static Handler handler(JoReturnListener<Message> listener){
  return new MessageListenerHandler(Looper.getMainLooper(),listener);
 }
 /**
  获取View
  */
 public static View findViewById(Context context,int layoutResID,int viewID){
  return(View)LayoutInflater.from(context).inflate(layoutResID,
                                                   (ViewGroup)null).findViewById(viewID);
 }
 /**
  获取View
  */
 public View findViewById(int layoutResID,int viewID){
  return(View)LayoutInflater.from(ctx).inflate(layoutResID,
                                             (ViewGroup)null).findViewById(viewID);
 }
 /**获取全局view变量*/
 public static View getDecorView(){
  return decorView;
 }
 
 /**
  * 获取[]电池信息 0:int=电量百分比(1-100) 1:int=温度(摄氏度℃) 2:int=充电方式(plugged,-1=未知)
  */
 public int[] getBattery(){
  int[] ret=new int[]{-1,-1,-1};
  try{
   Intent batteryIntent=ctx.registerReceiver(null,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
   int level=batteryIntent.getIntExtra("level",-1);
   int scale=batteryIntent.getIntExtra("scale",-1);
   ret[0]=(int)(level*100.0f/scale);
   ret[1]=(int)(batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,-1)/10.0f);
   ret[2]=batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED,-1);
  }catch(Exception err){}
  return ret;
 }
 
 /**
  * On the main thread the runnable runs at once, and its exceptions are printed instead of thrown.
  * Off the main thread it is posted to the static handler, or to decorView, or to activitys,
  * whichever is checked first and is non-null. If all three are null, the runnable is dropped
  * without notice. A failure while posting is rethrown as a RuntimeException naming the current
  * thread.
  */
 public static void UiT(Runnable r){
  try{
   if(Thread.currentThread()==Looper.getMainLooper().getThread()){
    try{
     r.run();
    }catch(Exception err){
     err.printStackTrace();
    }
   }else if(handler!=null )handler.post(r);
   else if(decorView!= null )decorView.post(r);
   else if(activitys!= null)activitys.runOnUiThread(r);
  }catch(Exception e){
   throw new RuntimeException("运转出错！:"+Thread.currentThread().getName()+"\n"+e.getMessage());
  } 
 }
 
 /**
  * A one-argument call defaults to type 1, which gives a long toast.
  */
 public void ts(CharSequence text){
  ts(text,1);
 }
 
 /**
  * Type 0 gives a short toast and any other value a long one. Because the toast goes through UiT,
  * this may be called from background threads.
  */
 public void ts(CharSequence text,int type){
  UiT(new ToastRunnable(type, text));
 }
 
 public static void ts(Context context,CharSequence text){
  ts(context,text,1);
 }
 
 /**
  * Shows the toast directly, without going through UiT, so the caller must already be on a thread
  * with a looper.
  */
 public static void ts(Context context,CharSequence text,int type){
  Toast.makeText(context,text,type==0?Toast.LENGTH_SHORT:Toast.LENGTH_LONG).show();
 }
 
 /**
  * Entry [0] is the title and [1] the message, so at least two entries are needed. Entries [2],
  * [3] and [4] become the neutral, negative and positive buttons, which are routed to the
  * listener's onLeft, onCenter and onRight.
  */
 public void tz(JoDialogListener j,CharSequence... charSequence){
  UiT(new AlertDialogRunnable(charSequence, j));
  
 }
 
 /**
  * Goes through the static version with the current ctx. No listener is attached, so only one
  * closing button is shown.
  */
 public void tz(CharSequence... charSequence){
  tz(ctx,charSequence);
 }
 
 /**
  * 显示对话内容
  * 参数:Context,CharSequence[标题,信息,按钮]
  */
 public static void tz(Context c,CharSequence... charSequence){
  UiT(new SimpleDialogRunnable(c, charSequence));
 }
 
 /**
  * Writes the private mShowing field declared on the dialog's superclass, found by reflection, to
  * the value of b. The dialog is dismissed only when b is true. Any reflection failure is
  * swallowed; if it happens before dismiss is reached, the dialog is not dismissed.
  */
 public static void dialogDismiss(DialogInterface dialog,boolean b){
  try{
   Field field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
   field.setAccessible(true);
   field.set(dialog,new Boolean(b));
   if(b){
    dialog.dismiss();
   }
  }catch(Exception e){}
 }
 
 public void bc(Exception e){
  bc("发生错误！",e);
 }
 
 /**
  * Shows the error report in a three-button dialog. The buttons copy the exception message, copy
  * the whole report, or close. Each handler returns true, so the dialog closes after any button.
  */
 public void bc(CharSequence title,Exception e){
  String msg=getExceptionInfo(e);
  tz(new ErrorDialogListener(e, msg), title, msg, "复制错误", "复制全部", "关闭");
 } 
 
 /**
  * Writes the message (StringBuilder appends "null" when there is none), then one block per stack
  * frame with class, line, method and file. It stops at the first null frame and ends with an end
  * marker.
  */
 public static String getExceptionInfo(Exception e){
  StringBuilder sb=new StringBuilder();
  StackTraceElement[] s=e.getStackTrace();
  sb.append("信息:\n");
  sb.append(e.getMessage());
  sb.append("\n\n");
  for(StackTraceElement info:s){
   if(info==null)break;
   sb.append("名称:");
   sb.append(info.getClassName());
   sb.append("\n行数:");
   sb.append(info.getLineNumber());
   sb.append("\n方法:");
   sb.append(info.getMethodName());
   sb.append("\n文件:");
   sb.append(info.getFileName());
   sb.append("\n\n");
  }
  sb.append("\n\n--end--");
  return sb.toString();
 } 
 
 /**
  * 播放SD卡声音
  * */
 public static MediaPlayer playSdcardSound(String filePath)throws Exception {
  MediaPlayer m=new MediaPlayer();
  FileInputStream fis=new FileInputStream(filePath);
  try{
   m.setDataSource(fis.getFD());
  }finally{
   fis.close();
  }
  m.prepare();
  return m;
 }
 
 public MediaPlayer playResSound(int resID)throws Exception {
  return playResSound(ctx, resID);
 }
 /**
  * 播放raw应用资源
  * */
 public static MediaPlayer playResSound(Context context,int resID)throws Exception {
  MediaPlayer m=MediaPlayer.create(context,resID);
  m.setLooping(false);
  return m;
 }
 
 public MediaPlayer playAssetsSound(String fileName)throws Exception {
  return playAssetsSound(ctx, fileName);
 } 
 /**
  * 播放asset应用资源
  * */
 public static MediaPlayer playAssetsSound(Context context,String fileName)throws Exception {
  //使用AssetManager
  AssetManager assets=context.getResources().getAssets();
  MediaPlayer m=new MediaPlayer();
  AssetFileDescriptor fileDescriptor=assets.openFd(fileName);
  try{
  m.setAudioStreamType(AudioManager.STREAM_MUSIC);
  m.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
  m.prepare();
  }finally{
   fileDescriptor.close();
  }
  return m;
 }
 
 public MediaPlayer playAppAssetsSound(String appPackageName,String fileName)throws Exception {
  return playAppAssetsSound(ctx, appPackageName, fileName);
 }
 /**
  * 播放其它应用的asset应用资源
  * */
 public static MediaPlayer playAppAssetsSound(Context context,String appPackageName,String fileName)throws Exception {
  MediaPlayer m=new MediaPlayer();
  //使用AssetManager
  Context context1=context.createPackageContext(appPackageName,0);
  AssetManager assets=context1.getResources().getAssets();
  AssetFileDescriptor fileDescriptor=assets.openFd(fileName);
  try{
  m.setAudioStreamType(AudioManager.STREAM_MUSIC);
  m.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
  m.prepare();
  }finally{
   fileDescriptor.close();
  }
  return m;
 }
 
 public MediaPlayer playAppResSound(String appPackageName,int rawResID)throws Exception {
  return playAppResSound(ctx, appPackageName, rawResID);
 }
 /**
  * 播放其它应用的raw应用资源
  * */
 public static MediaPlayer playAppResSound(Context context,String appPackageName,int rawResID)throws Exception {
  MediaPlayer m=new MediaPlayer();
  Context context1=context.createPackageContext(appPackageName,0);
  AssetFileDescriptor fileDescriptor=context1.getResources().openRawResourceFd(rawResID);
  try{
  m.setAudioStreamType(AudioManager.STREAM_MUSIC);
  m.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(),fileDescriptor.getLength());
  m.prepare();
  }finally{
   fileDescriptor.close();
  }
  return m;
 }
 
 public void setClipboard(CharSequence text){
  setClipboard(ctx, text);
 }
 
 public CharSequence getClipboard(){
  return getClipboard(ctx);
 }
 
 /**
  * Passing null to setClipboard turns it into a read.
  */
 public static CharSequence getClipboard(Context context){
  return setClipboard(context, (CharSequence)null);
 }
 /**
  * 获取或设置剪切板
  * text=null 为获取
  * */
 public static CharSequence setClipboard(Context context,CharSequence text){
  ClipboardManager clipboard=(ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
  if(text==null)return clipboard.getText();
  else {
   clipboard.setText(text);
   return null;
  }
 }
 
 public int getStatusBarHeight(){
  return getStatusBarHeight(ctx);
 } 
 
 /**
  * Looks up the framework dimension by name. It returns 0 when the identifier is not found, which
  * getIdentifier reports as 0.
  */
 public static int getStatusBarHeight(Context context){
  int statusBarHeight=0;
  int resourceId=context.getResources().getIdentifier("status_bar_height", "dimen", "android");
  if (resourceId > 0) {
   statusBarHeight=context.getResources().getDimensionPixelSize(resourceId);
  }
  return statusBarHeight;
 }
 
 /**
  * Fills the rect with the window's visible area, whose top edge lies below a visible status bar.
  * The rect stays empty (all zeros) when decor is null.
  */
 public Rect getStatusBarRect(){
  Rect frame=new Rect();
  if(decor!=null)decor.getWindowVisibleDisplayFrame(frame);
  return frame;
 }
 
 public static Rect getStatusBarRect(Activity a){
  Rect frame=new Rect();
  a.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
  return frame;
 }
 
 public String getAppName(){
  return getAppName(ctx);
 }
 
 /**
  * Reads the application label of the context's own package through the PackageManager.
  */
 public static String getAppName(Context context){
  PackageManager pm=null;
  ApplicationInfo packageInfo=null;
  try{
   pm=context.getApplicationContext().getPackageManager();
   packageInfo=pm.getApplicationInfo(context.getPackageName(),0);
  }catch(PackageManager.NameNotFoundException e) {}
  return(String)pm.getApplicationLabel(packageInfo);
 }
/**
 * 获取其它应用的名称
 * */
 public static String getAppName(Context context,String packageName){
  String name="";
  try{
   Context context1=context.createPackageContext(packageName,0);
   name=getAppName(context1);
  }catch(Exception err){}
  return name; 
 }
 
 public String getAppVersion(){
  return getAppVersion(ctx);
 }
 
 /**
  * Returns versionName, or an empty string on any exception, including a null versionName.
  */
 public static String getAppVersion(Context context){
  String version="";
  try{
   PackageManager pm=context.getPackageManager();
   PackageInfo packageInfo=pm.getPackageInfo(context.getPackageName(),0);
   version=packageInfo.versionName.toString();
  }catch(Exception e){} 
  return version;
 }
 
 public static String getAppVersion(Context context,String packageName){
  String version="";
  try{
   Context context1=context.createPackageContext(packageName,0);
   version=getAppVersion(context1);
  }catch(Exception err){}
  return version;
 }
 /**
  * 转向<br>
  * 返回值:-1,无方向 0,竖向转向横向 1,横向转向竖向
  * */
 public static int setOrientation(Activity activity){
  int loadingType=-1;
  if(activity.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
   if(activity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    loadingType=1;
   }else if(activity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    loadingType=0;
   }
  }
  return loadingType; 
 }
 
 public void setOrientation(int orientation){
  setOrientation(activity, orientation);
 }
 /**
  * 方向(mode:0横向/1竖向)
  * */
 public static void setOrientation(Activity activity,int mode){
  if(mode==1)activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  else if(mode==0)activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
 }
 
 /**
  * False adds the translucent-status and system-bar-background flags; true sets FULLSCREEN.
  * Neither branch clears the flags set by the other, so alternating calls leave both sets in
  * place. Nothing happens when window is null.
  */
 public void setStatusBarHide(boolean b){
  if(window != null){
   if(!b){
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
   }else{
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
   }
  }
 }
 
 public static Window setStatusBarHide(Activity a,boolean b){
  Window window=a.getWindow();  
  if(!b){        
   window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
  }else{  
   window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
  }
  return window;
 }
 
 /**
  * Removes the one character before the cursor. Example: "abc" with the cursor at 2 becomes "ac".
  * With the cursor at 0 nothing changes.
  */
 public static void editDelete(EditText et){
  String str=et.getText().toString();
  int index=et.getSelectionStart();
  if(index>=1)et.setText(str.substring(0, index-1).concat(str.substring(index)));                    
 }
 
 public ActionBar setActionBarHide(){
  return setActionBarHide(activity);
 }
 
 public static ActionBar setActionBarHide(Activity a){
  ActionBar actionBar=a.getActionBar();
  actionBar.hide();
  return actionBar;
 }
 
 public void setTextShadow(TextView textView,int shadowRadius,int shadowDx,int shadowDy,boolean isBold,int shadowColor){
  // Makes the text look bold by thickening the paint, without changing the typeface.
  textView.getPaint().setFakeBoldText(isBold);
  textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
 }
 
 /**
  * 设置gfc
  * 返回(Gravity.center):int的Gravity值
  * */
 public static int setTextGravity(TextView t,String gfc){
  int gravity=getGravity(gfc);
  if(t != null)t.setGravity(gravity);
  return gravity;
 }
 /**
  * 获取Gravity值
  * */
 public static int getGravity(String gfc){
  return JsView.getGravity(gfc);
 }
 /**
  * 显示Html格式到CharSequence(有颜色代码)
  * */
 public CharSequence formHtml(String html){
  String[][] sresult={
   {" ",((String)" &nbsp;")},
   {"\n","<br/>"},
   {"§l","</b><b>"},
   {"§m","</s><s>"},
   {"§n","</u><u>"},
   {"§o","</i><i>"},
   {"§r","</font></b></del></ins></i>"},
   {"§0","</font><font color=#000000>"},
   {"§1","</font><font color=#0000AA>"},
   {"§2","</font><font color=#00AA00>"},
   {"§3","</font><font color=#00AAAA>"},
   {"§4","</font><font color=#AA0000>"},
   {"§5","</font><font color=#AA00AA>"},
   {"§6","</font><font color=#FFAA00>"},
   {"§7","</font><font color=#cccccc>"},
   {"§8","</font><font color=#555555>"},
   {"§9","</font><font color=#5555FF>"},
   {"§a","</font><font color=#55FF55>"},
   {"§b","</font><font color=#55FFFF>"},
   {"§c","</font><font color=#FF5555>"},
   {"§d","</font><font color=#FF55FF>"},
   {"§e","</font><font color=#FFFF55>"},
   {"§f","</font><font color=#FFFFFF>"},
  };
  // Spaces are replaced first, so the spaces inside later <font color=...> tags are not turned
  // into &nbsp;. Each pair is applied with replaceAll, so the left column is read as a regular
  // expression.
  for(int i=0;i<sresult.length;i++)html=html.replaceAll(sresult[i][0],sresult[i][1]);
  return Html.fromHtml(html);
 }
 /**
  * 设置[密]触点效果()
  * @return:原Drawable
  * */
 public static Drawable setTouchEffect(View v,Drawable up,Drawable down){
  v.setBackgroundDrawable(up);
  v.setClickable(true);
  v.setOnTouchListener(new TouchEffectListener(v, down, up));
  return up;
 }
 /**
  * 设置触点效果()
  * @return:原color
  * */
 public static int setTouchEffect(View v,int upColor,int downColor){
  setTouchEffect(v,new ColorDrawable(upColor),new ColorDrawable(downColor));
  return upColor;
 }
 
 public void setFontFromAsset(TextView t,String name){
  t.setTypeface(Typeface.createFromAsset(ctx.getAssets(),name));
 }
 
 public void setFontFromSdcard(TextView t,String fontPath){
  t.setTypeface(Typeface.createFromFile(fontPath));
 }
 /**
  * 获取asset应用字体
  * */
 public static Typeface getFontFromAsset(Context context,String name){
  return Typeface.createFromAsset(context.getAssets(),name);
 }
 /**
  * 获取sdcard储存字体
  * */
 public static Typeface getFontFromSdcard(String fontPath){
  return Typeface.createFromFile(fontPath);
 }
 /**
  * 获取其它应用字体(有模式的安全执行)
  * */
 public static Typeface getFontFromPackageAsset(Context context,String packageName,String name){
  Typeface ret=null;
  try{
   Context context1=context.createPackageContext(packageName,0);
   ret=Typeface.createFromAsset(context1.getResources().getAssets(),name);
  }catch(Exception err){}
  return ret;
 }
 
  /**
   * 千分比xy平移(type:0以自身/1以父控件/其它绝对值) duration:时间(毫秒)
   * */
 public Animation setMoveAnimation(View v,float fromX,float toX,float fromY,float toY,int duration,int... type){
  int[] i=new int[]{1,1,1,1};
  int ii=0;
  while(type.length>ii){
   i[ii]=(type[ii]==0?Animation.RELATIVE_TO_SELF:(type[ii]==1?Animation.RELATIVE_TO_PARENT:Animation.ABSOLUTE));
   ii++;
  }  
  TranslateAnimation ta=new TranslateAnimation(
   i[0], 0.001f * fromX, i[1], 0.001f * toX,
   i[2], 0.001f * fromY, i[3], 0.001f * toY);
  ta.setDuration(duration);
  if(v!=null)v.startAnimation(ta);
  return ta;
 }
 
 /**
  * Rotate旋转(中心点为千分比)
  * */
 public Animation setRotateAnimation(View v,float fromDegrees,float toDegrees,float xPivot,float yPivot,int duration,int... type){
  int[] i=new int[]{1,1};
  int ii=0;
  while(type.length>ii){
   i[ii]=(type[ii]==0?Animation.RELATIVE_TO_SELF:(type[ii]==1?Animation.RELATIVE_TO_PARENT:Animation.ABSOLUTE));
   ii++;
  }
  RotateAnimation ra=new RotateAnimation(fromDegrees,toDegrees,i[0],0.001f * xPivot,i[1],0.001f * yPivot); 
  ra.setDuration(duration);
  ra.setFillAfter(true);
  if(v!=null)v.startAnimation(ra);
  return ra;
 }
 
 /**
  * 千分比透明度渐变 toAlpha:千分比透明度
  * */
 public Animation setAlphaAnimation(View v,float fromAlpha,float toAlpha,int duration){
  AlphaAnimation alpha=new AlphaAnimation(
   fromAlpha*0.001f, toAlpha*0.001f);
  alpha.setDuration(duration);
  if(v!=null)v.startAnimation(alpha);
  return alpha;
 }
 
  /**
   * 千分比Scale缩放(type:0以自身，1以父控件)
   * **/
 public ScaleAnimation setScaleAnimation(View v,float fromX,float toX,float fromY,float toY,float xPivot,float yPivot,int duration,int... type){
  int[] i=new int[]{1,1};
  int ii=0;
  while(type.length>ii){
   i[ii]=(type[ii]==0?Animation.RELATIVE_TO_SELF:(type[ii]==1?Animation.RELATIVE_TO_PARENT:Animation.ABSOLUTE));
   ii++;
  }
  ScaleAnimation sa=new ScaleAnimation(0.001f*fromX,0.001f*toX,0.001f*fromY,0.001f*toY,i[0],0.001f*xPivot,i[1],0.001f*yPivot);
  sa.setDuration(duration);
  if(v!=null)v.startAnimation(sa);
  return sa;
 }
 
 /**
  * 千分比Scale缩放(type:0以自身，1以父控件)
  * **/
 public ScaleAnimation setScaleAnimation(View v,int fromX,int toX,int fromY,int toY,int duration,int type){
  // Fixes the pivot at 500,500, the centre when the type is relative.
  return setScaleAnimation(v, fromX, toX, fromY, toY, 500, 500, duration, type);
 }
 
  /**
   *x平移(type:0以自身/1以父控件) duration:时间(毫秒)
   * */
 public Animation setMoveXAnimation(View v,float fromX,float toX,int duration,int type){
  // The type fills the fromX and toX slots. Both Y slots stay relative to self.
  return setMoveAnimation(v, fromX, toX, 0, 0 ,duration, type, type);
 }
 
  /**
   *y平移(type:0以自身/1以父控件) duration:时间(毫秒)
   * */
 public Animation setMoveYAnimation(View v,float fromY,float toY,int duration,int type){
  // The type fills all four slots. The X values are 0, so only the Y movement depends on it.
  return setMoveAnimation(v, 0, 0, fromY, toY,duration,type,type,type,type);
 }
 
 /**
  * 千分比Scale缩放(type:0以自身，1以父控件)
  * **/
 public ScaleAnimation setScaleAnimation(View v,int fromScale,int toScale,int duration,int type){
  // Uses the same factor on both axes, with the pivot at the centre.
  return setScaleAnimation(v, fromScale, toScale, fromScale, toScale, 500, 500, duration, type);
 }

 /**
   * Rotate旋转(以中心为轴)
   * **/
 public Animation setRotateAnimation(View v,float fromDegrees,float toDegrees,int duration,int type){
  // Pivots at 500,500, which is the centre for relative types.
  return setRotateAnimation(v, fromDegrees, toDegrees, 500, 500, duration, type);
 }
 
 /**
  * Passing true to AnimationSet makes all added animations share one interpolator. They run
  * together when the set starts on v.
  */
 public AnimationSet setAnimationSet(View v,Animation... animations){
  AnimationSet as=new AnimationSet(true);
  for(int i=0;i<animations.length;i++)as.addAnimation(animations[i]);
  if(v != null)v.startAnimation(as);
  return as;
 }
 /**
  * 设置Animation动画完成监听器(和listener区别)
  * **/
 public static void setOnAnimationListener(Animation animation,int number,OnAnimationListener listener){
  animation.setAnimationListener(new AnimationEndListener(listener, number)); 
 }
 
 public interface OnAnimationListener {
  void onEnd(Animation animation,int number);
 }
 
 /**
  * Permille of the screen width. Example: width 1080 and x 500 give 540.
  */
 public int setX(int x){//千分比转换
  return Math.round(width*x*0.001f);
 }
 
 public int setY(int y){
  return Math.round(height*y*0.001f);
 }
 
 public int getScreenWidth(){
  return width;
 }
 
 public int getScreenHeight(){
  return height;
 }
 /**千分比转化为像素(width,height)*/
 public int[]dp(int xPermille,int yPermille,boolean widthOrHeight){
  return new int[]{Math.round(width*xPermille*0.001f),Math.round((widthOrHeight?width:height)*yPermille*0.001f)};
 }
 /**
  * 千分比转换到像素(-1返回-2,-2和-3返回-1)
  * @param i:0和2按宽度 1按高度 其它返回0*/
 public int dp(int i,float f){
  int px=-2;int ix=(int)f;
  if(ix != -1){
   if(ix == -2)px=-1;
   else if(ix == -3)px=-1;
   else {
    px=0;
    int w=width;
    int h=height;
    if(i != 2) {
     if(i==0) {
      px=(int)(w * f * 0.001f);
     }
     w=h;
    }
    if(i==1 || i==2)px=(int)(w * f * 0.001f);
   }
  }
  return px;
 }
 /**像素转为宽度千分比*/
 public int wadp(float i){
  return (int)(((i/0.001f)/width));
 }
 
 /**像素转为高度千分比*/
 public int hadp(float i){
  return (int)(((i/0.001f)/height)); 
 }
 
 /**
  * 转换到x像素(-1,-2,-3为布局常量)
  * */
 public int wdp(float f){
  return dp(0,f);
 }
 /**
  * 转换到y像素(-1,-2,-3为布局常量)
  * */
 public int hdp(float f){
  return dp(1,f);
 }
 
 public int wdp(int f){
  return dp(0,f);
 }
 
 public int hdp(int f){
  return dp(1,f);
 }
 /**
  * 转换到像素,取小
  * */
 public int dp(int i){
  int ixy=(int)(height>width?width:height);
  return(int)(ixy*i*0.001f);
 }

 /**sp字体大小转换像素*/
 public float getTextSize(int permille){
  return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,permille,
                                   (ctx == null?Resources.getSystem():ctx.getResources()).getDisplayMetrics());
 }
 
 
 /**
  * Here -1 means wrap, and -2 or -3 mean fill. They are mapped to the framework constants
  * WRAP_CONTENT (-2) and MATCH_PARENT (-1). Every other value passes through as a pixel size.
  */
 private static int params(int i){
  switch(i) {
   case-1://包裹
    i=-2;
    break;
   case-2://填满
    i=-1;
    break;
   case-3://填满
    i=-1;
    break;
  }
  return i;
 }
 
 /**
  * 创建一个LayoutParams
  * */
 public static ViewGroup.LayoutParams jz(ViewGroup v,int width,int height){
  return jz(v,0,0,0,0,width,height,(String)null);
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public static ViewGroup.LayoutParams jz(ViewGroup v,int width,int height,String gfc){
  return jz(v,0,0,0,0,width,height,gfc);
 }
 
 public static ViewGroup.LayoutParams jz(ViewGroup v,Rect rect,int width,int height,String gfc){
  return jz(v,rect.left,rect.top,rect.right,rect.bottom,width,height,gfc);
 }
 
 /**
  * Margins are always set here, even when all are zero. Gravity is applied only to the
  * LinearLayout and FrameLayout style params.
  */
 public static ViewGroup.LayoutParams jz(ViewGroup v,int leftMargin,int topMargin,int rightMargin,int bottomMargin,int width,int height,String gfc){
  int width1=params(width);
  int height1=params(height);
  ViewGroup.MarginLayoutParams vglp=null;
  if(v instanceof LinearLayout){
   LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(width1,height1);  
   vglp=llp;
   llp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
   llp.gravity=getGravity(gfc);
  }else if(v instanceof RelativeLayout) {
   RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(width1,height1);
   vglp=rlp;
   rlp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
  }else if(v instanceof FrameLayout){
   FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(width1,height1);  
   vglp=flp;
   flp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
   flp.gravity=getGravity(gfc);
  }else if(v instanceof ScrollView) {
   FrameLayout.LayoutParams slp=new FrameLayout.LayoutParams(width1,height1);
   vglp=slp;
   slp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
   slp.gravity=getGravity(gfc);
  }else if(v instanceof HorizontalScrollView){
   FrameLayout.LayoutParams sllp=new FrameLayout.LayoutParams(width1,height1);
   vglp=sllp;
   sllp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
   sllp.gravity=getGravity(gfc);
  }else{
   vglp=new ViewGroup.MarginLayoutParams(width1,height1);
   vglp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin); 
  }
  return vglp;
 }
 
 /**
  * Margins are set only when one of them is nonzero. Gravity is set only when gfc is non-null, so
  * null keeps the LinearLayout default.
  */
 public  LinearLayout.LayoutParams jz(int leftMargin,int topMargin,int rightMargin,int bottomMargin,int width,int height,String gfc){
  int width1=params(width);
  int height1=params(height);
  LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(width1,height1);
  if(leftMargin!=0||topMargin!=0||rightMargin!=0||bottomMargin!=0)llp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
  if(gfc!=null)llp.gravity=getGravity(gfc);
  return llp;
 }
 
 public  LinearLayout.LayoutParams jz(int leftMargin,int topMargin,int width,int height,String gfc){
  return jz(leftMargin,topMargin,0,0,width,height,gfc);
 }
 
 public  LinearLayout.LayoutParams jz(int leftMargin,int topMargin,int width,int height){
  return jz(leftMargin,topMargin,0,0,width,height,(String)null);
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public LinearLayout.LayoutParams jz(int width,int height,String gfc){
  return jz(0,0,0,0,width,height,gfc);
 }
 /**
  * 创建一个新LayoutParams
  * **/
 public LinearLayout.LayoutParams jz(int width,int height){
  return jz(0,0,0,0,width,height,(String)null);
 }
 /**
  * 创建一个新LayoutParams
  * **/
 public LinearLayout.LayoutParams jz(String gfc){
  // Passes -1,-1, which params turns into WRAP_CONTENT on both axes, not MATCH_PARENT.
  return jz(0,0,0,0,-1,-1,gfc);
 }
 /**
  * 创建一个新LayoutParams
  * **/
 public LinearLayout.LayoutParams jz(){
  return jz(0,0,0,0,-1,-1,(String)null);
 }
 /**
  * 创建一个新LayoutParams(RelativeLayout)
  * **/
 public RelativeLayout.LayoutParams jr(int leftMargin,int topMargin,int rightMargin,int bottomMargin,int width,int height){
  int width1=params(width);
  int height1=params(height);
  RelativeLayout.LayoutParams rllp=new RelativeLayout.LayoutParams(width1,height1);
  if(leftMargin!=0||topMargin!=0||rightMargin!=0||bottomMargin!=0)rllp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
  return rllp;
 }
 /**
  * 创建一个新LayoutParams(RelativeLayout)
  * **/
 public RelativeLayout.LayoutParams jr(int leftMargin,int topMargin,int width,int height){
  return jr(leftMargin,topMargin,0,0,width,height);
 }
 /**
  * 创建一个新LayoutParams(RelativeLayout)
  * **/
 public RelativeLayout.LayoutParams jr(int width,int height){
  return jr(0, 0, 0, 0,width,height);
 }
 /**
  * 创建一个新LayoutParams(RelativeLayout)
  * **/
 public RelativeLayout.LayoutParams jr(){
  return jr(0, 0, 0, 0,-1,-1);
 }
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams jf(int leftMargin,int topMargin,int rightMargin,int bottomMargin,int width,int height,String gfc){
  int width1=params(width);
  int height1=params(height);
  FrameLayout.LayoutParams fllp=new FrameLayout.LayoutParams(width1,height1);
  if(leftMargin!=0||topMargin!=0||rightMargin!=0||bottomMargin!=0)fllp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
  if(gfc!=null)fllp.gravity=getGravity(gfc);
  return fllp;
 }
  /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams jf(int leftMargin,int topMargin,int width,int height,String gfc){
  return jf(leftMargin,topMargin,0,0,width,height,gfc);
 }
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams jf(int leftMargin,int topMargin,int width,int height){
  return jf(leftMargin,topMargin,0,0,width,height,(String)null);
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams jf(int width,int height,String gfc){
  return jf(0,0,0,0,width,height,gfc);
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams jf(int width,int height){
  return jf(0,0,0,0,width,height,(String)null);
 }
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams jf(String gfc){
  return jf(0,0,0,0,-1,-1,gfc);
 }
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams jf(){
  return jf(0,0,0,0,-1,-1,(String)null);
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams js(int leftMargin,int topMargin,int rightMargin,int bottomMargin,int width,int height,String gfc){
  int width1=params(width);
  int height1=params(height);
  FrameLayout.LayoutParams fllp=new FrameLayout.LayoutParams(width1,height1);
  if(leftMargin!=0||topMargin!=0||rightMargin!=0||bottomMargin!=0)fllp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
  if(gfc!=null)fllp.gravity=getGravity(gfc);
  return fllp;
 }
  /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams js(int leftMargin,int topMargin,int width,int height,String gfc){
  return js(leftMargin,topMargin,0,0,width,height,gfc);
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams js(int leftMargin,int topMargin,int width,int height){
  return js(leftMargin,topMargin,0,0,width,height,(String)null);
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams js(int width,int height,String gfc){
  return js(0,0,0,0,width,height,gfc);
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams js(int width,int height){
  return js(0,0,0,0,width,height,(String)null);
 }
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams js(String gfc){
  return js(0,0,0,0,-1,-1,gfc);
 }
 /**
  * 创建一个新LayoutParams
  * **/
 public FrameLayout.LayoutParams js(){
  return js(0,0,0,0,-1,-1,(String)null);
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public ViewGroup.MarginLayoutParams jv(int leftMargin,int topMargin,int rightMargin,int bottomMargin,int width,int height){
  int width1=params(width);
  int height1=params(height);
  ViewGroup.MarginLayoutParams fllp=new ViewGroup.MarginLayoutParams(width1,height1);
  if(leftMargin!=0||topMargin!=0||rightMargin!=0||bottomMargin!=0)fllp.setMargins(leftMargin,topMargin,rightMargin,bottomMargin);
  return fllp;
 }
 
 /**
  * 创建一个新LayoutParams
  * **/
 public ViewGroup.MarginLayoutParams jv(int leftMargin,int topMargin,int width,int height){
  return jv(leftMargin,topMargin,0,0,width,height);
 }
 
 public ViewGroup.MarginLayoutParams jv(int width,int height){
  return jv(0,0,0,0,width,height);
 }
 
 /**
  * 获取一个合适的LayoutParams
  * */
 public ViewGroup.LayoutParams jz(View v,int leftMargin,int topMargin,int rightMargin,int bottomMargin,int width,int height,String gfc){
  return v instanceof LinearLayout?jz(leftMargin, topMargin, rightMargin, bottomMargin, width, height,gfc):
  (v instanceof FrameLayout?jf(leftMargin,topMargin,rightMargin,bottomMargin,width,height,gfc):
   (v instanceof RelativeLayout?jr(leftMargin, topMargin, rightMargin, bottomMargin, width, height):
    (v instanceof ScrollView?js(leftMargin, topMargin, rightMargin, bottomMargin, width, height,gfc):
     jv(leftMargin, topMargin, rightMargin, bottomMargin, width, height))));
 }
 /**
  * 添加一个Linearlayout容器
  * @param orientation 1竖向，0横向
  * */
 public LinearLayout addLayout(ViewGroup p,int orientation,LinearLayout.LayoutParams llp){
  LinearLayout l=new LinearLayout(ctx);
  l.setOrientation(orientation);
  if(llp!=null)l.setLayoutParams(llp);
  if(p!=null)p.addView(l);
  return l;
 }
  /**
  * 添加Linearlayout
  * */
 public  LinearLayout addLayout(ViewGroup p,int orientation){
  return addLayout(p,orientation,(LinearLayout.LayoutParams)null);
 }
 
 public  LinearLayout addLayout(int orientation,LinearLayout.LayoutParams llp){
  return addLayout((ViewGroup)null,orientation,llp);
 }
 
 public  LinearLayout addLayout(LinearLayout.LayoutParams llp){
  return addLayout((ViewGroup)null, 1,llp);
 }
 
  public  LinearLayout addLayout(ViewGroup p,LinearLayout.LayoutParams llp){
   return addLayout(p,1,llp);
  }
 
 /**
  * 添加Linearlayout
  * */
 public LinearLayout addLayout(int orientation){
  return addLayout((ViewGroup)null,orientation,(LinearLayout.LayoutParams)null);
 }
 /**
  * 添加Linearlayout
  * */
 public  LinearLayout addLayout(ViewGroup p){
  return addLayout(p,1,(LinearLayout.LayoutParams)null);
 }
 
 public LinearLayout addLayout(){
  return addLayout((ViewGroup)null,1,(LinearLayout.LayoutParams)null);
 }
 /**
  * 添加一个Framelayout
  * */
 public FrameLayout addFayout(ViewGroup p,FrameLayout.LayoutParams flp){
  FrameLayout l=new FrameLayout(ctx);
  if(flp!=null)l.setLayoutParams(flp);
  if(p!=null)p.addView(l);
  return l;
 }
 
 public FrameLayout addFayout(ViewGroup p){
  return addFayout(p,(FrameLayout.LayoutParams)null);
 }
 
 public FrameLayout addFayout(FrameLayout.LayoutParams flp){
  return addFayout((ViewGroup)null,flp);
 }

 public FrameLayout addFayout(){
  return addFayout((ViewGroup)null,(FrameLayout.LayoutParams)null);
 }
 
 /**
  * 添加一个Relativelayout容器
  * */
 public RelativeLayout addRayout(ViewGroup p,int id,RelativeLayout.LayoutParams rllp){
  RelativeLayout l=new RelativeLayout(ctx);
  if(rllp!=null)l.setLayoutParams(rllp);
  if(p!=null)p.addView(l);
  if(id!=-1)l.setId(id);
  return l;
 }
 
 public RelativeLayout addRayout(ViewGroup p,RelativeLayout.LayoutParams rllp){
  return addRayout(p,-1,rllp);
 }
 
 public RelativeLayout addRayout(ViewGroup p,int id){
  return addRayout(p,id,(RelativeLayout.LayoutParams)null);
 }
 
 public RelativeLayout addRayout(ViewGroup p){
  return addRayout(p,-1,(RelativeLayout.LayoutParams)null);
 }
 
 public RelativeLayout addRayout(RelativeLayout.LayoutParams rllp){
  return addRayout((ViewGroup)null,-1,rllp);
 }
 
 public RelativeLayout addRayout(){
  return addRayout((ViewGroup)null,-1,(RelativeLayout.LayoutParams)null);
 }
 
 
 /**
  * 添加一个ScrollLayout容器
  * */
 public ScrollView addScrollLayout(ViewGroup p,FrameLayout.LayoutParams flp){
  ScrollView l=new ScrollView(ctx);
  l.setFillViewport(true);
  if(flp!=null)l.setLayoutParams(flp);
  if(p!=null)p.addView(l);
  return l;
 }
 
 public ScrollView addScrollLayout(ViewGroup p){
  return addScrollLayout(p,(FrameLayout.LayoutParams)null);
 }
 
 public ScrollView addScrollLayout(FrameLayout.LayoutParams flp){
  return addScrollLayout((ViewGroup)null,flp);
 }
 
 public ScrollView addScrollLayout(){
  return addScrollLayout((ViewGroup)null,(FrameLayout.LayoutParams)null);
 }
 
 /**
  * 添加一个HorizontalScrollLayout容器
  * */
 public HorizontalScrollView addHorizontalScrollLayout(ViewGroup p,FrameLayout.LayoutParams flp){
  HorizontalScrollView l=new HorizontalScrollView(ctx);
  l.setFillViewport(true);
  if(flp!=null)l.setLayoutParams(flp);
  if(p!=null)p.addView(l);
  return l;
 }
 
 public HorizontalScrollView addHorizontalScrollLayout(ViewGroup p){
  return addHorizontalScrollLayout(p,(FrameLayout.LayoutParams)null);
 }
 
 public HorizontalScrollView addHorizontalScrollLayout(FrameLayout.LayoutParams flp){
  return addHorizontalScrollLayout((ViewGroup)null,flp);
 }
 
 public HorizontalScrollView addHorizontalScrollLayout(){
  return addHorizontalScrollLayout((ViewGroup)null,(FrameLayout.LayoutParams)null);
 }
 /**
  * 添加一个LinearLayout容器到ScrollLayout内
  *orientation 1竖向 0横向 其它双向
  *返回View[](容器Layout，ScrollView，HorizontalScrollView)
  */
 public View[] addScroll(ViewGroup p,int orientation,boolean isMany){
  int width=-2;
  if(!isMany) {
   width=-1;
  }
  ScrollView view=null;
  HorizontalScrollView viewHorizontal=null;
  LinearLayout layout=null;
  if(orientation==1) {
   view=addScrollLayout(p,js(width,width));
   layout=addLayout(view,jz(width,width));
  }else if(orientation==0) { 
   viewHorizontal=addHorizontalScrollLayout(p,js(-2,-2));
   layout=addLayout(viewHorizontal,jz(width,width));
  }else {
   view=addScrollLayout(p,js(width,width));
   viewHorizontal=addHorizontalScrollLayout(view,js(-2,-2));
   layout=addLayout(viewHorizontal,jz(width,width)); 
  } 
  return new View[]{layout,view,viewHorizontal};
 }
 
 public View[] addScroll(ViewGroup p,int orientation){
  return addScroll(p,orientation,true);
 }
 
 /**
  * 添加ScrollView
  * */
 public View[] addScroll(ViewGroup p){
  return addScroll(p,1,true);
 }
 /**
  * 获取滚动条外观(静态)
  * **/
 public static int getScrollBarStyle(int i){
  int result=0;
  if(i==0)result=View.SCROLLBARS_OUTSIDE_INSET;
  else if(i==1)result=View.SCROLLBARS_OUTSIDE_OVERLAY;
  else if(i==2)result=View.SCROLLBARS_INSIDE_INSET;
  return result;
 }
 /**
  * 获取滚动条外观(静态)
  * **/
 public static int getHorizontalScrollBarStyle(int i){
  int result=0;
  if(i==0)result=View.SCROLLBARS_OUTSIDE_INSET;
  else if(i==1)result=View.SCROLLBARS_OUTSIDE_OVERLAY;
  else if(i==2)result=View.SCROLLBARS_INSIDE_INSET;
  return result;
 }
 
 /**
  * Gives view the id viewId, so other views can anchor to it. The mode label picks a
  * RelativeLayout rule; an unknown label falls back to CENTER_HORIZONTAL. The rule is added to
  * rllp with id as its subject, then view is added to parent with those params. rllp must not be
  * null.
  */
 public void setRayout(String mode,ViewGroup parent,ViewGroup view,int id,int viewId,RelativeLayout.LayoutParams rllp){
  view.setId(viewId);
  int rule=RelativeLayout.CENTER_HORIZONTAL;
  if(mode.equals("水平居中"))rule=RelativeLayout.CENTER_HORIZONTAL;
  else if(mode.equals("垂直居中"))rule=RelativeLayout.CENTER_VERTICAL;
  else if(mode.equals("完全居中"))rule=RelativeLayout.CENTER_IN_PARENT;
  else if(mode.equals("容器下边"))rule=RelativeLayout.ALIGN_PARENT_BOTTOM;
  else if(mode.equals("容器上边"))rule=RelativeLayout.ALIGN_PARENT_TOP;
  else if(mode.equals("容器左边"))rule=RelativeLayout.ALIGN_PARENT_LEFT;
  else if(mode.equals("容器右边"))rule=RelativeLayout.ALIGN_PARENT_RIGHT;
  else if(mode.equals("相对上边"))rule=RelativeLayout.ABOVE;
  else if(mode.equals("相对下边"))rule=RelativeLayout.BELOW;
  else if(mode.equals("相对左边"))rule=RelativeLayout.LEFT_OF;
  else if(mode.equals("相对右边"))rule=RelativeLayout.RIGHT_OF;
  else if(mode.equals("上对上边缘"))rule=RelativeLayout.ALIGN_TOP;
  else if(mode.equals("上对下边缘"))rule=RelativeLayout.ALIGN_BOTTOM;
  else if(mode.equals("上对左边缘"))rule=RelativeLayout.ALIGN_LEFT;
  else if(mode.equals("上对右边缘"))rule=RelativeLayout.ALIGN_RIGHT;
  else if(mode.equals("基线对齐"))rule=RelativeLayout.ALIGN_BASELINE;
  rllp.addRule(rule,id);
  parent.addView(view,rllp);
 }
 
 public Vibrator setVibrator(int time){
  // An empty pattern makes the static version do a single vibration of time ms.
  return setVibrator(ctx, time, new long[]{});
 }
 
 public Vibrator setVibrator(int time,long... longs){
  return setVibrator(ctx, time, longs);
 }
 
 /**
  * 震动
  * */
 public static Vibrator setVibrator(Context context,int time,long... longs){
  Vibrator vibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  if(longs==null||longs.length==0)vibrator.vibrate(time);
  else vibrator.vibrate(longs,-1);
  return vibrator;
 }
 /**
  * 获取最上层windows窗口<br>
  * 返回Object[](LinearLayout,WindowManager,WindowManager.LayoutParams)
  * */
 public  Object[] getTopLayerWindow(int x,int y){ 
  WindowManager.LayoutParams mParams= new WindowManager.LayoutParams();
  WindowManager mWindowManager=(WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
  mParams.type=WindowManager.LayoutParams.TYPE_TOAST;
  mParams.format=PixelFormat.RGBA_8888;
  mParams.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
  mParams.gravity=Gravity.RIGHT|Gravity.TOP;
  mParams.x=dp(0,x);
  mParams.y=dp(1,y);
  mParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
  mParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
  LinearLayout layout=addLayout();
  mWindowManager.addView(layout,mParams); 
  return new Object[]{layout, mWindowManager, mParams};
 }
 
 /** 设置View移动
  * addView之后才可用
  */
 public void setWindowMove(View view,WindowManager mWindowManager ,WindowManager.LayoutParams mParams,LinearLayout layout){
  view.setOnTouchListener(new DragTouchListener(mParams, view, mWindowManager, layout));
 }
 
 /**
  * 设置通知
  * */
 public Notification.Builder setNotification(String tickerText,String title,String text,int icon,int largeIcon,boolean ongoing){
  NotificationManager nm=(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
  Notification.Builder not=new Notification.Builder(ctx);
  not.setTicker(tickerText);//给状态栏的消息
  if(icon != -1)not.setSmallIcon(icon);//必须要设置小图标
  not.setContentTitle(title);//状态栏消息的内容
  not.setContentText(text);
  if(largeIcon != -1){
   not.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(),largeIcon));
  }
  not.setNumber(0); 
  not.setOngoing(ongoing);
  not.setStyle(new Notification.BigPictureStyle());
  not.setLights(0xFF00,800, 800);
  nm.notify(0,not.build());//创建手机状态栏显示内容
  return not;
 }
 /**
  * 显示PopupWindow
  * */

 public PopupWindow addWindow(View view,int xoff,int yoff,int width,int height,boolean focusable,boolean touchable){
  PopupWindow window=new PopupWindow(width,height); 
  window.setContentView(view);
  window.setFocusable(focusable);
  window.setTouchable(touchable);
  window.showAtLocation(decor,Gravity.CENTER,xoff,yoff);
  return window;
 }
 
 /**
  * Creates a vertical layout as the content, shown relative to the top-right of rootView's window.
  * Returns the popup and that layout.
  */
 public Object[] addWindow(int xoff,int yoff,int width,int height,Drawable backgroundDrawable,boolean focusable,boolean touchable,View rootView){
  LinearLayout ll=addLayout(1);
  PopupWindow window=new PopupWindow(width,height);
  window.setContentView(ll);
  window.setFocusable(focusable);
  window.setTouchable(touchable);
  window.setBackgroundDrawable(backgroundDrawable);
  window.showAtLocation(rootView,Gravity.TOP|Gravity.RIGHT,xoff,yoff);
  return new Object[]{window,ll};
 }
 
 /**
  * 显示View
  * */
 public Object[] addWindow(View view,int width,int height,Drawable backgroundDrawable,boolean focusable,boolean touchable,boolean t){
  LinearLayout ll=addLayout();
  int type=t?2:1;
  LinearLayout ll2=addLayout(ll,1);
  PopupWindow window=new PopupWindow(ll,dp(0,width),dp(type,height));
  window.setFocusable(focusable);
  window.setTouchable(touchable);
  window.setBackgroundDrawable(backgroundDrawable);
  View[]vs=addScroll(ll);
  window.setContentView(ll);
  int[] location=new int[2];
  view.getLocationOnScreen(location);
  window.showAtLocation(view,Gravity.NO_GRAVITY,location[0],location[1]);
  return new Object[]{window,ll2,vs[0]};
 }
 
 /**显示一个window(位置和大小为千分比)*/
 public Object[] addWindow(Drawable backgroundDrawable,int xoff,int yoff,int width,int  height,boolean focusable,boolean touchable,boolean gu){
  LinearLayout ll=addLayout(1);
  PopupWindow pop=new PopupWindow(ll);
  pop.setFocusable(focusable);
  pop.setTouchable(touchable);
  View[] vs=addScroll(ll,0);
  pop.setContentView(ll);
  pop.setBackgroundDrawable(backgroundDrawable);
  int[]is=getPopupParams(xoff,yoff,width, height,gu);
  pop.setWidth(is[2]);
  pop.setHeight(is[3]);
  pop.showAtLocation(decor,Gravity.TOP|Gravity.RIGHT,is[0],is[1]);
  return new Object[]{pop,ll,vs[0],vs[1],vs[2]};
 }
 /**
  * 由PopupWindow预计算法:<br>
  * 返回xoff,yoff,width,height(px)
  * */
 public int[] getPopupParams(int xoff,int yoff,int width, int  height,boolean gu){
  int w=Math.round(GUI.width*(width*0.001f));
  int h=Math.round(GUI.height*(height*0.001f));
  if(gu)h=w;
  int x=Math.round((GUI.width-w) * (xoff * 0.001f));
  int y=Math.round((GUI.height-h) * (yoff * 0.001f));
  return new int[]{x,y,w,h};
 }
 
 /**
  * Broadcasts the launcher install-shortcut intent with duplicates allowed. The shortcut launches
  * cls with a file Uri built from action as its data. A 10 ms vibration follows the send. The
  * launcher's result is not reported back.
  */
 public void addShortCut(Class<?> cls,String appName,String action,Bitmap bitmap)throws Exception{
  Intent intent=new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
  //快捷方式名称
  intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,appName);
  intent.putExtra("duplicate",true);//允许重复创建
  //快捷方式的图标
  intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,bitmap);
  Intent shortcutIntent=new Intent(ctx,cls);
  shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  shortcutIntent.setAction(Intent.ACTION_MAIN);
  shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
  shortcutIntent.setData(Uri.fromFile(new File(action)));
  intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
  ctx.sendBroadcast(intent);
  setVibrator(10);
 }
 
 /**
  * Same as above, but the caller decides whether duplicates are allowed, and CLEAR_TOP is added so
  * launching reuses an existing instance of cls.
  */
 public void addShortCut(Class<?> cls,String appName,String action,Bitmap bitmap,boolean flTrue){
  Intent intent=new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
  //快捷方式名称
  intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,appName);
  intent.putExtra("duplicate",flTrue);//是否允许重复创建
  //快捷方式的图标
  intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,bitmap);
  Intent shortcutIntent=new Intent(ctx,cls);
  shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  shortcutIntent.setAction(Intent.ACTION_MAIN);
  shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
  shortcutIntent.setData(Uri.fromFile(new File(action)));
  intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
  ctx.sendBroadcast(intent);
  setVibrator(10);
 }
 
 /** 'dp' to 'px' */
 public static int dp2px(Context mContext,float dp){
  return(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,mContext.getResources().getDisplayMetrics());
 }
 
 public int dp2px(float dp){
  return(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,ctx.getResources().getDisplayMetrics());
 }
 /** sp 'to' px　*/
 public static int sp2px(Context mContext,float spValue){
  return(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,spValue,mContext.getResources().getDisplayMetrics());
 }
 
 public int sp2px(float spValue){
  return(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,spValue,ctx.getResources().getDisplayMetrics());
 }
 /**px 'to' dp*/
 public static int px2dp(Context mContext,float pxValue){
  final float density=mContext.getResources().getDisplayMetrics().density;
  return(int)(pxValue/density+0.5f);
 }
 
 public int px2dp(float pxValue){
  final float density=ctx.getResources().getDisplayMetrics().density;
  return(int)(pxValue/density+0.5f);
 }
 /**'px to' sp　*/
 public static int px2sp(Context mContext,float pxValue){
  final float fontScale=mContext.getResources().getDisplayMetrics().scaledDensity;
  return(int)(pxValue/fontScale+0.5);
 }
 
 public int px2sp(float pxValue){
  final float fontScale=ctx.getResources().getDisplayMetrics().scaledDensity;
  return(int)(pxValue/fontScale+0.5);
 }
 
 /**
  * An Integer is inflated as a layout, and its root must be a ViewGroup. A ViewGroup argument is
  * used directly. The result holds only leaf views, in depth-first order. Other arguments, or a
  * root that is not a ViewGroup, throw IllegalArgumentException.
  */
 public View[] findViews(Object resId){
  if(resId instanceof Integer){
   View v=LayoutInflater.from(ctx).inflate(((Integer)resId).intValue(),(ViewGroup)null);
   if(v instanceof ViewGroup){
    return forViews((ViewGroup)v);
   }
  }
  if(resId instanceof ViewGroup){
   return forViews((ViewGroup)resId);
  }
  throw new IllegalArgumentException("参数不是view");
 }
 
 public static View[] findViews(Context c,Object resId){
  if(resId instanceof Integer){
   View v=LayoutInflater.from(c).inflate(((Integer)resId).intValue(),(ViewGroup)null);
   if(v instanceof ViewGroup){
    return forViews((ViewGroup)v);
   }
  }
  if(resId instanceof ViewGroup){
   return forViews((ViewGroup)resId);
  }
  throw new IllegalArgumentException("参数不是view");
 }
 
 /**
  * Like findViews, but containers are kept as well. Each ViewGroup comes before its own
  * descendants, and the root itself is left out.
  */
 public View[] findAllViews(Object resId){
  if(resId instanceof Integer){
   View v=LayoutInflater.from(ctx).inflate(((Integer)resId).intValue(),(ViewGroup)null);
   if(v instanceof ViewGroup){
    return forAllViews((ViewGroup)v);
   }
  }
  if(resId instanceof ViewGroup){
   return forAllViews((ViewGroup)resId);
  }
  throw new IllegalArgumentException("参数不是view");
 }
 
 public static View[] findAllViews(Context c,Object resId){
  if(resId instanceof Integer){
   View v=LayoutInflater.from(c).inflate(((Integer)resId).intValue(),(ViewGroup)null);
   if(v instanceof ViewGroup){
    return forAllViews((ViewGroup)v);
   }
  }
  if(resId instanceof ViewGroup){
   return forAllViews((ViewGroup)resId);
  }
  throw new IllegalArgumentException("参数不是view");
 }
 
 /**
  * Recurses into each child group and appends only leaves, so the order follows child index
  * depth-first.
  */
 private static View[] forViews(ViewGroup v){
  View[] allV=new View[]{};
  for(int i=0;i<v.getChildCount();i++){
   View vChild=v.getChildAt(i);
   if(vChild instanceof ViewGroup){
    allV=JsArray.concat(allV,forViews((ViewGroup)vChild));
   }else allV=JsArray.push(allV,vChild);
  }
  return allV;
 }
 
 /**
  * Pushes each child group first and then appends its subtree, which gives a pre-order list.
  */
 private static View[] forAllViews(ViewGroup v){
  View[] allV=new View[]{};
  for(int i=0;i<v.getChildCount();i++){
   View vChild=v.getChildAt(i);
   if(vChild instanceof ViewGroup){
    allV=JsArray.concat((View[])JsArray.push(allV,vChild),forAllViews((ViewGroup)vChild));
   }else allV=JsArray.push(allV,vChild);
  }
  return allV;
 }
 
 /**
  * An EditText's text is an Editable, which is Spannable, so the cast holds. Only the cursor
  * position changes; the text does not.
  */
 public static void setSelectionStart(EditText editText,int start){ 
  editText.setSelected(true);
  Selection.setSelection((Spannable)editText.getText(),start);
 }
 
//************内部类*****************************************
 static class MessageListenerHandler extends Handler{
  private final JoReturnListener<Message> j;
  @Override
  public void handleMessage(Message msg){
   j.onReturn(new Message[]{msg});
  }
  MessageListenerHandler(Looper l,JoReturnListener<Message> j){
   super(l);
   this.j=j;
  }
 }
 
 /**
  * Reads gui.ctx when the runnable runs, not when it is posted. A context swap in between changes
  * which context shows the toast.
  */
 class ToastRunnable implements Runnable{
  private final GUI gui=GUI.this;
  private final int t;
  private final CharSequence csq;
  @Override
  public void run(){
   int ii=t==0?Toast.LENGTH_SHORT:Toast.LENGTH_LONG;
   Toast.makeText(gui.ctx,csq,ii).show();
  }
  ToastRunnable(int t,CharSequence csq){
   this.t=t;
   this.csq=csq;
  }
 }
 
 /**
  * Builds a dialog that the back key cannot cancel. If show throws, it creates the dialog, sets a
  * raw window type number on its window, allows closing by an outside touch and shows it again.
  */
 class AlertDialogRunnable implements Runnable{
  private final GUI gui=GUI.this;
  private final CharSequence[] charSequence;
  private final JoDialogListener j;
  @Override
  public void run(){
   AlertDialog.Builder adb=new AlertDialog.Builder(gui.ctx);
   adb.setTitle(charSequence[0]);
   adb.setMessage(charSequence[1]);//左中右
   if(charSequence.length > 2){
    adb.setNeutralButton(charSequence[2],new DialogLeftClickListener(j));
   }
   if(charSequence.length > 3){
    adb.setNegativeButton(charSequence[3],new DialogCenterClickListener(j));
   }
   if(charSequence.length > 4){
    adb.setPositiveButton(charSequence[4],new DialogRightClickListener(j));
   }
   adb.setCancelable(false);
   try{
    adb.show();
   }catch(Exception err){
    android.app.AlertDialog dialog=adb.create();
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().setType(2003);
    dialog.show();
   }
  }
  AlertDialogRunnable(CharSequence[] c,JoDialogListener j){
   this.charSequence=c;
   this.j=j;
  }
  /**
   * Dismisses or keeps the dialog according to the listener's return value. The button constant is
   * passed as the argument.
   */
  class DialogLeftClickListener implements DialogInterface.OnClickListener{
   private final JoDialogListener j;
   @Override
   public void onClick(DialogInterface p1,int p2){
    GUI.dialogDismiss(p1,j.onLeft(new Integer(p2)));
   }
   DialogLeftClickListener(JoDialogListener j){
    this.j=j;
   }
  }
  class DialogCenterClickListener implements DialogInterface.OnClickListener{
   private final JoDialogListener j;
   @Override
   public void onClick(DialogInterface p1,int p2){
    GUI.dialogDismiss(p1,j.onCenter(new Integer(p2)));
   }
   DialogCenterClickListener(JoDialogListener j){
    this.j=j;
   }
  }
  class DialogRightClickListener implements DialogInterface.OnClickListener{
   private final JoDialogListener j;
   @Override
   public void onClick(DialogInterface p1,int p2){
    GUI.dialogDismiss(p1,j.onRight(new Integer(p2)));
   }
   DialogRightClickListener(JoDialogListener j){
    this.j=j;
   }
  }
 }
 
 /**
  * One entry is shown as the message under a default title. Two entries are title and message, and
  * a third replaces the default button text. The button has no listener, so it only closes the
  * dialog. An empty array fails when run.
  */
 static class SimpleDialogRunnable implements Runnable{
  private final Context c;
  private final CharSequence[] charSequence;
  @Override
  public void run(){
   AlertDialog.Builder adb=new AlertDialog.Builder(c);
   adb.setTitle(charSequence.length > 1 ? charSequence[0] : "提示");
   adb.setMessage(charSequence.length > 1 ? charSequence[1]: charSequence[0]);
   adb.setPositiveButton(charSequence.length > 2 ? charSequence[2] : "关闭", (DialogInterface.OnClickListener)null);
   adb.setCancelable(false);
   try{
    adb.show();
   }catch(Exception err){
    AlertDialog dialog=adb.create();
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().setType(2003);
    dialog.show();
   }
  }
  SimpleDialogRunnable(Context context,CharSequence[] c){
   this.c=context;
   this.charSequence=c;
  }
 }
 
 /**
  * Left copies only the exception message and center copies the full report. All three buttons
  * return true, so the dialog closes.
  */
 class ErrorDialogListener implements JoDialogListener{
  private final GUI gui=GUI.this;
  private final Exception e;
  private final String msg;
  @Override
  public boolean onLeft(Object... p1){
   GUI.setClipboard(gui.ctx, e.getMessage());
   return true;
  }

  @Override
  public boolean onCenter(Object... p1){
   GUI.setClipboard(gui.ctx, msg);
   return true;
  }

  @Override
  public boolean onRight(Object... p1){
   return true;
  }
  ErrorDialogListener(Exception e,String msg){
   this.e=e;
   this.msg=msg;
  }
 }
 
 /**
  * Returns false so the view's own click and touch handling still runs after the background swap.
  * Other actions leave the background unchanged.
  */
 static class TouchEffectListener implements View.OnTouchListener{
  private final View v;
  private final Drawable down;
  private final Drawable up;
  @Override
  public boolean onTouch(View view,MotionEvent event){
   switch(event.getAction()){
    case MotionEvent.ACTION_DOWN://按下
     v.setBackgroundDrawable(down);
     break;
    case MotionEvent.ACTION_UP://弹起
     v.setBackgroundDrawable(up);
     break;
   }
   return false;
  }
  TouchEffectListener(View v,Drawable down,Drawable up){
   this.v=v;
   this.down=down;
   this.up=up;
  }
 }
 
 /**
  * Only the end event is forwarded; start and repeat are ignored.
  */
 static class AnimationEndListener implements Animation.AnimationListener{
  private final OnAnimationListener l;
  private final int i;
  @Override
  public void onAnimationStart(Animation p1){}
  @Override
  public void onAnimationEnd(Animation p1){
   l.onEnd(p1,i);
  }
  @Override
  public void onAnimationRepeat(Animation p1){}
  AnimationEndListener(OnAnimationListener l,int i){
   this.l=l;
   this.i=i;
  }
 }
 
 /**
  * On each touch event (down, move and up) the overlay is centred on the finger. With RIGHT
  * gravity x counts from the right edge: width minus rawX minus half the view width. On a 1080
  * screen, rawX 800 and a 200 px view give 180. This uses the static width captured at the last
  * reload.
  */
 class DragTouchListener implements View.OnTouchListener{
  private final WindowManager.LayoutParams mParams;
  private final View view;
  private final WindowManager mWindowManager;
  private final LinearLayout layout;
  @Override
  public boolean onTouch(View v,MotionEvent event){
   mParams.x=(int)event.getRawX()-view.getMeasuredWidth()/2;
   if((mParams.gravity&Gravity.HORIZONTAL_GRAVITY_MASK)==Gravity.RIGHT)mParams.x=GUI.width-(int)event.getRawX()-view.getMeasuredWidth()/2;
   mParams.y=(int)event.getRawY()-view.getMeasuredHeight()/2;
   mWindowManager.updateViewLayout(layout,mParams);
   return false;
  }
  DragTouchListener(WindowManager.LayoutParams mParams,View view,WindowManager mWindowManager,LinearLayout layout){
   this.mParams=mParams;
   this.view=view;
   this.mWindowManager=mWindowManager;
   this.layout=layout;
  }
 }
}
