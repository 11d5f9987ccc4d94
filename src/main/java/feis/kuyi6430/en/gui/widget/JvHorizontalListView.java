package feis.kuyi6430.en.gui.widget;

import android.content.Context;
import android.widget.Gallery;

/**
 * <h1>横向列表</h1>
 * An adapter's rows side by side, scrolled sideways: the framework's Gallery, with the gap between
 * rows set as a list's divider width.
 */
public class JvHorizontalListView extends Gallery
{
	public JvHorizontalListView(Context context){
		super(context);
	}
	
	/** The gap between rows, in pixels. */
	public void setDividerWidth(int width){
		setSpacing(width);
	}
}
