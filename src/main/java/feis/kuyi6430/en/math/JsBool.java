/*
 * Range tests on values that must be boxed Doubles: confines accepts a closed interval a ≤ n ≤ b,
 * limits an open interval a < n < b.
 */
package feis.kuyi6430.en.math;

/**
 * 布尔逻辑
 */
public class JsBool {
	/**
	 * 判断参数是在两数之间
	 */
	public static <T> boolean confines(T n, T a, T b) {
		double n1 = ((Double) n);
		double a1 = ((Double) a);
		double b1 = ((Double) b);
		return n1 >= a1 && !(n1 > b1);
	}
	/**
	 * 判断参数是否在两数之间, 与confines的区别是limits的参数必须在a<n<b
	 */
	public static <T> boolean limits(T n, T a, T b) {
		double n1 = ((Double) n);
		double a1 = ((Double) a);
		double b1 = ((Double) b);
		return n1 > a1 && !(n1 >= b1);
	}
	
}
