package feis.kuyi6430.en.on;

import android.os.Handler;

/**
 * Runnable that also declares a run overload taking an android Handler.
 */
public interface JoRunListener extends Runnable
{
	public void run(Handler han);
}
