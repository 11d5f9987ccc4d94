/*
 * Draws a horizontal slider made of a rounded slot, a filled bar from the slot's left end, and a
 * circular thumb at the fill's right edge. onSizeChanged lays out these shapes from the view size.
 * max and prog set values from code, while dispatchTouchEvent moves the fill to the finger and
 * derives the progress from it. They share param and brect, and progress changes go to the one
 * registered listener.
 */
package feis.kuyi6430.en.gui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class JvSeekBar extends View{
	private boolean isTouching = false;
	private Paint spaint,bpaint,cpaint;
	/**
	 * rect covers the whole view, srect is the slot and brect its filled part, whose right edge is
	 * also the thumb centre.
	 */
	private RectF rect,brect,srect;
	/**
	 * param.x holds the maximum and param.y the progress. radius.x is the thumb radius while
	 * touched and radius.y the resting one, which also insets the slot at both ends.
	 */
	private Point param;
	private PointF radius,touch;
	private OnJvSeekBarChangeListener listener;
	public JvSeekBar(Context c){
		super(c);
		spaint = new Paint();
		spaint.setAntiAlias(true);
		spaint.setColor(0xff808080);
		bpaint = new Paint();
		bpaint.setAntiAlias(true);
		bpaint.setColor(0xffff8080);
		cpaint = new Paint();
		cpaint.setAntiAlias(true);
		cpaint.setColor(0xff00d0ff);
		touch = new PointF();
		rect = new RectF(0,0,0,0);
		brect = new RectF(0,0,0,0);
		srect = new RectF(0,0,0,0);
		param = new Point(0,0);
		radius = new PointF(0,0);
		super.setClickable(true);
	}
	public JvSeekBar(ViewGroup c){
		this(c.getContext());
		c.addView(this);
	}
	public void barColor(int color){
		bpaint.setColor(color);
	}
	public void slotColor(int color){
		spaint.setColor(color);
	}
	public void holdColor(int color){
		cpaint.setColor(color);
	}
	public void max(int max){
		// A call made while a finger is down is dropped, not queued.
		if(!isTouching){
			param.x = max;
			brect.right = srect.width()/param.x*param.y+radius.y;
			invalidate();
		}
	}
	public void prog(int arg){
		if(!isTouching){
			param.y = arg;
			// A change made from code is reported with false as its last argument, while a touch
			// reports true.
			if(listener!=null){
				listener.onProgressChanged(this,param.y,false);
			}
			brect.right = srect.width()/param.x*param.y+radius.y;
			invalidate();
		}
	}
	protected void onMeasure(int w,int h){
		super.onMeasure(w,h);
	}
	protected void onSizeChanged(int w,int h,int aw,int ah){
		rect.right = w;
		rect.bottom = h;
		// Sizes come from fifths of the height: with h 50, the touched radius is 20 and the
		// resting one 15, and the slot runs from y 20 to 30, inset 15 at each end.
		radius.x = (rect.bottom/5)*2.f;
		radius.y = (rect.bottom/5)*1.5f;
		srect.left = radius.y;
		srect.top = (h/5)*2;
		srect.right = w-radius.y;
		srect.bottom = (h/5)*3;
		brect.left = radius.y;
		brect.top = (h/5)*2;
		// A resize keeps the filled part in step with the stored progress.
		brect.right = param.x!=0?srect.width()/param.x*param.y+radius.y:radius.y;
		brect.bottom = (h/5)*3;
		super.onSizeChanged(w,h,aw,ah);
	}
	protected void onDraw(Canvas c){
		c.drawRoundRect(srect,srect.height()/2,srect.height()/2,spaint);
		c.drawRoundRect(brect,srect.height()/2,srect.height()/2,bpaint);
		c.drawCircle(brect.right,(rect.bottom/5)*2.5f,isTouching?radius.x:radius.y,cpaint);
		super.onDraw(c);
	}
	public boolean dispatchTouchEvent(MotionEvent event) {
		touch.x = event.getX();
		touch.y = event.getY();
		// Only DOWN, UP and CANCEL change the touch state. MOVE falls through to the position update
		// below.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				isTouching = true;
				if(listener!=null){
					listener.onStartTouch(this);
				}
			break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouching = false;
				if(listener!=null){
					listener.onStopTouch(this);
				}
			break;
		}
		// Any action inside the slot's horizontal span, DOWN and UP included, moves the fill to
		// the finger. Outside that span the progress stays as it was.
		if(touch.x<=srect.right&&touch.x>=srect.left){
			brect.right = touch.x;
			// Progress is scaled back from the fill width: with a slot 200 wide, max 100 and a
			// finger at 65 with inset 15, the width is 50 and the progress 25, truncated toward
			// zero.
			param.y=(int)(param.x/srect.width()*brect.width());
			if(listener!=null){
				listener.onProgressChanged(this,param.y,true);
			}
		}
		invalidate();
		return super.dispatchTouchEvent(event);
    }
	public <T> void bg(T value){
		if(value instanceof Drawable){
			this.setBackgroundDrawable((Drawable)value);
		}
		if(value instanceof Integer){
			this.setBackgroundColor((Integer)value);
		}
		if(value instanceof Bitmap){
			this.setBackgroundDrawable(new BitmapDrawable((Bitmap)value));
		}
	}
	public void bg_r(int resId){
		this.setBackgroundResource(resId);
	}
	public void params(ViewGroup.LayoutParams p){
		this.setLayoutParams(p);
	}
	public void la(ViewGroup vg){
		vg.addView(this);
	}
	public void hide(boolean arg){
		this.setVisibility(arg?INVISIBLE:VISIBLE);
	}
	public void gone(){
		this.setVisibility(GONE);
	}
	/**
	 * A value that implements several listener types is registered for each of them, and a new
	 * seek-bar listener replaces the earlier one.
	 */
	public <T> void on(T value){
		if(value instanceof OnClickListener){
			this.setOnClickListener((OnClickListener)value);
		}
		if(value instanceof OnTouchListener){
			this.setOnTouchListener((OnTouchListener)value);
		}
		if(value instanceof OnLongClickListener){
			this.setOnLongClickListener((OnLongClickListener)value);
		}
		if(value instanceof OnJvSeekBarChangeListener){
			this.listener = (OnJvSeekBarChangeListener)value;
		}
	}
	public static interface OnJvSeekBarChangeListener{
		void onProgressChanged(JvSeekBar bar,int prog,boolean f);
		void onStartTouch(JvSeekBar bar);
		void onStopTouch(JvSeekBar bar);
	}
}
