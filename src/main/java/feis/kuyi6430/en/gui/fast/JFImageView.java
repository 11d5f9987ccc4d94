/*
 * Image view with chainable setters that set the image, the background, margins, size, gravity,
 * elevation and listeners. The ViewGroup constructor adds the view to its parent and keeps it, so
 * params(l,t,r,b,w,h,g) can build layout params of the class that parent uses. Margin and size
 * setters update stored fields and then rebuild the params from all of them. Images can be set at
 * once or through Runnables posted to the view's queue, which apply the value later with image(T).
 * A listener can be told when the view is detached.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import feis.kuyi6430.en.gui.draw.JvImage;

public class JFImageView extends ImageView
{
	/**
	 * Margins of the four sides, kept so a single-side setter rebuilds params with the others
	 * unchanged.
	 */
	int l=0,t=0,r=0,b=0;
	/**
	 * -1 is MATCH_PARENT, the size used until w, h or wh is called.
	 */
	int w=-1,h=-1;

	private ViewGroup layout;
	/**
	 * Layout gravity; -1 means none. Only g(String) assigns it, since params does not store its
	 * gravity argument.
	 */
	int g=-1;
	
	public JFImageView(Context ctx)
	{
		super(ctx);
	}
	public JFImageView(ViewGroup layout)
	{
		super(layout.getContext());
		this.layout=layout;
		// Adding the view here lets params later match the parent's type.
		this.layout.addView(this);
	}
	/*********************
	 
	背景方法 
	 
	**********************/
	public <T> JFImageView bg(T bg){
		try{
			// An Integer is a color here, not a resource id. Null or an unknown type leaves the
			// background as it was.
			if(bg instanceof Drawable)
				setBackgroundDrawable((Drawable)bg);
			if(bg instanceof Integer)
				setBackgroundColor((Integer)bg);
			if(bg instanceof Bitmap)
				setBackgroundDrawable(new BitmapDrawable((Bitmap)bg));
			if(bg instanceof JvImage) {
				JvImage jvimg = (JvImage) bg;
				if(jvimg.bitmap != null)
						setBackgroundDrawable(new BitmapDrawable(jvimg.bitmap));
					else if(jvimg.drawable != null)
						setBackgroundDrawable(jvimg.drawable);
			}
		}catch(Exception e){
			// Errors are printed and swallowed so the chain is not broken.
			e.printStackTrace();
		}
		return this;
	}
	public JFImageView bg_r(int id){setBackgroundResource(id);return this;}
	/**
	 * Unlike image, an Integer is taken as a color and shown through a ColorDrawable; for example
	 * 0xFFFF0000 fills the image with opaque red. Other types are ignored.
	 */
	public <T> JFImageView imageBg(T bg){
		if(bg instanceof Drawable)
			setImageDrawable((Drawable)bg);
		if(bg instanceof Integer)
			setImageDrawable(new ColorDrawable((Integer)bg));
		if(bg instanceof Bitmap)
			setImageBitmap((Bitmap)bg);
		return this;
	}
	public <T> JFImageView imageBg_r(int id){setImageResource(id);return this;}
	/*********************
	 
	Margin方法 
	 
	**********************/
	public JFImageView layoutMargins(int l,int t,int r,int b){
		this.l=l;this.t=t;this.r=r;this.b=b;
		params(l,t,r,b,w,h,g);
		return this;
	}
	/**
	 * For example wh(80,80) then top(4) gives an 80 by 80 view with a top margin of 4.
	 */
	public JFImageView left(int l){this.l=l; params(l,t,r,b,w,h,g);return this;}
	public JFImageView top(int t){this.t=t; params(l,t,r,b,w,h,g);return this;}
	public JFImageView right(int r){this.r=r; params(l,t,r,b,w,h,g);return this;}
	public JFImageView bottom(int b){this.b=b; params(l,t,r,b,w,h,g);
	return this;}
	/*********************
	 
	大小 
	 
	**********************/
	public JFImageView w(int w){this.w=w; params(l,t,r,b,w,h,g); return this;}
	public JFImageView h(int h){this.h=h;  params(l,t,r,b,w,h,g); return this;}
	public JFImageView wh(int w,int h){this.w=w;this.h=h;  params(l,t,r,b,w,h,g); return this;}
	public JFImageView g(String str){this.g=JFView.getGravity(str);  params(l,t,r,b,w,h,g); return this;}
	public JFImageView params(int l,int t,int r,int b,int w,int h,int g)
	{
		// The gravity argument is not stored, and the branches read this.g, so gravity always
		// comes from the last g(String) call.
		this.l=l;this.t=t;this.r=r;this.b=b;this.w=w;this.h=h;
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
	public JFImageView elevation(int elevation,int translationZ){
		// Below API 21 nothing is changed.
		if(Build.VERSION.SDK_INT>20){
			setElevation(elevation);
			setTranslationZ(translationZ);
			// Besides raising the view, it also moves it 2 pixels right and 2 down.
			setTranslationY(2);
			setTranslationX(2);
		}
		return this;
	}
	/*********************
	 
	其他方法 
	 
	**********************/
	public JFImageView params(ViewGroup.LayoutParams vgl){
		setLayoutParams(vgl);
		return this;
	}
	public JFImageView la(ViewGroup viewGroup){
		viewGroup.addView(this);
		return this;
	}
	public JFImageView hide(boolean ishide){
		// 4 is View.INVISIBLE, which keeps the space, and 0 is View.VISIBLE.
		setVisibility(ishide?4:0);
		return this;
	}
	public JFImageView gone(){
		setVisibility(View.GONE);
		return this;
	}
	@SuppressWarnings("unchecked")
	public <T> JFImageView on(T listener){
		if(listener instanceof View.OnClickListener)
			setOnClickListener((View.OnClickListener)listener);
		if(listener instanceof View.OnTouchListener)
			setOnTouchListener((View.OnTouchListener)listener);
		if(listener instanceof View.OnLongClickListener)
			setOnLongClickListener((View.OnLongClickListener)listener);
		return this;
	}
	/*********************
	 
	ImageView专属方法 
	 
	**********************/
	public <T> JFImageView image(T img){
		// An Integer is a drawable resource id here, unlike in imageBg.
		if(img instanceof Drawable)
			setImageDrawable((Drawable)img);
		if(img instanceof Integer)
			setImageResource((Integer)img);
		if(img instanceof Bitmap)
			setImageBitmap((Bitmap)img);
		return this;
	}
	public <T> JFImageView postImage(final T image,long delayMillis){
		// After delayMillis the task calls image on the UI thread, so the value goes through the
		// same type checks.
		super.postDelayed(new DelayedImageTask(image),delayMillis);
		return this;
	}
	public Bitmap image(){
		// Throws ClassCastException if the current drawable is not a BitmapDrawable, and
		// NullPointerException if there is none.
		return ((BitmapDrawable)getDrawable()).getBitmap();
	}
	public <T> JFImageView postText(final T img){
		// Posts without delay; the value is applied with image(T), so it is an image, not text.
		super.post(new PostedImageTask(img));
		return this;
	}
	public static JFImageView newView(ViewGroup layout,Object image,Object bg,LinearLayout.LayoutParams params){
		JFImageView jfiv=new JFImageView(layout);
		// image and bg take Object, so either may be of any type the type checks accept.
		jfiv.image(image);
		jfiv.bg(bg);
		jfiv.params(params);
		return jfiv;
	}

	private OnDetachedListener od;
	public void setOnDetachedListener(OnDetachedListener od){
		this.od=od;
	}

	@Override
	protected void onDetachedFromWindow() {
		// The callback runs before the superclass detaches the view.
		if(od!=null)od.onDetached();
		super.onDetachedFromWindow();
	}


	public static interface OnDetachedListener{
		void onDetached();
	}
	/**
	 * Keeps the outer view and the value so run can apply the value after the delay.
	 */
	class DelayedImageTask implements Runnable
	{
		private final JFImageView owner;
		private final Object o;
		@Override
		public void run(){owner.image(o);}
		DelayedImageTask(Object o){
			owner=JFImageView.this;
			this.o=o;
		}
	}
	/**
	 * Holds the value given to postText until the view's queue runs it.
	 */
	class PostedImageTask implements Runnable
	{
		private final JFImageView owner;
		private final Object img;
		@Override
		public void run(){owner.image(img);}
		PostedImageTask(Object o){
			owner=JFImageView.this;
			img=o;
		}
	}
}
