package feis.kuyi6430.en.gui.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * <h1>图片预览</h1>
 * A full-screen image that a tap closes: the tap is read from its own touches, so a click
 * listener set on it does not change it; onClickClose() is what a subclass overrides.
 */
public class JvPerviewView extends ImageView
{
	private GestureDetector detector;
	
	public JvPerviewView(Context context){
		super(context);
		detector=new GestureDetector(context,new TapListener());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		detector.onTouchEvent(event);
		return true;
	}
	
	/** Called when the preview is tapped. */
	public void onClickClose(){}
	
	class TapListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapUp(MotionEvent e){
			onClickClose();
			return true;
		}
	}
}
