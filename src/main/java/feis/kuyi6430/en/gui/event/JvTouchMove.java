/*
 * Turns touch sequences into a drag position that carries over between gestures. Down records
 * where the finger landed and saves the current position. Each move adds the finger's offset from
 * that landing point, and the result goes to OnTouchMoveListener. Events come from the listeners
 * attached by setRawMoveView or setMoveView, or from direct calls; actions other than down, move
 * and up are ignored.
 */
package feis.kuyi6430.en.gui.event;

import android.view.MotionEvent;
import android.view.View;

public class JvTouchMove {
	/**
	 * x and y hold the accumulated position, dx and dy the current landing point, px and py the
	 * position at touch down, and cx and cy the latest offset.
	 */
	private float x = 0,y = 0,dx = 0,dy = 0,px = 0,py = 0,cx = 0,cy = 0;
	
	class RawTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			setRawMotionEvent(event);
			return true;
		}
		
		
	}
	
	class MoveTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			setMotionEvent(event);
			return true;
		}
		
		
	}
	
	
	
	public static interface OnTouchMoveListener {
		public void onTouchMove(int ms,float x,float y);
			
	}

	
	private OnTouchMoveListener touchMoveListener;
	
	
	
	public JvTouchMove() {
		
	}
	public JvTouchMove(OnTouchMoveListener l) {
		touchMoveListener = l;
	}
	public void setOnTouchMoveListener(OnTouchMoveListener l) {
		touchMoveListener = l;
	}
	
	/**
	 * Screen coordinates stay steady even when the touched view itself is moved in response.
	 */
	public void setRawMoveView(View v) {
		v.setOnTouchListener(new RawTouchListener());
	}
	
	public void setRawMotionEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setActionDown(e.getRawX(),e.getRawY());
			break;
			case MotionEvent.ACTION_MOVE:
				setActionMove(e.getRawX(),e.getRawY());
			break;
			case MotionEvent.ACTION_UP:
				setActionUp(e.getRawX(),e.getRawY());
			break;
		}
	}
	
	public void setMoveView(View v) {
		v.setOnTouchListener(new MoveTouchListener());
	}
	
	public void setMotionEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setActionDown(e.getX(),e.getY());
			break;
			case MotionEvent.ACTION_MOVE:
				setActionMove(e.getX(),e.getY());
			break;
			case MotionEvent.ACTION_UP:
				setActionUp(e.getX(),e.getY());
			break;
		}
	}
	
	public void setActionDown(float a,float b) {
		dx = a;
		dy = b;
		px = x;
		py = y;
		if (touchMoveListener != null) {
			touchMoveListener.onTouchMove(MotionEvent.ACTION_DOWN,dx,dy);
		}
	}
	
	/**
	 * A drag from (100,100) to (130,150) gives (30,50). A later drag from (10,10) to (20,10) gives
	 * (40,50), because it starts from the saved position.
	 */
	public void setActionMove(float a,float b) {
		cx = a - dx;
		cy = b - dy;
		x = cx + px;
		y = cy + py;
		if (touchMoveListener != null) {
			touchMoveListener.onTouchMove(MotionEvent.ACTION_MOVE,x,y);
		}
	}
	
	public void setActionUp(float a,float b) {
		if (touchMoveListener != null) {
			touchMoveListener.onTouchMove(MotionEvent.ACTION_UP,a,b);
		}
	}
	
	
}
