package feis.kuyi6430.en.math;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <h1>字符串工具类</h1>
 */
public class JsString
{
	/** The current time in pattern, e.g. "yyyyMMdd_HHmmss". */
	public static String getDateFormat(String pattern){
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
