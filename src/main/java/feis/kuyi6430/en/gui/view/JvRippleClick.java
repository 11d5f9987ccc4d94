/*
 * Draws a press ripple on a view by redrawing its background bitmap on every animation frame. The
 * touch listener reads the view size and press point; a press animates a circle from radius 0 to
 * the view's diagonal, and a release animates it back down to 0. upDown records whether the
 * release came before or after the press animation finished, and isEnd blocks a new press until
 * the cycle ends. The code treats animator status 0 as the end of an animation. The listener
 * returns false, so the view's own touch and click handling still run.
 */
package feis.kuyi6430.en.gui.view;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import feis.kuyi6430.en.gui.draw.JvDraw;

public class JvRippleClick {
	public int upColor;
	public int downColor;
	public int bgColor;
	/**
	 * Used until the first touch event reads the real size, so canDown() before any touch draws on
	 * a 1000x1000 bitmap.
	 */
	private int width = 1000;
	private int height = 1000;
	private float roundX = 0;
	private float roundY = 0;
	private float x = 0;
	private float y = 0;
	/**
	 * -1 idle, 1 press animation running, 2 press finished and waiting for release, 3 released
	 * while the press was still animating.
	 */
	private int upDown = -1;
	private long downMs = 300;//按下动画持续时间
	private long upMs = 200;//抬起动画持续时间
	private boolean isUpDisable = false;//抬起无动画
	private View view;
	private boolean isTouch = false;

	/**
	 * False from the start of a press until the cycle ends; while false, new presses are ignored.
	 */
	boolean isEnd = true;

	public JvRippleClick(View view) {
		this.view = view;
		this.view.setClickable(true);
		this.view.setOnTouchListener(new TouchListener());
	}

	public JvRippleClick setColor(int bg,int down,int up){
		downColor = down;
		upColor = up;
		bgColor = bg;
		return this;
	}
	public JvRippleClick setRounds(int x,int y){
		roundX = x;
		roundY = y;
		return this;
	}
	/**
	 * 设置动画持续时间
	 * @param down 按下
	 * @param up 抬起
	 */
	public JvRippleClick setTime(long down, int up){
		downMs = down;
		upMs = up;
		return this;
	}
	public JvRippleClick setUpDisable(boolean is){
		isUpDisable = is;
		return this;
	}

	/**
	 * Starts the ripple from the top-left corner (0,0), without checking isEnd.
	 */
	public void canDown(){
		onDown(0,0);
	}
	public void canUp(){
		onUp(0,0);
	}
	public boolean isTouch(){
		return isTouch;
	}
	private void onDown(float x,float y){
		isEnd = false;
		upDown = 1;
		// The end radius is the diagonal, for example 500 for a 300x400 view, so the circle covers
		// the view from any start point.
		JvAnimator.creator(new DownDataListener(x,y),downMs,0,(float)Math.hypot(width,height))
			.setOnStatusListener(new DownStatusListener(x,y));

	}
	private void onUp(float x,float y){
		// A release after the press finished plays the shrink at three times upMs; a release
		// during the press is marked 3 and handled when the press ends.
		if(upDown == 2){
			if(!isUpDisable){
				upAnimator(x,y,upMs * 3);
			}
			upDown = -1;
		}else{
			upDown = 3;
		}
	}
	private void upAnimator(float x,float y,long time){
		JvAnimator.creator(new UpDataListener(x,y),time,(float)Math.hypot(width,height),0)
			.setOnStatusListener(new UpStatusListener());
	}
	private void drawDownBackground(float x,float y,float radius){
		JvDraw draw = new JvDraw();
		draw.loadBitmap(width,height);
		draw.setAntiAlias(true);
		draw.setColor(bgColor);
		draw.drawRoundRect(0,0,width,height,roundX,roundY);
		draw.setColor(downColor);
		// SRC_IN keeps the circle only where the rounded rectangle was already drawn, so the
		// ripple stays inside the corners.
		if(roundX > 0 || roundY > 0){//圆角
			draw.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
		draw.drawCircle(x,y,radius);
		view.setBackgroundDrawable(new BitmapDrawable(draw.getBitmap()));
	}
	private void drawUpBackground(float x,float y,float radius){
		JvDraw draw = new JvDraw();
		draw.loadBitmap(width,height);
		draw.setAntiAlias(true);
		draw.setColor(bgColor);
		draw.drawRoundRect(0,0,width,height,roundX,roundY);
		draw.setColor(upColor);
		if(roundX > 0 || roundY > 0){//圆角
			draw.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
		draw.drawCircle(x,y,radius);
		view.setBackgroundDrawable(new BitmapDrawable(draw.getBitmap()));

	}

	class TouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Read on every event, so the bitmap follows the view's current size.
			width = view.getWidth();
			height = view.getHeight();
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					isTouch = true;
					if(isEnd){
						onDown(x,y);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// The release reuses the press point stored in x and y, not the point where
					// the finger lifted.
					if(!isEnd){
						onUp(x,y);
					}
					break;
			}
			return false;
		}

	}
	class DownDataListener implements JvAnimator.OnFloatDataListener{
		float x,y;
		DownDataListener(float x,float y){
			this.x = x;
			this.y = y;
		}
		@Override
		public void onData(float data){
			drawDownBackground(x,y,data);
		}
	}
	class UpDataListener implements JvAnimator.OnFloatDataListener{
		float x,y;
		UpDataListener(float x,float y){
			this.x = x;
			this.y = y;
		}
		@Override
		public void onData(float data){
			drawUpBackground(x,y,data);
		}
	}
	class DownStatusListener implements JvAnimator.OnStatusListener{
		float x,y;
		DownStatusListener(float x,float y){
			this.x = x;
			this.y = y;
		}
		@Override
		public void onStatus(JvAnimator jvAnimator,int status){
			// With isUpDisable no shrink is started and UpStatusListener never fires, so the cycle
			// has to end here.
			if(status == 0){
				if(upDown == 3){
					if(!isUpDisable){
						upAnimator(x,y,upMs);
					}
					upDown = -1;
				}else{
					upDown = 2;
				}
				onDownEnd();
				if(isUpDisable){
					isEnd = true;
					isTouch = false;
				}
			}
		}
	}
	class UpStatusListener implements JvAnimator.OnStatusListener{

		@Override
		public void onStatus(JvAnimator jvAnimator,int status){
			if(status == 0){
				// When the up animation is disabled, isEnd and isTouch were already reset when the
				// press ended.
				onUpEnd();
				if(isUpDisable == false){
					isEnd = true;
					isTouch = false;
				}
			}
		}
	}
	/**
	 * Empty hooks that a subclass can override; onDownEnd runs when the press animation ends,
	 * onUpEnd when the release animation ends.
	 */
	public void onDownEnd(){

	}
	public void onUpEnd(){

	}
}
