/*
 * Vertical LinearLayout with chainable setters for orientation, background, margins, size,
 * gravity, elevation and listeners. The ViewGroup constructor adds the layout to its parent and
 * keeps that parent, so params(l,t,r,b,w,h,g) can build layout params of the class the parent
 * uses. Each margin or size setter stores one value and rebuilds the params from all stored
 * values. getLayoutParams never returns null. A listener can be told when the layout leaves its
 * window.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import feis.kuyi6430.en.gui.draw.JvImage;

public class JFLinearLayout extends LinearLayout
{
	/**
	 * Stored margins, reused by every rebuild of the params.
	 */
	int l=0,t=0,r=0,b=0;
	/**
	 * -1 equals MATCH_PARENT, so an unsized layout fills its parent.
	 */
	int w=-1,h=-1;

	private ViewGroup layout;
	/**
	 * Layout gravity in the parent; -1 means none set.
	 */
	int g=-1;
	
	public JFLinearLayout(Context ctx)
	{
		super(ctx);
		// 1 is LinearLayout.VERTICAL, so children stack top to bottom until o is called.
		o(1);
	}
	public JFLinearLayout(ViewGroup layout)
	{
		super(layout.getContext());
		o(1);
		this.layout=layout;
		// Adding here lets params later build params for this parent's type; layout must be
		// non-null.
		this.layout.addView(this);
	}
	/*********************
	 
	linearLayout基础方法 
	 
	**********************/
	public JFLinearLayout o(int orientation){
		setOrientation(orientation);
		return this;
	}
	/*********************
	 
	背景方法 
	 
	**********************/
	public <T> JFLinearLayout bg(T bg){
		try{
			// An Integer is applied as a color, not a resource id. Null or an unknown type changes
			// nothing.
			if(bg instanceof Drawable)
				setBackgroundDrawable((Drawable)bg);
			if(bg instanceof Integer)
				setBackgroundColor((Integer)bg);
			if(bg instanceof Bitmap)
				setBackgroundDrawable(new BitmapDrawable((Bitmap)bg));
			if(bg instanceof JvImage) {
				JvImage jvimg = (JvImage) bg;
				// A JvImage with both a bitmap and a drawable uses the bitmap.
				if(jvimg.bitmap != null)
						setBackgroundDrawable(new BitmapDrawable(jvimg.bitmap));
					else if(jvimg.drawable != null)
						setBackgroundDrawable(jvimg.drawable);
			}
		}catch(Exception e){
			// Exceptions are printed and swallowed, so this is still returned.
			e.printStackTrace();
		}
		return this;
	}
	public JFLinearLayout bg_r(int id){setBackgroundResource(id);return this;}
	/*********************
	 
	Margin方法 
	 
	**********************/
	public JFLinearLayout layoutMargins(int l,int t,int r,int b){
		this.l=l;this.t=t;this.r=r;this.b=b;
		params(l,t,r,b,w,h,g);
		return this;
	}
	/**
	 * For example w(200) then right(10) gives width 200, height MATCH_PARENT and a right margin of
	 * 10.
	 */
	public JFLinearLayout left(int l){this.l=l; params(l,t,r,b,w,h,g);return this;}
	public JFLinearLayout top(int t){this.t=t; params(l,t,r,b,w,h,g);return this;}
	public JFLinearLayout right(int r){this.r=r; params(l,t,r,b,w,h,g);return this;}
	public JFLinearLayout bottom(int b){this.b=b; params(l,t,r,b,w,h,g);
	return this;}
	/*********************
	 
	大小 
	 
	**********************/
	public JFLinearLayout w(int w){this.w=w; params(l,t,r,b,w,h,g); return this;}
	public JFLinearLayout h(int h){this.h=h;  params(l,t,r,b,w,h,g); return this;}
	public JFLinearLayout wh(int w,int h){this.w=w;this.h=h;  params(l,t,r,b,w,h,g); return this;}
	public JFLinearLayout g(String str){this.g=JFView.getGravity(str);  params(l,t,r,b,w,h,g); return this;}
	public JFLinearLayout params(int l,int t,int r,int b,int w,int h,int g)
	{
		this.l=l;this.t=t;this.r=r;this.b=b;this.w=w;this.h=h;this.g=g;
		// A null or LinearLayout parent gets LinearLayout params. A RelativeLayout parent gets
		// margins without gravity, and other parents get size only.
		if(layout!=null&&!(layout instanceof LinearLayout))
		{
			if(layout instanceof RelativeLayout)
			{
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(this.w,this.h);
				params.setMargins(this.l,this.t,this.r,this.b);
				setLayoutParams(params);
			}
			else if(layout instanceof FrameLayout)
			{
				FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(this.w,this.h);
				params.setMargins(this.l,this.t,this.r,this.b);
				if(this.g!=-1)params.gravity=this.g;
				setLayoutParams(params);
			}
			else setLayoutParams(new ViewGroup.LayoutParams(w,h));
		}
		else
		{
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(this.w,this.h);
			params.setMargins(this.l,this.t,this.r,this.b);
			if(this.g!=-1)params.gravity=this.g;
			setLayoutParams(params);
		}
		return this;
	}
	/*********************
	 
	elevation 
	 
	**********************/
	public JFLinearLayout elevation(int elevation,int translationZ){
		if(Build.VERSION.SDK_INT>20){
			setElevation(elevation);
			setTranslationZ(translationZ);
			// Besides raising the layout, it also moves it 2 pixels right and 2 down; below API 21
			// nothing changes.
			setTranslationY(2);
			setTranslationX(2);
		}
		return this;
	}
	/*********************
	 
	gravity 
	 
	**********************/
	public JFLinearLayout gravity(String gravity){
		// Sets how this layout places its own children, unlike g, which sets this layout's gravity
		// inside its parent.
		setGravity(JFView.getGravity(gravity));
		return this;
	}
	/*********************
	 
	其他方法 
	 
	**********************/
	public JFLinearLayout params(ViewGroup.LayoutParams vgl){
		setLayoutParams(vgl);
		return this;
	}
	public JFLinearLayout la(ViewGroup viewGroup){
		viewGroup.addView(this);
		return this;
	}
	public JFLinearLayout hide(boolean ishide){
		// 4 is View.INVISIBLE, which keeps the space, and 0 is View.VISIBLE.
		setVisibility(ishide?4:0);
		return this;
	}
	public JFLinearLayout gone(){
		setVisibility(View.GONE);
		return this;
	}
	@SuppressWarnings("unchecked")
	public <T> JFLinearLayout on(T listener){
		// Each interface is checked on its own, so one object can become several listeners.
		if(listener instanceof View.OnClickListener)
			setOnClickListener((View.OnClickListener)listener);
		if(listener instanceof View.OnTouchListener)
			setOnTouchListener((View.OnTouchListener)listener);
		if(listener instanceof View.OnLongClickListener)
			setOnLongClickListener((View.OnLongClickListener)listener);
		return this;
	}
	public void clear(){removeAllViews();}

	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		// With no params set, a new MATCH_PARENT by MATCH_PARENT object is returned on every call
		// but never stored, so changes to it do not reach the view until it is passed to
		// setLayoutParams.
		if(super.getLayoutParams()==null)return new ViewGroup.LayoutParams(-1, -1);
		else return super.getLayoutParams();
	}

	private OnDetachedListener od;
	public void setOnDetachedListener(OnDetachedListener od){
		this.od=od;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The callback runs before the superclass detaches the layout.
		if(od!=null)od.onDetached();
		super.onDetachedFromWindow();
	}


	public static interface OnDetachedListener{
		void onDetached();
	}
}
