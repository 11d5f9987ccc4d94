/*
 * Draws a line-number gutter beside an editable JFEditText and sizes the gutter from the current
 * line count and the text paint. lineCountWidth recomputes the gutter width and left padding
 * whenever the text or the size changes. onDraw paints an optional gutter background, a band
 * across the caret's line, the visible line numbers with the caret line in its own color, and
 * optional divider lines, and then the superclass draws the text. The chainable setters store a
 * color or flag and invalidate, so the next draw uses it.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;

public class JFEditCode extends JFEditText
{
	private int linebar_bgcolor = Color.argb(10,0,0,0);
	private int linebar_textcolor = Color.GRAY;
	private int linebar_select_textcolor=0xffff0073;
	private int linebar_bgwidth = 90;
	private int line_color = Color.GRAY;
	private int textLine_lightColor=0x14606060;
	
	private boolean isLinebarUnderLine = false;
	private boolean isLinebarBackgroundable = false;
	
	private Paint paint,textPaint;

	public JFEditCode(Context context)
	{
		super(context);
		paint = new Paint();
	}
	public JFEditCode(ViewGroup group)
	{
		super(group);
		paint = new Paint();
		setGravity(Gravity.TOP);
	}
	public JFEditCode linebarBg(int color)
	{
		linebar_bgcolor=color;
		invalidate();
		return this;
	}
	public JFEditCode linebarBg(boolean is)
	{
		isLinebarBackgroundable=is;
		invalidate();
		return this;
	}
	public JFEditCode linebarText(int color)
	{
		linebar_textcolor=color;
		invalidate();
		return this;
	}
	public JFEditCode linebarUnder(boolean is)
	{
		isLinebarUnderLine=is;
		invalidate();
		return this;
	}
	public JFEditCode linebarSelect(int color)
	{
		linebar_select_textcolor=color;
		invalidate();
		return this;
	}
	public JFEditCode textSelectBg(int color)
	{
		textLine_lightColor=color;
		invalidate();
		return this;
	}
	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		lineCountWidth();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		lineCountWidth();
	}
	private void lineCountWidth()
	{
		// textPaint is the view's own paint, so the numbers share the editor's text size.
		if(textPaint==null)
		 textPaint = getPaint();
		// The width is the measured text of a 9 followed by the line count: 120 lines measures
		// "9120", one digit wider than the largest number. The padding adds half a digit more as a
		// gap.
		linebar_bgwidth=(int) textPaint.measureText("9"+getLineCount());
		setPadding(linebar_bgwidth+((int)textPaint.measureText("9")/2),0,0,0);
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		float textY=0;
		int lc = getLineCount();
		int lh = getLineHeight();
		int cp = getSelectionStart();
		int vh = getHeight();
		// The caret's line and its top clt position the highlight band, the selected number color
		// and the dividers.
		int nlc = getLayout().getLineForOffset(cp);
		int clt = lh * nlc;
		if(isLinebarBackgroundable)
		{
			setPaint(linebar_bgcolor, 40);
			if(vh>clt)
			{
				canvas.drawRect(0,0,linebar_bgwidth,vh,paint);
			}else
			{
				canvas.drawRect(0,clt-vh*2,linebar_bgwidth,clt+vh*2,paint);
			}
		}
		setPaint(textLine_lightColor);
		canvas.drawRect(linebar_bgwidth, (float) (clt+3), getWidth(), lh+clt+5, paint);
		setTextPaint(linebar_textcolor);
		paint.setFakeBoldText(true);
		for(int i=0; i < lc; i++)
		{
			// Each number's baseline is placed a quarter line above the bottom of its line.
			float y = i*lh+lh-(lh/4);
			if(i==nlc)
			{
				paint.setColor(linebar_select_textcolor);
			}else
			{
				paint.setColor(linebar_textcolor);
			}
			if(y+lh>getScrollY()&&y-lh<getScrollY()+vh)
				canvas.drawText((i+1)+"",10,y+2,paint);
		}
		if(isLinebarUnderLine)
		{
			setPaint(line_color, 4);
			addShadow(true,Color.BLACK);
			// The vertical divider spans the whole view while the caret line is within the view's
			// height, and otherwise two view heights around the caret line.
			canvas.drawLine(linebar_bgwidth,5+(vh>clt?0:clt-vh*2),linebar_bgwidth,clt+vh*2,paint);
			setPaint(line_color, 3);
			float dt = (nlc+1)*lh;
			canvas.drawLine(10,5+dt,170,5+dt,paint);
		}
		
		canvas.save();
		canvas.restore();
		// Called last so the text is painted over the gutter and the highlight.
		super.onDraw(canvas);
	}
	public void setPaint(int color)
	{
		paint.reset();
		paint.setColor(color);
	}
	public void setPaint(int color, float stroke)
	{
		paint.reset();
		paint.setColor(color);
		paint.setStrokeWidth(stroke);
	}
	/**
	 * Depends on textPaint, which lineCountWidth assigns on the first text or size change.
	 */
	public void setTextPaint(int color)
	{
		paint.reset();
		paint.setColor(color);
		paint.setTextSize(textPaint.getTextSize());
	}
	public void addShadow(boolean fakeBold, int shadowColor)
	{
		paint.setFakeBoldText(fakeBold);
		paint.setShadowLayer(2,2,2,shadowColor);
	}
}
