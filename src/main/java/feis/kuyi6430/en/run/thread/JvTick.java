/*
 * Runs listener work on a java.util.Timer, a plain thread or an AsyncTask, and forwards the
 * resulting Message to a shared handler chosen by setUiRunListener or setLooperListener. Timer
 * ticks increment timer_id and copy it into arg1, so the handler sees a running tick count. stop
 * cancels the timer, resets the count and sends a final empty message.
 */
package feis.kuyi6430.en.run.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import feis.kuyi6430.en.action.JaMessage;
import feis.kuyi6430.en.on.JoAsyncRunListener;
import feis.kuyi6430.en.on.JoThreadRunListener;

import java.util.Timer;
import java.util.TimerTask;

public class JvTick {
	
	Timer timer;
	Handler handler;
	long timer_id = 0 ;
	int type ;
	
	public void setUiRunListener(JoThreadRunListener listener){
		// Handler() binds to the calling thread's Looper, so this must be called on a thread that
		// has one, and the listener then runs on that thread.
		handler = new UiHandler(listener);
	}
	
	public void setLooperListener(JoThreadRunListener listener){
		handler = new LooperHandler(listener);
	}
	
	public void start(JoThreadRunListener listener , int time  , int loop) {
		timer = new Timer();
		// Repeats with fixed delay: time is the first delay in milliseconds, and loop must be
		// positive or schedule throws IllegalArgumentException.
		timer.schedule(new TimerRunTask(listener), time, loop);
	}
	
	public void start(int what , int time  , int loop) {
		timer = new Timer();
		timer.schedule(new TimerMessageTask(what), time, loop);
	}
	
	public void start(JoThreadRunListener listener) {
		(new ThreadRunner(listener)).start();
	}
	
	public void start() {
		(new MessageThread()).start();
	}
	
	public void start(JoAsyncRunListener listener) {
		JaMessage ms = new JaMessage();
		AsyncActionTask at = new AsyncActionTask(ms, listener);
		at.execute();
	}
	
	public void stop(int what) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer_id = 0;
		// Requires a handler from one of the set*Listener methods; the what value lets the
		// receiver tell this end signal apart from tick messages.
		handler.sendEmptyMessage(what);
	}
	
/**inner class**/
	
	class TimerRunTask extends TimerTask{
		
		private final JoThreadRunListener listener;
		
		@Override
		public void run() {
			timer_id ++;
			Message msg = new Message();
			msg.arg1   = (int)timer_id;
			// The listener runs on the timer thread and can fill in the Message before that same
			// object is sent to the handler.
			listener.run(msg);
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
		
		TimerRunTask(JoThreadRunListener listener){
			this.listener = listener;
		}
	}
	
	class UiHandler extends Handler{

		private final JoThreadRunListener listener;
		
		UiHandler(JoThreadRunListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void handleMessage(Message msg) {
			listener.run(msg);
			super.handleMessage(msg);
		}
		
	}
	
	class LooperHandler extends Handler{

        private final JoThreadRunListener listener ;
		
		LooperHandler(JoThreadRunListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void handleMessage(final Message msg) {
			// The Message is copied because the Looper recycles the original once handleMessage
			// returns, while the new thread reads it later.
			LooperThread lt = new LooperThread(listener, Message.obtain(msg));
			lt.start();
		}
		
		class LooperThread extends Thread{
			
			private final JoThreadRunListener listener ;
            private final Message msg;
            
			@Override
			public void run() {
				Looper.prepare();
				listener.run(msg);
				// Looper.loop blocks until this thread's Looper quits, so each message leaves a
				// live thread behind unless that quit happens.
				Looper.loop();
			}

			LooperThread(JoThreadRunListener listener, Message msg) {
				this.listener = listener;
				this.msg = msg;
			}
			
		}
		
	}
	
	class TimerMessageTask extends TimerTask{
		
		private final int what;

		@Override
		public void run() {
			timer_id ++;
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = (int)timer_id;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}

		TimerMessageTask(int what) {
			this.what = what;
		}
		
	}
	
	class ThreadRunner extends Thread{
		
		private final JoThreadRunListener listener ;
		
		@Override
		public void run() {
			Message msg = new Message();
			listener.run(msg);
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}

		ThreadRunner(JoThreadRunListener listener) {
			this.listener = listener;
		}
		
	}
	
	class MessageThread extends Thread{

		@Override
		public void run() {
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}
		
	}
	
	class AsyncActionTask extends AsyncTask<Object, Object, Object>{
		
        private final JaMessage action ;
        private final JoAsyncRunListener listener;
		
		@Override
		protected void onPreExecute() {
			// Action codes mark the phase: 0 before start on the calling thread, 1 in the
			// background, 2 after completion with the elapsed time, and 3 on progress.
			action.setAction(0);
			listener.run(action , (Object) null);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			Long l = new Long(System.currentTimeMillis());
			action.setAction(1);
			listener.run(action , params);
			// The result is the background run's duration in milliseconds, which becomes the
			// action-2 argument; params is empty because start calls execute() with no arguments.
			Long ll = new Long(System.currentTimeMillis() - l);
			return ll ;
		}

		@Override
		protected void onPostExecute(Object result) {
			action.setAction(2);
			listener.run(action , result);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			action.setAction(3);
			listener.run(action , values);
			super.onProgressUpdate(values);
		}

		AsyncActionTask(JaMessage action, JoAsyncRunListener listener) {
			this.action = action;
			this.listener = listener;
		}
		
	}
	
}
