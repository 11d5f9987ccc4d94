package feis.kuyi6430.en.gui.base;

import android.graphics.Rect;

/*GUI类，外边距*/

/**
 * 设置控件之间的间隔
 */
public class JvMargin {

	public int top = 0;
	public int left = 0;
	public int right = 0;
	public int bottom = 0;
	/**
	 * Only the 6-argument set fills the parent size; getRect, getWidth and getHeight depend on it.
	 */
	public int parentWidth = 0;
	public int parentHeight = 0;


	public JvMargin(){}

	public JvMargin(int left,int top,int right,int bottom,int parentWidth,int parentHeight){
		set(left,top,right,bottom,parentWidth,parentHeight);
	}

	/**
	 * 设置外边距（包括父级屏幕大小）
	 * @param left 左边界
	 * @param top 上边界
	 * @param right 右边界
	 * @param bottom 下边界
	 * @param parentWidth 父级屏幕宽度
	 * @param parentHeight 父级屏幕高度
	 */
	public void set(int left, int top, int right, int bottom,int parentWidth,int parentHeight){
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.parentWidth = parentWidth;
		this.parentHeight = parentHeight;
	}

	/**
	 * 设置外边距
	 * @param left 左边界
	 * @param top 上边界
	 * @param right 右边界
	 * @param bottom 下边界
	 */
	public void set(int left, int top, int right, int bottom){
		// Leaves parentWidth and parentHeight unchanged.
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public Rect getRect(){
		// Right and bottom are measured inward from the parent edges. Example: parent 100x50 with
		// margins left 10, top 5, right 20, bottom 5 gives Rect(10,5,80,45).
		return new Rect(left, top, parentWidth - right, parentHeight - bottom);
	}

	public int getWidth(){
		// Example: 100 - (10 + 20) = 70. The result goes negative when the margins exceed the
		// parent size.
		return parentWidth - xMargin();
	}
	public int getHeight(){
		return parentHeight - yMargin();
	}


	/**
	 * 获取X方向外边距
	 * @return 距离
	 */
	public int xMargin(){
		return left + right;
	}

	/**
	 * 获取Y方向外边距
	 * @return 距离
	 */
	public int yMargin(){
		return top + bottom;
	}
}
