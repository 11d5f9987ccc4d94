/*
 * Static pass-throughs to android.util.Base64: callers give flags in the platform's own numbering
 * and get its results unchanged.
 */
package feis.kuyi6430.en.base64;

import android.util.Base64;

/**
 * <h1>Base64编解码</h1>
 * flags as android.util.Base64's: 0 DEFAULT, 2 NO_WRAP.
 */
public class JvBase64
{
	public static byte[] decode(String str,int flags){
		return Base64.decode(str,flags);
	}
	
	public static String encodeToString(byte[] input,int flags){
		return Base64.encodeToString(input,flags);
	}
}
