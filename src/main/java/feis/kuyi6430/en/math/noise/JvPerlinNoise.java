/*
 * Produces value noise in one or two dimensions without a lookup table. twoNoise and oneNoise hash
 * integer lattice coordinates with the seed, smoothedNoise averages each value with its
 * neighbours, and an interpolator chosen by interpolatedMode blends the smoothed lattice values
 * around a point. perlin2Dnoise and onePerlinNoise divide the input by scale and sum this pipeline
 * over octaves at frequency 2^i with weight persistence^i. They then scale the sum by amplitude
 * and keep the remainder modulo 1. Settings are read on every call, so a setter takes effect on
 * the next sample with no rebuild step.
 */
package feis.kuyi6430.en.math.noise;

public class JvPerlinNoise {
	/**
	 * Selectors for setInterpolatedMode; any value without its own case falls back to cosine
	 * interpolation in both dimensions.
	 */
	public static final int INTERPOLATED_COS = 0;
	public static final int INTERPOLATED_LINEAR = 1;
	public static final int INTERPOLATED_CUBE = 2;
	public static final int INTERPOLATED_MIX = 3;
	public static final int INTERPOLATED_EASE = 4;
	
	private float persistence = 0.4f;
	private int octaves = 1;
	/**
	 * Holds 0.01 times the value passed to setAmplitude.
	 */
	private float amplitude = 1f;
	/**
	 * Input coordinates are divided by this before the first octave.
	 */
	private int scale = 500;
	private int seed = 0;
	private int interpolatedMode = INTERPOLATED_COS;
	private String seedString = "";
	
	public JvPerlinNoise() {
		setSeedString("kuyi6430");
	}
	
	public int getScale() {
		return scale;
	}
	
	public float getAmplitude() {
		return amplitude;
	}
	
	public int getInterpolatedMode() {
		return interpolatedMode;
	}
	
	public int getSeed() {
		return seed;
	}

	public int getOctaves() {
		return octaves;
	}
	
	public float getPersistence() {
		return persistence;
	}
	
	public String getSeedString() {
		return seedString;
	}
	
	public void setSeed(int seed) {
		this.seed = seed;
	}
	
	public void setOctaves(int octaves) {
		this.octaves = octaves;
	}
	
	public void setPersistence(float persistence) {
		this.persistence = persistence;
	}
	
	public void setParameters(int octaves,float persistence) {
		this.octaves = octaves;
		this.persistence = persistence;
	}
	
	public void setScale(int scale) {
		this.scale = scale;
	}
	
	public void setAmplitude(float amplitude) {
		this.amplitude = 0.01f * amplitude;
	}
	
	/**
	 * Same derivation as JvFastPerlin: the first char, plus each later char times its index, times
	 * hashCode, with int wrap-around. Needs a non-empty string; no table is built, because noise
	 * is hashed on demand.
	 */
	public void setSeedString(String seed) {
		this.seedString = seed;
		this.seed = 0;
		this.seed += seed.charAt(0);
		for (int i = 1; i < seed.length(); i ++) {
			this.seed += seed.charAt(i) * i;
		}
		this.seed *= seed.hashCode();
	}
	
	public void setInterpolatedMode(int mode) {
		interpolatedMode = mode;
	}
	
	private double noise(int x,int y){
		return twoNoise(x,y,seed);
	}

	private double smoothedNoise(int x, int y) {
		// Weighted 3x3 average: four corners at 1/16, four edges at 1/8 and the centre at 1/4 sum
		// to 1, so a flat field of 1 stays 1.
		return (noise(x-1, y-1) + noise(x+1, y-1) + noise(x-1, y+1) +noise(x+1, y+1)) / 16 + (noise(x-1, y) + noise(x+1, y) + noise(x, y-1) + noise(x, y+1)) / 8 + noise(x, y) / 4;
	}
	
	/**
	 * Dispatch for the two-dimensional path; an unknown mode uses cosine.
	 */
	private double interpolator(float x,float y) {
		switch (interpolatedMode) {
			case INTERPOLATED_COS:
				return cosInterpolatedNoise(x,y);
			case INTERPOLATED_LINEAR:
				return linearInterpolatedNoise(x,y);
			case INTERPOLATED_CUBE:
				return cubeInterpolatedNoise(x,y);
			case INTERPOLATED_MIX:
				return mixInterpolatedNoise(x,y);
			case INTERPOLATED_EASE:
				return easeInterpolatedNoise(x,y);
			default:
				return cosInterpolatedNoise(x,y);
		}
	}

	private double cosInterpolatedNoise(float x,float y) {
		// Flooring keeps the fraction xf in [0, 1) for negative x too.
		int xi = (int) Math.floor(x);
		int yi = (int) Math.floor(y);

		float xf = x - xi;
		double v00 = smoothedNoise(xi, yi);
		double v10 = smoothedNoise(xi + 1, yi);
		double v01 = smoothedNoise(xi, yi + 1);
		double v11 = smoothedNoise(xi + 1, yi + 1);

		double yz0 = cosInterpolate(v00, v10, xf);
		double yz1 = cosInterpolate(v01, v11, xf);
		float yf = y - yi;
		
		return cosInterpolate(yz0, yz1, yf);
	}
	
	private double linearInterpolatedNoise(float x,float y) {
		// Casting truncates toward zero, unlike the floor in cosInterpolatedNoise, so for negative
		// x the fraction is negative: x = -0.25 gives xi = 0 and xf = -0.25.
		int xi = (int) x;
		int yi = (int) y;

		float xf = x - xi;
		double v00 = smoothedNoise(xi, yi);
		double v10 = smoothedNoise(xi + 1, yi);
		double v01 = smoothedNoise(xi, yi + 1);
		double v11 = smoothedNoise(xi + 1, yi + 1);

		double yz0 = linearInterpolate(v00, v10, xf);
		double yz1 = linearInterpolate(v01, v11, xf);
		float yf = y - yi;
		
		return linearInterpolate(yz0, yz1, yf);
	}
	
	private double easeInterpolatedNoise(float x,float y) {
		int xi = (int) x;
		int yi = (int) y;

		float xf = x - xi;
		double v00 = smoothedNoise(xi, yi);
		double v10 = smoothedNoise(xi + 1, yi);
		double v01 = smoothedNoise(xi, yi + 1);
		double v11 = smoothedNoise(xi + 1, yi + 1);

		double yz0 = easeInterpolate(v00, v10, xf);
		double yz1 = easeInterpolate(v01, v11, xf);
		float yf = y - yi;
		
		return easeInterpolate(yz0, yz1, yf);
	}
	
	/**
	 * Bicubic: samples a 4x4 block from xi - 1 to xi + 2 and yi - 1 to yi + 2, interpolates each
	 * row along x, then interpolates the four row results along y.
	 */
	private double cubeInterpolatedNoise(float x,float y) {
		int xi = (int) x;
		int yi = (int) y;

		float xf = x - xi;
		float yf = y - yi;

		double v00 = smoothedNoise(xi - 1, yi - 1);
		double v10 = smoothedNoise(xi, yi - 1);
		double v20 = smoothedNoise(xi + 1, yi - 1);
		double v30 = smoothedNoise(xi + 2, yi - 1);

		double v01 = smoothedNoise(xi - 1, yi);
		double v11 = smoothedNoise(xi, yi);
		double v21 = smoothedNoise(xi + 1, yi);
		double v31 = smoothedNoise(xi + 2, yi);

		double v02 = smoothedNoise(xi - 1, yi + 1);
		double v12 = smoothedNoise(xi, yi + 1);
		double v22 = smoothedNoise(xi + 1, yi + 1);
		double v32 = smoothedNoise(xi + 2, yi + 1);

		double v03 = smoothedNoise(xi - 1, yi + 2);
		double v13 = smoothedNoise(xi, yi + 2);
		double v23 = smoothedNoise(xi + 1, yi + 2);
		double v33 = smoothedNoise(xi + 2, yi + 2);

		double yz0 = cubeInterpolate(v00, v10, v20, v30, xf);
		double yz1 = cubeInterpolate(v01, v11, v21, v31, xf);
		double yz2 = cubeInterpolate(v02, v12, v22, v32, xf);
		double yz3 = cubeInterpolate(v03, v13, v23, v33, xf);
		
		return cubeInterpolate(yz0, yz1, yz2, yz3, yf);
	}
	
	/**
	 * Cubic along x on rows yi and yi + 1, each row from four samples xi - 1 to xi + 2, then
	 * cosine between the two rows along y.
	 */
	private double mixInterpolatedNoise(float x,float y) {
		int xi = (int) x;
		int yi = (int) y;

		float xf = x - xi;

		double v00 = smoothedNoise(xi - 1, yi);
		double v10 = smoothedNoise(xi, yi);
		double v20 = smoothedNoise(xi + 1, yi);
		double v30 = smoothedNoise(xi + 2, yi);

		double v01 = smoothedNoise(xi - 1, yi + 1);
		double v11 = smoothedNoise(xi, yi + 1);
		double v21 = smoothedNoise(xi + 1, yi + 1);
		double v31 = smoothedNoise(xi + 2, yi + 1);

		double yz0 = cubeInterpolate(v00, v10, v20, v30, xf);
		double yz1 = cubeInterpolate(v01, v11, v21, v31, xf);

		float yf = y - yi;
		
		return cosInterpolate(yz0, yz1, yf);
	}
	
	/**
	 * Octave i samples at frequency 2^i with weight persistence^i. The weights are not normalised,
	 * so with persistence 0.4 and two octaves the total is n0 + 0.4 * n1, which can exceed 1
	 * before the modulo.
	 */
	public double perlin2Dnoise(float x, float y) {
		
		x = x * (1f / scale);
		y = y * (1f / scale);
        double p = persistence;
        double total = 0;
		for (int i = 0; i < octaves; i++) {
			double curl = Math.pow(2, i);
			double curp = Math.pow(p, i);
			total += (interpolator((float)curl * x, (float)curl * y))
        	 * curp;
		}
        // Evaluates as (total * amplitude) % 1, because * and % bind equally from the left.
        total=total*amplitude%1;
        return total;
	}
	
	/**
	 * The mask keeps 30 non-negative bits of the wrapped int hash, so the result lies in (0, 1].
	 */
	public static double oneNoise(int position, int seed){
        int bit_noise = (position << 13) ^ position;
        return 1.0 - ((double)( (bit_noise * (bit_noise * bit_noise * 15731 + 789221) + seed) & 1073741823) / 1073741824.0);
	}

	public static double twoNoise(int x, int y, int seed) {
		// Folds both coordinates into one int and then applies the same hash as oneNoise;
		// 0x3fffffff equals the 1073741823 mask used there.
		int n = x + y * 57;
		n = (n << 13) ^ n;
		int nn = (n * (n * n * 15731 + 789221) + seed) & 0x3fffffff;
		return 1.0 - (double) nn / 1073741824.0;
	}
	
	/**
	 * Returns a at x = 0 and b at x = 1.
	 */
	public static double linearInterpolate(double a, double b, double x){
		return (1 - x) * a + b * x;
	}
  
	/**
	 * Takes samples at lattice positions -1, 0, 1 and 2. At x = 0 it returns v1, and at x = 1 the
	 * terms reduce to v2, so the curve passes through the two middle samples.
	 */
	public static double cubeInterpolate(double v0, double v1, double v2, double v3, float x) {
        double P = (v3 - v2) - (v0 - v1);
        return P * Math.pow(x, 3) + ((v0 - v1) - P) * Math.pow(x, 2) + (v2 - v0) * x + v1;
	}
	
	/**
	 * The weight (1 - cos(pi x)) / 2 is 0 at x = 0, 0.5 at x = 0.5 and 1 at x = 1, with zero slope
	 * at both ends.
	 */
	public static double cosInterpolate(double a, double b, double x){
        double temp = (1 - Math.cos(x * Math.PI)) * 0.5;
        return a * (1 - temp) + b * temp;
	}
	
	/**
	 * The weight 6x^5 - 15x^4 + 10x^3 also gives 0, 0.5 and 1 at x = 0, 0.5 and 1; at 0.5 it is
	 * 0.1875 - 0.9375 + 1.25 = 0.5.
	 */
	public static double easeInterpolate(double a, double b, double x){
        double temp = 6 * Math.pow(x, 5) - 15 * Math.pow(x, 4) + 10 * Math.pow(x, 3);
        return a * (1 - temp) + b * temp;
	}
	
	private double noise(int position) {
		return oneNoise(position, seed);
	}

	private double smoothedNoise(int position) {
		// Weights of 1/2 for the centre and 1/4 for each neighbour sum to 1.
		return noise(position) / 2 + noise(position - 1) / 4 + noise(position + 1) / 4;
	}
	
	/**
	 * One-dimensional dispatch: INTERPOLATED_MIX uses linear here, and INTERPOLATED_EASE has no
	 * case, so it takes the cosine default.
	 */
	private double interpolator(float x) {
		switch (interpolatedMode) {
			case INTERPOLATED_COS:
				return cosInterpolatedNoise(x);
			case INTERPOLATED_LINEAR:
				return linearInterpolatedNoise(x);
			case INTERPOLATED_CUBE:
				return cubeInterpolatedNoise(x);
			case INTERPOLATED_MIX:
				return linearInterpolatedNoise(x);
			default:
				return cosInterpolatedNoise(x);
		}
	}
	
	private double linearInterpolatedNoise(float position) {
		int int_num = (int) position;
        float fractional = position - int_num;
        return linearInterpolate(smoothedNoise(int_num), smoothedNoise(int_num + 1), fractional);
	}

	private double cosInterpolatedNoise(float position) {
		int int_num = (int) position;
        float fractional = position - int_num;
        return cosInterpolate(smoothedNoise(int_num), smoothedNoise(int_num + 1), fractional);
	}

	private double cubeInterpolatedNoise(float position) {
		int int_num = (int) position;
        float fractional = position - int_num;
		
        // Samples from int_num - 1 to int_num + 2, so cubeInterpolate passes through the values at
        // int_num and int_num + 1.
        return cubeInterpolate(smoothedNoise(int_num - 1), smoothedNoise(int_num), smoothedNoise(int_num + 1), smoothedNoise(int_num + 2), fractional);
	}
	
	/**
	 * Same octave scheme as perlin2Dnoise along one axis: frequency 2^i, weight persistence^i,
	 * then (amplitude * total) % 1.
	 */
	public double onePerlinNoise(float x) {
		x = x * (1f / scale);
        
        double total = 0;
        double p = persistence;
        for (int i = 0; i < octaves; i++) {
			double curl = Math.pow(2, i);
			double curp = Math.pow(p, i);
			total += interpolator((float)curl * x) * curp;
		}
        return amplitude * total % 1;
	}

}
