/*
 * Zoom callback with scale and flag; drag callback with x and y.
 */
package feis.kuyi6430.en.on;

import android.view.MotionEvent;

public interface JoShouShiListener
{
	 public void onZoom(MotionEvent me,float s, boolean a);
	 public void onDrag(MotionEvent me,float x, float y);
}
