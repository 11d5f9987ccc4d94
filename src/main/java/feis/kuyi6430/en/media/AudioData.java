/*
 * Holds a whole audio clip in memory as a byte array and serves it to MediaPlayer through
 * random-access reads. The InputStream constructor first drains its input into memory, so the
 * source never reads from the original stream again. buildMediaPlayer puts a source into a new
 * music-stream player, which prepares asynchronously and starts itself from the prepared callback.
 */
package feis.kuyi6430.en.media;

import android.media.AudioManager;
import android.media.MediaDataSource;
import android.media.MediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 *Name：en_media_AudioData
 *Base：MediaDataSource
 *Info：音频数据源
 */
public class AudioData extends android.media.MediaDataSource
{
	private ByteArrayInputStream stream;
	private int size = 0;
	public AudioData(byte[] bs) throws Exception
	 {
		 stream = new ByteArrayInputStream(bs);
		 size = bs.length;
	 }
	
	public AudioData(InputStream is) throws Exception
	 {
		 ByteArrayOutputStream os = new ByteArrayOutputStream();
		 byte[] bs = new byte[4096];
		 int len;
		 // Copies in 4096-byte chunks until read reports end of stream with -1.
		 while ((len = is.read(bs)) != -1)
			 os.write(bs, 0, len);
		 os.close();
		 stream = new ByteArrayInputStream(os.toByteArray());
		 size = os.size();
	 }

	@Override
	public int readAt(long position, byte[] buffer, int offset, int size) 
	 {
		 // 从请求的位置开始读取
		 stream.reset();
		 // reset returns to the start of the array, because no mark was ever set, so each read is
		 // absolute: position 1000 skips 1000 bytes. A position at or past the end makes read
		 // return -1.
		 stream.skip(position);
		 return stream.read(buffer, offset, size);
	 }
	 
	@Override
	public long getSize()
	 {return size;}

	@Override
	public void close() 
	 {try{stream.close();}catch(Exception e){}}
	 
	 public static MediaPlayer buildMediaPlayer(byte[] bs) throws Exception
	 {
		 return buildMediaPlayer(new AudioData(bs));
	 }
	 public static MediaPlayer buildMediaPlayer(MediaDataSource mds)
	 {
		 MediaPlayer mp = new MediaPlayer();
		 mp.setDataSource(mds);
		 mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		 mp.prepareAsync();
		 mp.setOnPreparedListener(new PreparedStarter());
		 return mp;
	 }
	 static class PreparedStarter implements MediaPlayer.OnPreparedListener
	 {
		 public void onPrepared(MediaPlayer mp)
		                             {mp.start();}
	 }
}
