/*
 * Wraps a JsAudios recorder and player so one object records audio, builds a reversed copy of the
 * recording and plays either copy back. recordStart fills the entity ent, and recordDone stops the
 * recorder and takes its result into del. It then encodes del to AAC, and on completion the nested
 * listeners reverse the AAC bytes and decode them into rev. playForward and playBackward load del
 * or rev into the single player and note which one is playing. Recorder and player callbacks
 * become the integer codes below and go to one OnStateListener.
 */
package feis.kuyi6430.ReversePlayer;

import android.media.AudioDeviceInfo;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.math.JsString;
import feis.kuyi6430.en.media.audio.JsAudios;
import feis.kuyi6430.en.on.JoVisualizerListener;

public class RecordPlayer
implements JsAudios.OnRecordListener, 
		JsAudios.OnPlayerListener{
//录音监听
	@Override
	public void onPaused(JsAudios.Recorder rec)
	{
		// Each recorder and player callback forwards a fixed code to the state listener; when no
		// listener is set the event is dropped.
		if (on != null)on.onState(REC_PAUSED, RecordPlayer.this);
	}
	@Override
	public void onStoped(JsAudios.Recorder rec)
	{
		if (on != null)on.onState(REC_STOPED, RecordPlayer.this);
	}
	@Override
	public void onRecording(JsAudios.Recorder rec)
	{
		if (on != null)on.onState(REC_RECORDING, RecordPlayer.this);
	}
//播放监听
	@Override
	public void onPaused(JsAudios.Player pla)
	{
		if (on != null)on.onState(PLAY_PAUSED, RecordPlayer.this);
	}
	@Override
	public void onStoped(JsAudios.Player pla)
	{
		if (on != null)on.onState(PLAY_STOPED, RecordPlayer.this);
	}
	@Override
	public void onPlaying(JsAudios.Player pla)
	{
		if (on != null)on.onState(PLAY_PLAYING, RecordPlayer.this);
	}

	/**
	 * Codes passed to OnStateListener.onState: 1 to 3 come from the player, 4 to 6 from the
	 * recorder.
	 */
	public static final int PLAY_PAUSED=1;
	public static final int PLAY_STOPED=2;
	public static final int PLAY_PLAYING=3;
	public static final int REC_PAUSED=4;
	public static final int REC_STOPED=5;
	public static final int REC_RECORDING=6;
	
	private OnStateListener on;
	
	/**
	 * ent is the buffer the recorder fills, del is the finished take from recordDone, and rev is
	 * the reversed copy set from the decode callback; playback checks the size of del or rev
	 * before starting.
	 */
	private JsAudios.Entity ent=new JsAudios.Entity();
	private JsAudios.Entity del=new JsAudios.Entity();
	private JsAudios.Entity rev=new JsAudios.Entity();
	/**
	 * True after playForward, false after playBackward; isForwardPlaying reports it.
	 */
	private boolean is=true;

	private JsAudios.Player pla;
	private JsAudios.Recorder rec=new JsAudios.Recorder(ent);
    
	public RecordPlayer(){
		rec.setOnRecordListener(this);		
		pla=new JsAudios.Player();
		pla.setOnPlayerListener(this);
	}
	
	//录音控制
	public void recordStart(){
		rec.loadEntity(ent);
		rec.start();
	}
    public void recordPause(){
		rec.pause();
	}
    public void recordUnpause(){
		rec.unpause();
	}
    public void recordRelease(){
		rec.release();
	}
    public void setRecordDevice(AudioDeviceInfo dev){
		rec.setDevice(dev);
	}
    
    //录音转码后生成倒放音频
    class ReverseDecodeListener extends JsAudios.OnDataListener{
		class BackwardStoreListener extends JsAudios.OnDataListener{

			@Override
			public void onData(JsAudios.Entity en)
			{	//AAC解码完成后保存到rev
				// rev is only replaced here, so anything reading rev before this callback runs
				// sees its previous value.
				rev=en;
			}
			public void onBefore(JsAudios.Entity en)
			{}
			
		}
		
		@Override
		public void onData(JsAudios.Entity en)
		{	//AAC编码完成后进行翻转再解码
			// A failure in reversing or decoding is only printed, and rev keeps its old value.
			try
			{
				JsAudios.decodeAAC(
					JsAudios.reverseAAC(en.toByteArray()),
					new BackwardStoreListener());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void onBefore(JsAudios.Entity en)
		{}
	}
	//结束录音
    public void recordDone() throws Exception{
		// The recorder is stopped before toEntity so that del holds the whole take; encoding then
		// continues through ReverseDecodeListener to produce rev.
		rec.stop();
		del=rec.toEntity();
		JsAudios.codecAAC( //转AAC
			new JsAudios.WAVElement( //转元素结构
				del.toWAVElement().toWAV() //转WAV
				).toWAV(),
			new ReverseDecodeListener());//监听编码完成
		// Reset and release come after toEntity, once the take has already been handed to del.
		rec.reset();
		rec.release();
	}
    public boolean isRecording(){
		return rec.isRecording();
	}
	public boolean isRecordStoped(){
		return rec.isStoped();
	}
	public boolean isRecordReleased(){
		return rec.isReleased();
	}
	public int getRecordDuration(){
		return rec.getDuration();
	}
	public String getRecordDurationFormat(){
		return JsAudios.formatTime(rec.getDuration());
	}
	public int getRecordedDuration(){
		return del.getDuration();
	}
	public String getRecordedDurationFormat(){
		return JsAudios.formatTime(del.getDuration());
	}
    /**
     * Files go to a Sounds folder on external storage, named by the current time to the second;
     * two saves within the same second get the same name.
     */
    public void save() throws Exception{ //保存音频
		JsAudios.saveAAC(
			del,
	JsFile.sdcard("/Sounds/")
			+JsString.getDateFormat("yyyyMMdd_HHmmss")
			+".aac");
	}
	public void saveReverse() throws Exception{ //保存倒放音频
		JsAudios.saveAAC(
			rev,
	JsFile.sdcard("/Sounds/")
			+JsString.getDateFormat("yyyyMMdd_HHmmss")
			+"_reverse.aac");
	}
	//播放器
	public boolean playForward(){
		// An empty recording is refused: the method returns false and leaves the player and the
		// direction flag untouched.
		if(del.size()==0){
			return false;
		}else{
			pla.loadEntity(del);
			pla.start();
			is=true;
			return true;
		}	
	}
	
	public boolean playBackward(){
		if(rev.size()!=0){
			pla.loadEntity(rev);
			pla.start();
			is=false;
			return true;
		}else{
			return false;
		}
	}
    
    public void playPause(){
		pla.pause();
	}
    public void playUnpause(){
		pla.unpause();
	}
    public void playStop(){
    	// Stop and release happen only when isPlaying reports true.
    	if(pla.isPlaying()){
    		pla.stop();
   			pla.release();
    	}
	}
    public void playRelease(){
    	if(!pla.isPlaying()){
    		pla.release();
    	}
	}
    public void seekTo(int mS){
		pla.seekTo(mS);
	}
    public void playSpeed(int p){
		// p is a percentage: 150 becomes speed 1.5f, and 50 becomes 0.5f.
		pla.speed(p/100f);
	}
    public void setPlayDevice(AudioDeviceInfo dev){
		pla.setDevice(dev);
	}
	
	public float getPlaySpeed(){
		
		return pla.getSpeed();
	}
	public void playSpeedReset(){
		pla.speedNormal();
	}
	public boolean isPlaying(){
		return pla.isPlaying();
	}
	public boolean isPlayStoped(){
		// Stopped is judged by the player being released, which matches playStop releasing right
		// after it stops.
		return pla.isReleased();
	}
	public int getPlayDuration(){
		return pla.getDuration();
	}
	public String getPlayDurationFormat(){
		return JsAudios.formatTime(pla.getDuration());
	}
	public int getPlayedDuration(){
		return pla.getPlayedDuration();
	}
	public String getPlayedDurationFormat(){
		return JsAudios.formatTime(pla.getPlayedDuration());
	}
	public int getRemainDurationDuration(){
		return pla.getRemainDuration();
	}
	public String getRemainDurationFormat(){
		return JsAudios.formatTime(pla.getRemainDuration());
	}
	public boolean isForwardPlaying(){
		return is;
	}
	
	public void setOnStateListener(OnStateListener l){
		on=l;
	}
	public interface OnStateListener{
		void onState(int id,RecordPlayer rp);
	}
	
	public void setOnVisualizerListener(JoVisualizerListener l){
		pla.setOnVisualizerListener(l);
	}

}
