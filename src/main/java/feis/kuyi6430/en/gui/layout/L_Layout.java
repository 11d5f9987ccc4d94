/*
 * Places children in rows from left to right, in child order, inside a ViewGroup that accepts only
 * its own L_LayoutParams. Each child is measured with the parent's specs and then placed at its
 * measured size. A child starts a new row when it would pass the layout's width.
 */
package feis.kuyi6430.en.gui.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class L_Layout extends ViewGroup {
	public L_Layout(Context context) {
		super(context);
	}

	public L_Layout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public L_Layout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children get the parent's own measure specs, and the layout takes the default size for
		// those specs.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cCount = getChildCount();

		int lineWidth = 0;
		int lineTop = 0;
		int lineHeight = 0;

		for (int i = 0; i < cCount; i++) {
			View cView = getChildAt(i);
			int cWidth = cView.getMeasuredWidth();
			int cHeight = cView.getMeasuredHeight();

			// A child that would cross the right edge starts a new row. Width 200 with children of
			// 80, 80 and 80 puts the first two on row one and the third on row two.
			if (lineWidth + cWidth > getWidth()) {
				// start a new row below the tallest child of the previous row
				lineTop += lineHeight;
				lineHeight = 0;
				lineWidth = 0;
			}
			// A child wider than the layout on an empty row still goes at x 0: the row break only
			// adds a zero lineHeight.
			int cLeft = lineWidth;
			int cTop = lineTop;

			lineWidth += cWidth;
			if (cHeight > lineHeight) {
				lineHeight = cHeight;
			}
			cView.layout(cLeft, cTop, cLeft + cWidth, cTop + cHeight);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new L_LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new L_LayoutParams(p);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without params fill the layout in both directions.
		return new L_LayoutParams(L_LayoutParams.MATCH_PARENT, L_LayoutParams.MATCH_PARENT);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Any other params type is replaced through generateLayoutParams(LayoutParams).
		return p instanceof L_LayoutParams;
	}

	public static class L_LayoutParams extends MarginLayoutParams {
		public static final int POSITION_MIDDLE = 0;
		public static final int POSITION_LEFT = 1;
		public static final int POSITION_RIGHT = 2;
		public static final int POSITION_BOTTOM = 3;
		public static final int POSITION_RIGHTANDBOTTOM = 4;

		/**
		 * Defaults to POSITION_LEFT. onLayout above does not read it.
		 */
		public int position = POSITION_LEFT;

		public L_LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public L_LayoutParams(int width, int height) {
			super(width, height);
		}

		public L_LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
