/*
 * A Button whose setters return the same button, so calls can be chained. Built with a parent or
 * through la, it adds itself and remembers that parent, which decides what kind of LayoutParams
 * params builds. Margins, size and gravity live in fields. Each single setter updates its field
 * and rebuilds the whole params from all of them, so the calls combine in any order. The post
 * methods wrap a value in a Runnable that calls the matching setter later from the view's message
 * queue.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import feis.kuyi6430.en.gui.draw.JvImage;

public class JFButton extends Button {
	private ViewGroup layout;

	/**
	 * Margins start at 0. w and h start at -1, which Android reads as MATCH_PARENT. g = -1 means
	 * no gravity is applied.
	 */
	int l = 0,t = 0,r = 0,b = 0,w = -1,h = -1,g = -1;

	public JFButton(Context c) {
		super(c);

	}


	/**
	 * The button is added before any params are set, so at first it uses the parent's default
	 * layout params.
	 */
	public JFButton(ViewGroup cp) {
		super(cp.getContext());
		layout = cp;
		layout.addView(this);

	}

	public JFButton text(CharSequence a) {
		setText(a);
		return this;
	}

	public JFButton text(Object a) {
		setText(a.toString());
		return this;
	}




	public JFButton postText(CharSequence a) {
		super.post(new PostTextTask(a));
		return this;
	}

	public JFButton postText(CharSequence a,long time) {
		super.postDelayed(new PostDelayedTextTask(a),time);
		return this;
	}

	public JFButton size(int a) {
		setTextSize(a);
		return this;
	}

	public JFButton size(float a) {
		setTextSize(a);
		return this;
	}
	public JFButton postSize(int a,long ms) {
		super.postDelayed(new PostSizeTask(a),ms);
		return this;
	}
	public JFButton color(int a) {
		setTextColor(a);
		return this;
	}


	public JFButton postColor(int a,long ms) {
		super.postDelayed(new PostColorTask(a),ms);
		return this;
	}

	public JFButton font(Typeface a) {
		setTypeface(a);
		return this;
	}

	public JFButton set(CharSequence t,int size) {
		text(t);
		size(size);

		return this;
	}

	public JFButton set(CharSequence t,int size,int color) {
		text(t);
		size(size);
		color(color);

		return this;
	}

	public JFButton set(CharSequence t,int size,int color,String g) {
		text(t);
		size(size);
		color(color);
		gravity(g);
		return this;
	}


	/**
	 * The type tests run in turn, so null or an unsupported type leaves the background unchanged.
	 * For a JvImage the bitmap takes precedence over the drawable.
	 */
	public <T>JFButton bg(T obj) {
		try {
			if (obj instanceof Drawable) {
				setBackgroundDrawable((Drawable)obj);
			}
			if (obj instanceof Integer) {
				setBackgroundColor((Integer) obj);
			}
			if (obj instanceof Bitmap) {
				setBackgroundDrawable(new BitmapDrawable((Bitmap)obj));
			}
			if (obj instanceof JvImage) {
				JvImage a = (JvImage)obj;
				if (a.bitmap != null) {
					setBackgroundDrawable(new BitmapDrawable(a.bitmap));
				} else if (a.drawable != null) {
					setBackgroundDrawable(a.drawable);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		};
		return this;
	}
	/**
	 * Each task stores its value when it is posted and applies it through the public setter when
	 * it runs.
	 */
	class PostTextTask implements Runnable {
		private CharSequence txt;
		@Override
		public void run() {
			JFButton.this.text(txt);
		}

		PostTextTask(CharSequence a) {
			txt = a;
		};
	}
	class PostDelayedTextTask implements Runnable {
		private CharSequence txt;
		@Override
		public void run() {
			JFButton.this.text(txt);
		}

		PostDelayedTextTask(CharSequence a) {
			txt = a;
		};
	}
	class PostSizeTask implements Runnable {
		private int size;

		@Override
		public void run() {
			JFButton.this.size(size);
		}

		PostSizeTask(int a) {
			this.size = a;
		};
	}
	class PostColorTask implements Runnable {
		private int color;

		@Override
		public void run() {
			JFButton.this.color(color);
		}

		PostColorTask(int a) {
			this.color = a;
		};
	}
	class PostBackgroundTask implements Runnable {
		private Object o;

		@Override
		public void run() {
			JFButton.this.bg(o);
		}

		PostBackgroundTask(Object a) {
			this.o = a;
		};
	}



	public <T>JFButton postBackground(T o,long ms) {
		super.postDelayed(new PostBackgroundTask(o),ms);
		return this;
	}

	public JFButton bg_r(int id) {
		setBackgroundResource(id);
		return this;
	}

	public JFButton layoutMargins(int left,int top,int right,int bottom) {
		this.l = left;
		this.t = top;
		this.r = right;
		this.b = bottom;
		params(l,t,r,b,w,h,g);
		return this;
	}

	public JFButton left(int left) {
		this.l = left;
		params(l,t,r,b,w,h,g);
		return this;
	}

	public JFButton top(int top) {
		this.t = top;
		params(l,t,r,b,w,h,g);
		return this;
	}

	public JFButton right(int right) {
		this.r = right;
		params(l,t,r,b,w,h,g);
		return this;
	}

	public JFButton bottom(int bottom) {
		this.b = bottom;
		params(l,t,r,b,w,h,g);
		return this;
	}

	public JFButton w(int width) {
		this.w = width;
		params(l,t,r,b,w,h,g);
		return this;
	}

	public JFButton h(int height) {
		this.h = height;
		params(l,t,r,b,w,h,g);
		return this;
	}
	public JFButton wh(int width,int height) {
		this.w = width;
		this.h = height;
		params(l,t,r,b,w,h,g);
		return this;
	}
	public JFButton g(String gravity) {
		this.g = feis.kuyi6430.en.gui.fast.JFView.getGravity(gravity);
		params(l,t,r,b,w,h,g);
		return this;
	}
	/**
	 * LinearLayout or no parent gets margins and gravity; RelativeLayout gets margins only;
	 * FrameLayout gets margins and gravity; any other parent gets width and height only. For
	 * example, left(10) then w(200) gives a button 200 wide, matching the parent's height, with a
	 * left margin of 10.
	 */
	public JFButton params(int left,int top,int right,int bottom,int w,int h,int gravity) {
		this.l = left;
		this.t = top;
		this.r = right;
		this.b = bottom;
		this.w = w;
		this.h = h;
		this.g = gravity;
		LinearLayout.LayoutParams param = null;
		if (layout == null || layout instanceof LinearLayout) {
			param = new LinearLayout.LayoutParams(this.w,this.h);
			param.setMargins(this.l, this.t, this.r,this.b);
			if (this.g != -1) {
				param.gravity = this.g;

			}
			setLayoutParams(param);
		} else if (layout instanceof RelativeLayout){
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(this.w,this.h);
			param2.setMargins(this.l, this.t, this.r,this.b);
			setLayoutParams(param2);
		} else if (layout instanceof FrameLayout) {
			FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(this.w,this.h);
			param2.setMargins(this.l, this.t, this.r,this.b);
			if (this.g != -1) {
				param2.gravity = this.g;

			}
			setLayoutParams(param2);
		} else {
			setLayoutParams(new ViewGroup.LayoutParams(this.w,this.h));
		}

		return this;
	}

	public JFButton single(boolean a) {
		setSingleLine(a);
		return this;
	}

	private boolean isFocus = false;

	/**
	 * TextView runs its marquee only for a focused or selected view. Reporting this flag lets the
	 * marquee from autoScrollable run without real focus.
	 */
	@Override
	public boolean isFocused() {
		return isFocus;
	}


	public JFButton autoScrollable() {
		isFocus =  true;
		setFocusable(true);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
		return this;
	}

	public JFButton scroll() {
		setMovementMethod(new ScrollingMovementMethod());

		return this;
	}

	public JFButton link() {
		setMovementMethod(LinkMovementMethod.getInstance());
		return this;
	}

	/**
	 * Moves the view's edges directly rather than its layout margins, so the values hold only
	 * until the next layout pass.
	 */
	public JFButton margins(int left,int top,int right,int bottom) {


		setLeft(left);
		setTop(top);
		setRight(right);
		setBottom(bottom);
		return this;
	}

	public JFButton padding(int left,int top,int right,int bottom) {
		setPadding(left,top,right,bottom);
		return this;
	}



	public JFButton bold(boolean a) {
		getPaint().setFakeBoldText(a);
		return this;
	}

	public JFButton shadow(float radius,float dx,float dy,int color) {
		setShadowLayer(radius,dx,dy, color);
		return this;
	}
	/**
	 * Elevation needs API 21 or later; on older versions nothing changes.
	 */
	public JFButton elevation(int a,int b) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setElevation(a);
			setTranslationZ(b);
		}
		return this;
	}

	public String text() {
		return getText().toString();
	}
	public JFButton gravity(String a) {
		setGravity(feis.kuyi6430.en.gui.fast.JFView.getGravity(a));
		return this;
	}



	/**
	 * The stored margin, size and gravity fields stay as they were. Any later margin or size
	 * setter rebuilds from those fields and replaces these params.
	 */
	public JFButton params(ViewGroup.LayoutParams params) {
		setLayoutParams(params);
		return this;
	}


	/**
	 * Records v for params and adds the button to it. A button that already has a parent cannot be
	 * added again.
	 */
	public JFButton la(ViewGroup v) {
		layout = v;
		v.addView(this);
		return this;
	}


	/**
	 * INVISIBLE keeps the button's space in the layout, unlike gone().
	 */
	public JFButton hide(boolean a) {
		setVisibility(a == true ? View.INVISIBLE : View.VISIBLE);
		return this;
	}

	public JFButton gone() {
		setVisibility(View.GONE);
		return this;
	}




	/**
	 * An object implementing several of these interfaces is registered for each one.
	 */
	public <T>JFButton on(T a) {
		if (a instanceof OnClickListener) {
			setOnClickListener((OnClickListener) a);
		}
		if (a instanceof OnTouchListener) {
			setOnTouchListener((OnTouchListener) a);
		}
		if (a instanceof OnLongClickListener) {
			setOnLongClickListener((OnLongClickListener)a);

		}
		return this;
	}



	/**
	 * Null text or gravity is skipped. bg ignores unsupported types. The given params replace
	 * those set up at construction.
	 */
	public static JFButton newView(ViewGroup cp,String t,int size,String g,int color,Object bg,LinearLayout.LayoutParams params) {
		JFButton p = new JFButton(cp);
		if (t != null) {
			p.text(t);
		}
		p.size(size);
		if (g != null) {
			p.gravity(g);
		}
		p.color(color);
		p.bg(bg);
		p.params(params);
		return p;
	}

	private OnDetachedListener od;

	public void setOnDetachedListener(OnDetachedListener onDetached) {
		this.od = onDetached;
	}

	/**
	 * The listener runs before the superclass detaches the view.
	 */
	@Override
	protected void onDetachedFromWindow() {

		if (od != null) {
			od.onDetached();
		}
		super.onDetachedFromWindow();
	}

	public static interface OnDetachedListener {public void onDetached();}
}
