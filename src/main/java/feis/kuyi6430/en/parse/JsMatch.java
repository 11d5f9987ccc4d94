/*
 * Finds regex matches in a string, returning either every match with its offsets as Data records
 * or only the text of the first match.
 */
package feis.kuyi6430.en.parse;

import feis.kuyi6430.en.math.array.JvArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsMatch {
	
	//所有
	public static JvArray<Data> matchs(String target,String regex) {
		JvArray<Data> array=new JvArray<Data>();
		Matcher matcher = Pattern.compile(regex).matcher(target); 
		while (matcher.find()) { 
			// Data takes its start and end from the Matcher, so end is exclusive: "abc" found at
			// index 3 gives 3-6-abc.
			array.push(new Data(matcher.start(),matcher.end(),matcher.group()));
		}
		return array;
	} 
	
	//一个
	public static String match(String target,String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(target); 
		// The pattern must occur in target; otherwise group() throws IllegalStateException.
		matcher.find();
		return matcher.group();
	}

	//返回数据
	public static class Data{
		public long pos;

		public String text;

		public long end;
		
		Data(long pos,long end,String text){
			this.pos=pos;
			this.end=end;
			this.text=text;
		}
		public String toString() {
			return this.pos+"-"+this.end+"-"+this.text;
		}
	}
	
}
