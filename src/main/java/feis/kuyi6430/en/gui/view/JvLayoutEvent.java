/*
 * A LinearLayout whose touch dispatch, touch interception, touch handling and key dispatch can
 * each be overridden by a pluggable listener. Each listener returns an int: 0 makes the hook
 * return false, 1 makes it return true, and -1 or any other value lets the normal LinearLayout
 * handling run. Listeners are stored in four fields and set through four overloads of 设置触摸事件监听器,
 * which are chosen by the listener's type; passing null restores default handling for that hook.
 */
package feis.kuyi6430.en.gui.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class JvLayoutEvent extends LinearLayout {

	private TouchDispatchListener 分发;
	private TouchResponseListener 响应;
	private TouchInterceptListener 拦截;
	private TouchKeyListener 按键;

	public JvLayoutEvent(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (分发 != null) {

			// A value other than -1, 0 or 1 (for example 2) falls past every branch and ends at
			// the superclass call below, the same as -1.
			int res = 分发.分发(event);
			if (res == -1) {
				return super.dispatchTouchEvent(event);
			} else if (res == 0) {
				return false;
			} else if (res == 1) {
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (拦截 != null) {

			// Returning 1 makes this layout take the gesture away from its children, so later
			// events in that gesture go to onTouchEvent here.
			int res = 拦截.拦截(event);
			if (res == -1) {
				return super.onInterceptTouchEvent(event);
			} else if (res == 0) {
				return false;
			} else if (res == 1) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (响应 != null) {

			// Returning 0 reports the event as unhandled, so for ACTION_DOWN the layout gets no
			// later events of that gesture.
			int res = 响应.响应(event);
			if (res == -1) {
				return super.onTouchEvent(event);
			} else if (res == 0) {
				return false;
			} else if (res == 1) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (按键 != null) {

			// Key events use the same result rule as the touch hooks, with 1 marking the key event
			// as consumed.
			int res = 按键.按键(event);
			if (res == -1) {
				return super.dispatchKeyEvent(event);
			} else if (res == 0) {
				return false;
			} else if (res == 1) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}


	/**
	 * The overload is picked at compile time from the argument's declared type; an untyped lambda
	 * fits three of these overloads and must be cast to one interface.
	 */
	public void 设置触摸事件监听器(TouchDispatchListener listener) {
		分发 = listener;
	}

	public void 设置触摸事件监听器(TouchInterceptListener listener) {
		拦截 = listener;
	}

	public void 设置触摸事件监听器(TouchResponseListener listener) {
		响应 = listener;
	}

	public void 设置触摸事件监听器(TouchKeyListener listener) {
		按键 = listener;
	}



	/**
	 * Each of the four callbacks returns 0 for false, 1 for true, or -1 for the default handling.
	 */
	public interface TouchDispatchListener {
		int 分发(MotionEvent event);

	}
	public interface TouchInterceptListener {
		int 拦截(MotionEvent event);
	}

	public interface TouchResponseListener {
		int 响应(MotionEvent event);

	}

	public interface TouchKeyListener {
		int 按键(KeyEvent event);
	}

}
