/*
 * Wraps a popup that remembers a gravity, an x and y and a parent view, shows itself at that spot
 * once content is set while a parent is known, and can be dragged by a chosen view. Dragging runs
 * through a GestureDetector: MoveTouchListener hands each touch event to it, and FWTouchListener
 * records the start position on down, then on each scroll moves the popup by the finger's raw
 * offset through setPosition. Taps and long presses on the drag view go to any click or long-click
 * listener passed in.
 */
package feis.kuyi6430.en.gui.popup;

import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class JaPopup extends JwPopup{
	JvPopup.OnPopupMovedListener moveListener;

	int gravity = Gravity.CENTER;
	int x = 0;
	int y = 0;
	int width = WindowManager.LayoutParams.WRAP_CONTENT;
	int height = WindowManager.LayoutParams.WRAP_CONTENT;
	View decor;

	/**
	 * Starts non-focusable with wrap-content size, keeping decor as the view the popup is shown
	 * against.
	 */
	public JaPopup(View decor) {
		super(decor.getContext());
		this.decor = decor;
		setWidth(width);
		setHeight(height);
		setFocusable(false);
	}

	public JaPopup() {
		super(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public void setX(int arg) {
		x = arg;
	}

	@Override
	public int getY() {
		return y;
	}

	public void setGravity(int g) {
		gravity = g;
	}

	public void setGravity(String g) {
		gravity = JvPopup.getGravity(g);
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		// The stored values always change, so a later show uses them; while showing, passing -1
		// for width and height keeps the current size.
		if (isShowing())
			update(x, y, -1, -1);
	}

	public void setParent(View decor) {
		this.decor = decor;
	}

	/**
	 * 设置窗口属性
	 *
	 * @param editable
	 */
	public void setEditable(boolean editable) {
		setFocusable(editable);
		setDismissLock(editable);
		setTouchable(editable);
	}

	/**
	 * 设置后退按钮关闭窗口
	 */
	public void setBackkeyDismiss(boolean backkey) {
		setFocusable(backkey);
		// Focus and background switch together, so turning this off also clears any background set
		// earlier.
		setBackgroundDrawable(backkey ? new BitmapDrawable() : null);
	}

	/**
	 * 设置输入法调节布局
	 */
	public void setInputAdjustLayout(boolean adjust) {
		setSoftInputMode(adjust ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE :
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}

	public void setContentView(View parent, View cv, int x, int y) {
		setPosition(x, y);
		setContentView(parent, cv);
	}

	public void setContentView(View parent, View cv) {
		decor = parent;
		setContentView(cv);
	}

	@Override
	public void setContentView(View cv) {
		super.setContentView(cv);
		// Without a parent the content is only set and nothing is shown; with one, the stored
		// gravity and position are used.
		if (decor != null)
			super.showAtLocation(decor, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// The isShowing guard turns repeat calls into no-ops.
		if (isShowing())
			super.dismiss();
	}

	public void setMovePopupView(View change) {
		// The single null makes a one-element array in which nothing matches, so no listener is
		// registered.
		setMovePopupView(change, (Object) null);
	}

	public <T> void setMovePopupView(View change, T... listener) {

		// If several arguments match, the last one is kept.
		for (int i = 0; i < listener.length; i++)
			if (listener[i] instanceof JvPopup.OnPopupMovedListener)
				moveListener = (JvPopup.OnPopupMovedListener) listener[i];
		GestureDetector detector = new GestureDetector(change.getContext(), new FWTouchListener(change, listener));
		change.setOnTouchListener(new MoveTouchListener(detector));
	}


	private class FWTouchListener implements GestureDetector.OnGestureListener {

		public FWTouchListener() {
		}

		public <T> FWTouchListener(View v, T... listeners) {
			view = v;
			for (int i = 0; i < listeners.length; i++) {
				T listener = listeners[i];

				if (listener instanceof View.OnClickListener)
					oc = (View.OnClickListener) listener;
				if (listener instanceof View.OnLongClickListener)
					ol = (View.OnLongClickListener) listener;
			}
		}

		public <T> void setOnListener(T listener) {
			if (listener instanceof View.OnClickListener)
				oc = (View.OnClickListener) listener;
			if (listener instanceof View.OnLongClickListener)
				ol = (View.OnLongClickListener) listener;
		}

		View.OnClickListener oc;
		View.OnLongClickListener ol;
		View view;

		@Override
		public boolean onDown(MotionEvent p1) {
			// Raw screen coordinates are used because the popup moves under the finger, which
			// would shift view-relative coordinates.
			lastX = (int) p1.getRawX();
			lastY = (int) p1.getRawY();
			paramX = x;
			paramY = y;
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent p1) {
			if (oc != null)
				oc.onClick(view);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent p1, MotionEvent p2, float p3, float p4) {
			int dx = (int) p2.getRawX() - lastX, dy = (int) p2.getRawY() - lastY;
			// Example: down at raw (100,200) with the popup at (10,20), then a scroll to
			// (130,190), gives dx=30, dy=-10 and a new position of (40,10).
			int nx = dx + paramX, ny = dy + paramY;
			setPosition(nx, ny);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent p1) {
			if (ol != null)
				ol.onLongClick(view);
		}

		@Override
		public boolean onFling(MotionEvent p1, MotionEvent p2, float p3, float p4) {
			// Flings are not handled, so a quick swipe moves the popup only through its scroll
			// events.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent p1) {
		}
		int lastX, lastY;

		int paramX, paramY;

	}

	class MoveTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View p1, MotionEvent p2) {
			return detector.onTouchEvent(p2);
		}

		MoveTouchListener(GestureDetector detector) {
			this.detector = detector;
		}

		GestureDetector detector;
	}

}
