/*
 * Converts between Java primitives and byte arrays, mostly in big-endian order where the byte at
 * the lowest index is the most significant. The get and put pairs read and write in place at an
 * offset in a caller's array, while the to, bytesTo and ...ToBytes methods build or consume whole
 * arrays. Float and double always pass through the int and long routines as their IEEE bit
 * patterns. Signed readers keep the sign of the leading byte, whereas the toUnsigned and
 * getUnsigned helpers mask every byte with 0xFF; toInt(byte,byte) alone takes its first argument
 * as the low byte.
 */
package feis.kuyi6430.en.data;

import feis.kuyi6430.en.math.array.JsArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * byte工具类
 */
@SuppressWarnings("all")
public class JsByte{

	public static boolean getBoolean(byte[] b,int offset) {        
        return b[offset] != 0;
    }

    /**
     * b[offset] is the high byte and b[offset+1] the low one; the high byte is sign-extended
     * before the shift, but the cast to char keeps only 16 bits, so {0xFF,0x01} gives 0xFF01.
     */
    public static char getChar(byte[] b,int offset) {
        return (char)((((int)b[offset + 1]) & 0x000000FF) + ((int)b[offset] << 8));
    }

    public static short getShort(byte[] b,int offset) {
        return (short)((((int)b[offset + 1]) & 0x000000FF) + ((int)b[offset] << 8));
    }

    /**
     * Big-endian: {0x12,0x34,0x56,0x78} gives 0x12345678; the leading byte is left unmasked
     * because its sign-extended bits shift out past bit 31, and getLong uses the same scheme over
     * eight bytes.
     */
    public static int getInt(byte[] b,int offset) {
        return (((int)b[offset + 3]) & 0x000000FF) +
            ((((int)b[offset + 2]) & 0x000000FF) << 8) +
            ((((int)b[offset + 1]) & 0x000000FF) << 16) +
            (((int)b[offset]) << 24);
    }

    

    public static float getFloat(byte[] b,int offset) {
        return Float.intBitsToFloat(getInt(b,offset));
    }

    public static long getLong(byte[] b,int offset) {
        return (((long)b[offset + 7]) & 0x00000000000000FFL) +
            ((((long)b[offset + 6]) & 0x00000000000000FFL) << 8) +
            ((((long)b[offset + 5]) & 0x00000000000000FFL) << 16) +
            ((((long)b[offset + 4]) & 0x00000000000000FFL) << 24) +
            ((((long)b[offset + 3]) & 0x00000000000000FFL) << 32) +
            ((((long)b[offset + 2]) & 0x00000000000000FFL) << 40)+
            ((((long)b[offset + 1]) & 0x00000000000000FFL) << 48) +
            (((long)b[offset]) << 56);
    }

    public static double getDouble(byte[] b,int offset) {
        return Double.longBitsToDouble(getLong(b,offset));
    }

    
    public static void putBoolean(byte[] b,int offset,boolean val) {
        b[offset] = (byte)(val ? 1 : 0);
    }

    /**
     * Writes in the layout getChar reads, so putChar then getChar at the same offset returns the
     * same char; putShort, putInt and putLong follow the same layout.
     */
    public static void putChar(byte[] b,int offset,char val) {
        b[offset + 1] = (byte)val;
        b[offset] = (byte)(val >>> 8);
    }

    public static void putShort(byte[] b,int offset,short val) {
        b[offset + 1] = (byte)val;
        b[offset] = (byte)(val >>> 8);
    }

    public static void putInt(byte[] b,int offset,int val) {
        b[offset + 3] = (byte)val;
        b[offset + 2] = (byte)(val >>> 8);
        b[offset + 1] = (byte)(val >>> 16);
        b[offset] = (byte)(val >>> 24);
    }

    public static void putFloat(byte[] b,int offset,float val) {
	  putInt(b,offset,Float.floatToIntBits(val));
    }

    public static void putLong(byte[] b,int offset,long val) {
        b[offset + 7] = (byte)val;
        b[offset + 6] = (byte)(val >>> 8);
        b[offset + 5] = (byte)(val >>> 16);
        b[offset + 4] = (byte)(val >>> 24);
        b[offset + 3] = (byte)(val >>> 32);
        b[offset + 2] = (byte)(val >>> 40);
        b[offset + 1] = (byte)(val >>> 48);
        b[offset] = (byte)(val >>> 56);
    }

    public static void putDouble(byte[] b,int offset,double val) {
        putLong(b,offset,Double.doubleToLongBits(val));
    }
    
	
	/**
	 * Uses only b[0] to b[3] and ignores any further bytes; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int byteArrayToInt(byte[] b) 
    {   
        return   b[3] & 0xFF |   
                (b[2] & 0xFF) << 8 |   
                (b[1] & 0xFF) << 16 |   
                (b[0] & 0xFF) << 24;  
    }  
      
    public static byte[] intToByteArray(int a) 
    {   
        return new byte[] {   
            (byte) ((a >> 24) & 0xFF),   
            (byte) ((a >> 16) & 0xFF),     
            (byte) ((a >> 8) & 0xFF),     
            (byte) (a & 0xFF)  
        };  
    }

	public static int bytesToInt(byte[] bytes)   
	{
		return (int)bytesToLong(bytes,0,4);
	}

	/**
	 * Folds len bytes from off into a signed big-endian long; mi is the shift, in bytes, for the
	 * current byte, starting at len-1 and dropping by one per byte.
	 */
	public static long bytesToLong(byte[] bytes,int off,int len)   
	{ 
		int size=bytes.length; 
		int mi=len-1;
		// This check sees len as given, because it runs before the -1 substitution below.
		if(off+len>size) throw new IllegalArgumentException("bytesToLong");
		// A len of -1 with off 0 means the whole array.
		if(len==-1&&off==0){
			len=size;
			mi=size-1;
		}else if(len==-1&&off!=0){
			off=0;
		}
		// Only the first byte is left unmasked, so its sign carries into the result: {0x01,0x02}
		// gives 256+2=258, while {0xFF} with len 1 gives -1.
		long num=bytes[off];  
		num=num<<8*(mi--);
		for(int x=1;x<len;x++)  
		{  
			num=num+((bytes[off+x]&0xffL)<<8*(mi--));
		}  
		return num;  
	}
	
    public static long bytesToLong(byte... bs) {
		long num=0;
		for(int i=0,p=bs.length-1;i<bs.length;i++,p--){
			num=num+(i==0 ? ((long) bs[i]) << 8 * p:(bs[i]&0xffL)<<8 * p);
		}
		return num;  
	}
	
	public static char bytesToChar(byte hig,byte low){
		return (char)(((hig&0xff)<<8)|(low&0xff));
	}

	public static short bytesToShort(byte hig,byte low){
		return (short)(((hig&0xff)<<8)|(low&0xff));
	}
	
	public static short bytesToShort(byte[] bytes){
		return (short)bytesToLong(bytes,0,2);
	}
	
	/**
	 * toInt returns 0 unless the array has exactly four bytes, so any other length gives 0.0f.
	 */
	public static float bytesToFloat(byte[] bytes)   
	{ 
		return Float.intBitsToFloat(toInt(bytes));
	}
	
	/**
	 * Converts the array that JsArray.subarray returns for off and len, under the same four-byte
	 * rule.
	 */
	public static float bytesToFloat(byte[] bytes,int off,int len)   
	{ 
		return Float.intBitsToFloat(toInt(JsArray.subarray(bytes,off,len)));
	}
	
	/**
	 * toLong needs exactly eight bytes for the full bit pattern.
	 */
	public static double bytesToDouble(byte[] bytes){
		return Double.longBitsToDouble(toLong(bytes));
	}
	
	public static double bytesToDouble(byte[] bytes,int off,int len){
		return Double.longBitsToDouble(toLong(JsArray.subarray(bytes,off,len)));
	}
	
	public static byte[] shortToBytes(short value) 
	{ 
		byte[] src=new byte[2]; 
		src[0] = (byte) ((value >>>  8) & 0xFF);   
		src[1] = (byte) ((value >>>  0) & 0xFF);    
		return src;   
	}
	
    /**
     * Takes an int but keeps only its low 16 bits, so 0x12345 gives {0x23,0x45}.
     */
    public static byte[] charToBytes(int value) 
    {
        byte[] src=new byte[2];
        src[0] = (byte) ((value >>>  8) & 0xFF);   
        src[1] = (byte) ((value >>>  0) & 0xFF);   
        return src;   
    }
	
	public static byte[] intToBytes(int value) 
	{ 
		byte[] src=new byte[4]; 
		src[0] = (byte) ((value >>> 24) & 0xFF);   
		src[1] = (byte) ((value >>> 16) & 0xFF);   
		src[2] = (byte) ((value >>>  8) & 0xFF);   
		src[3] = (byte) ((value >>>  0) & 0xFF);    
		return src;   
	}
	
	public static byte[] longToBytes(long value) 
	{ 
		byte[] src=new byte[8];
		src[0] = (byte) ((value >>> 56) & 0xFF);   
		src[1] = (byte) ((value >>> 48) & 0xFF);   
		src[2] = (byte) ((value >>> 40) & 0xFF);   
		src[3] = (byte) ((value >>> 32) & 0xFF);   
		src[4] = (byte) ((value >>> 24) & 0xFF);   
		src[5] = (byte) ((value >>> 16) & 0xFF);   
		src[6] = (byte) ((value >>>  8) & 0xFF);   
		src[7] = (byte) ((value >>>  0) & 0xFF);    
		return src;   
	}
	
	public static byte[] floatToBytes(float value){
		return intToBytes(Float.floatToIntBits(value));
	}

	public static byte[] doubleToBytes(double value){
		return longToBytes(Double.doubleToLongBits(value));
	}
	
	/**
	 * Gives one byte per char, holding that char's low eight bits, so a character above 0xFF loses
	 * its high bits.
	 */
	public static byte[] stringToBytes(String str)
	{
		byte[] result=new byte[str.length()];
		str.getBytes(0,str.length(),result,0);
		return result;
	}

	/**
	 * Little-endian, unlike the rest of the class: b1 is the low byte, so (0x34,0x12) gives
	 * 0x1234, always in the range 0 to 65535.
	 */
	public static int toInt(byte b1,byte b2){
		return (b1&0xFF)|(b2&0xFF)<<8 ;
	}
    
    /**
     * ByteBuffer.allocate gives a big-endian buffer, so the result matches longToBytes.
     */
    public static byte[] toBytes(long value){
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, value);
        return buffer.array();
    }
    
    /**
     * With more than eight bytes, put throws BufferOverflowException.
     */
    public static long toLong(byte[] buffer){
        ByteBuffer bb = ByteBuffer.allocate(8);
        bb.put(buffer, 0, buffer.length);
        ((Buffer) bb).flip();//need flip 
        // After the flip, position is 0 and limit is the count put, so fewer than eight bytes make
        // getLong throw BufferUnderflowException.
        return bb.getLong();
    }
	
	public static byte[] toBytes(int num) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (0xff & (num >>> 24));
		bytes[1] = (byte) (0xff & (num >>> 16));
		bytes[2] = (byte) (0xff & (num >>> 8));
		bytes[3] = (byte) (0xff & num);
		return bytes;
	}
	
	/**
	 * Uses the same layout as getInt at offset 0, but any length other than four returns 0 instead
	 * of throwing.
	 */
	public static int toInt(byte[] bytes) {
		return bytes.length==4 ? ((bytes[0] & 0xff) << 24)|((bytes[1] & 0xff) << 16)|((bytes[2]&0xff) << 8)|(bytes[3] & 0xff):0;
	}

	public static int toUnsignedByte(byte b){
		return getUnsignedByte(b);
	}
	
	public static int toUnsignedShort(byte[] b){
		return toUnsignedShort(b,0);
	}
	
	public static int toUnsignedShort(byte[] b,int off){
		return toUnsignedShort(b[off],b[off+1]);
	}
	
	/**
	 * b1 is the high byte, so the result lies in 0 to 65535; for example (0xFF,0xFF) gives 65535.
	 */
	public static int toUnsignedShort(byte b1,byte b2){
        return ((b1 & 0xff) << 8) | (b2 & 0xff);
	}
	
	public static int toUnsignedInt(byte[] b){
		return toUnsignedInt(b,0);
	}
	
	/**
	 * Assembles the raw 32 bits into an int, so a leading byte of 0x80 or more still gives a
	 * negative int; getUnsignedInt widens such a value to a long.
	 */
	public static int toUnsignedInt(byte[] b,int off){
		return ((b[off] & 0xff) << 24) | ((b[off+1] & 0xff) << 16) | ((b[off+2] & 0xff) << 8) | (b[off+3] & 0xff);
	}

	/**
	 * Each byte is masked before it is shifted in, so {0xFF,0x01} gives 65281; beyond eight bytes,
	 * the earliest ones are pushed out of the top.
	 */
	public static long toUnsignedLong(byte[] bytes,int off,int len){ 
		int size=bytes.length; 
		if(off+len>size) throw new IllegalArgumentException("bytesToLong");
		if(len==-1&&off==0){
			len=size;
		}else if(len==-1&&off!=0){
			off=0;
		}
		// Big-endian, each byte unsigned.
		long num=0;
		for(int x=0;x<len;x++)  
		{   num=(num<<8)|(bytes[off+x]&0xff);
		}  
		return num;  
	}
	
	/**
	 * Masks off the sign extension, so -1 becomes 255.
	 */
	public static int getUnsignedByte(byte b){
		return (int)b&0xFF;
	}
	
	public static int getUnsignedByte(short b){
		return (int)b&0xFFFF;
	}
	
	/**
	 * Widens to long and keeps the low 32 bits, so -1 becomes 4294967295.
	 */
	public static long getUnsignedInt(int b){
		return (long)b&0XFFFFFFFFl;
	}
}
