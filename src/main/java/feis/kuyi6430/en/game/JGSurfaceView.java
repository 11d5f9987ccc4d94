/*
 * A SurfaceView that adds itself to the given ViewGroup and draws through a listener, once when
 * the surface appears and then repeatedly on a two-thread scheduled pool. surfaceCreated takes the
 * size, starts the pool if prepare() was called, and draws one frame on the calling thread. Each
 * pool tick locks the holder, skips when stopped or when no canvas is available, and passes the
 * stored width and height to onDraw, which forwards them to the listener. stop() cancels the
 * schedule, and both surface loss and detachment call it.
 */
package feis.kuyi6430.en.game;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import feis.kuyi6430.en.on.JoDrawListener;

public class JGSurfaceView extends SurfaceView implements SurfaceHolder.Callback,JoDrawListener<JGSurfaceView,Integer>{
	private SurfaceHolder sfh;
	private boolean isRuning=false;
	private JGThreadPool jtp;
	private int width=200,height=200;
	private JoDrawListener jd;
	private boolean isStartRuning=false;
	private JGSurfaceView me=this;
	public JGSurfaceView(ViewGroup vg){
		super(vg.getContext());
		vg.addView(this);
		sfh=getHolder();
		sfh.addCallback(this);
		sfh.setFormat(PixelFormat.TRANSPARENT);
		jtp=new DrawTask(2);
	}
	/**
	 * The pool computes its period as 1000/count ms in start(), so a new count takes effect at the
	 * next start(); 25 gives 40 ms.
	 */
	public void setframeCount(int count){
		jtp.setframeCount(count);
	}
	public void surfaceCreated(SurfaceHolder holder){
		ViewGroup.LayoutParams lp=getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are negative, so only an explicit size is used; otherwise
		// the view's current width is used.
		width=lp.width>=0?lp.width:getWidth();
		height=lp.height>=0?lp.height:getHeight();
		// The isRuning check keeps a start() already called from scheduling a second task.
		if(isStartRuning&&!isRuning){
			isRuning=true;
			jtp.start();
		}
		Canvas c=sfh.lockCanvas();
		onDraw(this,c,width,height);
		sfh.unlockCanvasAndPost(c);
	}
	public void surfaceChanged(SurfaceHolder holder,int format,int width, int height){
		this.width=width;
		this.height=height;
	}
	public void surfaceDestroyed(SurfaceHolder holder){
		stop();
		synchronized(sfh){
			isRuning=false;
		}
	}
	public void prepare(){
		isStartRuning=true;
	}
	public void start(){
		try{
			if(!isRuning){
				isRuning=true;
				jtp.start();
			}
		}catch(Exception e){
			isRuning=false;
			e.printStackTrace();
		}
	}
	public void stop(){
		try{
			isRuning=false;
			jtp.cancel();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	class DrawTask extends JGThreadPool{
		DrawTask(int threadCount){
			super(threadCount);
		}
		public void run(){
			// Locking on the holder serializes the two pool threads, and surfaceDestroyed clears
			// isRuning under the same lock, so no draw begins after that.
			synchronized(sfh){
				if(!isRuning)return;
				Canvas c=sfh.lockCanvas();
				// lockCanvas gives null while the surface is not ready, and that tick is skipped.
				if(c==null)return;
				onDraw(me,c,width,height);
				sfh.unlockCanvasAndPost(c);
			}
		}
	}
	public void onDraw(JGSurfaceView jsv,Canvas c,Integer...args){
		if(jd!=null){
			jd.onDraw(jsv,c,args);
		}
	}
	public void setOnDrawListener(JoDrawListener jdl){
		jd=jdl;
	}
	protected void onDetachedFromWindow(){
		stop();
		super.onDetachedFromWindow();
	}
}
