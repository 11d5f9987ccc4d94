/*
 * Static numeric helpers: string checks, primality and factorisation, hand-written powers and
 * roots, rounding and formatting, radix conversion, digit extraction, bounded random numbers,
 * min/max, ratios and packing two ints into a long. The methods share no mutable state. hex,
 * toBinaryString and toUnsignedString index the shared digit table az09 with masked bits. sieve
 * and the solve methods build their results by assigning back whatever JsArray.push or concat
 * returns. toFixedString and toFixeds both go through plainString, which makes sure the text has a
 * decimal point before they slice it.
 */
package feis.kuyi6430.en.math;

import feis.kuyi6430.en.math.array.JsArray;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 数学计算
 */
public class JsMath {
	//光速
	public static final double c = 299792458.0;

	/**
	 * 整型
	 */
	public static boolean isInt(String param) {
		// At least one digit is needed, so "" and "-" do not match; values beyond int range do.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
		return pattern.matcher(param).matches();
	}

	/**
	 * 浮点型
	 */
	public static boolean isNumber(String param) {
		boolean bool;
		// Any text that BigDecimal's constructor accepts counts, so "1e3" and "-.5" are true,
		// while " 1", "NaN" and "Infinity" are false; every exception, including the one thrown
		// for null, maps to false.
		try {
			BigDecimal bigDecimal = new BigDecimal(param);
			bigDecimal.toString();
			bool = true;
		} catch (Exception e) {
			bool = false;
		}
		return bool;
	}


	/**
	 * Only "true", in any case, gives true; null, "yes" and "1" all give false.
	 */
	public static boolean toBoolean(String str) {
		return "true".equalsIgnoreCase(str);
	}


	public static boolean isBoolean(String str) {
		return "true".equalsIgnoreCase(str) || "false".equalsIgnoreCase(str);
	}

	/**
	 * 判断质数
	 */
	public static boolean isPrime(long param) {
		// Numbers below 2, including negatives, are not prime.
		if (param < 2) {
			return false;
		}
		// Only 2 and odd numbers reach trial division. The test i <= param/i stands in for i*i <=
		// param without overflowing. For 2 the loop never runs (3 <= 0), so 2 is prime. For 9, i=3
		// divides, so 9 is not prime.
		if (param == 2 || (1 & param) != 0) {
			for (long i = 3; i <= param / i; i += 2)
				if (param % i == 0)
					return false;
			return true;
		}
		return false;
	}
	
	/**
	 * Sieve of Eratosthenes that returns the primes up to param in ascending order.
	 */
	public static int[] sieve(int param) {
		int []result = new int[0];
		boolean[] num = new boolean[param+1];
		for(int i=0; i<=param; i++)
			num[i] = true;
		num[1] = false;
		num[0] = false;
		// Only bases up to ceil(sqrt(param)) need striking. For param=10 that is 4: base 2 strikes
		// 4, 6, 8 and 10, base 3 strikes 6 and 9, and 4 is already struck, leaving [2, 3, 5, 7].
		int sqrt = (int) Math.ceil(Math.sqrt(param));
		for (int i=0; i<=sqrt; i++) {
			if(num[i] == true) {
				for(int j=2*i; j<=param; j=j+i) {
					num[j] = false;
				}
			}
		}
		for (int i=0; i<=param; i++) {
			if(num[i] == true) {
				result = JsArray.push(result, new Integer(i));
			}
		}
		return result;
	}
	
	/*
	 * 质因数分解
	 */
	public static int[] solve1(int num) {
		// Recursive: the smallest divisor i found is pushed, and the quotient is factored again.
		// For 12 this gives [2] + solve1(6) = [2, 2] + solve1(3) = [2, 2, 3]. For num below 2 the
		// loop never runs and the array is empty.
		int[] r = new int[0];
		for(int i=2; i<=num; i++) {
			if(i == num) {
				r = JsArray.push(r, new Integer(i));
				break;
			}else {
				// The first i that divides num is necessarily prime, because all smaller factors
				// would have matched earlier.
				if(num > i && num % i == 0) {
					r = JsArray.concat(JsArray.push(r, new Integer(i)), solve1(num/i));
					break;
				}
			}
		}
		return r;
	}

	public static int[] solve2(int num) {
		int[] r = new int[0];
		for(int i=2; i<=num; i++) {
			// The num != i guard keeps the last factor in num so that the final push adds it. For
			// 12: 12→6 pushes 2, 6→3 pushes 2, then i=3 equals num, and 3 is pushed at the end,
			// giving [2, 2, 3]. For 1 the result is [1].
			while (num != i && num % i == 0) {
				r = JsArray.push(r, i);
				num = num / i;
			}
		}
		return JsArray.push(r, new Integer(num));
	}

	/**
	 * Trial division that stops once base² exceeds what remains; any remainder above 1 is a prime
	 * factor. For 12, base 2 takes 12→6→3, then 3² > 3 ends the loop and 3 is pushed. Inputs ≤ 1
	 * give an empty array.
	 */
	public static int[] solve3(int num) {
		int tempNum = num;
		int baseNum = 2;//基数
		int[] r = new int[0];
		if (tempNum > 1) {
			while (tempNum > 1) {
				if (baseNum * baseNum > tempNum) {
					break;
				}
				while (tempNum % baseNum == 0) {
					tempNum = (int) (tempNum / baseNum);
					r = JsArray.push(r, new Integer(baseNum));
				}
				baseNum++;
			}
			if (tempNum > 1) {
				r = JsArray.push(r, new Integer(tempNum));
			}
		}
		return r;
	}

	/**
	 * Math.sqrt(Math.pow(a,2)+... )
	 */
	public static double hypot(double ...param) {
		double result = 0;
		for (int i=0; i<param.length; i++) {
			// Sums the squares through pow(x, 2), which is x*x.
			result += pow(param[i],2);
		}
		return Math.sqrt(result);
	}

	/**
	 * Math.pow(a,b)
	 */
	public static double pow(final double param1, final int param2) {
		// Multiplies param1 into itself param2−1 times, so pow(3, 4) = 3·3·3·3 = 81. For exponents
		// below 2 the loop is skipped and param1 is returned.
		double result = param1;
		for (int i=1; i<param2; i++) {
			result *= param1;
		}
		return result;
	}

	/**
	 * Math.sqrt(a)
	 */
	public static double sqrt(final double x) {
	     double result = 0;
	     double l = 0;
	     // Negative input gives NaN and zero returns 0 directly. The 0.1 stepping takes about
	     // 10·√x iterations before Newton starts.
	     if (x < 0) {
	         return Double.NaN;
	     }
	     if (x != l) {
	         l=0;
	         // 先逐步逼近一个初始值，再用牛顿迭代
	         while(!(l * l > x)) {
	        	 l += 0.1D;
	         }
	         // Newton steps continue while they keep shrinking. For x=2 the stepping stops near
	         // l=1.5, the next value is (2/1.5+1.5)/2 ≈ 1.4167, then ≈ 1.41422, until an estimate
	         // no longer drops below l. The last l is returned.
	         result = (x / l + l) / 2;
	         while (result < l) {
	             l = result;
	             result = (x / l + l) / 2;
	         }
	         return l;
	     }
	     return result;
	}

	/*
	 *  Math.cbrt(a)
	 */
	public static double cbrt(double x) {
		// Zero is returned unchanged, which avoids dividing by 3·0·0.
		if (x != 0) {
			// Newton iteration for cube roots, r' = 2r/3 + x/(3r²), seeded from x itself. For x=8
			// the first value is 16/3 + 8/192 ≈ 5.375, and it converges toward 2. The loop ends
			// when two successive estimates differ by at most 1e-6.
			double result = (2 * x) / 3 + x / (3 * x * x);
			double l = x;
			while (!(Math.abs(result - l) <= 0.000001)) {
				l = result;
				result = (2 * result) / 3 + x / (3 * result * result);
			}
			x = result;
			return x;
		}
		return x;
	}

	/**
	 * 精准度
	 * 例如：
	 *   format(float, "0.00");// 格式化保留两位 
	 */
	public static double format(double param, String format) {  
		DecimalFormat dec = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT));
		// DecimalFormat uses root-locale symbols and HALF_EVEN rounding, so 0.125 with
		// "0.00" gives 0.12, and the decimal separator is always a point for parseDouble.
		return Double.parseDouble(dec.format(param));
	}  

	public static String format(String format,double param) {  
		// Uses the default locale's symbols and HALF_EVEN rounding, and returns the formatted text
		// as is.
		DecimalFormat dec = new DecimalFormat(format);
		return dec.format(param);
	}  
	/**
	 * 精准度
	 * 例如：
	 *   format(float, "0.00");// 格式化保留两位 
	 */
	public static float format(float param, String format) {  
		// Formats with the default locale's symbols and then parses the text back to a float.
		DecimalFormat dec = new DecimalFormat(format);
		return Float.parseFloat(dec.format(param));
	}  
	public static String format(String format,float param) {  
		DecimalFormat dec = new DecimalFormat(format);
		return dec.format(param);
	}  
	
	/**
	 * 转换为十六进制
	 * 例如：
	 *   hex(int);
	 */
	public static String hex(int i) { 
		// Four bits per digit. 255 gives "ff", and because the shift is unsigned, -1 gives
		// "ffffffff".
		return toUnsignedString(i, 4);
	}
	public static String binary(int i) { 
		return Integer.toBinaryString(i);
	} 
	public static String toBinaryString(int i) {
        char[] buf = new char[32];
        int charPos = 32;
        do {
            // Takes one bit at a time from the low end and shifts without sign extension, so a
            // negative number yields all 32 digits.
            buf[--charPos] = az09[i & 1];
            i >>>= 1;
        } while (i != 0);
        return new String(buf, charPos, (32 - charPos));
    }
	   public static String toBinarys(int num) {

	        StringBuilder sb = new StringBuilder();
	        boolean isNegative = false;
	        // For a negative number, num+1 is converted to a magnitude, which stays in range even
	        // for Integer.MIN_VALUE. Its bits are emitted inverted and then padded with 1s to 32
	        // bits. For -3: |−2| = 2 gives bits 0,1, which invert to 1,0, so the result is thirty
	        // 1s followed by "01", the two's complement of -3.
	        if (num < 0) {
	            isNegative = true;
	            //若是负，计算正整数的二进制，取反+1
	            num = Math.abs(num + 1);//补码的补码得原码
	        }
	        // Bits are appended least significant first, so the reverse at the end restores their
	        // order.
	        do {
	            sb.append(isNegative ?
	                    ((num % 2 == 1) ? 0 : 1) :
	                    num % 2);
	            num = num / 2;
	        } while (num != 0);
	        if (isNegative) {
	            // 负数 后续补充1
	            int incr = Integer.SIZE - sb.length();
	            for (int i = 1; i <= incr; i++) {
	                sb.append(1);
	            }
	        }
	        sb.reverse();
	        return sb.toString();
	    }
	/**
	 * 获取num位数 例如：
	 *   indexOf(num, bit); 
	 */
	public static int indexOf(long param, int index){
		// index selects the decimal place, counting from 0 for the units. indexOf(1024, 1) divides
		// by 10, giving 102, and 102 % 10 = 2.
		int d = (int) Math.pow(10,index);
		return getCarryNumber(param, d);
	}
	
	/**
	 * 获取数值的几位数
	 * indexOf = 1024, 获取其中一位数为2
	 */
	public static int getCarryNumber(long param, int index) {
		// A divisor of 0 is treated as 1 so that it cannot divide by zero. For negative param, %
		// yields a digit of zero or below.
		long result = index==0?param:param / index;  
        return (int)Math.floor(result % 10);  

	}
	
	/**
	 * 根据时间戳获取一个变量数字数值
	 */
	public static double varNumber() {
		long time = System.currentTimeMillis();
		// Joins the hundreds digit (index 2... index 4 and index 3 of the millisecond clock) into
		// a number from 0 to 99; digits 7 and 3 give 73.
		double v = Double.parseDouble(String.valueOf(indexOf(time, 4)).concat(String.valueOf(indexOf(time, 3))));
		// When digit 5 is even the value is mirrored as |v−100|, so 73 becomes 27 and 0 becomes
		// 100. Results therefore range from 0 to 100.
		if (indexOf(time, 5) % 2 == 0) {
			v = Math.abs(v - 100);
		}
		return v;
	}

	/**
	 * 获取n位数的位置
	 */
	public static int findNumberPos(long param, int findIndex){
		// Searches the reversed decimal text, so the position counts from the units digit. For
		// 1024 and 2 the position is 1, which gives 10. If the digit is absent the position is -1,
		// 10^-1 = 0.1, and the int result is 0.
		int val = (int)Math.pow(10, new StringBuffer(param+"").reverse().indexOf(findIndex+""));
		return val;
	}
	
	/**
	 * 类似Integer.parseInt，无法解析时返回-1
	 */
	public static int parseInt(String s, int radix) throws NumberFormatException {
		if(s==null) {
			throw new NumberFormatException("null");
		}
		if(radix < Character.MIN_RADIX) {
			throw new NumberFormatException("基数 "+radix+"小于Character.MIN_RADIX");
		}
		if(radix > Character.MAX_RADIX) {
			throw new NumberFormatException("基数 "+radix+"大于Character.MAX_RADIX");
		}
		int result = 0;
		boolean negative = false;
		int i = 0;
		int len = s.length();
		// The value is accumulated as a negative number, so Integer.MIN_VALUE fits. limit is
		// -MAX_VALUE for positive input and MIN_VALUE for negative input.
		int limit = -Integer.MAX_VALUE;
		int multmin;
		int digit;

		if(len > 0) {
			char firstChar = s.charAt(0);
			if (firstChar == '-') {
				negative = true;
				limit = Integer.MIN_VALUE;
				i++;
			}
			// If result drops below multmin, multiplying by radix would pass limit. For radix 10
			// and positive input, multmin = -214748364.
			multmin = limit / radix;
			if (i < len) {
				// A leading '+' is not a digit here, so it makes the method return -1.
				digit = Character.digit(s.charAt(i++), radix);
				if (digit<0) {
					return -1;
				}
				result = -digit;
			}
			while (i < len) {
				digit = Character.digit(s.charAt(i++), radix);
				if (digit < 0) {
					return -1;
				}
				if (result < multmin) {
					return -1;
				}
				result *= radix;
				// Checks result − digit < limit before subtracting, so the subtraction cannot
				// wrap.
				if (result < limit + digit) {
					return -1;
				}
				result -= digit;
			}
			if (negative) {
				// A lone "-" leaves i at 1 and returns -1, just like an empty string, a bad digit
				// or overflow.
				if (i > 1) {
					return result;
				}else {
					return -1;
				}
			}else {
				return -result;
			}
		}
		return -1;
	}
	
	public static int parseInt(String s) {
		return Integer.parseInt(s);
	}
	
	public static double parseDouble(String s) {
		return Double.parseDouble(s);
	}
	
	public static float parseFloat(String s) {
		return Float.parseFloat(s);
	}
	
	public static long parseLong(String s) {
		return Long.parseLong(s);
	}
	
	public static byte parseByte(String s) {
		return Byte.parseByte(s);
	}
	
	public static short parseShort(String s) {
		return Short.parseShort(s);
	}
	
	public static int random(final int min, final int max) {
		// Truncating toward zero gives values from min up to but not including max; random(1, 3)
		// returns 1 or 2.
		return (int) (Math.random() * (max - min)) + min;
	}

	public static float random(final float min, final float max) {
		return (float) (Math.random() * (max - min)) + min;
	}

	public static double random(final double min, final double max) {
		return ((double) (Math.random() * (max - min))) + min;
	}
	
	/**
	 * 四舍五入保留l位小数
	 */
	public static double toFixed(double v, int l) {
		// The 4 is BigDecimal's ROUND_HALF_UP constant. new BigDecimal(v) keeps the exact binary
		// value, so 2.675, which is stored just below 2.675, rounds to 2.67.
		return new BigDecimal(v).setScale(l, 4).doubleValue();
	}

	public static float toFixed(float v, int l) {
		return new BigDecimal(v).setScale(l, 4).floatValue();
	}
	
	/**
	 * 截断保留param1位小数，不足补0
	 */
	public static String toFixedString(double v, int param1) {
		// Truncates instead of rounding: 3.14159 with 2 gives "3.14", 1.5 with 3 gives "1.500",
		// and -2.7 with 0 gives "-2". plainString makes sure a '.' exists for indexOf.
		String s = plainString(v);
		String result;
		if (param1 <= 0) {
			result = s.substring(0, s.indexOf("."));
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(s.substring(0, s.indexOf(".") + 1));
			String decimal = s.substring(s.indexOf(".") + 1);
			if (decimal.length() < param1) {
				sb.append(decimal);
				// Pads with as many zeros as are needed from a fixed run of sixteen.
				sb.append("0000000000000000".substring(0, param1 - decimal.length()));
			} else if (decimal.length() > param1) {
				sb.append(decimal.substring(0, param1));
			} else {
				sb.append(decimal);
			}
			result = sb.toString();
		}
		return result;
	}
	
	public static double toFixeds(double value, final int scale) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(plainString(value));
		// Appending zeros means that the cut at '.'+scale always has enough characters. 1.5 with
		// scale 3 is cut to "1.500", which parses to 1.5. Scale 0 leaves "1.", which
		// Double.parseDouble accepts. The digits are truncated, so -2.78 with scale 1 becomes
		// -2.7.
		stringBuilder.append("0000000000000000");
		return Double.parseDouble(""+stringBuilder.substring(
				0,
				stringBuilder.indexOf(".")+1+scale
				));
	}

	private static String plainString(double v) {
		// Avoids exponent notation: 1e-7 becomes "0.00000010". Values with no point, such as 1e20
		// as "100000000000000000000", get ".0" appended.
		String s = BigDecimal.valueOf(v).toPlainString();
		return s.indexOf('.') < 0 ? s + ".0" : s;
	}
	
	
	public static int toMax(int ...n) {
		// Needs at least one argument, because n[0] is read before the loop.
		int r = n[0];
		for(int i=0; i < n.length; i++)
			r = r < n[i] ? n[i] : r;
		return r;
	}
	
	public static int toMin(int ...n) {
		int r = n[0];
		for(int i=0; i < n.length; i++)
			r = r > n[i] ? n[i] : r;
		return r;
	}
	
	public static int ratio(int a, int b, int c) {
		// Computes a/b·c in float and then rounds, so ratio(1, 3, 100) = 33.33 → 33. When b=0 the
		// quotient is Infinity and rounds to Integer.MAX_VALUE, or is NaN when a is also 0 and
		// rounds to 0.
		return Math.round(((float)a/(float)b)*(float)c);
	}
	
	public static long ratio(long a, long b, int c) {
		return Math.round(((double)a/(double)b)*(double)c);
	}
	
	public static float ratio(float a, float b, float c) {
		return (float)a/(float)b*(float)c;
	}
	
	public static double ratio(double a, double b, double c) {
		return (double)a/(double)b*(double)c;
	}
	
	public static int percent(int a,int c) {
		// a expressed as a whole percentage of c.
		return ratio(a, c, 100);
	}
	
	public static long percent(long a,long c) {
		return ratio(a, c, 100);
	}
	
	/**
	 * 求百分数
	 */
	public static int unpercent(int index, int sc){ 
        // The product is taken in int before dividing by 100f; unpercent(25, 80) = 2000/100 = 20.
        return Math.round(index * sc/100f); 
    }
	
	/**
	 * 进制转换用的数字字符表
	 */
	public static final char [] az09 = new char[] {
		'0','1','2','3','4','5','6','7','8','9',
		'a','b','c','d','e','f','g','h','i','j',
		'k','l','m','n','o','p','q','r','s','t',
		'u','v','w','x','y','z'
	};
	public static String toUnsignedString(int num, int shift) {
		char[] buffer = new char[32];
		int charPos = 32;
		// shift gives the bits per digit: radix = 2^shift and mask keeps the low shift bits. The
		// unsigned shift lets the loop end for negative input too.
		int radix = 1<<shift;
		int mask = radix - 1;
		do {
			buffer[--charPos] = az09[num & mask];
			num >>>= shift;
		} while (num != 0);
		return new String(buffer, charPos, (32 - charPos));
	}
	
	/**
	 * 返回该颜色在ColorPaltter中的位置 
	 */
	public static int matchRGB(int r, int g, int b, final int[][] ColorPaltter) {
		int index = 0;
		// Seeded with the distance to entry 0, so the palette must not be empty.
		double last = Math.sqrt(Math.pow(r - ColorPaltter[0][0], 2) + Math.pow(g - ColorPaltter[0][1], 2) + Math.pow(b - ColorPaltter[0][2], 2));
		for(int i = 0;i < ColorPaltter.length;i++) {
			double cal = Math.sqrt(Math.pow(r - ColorPaltter[i][0], 2) + Math.pow(g - ColorPaltter[i][1], 2) + Math.pow(b - ColorPaltter[i][2], 2)); 
			// Because the comparison is <=, a tie goes to the later palette index.
			if(cal <= last) {
				last = cal;
				index = i;
			}
		}
		return index;
	}

	public static int max(int n, int n1) {
		return n < n1 ? n1 : n;
	}

	public static int min(int n, int n1) {
		return n > n1 ? n1 : n;
	}

	public static int max(int n, int n1, int n2) {
		// max(1, 5, 3): 1 >= 5 is false, so it takes n1 > n2 ? n1 : n2, and 5 > 3 gives 5.
		n = n >= n1 ? (n > n2 ? n : n2) : (n1 > n2 ? n1 : n2);
		return n;
	}

	public static int min(int n, int n1, int n2) {
		n = n <= n1 ? (n < n2 ? n : n2) : (n1 < n2 ? n1 : n2);
		return n;
	}
	
	public static float max(float n, float n1) {
		return n >= n1 ? n : n1;
	}

	public static float min(float n, float n1) {
		return n <= n1 ? n : n1;
	}

	public static float max(float n, float n1, float n2) {
		n = n >= n1 ? (n > n2 ? n : n2) : (n1 > n2 ? n1 : n2);
		return n;
	}

	public static float min(float n, float n1, float n2) {
		n = n <= n1 ? (n < n2 ? n : n2) : (n1 < n2 ? n1 : n2);
		return n;
	}
	
	public static double max(double n, double n1) {
		return n >= n1 ? n : n1;
	}

	public static double min(double n, double n1) {
		return n <= n1 ? n : n1;
	}

	public static double max(double n, double n1, double n2) {
		n = n >= n1 ? (n > n2 ? n : n2) : (n1 > n2 ? n1 : n2);
		return n;
	}

	public static double min(double n, double n1, double n2) {
		n = n <= n1 ? (n < n2 ? n : n2) : (n1 < n2 ? n1 : n2);
		return n;
	}
	
	public static long max(long n, long n1) {
		return n < n1 ? n1 : n;
	}

	public static long min(long n, long n1) {
		return n > n1 ? n1 : n;
	}

	public static long max(long n, long n1, long n2) {
		n = n >= n1 ? (n > n2 ? n : n2) : (n1 > n2 ? n1 : n2);
		return n;
	}

	public static long min(long n, long n1, long n2) {
		n = n <= n1 ? (n < n2 ? n : n2) : (n1 < n2 ? n1 : n2);
		return n;
	}
	
	public static long toLong(int a, int b) {
		// The mask stops a's sign from filling the high half, so a becomes the low 32 bits and b
		// the high 32 bits. toLong(-1, 1) = 0x1FFFFFFFF.
		return (a & 0xFFFFFFFFL) | ((long) b << 32) & 0xFFFFFFFF00000000L;
	}
	
	/**
	 * Reverses toLong as [low, high], so 0x1FFFFFFFFL gives [-1, 1]. A null argument fails on
	 * unboxing.
	 */
	public static int[] toInt(Long n) {
		return new int [] {
				(int) (n&0xFFFFFFFFL),
				(int) ((n&0xFFFFFFFF00000000L) >> 32)
		};
	}

}
