package feis.kuyi6430.en.gui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * An EditText that draws a line-number gutter to the left of the text, plus a highlight on the
 * cursor line.
 */
public class JvEditText extends EditText{
	private int line_bg_color = Color.argb(10,0,0,0);
	private int line_text_color = Color.GRAY;
	private int line_text_size = 30;
	private int line_bg_width = 90;
	private int line_color = Color.GRAY;
	private boolean isDivideable = false;
	private boolean isBackgroundable = false;
	private Paint paint;
	public JvEditText(Context c){
		this(c,null);
	}
	public JvEditText(Context c,AttributeSet d){
		super(c,d);
		this.paint = new Paint();
		this.setFocusable(true);
		this.setPadding(95,0,0,0);
		this.setGravity(Gravity.TOP);
	}
	public void setLineBarBackgroundColor(int color){
		this.line_bg_color = color;
	}
	public void setLineBarBackgroundable(boolean b){
		this.isBackgroundable = b;
	}
	public void setLineBarTextSize(int size){
		this.line_text_size = size;
	}
	public void setLineBarTextColor(int color){
		this.line_text_color = color;
	}
	public void setLineBarWidth(int width){
		setPadding(width+5,0,0,0);
		this.line_bg_width = width;
	}
	public void setLineBarDivideable(boolean b){
		this.isDivideable = b;
	}
	@Override
	protected void onDraw(Canvas c){
		int count = getLineCount();
		int fh = getLineHeight();
		int num = getSelectionStart();
		int win_height = getHeight();
		int ch;
		int fi = getLayout().getLineForOffset(num);
		// This assumes the layout exists. Only numbers of the lines in view are drawn.
		int ty = 0;
		if(isBackgroundable){
			setPaint(line_bg_color,40);
			ty = fi*fh;
			if(win_height>ty){
				c.drawRect(0,0,line_bg_width,win_height,paint);
			}else{
				c.drawRect(0,ty-win_height*2,line_bg_width,ty+win_height*2,paint);
			}
		}
		setPaint(Color.argb(20,100,100,100));
		ty = fi*fh;
		c.drawRect(line_bg_width,ty+3,getWidth(),fh+ty+5,paint);
		setTextPaint(line_text_color,line_text_size);
		paint.setFakeBoldText(true);
		float bh = 0f;
		for(int i = 0;i<count;i++){
			ch = i+1;
			// This is the baseline of line i. With fh=40 and i=2, it is 3*40-10 = 110.
			bh=ch*fh-fh/4;
			if(i==fi){
				paint.setColor(Color.RED);
			}else{
				paint.setColor(line_text_color);
			}
			if(bh+fh>getScrollY()&&bh-fh<getScrollY()+win_height){
				// The label is the one-based number ch, so the first line shows 1.
				c.drawText(new StringBuffer().append(ch).append("").toString(),10,bh+2,paint);
			}
		}
		if(isDivideable){
			setPaint(line_color,4);
			addShadow(true,0xff000000);
			int sb = 0;
			int eb = ty+win_height*2;
			if(win_height>ty){
				sb = 0;
			}else{
				sb = ty-win_height*2;
			}
			c.drawLine(line_bg_width,sb+5,line_bg_width,eb,paint);
			setPaint(line_color,3);
			bh=(fi+1)*fh+5;
			c.drawLine(10,bh,170,bh,paint);
		}
		c.save();
		c.restore();
		// The left padding is reset on every draw to the wider of "8888" and the gutter width
		// set by setLineBarWidth. A new padding drops the text layout, so it is set after the
		// gutter has read that layout and before the text rebuilds it.
		int width = (int)getPaint().measureText("8888");
		this.setPadding(Math.max(width,line_bg_width+5),0,0,0);
		super.onDraw(c);
	}
	public void setPaint(int color){
		// Each helper resets the shared paint, so bold, shadow or stroke from an earlier step does
		// not carry over.
		paint.reset();
		paint.setColor(color);
	}
	public void setPaint(int color,float width){
		paint.reset();
		paint.setColor(color);
		paint.setStrokeWidth(width);
	}
	public void setTextPaint(int color,int size){
		paint.reset();
		paint.setColor(color);
		paint.setTextSize(size);
	}
	public void addShadow(boolean isBold,int color){
		paint.setFakeBoldText(isBold);
		paint.setShadowLayer(2.f,2.f,2.f,color);
	}
}
