/*
 * Hooks that the game activity's render thread calls: renderSize picks the locked area, and render
 * draws each frame given the recent frames-per-second count.
 */
package feis.kuyi6430.en.game;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface JvGameCallback{
	public Rect renderSize();
	public void renderPost();
	public void renderStart(int width,int height);
	public void render(Canvas canvas,int width,int height,int fps);
	public void renderEnd();
}
