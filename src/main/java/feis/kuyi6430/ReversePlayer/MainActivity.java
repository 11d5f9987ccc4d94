package feis.kuyi6430.ReversePlayer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.draw.JsDraw;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;

/**
 * The player's activity: the screen is built in code by PlayerLayout.主界面.
 */
public class MainActivity extends Activity
{
	public int btnColor;
	public int textColor=0xffffffff;
	GUI g;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		btnColor=getColor(R.color.colorPrimary);
		g=new GUI(this);
		JFLinearLayout root=new JFLinearLayout(this);
		root.gravity("居中");
		setContentView(root);
		PlayerLayout.主界面(this,g,root);
		requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
	}
	
	/** A new round button body on each call. */
	public Drawable drawRound(){
		return JsDraw.round(btnColor,g.wdp(110));
	}
	
	/** Pauses other apps' music by taking the audio focus for a while. */
	public void 音乐暂停(){
		AudioManager am=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		am.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
	}
}
