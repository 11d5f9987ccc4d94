/*
 * Routes Android gesture recognition to a replaceable listener. The object registers itself as the
 * GestureDetector's callback, callers feed raw MotionEvents through touch(), and every recognised
 * gesture is passed to the listener from setOnGestureListener. The listener may be null; the
 * boolean callbacks then report the event as handled.
 */
package feis.kuyi6430.en.gui.event;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class JvTouchEvent implements GestureDetector.OnGestureListener {

	GestureDetector gesture;
	GestureDetector.OnGestureListener listener;

	public JvTouchEvent(Context c) {
		gesture = new GestureDetector(c,this);
	}

	/**
	 * Every MotionEvent of a gesture must pass through here. The detector's own return value is
	 * dropped.
	 */
	public void touch(MotionEvent e) {
		gesture.onTouchEvent(e);
	}

	public void setOnGestureListener(GestureDetector.OnGestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (listener != null) {
			return listener.onDown(e);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (listener != null) {
			return listener.onSingleTapUp(e);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		if (listener != null) {
			listener.onShowPress(e);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (listener != null) {
			listener.onLongPress(e);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (listener != null) {
			return listener.onScroll(e1,e2,distanceX,distanceY);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (listener != null) {
			return listener.onFling(e1,e2,velocityX,velocityY);
		}
		return true;
	}



}
