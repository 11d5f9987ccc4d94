/*
 * Runs a JoRunListener and its own run(Handler) hook on a new thread, either once or repeatedly
 * while loop(true) is set and kill has not been called. Each looping pass calls fps.detector, and
 * FpsCounter forwards its readings to fps(int) for subclasses.
 */
package feis.kuyi6430.en.run.thread;

import android.os.Handler;

import feis.kuyi6430.en.game.JvFPS;
import feis.kuyi6430.en.on.JoRunListener;

public class JvThread extends Thread implements JoRunListener{
	
	private volatile boolean runing = false;
	private boolean looping = false;
	private Handler handler;
	private JoRunListener run;
	private JvFPS fps;

	public JvThread() {
		this(new Handler());
	}
	
	public JvThread(Handler hand) {
		handler = hand;
		fps = new FpsCounter();
	}

	public JvThread(Handler hand, JoRunListener run) {
		this(hand);
		this.run = run;
	}
	
	
	public void start() {
		// Set before the thread begins, so the while loop sees true on its first check.
		runing = true;
		super.start();
	}
	
	public void kill(){
	   runing = false;
	   looping = false;
	}
	
	public void loop(boolean enable) {
		looping = enable;
	}
	
	public static void sleep(long millis) throws InterruptedException{
		Thread.sleep(millis);
	}
	
	@Override
	public void run(Handler handler) {
	}
	
	public void run() {
		super.run();
		// looping is read only once, so loop must be called before start to pick repeated mode.
		if (looping) {
			while (runing) {
				if (run != null) {
					run.run(handler);
				}
				this.run(handler);
				fps.detector();
			}
		} else {
			if (this.run != null) {
				this.run.run(handler);
			}
			this.run(handler);
		}
		
	}
	
    public void fps(int value){
    }
	
	
	/**InnerClass**/
	private class FpsCounter extends JvFPS{

		@Override
		public void onFPS(int value) {
			JvThread.this.fps(value);
		}
		
	}
	
}
