/*
 * Parses a tagged text format into named, typed string entries and reads them back. Each record
 * has the form "#>name:" followed by the value text, then "<#=" and a one-letter type code. The
 * constructor runs the regex in split over the whole input through findName, cuts each match into
 * name, data and type, and adds it to a JvMsonObject. All lookups and typed getters then delegate
 * to that object, whose entries keep the order they were first added in.
 */
package feis.kuyi6430.en.data.mson;

import feis.kuyi6430.en.math.array.JvArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JvMson
{
	public static final String SYM_head = "#>";//整个文本
	public static final String SYM_equal = "=";
	public static final String SYM_point = ":";
	public static final String SYM_end = "<#";
	public static final String SYM_line = "\n";//每个值隔开
	
	public static final String TYPE_string="s";
	public static final String TYPE_int="i";
	public static final String TYPE_float="f";
	public static final String TYPE_boolean="b";
	/**
	 * Type codes are single lowercase letters because the split pattern accepts exactly one [a-z]
	 * after "<#=".
	 */
	public static final String TYPE_array="a";//数据格式:[本身的整数,]
	
	
	/**
	 * The lazy group makes each match stop at the first "<#=" plus letter, so consecutive records
	 * never merge into one match.
	 */
	String split="#>([\\s\\S]*?)<#="+"[a-z]";
	//自定义分割表达式(配置文件,打包文件通常由这个表达式解析)
	//测试：#>name:
	//Java是世界上最好的语言
	//Java是世界上最好的语言
	//Java是世界上最好的语言
	//Java是世界上最好的语言
	//<#=s
	//#>link:
	//void loop(){repeat(5);}
	//<#=s
	
	JvMsonObject jsonObject;
	JvArray<String> entries;
	
	JvMson(String str){
		jsonObject=new JvMsonObject();
		
		entries=JvMson.findName(str,split);
		for(int i=0;i<entries.length;i++){
			String ats=entries.get(i);
			
			// Example: "#>age:\n5\n<#=i" gives name "age", data "\n5\n" with both newlines kept,
			// and type "i". The name ends at the first colon, and the data ends at the first "<#".
			int n1=ats.indexOf(SYM_head)+SYM_head.length();
			int n2=ats.indexOf(SYM_point);
			int n3=ats.indexOf(SYM_end);
			// The last "=" is taken because the match always ends in "=" plus the type letter, so
			// an "=" inside the data does not shift the type.
			int n4=ats.lastIndexOf(SYM_equal);
			JvMsonData json=new JvMsonData();
			json.name=ats.substring(n1,n2);
			json.data=ats.substring(n2+SYM_point.length(),n3);
			json.type=ats.substring(n4+SYM_equal.length());
			jsonObject.add(json);
		}
		
	}
	
	public static JvMson parse(String str){
		return new JvMson(str);
	}
	
	public static JvMsonObject parseToJvMsonObject(String str){
		return new JvMson(str).getJvMsonObject();
	}
	
	/**
	 * Any code that is not one of the five known codes, including an empty one, is reported as
	 * "string".
	 */
	public static String getTypeName(String type){
		if(type.equals(TYPE_string))return "string";
		else if(type.equals(TYPE_float))return "float";
		else if(type.equals(TYPE_int))return "int";
		else if(type.equals(TYPE_boolean))return "boolean";
		else if(type.equals(TYPE_array))return "array";
		else return "string";
	}
	
	public JvMsonData get(String name) throws JvMsonException{
		return jsonObject.get(name);
	}
	
	public int getInt(String name) throws JvMsonException{
		return jsonObject.getInt(name);
	}
	
	public float getFloat(String name) throws JvMsonException{
		return jsonObject.getFloat(name);
	}
	
	public String getString(String name) throws JvMsonException{
		return jsonObject.getString(name);
	}
	
	/**
	 * Returns the text between the first "[" and the first "]" of the stored value, split on
	 * commas.
	 */
	public String[] getArrayString(String name) throws JvMsonException{
		return jsonObject.getArray(name);
	}
	
	public String toString(){
		return jsonObject.toString();
	}

	public JvMsonObject getJvMsonObject(){
		return this.jsonObject;
	}

	/**
	 * Returns every non-overlapping match of the given regex, in the order the matches appear, as
	 * whole matched text; it returns an empty array when nothing matches.
	 */
	public static JvArray<String> findName(String text,String split){
		JvArray<String> strs=new JvArray<String>();
		
		Pattern p=Pattern.compile(split);
		Matcher m=p.matcher(text);
		while(m.find()){
			strs.push(m.group());
		}
		
		return strs;
	}

}
