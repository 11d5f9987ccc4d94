/*
 * Measures text for a Paint, returning its bounds width and a line height taken from the font
 * metrics.
 */
package feis.kuyi6430.en.gui.draw;

import android.graphics.Paint;
import android.graphics.Rect;

import feis.kuyi6430.en.gui.base.JvSize;

public class JsPaint{
	public JvSize getTextSize(
		Paint paint,
		String str
	){
		Paint.FontMetrics p = paint.getFontMetrics();
		Rect boundsText=new Rect();
		paint.getTextBounds(str,0,str.length(),boundsText);

		// centerY reduces to bounds.top minus metrics.top and cancels in the subtraction below, so
		// the height is always metrics.bottom minus metrics.top, whatever the string.
		float centerY=boundsText.bottom+boundsText.top-boundsText.bottom-p.top;
		float topY = centerY/2+ p.top ;
		float bottomY = centerY /2+ p.bottom;
		float textHigth = bottomY- topY;
		JvSize result=new JvSize(
			boundsText.width(),
			textHigth
		);
		return result;
	}
}
