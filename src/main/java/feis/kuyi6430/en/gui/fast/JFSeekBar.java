/*
 * Wraps Android's SeekBar in chainable setters, so a slider can be created, attached to a parent,
 * sized, styled and wired to listeners in one expression. The layout setters share the margin,
 * size and gravity fields, and each one funnels into params. params rebuilds a LayoutParams object
 * that matches the type of the parent recorded by the ViewGroup constructor or by la. Setting that
 * parent before any layout setter decides which LayoutParams subclass is built. The posted setters
 * queue small runnables on the view, so max or progress is applied later on the UI thread.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import feis.kuyi6430.en.gui.draw.JvImage;

public class JFSeekBar extends SeekBar{
	/**
	 * Margins in pixels, kept so that each single-edge setter can rebuild the full layout params
	 * without losing the other edges.
	 */
	int marginLeft=0,marginTop=0,marginRight=0,marginBottom=0;
	/**
	 * -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so an unsized bar fills its parent in both
	 * directions once params runs.
	 */
	int width=-1;
	int height=-1;
	/**
	 * -1 means no gravity was chosen, and params then leaves the LayoutParams default alone.
	 */
	int gravity=-1;
	/**
	 * Parent container whose class selects the LayoutParams type. It stays null with the Context
	 * constructor, which makes params build LinearLayout params.
	 */
	private ViewGroup layout;
	public JFSeekBar(Context context) {
		super(context);
	}
	/**
	 * Adds itself to vg at once, so callers need no separate addView, and vg later decides the
	 * LayoutParams type.
	 */
	public JFSeekBar(ViewGroup vg){
		super(vg.getContext());
		layout=vg;
		layout.addView(this);
	}
	public JFSeekBar max(int value){
		this.setMax(value);
		return this;
	}
	public JFSeekBar prog(int value){
		this.setProgress(value);
		return this;
	}
	/**
	 * Queues max(value) on the view's message queue, so it runs later on the UI thread and not
	 * now. It runs in posting order relative to postProg.
	 */
	public JFSeekBar postMax(int value){
		super.post(new MaxRunnable(value));
		return this;
	}
	public JFSeekBar postProg(int value){
		super.post(new ProgressRunnable(value));
		return this;
	}
	/**
	 * Multiplies the progress drawable's pixels by color, so light parts take on the new hue while
	 * dark parts stay dark. The thumb is not part of this drawable.
	 */
	public JFSeekBar color(int color){
		super.getProgressDrawable().setColorFilter(color,android.graphics.PorterDuff.Mode.MULTIPLY);
		return this;
	}
	/**
	 * Applies obj by its runtime type: a Drawable directly, an Integer as a color, a Bitmap
	 * wrapped in a BitmapDrawable, and a JvImage by its bitmap first, else its drawable. Null or
	 * any other type leaves the background unchanged. Exceptions are printed and swallowed, so the
	 * chain continues.
	 */
	public <T extends Object>JFSeekBar bg(T obj){
		try{
			if(obj instanceof Drawable)
			{
				super.setBackgroundDrawable((Drawable)obj);
			}
			if(obj instanceof Integer)
			{
				super.setBackgroundColor((Integer)obj);
			}
			if(obj instanceof Bitmap)
			{
				super.setBackgroundDrawable(new BitmapDrawable((Bitmap)obj));
			}
			if(obj instanceof JvImage)
			{
				JvImage j=(JvImage)obj;
				if(j.bitmap!=null)
					super.setBackgroundDrawable(new BitmapDrawable(j.bitmap));
				else if(j.drawable!=null)
					super.setBackgroundDrawable(j.drawable);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return this;
	}
	public JFSeekBar bg_r(int id){
		this.setBackgroundResource(id);
		return this;
	}
	public JFSeekBar layoutMargins(int left,int top,int right,int bottom){
		this.marginLeft=left;
		this.marginTop=top;
		this.marginRight=right;
		this.marginBottom=bottom;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFSeekBar left(int value){
		this.marginLeft=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFSeekBar top(int value){
		this.marginTop=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFSeekBar right(int value){
		this.marginRight=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFSeekBar bottom(int value){
		this.marginBottom=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	/**
	 * Each single-value setter like this updates one field, then re-applies every stored field
	 * through params. For example, left(10) then w(200) gives width 200 with the left margin still
	 * 10.
	 */
	public JFSeekBar w(int value){
		this.width=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFSeekBar h(int value){
		this.height=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFSeekBar wh(int width,int height){
		this.width=width;
		this.height=height;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFSeekBar g(String name){
		this.gravity=JFView.getGravity(name);
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	/**
	 * Builds a new LayoutParams on every call, so anything set earlier through
	 * params(LayoutParams), such as RelativeLayout rules, is discarded.
	 */
	public JFSeekBar params(int left,int top,int right,int bottom,int width,int height,int gravity){
		this.marginLeft=left;
		this.marginTop=top;
		this.marginRight=right;
		this.marginBottom=bottom;
		this.width=width;
		this.height=height;
		this.gravity=gravity;
		// the gravity argument is stored and then applied
		if(layout instanceof LinearLayout||layout==null)
		{
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(this.width,this.height);
			layoutParams.setMargins(this.marginLeft,this.marginTop,this.marginRight,this.marginBottom);
			if(this.gravity!=-1)
				layoutParams.gravity = this.gravity;
			this.setLayoutParams(layoutParams);
		}else if(layout instanceof RelativeLayout){
			// RelativeLayout.LayoutParams has no gravity field, so only size and margins carry
			// over in this branch.
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.width,this.height);
			layoutParams.setMargins(this.marginLeft,this.marginTop,this.marginRight,this.marginBottom);
			this.setLayoutParams(layoutParams);
		}else if(layout instanceof FrameLayout){
			FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(this.width,this.height);
			layoutParams.setMargins(this.marginLeft,this.marginTop,this.marginRight,this.marginBottom);
			if(this.gravity!=-1)
				layoutParams.gravity=this.gravity;
			this.setLayoutParams(layoutParams);
		}else{
			// Plain ViewGroup params carry no margins, so the stored margins have no effect under
			// an unrecognised container.
			ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(this.width,this.height);
			this.setLayoutParams(layoutParams);
		}
		return this;
	}
	/**
	 * Below API 21 the call does nothing. tran is an extra Z translation added on top of
	 * elevation.
	 */
	public JFSeekBar elevation(int elevation,int tran){
		if (android.os.Build.VERSION.SDK_INT>=21){
			setElevation(elevation);
			setTranslationZ(tran);
		}
		return this;
	}
	/**
	 * lp is applied as given, but it is replaced the next time any margin, size or gravity setter
	 * calls params.
	 */
	public JFSeekBar params(ViewGroup.LayoutParams lp){
		this.setLayoutParams(lp);
		return this;
	}
	/**
	 * Records vg for params and adds this view to it. addView throws if the view already has a
	 * parent, so detach it from any earlier one first.
	 */
	public JFSeekBar la(ViewGroup vg){
		layout=vg;
		vg.addView(this);
		return this;
	}
	public JFSeekBar hide(boolean value){
		// 4 and 0 are View.INVISIBLE and View.VISIBLE, so true hides the bar but keeps its space.
		this.setVisibility(value?4:0);
		return this;
	}
	public JFSeekBar gone(){
		// 8 is View.GONE: the bar is hidden and takes no layout space.
		this.setVisibility(8);
		return this;
	}
	/**
	 * Each check runs on its own, so one object implementing several listener interfaces is
	 * registered for all of them. OnProgressListener is checked last, so its adapter replaces a
	 * seek bar listener that the same object set just above. Null matches nothing.
	 */
	public <T extends Object>JFSeekBar on(T obj){
		if(obj instanceof  android.view.View.OnClickListener)
		{
			this.setOnClickListener((OnClickListener)obj);
		}
		if(obj instanceof android.view.View.OnTouchListener)
		{
			this.setOnTouchListener((OnTouchListener)obj);
		}
		if(obj instanceof android.view.View.OnLongClickListener)
		{
			this.setOnLongClickListener((android.view.View.OnLongClickListener)obj);
		}
		if(obj instanceof android.widget.SeekBar.OnSeekBarChangeListener)
		{
			this.setOnSeekBarChangeListener((OnSeekBarChangeListener)obj);
		}
		if(obj instanceof OnProgressListener)
		{
			this.setOnSeekBarChangeListener(new ProgressListenerAdapter(obj));
		}
		return this;
	}
	/**
	 * Single callback for all slider events. Progress -1 marks the start of a touch and -2 its
	 * end, as sent by ProgressListenerAdapter.
	 */
	public static interface OnProgressListener{
		public void onProgress(int progress,boolean fromUser);
	}
	/**
	 * Forwards SeekBar callbacks to one OnProgressListener. The listener is stored as Object and
	 * cast on every call, so it must be an OnProgressListener or the cast throws
	 * ClassCastException.
	 */
	class ProgressListenerAdapter implements OnSeekBarChangeListener{
		private final Object listener;
		public void onStartTrackingTouch(SeekBar p1){
			((JFSeekBar.OnProgressListener)listener).onProgress(-1, true);
		}
		public void onStopTrackingTouch(SeekBar p1){
			((JFSeekBar.OnProgressListener)listener).onProgress(-2, true);
		}
		public void onProgressChanged(SeekBar p1,int p2,boolean p3){
			((JFSeekBar.OnProgressListener)listener).onProgress(p2, p3);
		}
		ProgressListenerAdapter(Object listener){
			this.listener=listener;
		}
	}
	public interface OnDetachedListener{
		public void onDetached();
	}
	private OnDetachedListener detachedListener;
	public void setOnDetachedListener(OnDetachedListener listener){
		detachedListener=listener;
	}
	@Override
	protected void onDetachedFromWindow(){
		// The listener runs before super, so it sees the view before the framework's detach work.
		if(detachedListener!=null){
			detachedListener.onDetached();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Captures value when posted and applies it through max when the queue reaches it.
	 */
	class MaxRunnable implements Runnable{
		private final int value;
		public void run(){
			max(value);
		}

		MaxRunnable(int value){
			this.value = value;
		}
	}
	class ProgressRunnable implements Runnable{
		private final int value;
		public void run(){
			prog(value);
		}

		ProgressRunnable(int value){
			this.value = value;
		}
	}
}
