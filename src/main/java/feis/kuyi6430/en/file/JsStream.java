/*
 * Converts between byte arrays, strings and in-memory streams. Everything is buffered in memory,
 * and only fromInputStreamToBytes reads from an outside source.
 */
package feis.kuyi6430.en.file;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class JsStream
{
	public static ByteArrayInputStream fromBytesToInputStream(byte[] data){
		return new ByteArrayInputStream(data);
	}
	
	/**
	 * Reads in 4096-byte chunks until read returns -1, and leaves the caller's stream open.
	 */
	public static byte[] fromInputStreamToBytes(InputStream in) throws Exception{
		ByteArrayOutputStream outStream=new ByteArrayOutputStream();
		byte[] buffer=new byte[1024*4];
		int n=0;
		while((n=in.read(buffer))!=-1){
			outStream.write(buffer,0,n);
		}
		return outStream.toByteArray();
	}
	
	@SuppressWarnings("resource")
	public static ByteArrayOutputStream fromBytesToOutputStream(byte[] data){
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		try{
			// Any exception is printed and the empty stream is still returned.
			out.write(data);
		}catch(Exception e){
			e.printStackTrace();
		}
		return out;
	}
	
	public static InputStream fromStringToInputStream(String str,String encode){
		InputStream stream;
		try{
			stream=JsStream.fromBytesToInputStream(str.getBytes(encode));
		}catch(Exception e){
			stream=JsStream.fromBytesToInputStream(str.getBytes());
		}
		return stream;
	}
	
	public static OutputStream fromStringToOutputStream(String str,String encode){
		OutputStream stream;
		try{
			stream=JsStream.fromBytesToOutputStream(str.getBytes(encode));
		}catch(Exception e){
			stream=JsStream.fromBytesToOutputStream(str.getBytes());
		}
		return stream;
	}
}
