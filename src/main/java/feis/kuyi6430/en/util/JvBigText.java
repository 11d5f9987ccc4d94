package feis.kuyi6430.en.util;

import feis.kuyi6430.en.math.array.JvArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JvBigText
{
	private String text;
	public JvBigText(String string)
	{
		text = string;
	}

	// 返回文本中所有与正则匹配的片段
	public JvArray<String> p(String region)
	{
		JvArray<String> out = new JvArray<>();

		Pattern pattern = Pattern.compile(region);
		Matcher matcher = pattern.matcher(text);

		while (matcher.find())
		{
			out.push(matcher.group());
		}
		return out;
	}
}
