/*
 * Builds a 4x5 colour matrix as 20 floats in Android ColorMatrix row order and turns it into a
 * ColorMatrix, a ColorMatrixColorFilter or a filtered copy of a Bitmap. Most setters first restore
 * the identity from def and then write a few entries, so each replaces the earlier effect.
 * setHueRed, setHueGreen and setHueBlue write into the current matrix without resetting, and
 * concat multiplies two filters to combine them.
 */
package feis.kuyi6430.en.gui.draw.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public class JcFilter
{

	/**
	 * Rows give the red, green, blue and alpha outputs. In each row the first four entries weight
	 * the input R, G, B and A, and the fifth is an added offset.
	 */
	float array[]=new float[20];

	final float[] def={
		1,0,0,0,0,
		0,1,0,0,0,
		0,0,1,0,0,
		0,0,0,1,0,
		};

	/**
	 * 颜色过滤器
	 */
	public JcFilter(){
		reset();
	}

	public JcFilter(int red){
		// Takes a packed colour. setColor resets the array first, so the zero-filled field needs
		// no reset here.
		setColor(red);
	}

	public static JcFilter create(){
		return new JcFilter();
	}

	/**
	 * 设置颜色
	 * @param alpha => 透明度
	 * @param red => 红
	 * @param green => 绿
	 * @param blue      => 蓝
	 */
	public void setARGB(int alpha,int red,int green,int blue){
		reset();
		// valueOf maps 0..255 to a scale of 1..2 on the diagonal: 0 leaves a channel unchanged,
		// 255 doubles it and 128 gives about 1.5.
		array[0]=valueOf(red);
		array[6]=valueOf(green);
		array[12]=valueOf(blue);
		array[18]=valueOf(alpha);
	}

	/**
	 * 设置RGB
	 * @param red => 红          
	 * @param green  => 绿         
     * @param blue => 蓝         
	 */
	public void setRGB(int red,int green,int blue){
		reset();
		array[0]=valueOf(red);
		array[6]=valueOf(green);
		array[12]=valueOf(blue);
	}

	public void setColor(int c){
		setARGB(Color.alpha(c),Color.red(c),Color.green(c),Color.blue(c));
	}

	public void setOffsetARGB(int alpha,int red,int green,int blue){
		reset();
		// Offsets go in the fifth column, scaled by percent to 0..2, so 255 becomes 2.0.
		array[4]=percent(red);
		array[9]=percent(green);
		array[14]=percent(blue);
		array[19]=percent(alpha);
	}

	public void setOffsetColor(int c){
		setOffsetARGB(Color.alpha(c),Color.red(c),Color.green(c),Color.blue(c));
	}

	/**
	 * 设置红色色相(以红色为中心色)
	 * @param angle 偏移角(degrees)
	 */
	public void setHueRed(float angle){
		// Rotates the red/green pair by the angle using entries 0, 1, 5 and 6. The green variant
		// does the same for green/blue, and the blue variant for red/blue.
		double a=angle * Math.PI / 180d;
		float sin=(float)Math.sin(a);
		float cos=(float)Math.cos(a);
		array[0] = array[6 ] = cos;
		array[1] = sin;
		array[5] = -sin;
	}

	/**
	 * 设置绿色色相(以绿色为中心色)
	 * @param angle 偏移角(degrees)
	 */
	public void setHueGreen(float angle){
		double a=angle * Math.PI / 180d;
		float sin=(float)Math.sin(a);
		float cos=(float)Math.cos(a);
		array[6] = array[12] = cos;
		array[7] = sin;
		array[11] = -sin;
	}
	
	/**
	 * 设置蓝色色相(以蓝色为中心色)
	 * @param angle 偏移角(degrees)
	 */
	public void setHueBlue(float angle){
		double a=angle * Math.PI / 180d;
		float sin=(float)Math.sin(a);
		float cos=(float)Math.cos(a);
		array[0] = array[12] = cos;
		array[2] = -sin;
		array[10] = sin;
	}

	/**
	 * 设置色相
	 * @param red => 红  
	 * @param green => 绿 
     * @param blue => 蓝                  
	 */
	public void setHue(int red,int green,int blue){
		// Order matters because the rotations share diagonal entries. Green overwrites the cosine
		// red put at index 6, and blue overwrites index 0 and green's cosine at 12.
		reset();
		setHueRed(red);
		setHueGreen(green);
		setHueBlue(blue);
	}

	public void setHue(int hue){
		reset();
		// Hue 0 leaves the identity. Otherwise the three rotations use the hue offset by 90, 180
		// and 270 degrees, so hue 90 gives 180, 270 and 0.
		if(hue == 0)
			return;
		setHueRed((hue + 90) % 360);
		setHueGreen((hue + 180) % 360);
		setHueBlue((hue + 270) % 360);
	}

	/**
	 * 设置饱和度
	 * @param s => 0~100，50正常
	 */
	public void setSaturation(int s){
		reset();
		// percent(s,100) maps 50 to 1.0, which makes p2 zero and leaves the rows as identity. s=0
		// gives p=0, so every output channel becomes the luminance 0.213R+0.715G+0.072B, a
		// greyscale. 100 gives p=2, which boosts saturation.
		float p=percent(s,100);
		float p2=(1 - p);
		float r=0.213f * p2;
		float g=0.715f * p2;
		float b=0.072f * p2;
		array[0] = r + p;
		array[1] = g;
		array[2] = b;
		array[5] = r;
		array[6] = g + p;
		array[7] = b;
		array[10] = r;
		array[11] = g;
		array[12] = b + p;
	}

	/**
	 * 设置亮度
	 * @param b => 0~100，50正常
	 */
	public void setBrightness(int b){
		reset();
		// Scales red, green and blue only: 50 gives 1.0, 0 gives black and 100 doubles them.
		array[0] = array[6] = array[12] = percent(b,100);
	}

	/**
	 * 连接两种过滤器，input 在前
	 */
	public void concat(JcFilter input,JcFilter input2){
		// When this is one of the inputs, results go to a scratch array so entries still being
		// read are not overwritten, then are copied back.
		float[] data=this == input || this == input2?new float[20]:array;
		float[] dataLeft=input.array;
		float[] dataRight=input2.array;
		for(int i=0,j=0;i < 20;i += 5)
		{
			for(int k=0;k < 4;++k,++j)
			{
				// Treats each matrix as having an implied fifth row 0,0,0,0,1, so the product
				// equals input times input2. Applied to a colour, input2 acts first and input
				// second.
				data[j] = dataLeft[i + 0] * dataRight[k + 0] + dataLeft[i + 1] * dataRight[k + 5] + dataLeft[i + 2] * dataRight[k + 10] + dataLeft[i + 3] * dataRight[k + 15];
			}
			// The offset column transforms input2's offsets through input and then adds input's
			// own offset.
			data[j] = dataLeft[i + 0] * dataRight[4] + dataLeft[i + 1] * dataRight[9] + dataLeft[i + 2] * dataRight[14] + dataLeft[i + 3] * dataRight[19] + dataLeft[i + 4];
			++j;
		}
		if(data != array){
			System.arraycopy(data,0,array,0,20);
		}
	}

	public void preConcat(JcFilter input){
		concat(this,input);
	}

	public void postConcat(JcFilter input){
		concat(input,this);
	}
	
	/**
	 * rgb调成yuv
	 */
	public void setRGB2YUV(){
		reset();
		array[0] = 0.299f;
		array[1] = 0.587f;
		array[2] = 0.114f;
		
		array[5] = 0 - 0.16874f;
		array[6] = 0 - 0.33126f;
		array[7] = 0.5f;
		
		array[10] = 0.5f;
		array[11] = 0 - 0.41869f;
		array[12] = 0 - 0.08131f;
	}
	
	/**
	 * yuv调成rgb
	 */
	public void setYUV2RGB(){
		reset();
		array[2] = 1.402f;
		
		array[5] = 1;
		array[6] = 0 - 0.34414f;
		array[7] = 0 - 0.71414f;
		
		array[10] = 1;
		array[11] = 1.772f;
		array[12] = 0;
	}

	public float[] getArray(){
		// Returns the live array, not a copy, so writes through it change this filter.
		return array;
	}

	public Bitmap draw(Bitmap src){
		// The source bitmap is not modified; a new one of the same size and config receives the
		// filtered drawing.
		Bitmap dst=Bitmap.createBitmap(src.getWidth(),src.getHeight(),src.getConfig());

		Paint paint=new Paint();
		ColorMatrix cm=new ColorMatrix(array);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		Canvas canvas=new Canvas(dst);
		canvas.drawBitmap(src,new Matrix(),paint);

		return dst;
	}

	public ColorMatrixColorFilter getColorMatrixColorFilter(){
		return new ColorMatrixColorFilter(array);
	}
	public ColorMatrix getColorMatrix(){
		return new ColorMatrix(array);
	}

	public void reset(){
		System.arraycopy(def,0,array,0,20);
	}

	private float percent(int percent){
		return (percent) * 2 / 255f;
	}

	private float percent(int percent,int m){
		return (float)percent * 2 / m;
	}

	private float valueOf(int p){
		return (float)p * 1 / 255 + 1;
	}
}
