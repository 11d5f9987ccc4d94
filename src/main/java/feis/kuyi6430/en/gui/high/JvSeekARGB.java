/*
 * Shows four horizontal bars for alpha, red, green and blue over a background filled with the
 * current colour, and lets the user drag a knob on each bar or set the values in code. onMeasure
 * lays out the bars, and until it runs update() changes values without redrawing. A touch-down
 * picks a bar, and later moves turn x into a 0–255 value; update() then snaps the knobs to those
 * values, rebuilds the gradients and invalidates. Each change sends all four channels to the
 * JoValueChangeListener, with true for drags and false for setter calls.
 */
package feis.kuyi6430.en.gui.high;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import feis.kuyi6430.en.gui.base.JsShape;
import feis.kuyi6430.en.gui.draw.JvCanvas;
import feis.kuyi6430.en.on.JoValueChangeListener;

public class JvSeekARGB extends View {
	int width = 0;
	int height = 0;
	int 条宽 = 0;
	int 条高 = 0;
	int 边距 = 0;

	/**
	 * -1 while no bar is being dragged; otherwise 0 to 3 for the alpha, red, green or blue bar
	 * picked on the last touch-down.
	 */
	int 当前 = -1;

	/**
	 * False until the first measure, so setters called earlier update the fields but skip
	 * invalidate().
	 */
	boolean 可以更新 = false;

	int alpha = 255;
	int red = 255;
	int green = 255;
	int blue = 255;

	/**
	 * Start and end colours for each bar's gradient. colorLoad rebuilds them, and they stay null
	 * until its first call.
	 */
	int gradientAlpha[];
	int gradientRed[];
	int gradientGreen[];
	int gradientBlue[];

	Paint paint = new Paint();
	/**
	 * r_* hold each whole bar. to_* start with the same bounds, but their right edge is moved to
	 * the knob, so each spans from the bar start to the knob.
	 */
	RectF r_a = new RectF();
	RectF r_r = new RectF();
	RectF r_g = new RectF();
	RectF r_b = new RectF();
	RectF to_a = new RectF();
	RectF to_r = new RectF();
	RectF to_g = new RectF();
	RectF to_b = new RectF();

	JoValueChangeListener valueChangeListener;

	public JvSeekARGB(Context context) {
		super(context);
		JvCanvas.setSawtooth(paint, true);
		// A clickable view's default onTouchEvent consumes the down, so move and up events keep
		// arriving after it.
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		可以更新 = true;
		colorLoad();
		measureSize();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Bars are tested top to bottom and the first hit wins. A touch counts if it lands in
			// the bar or in the knob circle, which reaches 条高 beyond the bar.
			if (r_a.contains(x, y) || 判断圆内(x, y, to_a)) {
				当前 = 0;
				设置A位置(x);
			} else if (r_r.contains(x, y) || 判断圆内(x, y, to_r)) {
				当前 = 1;
				设置R位置(x);
			} else if (r_g.contains(x, y) || 判断圆内(x, y, to_g)) {
				当前 = 2;
				设置G位置(x);
			} else if (r_b.contains(x, y) || 判断圆内(x, y, to_b)) {
				当前 = 3;
				设置B位置(x);
			} else {
				当前 = -1;
			}
			update();
			break;
		case MotionEvent.ACTION_UP:
			当前 = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (x < 边距) {
				x = 边距;
			}
			if (x > width - 边距) {
				x = width - 边距;
			}
			// If 当前 is -1, nothing moves here, but update() below still runs.
			if (当前 == 0) {
				设置A位置(x);
			} else if (当前 == 1) {
				设置R位置(x);
			} else if (当前 == 2) {
				设置G位置(x);
			} else if (当前 == 3) {
				设置B位置(x);
			}
			update();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background shows the chosen colour, including its alpha.
		canvas.drawColor(Color.argb(alpha, red, green, blue));
		drawBaseBar(canvas);
		drawPoint(canvas);
		drawValue(canvas);
	}

	public void drawBaseBar(Canvas canvas) {
		// Outlines use the inverse of the RGB colour, so they contrast with the background.
		paint.setARGB(255, 255 - red, 255 - green, 255 - blue);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRoundRect(r_a, 条高 / 2, 条高 / 2, paint);
		canvas.drawRoundRect(r_r, 条高 / 2, 条高 / 2, paint);
		canvas.drawRoundRect(r_g, 条高 / 2, 条高 / 2, paint);
		canvas.drawRoundRect(r_b, 条高 / 2, 条高 / 2, paint);

		paint.setStyle(Paint.Style.FILL);
		// Grey under the alpha fill keeps low alpha visible; only the part up to the knob (to_a)
		// is filled.
		paint.setColor(0xff404040);
		canvas.drawRoundRect(to_a, 条高 / 2, 条高 / 2, paint);
		// Each gradient spans the whole bar r_*, so the colour at any x is the colour that x would
		// select.
		paint.setShader(getGradient(r_a, gradientAlpha));
		canvas.drawRoundRect(to_a, 条高 / 2, 条高 / 2, paint);
		paint.setShader(getGradient(r_r, gradientRed));
		canvas.drawRoundRect(r_r, 条高 / 2, 条高 / 2, paint);
		paint.setShader(getGradient(r_g, gradientGreen));
		canvas.drawRoundRect(r_g, 条高 / 2, 条高 / 2, paint);
		paint.setShader(getGradient(r_b, gradientBlue));
		canvas.drawRoundRect(r_b, 条高 / 2, 条高 / 2, paint);
	}

	public void drawPoint(Canvas canvas) {
		paint.setColor(0xffff70a0);
		// Clears the blue gradient left by drawBaseBar; without this, the knobs and text would be
		// painted with it.
		paint.setShader(null);
		// The centre is the knob end at the bar's middle height with radius 条高, the same circle
		// that 判断圆内 tests.
		canvas.drawCircle(to_a.right, to_a.bottom - 条高 / 2, 条高, paint);
		canvas.drawCircle(to_r.right, to_r.bottom - 条高 / 2, 条高, paint);
		canvas.drawCircle(to_g.right, to_g.bottom - 条高 / 2, 条高, paint);
		canvas.drawCircle(to_b.right, to_b.bottom - 条高 / 2, 条高, paint);
	}

	public void drawValue(Canvas canvas) {
		paint.setTextSize(条高);
		paint.setColor(0xff000000);
		String ia = String.valueOf(alpha);
		String ir = String.valueOf(red);
		String ig = String.valueOf(green);
		String ib = String.valueOf(blue);
		float textWidthA = paint.measureText(ia);
		float textWidthR = paint.measureText(ir);
		float textWidthG = paint.measureText(ig);
		float textWidthB = paint.measureText(ib);
		float top = paint.getFontMetrics().ascent;
		// Text is centred on the knob. With 条高 20 the baseline sits 20 - 5 = 15 px below the bar,
		// lifted by the negative ascent.
		canvas.drawText(ia, to_a.right - textWidthA / 2, to_a.bottom + (条高 - 条高 / 4) + top, paint);
		canvas.drawText(ir, to_r.right - textWidthR / 2, to_r.bottom + (条高 - 条高 / 4) + top, paint);
		canvas.drawText(ig, to_g.right - textWidthG / 2, to_g.bottom + (条高 - 条高 / 4) + top, paint);
		canvas.drawText(ib, to_b.right - textWidthB / 2, to_b.bottom + (条高 - 条高 / 4) + top, paint);
	}

	private LinearGradient getGradient(RectF r, int[] array) {
		return new LinearGradient(r.left, r.top, r.right, r.bottom, array, null, Shader.TileMode.REPEAT);
	}

	/**
	 * With width 240 and height 260: 边距 20, 条宽 200, 条高 20. Bars are one 条高 tall and start at 2, 5,
	 * 8 and 11 times 条高, so the alpha bar spans y 40–60.
	 */
	private void measureSize() {
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		边距 = width / 12;
		条宽 = width - 边距 * 2;
		条高 = height / 13;
		r_a.set(边距, 条高 * 2, 边距 + 条宽, 条高 * 3);
		r_r.set(边距, 条高 * 5, 边距 + 条宽, 条高 * 6);
		r_g.set(边距, 条高 * 8, 边距 + 条宽, 条高 * 9);
		r_b.set(边距, 条高 * 11, 边距 + 条宽, 条高 * 12);
		to_a.set(边距, 条高 * 2, 边距 + 条宽, 条高 * 3);
		to_r.set(边距, 条高 * 5, 边距 + 条宽, 条高 * 6);
		to_g.set(边距, 条高 * 8, 边距 + 条宽, 条高 * 9);
		to_b.set(边距, 条高 * 11, 边距 + 条宽, 条高 * 12);
		放置滑块();
	}

	private void 放置滑块() {
		// Integer arithmetic: alpha 128 with 条宽 200 gives 25600 / 255 = 100, so right = 120.
		to_a.right = 边距 + alpha * 条宽 / 255;
		to_r.right = 边距 + red * 条宽 / 255;
		to_g.right = 边距 + green * 条宽 / 255;
		to_b.right = 边距 + blue * 条宽 / 255;
	}

	public void update() {
		放置滑块();
		colorLoad();
		if (可以更新) {
			invalidate();
		}
	}

	private boolean 判断圆内(float x, float y, RectF r) {
		return JsShape.isCircleInside(x, y, r.right, r.bottom - 条高 / 2, 条高);
	}

	public void setJoValueChangeListener(JoValueChangeListener valueChangeListener) {
		this.valueChangeListener = valueChangeListener;
	}

	public void setColor(int color) {
		// Splits a packed ARGB int into its four channels.
		setARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
	}

	public void setARGB(int alpha, int red, int green, int blue) {
		// Only the last setter updates and notifies, so the listener gets a single call that
		// carries all four new values.
		setAlpha(alpha, false);
		setRed(red, false);
		setGreen(green, false);
		setBlue(blue);
	}

	public void setAlpha(int alpha) {
		setAlpha(alpha, true);
	}

	private void setAlpha(int alpha, boolean enableOnValue) {
		// Clamps into 0–255, so 300 becomes 255 and -5 becomes 0.
		alpha = alpha < 0 ? 0 : alpha;
		this.alpha = alpha <= 255 ? alpha : 255;
		if (enableOnValue) {
			update();
			if (valueChangeListener != null) {
				valueChangeListener.onValue(this, false, this.alpha, red, green, blue);
			}
		}
	}

	public void setRed(int red) {
		setRed(red, true);
	}

	private void setRed(int red, boolean enableOnValue) {
		red = red < 0 ? 0 : red;
		this.red = red <= 255 ? red : 255;
		if (enableOnValue) {
			update();
			if (valueChangeListener != null) {
				valueChangeListener.onValue(this, false, alpha, this.red, green, blue);
			}
		}
	}

	public void setGreen(int green) {
		setGreen(green, true);
	}

	private void setGreen(int green, boolean enableOnValue) {
		green = green < 0 ? 0 : green;
		this.green = green <= 255 ? green : 255;
		if (enableOnValue) {
			update();
			if (valueChangeListener != null) {
				valueChangeListener.onValue(this, false, alpha, red, this.green, blue);
			}
		}
	}

	public void setBlue(int blue) {
		setBlue(blue, true);
	}

	private void setBlue(int blue, boolean enableOnValue) {
		blue = blue < 0 ? 0 : blue;
		this.blue = blue <= 255 ? blue : 255;
		if (enableOnValue) {
			update();
			if (valueChangeListener != null) {
				valueChangeListener.onValue(this, false, alpha, red, green, this.blue);
			}
		}
	}

	private void 设置A位置(float x) {
		// Same clamp as the move handler, so a touch-down near the edge also stays inside the bar.
		if (x < 边距) {
			x = 边距;
		}
		if (x > width - 边距) {
			x = width - 边距;
		}
		to_a.right = x;
		// Float math truncated to int: x 120 with 边距 20 and 条宽 200 gives 100 * 255 / 200 = 127.5,
		// so alpha 127.
		alpha = (int) ((to_a.right - 边距) * 255 / 条宽);
		if (valueChangeListener != null) {
			valueChangeListener.onValue(this, true, alpha, red, green, blue);
		}
	}

	private void 设置R位置(float x) {
		if (x < 边距) {
			x = 边距;
		}
		if (x > width - 边距) {
			x = width - 边距;
		}
		to_r.right = x;
		red = (int) ((to_r.right - 边距) * 255 / 条宽);
		if (valueChangeListener != null) {
			valueChangeListener.onValue(this, true, alpha, red, green, blue);
		}
	}

	private void 设置G位置(float x) {
		if (x < 边距) {
			x = 边距;
		}
		if (x > width - 边距) {
			x = width - 边距;
		}
		to_g.right = x;
		green = (int) ((to_g.right - 边距) * 255 / 条宽);
		if (valueChangeListener != null) {
			valueChangeListener.onValue(this, true, alpha, red, green, blue);
		}
	}

	private void 设置B位置(float x) {
		if (x < 边距) {
			x = 边距;
		}
		if (x > width - 边距) {
			x = width - 边距;
		}
		to_b.right = x;
		blue = (int) ((to_b.right - 边距) * 255 / 条宽);
		if (valueChangeListener != null) {
			valueChangeListener.onValue(this, true, alpha, red, green, blue);
		}
	}

	public void colorLoad() {
		// Each bar's gradient runs from that channel at 0 to that channel at 255, keeping the
		// other channels at their current values.
		gradientAlpha = new int[] { Color.argb(0, red, green, blue), Color.argb(255, red, green, blue) };
		gradientRed = new int[] { Color.rgb(0, green, blue), Color.rgb(255, green, blue) };
		gradientGreen = new int[] { Color.rgb(red, 0, blue), Color.rgb(red, 255, blue) };
		gradientBlue = new int[] { Color.rgb(red, green, 0), Color.rgb(red, green, 255) };
	}
}
