/*
 * A TextureView counterpart that adds itself to a ViewGroup, draws one frame through the listener
 * when its texture becomes available, and then, if prepare() was called, redraws on a two-thread
 * scheduled pool. The size comes only from the availability callback, because size-change
 * callbacks are empty. stop() cancels the schedule when the texture is destroyed or the view
 * detaches.
 */
package feis.kuyi6430.en.game;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.ViewGroup;

import feis.kuyi6430.en.on.JoDrawListener;

public class JGTextureView extends TextureView implements TextureView.SurfaceTextureListener,JoDrawListener<JGTextureView,Integer>{
	private JGThreadPool jtp;
	private boolean isRuning=false;
	private int width=200,height=200;
	private JoDrawListener jd;
	private boolean isStartRuning=false;
	private JGTextureView me=this;
	public JGTextureView(ViewGroup vg){
		super(vg.getContext());
		vg.addView(this);
		jtp=new DrawTask(2);
		setSurfaceTextureListener(this);
	}
	public void setframeCount(int count){
		jtp.setframeCount(count);
	}
	public void onSurfaceTextureAvailable(SurfaceTexture s,int width, int height){
		this.width=width;
		this.height=height;
		// prepare() defers starting to this point, because the pool can draw only once the texture
		// exists.
		if(isStartRuning){
			isRuning=true;
			jtp.start();
		}
		Canvas c=lockCanvas();
		onDraw(this,c,width,height);
		unlockCanvasAndPost(c);
	}
	public boolean onSurfaceTextureDestroyed(SurfaceTexture s){
		stop();
		// Returning true tells the system to release the SurfaceTexture.
		return true;
	}
	public void onSurfaceTextureUpdated(SurfaceTexture s){}
	public void onSurfaceTextureSizeChanged(SurfaceTexture s,int width, int height){}
	public void prepare(){
		isStartRuning=true;
	}
	public void start(){
		try{
			// Before the texture is available this does nothing, so prepare() is the way to start
			// early.
			if(!isRuning && isAvailable()){
				isRuning=true;
				jtp.start();
			}
		}catch(Exception e){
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
		/**
		 * Each tick locks the texture's canvas, draws at the size the availability callback last
		 * reported, and posts it.
		 */
		public void run(){
			Canvas c=lockCanvas();
			onDraw(me,c,width,height);
			unlockCanvasAndPost(c);
		}
	}
	public void onDraw(JGTextureView jgv,Canvas c,Integer...args){
		if(jd!=null){
			jd.onDraw(jgv,c,args);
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
