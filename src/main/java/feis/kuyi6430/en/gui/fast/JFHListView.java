/*
 * Horizontal list view with chainable setters, each returning this so a whole setup can be written
 * as one expression. The ViewGroup constructor adds the view to its parent at once and keeps that
 * parent. Margin, size and gravity setters update stored fields and then call
 * params(l,t,r,b,w,h,g), which rebuilds layout params of the class that parent uses. Background
 * and listener setters pick what to do from the runtime type of their argument. An optional
 * listener is told when the view leaves its window.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import feis.kuyi6430.en.gui.draw.JvImage;
import feis.kuyi6430.en.gui.view.JvAdapter;
import feis.kuyi6430.en.gui.widget.JvHorizontalListView;

public class JFHListView extends JvHorizontalListView
{
	/**
	 * Left, top, right and bottom margins, kept so each single-side setter can rebuild the params
	 * with the other three sides unchanged.
	 */
	int l=0,t=0,r=0,b=0;
	/**
	 * Width and height start at -1, the value of ViewGroup.LayoutParams.MATCH_PARENT, so a view
	 * that is never sized fills its parent.
	 */
	int w=-1,h=-1;

	private ViewGroup layout;
	/**
	 * Layout gravity as returned by JFView.getGravity; -1 means none set, and params then leaves
	 * the gravity of the built params at its default.
	 */
	int g=-1;
	
	public JFHListView(Context ctx)
	{
		super(ctx);
	}
	public JFHListView(ViewGroup layout)
	{
		// layout must be non-null, or getContext throws before anything is added.
		super(layout.getContext());
		this.layout=layout;
		// Adding here lets params later match the parent's type; the Context constructor leaves
		// layout null.
		this.layout.addView(this);
	}
	/*********************
	 
	listView基础方法 
	 
	**********************/
	public JFHListView adapter(JvAdapter adapter){
		setAdapter(adapter);
		return this;
	}
	public JFHListView select(int pos){
		setSelection(pos);
		return this;
	}
	public JFHListView selected(boolean select){
		setSelected(select);
		return this;
	}
	public JFHListView dividerWidth(int width){
		setDividerWidth(width);
		return this;
	}
	/*********************
	 
	背景方法 
	 
	**********************/
	public <T> JFHListView bg(T bg){
		try{
			// Each type is tested on its own. An Integer is used as a color value, not a resource
			// id (bg_r takes ids). Null or any other type leaves the background unchanged.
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
			// Failures are printed and swallowed, so the chain goes on and this is still returned.
			e.printStackTrace();
		}
		return this;
	}
	public JFHListView bg_r(int id){setBackgroundResource(id);return this;}
	/*********************
	 
	Margin方法 
	 
	**********************/
	public JFHListView layoutMargins(int l,int t,int r,int b){
		this.l=l;this.t=t;this.r=r;this.b=b;
		params(l,t,r,b,w,h,g);
		return this;
	}
	/**
	 * Each setter changes one stored value and rebuilds from all stored ones; for example
	 * wh(100,50) then left(8) gives 100 by 50 with a left margin of 8 and the others 0.
	 */
	public JFHListView left(int l){this.l=l; params(l,t,r,b,w,h,g);return this;}
	public JFHListView top(int t){this.t=t; params(l,t,r,b,w,h,g);return this;}
	public JFHListView right(int r){this.r=r; params(l,t,r,b,w,h,g);return this;}
	public JFHListView bottom(int b){this.b=b; params(l,t,r,b,w,h,g);
	return this;}
	/*********************
	 
	大小 
	 
	**********************/
	public JFHListView w(int w){this.w=w; params(l,t,r,b,w,h,g); return this;}
	public JFHListView h(int h){this.h=h;  params(l,t,r,b,w,h,g); return this;}
	public JFHListView wh(int w,int h){this.w=w;this.h=h;  params(l,t,r,b,w,h,g); return this;}
	public JFHListView g(String str){this.g=JFView.getGravity(str);  params(l,t,r,b,w,h,g); return this;}
	/**
	 * Stores all seven values, then builds params for the parent's class, because a parent reads
	 * its own LayoutParams subclass.
	 */
	public JFHListView params(int l,int t,int r,int b,int w,int h,int g)
	{
		this.l=l;this.t=t;this.r=r;this.b=b;this.w=w;this.h=h;this.g=g;
		// A null parent (Context constructor) or a LinearLayout parent gets LinearLayout params. A
		// parent that is neither Relative nor Frame gets plain ViewGroup.LayoutParams, which hold
		// only the size.
		if(layout!=null&&!(layout instanceof LinearLayout))
		{
			if(layout instanceof RelativeLayout)
			{
				// RelativeLayout params carry the margins but not the gravity.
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
	public JFHListView elevation(int elevation,int translationZ){
		// setElevation and setTranslationZ exist from API 21, so older devices skip both and only
		// this is returned.
		if(Build.VERSION.SDK_INT>20){
			setElevation(elevation);
			setTranslationZ(translationZ);
		}
		return this;
	}
	/*********************
	 
	其他方法 
	 
	**********************/
	public JFHListView params(ViewGroup.LayoutParams vgl){
		setLayoutParams(vgl);
		return this;
	}
	public JFHListView la(ViewGroup viewGroup){
		viewGroup.addView(this);
		return this;
	}
	public JFHListView hide(boolean ishide){
		// 4 is View.INVISIBLE, which keeps the view's space, and 0 is View.VISIBLE.
		setVisibility(ishide?4:0);
		return this;
	}
	public JFHListView gone(){
		setVisibility(View.GONE);
		return this;
	}
	@SuppressWarnings("unchecked")
	public <T> JFHListView on(T listener){
		// The checks are independent, so an object that implements several interfaces is
		// registered for each; an object that matches none changes nothing.
		if(listener instanceof View.OnClickListener)
			setOnClickListener((View.OnClickListener)listener);
		if(listener instanceof View.OnTouchListener)
			setOnTouchListener((View.OnTouchListener)listener);
		if(listener instanceof View.OnLongClickListener)
			setOnLongClickListener((View.OnLongClickListener)listener);
		if(listener instanceof AdapterView.OnItemSelectedListener)
			setOnItemSelectedListener((AdapterView.OnItemSelectedListener)listener);
		if(listener instanceof AdapterView.OnItemClickListener)
			setOnItemClickListener((AdapterView.OnItemClickListener)listener);
		if(listener instanceof AdapterView.OnItemLongClickListener)
			setOnItemLongClickListener((AdapterView.OnItemLongClickListener)listener);
		if(listener instanceof View.OnScrollChangeListener)
			setOnScrollChangeListener((View.OnScrollChangeListener)listener);
		return this;
	}

	/**
	 * The constructor has already added the view to layout. The given LinearLayout params then
	 * replace any others, whatever layout's type is.
	 */
	public static JFHListView newView(ViewGroup layout,JvAdapter listener,Object bg,LinearLayout.LayoutParams params){
		JFHListView jflv=new JFHListView(layout);
		jflv.adapter(listener);
		jflv.bg(bg);
		jflv.params(params);
		return jflv;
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
}
