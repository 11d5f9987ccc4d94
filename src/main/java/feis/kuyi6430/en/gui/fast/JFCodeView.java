/*
 * Draws a line-number gutter beside the text of a JFTextView. onDraw paints an optional gutter
 * background, a tinted band across the caret's line, the visible line numbers with the caret line
 * in red, and optional divider lines. It then lets the superclass draw the text on top. Every step
 * shares one Paint, which the setPaint, setTextPaint and addShadow helpers reset and reconfigure
 * in turn.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.ViewGroup;

public class JFCodeView extends JFTextView
{
	private int line_bg_color = Color.argb(10,0,0,0);
	private int line_text_color = Color.GRAY;
	private int line_text_size = 30;
	private int line_bg_width = 90;
	private int line_color = Color.GRAY;
	
	private boolean isDivideable = false;
	private boolean isBackgroundable = false;

	private Paint paint;
	
	public JFCodeView(Context context)
	{
		super(context);
		paint = new Paint();
		// A left padding of 95 keeps text clear of the default 90-wide gutter with a 5-pixel gap,
		// the same relation setLineBarWidth keeps.
		setPadding(95,0,0,0);
		setGravity(Gravity.TOP);
	}
	public JFCodeView(ViewGroup group)
	{
		super(group);
		paint = new Paint();
		setPadding(95,0,0,0);
		setGravity(Gravity.TOP);
	}
	public void setLineBarBackgroundColor(int color)
	{
		line_bg_color=color;
	}
	public void setLineBarBackgroundable(boolean backgroundable)
	{
		isBackgroundable = backgroundable;
	}
	public void setLineBarTextSize(int size)
	{
		line_text_size=size;
	}
	public void setLineBarTextColor(int color)
	{
		line_text_color=color;
	}
	public void setLineBarWidth(int width)
	{
		setPadding(width+5,0,0,0);
		line_bg_width=width;
	}
	public void setLineBarDivideable(boolean divideable)
	{
		isDivideable=divideable;
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		float textY=0;
		int lc = getLineCount();
		int lh = getLineHeight();
		int cp = getSelectionStart();
		int vh = getHeight();
		// The caret's line index nlc and its top clt = lh * nlc set the highlight band, the red
		// number and the divider extents.
		int nlc = getLayout().getLineForOffset(cp);
		int clt = lh * nlc;
		if(isBackgroundable)
		{
			setPaint(line_bg_color, 40);
			if(vh>clt)
			{
				canvas.drawRect(0,0,line_bg_width,vh,paint);
			}else
			{
				canvas.drawRect(0,clt-vh*2,line_bg_width,clt+vh*2,paint);
			}
		}
		setPaint(Color.argb(20,100,100,100));
		canvas.drawRect(line_bg_width, (float) (clt+3), getWidth(), lh+clt+5, paint);
		setTextPaint(line_text_color, line_text_size);
		paint.setFakeBoldText(true);
		for(int i=0; i < lc; i++)
		{
			float y = i*lh+lh-(lh/4);
			if(i==nlc)
			{
				paint.setColor(Color.RED);
			}else
			{
				paint.setColor(line_text_color);
			}
			// Only numbers within one line height of the scrolled window are drawn.
			if(y+lh>getScrollY()&&y-lh<getScrollY()+vh)
			canvas.drawText((i+1)+"",10,y+2,paint);
		}
		if(isDivideable)
		{
			setPaint(line_color, 4);
			addShadow(true,Color.BLACK);
			canvas.drawLine(line_bg_width,5+(vh>clt?0:clt-vh*2),line_bg_width,clt+vh*2,paint);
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
		// Each helper resets first, so stroke, shadow or bold from an earlier step does not carry
		// over.
		paint.reset();
		paint.setColor(color);
	}
	public void setPaint(int color, float stroke)
	{
		paint.reset();
		paint.setColor(color);
		paint.setStrokeWidth(stroke);
	}
	public void setTextPaint(int color, int size)
	{
		paint.reset();
		paint.setColor(color);
		paint.setTextSize(size);
	}
	public void addShadow(boolean fakeBold, int shadowColor)
	{
		paint.setFakeBoldText(fakeBold);
		paint.setShadowLayer(2,2,2,shadowColor);
	}
}
