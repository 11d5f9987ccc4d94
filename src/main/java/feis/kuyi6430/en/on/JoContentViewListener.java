/*
 * Generic callback receiving a value of type V and a JFLinearLayout.
 */
package feis.kuyi6430.en.on;

import feis.kuyi6430.en.gui.fast.JFLinearLayout;

public interface JoContentViewListener<V>
{
	public void onView(V Rob, JFLinearLayout jfl);
}
