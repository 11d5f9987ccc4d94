package feis.kuyi6430.en.gui.base;

import android.graphics.Rect;
import android.graphics.RectF;

import feis.kuyi6430.en.math.array.JvArray;

public class JvRect{/*JvRect*/


	/**
	 * Holds the four edge offsets pushed by offsetMark; moveMark reads them back.
	 */
	JvArray<Float> rect = new JvArray<Float>();


	public float left = 0;
	public float top = 0;
	public float right = 0;
	public float bottom = 0;
	public float width = 0;
	public float height = 0;

	public JvRect(){

	}

	/**
	 * 创建JvRect
	 * @param left left点
	 * @param top top点
	 * @param right right点
	 * @param bottom bottom点
	 */
	public JvRect(float left,float top,float right,float bottom){
		set(left,top,right,bottom);
	}

	public JvRect(JvRect jvRect){
		set(jvRect);
	}

	public JvRect(Rect rect){
		set(rect);
	}

	public JvRect(RectF rect){
		set(rect);
	}

	/**
	 * 设置JvRect
	 * @param left (Left)位置
	 * @param top (Top)位置
	 * @param right (Right)位置
	 * @param bottom (Bottom)位置
	 */
	public void set(float left,float top,float right,float bottom){
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		// width and height are stored, not computed. Every setter that moves a single edge must
		// recompute them.
		width = this.right - this.left;
		height = this.bottom - this.top;
	}

	public void set(JvRect rect){
		set(rect.left,rect.top,rect.right,rect.bottom);
	}

	public void set(RectF rect){
		// An empty RectF leaves this rectangle unchanged rather than resetting it.
		if(!rect.isEmpty())
			set(rect.left,rect.top,rect.right,rect.bottom);
	}


	public void set(Rect rect){
		if(!rect.isEmpty())
			set(rect.left,rect.top,rect.right,rect.bottom);
	}

	public boolean isEmpty(){
		return width() == 0 || height() == 0;
	}


	/**
	 * left
	 */
	public int left(){
		// Rounds to the nearest int. Examples: 2.0 gives 2, 2.4 gives 2,
		// 1.6 gives 2.
		return Math.round(left);
	}

	/**
	 * top
	 */
	public int top(){
		return Math.round(top);
	}

	public int right(){
		return Math.round(right);
	}

	public int bottom(){
		return Math.round(bottom);
	}

	public void left(float f){
		left = f;
		width = right - left;
	}

	public void top(float f){
		top = f;
		height = bottom - top;
	}

	public void right(float f){
		right = f;
		width = right - left;
	}

	public void bottom(float f){
		bottom = f;
		height = bottom - top;
	}

	public int width(){
		return Math.round(width);
	}

	public int height(){
		return Math.round(height);
	}

	public int centerX(){
		// Rounds the sum, then divides as int. Example: left 1 and right 4 give 5/2 = 2.
		return Math.round(left + right) / 2;
	}

	public float centerY(){
		return Math.round(top + bottom) / 2;
	}

	public float centerXF(){
		return (left + right) / 2;
	}

	public float centerYF(){
		return (top + bottom) / 2;
	}

	/**
	 * 将四点都设置为0
	 */
	public void reset(){
		left = top = right = bottom = height = width = 0;
	}


	/**
	 * 保存当前矩形标记（x,y是调用的矩形点）
	 * @param x x
	 * @param y y
	 */
	public void offsetMark(float x,float y){
		// Stores the distances from (x,y) to each edge. Example: rect (10,20,50,60) marked at
		// (30,30) stores 20,10,20,30; moveMark(100,100) then gives (80,90,120,130), keeping the
		// size.
		rect.reset();
		rect.push(x - left);
		rect.push(y - top);
		rect.push(right - x);
		rect.push(bottom - y);
	}

	/**
	 * Move
	 */
	public void moveMark(float x,float y){
		set(x - rect.get(0),y - rect.get(1),x + rect.get(2),y + rect.get(3));
	}

	public void centerMove(float x,float y){
		// Uses the float fields, not the rounded width() and height().
		float width = this.width/2;
		float height = this.height/2;
		set(x - width,y - height, x + width, y + height);
	}

	/**
	 * 移动这点（相加）
	 * @param x 相加x
	 * @param y 相加y
	 */
	public void offset(float x,float y){
		// A pure translation, so width and height need no update.
		left += x;
		top += y;
		right += x;
		bottom+= y;
	}

	public void move(float x,float y){
		// right and bottom are shifted by the old-to-new delta before left and top are
		// overwritten; reversing the order would make the delta 0.
		right += x - left;
		bottom+= y - top;
		left = x;
		top = y;
		width = right - left;
		height = bottom- top;
	}

	/**
	 * 点是否在Jv矩形里
	 * @param x x
	 * @param y y
	 * @return 是否在矩形点的四个点构成的范围里
	 */
	public boolean inRect(float x,float y){
		return x >= left && x <= right && y >= top && !(y > bottom);
	}

	/**
	 * 点是否都在JvRect里
	 * @param x x
	 * @param y y
	 * @return 是否在矩形点的四个点构成的范围里
	 */
	public boolean inRect(float x,float y,float xx,float yy){
		// True only when the corner-defined rectangle lies fully inside, with edges inclusive.
		return ((x >= left)
				&& (y >= top)
				&& !(xx > right)
				&& !(yy > bottom));
	}

	public boolean inRect(JvRect rect){
		return inRect(rect.left,rect.top,rect.right,rect.bottom);
	}

	/**
	 * 点是否在以右下角为圆心的半径中
	 * @param x x
	 * @param y y
	 * @return 点是否在半径中
	 */
	public boolean isInsideCircle(float x,float y){
		// The circle is centred on the bottom-right corner, with radius min(width, height).
		return !(Math.sqrt((right - x) * (right - x) + (bottom - y) * (bottom - y)) > getRectRadius());
	}

	/**
	 * 获取JvRect形状的半径
	 * @return JvRect半径
	 */
	public float getRectRadius(){
		return Math.min(width, height);
	}


	/**
	 * 缩放
	 * @param s 缩放倍数 (-1，1无效)
	 */
	public void scale(float s){
		// Scales about the origin, not the centre. Example: (10,10,20,20) scaled by 2 gives
		// (20,20,40,40). A factor of -1 is ignored like 1.
		if(s != 1 && s != -1)
		{
			left *= s;
			top *= s;
			right *= s;
			bottom *= s;
			width = right - left;
			height = bottom - top;
		}
	}

	/**
	 * 不准越界（矩形）
	 * @param bx 屏幕x
	 * @param by 屏幕y
	 * @param tx 屏幕tx
	 * @param ty 屏幕ty
	 * @param jv 要防护的矩形
	 */
	public void banCrossBorder(float bx,float by,float tx,float ty,JvRect jv){
		// Clamps into (bx,by)-(tx,ty) while keeping jv's size. The right and bottom checks run
		// last, so they win when jv is larger than the bounds.
		if (left < bx) {
			left = bx;
			right = bx + jv.width;
		}
		if (top < by) {
			top = by;
			bottom = by + jv.height;
		}
		if (right > tx) {
			right = tx;
			left = tx - jv.width;
		}
		if (bottom > ty) {
			bottom = ty;
			top = ty - jv.height;
		}
	}


	/**
	 * 设置右下方的点
	 * @param right 右边点
	 * @param bottom 下边点
	 */
	public void setRightBottom(float right,float bottom){
		// Rejects a corner that would make width or height negative; an equal value is allowed.
		if(right < left || bottom < top){
			return;
		}
		this.right = right;
		this.bottom = bottom;
		width = this.right - left;
		height = this.bottom - top;
	}

	/**
	 * 设置左上方的点
	 * @param left 左边点
	 * @param top 上边点
	 */
	public void setLeftTop(float left,float top){
		if(left > right || top > bottom){
			return;
		}
		this.left = left;
		this.top = top;
		width = right - this.left;
		height = bottom - this.top;
	}

	/**
	 * No check here; a negative width or height is stored as given.
	 */
	public void setSize(float width,float height){
		this.right = left + width;
		this.bottom = top + height;

		this.width = width;
		this.height = height;
	}

	/**
	 * 按中心设置大小
	 * @param width 宽度
	 * @param height 高度
	 */
	public void setCenterSize(float width,float height){
		// The centre stays fixed while the size changes.
		float x = centerXF();
		float y = centerYF();
		set(x - width / 2,y - height / 2,x + width / 2,y + height / 2);
	}


	/**
	 * 将当前JvRect变为RectF
	 * @return RectF
	 */
	public RectF toRectF(){
		return new RectF(left,top,right,bottom);
	}

	/**
	 * 将当前JvRect变为Rect
	 * @return Rect
	 */
	public Rect toRect(){
		// Uses the rounded getters, so the edges can differ slightly from toRectF.
		return new Rect(left(),top(),right(),bottom());
	}


	public JvRect copy(){
		return new JvRect(left,top,right,bottom);
	}

	@Override
	public String toString() {
		return new StringBuffer().append(
				"JvRect:\n(" + left + ")").append(
				", (" + top + ")").append(
				", (" + right + ")").append(
				", (" + bottom + ")").append(
				", (" + width + ")").append(
				", (" + height + ")").toString();
	}
}
