/*
 * Static helpers that fake touch input on Android views, read view positions and visible
 * rectangles, attach listeners, inflate layouts and turn text into Gravity flags. A synthetic
 * press sends ACTION_DOWN through touchView at once and posts a TouchReleaseTask that sends
 * ACTION_UP later. The *Delayed methods post a task that starts that same path after a delay. Each
 * posting method creates a Handler on the calling thread's Looper, so callers need a thread that
 * has one, such as the main thread.
 */
package feis.kuyi6430.en.gui.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class JsView
{
	
	public static void clickDelayed(View view,float x,float y,long ms){
		Handler h=new Handler();
		h.postDelayed(new ClickViewTask(view,x,y),ms);
	}
	
	/**
	 * action is a MotionEvent action code passed through unchanged, such as 0 (ACTION_DOWN) or 1
	 * (ACTION_UP); x and y are in the view's own coordinates.
	 */
	public static void touchDelayed(View view,int action,float x,float y,long ms){
		Handler h=new Handler();
		h.postDelayed(new TouchViewTask(view,action,x,y),ms);
	}
	
	public static void longClickDelayed(View view,float x,float y,long ms){
		Handler h=new Handler();
		h.postDelayed(new LongClickViewTask(view,x,y),ms);
	}
	
	/**
	 * Holds the view and point until the Handler runs it, then forwards to clickView.
	 */
	static class ClickViewTask implements Runnable{
		private final float x,y;
		private final View view;
		public void run(){JsView.clickView(view,x,y);}
		ClickViewTask(View v,float x,float y){
			view=v;
			this.x=x;
			this.y=y;
		}
	}
	
	static class TouchViewTask implements Runnable{
		private final int action;
		private final float x,y;
		private final View view;
		public void run(){JsView.touchView(view,action,x,y);}
		
		TouchViewTask(View v,int a,float x,float y){
			view=v;
			action=a;
			this.x=x;
			this.y=y;
		}
	}
	
	static class LongClickViewTask implements Runnable{
		private final float x,y;
		private final View view;
		public void run(){JsView.longClickView(view,x,y);}
		LongClickViewTask(View v,float x,float y){
			view=v;
			this.x=x;
			this.y=y;
		}
	}

	
	/**
	 * Sends the ACTION_UP half of a press that longClickView started.
	 */
	static class TouchReleaseTask implements Runnable{
		private final float x,y;
		private final View view;
		public void run(){JsView.touchView(view,1,x,y);}
		TouchReleaseTask(View v,float x,float y){
			view=v;
			this.x=x;
			this.y=y;
		}
	}
	
	public static void clickView(View view,float x,float y){
		JsView.longClickView(view,x,y,1);
	}
	
	public static void longClickView(View view,float x,float y){
		longClickView(view,x,y,800);
	}
	
	/**
	 * The release is posted ms later, so the press lasts ms milliseconds: 1 for clickView and 800
	 * by default.
	 */
	public static void longClickView(View view,float x,float y,long ms){
		touchView(view,0,x,y);
		Handler h=new Handler();
		h.postDelayed(new TouchReleaseTask(view,x,y),ms);
	}
	
	public static void touchView(View view,int action,float x,float y){
		// Down time and event time are both now. Dispatching straight to the view bypasses
		// interception by its parents.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(),action,x,y,0));
	}
	
	/**
	 * Maps a point in a vw by vh view to an iw by ih image, choosing the branch by comparing x
	 * with y. Example with vw=100, vh=200, iw=50, ih=80, x=60, y=40: x gives 60/100*50=30;
	 * vh*x/vw=120, (120-40)*0.5=40, 200-40=160, so y gives 40/160*80=20.
	 */
	public static PointF getImageViewCoord(float x,float y,float vw,float vh,float iw,float ih){
		if(x>=y){
			return new PointF((x/vw*iw),(y/(vh-((vh/(vw/x))-y)*0.5f)*ih));
		}
		// For x < y the roles swap. With x=20, y=50 and the sizes above, x gives
		// 20/(100-(25-20)*0.5)*50, about 10.26, and y gives 50/200*80=20.
		return new PointF((x/(vw-((vw/(vh/y))-x)*0.5f)*iw),(y/vh*ih));
	}
	
	public static Point getPosition(View v){
		if(v==null)return null;
		int p[]=new int[2];
		v.getLocationOnScreen(p);
		return new Point(p[0],p[1]);
	}
	
	/**
	 * Uses integer division, so a 5-pixel-wide view at x=10 gives 12. Before layout the size is 0,
	 * and the result equals getPosition.
	 */
	public static Point getCenterPosition(View v){
		if(v==null)return null;
		int p[]=new int[2];
		v.getLocationOnScreen(p);
		return new Point((p[0]+v.getWidth()/2),(p[1]+v.getHeight()/2));
	}
	
	public static Point getWindowPosition(View v){
		if(v==null)return null;
		int p[]=new int[2];
		v.getLocationInWindow(p);
		return new Point(p[0],p[1]);
	}
	
	public static Rect getWindowRect(View v){
		Rect r=new Rect();
		v.getWindowVisibleDisplayFrame(r);
		return r;
	}
	
	public static Rect getViewRect(View v){
		Rect r=new Rect();
		v.getLocalVisibleRect(r);
		return r;
	}
	
	public static void setChaoChu(ViewGroup v){
		v.setClipChildren(false);
	}
	
	/**
	 * A listener that implements several of the three interfaces is set for each of them; other
	 * types are ignored.
	 */
	public static <T>void on(View v,T listener){
		if(listener instanceof View.OnClickListener)v.setOnClickListener((View.OnClickListener)listener);
		if(listener instanceof android.view.View.OnTouchListener)v.setOnTouchListener((View.OnTouchListener)listener);
		if(listener instanceof View.OnLongClickListener)v.setOnLongClickListener((View.OnLongClickListener)listener);
	}
	
	public static void toEditTextIndexText(EditText mEditText,String text){
		// Inserts at the selection start, so a selected range is kept, not replaced.
		mEditText.getText().insert(mEditText.getSelectionStart(), text);
	}

	public static View LayoutFronRes(Context c,int resId){
		return LayoutInflater.from(c).inflate(resId,null);
	}
	
	/**
	 * With a non-null p the layout is attached to p, and p is returned, not the inflated view.
	 */
	public static View from(Context c,ViewGroup p,int resId){
		return LayoutInflater.from(c).inflate(resId,p);
	}
	
	/**
	 * Input is lower-cased and trimmed; null and unmatched text give LEFT|TOP. Two-letter codes
	 * must match exactly but may come in either order, so "br" and "rb" both give RIGHT|BOTTOM.
	 */
	public static int getGravity(String s) {
        int g = Gravity.LEFT | Gravity.TOP;
        if (s == null) return g;
        s = s.toLowerCase().trim();
        if ("l".equals(s)) return g = Gravity.LEFT;
        if ("t".equals(s)) return g = Gravity.TOP;
        if ("r".equals(s)) return g = Gravity.RIGHT;
        if ("b".equals(s)) return g = Gravity.BOTTOM;
        if ("c".equals(s)) return g = Gravity.CENTER;
        if ("lt".equals(s) || "tl".equals(s)) return g = Gravity.LEFT | Gravity.TOP;
        if ("lb".equals(s) || "bl".equals(s)) return g = Gravity.LEFT | Gravity.BOTTOM;
        if ("rt".equals(s) || "tr".equals(s)) return g = Gravity.RIGHT | Gravity.TOP;
        if ("rb".equals(s) || "br".equals(s)) return g = Gravity.RIGHT | Gravity.BOTTOM;
        if ("cl".equals(s) || "lc".equals(s)) return g = Gravity.CENTER | Gravity.LEFT;
        if ("ct".equals(s) || "tc".equals(s)) return g = Gravity.CENTER | Gravity.TOP;
        if ("cr".equals(s) || "rc".equals(s)) return g = Gravity.CENTER | Gravity.RIGHT;
        if ("cb".equals(s) || "bc".equals(s)) return g = Gravity.CENTER | Gravity.BOTTOM;
        if ("cv".equals(s) || "vc".equals(s)) return g = Gravity.CENTER_VERTICAL;
        if ("ch".equals(s) || "hc".equals(s)) return g = Gravity.CENTER_HORIZONTAL;
        // From here any substring of a lookup string matches, tried in this order. "ott" gives
        // BOTTOM, but "to" hits the top list first and gives TOP.
        if ("left居左往左向左边靠左在左".indexOf(s) != -1) return g = Gravity.LEFT;
        if ("top居上往上向上边靠上顶部顶边在上".indexOf(s) != -1) return g = Gravity.TOP;
        if ("right居右往右向右边靠右在右".indexOf(s) != -1) return g = Gravity.RIGHT;
        if ("bottom居下往下向下边靠下底部底边在下".indexOf(s) != -1) return g = Gravity.BOTTOM;
        if ("center居中心中间".indexOf(s) != -1) return g = Gravity.CENTER ;
        if ("left_top_left-top-lefttopleft上左上".indexOf(s) != -1) return g = Gravity.LEFT | Gravity.TOP;
        if ("left_bottom_left-bottom-leftbottomleft下左下".indexOf(s) != -1) return g = Gravity.LEFT | Gravity.BOTTOM;
        if ("right_top_right-top-righttopright上右上".indexOf(s) != -1) return g = Gravity.RIGHT | Gravity.TOP;
        if ("right_bottom_right-bottom-rightbottomright下右下".indexOf(s) != -1) return g = Gravity.RIGHT | Gravity.BOTTOM;
        if ("center_left_center-left-centerleftcenter中左中".indexOf(s) != -1) return g = Gravity.CENTER | Gravity.LEFT;
        if ("right_center_right-center-rightcenterright中右中".indexOf(s) != -1) return g = Gravity.CENTER | Gravity.RIGHT;
        if ("top_center_top-center-topcentertop中上中".indexOf(s) != -1) return g = Gravity.CENTER | Gravity.TOP;
        if ("bottom_center_bottom-center-bottomcenterbottom中下中".indexOf(s) != -1) return g = Gravity.CENTER | Gravity.BOTTOM;
        if ("center_vertical_center-vertical-centerverticalcenter居中垂直居中".indexOf(s) != -1) return g = Gravity.CENTER_VERTICAL;
        if ("center_horizontal_center-horizontal-centerhorizontalcenter居中水平居中".indexOf(s) != -1) return g = Gravity.CENTER_HORIZONTAL;
        return g;
    }
    
    public static int gravity(String s) {
        return getGravity(s);
    }
}
