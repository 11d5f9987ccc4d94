/*
 * A circular progress and clock view, drawn in one of eight styles, that the user can drag to set
 * progress. When the size changes, computeSize derives the centre and the outer and inner radii.
 * onDraw picks a style routine by type and then draws the centred text over it. Progress is stored
 * as an angle in degrees: setProgress and getProgress convert to and from the caller's 0..max
 * range, and touch handling writes the angle directly. Setters store a value and usually call
 * invalidate, and the listener reports code-driven changes as well as press, move and release.
 */
package feis.kuyi6430.en.gui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.gui.base.JsShape;
import feis.kuyi6430.en.gui.view.JvVisualizer;

public class JvCircleBar extends View {
    /**
     * onDraw switches on these values; any other value falls back to the default ring.
     */
    public final static int TYPE_DEFAULE = 0;
	public final static int TYPE_STROKE = 1;
	public final static int TYPE_SIMPLE = 2;
	public final static int TYPE_STREAK = 3;
	public final static int TYPE_KNOB = 4;
	public final static int TYPE_CLOCK = 5;
	public final static int TYPE_MUSIC = 6;
	public final static int TYPE_TAPE = 7;
	private int width = 0;
	private int height = 0;
	private int minSize = 0;
	private int insideRadius = 0;
	private int outsideRadius = 0;
	/**
	 * The fraction of the outer radius removed to get the inner radius. With 0.2 the inner radius
	 * is 80% of the outer one.
	 */
	private float insideRadiusRate = 0.2f;
	private float strokeWidth = 1;
	private int max = 100;
	/**
	 * Progress as an angle from 0 to 360, not in user units. Drawing code compares it directly
	 * with the angles it loops over.
	 */
	private int prog = 0;
	private String text = "";
	private int type = TYPE_DEFAULE;
	private int textColor = 0xFF202020;
	private int progColor = 0xFF00EE00;
	private int barColor = 0xFFE0E0E0;
	private int holdColor = 0xFF00E0E0;
	private int strokeColor = 0xFF808080;
	private float textSize = 0;
	private Paint paint = new Paint();
	private Point center = new Point();
	/**
	 * A time in milliseconds; the clock, music and tape styles derive hand and spin angles from
	 * it.
	 */
	private long ms = 0;
	private boolean clockProgressShow = false;
	/**
	 * Holds 360 values indexed by whole degree; drawMusic pulls each tick inward by the value at
	 * its angle.
	 */
	private float[] model=new float[360];
	
	/**
	 * Set to true while a drag moves and cleared on release or cancel, so setProgress calls from
	 * code do not override the finger.
	 */
	private boolean isDrawing=false;
	/**
	 * Sets how many of drawMusic's rings and hand dots appear, from 0 to 3.
	 */
	private int musicMode=3;
	// 拖拽支持
	private int temp = 0;
	private int down = 0;
	/**
	 * The hit circle that drawSimple and drawKnob place; a press is tested against it before
	 * dragging is allowed.
	 */
	private Round handle = new Round();
	private boolean isDragDisable = false;

	/**
	 * The view adds itself to the container, so it has layout params at once and setBaseParams can
	 * be called right after construction.
	 */
	public JvCircleBar(ViewGroup container) {
		super(container.getContext());
		container.addView(this);
		container.setClickable(true);
		paint.setAntiAlias(true);
		setTextSize(14);
	}

	// SetBaseParams 设置主要参数
	public void setBaseParams(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// The radii must be recomputed before the next draw, because every draw routine reads
		// them.
		computeSize(w, h);
		super.onSizeChanged(w, h, ow, oh);
	}

	// computeSize 计算尺寸
	private void computeSize(int width, int height) {
		this.width = width;
		this.height = height;
		minSize = this.width > this.height ? this.height : this.width;
		// Shrinks the drawing size by twice its square root to leave a margin. Example: 400 gives
		// 400 - 40 = 360, so the outer radius is 180.
		minSize = (int) (minSize - Math.sqrt(minSize) * 2);
		outsideRadius = minSize / 2;
		center.set(this.width / 2, this.height / 2);
		// The inner radius depends on the outer radius, so it is rebuilt here from the stored
		// rate.
		insideRadius = getInsideRadiusRate(insideRadiusRate);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (type) {
		// There is no break here, so the stroke style draws the border and then falls into the
		// default ring.
		case TYPE_STROKE:
			drawBorder(canvas);
		case TYPE_DEFAULE:
			drawDefault(canvas);
			break;
		case TYPE_SIMPLE:
			drawSimple(canvas);
			break;
		case TYPE_STREAK:
			drawStripes(canvas);
			break;
		case TYPE_KNOB:
			drawKnob(canvas);
			break;
		case TYPE_CLOCK:
			drawClock(canvas);
			break;
		case TYPE_MUSIC:
			drawMusic(canvas);
			break;
		case TYPE_TAPE:
			drawTape(canvas);
			break;
		default:
			drawDefault(canvas);
			break;
		}
		// 绘制文本时以分隔为单位，垂直居中、水平对齐
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		String[] ss = text.split("\n");
		// Splitting a string made only of newlines gives an empty array, so at least one (empty)
		// line is kept.
		int count = ss.length == 0 ? 1 : ss.length;
		float startY;
		for (int i = 0; i < count; i++) {
			String line = i < ss.length ? ss[i] : "";
			float x = paint.measureText(line) / 2;
			float allY = textSize * count;
			float lineLen = textSize;
			// Centres a block of count lines, each textSize tall, on the centre. The ascent and
			// descent term shifts the baseline so glyphs sit mid-line. Example: 2 lines of size 40
			// start at cy - 20 + k and cy + 20 + k.
			startY = center.y + Math.abs(paint.ascent() + paint.descent()) / 2
					- allY / 2 + lineLen / 2;
			canvas.drawText(line, center.x - x, startY + lineLen * i, paint);
		}
		super.onDraw(canvas);
	}

	// TYPE_STROKE 边框
	private void drawBorder(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		paint.setStrokeWidth(3+strokeWidth);
		canvas.drawCircle(center.x, center.y, outsideRadius, paint);
		canvas.drawCircle(center.x, center.y, insideRadius, paint);
	}

	// TYPE_DEFAULE 默认
	private void drawDefault(Canvas canvas) {
		float x = 0;
		float y = 0;
		// Draws 3600 radial lines at 0.1° steps to fill the ring solidly; lines below the progress
		// angle take the progress color.
		for (float i = 0; i < 360; i += 0.1f) {
			x = JsShape.sinX(i);
			y = JsShape.cosY(i);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i < prog ? progColor : barColor);
			canvas.drawLine(center.x + insideRadius * x,
					center.y + insideRadius * y, center.x + outsideRadius * x,
					center.y + outsideRadius * y, paint);
		}
	}

	// TYPE_SIMPLE 简单
	private void drawSimple(Canvas canvas) {
		float x = 0;
		float y = 0;
		// The thin track is one fortieth of the drawing size thick.
		float rst = minSize / 40.0f;
		for (float i = 0; i < 360; i += 0.1f) {
			x = JsShape.sinX(i);
			y = JsShape.cosY(i);
			paint.setColor(i < prog ? progColor : barColor);
			canvas.drawLine(center.x + (outsideRadius - rst) * x,
					center.y + (outsideRadius - rst) * y, center.x + outsideRadius * x,
					center.y + outsideRadius * y, paint);
		}
		paint.setColor(holdColor);
		// Places the handle dot on the middle of the track at the progress angle and saves it in
		// handle for the touch hit test.
		x = center.x + JsShape.sinX(prog) * (outsideRadius - rst / 2);
		y = center.y + JsShape.cosY(prog) * (outsideRadius - rst / 2);
		handle.x = x;
		handle.y = y;
		handle.r = (float) Math.sqrt(minSize) * 1.25f;
		canvas.drawCircle(x, y, handle.r, paint);
	}

	// TYPE_STREAK 条纹
	private void drawStripes(Canvas canvas) {
		float x = 0;
		float y = 0;
		// Spaces stripes by the drawing size, truncated to whole degrees and tripled. Example:
		// minSize 360 gives 3 * 3 = 9°. A size above 1080 truncates to 0, so the fallback of 3
		// applies.
		float step = (int) (1080.0f / minSize);
		step *= 3;
		if (step <= 0) {
			step = 3;
		}
		for (float i = 0; i < 360; i += step) {
			x = JsShape.sinX(i);
			y = JsShape.cosY(i);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i < prog ? progColor : barColor);
			paint.setStrokeWidth(5 + strokeWidth);
			// Only a stripe whose angle equals prog exactly is highlighted. With a 9° step, that
			// means multiples of 9.
			if ((int) i == prog) {
				paint.setColor(holdColor);
			}
			canvas.drawLine(center.x + insideRadius * x,
					center.y + insideRadius * y, center.x + outsideRadius * x,
					center.y + outsideRadius * y, paint);
		}
	}

	// TYPE_KNOB 旋钮
	private void drawKnob(Canvas canvas) {
		float x = 0;
		float y = 0;
		// The thickness of the ring between the inner and outer radii.
		int in = outsideRadius - insideRadius;
		// Starts at prog, so the first pass (i == prog) draws the pointer dot. The later passes
		// draw ticks every 5°, with i % 360 wrapping past a full turn.
		for (int i = prog; i < 360 + prog; i += 5) {
			x = JsShape.sinX(i % 360);
			y = JsShape.cosY(i % 360);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(2.0f + strokeWidth);
			if (i == prog) {
				paint.setColor(holdColor);
				canvas.drawCircle(
						center.x + (insideRadius - in * 0.4f) * x,
						center.y + (insideRadius - in * 0.4f) * y,
						(float) Math.sqrt(minSize) * 0.6f, paint);
			} else {
				paint.setColor(barColor);
				canvas.drawLine(
						center.x + (insideRadius - in * 0.6f) * x,
						center.y + (insideRadius - in * 0.6f) * y, center.x
								+ insideRadius * x, center.y + insideRadius * y,
						paint);
			}
		}
		for (int i = 0; i < 360; i += 10) {
			x = JsShape.sinX(i);
			y = JsShape.cosY(i);
			int dt = i - prog;
			// Outer dots within 10° of the progress are highlighted; at a full 360 every dot is.
			paint.setColor(dt < 10 && dt > -10 || prog == 360 ? holdColor
					: barColor);
			canvas.drawCircle(center.x + (outsideRadius - in * 0.5f) * x,
					center.y + (outsideRadius - in * 0.5f) * y,
					(float) Math.sqrt(minSize) * 0.3f, paint);
		}
		// 外围圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		paint.setStrokeWidth(4 + strokeWidth);
		// The knob's hit area is the whole inner disc, so a knob drag only starts from a press
		// inside it.
		handle.x = center.x;
		handle.y = center.y;
		handle.r = insideRadius;
		canvas.drawCircle(handle.x, handle.y, handle.r, paint);
	}

	// TYPE_CLOCK 钟表
	private void drawClock(Canvas canvas) {
		float x = 0;
		float y = 0;
		int in = outsideRadius - insideRadius;
		float rst = 0;
		for (int i = 0; i < 360; i += 6) {
			x = JsShape.sinX(i);
			y = JsShape.cosY(i);
			paint.setStyle(Paint.Style.FILL);
			// The seconds angle in whole degrees, from long integer division. Example: ms 15000
			// gives 15000 * 360 / 60000 = 90. Ticks before it take the progress color, and the
			// tick equal to it is highlighted.
			paint.setColor(i < (ms % (60 * 1000)) * 360 / (60 * 1000) ? progColor
					: barColor);
			paint.setStrokeWidth(5 + strokeWidth);
			if (i == (ms % (60 * 1000)) * 360 / (60 * 1000)) {
				paint.setColor(holdColor);
			}
			// Multiples of 45° start closest to the centre and get the longest ticks, other
			// multiples of 30° come next, and the rest are shortest.
			rst = i % 45 == 0 ? 0.6f : i % 30 == 0 ? 0.7f : 0.8f;
			canvas.drawLine(center.x + (insideRadius + in * rst) * x,
					center.y + (insideRadius + in * rst) * y, center.x
							+ outsideRadius * x, center.y + outsideRadius * y,
					paint);
		}
		// 内圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1 + strokeWidth);
		// These three rings are the orbits of the second, minute and hour dots drawn below.
		canvas.drawCircle(center.x, center.y, insideRadius + in * 0.4f,paint);
		canvas.drawCircle(center.x, center.y, insideRadius / 1.0f, paint);
		canvas.drawCircle(center.x, center.y, insideRadius / 1.2f, paint);
		// 秒针
		paint.setStyle(Paint.Style.FILL);
		x = JsShape.sinX((ms % (60 * 1000)) * 360 / (60 * 1000));
		y = JsShape.cosY((ms % (60 * 1000)) * 360 / (60 * 1000));
		float cx = center.x + (insideRadius + in * 0.4f) * x;
		float cy = center.y + (insideRadius + in * 0.4f) * y;
		paint.setStrokeWidth(2.0f + strokeWidth);
		paint.setColor(holdColor);
		canvas.drawCircle(cx, cy, (float) Math.sqrt(minSize) * 0.3f, paint);

		// 分针
		x = JsShape.sinX((ms % (60 * 60 * 1000)) * 360 / (60 * 60 * 1000));
		y = JsShape.cosY((ms % (60 * 60 * 1000)) * 360 / (60 * 60 * 1000));
		cx = center.x + (insideRadius / 1.0f) * x;
		cy = center.y + (insideRadius / 1.0f) * y;
		paint.setStrokeWidth(3.0f + strokeWidth);
		canvas.drawCircle(cx, cy, (float) Math.sqrt(minSize) * 0.3f, paint);

		// 时针
		x = JsShape.sinX((ms % (12 * 60 * 60 * 1000)) * 360 / (12 * 60 * 60 * 1000));
		y = JsShape.cosY((ms % (12 * 60 * 60 * 1000)) * 360
				/ (12 * 60 * 60 * 1000));
		cx = center.x + (insideRadius / 1.2f) * x;
		cy = center.y + (insideRadius / 1.2f) * y;
		paint.setStrokeWidth(3.0f + strokeWidth);
		canvas.drawCircle(cx, cy, (float) Math.sqrt(minSize) * 0.3f, paint);
	}
	
	// TYPE_MUSIC 音乐
	private void drawMusic(Canvas canvas) {
		float x = 0;
		float y = 0;
		int in = outsideRadius - insideRadius;
		float rst = 0;
		for (int i = 0; i < 360; i += 6) {
			x = JsShape.sinX(i);
			y = JsShape.cosY(i);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i < (ms % (60 * 1000)) * 360 / (60 * 1000) ? progColor
					: barColor);
			paint.setStrokeWidth(5 + strokeWidth);
			if (i == (ms % (60 * 1000)) * 360 / (60 * 1000)) {
				paint.setColor(holdColor);
			}
			rst = i % 45 == 0 ? 0.6f : i % 30 == 0 ? 0.7f : 0.8f;
			// i steps by 6 from 0 to 354, so model is read at every sixth degree.
			canvas.drawLine(center.x + (insideRadius + in * rst-model[i]) * x,
					center.y + (insideRadius + in * rst-model[i]) * y, center.x
							+ outsideRadius * x, center.y + outsideRadius * y,
					paint);
		}
		// 内圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1 + strokeWidth);
		// musicMode 1 shows only the outer ring and seconds dot, 2 adds the minute ones, and 3
		// adds the hour ones.
		if(musicMode>0){
		    canvas.drawCircle(center.x, center.y, insideRadius,paint);
		}
		if(musicMode>1){
		    canvas.drawCircle(center.x, center.y, insideRadius / 1.2f, paint);
		}
		if(musicMode>2){
		    canvas.drawCircle(center.x, center.y, insideRadius / 1.6f, paint);
		}
		// 秒针
		paint.setStyle(Paint.Style.FILL);
		x = JsShape.sinX((ms % (60 * 1000)) * 360 / (60 * 1000));
		y = JsShape.cosY((ms % (60 * 1000)) * 360 / (60 * 1000));
		float cx = center.x + insideRadius * x;
		float cy = center.y + insideRadius * y;
		paint.setStrokeWidth(2.0f + strokeWidth);
		paint.setColor(holdColor);
		if(musicMode>0){
		    canvas.drawCircle(cx, cy, (float) Math.sqrt(minSize) * 0.4f, paint);
		}

		// 分针
		x = JsShape.sinX((ms % (60 * 60 * 1000)) * 360 / (60 * 60 * 1000));
		y = JsShape.cosY((ms % (60 * 60 * 1000)) * 360 / (60 * 60 * 1000));
		cx = center.x + (insideRadius / 1.2f) * x;
		cy = center.y + (insideRadius / 1.2f) * y;
		paint.setStrokeWidth(3.0f + strokeWidth);
		if(musicMode>1){
		    canvas.drawCircle(cx, cy, (float) Math.sqrt(minSize) * 0.3f, paint);
		}

		// 时针
		x = JsShape.sinX((ms % (12 * 60 * 60 * 1000)) * 360 / (12 * 60 * 60 * 1000));
		y = JsShape.cosY((ms % (12 * 60 * 60 * 1000)) * 360 / (12 * 60 * 60 * 1000));
		cx = center.x + (insideRadius / 1.6f) * x;
		cy = center.y + (insideRadius / 1.6f) * y;
		paint.setStrokeWidth(3.0f + strokeWidth);
		if(musicMode>2){
		    canvas.drawCircle(cx, cy, (float) Math.sqrt(minSize) * 0.2f, paint);
		}
		// 进度圆
		if(clockProgressShow){
		    // An optional thin progress ring drawn between insideRadius/1.94 and insideRadius/1.9.
		    for (float i = 0; i < 360; i += 0.1f) {
		    x = JsShape.sinX(i);
		    y = JsShape.cosY(i);
		    paint.setStyle(Paint.Style.FILL);
		    paint.setColor(i < prog ? progColor : barColor);
		    canvas.drawLine(center.x + insideRadius * x/1.9f,
			    center.y + insideRadius * y/1.9f, center.x + insideRadius * x/1.94f,
			    center.y + insideRadius * y/1.94f, paint);
		    }
		}
	}
	
	// TYPE_TAPE 磁带
	private void drawTape(Canvas canvas) {
		float x = 0;
		float y = 0;
		float a=0;
		float b=0;
		float c=0;
		float d=0;
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2+strokeWidth);
		// The reel angle makes one turn every 10 s. Example: ms 2500 gives 90.
		int su=(int)(ms%(10000))*360/10000;
		for (float i = su; i < 360+su; i+=0.2) {
			x = JsShape.sinX(i%360);
			y = JsShape.cosY(i%360);
			// Spokes whose shifted angle falls within the first 6° of each 60° start further in
			// (0.4 instead of 0.5).
			float o=((int)i+su)%60<=5?0.4f:0.5f;
			a=center.x + insideRadius*o* x;
			b=center.y + insideRadius*o * y;
			c=center.x + insideRadius *0.65f* x;
			d=center.y + insideRadius *0.65f* y;
			paint.setColor(barColor);
			canvas.drawLine(a,b,c,d, paint);
			//高光
			int deg=((int)i+su)%360;
			paint.setColor(0xFFFF5050);
			if(deg>15 && deg<45){
			    canvas.drawLine(c,d, 
				    center.x + insideRadius*0.58f* x,
				    center.y + insideRadius*0.58f* y, paint);
			}
		}
		// Grows by 1 every 500 ms within each minute (0 to 119), widening the dark band outward.
		int off=(int)(ms%(60*1000))/500;
		paint.setColor(0xFF571700);
		for (float i = su; i < 360+su; i+=0.2) {
			x = JsShape.sinX(i%360);
			y = JsShape.cosY(i%360);
			a=center.x + insideRadius*0.65f* x;
			b=center.y + insideRadius*0.65f* y;
			c=center.x + (insideRadius*0.655f+off) *x;
			d=center.y + (insideRadius*0.655f+off) * y;
			canvas.drawLine(a,b,c,d, paint);
		}
		// The small reel's position and size come from the centre coordinates, not the radii, so
		// they scale with the view's width and height.
		float cx=center.x*0.35f;
		float cy=center.y*0.12f;
		float cr=center.x*0.3f/2;
		paint.setStrokeWidth(1+strokeWidth);
		// Links the left edge of the band to the small reel, then runs a line from the reel to the
		// view's right edge.
		canvas.drawLine(center.x-(insideRadius*0.65f+off), center.y+center.y*0.05f, 
			cx-cr*0.8f, cy, paint);
		canvas.drawLine(cx,cy-cr*0.8f,
			width,cy-cr*0.8f, paint);
		// The small reel spins faster, once every 2 s.
		int su2=(int)(ms%(2000))*360/2000;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(barColor);
		for (float i = su2; i < 360+su2; i+=0.2) {
			x = JsShape.sinX(i%360);
			y = JsShape.cosY(i%360);
			float o=((int)i+su2)%60<=5?0.4f:0.5f;
			a=cx + cr*o* x;
			b=cy + cr*o * y;
			c=cx + cr*0.8f * x;
			d=cy + cr*0.8f * y;
			canvas.drawLine(a,b,c,d, paint);
		}
	}	

	public void setMusicMode(int type){
		// Non-negative input maps to 0..3. A negative input keeps a negative remainder, which
		// passes none of drawMusic's > 0 checks.
		musicMode=type%4;
	}
	
	// setVisualizer 设定实时可视化数据
	public void setVisualizer(float[] dt) {
		// Asks JvVisualizer for as many values as model currently holds; no redraw is requested
		// here.
		model = JvVisualizer.getInterpolate(dt, model.length);
	}
	
	// setTime 设置时间【用于钟表】
	public void setTime(long timeWithMills) {
		ms = timeWithMills;
		invalidate();
	}

	// setInsideRadiusRate 设置内半径比例
	public void setInsideRadiusRate(float rate) {
		// Goes through getInsideRadiusRate so the rate is saved and reused by computeSize. Before
		// layout, the outer radius is 0, so this yields 0 until the size is known.
		insideRadius = getInsideRadiusRate(rate);
		invalidate();
	}

	// getInsideRadiusRate 获取内圆半径
	private int getInsideRadiusRate(float rate) {
		insideRadiusRate = rate;
		// Example: a rate of 0.2 with an outer radius of 180 gives 180 - 36 = 144.
		return (int) (outsideRadius - outsideRadius * insideRadiusRate);
	}

	// setStrokeWidth 绘制宽度
	public void setStrokeWidth(float w) {
		strokeWidth = w;
		invalidate();
	}

	// showClockProgress 设置是否使用圆环形显示钟表中的时间进度
	public void showClockProgress(boolean on) {
		// No invalidate here; the change appears at the next redraw.
		clockProgressShow = on;
	}

	// setType 设置进度条类型
	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	// getType 获取进度条类型
	public int getType() {
		return type;
	}

	// setText设置文本
	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	// setMax设置最大进度
	public void setMax(int m) {
		// Keeps max at least 1 so setProgress never divides by zero. The stored angle is not
		// rescaled, so getProgress reflects the new max.
		this.max = m <= 0 ? 1 : m;
		invalidate();
	}

	// setProgress设置进度进度
	public void setProgress(int p) {
		// Ignored while the user is dragging.
		if (isDrawing) {
			return;
		}
		// Integer division truncates. Example: max 100, p 33 gives 118°, and getProgress then
		// returns 118 * 100 / 360 = 32. Values above max give angles above 360.
		prog = p * 360 / max;
		if (listener != null) {
			// act -1 and isUser false mark a change made from code.
			listener.onProgress(-1, p, false);
		}
		invalidate();
	}

	// getProgress 获取进度
	public int getProgress() {
		return prog * max / 360;
	}

	// setProgressColor 设置进度颜色
	public void setProgressColor(int c) {
		progColor = c;
		invalidate();
	}

	// setStrokeColor 设置边框颜色
	public void setStrokeColor(int c) {
		strokeColor = c;
		invalidate();
	}

	// setBarColor设置进度条颜色
	public void setBarColor(int c) {
		barColor = c;
		invalidate();
	}

	// setHoldColor 设置高亮的颜色
	public void setHoldColor(int c) {
		holdColor = c;
		invalidate();
	}

	// setTextColor 设置文本颜色
	public void setTextColor(int c) {
		textColor = c;
		invalidate();
	}

	// setTextSize 设置文本尺寸
	public void setTextSize(float s) {
		// Converts sp to pixels for the current display.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, s,
				getContext().getResources().getDisplayMetrics());
		invalidate();
	}

	public void setDragDisable(boolean b) {
		isDragDisable = b;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (isDragDisable) {
			// With dragging off, events go through normal View dispatch.
			return super.dispatchTouchEvent(e);
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			temp = prog;
			// The +1 matches the offset added to angles during move, so knob deltas cancel it out.
			down = (int) JsShape.getYaw(center.x, center.y, x, y) + 1;
			// Tests the press against the handle placed by the last draw; the result holds for the
			// whole gesture.
			handle.checkInside(x, y);
			if (listener != null) {
				listener.onProgress(1, getProgress(), true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
            isDrawing=false;
			if (listener != null) {
				listener.onProgress(0, getProgress(), true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			switch (type) {
			// Every style except simple and knob follows the finger anywhere. A jump over 315° is
			// a wrap across 0/360. Example: prog 358 to touch 2 is rejected, with no redraw and no
			// listener call.
			default:
				int p = (int)JsShape.getYaw(center.x, center.y, x, y) + 1;
				if (Math.abs(p - prog) > 315) {
					return true;
				}
				prog = p;
				break;
			case TYPE_SIMPLE:
				if (!handle.isInside) {
					break;
				}
				p = (int)JsShape.getYaw(center.x, center.y, x, y) + 1;
				if (Math.abs(p - prog) > 315) {
					return true;
				}
				prog = p;
				break;
			case TYPE_KNOB:
				if (!handle.isInside) {
					break;
				}
				// The knob turns relative to the press: temp plus the angle moved, clamped to
				// 0..360. Example: temp 90, down 30, now 60 gives 120.
				p = (int)JsShape.getYaw(center.x, center.y, x, y) + 1 - down
						+ temp;
				prog = p > 360 ? 360 : p < 0 ? 0 : p;
				break;
			}
			// Reached even when the handle was missed, so setProgress stays blocked until release.
			isDrawing=true;
			invalidate();
			if (listener != null) {
				listener.onProgress(2, getProgress(), true);
			}
			break;
		}
		// The event is always consumed, so touches never pass to views behind.
		return true;
	}

	/**
	 * A circle used as a hit target; checkInside stores its result in isInside for the move events
	 * that follow.
	 */
	private class Round {
		float x = 0;
		float y = 0;
		float r = 0;
		boolean isInside = false;

		boolean checkInside(float mx, float my) {
			isInside = JsShape.isCircleInside(mx, my, x, y, r);
			return isInside;
		}
	}

	/**
	 * Only one listener is held; null means no callbacks.
	 */
	private OnProgressListener listener;

	public interface OnProgressListener {
		// listener 进度变化时激发 act代表事件类型，data代表返回的进度数值 （act==-1
		// 代码设置，0放开，1按下，2移动）
		void onProgress(int act, int data, boolean isUser);
	}

	public void setOnProgressListener(OnProgressListener listener) {
		this.listener = listener;
	}
}
