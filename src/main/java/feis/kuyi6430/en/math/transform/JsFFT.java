/*
 * Computes discrete Fourier transforms. toFFTBitmap runs the recursive radix-2 FFT.fft over the
 * rows and then the columns of a power-of-two image to draw its centred magnitude spectrum.
 * freqSpectrumq instead uses the in-place iterative fft on separate real and imaginary arrays.
 */
package feis.kuyi6430.en.math.transform;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class JsFFT {
	public static class FFT {
		public static void fft(Complex[] inputs, int begin, int n, Complex[] result) {
			Complex[] d = new Complex[n];
			for (int i = 0; i < n; i++) {
				// inputs is read as blocks of n, and block number begin is transformed into the
				// same positions of result.
				d[i] = inputs[begin * n + i];
			}
			Complex[] q = fft(d);
			for (int i = 0; i < n; i++) {
				result[begin * n + i] = q[i];
			}
		}

		public static Complex[] fft(Complex[] inputs) {
			int N = inputs.length;

			// base case
			if (N == 1) {
				return new Complex[]{inputs[0]};
			}

			// radix 2 Cooley-Tukey FFT
			if (N % 2 != 0) {
				// A length that is not a power of two reaches an odd size above 1 during
				// recursion, for example 6 splits into 3.
				throw new RuntimeException("N is not a power of 2");
			}

			// fft of even terms
			Complex[] r = new Complex[N / 2];
			for (int k = 0; k < N / 2; k++) {
				r[k] = inputs[2 * k];
			}
			Complex[] q = fft(r);

			// fft of odd terms
			r = new Complex[N / 2];
			for (int k = 0; k < N / 2; k++) {
				r[k] = inputs[2 * k + 1];
			}
			Complex[] s = fft(r);

			// combine
			Complex[] y = new Complex[N];
			for (int k = 0; k < N / 2; k++) {
				double kth = -2 * k * Math.PI / N;
				Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
				y[k] = q[k].plus(wk.times(s[k]));
				y[k + N / 2] = q[k].minus(wk.times(s[k]));
			}
			return y;
		}
	}

	public static Bitmap toFFTBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight(), tw = 2, th = 2;
		// Example: w=300 gives tw=256 and w=256 gives 128, so the grid is larger than the source
		// only when a side is 1.
		while (tw * 2 < w) {
			tw *= 2;
		}
		while (th * 2 < h) {
			th *= 2;
		}
		Bitmap result = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
		Complex[] data = new Complex[tw * th], data2 = new Complex[tw * th];
		for (int y = 0; y < th; y++) {
			for (int x = 0; x < tw; x++) {
				// pixels outside the source stay white
				int pixel = -1;
				try {
					pixel = bitmap.getPixel(x, y);
				} catch (Exception e) {
				}
				result.setPixel(x, y, pixel);
			}
		}
		for (int y = 0; y < th; y++) {
			for (int x = 0; x < tw; x++) {
				data[y * tw + x] = new Complex(0, 0);
				data2[y * tw + x] = new Complex((result.getPixel(x, y)), 0);
			}
		}
		for (int y = 0; y < th; y++) {
			// The transpose below stores column x at data2[x*th..], so the column pass reads
			// contiguous blocks and data ends up indexed as x*th+y.
			FFT.fft(data2, y, tw, data);
		}
		for (int y = 0; y < th; y++) {
			for (int x = 0; x < tw; x++) {
				data2[x * th + y] = data[y * tw + x];
			}
		}
		for (int x = 0; x < tw; x++) {
			FFT.fft(data2, x, th, data);
		}
		for (int y = 0; y < th; y++) {
			for (int x = 0; x < tw; x++) {
				double re = data[x * th + y].re();
				double im = data[x * th + y].im();
				// The low 16 bits are cleared, leaving the alpha and red bytes. A result with
				// alpha under 20 becomes white.
				int b = (int) (Math.sqrt(re * re + im * im) / 100) & ~0xffff;
				if (Color.alpha(b) < 20) {
					b = -1;
				}
				// Swapping the halves moves bin 0 from the corner to the centre.
				result.setPixel(x < tw / 2 ? tw / 2 + x : x - tw / 2, y < th / 2 ? th / 2 + y : y - th / 2, b);
			}
		}
		return (result);
	}

	public static Map<String, Object> freqSpectrumq(double y[], Integer samplingRate) {
		int N = y.length;
		double[] s = new double[N];
		double Y[] = new double[N];
		// The amplitude of each frequency.
		double x[] = new double[N];
		// y is overwritten with the real parts, and Y, which starts as all zeros, receives the
		// imaginary parts.
		fft(y, Y, N, 1);
		for (int i = 0; i < N; i++) {
			// Example: N=8 at rate 100 gives 0, 12.5 … 75, then the last entry becomes 100 rather
			// than 87.5.
			s[i] = (double) i * (int) samplingRate / N;
			if (i == N - 1) s[i] = (int) samplingRate;
			x[i] = Math.hypot(y[i], Y[i]);
		}
		Map<String, Object> Map = new HashMap<>();
		Map.put("x", s);
		Map.put("y", x);
		return Map;
	}

	public static void fft(double y_real[], double y_image[], int n, int dir) {
		int i, j, k, n1, n2, a;
		double c, s, e, t1, t2, cosE, sinE;
		// Bit-reversal reordering: for n=8, 1 swaps with 4 and 3 swaps with 6. The i<j test makes
		// each pair swap only once.
		for (j = 0, i = 1; i < n - 1; i++) {
			n1 = n / 2;
			while (j + 1 > n1) {
				j -= n1;
				n1 = n1 / 2;
			}
			j += n1;
			if (i < j) {
				t1 = y_real[j];
				t2 = y_image[j];
				y_real[j] = y_real[i];
				y_image[j] = y_image[i];
				y_real[i] = t1;
				y_image[i] = t2;
			}
		}
		// number of stages: log2(n), at most 15
		for (a = 0, n1 = 1, i = 1; i < 16; i++) {
			n1 *= 2;
			// a becomes log2(n), for example 3 for n=8, for n up to 32768.
			if (n1 == n) {
				a = i;
				break;
			}
			a = i;
		}
		n2 = 1;
		for (i = 1; i <= a; i++) {
			n1 = n2;
			n2 = n2 << 1;
			e = 3.14159265359 / n1;
			c = 1;
			s = 0;
			cosE = Math.cos(e);
			// dir 1 negates the sine for the forward transform. dir -1 gives the inverse, which is
			// scaled by 1/n below.
			sinE = -dir * Math.sin(e);
			// (c, s) rotates by e for each j, so the pairs (k, k+n1) get twiddle angle j·π/n1
			// without recomputing cos and sin.
			for (j = 0; j < n1; j++) {
				for (k = j; k < n; k = k + n2) {
					t1 = c * y_real[k + n1] - s * y_image[k + n1];
					t2 = s * y_real[k + n1] + c * y_image[k + n1];
					y_real[k + n1] = y_real[k] - t1;
					y_image[k + n1] = y_image[k] - t2;
					y_real[k] = y_real[k] + t1;
					y_image[k] = y_image[k] + t2;
				}
				t1 = c;
				c = c * cosE - s * sinE;
				s = t1 * sinE + s * cosE;
			}
		}
		if (dir == -1)
			for (i = 0; i < n; i++) {
				y_real[i] = y_real[i] / n;
				y_image[i] = y_image[i] / n;
			}
	}
}
