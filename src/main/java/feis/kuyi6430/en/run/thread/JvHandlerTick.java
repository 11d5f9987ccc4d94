/*
 * Repeats a Runnable every ms milliseconds until stop is called. With the no-argument constructor
 * it reposts a TickRunnable; with the Runnable constructor it resends an empty message to
 * TickHandler. Both check isrun after each tick to decide whether to reschedule.
 */
package feis.kuyi6430.en.run.thread;

import android.os.Handler;
import android.os.Message;

public class JvHandlerTick {
	
	private Handler hand;
	private Runnable run;
	private int mode = 0;
	private long ms = 1000;
	private boolean isrun = false;

	public JvHandlerTick() {
		hand = new Handler();
		mode = 0;
	}
	
	public JvHandlerTick(Runnable run) {
		this.run = run;
		hand = new TickHandler();
		mode = 1;
	}
	
	
	public void setRunnable(Runnable run) {
		this.run = run;
	}
	
	public void setTickCount(int val) {
		// Converts ticks per second to a period by integer division: 3 gives 333 ms, values above
		// 1000 give 0, and 0 throws ArithmeticException.
		ms = 1000 / val ;
	}
	
	public void setTickMillis(long ms) {
		this.ms = ms ;
	}
	
	public void start() {
		if (mode == 0) {
			isrun = true;
			runing();
		}else if (mode == 1) {
			isrun = true;
			hand.sendEmptyMessageDelayed(0, ms);
		}
	}
	
	public void start(long ms) {
		this.ms = ms;
		start();
	}
	
	public void start(Runnable run , long ms) {
		this.run = run;
		start(ms);
	}
	
	private void runing() {
		hand.postDelayed(new TickRunnable(), ms);
	}
	
	public void stop() {
		// Only clears the flag, so a tick that is already scheduled still runs once before the
		// chain ends.
		isrun = false;
	}
	
/**inner class**/
	
	class TickHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			run.run();
			super.handleMessage(msg);
			if (isrun) {
				hand.sendEmptyMessageDelayed(0, ms);
			}
		}
		
	}
	
	class TickRunnable implements Runnable{

		@Override
		public void run() {
			JvHandlerTick.this.run.run();
			if (isrun) {
				runing();
			}
		}
		
	}
	
}
