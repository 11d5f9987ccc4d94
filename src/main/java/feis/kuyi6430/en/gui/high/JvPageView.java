/*
 * Draws a page-curl effect in which a drag moves corner point A away from the fixed page corner F,
 * and 计算坐标点 derives the fold line and its curve points from those two. dispatchTouchEvent picks a
 * touchMode from the grid cell of the first touch and sends moves through 触摸计算 and 更新翻页. On
 * release, 回弹动画 starts a Scroller, and computeScroll replays the Scroller's positions through the
 * same path on each frame. onDraw rebuilds three clip paths from the shared points and layers the
 * next page, the mirrored back of the fold and the still-flat front page into an offscreen bitmap.
 * That bitmap and the touch grid come from onMeasure, so onDraw relies on it having run.
 */
package feis.kuyi6430.en.gui.high;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import feis.kuyi6430.en.gui.base.JvLine;
import feis.kuyi6430.en.gui.base.JvPoint;

public class JvPageView extends View
{
	/**
	 * ColorMatrix rows for grayPaint. Each of R, G and B becomes 0.55 × channel + 80, so black
	 * maps to 80 and white to about 220, and alpha gains 0.2 × red.
	 */
	float[] colorMatrix = {0.55f,0,0,0,80f,
		0,0.55f,0,0,80f,
		0,0,0.55f,0,80f,
		0.2f,0,0,1,0};
	private int dw;
	private int dh;
	private Paint linePaint = new Paint();
	private Paint whitePaint = new Paint();
	private Paint foldPaint = new Paint();
	private Paint bluePaint = new Paint();
	private Paint grayPaint = new Paint();
	/**
	 * A is the dragged corner and F is the page corner it was lifted from. The other points,
	 * including ctrlM and ctrlN, are recomputed from A and F by 计算坐标点 and read by the path and
	 * shadow builders.
	 */
	private JvPoint pointA = new JvPoint();
	private JvPoint pointB = new JvPoint();
	private JvPoint pointC = new JvPoint();
	private JvPoint pointD = new JvPoint();
	private JvPoint pointE = new JvPoint();
	private JvPoint pointF = new JvPoint();
	private JvPoint pointG = new JvPoint();
	private JvPoint pointH = new JvPoint();
	private JvPoint pointI = new JvPoint();
	private JvPoint pointJ = new JvPoint();
	private JvPoint pointK = new JvPoint();
	private JvPoint ctrlM = new JvPoint();
	private JvPoint ctrlN = new JvPoint();
	private JvPoint touchMove = new JvPoint();
	private JvPoint touchDown = new JvPoint();
	/**
	 * Cells of a three-by-three grid set in onMeasure. leftR is the full-height left third, and
	 * the other four split the right two thirds into a top row, a middle cell, a middle-right cell
	 * and a bottom row.
	 */
	private RectF leftR = new RectF();
	private RectF topR = new RectF();
	private RectF bottomR = new RectF();
	private RectF centerR = new RectF();
	private RectF rightR = new RectF();
	private int vw;
	private int vh;
	/**
	 * bmp is the frame onDraw composites into, fgBmp the current page, nextBmp the page beneath,
	 * bgBmp the filtered back of the current page, and cacheBmp a scratch copy that each drawing
	 * step replaces.
	 */
	private Bitmap bmp;
	private Bitmap fgBmp;
	private Bitmap nextBmp;
	private Bitmap bgBmp;
	private Bitmap cacheBmp;
	private Path nextPath = new Path();
	private Path bgPath = new Path();
	private Path fgPath = new Path();
	
	boolean isHaspostInvalidate = false;
	boolean isToNextPage = false;
	public int touchMode = 右上翻页;
	
	/**
	 * The numeric order of these values matters: touchMode < 2 selects the top-corner variant of
	 * each path and shadow, and larger values select the bottom-corner one.
	 */
	public static final int 右上翻页= 0;
	public static final int 中上翻页= 1;
	public static final int 中间菜单= 2;
	public static final int 水平左翻= 3;
	public static final int 水平右翻= 4;
	public static final int 中下翻页= 5;
	public static final int 右下翻页= 6;
	
	/**
	 * mx,my hold the Scroller's final position and nx,ny its latest clamped position;
	 * computeScroll sets them and onDraw prints them at the view center.
	 */
	int mx=0;int my=0;int nx=0;int ny=0;
	private Scroller scroller;
	public JvPageView(Context context)
	{
		super(context);
		scroller = new Scroller(context,new LinearInterpolator());
		setClickable(true);
		linePaint.setColor(Color.GREEN);
		linePaint.setTextSize(50);
		linePaint.setStyle(Style.FILL_AND_STROKE);
		linePaint.setStrokeWidth(3);
		linePaint.setSubpixelText(true);
		
		whitePaint.setColor(Color.WHITE);
		whitePaint.setAntiAlias(true);
		
		foldPaint.setColor(Color.YELLOW);
		foldPaint.setAntiAlias(true);
		
		bluePaint.setColor(Color.BLUE);
		bluePaint.setAntiAlias(true);
		
		grayPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(colorMatrix)));
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		isHaspostInvalidate = true;
		vw = dw = getMeasuredWidth();
		vh = dh = getMeasuredHeight();
		// ww and wh are integer thirds. For example, a 1000×1500 view gives ww=333 and wh=500, so
		// rightR spans x 666..1000 and y 500..1000.
		int ww = vw / 3;
		int wh = vh / 3;
		leftR.set(0,0,ww,vh);
		topR.set(ww,0,vw,wh);
		centerR.set(ww, wh, ww*2, wh*2);
		rightR.set(ww*2,wh,vw,wh*2);
		bottomR.set(ww,wh*2,vw,vh);
		恢复默认值();
		// bmp is reallocated at the new size on every measure, but the three page bitmaps are only
		// created as blank copies while still null, so bitmaps passed to the setters survive
		// remeasuring.
		bmp = Bitmap.createBitmap(vw,vh,Bitmap.Config.ARGB_8888);
		if (fgBmp == null)
			fgBmp = bmp.copy(bmp.getConfig(),true);
		if (nextBmp == null)
			nextBmp = bmp.copy(bmp.getConfig(),true);
		if (bgBmp == null)
			bgBmp = bmp.copy(bmp.getConfig(),true);
	}
	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			// Animated frames are remapped first: 中上翻页 becomes 右上翻页, and 水平左翻 and 中下翻页 become
			// 右下翻页. This lets A follow the Scroller's y rather than the pinned or offset y those
			// modes apply.
			if (touchMode == 1)
				touchMode = 0;
			if (touchMode == 3)
				touchMode = 6;
			if (touchMode == 5)
				touchMode = 6;
			// This is the same 1..vh-1 clamp as in 更新翻页, which keeps A.y off F.y so the divisions
			// in 计算坐标点 never hit zero.
			if (y <= 0)
				y = 1;
			if (y >= vh)
				y = vh -1;
			// In modes 0 and 6, 触摸计算 ends in postInvalidate. The next draw calls computeScroll
			// again, which keeps the animation stepping until the Scroller finishes.
			触摸计算(x,y);
			mx = scroller.getFinalX();
			my = scroller.getFinalY();
			nx = x;
			ny = y;
			// Cleared once the animation reaches its target, so the clamp in 更新翻页 is skipped for
			// the whole turn.
			if (scroller.getFinalX() == scroller.getCurrX() && scroller.getFinalY() == scroller.getCurrY())
			{
				isToNextPage = false;
			}
		}
		super.computeScroll();
	}
	/**
	 * Starts a 400 ms scroll from A. A release at or right of leftR.right returns A to one pixel
	 * inside its corner, for example dx=399 and dy=399 for A=(600,1100) in a 1000×1500 view. A
	 * release in the left third moves A 350 px left to the top or bottom edge, and sets
	 * isToNextPage so 更新翻页 skips its pull-back.
	 */
	public void 回弹动画(float x,float y)
	{
		int dx = -350,dy;
		if (x >= leftR.right)
		{
			if (touchMode < 2)
			{
				dx = (int)(vw - 1 - pointA.x);
				dy = (int)(1 - pointA.y);
			}
			else
			{
				dx = (int)(vw - 1 - pointA.x);
				dy = (int)(vh - 1 - pointA.y);
			}
		}
		else
		{
			isToNextPage = true;
			if (touchMode < 2)
				dy = (int)(1 - pointA.y);
			else
				dy = (int)(vh - 1 - pointA.y);
		}
		scroller.startScroll((int)pointA.x, (int)pointA.y, dx, dy,400);
	}
	private void 恢复默认值()
	{
		// A sits one pixel inside F's corner rather than on it, because A matching F in x or y
		// makes 计算坐标点 divide by zero. 中间菜单 and 水平右翻 keep their current points.
		switch(touchMode)
		{
			case 右上翻页:
			case 中上翻页:
				pointF.set(vw,0);
				pointA.set(vw - 1,1);
				break;
			case 水平左翻:
			case 中下翻页:
			case 右下翻页:
				pointF.set(vw,vh);
				pointA.set(vw - 1,vh - 1);
				break;
		}
		计算坐标点();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				touchDown.set(x, y);
				// RectF.contains excludes the right and bottom edges and the cells don't overlap,
				// so at most one test matches. A touch at x==vw or y==vh matches none and leaves
				// the previous touchMode.
				if (topR.contains(x, y))
					touchMode = 右上翻页;
				if (bottomR.contains(x, y))
					touchMode = 右下翻页;
				if (rightR.contains(x, y))
					touchMode = 水平左翻;
				if (centerR.contains(x, y))
					touchMode = 中间菜单;
				if (leftR.contains(x, y))
					touchMode = 水平右翻;
			break;
			case MotionEvent.ACTION_MOVE:
				触摸计算(x,y);
			break;
			case MotionEvent.ACTION_UP:
				回弹动画(x,y);
			break;
		}
        return super.dispatchTouchEvent(event);
	}
	private void 更新翻页(float x,float y)
	{
		if (y <= 0)
			y = 1;
		if (y >= vh)
			y = vh - 1;
		pointA.set(x,y);
		计算坐标点();
		touchMove.set(pointA);
		// 判断越界 gives the C.x this A would produce. A negative value means the fold's base would
		// leave the view on the left, so A is pulled toward F and the points are recomputed.
		if (判断越界(touchMove,pointF) < 0 && !isToNextPage)
		{
			越界计算();
			计算坐标点(pointA, pointF);
		}
		postInvalidate();
	}
	private void 触摸计算(float x,float y)
	{
		// Mode-switch cases re-enter with a new touchMode as the finger crosses rows. Each chain
		// reaches 更新翻页 or the horizontal branch after at most one re-entry, so the recursion ends.
		switch(touchMode)
		{
			case 右上翻页:
			case 右下翻页:
				更新翻页(x,y);
			break;
			case 中上翻页:
				if (y <= topR.bottom)
				{
					touchMode = 5;
					触摸计算(x,y);
					break;
				}
				else if (y < bottomR.top && y > topR.bottom)
				{
					touchMode = 3;
					触摸计算(x,y);
					break;
				}
				// Here y is shifted up by bottomR.top. With vh=1500, a touch at y=1200 places A at
				// y=200.
				更新翻页(x,y - bottomR.top);
			break;
			case 水平左翻:
				if (y >= bottomR.top)
				{
					touchMode = 中上翻页;
					触摸计算(x,y);
					break;
				}
				else if (y <= topR.bottom)
				{
					touchMode = 中下翻页;
					触摸计算(x,y);
					break;
				}
				// In a horizontal drag only x follows the finger. 计算坐标点 pins A.y to vh-1 for this
				// mode, which makes the fold nearly vertical, since H lands far above the view.
				pointF.set(vw,vh);
				pointA.x = x;
				计算坐标点();
				postInvalidate();
			break;
			case 中下翻页:
				if (y >= bottomR.top)
				{
					touchMode = 中上翻页;
					触摸计算(x,y);
					break;
				}
				else if (y < bottomR.top && y > topR.bottom)
				{
					touchMode = 水平左翻;
					触摸计算(x,y);
					break;
				}
				// Here y is shifted down by bottomR.top. With vh=1500, a touch at y=300 places A
				// at y=1300, near F at (vw,vh).
				更新翻页(x,bottomR.top + y);
			break;
		}
	}
	/**
	 * Repeats the G, E and C steps of 计算坐标点 on local points, leaving the fields untouched, and
	 * returns C.x. For example, A=(600,1100) and F=(1000,1500) give E.x=600 and return 400.
	 */
	private float 判断越界(JvPoint p1,JvPoint p2)
	{
		JvPoint B = new JvPoint(),C = new JvPoint();
		C.x = (p1.x + p2.x) / 2;
		C.y = (p1.y + p2.y) / 2;
		B.x = C.x - (p2.y - C.y) * (p2.y - C.y) / (p2.x - C.x);
		B.y = p2.y;
		return B.x - (p2.x - B.x) / 2;
	}
	/**
	 * Scales the F-to-A vector by vw/(vw − C.x), using C from the last 计算坐标点. Every fold point
	 * scales with it, so the new C lands at x=0. For example, A=(100,700) and F=(1000,1500) give
	 * C.x≈-208 and a factor ≈0.83, which moves A to about (255,838).
	 */
	private void 越界计算()
	{
		float a = vw - pointC.x;
		float e = Math.abs(pointF.x - pointA.x);
		float d = vw * e / a;
		pointA.x = Math.abs(pointF.x - d);
		float f = Math.abs(pointF.y - pointA.y);
		float g = f * d / e;
		pointA.y = Math.abs(pointF.y - g);
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
        super.onDraw(canvas);
        canvas.drawRect(0,0,vw,vh,whitePaint);
        // The three paths are rebuilt from the current points before any of the drawing steps use
        // them.
        Canvas cvs = new Canvas(bmp);
        cvs.drawColor(Color.WHITE);
        下页区域路径();
        折角区域路径();
        折叠区域路径();
        绘制下一页内容(cvs,whitePaint);
        绘制折角区内容(cvs,foldPaint);
        绘制折叠区内容(cvs,bluePaint);
        canvas.drawBitmap(bmp,0,0,null);
        // These labels, the Scroller numbers and the lines below are drawn on the screen canvas
        // over the page, not into bmp.
        canvas.drawText("a", pointA.x, pointA.y, linePaint);
        canvas.drawText("f", pointF.x - 25, pointF.y, linePaint);
        canvas.drawText("g", pointG.x, pointG.y, linePaint);
        canvas.drawText("e", pointE.x, pointE.y, linePaint);
        canvas.drawText("h", pointH.x - 25, pointH.y, linePaint);
        canvas.drawText("c", pointC.x, pointC.y, linePaint);
        canvas.drawText("j", pointJ.x - 25, pointJ.y, linePaint);
        canvas.drawText("b", pointB.x, pointB.y, linePaint);
        canvas.drawText("k", pointK.x, pointK.y, linePaint);
        canvas.drawText("d", pointD.x, pointD.y, linePaint);
        canvas.drawText("i", pointI.x, pointI.y, linePaint);
        canvas.drawText(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(
			new StringBuffer().append(new StringBuffer()
			.append(new StringBuffer().append(mx)
			.append(",").toString()).append(my).toString()).append(" ").toString())
			.append(nx).toString()).append(",").toString()).append(ny).toString(), vw / 2, vh / 2, linePaint);
		canvas.drawLine(pointE.x, pointE.y, pointH.x, pointH.y, linePaint);
		canvas.drawLine(pointD.x, pointD.y, pointI.x, pointI.y, linePaint);
		canvas.drawLine(pointA.x, pointA.y, pointF.x, pointF.y, linePaint);
		canvas.drawLine(pointE.x + (pointG.x - pointE.x) / 2, pointG.y + (pointE.y - pointG.y) / 2, pointB.x, pointB.y, linePaint);
		canvas.drawLine(pointG.x + (pointH.x - pointG.x) / 2, pointH.y + (pointG.y - pointH.y) / 2, pointK.x, pointK.y, linePaint);
		// The two lines outline the axis-aligned box between G and F.
		canvas.drawLine(pointG.x, pointF.y, pointG.x, pointG.y, linePaint);
		canvas.drawLine(pointF.x, pointG.y, pointG.x, pointG.y, linePaint);
	}
	/**
	 * src must be non-null because its size is read. bgBmp is src drawn through grayPaint, so it
	 * shows the same page with colors compressed toward light gray.
	 */
	public void setThisPageBitmap(Bitmap src)
	{
		fgBmp = src;
		// bgBmp, the back of the page, is made again from the page; onMeasure makes a blank one.
		bgBmp = Bitmap.createBitmap(fgBmp.getWidth(),fgBmp.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas tmpcvs = new Canvas(bgBmp);
		tmpcvs.drawBitmap(fgBmp,0,0,grayPaint);
	}
	/**
	 * The bitmap is copied into cacheBmp on every frame and drawn unscaled at (0,0).
	 */
	public void setNextPageBitmap(Bitmap src)
	{
		nextBmp = src;
	}
	private void 绘制折叠区内容(Canvas c,Paint p)
	{
		// The fgPath clip stays in force while 绘制折叠处阴影 adds the fold shadows.
		cacheBmp = fgBmp.copy(fgBmp.getConfig(),true);
		c.save();
		c.clipPath(fgPath,Region.Op.INTERSECT);
		c.drawBitmap(cacheBmp,0,0,null);
		绘制折叠处阴影(c);
	}
	private void 绘制下一页内容(Canvas c,Paint p)
	{
		cacheBmp = nextBmp.copy(nextBmp.getConfig(),true);
		// This save is matched by the restore at the end of 绘制下一页阴影, which lifts the nextPath clip
		// before the next step.
		c.save();
		c.clipPath(nextPath,Region.Op.INTERSECT);
		c.drawBitmap(cacheBmp,0,0,null);
		绘制下一页阴影(c);
	}
	private void 绘制折角区内容(Canvas c,Paint p)
	{
        // (a1,b1) is the vector from E to H, since H.x equals F.x and E.y equals F.y. The matrix
        // entries are [cos2θ, sin2θ; sin2θ, −cos2θ], a reflection across E–H. For example,
        // E=(600,1500) and H=(1000,1100) give [0,-1;-1,0], which maps (x,y) to (-y,-x) about E.
        float a1 = pointF.x - pointE.x;
        float b1 = pointH.y - pointF.y;
		float c1 = (float)Math.hypot(a1,b1);
		float angleSin = b1 / c1;
		float angleCos = a1 / c1;
		// mirror matrix for the folded-back part of the page, applied around point E
        float[] val = {-(1 - 2 * angleCos * angleCos),2 * angleCos * angleSin,0,
			2 * angleCos * angleSin,1 - 2 * angleCos * angleCos,0,0,0,1};
		Matrix mtx = new Matrix();
        mtx.reset();
        mtx.setValues(val);
        mtx.preTranslate(-pointE.x, -pointE.y);
        mtx.postTranslate(pointE.x, pointE.y);
		cacheBmp = bgBmp.copy(fgBmp.getConfig(),true);
		Canvas bgCvs = new Canvas(cacheBmp);
		bgCvs.clipPath(bgPath,Region.Op.INTERSECT);
		// Filling the clip first leaves this sampled color wherever the mirrored image doesn't
		// reach inside bgPath.
		bgCvs.drawColor(bgBmp.getPixel(bgBmp.getWidth() - 2,bgBmp.getHeight() / 2));
		bgCvs.drawBitmap(cacheBmp,mtx,null);
		// The shader samples cacheBmp at canvas coordinates, so filling bgPath on c shows the
		// mirrored back where the flap lies.
		p.setShader(new BitmapShader(cacheBmp,Shader.TileMode.REPEAT,Shader.TileMode.MIRROR));
		// This save is matched by the restore at the end of 绘制折角处阴影.
		c.save();
		c.drawPath(bgPath,p);
		绘制折角处阴影(c);
	}
	private void 折叠区域路径()
	{
		// After reset, the first lineTo starts from (0,0). The outline runs through C, curves to
		// B, goes to A and K, curves to J, then closes around the far view corners, covering the
		// part of the page still flat.
		fgPath.reset();
		if (touchMode > 2)
			fgPath.lineTo(0,vh);
        fgPath.lineTo(pointC.x,pointC.y);
        fgPath.quadTo(pointE.x,pointE.y,pointB.x,pointB.y);
		fgPath.lineTo(pointA.x,pointA.y);
        fgPath.lineTo(pointK.x,pointK.y);
        fgPath.quadTo(pointH.x,pointH.y,pointJ.x,pointJ.y);
		if (touchMode < 2)
		{
			fgPath.lineTo(vw,vh);
			fgPath.lineTo(0,vh);
		}
		else
			fgPath.lineTo(vw,0);
        fgPath.close();
	}
	private void 折角区域路径()
	{
		bgPath.reset();
        // Outline of the lifted flap, with ctrlM and ctrlN as the control points for the two
        // curves.
        bgPath.moveTo(pointA.x,pointA.y);
        bgPath.lineTo(pointB.x,pointB.y);
        bgPath.quadTo(ctrlM.x,ctrlM.y,pointD.x,pointD.y);
        bgPath.lineTo(pointI.x,pointI.y);
        bgPath.quadTo(ctrlN.x,ctrlN.y,pointK.x,pointK.y);
		bgPath.close();
	}
	private void 下页区域路径()
	{
        nextPath.reset();
        // The region beside F cut off by the fold. The curve control points sit halfway along C–E
        // and J–H.
        nextPath.moveTo(pointC.x, pointC.y);
        float cedx = pointE.x - pointC.x;
        float cedy = pointE.y - pointC.y;
        nextPath.quadTo(pointC.x + cedx / 2,pointC.y + cedy / 2,pointD.x,pointD.y);
        nextPath.lineTo(pointI.x, pointI.y);
        float jhdx = pointH.x - pointJ.x;
        float jhdy = pointH.y - pointJ.y;
        nextPath.quadTo(pointJ.x + jhdx / 2, pointJ.y + jhdy / 2, pointJ.x, pointJ.y);
        nextPath.lineTo(pointF.x,pointF.y);
        nextPath.close();
	}
	private void 绘制下一页阴影(Canvas c)
	{
		// The strip is pa/4 wide, right of C for the top modes and left of it otherwise, and hv
		// tall so it still spans the fold after rotating. An |AF| of 566 gives a 141 px strip.
		float pa = (float)Math.hypot(pointA.x - pointF.x,pointA.y - pointF.y);
		float hv = (float)Math.hypot(vw,vh);
		int sdw = 0;
		Rect shadowRect = new Rect(0,(int)pointC.y,0,(int)(hv + pointC.y));
		GradientDrawable shadowDrawable = new GradientDrawable();
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		int[] sc = {0x88222222,0x66222222,0x00222222};
		shadowDrawable.setColors(sc);
		if (touchMode < 2)
		{
			shadowRect.left = (int)(pointC.x - sdw);
			shadowRect.right = (int)(pointC.x + pa / 4 + sdw);
			shadowDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);          
		}
		else
		{
			shadowRect.left = (int)(pointC.x - pa / 4 - sdw);
			shadowRect.right = (int)(pointC.x + sdw);
			shadowDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
		}
		shadowDrawable.setBounds(shadowRect);
		// For example, E=(600,1500), H=(1000,1100) and F=(1000,1500) give atan2(-400,-400) =
		// -135°.
		float degree = (float)Math.toDegrees(Math.atan2(pointE.x - pointF.x,pointH.y - pointF.y));
		c.rotate(degree,pointC.x,pointC.y);
		shadowDrawable.draw(c);
		c.restore();
	}
	private void 绘制折角处阴影(Canvas c)
	{
		float vl = (float)Math.hypot(vw,vh);
		// The int casts truncate C.x+E.x and J.y+H.y before halving, and l is the smaller
		// half-gap. For example, C.x=400, E.x=600, J.y=900 and H.y=1100 give l=100.
		float lr = (int)(pointC.x + pointE.x) / 2,hb = (int)(pointJ.y + pointH.y) / 2;
		float l= Math.min(Math.abs(lr - pointE.x),Math.abs(hb - pointH.y));
		// A negative sdw puts the strip's near edge 30 px past C, so for the top modes it spans
		// C.x+30 to C.x+l+1.
		int sdw = -30;
		Rect shadowRect = new Rect(0,(int)pointC.y,0,(int)(vl + pointC.y));
		GradientDrawable shadowDrawable = new GradientDrawable();
		shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		int[] sc = {0x00FFFFFF,0x66FFFFFF,0x88222222,0x66222222};
		shadowDrawable.setColors(sc);
		if (touchMode < 2)
		{
			shadowRect.left = (int)(pointC.x - sdw);
			shadowRect.right = (int)(pointC.x + l + 1);
			shadowDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);          
		}
		else
		{
			shadowRect.left = (int)(pointC.x - l - 1);
			shadowRect.right = (int)(pointC.x + sdw);
			shadowDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
		}
		shadowDrawable.setBounds(shadowRect);
		float degree = (float)Math.toDegrees(Math.atan2(pointE.x - pointF.x,pointH.y - pointF.y));
		// The clip is set before the rotate, so it stays in unrotated coordinates while the strip
		// is rotated about C.
		c.clipPath(bgPath,Region.Op.INTERSECT);
		c.rotate(degree,pointC.x,pointC.y);
		shadowDrawable.draw(c);
		c.restore();
	}
	private void 绘制折叠处阴影(Canvas c)
	{
		float ah = pointA.y - pointH.y,ae = pointA.y - pointE.y;
		float ba = pointH.x - pointA.x,ad = pointE.x - pointA.x;
		float bc = pointA.x * pointH.y - pointH.x * pointA.y;
		float dc = pointA.x * pointE.y - pointE.x * pointA.y;
		float lImin = Math.abs((bc + (ba * pointI.y + ah * pointI.x)) / (float)Math.hypot(ah,ba));
		float lDmin = Math.abs((dc + (ad * pointD.y + ae * pointD.x)) / (float)Math.hypot(ae,ad));
		// 水平左翻 gets a single strip left of A, at most 30 px wide, rotated about A.
		if (touchMode == 3)
		{
			GradientDrawable shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] {0x30222222,0x00222222});
			shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			shadowDrawable.setBounds((int)(pointA.x - Math.min(30,lImin / 2)),0,(int)pointA.x,vh);
			c.clipPath(fgPath,Region.Op.INTERSECT);
			c.rotate((float)Math.toDegrees(Math.atan2(pointF.x - pointA.x,pointF.y - pointH.y)),pointA.x,pointA.y);
			shadowDrawable.draw(c);
			c.restore();
		}
		else
		{
			float hv = (float)Math.hypot(vw,vh);
			Rect shadowDE = new Rect(0,(int)pointE.y,0,(int)(vh + pointE.y));
			Rect shadowI = new Rect((int)pointH.x,0,(int)(pointH.x + hv * 10),0);
			GradientDrawable shadowDrawableE = new GradientDrawable();
			shadowDrawableE.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			int[] scE= {0x00222222,0x20222222,0x30222222};
			shadowDrawableE.setColors(scE);
			GradientDrawable shadowDrawableH = new GradientDrawable();
			shadowDrawableH.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			int[] scH = {0x30222222,0x20222222,0x00222222};
			shadowDrawableH.setColors(scH);
			if (touchMode < 2)
			{
				shadowDE.left = (int)(pointE.x - lDmin / 2);
				shadowDE.right = (int)pointE.x;
				shadowDrawableE.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
				shadowI.top = (int)(pointH.y - lImin / 2);
				shadowI.bottom = (int)pointH.y;
				shadowDrawableH.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
			}
			else
			{
				shadowDE.left = (int)pointE.x;
				shadowDE.right = (int)(pointE.x + lDmin / 2);
				shadowDrawableE.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
				shadowI.top = (int)pointH.y;
				shadowI.bottom = (int)(pointH.y + lImin / 2);
				shadowDrawableH.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			}
			Path path = new Path();
			path.moveTo(pointA.x - Math.max(lImin,lDmin) / 2,pointA.y);
			path.lineTo(pointD.x,pointD.y);
			path.lineTo(pointE.x,pointE.y);
			path.lineTo(pointA.x,pointA.y);
			path.close();
			c.save();
			c.clipPath(fgPath);
			c.clipPath(path,Region.Op.INTERSECT);
			c.rotate((float)Math.toDegrees(Math.atan2(pointE.x - pointA.x,pointA.y - pointE.y)),pointE.x,pointE.y);
			shadowDrawableE.setBounds(shadowDE);
			shadowDrawableE.draw(c);
			c.restore();
			path.reset();
			path.moveTo(pointA.x - Math.max(lImin,lDmin) / 2,pointA.y);

			path.lineTo(pointI.x,pointI.y);
			path.lineTo(pointH.x,pointH.y);

			path.lineTo(pointA.x,pointA.y);
			path.close();
			c.save();
			c.clipPath(fgPath);
			c.clipPath(path,Region.Op.INTERSECT);
			c.rotate((float)Math.toDegrees(Math.atan2(pointA.y - pointH.y,pointA.x - pointH.x)),pointH.x,pointH.y);
			shadowDrawableH.setBounds(shadowI);
			shadowDrawableH.draw(c);
			c.restore();
		}
	}
	private void 绘制水平折叠处阴影(Canvas c)
	{

	}
	/**
	 * 中上翻页 sets F and then falls through to 中间菜单's break, while 中间菜单 and 水平右翻 leave F unchanged.
	 */
	private void 计算坐标点()
	{
		switch(touchMode)
		{
			case 右上翻页:
				pointF.set(vw,0);
			break;
			case 中上翻页:
				pointF.set(vw,0);
			case 中间菜单:
			break;
			case 水平左翻:
				pointF.set(vw,vh);
				// Keeping A one pixel above the bottom edge ensures F.y − A.y is never zero.
				pointA.y = vh - 1;
				break;
			case 中下翻页:
				pointF.set(vw,vh);
				break;
			case 水平右翻:
			break;
			case 右下翻页:
				pointF.set(vw,vh);
			break;
		}
		计算坐标点(pointA,pointF);
	}
	/**
	 * G is the A–F midpoint. E and H are where the perpendicular bisector of A–F meets F's row and
	 * F's column, found from (E−G)·(F−G)=0, and C and J lie half of E–F and H–F further out. For
	 * example, A=(600,1100) and F=(1000,1500) give G=(800,1300), E=(600,1500), H=(1000,1100),
	 * C=(400,1500) and J=(1000,900). A.x and A.y must differ from F's.
	 */
	private void 计算坐标点(JvPoint p1,JvPoint p2)
	{
		pointG.x = (p1.x + p2.x) / 2;
		pointG.y = (p1.y + p2.y) / 2;
		pointE.x = pointG.x - (p2.y - pointG.y) * (p2.y - pointG.y) / (p2.x - pointG.x);
		pointE.y = p2.y;
		pointH.x = p2.x;
		pointH.y = pointG.y - (p2.x - pointG.x) * (p2.x - pointG.x) / (p2.y - pointG.y);
		pointC.x = pointE.x - (p2.x - pointE.x) / 2;
		pointC.y = p2.y;
		pointJ.x = p2.x;
		pointJ.y = pointH.y - (p2.y - pointH.y) / 2;
		// The B and K fields are reassigned to whatever JvLine.getCrossPoint returns for
		// (A,E)/(C,J) and for (A,H)/(C,J).
		pointB = JvLine.getCrossPoint(p1,pointE,pointC,pointJ);
		pointK = JvLine.getCrossPoint(p1,pointH,pointC,pointJ);
		pointD.x = (pointC.x + 2 * pointE.x + pointB.x) / 4;
		pointD.y = (2 * pointE.y + pointC.y + pointB.y) / 4;
		pointI.x = (pointJ.x + 2 * pointH.x + pointK.x) / 4;
		pointI.y = (2 * pointH.y + pointJ.y + pointK.y) / 4;
		ctrlM = JvLine.getCrossPoint(pointB,pointE,pointD,pointI);
		ctrlN = JvLine.getCrossPoint(pointD,pointI,pointK,pointH);
	}
}
