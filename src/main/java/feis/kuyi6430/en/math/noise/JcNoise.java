/*
 * Turns clock-seeded white noise into smoothed and layered noise arrays and into images. A
 * smoothing level keeps every 2^level-th sample and fills the gaps through getInsert, whose curve
 * is set by setInsertMode. The Bolin methods compute levels 0 to n-1 and combine them with halving
 * weights divided by their sum. The constructor sizes feed the to... shortcuts: length for line
 * noise, width and height for side noise and the gray and fire effects. toSideBitmapEffect builds
 * its own instance sized to the bitmap.
 */
package feis.kuyi6430.en.math.noise;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import feis.kuyi6430.en.on.JoPuging;

import java.lang.reflect.Array;
import java.util.Random;

public class JcNoise{
	public static final int INSERT_LINEAR = 0;
	public static final int INSERT_COSINE = 1;
	public static final int INSERT_CUDE = 2;
	
	int length = 0;
	/**
	 * The other constructors leave this at 0, so toSideWhite returns an empty matrix and
	 * sideSmoothOf fails reading White[0]; side methods need the two-argument constructor.
	 */
	int width = 0;
	int height = 0;
	
	int mode = 0;
	
	public JcNoise(){
		
	}
	
	public JcNoise(int length){
		this.length = length;
	}
	
	public JcNoise(int width,int height){
		this.width = width;
		this.height = height;
	}
	

	public void setInsertMode(int mode){
		this.mode = mode;
	}
	/**
	 * Every interpolation in lineSmoothOf and sideSmoothOf passes through here, so the mode set at
	 * that moment shapes the curve between samples.
	 */
	private double getInsert(double a,double b,double num){
		double r = 0;
		if(this.mode == INSERT_LINEAR){
			r = linear_Insert(a,b,num);
		}else if(this.mode == INSERT_COSINE){
			r = cosine_Insert(a,b,num);
		}else if(this.mode == INSERT_CUDE){
			r = cude_Insert(a,b,num);
		}else{
			throw new JoPuging("没有这个mode");
		}
		return r;
	}
	
	/**
	 * Straight blend: num 0 gives a and 1 gives b; a=2, b=6, num=0.25 gives 3.
	 */
	public static double linear_Insert(double a,double b,double num){
		return a*(1-num)+b*num;
	}

	/**
	 * Eases near the ends: with v1=0 and v2=1, blend 0.25 gives about 0.146 instead of 0.25.
	 */
	public static double cosine_Insert(double v1, double v2, double blend){//返回两值间的余弦插值
		double theta = blend * Math.PI;
		double f = (double) (1 - Math.cos(theta)) * 0.5;//差值基本公式（1-cos）/2
		return v1 * (1 - f) + v2 * f;
	}
	public static double cude_Insert(double v1,double v2,double blend){
		double a0,a1,a2;
		a2 = v2 - v2 - (v1 - v1) ;
		a1 = v1 - v1 - a2;
		a0 = v1;
		return a2 * Math.pow(blend, 3) + a1 * Math.pow(blend, 2) + (v2 - v1) * blend + a0;
	}
	public double[] toLineBolin(int smoothLvl){
		return this.lineBolinOf(this.toLineWhite(this.length),smoothLvl);
	}
	public double[][] toSideBolin(int smoothLvl){
		return this.sideBolinOf(this.toSideWhite(this.width,this.height),smoothLvl);
	}
	public double[] toLineSmooth(int smoothLvl){
		return this.lineSmoothOf(this.toLineWhite(this.length),smoothLvl);
	}
	public double[][] toSideSmooth(int smoothLvl){
		return this.sideSmoothOf(this.toSideWhite(this.width,this.height),smoothLvl);
	}

	/*
	 *
	 * 创建一个一维的白噪声
	 * @param size:白噪声的长度
	 * @return 白噪声数组
	 */ 
	public double[] toLineWhite(int size){
		// Seeded from the current time, so each call gives a new pattern, but calls within the
		// same millisecond repeat it.
		Random r = new Random(System.currentTimeMillis());
		double[] roadNoise = new double[size];
		for(int j = 0;j < size;++j){
			roadNoise[j] = r.nextDouble();
		}
		return roadNoise;
	}
	/*
 *
 * 创建一个二维的白噪声
 * @param width:宽度
 * @param height：高度
 * @return 白噪声矩阵
 */
	public double[][] toSideWhite(int width,int height){
		Random r = new Random(System.currentTimeMillis());
		double[][] noise = new double[width][height];
		for(int i = 0;i < width;++i){
			for(int j = 0;j < height;++j){
				noise[i][j] = r.nextDouble();
			}
		}
		return noise;
	}
/*
 * 基于一维白噪声创建平滑噪声
 * @param White: 白噪声数组
 * @param smoothLvl：噪声层级
 * @return 平滑过的噪声数组
 */
	public double[] lineSmoothOf(double[] White,int smoothLvl){
		int length = White.length;
		double[] smooth = new double[length];//平滑噪音空间
		// smoothLvl 2 gives period 4, so indexes 0, 4, 8... are kept and those between are
		// interpolated; level 0 returns the input values because every blend is 0.
		int samplePeriod = 1 << smoothLvl;//采样周期
		double sampleFrequency = 1.0f/samplePeriod;//采样频率

		for(int i = 0;i < length;++i){
			int sample1 = (i / samplePeriod) * samplePeriod;//把(i+1)*samplePeriod%length作为第二取样点
			// The modulo wraps the last segment to the start: with length 10 and period 4, i=9
			// blends samples 8 and 2 by 0.25.
			int sample2 = (sample1 + samplePeriod) % length;

			double horizontalBlend = (i - sample1) * sampleFrequency;//线性差值水平方向
			smooth[i] = this.getInsert(White[sample1], White[sample2], horizontalBlend);
		}
		return smooth;
	}

/*
 * 基于二维白噪声创建平滑噪声
 * @param White: 白噪声矩阵
 * @param smoothLvl：噪声层级
 * @return 平滑噪声矩阵
 */
	public double[][] sideSmoothOf(double[][] White,int smoothLvl){
		int width = White.length;
		int height = White[0].length;
		double[][] smooth = new double[width][height];//平滑噪音空间
		int samplePeriod = 1 << smoothLvl;//采样周期
		double sampleFrequency = 1.0f/samplePeriod;//采样频率

		for(int i = 0;i < width;++i){
			int sample1X = (i / samplePeriod) * samplePeriod;//把(i+1)*samplePeriod%width作为第二取样点
			int sample2X = (sample1X + samplePeriod) % width;

			double horizontalBlend = (i - sample1X) * sampleFrequency;//线性差值水平方向
			for(int j = 0;j < height;++j){
				int sample1Y = (j / samplePeriod) * samplePeriod;
				int sample2Y = (sample1Y + samplePeriod) % height;
				// Bilinear step: two blends along the first index, at rows sample1Y and sample2Y,
				// then one blend between them along the second index.
				double top = this.getInsert(White[sample1X][sample1Y], White[sample2X][sample1Y], horizontalBlend);//线性差值水平方向
				double bottom = this.getInsert(White[sample1X][sample2Y], White[sample2X][sample2Y], horizontalBlend);//线性差值水平方向、
				smooth[i][j] = this.getInsert(top, bottom, (j - sample1Y) * sampleFrequency);//线性插值垂直方向
			}
		}
		return smooth;
	}

	public double[] lineBolinOf(double[] white,int bolinLvl){
		int length = white.length;
		double[][] barray = new double[bolinLvl][];
		double[] ret = new double[length];

		double persistance = 0.5f;
		double amplitude = 1.0f;
		double totalins = 0;

		for(int i = 0;i < bolinLvl;++i){
			barray[i] = this.lineSmoothOf(white,i);
		}

		// From the coarsest level down the weight halves, so coarse levels dominate: bolinLvl 3
		// weighs levels 2, 1, 0 by 0.5, 0.25, 0.125, sum 0.875.
		for(int i = bolinLvl-1;i >= 0;i--){
			amplitude *= persistance;
			totalins += amplitude;

			for(int j = 0;j < length;++j){
				ret[j] += barray[i][j] * amplitude;
			}
		}
		// Dividing by the weight sum turns the total into a weighted average; with bolinLvl 0
		// every entry becomes 0/0, NaN.
		for(int i = 0;i < length;++i){
			ret[i]/=totalins;
		}
		return ret;
	}
	/*
	 *
	 * 由一个渐进过程组成
	 * 以2的-x次方来代表频率，随着频率的提升细节展现出来
	 * 第一步计算频率数组
	 * 第二步计算综合频率
	 * @param white 二维白数组
	 * @param bolinLvl 波林层级
	 * @return 二维波林噪声数组
	 */
	public double[][] sideBolinOf(double[][] white,int bolinLvl){
		int width = white.length;
		int height = white[0].length;
		double[][][] barray = new double[bolinLvl][][];
		double[][] ret = new double[width][height];

		double persistance = 0.5f;
		double amplitude = 1.0f;//振幅
		double totalins = 0;//最后用于初始化的和

		for(int i = 0;i < bolinLvl;++i){
			barray[i] = this.sideSmoothOf(white,i);//存2-s次方各平滑频率的噪声
		}

		for(int i = bolinLvl-1;i >= 0;i--){
			amplitude *= persistance;
			totalins += amplitude;

			for(int j = 0;j < width;++j){
				for(int k = 0;k < height;k++){
					ret[j][k] += barray[i][j][k] * amplitude;
				}
			}
		}
		for(int i = 0;i < width;++i){
			for(int j = 0;j < height;j++){
				ret[i][j]/=totalins;//归一化，是为了加各频段噪声
			}
		}
		return ret;
	}

	public int[][] toSideGrayEffect(int bolinLvl){
		double[][] r = this.toSideBolin(bolinLvl);
		int[][] gr = new int[this.width][this.height];
		for(int i = 0;i < this.width;i++){
			for(int j = 0;j < this.height;j++){
				// For values in [0, 1) gray runs 100..179: 0.5 gives 40, gray 140, packed opaque
				// as 0xFF8C8C8C.
				int _gray = (int)(r[i][j]*80);
				int gray = 100+_gray;
				int rgb = (0xFF << 24) | (gray << 16) | (gray << 8) | gray;
				gr[i][j] = rgb;
			}
		}
		return gr;
	}
	//----------------特效-------------------
	/**
	 * @param colors 颜色表，每项为R、G、B三个分量
	 * @param bolinLvl 波浪层级
	 */
	public Bitmap toSideFireEffect(int[][] colors,int bolinLvl){
		double[][] bnoise = this.toSideBolin(bolinLvl);
		int w = bnoise.length;
		int h = bnoise[0].length;
		Bitmap ret = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
		for(int i = 0;i < w;i++){
			for(int j = 0;j < h;j++){
				// Scales the noise value to a table index, so 0.5 with 8 colors picks entry 4;
				// each entry gives R, G and B shifted into place.
				int colorNo = (int)(bnoise[i][j]*colors.length);
				int color = 0xFF << 24 | (colors[colorNo][0]<<16)|(colors[colorNo][1]<<8)|colors[colorNo][2];//由颜色表取出新点的颜色
				ret.setPixel(i,j,color);
			}
		}
		return ret;
	}
	/**
	 *
	 * @param bitmap 要编辑的位图
	 * @param bolinLvl 波浪层级
	 * @return 最后编辑出来的位图
	 */
	public static Bitmap toSideBitmapEffect(Bitmap bitmap,int bolinLvl){
		int _width = bitmap.getWidth();
		int _height = bitmap.getHeight();
		// The copy is made mutable because Canvas draws into it; the source bitmap is only read
		// for colors.
		Bitmap ret = bitmap.copy(bitmap.getConfig(),true);//创建新图

		Canvas canvas = new Canvas(ret);//画布
		Paint paint = new Paint();//画笔
		JcNoise bnoise = new JcNoise(_width,_height);//波林噪音生成器
		bnoise.setInsertMode(JcNoise.INSERT_CUDE);

		double[][] bolin = bnoise.toSideBolin(bolinLvl);//创建波林噪音

		for(int i = 0;i < _width;i++){
			for(int j = 0;j < _height;j++){
				// Both coordinates use the same noise value, so the sampled source pixels lie on
				// the line from the top-left corner toward the bottom-right.
				paint.setColor(bitmap.getPixel((int)(bolin[i][j]*_width),(int)(bolin[i][j]*_height)));//按波林值取原图中的像素颜色
				canvas.drawPoint(i,j,paint);//画到新图的当前位置
			}
		}
		return ret;
	}
}
