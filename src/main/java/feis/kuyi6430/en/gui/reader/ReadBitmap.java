/*
 * Lays out a JvText as pages of positioned characters, renders a page to a bitmap, and supports a
 * long-press selection with two draggable handles on a page. ReadBitmap.create resets the shared
 * ReadParams counters, then asks one Page after another to consume the text until a page reports
 * the end. Each Page fills its area with LevelLine rows from top to bottom or VerticalLine columns
 * from right to left, chosen by params.readOrientation, and each line fills itself with
 * ReadCharacter entities. One ReadParams instance is shared by every object and is written during
 * layout (linePos, pagePos, rowFirstSpace) and during selection (selectStart, selectEnd). Drawing
 * goes page, then lines, then characters, so each line's background and border sit under its
 * characters.
 */
package feis.kuyi6430.en.gui.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.GestureDetector;
import android.view.MotionEvent;

import feis.kuyi6430.en.gui.base.JsShape;
import feis.kuyi6430.en.gui.base.JvPoint;
import feis.kuyi6430.en.gui.base.JvRect;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.util.JvText;

public class ReadBitmap {
	/**
	 * Number of pages built by the last create call; it is also the id given to the next Page.
	 */
	int size=0;
	
	ReadParams params;
	
	boolean isHasDraw = false;
	
	/**
	 * Pages in layout order; reset clears this list and size restarts at 0, so a page's index
	 * matches its id.
	 */
	JvArray<Page> page = new JvArray();
	/**
	 * Single render target reused by every getBitmap call; its size is fixed by params in the
	 * constructor.
	 */
	Bitmap bitmap;
	Bitmap bgBmp;
	Canvas canvas;
	String title;
	JvText text;
	/**
	 * Fill used when no background bitmap is set.
	 */
	int bgColor=0XFFD6CAAD;
	
	public ReadBitmap(ReadParams params) {
		this.params = params;
		
		bitmap = Bitmap.createBitmap(
			this.params.width(), 
			this.params.height(), 
			Bitmap.Config.ARGB_8888);
			
		canvas = new Canvas(bitmap);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Replaces all pages: every Page reads from the same JvText and the shared params counters, so
	 * each page continues where the previous one stopped.
	 */
	public void create(String text) {
		reset();
		this.text = new JvText(text);
		// 逐页排版，直到文本全部排完
		for (boolean p=true; p; ) {
			Page page = new Page(params, size, this.params.pagePos);
			p = !page.create(this.text);
			this.page.push(page);
			size++;
			// pagePos is the shared counter passed to the next Page as its pos.
			this.params.pagePos++;
		}
	}
	
	public Page getPage(int index) {
		return (Page) this.page.get(index);
	}
	
	/**
	 * Zeroing linePos and pagePos makes positions restart on each create call instead of growing
	 * across calls.
	 */
	private void reset() {
		page.clear();
		this.size = 0;
		this.params.linePos = 0;
		this.params.pagePos = 0;
	}
	
	public int length() {
		return page.length;
	}
	
	/**
	 * The background is repainted first so nothing from the previously drawn page remains; a copy
	 * is returned because the shared bitmap is overwritten by the next call.
	 */
	public Bitmap getBitmap(int index) {
		canvas.setBitmap(bitmap);
		drawBackground();
		
		getPage(index).draw(canvas);
		
		return bitmap.copy(bitmap.getConfig(), true);
	}
	
	private void drawBackground() {
		if (bgBmp != null) {
			// Source and destination are both params.getCanvasRect(), so the matching region of
			// the background bitmap is drawn one to one.
			canvas.drawBitmap(
				bgBmp, 
				this.params.getCanvasRect(), 
				this.params.getCanvasRect(), 
				(Paint) null);
		} else {
			canvas.drawColor(bgColor);
		}
	}
	
	public void setBackgroundBitmap(Bitmap bit) {
		// Keeps a mutable copy, so later changes to the caller's bitmap do not reach the
		// background.
		bgBmp = bit.copy(bit.getConfig(), true);
	}
	
	public void setBackgroundColor(int color) {
		bgColor = color;
	}
	

	
	public static class Page extends ReadEntity {
		int count = 0;
		/**
		 * These metrics are read once in the constructor, so changing params later does not affect
		 * a page that is already built.
		 */
		float lineHeight = 0;
		float fontHeight = 0;
		float rowSpace = 0;
		/**
		 * Id of the next line on this page; it starts at 0 on each page, while params.linePos
		 * keeps counting across pages.
		 */
		int lineId = 0;
		/**
		 * Running top of the next row in level layout; leftWidth is the running right edge of the
		 * next column in vertical layout.
		 */
		float leftHeight = 0;
		float leftWidth = 0;
			/**
			 * Entity from the last onTouch call; onLongPress starts the selection from it.
			 */
			ReadEntity entity;
			int bgColor = 0xFFFFFFFF;
			Bitmap bimp;
			Bitmap bitmap;
			Canvas canvas;
			/**
			 * True while a selection is shown; touch events then go to the gesture detector
			 * instead of the lines.
			 */
			boolean isCopyMode = false;
			Paint paint;
			GestureDetector touch;
			
			public Page(ReadParams params, int id, int pos) {
				super((ReadEntity)null, params, id, pos, 10);
				canvas = new Canvas();
				paint = new Paint();
				// Every line is placed inside this area, which comes from the params area bounds.
				rect(
					this.params.areaLeft(), 
					this.params.areaTop(), 
					this.params.areaRight(), 
					this.params.areaBottom());
				
				lineHeight = this.params.getLineHeight();
				fontHeight = this.params.getFontHeight();
				rowSpace = this.params.rowSpace;
				
				count = this.params.getLineCount();
				
				paint.setColor(0XFF00AAAA);
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(50);
				paint.setStrokeWidth(5);
				
				touch = new GestureDetector(this.params.ctx, new SelectionGestureListener());
			}
			
			// 返回 true 表示文本已全部排完
			@Override
			protected boolean create(JvText text) {
				// readOrientation 0 lays out horizontal rows; any other value lays out vertical
				// columns.
				return this.params.readOrientation == 0 ? level(text): vertical(text);
			}
			
			/**
			 * Places rows from rect.top downward, adding rowSpace above a row only when
			 * text.isLineStart() is true. Example: top 100, bottom 400, lineHeight 40, rowSpace
			 * 10, fontHeight 32 at a line start: 100+40+10=150 is below 400, so the row spans 110
			 * to 142 and the next row begins at 150.
			 */
			private boolean level(JvText text) {
				leftHeight = rect.top;
				boolean isEnd = false;
				do {
					// This check runs only while isEnd is false, so a full page returns false and
					// the remaining text goes to the next page.
					if (leftHeight + lineHeight + (text.isLineStart()?rowSpace:0) >= rect.bottom) {
						return isEnd;
					}
					if (text.isLineStart()) {
						leftHeight += rowSpace;
					}
					LevelLine line = new LevelLine(this, this.params, lineId, this.params.linePos);
					// The row box is fontHeight tall but the cursor advances by lineHeight, so the
					// difference becomes the gap below each row.
					line.rect(
						rect.left, 
						leftHeight, 
						rect.right, 
						leftHeight + fontHeight);
					leftHeight += lineHeight;
					
					lineId += 1;
					// linePos counts lines across all pages and becomes each line's pos.
					this.params.linePos += 1;
					
					// The line consumes characters from the shared text; true means the text ended
					// inside this line.
					isEnd = line.create(text);
					subEntity.push(line);
				} while (!isEnd);
				return isEnd;
			}
			
			/**
			 * Works like level but for columns: it starts at rect.right and moves left. Example:
			 * right 700, left 100, lineHeight 40, rowSpace 10, fontHeight 32 at a line start:
			 * 700-(10+40)=650 is above 100, so the column spans 658 to 690 and the cursor moves to
			 * 650.
			 */
			private boolean vertical(JvText text){
				leftWidth = rect.right;
				boolean isEnd = false;
				do {
					if (leftWidth - ((text.isLineStart()?rowSpace:0) + lineHeight) <= rect.left) {
						return isEnd;
					}
					if (text.isLineStart()) {
						leftWidth -= rowSpace;
					}
					VerticalLine line = new VerticalLine(this, this.params, lineId, this.params.linePos);
					line.rect(
						leftWidth - fontHeight, 
						rect.top, 
						leftWidth, 
						rect.bottom);
					leftWidth -= lineHeight;
					
					lineId += 1;
					this.params.linePos += 1;
					
					isEnd = line.create(text);
					subEntity.push(line);
				} while (!isEnd);
				return isEnd;
			}
			
			@Override
			protected void draw(Canvas canvas, float x, float y) {
				
			}
			
			@Override
			protected void draw(Canvas canvas) {
				// Lines are drawn in layout order; this method paints no page background.
				for (int f=0; f < subEntity.length; f++) {
					((ReadEntity) subEntity.get(f)).draw(canvas);
				}
			}
			
			@Override
			public void onTouch(MotionEvent event, ReadEntity callback) {
				super.onTouch(event, callback);
				// callback is stored before the detector sees the event, so any gesture raised by
				// this event uses the new entity.
				entity = callback;
				touch.onTouchEvent(event);
			}
			
			@Override
			public void setTouch(MotionEvent event) {
				// Outside copy mode the event goes to every line; each line passes it on only when
				// the point lies inside its own rect.
				if (isCopyMode) {
					touch.onTouchEvent(event);
				} else {
					for (int f=0; f < subEntity.length; f++) {
						((ReadEntity) subEntity.get(f)).setTouch(event);
					}
				}
			}
			
			@Override
			public ReadEntity getEntity(float x, float y) {
    			// Returns the first hit in line order; lines test character rects, so gaps between
    			// characters give null.
    			for (int f=0; f < subEntity.length; f++) {
					ReadEntity e = ((ReadEntity) subEntity.get(f)).getEntity(x, y);
					if (e != null) return e;
				}
				return null;
			}
			
			public Bitmap getBitmap() {
				// A new bitmap is allocated on every call and the page canvas is bound to it, so
				// selection drawing from the gesture listener lands on the bitmap from the most
				// recent call.
				bitmap = Bitmap.createBitmap(
					params.width(), 
					params.height(), 
					Bitmap.Config.ARGB_8888);
					
				canvas.setBitmap(bitmap);
				
				drawBackground();
				
				draw(canvas);

				return bitmap;
			}
			
			/**
			 * Same one-to-one background drawing as in ReadBitmap, but it uses this page's own
			 * background bitmap or its white default.
			 */
			private void drawBackground() {
				if (bimp != null) {
					canvas.drawBitmap(
						bimp, 
						params.getCanvasRect(), 
						params.getCanvasRect(), 
						(Paint) null);
				} else {
					canvas.drawColor(bgColor);
				}
			}
			
			
			public void setBackgroundBitmap(Bitmap bit) {
				bimp = bit.copy(bit.getConfig(), true);
			}
			
			public void setBackgroundColor(int color) {
				bgColor = color;
			}
			
			@Override
			public ReadEntity getEntity(int pos) {
				for (int f=0; f < subEntity.length; f++) {
					ReadEntity e = ((ReadEntity) subEntity.get(f)).getEntity(pos);
					if (e != null) {
						return e;
					}

				}
				return null;
			}
			
			
			/**
			 * Holds the selection ends and handle positions; the handles are circles of
			 * handleRadius placed above the start entity and below the end entity.
			 */
			class SelectionGestureListener implements GestureDetector.OnGestureListener {
                ReadEntity startEntity;
                ReadEntity endEntity;
                float handleRadius = 0;
                float lineHeight = 0;
                JvPoint startHandle = new JvPoint();
                JvPoint endHandle= new JvPoint();
                boolean startDragging = false;
                boolean endDragging = false;

                public SelectionGestureListener() {

                }
                
                @Override
                public boolean onDown(MotionEvent e) {
                    lineHeight = params.getLineHeight();
                    // The radius is two thirds of the line height and is recomputed on every
                    // press; for example, lineHeight 30 gives 30 - 10 = 20.
                    handleRadius = lineHeight - (lineHeight / 3);
                    if (isCopyMode) {
                        // A press inside a handle circle marks that handle for dragging in
                        // onScroll; both flags can be true if the circles overlap.
                        startDragging = JsShape.isCircleInside(
							e.getX(), 
							e.getY(), 
							startHandle.x, 
							startHandle.y, 
							handleRadius);
						
                        endDragging = JsShape.isCircleInside(
							e.getX(), 
							e.getY(), 
							endHandle.x, 
							endHandle.y, 
							handleRadius);
						
						if (startDragging || endDragging) {

						} else {
							// A press away from both handles ends the selection: the range becomes
							// -1 and the page is redrawn without bars or handles.
							isCopyMode = false;
                            params.selectStart = -1;
                            params.selectEnd = -1;
							
                            drawBackground();
                            draw(canvas);
                        }

                    }
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    return true;
                }


                @Override
                public void onShowPress(MotionEvent e) {
                    return;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A selection starts only when a touched entity is known and no selection is
                    // active.
                    if(entity != null && !isCopyMode){
                        isCopyMode = true;
                        startEntity = entity;
                        endEntity = entity;

                        // Start and end begin on the same entity, so the range covers a single
                        // position.
                        params.selectStart = startEntity.pos;
                        params.selectEnd = endEntity.pos;

                        // The page is repainted first so the bars and circles drawn afterwards sit
                        // on top.
                        drawBackground();
                        draw(canvas);

                        startHandle.x = startEntity.rect.left();
                        startHandle.y = startEntity.rect.top - handleRadius;

                        endHandle.x = endEntity.rect.right();
                        endHandle.y = endEntity.rect.bottom + handleRadius;

						
                        // Vertical bars mark the left edge of the start entity and the right edge
                        // of the end entity.
                        canvas.drawLine(
							startEntity.rect.left, 
							startEntity.rect.top, 
							startEntity.rect.left, 
							startEntity.rect.bottom, 
							paint);
							
                        canvas.drawLine(
							endEntity.rect.right, 
							endEntity.rect.top, 
							endEntity.rect.right, 
							endEntity.rect.bottom, 
							paint);
							

                        canvas.drawCircle(startHandle.x, startHandle.y, handleRadius, paint );
                        canvas.drawCircle(endHandle.x, endHandle.y, handleRadius, paint);
                    }
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    float x,y;
                    x = e2.getX();
                    y = e2.getY();
					
                    if (isCopyMode) {
                        ReadEntity currentEntity; 
						if(startDragging){
							// The lookup point moves down one lineHeight because the start handle
							// sits above its character; for example, a finger at y 200 with
							// lineHeight 40 looks up the entity at y 240.
							currentEntity = getEntity(x, y + lineHeight);
                            // Accepting only a pos no later than selectEnd keeps the start from
                            // passing the end; a miss leaves the selection unchanged.
                            if (currentEntity != null && currentEntity.pos <= params.selectEnd) {
                                startEntity = currentEntity;
                                params.selectStart = startEntity.pos;
                                startHandle.x = startEntity.rect.left();
                                startHandle.y = startEntity.rect.top - handleRadius;
                                // The whole page is redrawn before both handles and bars, so the
                                // old handle positions disappear.
                                drawBackground();
                                draw(canvas);
                                canvas.drawCircle(startHandle.x, startHandle.y, handleRadius, paint);
                                canvas.drawCircle(endHandle.x, endHandle.y, handleRadius, paint);
                                canvas.drawLine(
									startEntity.rect.left, 
									startEntity.rect.top, 
									startEntity.rect.left, 
									startEntity.rect.bottom, 
									paint);
									
                                canvas.drawLine(
									endEntity.rect.right, 
									endEntity.rect.top, 
									endEntity.rect.right,
									endEntity.rect.bottom, 
									paint);
                            }
                        }
						
                        if (endDragging) {
							// The end handle sits below its character, so the lookup moves up one
							// lineHeight, and only positions at or after selectStart are accepted.
							currentEntity = getEntity(x, y - lineHeight);
                            if (currentEntity != null && currentEntity.pos >= params.selectStart) {
                                endEntity = currentEntity;	
                                params.selectEnd = endEntity.pos;
                                endHandle.x = endEntity.rect.right();
                                endHandle.y = endEntity.rect.bottom + handleRadius;
                                drawBackground();
                                draw(canvas);
                                canvas.drawCircle(startHandle.x, startHandle.y, handleRadius, paint);
                                canvas.drawCircle(endHandle.x, endHandle.y, handleRadius, paint);
                                canvas.drawLine(
									startEntity.rect.left, 
									startEntity.rect.top,
									startEntity.rect.left, 
									startEntity.rect.bottom, 
									paint);
			
                                canvas.drawLine(
									endEntity.rect.right,
									endEntity.rect.top, 
									endEntity.rect.right,
									endEntity.rect.bottom,
									paint);
                            }
                        }
                    }
					
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }

            }
			
		}
		
	
	/**
	 * A column of characters stacked from top to bottom inside its rect.
	 */
	public static class VerticalLine extends ReadEntity {
			int fontCount = 0;
			
			float leftHeight = 0;
			float fh = 0;
			
			Paint p = new Paint();
			/**
			 * Whether the previous character on this line was below '{'; each new line starts with
			 * false.
			 */
			boolean isEnglish=false;
			JvRect jrect = new JvRect();
			
			Paint underlinePaint=new Paint();
			
			public VerticalLine(ReadEntity parent, ReadParams params, int id, int pos) {
				super(parent, params, id, pos, 11);
				
				fh = this.params.getFontHeight();
				paint_bg.setColor(this.params.color_lineBackground);
				paint_bg.setStyle(Paint.Style.FILL);
				paint_border.setColor(this.params.color_lineBorder);
				paint_border.setStyle(Paint.Style.STROKE);
				
				underlinePaint.setColor(this.params.color_underline);
				underlinePaint.setStyle(Paint.Style.STROKE);
				underlinePaint.setStrokeWidth(this.params.underlineWidth);
				
				// A rowFirstSpace below 1 is replaced in the shared params by twice the width of
				// one CJK character, so the value stays for every later line.
				if(this.params.rowFirstSpace<1)
					this.params.rowFirstSpace = this.params.getFontWidth("测")*2;
			}
			
			// 返回 true 表示文本已全部排完
			@Override
			protected boolean create(JvText text) {
				leftHeight = rect.top;
				boolean lineEnd;
				do {
					String ch = text.currentText();
					
					if (text.isLineStart()) {
						leftHeight += params.rowFirstSpace;
					}
					// An overflow returns false before the text index moves, so the same character
					// starts the next column; the indent added above counts toward the fit.
					if (leftHeight + fh > rect.bottom) {
						return false;
					}
					
					ReadCharacter character = new ReadCharacter(this, params, fontCount, text.getPos());
					// Each character box spans the full column width and is fh tall.
					character.rect(
						rect.left, 
						leftHeight, 
						rect.right, 
						leftHeight + fh);
					leftHeight = character.rect.bottom;
					// '{' is code 123, so letters, digits, ASCII punctuation, spaces and control
					// characters count here, while CJK characters do not.
					boolean isEnglishChar = text.currentChar() <'{';
					
					// A character is highlighted when it and the next character, or it and the
					// previous one, are both below '{'.
					if (isEnglishChar && text.getNextChar() <'{') {
						character.setHighlight(true);
					}
					
					// Between two such characters the gap is englishSpace instead of fontSpace.
					if (isEnglishChar && isEnglish) {
						leftHeight += params.englishSpace;
						character.setHighlight(true);
					} else {
						leftHeight += params.fontSpace;
					}
					
					isEnglish = isEnglishChar;
					
					character.create(ch);
					subEntity.push(character);
					
					fontCount+=1;
					
					// After the last character the line reports the end of the text without
					// advancing the index.
					if (text.isEnd()) {
						return true;
					}
					// lineEnd is read before nextIndex, so the character that ends a source line
					// stays in this column and the next column starts after it.
					lineEnd = text.isLineEnd();
					text.nextIndex();
				} while (!lineEnd);
				
				return false;
			}
			
			@Override
			protected void draw(Canvas canvas, float x, float y) {
			}
			
			@Override
			protected void draw(Canvas canvas) {
				ReadEntity firstEntity = (ReadEntity)subEntity.first();
				ReadEntity lastEntity = (ReadEntity)subEntity.end();
				
				// The frame spans from the first character to the last rather than the whole rect,
				// so a short column gets a short background.
				jrect.set(
					firstEntity.rect.left, 
					firstEntity.rect.top, 
					lastEntity.rect.right, 
					lastEntity.rect.bottom);
				
				// Background, border and underline are drawn before the characters so the
				// characters stay on top.
				if(this.params.isLineBackground){
					canvas.drawRoundRect(
					jrect.toRectF(), 
					this.params.round_lineBackground, 
					this.params.round_lineBackground, 
					paint_bg);
				}
				
				if(this.params.isLineBorder){
					canvas.drawRoundRect(
						jrect.toRectF(), 
						this.params.round_lineBorder, 
						this.params.round_lineBorder,
						paint_border);
				}
				
				if(this.params.isUnderline)
					drawUnderline(canvas);
				
				for (int f=0; f < subEntity.length; f++)
					((ReadEntity)subEntity.get(f)).draw(canvas);
			}
			
			private void drawUnderline(Canvas canvas){
				// The path effect is read from params on each draw, so a change applies at the
				// next draw.
				underlinePaint.setPathEffect(this.params.pe);
				
				Path underlinePath = new Path();
				// For columns the underline runs down the left edge of the frame.
				underlinePath.moveTo(jrect.left, jrect.top);
				underlinePath.lineTo(jrect.left, jrect.bottom);
				
				canvas.drawPath(underlinePath, underlinePaint);
			}
			
			@Override
			public void setTouch(MotionEvent event) {
				// Only a touch inside this column's rect reaches its characters.
				if (rect.inRect(event.getX(), event.getY())) {
					for (int f=0; f < subEntity.length; f++)
						((ReadEntity)subEntity.get(f)).setTouch(event);
				}
				else return;
			}
			
			@Override
			public ReadEntity getEntity(float x, float y) {
				// Matches by character rects only; the line's own rect is not tested first.
				for (int f=0; f < subEntity.length; f++) {
					ReadEntity e = (ReadEntity)subEntity.get(f);
					if (e.rect.inRect(x, y)) return e;
				}
				return null;
			}
			
			@Override
			public ReadEntity getEntity(int pos) {
				for (int f=0; f < subEntity.length; f++) {
                     ReadEntity e = (ReadEntity) subEntity.get(f);
                     
					 if (e.pos == pos) return e;
				}
				return null;
			}
			
			
		}
		
	/**
	 * A row of characters laid out from left to right, with each character's width measured
	 * separately.
	 */
	public static class LevelLine extends ReadEntity {
			int fontCount = 0;
			
			float leftWidth = 0;
			Paint p = new Paint();
			boolean isEnglish = false;
			JvRect jrect = new JvRect();
			
			Paint underlinePaint = new Paint();
			
			public LevelLine(ReadEntity parent, ReadParams params, int id, int pos) {
				super(parent, params, id, pos, 11);
				
				paint_bg.setColor(this.params.color_lineBackground);
				paint_bg.setStyle(Paint.Style.FILL);
				paint_border.setColor(this.params.color_lineBorder);
				paint_border.setStyle(Paint.Style.STROKE);
				
				underlinePaint.setColor(this.params.color_underline);
				underlinePaint.setStyle(Paint.Style.STROKE);
				underlinePaint.setStrokeWidth(this.params.underlineWidth);
				
				if(this.params.rowFirstSpace<1)
					this.params.rowFirstSpace = this.params.getFontWidth("测")*2;
			}
			
			// 返回 true 表示文本已全部排完
			@Override
			protected boolean create(JvText text) {
				leftWidth = rect.left();
				boolean lineEnd;
				do {
					String ch = text.currentText();
					if (text.isLineStart()) {
						leftWidth += params.rowFirstSpace;
					}
					
					// The width comes from params for each character, so different scripts get
					// different box widths.
					float width = params.getFontWidth(ch);
					
					// Because of >=, a character that would end exactly at the right edge also
					// moves on; the index has not advanced, so that character starts the next
					// line.
					if (leftWidth + width >= rect.right()) {
						return false;
					}
					
					ReadCharacter character = new ReadCharacter(this, params, fontCount, text.getPos());
					character.rect(
						leftWidth, 
						rect.top, 
						leftWidth + width, 
						rect.bottom);
						
					leftWidth = character.rect.right();
					
					// Uses the same '{' test, highlighting and spacing rules as
					// VerticalLine.create.
					boolean isEnglishChar = text.currentChar() < '{' ;

					if (isEnglishChar && text.getNextChar() < '{') {
						character.setHighlight(true);	

					}
					if (isEnglishChar && isEnglish) {
						leftWidth += params.englishSpace;
						character.setHighlight(true);
					} 
					else {
						leftWidth += params.fontSpace;
					}
					
					isEnglish = isEnglishChar;
					character.create(ch);
					subEntity.push(character);
					
					fontCount += 1;
					
					if (text.isEnd()) {
						return true;
					}
					lineEnd = text.isLineEnd();
					text.nextIndex();
				} while (!lineEnd);
				return false;
			}
		
			@Override
			protected void draw(Canvas canvas) {
				ReadEntity firstEntity = (ReadEntity)subEntity.first();
				ReadEntity lastEntity = (ReadEntity)subEntity.end();
				
				jrect.set(
					firstEntity.rect.left, 
					firstEntity.rect.top, 
					lastEntity.rect.right, 
					lastEntity.rect.bottom);
					
				if (this.params.isLineBackground) {
					canvas.drawRoundRect(
						jrect.toRectF(), 
						this.params.round_lineBackground, 
						this.params.round_lineBackground, 
						paint_bg);
				}
					
				if (this.params.isLineBorder) {
					canvas.drawRoundRect(
						jrect.toRectF(), 
						this.params.round_lineBorder, 
						this.params.round_lineBorder, 
						paint_border);
				}
					
				if (this.params.isUnderline) {
					drawUnderline(canvas);
				}
					
				for (int f=0; f < subEntity.length; f++)
					((ReadEntity) subEntity.get(f)).draw(canvas);
			}
			
			private void drawUnderline(Canvas canvas) {
				underlinePaint.setPathEffect(this.params.pe);
				
				Path underlinePath = new Path();
				// For rows the underline runs along the bottom edge of the frame.
				underlinePath.moveTo(jrect.left, jrect.bottom);
				underlinePath.lineTo(jrect.right, jrect.bottom);
				
				canvas.drawPath(underlinePath, underlinePaint);
			}
			
			@Override
			protected void draw(Canvas canvas, float x, float y) {
			}
			
			@Override
			public void setTouch(MotionEvent event) {
				if (rect.inRect(event.getX(), event.getY())) {
					for (int f=0; f < subEntity.length; f++)
						((ReadEntity) subEntity.get(f)).setTouch(event);
				}
				else return;
			}
			
			@Override
			public ReadEntity getEntity(float x ,float y) {
				for (int f=0; f < subEntity.length; f++) {
                     ReadEntity e = (ReadEntity) subEntity.get(f);
					if (e.rect.inRect(x, y)) return e;
				}
				return null;
			}
			
			@Override
			public ReadEntity getEntity(int pos) {
				// Finds the character whose pos equals the given text position; the selection uses
				// these positions as its range ends.
				for (int f=0; f < subEntity.length; f++) {
					ReadEntity e = (ReadEntity)subEntity.get(f);
					if (e.pos == pos) return e;
				}
				return null;
			}
			
		}
		
	
}
