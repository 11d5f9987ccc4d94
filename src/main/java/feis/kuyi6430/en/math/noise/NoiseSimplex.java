/*
 * Produces 2D simplex noise from a 512-entry permutation table shuffled by a Random. pointNoise
 * evaluates one point, and getNoise repeats the same arithmetic over a width-by-height grid.
 * getNoise shifts its inputs by offset_b and offset_c and adds amplitude-scaled results into a
 * caller's array.
 */
package feis.kuyi6430.en.math.noise;

import java.util.Random;

public class NoiseSimplex{
	private static int[][] gradients = {{1,1,0},{-1,1,0},{1,-1,0},{-1,-1,0},{1,0,1},{-1,0,1},{1,0,-1},{-1,0,-1},{0,1,1},{0,-1,1},{0,1,-1},{0,-1,-1}};
	public static final double sqrt3 = Math.sqrt(3.0D);
	/**
	 * The skew factor (about 0.366) maps input space onto the triangle lattice, and G2 (about
	 * 0.211) maps lattice points back.
	 */
	private static final double F2 = 0.5D * (sqrt3 - 1.0D);
	private static final double G2 = (3.0D - sqrt3) / 6.0D;
	private int[] perm;
	public double offset_b;
	public double offset_c;
	public double offset_d;

	public NoiseSimplex(){
		this(new Random());
	}

	public NoiseSimplex(Random random){
		int i;
		this.perm = new int[512];
		this.offset_b = (random.nextDouble() * 256.0D);
		this.offset_c = (random.nextDouble() * 256.0D);
		this.offset_d = (random.nextDouble() * 256.0D);
		for (i = 0; i < 256; ++i)
			this.perm[i] = i;
		// shuffle the table and mirror it into the upper half
		for (i = 0; i < 256; ++i) {
			int j = random.nextInt(256 - i) + i;
			int tmp = this.perm[i];
			this.perm[i] = this.perm[j];
			this.perm[j] = tmp;
			// perm[i] is already final here, since later swaps only touch higher positions. The
			// copy lets sums like perm[jj]+ii, which reach 510, index the table without wrapping.
			this.perm[(i + 256)] = this.perm[i];
		}
	}

	// positive values are truncated, zero and negative values are truncated and lowered by one
	public static int maxInt(double value){
		// Example: 2.7 gives 2, -2.3 gives -3, and 0.0 gives -1.
		return value > 0.0D ? (int) value : (int) value - 1;
	}

	/**
	 * Only the first two gradient components are read, so {1,0,1} acts as (1,0).
	 */
	private static double dot(int[] gradient, double x, double y){
		return gradient[0] * x + gradient[1] * y;
	}

	public double pointNoise(double xin, double yin){
		double s = (xin + yin) * F2;
		int i = maxInt(xin + s);
		int j = maxInt(yin + s);
		double t = (i + j) * G2;
		double x0 = xin - (i - t);
		double y0 = yin - (j - t);

		byte i1;
		byte j1;
		// Example: xin=0.5 and yin=0.2 give i=j=0, x0=0.5 and y0=0.2, so the second corner is
		// (1,0).
		if (x0 > y0) {
			i1 = 1;
			j1 = 0;
		} else {
			i1 = 0;
			j1 = 1;
		}
		int ii = i & 255;
		int jj = j & 255;
		// ii and jj wrap to 0..255, and the nested lookup with % 12 picks one of the 12 gradients
		// for each corner.
		int gi0 = this.perm[(this.perm[jj] + ii)] % 12;
		int gi1 = this.perm[(ii + i1 + this.perm[(jj + j1)])] % 12;
		int gi2 = this.perm[(ii + 1 + this.perm[(jj + 1)])] % 12;

		// Each corner adds (0.5 − r²)^4 times its gradient dot product, and adds nothing once r²
		// exceeds 0.5.
		double t0 = 0.5D - x0 * x0 - y0 * y0;
		double n0;
		if (t0 < 0.0D)
			n0 = 0.0D;
		else {
			t0 *= t0;
			n0 = t0 * t0 * dot(gradients[gi0], x0, y0);
		}

		double x1 = x0 - i1 + G2;
		double y1 = y0 - j1 + G2;
		double t1 = 0.5D - x1 * x1 - y1 * y1;
		double n1;
		if (t1 < 0.0D)
			n1 = 0.0D;
		else {
			t1 *= t1;
			n1 = t1 * t1 * dot(gradients[gi1], x1, y1);
		}

		double x2 = x0 - 1.0D + 2.0D * G2;
		double y2 = y0 - 1.0D + 2.0D * G2;
		double t2 = 0.5D - x2 * x2 - y2 * y2;
		double n2;
		if (t2 < 0.0D)
			n2 = 0.0D;
		else {
			t2 *= t2;
			n2 = t2 * t2 * dot(gradients[gi2], x2, y2);
		}
		return 70.0D * (n1 + n0 + n2);
	}

	/**
	 * noise needs width*height slots laid out row by row. Values are added to it, so earlier
	 * contents are kept.
	 */
	public void getNoise(double[] noise, double xOffset, double yOffset, int width, int height, double xScale, double yScale, double amplitude){
		int index = 0;
		for (int row = 0; row < height; ++row) {
			// pointNoise does not add these offsets.
			double yin = (yOffset + row) * yScale + this.offset_c;
			for (int col = 0; col < width; ++col) {
				double xin = (xOffset + col) * xScale + this.offset_b;
				double s = (xin + yin) * F2;
				int i = maxInt(xin + s);
				int j = maxInt(yin + s);
				double t = (i + j) * G2;
				double x0 = xin - (i - t);
				double y0 = yin - (j - t);

				byte i1;
				byte j1;
				if (x0 > y0) {
					i1 = 1;
					j1 = 0;
				} else {
					i1 = 0;
					j1 = 1;
				}
				int ii = i & 255;
				int jj = j & 255;
				int gi0 = this.perm[(this.perm[jj] + ii)] % 12;
				int gi1 = this.perm[(ii + i1 + this.perm[(jj + j1)])] % 12;
				int gi2 = this.perm[(ii + 1 + this.perm[(jj + 1)])] % 12;

				double t0 = 0.5D - x0 * x0 - y0 * y0;
				double n0;
				if (t0 < 0.0D)
					n0 = 0.0D;
				else {
					t0 *= t0;
					n0 = t0 * t0 * dot(gradients[gi0], x0, y0);
				}

				double x1 = x0 - i1 + G2;
				double y1 = y0 - j1 + G2;
				double t1 = 0.5D - x1 * x1 - y1 * y1;
				double n1;
				if (t1 < 0.0D)
					n1 = 0.0D;
				else {
					t1 *= t1;
					n1 = t1 * t1 * dot(gradients[gi1], x1, y1);
				}

				double x2 = x0 - 1.0D + 2.0D * G2;
				double y2 = y0 - 1.0D + 2.0D * G2;
				double t2 = 0.5D - x2 * x2 - y2 * y2;
				double n2;
				if (t2 < 0.0D)
					n2 = 0.0D;
				else {
					t2 *= t2;
					n2 = t2 * t2 * dot(gradients[gi2], x2, y2);
				}
				noise[(index++)] += 70.0D * (n0 + n1 + n2) * amplitude;
			}
		}
	}
}
