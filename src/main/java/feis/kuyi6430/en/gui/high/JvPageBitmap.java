/*
 * Renders a page-curl effect. A drag point a moves toward a page-corner anchor f, and the code
 * derives fold and Bézier points from that pair. From those points it builds three clip paths and
 * composites the next page, a grey mirrored back of the curled corner and the current page into an
 * offscreen bitmap, which it then draws to the caller's Canvas. Callers set the size and the two
 * page bitmaps, pick a mode with setTouchStartPoint or setTouchMode, then feed positions through
 * setTouchMovePoint or setPoint, and may start a Scroller with setAnimation. The touchMode field
 * decides which corner is the anchor, and it is rewritten while dragging.
 */
package feis.kuyi6430.en.gui.high;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.widget.Scroller;

import feis.kuyi6430.en.gui.base.JvLine;
import feis.kuyi6430.en.gui.base.JvPoint;

public class JvPageBitmap
{
	
	
/**
 * Applied through grayPaint in the constructor; setThisPageBitmap draws the current page through
 * it to produce bgBmp, the texture for the back of the curl.
 */
float colorMatrix[] =
{ 0.55f, 0, 0, 0, 80.0f, 0, 0.55f, 0, 0, 80.0f, 0, 0, 0.55f, 0, 80.0f, 0.2f, 0, 0, 1.0f, 0 };//检视图的灰度属性
private Paint guidePaint = new Paint();
/**
 * Also fills the whole view before each frame in draw.
 */
private Paint nextPagePaint = new Paint();
/**
 * Gets a new BitmapShader of the mirrored back page each time the bend region is drawn.
 */
private Paint bendPaint = new Paint();
private Paint foldPaint = new Paint();
private Paint grayPaint = new Paint();
private Path nextPath = new Path();
private Path bgPath = new Path();
private Path fgPath = new Path();

private JvPoint dragPoint = new JvPoint();//翻页位置坐标 a
private JvPoint bendTopPoint = new JvPoint();             // b：a-e 与 c-j 的交点
 private JvPoint bendStartPoint = new JvPoint(); // c：横边上贝塞尔曲线起点
 private JvPoint curveTopPoint = new JvPoint();                     // d：c、e、b 贝塞尔曲线的中点
 private JvPoint horizontalFoldPoint = new JvPoint();    // e：a-f 中垂线与横边交点
 private JvPoint anchorPoint = new JvPoint();                             // f：翻页角点，(vw,0)或(vw,vh)
 private JvPoint midPoint = new JvPoint();                                 // g：a 与 f 的中点
 private JvPoint verticalFoldPoint = new JvPoint();    // h：a-f 中垂线与纵边交点
 private JvPoint curveBottomPoint = new JvPoint();                  // i：j、h、k 贝塞尔曲线的中点
 private JvPoint verticalEdgePoint = new JvPoint();// j：纵边上贝塞尔曲线起点
 private JvPoint bendBottomPoint = new JvPoint();    // k：a-h 与 c-j 的交点
 private JvPoint curveTopCross = new JvPoint();      // m：b-e 与 d-i 的交点
 private JvPoint curveBottomCross = new JvPoint();   // n：d-i 与 k-h 的交点

/**
 * Copy of the drag point taken right after the geometry is computed, used only as input to the
 * boundary test.
 */
private JvPoint touchMove = new JvPoint();
private JvPoint touchDown = new JvPoint();
private RectF leftRect = new RectF();
private RectF topRect = new RectF();
private RectF bottomRect = new RectF();
private RectF centerRect = new RectF();
private RectF rightRect = new RectF();

/**
 * bmp is the offscreen frame composed in draw; cacheBmp is scratch space that each layer method
 * overwrites with its own copy.
 */
private Bitmap bmp, fgBmp, bgBmp, nextBmp, cacheBmp;
private int dw, dh;//设备宽高
private int vw, vh;//显示区域宽高


/**
 * Modes 0 and 1 use the top-right corner as anchor and modes above 2 the bottom-right one; the
 * path and shadow code splits on touchMode < 2 and > 2 for this. Modes 2 and 4 have no case in the
 * switches that move the drag point.
 */
public static final int 水平左翻=3;
public static final int 水平右翻=4;
public static final int 右上翻页=0;//触屏右上翻页 翻页模式常量值
public static final int 中上翻页=1;
public static final int 中间菜单=2;//中间点击 不翻页
public static final int 中下翻页=5;
public static final int 右下翻页=6;	


private Canvas canvas;
boolean isHaspostInvalidate = false;
public int touchMode = 右上翻页;//当前触屏翻页模式
/**
 * Set when a release in the left column starts the page-away animation; while true, 更新翻页 skips the
 * boundary correction so a can move past the page edge, and setPoint clears it.
 */
boolean isToNextPage = false;
private int mx = 0, my = 0;//触点
private int nx = 0, ny = 0;
/**
 * Sets the size first, which allocates the working bitmaps, then styles the paints; grayPaint gets
 * the colour matrix as its filter.
 */
public JvPageBitmap(int w, int h)
{
	setSize(w, h);
	guidePaint.setColor(0xff00ff00);//点的颜色
	guidePaint.setTextSize(50);
	guidePaint.setStyle(Paint.Style.FILL_AND_STROKE);
	guidePaint.setStrokeWidth(3);
	guidePaint.setSubpixelText(true);
	nextPagePaint.setColor(0xffffffff);
	nextPagePaint.setAntiAlias(true);
	bendPaint.setColor(0xffffff00);
	bendPaint.setAntiAlias(true);
	foldPaint.setColor(0xff0000ff);
	foldPaint.setAntiAlias(true);
	grayPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(colorMatrix)));
}

/**
 * Splits the view into a 3x3 grid of hit areas: the whole left column, the top and bottom rows of
 * the right two columns, the middle cell and the middle-right cell; for 1080x1920 the columns are
 * 360 wide and the rows 640 tall. Resets the geometry for the current mode, then reallocates the
 * four working bitmaps, which replaces any page bitmaps set earlier.
 */
public void setSize(int w, int h)
{
	isHaspostInvalidate = true;
	dw = w;
	vw = w;
	dh = h;
	vh = h;
	int columnWidth = vw / 3;
	int rowHeight = vh / 3;
	leftRect.set(0, 0, columnWidth, vh);
	topRect.set(columnWidth, 0, vw, rowHeight);
	centerRect.set(columnWidth, rowHeight, columnWidth * 2, rowHeight * 2);
	rightRect.set(columnWidth * 2, rowHeight, vw, rowHeight * 2);
	bottomRect.set(columnWidth, rowHeight * 2, vw, vh);

	恢复默认值();
	bmp = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
	fgBmp = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
	nextBmp = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
	bgBmp = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
}

/**
 * Positions the page directly, for example from Scroller values; the middle modes are first folded
 * into the two corner modes.
 */
public void setPoint(int x, int y)
{
	if (touchMode == 中上翻页)
		touchMode = 右上翻页;
	if (touchMode == 水平左翻)
		touchMode = 右下翻页;
	if (touchMode == 中下翻页)
		touchMode = 右下翻页;
	// Clamping y into 1..vh-1 keeps a off the anchor's horizontal edge, so anchor.y - midPoint.y,
	// a divisor for the vertical fold point, is not zero.
	if (y <= 0)
		y = 1;
	if (y >= vh)
		y = vh - 1;
	触摸计算(x, y);
	nx = x;
	ny = y;
	isToNextPage = false;
}

/**
 * Picks the scroll target from the release x. Outside the left column the page returns to just
 * inside its anchor corner: vw 1080, a at (700,300) and a top mode give dx 379, dy -299. Inside
 * the left column the page moves 350 px further left toward the top or bottom edge and
 * isToNextPage is set, even when scroller is null. The Scroller runs 400 ms from the current drag
 * point.
 */
public void setAnimation(Scroller scroller, float x, float y)
{
	int dx = -350;
	int dy;

	if (x >= leftRect.right)
	{
		// Modes 0 and 1 are anchored at the top edge, so the target y is 1; the others aim at vh -
		// 1.
		if (touchMode < 2)
		{
			dx = (int) (vw - 1 - dragPoint.x);
			dy = (int) (1 - dragPoint.y);
		}
		else
		{
			dx = (int) (vw - 1 - dragPoint.x);
			dy = (int) (vh - 1 - dragPoint.y);
		}
	}
	else
	{
		isToNextPage = true;
		if (touchMode < 2)
		{
			dx = -350;
			dy = (int) (1 - dragPoint.y);
		}
		else
		{
			dx = -350;
			dy = (int) (vh - 1 - dragPoint.y);
		}
	}
	if (scroller != null)
	{
		scroller.startScroll((int) dragPoint.x, (int) dragPoint.y, dx, dy, 400);
	}
}

/**
 * Puts a one pixel inside the anchor corner, so the fold is tiny and the midpoint divisors stay at
 * ±0.5 rather than zero; modes 2 and 4 keep the anchor and drag point they had.
 */
private void 恢复默认值()
{
	switch (touchMode)
	{
	case 右上翻页:
	case 中上翻页:
		anchorPoint.set(vw, 0);
		dragPoint.set(vw - 1, 1);
		break;
	case 水平左翻:
	case 中下翻页:
	case 右下翻页:
		anchorPoint.set(vw, vh);
		dragPoint.set(vw - 1, vh - 1);
		break;
	}
	计算坐标点();
}

public void setTouchMode(int mode)//手动更改方法
{
	touchMode = mode;
}

/**
 * Chooses the mode from the grid cell under the first touch; the cells do not overlap, and a point
 * in none of them, such as x == vw, leaves the previous mode.
 */
public void setTouchStartPoint(int x, int y)
{
	touchDown.set(x, y);
	if (topRect.contains(x, y))
		touchMode = 右上翻页;
	if (bottomRect.contains(x, y))
		touchMode = 右下翻页;
	if (rightRect.contains(x, y))
		touchMode = 水平左翻;
	if (centerRect.contains(x, y))
		touchMode = 中间菜单;
	if (leftRect.contains(x, y))
		touchMode = 水平右翻;
}

public void setTouchMovePoint(int x, int y)
{
	触摸计算(x, y);
}

/**
 * Computes the fold for the new a, then asks 判断越界 where the bend start c would land; if c is left
 * of x = 0, a is pulled back toward the anchor and the geometry is recomputed with the
 * two-argument 计算坐标点, which skips the mode switch.
 */
private void 更新翻页(float x, float y)
{
	dragPoint.set(x, y);
	计算坐标点();
	touchMove.set(dragPoint);
	if (判断越界(touchMove, anchorPoint) < 0 && !isToNextPage)
	{
		越界计算();
		计算坐标点(dragPoint, anchorPoint);//触屏所在位置
	}
	postInvalidate();
}

/**
 * Routes a move by mode. 水平左翻 follows only x and switches to 中上翻页 or 中下翻页 when the finger enters
 * the bottom or top row; those two switch to each other or back to 水平左翻 by row. Each recursive
 * call lands in a branch that does not recurse again, because the new mode's tests fail for the
 * same y, including y equal to topRect.bottom or bottomRect.top.
 */
private void 触摸计算(float x, float y)
{
	switch (touchMode)
	{
	case 右上翻页://触屏4区域调整触屏即翻页点用的
		更新翻页(x, y);
		break;
	case 右下翻页:
		更新翻页(x, y);
		break;
	case 水平左翻:
		if (y >= bottomRect.top)
		{
			touchMode = 中上翻页;
			触摸计算(x, y);
			break;
		}
		if (y <= topRect.bottom)
		{
			touchMode = 中下翻页;
			触摸计算(x, y);
			break;
		}
		anchorPoint.set(vw, vh);
		dragPoint.x = x;
		计算坐标点();
		postInvalidate();
		break;
	case 中上翻页:
		if (y <= topRect.bottom)
		{
			touchMode = 中下翻页;
			触摸计算(x, y);
			break;
		}
		if (y < bottomRect.top && y > topRect.bottom)
		{
			touchMode = 水平左翻;
			触摸计算(x, y);
			break;
		}
		// In the bottom row y is shifted up by bottomRect.top: with vh 1920 the rows are 640 tall,
		// so y 1500 becomes 220 against the top anchor.
		更新翻页(x, y - bottomRect.top);
		break;
	case 中下翻页:
		if (y >= bottomRect.top)
		{
			touchMode =  中上翻页;
			触摸计算(x, y);
			break;
		}
		if (y < bottomRect.top && y > topRect.bottom)
		{
			touchMode = 水平左翻;
			触摸计算(x, y);
			break;
		}
		// Mirror of the case above: with vh 1920, y 300 in the top row becomes 1580 against the
		// bottom anchor.
		更新翻页(x, bottomRect.top + y);
		break;
	}
}

/**
 * Repeats the midpoint and horizontal-fold math of 计算坐标点 on local points and returns the x of bend
 * start c, so a negative result means c would fall off the left edge. With vw 1080, anchor
 * (1080,0) and touch (0,800): midpoint (540,400), e.x = 540 - 160000/540 ≈ 243.7, result ≈ 243.7 -
 * 418.2 = -174.5.
 */
private float 判断越界(JvPoint touch, JvPoint anchor)
{
	JvPoint p = new JvPoint();
	JvPoint q = new JvPoint();
	p.x = (touch.x + anchor.x) / 2;
	p.y = (touch.y + anchor.y) / 2;
	q.x = p.x - (anchor.y - p.y) * (anchor.y - p.y) / (anchor.x - p.x);
	q.y = anchor.y;
	return q.x - (anchor.x - q.x) / 2;
}

/**
 * Scales the a-to-f offset by vw / (vw - c.x), shrinking both axes by the same ratio so a slides
 * toward f along the same line; bendStartPoint must already reflect the current a. Continuing the
 * example (c.x ≈ -174.5): lenX ≈ 1254.5, lenB ≈ 929.8, so a.x ≈ 150.2, and lenA ≈ 929.8·800/1080 ≈
 * 688.7, so a.y ≈ 688.7.
 */
private void 越界计算()
{
	float lenX = vw - bendStartPoint.x;
	float lenY = Math.abs(anchorPoint.x - dragPoint.x);
	float lenB = vw * lenY / lenX;
	dragPoint.x = Math.abs(anchorPoint.x - lenB);
	float lenA = lenB * Math.abs(anchorPoint.y - dragPoint.y) / lenY;
	dragPoint.y = Math.abs(anchorPoint.y - lenA);
}

/**
 * Redraws synchronously onto the canvas from the last draw call; before the first draw it does
 * nothing.
 */
public void postInvalidate()
{
	if (canvas != null)
		draw(canvas);
}

/**
 * All three clip paths are rebuilt before any layer is drawn, because each layer clips to one of
 * them. The layers go into bmp in the order next page, curled back, current page, and bmp is then
 * copied to the target. The remaining calls draw labels and construction lines for the named
 * points.
 */
public void draw(Canvas dCanvas)
{
	canvas = dCanvas;
	canvas.drawRect(0, 0, vw, vh, nextPagePaint);
	Canvas bmpCanvas = new Canvas(bmp);
	bmpCanvas.drawColor(0xffffffff);
	下页区域路径();
	折角区域路径();
	折叠区域路径();
	绘制下一页内容(bmpCanvas, nextPagePaint);
	绘制折角区内容(bmpCanvas, bendPaint);
	绘制折叠区内容(bmpCanvas, foldPaint);
	canvas.drawBitmap(bmp, 0, 0, null);
	//继承View时要注释下面的
	canvas.drawText("a", dragPoint.x, dragPoint.y, guidePaint);
	canvas.drawText("f", anchorPoint.x - 25, anchorPoint.y, guidePaint);
	canvas.drawText("g", midPoint.x, midPoint.y, guidePaint);
	canvas.drawText("e", horizontalFoldPoint.x, horizontalFoldPoint.y, guidePaint);
	canvas.drawText("h", verticalFoldPoint.x - 25, verticalFoldPoint.y, guidePaint);
	canvas.drawText("c", bendStartPoint.x, bendStartPoint.y, guidePaint);
	canvas.drawText("j", verticalEdgePoint.x - 25, verticalEdgePoint.y, guidePaint);

	canvas.drawText("b", bendTopPoint.x, bendTopPoint.y, guidePaint);
	canvas.drawText("k", bendBottomPoint.x, bendBottomPoint.y, guidePaint);

	canvas.drawText("d", curveTopPoint.x, curveTopPoint.y, guidePaint);
	canvas.drawText("i", curveBottomPoint.x, curveBottomPoint.y, guidePaint);

	canvas.drawText(mx + "," + my + " " + nx + "," + ny, vw / 2, vh / 2, guidePaint);
	canvas.drawLine(horizontalFoldPoint.x, horizontalFoldPoint.y, verticalFoldPoint.x, verticalFoldPoint.y, guidePaint);
	canvas.drawLine(curveTopPoint.x, curveTopPoint.y, curveBottomPoint.x, curveBottomPoint.y, guidePaint);
	canvas.drawLine(dragPoint.x, dragPoint.y, anchorPoint.x, anchorPoint.y, guidePaint);

	canvas.drawLine(horizontalFoldPoint.x + (midPoint.x - horizontalFoldPoint.x) / 2, midPoint.y + (horizontalFoldPoint.y - midPoint.y) / 2, bendTopPoint.x, bendTopPoint.y, guidePaint);
	canvas.drawLine(midPoint.x + (verticalFoldPoint.x - midPoint.x) / 2, verticalFoldPoint.y + (midPoint.y - verticalFoldPoint.y) / 2, bendBottomPoint.x, bendBottomPoint.y, guidePaint);

	canvas.drawLine(midPoint.x, anchorPoint.y, midPoint.x, midPoint.y, guidePaint);
	canvas.drawLine(anchorPoint.x, midPoint.y, midPoint.x, midPoint.y, guidePaint);
}

/**
 * Keeps the given bitmap as the current page and builds bgBmp, a same-sized copy drawn through the
 * grey colour filter.
 */
public void setThisPageBitmap(Bitmap bm)
{
	fgBmp = bm;
	bgBmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bgBmp);
	canvas.drawBitmap(fgBmp, 0, 0, grayPaint);
}

public void setNextPageBitmap(Bitmap bitmap)
{
	nextBmp = bitmap;
}



/**
 * Draws the current page clipped to fgPath; the save opened here stays open into 绘制折叠处阴影, so its
 * clips and rotation apply on top of this clip.
 */
private void 绘制折叠区内容(Canvas canvas, Paint paint)//1.当前页面
{
	cacheBmp = fgBmp.copy(fgBmp.getConfig(), true);

	canvas.save();//rotate 在save和restore内才有效
	canvas.clipPath(fgPath, Region.Op.INTERSECT);
	canvas.drawBitmap(cacheBmp, 0, 0, null);
	绘制折叠处阴影(canvas);

}

/**
 * Copies the next page and draws it clipped to nextPath; the save opened here is closed by the
 * restore at the end of 绘制下一页阴影, which drops both the clip and the rotation.
 */
private void 绘制下一页内容(Canvas canvas, Paint paint)//2.下页内容
{
	cacheBmp = nextBmp.copy(nextBmp.getConfig(), true);

	canvas.save();//rotate 在save和restore内才有效
	canvas.clipPath(nextPath, Region.Op.INTERSECT);
	canvas.drawBitmap(cacheBmp, 0, 0, null);

	绘制下一页阴影(canvas);
}

/**
 * Mirrors the grey page across the fold line e–h. (k1, k2) is the unit vector from e to h, and the
 * values form the reflection [[2k1²-1, 2k1k2], [2k1k2, 1-2k1²]] about a line through the origin
 * with that direction; the pre and post translations move that line onto e.
 */
private void 绘制折角区内容(Canvas canvas, Paint paint)//3.绘制第3块折角处移动页面
{
	float l = (float) Math.hypot(anchorPoint.x - horizontalFoldPoint.x, verticalFoldPoint.y - anchorPoint.y);//计算中点到折叠点线段的长度
	float k1 = (anchorPoint.x - horizontalFoldPoint.x) / l;
	float k2 = (verticalFoldPoint.y - anchorPoint.y) / l;
	float[] dst =
	{ -(1 - 2 * k1 * k1), 2 * k1 * k2, 0, 2 * k1 * k2, 1 - 2 * k1 * k1, 0, 0, 0, 1 };
	Matrix matrix = new Matrix();
	matrix.reset();
	matrix.setValues(dst);
	matrix.preTranslate(-horizontalFoldPoint.x, -horizontalFoldPoint.y);
	matrix.postTranslate(horizontalFoldPoint.x, horizontalFoldPoint.y);

	cacheBmp = bgBmp.copy(Bitmap.Config.ARGB_8888, true);
	Canvas cacheCanvas = new Canvas(cacheBmp);
	cacheCanvas.clipPath(bgPath, Region.Op.INTERSECT);
	cacheCanvas.drawColor(bgBmp.getPixel(bgBmp.getWidth() - 2, bgBmp.getHeight() / 2));//与系统页面背景色融合

	// Draws the scratch bitmap onto itself through the reflection; the clip limits the result to
	// bgPath, whose inside was first filled with the sampled colour.
	cacheCanvas.drawBitmap(cacheBmp, matrix, null);//此属绘制图片的
	// The shader has no local matrix, so when the page bitmap matches the view size its pixels
	// line up with canvas coordinates as bgPath is filled.
	paint.setShader(new BitmapShader(cacheBmp, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR));

	// Closed by the restore in 绘制折角处阴影.
	canvas.save();
	canvas.drawPath(bgPath, paint);

	绘制折角处阴影(canvas);
}

/**
 * Outlines the part of the current page still lying flat. After reset, lineTo starts from (0,0).
 * For the top anchor the path runs along the top edge to c, around the fold through b, a and k to
 * j on the right edge, then down and across the bottom. For bottom anchors it first goes down the
 * left edge and finishes through (vw,0).
 */
private void 折叠区域路径()
{
	fgPath.reset();
	if (touchMode > 2)
		fgPath.lineTo(0, vh);
	fgPath.lineTo(bendStartPoint.x, bendStartPoint.y);
	fgPath.quadTo(horizontalFoldPoint.x, horizontalFoldPoint.y, bendTopPoint.x, bendTopPoint.y);
	fgPath.lineTo(dragPoint.x, dragPoint.y);
	fgPath.lineTo(bendBottomPoint.x, bendBottomPoint.y);
	fgPath.quadTo(verticalFoldPoint.x, verticalFoldPoint.y, verticalEdgePoint.x, verticalEdgePoint.y);
	if (touchMode < 2)
	{
		fgPath.lineTo(vw, vh);
		fgPath.lineTo(0, vh);
	}
	else
		fgPath.lineTo(vw, 0);
	fgPath.close();
}

/**
 * Outlines the back of the curled corner: a to b, a curve to d controlled by m, straight to i, a
 * curve to k controlled by n, then back to a.
 */
private void 折角区域路径()
{
	bgPath.reset();
	bgPath.moveTo(dragPoint.x, dragPoint.y);
	bgPath.lineTo(bendTopPoint.x, bendTopPoint.y);

	bgPath.quadTo(curveTopCross.x, curveTopCross.y, curveTopPoint.x, curveTopPoint.y);
	bgPath.lineTo(curveBottomPoint.x, curveBottomPoint.y);
	bgPath.quadTo(curveBottomCross.x, curveBottomCross.y, bendBottomPoint.x, bendBottomPoint.y);
	bgPath.close();
}

/**
 * Outlines the uncovered patch of the next page between the fold curves and the anchor corner; the
 * curve controls are the midpoints of c–e and j–h rather than e and h.
 */
private void 下页区域路径()
{
	nextPath.reset();
	
	nextPath.moveTo(bendStartPoint.x, bendStartPoint.y);
	float rightMiddlex = (horizontalFoldPoint.x - bendStartPoint.x) / 2;
	float rightMiddley = (horizontalFoldPoint.y - bendStartPoint.y) / 2;
	nextPath.quadTo(bendStartPoint.x + rightMiddlex, bendStartPoint.y + rightMiddley, curveTopPoint.x, curveTopPoint.y);

	nextPath.lineTo(curveBottomPoint.x, curveBottomPoint.y);
	float middleBottomx = (verticalFoldPoint.x - verticalEdgePoint.x) / 2;
	float middleBottomy = (verticalFoldPoint.y - verticalEdgePoint.y) / 2;
	nextPath.quadTo(verticalEdgePoint.x + middleBottomx, verticalEdgePoint.y + middleBottomy, verticalEdgePoint.x, verticalEdgePoint.y);

	nextPath.lineTo(anchorPoint.x, anchorPoint.y);
	nextPath.close();
}

/**
 * Draws a dark-to-clear strip a quarter of the a–f distance wide, to the right of c for top modes
 * and to the left otherwise, then rotates it about c by the fold angle. The strip is a screen
 * diagonal long from c.y, so after rotation it spans the fold; a at (780,400) with f at (1080,0)
 * gives a 125 px strip.
 */
private void 绘制下一页阴影(Canvas canvas)
{
	float dragToTouchDis = (float) Math.hypot(dragPoint.x - anchorPoint.x, dragPoint.y - anchorPoint.y);//anchorPoint 到 dragPoint 的距离
	float screenDiagonal = (float) Math.hypot(vw, vh);
	Rect rect = new Rect(0, (int) bendStartPoint.y, 0, (int) (screenDiagonal + bendStartPoint.y));
	GradientDrawable edgeGradient1 = new GradientDrawable();
	edgeGradient1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	edgeGradient1.setColors(new int[]
	{ 0x88222222, 0x66222222, 0x00222222 });
	if (touchMode < 2)
	{
		rect.left = (int) (bendStartPoint.x - 0);
		rect.right = (int) (bendStartPoint.x + dragToTouchDis / 4 + 0);
		edgeGradient1.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
	}
	else
	{
		rect.left = (int) (bendStartPoint.x - dragToTouchDis / 4 - 0);
		rect.right = (int) (bendStartPoint.x + 0);
		edgeGradient1.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
	}
	edgeGradient1.setBounds(rect);
	canvas.rotate((float) Math.toDegrees(Math.atan2(horizontalFoldPoint.x - anchorPoint.x, (verticalFoldPoint.y - anchorPoint.y))), bendStartPoint.x, bendStartPoint.y);//旋转1
	edgeGradient1.draw(canvas);
	canvas.restore();
}

/**
 * Width comes from the shorter of the two half-legs: |bx - e.x| is half of c–e and |ry - h.y| half
 * of j–h, with the sums truncated to int first. With c.x 455, e.x 663.3, j.y 468.75 and h.y 312.5,
 * bx is 559, ry is 390 and minRY is 77.5. For a top mode the strip then runs from 485 to 533
 * before rotation.
 */
private void 绘制折角处阴影(Canvas canvas)
{
	float screenDiagonal = (float) Math.hypot(vw, vh);
	int bx = (int) (bendStartPoint.x + horizontalFoldPoint.x) / 2;
	int ry = (int) (verticalEdgePoint.y + verticalFoldPoint.y) / 2;
	float minRY = Math.min(Math.abs(bx - horizontalFoldPoint.x), Math.abs(ry - verticalFoldPoint.y));
	Rect rect = new Rect(0, (int) bendStartPoint.y, 0, (int) (screenDiagonal + bendStartPoint.y));
	GradientDrawable edgeGradient2 = new GradientDrawable();
	edgeGradient2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	edgeGradient2.setColors(new int[]
	{ 0x00ffffff, 0x66ffffff, 0x88222222, 0x66222222 });
	if (touchMode < 2)
	{
		rect.left = (int) (bendStartPoint.x - -30);
		rect.right = (int) (bendStartPoint.x + minRY + 1);
		edgeGradient2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
	}
	else
	{
		rect.left = (int) (bendStartPoint.x - minRY - 1);
		rect.right = (int) (bendStartPoint.x + -30);
		edgeGradient2.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);///水平翻转
	}
	edgeGradient2.setBounds(rect);

	float rotateDegrees = (float) Math.toDegrees(Math.atan2(horizontalFoldPoint.x - anchorPoint.x, (verticalFoldPoint.y - anchorPoint.y)));
	canvas.clipPath(bgPath, Region.Op.INTERSECT);//画布所有操作剪切到此path内
	canvas.rotate(rotateDegrees, bendStartPoint.x, bendStartPoint.y);
	edgeGradient2.draw(canvas);
	canvas.restore();
}

/**
 * minPY is the distance from i to the line through a and h, and minIY the distance from d to the
 * line through a and e. Both use the point-to-line formula with the line written as dx·x + dy·y +
 * C = 0.
 */
private void 绘制折叠处阴影(Canvas canvas)
{

	float dx = dragPoint.y - verticalFoldPoint.y;
	float dy = verticalFoldPoint.x - dragPoint.x;
	float minPY = Math.abs((dragPoint.x * verticalFoldPoint.y - verticalFoldPoint.x * dragPoint.y + (curveBottomPoint.x * dx + curveBottomPoint.y * dy)) / (float) Math.hypot(dx, dy));
	dx = dragPoint.y - horizontalFoldPoint.y;
	dy = horizontalFoldPoint.x - dragPoint.x;

	float minIY = Math.abs((curveTopPoint.x * dx + curveTopPoint.y * dy + (dragPoint.x * horizontalFoldPoint.y - horizontalFoldPoint.x * dragPoint.y)) / (float) Math.hypot(dx, dy));

	// One strip, at most 30 px wide and capped at half of minPY, sits left of a over the full
	// height; it is clipped to fgPath and rotated about a, and its restore closes the save from
	// 绘制折叠区内容.
	if (touchMode == 水平左翻)
	{
		GradientDrawable foldGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]
		{ 0x30222222, 0x00222222 });
		foldGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldGradient.setBounds((int) (dragPoint.x - Math.min(30, minPY / 2)), 0, (int) dragPoint.x, vh);
		canvas.clipPath(fgPath, Region.Op.INTERSECT);
		canvas.rotate((float) Math.toDegrees(Math.atan2(anchorPoint.x - dragPoint.x, anchorPoint.y - verticalFoldPoint.y)), dragPoint.x, dragPoint.y);
		foldGradient.draw(canvas);
		canvas.restore();
	}
	else
	{
		// Two strips, minIY/2 and minPY/2 wide, lie along e and along h. Each is clipped to fgPath
		// and to a triangle from a, shifted left by half the larger width, through d or i to the
		// fold point, then rotated about e or h inside its own save and restore.
		float screenDiagonal = (float) Math.hypot(vw, vh);
		Rect rectH = new Rect(0, (int) horizontalFoldPoint.y, 0, (int) (horizontalFoldPoint.y + vh));
		Rect rectV = new Rect((int) (verticalFoldPoint.x), 0, (int) (screenDiagonal * 10 + verticalFoldPoint.x), 0);
		GradientDrawable foldGradientH = new GradientDrawable();
		foldGradientH.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldGradientH.setColors(new int[]
		{ 0x00222222, 0x20222222, 0x30222222 });
		GradientDrawable foldGradientV = new GradientDrawable();
		foldGradientV.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldGradientV.setColors(new int[]
		{ 0x30222222, 0x20222222, 0x00222222 });
		if (touchMode < 2)
		{
			rectH.left = (int) (horizontalFoldPoint.x - minIY / 2);
			rectH.right = (int) horizontalFoldPoint.x;
			foldGradientH.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

			rectV.top = (int) (verticalFoldPoint.y - minPY / 2);
			rectV.bottom = (int) verticalFoldPoint.y;
			foldGradientV.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
		}
		else
		{
			rectH.left = (int) (horizontalFoldPoint.x);
			rectH.right = (int) (horizontalFoldPoint.x + minIY / 2);
			foldGradientH.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);

			rectV.top = (int) (verticalFoldPoint.y);
			rectV.bottom = (int) (verticalFoldPoint.y + minPY / 2);
			foldGradientV.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
		}

		Path path = new Path();
		path.moveTo(dragPoint.x - Math.max(minPY, minIY) / 2, dragPoint.y);
		path.lineTo(curveTopPoint.x, curveTopPoint.y);
		path.lineTo(horizontalFoldPoint.x, horizontalFoldPoint.y);
		path.lineTo(dragPoint.x, dragPoint.y);
		path.close();
		float rotateDegrees = (float) Math.toDegrees(Math.atan2(horizontalFoldPoint.x - dragPoint.x, dragPoint.y - horizontalFoldPoint.y));
		canvas.save();
		canvas.clipPath(fgPath);
		canvas.clipPath(path, Region.Op.INTERSECT);
		canvas.rotate(rotateDegrees, horizontalFoldPoint.x, horizontalFoldPoint.y);
		foldGradientH.setBounds(rectH);
		foldGradientH.draw(canvas);
		canvas.restore();

		path.reset();
		path.moveTo(dragPoint.x - Math.max(minPY, minIY) / 2, dragPoint.y);
		path.lineTo(curveBottomPoint.x, curveBottomPoint.y);
		path.lineTo(verticalFoldPoint.x, verticalFoldPoint.y);
		path.lineTo(dragPoint.x, dragPoint.y);
		path.close();
		rotateDegrees = (float) Math.toDegrees(Math.atan2(dragPoint.y - verticalFoldPoint.y, dragPoint.x - verticalFoldPoint.x));
		canvas.save();
		canvas.clipPath(fgPath);
		canvas.clipPath(path, Region.Op.INTERSECT);
		canvas.rotate(rotateDegrees, verticalFoldPoint.x, verticalFoldPoint.y);
		foldGradientV.setBounds(rectV);
		foldGradientV.draw(canvas);
		canvas.restore();
	}

}

private void 绘制水平折叠处阴影(Canvas canvas)
{
	// TODO:水平状态阴影

}

/**
 * Resets the anchor for the mode before computing; 水平左翻 also pins a to vh - 1 so the turn stays
 * horizontal, and modes 2 and 4 keep the current anchor.
 */
private void 计算坐标点()
{
	switch (touchMode)
	{
	case 右上翻页:
		anchorPoint.set(vw, 0);
		break;
	case 中上翻页:
		anchorPoint.set(vw, 0);
		break;
	case 水平左翻:
		anchorPoint.set(vw, vh);
		dragPoint.y = vh - 1;
		break;
	case 中下翻页:
		anchorPoint.set(vw, vh);
		break;
	case 右下翻页:
		anchorPoint.set(vw, vh);
		break;
	}
	计算坐标点(dragPoint, anchorPoint);
}

/**
 * e and h are where the perpendicular bisector of a–f meets the anchor's horizontal and vertical
 * edges; c and j lie half of e–f and h–f farther out. d and i are the Bézier midpoints 0.25·start
 * + 0.5·control + 0.25·end. With anchor (1080,0) and a (780,400): g is (930,200), e.x = 930 -
 * 40000/150 ≈ 663.3, h.y = 200 + 22500/200 = 312.5, c.x ≈ 455 and j.y ≈ 468.8.
 */
private void 计算坐标点(JvPoint touch, JvPoint anchor)//需要简单设计点位的引用   总之是2点中间垂向线与中点相交区域  TOUCH则是拖动点
{
	midPoint.x = (touch.x + anchor.x) / 2;
	midPoint.y = (touch.y + anchor.y) / 2;

	horizontalFoldPoint.x = midPoint.x - (anchor.y - midPoint.y) * (anchor.y - midPoint.y) / (anchor.x - midPoint.x);
	horizontalFoldPoint.y = anchor.y;

	verticalFoldPoint.x = anchor.x;
	verticalFoldPoint.y = midPoint.y - (anchor.x - midPoint.x) * (anchor.x - midPoint.x) / (anchor.y - midPoint.y);

	bendStartPoint.x = horizontalFoldPoint.x - (anchor.x - horizontalFoldPoint.x) / 2;
	bendStartPoint.y = anchor.y;

	verticalEdgePoint.x = anchor.x;
	verticalEdgePoint.y = verticalFoldPoint.y - (anchor.y - verticalFoldPoint.y) / 2;

	// bendTopPoint, bendBottomPoint, curveTopCross and curveBottomCross are reassigned to the
	// returned points on every call.
	bendTopPoint = JvLine.getCrossPoint(touch, horizontalFoldPoint, bendStartPoint, verticalEdgePoint);
	bendBottomPoint = JvLine.getCrossPoint(touch, verticalFoldPoint, bendStartPoint, verticalEdgePoint);

	curveTopPoint.x = (bendStartPoint.x + 2 * horizontalFoldPoint.x + bendTopPoint.x) / 4;
	curveTopPoint.y = (2 * horizontalFoldPoint.y + bendStartPoint.y + bendTopPoint.y) / 4;

	curveBottomPoint.x = (verticalEdgePoint.x + 2 * verticalFoldPoint.x + bendBottomPoint.x) / 4;
	curveBottomPoint.y = (2 * verticalFoldPoint.y + verticalEdgePoint.y + bendBottomPoint.y) / 4;

	// m and n become the curve control points of bgPath.
	curveTopCross = JvLine.getCrossPoint(bendTopPoint, horizontalFoldPoint, curveTopPoint, curveBottomPoint);
	curveBottomCross = JvLine.getCrossPoint(curveTopPoint, curveBottomPoint, bendBottomPoint, verticalFoldPoint);
}


}
