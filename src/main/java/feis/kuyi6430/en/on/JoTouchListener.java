/*
 * GestureDetector listener that stores raw-screen and view-local coordinates on touch-down and
 * passes single taps to an optional click listener with the stored view. On scroll it adds the
 * finger's raw displacement to the down-local point and passes the result to setPosition, which is
 * empty here.
 */
package feis.kuyi6430.en.on;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class JoTouchListener implements GestureDetector.OnGestureListener
{
	int lastX;
	int lastY;
	int paramX;
	int paramY;

    View view;
	View.OnClickListener vo;
	public JoTouchListener()
	 {}	
	public JoTouchListener(View v,View.OnClickListener vol)
	 {
		vo = vol;view = v;
	 }
    public void setPosition(int l,int t)
	 {}
	public boolean onDown(MotionEvent e)
	 {
		 lastX = (int)e.getRawX();
         lastY = (int)e.getRawY();
         paramX = (int) e.getX();
         paramY = (int) e.getY();
		 return true;
	 }
	public void onShowPress(MotionEvent e) {}
	public boolean onSingleTapUp(MotionEvent e)
	 {if (vo != null)vo.onClick(view);return true;}
	public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY)
	 {
         int dx = (int) e2.getRawX() - lastX;
         int dy = (int) e2.getRawY() - lastY;
         // Down at raw (100,200), local (10,20), now at raw (130,190): dx 30, dy -10, so
         // setPosition(40,10).
         setPosition(dx + paramX, dy + paramY);
		 return true;
	 }
	public void onLongPress(MotionEvent e) {}
	/**
	 * Returning false leaves flings unconsumed.
	 */
	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY)
	 {return false;}
}
