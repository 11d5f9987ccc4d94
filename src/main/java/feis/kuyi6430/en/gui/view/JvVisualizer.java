package feis.kuyi6430.en.gui.view;

import android.media.AudioTrack;
import android.media.audiofx.Visualizer;

import feis.kuyi6430.en.on.JoVisualizerListener;

/**
 * <h1>音乐可视化</h1>
 * Captures the FFT of what an AudioTrack plays and hands each capture on as magnitudes.
 */
public class JvVisualizer
{
	private Visualizer visualizer;
	private JoVisualizerListener listener;
	
	public JvVisualizer(AudioTrack track){
		visualizer=new Visualizer(track.getAudioSessionId());
		visualizer.setCaptureSize(512);
		visualizer.setDataCaptureListener(new CaptureListener(),Math.max(Visualizer.getMaxCaptureRate()/2,1),false,true);
		visualizer.setEnabled(true);
	}
	
	public void setOnVisualizerListener(JoVisualizerListener listener){
		this.listener=listener;
	}
	
	/** May be called again: the second call does nothing. */
	public void release(){
		if(visualizer!=null){
			visualizer.setEnabled(false);
			visualizer.release();
			visualizer=null;
		}
	}
	
	/**
	 * The FFT bytes (re,im pairs after the DC and Nyquist reals) as magnitudes, DC first.
	 */
	private static float[] toMagnitudes(byte[] fft){
		float[] data=new float[fft.length/2];
		if(data.length==0)return data;
		data[0]=Math.abs(fft[0]);
		for(int i=1;i<data.length;i++)
			data[i]=(float)Math.hypot(fft[2*i],fft[2*i+1]);
		return data;
	}
	
	/** n values linearly resampled from data; zeros where data is null or empty. */
	public static float[] getInterpolate(float[] data,int n){
		float[] result=new float[n];
		if(data==null||data.length==0)return result;
		for(int i=0;i<n;i++){
			float pos=n>1?(float)i*(data.length-1)/(n-1):0;
			int index=(int)pos;
			int next=Math.min(index+1,data.length-1);
			result[i]=data[index]+(data[next]-data[index])*(pos-index);
		}
		return result;
	}
	
	class CaptureListener implements Visualizer.OnDataCaptureListener
	{
		@Override
		public void onWaveFormDataCapture(Visualizer v,byte[] waveform,int samplingRate){
		}
		
		@Override
		public void onFftDataCapture(Visualizer v,byte[] fft,int samplingRate){
			if(listener!=null)
				listener.onVisualizer(JvVisualizer.this,toMagnitudes(fft));
		}
	}
}
