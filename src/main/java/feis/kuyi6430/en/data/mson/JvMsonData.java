/*
 * Holds one record's name, raw value text and type code, and renders it back as a tagged record or
 * as a JSON-like block.
 */
package feis.kuyi6430.en.data.mson;

public class JvMsonData
{
	String data;
	String type;
	String name;
	
	public String toString(){
		return JvMson.SYM_head+name+JvMson.SYM_point+JvMson.SYM_line+data+JvMson.SYM_line+JvMson.SYM_end+JvMson.SYM_equal+type+JvMson.SYM_line;
	}
	
	public String toJson(){
		return "{\n"+"\""+name+"\":\n"+"\""+data+"\"\n"+"\"type\":\n"+JvMson.getTypeName(type)+"\n}";
	}
}
