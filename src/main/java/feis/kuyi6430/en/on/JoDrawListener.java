/*
 * Drawing callback given an A value, a Canvas and extra varargs.
 */
package feis.kuyi6430.en.on;

import android.graphics.Canvas;

public interface JoDrawListener<A,E>
{
	 public void onDraw(A A, Canvas C, E...o);
}
