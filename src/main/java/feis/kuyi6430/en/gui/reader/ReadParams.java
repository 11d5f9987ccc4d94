package feis.kuyi6430.en.gui.reader;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;

/**
 * <h1>阅读器页面参数</h1>
 * The page's settings, and the Paint that plain text is drawn with. The text area is the page
 * less padding on every side; a line is a font cell plus lineSpace.
 */
public class ReadParams extends Paint
{
	public Context ctx;
	private int width,height;
	public float padding=20;
	
	/** 0 lays text out in horizontal lines, 1 in vertical columns. */
	public int readOrientation=0;
	/** Running counters of the lines and pages laid out. */
	public int linePos=0,pagePos=0;
	/** The selected text positions, both included; -1 when nothing is selected. */
	public int selectStart=-1,selectEnd=-1;
	
	public int color_select=0xFF3366CC;
	public int color_fontBackground=0x22000000;
	public int color_fontBorder=0xFF888888;
	public int color_fontHighlight=0xFFCC3300;
	public int color_lineBackground=0x11000000;
	public int color_lineBorder=0xFF888888;
	public int color_underline=0xFF666666;
	
	public boolean isFontStroke=false;
	public boolean isFontBackground=false;
	public boolean isFontBorder=false;
	public boolean isLineBackground=false;
	public boolean isLineBorder=false;
	public boolean isUnderline=false;
	
	public float round_fontBackground=0;
	public float round_fontBorder=0;
	public float round_lineBackground=0;
	public float round_lineBorder=0;
	
	/** Gap after each character. */
	public float fontSpace=0;
	/** Gap between two ASCII characters. */
	public float englishSpace=0;
	/** Paragraph indent; below 1 the readers use twice the width of "测". */
	public float rowFirstSpace=0;
	/** Extra gap before a paragraph. */
	public float rowSpace=0;
	/** Gap between lines. */
	public float lineSpace=0;
	public float underlineWidth=2;
	public PathEffect pe;
	/** Rotation of each character, in degrees. */
	public float fontRotate=0;
	
	public ReadParams(Context ctx,int width,int height){
		this.ctx=ctx;
		this.width=width;
		this.height=height;
		setAntiAlias(true);
	}
	
	public int width(){
		return width;
	}
	
	public int height(){
		return height;
	}
	
	public float areaLeft(){
		return padding;
	}
	
	public float areaTop(){
		return padding;
	}
	
	public float areaRight(){
		return width-padding;
	}
	
	public float areaBottom(){
		return height-padding;
	}
	
	/** The whole page. */
	public Rect getCanvasRect(){
		return new Rect(0,0,width,height);
	}
	
	public float getFontHeight(){
		FontMetrics metrics=getFontMetrics();
		return metrics.descent-metrics.ascent;
	}
	
	public float getLineHeight(){
		return getFontHeight()+lineSpace;
	}
	
	public float getFontWidth(String text){
		return measureText(text);
	}
	
	/** How many lines the text area holds. */
	public int getLineCount(){
		return (int)((areaBottom()-areaTop())/getLineHeight());
	}
}
