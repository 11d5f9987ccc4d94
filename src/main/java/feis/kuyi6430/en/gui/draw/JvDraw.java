/*
 * Wraps an Android Canvas and acts as its own Paint, so drawing calls need only coordinates: each
 * draw method forwards to the held canvas with the paint field, which is this object unless
 * setPaint supplies another. A constructor or a loadBitmap overload sets the bitmap the canvas
 * draws into and records its size in width and height. Most coordinate arguments pass through
 * resolveSize, which turns the codes -1 to -4 into the full or half width or height, so such
 * values mean an edge or the middle of the surface rather than a pixel position. The color, style,
 * eraser and filter setters change this Paint, not a Paint given to setPaint.
 */
package feis.kuyi6430.en.gui.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;

import feis.kuyi6430.en.gui.draw.color.JcFilter;

public class JvDraw extends Paint
{
	/**
	 * Paint handed to every canvas call; it starts as this object, and setPaint(null) returns it
	 * to this. Text measuring in drawText and drawTextCenter always uses this object's metrics,
	 * even when paint points elsewhere.
	 */
	private Paint paint;
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * Size read by resolveSize. It is set by the bitmap and canvas constructors and by every
	 * loadBitmap overload, but not by setCanvas or setBitmap, and it stays 0 after the no-argument
	 * constructor.
	 */
	public int width;
	public int height;
	/**
	 * The canvas has no bitmap yet and the bitmap field stays null, so a loadBitmap call must come
	 * before copyBitmap or toBitmap, which dereference it.
	 */
	public JvDraw(){
		canvas = new Canvas();
		paint = this;
	}
	/**
	 * Draws straight into the caller's bitmap, not a copy, so the caller sees every change; Canvas
	 * only accepts a mutable bitmap here.
	 */
	public JvDraw(Bitmap bitmap){
		this.bitmap = bitmap;
		width =  bitmap.getWidth();
		height =  bitmap.getHeight();
		canvas = new Canvas(this.bitmap);
		paint = this;
	}
	/**
	 * Size comes from the canvas itself; the bitmap field holds whatever JsBitmap.fromCanvas
	 * returns for it.
	 */
	public JvDraw(Canvas canvas){
		this.canvas = canvas;
		width = this.canvas.getWidth();
		height = this.canvas.getHeight();
		this.bitmap = JsBitmap.fromCanvas(canvas);
		paint = this;
	}
	public void setCanvas(Canvas canvas){
		this.canvas = canvas;
	}
	public void setPaint(Paint paint) {
		if (paint == null) {
			this.paint = this;
		} else
			this.paint = paint;
	}
	/**
	 * Stroke overloads pass style false, which gives Paint.Style.STROKE, and a strokeSize of -1
	 * keeps the current stroke width.
	 */
	public void setColorStroke(int color)
	{
		this.setColor(color,-1,false);
	}
	public void setColorStroke(int color,float strokeSize,boolean clear)
	{
		this.setColor(color,strokeSize,false,clear);
	}
	public void setColorStroke(int color,float strokeSize)
	{
		this.setColor(color,strokeSize,false);
	}
	public void setColorFill(int color,boolean clear)
	{
		this.setColor(color,-1,true,clear);
	}
	public void setColorFill(int color)
	{
		this.setColor(color,-1,true);
	}
	public void setColor(int color,float strokeSize,boolean style)
	{
		this.setColor(color,strokeSize,style,false);
	}
	/**
	 * When clear is true this Paint is reset first, dropping earlier width, style, filters and
	 * xfermode before the color is set. A negative strokeSize leaves the width unchanged.
	 */
	public void setColor(int color,float strokeSize,boolean style,boolean clear)
	{
	  if(clear){
		this.reset();
		}
		this.setColor(color);
		if(strokeSize>=0)
			this.setStrokeWidth(strokeSize);
		// Both branches pass !style, so style true gives setStrokeStyle(false), which is FILL, and
		// style false gives STROKE.
		if (!style)
			this.setStrokeStyle(!style);
		else
			this.setStrokeStyle(!style);
	}
	/**
	 * Looks up the private mBitmap field on the held canvas's class, reads it from _canvas, and
	 * from then on draws into a mutable copy, leaving _canvas's own bitmap untouched. If any step
	 * fails, a blank ARGB_8888 bitmap of _canvas's size is loaded first and only then is an
	 * Exception thrown, so a caller that catches it still has a surface of the right size.
	 */
	public void loadBitmap(Canvas _canvas) throws Exception
	{
		try {
			Field mBitmap_field = this.canvas.getClass().getDeclaredField("mBitmap");
			mBitmap_field.setAccessible(true);
			Bitmap bm = (Bitmap)mBitmap_field.get(_canvas);
		this.bitmap = bm.copy(bm.getConfig(), true);
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.canvas.setBitmap(this.bitmap);
		} catch (Exception e) {
			loadBitmap(_canvas.getWidth(),_canvas.getHeight());
			throw new Exception("从Canvas获取Bitmap错误！");
			
		}
		
	}
	/**
	 * Width and height must both be positive for Bitmap.createBitmap to accept them.
	 */
	public void loadBitmap(int width,int height)
	{
		this.bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.canvas.setBitmap(this.bitmap);
	}
	/**
	 * Works on a mutable copy, so the caller's bitmap is never changed and may be immutable; the
	 * size is read from the original, which the copy matches.
	 */
	public void loadBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap.copy(bitmap.getConfig(), true);
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		this.canvas.setBitmap(this.bitmap);
	}
	/**
	 * Turns on the view's drawing cache and copies what it holds at this moment; the cache is left
	 * enabled afterwards.
	 */
	public void loadBitmap(View view)
	{
		view.setDrawingCacheEnabled(true);    
		Bitmap bm = view.getDrawingCache();
		this.loadBitmap(bm);
	}
	public void loadBitmap(byte[] bytes)
	{
		// BitmapFactory returns null for bytes it cannot decode, and the copy call then throws a
		// NullPointerException.
		Bitmap ct = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		this.loadBitmap(ct.copy(ct.getConfig(),true));
	}
	/**
	 * Renders the drawable at its intrinsic size into a new bitmap: ARGB_8888 unless the drawable
	 * reports PixelFormat.OPAQUE, in which case RGB_565 drops the unused alpha. setBounds is
	 * needed because a drawable draws only inside its bounds. A drawable without an intrinsic size
	 * reports -1, which createBitmap rejects.
	 */
	public void loadBitmap(Drawable drawable) {
		Bitmap.Config config =
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
										: Bitmap.Config.RGB_565;
		this.width = drawable.getIntrinsicWidth();
		this.height = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(width,height,config);
		drawable.setBounds(0,0,width,height);
		drawable.draw(new Canvas(bitmap));
		loadBitmap(bitmap);

	}
	/**
	 * true gives STROKE and false gives FILL.
	 */
	public void setStrokeStyle(boolean style)
	{
		setStyle(style?Paint.Style.STROKE:Paint.Style.FILL);
	}
	public Bitmap getBitmap()
	{
		return this.bitmap;
	}
	/**
	 * Both this and toBitmap return a new mutable copy on each call, owned by the caller, whereas
	 * getBitmap returns the live bitmap the canvas draws into.
	 */
	public Bitmap copyBitmap()
	{
		return this.bitmap.copy(bitmap.getConfig(),true);
	}
	public Bitmap toBitmap()
	{
		return this.bitmap.copy(bitmap.getConfig(),true);
	}@Override
	public void setAntiAlias(boolean aa) {
		// Dithering and bitmap filtering follow the anti-alias flag, so one call switches all
		// three.
		super.setAntiAlias(aa);
		setDither(aa);
		setFilterBitmap(aa);
	}
	
	/**
	 * false selects PorterDuff ADD, which sums source and destination colors, and true selects
	 * CLEAR, which makes covered pixels transparent; either one replaces any earlier xfermode on
	 * this Paint.
	 */
	public void setEraser(boolean erase)
	{
		if(!erase)
			this.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
		else
			this.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
	public void setColorFilter(int colorFilter)
	{
		// Builds a JcFilter from the int and applies its color-matrix filter to this Paint.
		JcFilter filter = new JcFilter(colorFilter);
		setColorFilter(filter.getColorMatrixColorFilter());
	}

	/**
	 * The angle is in degrees, with 0 pointing along +y and 90 along -x. For example, direction 90
	 * and distance 10 from (50,50) give dx=-1 and dy=0, so the point lands at (40,50). Unlike most
	 * methods here, these coordinates skip resolveSize.
	 */
	public void drawCirclePoint(float direction, float distance, float x, float y) {
		float dx = -(float) Math.sin(direction / 180.0 * Math.PI);
		float dy = (float) Math.cos(direction / 180.0 * Math.PI);

		canvas.drawPoint(dx * distance + x, dy * distance + y
						, paint);

	}

	/**
	 * Uses the same direction rule as drawCirclePoint and draws from (x,y) to the point dst away:
	 * direction 0 and dst 20 from (0,0) end at (0,20).
	 */
	public void drawCircleLine(float direction, float dst, float x, float y) {
		float dx = -(float) Math.sin(direction / 180.0 * Math.PI);
		float dy = (float) Math.cos(direction / 180.0 * Math.PI);

		canvas.drawLine(x, y, x + dx * dst, y + dy * dst
						, paint);

	}
	public void drawPaint(){
		canvas.drawPaint(paint);
	}
	/**
	 * 绘制椭圆
	 */
	public void drawOval(RectF rect) {
		drawOval(rect.left, rect.top, rect.right, rect.bottom);
	}

	/**
	 * 绘制椭圆
	 */
	public void drawOval(float left, float top, float right, float bottom) {
		// All four edges go through resolveSize, so drawOval(0,0,-1,-2) spans the whole surface.
		canvas.drawOval(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom), paint);

	}


	public void drawRGB(int r, int g, int b) {
		canvas.drawRGB(r, g, b);
	}

	public void drawPaint(Paint paint) {
		canvas.drawPaint(paint);
	}

	public void drawPoint(float x, float y) {
		canvas.drawPoint(resolveSize(x), resolveSize(y), paint);
	}

	public void drawPicture(Picture picture) {
		canvas.drawPicture(picture);
	}

	public void drawPicture(Picture picture, Rect dst) {
		canvas.drawPicture(picture, dst);
	}

	public void drawRoundRect(RectF rect, float rx, float ry) {
		drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, rx, ry);
	}

	public void drawRoundRect(Rect rect, float rx, float ry) {
		drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, rx, ry);
	}

	public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry) {
		// The corner radii also pass through resolveSize, so an rx of -3 means half the width.
		canvas.drawRoundRect(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom), resolveSize(rx), resolveSize(ry), paint);
	}

	public void drawTextOnPath(char[] text, int i, int i1, Path path, float v, float v1) {
		canvas.drawTextOnPath(text, i, i1, path, v, v1, paint);
	}

	public void drawTextOnPath(String text, Path path, float v, float v1) {
		canvas.drawTextOnPath(text, path, v, v1, paint);
	}

	/**
	 * 绘制居中文字
	 */
	public void drawTextCenter(String text, float x, float y) {
		x = resolveSize(x);
		y = resolveSize(y);

		// Shifts left by half the measured width and moves the baseline down by half of
		// |ascent+descent| to centre the glyphs on (x,y). For example, with ascent -30 and descent
		// 8, a y of 100 gives a baseline of 111.
		float textWH = measureText(text) / 2;
		this.canvas.drawText(text, x - textWH, y + Math.abs(ascent() + descent()) / 2, paint);
	}
	/**
	 * 绘制Text，返回文字占据的矩形区域
	 *
	 * @param text   文字内容
	 * @param x      x位置
	 * @param y      y位置
	 */
	public Rect drawText(String text, float x, float y) {
		x = resolveSize(x);
		y = resolveSize(y);


		// The returned rectangle has the size from getTextBounds, with its top-left corner moved
		// to (x,y). The baseline sits below y by |ascent+descent| plus half the descent: with
		// ascent -30 and descent 8 that is y+26.
		Rect rect = new Rect();
		this.getTextBounds(text, 0, text.length(), rect);
		// rect为要绘制的文字占据的矩形区域
		rect.offsetTo((int) x, (int) y);
		Paint.FontMetrics fm = this.getFontMetrics();
		this.canvas.drawText(text, x, y + Math.abs(fm.ascent + fm.descent) + fm.descent / 2, paint);
		return rect;
	}
	/**
	 * 绘制Text(带边框)
	 *
	 * @param text   文字内容
	 * @param x      x位置
	 * @param y      y位置
	 */
	public Rect drawText(String text, float x, float y, Paint color) {
		x = resolveSize(x);
		y = resolveSize(y);

		Rect rect = new Rect();
		this.getTextBounds(text, 0, text.length(), rect);
		// rect为要绘制的文字占据的矩形区域
		rect.offsetTo((int) x, (int) y);
		// The box is drawn with the given Paint before the text, so the text appears on top of it.
		this.canvas.drawRect(rect,color);
		Paint.FontMetrics fm = this.getFontMetrics();
		this.canvas.drawText(text, x, y + Math.abs(fm.ascent + fm.descent) + fm.descent / 2, paint);
		return rect;
	}

	public void drawText(String text, int i, int i1, float x, float y) {
		canvas.drawText(text, i, i1, resolveSize(x), resolveSize(y), paint);
	}

	public void drawText(CharSequence charSequence, int i, int i1, float x, float y) {
		canvas.drawText(charSequence, i, i1, resolveSize(x), resolveSize(y), paint);
	}

	public void drawText(char[] text, int i, int i1, float x, float y) {
		canvas.drawText(text, i, i1, resolveSize(x), resolveSize(y), paint);
	}

	/**
	 * 绘制直线
	 */
	public void drawLine(float startX, float startY, float stopX, float stopY) {
		canvas.drawLine(resolveSize(startX), resolveSize(startY), resolveSize(stopX), resolveSize(stopY), paint);
	}


	/**
	 * Point arrays are passed on unchanged, so the -1 to -4 codes have no meaning here or in the
	 * other drawLines and drawPoints overloads.
	 */
	public void drawLines(float[] pts) {
		canvas.drawLines(pts, paint);
	}

	public void drawBitmapMesh(Bitmap bitmap, int i, int i1, float[] floats, int i2, int[] ints, int i3) {
		canvas.drawBitmapMesh(bitmap, i, i1, floats, i2, ints, i3, paint);
	}

	public void drawBitmap(Bitmap bitmap, Rect src, Rect dst) {
		canvas.drawBitmap(bitmap, src, dst, paint);
	}

	public void drawBitmap(Bitmap bitmap, Rect src, RectF dst) {
		canvas.drawBitmap(bitmap, src, dst, paint);
	}

	public void drawBitmap(int[] colors, int offset, int stride, int x, int y, int width, int height, boolean hasAlpha) {
		// This int overload passes x and y through unresolved.
		canvas.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
	}


	public void drawLines(float[] pts, int offset, int count) {
		canvas.drawLines(pts, offset, count, paint);
	}

	public void drawPoints(float[] pts, int offset, int count) {
		canvas.drawPoints(pts, offset, count, paint);
	}

	public void drawPoints(float[] pts) {
		canvas.drawPoints(pts, paint);
	}

	public void drawBitmap(Bitmap bitmap, Matrix matrix) {
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	/**
	 * Fills the clip with the color without the paint field, so an eraser xfermode or color set on
	 * this Paint has no effect; the same holds for drawRGB and drawARGB.
	 */
	public void drawColor(int color) {
		canvas.drawColor(color);
	}

	public void drawArc(RectF rectF, float startAngle, float sweep, boolean useCenter) {
		canvas.drawArc(rectF, startAngle, sweep, useCenter, paint);
	}

	public void drawTextRun(CharSequence text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl) {
		canvas.drawTextRun(text, index, count, contextIndex, contextCount, resolveSize(x), resolveSize(y), isRtl, paint);
	}

	public void drawTextRun(char[] chars, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl) {
		canvas.drawTextRun(chars, index, count, contextIndex, contextCount, resolveSize(x), resolveSize(y), isRtl, paint);
	}

	public void drawBitmap(int[] colors, int offset, int stride, float x, float y, int width, int height, boolean hasAlpha) {
		// Unlike the int overload, x, y, width and height all go through resolveSize, so a width
		// of -1 becomes the surface width.
		canvas.drawBitmap(colors, offset, stride, resolveSize(x), resolveSize(y), resolveSize(width), resolveSize(height), hasAlpha, paint);
	}

	public void drawBitmap(Bitmap bitmap, float left, float top) {
		canvas.drawBitmap(bitmap, resolveSize(left), resolveSize(top), paint);
	}

	public void drawVertices(Canvas.VertexMode vertexMode, int i, float[] floats, int i1, float[] floats1, int i2, int[] ints, int i3, short[] shorts, int i4, int i5) {
		canvas.drawVertices(vertexMode, i, floats, i1, floats1, i2, ints, i3, shorts, i4, i5, paint);
	}

	public void drawPosText(char[] chars, int index, int count, float[] pos) {
		canvas.drawPosText(chars, index, count, pos, paint);
	}

	public void drawPath(Path path) {
		canvas.drawPath(path, paint);
	}

	public void drawRect(RectF rect) {
		canvas.drawRect(resolveSize(rect.left), resolveSize(rect.top), resolveSize(rect.right), resolveSize(rect.bottom), paint);
	}

	public void drawRect(Rect r) {
		canvas.drawRect(resolveSize(r.left),resolveSize(r.top), resolveSize(r.right), resolveSize(r.bottom), paint);
	}

	public void drawRect(float left, float top, float right, float bottom) {
		canvas.drawRect(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom), paint);
	}

	public void drawPicture(Picture picture, RectF rectF) {
		canvas.drawPicture(picture, rectF);
	}

	public void drawARGB(int a, int r, int g, int b) {
		canvas.drawARGB(a, r, g, b);
	}

	public void drawArc(float left, float top, float right, float bottom, float startAngle, float sweep, boolean useCenter) {
		canvas.drawArc(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom), startAngle, sweep, useCenter, paint);
	}

	public void drawCircle(float cx, float cy, float radius) {
		// Only the centre goes through resolveSize; the radius is used exactly as given.
		canvas.drawCircle(resolveSize(cx), resolveSize(cy), radius, paint);
	}

	public void drawPosText(String text, float[] pos) {
		canvas.drawPosText(text, pos, paint);
	}

	public void setBitmap(Bitmap bitmap) {
		// Only the canvas target changes: the bitmap field and the width and height fields keep
		// their old values, so getBitmap, copyBitmap and resolveSize still refer to the previous
		// bitmap.
		canvas.setBitmap(bitmap);
	}

	public void setMatrix(Matrix matrix) {
		canvas.setMatrix(matrix);
	}

	public void setDensity(int density) {
		canvas.setDensity(density);
	}

	public void setDrawFilter(DrawFilter filter) {
		canvas.setDrawFilter(filter);
	}

	public Rect getClipBounds() {
		return canvas.getClipBounds();
	}

	public int getSaveCount() {
		return canvas.getSaveCount();
	}

	public void getMatrix(Matrix matrix) {
		canvas.getMatrix(matrix);
	}

	public int getMaximumBitmapWidth() {
		return canvas.getMaximumBitmapWidth();
	}

	public Matrix getMatrix() {
		return canvas.getMatrix();
	}

	public int getMaximumBitmapHeight() {
		return canvas.getMaximumBitmapHeight();
	}

	public int getDensity() {
		return canvas.getDensity();
	}

	public int getHeight() {
		// Reports the canvas's current size, which can differ from the width and height fields
		// after setCanvas or setBitmap.
		return canvas.getHeight();
	}

	public boolean getClipBounds(Rect bounds) {
		return canvas.getClipBounds(bounds);
	}

	public DrawFilter getDrawFilter() {
		return canvas.getDrawFilter();
	}

	public int getWidth() {
		return canvas.getWidth();
	}

	public Class<?> getCanvasClass() {
		return canvas.getClass();
	}

	public int saveLayerAlpha(float l, float t, float r, float b, int alpha) {
		return canvas.saveLayerAlpha(resolveSize(l), resolveSize(t), resolveSize(r), resolveSize(b), alpha);
	}

	public int saveLayerAlpha(RectF rectF, int alpha, int saveFlags) {
		return canvas.saveLayerAlpha(rectF, alpha, saveFlags);
	}

	public int saveLayer(RectF bounds) {
		// The layer is composited back with the paint field when it is restored, so that Paint's
		// alpha and xfermode apply to the whole layer.
		return canvas.saveLayer(bounds, paint);
	}

	public int saveLayerAlpha(RectF bounds, int alpha) {
		return canvas.saveLayerAlpha(bounds, alpha);
	}

	public int saveLayerAlpha(float l, float t, float r, float b, int alpha, int saveFlags) {
		return canvas.saveLayerAlpha(resolveSize(l), resolveSize(t), resolveSize(r), resolveSize(b), alpha, saveFlags);
	}

	public int save() {
		return canvas.save();
	}

	public int saveLayer(RectF bounds, int saveFlags) {
		return canvas.saveLayer(bounds, paint, saveFlags);
	}

	public int saveLayer(float left, float top, float right, float bottom, int saveFlags) {
		return canvas.saveLayer(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom), paint, saveFlags);
	}

	public int saveLayer(float left, float top, float right, float bottom) {
		return canvas.saveLayer(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom), paint);
	}

	public void rotate(float degrees) {
		canvas.rotate(degrees);
	}

	public void restoreToCount(int saveCount) {
		canvas.restoreToCount(saveCount);
	}

	public void restore() {
		canvas.restore();
	}

	public void rotate(float degrees, float px, float py) {
		canvas.rotate(degrees, resolveSize(px), resolveSize(py));
	}

	public boolean quickReject(float left, float top, float right, float bottom, Canvas.EdgeType type) {
		return canvas.quickReject(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom), type);
	}

	public boolean quickReject(Path path, Canvas.EdgeType type) {
		return canvas.quickReject(path, type);
	}

	public boolean quickReject(RectF rect, Canvas.EdgeType type) {
		return canvas.quickReject(rect, type);
	}

	public void translate(float dx, float dy) {
		// The offsets also go through resolveSize, so translate(-3,-4) moves the origin to the
		// centre of the surface.
		canvas.translate(resolveSize(dx), resolveSize(dy));
	}

	public boolean isOpaque() {
		return canvas.isOpaque();
	}

	public boolean clipOutRect(RectF rect) {
		return canvas.clipOutRect(rect);
	}

	public boolean clipOutRect(Rect rect) {
		return canvas.clipOutRect(rect);
	}

	public boolean clipRect(float left, float top, float right, float bottom) {
		return canvas.clipRect(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom));
	}

	public boolean clipRect(float left, float top, float right, float bottom, Region.Op op) {
		return canvas.clipRect(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom), op);
	}

	public boolean clipPath(Path path) {
		return canvas.clipPath(path);
	}

	public boolean clipRect(int left, int top, int right, int bottom) {
		return canvas.clipRect(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom));
	}

	public boolean clipRect(RectF rect) {
		// Delegates to the float overload, where the edges are resolved.
		return clipRect(rect.left, rect.top, rect.right, rect.bottom);

	}

	public boolean clipRect(Rect rect) {
		return clipRect(rect.left, rect.top, rect.right, rect.bottom);

	}

	public boolean clipOutPath(Path path) {
		return canvas.clipOutPath(path);
	}

	public void concat(Matrix matrix) {
		canvas.concat(matrix);
	}

	public boolean clipOutRect(int left, int top, int right, int bottom) {
		return canvas.clipOutRect(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom));
	}

	public boolean clipOutRect(float left, float top, float right, float bottom) {
		return canvas.clipOutRect(resolveSize(left), resolveSize(top), resolveSize(right), resolveSize(bottom));
	}

	public boolean clipPath(Path path, Region.Op op) {
		return canvas.clipPath(path, op);
	}

	public boolean clipRect(Rect rect, Region.Op op) {
		return canvas.clipRect(resolveSize(rect.left), resolveSize(rect.top), resolveSize(rect.right), resolveSize(rect.bottom), op);
	}

	public void scale(float sx, float sy, float px, float py) {
		// The scale factors go through resolveSize too, so an sx of -1 becomes the width, while
		// other negative factors such as -0.5 pass through unchanged.
		canvas.scale(resolveSize(sx), resolveSize(sy), resolveSize(px), resolveSize(py));
	}

	public void scale(float sx, float sy) {
		canvas.scale(resolveSize(sx), resolveSize(sy));
	}
	// -1: 宽度, -2: 高度, -3: 宽度一半, -4: 高度一半
	private int resolveSize(int size){
		// Only the exact values -1 to -4 are replaced, and other negatives pass through. With
		// width 200 and height 100, -1 gives 200, -2 gives 100, -3 gives 100 and -4 gives 50. The
		// halves use integer division, so a width of 201 gives 100.
		if(size == -1){
			size = width;
		}
		else if(size == -2){
			size = height;
		}else if(size == -3){
			size = width /2;
		}
		else if(size == -4){
			size = height /2;
		}
		return size;
	}
	/**
	 * Uses the same mapping for floats. The halves are still integer divisions before widening, so
	 * -3 with a width of 201 gives 100.0, and a computed coordinate that is exactly -1.0 is
	 * replaced as well.
	 */
	private float resolveSize(float size){
		if(size == -1){
			size = width;
		}
		else if(size == -2){
			size = height;
		}else if(size == -3){
			size = width /2;
		}
		else if(size == -4){
			size = height /2;
		}
		return size;
	}
}
