/*
 * Lays text out as a page of lines and characters and renders it to a bitmap. create builds
 * horizontal lines stacked downward or vertical columns stacked right to left. It keeps making
 * lines until one reports the text finished, and each line consumes characters from the shared
 * JvText cursor, making one ReadCharacter per glyph. Every entity shares params, and
 * params.linePos keeps counting across pages while lineId restarts at zero on each page. Drawing,
 * touch forwarding and hit tests all walk the same page, line and character tree.
 */
package feis.kuyi6430.en.gui.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import feis.kuyi6430.en.gui.base.JvRect;
import feis.kuyi6430.en.util.JvText;

public class ReadComp extends ReadEntity{
	Bitmap bitmap;
	Bitmap bgBitmap;
	/**
	 * Opaque white fill, used when no background bitmap is set.
	 */
	int bgColor=0xffffffff;
	
	float lineHeight=0;
	float fontHeight=0;
	/**
	 * lineSpace is the gap before a line when text.isLineStart() is false, and rowSpace is the gap
	 * when it is true.
	 */
	float lineSpace=0;
	float rowSpace=0;
	int lineId=0;
	
	Paint paint=new Paint();
	
	Canvas canvas=new Canvas();
	
	/**
	 * When true, touches are not passed down to the lines at all.
	 */
	boolean isCopyMode = false;
	
	public ReadComp(ReadParams params) {
		super(null, params, 0, 0, TAG_PAGE);
		// The page box is the drawable area taken from params, and lines are laid out between its
		// edges.
		rect(this.params.areaLeft(), this.params.areaTop(), this.params.areaRight(), this.params.areaBottom());
		lineHeight=this.params.getLineHeight();
		fontHeight=this.params.getFontHeight();
		rowSpace=this.params.rowSpace;
		lineSpace=this.params.lineSpace;
		paint.setColor(0xff00aaaa);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(50);
		paint.setStrokeWidth(5);
	}

	@Override
	protected boolean create(JvText text) {
		// Value 1 selects horizontal lines, and any other value selects vertical columns.
		if(this.params.readOrientation==1){
			return level(text);
		}else{
			return vertical(text);
		}
	}
	
	/**
	 * Each line's rect starts below the previous one by the chosen gap: with rect.top 0, lineSpace
	 * 10 and fontHeight 40, lines span 10 to 50, then 60 to 100. A false result from line.create
	 * means the line filled up or hit a line end, and the next line resumes at the current cursor
	 * position.
	 */
	private boolean level(JvText text){
		boolean finish=false;
		float top=rect.top;
		do{
			float space=text.isLineStart()?rowSpace:lineSpace;
			LevelLine line=new LevelLine(this,params,lineId,params.linePos);
			line.rect(rect.left, top+space, rect.right, top+space+fontHeight);
			top+=space+fontHeight;
			lineId++;
			params.linePos++;
			finish=line.create(text);
			// The line is pushed even when create returned true, so the last partial line is kept.
			subEntity.push(line);
		}while(finish==false);
		return finish;
	}
	
	/**
	 * Columns mirror level, each placed left of the previous one: with rect.right 1000, space 10
	 * and fontHeight 40, columns span 950 to 990, then 900 to 940.
	 */
	private boolean vertical(JvText text){
		boolean finish=false;
		float right=rect.right;
		do{
			float space=text.isLineStart()?rowSpace:lineSpace;
			VerticalLine line=new VerticalLine(this,params,lineId,params.linePos);
			line.rect(right-space-fontHeight, rect.top, right-space, rect.bottom);
			right-=space+fontHeight;
			lineId++;
			params.linePos++;
			finish=line.create(text);
			subEntity.push(line);
		}while(finish==false);
		return finish;
	}
	
	@Override
	protected void draw(Canvas canvas) {}
	
	@Override
	protected void draw(Canvas canvas, float x, float y) {
		// Lines draw their own boxes and characters, so the page only forwards the offset.
		for(int i=0;i<subEntity.length;i++){
			subEntity.get(i).draw(canvas, x, y);
		}
	}
	
	@Override
	public void onTouch(MotionEvent e,ReadEntity entity){
		super.onTouch(e, entity);
	}
	
	@Override
	public void setTouch(MotionEvent e) {
		// Every line gets the event, and each line checks its own rect before passing it on.
		if(!isCopyMode){
			for(int i=0;i<subEntity.length;i++){
				subEntity.get(i).setTouch(e);
			}
		}
	}
	
	@Override
	public ReadEntity getEntity(float x,float y){
		ReadEntity e=null;
		
		for(int i=0;i<subEntity.length;i++){
			e=subEntity.get(i).getEntity(x, y);
			if(e!=null){
				return e;
			}
		}
		
		return null;
	}
	
	@Override
	public ReadEntity getEntity(int i) {
		ReadEntity e=null;
		
		for(int j=0;j<subEntity.length;j++){
			e=subEntity.get(j).getEntity(i);
			if(e!=null){
				return e;
			}
		}
		
		return null;
	}
	
	public Bitmap getBitmap(){
		// Each call allocates a new bitmap and binds it to the reused canvas, so the page is
		// redrawn in full every time: background first, then all lines at zero offset.
		bitmap=Bitmap.createBitmap(params.width(), params.height(), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		
		drawBackground();
		draw(canvas, 0, 0);
		
		return bitmap;
	}
	
	private void drawBackground(){
		if(bgBitmap!=null){
			// Source and destination are the same rect, so that region of the background is copied
			// 1:1 without scaling.
			canvas.drawBitmap(bgBitmap,params.getCanvasRect(),params.getCanvasRect(),(Paint)null);
		}else{
			canvas.drawColor(bgColor);
		}
	}
	
	public void setBackgroundBitmap(Bitmap b){
		// Stores a mutable copy with the same config, so later changes to the caller's bitmap do
		// not show on the page.
		bgBitmap=b.copy(b.getConfig(), true);
	}
	
	public void setBackgroundColor(int color){
		bgColor=color;
	}
	
	/* static class LevelLine------------------------------------------------------ */
	public static class LevelLine extends ReadEntity{
		/**
		 * Characters placed so far; also the id of the next character, and while it is zero the
		 * first character skips the fit check.
		 */
		int fontCount=0;
		/**
		 * Running x of the next character's left edge.
		 */
		float leftWidth=0;
		Paint linePaint=new Paint();
		/**
		 * Whether the previous character had a code below '{', which decides the gap and highlight
		 * of the next one.
		 */
		boolean isEnglish=false;
		
		JvRect jrect=new JvRect();
		Paint underlinePaint=new Paint();
		
		public LevelLine(ReadEntity parent,ReadParams params,int id,int pos){
			super(parent,params,id,pos,TAG_LINE);
			
			paint_bg.setColor(this.params.color_lineBackground);
			paint_bg.setStyle(Paint.Style.FILL);
			
			paint_border.setColor(this.params.color_lineBorder);
			paint_border.setStyle(Paint.Style.STROKE);
			
			underlinePaint.setColor(this.params.color_underline);
			underlinePaint.setStyle(Paint.Style.STROKE);
			underlinePaint.setStrokeWidth(this.params.underlineWidth);
			
			// Sets the indent once to twice the width of a sample CJK character; params is shared,
			// so later lines reuse the value.
			if(this.params.rowFirstSpace<1){
				this.params.rowFirstSpace=this.params.getFontWidth("测")*2;
			}
		}
		
		@Override
		protected boolean create(JvText text) {
			leftWidth=rect.left;
			
			do{
				String t=text.currentText();
				
				if(text.isLineStart()){
					// The indent is added before the fit check. The first character of a line is
					// always placed, even if it does not fit.
					leftWidth+=params.rowFirstSpace;
				}
				
				float fontWidth=params.getFontWidth(t);
				// The test uses >=, so a glyph ending exactly at rect.right moves on. With
				// rect.right 300, leftWidth 280 and width 30, 310 >= 300 ends the line without
				// advancing the cursor, and this character starts the next line.
				if(leftWidth+fontWidth>=rect.right&&fontCount>0){
					return false;
				}
				
				ReadCharacter character=new ReadCharacter(this,params,fontCount,text.getPos());
				character.rect(leftWidth, rect.top, leftWidth+fontWidth, rect.bottom);
				leftWidth=character.rect.right;
				// A code below '{' (123) marks the class; a character is highlighted when its next
				// or previous neighbour is also in it, and two in a row are separated by
				// englishSpace instead of fontSpace.
				boolean engCha=text.currentChar()<'{';
				
				if(engCha&&text.getNextChar()<'{'){
					character.setHighlight(true);
				}
				
				if(engCha&&isEnglish){
					leftWidth+=params.englishSpace;
					character.setHighlight(true);
				}else{
					leftWidth+=params.fontSpace;
				}
				isEnglish=engCha;
				character.create(t);
				
				subEntity.push(character);
				fontCount++;
				
				// isEnd is checked before nextIndex, so the last character returns true without
				// moving the cursor.
				if(text.isEnd()){
					return true;
				}
				
				// isLineEnd is read before advancing so it judges the character just placed, and
				// after advancing the next line starts at the following character.
				boolean lineEnd=text.isLineEnd();
				text.nextIndex();
				
				if(lineEnd){
					return false;
				}
			}while(true);
		}
		
		@Override
		protected void draw(Canvas canvas, float x, float y) {
			ReadEntity e1=subEntity.first();
			ReadEntity e2=subEntity.end();
			// The box spans from the first to the last character, so it hugs the text rather than
			// the full line width; drawUnderline reads jrect, so it must run after this set.
			jrect.set(e1.rect.left+x, e1.rect.top+y, e2.rect.right+x, e2.rect.bottom+y);
			
			if(params.isLineBackground){
				canvas.drawRoundRect(jrect.toRectF(), params.round_lineBackground, params.round_lineBackground, paint_bg);
			}
			if(params.isLineBorder){
				canvas.drawRoundRect(jrect.toRectF(), params.round_lineBorder, params.round_lineBorder, paint_border);
			}
			if (params.isUnderline) {
				drawUnderline(canvas);
			}
			
			for(int i=0;i<subEntity.length;i++){
				subEntity.get(i).draw(canvas,x, y);
			}
		}
		
		private void drawUnderline(Canvas canvas) {
			underlinePaint.setPathEffect(params.pe);
			Path path=new Path();
			// Horizontal lines get the rule along the bottom edge of the text box.
			path.moveTo(jrect.left, jrect.bottom);
			path.lineTo(jrect.right, jrect.bottom);
			canvas.drawPath(path, underlinePaint);
		}
		
		@Override
		public void setTouch(MotionEvent e) {
			// Characters only see touches that fall inside this line's rect.
			if(rect.inRect(e.getX(),e.getY())){
				for(int i=0;i<subEntity.length;i++){
					subEntity.get(i).setTouch(e);
				}
			}
		}
		
		@Override
		public ReadEntity getEntity(float x,float y){
			ReadEntity e=null;
			
			for(int i=0;i<subEntity.length;i++){
				e=subEntity.get(i);
				if(e.rect.inRect(x, y)){
					return e;
				}
			}
			
			return null;
		}
		
		@Override
		public ReadEntity getEntity(int i) {
			ReadEntity e=null;
			
			for(int j=0;j<subEntity.length;j++){
				e=subEntity.get(j);
				if(e.pos==i){
					return e;
				}
			}
			
			return null;
		}

		@Override
		protected void draw(Canvas canvas) {}
		
	}
	/* static class LevelLine end -------------------------------------------------- */
	
	
	/* static class VerticalLine--------------------------------------------------- */
	public static class VerticalLine extends ReadEntity{
		int fontCount=0;
		/**
		 * Running y of the next character's top edge.
		 */
		float leftHeight=0;
		float fontHeight=0;
		Paint linePaint=new Paint();
		boolean isEnglish=false;
		
		JvRect jrect=new JvRect();
		Paint underlinePaint=new Paint();
		
		public VerticalLine(ReadEntity parent,ReadParams params,int id,int pos){
			super(parent,params,id,pos,TAG_LINE);
			
			fontHeight=this.params.getFontHeight();
			
			paint_bg.setColor(this.params.color_lineBackground);
			paint_bg.setStyle(Paint.Style.FILL);
			
			paint_border.setColor(this.params.color_lineBorder);
			paint_border.setStyle(Paint.Style.STROKE);
			
			underlinePaint.setColor(this.params.color_underline);
			underlinePaint.setStyle(Paint.Style.STROKE);
			underlinePaint.setStrokeWidth(this.params.underlineWidth);
			
			if(this.params.rowFirstSpace<1){
				this.params.rowFirstSpace=this.params.getFontWidth("测")*2;
			}
		}

		@Override
		protected boolean create(JvText text) {
			leftHeight=rect.top;
			
			do{
				String t=text.currentText();
				
				if(text.isLineStart()){
					leftHeight+=params.rowFirstSpace;
				}
				// Unlike the horizontal line, the test is a strict > and has no fontCount guard,
				// so even the first character is rejected when the indent plus fontHeight passes
				// rect.bottom.
				if(leftHeight+fontHeight>rect.bottom){
					return false;
				}
				
				ReadCharacter character=new ReadCharacter(this,params,fontCount,text.getPos());
				// Each character takes the full column width and a fixed fontHeight, whatever the
				// glyph's measured width.
				character.rect(rect.left, leftHeight, rect.right, leftHeight+fontHeight);
				leftHeight=character.rect.bottom;
				boolean engCha=text.currentChar()<'{';
				
				if(engCha&&text.getNextChar()<'{'){
					character.setHighlight(true);
				}
				
				if(engCha&&isEnglish){
					leftHeight+=params.englishSpace;
					character.setHighlight(true);
				}else{
					leftHeight+=params.fontSpace;
				}
				isEnglish=engCha;
				character.create(t);
				
				subEntity.push(character);
				fontCount++;
				
				if(text.isEnd()){
					return true;
				}
				
				boolean lineEnd=text.isLineEnd();
				text.nextIndex();
				
				if(lineEnd){
					return false;
				}
			}while(true);
		}
		
		@Override
		protected void draw(Canvas canvas, float x, float y){
			ReadEntity e1=subEntity.first();
			ReadEntity e2=subEntity.end();
			jrect.set(e1.rect.left+x, e1.rect.top+y, e2.rect.right+x, e2.rect.bottom+y);
			
			if(params.isLineBackground){
				canvas.drawRoundRect(jrect.toRectF(), params.round_lineBackground, params.round_lineBackground, paint_bg);
			}
			if(params.isLineBorder){
				canvas.drawRoundRect(jrect.toRectF(), params.round_lineBorder, params.round_lineBorder, paint_border);
			}
			if (params.isUnderline) {
				drawUnderline(canvas);
			}
			
			for(int i=0;i<subEntity.length;i++){
				subEntity.get(i).draw(canvas,x, y);
			}
		}
		
		private void drawUnderline(Canvas canvas) {
			underlinePaint.setPathEffect(params.pe);
			Path path=new Path();
			// Columns get the rule along the left edge of the text box.
			path.moveTo(jrect.left, jrect.top);
			path.lineTo(jrect.left, jrect.bottom);
			canvas.drawPath(path, underlinePaint);
		}
		
		@Override
		public void setTouch(MotionEvent e) {
			if(rect.inRect(e.getX(),e.getY())){
				for(int i=0;i<subEntity.length;i++){
					subEntity.get(i).setTouch(e);
				}
			}
		}
		
		@Override
		public ReadEntity getEntity(float x,float y){
			ReadEntity e=null;
			
			for(int i=0;i<subEntity.length;i++){
				e=subEntity.get(i);
				if(e.rect.inRect(x, y)){
					return e;
				}
			}
			
			return null;
		}
		
		@Override
		public ReadEntity getEntity(int i) {
			ReadEntity e=null;
			
			for(int j=0;j<subEntity.length;j++){
				e=subEntity.get(j);
				if(e.pos==i){
					return e;
				}
			}
			
			return null;
		}

		@Override
		protected void draw(Canvas canvas) {}
		
	}
	/* static class VerticalLine end ---------------------------------------------- */
	
}
