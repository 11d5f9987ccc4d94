package feis.kuyi6430.en.game;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JGThreadPool implements Runnable{
	private ScheduledExecutorService tick;
	private ScheduledFuture<?> sf;
	private int frames=20;
	private Runnable rune;
	public JGThreadPool(){
		this(1);
	}
	public JGThreadPool(int threadCount){
		ScheduledThreadPoolExecutor pool=new ScheduledThreadPoolExecutor(threadCount);
		// Idle threads end a second after the last run, so a pool that is no longer started, such
		// as a detached view's, holds none.
		pool.setKeepAliveTime(1,TimeUnit.SECONDS);
		pool.allowCoreThreadTimeOut(true);
		tick=pool;
	}
	public void start(){
		// The period is 1000/frames ms, for example 20 frames gives 50 ms, and the first run comes
		// after 500 ms. frames 0 throws ArithmeticException. Above 1000 the period is 0, which
		// scheduleWithFixedDelay rejects. A frame count set later applies only to later start
		// calls.
		sf=tick.scheduleWithFixedDelay(this, 500, (1000/frames), TimeUnit.MILLISECONDS);
	}
	public void start(Runnable r){
		sf=tick.scheduleWithFixedDelay(r, 500, (1000/frames),TimeUnit.MILLISECONDS);
	}
	public void cancel(){
		// false lets a frame already running finish.
		sf.cancel(false);
	}
	public void setRunnable(Runnable r){
		rune=r;
	}
	public void run(){
		if(rune!=null){
			rune.run();
		}
	}
	public void setframeCount(int frames){
		this.frames=frames;
	}
	
}
