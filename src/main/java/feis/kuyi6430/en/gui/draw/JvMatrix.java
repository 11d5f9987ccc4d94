/*
 * A Matrix that keeps its own mutable bitmap copy and applies itself to it. xz, sf, py and qx each
 * reset the whole transform, while jx adds a flip after it.
 */
package feis.kuyi6430.en.gui.draw;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class JvMatrix extends Matrix
{
	Bitmap bitmap;
	public JvMatrix(Bitmap src){
		this.bitmap = src.copy(src.getConfig(),true);
	}
	public void set(Bitmap src){
		this.bitmap = src.copy(src.getConfig(),true);
	}
	public void xz(int value){
		setRotate(value);
	}
	public void sf(int x, int y) {
		setScale(x, y);
	}	
	public void py(int x, int y) {
		setTranslate(x, y);
	}	
	public void qx(int x, int y) {
		setSkew(x, y);
	}	
	public void cj(int x, int y, int w, int h){
		// Replaces the held bitmap with a transformed crop, so a later toBitmap applies the matrix
		// again on top of it.
		bitmap = Bitmap.createBitmap(bitmap,x, y, w, h, this, true);
	}
	/**
	 * 翻转图像
	 */
	public void jx(int x, int y) {
		// Only the sign matters: jx(-1, 5) post-scales by (-1, 1), a horizontal mirror about the
		// origin.
		postScale(x >= 0 ? 1 : -1, y < 0 ? -1 : 1);
	}
	public Bitmap toBitmap(){
		return Bitmap.createBitmap(bitmap,0, 0, bitmap.getWidth(), bitmap.getHeight(), this,true);
	}
}
