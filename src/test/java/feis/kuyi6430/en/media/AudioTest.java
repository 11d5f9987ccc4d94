/*
 * Tests the audio helpers on 22050 bytes of mono 16-bit PCM that is rebuilt before each test. The
 * same data feeds WAV conversion, file round trips, recording, streaming playback and MediaPlayer
 * builders. Recording runs in real time with sleeps, while playback output is captured through
 * Robolectric's AudioTrack listener.
 */
package feis.kuyi6430.en.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.media.audio.JsAudios;
import feis.kuyi6430.stubs.Phone;

/** WAV, tone, stream player, MediaPlayer helpers. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	
	JsAudios.Entity mono;
	
	@Before
	public void tone(){
		// The entity is rebuilt by this method before every test, so no test sees another test's
		// writes.
		mono=new JsAudios.Entity(22050,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
		byte[] pcm=new byte[22050];
		// Casting i*7 to byte wraps around, so the bytes vary and a misplaced byte would show in
		// the comparisons.
		for(int i=0;i<pcm.length;i++)pcm[i]=(byte)(i*7);
		mono.write(pcm,0,pcm.length);
	}
	
	@Test
	public void wavRoundTripsInMemoryAndOnFile() throws Exception{
		byte[] wav=mono.toWAVElement().toWAV();
		// The WAV bytes are a 44-byte header followed by the PCM, 44+22050.
		assertEquals(44+22050,wav.length);
		assertArrayEquals(wav,JsAudios.WAVElement.toWAVBytes(mono));
		byte[] header=JsAudios.WAVElement.toWAVElementBytes(mono);
		assertEquals(44,header.length);
		// Changing the returned header must not affect the next call, which must still start with
		// the 'R' of "RIFF".
		header[0]='X';
		assertEquals('R',JsAudios.WAVElement.toWAVElementBytes(mono)[0]);
		JsAudios.WAVElement parsed=new JsAudios.WAVElement(wav);
		assertEquals(22050,parsed.getSampleRate());
		assertEquals(1,parsed.getChannelCount());
		assertArrayEquals(mono.toByteArray(),parsed.toEntity().toByteArray());
		String path=folder.newFile("take.wav").getPath();
		JsAudios.saveWAV(mono,path);
		JsAudios.Entity read=JsAudios.readWAV(path);
		assertArrayEquals(mono.toByteArray(),read.toByteArray());
		assertEquals(mono.getDuration(),read.getDuration());
	}
	
	@Test
	public void recorderKeepsItsTakeOverAPauseAndPlayerItsChannels() throws Exception{
		// Phone.install receives the application before the recorder starts.
		Phone.install(RuntimeEnvironment.getApplication());
		JsAudios.Recorder rec=new JsAudios.Recorder(new JsAudios.Entity());
		rec.start();
		assertFalse(rec.isStoped());
		Thread.sleep(600);
		rec.pause();
		assertTrue(rec.isStoped());
		Thread.sleep(200);
		// The size is taken while paused, and a larger size after unpause shows the take was kept
		// rather than restarted.
		int before=rec.toEntity().size();
		rec.unpause();
		Thread.sleep(300);
		rec.stop();
		assertTrue(rec.toEntity().size()>before);
		// The player's private track field is read to check that it opened with one channel,
		// matching the mono entity.
		AudioTrack track=ReflectionHelpers.getField(new JsAudios.Player(mono),"track");
		assertEquals(1,track.getChannelCount());
	}
	
	@Test
	public void sinRepeatsEveryPeriod(){
		byte[] tone=JsAudios.sin(new byte[8000],40,8000);
		// 40 Hz at 8000 samples a second repeats every 200 samples
		for(int i=0;i+200<tone.length;i++)
			assertEquals(tone[i],tone[i+200]);
		// The first sample, and the zero half a period (100 samples) later, pin the wave's values
		// and not just its period.
		assertEquals(59,tone[0]);
		assertEquals(0,tone[100]);
	}
	
	@Test
	public void streamPlayerLoopsAtItsSpeedAndVolume() throws Exception{
		ByteArrayOutputStream played=new ByteArrayOutputStream();
		// played is locked because the listener writes from the player's thread while the test
		// thread reads the size.
		ShadowAudioTrack.addAudioDataListener((track,bytes,format)->{
			synchronized(played){played.write(bytes,0,bytes.length);}
		});
		JvStreamPlayer player=new JvStreamPlayer(new ByteArrayInputStream(mono.toWAVElement().toWAV()));
		player.setloop(true);
		// Speed 2 doubles the track's rate from 22050 to 44100, while getSampleRate still reports
		// the file's rate.
		player.setSpeed(2);
		player.play();
		player.setVolume(0.5f,0.5f);
		assertEquals(22050,player.getSampleRate());
		assertEquals(1,player.getChannels());
		assertEquals(44100,player.audioTrack.getSampleRate());
		long end=System.currentTimeMillis()+5000;
		while(played.size()<3*22050&&System.currentTimeMillis()<end)Thread.sleep(10);
		player.stop();
		assertTrue(played.size()>=3*22050);
		byte[] bytes;
		synchronized(played){bytes=played.toByteArray();}
		// play() reads the header up to the data chunk, so the PCM plays from its first byte
		for(int i=0;i<100;i++)
			assertEquals(mono.toByteArray()[i],bytes[i]);
	}
	
	@Test
	public void mediaPlayersPlayBytesFilesAndAssets() throws Exception{
		// Every media source gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source->new ShadowMediaPlayer.MediaInfo(1000,0));
		byte[] wav=mono.toWAVElement().toWAV();
		MediaPlayer fromBytes=AudioData.buildMediaPlayer(wav);
		// Idling the main looper runs the queued player callbacks before the player is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fromBytes.isPlaying());
		AudioData data=new AudioData(new ByteArrayInputStream(wav));
		byte[] part=new byte[4];
		// Bytes 8 to 11 of a RIFF WAV header spell "WAVE", so readAt must read from that absolute
		// offset.
		data.readAt(8,part,0,4);
		assertEquals("WAVE",new String(part));
		File file=folder.newFile("take.wav");
		Files.write(file.toPath(),wav);
		MediaPlayer fromFile=GUI.playSdcardSound(file.getPath());
		fromFile.start();
		assertTrue(fromFile.isPlaying());
		assertEquals(1000,fromFile.getDuration());
		MediaPlayer fromAsset=GUI.playAssetsSound(RuntimeEnvironment.getApplication(),"tone.wav");
		fromAsset.start();
		assertTrue(fromAsset.isPlaying());
	}
}
