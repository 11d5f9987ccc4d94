package feis.kuyi6430.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * STAND-IN, not part of the app: the phone's audio hardware for Robolectric, which stands in for
 * the phone but has no microphone signal, no AAC codec and no audio devices of its own.
 * - the microphone gives a 440 Hz tone at the pace of a real microphone;
 * - the AAC encoder and decoder pass frames through unchanged (the decoder, as an ADTS decoder
 *   does, drops each frame's ADTS header), so the app's own code writes the headers, reverses
 *   the frame order and reads the frames back;
 * - the speaker takes bytes at the pace of real playback at the track's sample rate;
 * - the built-in microphone and speaker are listed by the context's AudioManager.
 * Installed by the start command and by the tests, before MainActivity is created.
 */
public class Phone
{
	public static final int TONE_HZ=440;
	static final int BUFFER_SIZE=64*1024;
	
	public static void install(Context context){
		ShadowAudioRecord.setSourceProvider(Microphone::new);
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,new ShadowMediaCodec.CodecConfig(BUFFER_SIZE,BUFFER_SIZE,(in,out)->out.put(in)));
		ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC,new ShadowMediaCodec.CodecConfig(BUFFER_SIZE,BUFFER_SIZE,Phone::decodeADTS));
		ShadowAudioTrack.addAudioDataListener(Phone::play);
		AudioManager am=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(am).setInputDevices(Arrays.asList(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_MIC).build()));
		shadowOf(am).setOutputDevices(Arrays.asList(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
	}
	
	/** The header is 7 bytes, 9 when protection_absent is 0 and a CRC follows. */
	static void decodeADTS(ByteBuffer in,ByteBuffer out){
		int header=(in.get(in.position()+1)&1)==1?7:9;
		in.position(in.position()+header);
		out.put(in);
	}
	
	/** Blocks for as long as the bytes take to play. */
	static void play(AudioTrack track,byte[] bytes,AudioFormat format){
		sleep(bytes.length*1000L/((long)format.getSampleRate()*format.getChannelCount()*2));
	}
	
	static void sleep(long ms){
		try{
			Thread.sleep(ms);
		}catch(InterruptedException e){
			Thread.currentThread().interrupt();
		}
	}
	
	/** 16-bit PCM: the same sample on every channel of a frame. */
	static class Microphone implements ShadowAudioRecord.AudioRecordSource
	{
		final int rate,channels;
		long frame;
		
		Microphone(AudioRecord record){
			rate=record.getSampleRate();
			channels=record.getChannelCount();
		}
		
		@Override
		public int readInByteArray(byte[] buffer,int offset,int size,boolean blocking){
			size-=size%(2*channels);
			for(int i=0;i<size;i+=2*channels,frame++){
				short sample=(short)(8000*Math.sin(2*Math.PI*TONE_HZ*frame/rate));
				for(int c=0;c<channels;c++){
					buffer[offset+i+2*c]=(byte)sample;
					buffer[offset+i+2*c+1]=(byte)(sample>>8);
				}
			}
			sleep(size*1000L/(rate*channels*2));
			return size;
		}
	}
}
