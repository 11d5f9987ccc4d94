/*
 * A FrameLayout with the same chainable background, margin, size, gravity, visibility and click
 * listener setters as JFEditText, each returning this. Margins and size live in the fields l, t,
 * r, b, w and h, and gravity in g. Every layout setter updates them and rebuilds the LayoutParams
 * through params, whose class follows the parent given to the constructor. An optional listener is
 * called when the view is detached from its window.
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

public class JFFrameLayout extends FrameLayout {//布局卡片类
	/**
	 * Set only by the ViewGroup constructor; la does not change it, so params keeps choosing
	 * LayoutParams by this parent, or LinearLayout params when it is null.
	 */
	private ViewGroup layout;
	int l=0,t=0,r=0,b=0;
	/**
	 * Width and height -1 equal MATCH_PARENT; gravity -1 leaves the LayoutParams gravity unset.
	 */
	int w=-1,h=-1,g=-1;
	
	//Constructor 构造器
	public JFFrameLayout(Context context){
		super(context);
	}
	
	public JFFrameLayout(ViewGroup layout){
		super(layout.getContext());
		this.layout = layout;
		// Added to the parent at once, so layout setters can be chained straight after
		// construction.
		this.layout.addView(this);
	}
	
	//背景
	public <T>JFFrameLayout bg(T data) {
		// Background chosen by runtime type: Drawable, Integer color, Bitmap wrapped in a
		// BitmapDrawable, or JvImage with its bitmap preferred over its drawable. Any other type
		// changes nothing.
		try {
			if (data instanceof Drawable) {
				super.setBackgroundDrawable((Drawable)data);
			} if (data instanceof Integer) {
				super.setBackgroundColor((int)(Integer)data);
			} if (data instanceof Bitmap) {
				super.setBackgroundDrawable(new BitmapDrawable(
								(Bitmap)data));
			} if (data instanceof JvImage) {
				JvImage image = (JvImage)data;
				if (image.bitmap != null) {
					super.setBackgroundDrawable(new BitmapDrawable(
									image.bitmap));
				} else if (image.drawable != null) {
					super.setBackgroundDrawable(image.drawable);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public JFFrameLayout bg_r(int res) {
		super.setBackgroundResource(res);
		return this;
	}
	
	//布局
	public JFFrameLayout layoutMargins(int l, int t, int r, int b) {
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
		this.params(l, t, r, b, w, h, g);
		return this;
	}
	
	/**
	 * Single-value setters change one stored field and pass all seven values to params, so the
	 * others persist.
	 */
	public JFFrameLayout left(int l) {
		this.l = l;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFFrameLayout top(int t) {
		int l = this.l;
		this.t = t;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFFrameLayout right(int r) {
		int l = this.l;
		int t = this.t;
		this.r = r;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFFrameLayout bottom(int b) {
		int l = this.l;
		int t = this.t;
		int r = this.r;
		this.b = b;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFFrameLayout w(int w) {
		int l = this.l;
		int t = this.t;
		int r = this.r;
		int b = this.b;
		this.w = w;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFFrameLayout h(int h) {
		int l = this.l;
		int t = this.t;
		int r = this.r;
		int b = this.b;
		int w = this.w;
		this.h = h;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFFrameLayout wh(int w, int h) {
		int l = this.l;
		int t = this.t;
		int r = this.r;
		int b = this.b;
		this.w = w;
		this.h = h;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFFrameLayout g(String g) {
		this.params(this.l, this.t, this.r, this.b,this.w, this.h,this.g = JFView.getGravity(g));
		return this;
	}

	public JFFrameLayout params(int l, int t, int r, int b, int w, int h, int g) {
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
		this.w = w;
		this.h = h;
		this.g = g;
		// A null parent is handled as LinearLayout, RelativeLayout params get no gravity, and any
		// other parent type gets bare ViewGroup params without margins.
		if (this.layout == null ||
			this.layout instanceof LinearLayout) {
			LinearLayout.LayoutParams lps;
			lps = new LinearLayout.LayoutParams(this.w, this.h);
			lps.setMargins(this.l, this.t, this.r, this.b);
			if (this.g != -1) lps.gravity = this.g;
			super.setLayoutParams(lps);
		} else if (this.layout instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lps;
			lps = new RelativeLayout.LayoutParams(this.w, this.h);
			lps.setMargins(this.l, this.t, this.r, this.b);
			super.setLayoutParams(lps);
		} else if (this.layout instanceof FrameLayout) {
			FrameLayout.LayoutParams lps;
			lps = new FrameLayout.LayoutParams(this.w, this.h);
			lps.setMargins(this.l, this.t, this.r, this.b);
			if (this.g != -1) lps.gravity = this.g;
			super.setLayoutParams(lps);
		} else {
			super.setLayoutParams(new ViewGroup.LayoutParams(this.w, this.h));
		}
		return this;
	}

	public JFFrameLayout elevation(int height, int shadowSize) {
		// Runs only on API 21 and later; besides elevation it also shifts the view 2 pixels right
		// and 2 pixels down.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.setElevation(height);
			this.setTranslationZ(shadowSize);
			this.setTranslationY(2);
			this.setTranslationX(2);
		}
		return this;
	}

	public JFFrameLayout params(ViewGroup.LayoutParams layout) {
		super.setLayoutParams(layout);
		return this;
	}

	public JFFrameLayout la(ViewGroup vg) {
		// Adds to vg without storing it in layout.
		vg.addView(this);
		return this;
	}

	public JFFrameLayout hide(boolean isHide) {
		super.setVisibility(isHide ?
							View.INVISIBLE : View.VISIBLE);
		return this;
	}

	public JFFrameLayout gone() {
		super.setVisibility(View.GONE);
		return this;
	}

	public <T>JFFrameLayout on(T event) {
		// One object implementing several listener types is registered for each; unlike
		// JFEditText, text listeners are not handled here.
		if (event instanceof OnClickListener)
			super.setOnClickListener((OnClickListener)event);
		if (event instanceof OnTouchListener)
			super.setOnTouchListener((OnTouchListener)event);
		if (event instanceof OnLongClickListener)
			super.setOnLongClickListener((OnLongClickListener)event);
		return this;
	}
	
	//组件监听
	private OnDetachedListener od;
	public static interface OnDetachedListener {
		void onDetached();
	}
	
	public void setOnDetachedListener(OnDetachedListener od) {
		this.od = od;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The listener runs before the superclass detach handling.
		if(od != null)
			od.onDetached();
		super.onDetachedFromWindow();
	}
}
