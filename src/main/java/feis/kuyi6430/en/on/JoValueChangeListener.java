/*
 * Callback with a view, an islong flag and integer values.
 */
package feis.kuyi6430.en.on;

import android.view.View;

public interface JoValueChangeListener
{
	public void onValue(View v, boolean islong, int...values);
}
