package feis.kuyi6430.en.gui.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.reflect.Field;

import feis.kuyi6430.en.gui.base.JvSize;

/**
 * <h1>静态位图工具类</h1>
 * The static forms of JvBitmap's loaders and converters.
 */
public class JsBitmap
{
	public static Bitmap fromDrawable(Drawable d,int w,int h){
		Bitmap bitmap=Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
		d.setBounds(0,0,w,h);
		d.draw(new Canvas(bitmap));
		return bitmap;
	}
	
	/** At the drawable's own size, 256 where it has none. */
	public static Bitmap fromDrawable(Drawable d){
		return new JvBitmap(d).toBitmap();
	}
	
	public static Bitmap fromColor(int w,int h,int color){
		return new JvBitmap(w,h,color).toBitmap();
	}
	
	/** The bitmap the canvas draws into, itself and not a copy. */
	public static Bitmap fromCanvas(Canvas c){
		try{
			Field field=Canvas.class.getDeclaredField("mBitmap");
			field.setAccessible(true);
			return (Bitmap)field.get(c);
		}catch(Exception e){
			throw new IllegalArgumentException(e.toString());
		}
	}
	
	/** Row-major pixels, width by height of b. */
	public static Bitmap setPixels(Bitmap b,int[] px){
		b.setPixels(px,0,b.getWidth(),0,0,b.getWidth(),b.getHeight());
		return b;
	}
	
	/** A negative x or y flips that axis. */
	public static Bitmap mirror(Bitmap b,int x,int y){
		JvBitmap bitmap=new JvBitmap(b);
		bitmap.setMirror(x<0,y<0,true);
		return bitmap.toBitmap();
	}
	
	public static Bitmap rotate(Bitmap b,int deg){
		JvBitmap bitmap=new JvBitmap(b);
		bitmap.setRotate(deg,true);
		return bitmap.toBitmap();
	}
	
	/** PNG bytes. */
	public static byte[] toByteArray(Bitmap b){
		return new JvBitmap(b).toBytes();
	}
	
	/** Base64 of the PNG bytes on one line. */
	public static String toBase64(Bitmap b){
		return new JvBitmap(b).toBase64();
	}
	
	public static Bitmap fromBase64(String s){
		return new JvBitmap(s).toBitmap();
	}
	
	public static Bitmap fromSdcard(String path){
		return BitmapFactory.decodeFile(path);
	}
	
	public static Bitmap fromSdcard(String path,int w,int h){
		Bitmap bitmap=loadBitmap(path,Math.max(w,h));
		return bitmap==null?null:Bitmap.createScaledBitmap(bitmap,w,h,true);
	}
	
	/** Decoded with its longer side at most max, halving as BitmapFactory does. */
	public static Bitmap loadBitmap(String path,int max){
		JvSize size=getFileBitmapSize(path);
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inSampleSize=1;
		while(Math.max(size.width,size.height)/options.inSampleSize>max)
			options.inSampleSize*=2;
		return BitmapFactory.decodeFile(path,options);
	}
	
	/** The image's size, read from its header alone. */
	public static JvSize getFileBitmapSize(String path){
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(path,options);
		return new JvSize(options.outWidth,options.outHeight);
	}
	
	public static Bitmap fromWallpaper(Context c){
		return new JvBitmap(c).toBitmap();
	}
	
	/** Any radius: JsBlur.fastBlur on a copy. */
	public static Bitmap blur(Context c,Bitmap b,int radius){
		return JsBlur.fastBlur(b,radius,false);
	}
	
	public static Bitmap fromView(View v){
		Bitmap bitmap=Bitmap.createBitmap(Math.max(v.getWidth(),1),Math.max(v.getHeight(),1),Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		return bitmap;
	}
}
