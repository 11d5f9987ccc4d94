/*
 * A single laid-out glyph: its parent line sets rect, create(String) gives it the text, and draw
 * paints optional rounded background and border boxes, then the glyph. The paint is picked on each
 * draw, and hit tests by point or by text position return the character itself or null.
 */
package feis.kuyi6430.en.gui.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import feis.kuyi6430.en.util.JvText;

public class ReadCharacter extends ReadEntity
{
	boolean isHighlight=false;
	
	/**
	 * The selection and highlight paints copy text size, stroke width and fill or stroke mode from
	 * params, so only their colors differ from normal text.
	 */
	public ReadCharacter(ReadEntity parent,ReadParams params,int id,int pos) {
		super(parent, params, id, pos, TAG_CHAR);
		
		paint_select.setColor(this.params.color_select);
		paint_select.setTextSize(this.params.getTextSize());
		paint_select.setStrokeWidth(this.params.getStrokeWidth());
		paint_select.setStyle(this.params.isFontStroke?Paint.Style.STROKE:Paint.Style.FILL);
		
		paint_bg.setColor(this.params.color_fontBackground);
		paint_bg.setStyle(Paint.Style.FILL);
		
		paint_border.setColor(this.params.color_fontBorder);
		paint_border.setStyle(Paint.Style.STROKE);
		
		paint_highlight.setColor(this.params.color_fontHighlight);
		paint_highlight.setTextSize(this.params.getTextSize());
		paint_highlight.setStrokeWidth(this.params.getStrokeWidth());
		paint_highlight.setStyle(this.params.isFontStroke?Paint.Style.STROKE:Paint.Style.FILL);
	}

	@Override
	protected boolean create(JvText text) {
		return false;
	}
	
	public void create(String t){
		text=t;
	}
	
	@Override
	protected void draw(Canvas canvas) {
		draw(canvas, 0, 0);
	}
	
	@Override
	protected void draw(Canvas canvas, float x, float y) {
		// Offsetting a copy moves only the drawn boxes and leaves the stored layout in rect
		// untouched.
		RectF shifted=new RectF(rect.toRectF());
		shifted.offset(x, y);
		if(params.isFontBackground){
			canvas.drawRoundRect(shifted, params.round_fontBackground,params.round_fontBackground, paint_bg);
		}
		if(params.isFontBorder){
			canvas.drawRoundRect(shifted, params.round_fontBorder,params.round_fontBorder, paint_border);
		}
		
		// The range is inclusive at both ends: with selectStart 5 and selectEnd 7, positions 5, 6
		// and 7 use the selection paint.
		if(pos>=params.selectStart&&pos<=params.selectEnd){
			drawText(canvas, x, y, paint_select);
		}else{
			// params itself serves as the default text paint, which only compiles because
			// ReadParams is a Paint.
			drawText(canvas, x, y,  isHighlight?paint_highlight:params);;
		}
	}
	
	private void drawText(Canvas canvas,float x,float y,Paint paint){
		// Rotation pivots on the shifted box center, and save/restore keeps it from reaching later
		// draws. The baseline is rect.top minus the ascent; Paint ascent is negative, so the glyph
		// sits below the top edge.
		if(params.fontRotate!=0){
			canvas.save();
			canvas.rotate(params.fontRotate,rect.centerX()+x,rect.centerY()+y);
			canvas.drawText(text, rect.left+x, rect.top+y-params.ascent(), paint);
			canvas.restore();
		}else{
			canvas.drawText(text, rect.left+x, rect.top+y-params.ascent(), paint);
		}
	}

	@Override
	public void setTouch(MotionEvent e) {
		// Only the touched character passes the touch up.
		if(rect.inRect(e.getX(),e.getY())){
			onTouch(e,this);
		}
	}
	
	public void setHighlight(boolean flag){
		isHighlight=flag;
	}
	
	@Override
	public ReadEntity getEntity(float x,float y){
		if(!rect.inRect(x,y)){
			return null;
		}
		
		return this;
	}
	
	@Override
	public ReadEntity getEntity(int i) {
		if(i!=pos){
			return null;
		}
		
		return this;
	}
	
}
