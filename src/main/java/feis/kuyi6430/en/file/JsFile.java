/*
 * Static helpers for an Android app: they resolve storage locations, query MediaStore for images
 * and music, convert between streams, byte arrays, strings, Base64 and files, format file sizes
 * and dates, and walk, copy, search and delete directory trees. Most readers and writers funnel
 * through fromStreamToBytes or fromStreamToFile, and size text comes from getSizeFormat. There is
 * no mutable state; the five String constants are unit suffixes. Many methods catch exceptions and
 * return "", null, false or an empty array, so an error can look like an empty result.
 */
package feis.kuyi6430.en.file;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.widget.Toast;

import feis.kuyi6430.en.base64.JvBase64;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONObject;

public class JsFile
{
	/**
	 * Unit suffixes appended by getSizeFormat and by the zero-size fallbacks; for example 1536
	 * bytes becomes "1.50KB".
	 */
	public static final String b = "B";
	public static final String kb = "KB";
	public static final String mb = "MB";
	public static final String gb = "GB";
	public static final String tb = "TB";
	
	/**
	 * 关闭流，忽略关闭时的异常
	 */
	public static void closeQuietly(Closeable c)
	{
		// A null argument does nothing, so finally blocks can pass a stream that was never opened.
		if (c == null) return;
		try
		{
			c.close();
		}
		catch (IOException e)
		{
		}
	}
	
    /** 
     * 获取总内存 
     */  
    public static int getTotalRamSize()
    {
		// Stays 0 if /proc/meminfo cannot be read, so callers see 0 rather than an exception for
		// an IOException.
		int phoneSize=0;
		try 
		{
			RandomAccessFile localRandomAccessFile = new RandomAccessFile("/proc/meminfo", "r");
			String[] arrayOfString;
			try
			{
				// Only the first line is read, which on Linux is the MemTotal entry; the text
				// before " kB" is split on spaces and the last token holds the number, e.g.
				// "MemTotal:        3809184 kB" yields "3809184".
				arrayOfString = localRandomAccessFile.readLine().split(" kB")[0].split(" ");
			}
			finally
			{
				// The file is closed in finally before parsing, so a parse failure cannot keep it
				// open.
				localRandomAccessFile.close();
			}
			int i=arrayOfString.length;
			// A non-numeric token throws NumberFormatException, which the IOException handler
			// below does not catch.
			phoneSize = Integer.parseInt(arrayOfString[i-1]);
			// The value is in kB; integer division to MB happens before Math.round, so 3809184 kB
			// gives 3719.
			phoneSize=Math.round(phoneSize/1024);
		} 
		catch (IOException localIOException)
		{
			localIOException.printStackTrace();
		}
		return phoneSize;
    }
	/** 
	 * 获取当前可用内存 
	 */  
	public static int getAvailableRamSize(Context context)
	{
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes; two integer divisions give whole MB, e.g. 2147483648 becomes 2048.
		long i = mi.availMem/1024/1024;
		return (int)i;
	}
	/**
	 * 返回SD卡路径
	 * 
	 * 传入文件名(文件路径字符串)
	 */ 
	public static String sdcard(String path)
	{
		// No separator is inserted, so path should start with "/": "/a.txt" gives the storage root
		// followed by "/a.txt".
		return Environment.getExternalStorageDirectory()
			.getAbsolutePath().toString().concat(path);
	}
    /**
	 * 返回应用在SD卡下面的路径 [ 需要SDCARD权限 ] MEDIA_MOUNTED=手机存在SD卡
	 * 
	 * 返回/storage/sdcard/路径
	 */
    public static String getAppMediaPath(Context contenxt, String path)
    {
        // A mounted external storage gives root + separator + path; otherwise the app's internal
        // files directory is used, also with a separator inserted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return Environment.getExternalStorageDirectory()
				.getAbsolutePath().toString().concat(File.separator).concat(path);
        }
        return contenxt.getFilesDir().toString().concat(File.separator).concat(path);
    }
    /**获取系统保存目录
     * */
    public static String getSystemFilePath(Context contenxt)
    {
        // The internal files directory is chosen only when external storage is both unmounted and
        // removable; in every other case the app's external Pictures directory is returned.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
			&& Environment.isExternalStorageRemovable()
			? contenxt.getFilesDir().getAbsolutePath()
			//返回应用文件储存卡
			:contenxt.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        //返回系统应用图片目录
    }
    /** 
     * 返回app的obb文件路径文件夹
     * 
     * 返回当前应用的可供保存obb文件的路径
     * 
     * */
    public static String getObbPath(Context contenxt)
    {
        return contenxt.getObbDir().getAbsolutePath();
    }
    /**
	 * 获取APP缓存路径
	 */ 
	public static String getAppCachePath(Context context)
	{
		return context.getCacheDir().getAbsolutePath();
	}
    /** 
     * 获取APP内部files文件夹路径
	 */
	public static String getAppFilesPath(Context context)
	{
		//用于获取保存在应用文件夹内的files文件夹的绝对路径
		return context.getFilesDir().getAbsolutePath();
	}
	/** 
	 * 返回app的SD卡缓存路径
	 * 
	 * 返回/storage/sdcard/应用包名/cache文件夹
	 * */
	public static String getSdcardCache2Path(Context context)
	{
		return context.getExternalCacheDir().getAbsolutePath();
	}
	/**
	 * 返回app的SD卡的files文件夹文件路径
	 * 
	 * 获取应用在SD卡的files文件夹路径
	 * */
	public static String getSdcardFilesPath(Context context)
	{
		return context.getExternalFilesDir("").getAbsolutePath();
	}
	/**获取所有图片的路径
	 * 
	 * 需要相关权限*/ 
	public static JvArray<String> getImagePaths(Context context)
	{
		//定义一个游标
		Cursor cursor = null;
		//定义一个列表来存储照片的路径
		JvArray<String> arr_path = new JvArray<String>();
		//加载所有的照片
		cursor = context.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		//遍历所有的照片
		while (cursor.moveToNext())
		{
			//获取照片的路径
			byte[] data  = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			//将数据转换成字符串类型
			try
			{
				String path = new String(data, 0, data.length, "utf-8").trim();
				//将此路径压入列表
				arr_path.push(path);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		cursor.close();
		return arr_path; 
	}
	//获取手机中所有音乐的路径(本地)
	//需要相关权限
	public static JvArray<JSONObject> getMusicPaths(Context context)
	{
		String []Media_name =  new String[]{
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.ALBUM_ID,
			};
		//创建游标
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Media_name, null, null, null);
		//创建音乐数据列表
		JvArray<JSONObject> musics = new JvArray<JSONObject>();
		//遍历所有音乐
		while (cursor.moveToNext())
		{
			//创建音乐数据
			JSONObject music = new JSONObject();
			try
			{
				//将音乐路径存入音乐数据
				music.put("路径", cursor.getString(cursor.getColumnIndex(Media_name[6])));  
				//将音乐标题存入音乐数据
				music.put("标题", cursor.getString(cursor.getColumnIndex(Media_name[0])));  
				//将音乐时长存入音乐数据
				music.put("时长", cursor.getLong(cursor.getColumnIndex(Media_name[1])));  
				//将音乐作者存入音乐数据
				music.put("作者", cursor.getString(cursor.getColumnIndex(Media_name[2])));  
				//将音乐id存入音乐数据
				music.put("id", cursor.getInt(cursor.getColumnIndex(Media_name[3])));   
				//将音乐专集存入音乐数据
				music.put("专辑", cursor.getString(cursor.getColumnIndex(Media_name[4])));  
				//将音乐名称存入音乐数据
				music.put("名称", cursor.getString(cursor.getColumnIndex(Media_name[5])));  
				//将音乐专集封面存入音乐数据
				music.put("封面", cursor.getInt(cursor.getColumnIndex(Media_name[7])));  
			} catch (Exception e)
			{
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			//压入此条音乐数据
			musics.push(music);
		}
		cursor.close();
		//返回所有音乐的列表
		return musics;
	}
	//获取某一音乐的专辑封面
	public static Bitmap getAlbumArt(Context context, int album_id)
	{
	    String mUriAlbums = "content://media/external/audio/albums";
	    String[] projection = new String[] { "album_art" };
		//查询数据库表
	    Cursor cursor = context.getContentResolver().query(
				Uri.parse(mUriAlbums +File.separator + Integer.toString(album_id)), projection, null, null, null);
	    String album_art = null;
	    // Only the first row and first projected column are read; an empty result leaves album_art
	    // null and the method returns null.
	    if (cursor.getCount() > 0 && cursor.getColumnCount() > 0)
        {
	        cursor.moveToNext();
	        album_art = cursor.getString(0);
	    }
	    cursor.close();
	    cursor = null;
	    Bitmap bm = null;
	    if (album_art != null)
        {
	        // BitmapFactory.decodeFile returns null when the file cannot be decoded, so null means
	        // either no art path or undecodable art.
	        bm = BitmapFactory.decodeFile(album_art);
	    }
	    return bm;
	}    
	/**
	 * 从SD卡中读取文件成输入流
	 * 
	 * 从SD卡中读取文件，并以字节方式输出
	 * 
	 * 传入路径(文件路径字符串)
	 */ 
	public static InputStream fromSdcardToStream(String path) throws IOException
	{
		// Any readable path works, not only external storage; a missing file throws
		// FileNotFoundException to the caller.
		return new FileInputStream(path);
	}
	/**
	 * 从SD卡中读取文件成字节数组
	 * 
	 * 从SD卡中读取文件，并以字节方式输出
	 * 
	 * 传入路径(文件路径字符串)
	 */ 
	public static byte[] fromSdcardToBytes(String path) throws IOException
	{
		// This method opens the stream itself, so it closes it in finally even when reading fails.
		InputStream in = fromSdcardToStream(path);
		try
		{
			return fromStreamToBytes(in);
		}
		finally
		{
			in.close();
		}
	}
	/** 
	 * 从assets读取文件成输入流
	 * 
	 * 传入上下文,文件路径(文件路径字符串)
	 *
	 **/
	public static InputStream fromAssetsToStream(Context context, String path) throws IOException
	{
		return context.getResources().getAssets().open(path);
	}
	/** 
	 * 从assets读取文件成字节数组
	 * * 
	 * 传入上下文,文件路径(文件路径字符串)
	 *
	 **/
	public static byte[] fromAssetsToBytes(Context context, String path) throws IOException
	{
		// Reads the whole asset into memory with the default 4 KB buffer of fromStreamToBytes.
		return fromStreamToBytes(fromAssetsToStream(context, path));
	}
	/**
	 * 从assets读取文件为file文件，[需要SD卡权限]
	 * 
	 * 传入上下文,来源路径(文件路径字符串),归宿路径(文件路径字符串)
	 * 
	 */
	public static boolean fromAssetsToFile(Context context, String in_path, String out_path) throws IOException
	{
		// fromStreamToFile closes the asset stream; an IOException opening the asset propagates,
		// while a write failure returns false.
		return fromStreamToFile(fromAssetsToStream(context, in_path), out_path);
	}
	/**
	 * 从raw读取文件成输入流,在编第时将被编为R.java常量
	 * 
	 * 传入上下文,R.raw常量
	 */
	public static InputStream fromRawToStream(Context context, int resid)
	{
		return context.getResources().openRawResource(resid);
	}
	/**
	 * 从raw读取文件为file文件,在编第时将被编为R.java常量 [需要SD卡权限]
	 * 
	 * 传入上下文,R.raw常量,归宿路径(文件路径字符串)
	 */
	public static boolean fromRawToFile(Context context, int resid, String out_path)
	{
		// The raw stream is closed by fromStreamToFile, which reports any copy failure as false.
		return fromStreamToFile(fromRawToStream(context, resid), out_path);
	}
	/**
	 * 从raw读取文件成字节数组
	 * 
	 * 传入上下文,R.raw常量,归宿路径(文件路径字符串)
	 */
	public static byte[] fromRawToBytes(Context context, int resid, String path) throws IOException
	{
		// The raw resource is read fully into memory through fromStreamToBytes.
		return fromStreamToBytes(fromRawToStream(context, resid));
	}
	/** 
	 * 从输入流中读取文件成file文件  [需要SD卡权限]
	 * 
	 * 需要传入文件路径(文件路径字符串)
	 */
	public static boolean fromStreamToFile(InputStream in,String path)
	{	
		// Default copy buffer is 4096 bytes.
		return fromStreamToFile(in, path, 1024*4);
	}
	/** 
	 * 从输入流中读取文件成file文件  [需要SD卡权限]
	 * 
	 * 需要传入文件路径(文件路径字符串)
	 */
	public static boolean fromStreamToFile(InputStream in,String path, int bufferSize)
	{	
		File file;
		FileOutputStream fos = null;
		byte[] b; 
		int len; 
		try
		{
			file = new File(path);
			// Missing parent folders are created; a bare name has no parent, and the resulting
			// exception is caught so false is returned.
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			b = new byte[bufferSize];
			// Only len bytes of each chunk are written because the last read usually fills the
			// buffer partly.
			while((len=in.read(b))!=-1)
			{ 
				fos.write(b,0,len);
			} 
			// Closing before returning true lets a failure during close be reported as false; the
			// second close in finally is then harmless.
			fos.close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			closeQuietly(fos);
			// The input stream is always closed here, so callers must not reuse it after this
			// call.
			closeQuietly(in);
		}
	}
	/**
	 * 把一段字节数组写入文件  [需要SD卡权限]
	 * 
	 * byte[] bytes , 文件路径
	 */
	public static boolean fromBytesToFile(byte[] bytes, String path)
	{
		File file;
		FileOutputStream fos = null;
		try
		{
			file = new File(path);
			// Same parent-folder creation and bare-name behaviour as fromStreamToFile.
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			closeQuietly(fos);
		}
	}
	/**
	 * 从流中读取byte数组
	 */
	public static byte[] fromStreamToBytes(InputStream in) throws IOException
	{
		return fromStreamToBytes(in, 1024*4);
	}
	/**
	 * 从流中读取byte数组
	 */
	public static byte[] fromStreamToBytes(InputStream in, int bufferSize) throws IOException
	{
		// The whole stream is buffered in memory, and toByteArray makes a second copy, so very
		// large inputs need about twice their size in heap.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[bufferSize]; 
		int len; 
		// Reads until end of stream; the input stream is not closed here, so closing stays with
		// the caller.
		while((len=in.read(b))!=-1)
		{ 
			out.write(b,0,len);
		}
		b =  out.toByteArray();
		out.close();
		return b;
	}
	/**
	 * 从文件输入流读取文件输出String
	 */
	public static String fromStreamToString(InputStream in)
	{
		return fromStreamToString(in, 1024*4);
	}
	/**
	 * 从文件输入流读取文件输出String
	 */
	public static String fromStreamToString(InputStream in, int bufferSize)
	{
		// A null stream gives "" instead of an exception, which is what the fromOther...ToString
		// helpers rely on when their stream lookup returns null.
		if (in == null) 
		{
            return "";
        }
		try 
		{
			byte[] bytes = fromStreamToBytes(in, bufferSize);
			// Bytes are always decoded as UTF-8; any read or decode failure also yields "", so an
			// error looks like an empty file.
			String str = new String(bytes, "utf-8");
    		return str;
		} catch (Exception localIOException)
		{
			return "";
		}
	}
	/** 
	 * 从输入流中读取文件成String数组
	 */
	public static JvArray<String> fromStreamToStringArray(InputStream in)
	{
		JvArray<String> list = new JvArray<String>();
		try
		{
			//解决中文乱码问题
			InputStreamReader isr = new InputStreamReader(in, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String line;
			//分行读取
			while ((line = br.readLine()) != null)
			{
				list.push(line);
			}
			br.close();
			isr.close();
		}
		catch (Exception e)
		{
			// A failure mid-read keeps the lines already pushed, so the caller may get a partial
			// array.
			e.printStackTrace();
		}
		finally
		{
			// The input stream is closed here in every case.
			closeQuietly(in);
		}
		return list;
	}
	public static String fromStringToBase64(String string)
	{
		try
		{
			// getBytes uses the platform default charset, so non-ASCII text may encode differently
			// across devices.
			return fromBytesToBase64(string.getBytes());
		}
		catch (Exception e) 
		{
			return null;
		}
	}
	public static String fromFileToBase64(String path)
	{
		try
		{
			// The file stream is closed in finally; a missing file or read error returns null.
			FileInputStream fis = new FileInputStream(path);
			try
			{
				return fromStreamToBase64(fis);
			}
			finally
			{
				fis.close();
			}
		}
		catch (Exception e) 
		{
			return null;
		}
	}
	public static String fromStreamToBase64(InputStream in)
	{
		try
		{
			// Does not close the stream; any failure returns null.
			return fromBytesToBase64(fromStreamToBytes(in));
		}
		catch (Exception e) 
		{
			return null;
		}
	}
	/**
	 * 将Base64转为file
	 */
	public static boolean fromBase64ToFile(String Base64, String path)
	{
		try
		{
			// Decoding and writing failures both become false.
			return fromBytesToFile(fromBase64ToBytes(Base64), path);
		}
		catch (Exception e) 
		{
			return false;
		}
	}
	/**
	 * 将Base64转为inputstream
	 * */
	public static InputStream fromBase64ToStream(String Base64)
	{
		// Unlike fromBase64ToFile, exceptions from decoding propagate to the caller here.
		return new ByteArrayInputStream(fromBase64ToBytes(Base64));
	}
	/**
	 * 将Base64转为bytes
	 */
	public static byte[] fromBase64ToBytes(String Base64)
	{
		// The same flag value, 2, is passed here and in fromBytesToBase64.
		return JvBase64.decode(Base64, 2);
	}
	/**
	 * 将bytes转为Base64
	 */
	public static String fromBytesToBase64(byte[] bytes)
	{
		return JvBase64.encodeToString(bytes, 2);
	}
	/**
	 * 从其他app的assets文件夹中读取文件成输入流
	 * */
	public static InputStream fromOtherAssetsToStream( Context context, String package_name, String path)
	{
		try
		{
			// If the package is not installed or the asset is missing, the exception is caught and
			// null is returned.
			Context c = context.createPackageContext(package_name, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			return c.getResources().getAssets().open(path);
		}
		catch (Exception e) 
		{
			return null;
		}
	}
	/**
	 * 从其他app的assets文件夹中读取文件成String
	 * */
	public static String fromOtherAssetsToString( Context context, String package_name, String path)
	{
		// A null stream from the lookup becomes "" in fromStreamToString, so a missing package
		// reads as empty text.
		return fromStreamToString(fromOtherAssetsToStream(context, package_name, path));
	}
	/**
	 * 从其他app的assets文件夹中读取文件成file文件
	 * */
	public static boolean fromOtherAssetsToFile( Context context, String package_name, String path, String target_path)
	{
		// A null stream makes fromStreamToFile fail inside its try block, so the result is false.
		return fromStreamToFile(fromOtherAssetsToStream(context, package_name, path), target_path);
	}
	/**
	 * 从其他app的assets文件夹中读取文件成字节数组
	 * */
	public static byte[] fromOtherAssetsToBytes( Context context, String package_name, String path) throws IOException
	{
		return fromStreamToBytes(fromOtherAssetsToStream(context, package_name, path));
	}
	/**
	 * 从其他app的raw文件夹中读取文件成输入流
	 * */
	public static InputStream fromOtherRawToStream( Context context, String package_name, int resid)
	{
		try
		{
			// Same lookup as fromOtherAssetsToStream; any failure, including an unknown resource
			// id, returns null.
			Context c = context.createPackageContext(package_name, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			return c.getResources().openRawResource(resid);
		}
		catch (Exception e) 
		{
			return null;
		}
	}
	/**
	 * 从其他app的raw文件夹中读取文件成String
	 * */
	public static String fromOtherRawToString( Context context, String package_name, int resid)
	{
		// Null from the lookup becomes "".
		return fromStreamToString(fromOtherRawToStream(context, package_name, resid));
	}
	/**
	 * 从其他app的raw文件夹中读取文件成file文件
	 * */
	public static boolean fromOtherRawToFile( Context context, String package_name, int resid, String target_path)
	{
		// Null from the lookup becomes false.
		return fromStreamToFile(fromOtherRawToStream(context, package_name, resid), target_path);
	}
	/**
	 * 从其他app的raw文件夹中读取文件成字节数组
	 * */
	public static byte[] fromOtherRawToBytes( Context context, String package_name, int resid) throws IOException
	{
		return fromStreamToBytes(fromOtherRawToStream(context, package_name, resid));
	}
	/**
	 * 以一行为单位读出assets下的文件成String数组
	 */
	public static JvArray<String> readAssetsStringArray(Context context, String path)
	{
		try
		{
			// Any failure opening the asset yields an empty array rather than null.
			return fromStreamToStringArray(fromAssetsToStream(context, path));
		}
		catch (Exception e) 
		{
			return new JvArray<String>();
		}
	}
	/**
	 * 返回assets下的String
	 * 
	 * 传入上下文,assets_path
	 */
	public static String readAssetString(Context context, String asset_path)
	{
		return readAssetString(context, asset_path, 1024*4);
	}
	/**
	 * 返回assets下的String
	 */
	public static String readAssetString(Context context, String asset_path, int bufferSize)
	{
		try 
		{
			// An IOException from opening the asset returns ""; read errors are already mapped to
			// "" inside fromStreamToString.
			return fromStreamToString(fromAssetsToStream(context, asset_path), bufferSize);
		}
		catch (IOException e)
		{
			return "";
		}
	}
	/**
	 * 返回raw下的String
	 * 
	 * 传入上下文,R.raw常量
	 */
	public static String readRawString(Context context, int resid)
	{
		return readRawString(context, resid, 1024*4);
	}
	/**
	 * 返回raw下的String
	 * 
	 * 传入上下文,R.raw常量
	 */
	public static String readRawString(Context context, int resid, int bufferSize)
	{
		// openRawResource throws the unchecked Resources.NotFoundException for an unknown id,
		// which is not caught here.
		return fromStreamToString(fromRawToStream(context, resid), bufferSize);
	}
	/**
	 * 返回SD卡下的String
	 */
	public static String readSdcardString(String path)
	{
		return readSdcardString(path, 1024*4);
	}
	/**
	 * 返回SD卡下的String
	 */
	public static String readSdcardString(String path, int bufferSize)
	{
		try
		{
			// The stream opened here is closed in finally; a missing file returns "".
			InputStream in = fromSdcardToStream(path);
			try
			{
				return fromStreamToString(in, bufferSize);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			return "";
		}
	}
	/**
	 * 以一行为单位读出文件成String数组
	 */
	public static JvArray<String> readScardStringArray(String path)
	{
		try
		{
			// A missing or unreadable file yields an empty array.
			return fromStreamToStringArray(fromSdcardToStream(path));
		}
		catch (Exception e) 
		{
			return new JvArray<String>();
		}
	}
	/**
	 * 读取文件内的全部内容输出String
	 * 
	 * 能直接把(\n)识别为(换行)
	 */
	public static String getSdcardString(String path)
	{
		try
		{
			FileInputStream fis = new FileInputStream(path);
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			StringBuffer sb = new StringBuffer();
			String line = null;
			// Lines are rejoined with "\n" and no newline is added after the last one, so
			// "a\r\nb\n" becomes "a\nb".
			while ((line = br.readLine()) != null)
			{
				if (sb.length() > 0)
				{
					sb.append("\n");
				}
				sb.append(line);
			}
			br.close();
			isr.close();
			fis.close();
			return sb.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}
	/**
	 * 字符串写入路径  [需要SD卡权限]
	 * 
	 * 同名会替换或创建
	 * 
	 * 成功返回true
	 */
	public static boolean saveString(String path, String object)
	{
		// Overwrites any existing file instead of appending.
		return saveString(path, object, false);
	}
	/**
	 * 字符串写入路径  [需要SD卡权限]
	 * 
	 * 同名会替换或创建
	 * 
	 * 成功返回true
	 */
	public static boolean saveString(String path, String object, boolean append)
	{
		try 
		{
			File file = new File(path);
			file.getParentFile().mkdirs();
			// append true adds to the end of an existing file, false truncates it; FileWriter uses
			// the platform default charset.
			FileWriter fw = new FileWriter(file, append);
			fw.write(object);
			fw.close();
			return true;
		} 
		catch (Exception e) 
		{
			return false;
		}
	}
	/**
	 * 字符串写入创建一个私有文件
	 * 
	 * 文件名已存在就替换
	 * 
	 * 成功返回true
	 */
	public static boolean saveTextData(Context context, String name, String content, String mode)
	{
		try
		{
			// Unknown mode strings keep MODE_PRIVATE; "私有" and "读写" also map to MODE_PRIVATE, and
			// "追加" appends instead of replacing. A null mode throws inside the try and returns
			// false.
			int md = Context.MODE_PRIVATE;//私有
			if (mode.equals("读取"))
			{
				md = Context.MODE_WORLD_READABLE;//可读
			}
			if (mode.equals("写入"))
			{
				md = Context.MODE_WORLD_WRITEABLE;//可写
			}
			if (mode.equals("私有"))
			{
				md = Context.MODE_PRIVATE;
			}
			if (mode.equals("追加"))
			{
				md = Context.MODE_APPEND;//追加
			}
			if (mode.equals("读写"))
			{
				md = Context.MODE_PRIVATE;
			}
			// name is a bare file name inside the app's internal files directory, not a path.
			FileOutputStream fos = context.openFileOutput(name, md);
			// Content is encoded with the platform default charset.
			fos.write(content.getBytes());
			fos.close();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	/**
	 * 字符串写入路径  [需要SD卡权限]
	 */
	public static boolean saveStringToFile(String path, String strings) throws IOException
	{
		// Overwrites rather than appends.
		return saveStringToFile(path, strings, false);
	}
	/**
	 * 字符串写入路径  [需要SD卡权限]
	 */
	public static boolean saveStringToFile(String path, String strings, boolean append) throws IOException
	{
		try
		{
			File file=new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file, append);
			OutputStreamWriter out = new OutputStreamWriter(fos);
			// Closing the BufferedWriter flushes and closes the wrapped streams; the later closes
			// are no-ops.
			BufferedWriter bw = new BufferedWriter(out);
			bw.write(strings);
			bw.close();
			out.close();
			fos.close();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	/**
	 * 获取文件上一次编辑时间
	 */
	public static String getFileDate(String path)
	{
		return getFileDate(new File(path));
    }
	/**
	 * 获取文件上一次编辑时间
	 */
	public static String getFileDate(File file)
	{
		if (file.exists())
		{
			long time = file.lastModified();
			// Formatted in the device's default time zone; a missing file returns "".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return formatter.format(new Long(time));
		}
		return "";
    }
	/**
	 * 获取目录文件个数
	 */
	public static String getDirectoryCount(String path)
	{
		return getDirectoryCount(new File(path));
	}
	/**
	 * 获取目录文件个数 
	 */
	public static String getDirectoryCount(File file)
	{
		// Kept when an exception occurs, e.g. when listFiles returns null for an unreadable
		// directory.
		String count = "无权限(错误)";
		try
		{
			if (file.isDirectory())
			{
				File[] files = file.listFiles();		
				int con_file = 0;
				int con_path = 0;
				// Counts only direct children; an entry that is neither a regular file nor a
				// directory is counted in neither.
				for (int i = 0; i < files.length; i++)
				{
					File f = files[i];
					if (f.isFile())
					{
						con_file++;
					}
					if (f.isDirectory())
					{
						con_path++;
					}
				}
				// Two folders and three files give "文件夹:2,文件:3"; a path that is not a directory
				// gives "".
				count = new StringBuffer().append(new StringBuffer().append("文件夹:")
					.append(con_path).toString()).append(",文件:").append(con_file).toString();
			}
			else
			{
				count = "";
			}
		}
		catch (Exception e)
		{
		}
		return count;
	}
	/**
	 * 获取某目录文件包括子文件夹大小的格式
	 * */
	public static String getDirectorySize(String path)
	{
		// getAllFiles recurses and returns only regular files, so folder entries add nothing; a
		// missing or empty folder gives "0B".
		File[] files = getAllFiles(path);
		if (files.length == 0)
		{
			return "0"+b;
		}
		long size = 0;
		for (int i = 0; i < files.length; i++)
		{
			size += files[i].length();
		}
		return getSizeFormat(size);
	}
	/**
	 * 获取文件大小的格式
	 * */
	public static String getFileSize(String path)
	{
		return getFileSize(new File(path));
	}
	/**
	 * 获取文件大小的格式
	 * */
	public static String getFileSize(File file)
	{
		if (file.isFile())
		{
			return getSizeFormat(file.length());
		}
		// Directories and missing paths give "0B", while getSizeToFormat returns "0.00B" in the
		// same case.
		return "0"+b;
	}
	/**
	 * 获取文件大小的格式
	 * */
	public static String getFileSize(Context context, String path)
	{
		return getFileSize(context, new File(path));
	}
	/**
	 * 获取文件大小的格式
	 * 
	 * 不是文件则返回目录文件个数
	 * */
	public static String getFileSize(Context context, File file)
	{
		if (file.isFile())
		{
			// Formatter.formatFileSize chooses units using the system's rules; for a non-file the
			// directory count text is returned instead of a size.
			return Formatter.formatFileSize(context, file.length());
		}
		return getDirectoryCount(file);
	}
	/**
	 * 获取文件大小(M) 
	 */
	public static float getFileSizeMB(String path)
	{
		return getFileSizeMB(new File(path));
	}
	/**
	 * 获取文件大小(M) 
	 */
	public static float getFileSizeMB(File file)
	{
		if ((file.isFile()) && (file.exists()))
		{
			long size = file.length();
			// Float division keeps fractions, e.g. 5242880 bytes gives 5.0.
			return ((float)size/1024/1024);
		}
		return 0f;
	}
	/**
	 * 获取文件大小(K)
	 */
	public static float getFileSizeKB(String path)
	{
		return getFileSizeKB(new File(path));
	}
	/**
	 * 获取文件大小(K)
	 */
	public static float getFileSizeKB(File file)
	{
		if ((file.isFile()) && (file.exists()))
        {
			long size = file.length();
			// e.g. 1536 bytes gives 1.5.
			return ((float)size/1024);
		}
		return 0f;
	}
	/**
	 * 获取文件大小
	 */
	public static String getSizeToFormat(String path)
	{
		return getSizeToFormat(new File(path));
	}
	/**
	 * 获取文件大小
	 */
	public static String getSizeToFormat(File file)
	{
		if ((file.isFile()) && (file.exists())) 
		{
			long size = file.length();
			//本类方法
			return getSizeFormat(size);
		}
		// Non-files give "0.00B", unlike the "0B" of getFileSize.
		return "0.00"+b;
	}
	/**
	 * 输入的是真实的文件大小,获取文件大小的格式
	 * */
	public static String getSizeFormat(long size)
	{
		DecimalFormat df = new DecimalFormat("0.00");
		// s1, s2 and s3 are the size in KB, MB and GB; the first matching branch picks the unit,
		// e.g. 1536 gives s1 = 1.5, so "1.50KB", and 5368709120 gives s3 = 5, so "5.00GB".
		double s1 = ((double)size / 1024);
		double s2 = (s1 / 1024);
		double s3 = (s2 / 1024);
		//当文件大小小于1024
		if (size < 1024)
		{
			// Formats with two decimals even for whole bytes, e.g. 512 gives "512.00B"; a negative
			// size also lands here.
			return df.format(size) + b;
		}
		else if ((s1 < 1024) && (size >= 1024))
		{
			return df.format(s1) + kb; 
		}
		else if ((s2 < 1024) && (s1 >= 1024))
		{
			return df.format(s2) + mb;
		}
		else if ((s3 < 1024) && (s2 >= 1024))
		{
			return df.format(s3) + gb;
		}
		else if (s3 >= 1024)
		{
			// Anything at or above 1024 GB is shown in TB, e.g. 2048 GB gives "2.00TB".
			return df.format(s3 / 1024) + tb;
		}
		return "0.00"+b;
	}
	/**
	 * 获取文件占有磁盘大小和磁盘最大存储
	 * */
	public static String getBlockSize(String targert_path )
	{
		//得到SD卡的存储块对象
		StatFs fs = new StatFs(targert_path);
		//存储块的大小
		int size = fs.getBlockSize();
		//存储块的总数目			
		int total_size = fs.getBlockCount();
		//当前可用的存储块的数目
		int free = fs.getAvailableBlocks();
		//返回当前可用的存储块大小
		long a = (long) free*size;
		// Block counts are multiplied as long so results above the int range, e.g. 4096 ×
		// 1,000,000, do not overflow; this first part is the available space.
		String format_used = getSizeFormat(a);
		//存储块的总大小
		long b = (long) total_size*size;
		// This local b hides the class constant b inside this method.
		String format_total = getSizeFormat(b);
		// Result is "available/total", e.g. "1.50GB/32.00GB".
		return new StringBuffer().append(new StringBuffer().append(format_used).toString()).append("/").append(format_total).toString();
	}
	/**
	 * 获取文件路径的Uri
	 */
	public static Uri getUriFromPath(String path)
	{
		return getUriFromFile(new File(path));
	}
	/**
	 * 获取文件路径的Uri
	 */
	public static Uri getUriFromFile(File file)
	{
		return Uri.fromFile(file);
	}
	/**
	 * 获取文件父目录路径
	 */
	public static String getParent(String path)
	{
		File file = new File(path);
        if (file.exists())
        {
			// new File("/").getParent() is null, so the root is handled here and returns itself;
			// nonexistent paths return null.
			if (path.equals("/"))
			{
				return "/";
			}
			return file.getParent();
		}
        return null;
	}
	/**
	 * 获取文件或目录名
	 */
	public static String getName(String path)
	{
		File file = new File(path);
        if (file.exists())
        {
			// Returns null for a nonexistent path rather than the name part.
			return file.getName();
		}
        return null;
	}
	/**
	 * 获取文件后缀名
	 */
	public static String getType(String path)
	{
		File file = new File(path);
		String name = file.getName();
        if ((file.exists() && (file.isFile())))
        {
			// Text after the last dot, e.g. "a.tar.gz" gives "gz"; with no dot lastIndexOf is -1
			// so the whole name comes back, e.g. "README". Non-files return null.
			return name.substring(name.lastIndexOf('.') + 1);
		}
        return null;
	}
	/**
	 * 获取文件的父目录名
	 */
	public static String getParentName(String path)
	{
		File file = new File(path);
        if (file.exists())
        {
			if (path.equals("/"))
			{
				return null;
			}
			// e.g. "/x/a/b.txt" gives "a"; the root and nonexistent paths return null.
			return file.getParentFile().getName();
		}
        return null;
	}
	/**
	 * 判断路径为文件
	 */
	public static boolean isFile(String path)
	{
		File file = new File(path);
		return (file.isFile());
	}
	/**
	 * 判断文件路径是否存在文件或文件夹
	 */
	public static boolean exists(String path)
	{
		File file = new File(path);
		return (file.exists());
	}
	/**
	 * 判断路径为文件夹
	 */
	public static boolean isDirectory(String path)
	{
		File file = new File(path);
        return (file.isDirectory());
	}
	/**
	 * 判断文件是不是某个后缀名
	 */
	public static boolean isType(String file_name, String Type)
    {
		// A case-sensitive string suffix test: "photo.JPG" does not match "jpg", and without a dot
		// "xjpg" matches "jpg".
		return (file_name.endsWith(Type));
	}
	/**
	 * 递归删除文件夹 [需要SD卡权限]
	 * 
	 * 成功True
	 */
	public static boolean deleteDirectory(String path)
	{
        File file = new File(path);
        if ( file.exists() && file.isDirectory())//判断是否存在，是否是文件夹
		{
            File[] arr_file = file.listFiles();
			// An empty directory is deleted at once; the check below then finds it gone.
			if (arr_file.length == 0) 
			{
                file.delete();
            }
			else 
			{
                // Files are deleted directly; subdirectories are emptied by recursion and then
                // deleted, so children go before their parents.
                for (int i = 0; i < arr_file.length; i++) 
				{
                    File arr = arr_file[i];
					if (arr.isFile()) 
					{
                        arr.delete();
                    }
					else if (arr.isDirectory())
					{
						//递归
                        if (deleteDirectory(arr.toString())) 
						{
                            arr.delete();
                        }
                    }
                }
            }
			file = new File(path);
			// The directory is removed only if it ended up empty; true is returned for any
			// existing directory even if some entries could not be deleted, and false for a
			// missing path or a file.
			if (file.exists() && file.list().length == 0) 
			{
                file.delete();
            }
            return true;
        }
        return false;
	}
	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String path)
	{
        File file = new File(path); 
        if (file.isFile() && file.exists())
		{          
            file.delete(); 
            // Success is confirmed by checking that the path no longer exists rather than trusting
            // delete's return value.
            if (!new File(path).exists())
			{
				return true;
			}
        }
        return false;
	}
	/**
	 * 递归复制文件夹 [需要SD卡权限]
	 * 
	 * 把文件夹也复制带过去
	 * */
	public static boolean copyDirectory(String path, String target_path) throws Exception
	{
        // The copy goes into target_path/<source folder name>, e.g. copying "/a/src" to "/b" fills
        // "/b/src".
        File now_file = new File(path);
        //先创建一个文件夹
		String filename = now_file.getName();
        // mkdirs returns false when the folder already exists; the result is ignored so copying
        // into an existing folder continues.
        newDirectory(new StringBuffer().append(target_path).append(File.separator).append(filename).toString());
       	//搜索该目录下面的文件夹和文件
		File[] file = now_file.listFiles();
        //遍历此目录下的所有文件和文件夹
		for (int i = 0; i < file.length; i++)
		{
			File z = file[i];
            String zz =  new StringBuffer().append(target_path).append(File.separator).append(filename).toString();
			// t is the new folder followed by JsPath.subPath of the child path and the source
			// path.
			String t = new StringBuffer().append(zz).append(JsPath.subPath(z.getPath(), path)).toString();
			//如果是文件夹，调用递归函数立即执行
			if (z.isDirectory())
			{
				// A subfolder recurses with the parent of t as target, and that call creates the
				// subfolder under it by name.
				copyDirectory(z.getPath(), JsPath.getParentPath(t));
            }
			//判断是否是文件
			if (z.isFile())
			{
				//写出新的文件到指定目录
				newDirectory(JsPath.getParentPath(t));
				// Each file's parent folder is created before JvReadWrite writes it to t;
				// exceptions propagate to the caller.
				new JvReadWrite(z.getPath()).write(t, (JvReadWrite.OnStreamChangeListener) null);
			}
        }
		//遍历里面所有文件和文件夹完毕
        return true;
    }
	/**
	 * 递归复制文件夹 [需要SD卡权限]
	 * 
	 * 递归复制，指定文件夹的所有文件到指定文件夹中
	 * */
	public static boolean copyDirectory(String path, String target_path,String dir) throws Exception
	{
        // Same as the two-argument version except the top folder is named dir; subfolders recurse
        // through the two-argument version, so they keep their own names.
        File now_file = new File(path);
        //先创建一个文件夹
        newDirectory(new StringBuffer().append(target_path).append(File.separator).append(dir).toString());
       	//搜索该目录下面的文件夹和文件
		File[] file = now_file.listFiles();
        //遍历此目录下的所有文件和文件夹
		for (int i = 0; i < file.length; i++)
		{
			File z = file[i];
            String zz =  new StringBuffer().append(target_path).append(File.separator).append(dir).toString();
			String t = new StringBuffer().append(zz).append(JsPath.subPath(z.getPath(), path)).toString();
			//如果是文件夹，调用递归函数立即执行
			if (z.isDirectory())
			{
				copyDirectory(z.getPath(), JsPath.getParentPath(t));
            }
			//判断是否是文件
			if (z.isFile())
			{
				//写出新的文件到指定目录
				newDirectory(JsPath.getParentPath(t));
				new JvReadWrite(z.getPath()).write(t, (JvReadWrite.OnStreamChangeListener) null);
			}
        }
		//遍历里面所有文件和文件夹完毕
        return true;
    }
	/**
	 * 复制文件到文件夹  [需要SD卡权限]
	 * */
	public static boolean copyFile(String path, String target_path) throws Exception
	{
        File now_file = new File(path);
		if (now_file.isFile())
		{
			// target_path is a folder and the file keeps its name, copied with a 4096-byte buffer;
			// a non-file returns false without writing.
			new JvReadWrite(path).write(new StringBuffer().append(target_path).append(File.separator).append(now_file.getName()).toString(), 4096, (JvReadWrite.OnStreamChangeListener) null);
			return true;
		}
		return false;
    }
	/**
	 * 返回某文件夹下所有文件的路径(包括子文件夹)
	 * */
	public static File[] getAllFiles(String path)
	{
        File file = new File(path);
        // Stays empty for a missing path or a non-directory.
        File[] array = new File[0];
        if (file.exists())
		{ 
            if (file.isDirectory())
			{
                File[] files = file.listFiles();
                if (files.length != 0)
				{
                    for (int i = 0; i < files.length; i++)
					{
                        File f = files[i];
                        if (f.isFile())
						{
                            // Files come in depth-first listFiles order; the array returned by
                            // JsArray replaces array each time.
                            array = JsArray.push(array, f);
						}
						else if (f.isDirectory())
						{
							// Subfolders contribute only their files, gathered by recursion.
							File[] destArr = JsArray.concat(array, getAllFiles(f.getPath()));
							array = destArr;
						}
                    }
                }
            }
        }
        return array;
    }
	/**
	 * 建立一个文件夹名字 [需要SD卡权限]
	 * 
	 * 返回True成功
	 * */
	public static boolean newDirectory(String path)
	{
		//连续调用mkdir方法无效,要创建多层目录只能调用mkdirs方法
        File f = new File(path);
		// mkdirs creates every missing level and returns false if the folder already exists or
		// cannot be created.
		return f.mkdirs();
    }
	/**
	 * 文件/文件夹改路径 [需要SD卡权限]
	 * 
	 * 返回新路径
	 */
	public static String repath(String path, String new_path)
	{
		File old_file = new File(path);
        File new_file = new File(new_path);
        // The new path is returned whether or not renameTo succeeded; check it exists to confirm.
        old_file.renameTo(new_file);
        return new_file.getPath();
    }
	/**
	 * 文件/文件夹改名名 [需要SD卡权限]
	 * 
	 * 返回新路径
	 */
	public static String rename(String path, String new_name)
	{
		File old_file = new File(path);
        // The new name is resolved in the same parent, e.g. "/x/a.txt" with "b.txt" gives
        // "/x/b.txt".
        File new_file = new File(old_file.getParent(),new_name);
        old_file.renameTo(new_file);
        return new_file.getPath();
    }
	/**
	 * 以拼音字母方式返回某文件夹下所有除隐藏文件／文件夹外的路径(包括子文件夹)
	 * */
	public static String[] getDirectoryAllVisiblePaths(String path)
	{
		String[] paths1 = new String[0];
		String[] paths2 = new String[0];
		File[] files = new File[0];
		File file = new File(path);
		// Only direct children are listed, with no recursion; a non-directory yields an empty
		// array.
		if (file.isDirectory())
		{
			//得到文件夹下面的所有文件名称
			files = file.listFiles();
		}
		if (files.length > 0)
		{
			for (int i = 0; i < files.length; i++)
			{
				File zip = files[i];
				String zip_path = zip.getPath();
				if (zip.isDirectory())
				{
					// On Unix-like systems isHidden means the name starts with a dot, so such
					// entries are skipped.
					if (!zip.isHidden())
					{
						paths2 = JsArray.push(paths2, zip_path);
					}
				}
				else
				{
					if (zip.isFile())
					{
						if (!zip.isHidden())
						{
							paths1 = JsArray.push(paths1, zip_path);
						}
					}
				}
			}
			// Visible folders, sorted by Arrays.sort in natural String order, come first, followed
			// by files ordered by JsPath.sortPaths.
			paths1 = JsPath.sortPaths(paths1);
			Arrays.sort(paths2);
			paths2 = JsArray.concat(paths2, paths1);
		}
		return paths2;
	}
	/**
	 * 以拼音字母方式返回某文件夹下所有文件／文件夹的路径(包括子文件夹)
	 * */
	public static String[] getDirectoryAllPaths(String path)
	{
		String[] paths1 = new String[0];
		String[] paths2 = new String[0];
		//得到文件夹下面的所有文件名称
		File[] files = new File(path).listFiles();
		// The null check covers missing or unreadable paths; hidden entries are included here, and
		// only direct children are listed.
		if (files != null && files.length > 0)
		{
			for (int i = 0; i < files.length; i++)
			{
				File zip = files[i];
				if (zip.isDirectory())
				{
					paths2 = JsArray.push(paths2, zip.getPath());
				}
				else
				{
					if (zip.isFile())
					{
						paths1 = JsArray.push(paths1, zip.getPath());
					}
				}
			}
			paths1 = JsPath.sortPaths(paths1);
			Arrays.sort(paths2);
			paths2 = JsArray.concat(paths2, paths1);
		}
		return paths2;
	}
	/**
	 * 返回某文件夹下所有指定后缀名文件的路径,排序后返回(包括子文件夹)
	 */
	public static String[] findTypeNameAllPaths(String path, String type)
	{
		String[] paths = new String[0];
		File file = new File(path);
        if (file.exists())
		{  
            if (file.isDirectory())
			{
                File[] files = file.listFiles();
				if (files.length > 0)
				{
					for (int i = 0; i < files.length; i++)
					{
						File j_file = files[i];
						//位于搜索文件
						if (j_file.isFile() && getType(j_file.getPath()).equalsIgnoreCase(type))
						{
							paths = JsArray.push(paths, j_file.getPath());
						}
						else
						{
							//如果为文件夹，则递归
							if (j_file.isDirectory())
							{
								// Matches from subfolders are appended, and the final sort at the
								// top call orders all results together.
								paths = JsArray.concat(paths, findTypeNameAllPaths(j_file.getPath(), type));
							}
						}
                    }
                }
            }
        }
		if (paths.length > 0)
		{
			Arrays.sort(paths);
		}
        return paths;
	}
	/**
	 * 返回某文件夹下所有指定后缀名文件的路径,排序后返回(不包括子文件夹)
	 */
	public static String[] findTypeNamePaths(String path, String type)
	{
		String[] paths = new String[0];
		File file = new File(path);
        if (file.exists())
		{  
            if (file.isDirectory())
			{
                File[] files = file.listFiles();
				if (files.length > 0)
				{
					for (int i = 0; i < files.length; i++)
					{
						File j_file = files[i];
						//位于搜索文件
						if (j_file.isFile() && getType(j_file.getPath()).equalsIgnoreCase(type))
						{
							paths = JsArray.push(paths, j_file.getPath());
						}
                    }
                }
            }
        }
		if (paths.length > 0)
		{
			Arrays.sort(paths);
		}
        return paths;
	}
	/**
	 * 返回某文件夹下所有后缀名或文件名匹配的文件路径(包括子文件夹)
	 */
	public static String[] findFileNameAllPaths(String path, String findname)
	{
		String[] paths = new String[0];
		File file = new File(path);
        if (file.exists())
		{  
            if (file.isDirectory())
			{
                File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++)
				{
					File j_file = files[i];
					//位于搜索文件
					if (j_file.isFile())
					{
						// A file is added when either its extension or its whole name equals
						// findname ignoring case; "README" with findname "readme" passes both
						// tests and so appears twice. Results are not sorted.
						if (getType(j_file.getPath()).equalsIgnoreCase(findname))
						{
							paths = JsArray.push(paths, j_file.getPath());
						}
						if (getName(j_file.getPath()).equalsIgnoreCase(findname))
						{
							paths = JsArray.push(paths, j_file.getPath());
						}
					}
					else
					{
						//如果为文件夹，则递归
						if (j_file.isDirectory())
						{
							paths = JsArray.concat(paths, findFileNameAllPaths(j_file.getPath(), findname));
						}
					}
                }
            }
        }
        return paths;
	}
	/**
	 * 查找目录下的文件名,仅查找本目录,没有话返回""
	 * */
	public static String findFileNamePath(String path, String find_name)
	{
		File file = new File(path);
        if (file.exists())
		{ 
            if (file.isDirectory())
			{
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++)
				{
					File f = files[i];
                    // Only direct children are checked, with an exact name ignoring case; the
                    // first match in listFiles order wins, and no match returns "".
                    if (f.isFile() && f.getName().equalsIgnoreCase(find_name))
					{
                        return f.toString();
					}
                }
            }
        }
		return "";
	}
	/**
	 * 把输入流写入文件
	 * 
	 * 读取输入流，并以字节方式存储在指定的路径里
	 */
	public static boolean saveStreamToFile(InputStream is, String fileTargertPath)
	{
		File fl = new File(fileTargertPath);
		fl.getParentFile().mkdirs();
		//如是文件就删除
		if (fl.exists())
		{
			// Any existing target is removed first so the write starts from an empty file.
			fl.delete();
		}
		try 
		{
			FileOutputStream fos = new FileOutputStream(fl);
			byte [] buffer = new byte[1024*4];
			int len = 0;
			while ((len = is.read(buffer)) != -1)
			{
				fos.write(buffer, 0, len);
			}
			// The input stream is closed only when the copy completes; on failure it stays open
			// for the caller.
			is.close();
			fos.close();
			// Success is judged by the target existing after the write.
			return exists(fileTargertPath);
		}
		catch (Exception ce)
		{
			return false;
		}
	}
	/**
	 * 获取一个URI的路径
	 * */
	public static String getUriPath(Context context, Uri uri)
	{
		String url =null;
	    // content URIs are resolved through the "_data" column of the first row, file URIs use
	    // their path, and any other scheme returns null.
	    if("content".equalsIgnoreCase(uri.getScheme()))
		{
			String[] projection = { "_data" };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			try
			{
		        // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
		        // "_data" column; the cursor is still closed by the finally block.
		        int column_index = cursor.getColumnIndexOrThrow("_data");
		        if (cursor.moveToFirst())
		        url = cursor.getString(column_index);
			}
			finally
			{
				cursor.close();
			}
	    }
		else
		{
	        if ("file".equalsIgnoreCase(uri.getScheme()))
	            url = uri.getPath();
	    }
	    return url;
	}
}
