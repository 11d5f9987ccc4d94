/*
 * Base node of the reader's layout tree: a page holds lines and lines hold characters, each linked
 * to its parent through upEntity and sharing one params object. Subclasses fill subEntity in
 * create, paint in draw, pass touches down in setTouch and hit-test in getEntity.
 */
package feis.kuyi6430.en.gui.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import feis.kuyi6430.en.gui.base.JvRect;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.util.JvText;

public abstract class ReadEntity {
	public final static int TAG_PAGE=10;
	public final static int TAG_LINE=11;
	public final static int TAG_CHAR=12;
	public final static int TAG_NULL=13;
	
	public final int tagType;
	public final ReadParams params;
	public final ReadEntity upEntity;
	
	final int id;
	final int pos;//读取text数组的位置
	
	public final JvRect rect=new JvRect();
	public JvArray<ReadEntity> subEntity=new JvArray<ReadEntity>();
	public String text;
	
	public Paint paint_border=new Paint();
	public Paint paint_bg=new Paint();
	public Paint paint_select=new Paint();
	public Paint paint_highlight=new Paint();
	
	public ReadEntity(ReadEntity parent,ReadParams params,int id,int pos,int tag_type){
		this.upEntity=parent;
		this.params=params;
		this.id=id;
		this.pos=pos;
		this.tagType=tag_type;
	}
	
	public int id(){
		return id;
	}
	
	public JvRect rect(){
		// Returns a copy, so callers cannot move the entity's layout box through it.
		return rect.copy();
	}
	
	public void rect(float left,float top,float right,float bottom){
		rect.set(left, top, right, bottom);
	}
	
	public void rect(JvRect r){
		rect(r.left,r.top,r.right,r.bottom);
	}
	
	public ReadEntity parent(){
		return upEntity;
	}
	
	/**
	 * Passes the event up the parent chain; the first caller puts itself in place of a null
	 * entity, so the root receives the entity where the touch began.
	 */
	public void onTouch(MotionEvent event,ReadEntity entity){
		if(upEntity!=null){
			upEntity.onTouch(event, entity==null ? this:entity);
		}
	}
	
	@Override
	public String toString() {
		return text;
	}
	
	protected abstract boolean create(JvText text);
	protected abstract void draw(Canvas canvas);
	protected abstract void draw(Canvas canvas,float x,float y);
	public abstract void setTouch(MotionEvent event);
	public abstract ReadEntity getEntity(float x,float y);
	public abstract ReadEntity getEntity(int a);
}
