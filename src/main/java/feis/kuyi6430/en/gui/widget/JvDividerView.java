/*
 * Draws a rounded rectangle filled with a linear gradient of the stored colors, anchored at the
 * view's top-left corner and sized by dw and dh. Each setter stores its value, calls invalidate
 * and returns the view for chaining, so onDraw rebuilds the shader on every draw.
 */
package feis.kuyi6430.en.gui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.gui.draw.JsCanvas;

public class JvDividerView extends View{
	/**
	 * dw and dh are the divider size, where zero or less takes the view size on the first size
	 * change. xr and yr are the corner radii.
	 */
	private float w=0,h=0,dw=0,dh=0,xr=0,yr=0;
	private int[] colors = new int[]{0xff595959};
	private Paint paint;
	private int colorRotate = -1;
	public JvDividerView(ViewGroup p){
		super(p.getContext());
		p.addView(this);
		paint = new Paint();
	}
	public JvDividerView setColors(int...colors){
		this.colors = colors;
		invalidate();
		return this;
	}
	public JvDividerView setRotateColors(int rotate,int...colors){
		this.colorRotate = rotate;
		this.colors = colors;
		invalidate();
		return this;
	}
	public JvDividerView setColorsRotate(int rotate){
		this.colorRotate = rotate;
		invalidate();
		return this;
	}
	public JvDividerView setDividerRotate(int rotate){
		this.colorRotate = rotate;
		invalidate();
		return this;
	}
	public JvDividerView setDividerWidth(int w){
		this.dw = w;
		invalidate();
		return this;
	}
	public JvDividerView setDividerHeight(int h){
		this.dh = h;
		invalidate();
		return this;
	}
	public JvDividerView setDividerSize(int w,int h){
		this.dw = w;
		this.dh = h;
		invalidate();
		return this;
	}
	public JvDividerView setRounds(float xr,float yr){
		this.xr = xr;
		this.yr = yr;
		invalidate();
		return this;
	}
	public Paint getPaint(){
		return paint;
	}
	protected void onDraw(Canvas canvas){
		paint.setShader(JsCanvas.getLinearGradient(0, 0, dw, dh, colors, null, 1, colorRotate));
		canvas.drawRoundRect(0, 0, dw, dh, xr, yr, paint);
		super.onDraw(canvas);
	}
	//在视图大小改变时调用，首次调用也算
	protected void onSizeChanged(int w,int h,int aw,int ah){
		this.w = w;this.h = h;
		// Once filled, dw and dh stay positive, so a later resize keeps the first size: a view
		// sized 300x4 and then 400x4 still draws 300 wide.
		if(dw<=0){dw = w;}
		if(dh<=0){dh = h;}
		super.onSizeChanged(w,h,aw,ah);
	}
}
