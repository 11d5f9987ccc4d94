/*
 * Extends PopupWindow with window types and gravities given as strings, backgrounds set from
 * several value kinds, a dismiss that can be blocked, and dragging by a view. Each showAtLocation
 * variant stores x and y before showing. DragTouchListener reads them on ACTION_DOWN, then on each
 * ACTION_MOVE calls setPosition with the start position plus the finger's raw offset. dismiss
 * closes only when canDismiss is true, while exit always closes; both set the flag that isDismiss
 * reports.
 */
package feis.kuyi6430.en.gui.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.view.JsView;

//PopupWindow补充类
public class JePopup extends PopupWindow {

	public JePopup(){
		this(WARP,WARP);
	}

	public JePopup(String type){
		this();
		setWindowType(type);
	}
	public JePopup(int width,int height){
		super(width,height);
	}
	public JePopup(int width,int height,String type){
		super(width,height);
		setWindowType(type);
	}
	public JePopup(ViewGroup view,int width,int height){
		super(view,width,height);
	}
	public void setWindowType(String type){
		setWindowLayoutType(JvPopup.getType(type));
	}
	public void setMovePopupView(View view){
		view.setOnTouchListener(new DragTouchListener());
	}
	private boolean canDismiss = true;
	public void setPosition(int x,int y){
		this.x = x;
		this.y = y;
		// x and y are stored first so the next drag starts from here; passing the current width
		// and height changes only the position.
		update(x,y,getWidth(),getHeight());
	}
	public void setSize(int width,int height){
		// A shown popup keeps its current position; one not shown yet only takes the size.
		if(isShowing())update(width,height);
		else update(-1,-1,width,height);
	}
	public <T>void bg(T a){
		// Each supported type is checked in turn; an Integer is taken as a color, and any other
		// type leaves the background unchanged.
		if(a instanceof Drawable)setBackgroundDrawable((Drawable)a);
		if(a instanceof Integer)setBackgroundDrawable(new ColorDrawable((int) a));
		if(a instanceof Bitmap)setBackgroundDrawable(new BitmapDrawable((Bitmap)a));
	}
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}
	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		this.x = x;
		this.y = y;
		super.showAtLocation(parent, gravity, x, y);
	}
	public void showAtLocation(View parent, String gravity, int x, int y){
		this.x = x;
		this.y = y;
		super.showAtLocation(parent,JsView.gravity(gravity), x, y);
	}
	public void showAtLocation(GUI gui, String gravity, int x, int y){
		this.x = x;
		this.y = y;
		super.showAtLocation(gui.decor, JsView.gravity(gravity), x, y);
	}
	public void showAtLocation(Activity a, String gravity, int x, int y){
		this.x = x;
		this.y = y;
		super.showAtLocation(a.getWindow().getDecorView(), JsView.gravity(gravity),x,y);
	}
	public void show(GUI gui){
		showAtLocation(gui,"居中",0,0);
	}
	@Override
	public void dismiss() {
		// While dismissal is locked the call does nothing, and isDismiss keeps its old value.
		if(canDismiss){super.dismiss();isDismiss = true;}
	}
	public void setOutsideTouchDismiss(boolean b){
		// Only sets the same flag as setDismissable, so a false here also blocks every dismiss
		// call made from code.
		setDismissable(b);
	}
	public void setDismissable(boolean b){
		this.canDismiss = b;
	}
	public static final int WARP = WindowManager.LayoutParams.WRAP_CONTENT;
	public static final int FMATCH = WindowManager.LayoutParams.MATCH_PARENT;
	class DragTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View p1, MotionEvent p2) {
			switch(p2.getAction()){
				case MotionEvent.ACTION_DOWN:
					dx = (int) p2.getRawX();
					dy = (int) p2.getRawY();
					px = x;
					py = y;
					break;
				case MotionEvent.ACTION_MOVE:
					int x2 = (int) p2.getRawX();
					int y2 = (int) p2.getRawY();
					int mx = x2 - dx;
					int my = y2 - dy;
					// Example: down at raw (50,80) with the popup at (0,0), then a move to
					// (70,60), gives a new position of (20,-20).
					int x3 = mx + px;
					int y3 = my + py;
					setPosition(x3,y3);
			}
			// Returning true for every action consumes the events, so the rest of the gesture
			// keeps coming to this listener.
			return true;
		}
	}
	private int px,py,dx,dy;
	private int x = 0;
	private int y = 0;
	private boolean isDismiss = false;
	public boolean isDismiss(){
		return isDismiss;
	}
	public void exit() {
         // Skips the canDismiss check, so this closes the popup even when dismiss is blocked.
         super.dismiss();
		 isDismiss = true;
    }
}
