/*
 * Callback receiving a JvVisualizer and float data.
 */
package feis.kuyi6430.en.on;

import feis.kuyi6430.en.gui.view.JvVisualizer;

public interface JoVisualizerListener
{
	public void onVisualizer(JvVisualizer jvMusicView,float data[]);
}
