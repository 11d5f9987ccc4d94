package feis.kuyi6430.en.util;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

/*返回键双击退出逻辑*/

public class JvKeys
{
	private long exitTime=0;
	public boolean doubleTimes()
	{
		return doubleTimes(3000);
	}
	
	/**
	 * A call returns true only within time ms of the last recorded call, and a true result keeps
	 * that timestamp. With 3000, presses at 0 s and 2 s return false and then true. The first call
	 * always returns false.
	 */
	public boolean doubleTimes(long time) {
		boolean isDoubleTap = true;
		if ((System.currentTimeMillis() - exitTime) > time) {
			exitTime = System.currentTimeMillis();
			isDoubleTap = false;
		}
		return isDoubleTap;
	}
	public void doubleTapBackKeyExit(Context ctx,int keyCode,KeyEvent e) {
		if (backKey(keyCode,e)) {
			if (doubleTimes()) {
				
				// This ends the whole process, not just the activity.
				System.exit(0);
			} else {
				Toast.makeText(ctx, "再次操作退出！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	public boolean backKey(int keyCode,KeyEvent e) {
		// Only ACTION_DOWN counts, so releasing the key is never taken as a second tap.
		return keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN;
	}
	public boolean volumeUpKey(int keyCode,KeyEvent e) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_UP && e.getAction() == KeyEvent.ACTION_DOWN;
	}

	public boolean volumeDownKey(int keyCode,KeyEvent e) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && e.getAction() == KeyEvent.ACTION_DOWN;
	}

	public boolean volumePower(int keyCode,KeyEvent e) {
		return keyCode == KeyEvent.KEYCODE_POWER && e.getAction() == KeyEvent.ACTION_DOWN;
	}
}
