/*
 * Reads a TGA header and decodes uncompressed (type 2) or run-length-encoded (type 10) true-color
 * pixels into an ARGB_8888 Bitmap. The constructor must run first: it reads the header and skips
 * the image ID, leaving the shared JvFileByteBuffer at the pixel data that OpenTGAFile then reads.
 */
package feis.kuyi6430.en.gui.draw.format;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

import feis.kuyi6430.en.file.JvFileByteBuffer;
import feis.kuyi6430.en.gui.draw.JsBitmap;

public class JvTga {
	JvFileByteBuffer raf;
	public byte 信息长度;
	public byte 色表类型;
	public byte 图像类型;
	public int 色表索引;
	public int 色表长度;
	public byte 色表位数;
	public int x;
	public int y;
	public int width;
	public int heigth;
	public byte 像素位数;
	int 颜色模式 = 0;
	public byte 图像描述;
	private long 文件长度;
	public JvTga(String path) throws Exception
	{
		raf = new JvFileByteBuffer(path);
		文件长度 = new File(path).length();
		信息长度 = raf.nextByte();
		色表类型 = raf.nextByte();
		图像类型 = raf.nextByte();
		色表索引 = raf.nextShort();
		色表长度 = raf.nextShort();
		色表位数 = raf.nextByte();
		x = raf.nextShort();
		y = raf.nextShort();
		// Width and height are little-endian unsigned 16-bit values, e.g. bytes 0x20, 0x03 give 32
		// + 3 * 256 = 800.
		width = raf.nextUnsignedByte() + raf.nextUnsignedByte() * 256;
		heigth = raf.nextUnsignedByte() + raf.nextUnsignedByte() * 256;
		像素位数 = raf.nextByte();
		图像描述 = raf.nextByte();
		// Bytes per pixel: 3 for 24-bit, 4 for 32-bit.
		颜色模式 = 像素位数 / 8;
		raf.skip(信息长度 & 0xff);
	}

	@Override
	public String toString()
	{
		return 信息长度 + "\n"
				+ 色表类型 + "\n"
				+ 图像类型 + "\n"
				+ 色表索引 + "\n"
				+ 色表长度+ "\n"
				+ 色表位数 + "\n"
				+ x + "\n"
				+ y + "\n"
				+ width + "\n"
				+ heigth+ "\n"
				+ 像素位数 + "\n"
				+ 图像描述 + "\n";
	}

	public Bitmap OpenTGAFile() throws Exception
	{
		Bitmap image = null;
		// Pixels are decoded only for 24- or 32-bit images; any other depth returns null.
		if(!(((!(像素位数 == 24)) & ((!(像素位数 == 32))))))
		{
			int color[] = new int[4];
			long pixels = (long) width * heigth;
			// Upper bound on the pixels the file can hold: raw data needs 颜色模式 bytes each, while
			// an RLE packet of one header plus one pixel covers up to 128; a 1000-byte 24-bit RLE
			// file allows (1000 / 4 + 1) * 128 = 32128.
			long maxPixels = 图像类型 == 10
				? (文件长度 / (1 + 颜色模式) + 1) * 128
				: 文件长度 / 颜色模式;
			if(pixels > Integer.MAX_VALUE || pixels > maxPixels)
				throw new Exception("TGA image size exceeds file data: " + width + "x" + heigth);
			int image_data[] = new int[width * heigth];
			if(图像类型 == 2)
			{
				// Pixels are stored blue, green, red, then alpha, so color[0] is blue and color[2]
				// red.
				for(int n = 0; n < image_data.length; n++)
				{
					//读取TGA图像数据
					color[0] = raf.nextUnsignedByte() ;
					color[1] = raf.nextUnsignedByte();
					color[2] = raf.nextUnsignedByte();
					//判断是否为24色图像
					if(像素位数==24)
						color[3]=255;
					else color[3] = raf.nextUnsignedByte();
					//设置图像像素数据
					image_data[n] = Color.argb(color[3],color[2],color[1],color[0]);
				}
			}
			//如果是压缩过的TGA图像
			else if (图像类型 == 10)
			{
				byte head=0;
				int m = 0;
				int sum = width * heigth;
				do
				{
					//读取数据包头
					head = raf.nextByte();

					// The low seven bits hold the pixel count minus one and the high bit marks a
					// run, so 0x83 repeats one pixel 4 times and 0x02 reads 3 separate pixels.
					int pack = head & 0xff;
					if(pack>=128) pack=pack-128;
					for(int n=0;n <= pack; n++)
					{
						//如果该包是压缩像素块，只读取一次数据，多次赋值给图像像素
						if(n == 0 | (head & 0xff)<128)
						{
							color[0] = raf.nextUnsignedByte();
							color[1] = raf.nextUnsignedByte();
							color[2] = raf.nextUnsignedByte();
							//判断是否为24色图像
							if(像素位数==24)
								color[3]=255;
							else color[3] = raf.nextUnsignedByte();
						}
						//设置图像像素数据
						image_data[m]=Color.argb(color[3], color[2], color[1], color[0]) ;
						m++;
						// Stops a packet that would run past the last pixel.
						if(m==sum) break;
					}
				}
				while (!(m==sum));
			}
			image =  Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
			JsBitmap.setPixels(image,image_data);
			image = JsBitmap.mirror(image,1,-1);
		}
		return image;
	}
}
