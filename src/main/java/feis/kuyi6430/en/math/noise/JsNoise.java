/*
 * Computes value noise with no stored state, so equal arguments always return equal results. A
 * hash (noise, noise_1D, or the seeded rand) gives each integer lattice point a value,
 * smoothedNoise blurs it with its neighbours, interpolatedNoise blends the surrounding lattice
 * points by the fractional position, and the perlinNoise methods add octaves at frequency 2^i with
 * amplitude persistence^i.
 */
package feis.kuyi6430.en.math.noise;

public class JsNoise {
    public static double noise(int x, int y) {
        // Int overflow wraps silently; the 0x7fffffff mask leaves a non-negative value below 2^31,
        // so dividing by 2^30 and subtracting from 1 gives a result in (-1, 1].
        int n = x + y * 57; 
        n = (n << 13) ^ n;
        return (1.0 - ((n * ((n * n) * 15731 + 789221) + 1376312589) & 
                       0x7fffffff) / 1073741824.0);
    }

    public static double smoothedNoise(int x, int y) {
        // Weights are 1/16 for each corner, 1/8 for each side and 1/4 for the centre, summing to
        // 1: a weighted average of the 3×3 neighbourhood.
        double corners = (noise(x - 1, y - 1) + noise(x + 1, y - 1) + 
                noise(x - 1, y + 1) + noise(x + 1, y + 1)) / 16;
        double sides = (noise(x - 1, y) + noise(x + 1, y) + noise(x, 
										 y - 1) + noise(x, y + 1)) / 8;
        double center = noise(x, y) / 4;
        return (corners + sides + center);
    }

    public static double cosine_Interpolate(double v1, double v2, double blend){//返回两值间的余弦插值
        double theta = blend * Math.PI;
        double f =  (double)(1 - Math.cos(theta)) * 0.5;//差值基本公式（1-cos）/2
        return v1 * (1 - f) + v2 * f;
    }

    public static double interpolatedNoise(float x, float y) {
        // Math.floor rounds down, so the fraction stays in [0, 1) for negative x too. For example,
        // -1.5 gives -2 and 0.5.
        int integer_X    = (int)Math.floor(x); //取x和y的整数部分
        float fractional_X = x - integer_X;//取x和y的小数部分

        int integer_Y    = (int)Math.floor(y);

		//简单来理解下上面的内容，就是我们要给某一层插入模糊点，我们要插入的模糊点位于x.xx,y.yy这个地方
		//如果我们直接取整，我们就已经模糊掉了小数部分上的点（点的本质是频率，噪声的层数越高，点就越多）
		//于是我们要取x边上的smoothedNoise来插入匹配小数点。

        double v1 = smoothedNoise(integer_X, integer_Y);//采样
        double v2 = smoothedNoise(integer_X + 1, integer_Y);//下x边
        double v3 = smoothedNoise(integer_X, integer_Y + 1);//y边
        double v4 = smoothedNoise(integer_X + 1, integer_Y + 1);//对角

        // Cosine-blends along x on rows integer_Y and integer_Y+1, then between those rows by the
        // y fraction; at integer x and y both fractions are 0 and the result is v1.
        double i1 = cosine_Interpolate(v1 , v2 , fractional_X);//水平
        double i2 = cosine_Interpolate(v3 , v4 , fractional_X);

        return cosine_Interpolate(i1 , i2 , y-integer_Y);//垂直方向
    }

    public static double perlinNoise(float x, float y,
			float persistence, int Number_Of_Octaves) {
        double total = 0;
        double p = persistence;//持久率
        int n = Number_Of_Octaves;//层数
        // The sum is not normalised: persistence 0.5 with 3 octaves weighs 1, 0.5, 0.25, up to
        // 1.75 times one octave's range.
        for(int i =0;i<n;i++){
            double frequency = Math.pow(2, i);//取频率
            double amplitude = Math.pow(p, i);//取波幅

            total = total + interpolatedNoise((float)(x * frequency),(float)(frequency * y)) * amplitude;
            //把底噪各层的和叠加上去
        }
        return total;
    }
	/**
	 * Integer coordinates times powers of 2 stay integers, so every octave reads lattice points
	 * and the interpolation never blends.
	 */
	public static double perlinNoise(int width, int height,int Number_Of_Octaves){
		return perlinNoise(width, height,0.5f,Number_Of_Octaves);
	}

	//--------------------------1D-Perlin Noise----------------------------------


	public static double noise_1D( int n) {  
		// Same hash as noise(x, y) on a single coordinate, result in (-1, 1].
		n = (n << 13) ^ n;  
		return (1.0 - ((n * ((n * n) * 15731 + 789221) + 1376312589) &  
					0x7fffffff) / 1073741824.0);
	}  

	public static double smoothedNoise_1D(int x) {
		// Weights 1/2 for x and 1/4 for each neighbour, summing to 1.
		double sides = (noise_1D(x) / 2 + noise_1D(x-1) / 4 + noise_1D(x+1) / 4);
		return (sides);
	}

	public static double linearInterpolate_1D(double v1, double v2, float blend){//返回两个输入值的线性插值
		return v1 * (1-blend) + v2 * blend;
	}
	/**
	 *
	 * @param blend 0-1, 可理解为百分比
	 */
	public static double cosineInterpolate_1D(double v1,double v2,float blend){
		double theta = Math.PI*blend;
		double f = 0.5 * (1.0 - Math.cos(theta));
		return v1*(1.0 - f) + v2*f;
	}
	/**
	 * Uses v0 and v3 as outer neighbours: blend 0 returns v1 and blend 1 returns v2, because
	 * a3+a2+a1+a0 reduces to v2.
	 */
	public static double cubicInterpolate_1D(double v0, double v1, double v2, double v3, float blend){//返回两个输入值的三次插值
		double a0,a1,a2,a3;
		a3 = v3 - v2 - (v0 - v1);
		a2 = (v0 - v1) - a3;
		a1 = v2 - v0;
		a0 = v1;
		return a3 * Math.pow(blend, 3) + a2 * Math.pow(blend, 2) + blend * a1 + a0;
	}

	public static double interpolatedNoise_1D(float x) {
		// x = 2.25 gives lattice points 2 and 3 blended linearly by 0.25.
		int integer_X    = (int)x; //取x和y的整数部分

		double v1 = smoothedNoise_1D(integer_X);//采样
		double v2 = smoothedNoise_1D(integer_X + 1) ;//下x边
		return linearInterpolate_1D(v1 , v2 , x-integer_X);//水平
	}

	/**
	 *
	 * @param x 采样点
	 * @param Number_Of_Octaves 噪声层级
	 */
	public static double perlinNoise_1D(float x,int Number_Of_Octaves) {
		double total = 0;
		double p = 0.5;//持久率
		int n = Number_Of_Octaves;//层数
		// Same octave sum as perlinNoise, with persistence fixed at 0.5 and linear blending
		// between lattice values.
		for(int i =0;i<n;i++){
			double frequency = Math.pow(2, i);//取频率
			double amplitude = Math.pow(p, i);//取波幅

			total = total + interpolatedNoise_1D((float)(frequency * x)) * amplitude;
			//把底噪各层的和叠加上去
		}
		return total;
	}
	//------------------直接取随机数生成法-----------------------------------------
	private static final long MULTIPLIER = 0x5DEECE66DL;
	private static final long ADDEND = 0xBL;

	/**
	 * Follows the steps of new java.util.Random(x).nextDouble(): scramble the seed into 48 bits,
	 * take 26 and then 27 bits from two linear congruential steps, and join them into a 53-bit
	 * fraction in [0, 1).
	 */
	public static double rand(long x){
		double ret = 0.0;
		long l=(x ^ MULTIPLIER) & ((1L << 48) - 1);
		l = (MULTIPLIER * l + ADDEND) & ((1L << 48) - 1);
		int i = (int) (l >>> (48 - 26));
		l = (MULTIPLIER * l + ADDEND) & ((1L << 48) - 1);
		int j = (int) (l >>> (48 - 27));
		ret =  ((long)i << 27) + j;
		ret = ret / (double)(1L << 53);
		return ret;
	}


	public static double noise(int x, int y,long seed) {
		// y * seed is computed in long; the range is [0, 1), unlike the unseeded noise.
		return rand(x + y * seed);
	}

	public static double smoothedNoise(int x, int y,long seed) {
		double corners = (noise(x - 1, y - 1,seed) + noise(x + 1, y - 1,seed) + 
				noise(x - 1, y + 1,seed) + noise(x + 1, y + 1,seed)) / 16;
		double sides = (noise(x - 1, y,seed) + noise(x + 1, y,seed) + noise(x, 
					y - 1,seed) + noise(x, y + 1,seed)) / 8;
		double center = noise(x, y,seed) / 4;
		return (corners + sides + center);
	}
	public static double interpolatedNoise(float x, float y,long seed) {
		int integer_X    = (int)x; //取x和y的整数部分
		float fractional_X = x - integer_X;//取x和y的小数部分

		int integer_Y    = (int)y;

		//简单来理解下上面的内容，就是我们要给某一层插入模糊点，我们要插入的模糊点位于x.xx,y.yy这个地方
		//如果我们直接取整，我们就已经模糊掉了小数部分上的点（点的本质是频率，噪声的层数越高，点就越多）
		//于是我们要取x边上的smoothedNoise来插入匹配小数点。

		double v1 = smoothedNoise(integer_X, integer_Y,seed);//采样
		double v2 = smoothedNoise(integer_X + 1, integer_Y,seed);//下x边
		double v3 = smoothedNoise(integer_X, integer_Y + 1,seed);//y边
		double v4 = smoothedNoise(integer_X + 1, integer_Y + 1,seed);//对角

		double i1 = cosine_Interpolate(v1 , v2 , fractional_X);//水平
		double i2 = cosine_Interpolate(v3 , v4 , fractional_X);

		return cosine_Interpolate(i1 , i2 , y-integer_Y);//垂直方向
	}
	public static double perlinNoise(float x, float y,
			float persistence, int Number_Of_Octaves,long seed) {
		double total = 0;
		double p = persistence;//持久率
		int n = Number_Of_Octaves;//层数
		for(int i =0;i<n;i++){
			double frequency = Math.pow(2, i);//取频率
			double amplitude = Math.pow(p, i);//取波幅

			total = total + interpolatedNoise((float)(x * frequency),(float)(frequency * y),seed) * amplitude;
			//把底噪各层的和叠加上去
		}
		return total;
	}
	public static double perlinNoise(int width, int height,int Number_Of_Octaves,long seed){
		return perlinNoise(width, height,0.5f,Number_Of_Octaves,seed);
	}
}
