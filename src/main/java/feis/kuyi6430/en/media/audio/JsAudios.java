package feis.kuyi6430.en.media.audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import feis.kuyi6430.en.data.JvReadWriteStream;
import feis.kuyi6430.en.gui.view.JvVisualizer;
import feis.kuyi6430.en.on.JoVisualizerListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 音频相关静态类
 */
public class JsAudios {
	////////////
	//// 静态常量
	////////////
	/**
	 * 44所级采样率
	 */
	public static final int SAMPLE_RATE_44KHZ = 44100;
	/**
	 * 12所级采样率
	 */
	public static final int SAMPLE_RATE_12KHZ = 12000;
	/**
	 * 11所级采样率
	 */
	public static final int SAMPLE_RATE_11KHZ = 11025;
	/**
	 * 96所级采样率
	 */
	public static final int SAMPLE_RATE_96KHZ = 96000;
	/**
	 * 88所级采样率
	 */
	public static final int SAMPLE_RATE_88KHZ = 88200;
	/**
	 * 64所级采样率
	 */
	public static final int SAMPLE_RATE_64KHZ = 64000;
	/**
	 * 48所级采样率
	 */
	public static final int SAMPLE_RATE_48KHZ = 48000;
	/**
	 * 16所级采样率
	 */
	public static final int SAMPLE_RATE_16KHZ = 16000;
	/**
	 * 8所级采样率
	 */
	public static final int SAMPLE_RATE_8KHZ = 8000;
	/**
	 * 7所级采样率
	 */
	public static final int SAMPLE_RATE_7KHZ = 7350;
	///////
	//// 功能相关
	///////
	
	/**
	 * 生成音频
	 * @param buffer 流
	 * @param hz 赫兹
	 * @param sampleRate 采样率
	 */
	public static byte[] sin(byte[] buffer , int hz , int sampleRate){
		// Peak byte value; each output byte lands between 0 and 59.
		int amplitude = 59;
		// Writes exactly sampleRate bytes whatever hz is, so the buffer must hold at least
		// sampleRate bytes or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0;i < sampleRate;i++){
			// The long cast keeps i * hz from overflowing int. The remainder, divided by
			// sampleRate and scaled by PI, gives an angle in [0, PI), so sin lies in [0, 1].
			// Example: hz 1000, sampleRate 8000, i 2 gives 2000 / 8000 * PI = 0.25 PI and sin
			// about 0.707.
			double sin = Math.sin((long) i * hz % sampleRate * 1.0 / sampleRate * Math.PI);
			double cal = 1 - sin;
			// The cast truncates: continuing the example, (1 - 0.707) * 59 = 17.3 stores 17.
			buffer[i] = (byte)((cal) * amplitude);
		}
		return buffer;
	}
	
	/**
	 * 读取一个wav
	 * @param path 路径
	 * @return 实体
	 */
	public static Entity readWAV(String path)throws Exception{
		// The whole file is collected in memory, 4096 bytes per read, before any parsing.
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		FileInputStream fis = new FileInputStream(path);
		byte[] data = new byte[4096];
		int len;
		try{
		for(;;){
			len = fis.read(data);
			if(len == -1){
				break;
			}
			bao.write(data , 0 , len);
		}
		}finally{
			// The finally block closes the file even when a read throws.
			fis.close();
		}
		// If the header does not lead to a complete data section, WAVElement keeps no audio and
		// toEntity returns an entity with the header's format but no bytes.
		return new WAVElement(bao.toByteArray()).toEntity();
	}
	
	/**
	 * 保存wav 
	 * @param wav 音频
	 * @param path 路径
	 * @return 是否保存
	 */
	public static boolean saveWAV(Entity wav , String path) throws Exception{
	    FileOutputStream os = new FileOutputStream(path);
	    // Writes the 44-byte header built from the entity's format followed by all of its bytes.
	    os.write(wav.toWAVElement().toWAV());
	    os.close();
	    // True is returned whenever no exception was thrown; any failure propagates to the caller
	    // instead.
	    return true;
	}
	
	/**
	 * 保存aac
	 * @param wav
	 * @param path
	 * @return 
	 * @throws Exception
	 */
	public static boolean saveAAC(Entity wav , String path) throws Exception{
	    // Returns as soon as the encoder thread starts; the file is written later by
	    // SaveAACTask.onData, so true only means the task began. The entity is turned into WAV
	    // bytes and parsed back by the CodecAAC byte constructor.
	    new SaveAACTask(wav.toWAVElement().toWAV() , path).start();
	    return true;
	}
	
	/**
	 * 编码aac
	 * @param wav
	 * @param listener
	 * @throws Exception
	 */
	public static void codecAAC(final Entity wav , final OnDataListener listener) throws Exception{
		// Construction creates, configures and starts the MediaCodec on the calling thread, so
		// codec errors surface here; encoding and every listener call then happen on a new thread.
		new CodecAACEntityTask(wav , listener).start();
	}
	
	/**
	 * 编码aac
	 * @param wav
	 * @param listener
	 * @throws Exception
	 */
	public static void codecAAC(final byte[] wav , final OnDataListener listener) throws Exception{
		// The bytes must be a complete WAV file, header included, since CodecAAC parses them with
		// WAVElement.
		new CodecAACBytesTask(wav , listener).start();
	}
	
	/**
	 * 解码aac
	 * @param aac
	 * @param listener
	 * @throws Exception
	 */
	public static void decodeAAC(final byte[] aac , final OnDataListener listener)throws Exception{
		// The stream's first ADTS header sets the sample rate and channel count used to configure
		// the decoder; results reach the listener on the decode thread.
		new DecodeAACBytesTask(aac , listener).start();
	}
	
	/**
	 * 解码aac
	 * @param aac
	 * @param listener
	 * @throws Exception
	 */
	public static void decodeAAC(final Entity aac , final OnDataListener listener)throws Exception{
		// The entity's own format fields configure the decoder, and its bytes must be ADTS frames.
		new DecodeAACEntityTask(aac , listener).start();
	}
	
	/**
	 * 保存到SD
	 * @param data
	 * @param path
	 */
	public static void saveToSdcard(byte[] data , String path)throws Exception{
		File out = new File(path);
		// Creates any missing parent directories before opening the file; an existing file is
		// overwritten.
		out.getParentFile().mkdirs();
		java.io.FileOutputStream fos = new java.io.FileOutputStream(out);
		fos.write(data);
		fos.close();
	}
	
	/**
	 * 读取的到aac 帧列表
	 * @param data
	 * @return 帧
	 */
	public static AACFrameBuilder readAACFrames(byte[] data){
		// Frames are found only from each header's length field: a frame is built from the
		// reader's available bytes, then exactly that many bytes are skipped.
		AACFrameBuilder list = new AACFrameBuilder();
		ByteWriteReader reader = new ByteWriteReader(data);
		while(reader.available() > 0){
			AACFrame frame = new AACFrame(reader.availableBytes());
			// A frame whose length field reads 0 ends the walk; this is the case when fewer than 7
			// bytes remain, because the default header's length field is zero.
			if(frame.getFrameSize() <= 0){
				break;
			}
			// The skip uses the declared size, while a frame built near the end keeps only the
			// bytes that were available.
			reader.skip(frame.getFrameSize());
			list.add(frame);
		}
		return list;
	}
	
	/**
	 * 读取的到aac 帧列表
	 * @param entity
	 * @return 帧
	 */
	public static AACFrameBuilder readAACFrames(Entity entity){
		// Works on a copy of the entity's bytes; format fields are not used in the split.
		return readAACFrames(entity.toByteArray());
	}
	
	/**
	 * 反转AAC字节数据
	 * @param data
	 * @return 生成新byte[] 不适合大文件
	 */
	public static byte[] reverseAAC(byte[] data) throws Exception{
		AACFrameBuilder list = readAACFrames(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only the order of whole frames is reversed; each frame keeps its own header and the
		// samples inside a frame stay in order. The output is built fully in memory.
		for(int i = list.size() - 1;i >= 0;i--){
			AACFrame frame = list.get(i);
			out.write(frame.frame);
		}
		return out.toByteArray();
	}
	
	/**
	 * 反转AAC实体
	 * @param entity
	 * @return 反转后实体
	 */
	public static Entity reverseAAC(Entity entity) throws Exception{
		// The result copies the source's rate, channel mask and encoding before the reversed bytes
		// are written.
		Entity out = entity.toEmptyEntity();
		byte[] src = reverseAAC(entity.toByteArray());
		out.write(src , 0 , src.length);
		return out;
	}
	
	/**
	 * 返回时间格式
	 * @param d
	 * @return 时间
	 */
	public static String formatTime(long d){
		StringBuilder bu = new StringBuilder();
		// Input is milliseconds; this keeps hundredths of a second. Example: 125340 gives 12534 %
		// 100 = 34.
		long h = d / 10 % 100;
		// Whole seconds, then minutes and seconds within the minute: 125340 gives 125, then 2 and
		// 5, formatted as "02:05.34".
		long c = d / 1000;
		long f = c / 60;
		long m = c % 60;
		// Minutes are not folded into hours, so one hour prints as "60:00.00"; each part gets one
		// leading zero only when below 10.
		if(f < 10){
			bu.append('0');
		}
		bu.append(f);
		bu.append(':');
		if(m < 10){
			bu.append('0');
		}
		bu.append(m);
		bu.append('.');
		if(h < 10){
			bu.append('0');
		}
		bu.append(h);
		return bu.toString();
	}
	
	/**
	 * 获取aac长度
	 * @param data 
	 * @return 
	 */
	public static int getAACFrameSize(byte[] data){
		// The 13-bit ADTS frame length spans bytes 3 to 5: the low two bits of byte 3 are bits 12
		// to 11. The array needs at least 6 bytes.
		int size = (data[3] & 0x03) << 11;
		size = size | ((data[4] & 0xFF) << 3);
		// Shift binds tighter than the bitwise OR, so only the top three bits of byte 5 are added.
		// Example: bytes 0x80, 0x2E, 0x7F give 0 + 46 * 8 + 3 = 371.
		size = size | (data[5] & 0xFF) >> 5;
		return size;
	}
	
	/**
	 * 设置aac帧长度
	 * @param data
	 */
	public static void setAACFrameSize(byte[] data , int len){
		// The top two length bits are ORed into byte 3, keeping its channel bits; any length bits
		// already set there are not cleared.
		data[3] = (byte)((data[3] & 0xFF) | (byte)((len & 0x1800) >> 11));
		// Example for len 371: (371 & 0x7FF) >> 3 = 46, so byte 4 becomes 0x2E.
		data[4] = (byte)((len & 0x7ff) >> 3);
		// The low five bits are forced to all ones; for 371 this gives (3 << 5) + 0x1F = 0x7F.
		data[5] = (byte)(((len & 0x07) << 5) + 0x1f);
	}
	
	/**
	 * 加入aac 头
	 * @param data
	 */
	public static void addAACFrameHeader(byte[] data ,int rate ,int cnt){
	    // Overwrites data[0] to data[6] with a full ADTS header whose length field is the whole
	    // array length, so the array must already include the 7 header bytes. Rates missing from
	    // the table fall back to code 4.
	    int frequency = AACFrame.getSampleRateCode(rate);
	    int channelConfig = cnt;
	    int packetLen = data.length;

	    // fill in ADTS data
	    data[0] = (byte) 0xFF;
	    // The same second byte as the AACFrame default header.
	    data[1] = (byte) 0xF9;
	    // 0x40 puts 1 in the top two bits (object type minus one, per the AACFrame header notes),
	    // the rate code goes in bits 5 to 2 and channel bit 2 in bit 0. Example: 44100 Hz stereo
	    // gives 0x40 + (4 << 2) + 0 = 0x50.
	    data[2] = (byte)(0x40 + (frequency << 2) + (channelConfig >> 2));
	    // Low two channel bits go in bits 7 to 6 (stereo gives 0x80) and length bits 12 to 11 in
	    // the bottom; packetLen must stay within 13 bits.
	    data[3] = (byte)(((channelConfig & 0x3) << 6) + (packetLen >> 11));
	    data[4] = (byte)((packetLen & 0x7FF) >> 3);
	    data[5] = (byte)(((packetLen & 7) << 5) + 0x1F);
	    // Ends the header with the low fullness bits set to one and the raw-block count field
	    // zero.
	    data[6] = (byte)0xFC;
	}
	
	//////////////////
	//// 类
	//////////////////
	/**
	 * aac 转码为entity 回调
	 */
	public static abstract class OnDataListener{
		/**
		 * 编码
		 * @param aac
		 */
		public abstract void onData(Entity aac);
		/**
		 * 即时数据(编码/解码)
		 * @param code
		 */
		public void onWrite(byte[] code){}
	}
	
	/**
	 * aac帧切片
	 */
	public static class AACFrame{
		/**
		 * 最大长度
		 */
		public static final int MAX_LENGTH = 8191;
		/**
		 * 帧头
		 */
		public final byte[] h = new byte[]{
			/*
			 * 同步字（Syncword）所有位1，也即0xFF。
			 * MPEG版本，0为MPEG-4，1为MPEG-2
			 * 层，固定为00
			 * CRC校验，0表示有CRC校验，1表示没有CRC校验
			 */
			(byte)0xFF , (byte)0xF9 ,
			/*
			 * （audio object type - 1） << 6
			 * 采样率索引值（Sampling Frequency Index）
			 * 		0：96000
			 * 		1：88200
			 * 		2：64000
			 * 		3：48000
			 * 		4：44100
			 * 		5：32000
			 * 		6：24000
			 * 		7：22050
			 * 		8：16000
			 * 		9：12000
			 * 		10：11025
			 * 		11：8000
			 * 		12：7350
			 * 声道数（channel_configuration）
			 * 帧长度（含7字节头）
			 * adts_buffer_fullness
			 */
			(byte)0x40 , (byte)0x00 , (byte)0x00 , (byte)0x1F , (byte)0xFC
		};
		/**
		 * 帧
		 */
		public byte[] frame = new byte[0];
		/**
		 * 位宽
		 */
		private int bitwidth = 16;
		/**
		 * 采样率表
		 */
		public final static int[] SAMPLE_RATES = new int[]{
			96000,88200,64000,48000,44100,32000,24000,22050,16000,12000,11025,8000,7350,
		};
		
		
		/**
		 * 空帧
		 */
		public AACFrame(){}
		
		/**
		 * 读取帧
		 * @param aac aacframe
		 */
		public AACFrame(byte[] aac){
			// Input shorter than a header leaves the default header and an empty frame, so
			// getFrameSize returns 0, which readAACFrames treats as the end.
			if(aac.length < 7){
				return;
			}
			// The header copy lets the getters parse this frame's fields.
			System.arraycopy(aac , 0 , h , 0 , 7);
			// The stored frame includes its 7 header bytes and is cut to the bytes actually
			// supplied when the declared length is larger.
			frame = new byte[Math.min(getFrameSize() , aac.length)];
			System.arraycopy(aac , 0 , frame , 0 , frame.length);
		}
		
		/**
		 * 通过采样率获取编码
		 * @param rate
		 * @return
		 */
		public static int getSampleRateCode(int rate){
			// Linear search of SAMPLE_RATES: 22050 gives 7 and 48000 gives 3.
			for(int i = 0;i < SAMPLE_RATES.length;i++){
				if(SAMPLE_RATES[i] == rate){
					return i;
				}
			}
			// Any rate not in the table, such as 22000, is coded as 4, the 44100 entry.
			return 4;
		}
		
		/**
		 * 设置aac类型 
		 * @param profile
		 */
		public void setProfile(int profile){
			// Bits are ORed in, so this can add profile bits but never clear the default 0x40;
			// profile 2 gives (1 & 3) << 6 = 0x40 and leaves the byte unchanged.
			h[2] |= (byte)(((profile - 1) & 3) << 6);
		}
		
		/**
		 * 设置采样率
		 * @param rate
		 */
		public void setSampleRate(int rate){
			// The rate code fills bits 5 to 2 by OR, so it is only exact on a header whose rate
			// bits are still zero. Example: 48000 gives code 3, and 0x40 becomes 0x4C.
			h[2] = (byte)(h[2] | ((byte)(getSampleRateCode(rate) & 0x000f) << 2));
		}
		
		/**
		 * 设置通道数量
		 * @param cnt
		 */
		public void setChannelCount(int cnt){
			// The 3-bit channel count is split: bit 2 goes to bit 0 of byte 2, bits 1 and 0 to the
			// top of byte 3. Example: 2 leaves byte 2 alone and ORs 0x80 into byte 3.
			h[2] |= (byte)((cnt & 4) >> 2);
			h[3] |= (byte)((cnt & 3) << 6);
		}
		
		/**
		 * 设置长度
		 * @param len
		 */
		public void setFrameSize(int len){
			// Same 13-bit layout as getAACFrameSize, ORed in, so it assumes the length bits are
			// still zero as in a fresh header. Example: 371 ORs 0x2E into byte 4 and 0x60 into
			// byte 5, which with the default 0x1F gives 0x7F.
			h[3] |= (byte)(((len) & 0x1800) >> 11);
			h[4] |= (byte)(((len) & 0x7FF) >> 3);
			h[5] |= (byte)(((len) & 0x7) << 5);
		}
		
		/**
		 * 设置安卓声道
		 * @param ch
		 */
		public void setChannel(int ch){
			// Only CHANNEL_IN_STEREO yields two channels; every other value, including
			// CHANNEL_OUT_STEREO, yields one.
			switch(ch){
				case AudioFormat.CHANNEL_IN_STEREO:
					setChannelCount(2);
					break;
				default:
					setChannelCount(1);
					break;
			}
		}
		
		/**
		 * 设置bitwidth
		 * @param width
		 */
		public void setBitWidth(int width){
			// 2 is the value of AudioFormat.ENCODING_PCM_16BIT, so encoding constants can be
			// passed; any other value, ENCODING_PCM_8BIT included, means 8 bits.
			switch(width){
				case 2:
					bitwidth = 16;
					break;
				default:
					bitwidth = 8;
					break;
			}
		}
		
		/**
		 * 设置bitwidth
		 * @param cnt
		 */
		public void setBitWidthCount(int cnt){
			// Stores the raw count with no check; getBitWidth maps everything but 16 to 8-bit.
			bitwidth = cnt;
		}
		
		/**
		 * 获取bitrate
		 * @return bitrate
		 */
		public int getBitRate(){
			// Bytes per second, not bits, taken from the header's rate and channels and from
			// bitwidth, which ADTS headers do not carry and which stays 16 unless set. Example:
			// 44100 Hz stereo 16-bit gives 176400.
			return (bitwidth * getSampleRate() * getChannelCount() / 8 );
		}
		
		/**
		 * 获取每毫秒字节
		 * @return
		 */
		public int getMsBytesCount(){
			// Truncates: 44100 Hz mono 16-bit is 88200 bytes per second, giving 88 bytes per ms.
			return (int)(getBitRate() / 1000f);
		}
		
		/**
		 * 获取帧大小
		 * @return size
		 */
		public int getFrameSize(){
			// Each byte is sign-extended to int before shifting, so the mask after the shift keeps
			// only the two length bits; 0x80 in byte 3 contributes 0.
			int frameLenght = (((int) h[3]) << 11) & 0x1800;
			frameLenght = frameLenght | ((((int) h[4]) << 3) & 0x7ff);
			// The arithmetic shift drags sign bits down, and & 0x7 keeps just the three length
			// bits.
			frameLenght = frameLenght | (((int) h[5] >> 5) & 0x7);
			return frameLenght;
		}
		
		/**
		 * 获取sampleRate
		 * @return size
		 */
		public int getSampleRate(){
			// The decoded index is looked up in SAMPLE_RATES; the default header's rate bits are
			// 0, which reads as 96000.
			return SAMPLE_RATES[getSampleRateCode()];
		}
		
		/**
		 * 获取sampleRate
		 * @return size
		 */
		public int getSampleRateCode(){
			// Bits 5 to 2 of byte 2; the mask drops sign extension.
			int code = (int)((h[2] >> 2) & 0xF);
			return code;
		}
		
		/**
		 * 获取channel
		 * @return size
		 */
		public int getChannelCount(){
			// Rebuilds the 3-bit count: bit 0 of byte 2 becomes bit 2. Example: 0x50 and 0x80 give
			// 0 | 2 = 2.
			int count = ((h[2] << 2) & 4);
			count |= ((h[3] >> 6) & 3);
			return count;
		}
		
		/**
		 * 获取bitWidth
		 * @return
		 */
		public int getBitWidth(){
			// Only a stored 16 maps to ENCODING_PCM_16BIT; every other width reports
			// ENCODING_PCM_8BIT.
			switch(bitwidth){
				case 16:
					return AudioFormat.ENCODING_PCM_16BIT;
				default:
					return AudioFormat.ENCODING_PCM_8BIT;
			}
		}
		
		/**
		 * 获取bitWidth
		 * @return
		 */
		public int getBitWidthCount(){
			return bitwidth;
		}
		
		/**
		 * 获取channel
		 * @return
		 */
		public int getChannel(){
			// Counts other than 1 and 2, including 0 from a default header, fall through to
			// CHANNEL_IN_STEREO.
			switch(getChannelCount()){  
			    case 1:  
			        return AudioFormat.CHANNEL_IN_MONO;  
			    case 2:  
			        return AudioFormat.CHANNEL_IN_STEREO;  
			}   
			return AudioFormat.CHANNEL_IN_STEREO;
		}
		
		/**
		 * 获取profile
		 * @return
		 */
		public int getProfile(){
			// Top two bits plus one; the default 0x40 reads as 2.
			int value = ((h[2] >> 6) & 3);
			return value + 1;
		}
		
		/**
		 * 输出字节
		 * @return 头大小
		 */
		public byte[] toByte(){
			// Returns a copy of the header only; the frame bytes are not included.
			byte[] buf = new byte[7];
			System.arraycopy(h , 0 , buf , 0 , 7);
			return buf;
		}
		
		/**
		 * 输出字节到字节数组中
		 * @param buffer
		 */
		public void writeAtray(byte[] buffer){
			// Writes the 7 header bytes at the start of buffer, which must be at least that long;
			// the rest is untouched.
			System.arraycopy(h , 0 , buffer , 0 , h.length);
		}
		
		/**
		 * 释放
		 */
		public void release(){
			// Drops the frame bytes; the header stays, so the getters keep working.
			frame = new byte[0];
		}
		
		/**
		 * 生成实体
		 * @return 不带任何数据的实体
		 */
		public Entity toEmptyEntity(){
			// The bit width comes from the bitwidth field (16 unless set), not from the header.
			return new Entity(getSampleRate() , getChannel() , getBitWidth());
		}
		
		@Override
		public String toString() {
			return "采样率:" + getSampleRate() + "\n"
					+ "声道数:" + getChannelCount() + "\n"
					+ "位宽:" + getBitWidthCount() + "\n"
					+ "比特率:" + getBitRate() + "\n"
					+ "帧大小:" + getFrameSize();
		}

		///////
		////
		///////
		
		/**
		 * 写入aac头部 必须为len大小的数组
		 * @param buf
		 */
		public static boolean buildWrite(byte[] buf , int sampleRate , int channel){
			// Builds a header describing a frame of buf.length bytes in total and writes it into
			// the first 7 bytes, leaving the rest for the payload; the profile bits keep the
			// default. Example: a 371-byte payload in a 378-byte array gives length 378.
			if(buf.length < 7){
				return false;
			}
			AACFrame frame = new AACFrame();
			frame.setSampleRate(sampleRate);
			frame.setChannel(channel);
			frame.setFrameSize(buf.length);
			frame.writeAtray(buf);
			frame.release();
			return true;
		}
		
		/**
		 * 是否头部
		 * @param buf
		 * @return
		 */
		public static boolean isFrameHead(byte[] buf){
			// Tests the sync byte and a second byte of exactly 0xF1 or 0xF0; any other value
			// returns false. buf needs two bytes.
			return (buf[0] == (byte)0xFF && (buf[1] == (byte)0xF1 || buf[1] == (byte)0xF0));
		}
		
		/**
		 * 大小
		 * @param buf
		 * @return
		 */
		public static int size(byte[] buf){
			// Returns 0 for input shorter than 7 bytes, since the default header's length is zero.
			AACFrame frame = new AACFrame(buf);
			int size = frame.getFrameSize();
			frame.release();
			return size;
		}
	}
	
	
	/**
	 * wav 元素
	 */
	public static class WAVElement{
		/**
		 * 完整数据
		 */
		public byte[] data = new byte[0];
		/**
		 * 声音段
		 */
		public byte[] audio = new byte[0];
		/**
		 * 起
		 */
		final byte[] header = {
			    'R', 'I',  'F', 'F', (byte)0, (byte)0, (byte)0, (byte)0,
			    'W', 'A',  'V', 'E', 'f' , 'm' , 't' , ' ',
			    (byte)16, (byte)0, (byte)0, (byte)0,
			    (byte)1, (byte)0, (byte)2, (byte)0,
			    (byte)0, (byte)0, (byte)0, (byte)0,
			    (byte)0, (byte)0, (byte)0, (byte)0,
			    (byte)0, (byte)0, (byte)16, (byte)0,
			    'd', 'a',  't', 'a', (byte)0, (byte)0, (byte)0, (byte)0
			};
		/**
		 * 空wav元素
		 */
		public WAVElement(){}
		
		/**
		 * 通过实体构建
		 * @param entity
		 */
		public WAVElement(Entity entity){
			// Setters take AudioFormat constants: setChannel turns a mask into a count and
			// setBitWidth an encoding into bits, each updating byte rate and block align.
			setSampleRate(entity.getSampleRate());
			setChannel(entity.getChannel());
			setBitWidth(entity.getBitWidth());
			setAudioSize(entity.getAudioSize());
			// setAudio sets both size fields again from the array length.
			setAudio(entity.getAudioBytes());
		}
		
		/**
		 * 构建wav
		 */
		public WAVElement(byte[] audio){
			// Fewer than 44 bytes leaves the default header and no audio.
			if(audio.length < 44){
				return;
			}
			// The header is copied raw, so fields are read exactly as the file stores them, in the
			// fixed 44-byte layout.
			setHeader(audio);
			int aud = getAudioSize();
			// Only a non-negative data size that fits after the 44-byte header is accepted;
			// otherwise audio stays empty and toEntity yields no bytes.
			if(aud >= 0 && (audio.length - 44) >= aud){
				// Places the data section at the end of the RIFF body: start = RIFF size + 8 -
				// data size. For a plain file with 1000 data bytes the RIFF size is 1036, so the
				// data starts at 44. The long type keeps the sum from overflowing.
				long off = (long)getChuckSize() - aud + 8;
				if(off >= 0 && off + aud <= audio.length){
					this.audio = new byte[aud];
					System.arraycopy(audio , (int)off , this.audio , 0 , aud);
				}
			}
		}
		
		/**
		 * 设置全部头
		 * @param a
		 */
		public void setHeader(byte[] a){
			if(a.length < 44){
				return;
			}
			// Offsets assumed: RIFF size at 4, channels at 22, rate at 24, byte rate at 28, block
			// align at 32, bits per sample at 34, data size at 40.
			System.arraycopy(a , 0 , header , 0 , 44);
		}
		
		/**
		 * 设置byte[] 数组
		 * @param a
		 */
		public void setAudio(byte[] a){
			// Keeps the given array itself and rewrites both size fields from its length.
			audio = a;
			setAudioSize(audio.length);
		}
		
		/**
		 * 设置标识大小
		 * @param audio
		 */
		public void setAudioSize(int audio){
			// The RIFF size is data plus the 36 header bytes after the size field, stored
			// little-endian. Example: 1000 gives 1036 = 0x40C, stored as 0x0C, 0x04, 0, 0.
			header[4] = shift((36 + audio) , 0);
			header[5] = shift((36 + audio) , 8);
			header[6] = shift((36 + audio) , 16);
			header[7] = shift((36 + audio) , 24);
			
			header[40] = shift(audio , 0);
			header[41] = shift(audio , 8);
			header[42] = shift(audio , 16);
			header[43] = shift(audio , 24);
		}
		
		/**
		 * 返回标识大小
		 */
		public int getAudioSize(){
			// Little-endian read; the masks stop sign extension. Values above the int range come
			// out negative, which the parsing constructor rejects.
			return (header[43] & 0xFF) << 24 | (header[42] & 0xFF) << 16 | (header[41] & 0xFF) << 8 | (header[40] & 0xFF);
		}
		
		/**
		 * 返回标识大小
		 * @return
		 */
		public int getChuckSize(){
			// The RIFF size field, which counts everything after the first 8 bytes.
			return (header[7] & 0xFF) << 24 | (header[6] & 0xFF) << 16 | (header[5] & 0xFF) << 8 | (header[4] & 0xFF);
		}
		
		/**
		 * 获取总大小
		 * @return
		 */
		public int getTotalSize(){
			// The 8 bytes added back are the RIFF tag and the size field itself.
			return (getChuckSize() + 8);
		}
		
		/**
		 * 设置采样率
		 * @param rate
		 */
		public void setSampleRate(int rate){
			header[24] = shift(rate , 0);
			header[25] = shift(rate , 8);
			header[26] = shift(rate , 16);
			header[27] = shift(rate , 24);
			// Each format setter calls updateBitRate, so byte rate and block align stay consistent
			// in any call order.
			updateBitRate();
		}
		
		/**
		 * 设置位宽
		 * @param width
		 */
		public void setBitWidth(int width){
			// 2 is the value of ENCODING_PCM_16BIT; any other encoding is written as 8 bits per
			// sample.
			byte b = 8;
			if(width == 2){
				b = 16;
			}
			setBitWidthCount(b);
		}
		
		/**
		 * 设置声道
		 * @param ch
		 */
		public void setChannel(int ch){
			byte channel = 1;
			// Only 12, the value of AudioFormat.CHANNEL_IN_STEREO, gives two channels; every other
			// mask is written as one.
			if(ch == 12){
				channel = 2;
			}
			setChannelCount(channel);
		}
		
		/**
		 * 设置实际位宽
		 * @param count
		 */
		public void setBitWidthCount(byte count){
			// The raw count goes into one header byte with no check.
			header[34] = count;
			updateBitRate();
		}
		
		/**
		 * 设置实际声道
		 * @param count
		 */
		public void setChannelCount(byte count){
			header[22] = count;
			updateBitRate();
		}
		
		/**
		 * 返回采样率
		 * @return rate
		 */
		public int getSampleRate(){
			return (header[27] & 0xFF) << 24 | (header[26] & 0xFF) << 16 | (header[25] & 0xFF) << 8 | (header[24] & 0xFF);
		}
		
		/**
		 * 返回位宽
		 * @return 
		 */
		public int getBitWidth(){
			// Only 16 maps to ENCODING_PCM_16BIT; a parsed 24- or 32-bit file reports
			// ENCODING_PCM_8BIT.
			byte b = header[34];
			int audioFormat = AudioFormat.ENCODING_PCM_8BIT;
			switch(b){
			case 16:
				audioFormat = AudioFormat.ENCODING_PCM_16BIT;
				break;
			default:
				audioFormat = AudioFormat.ENCODING_PCM_8BIT;
				break;
			}
			return audioFormat;
		}
		
		/**
		 * 返回声道
		 * @return
		 */
		public int getChannel(){
			// 1 gives CHANNEL_IN_MONO and any other count CHANNEL_IN_STEREO, input masks that
			// Entity and AudioRecord use.
			byte b = header[22];
			int audioFormat = AudioFormat.CHANNEL_OUT_STEREO;
			switch(b){
			case 1:
				audioFormat = AudioFormat.CHANNEL_IN_MONO;
				break;
			default:
				audioFormat = AudioFormat.CHANNEL_IN_STEREO;
				break;
			}
			return audioFormat;
		}
		
		/**
		 * 位宽
		 * @return  
		 */
		public int getBitWidthCount(){
			return header[34];
		}
		
		/**
		 * 声道
		 * @return
		 */
		public int getChannelCount(){
			return header[22];
		}
		
		/**
		 * 比特率
		 * @return
		 */
		public int getBitRate(){
			// Bytes per second from rate, bits and channels: 44100 Hz, 16 bits, stereo gives
			// 176400.
			return (getBitWidthCount() * getSampleRate() * getChannelCount() / 8 );
		}
		
		/**
		 * 比特率
		 * @return
		 */
		public int getMsBytesCount(){
			// Truncated bytes per millisecond, 176 for the example above.
			return (int)(getBitRate() / 1000f);
		}
		
		/**
		 * 重置byterate
		 * @return
		 */
		private void updateBitRate(){
			int channelCount = getChannelCount();
			int widthCount = getBitWidthCount();
			// Byte rate is rate times bits times channels over 8; with 44100 Hz, 16 bits and 2
			// channels it is 176400.
			int byteRate  = getSampleRate() * widthCount * channelCount / 8;
			header[28] = shift(byteRate , 0);
			header[29] = shift(byteRate , 8);
			header[30] = shift(byteRate , 16);
			header[31] = shift(byteRate , 24);
			// Block align, bytes per sample frame: 2 channels times 16 bits over 8 gives 4.
			header[32] = (byte) (channelCount * widthCount / 8);
		}
		
		/**
		 * 输出头部
		 * @return 头部
		 */
		public byte[] toBytes(){
			// A copy of the 44 header bytes; its size fields reflect the last setAudio or
			// setAudioSize, not necessarily the audio array.
			byte[] buf = new byte[header.length];
			System.arraycopy(header , 0 , buf , 0 , header.length);
			return buf;
		}
		
		/**
		 * 输出本实体
		 * @return
		 */
		public Entity toEntity(){
			Entity entity = new Entity(getSampleRate() , getChannel() , getBitWidth());
			// When audio is shorter than the header's data size, as after a failed parse, the
			// entity keeps its format but no bytes.
			if(audio.length < getAudioSize()){
				return entity;
			}
            entity.write(audio, 0 , audio.length);
            return entity;
		}
		
		/**
		 * 输出空实体
		 * @return
		 */
		public Entity toEmptyEntity(){
			Entity entity = new Entity(getSampleRate() , getChannel() , getBitWidth());
            return entity;
		}
		
		/**
		 * 返回完整数据
		 * @return
		 */
		public byte[] toWAV(){
			// The header and audio joined in one new array, header first.
			byte[] buf = new byte[header.length + audio.length];
			System.arraycopy(header , 0 , buf , 0 , header.length);
			if(audio.length > 0){
				System.arraycopy(audio , 0 , buf , header.length , audio.length);
			}
			return buf;
		}
		
		@Override
		public String toString() {
			return "采样率:" + getSampleRate() + '\n'
					+ "声道数:" + getChannelCount() + '\n'
					+ "位宽:" + getBitWidthCount() + '\n'
					+ "比特率:" + getBitRate() + '\n'
					+ "标识大小:" + getAudioSize() + '\n'
					+ "音频大小:" + audio.length;
		}

		///////
		////
		///////
		
		/**
		 * 取右移mv位后的低8位
		 * @param src
		 * @param mv
		 */
		private static byte shift(int src , int mv){
			// Gives one little-endian byte of src; a zero or negative shift takes the lowest byte
			// and a shift of 24 the highest.
			if(mv <= 0){
				return (byte)(src & 0xFF);
			}
			return (byte)((src >> mv) & 0xFF);
		}
		
		/**
		 * 写入wav 头 byte[]
		 * @param entity
		 */
		public static byte[] toWAVElementBytes(Entity entity){
			// Returns the header only, built from the entity's format and size.
			return new JsAudios.WAVElement(entity).toBytes();
		}
		
		/**
		 * 完整wav头
		 * @param entity
		 * @return
		 */
		public static byte[] toWAVBytes(Entity entity){
			// Returns the header plus a copy of the entity's bytes as one complete WAV file.
			return new JsAudios.WAVElement(entity).toWAV();
		}
	}
	
	/**
	 * 字节实体
	 */
	public static class Entity extends ByteArrayOutputStream{
		/**
		 * Defaults: 44100 Hz, the CHANNEL_IN_STEREO mask and the ENCODING_PCM_16BIT constant.
		 * channel and bitwidth hold AudioFormat constants, not counts; the inherited buf and count
		 * hold the audio.
		 */
		protected int sampleRate = JsAudios.SAMPLE_RATE_44KHZ;
		protected int channel = AudioFormat.CHANNEL_IN_STEREO;
		protected int bitwidth = AudioFormat.ENCODING_PCM_16BIT;
		
		public Entity() {
			super();
		}
			
		/**
		 * 构造实体
		 * @param entity
		 */
		public Entity(Entity entity) {
			// Copies the format fields and a snapshot of the other entity's bytes.
			this(entity.sampleRate , entity.channel , entity.bitwidth);
			byte[] buf = entity.toByteArray();
			write(buf , 0 , buf.length);
		}
		
		/**
		 * 通过输入输入实体
		 * @param sampleRate
		 * @param channel
		 * @param bitwidth
		 */
		public Entity(int sampleRate , int channel , int bitwidth) {
			super();
			this.sampleRate = sampleRate;
			this.channel = channel;
			this.bitwidth = bitwidth;
		}
		
		/**
		 * 通过输出流
		 * @param os
		 * @throws Exception
		 */
		public void write(ByteArrayOutputStream os) throws Exception{
			// Appends a snapshot of the other stream's bytes.
			write(os.toByteArray());
		}
		
		/**
		 * 获取音频数据
		 * @return
		 */
		public byte[] getAudioBytes(){
			// Each call returns a new copy, so changes to it do not reach the entity.
			return toByteArray();
		}
		
		/**
		 * 获取音频长度
		 * @return
		 */
		public int getAudioSize(){
			return size();
		}
		
		/**
		 * 设置采样率
		 * @param rate
		 */
		public void setSampleRate(int rate){
			sampleRate = rate;
		}
		
		/**
		 * 设置声道
		 * @param ch
		 */
		public void setChannel(int ch){
			channel = ch;
		}
		
		/**
		 * 设置位宽
		 * @param width
		 */
		public void setBitWidth(int width){
			bitwidth = width;
		}
		
		/**
		 * 设置声道数量
		 * @param cnt
		 */
		public void setChannelCount(int cnt){
			// Only 1 and 2 are mapped; any other count leaves channel unchanged.
			switch(cnt){
				case 1:
					channel = AudioFormat.CHANNEL_IN_MONO;
					break;
				case 2:
					channel = AudioFormat.CHANNEL_IN_STEREO;
					break;
			}
		}
		
		/**
		 * 设置位宽数量 8\16
		 * @param cnt
		 */
		public void setBitWidthCount(int cnt){
			// 8 and 16 map to their PCM encodings and any other count to ENCODING_PCM_FLOAT, which
			// getBitWidthCount later reports as 8.
			int b = AudioFormat.ENCODING_PCM_8BIT;
			switch(cnt){
				case 8:
					b = AudioFormat.ENCODING_PCM_8BIT;
					break;
				case 16:
					b = AudioFormat.ENCODING_PCM_16BIT;
					break;
				default:
					b = AudioFormat.ENCODING_PCM_FLOAT;
					break;
			}
			bitwidth = b;
		}
		
		/**
		 * 获取音频声道数
		 * @return
		 */
		public int getChannelCount(){
			// Every mask other than CHANNEL_IN_MONO, output masks included, counts as two
			// channels.
			int reval = 2;
			switch(channel){
				case AudioFormat.CHANNEL_IN_MONO:
					reval = 1;
					break;
			}
			return reval;
		}
		
		/**
		 * 获取位宽数量
		 * @return
		 */
		public int getBitWidthCount(){
			// Only ENCODING_PCM_16BIT counts as 16; every other encoding, float included, counts
			// as 8.
			int reval = 8;
			switch(bitwidth){
				case AudioFormat.ENCODING_PCM_16BIT:
					reval = 16;
					break;
			}
			return reval;
		}
		
		/**
		 * 音频准备大小
		 * @return
		 */
		public int getBufferSize(){
			// Asks AudioRecord for its minimum buffer size with the stored input mask and
			// encoding; the call returns a negative error code for combinations it does not
			// support. Player and Recorder size their chunks from this.
			return AudioRecord.getMinBufferSize(sampleRate , channel , bitwidth); 
		}
		
		/**
		 * 比特率 每秒多少个字节
		 * @return
		 */
		public int getBitRate(){
			// Bytes per second: 16 * 44100 * 2 / 8 = 176400.
			int bitRate = (getBitWidthCount() * sampleRate * getChannelCount() / 8 );
			return bitRate;
		}
		
		/**
		 * 比特率
		 * @return
		 */
		public int getMsBytesCount(){
			// Truncated to whole bytes per millisecond: 176400 becomes 176.
			return (int)(getBitRate() / 1000f);
		}
		
		/**
		 * 时长 ms
		 * @return
		 */
		public int getDuration(){
			if(size() == 0){
				return 0;
			}
			// Milliseconds from bytes over bytes per ms; truncation skews it, so 176400 bytes at
			// 44100 Hz stereo 16-bit gives 176400 / 176 = 1002 ms, not 1000.
			return size() / getMsBytesCount();
		}
		
		/**
		 * 采样率
		 * @return
		 */
		public int getSampleRate(){
			return sampleRate;
		}
		
		/**
		 * 声道
		 * @return
		 */
		public int getChannel(){
			return channel;
		}
		
		/**
		 * 位宽
		 * @return
		 */
		public int getBitWidth(){
			return bitwidth;
		}

		@Override
		public void reset() {
			// Replaces the inherited buffer with an empty array rather than only zeroing count, so
			// the old memory can be freed; later writes grow it again.
			buf = new byte[0];
			count = 0;
		}
		
		/**
		 * 为空
		 * @return
		 */
		public Entity toEmptyEntity(){
			// Same format, no bytes.
			Entity entity = new Entity(getSampleRate() , getChannel() , getBitWidth());
            return entity;
		}
		
		/**
		 * 新的对象
		 * @return
		 */
		public Entity toNewEntity(){
			Entity entity = new Entity(getSampleRate() , getChannel() , getBitWidth());
            // Copies the current bytes; later writes to this entity do not reach the copy.
            entity.write(toByteArray(), 0 , getAudioSize());
            return entity;
		}
		
		/**
		 * 输出wav头
		 * @return
		 */
		public WAVElement toWAVElement(){
			// Rate, channel mask and encoding pass through the WAVElement setters, and setAudio
			// takes a fresh copy of the bytes and sets both size fields.
			WAVElement wave = new WAVElement();
			wave.setSampleRate(getSampleRate());
			wave.setChannel(getChannel());
			wave.setBitWidth(getBitWidth());
			wave.setAudio(toByteArray());
			return wave;
		}

		@Override
		public String toString() {
			return  "采样率:" + getSampleRate() + '\n'
					+ "声道数:" + getChannelCount() + '\n'
					+ "位宽:" + getBitWidthCount() + '\n'
					+ "比特率:" + getBitRate() + '\n'
					+ "音频大小:" + getAudioSize();
		}
		
		
	}
	
	/**
	 * Adds nothing to Entity; it marks raw PCM, the type given to CodecAAC.onBefore and
	 * DecodeAAC.onData. The Entity constructor copies bytes and format.
	 */
	public static class EntityPCM extends Entity{
		public EntityPCM() {
			super();
		}

		public EntityPCM(Entity entity) {
			super(entity);
		}
		
		public EntityPCM(int sampleRate , int channel , int bitwidth){
			super(sampleRate , channel , bitwidth);
		}
	}
	
	/**
	 * Adds nothing to Entity; the Entity constructor copies bytes and format.
	 */
	public static class EntityWAV extends Entity{
		public EntityWAV() {
			super();
		}

		public EntityWAV(Entity entity) {
			super(entity);
		}
		
		public EntityWAV(int sampleRate , int channel , int bitwidth){
			super(sampleRate , channel , bitwidth);
		}
	}
	
	/**
	 * Adds nothing to Entity; marks ADTS AAC data, the type given to CodecAAC.onData and
	 * DecodeAAC.onBefore.
	 */
	public static class EntityAAC extends Entity{
		public EntityAAC() {
			super();
		}

		public EntityAAC(Entity entity) {
			super(entity);
		}
		
		public EntityAAC(int sampleRate , int channel , int bitwidth){
			super(sampleRate , channel , bitwidth);
		}
	}

	/**
	 * 解码任务
	 */
	static class DecodeAACBytesTask extends DecodeAAC{

		/**
		 * Assigned only after the DecodeAAC constructor has finished.
		 */
		private final JsAudios.OnDataListener listener;

		DecodeAACBytesTask(byte[] aac, JsAudios.OnDataListener listener)
				throws Exception {
			super(aac);
			this.listener = listener;
		}

		@Override
		public void onData(EntityPCM aac) {
			// Called on the decode thread after the codec has been released.
			listener.onData(aac);
		}
		
		@Override
		public void onWrite(byte[] code) {
			listener.onWrite(code);
		}

		/**
		 * Runs inside the DecodeAAC constructor, before listener is assigned, so it cannot forward
		 * to the listener.
		 */
		@Override
		public void onBefore(EntityAAC sampleRate) {
		}
		
	}
	
	/**
	 * 解码任务
	 */
	static class DecodeAACEntityTask extends DecodeAAC{

		private final JsAudios.OnDataListener listener;

		DecodeAACEntityTask(Entity aac, JsAudios.OnDataListener listener)
				throws Exception {
			super(aac);
			this.listener = listener;
		}

		@Override
		public void onData(EntityPCM aac) {
			// Called on the decode thread with a copy of all decoded PCM.
			listener.onData(aac);
		}
		
		@Override
		public void onWrite(byte[] code) {
			// Called once for each PCM buffer the decoder outputs.
			listener.onWrite(code);
		}

		@Override
		public void onBefore(EntityAAC sampleRate) {
		}
		
	}
	
	/**
	 * 编码字节任务
	 */
	static class CodecAACBytesTask extends CodecAAC{

		private final JsAudios.OnDataListener listener;

		CodecAACBytesTask(byte[] wav, JsAudios.OnDataListener listener)
				throws Exception {
			super(wav);
			this.listener = listener;
		}

		@Override
		public void onData(EntityAAC aac) {
			// Called once on the encoder thread with a copy of every ADTS frame produced.
			listener.onData(aac);
		}
		
		@Override
		public void onWrite(byte[] code) {
			// Receives each frame, 7-byte header included, as soon as it is built.
			listener.onWrite(code);
		}

		/**
		 * Runs inside the CodecAAC constructor, before listener is assigned.
		 */
		@Override
		public void onBefore(EntityPCM sampleRate) {
		}
		
	}
	
	/**
	 * 编码实体任务
	 */
	static class CodecAACEntityTask extends CodecAAC{

		private final JsAudios.OnDataListener listener;

		CodecAACEntityTask(Entity wav, JsAudios.OnDataListener listener)
				throws Exception {
			super(wav);
			this.listener = listener;
		}

		@Override
		public void onData(EntityAAC aac) {
			// Delivered on the encoder thread after the codec has been released.
			listener.onData(aac);
		}
		
		@Override
		public void onWrite(byte[] code) {
			listener.onWrite(code);
		}

		/**
		 * Runs inside the CodecAAC constructor, before listener is assigned.
		 */
		@Override
		public void onBefore(EntityPCM sampleRate) {
		}
		
	}
	
	/**
	 * Encodes WAV bytes to AAC and writes the result to path once encoding ends.
	 */
	static class SaveAACTask extends CodecAAC{
		private final String path;

		@Override
		public void onData(EntityAAC aacWAVElement) {
			try {
				// Creates parent folders, then writes every ADTS frame in one go, overwriting an
				// existing file.
				new File(path).getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(path);
				try {
					fos.write(aacWAVElement.toByteArray());
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				// Errors are only printed, so the caller of saveAAC gets no signal if the write
				// fails.
				e.printStackTrace();
			} 
		}

		SaveAACTask(byte[] wav, String path) throws Exception {
			super(wav);
			this.path = path;
		}
		
	}

	/**
	 * aac 编码
	 */
	public abstract static class CodecAAC{
		/**
		 * ent is the PCM source, codec the encoder, and out collects the ADTS frames and has ent's
		 * format.
		 */
		Entity ent;
		MediaCodec codec;
		Entity out;

		public CodecAAC(byte[] audio) throws Exception{
			// The bytes are parsed as a WAV file; if parsing finds no data, the entity is empty
			// and the encoder gets only the end-of-stream marker.
			this(new WAVElement(audio).toEntity());
		}

		public CodecAAC(Entity entity) throws Exception{
			ent = entity;
			// out copies the source's rate, channel mask and encoding but none of its bytes.
			out = ent.toEmptyEntity();
			//能对声音数据进行编码
			// 参数对应-> mime type、采样率、声道数
			MediaFormat encodeFormat
					= MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, ent.getSampleRate(), ent.getChannelCount());
			// The encoder gets the source encoding constant as its PCM encoding, and
			// createAudioFormat got the channel count, not the mask.
			encodeFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, ent.getBitWidth());

			// 配置属性  -> 比特率、
			encodeFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			// Receives getBitRate(), the source's bytes per second, for example 176400 for 44100
			// Hz stereo 16-bit.
			encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, ent.getBitRate());
			// Allows 1 MiB per input buffer; the loop feeds only 1024 bytes at a time.
			encodeFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
			// 配置编码器 -> 要转码的格式
			codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
			// CONFIGURE_FLAG_ENCODE makes this an encoder; configure must come before start.
			codec.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

			// 开始编码
			codec.start();
			// Called inside the constructor with a copy of the source, before subclass fields are
			// set.
			onBefore(new JsAudios.EntityPCM(ent));
		}

		public void start() throws Exception{
			// 开始编码
			EncodeLoopThread thread = new EncodeLoopThread();
			// Each call starts a new thread, but the codec is released when a run finishes, so
			// only one call can work.
			thread.start();
		}
		
		public void onBefore(EntityPCM sampleRate) {}
		
		public abstract void onData(EntityAAC aacWAVElement);

		class EncodeLoopThread extends Thread{
			public void run() {
				// All MediaCodec calls on this codec happen on this thread once it starts.
				int len = 0;
				//不停地编码
				ByteArrayInputStream bais = new ByteArrayInputStream(ent.getAudioBytes());
				//一次编码的容器
				byte[] inputAudio = new byte[1024];
				// Reads the source copy in 1024-byte chunks; the last may be shorter, and -1 ends
				// feeding.
				while (true) {
					len = bais.read(inputAudio, 0, inputAudio.length);
					if (len == -1) {
						break;
					}
					try {
						//无限等待有空余的输入缓存区
						int index = codec.dequeueInputBuffer(-1);
						// The wait of -1 blocks until an input buffer is free.
						if (index >= 0) {
							// 将读取到的数据，放置到输入缓存区 ->【至此已经将音频数据转换为音频流】
							ByteBuffer inputBuffer = codec.getInputBuffer(index);
							// clear resets position and limit so the chunk is written from the
							// start of the buffer.
							inputBuffer.clear();
							inputBuffer.put(inputAudio, 0, len);

							// 把输入缓存区，放置到编码器
							codec.queueInputBuffer(index, 0, len, 0, 0);
						}
						// A timeout of 0 polls without waiting; any negative result, such as
						// try-again or format-changed, ends this drain and feeding goes on.
						MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
						int outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
						// 可能有一个输入缓存的数据，经过处理，变成2个或多个输出缓存buffer,所以需要一个循环来判断
						while (outIndex >= 0) {
							// position and limit restrict reading to the valid bytes the codec
							// reported.
							ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
							outBuffer.position(bufferInfo.offset);
							outBuffer.limit(bufferInfo.offset + bufferInfo.size);
							// Each output gets 7 extra bytes for an ADTS header whose length
							// covers header and payload. Example: a 371-byte payload gives a
							// 378-byte frame marked 378.
							byte[] data = new byte[bufferInfo.size + 7];
							JsAudios.AACFrame.buildWrite(data, ent.getSampleRate(), ent.getChannel());
							// The payload is copied after the header, from offset 7.
							outBuffer.get(data, 7, bufferInfo.size);   //将编码得到的AAC数据 取出到byte[]中   偏移量offset = 7
							outBuffer.position(bufferInfo.offset);
							// out.write(byte[]) can throw IOException, caught below like every
							// codec error.
							out.write(data);
							onWrite(data);
							// Returns the output buffer to the codec; holding it would block
							// further output.
							codec.releaseOutputBuffer(outIndex, false);
							// 继续判断是否还有新的缓存数据
							outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
						}
					} catch (Exception e) {
						// Any error ends feeding, but the end-of-stream drain still runs.
						e.printStackTrace();
						break;
					}
				}
				try {
					// An empty input buffer flagged END_OF_STREAM tells the encoder to flush all
					// pending output.
					int index = codec.dequeueInputBuffer(-1);
					if (index >= 0) {
						codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					}
					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					while (true) {
						// Blocks until the codec answers; negative indexes such as format-changed
						// are skipped with continue.
						int outIndex = codec.dequeueOutputBuffer(bufferInfo, -1);
						if (outIndex < 0) {
							continue;
						}
						// The final flagged buffer may carry no data, so only non-empty buffers
						// become frames.
						if (bufferInfo.size > 0) {
							ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
							outBuffer.position(bufferInfo.offset);
							outBuffer.limit(bufferInfo.offset + bufferInfo.size);
							byte[] data = new byte[bufferInfo.size + 7];
							JsAudios.AACFrame.buildWrite(data, ent.getSampleRate(), ent.getChannel());
							outBuffer.get(data, 7, bufferInfo.size);
							out.write(data);
							onWrite(data);
						}
						codec.releaseOutputBuffer(outIndex, false);
						// The flushed end-of-stream flag is the only way out of this loop, apart
						// from an exception.
						if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The codec is released however the drain ends, so the task cannot run again.
					codec.release();
				}

				try{
					// Hands over a copy of all collected frames on this thread; errors in the
					// callback are only printed.
					onData(new JsAudios.EntityAAC(out));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		///////
		////
		///////
		
		/**
		 * 即时写入字节
		 * @param code
		 */
		public void onWrite(byte[] code){}

	}
	
	/**
	 * aac 解码
	 */
	public abstract static class DecodeAAC{
		/**
		 * These defaults are replaced by the Entity constructor.
		 */
		Entity inputEntity = new Entity();
		MediaCodec codec;
		Entity out = new Entity();

		public DecodeAAC(byte[] audio) throws Exception{
			// The first frame's header sets the rate and channel count, with 16-bit encoding by
			// default; input shorter than 7 bytes reads as 96000 Hz stereo because the default
			// header's fields are zero.
			this(new AACFrame(audio).toEmptyEntity());
			// Runs after the chained constructor, so the copy given to onBefore has no bytes yet.
			inputEntity.write(audio);
		}

		public DecodeAAC(Entity entity) throws Exception{
			inputEntity = entity;
			// Decoded PCM takes the input's format fields, not the format the decoder reports.
			out = inputEntity.toEmptyEntity();
			// 参数对应-> mime type、采样率、声道数
			MediaFormat encodeFormat
					= MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, inputEntity.getSampleRate(), inputEntity.getChannelCount());

			// 配置属性  -> 比特率、
			encodeFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			// Receives the input's bytes per second computed from its format fields.
			encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, inputEntity.getBitRate());
			// KEY_IS_ADTS is set to 1, and frames are queued with their 7-byte headers.
			encodeFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
			encodeFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
			ByteBuffer csd = ByteBuffer.wrap(new byte[]{ 0x11, (byte) 0x90 });
			// The codec-specific data is a fixed two-byte value, the same whatever rate or channel
			// count the entity carries.
			encodeFormat.setByteBuffer("csd-0", csd);
			// 配置解码器
			codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
			// Flags 0 configure a decoder.
			codec.configure(encodeFormat, null, null, 0);

			// 开始解码
			codec.start();
			// Called inside the constructor with a copy of the input, before subclass fields are
			// set.
			onBefore(new JsAudios.EntityAAC(inputEntity));
		}

		public void start() throws Exception{
			// 开始解码
			DecodeLoopThread thread = new DecodeLoopThread();
			// Each call starts a new thread, but the codec is released when a run finishes, so
			// only one call can work.
			thread.start();
		}
		
		public void onBefore(EntityAAC aac) {}
		
		public abstract void onData(EntityPCM out);

		class DecodeLoopThread extends Thread{
			public void run() {
				// Frames are split by their length fields from a copy of the input; bytes after
				// the first zero-length header are never decoded.
				JsAudios.AACFrameBuilder list = JsAudios.readAACFrames(inputEntity.toByteArray());
				Iterator<AACFrame> it = list.iterator();
				while(it.hasNext()) {
					AACFrame frame = it.next();
					try {
						int index = codec.dequeueInputBuffer(-1);
                        if (index >= 0) {
                            ByteBuffer inputBuffer = codec.getInputBuffer(index);
                            inputBuffer.clear();
                            // The whole frame, header included, is queued; put throws if the frame
                            // is larger than the buffer, which stops feeding.
                            inputBuffer.put(frame.frame);
                            // Every buffer is queued with presentation time 0.
                            codec.queueInputBuffer(index, 0, frame.frame.length, 0, 0);
                        }
                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        // Polls with no wait; any negative index ends this drain.
                        int outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                        // 可能有一个输入缓存的数据，经过处理，变成2个或多个输出缓存buffer,所以需要一个循环来判断
                        while (outIndex >= 0) {
                            ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
							outBuffer.position(bufferInfo.offset);
							outBuffer.limit(bufferInfo.offset + bufferInfo.size);
							// Decoded PCM is copied as is, with no header.
							byte[] data = new byte[bufferInfo.size];
							outBuffer.get(data, 0, bufferInfo.size);
							outBuffer.position(bufferInfo.offset);
							// Collects PCM for onData and also streams it through onWrite.
							out.write(data);
							onWrite(data);
                            codec.releaseOutputBuffer(outIndex, false);
                            // 继续判断是否还有新的缓存数据
                            outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                        }
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
				try {
					// Flushes the decoder with an empty END_OF_STREAM buffer, as the encoder does.
					int index = codec.dequeueInputBuffer(-1);
					if (index >= 0) {
						codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					}
					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					while (true) {
						// Blocks for each output; negative indexes are skipped.
						int outIndex = codec.dequeueOutputBuffer(bufferInfo, -1);
						if (outIndex < 0) {
							continue;
						}
						// The final flagged buffer may be empty and is then not written.
						if (bufferInfo.size > 0) {
							ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
							outBuffer.position(bufferInfo.offset);
							outBuffer.limit(bufferInfo.offset + bufferInfo.size);
							byte[] data = new byte[bufferInfo.size];
							outBuffer.get(data, 0, bufferInfo.size);
							out.write(data);
							onWrite(data);
						}
						codec.releaseOutputBuffer(outIndex, false);
						// Stops only when the flushed end-of-stream flag arrives or an exception
						// is thrown.
						if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Released however the drain ends.
					codec.release();
				}
				try{
					// Hands a copy of all decoded PCM to the subclass; errors there are only
					// printed.
					onData(new JsAudios.EntityPCM(out));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		///////
		////
		///////
		
		/**
		 * 即时写入字节
		 * @param code
		 */
		public void onWrite(byte[] code){}

	}

	/**
	 * aac帧列表
	 */
	public static class AACFrameBuilder extends ArrayList<AACFrame>{
		/**
		 * Cursor for next(), separate from the list's iterators.
		 */
		int pos = 0;
		
		/**
		 * Returns the frame at the cursor and advances, giving null once past the end while the
		 * cursor keeps rising. Example: with two frames, calls return frame 0, frame 1, then null.
		 */
		public AACFrame next(){
			AACFrame frame = null;
			if(pos < size()){
				frame = get(pos);
			}
			pos++;
			return frame;
		}
		
		/**
		 * Rewinds the cursor to the first frame.
		 */
		public void reset(){
			pos = 0;
		}
	}
	
	/**
	 * 字节读取
	 */
	public static class ByteWriteReader extends JvReadWriteStream{

		public ByteWriteReader() {
			super();
		}

		public ByteWriteReader(int size) {
			super(size);
		}

		/**
		 * Every constructor passes straight to JvReadWriteStream; here it serves as a readable
		 * stream over a byte array.
		 */
		public ByteWriteReader(byte[] buffer) {
			super(buffer);
		}
		
		public ByteWriteReader(byte[] buffer, int maxLength) {
			super(buffer, maxLength);
		}
	}
	
	/**
	 * 音频设备查询
	 */
	public static class DeviceInfo {
	    /**
	     * Cached device list, refreshed by update before each query.
	     */
	    AudioDeviceInfo[] devices;
	    AudioManager audioManager;
	    
	    public DeviceInfo( Context context ) {
	        // The system audio service, used by every query.
	        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	        update();
	    }

		private void update() {
	        // Inputs and outputs are fetched together, so each array mixes sources and sinks.
	        int flags = AudioManager.GET_DEVICES_INPUTS | AudioManager.GET_DEVICES_OUTPUTS;
	        devices = audioManager.getDevices(flags);
        }
	    
	    /**
	     * True when any wired headset device is listed, or else when AudioManager reports a wired
	     * headset.
	     */
	    public boolean isHasExternalMIC(){
	    	update();
	    	AudioDeviceInfo[] array = devices;
	        for (int i = 0; i < array.length; i++) {
	            AudioDeviceInfo device = array[i];

	            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
	                return true;
	            }
	        }
	        return audioManager.isWiredHeadsetOn();
	    }
	    
	    /**
	     * Returns the first wired headset entry, which may be its input or output side because the
	     * list mixes both.
	     */
	    public AudioDeviceInfo getExternalMIC(){
	    	update();
	    	for (AudioDeviceInfo device : devices) {
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                	return device;
	            }
            }
            // null when no device of this type is present.
            return null;
	    }
	    
	    public AudioDeviceInfo getInternalMIC(){
	    	update();
	    	for (AudioDeviceInfo device : devices) {
                if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                	return device;
	            }
            }
            return null;
	    }
	    
	    /**
	     * Returns the first built-in speaker, or null.
	     */
	    public AudioDeviceInfo getInternalSpeaker(){
	    	update();
	    	for (AudioDeviceInfo device : devices) {
	            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
	                return device;
	            }
            }
	    	return null;
	    }
	    
	    /**
	     * Matches the same type as getExternalMIC, so both can return the same entry.
	     */
	    public AudioDeviceInfo getExternalSpeaker(){
	    	update();
	    	for (AudioDeviceInfo device : devices) {
	            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
	                return device;
	            }
            }
	    	return null;
	    }
	    
	    /**
	     * SCO devices can appear as inputs and outputs; the first one listed is returned.
	     */
	    public AudioDeviceInfo getBluetoothScoSpeaker(){
	    	update();
	    	for (AudioDeviceInfo device : devices) {
	            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
	                return device;
	            }
	        }
	    	return null;
	    }
	    
	    /**
	     * Returns the first A2DP device, or null.
	     */
	    public AudioDeviceInfo getBluetoothA2dpSpeaker(){
	    	update();
	    	for (AudioDeviceInfo device : devices) {
	            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
	                return device;
	            }
	        }
	    	return null;
	    }
	}

	/**
	 * 播放类
	 */
	public static class Player{
		//////
		///// 变量
		//////
		/**
		 * 数据
		 */
		private byte[] buffer;
		/**
		 * 字节输入流
		 */
		private JvReadWriteStream input;
		/**
		 * 播放器
		 */
		private AudioTrack track;
		/**
		 * 设备
		 */
		private AudioDeviceInfo device;
		/**
		 * 执行中？
		 */
		private volatile boolean isPlaying = false;
		/**
		 * 可视化
		 */
		private JvVisualizer visualizer;

		/**
		 * When set, start builds a new visualizer bound to the track.
		 */
		private JoVisualizerListener visualizerListener;
		
		/**
		 * 实体
		 */
		private JsAudios.Entity ent = new JsAudios.Entity();
		
		/**
		 * One PlaybackRunnable, reused by each start.
		 */
		private Runnable run;
		
		/**
		 * 本对象
		 */
		private Player player = this;
		/**
		 * 播放器回调
		 */
		private OnPlayerListener playerListener;
		/**
		 * 播放速度
		 */
		private float speed = 0;

		/**
		 * track stays null here, so the player counts as released until loadEntity runs.
		 */
		public Player(){}
		
		/**
		 * 通过配置构建
		 * @param config
		 */
		public Player(JsAudios.Entity config){
		    // init creates the AudioTrack and calls play at once.
		    loadEntity(config);
		}
		
		/**
		 * 通过实体
		 * @param ent
		 */
		public Player loadEntity(JsAudios.Entity ent){
			// Each call builds a new buffer, reader and AudioTrack from the given entity.
			this.ent = ent;
			init();
			return this;
		}

		/**
		 * 初始化
		 */
		private void init() {
			// Chunks for each write are sized by the entity's AudioRecord minimum buffer size.
			buffer = new byte[ent.getBufferSize()];
		    // Plays a copy of the entity's bytes; more data can be added later through write.
		    input = new ByteWriteReader(ent.getAudioBytes());
			// AudioTrack needs an output mask, so the entity's channel count is mapped to
			// CHANNEL_OUT_MONO or CHANNEL_OUT_STEREO.
			int channel = ent.getChannelCount() == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
			// Stream mode with the minimum buffer size for this format; the playback thread must
			// keep writing.
			track = new AudioTrack(AudioManager.STREAM_MUSIC, ent.getSampleRate(), channel, ent.getBitWidth() , AudioTrack.getMinBufferSize(ent.getSampleRate(), channel, ent.getBitWidth()) , AudioTrack.MODE_STREAM);
			// The device set by setDevice only applies when init runs.
			if(device != null){
				track.setPreferredDevice(device);
			}
			// The track is playing from here on but stays silent until the thread writes data.
			track.play();
			run = new JsAudios.Player.PlaybackRunnable();
		}

		/**
		 * 设置音量
		 * @param left 左声道
		 * @param right 右声道
		 */
		public void setVolume(float left , float right){
			if(isReleased()){
				return;
			}
			// Does nothing once the track has been released.
			track.setStereoVolume(left, right);
		}

		//////
		///// 功能
		//////
		/**
		 * 新线程
		 */
		private void newThread(Runnable run){
			new Thread(run).start();
		}

		/**
		 * 播放写入byte[]
		 * @param data 数据
		 */
		public synchronized int write(byte[] data , int offset , int len){
			if(isReleased()){
				return 0;
			}
			// Appends to the stream being played; returns 0 after release.
			return input.write(data , offset , len);
		}

		/**
		 * 开始
		 */
		public JsAudios.Player start(){
			if(isReleased()){
				return this;
			}
			// The flag is set before the thread starts, since the thread exits as soon as it reads
			// false.
			isPlaying = true;
			if(visualizerListener != null){
				if(visualizer != null){
					visualizer.release();
				}
				// Each start rebuilds the visualizer, releasing any earlier one.
				visualizer = new JvVisualizer(track);
				visualizer.setOnVisualizerListener(visualizerListener);
			}
			// A new thread runs the shared PlaybackRunnable from the current read position.
			newThread(run);
			// Reapplies the stored speed; the default 0 plays at the entity's own rate.
			speed(speed);
			return this;
		}
		
		/**
		 * 暂停
		 */
		public void pause(){
			if(isReleased()){
				return ;
			}
			// The playback thread returns at its next check; the read position is kept so start or
			// unpause continues from it.
			isPlaying = false;
			onPaused(player);
			if(visualizer != null){
				visualizer.release();
			}
		}

		/**
		 * 取消暂停
		 */
		public void unpause(){
			// Same as start, so it continues from the stored position.
			start();
		}

		/**
		 * 设置设备
		 * @param device 设备
		 */
		public void setDevice(AudioDeviceInfo device){
		    // Used only on the next loadEntity.
		    this.device = device;
		}

		/**
		 * 停止
		 */
		public boolean stop(){
			if(isReleased()){
				return false;
			}
			isPlaying = false;
			// Unlike pause, this also resets the reader and fires onStoped.
			input.reset();
			onStoped(player);
			return true;
		}

		/**
		 * 释放
		 */
		public boolean release(){
			// Refuses while playing, so pause or stop must come first; returns false then.
			if(isPlaying || isReleased()){
				return false;
			}
			// Stops and releases the AudioTrack before dropping the reference.
			track.stop();
			track.release();
			input.reset();
			if(visualizer != null){
				visualizer.release();
			}
			visualizer = null;
			// A null track is the released state every method checks.
			track = null;
			input.clear();
			return true;
		}
		
		/**
		 * 播放速度
		 * @param speed 速度 float
		 */
		public synchronized void speed(float speed){
			// The speed is stored even when released, so a later start applies it.
			this.speed = speed;
			if(isReleased()){
				return;
			}
			// Speed works by changing the playback sample rate, which moves the pitch as well.
			track.setPlaybackRate(getSpeedSampleRate());
		}
		
		/**
		 * 恢复正常播放速度
		 */
		public void speedNormal(){
			speed(1);
		}
		
		/**
		 * 返回变更速度后的采样率
		 * @return
		 */
		private int getSpeedSampleRate(){
			// Example: speed 1.5 at 44100 Hz gives 66150; zero or negative speed keeps the native
			// rate.
			return speed > 0 ? (int)(ent.getSampleRate() * speed) : ent.getSampleRate();
		}
		
		/**
		 * 获取播放速度
		 * @return speed
		 */
		public float getSpeed(){
			return speed;
		}

		/**
		 * 位移
		 * @param mill 毫秒位置
		 */
		public synchronized int seekTo(int mill){
			if(isReleased()){
				return -1;
			}
			// Integer division runs first: at 176400 bytes per second, 176 bytes per ms, so 1000
			// ms seeks to byte 176000.
			return input.position(ent.getBitRate() / 1000 * mill);
		}

		/**
		 * 播放字节数
		 * @return 数
		 */
		public synchronized int getPlayedCount(){
			if(isReleased()){
				return 0;
			}
			// position(-1) is used throughout as a query of the current read position.
			return input.position(-1);
		}

		/**
		 * 剩余播放字节
		 * @return 数
		 */
		public synchronized int getRemainCount(){
			if(isReleased()){
				return 0;
			}
			return input.available();
		}

		/**
		 * 总字节
		 * @return 数字节
		 */
		public synchronized int getTotalCount(){
			if(isReleased()){
				return 0;
			}
			return input.size();
		}

		/**
		 * 时长 MS
		 * @return 数字节
		 */
		public synchronized int getDuration(){
			if(input.size() == 0 || isReleased()){
				return 0;
			}
			// Whole duration from bytes over truncated bytes per ms.
			return input.size() / ent.getMsBytesCount();
		}

		/**
		 * 剩余时长 MS
		 * @return 数字节
		 */
		public synchronized int getRemainDuration(){
			if(input.size() == 0 || isReleased()){
				return 0;
			}
			// Time left from unread bytes.
			return input.available() / ent.getMsBytesCount();
		}

		/**
		 * 播放时长 MS
		 * @return 数字节
		 */
		public synchronized int getPlayedDuration(){
			if(input.size() == 0 || isReleased()){
				return 0;
			}
			// Time played from the read position.
			return input.position(-1) / ent.getMsBytesCount();
		}

		/**
		 * 是否播放中
		 * @return
		 */
		public boolean isPlaying(){
			return isPlaying;
		}

		/**
		 * 已停止
		 * @return
		 */
		public boolean isStoped(){
			if(isReleased()){
				return true;
			}
			// A player paused mid-way is not stopped; only a halted one at position 0 is.
			if(!isPlaying && input.position(-1) == 0){
				return true;
			}
			return false;
		}
		
		/**
		 * 已释放
		 * @return
		 */
		public boolean isReleased(){
			// True until loadEntity runs and again after release.
			return track == null;
		}

		//////
		///// 回调
		//////
		/**
		 * 播放进度
		 */
		class PlayProgressRunnable implements Runnable{

			@Override
			public void run() {
				// Runs on its own short thread, so the listener is called off the playback thread.
				onPlaying(player);
			}

		}

		/**
		 * 播放
		 */
		class PlaybackRunnable implements Runnable{
			public void run() {
				try{
					// Raises this thread to urgent audio priority to keep the track fed.
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
					while(true){
						// Checked before each chunk, so pause and stop take effect within one
						// chunk.
						if(!isPlaying){
							return;
						}
						// Writes exactly the count the reader returned; in stream mode the write
						// blocks while the track buffer is full, which paces the loop.
						int wlen = track.write(buffer , 0 , input.read(buffer)); 
						if(wlen > 0){
							// Starts one new thread per written chunk to report progress.
							putProgress();
						}
						// Ends once every byte is read and the source is non-empty; an empty
						// source keeps polling until write adds data or the flag clears.
						if(input.available() <= 0 && input.size() > 0){
							stop();
							break;
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					// An error stops playback and fires onStoped.
					stop();
				}
			}
		}

		/**
		 * 触发进度
		 */
		private void putProgress(){
			// A fresh thread for each progress event.
			newThread(new PlayProgressRunnable());
		}
		
		/**
		 * 停止回调
		 * @param player 自身
		 */
		public void onStoped(Player player){
			if(playerListener != null){
				playerListener.onStoped(player);
			}
		}
		
		/**
		 * 暂停回调
		 * @param player 自身
		 */
		public void onPaused(Player player){
			if(playerListener != null){
				playerListener.onPaused(player);
			}
		}
		
		/**
		 * 播放中回调
		 * @param player 自身
		 */
		public void onPlaying(Player player){
			if(playerListener != null){
				playerListener.onPlaying(player);
			}
		}
		
		/**
		 * 播放器回调
		 * @param listener 
		 */
		public void setOnPlayerListener(JsAudios.OnPlayerListener listener){
			this.playerListener = listener;
		}
		
		/**
		 * 视图回调
		 * @param listener
		 */
		public void setOnVisualizerListener(JoVisualizerListener listener){
			this.visualizerListener = listener;
		}
		
		///////
		////
		///////
		
		/**
		 * builder
		 * @param ent 实体
		 * @param listener 回调
		 * @return 自身
		 */
		public static Player builder(Entity ent , OnPlayerListener listener){
			// The player starts before the listener is set, so the first progress events can find
			// no listener.
			Player player = new Player(ent).start();
			player.setOnPlayerListener(listener);
			return player;
		}
		
	}

	/**
	 * 播放器回调
	 */
	public static interface OnPlayerListener{
		/**
		 * 停止
		 * @param player 自身
		 */
		public void onStoped(Player player);
		/**
		 * 暂停
		 * @param player 自身
		 */
		public void onPaused(Player player);
		/**
		 * 正在播放
		 * @param player 自身
		 */
		public void onPlaying(Player player);
	}


	/**
	 * 录音类
	 */
	public static class Recorder {
		//////
		///// 变量
		//////
		private AudioRecord record;
		/**
		 * 字节池
		 */
		private Entity ent = new Entity();
		/**
		 * 停止时的录音片段
		 */
		private Entity out = new Entity();
		/**
		 * 设备
		 */
		private AudioDeviceInfo device;
		/**
		 * 录音中？
		 */
		private volatile boolean isRecording = false;
		/**
		 * 录音回调
		 */
		private OnRecordListener recordListener;
		/**
		 * 录音类
		 */
		private Recorder recorder = this;
		
		/**
		 * One RecordingRunnable, reused by start and unpause.
		 */
		private Runnable run;
		
		/**
		 * The AudioRecord minimum size, used as the size of each read.
		 */
		private int bufferSize;

		//////
		///// 构造
		//////
		/**
		 * 标准参数录音
		 */
		public Recorder(){
			// Records with the default entity: 44100 Hz, stereo, 16-bit.
			init();
		}

		/**
		 * 默认参数
		 * @param ent
		 */
		public Recorder(Entity ent){
			loadEntity(ent);
		}

		/**
		 * 通过参数
		 * @param rate
		 * @param width
		 * @param channel
		 */
		public Recorder(int rate , int width , int channel){
			// width is an AudioFormat encoding and channel an input channel mask.
			load(rate , width , channel);
		}

		//////
		///// 功能
		//////
		/**
		 * 载入参数
		 */
		public void load(int rate , int width , int channel){
			// Changes this recorder's own entity, then rebuilds the AudioRecord.
			ent.setSampleRate(rate);
			ent.setBitWidth(width);
			ent.setChannel(channel);
			init();
		}
		
		/**
		 * 载入参数
		 */
		public void loadEntity(Entity ent){
			// Stores the caller's entity itself, so recorded bytes go into that object.
			this.ent = ent;
			init();
		}

		/**
		 * 初始化
		 */
	    private void init(){
	    	// The earlier AudioRecord is released first so that two instances are never held.
	    	release();
	    	bufferSize = ent.getBufferSize();
			// The AudioRecord's internal buffer is ten times the minimum, while each read takes a
			// single minimum-size chunk.
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, ent.sampleRate, ent.getChannel(), ent.getBitWidth(), bufferSize * 10);
			// The device set by setDevice only applies at the next init.
			if(device != null){
		    	record.setPreferredDevice(device);
			}
			run = new JsAudios.Recorder.RecordingRunnable();
	    }

		/**
		 * 返回audio会话
		 * @return
		 */
		public int getAudioSessionId(){
			return record.getAudioSessionId();
		}
		
		/**
		 * 设置设备
		 * @param device 设备
		 */
		public void setDevice(AudioDeviceInfo device){
		    this.device = device;
		}

		/**
		 * 开始录音
		 */
		public void start(){
			if(isReleased()){
				return;
			}
			// The flag is set before the thread starts, since the loop runs only while it is true.
			isRecording = true;
			// start discards any earlier recording; unpause keeps it.
			reset();
			newThread(run);
		}

		/**
		 * 停止录音
		 */
		public void stop(){
			// Works after release as well, since record is checked for null.
			isRecording = false;
			if(record != null){
				record.stop();
			}
			// Snapshots the recording so toEntity can return it once recording has stopped.
			out = ent.toNewEntity();
			onStoped(recorder);
		}
		
		/**
		 * 暂停录音
		 */
		public void pause(){
			if(isReleased()){
				return;
			}
			isRecording = false;
			// Stops capture but keeps the bytes; unpause starts a new thread that calls
			// startRecording again.
			record.stop();
			onPaused(recorder);
		}

		/**
		 * 取消暂停
		 */
		public void unpause(){
			if(isReleased()){
				return;
			}
			isRecording = true;
			// Does not reset, so new audio is added after the earlier bytes.
			newThread(run);
		}

		/**
		 * 重置缓存
		 */
		public void reset(){
			// Empties the shared entity in place.
			ent.reset();
		}

		/**
		 * 时长 MS
		 * @return 数字节
		 */
		public synchronized int getDuration(){
			if(ent.size() == 0 || isReleased()){
				return 0;
			}
			// Milliseconds recorded, from bytes over truncated bytes per ms.
			return ent.size() / ent.getMsBytesCount();
		}

		/**
		 * 释放
		 */
		public void release(){
			try{
				if(record != null){
					// record is cleared even if release throws, so the recorder always ends up
					// released.
					record.release();
				}
				record = null;
			}catch(Exception e){
				record = null;
			}
		}

		/**
		 * 已停止
		 * @return
		 */
		public boolean isStoped(){
			if(isReleased()){
				return true;
			}
			// Paused and stopped both count as stopped.
			if(isRecording == false){
				return true;
			}
			return false;
		}
		
		/**
		 * 已释放
		 * @return
		 */
		public boolean isReleased(){
			return record == null;
		}

		/**
		 * 获取byte[]
		 * @return 片段
		 */
		public Entity toEntity(){
			// While recording, a fresh snapshot of the growing entity; otherwise the one taken at
			// the last stop, or an empty default entity before any stop.
			if(isRecording){
				return ent.toNewEntity();
			}
			return out;
		}
		
		public boolean isRecording(){
			return isRecording;
		}
		
		///////
		////
		///////

		/**
		 * 录音
		 */
		class RecordingRunnable implements Runnable{
			public void run() {
				// Raises this thread to audio priority for steady capture.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
				try {
					if(record != null){
						// Capture begins here, on this thread, each time start or unpause runs it.
						record.startRecording();
					}
					// Each read is one minimum-size chunk.
					byte[] cache = new byte[bufferSize];
					// The loop ends soon after pause or stop clears the volatile flag.
					while (isRecording) {
						// read returns a negative error code on failure; Math.max then makes the
						// write add nothing.
						int size = record.read(cache, 0, cache.length);
						ent.write(cache , 0 , Math.max(size , 0));
						// One new thread per chunk to report progress.
						putProgress();
					} 
				 }catch(Exception e){
					 e.printStackTrace();
					 // An error calls stop, which snapshots what was recorded and fires onStoped.
					 stop();
				}
			}
		}
		
		/**
		 * 录音进度触发
		 */
		class RecordProgressRunnable implements Runnable{

			@Override
			public void run() {
				// Runs on its own short thread, away from the recording thread.
				onRecording(recorder);
			}

		}
		
		/**
		 * 新线程
		 */
		private void newThread(Runnable run){
			new Thread(run).start();
		}

		/**
		 * 触发进度
		 */
		private void putProgress(){
			// A fresh thread for each progress event.
			newThread(new RecordProgressRunnable());
		}
		
		/**
		 * 停止
		 * @param recoder
		 */
		public void onStoped(Recorder recoder){
			if(recordListener != null){
				recordListener.onStoped(recoder);
			}
		}
		
		/**
		 * 暂停
		 * @param recoder
		 */
		public void onPaused(Recorder recoder){
			if(recordListener != null){
				recordListener.onPaused(recoder);
			}
		}
		
		/**
		 * 进度
		 * @param recoder
		 */
		public void onRecording(Recorder recoder){
			if(recordListener != null){
				recordListener.onRecording(recoder);
			}
		}
		
		/**
		 * 录音机回调
		 * @param listener
		 */
		public void setOnRecordListener(OnRecordListener listener){
			this.recordListener = listener;
		}
		
		///////
		////
		///////
		
		/**
		 * 快速生成recorder
		 * @param ent
		 * @param listener
		 */
		public static Recorder builder(Entity ent , OnRecordListener listener){
			// Builds the recorder with the listener set but does not start it.
			Recorder rec = new Recorder(ent);
			rec.setOnRecordListener(listener);
			return rec;
		}
	}

	/**
	 * 录音机回调
	 */
	public static interface OnRecordListener{
		/**
		 * 停止
		 * @param record 对象
		 */
		public void onStoped(Recorder record);
		/**
		 * 暂停
		 * @param record 对象
		 */
		public void onPaused(Recorder record);
		/**
		 * 录音
		 * @param record 对象
		 */
		public void onRecording(Recorder record);
	}
}
