/*
 * Evaluates Bézier curves at a parameter t. Square, Cube and Linear keep their control points and
 * return one PointF for each call to getPoint. The static methods sample a whole curve into rows
 * of floats. No method clamps t, so values outside 0..1 extrapolate along the same polynomial.
 */
package feis.kuyi6430.en.gui.draw.formula;

import android.graphics.PointF;

public class JvBezier {

	public static class Square {


		PointF start;
		PointF end;
		PointF crt;
		public Square (PointF Start, PointF CRT, PointF End) {
			this.start = Start;
			this.end = End;
			this.crt = CRT;
		}
		public PointF getPoint(float t) {
			//Vt = [1,t,t2] * [[1,0,0],[-2,2,0],[1,-2,1]] * [S,CRT,E]

			float[] arr1 = {1,t,t * t};
			// Power-to-Bernstein matrix. Multiplying [1, t, t²] by it gives one weight per control
			// point, and arr3 is then mixed with those weights.
			float[][] arr2 = {
				{1,0,0},
				{-2,2,0},
				{1,-2,1}
			};
			float[][] arr3 = {
				{start.x,start.y},
				{crt.x,crt.y},
				{end.x,end.y}
			};
			// These weights equal (1-t)², 2t(1-t) and t². At t = 0.5 they are 0.25, 0.5 and 0.25,
			// so the point is a quarter of each end plus half of crt.
			float[] arr4 = {
				(arr1[0] * arr2[0][0]+arr1[1] * arr2[1][0] + arr1[2] * arr2[2][0]),
				(arr1[0] * arr2[0][1]+arr1[1] * arr2[1][1] + arr1[2] * arr2[2][1]),
				(arr1[0] * arr2[0][2]+arr1[1] * arr2[1][2] + arr1[2] * arr2[2][2])
			};
			float[] arr5 = {
				(arr4[0]*arr3[0][0] + arr4[1]*arr3[1][0] + arr4[2]*arr3[2][0]),
				(arr4[0]*arr3[0][1] + arr4[1]*arr3[1][1] + arr4[2]*arr3[2][1])
			};

			return new PointF(arr5[0],arr5[1]);
		}

	}

	public static class Cube {


		PointF start;
		PointF end;
		PointF p1;
		PointF p2;
		public Cube (PointF Start, PointF P1, PointF P2, PointF End) {
			this.start = Start;
			this.end = End;
			this.p1 = P1;
			this.p2 = P2;

		}
		public PointF getPoint(float t) {
			//Vt = [1,t,t2,t3] * [[1,0,0,0],[-3,3,0,0],[3,-6,3,0],[-1,3,-3,1]] * [S,P1,P2,E]

			float[] arr1 = {1,t,t * t,t*t*t};
			float[][] arr2 = {
				{1,0,0,0},
				{-3,3,0,0},
				{3,-6,3,0},
				{-1,3,-3,1}
			};
			float[][] arr3 = {
				{start.x,start.y},
				{p1.x,p1.y},
				{p2.x,p2.y},
				{end.x,end.y}
			};
			float[] arr4 = {
				(arr1[0] * arr2[0][0]+arr1[1] * arr2[1][0] + arr1[2] * arr2[2][0] + arr1[3] * arr2[3][0]),
				(arr1[0] * arr2[0][1]+arr1[1] * arr2[1][1] + arr1[2] * arr2[2][1] + arr1[3] * arr2[3][1]),
				(arr1[0] * arr2[0][2]+arr1[1] * arr2[1][2] + arr1[2] * arr2[2][2] + arr1[3] * arr2[3][2]),
				(arr1[0] * arr2[0][3]+arr1[1] * arr2[1][3] + arr1[2] * arr2[2][3] + arr1[3] * arr2[3][3])
			};
			// The weights here equal (1-t)³, 3t(1-t)², 3t²(1-t) and t³. At t = 0.5 they are 0.125,
			// 0.375, 0.375 and 0.125.
			float[] arr5 = {
				(arr4[0]*arr3[0][0] + arr4[1]*arr3[1][0] + arr4[2]*arr3[2][0] + arr4[3]*arr3[3][0]),
				(arr4[0]*arr3[0][1] + arr4[1]*arr3[1][1] + arr4[2]*arr3[2][1] + arr4[3]*arr3[3][1])
			};

			return new PointF(arr5[0],arr5[1]);
		}

	}

	public static class Linear {
		PointF start;
		PointF end;
		public Linear (PointF start,PointF end) {
			this.start = start;
			this.end = end;
		}
		/**
		 * With start (0,0), end (4,8) and t = 0.25, the result is (1,2).
		 */
		public PointF getPoint(float t) {
			float x = (1 - t)*start.x + t*end.x;
			float y = (1 - t)*start.y + t*end.y;


			return new PointF(x,y);
		}
	}

	/**
	 * Samples the same quadratic with explicit power terms at t = 0, 0.1, … 0.9, so the ten rows
	 * stop one step short of end.
	 */
	public static float[][] test(PointF start,PointF crt, PointF end) {
		int i;
		float[][] aa = new float[10][2];
		for (i = 0;i < 10;i ++) {
			float t = i/10f;
			float x = (float)((1 * Math.pow(1 - t,2) * Math.pow(t,0) * start.x) + (2  * Math.pow(1 - t,1) * Math.pow(t,1) * crt.x) + (1 * Math.pow(1 - t,0) *  Math.pow(t,2)  * end.x));

			float y = (float)((1 * Math.pow(1 - t,2) * Math.pow(t,0) * start.y) + (2  * Math.pow(1 - t,1) * Math.pow(t,1) * crt.y) + (1  * Math.pow(1 - t,0) *  Math.pow(t,2)  * end.y));
			aa[i][0] = x;
			aa[i][1] = y;
		}

		return aa;
	}

	public static void main(float[][] a) {
		float[][] b = calculate(a,500);
		float ox = b[0][0];
		float oy = b[0][1];
		int i;
		for (i = 1;i < b.length;i ++) {
			float x = b[i][0];
			float y = b[i][1];

		}
	}

	/**
	 * Rows of a are control points and columns are coordinates, so any dimension works. The result
	 * has cishu rows at t = i/cishu, which never reaches 1. The method returns null for fewer than
	 * two points or two coordinates.
	 */
	public static float[][] calculate(float[][] a, int cishu) {
		int i;
		int x = a[0].length;
		int y = a.length;
		float[][] b = null;

		if (y < 2 || x < 2) {
			return null;
		}

		b = new float[cishu][x];

		// binomial coefficients (Pascal's triangle row y - 1)
		int[] yangs = new int[y];

		// This is the row for two points. Each pass copies it to ii first, because updating in
		// place would read sums already overwritten. With three points the loop yields [1, 2, 1].
		yangs[1] = 1;
		yangs[0] = 1;
		for (i = 3;i <= y;i ++) {

			int[] ii = new int[i - 1];
			for (int j = 0;j < ii.length;j ++) {
				ii[j] = yangs[j];
			}
			yangs[i - 1] = 1;
			yangs[0] = 1;
			int j;
			for (j = 0;j < i - 2;j ++) {

				yangs[j + 1] = ii[j] + ii[j + 1];
			}
		}

		for (i = 0;i < cishu;i ++) {
			int j;
			float tt = (float) i/ cishu;
			for (j = 0;j < x;j ++) {
				float bb = 0;
				int k;
				for (k = 0;k < y;k ++) {

					// Adds the Bernstein term C(y-1,k)·(1-t)^(y-1-k)·t^k times coordinate j of
					// point k.
					bb = (float) (bb + ((1 * Math.pow(1 - tt,y - k - 1)) * a[k][j] * (1  * Math.pow(tt,k) *  yangs[k])));

				}

				b[i][j] = bb;

			}

		}

		return b;
	}


}
