/*
 * Animates a view's background as a moving gradient of 45 HSV colours. update seeds a random hue,
 * saturation and value inside the configured ranges and fills the palette by stepping them. Each
 * DrawTask post then steps once more, rolls one new colour into the palette, sets a gradient
 * background at the chosen angle and requeues itself on the shared PostUiT after time. start, stop
 * and destroy drive that PostUiT, and destroy nulls both it and the palette.
 */
package feis.kuyi6430.en.gui.draw;

import android.graphics.Color;
import android.view.View;

import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.post.PostUiT;
import feis.kuyi6430.en.math.JsMath;
import feis.kuyi6430.en.math.array.JsArray;

public class JvPostDraw
{
	private int time=100;
	
	private float hue=0;
	/**
	 * Saturation and value are kept in thousandths and scaled by 0.001 when converted, so the
	 * default ranges 400..1000 and 700..1000 mean 0.4..1.0 and 0.7..1.0.
	 */
	private int saturation=0;
	private int value=0;

	private int[] color=new int[45];
	/**
	 * Direction flags: true steps the component up by one, false steps it down. They flip at the
	 * range edges, so each component bounces between its min and max.
	 */
	private boolean hue_a=true;
	private boolean saturation_a=true;
	private boolean value_a=true;

    private int hmax=360,hmin=0;
    private int smax=1000,smin=400;
    private int vmax=1000,vmin=700;

	private PostUiT<Object> postUi=new PostUiT<Object>();

	/**
	 * 渐变色背景绘制
	 */
	public JvPostDraw(){
        update();
	}
    public void update(){
        // Reseeds from the ranges, so calling update after hRange, sRange or vRange restarts the
        // palette inside the new bounds; the setters alone only move the bounce points.
        hue=JsMath.random(hmin,hmax);
        saturation=JsMath.random(smin,smax);
        value=JsMath.random(vmin,vmax);
        for(int i=0;i<color.length;i++){
            //hsv config--------------
            if(hue<=hmin)hue_a=true;
            if(hue>=hmax)hue_a=false;
            if(saturation<=smin)saturation_a=true;
            if(saturation>=smax)saturation_a=false;
            if(value<=vmin)value_a=true;
            if(value>=vmax)value_a=false;

            // Example: hue at 360 with hmax 360 sets hue_a false, so the next entry uses 359.
            // Neighbouring entries differ by one degree and 0.001 in saturation and value, which
            // gives a smooth gradient.
            hue=hue_a?hue+1:hue-1;
            saturation=saturation_a?saturation+1:saturation-1;
            value=value_a?value+1:value-1;

            color[i]=Color.HSVToColor(new float[]{hue,(saturation*0.001f),value*0.001f});
        }
    }
    /**
     * 精度设置
     * @param time => 停顿时间默认100
     */
	public void setTime(int time){
		this.time=time;
	}

    public void hRange(int min,int max){
        hmin=min;hmax=max;
    }
    public void sRange(int min,int max){
        smin=min;smax=max;
    }
    public void vRange(int min,int max){
        vmin=min;vmax=max;
    }

    //inner
	private class DrawTask implements PostUiT.OnPostUpListener<Object>{
		private final View view;
		private final int angle;
		DrawTask(View view,int angle){
			this.view=view;
			this.angle=angle;
		}
		@Override
		public void onPost(PostUiT instance, Object... arg){
            stepColors();
            // The palette advances on every call, but the background changes only while
            // instance.isPosting() is true.
            if(view!=null&&instance.isPosting()){
                view.setBackgroundDrawable(JsDraw.jb(color,angle,0));
            }
            // Requeues this task with time on every call, whether or not the view was updated.
            instance.put(time);
		}
	}

	//inner
	class StopOnDetach implements JFLinearLayout.OnDetachedListener
	{

		@Override
		public void onDetached(){
			stop();
		}
	}

	/**
	 * 开始绘图
	 * @param layout
	 */
	public void startDrawAutoDestroy(final JFLinearLayout layout){
		startDrawAutoDestroy(layout,135);
	}

	/**
	 * 开始绘图
	 * @param layout
	 * @param angle => 旋转角度默认 135
	 */
	public void startDrawAutoDestroy(final JFLinearLayout layout,int angle){
		// The listener only calls stop, so detaching halts the animation but leaves the palette
		// and PostUiT usable for a later start.
		layout.setOnDetachedListener(new StopOnDetach());
		startDraw(layout,angle);
	}

	/**
	 * 开始绘图
	 * @param view
	 */
	public void startDraw(final View view){
		startDraw(view,135);
	}

	/**
	 * 开始绘图
	 * @param v
	 * @param angle => 旋转角度默认 135
	 */
	public void startDraw(final View v,int angle){
		if(postUi != null){
			// Does nothing once destroy has cleared postUi.
			postUi.post(new DrawTask(v,angle));
			start();
		}
	}

    /**
     * 停止渲染操作
     */
	public void stop(){
		if(postUi != null)
			postUi.stop();
	}

    /**
     * 开始渲染操作
     **/
	public void start(){
		if(postUi != null){
			postUi.restore();
			postUi.put();
		}
	}
	
	/**
	 * Afterwards isDestroy returns true, and start, stop and startDraw do nothing because each
	 * checks postUi for null.
	 */
	public void destroy(){
		stop();
		postUi=null;
		color=null;
	}
	
	public boolean isDestroy(){
		return color == null && postUi == null;
	}

    /**
     * Repeats one iteration of update's loop, then replaces the palette through JsArray.shift and
     * JsArray.push with the new colour. Returns early once destroyed.
     */
    private void stepColors(){
        if(postUi==null)return;
        //hsv config--------------
        if(hue<=hmin)hue_a=true;
        if(hue>=hmax)hue_a=false;
        if(saturation<=smin)saturation_a=true;
        if(saturation>=smax)saturation_a=false;
        if(value<=vmin)value_a=true;
        if(value>=vmax)value_a=false;

        hue=hue_a?hue+1:hue-1;
        saturation=saturation_a?saturation+1:saturation-1;
        value=value_a?value+1:value-1;

        color=JsArray.shift(color);
        int hsv=Color.HSVToColor(new float[]{hue,(saturation*0.001f),value*0.001f});
        color=JsArray.push(color,new Integer(hsv));
    }

}
