package feis.kuyi6430.en.file.feis;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <h1>Feis数据文件</h1>
 * A file of a 20-byte big-endian header (int type_mode, long edit_time, int note_length,
 * int data_length), then the note, then the data.
 */
public class JvFeis
{
	/** The kinds of file, each stored as its code. */
	public enum Type
	{
		FILE_DEFAULT(0),
		/** A bitmap's encoded image bytes. */
		BITMAP(3),
		/** A bitmap's encoded image bytes as Base64 text. */
		BITMAP_BASE64(4);
		
		private final int code;
		
		Type(int code){
			this.code=code;
		}
		
		public static int get(Type type){
			return type.code;
		}
		
		/** FILE_DEFAULT for an unknown code. */
		public static Type get(int code){
			for(Type type:values())
				if(type.code==code)return type;
			return FILE_DEFAULT;
		}
	}
	
	int type_mode;
	long edit_time;
	int note_length;
	int data_length;
	byte[] note=new byte[0];
	byte[] data=new byte[0];
	
	JvFeis(){}
	
	JvFeis(int type_mode){
		this.type_mode=type_mode;
		edit_time=System.currentTimeMillis();
	}
	
	/** The whole file; the lengths are those of note and data. */
	public byte[] toBytes(){
		note_length=note.length;
		data_length=data.length;
		ByteArrayOutputStream bytes=new ByteArrayOutputStream();
		DataOutputStream out=new DataOutputStream(bytes);
		try{
			out.writeInt(type_mode);
			out.writeLong(edit_time);
			out.writeInt(note_length);
			out.writeInt(data_length);
			out.write(note);
			out.write(data);
		}catch(IOException e){
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}
}
