/*
 * Pairs a Drawable with a Bitmap of the same image, filling both from whichever source a
 * constructor receives; the no-argument constructor leaves both null.
 */
package feis.kuyi6430.en.gui.draw;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class JvImage
{
	public Drawable drawable;
	public Bitmap bitmap;
	public JvImage(Drawable drawable,int width,int height){
		bitmap = JsBitmap.fromDrawable(drawable,width,height);
		this.drawable = drawable;
	}
	public JvImage(Drawable drawable){
		this.bitmap = JsBitmap.fromDrawable(drawable);
		this.drawable = drawable;
	}
	public JvImage(Bitmap bitmap){
		// The bitmap field is a mutable copy, but the drawable wraps the caller's original, so
		// later edits to one are not seen in the other.
		this.bitmap = bitmap.copy(bitmap.getConfig(),true);
		this.drawable = new BitmapDrawable(bitmap);
	}
	public JvImage(int color,int width,int height){
		this.bitmap = JsBitmap.fromColor(width, height, color);
		this.drawable = new ColorDrawable(color);
	}
	public JvImage(){}
}
