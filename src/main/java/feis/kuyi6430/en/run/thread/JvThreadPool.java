/*
 * Holds either a plain ExecutorService or a ScheduledExecutorService plus one JoRunListener,
 * chosen through the set*Pool methods. It runs that listener through the matching start overload
 * until stop shuts the executor down. Each setter clears the other executor field, so start()
 * works only after a fixed, cached or single pool, and the delayed overloads work only after a
 * scheduled pool. The static post* helpers create a one-off executor per call instead.
 */
package feis.kuyi6430.en.run.thread;

import feis.kuyi6430.en.on.JoPuging;
import feis.kuyi6430.en.on.JoRunListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JvThreadPool {
	
	ExecutorService pool = null;
	ScheduledExecutorService spool = null;
	JoRunListener listener = null;
	
	public static final int MODE_FIXED = 2;
	public static final int MODE_CACHED = 4;
	public static final int MODE_SCHEDULED = 6;
	public static final int MODE_SINGLE = 8;

	public JvThreadPool() {
	}
	
	/**
	 * Unknown modes leave both executors null; sizeORdelay is the thread count for MODE_FIXED and
	 * MODE_SCHEDULED and is ignored otherwise.
	 */
	public JvThreadPool(int mode , int sizeORdelay) {
		if (mode == 2) {
			setFixedPool(sizeORdelay);
		}
		if (mode == 4) {
			setCachedPool();
		}
		if (mode == 6) {
			setScheduledPool(sizeORdelay);
		}
		if (mode == 8) {
			setSinglePool();
		}
	}
	
	
	public void setFixedPool(int size){
		pool = Executors.newFixedThreadPool(size);
		spool = null;
	}
	
	public void setCachedPool(){
		pool = Executors.newCachedThreadPool();
		spool = null;
	}
	
	public void setScheduledPool(int size){
		spool = Executors.newScheduledThreadPool(size);
		pool = null;
	}
	
	public void setSinglePool(){
		pool = Executors.newSingleThreadExecutor();
		spool = null;
	}
	
	public void setFixedPool(JoRunListener listener , int size){
		pool = Executors.newFixedThreadPool(size);
		this.listener = listener;
		spool = null;
	}
	
	public void setCachedPool(JoRunListener listener){
		pool = Executors.newCachedThreadPool();
		this.listener = listener;
		spool = null;
	}
	
	public void setScheduledPool(JoRunListener listener , int size){
		spool = Executors.newScheduledThreadPool(size);
		this.listener = listener;
		pool = null;
	}
	
	public void setSinglePool(JoRunListener listener){
		pool = Executors.newSingleThreadExecutor();
		this.listener = listener;
		spool = null;
	}
	
	public void setOnRunListener(JoRunListener listener){
		this.listener = listener;
	}
	
	public void start(){
		// Throws JoPuging when no plain executor or no listener is set, for example after
		// setScheduledPool.
		if (pool == null || listener == null) {
			throw new JoPuging("ExecutorService type not create");
		}
		pool.execute(listener);
		return;
	}
	
	public void start(int delay){
		if (spool == null || listener == null) {
			throw new JoPuging("ScheduledExecutorService type not create");
		}
		spool.schedule(listener, delay , TimeUnit.MILLISECONDS);
		return;
	}
	
	public void start(int delay , int nextDelay){
		if (spool == null || listener == null) {
			throw new JoPuging("ScheduledExecutorService type not create");
		}
		// Runs every nextDelay ms measured between start times: delay 100 and nextDelay 50 run at
		// 100, 150, 200 ms.
		spool.scheduleAtFixedRate(listener, delay, nextDelay, TimeUnit.MILLISECONDS);
	}
	
	public void start(long delay , long nextdelay ,int sleep){
		if (spool == null || listener == null) {
			throw new JoPuging("ScheduledExecutorService type not create");
		}
		// The wrapper's own sleep delays each run, and scheduleWithFixedDelay measures nextdelay
		// from the end of the previous run. So delay 0, nextdelay 100 and sleep 50 call the
		// listener at about 50, 200 and 350 ms, plus the listener's own run time.
		DelayedRunnable run = new DelayedRunnable(sleep);
		spool.scheduleWithFixedDelay(run, delay, nextdelay, TimeUnit.MILLISECONDS);
	}
	
	public void stop(){
		if (pool != null) {
			// shutdown lets queued tasks finish but accepts no new ones; by default a scheduled
			// executor also drops its pending periodic tasks.
			pool.shutdown();
		}
		if (spool != null) {
			spool.shutdown();
		}
	}
	
	
	
/**inner class**/
	
	class DelayedRunnable implements Runnable{
		
		private final int sleep;

		@Override
		public void run() {
			// Reads the listener field at each run, so a later setOnRunListener changes what the
			// scheduled task calls; an interrupt during the sleep skips the listener for that run.
			try {
				Thread.sleep(sleep);
				listener.run();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		DelayedRunnable(int sleep) {
			this.sleep = sleep;
		}
		
	}
	
	/**
	 * The pool is not returned; it is shut down after submission, so its threads end once the queued copies finish.
	 */
	public static void postFixed(JoRunListener listener ,int size ,int times){
		ExecutorService pool = Executors.newFixedThreadPool(size);
		for (int i = 0; i < times; i++) {
			pool.execute(listener);
		}
		pool.shutdown();
	}
	
	/**
	 * The cached pool is not shut down here; its idle threads end by themselves after its
	 * 60-second keep-alive.
	 */
	public static void postCached(JoRunListener listener, int times){
		ExecutorService pool = Executors.newCachedThreadPool();
		for (int i = 0; i < times; i++) {
			pool.execute(listener);
		}
	}
	
	/**
	 * All copies share the same delay, so up to size of them start together; the caller must shut
	 * down the returned executor.
	 */
	public static ScheduledExecutorService postScheduled(JoRunListener listener ,int size, int times, long delay){
		ScheduledExecutorService spool = Executors.newScheduledThreadPool(size);
		for (int i = 0; i < times; i++) {
			spool.schedule(listener, delay, TimeUnit.MILLISECONDS);
		}
		return spool;
	}
	
	public static ScheduledExecutorService postScheduled(JoRunListener listener ,int size, long delay, long nextdelay){
		ScheduledExecutorService spool = Executors.newScheduledThreadPool(size);
		spool.scheduleAtFixedRate(listener, delay, nextdelay, TimeUnit.MILLISECONDS);
		return spool;
	}
	
	public static ScheduledExecutorService postScheduled(JoRunListener listener ,int size, long delay, long nextdelay, int sleep){
		ScheduledExecutorService spool = Executors.newScheduledThreadPool(size);
		// Same timing as start(long, long, int), but the listener is fixed inside the wrapper
		// instead of read from a field.
		spool.scheduleWithFixedDelay(new DelayedListenerRunnable(sleep, listener), delay, nextdelay, TimeUnit.MILLISECONDS);
		return spool;
	}
	
	public static ExecutorService postSingle(JoRunListener listener , int times){
		ExecutorService psool = Executors.newSingleThreadExecutor();
		for (int i = 0; i < times; i++) {
			psool.execute(listener);
		}
		return psool;
	}
	
	public static void stop(ExecutorService pool) {
		pool.shutdown();
	}
	
	
	/**inner class**/
	
	static class DelayedListenerRunnable implements Runnable {

		private final int sleep;
		private final JoRunListener listener;

			@Override
			public void run() {
				try {
					Thread.sleep(sleep);
					listener.run();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			DelayedListenerRunnable(int sleep, JoRunListener listener) {
				this.sleep = sleep;
				this.listener = listener;
			}

		}
	
}
