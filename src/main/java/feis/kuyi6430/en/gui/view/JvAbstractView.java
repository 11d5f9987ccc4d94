/*
 * Base for custom views that add themselves to a parent on construction. They cache their size
 * from onSizeChanged and pass it to an abstract onDraw, and they route every touch to onTouch.
 */
package feis.kuyi6430.en.gui.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class JvAbstractView extends View
{
	protected float width=0,height=0;
	public JvAbstractView(ViewGroup parent){
		super(parent.getContext());
		parent.addView(this);
	}
	
	public boolean onTouch(MotionEvent e,int action,float x,float y){
		return true;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// The size is stored before onComputeSize runs, so that hook can read width and height.
		this.width=w;
		this.height=h;
		onComputeSize(w,h);
		super.onSizeChanged(w, h, ow, oh);
	}

	public void onComputeSize(int w,int h){}

	@Override
	protected void onDraw(Canvas c) {
		onDraw(c,this.width,this.height);
		super.onDraw(c);
	}

	/**
	 * Skips View's own dispatch, so listeners set with setOnTouchListener or setOnClickListener
	 * are not called. The default onTouch consumes every event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		return onTouch(e,e.getAction(),e.getX(),e.getY());
	}
	
	public void setBaseParams(int sx,int sy){
		// The params that the parent gave stay, so the parent can still read its own type.
		ViewGroup.LayoutParams params=getLayoutParams();
		params.width=sx;
		params.height=sy;
		super.setLayoutParams(params);
	}
	
	public abstract void onDraw(Canvas canva,float width,float height);
	
	public JvAbstractView(ViewGroup parent,int sx,int sy){
		super(parent.getContext());
		parent.addView(this);
		setBaseParams(sx,sy);
	}
	
	public void inAnimation(){}
	public void outAnimation(){}
	public void update(){
		super.invalidate();
	}
}
