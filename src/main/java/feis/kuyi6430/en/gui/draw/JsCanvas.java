package feis.kuyi6430.en.gui.draw;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;

/**
 * <h1>静态画布工具类</h1>
 */
public class JsCanvas
{
	/**
	 * A linear gradient from (x0,y0) to (x1,y1). positions may be null for even stops; tileMode is
	 * 1 clamp, 2 repeat, else mirror, as in JvCanvas.setGradient; rotate is in degrees about the
	 * box's centre, -1 for none. A single colour fills evenly.
	 */
	public static Shader getLinearGradient(float x0,float y0,float x1,float y1,int[] colors,float[] positions,int tileMode,int rotate){
		if(colors.length==1)
			colors=new int[]{colors[0],colors[0]};
		Shader.TileMode mode=tileMode==1?Shader.TileMode.CLAMP:tileMode==2?Shader.TileMode.REPEAT:Shader.TileMode.MIRROR;
		LinearGradient gradient=new LinearGradient(x0,y0,x1,y1,colors,positions,mode);
		if(rotate!=-1){
			Matrix matrix=new Matrix();
			matrix.setRotate(rotate,(x0+x1)/2,(y0+y1)/2);
			gradient.setLocalMatrix(matrix);
		}
		return gradient;
	}
}
