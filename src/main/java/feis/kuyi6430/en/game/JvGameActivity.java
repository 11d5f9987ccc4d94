/*
 * A full-screen landscape activity whose SurfaceView is redrawn by a render thread that calls the
 * JvGameCallback hooks subclasses override. renderPost runs after the view is set, renderStart
 * runs on each surface change, render runs each frame on the rect from renderSize, and renderEnd
 * runs after the thread is joined on surface loss. start() and stop() toggle isrun, which the loop
 * checks on every frame.
 */
package feis.kuyi6430.en.game;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

public class JvGameActivity extends Activity implements JvGameCallback{
	
	WindowManager winMan;//窗口管理
	Bundle bundle;
	volatile Thread thread;//子线程
	SurfaceHolder surface;//绘图配器
	boolean isrun=true;
	int delay=33;//30FPS
	int fx=0;
	
	/*
	下面四个函数,开发人员可覆写
	*/
	//加载界面
	@Override
	public void renderPost(){}
	//开始渲染
	@Override
	public void renderStart(int width, int height){}
	//渲染结束
	@Override
	public void renderEnd(){}
	@Override
	public void render(Canvas canvas,int width,int height, int frameCount){}
	
	public void onCreate(Bundle save){
		ADRTLogCatReader.onContext(this, "com.aide.ui4");
		// Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE, and flag 1024 is FLAG_FULLSCREEN.
		setRequestedOrientation(0);
		getWindow().setFlags(1024,1024);
		getActionBar().hide();
		super.onCreate(save);
		winMan=getWindowManager();
		SurfaceView sv=new SurfaceView(this);
		sv.getHolder().addCallback(new SurfaceCallback());
		setContentView(sv);
		renderPost();
	}
	
	public void setFPS(int fps){
		// The delay is whole milliseconds per frame: 30 fps gives 33, and 60 gives 16.
		delay=(int)(1000.0F/fps);
	}
	public void start(){
		isrun=true;
		// surfaceCreated starts the first render thread; after stop() has ended it, a new one.
		if(surface!=null&&(thread==null||!thread.isAlive())){
			thread=new SurfaceCallback().new RenderThread(surface);
			thread.start();
		}
	}
	public void stop(){
		isrun=false;
	}
	public int pw(){
		return winMan.getDefaultDisplay().getWidth();
	}
	public int ph(){
		return winMan.getDefaultDisplay().getHeight();
	}
	public void setOrientation(int x){
		fx=x;
	}
	@Override
	public Rect renderSize(){
		Rect r=new Rect();
		r.left=0;
		r.top=0;
		r.right=pw();
		r.bottom=ph();
		return r;
	}
	public Paint drawBlank(Canvas c){
		Paint p=new Paint();
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawPaint(p);
		return p;
	}

	class SurfaceCallback implements SurfaceHolder.Callback{
		@Override
		public void surfaceCreated(SurfaceHolder sh){
			surface=sh;
			// A new render thread is started each time the surface is created. It loops while
			// isrun is true and it is still the activity's thread.
			thread=new RenderThread(sh);
			thread.start();
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder sh,int format,int width,int height){
			renderStart(width,height);
		}
		
		@Override
		public void surfaceDestroyed(SurfaceHolder sh){
			Thread t=thread;
			surface=null;
			// Clearing thread makes the running loop fail its thread==this check, so the join
			// below returns after the loop's current frame.
			thread=null;
			if(t!=null)try{t.join();}catch(InterruptedException e){}
			renderEnd();
		}
		class RenderThread extends Thread{
			private final SurfaceHolder surface;
			RenderThread(SurfaceHolder stf){surface=stf;}
			@Override
			public void run()
			{
				Canvas c;
				int fcs=0;
				long btime;
				JvFPS fps=new JvFPS();
				// The thread==this check also ends an older loop once start() or surfaceCreated
				// installs a replacement.
				while(isrun&&thread==this){
					btime=System.currentTimeMillis();
					synchronized(surface){
						Rect r=renderSize();
						c=surface.lockCanvas(r);
						render(c,r.width(),r.height(),fcs);
						surface.unlockCanvasAndPost(c);
					}
					// render receives as frameCount the previous full second's frame count, not a
					// frame index.
					fcs=fps.detector();
					long etime=System.currentTimeMillis()-btime;
					// The loop yields until delay ms have passed since the frame began; a 10 ms
					// frame at delay 33 waits about 24 ms more.
					while(etime<=delay){
						etime=System.currentTimeMillis()-btime;
						Thread.yield();
					}
				}
			}
		}
	}
}
