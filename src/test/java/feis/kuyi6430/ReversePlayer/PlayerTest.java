/*
 * Drives MainActivity through its buttons and circle bars as a user would, and checks the
 * RecordPlayer behind them. The tests cover recording, forward and reverse play, pause and stop,
 * seeking by drag, speed from the knob, saving files and the visualizer. Each test builds a fresh
 * activity with the Phone stub installed and finds widgets by their labels. Worker threads run in
 * real time, so pass sleeps and then advances the main looper by the same span, and waitFor polls
 * until a condition holds. Private state of the player and the bars is read by reflection.
 */
package feis.kuyi6430.ReversePlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.gui.widget.JvCircleBar;
import feis.kuyi6430.en.media.audio.JsAudios;
import feis.kuyi6430.stubs.Phone;

/** Recording and playing, through MainActivity's screen as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest
{
	MainActivity a;
	TextView record,forward,reverse;
	JvCircleBar ring,knob;
	RecordPlayer player;
	
	@Before
	public void start(){
		ActivityController<MainActivity> app=Robolectric.buildActivity(MainActivity.class);
		// Installed on the unstarted activity, so the stub is already in place when setup runs
		// onCreate.
		Phone.install(app.get());
		a=app.setup().get();
		record=MainActivityTest.button(a,"录制\nRecord");
		forward=MainActivityTest.button(a,"播放\nForward play");
		reverse=MainActivityTest.button(a,"倒放\nReverse play");
		List<JvCircleBar> bars=MainActivityTest.find(a.getWindow().getDecorView(),JvCircleBar.class,new ArrayList<JvCircleBar>());
		// Relies on find's order: the first bar is the progress ring, the second the speed knob.
		ring=bars.get(0);
		knob=bars.get(1);
		// The record button's click listener keeps the RecordPlayer in a field named player; every
		// check on the player goes through this object.
		player=ReflectionHelpers.getField(shadowOf(record).getOnClickListener(),"player");
	}
	
	/**
	 * Polls every 20 ms and fails after 20 seconds of wall time; each poll also runs due
	 * main-thread work through pass.
	 */
	static void waitFor(BooleanSupplier done){
		long end=System.currentTimeMillis()+20000;
		while(!done.getAsBoolean()){
			if(System.currentTimeMillis()>end)fail("timed out");
			pass(20);
		}
	}
	
	/** Real time passes for the worker threads while the main looper runs. */
	static void pass(long ms){
		try{
			Thread.sleep(ms);
		}catch(InterruptedException e){
			throw new AssertionError(e);
		}
		// Without idling, the UI updates that workers post would never run; idleFor also moves
		// Robolectric's clock on by ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	String text(TextView v){
		return v.getText().toString();
	}
	
	String ringText(){
		return ReflectionHelpers.getField(ring,"text");
	}
	
	long ringTime(){
		return ReflectionHelpers.getField(ring,"ms");
	}
	
	/**
	 * Reads a JsAudios.Entity field of the player; the tests below treat del as the recorded take
	 * and rev as its reversed copy.
	 */
	JsAudios.Entity take(String name){
		return ReflectionHelpers.getField(player,name);
	}
	
	/** Records for ms and waits until the reversed take is decoded. */
	void recordTake(long ms){
		record.performClick();
		pass(ms);
		record.performClick();
		// rev fills some time after the stop click, so the wait ends once it has data; the extra
		// 400 ms lets the buttons settle.
		waitFor(()->take("rev").size()>0);
		pass(400);
	}
	
	void touch(View v,int action,float x,float y){
		// Down time and event time 0 and metaState 0; each obtained event is recycled after
		// dispatch.
		MotionEvent e=MotionEvent.obtain(0,0,action,x,y,0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
	
	void assertIdle(){
		assertEquals("录制\nRecord",text(record));
		assertEquals("播放\nForward play",text(forward));
		assertEquals("倒放\nReverse play",text(reverse));
		assertEquals(View.VISIBLE,forward.getVisibility());
		assertEquals(View.VISIBLE,reverse.getVisibility());
		assertTrue(player.isPlayStoped());
		assertFalse(player.isRecording());
	}
	
	@Test
	public void recordTakesATake(){
		record.performClick();
		assertEquals("录制..\nRecording..",text(record));
		// Waits until the ring has counted over 300 ms, so the take passes the length check below.
		waitFor(()->ringTime()>300);
		assertEquals(View.GONE,forward.getVisibility());
		record.performClick();
		pass(100);
		assertEquals(View.VISIBLE,forward.getVisibility());
		assertEquals(View.VISIBLE,reverse.getVisibility());
		int length=take("del").getDuration();
		assertTrue(length>300);
		// After stop, the ring shows the take's full length both as ms and as formatted text.
		assertEquals(length,ringTime());
		assertEquals(JsAudios.formatTime(length),ringText());
	}
	
	@Test
	public void forwardPlaysPausesAndContinues(){
		recordTake(1200);
		forward.performClick();
		assertEquals("暂停\nPause",text(forward));
		assertEquals("停止\nStop",text(record));
		// Play must have requested audio focus; the shadow keeps the last request.
		assertNotNull(shadowOf((AudioManager)a.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest());
		waitFor(()->ringTime()>200&&ring.getProgress()>0);
		// The ring's max is the whole play duration, so its progress reads as a share of the take.
		assertEquals(player.getPlayDuration(),(int)ReflectionHelpers.getField(ring,"max"));
		forward.performClick();
		assertEquals("继续\nContinue",text(forward));
		assertEquals("停止\nStop",text(record));
		pass(200);
		// Sampled after a pause of 200 ms so that any write in flight can end; the position must
		// then stay fixed while paused.
		int paused=player.getPlayedDuration();
		pass(400);
		assertEquals(paused,player.getPlayedDuration());
		forward.performClick();
		assertEquals("暂停\nPause",text(forward));
		waitFor(()->player.getPlayedDuration()>paused);
	}
	
	@Test
	public void reversePlaysTheFramesInReverseOrder(){
		recordTake(600);
		ByteArrayOutputStream played=new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track,bytes,format)->played.write(bytes,0,bytes.length));
		reverse.performClick();
		assertEquals("暂停\nPause",text(reverse));
		waitFor(()->player.isPlayStoped());
		byte[] take=take("del").toByteArray();
		ByteArrayOutputStream reversed=new ByteArrayOutputStream();
		// Builds the expected reverse in 1024-byte frames counted from the start, emitted last
		// frame first, with bytes kept in order inside each frame. E.g. 2500 bytes give 2048–2500,
		// then 1024–2048, then 0–1024.
		for(int end=take.length;end>0;end-=end%1024==0?1024:end%1024)
			reversed.write(take,end-(end%1024==0?1024:end%1024),end%1024==0?1024:end%1024);
		assertArrayEquals(reversed.toByteArray(),take("rev").toByteArray());
		// The listener caught every byte written to any AudioTrack, so what was played must equal
		// the reversed take exactly.
		assertArrayEquals(reversed.toByteArray(),played.toByteArray());
	}
	
	@Test
	public void stopRestoresTheIdleButtons(){
		recordTake(600);
		forward.performClick();
		pass(100);
		// Stop during forward play.
		record.performClick();
		assertIdle();
		forward.performClick();
		pass(100);
		// Pause and then stop must also end in the idle state.
		forward.performClick();
		record.performClick();
		pass(100);
		assertIdle();
		reverse.performClick();
		// Reverse play runs to its end; the record button's label coming back marks the stop.
		waitFor(()->text(record).equals("录制\nRecord"));
		pass(400);
		assertIdle();
	}
	
	@Test
	public void dragOnTheRingSeeks(){
		recordTake(1200);
		forward.performClick();
		pass(200);
		forward.performClick();
		waitFor(()->ringTime()>0);
		int cx=ring.getWidth()/2,cy=ring.getHeight()/2;
		// Clockwise from twelve o'clock about the ring's centre, the drag goes from 0° to 90°. The
		// expected progress is 91/360 of the play duration; e.g. 5000 ms gives 1263.
		touch(ring,MotionEvent.ACTION_DOWN,cx,0);
		touch(ring,MotionEvent.ACTION_MOVE,cx*2,cy);
		touch(ring,MotionEvent.ACTION_UP,cx*2,cy);
		int expected=91*player.getPlayDuration()/360;
		assertEquals(expected,ring.getProgress());
		// The player's position may differ from the ring's by up to 2 ms.
		assertEquals(expected,player.getPlayedDuration(),2);
	}
	
	@Test
	public void turningTheKnobChangesTheSpeed(){
		recordTake(600);
		forward.performClick();
		// The knob is drawn into an off-screen bitmap before it is touched.
		knob.draw(new Canvas(Bitmap.createBitmap(knob.getWidth(),knob.getHeight(),Bitmap.Config.ARGB_8888)));
		int cx=knob.getWidth()/2,cy=knob.getHeight()/2;
		// Measured clockwise from twelve o'clock about the knob's centre, this touch goes from
		// 180° to 90°.
		touch(knob,MotionEvent.ACTION_DOWN,cx,cy+5);
		touch(knob,MotionEvent.ACTION_MOVE,cx+5,cy);
		assertEquals(0.75f,player.getPlaySpeed(),0.001f);
		assertEquals("0.75\n慢速\nslow",ReflectionHelpers.getField(knob,"text"));
		touch(knob,MotionEvent.ACTION_UP,cx+5,cy);
		// This touch goes from 0° to 270° on the same scale.
		touch(knob,MotionEvent.ACTION_DOWN,cx,cy-5);
		touch(knob,MotionEvent.ACTION_MOVE,cx-5,cy);
		assertEquals(1.5f,player.getPlaySpeed(),0.001f);
		assertEquals("1.5\n快速\nfast",ReflectionHelpers.getField(knob,"text"));
	}
	
	@Test
	public void longPressSavesTheTakeAndItsReverse(){
		recordTake(600);
		File sounds=new File(JsFile.sdcard("/Sounds/"));
		forward.performLongClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已保存到(Saved to):"));
		reverse.performLongClick();
		// The reverse file appears later than the toast, so the test waits until both files exist.
		// The asserts expect the plain take to sort before the _reverse one.
		waitFor(()->sounds.list()!=null&&sounds.list().length==2);
		String[] names=sounds.list();
		Arrays.sort(names);
		assertTrue(names[0].endsWith(".aac")&&!names[0].endsWith("_reverse.aac"));
		assertTrue(names[1].endsWith("_reverse.aac"));
		// The forward file must carry the recorded PCM exactly, and the reverse file is polled
		// until it matches rev. The last check makes sure the two takes differ, so the comparisons
		// could tell the files apart.
		assertArrayEquals(take("del").toByteArray(),payload(new File(sounds,names[0])));
		waitFor(()->Arrays.equals(take("rev").toByteArray(),payload(new File(sounds,names[1]))));
		assertFalse(Arrays.equals(take("del").toByteArray(),take("rev").toByteArray()));
	}
	
	/** The PCM that the pass-through encoder put into an ADTS file's frames. */
	static byte[] payload(File aac){
		try{
			ByteArrayOutputStream pcm=new ByteArrayOutputStream();
			// Throws AssertionError if the file cannot be read or parsed.
			for(JsAudios.AACFrame frame:JsAudios.readAACFrames(Files.readAllBytes(aac.toPath())))
				pcm.write(frame.frame,7,frame.frame.length-7);
			return pcm.toByteArray();
		}catch(Exception e){
			throw new AssertionError(e);
		}
	}
	
	@Test
	public void visualizerFollowsThePlayingTrack(){
		recordTake(1200);
		forward.performClick();
		// Reaches the Visualizer through the player's field pla, a JvVisualizer, and that
		// wrapper's private field visualizer.
		Visualizer visualizer=ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(player,"pla"),"visualizer"),"visualizer");
		shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource(){
			@Override
			public int getFft(byte[] fft){
				// Every FFT byte is 30, so each bin after DC has magnitude hypot(30,30), about
				// 42.43.
				Arrays.fill(fft,(byte)30);
				return Visualizer.SUCCESS;
			}
		});
		shadowOf(visualizer).triggerDataCapture();
		// The ring keeps 360 values, one per degree, so the capture was resampled to that length.
		// Index 180 lies far from the DC bin, so it must equal hypot(30,30).
		float[] model=ReflectionHelpers.getField(ring,"model");
		assertEquals(360,model.length);
		assertEquals(Math.hypot(30,30),model[180],0.01);
	}
}
