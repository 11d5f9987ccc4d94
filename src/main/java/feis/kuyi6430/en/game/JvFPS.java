/*
 * Counts calls per second: detector() returns the count from the last complete one-second window
 * and calls onFPS when a window closes.
 */
package feis.kuyi6430.en.game;

public class JvFPS{
	private final long sec=1000000000;
	private int fps=0;
	private int count=0;
	private long last=0,temp=0;
	public JvFPS(){
		last=System.nanoTime();
	}
	public synchronized int detector(){
		temp=System.nanoTime()-last;
		if(temp<=sec){
			count++;
		}else{
			fps=count;
			count=1;
			last=System.nanoTime();
			onFPS(fps);
		}
		return fps;
	}
	public void onFPS(int fps){}
}
