/*
 * Computes and paints a page-curl effect. touchPoint takes the finger position and the page corner
 * being lifted, derives the fold geometry into the point fields and rebuilds pathA, pathB and
 * pathC. Both draw methods then read those shared paths and points, so touchPoint must run first;
 * with empty paths no fold is drawn. draw(Canvas, int, int) fills the front and back with flat
 * colours, while draw(Bitmap) cuts the fold out of the bitmap and paints a mirrored, lightened
 * copy on the flap. Both finish with the three shadow helpers.
 */
package feis.kuyi6430.en.gui.high;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import feis.kuyi6430.en.gui.base.JvLine;
import feis.kuyi6430.en.gui.base.JvPoint;

public class JvDrawBook {
	private JvPoint touch = new JvPoint();
	private JvPoint midTouchE = new JvPoint();
	private JvPoint hEdge = new JvPoint();
	private JvPoint controlMid = new JvPoint();
	private JvPoint horizontalFoot = new JvPoint();
	private JvPoint corner = new JvPoint();
	private JvPoint centerTouch = new JvPoint();
	private JvPoint verticalFoot = new JvPoint();
	private JvPoint controlCorner = new JvPoint();
	private JvPoint vEdge = new JvPoint();
	private JvPoint midTouchH = new JvPoint();
	private JvPoint crossB = new JvPoint();
	private JvPoint crossK = new JvPoint();
	private JvPoint midHEdgeE = new JvPoint();
	private JvPoint midVEdgeH = new JvPoint();
	/**
	 * pathA outlines the lifted area from the fold curves to the corner, pathB the part of it past
	 * the line controlMid–controlCorner, and pathC the flap bounded by that line and the touch
	 * point.
	 */
	private Path pathA = new Path();
	private Path pathB = new Path();
	private Path pathC = new Path();
	private Path pathD = new Path();
	/**
	 * Shared: draw(Canvas) leaves a CLEAR transfer mode and shadow layer on it, and draw(Bitmap)
	 * resets the transfer mode to null and adds a bitmap shader before painting with it.
	 */
	private Paint paint = new Paint();
	public void draw(Canvas canvas, int topColor, int bottomColor) {
		canvas.save();

		// 设置一个阴影
		paint.setShadowLayer(5, -10, -10, 0x88000000);

		// 以CLEAR模式去掉背面区域
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		canvas.drawPath(pathB, paint);

		canvas.restore();

		// 画正面内容
		canvas.save();

		canvas.clipRect(canvas.getClipBounds());
		// 去掉翻起的区域
		canvas.clipPath(pathA, Region.Op.DIFFERENCE);

		canvas.drawColor(topColor);

		canvas.restore();

		// 给背面着色
		canvas.save();

		// 做与正面相反的操作
		canvas.clipPath(pathA);
		canvas.clipPath(pathB, Region.Op.DIFFERENCE);
		canvas.drawColor(bottomColor);

		canvas.restore();

		int w = canvas.getWidth();
		int h = canvas.getHeight();
		// The diagonal, e.g. 500 for 300×400, gives the shadow strips a length that reaches past
		// any page edge.
		float maxLength = (float) Math.hypot(w, h);
		正面阴影(canvas, w, h, maxLength);
		背面阴影(canvas, w, h, maxLength);
		空处阴影(canvas, w, h, maxLength);
	}

	public void draw(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float maxLength = (float) Math.hypot(w, h);

		// The copy is taken before c_a clears pathB, so the flap is painted from the unaltered
		// page; Canvas(bitmap) below needs bitmap to be mutable.
		Bitmap Abimp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap Cbimp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas c_a = new Canvas(bitmap);

		c_a.save();

		Paint paint = new Paint();

		// 以CLEAR模式去掉背面区域
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		c_a.drawPath(pathB, paint);

		c_a.restore();

		// 画背面内容

		Canvas c_c = new Canvas(Cbimp);
		c_c.clipPath(pathC, Region.Op.INTERSECT);
		this.paint.setXfermode(null);
		// getMatrix mirrors the page across the fold, the clip keeps only what lands in pathC, and
		// 0x99ffffff then washes it pale.
		c_c.drawBitmap(Abimp, getMatrix(), this.paint);
		c_c.drawColor(0x99ffffff);
		// The shader samples Cbimp at canvas coordinates, so filling pathC on c_a copies those
		// pixels in place.
		BitmapShader cBitmapShader = new BitmapShader(Cbimp, Shader.TileMode.REPEAT,
				Shader.TileMode.MIRROR);
		this.paint.setShader(cBitmapShader);
		c_a.save();
		c_a.drawPath(pathC, this.paint);
		c_a.restore();
		// 阴影
		正面阴影(c_a, w, h, maxLength);
		背面阴影(c_a, w, h, maxLength);
		空处阴影(c_a, w, h, maxLength);
	}

	/**
	 * Reflects across the line through horizontalFoot and verticalFoot: with cosθ=k and sinθ=h,
	 * the 2×2 part is [[cos2θ, sin2θ],[sin2θ, −cos2θ]], applied about horizontalFoot. For corner
	 * (400,600), horizontalFoot (200,600) and verticalFoot (400,400), k≈0.707 and h≈−0.707 give
	 * [[0,−1],[−1,0]], which maps the corner to (200,400), the touch point.
	 */
	private Matrix getMatrix() {
		float mMaxLength = (float) Math.hypot(
				corner.x - horizontalFoot.x,
				verticalFoot.y - corner.y);
		float k = (corner.x - horizontalFoot.x)
				/ mMaxLength;
		float h = (verticalFoot.y - corner.y)
				/ mMaxLength;
		float[] mRotateMatrixArray = { -(1 - 2 * k * k), 2 * k * h, 0,
				2 * k * h, 1 - 2 * k * k, 0, 0, 0, 1 };
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setValues(mRotateMatrixArray);
		matrix.preTranslate(-horizontalFoot.x, -horizontalFoot.y);
		matrix.postTranslate(horizontalFoot.x,
				horizontalFoot.y);
		return matrix;

	}

	/**
	 * The shadow code tests corner.x and corner.y against 0 and h/2, so the corner is expected to
	 * be a page corner.
	 */
	public void touchPoint(float x, float y, int corner_x, int corner_y) {
		calculateJvPoints(x, y, corner_x, corner_y);

	}

	private void calculateJvPoints(float x, float y, int corner_x, int corner_y) {
		touch.set(x, y);
		corner.set(corner_x, corner_y);

		centerTouch = JvLine.getCenterPoint(touch, corner);

		// horizontalFoot is where the perpendicular bisector of touch–corner meets the line y =
		// corner.y, from (x−m.x)(corner.x−m.x) + (corner.y−m.y)² = 0 with m = centerTouch. With
		// corner (400,600) and touch (200,400), m is (300,500) and x = 300 − 100²/100 = 200;
		// verticalFoot likewise gets y = 400. An equal x or y gives a float infinity, not an
		// exception.
		horizontalFoot.x = centerTouch.x
				- (corner.y - centerTouch.y) * (corner.y - centerTouch.y)
				/ (corner.x - centerTouch.x);
		horizontalFoot.y = corner.y;

		verticalFoot.x = corner.x;
		verticalFoot.y = centerTouch.y
				- (corner.x - centerTouch.x) * (corner.x - centerTouch.x)
				/ (corner.y - centerTouch.y);

		// hEdge and vEdge lie half the foot-to-corner distance beyond each foot, at x = 200 −
		// 200/2 = 100 and y = 400 − 200/2 = 300 in the example.
		hEdge.x = horizontalFoot.x
				- (corner.x - horizontalFoot.x) / 2;
		hEdge.y = corner.y;

		vEdge.x = corner.x;
		vEdge.y = verticalFoot.y
				- (corner.y - verticalFoot.y) / 2;

		midTouchE = JvLine.getCenterPoint(touch, horizontalFoot);

		midTouchH = JvLine.getCenterPoint(touch, verticalFoot);

		// controlMid is the t=0.5 point of the curve from midTouchE through horizontalFoot to
		// hEdge, 0.25·P0 + 0.5·P1 + 0.25·P2; in the example midTouchE (200,500) gives (175,575).
		// controlCorner is the same point on the vertical curve.
		controlMid.x = (midTouchE.x + hEdge.x) / 2
				/ 2 + horizontalFoot.x / 2;

		controlMid.y = (midTouchE.y + hEdge.y) / 2
				/ 2 + horizontalFoot.y / 2;

		controlCorner.x = (midTouchH.x + vEdge.x) / 2
				/ 2 + verticalFoot.x / 2;
		controlCorner.y = (midTouchH.y + vEdge.y) / 2
				/ 2 + verticalFoot.y / 2;

		crossB = JvLine.getCrossPoint(midTouchE,
				horizontalFoot, controlMid, controlCorner);
		crossK = JvLine.getCrossPoint(controlMid,
				controlCorner, midTouchH, verticalFoot);

		midHEdgeE = JvLine.getCenterPoint(hEdge, horizontalFoot);

		midVEdgeH = JvLine.getCenterPoint(vEdge, verticalFoot);

		pathA.reset();
		pathA.moveTo(vEdge.x, vEdge.y);
		pathA.quadTo(verticalFoot.x, verticalFoot.y, midTouchH.x,
				midTouchH.y);
		pathA.lineTo(touch.x, touch.y);
		pathA.lineTo(midTouchE.x, midTouchE.y);
		pathA.quadTo(horizontalFoot.x, horizontalFoot.y, hEdge.x,
				hEdge.y);
		pathA.lineTo(corner.x, corner.y);
		pathA.close();
		pathB.reset();
		pathB.moveTo(hEdge.x, hEdge.y);
		pathB.quadTo(midHEdgeE.x, midHEdgeE.y, controlMid.x,
				controlMid.y);
		pathB.lineTo(controlCorner.x, controlCorner.y);
		pathB.quadTo(midVEdgeH.x, midVEdgeH.y, vEdge.x, vEdge.y);
		pathB.lineTo(corner.x, corner.y);
		pathB.close();
		pathC.reset();
		pathC.moveTo(controlMid.x, controlMid.y);
		pathC.quadTo(crossB.x, crossB.y, midTouchE.x, midTouchE.y);
		pathC.lineTo(touch.x, touch.y);
		pathC.lineTo(midTouchH.x, midTouchH.y);
		pathC.quadTo(crossK.x, crossK.y, controlCorner.x, controlCorner.y);
		pathC.close();
		pathD.reset();
		pathD.moveTo(hEdge.x, hEdge.y);
		pathD.quadTo(horizontalFoot.x, horizontalFoot.y, midTouchE.x,
				midTouchE.y);
		pathD.lineTo(touch.x, touch.y);
		pathD.lineTo(midTouchH.x, midTouchH.y);
		pathD.quadTo(verticalFoot.x, verticalFoot.y, vEdge.x, vEdge.y);
	}

	/**
	 * Repeats the horizontalFoot and hEdge.x formulas into locals and returns that x without
	 * touching any field.
	 */
	private float 判断越界() {
		new JvPoint();
		JvPoint b = new JvPoint();
		// 计算手指和原点的中点
		JvPoint n = JvLine.getCenterPoint(touch,
				corner);
		b.x = n.x - (corner.y - n.y) * (corner.y - n.y)
				/ (corner.x - n.x);
		b.y = corner.y;
		float hEdgeX = b.x - (corner.x - b.x) / 2;
		return hEdgeX;
	}

	/**
	 * The strip is a quarter of the touch-to-corner distance wide and maxLength long, laid upright
	 * below hEdge and then rotated about hEdge by atan2(horizontalFoot.x − corner.x,
	 * verticalFoot.y − corner.y), −135° in the example, inside pathB. A corner in the lower half
	 * puts the strip left of hEdge instead of right.
	 */
	private void 空处阴影(Canvas canvas, int w, int h, float maxLength) {
		float touchToCornerDis = (float) Math.hypot(touch.x - corner.x,
				touch.y - corner.y);

		Rect leftBound = new Rect(0,(int) hEdge.y , 0,
				 (int)(hEdge.y + maxLength)  );

		GradientDrawable topDrawable = new GradientDrawable();
		topDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		topDrawable.setColors(new int[] { 0x66FFFFFF, 0x44222222, 0x22222222,
				0x00222222 });

		int vx = 0, kx = 0;
		if (corner.y < h / 2) {
			vx = (int) (hEdge.x -vx);
			kx = (int) (hEdge.x + touchToCornerDis / 4 + kx);
			leftBound.left = vx;
			leftBound.right = kx;
			topDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		} else {
			vx = (int) (hEdge.x - touchToCornerDis / 4 -vx);
			kx = (int) (hEdge.x + kx);
			leftBound.left = vx;
			leftBound.right = kx;
			topDrawable
					.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
		}
		topDrawable.setBounds(leftBound);

		float rotateDegrees = (float) Math.toDegrees(Math.atan2(horizontalFoot.x
				- corner.x, verticalFoot.y - corner.y));
		canvas.save();
		canvas.clipPath(pathB, Region.Op.INTERSECT);
		canvas.rotate(rotateDegrees, hEdge.x, hEdge.y);
		topDrawable.draw(canvas);
		canvas.restore();
	}

	private void 背面阴影(Canvas canvas, int w, int h, float maxLength) {
		// The int cast applies before halving, so these divisions truncate; the strip is
		// foldOriWidth plus 1 wide, plus 20 pixels on the far side of hEdge, and is clipped to
		// pathC.
		int foldWidth = (int) (hEdge.x + horizontalFoot.x) / 2;
		int foldHeight = (int) (vEdge.y + verticalFoot.y) / 2;
		float kangeWidth = Math.abs(foldWidth - horizontalFoot.x);
		float voangeHeight = Math.abs(foldHeight - verticalFoot.y);
		float foldOriWidth = Math
				.min(kangeWidth, voangeHeight);

		Rect leftBound = new Rect(0,(int) hEdge.y , 0, (int)(hEdge.y + maxLength) );

		GradientDrawable topDrawable = new GradientDrawable();
		topDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		topDrawable.setColors(new int[] { 0x00FFFFFF, 0x44FFFFFF, 0x66222222,
				0x44222222 });

		int vx = 0, kx = 0;
		if (corner.y < h / 2) {

			vx = (int) (hEdge.x -vx - 20);
			kx = (int) (hEdge.x + foldOriWidth + kx + 1);

			leftBound.left = vx;
			leftBound.right = kx;
			topDrawable
					.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		} else {
			vx = (int) (hEdge.x - foldOriWidth -vx - 1);
			kx = (int) (hEdge.x + kx + 20);
			leftBound.left = vx;
			leftBound.right = kx;

			topDrawable
					.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
		}
		topDrawable.setBounds(leftBound);

		float rotateDegrees = (float) Math.toDegrees(Math.atan2(horizontalFoot.x
				- corner.x, verticalFoot.y - corner.y));
		canvas.save();
		canvas.clipPath(pathC, Region.Op.INTERSECT);
		canvas.rotate(rotateDegrees, hEdge.x, hEdge.y);
		topDrawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * aB·x + bB·y + cB = 0 is the line through touch and verticalFoot, and aK, bK, cK the one
	 * through touch and horizontalFoot. disHeight and disWidth are the distances of controlCorner
	 * and controlMid from them.
	 */
	private void 正面阴影(Canvas canvas, int w, int h, float maxLength) {
		float aB = touch.y - verticalFoot.y;
		float bB = verticalFoot.x - touch.x;
		float cB = touch.x * verticalFoot.y - verticalFoot.x
				* touch.y;
		float aK = touch.y - horizontalFoot.y;
		float bK = horizontalFoot.x - touch.x;
		float cK = touch.x * horizontalFoot.y - horizontalFoot.x
				* touch.y;

		float disHeight = Math.abs((aB * controlCorner.x + bB
				* controlCorner.y + cB)
				/ (float) Math.hypot(aB, bB));

		float disWidth = Math.abs((aK * controlMid.x + bK
				* controlMid.y + cK)
				/ (float) Math.hypot(aK, bK));
		float gradientWidth = Math.max(disHeight, disWidth) / 2;

		// Within 20 pixels of the corner on either axis, a single strip, at most 30 pixels wide
		// and ending at touch.x, is drawn outside pathC, rotated about the touch point.
		if ((Math.abs(corner.y - touch.y) < 20)
				|| (Math
						.abs(corner.x - touch.x) < 20)) {
			GradientDrawable topDrawable = new GradientDrawable();
			topDrawable.setColors(new int[] { 0x60222222, 0x30222222,
					0x00222222 });
			if (corner.y == 0 && corner.x == 0) {
				topDrawable
						.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			} else {
				topDrawable
						.setOrientation((corner.y == 0) ? GradientDrawable.Orientation.LEFT_RIGHT
								: GradientDrawable.Orientation.RIGHT_LEFT);
			}

			topDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			topDrawable.setBounds((int)(touch.x - Math.min(30, disHeight / 2)), 0,
					(int)touch.x, h);
			canvas.save();
			canvas.clipPath(pathC, Region.Op.DIFFERENCE);
			canvas.rotate((float) Math.toDegrees(Math.atan2(
					corner.x - touch.x,
					corner.y - verticalFoot.y)),
					touch.x,
					touch.y);
			topDrawable.draw(canvas);
			canvas.restore();
		} else {

			// Otherwise two strips follow the creases: disWidth/2 wide beside horizontalFoot and
			// disHeight/2 tall beside verticalFoot, on the side chosen by the corner's half.
			Rect mRectLeftDrawable = new Rect(0,(int) horizontalFoot.y, 0,  (int)(horizontalFoot.y + h) );
			Rect mRectRightDrawable = new Rect( (int)verticalFoot.x,0, (int) (verticalFoot.x + 10 * maxLength),0);

			GradientDrawable mGradientDrawableFold = new GradientDrawable();
			mGradientDrawableFold.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			mGradientDrawableFold.setColors(new int[] { 0x00222222,
					0x20222222, 0x30222222 });
			GradientDrawable mGradientDrawableFoldV = new GradientDrawable();
			mGradientDrawableFoldV.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			mGradientDrawableFoldV.setColors(new int[] { 0x30222222,
					0x20222222, 0x00222222 });

			int vx = 0, kx = 0;
			if (corner.y < h / 2) {
				vx = (int) (horizontalFoot.x - disWidth / 2);
				kx = (int) horizontalFoot.x;

				mRectLeftDrawable.left = vx;
				mRectLeftDrawable.right = kx;
				mGradientDrawableFold
						.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

				vx = (int) (verticalFoot.y - disHeight / 2);
				kx = (int) verticalFoot.y;
				mRectRightDrawable.top = vx;
				mRectRightDrawable.bottom = kx;
				mGradientDrawableFoldV
						.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
			} else {
				vx = (int) horizontalFoot.x;
				kx = (int) (horizontalFoot.x + disWidth / 2);
				mRectLeftDrawable.left = vx;
				mRectLeftDrawable.right = kx;
				mGradientDrawableFold
						.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);

				vx = (int) verticalFoot.y;
				kx = (int) (verticalFoot.y + disHeight / 2);
				mRectRightDrawable.top = vx;
				mRectRightDrawable.bottom = kx;

				mGradientDrawableFoldV
						.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			}
			// The start point is offset by gradientWidth on each axis, added where the corner
			// coordinate is 0 and subtracted otherwise; XOR with pathA keeps only the area inside
			// exactly one shape.
			Path isPath;
			isPath = new Path();
			isPath.moveTo(
					touch.x - ((corner.x == 0) ? -gradientWidth
							: gradientWidth),
					touch.y - ((corner.y == 0) ? -gradientWidth
							: gradientWidth));
			isPath.lineTo(controlMid.x,
					controlMid.y);
			isPath.lineTo(midHEdgeE.x, midHEdgeE.y);
			isPath.lineTo(
					horizontalFoot.x,
					horizontalFoot.y);
			isPath.lineTo(
					touch.x,
					touch.y);
			isPath.close();
			canvas.save();
			isPath.op(pathA, Path.Op.XOR);
			canvas.clipPath(isPath);
			// atan2(horizontalFoot.x − touch.x, touch.y − horizontalFoot.y) turns the strip's
			// downward length onto the direction from horizontalFoot to touch.
			canvas.rotate((float) Math.toDegrees(Math.atan2(
					horizontalFoot.x - touch.x, touch.y
							- horizontalFoot.y)),
					horizontalFoot.x
							,
					horizontalFoot.y
							);

			mGradientDrawableFold.setBounds(mRectLeftDrawable);
			mGradientDrawableFold.draw(canvas);
			canvas.restore();
			isPath.reset();
			isPath.moveTo(touch.x
					  - ((corner.x == 0) ? -gradientWidth : gradientWidth),
					touch.y - ((corner.y == 0) ? -gradientWidth
							: gradientWidth));
			isPath.lineTo(controlCorner.x, controlCorner.y);
			isPath.lineTo(midVEdgeH.x, midVEdgeH.y);
			isPath.lineTo(verticalFoot.x, verticalFoot.y);
			isPath.lineTo(touch.x
					, touch.y
					);
			isPath.close();
			canvas.save();
			isPath.op(pathA, Path.Op.XOR);
			canvas.clipPath(isPath);
			// Turns the strip, which extends right from verticalFoot, onto the direction from
			// verticalFoot to touch.
			canvas.rotate((float) Math.toDegrees(Math.atan2(touch.y
					- verticalFoot.y, touch.x - verticalFoot.x)),
					verticalFoot.x
							,
					verticalFoot.y
							);
			mGradientDrawableFoldV.setBounds(mRectRightDrawable);
			mGradientDrawableFoldV.draw(canvas);
			canvas.restore();
		}
	}
	
}
