/*
 * Plays 16-bit PCM WAV audio from an InputStream through a streaming AudioTrack. play parses the
 * RIFF header with getMusicInfo to get the sample rate and channel count. It then marks the start
 * of the PCM data, builds and starts the track, and launches a PcmWriter thread. That thread
 * copies buffer-sized chunks from the stream into the track until the stream ends, rewinding to
 * the mark when looping is on. stop interrupts the thread and releases the track; init calls it
 * too before replacing a track.
 */
package feis.kuyi6430.en.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/* WAV音频流播放器 */
public class JvStreamPlayer
{

  AudioTrack audioTrack                 = null;
  Thread writePCMThread                 = null;
  boolean   debug                       = false;
  boolean   isloop                      = false;
  int       speed                       = 1;
  byte[]    buffer;                 //保存读取的音频数据
  InputStream stream;
  /**
   * Holds {sampleRate, channels}; stays null until the first play parses the header.
   */
  int[] type;
  public JvStreamPlayer(InputStream stream)
   {
	   this.stream = stream;
   }
  public void play() throws Exception
   {
	   // On later plays the header is not parsed again; 44 bytes are skipped instead.
	   if (type == null)
	    {
		   type = getMusicInfo(stream);
		   if (type == null)
			   throw new IllegalArgumentException("无法解析此WAV音频流");
		   // getMusicInfo stops after the fmt chunk, so only the 8-byte data chunk header remains.
		   stream.skip(8);
	    }
	   else
		   stream.skip(44);
	   // The mark lets PcmWriter reset to the PCM start for looping. This needs a stream whose
	   // mark is supported.
	   stream.mark(stream.available());
	   init();
	   initTheard();
       writePCMThread.start();
   }
  public void stop()
   {
	   try
	    {
          writePCMThread.interrupt();
          audioTrack.stop();
          audioTrack.release();
       }
	   catch (Exception e)
	    {
		   if (debug) 
			   e.printStackTrace();
	   }
   }
  public void setloop(boolean b)
   {
	   isloop = b;
   }
  public void setSpeed(int i)
   {
	   speed = i;
   }
  public int getChannels()
   {
	   return type[1];
   }
  public int getSampleRate()
   {
	   return type[0];
   }
  /**
   * The type values are read only by init, so changes here apply at the next play.
   */
  public void setChannels(byte channel)
   {
	   type[1] = channel;
   }
  public void setSampleRate(byte channel)
   {
	   type[0] = channel;
   }
  public void setVolume(float a,float c)
   {
	   audioTrack.setStereoVolume(a,c);
   }
  private void init()
   {
	   int sampleRateInHz = type[0];
       int channelConfig = (type[1] == 1) ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
	   // speed scales the rate given to the track: 44100 Hz with speed 2 becomes 88200, so
	   // playback runs faster and higher.
	   int i = sampleRateInHz * speed;
	   int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
       int mMinBufferSize = AudioTrack.getMinBufferSize(i, channelConfig,audioFormat);
       if (audioTrack != null)
           stop();
       // The read buffer is 13 times the track's minimum buffer size, so each write carries
       // several minimum buffers.
       buffer = new byte[mMinBufferSize * 13];
       audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,i,channelConfig,audioFormat,mMinBufferSize,AudioTrack.MODE_STREAM);
       audioTrack.setStereoVolume(1f, 1f);//设置当前音量大小
       audioTrack.play();//开始播放
   }
  private void initTheard()
   {
       writePCMThread = new Thread(new PcmWriter());
   }
  public byte[] REgetMusicData(InputStream is) throws Exception
   {
       ByteArrayOutputStream os = new ByteArrayOutputStream();
       byte[] bs = new byte[1024 * 1024];
       int len;
       while ((len = is.read(bs)) != -1)
          os.write(bs, 0, len);
       return os.toByteArray();
   }
  public int[] getMusicInfo(InputStream file)
   {
	   try
		{
           // available() is taken as the total length, both for the 128-byte minimum and to bound
           // the chunk scan.
           int l = file.available();
           if (l < 128)
                throw new IllegalArgumentException("文件过小，无法解析");
           byte[] bs = new byte[12];
           file.read(bs,0,12);
           int p = 12;
           if  (bs[0] != gByte("R") 
			 || bs[1] != gByte("I") 
			 || bs[2] != gByte("F") 
			 || bs[3] != gByte("F")
	         || bs[8] != gByte("W") 
			 || bs[9] != gByte("A") 
			 || bs[10]!= gByte("V") 
			 || bs[11] !=gByte("E"))
				throw new IllegalArgumentException("这不是一个WAV格式的音频");
           while (p + 8 <= l)
            {
               byte[] b2 = new byte[8];
		       file.read(b2,0,8);
               p += 8;
               // Chunk sizes are little-endian: bytes 10 00 00 00 give 16.
               int len = (b2[7] & 0xff) << 24 
					   | (b2[6] & 0xff) << 16
					   | (b2[5] & 0xff) << 8  
					   | b2[4] & 0xff;
					   
				if (b2[0] == gByte("f") 
					&& b2[1] == gByte("m")
					&& b2[2] == gByte("t")
					&& b2[3] == gByte(" "))
				 {
                    if (len < 16 || len > 1024)
	                      throw new IllegalArgumentException("这个WAV文件FMT块损坏");
                    byte[] b3 = new byte[len];
                    file.read(b3,0,len);
                    p += len;
                    // In the fmt body, bytes 0-1 hold the format tag, 2-3 the channel count and
                    // 4-7 the sample rate. Only tag 1, plain PCM, is accepted.
                    int aid = (b3[1] & 0xff) << 8 | b3[0] & 0xff;
                    int channelCount = (b3[3] & 0xff) << 8 | b3[2] & 0xff;
                    int freq = (b3[7] & 0xff) << 24 
								| (b3[6] & 0xff) << 16 
								| (b3[5] & 0xff) << 8 
								| b3[4] & 0xff;
					if (aid != 1)
						throw new IllegalArgumentException("不支持此WAV文件编码");
                    return new int[]{freq,channelCount};
                 }
				else if (b2[0] == gByte("d")
						&& b2[1] == gByte("a")
						&& b2[2] == gByte("t")
						&& b2[3] == gByte("a"))
		            throw new IllegalArgumentException("此WAV文件FMT块之前的数据块损坏");
						
                // Any other chunk is skipped by its declared length.
                file.skip(len);
                p += len;
                continue;
			}
		    return null;
		}
	 catch (Exception e)
		{e.printStackTrace();}
     // Every failure is printed and turned into null, which play reports as an
     // IllegalArgumentException.
     return null;
   }
  private byte gByte(String b)
   {
	  // Takes the first byte of the default-charset encoding, which for these ASCII letters is the
	  // letter's code.
	  return b.getBytes()[0];
   }
  class PcmWriter implements Runnable
   {
       public void run()
        {
           try
            {
               while (!Thread.currentThread().isInterrupted())
                {
				   // On end of stream, a non-looping player stops and releases its own track. A
				   // looping player rewinds to the mark set in play.
				   int len = stream.read(buffer);
				   if (len == -1)
				      {
						 if (!isloop)
							{
							   audioTrack.stop();
							   audioTrack.release();
							   break;
                            }
						 else
						    {
							   stream.reset();
							   continue;
						    }
					   }
				   long time = System.currentTimeMillis();
                   audioTrack.write(buffer,0,len);
				   System.out.println("write PCM data:"+(System.currentTimeMillis()-time));
                }
            }
           catch (Exception e)
            {if (debug) e.printStackTrace();}
       }
   }
}
