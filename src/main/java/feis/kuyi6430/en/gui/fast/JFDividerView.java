/*
 * Wraps JvDividerView in a chainable builder in which each call returns the same view. Layout
 * calls store margins, width, height and gravity in fields and then call params, which rebuilds
 * LayoutParams of the class that matches the ViewGroup given at construction, so each setter
 * reapplies all stored values. Background, listener, visibility and elevation helpers act on the
 * view directly, and postBackground defers a background change through the view's message queue.
 * An optional listener is told when the view leaves its window.
 */
package feis.kuyi6430.en.gui.fast;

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
import feis.kuyi6430.en.gui.widget.JvDividerView;

public class JFDividerView extends JvDividerView
{
	/**
	 * Width and height start at -1, the value of MATCH_PARENT, and a gravity of -1 means none is
	 * applied.
	 */
	int marginLeft=0,marginTop=0,marginRight=0,marginBottom=0,width=-1,height=-1,gravity=-1;
	private ViewGroup layout;
	private OnDetachedListener detachedListener;
	private boolean isFocus = false;
	
	@Override
	public boolean isFocused()
	{
		// Reports false, since nothing in this class assigns isFocus.
		return isFocus;
	}
	public JFDividerView(ViewGroup group)
	{
		super(group);
		// The parent is kept only to choose the LayoutParams class in params; the view is not
		// added to it here.
		layout=group;
	}
	public JFDividerView color(int... colors)
	{
		super.setColors(colors);
		return this;
	}
	public JFDividerView colors(int first, int... colors)
	{
		super.setRotateColors(first,colors);
		return this;
	}
	public JFDividerView rotate(int rotate)
	{
		super.setDividerRotate(rotate);
		return this;
	}
	public JFDividerView size(int w, int h)
	{
		super.setDividerSize(w,h);
		return this;
	}
	public JFDividerView rounds(float x, float y)
	{
		super.setRounds(x,y);
		return this;
	}
	public JFDividerView bg_r(int resId)
	{
		setBackgroundResource(resId);
		return this;
	}
	/**
	 * Checks each supported type in turn and ignores any other. A Drawable is set as is, an
	 * Integer is used as a color, a Bitmap is wrapped in a BitmapDrawable, and a JvImage uses its
	 * bitmap if present, else its drawable. Exceptions are printed and swallowed, and the view is
	 * returned either way.
	 */
	public <T> JFDividerView bg(T obj)
	{
		try
		{
			if (obj instanceof Drawable)
			{
				setBackgroundDrawable((Drawable)obj);
			}
			if (obj instanceof Integer)
			{
				setBackgroundColor((Integer)obj);
			}
			if (obj instanceof Bitmap)
			{
				setBackgroundDrawable(new BitmapDrawable((Bitmap)obj));
			}
			if (obj instanceof JvImage)
			{
				JvImage img = (JvImage) obj;
				if (img.bitmap != null)
				{
					setBackgroundDrawable(new BitmapDrawable(img.bitmap));
				}
				else if (img.drawable != null)
				{
					setBackgroundDrawable(img.drawable);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return this;
	}
	public <T> JFDividerView postBackground(T obj, long delay)
	{
		// Runs bg after delay milliseconds; BackgroundRunnable holds the object until then.
		super.postDelayed(new BackgroundRunnable(obj), delay);
		return this;
	}
	class BackgroundRunnable implements Runnable
	{
		public <T> BackgroundRunnable(T value)
		{
			obj = value;
		}
		private Object obj;
		@Override
		public void run()
		{
			bg(obj);
		}
	}
	public JFDividerView layoutMargins(int left, int top, int right, int bottom)
	{
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
		// Passes the stored width, height and gravity so that only the margins change.
		params(left,top,right,bottom,width,height,gravity);
		return this;
	}
	public JFDividerView left(int left)
	{
		marginLeft = left;
		params(left,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFDividerView top(int top)
	{
		marginLeft = marginLeft;
		marginTop = top;
		params(marginLeft,top,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFDividerView right(int right)
	{
		marginLeft = marginLeft;
		marginTop = marginTop;
		marginRight = right;
		params(marginLeft,marginTop,right,marginBottom,width,height,gravity);
		return this;
	}
	public JFDividerView bottom(int bottom)
	{
		marginLeft = marginLeft;
		marginTop = marginTop;
		marginRight = marginRight;
		marginBottom = bottom;
		params(marginLeft,marginTop,marginRight,bottom,width,height,gravity);
		return this;
	}
	public JFDividerView w(int w)
	{
		marginLeft = marginLeft;
		marginTop = marginTop;
		marginRight = marginRight;
		marginBottom = marginBottom;
		width = w;
		params(marginLeft,marginTop,marginRight,marginBottom,w,height,gravity);
		return this;
	}
	public JFDividerView h(int h)
	{
		marginLeft = marginLeft;
		marginTop = marginTop;
		marginRight = marginRight;
		marginBottom = marginBottom;
		width = width;
		height = h;
		params(marginLeft,marginTop,marginRight,marginBottom,width,h,gravity);
		return this;
	}
	public JFDividerView wh(int w, int h)
	{
		marginLeft = marginLeft;
		marginTop = marginTop;
		marginRight = marginRight;
		marginBottom = marginBottom;
		width = w;
		height = h;
		params(marginLeft,marginTop,marginRight,marginBottom,w,h,gravity);
		return this;
	}
	public JFDividerView g(String gravityName)
	{
		// The name is translated by JFView.getGravity. The result takes effect only when there is
		// no parent, or the parent is a LinearLayout or a FrameLayout.
		gravity = JFView.getGravity(gravityName);
		params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFDividerView params(int left, int top, int right, int bottom, int w, int h, int _gravity)
	{
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
		width = w;
		height = h;
		
		// A null parent falls back to LinearLayout params.
		if (layout == null || layout instanceof LinearLayout)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
																			 height);
			params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			if (gravity != -1)
			{
				params.gravity = gravity;
			}
			this.setLayoutParams(params);
		}
		else if (layout instanceof RelativeLayout)
		{
			// RelativeLayout params take margins but no gravity.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
																				 height);
			params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			setLayoutParams(params);
		}
		else if (layout instanceof FrameLayout)
		{
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
																			height);
			params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
			if (gravity != -1)
			{
				params.gravity = gravity;
			}
			setLayoutParams(params);
		}
		else
		{
			// Any other parent gets plain params, so the stored margins and gravity are dropped.
			setLayoutParams(new ViewGroup.LayoutParams(width,
													   height));
		}
		return this;
	}
	public JFDividerView margins(int left, int top, int right, int bottom)
	{
		// Moves the view's frame edges directly rather than setting layout margins, so the next
		// layout pass can reassign them.
		setLeft(left);
		setTop(top);
		setRight(right);
		setBottom(bottom);
		return this;
	}
	public JFDividerView padding(int left, int top, int right, int bottom)
	{
		setPadding(left, top, right, bottom);
		return this;
	}
	public JFDividerView elevation(int elevation, int translationZ)
	{
		// Elevation and translationZ exist from API 21; below that this call does nothing.
		if(Build.VERSION.SDK_INT>=21)
		{
			setElevation(elevation);
			setTranslationZ(translationZ);
		}
		return this;
	}
	public JFDividerView params(ViewGroup.LayoutParams params)
	{
		this.setLayoutParams(params);
		return this;
	}
	public JFDividerView la(ViewGroup parent)
	{
		parent.addView(this);
		return this;
	}
	public JFDividerView hide(boolean either)
	{
		// With true the view turns invisible but still takes up space; gone removes it from
		// layout.
		this.setVisibility(either?INVISIBLE:VISIBLE);
		return this;
	}
	public JFDividerView gone()
	{
		this.setVisibility(GONE);
		return this;
	}
	public <T> JFDividerView on(T observer)
	{
		// The checks are independent, so an object implementing several listener interfaces is
		// registered for each one.
		if (observer instanceof View.OnClickListener)
		{
			this.setOnClickListener((View.OnClickListener) observer);
		}
		if (observer instanceof View.OnTouchListener)
		{
			this.setOnTouchListener((View.OnTouchListener) observer);
		}
		if (observer instanceof View.OnLongClickListener)
		{
			this.setOnLongClickListener((View.OnLongClickListener) observer);
		}
		return this;
	}
	public static JFDividerView newView(ViewGroup group, int w, int h, int first, int... colors)
	{
		// w and h each rebuild the layout params, so the final params carry both sizes.
		return new JFDividerView(group).colors(first,colors).w(w).h(h);
	}
	public void setOnDetachedListener(OnDetachedListener listener)
	{
		detachedListener = listener;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (detachedListener != null)
		{
			// The listener runs before the superclass's detach handling.
			detachedListener.onDetached();
		}
		super.onDetachedFromWindow();
	}
	public interface OnDetachedListener
	{
		void onDetached();
	}

}
