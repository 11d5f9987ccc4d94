package feis.kuyi6430.en.math;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JvNumber 用于获取JS特性
 */
public class JvNumber {
	char[] chars = {'0'};
	float floatValue = 0;
	int intValue = 0;
	double doubleValue = 0;
	long longValue = 0;
	// 初始模式为数字
	int mode = 0;
	public JvNumber() {
	}
	
	public JvNumber(int i) {
		update(new Integer(i));
		chars = Integer.toString(i).toCharArray();
		mode = 0;
	}
	
	public JvNumber(long i) {
		update(new Long(i));
		chars = Long.toString(i).toCharArray();
		mode = 1;
	}
	
	public JvNumber(float i) {
		update(new Float(i));
		chars = Float.toString(i).toCharArray();
		mode = 2;
	}
	
	public JvNumber(double i) {
		update(new Double(i));
		chars = Double.toString(i).toCharArray();
		mode = 3;
	}
	
	public JvNumber(char[] chars) {
		int lengths = chars.length;
		char[] char2s = new char[lengths];
		System.arraycopy(chars, 0, char2s, 0, lengths);
		this.chars = char2s;
		// parse replaces chars again and leaves mode at 0 within int range, so toString prints intValue.
		parse(String.valueOf(chars));
	}
	
	public JvNumber(String param) {
		parse(param);
	}
	
	/**
	 * 寻找index（返回个位十位百位千位的上一位）
	 */
	public int indexOf(int findIndex) {
		// A digit found at reversed position p gives 10^p, and p = 0 gives 1; longValue 1024 and
		// digit 0 give 100, and a missing digit gives 10.
		int returnVar = 10;
		int index = new StringBuffer(longValue+"").reverse().indexOf(findIndex+"");
		for (int i=1; i < index; i++) {
			returnVar *= 10;
		}
		return index != 0 ? returnVar : 1;
	}
	
	/**
	 * 设置
	 */
	public void set(final Object value) {
		update(value);
	}
	
	/**
	 * to Int
	 */
	public int toInt() {
		return intValue;
	}
	
	/**
	 * to Float
	 */
	public float toFloat() {
		return floatValue;
	}
	
	/**
	 * to Double
	 */
	public double toDouble() {
		return doubleValue;
	}
	
	/**
	 * to long
	 */
	public long toLong() {
		return longValue;
	}
	
	/**
	 * to Boolean
	 */
	public boolean toBoolean() {
		return doubleValue != 0 || floatValue != 0 || intValue != 0 || longValue != 0;
	}
	
	/**
	 * 原生数据
	 */
	public char[] toChars() {
		return chars;
	}
	
	/**
	 * 精度设置
	 */
	public double toFixed(int digits) {
		return new BigDecimal(doubleValue).setScale(digits, 4).doubleValue();
	}
	
	/**
	 * toString
	 */
	@Override
	public String toString() {
		return 	mode == 0 ? Integer.toString(intValue) 
				: mode == 1 ? Long.toString(longValue) 
						: mode == 2 ? Float.toString(floatValue) 
								: mode == 3 ? Double.toString(doubleValue) 
										: new String(chars, 0, chars.length); 
	}

	/**
	 * 判断是不是数字
	 */
	
	public static boolean isNumber(String temp) {
		String regExp = "[0-9]+";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(temp);
		return m.matches();
	}


	/**
	 * 假设不知道现在是哪种的number类型
	 */
	
	private <T> void update(final T v) {
		Number number = (Number) v;
		this.longValue = number.longValue();
		// Only values below Integer.MAX_VALUE refresh intValue; larger ones keep the
		// previous int.
		this.floatValue = number.floatValue() * 1.0f;
		this.doubleValue = number.doubleValue() * 1.0d;
		if (this.longValue < Integer.MAX_VALUE) {
			this.intValue = number.intValue();
		}
	}

	/**
	 * 没有new的解析
	 */
	
	private void parse(String param) {
		// Signed and decimal numbers parse, and text that is no number, such as "", becomes -1.
		// Digits beyond long range saturate longValue to Long.MAX_VALUE.
		if(JsMath.isNumber(param)==false) {
			param="-1";
		}
		try {
			this.longValue = Long.parseLong(param);
		} catch (NumberFormatException e) {
			this.longValue = (long) Double.parseDouble(param);
		}
		if (this.longValue <= Integer.MAX_VALUE && this.longValue >= Integer.MIN_VALUE) {
			this.intValue = (int) this.longValue;
		} else {
			this.mode = 1;
		}
		if (param.indexOf('.') >= 0) {
			this.mode = 3;
		}
		this.floatValue = Float.parseFloat(param);
		this.doubleValue = Double.parseDouble(param);
		this.chars = param.toCharArray();

	}
}
