package feis.kuyi6430.en.gui.base;

import android.graphics.Rect;
import android.graphics.RectF;

import java.lang.reflect.Array;

public class JvPoint{/*点*/
	public float x = 0;
	public float y = 0;
	public float z = 0;

	/**
	 * The type tags are plain ints. getLength only measures between points whose tags are equal.
	 */
	public int type = TYPE_UN;

	public static int TYPE_2D = 45;
	public static int TYPE_3D = 61;
	public static int TYPE_UN = 13;

	public JvPoint(){

	}

	public JvPoint(JvPoint jp){
		set(jp);
	}

	/**
	 * 设置点（2D点）
	 * @param x x轴
	 * @param y y轴 
	 */
	public JvPoint(float x,float y){
		set(x,y,z);
		// set(x,y,z) passes the field z (still 0) and marks an untyped point as 3D, so the tag is
		// overwritten with 2D here.
		type = TYPE_2D;
	}

	/**
	 * 设置点（3D点）
	 * @param x x轴
	 * @param y y轴
	 * @param z z轴
	 */
	public JvPoint(float x,float y,float z){
		set(x,y,z);
		type = TYPE_3D;
	}

	/**
	 * 设置点
	 * @param jv 点
	 */
	public void set(JvPoint jv){
		this.x = jv.x;
		this.y = jv.y;
		this.z = jv.z;
		type = jv.type;
	}

	/**
	 * 设置点2D
	 * @param x x轴
	 * @param y y轴
	 */
	public void set(float x,float y){
		if(type == TYPE_UN){
			type = TYPE_2D;
		}
		set(x,y,z);
	}

	/**
	 * 设置点3D
	 * @param x x轴
	 * @param y y轴
	 * @param z z轴
	 */
	public void set(float x,float y,float z){
		this.x = x;
		this.y = y;
		this.z = z;
		// The tag is assigned only while the point is untyped; later calls to set keep the
		// existing tag.
		if(type == TYPE_UN){
			type = TYPE_3D;
		}
	}

	public void x(float x){
		this.x = x;
	}

	public void y(float y){
		this.y = y;
	}

	public void z(float z){
		this.z = z;
	}

	/**
	 * 四舍五入获取X轴
	 * @return x轴
	 */
	public int x(){
		return Math.round(x);
	}

	/**
	 * 四舍五入获取y轴
	 * @return y轴
	 */
	public int y(){
		return Math.round(y);
	}

	/**
	 * 四舍五入获取z轴
	 * @return z轴
	 */
	public int z(){
		return Math.round(z);
	}

	/**
	 * 获取两点之间的距离
	 * @param jv 另外一点
	 * @return 两点间距离，类型不同时为-1
	 */
	public float getLength(JvPoint jv){
		// Points with different tags give -1. Two TYPE_UN points use the 3D formula. Example: 2D
		// (0,0) to (3,4) gives 5.
		if(jv.type == type){
			if(type == TYPE_2D){
				return (float)Math.sqrt(Math.pow(jv.x - x, 2) + Math.pow(jv.y - y, 2));
			}else{
				return (float)Math.sqrt(Math.pow(jv.x - x, 2) + Math.pow(jv.y - y, 2) + Math.pow(jv.z - z, 2));
			}
		}
		return -1;
	}

	/**
	 * 找到两点中点
	 * @param jv 另外一点
	 * @return 中点
	 */
	public JvPoint getCenterPoint(JvPoint jv){
		return new JvPoint((x+jv.x)/2,(y+jv.y)/2);
	}

	/**
	 * 判断当前点在参数点的右下方
	 * @param jv 点
	 * @return 当前点是否在参数点的右下方
	 */
	public boolean isThanSmall(JvPoint jv){
		// Compares the sums x+y, not each axis. Example: (5,0) against (1,3) gives 5 > 4, so true.
		// Equal sums give false.
		return !(x + y <= jv.x + jv.y);
	}

	/**
	 * 判断当前点在参数点的左上方
	 * @param jv 点
	 * @return 当前点是否在参数点的左上方
	 */
	public boolean isThanBig(JvPoint jv){
		return !isThanSmall(jv);
	}

	/**
	 * 判断点是否在范围内（2维）
	 * @param rect 范围
	 * @return 是否在范围内
	 */
	public boolean isInRect(RectF rect){
		// All four edges count as inside.
		return x >= rect.left && x <= rect.right && y >= rect.top && !(y > rect.bottom);
	}

	/**
	 * 判断点是否在范围内（2维）
	 * @param rect 范围
	 * @return 是否在范围内
	 */
	public boolean isInRect(Rect rect){
		return x >= rect.left && x <= rect.right && y >= rect.top && !(y > rect.bottom);
	}

	/**
	 * 判断点是否在以原点为左上角的范围内
	 * @param x 范围宽度
	 * @param y 范围高度
	 * @return 是否在范围内
	 */
	public boolean isInRect(int x,int y){
		// The range is 0 to x and 0 to y, both ends inclusive.
		return this.x >= 0 && this.x <= x && this.y >= 0 && !(this.y > y);
	}

	/**
	 * 判断点是否在以原点为左上角的范围内
	 * @param x 范围宽度
	 * @param y 范围高度
	 * @return 是否在范围内
	 */
	public boolean isInRect(float x,float y){
		return this.x >= 0 && this.x <= x && this.y >= 0 && !(this.y > y);
	}


	/**
	 * 直接获取数组点位
	 * @param array 数组
	 * @param <T> 返回数据类型
	 * @return 反射的数据类型
	 */
	public <T> T get(Object array) {
		// x indexes the outer array, and y the inner one when the element is itself an array.
		// Casting truncates fractions toward zero. A non-array argument returns null. A null
		// element throws on getClass, and an index out of range throws from Array.get. The cast is
		// unchecked, so a wrong T fails at the caller's assignment.
		Object data = null;
		if (array.getClass().isArray()) {
			data = Array.get(array, (int) x);
			if (data.getClass().isArray()) {
				data = Array.get(data, (int) y);
			}
		}
		return (T) data;
	}

	/**
	 * 与另外一个点连成一条直线
	 * @param p 另外一个点
	 * @return 直线类
	 */
	public JvLine toJvLine(JvPoint p){
		// The line holds this point and p themselves, so moving either one moves the line.
		return new JvLine(this,p);
	}

	/**
	 * 获取type类型
	 * @return type类型
	 */
	public int getType(){
		return type;
	}
}
