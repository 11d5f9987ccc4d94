/*
 * Stores named, typed entries in two parallel arrays. keys holds the names, and data holds a
 * JvMsonData at the same index. Every put overload converts its value to text and goes through
 * add(name, str, type), which replaces an entry with the same name in place or appends a new one.
 * delete removes from both arrays at once so that the indexes stay aligned. The typed getters find
 * the index through keys, check the stored type code and parse the text, throwing JvMsonException
 * when the name is missing or the type does not match.
 */
package feis.kuyi6430.en.data.mson;

import feis.kuyi6430.en.math.JsMath;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;

public class JvMsonObject
{
	/**
	 * Invariant: data.get(i).name equals keys.get(i) for every i; anything that edits one array
	 * directly must edit the other the same way.
	 */
	public JvArray<JvMsonData> data=new JvArray<JvMsonData>();
	public JvArray<String> keys=new JvArray<String>();
	
	public void put(int name,int str){
		add(String.valueOf(name),String.valueOf(str),JvMson.TYPE_int);
	}
	
	public void put(int name,float str){
		add(String.valueOf(name),String.valueOf(str),JvMson.TYPE_float);
	}
	
	public void put(int name,boolean str){
		add(String.valueOf(name),String.valueOf(str),JvMson.TYPE_boolean);
	}
	
	public void put(int name,String str){
		add(String.valueOf(name),str,JvMson.TYPE_string);
	}
	
	/**
	 * Calling getClass on the value throws NullPointerException when the value is null. An array
	 * is serialized by JsArray.toString and stored with type "a"; any other object is stored as
	 * String.valueOf(obj) with type "s".
	 */
	public void put(int name,Object str){
		if(str.getClass().isArray()){
			add(String.valueOf(name),JsArray.toString(str),JvMson.TYPE_array);
		}else{
			add(String.valueOf(name),String.valueOf(str),JvMson.TYPE_string);
		}
	}
	
	public void put(String name,int str){
		add(name,String.valueOf(str),JvMson.TYPE_int);
	}
	
	public void put(String name,float str){
		add(name,String.valueOf(str),JvMson.TYPE_float);
	}
	
	public void put(String name,boolean str){
		add(name,String.valueOf(str),JvMson.TYPE_boolean);
	}
	
	public void put(String name,String str){
		add(name,str,JvMson.TYPE_string);
	}
	
	public void put(String name,Object str){
		if(str.getClass().isArray()){
			add(name,JsArray.toString(str),JvMson.TYPE_array);
		}else{
			add(name,String.valueOf(str),JvMson.TYPE_string);
		}
	}
	
	/**
	 * Replacing an existing entry keeps its original position, so re-putting a key does not change
	 * the order that toMson writes.
	 */
	public void add(String name,String str,String type){
		int inx=keys.indexOf(name);
		JvMsonData json=new JvMsonData();
		json.name=name;
		json.data=str;
		json.type=type;
		if(inx==-1){
			data.push(json);
			keys.push(name);
		}else{
			data.set(inx,json);
		}
	}
	
	public void add(JvMsonData js){
		add(js.name,js.data,js.type);
	}
	
	public void delete(String str){
		int inx=keys.indexOf(str);
		if(inx!=-1){
			keys.splice(inx,1);
			data.splice(inx,1);
		}
	}
	
	public void delete(int str){
		delete(String.valueOf(str));
	}
	
	/**
	 * Reads by position rather than by name; valid indexes run from 0 to data.length - 1.
	 */
	public JvMsonData fromIndexGet(int index) throws JvMsonException{
		if(index<0||index>=data.length)throw new JvMsonException("下标越界");
		return data.get(index);
	}
	
	public JvMsonData get(int str) throws JvMsonException{
		return get(String.valueOf(str));
	}
	
	public JvMsonData get(String str) throws JvMsonException{
		int inx=keys.indexOf(str);
		if(inx==-1)throw new JvMsonException("没有找到该值");
		return data.get(inx);
	}
	
	public String getString(int str) throws JvMsonException{
		return getString(String.valueOf(str));
	}
	
	/**
	 * Returns the raw text with no type check, including any newlines that parsing kept around the
	 * value.
	 */
	public String getString(String str) throws JvMsonException{
		int inx=keys.indexOf(str);
		if(inx==-1)throw new JvMsonException("没有找到该值");
		return data.get(inx).data;
	}
	
	public float getFloat(int str) throws JvMsonException{
		return getFloat(String.valueOf(str));
	}
	
	public float getFloat(String str) throws JvMsonException{
		int inx=keys.indexOf(str);
		if(inx==-1)throw new JvMsonException("没有找到该值");
		JvMsonData json=data.get(inx);
		// Parsed values carry a leading and trailing newline (for example "\n2.5\n"), so these are
		// removed before the number check and the parse.
		String dt=json.data.replaceAll("\n","");
		if(json.type.equals(JvMson.TYPE_float)&&JsMath.isNumber(dt)){
			return Float.parseFloat(dt);
		}else{
			throw new JvMsonException("类型错误:float/ "+JvMson.getTypeName(json.type)+"/ "+json.data);
		}
	}
	
	public int getInt(int str) throws JvMsonException{
		return getInt(String.valueOf(str));
	}
	
	public int getInt(String str) throws JvMsonException{
		int inx=keys.indexOf(str);
		if(inx==-1)throw new JvMsonException("没有找到该值");
		JvMsonData json=data.get(inx);
		String dt=json.data.replaceAll("\n","");
		// Both the type code and the text must pass; a value stored with type "s" throws even when
		// it reads "42".
		if(json.type.equals(JvMson.TYPE_int)&&JsMath.isNumber(dt)){
			return Integer.parseInt(dt);
		}else{
			throw new JvMsonException("类型错误:int/ "+JvMson.getTypeName(json.type)+"/ "+json.data);
		}
	}
	
	public boolean getBoolean(int str) throws JvMsonException{
		return getBoolean(String.valueOf(str));
	}
	
	public boolean getBoolean(String str) throws JvMsonException{
		int inx=keys.indexOf(str);
		if(inx==-1)throw new JvMsonException("没有找到该值");
		JvMsonData json=data.get(inx);
		String dt=json.data.replaceAll("\n","");
		if(json.type.equals(JvMson.TYPE_boolean)&&JsMath.isBoolean(dt)){
			return Boolean.parseBoolean(dt);
		}else{
			throw new JvMsonException("类型错误:boolean/ "+JvMson.getTypeName(json.type)+"/ "+json.data);
		}
	}

	public String[] getArray(int str) throws JvMsonException{
		return getArray(String.valueOf(str));
	}
	
	public String[] getArray(String str) throws JvMsonException{
		int inx=keys.indexOf(str);
		if(inx==-1)throw new JvMsonException("没有找到该值");
		JvMsonData json=data.get(inx);
		if(json.type.equals(JvMson.TYPE_array)){
			String arrayStr=json.data;
			int inx2=arrayStr.indexOf("[");
			int inx3=arrayStr.indexOf("]");
			if(inx2==-1||inx3==-1){
				throw new JvMsonException("数组格式错误:"+arrayStr);
			}
			// Example: "[1,2,3]" gives {"1","2","3"}, and newlines outside the brackets are
			// dropped. An empty "[]" gives a single empty string, because String.split returns the
			// whole input when it contains no comma.
			return arrayStr.substring(inx2+1,inx3).split(",");
		}else{
			throw new JvMsonException("类型错误:array/ "+JvMson.getTypeName(json.type)+"/ "+json.data);
		}
	}
	
	/**
	 * Joins the stored entries with newline separators, in key insertion order.
	 */
	public String toMson(){
		return data.join("\n");
	}
	
	public String toString(){
		return toMson();
	}
}
