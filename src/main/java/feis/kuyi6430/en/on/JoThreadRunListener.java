package feis.kuyi6430.en.on;

import android.os.Message;

/**
 * Callback receiving an android Message.
 */
public interface JoThreadRunListener
{
	public void run(Message msg);
}
