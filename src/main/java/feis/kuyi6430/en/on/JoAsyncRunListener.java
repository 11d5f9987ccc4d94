/*
 * Callback receiving a JaMessage and an untyped object.
 */
package feis.kuyi6430.en.on;

import feis.kuyi6430.en.action.JaMessage;

public interface JoAsyncRunListener
{
	public void run(JaMessage jam, Object ob);
}
