/*
 * TextView that always reports itself focused, so marquee scrolling runs without real focus.
 * setScrolling turns on an endless marquee (limit -1), while setScrollText allows manual
 * horizontal scrolling.
 */
package feis.kuyi6430.en.gui.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class JvScrollText extends TextView{

	public JvScrollText(Context context){
		super(context);
	}

	public JvScrollText(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	public JvScrollText(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}

	public void setScrolling() {
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}
	public void setScrollText(){
		setHorizontallyScrolling(true);
		setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	//始终视为已获得焦点
	@Override
	public boolean isFocused() {
		return true;
	}
}
