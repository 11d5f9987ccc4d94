/*
 * Produces two-dimensional noise as float matrices indexed [x][y] and maps it to color values.
 * createNoise runs the whole chain: clock-seeded white noise, createPerlinNoise averaging six
 * smoothing levels whose weights halve from coarse to fine, and mapGray packing each value as an
 * opaque gray int held in a float. It then copies the result into a flat int array. mapGradient is
 * the other mapping, looking each value up in fireColor.
 */
package feis.kuyi6430.en.math.noise;

import java.lang.reflect.Array;
import java.util.Random;

public class JsPerlinNoise {

   /**
    * Read by mapGradient, which indexes it with a noise value times its length.
    */
   public static int[] fireColor = {
			-52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52,
			-52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52, -52,
			-52, -57, -57, -59, -59, -63, -63, -65, -65, -67, -67, -71, -71, -73, -73, -77, -77, -79, -79, -81, -81,
			-85, -85, -87, -87, -89, -89, -93, -95, -99, -101, -103, -1131, -1645, -2416, -2930, -3444, -133939,
			-461115, -461125, -461390, -461400, -526944, -461931, -527219, -396411, -461957, -396688, -462234, -462244,
			-528047, -462519, -528321, -397515, -528598, -397792, -397798, -464363, -465131, -335847, -468456, -403942,
			-405222, -209888, -276960, -278751, -280030, -347357, -217050, -218839, -220119, -90836, -92370, -159441,
			-94927, -292817, -162000, -294353, -360146, -426450, -558036, -624597, -756183, -822486, -954072, -889047,
			-1020633, -1087448, -1284827, -1416413, -1351390, -1549022, -1615072, -1746912, -1878498, -1879266,
			-2010852, -2077157, -2208743, -2144229, -2275815, -2407912, -2605290, -2606571, -2869741, -3001838,
			-3068655, -3266546, -3267314, -3465204, -3662583, -3663863, -3861242, -3993337, -4256509, -4323581,
			-4455167, -4718080, -4980736, -5111808, -5373952, -5505024, -5701376, -6029311, -6291456, -6422528,
			-6684672, -6946816, -7208960, -7340032, -7602175, -7864318, -8060927, -8257536, -8519424, -8650750,
			-8912895, -9175040, -9437184, -9633535, -9961472, -10027007, -10354688, -10551296, -10747648, -10747648,
			-10878976, -10944256, -11010048, -11141120, -11141120, -11272192, -11272192, -11403008, -11403008,
			-11534336, -11534336, -11599615, -11665408, -11796480, -11796480, -11927552, -11927552, -12058623,
			-12058623, -12189696, -12189696, -12254974, -12320767, -12451839, -12451839, -12582912, -12713728,
			-12779263, -12845056, -12845056, -12845056, -12976128, -12976128, -13107199, -13107199, -13238272,
			-13238272, -13369088, -13434880, -13500415, -13500415, -13565695, -13631488, -13762560, -13762560,
			-13893631, -14024703, -14024703, -14155776, -14155776, -14221312, -14286848, -14286848, -14417920,
			-14483456, -14548992, -14548992, -14680063, -14811136, -14811136, -14876416, -14942208, -14942208,
			-15073279, -15204352, -15335168, -15335168, -15400704, -15466496, -15531775, -15531775, -15728640,
			-15728640, -15728640, -15859712, -15990784, -15990784, -16056064, -16121856, -16187136, -16252928,
			-16384000, -16384000, -16449280, -16515072, -16645888, -16645888, -16711423, -16777216, -16777216,
			-16777216
	};

    /**
     * boxPixels must hold at least _width*_height entries; each x gets a run of _height
     * consecutive entries, so with height 4 the point (2, 1) goes to index 9.
     */
    public static void createNoise(int[] boxPixels,int _width, int _height) {
        float[][] pixels = mapGray(createPerlinNoise(createWhiteNoise(_width, _height), 6));
		for(int i = 0;i < _width;i++){
			for(int j = 0;j < _height;j++){
				// The float round trip keeps the color exact: mapGray's opaque ARGB ints lie in
				// [-2^24, -1], all exactly representable in a float.
				boxPixels[i*_height+j] = (int)pixels[i][j];
			}
		}
    }
	
	public static float[][] createWhiteNoise(int _width, int _height) {
		// Seeded from the current time, so calls within the same millisecond return the same
		// matrix.
		Random rd = new Random(System.currentTimeMillis());
        float[][] noise = new float[_width][_height];

        for(int i=0; i < _width; i++) {
            for(int j=0; j < _height; j++) {
                noise[i][j] = (float)rd.nextDouble();
            }
        }
        return noise;
    }

	public static float[][] createSmoothNoise(float[][] White, int Level) {
		int _width = White.length;
		int _height = White[0].length;
        float[][] smoothed = new float[_width][_height];

        // Level 3 keeps every 8th value along each axis; with width 20, i=17 blends samples 16 and
        // 24%20=4 by 0.125.
        int samplePeriod = 1 << Level; // calculates 2 ^ Level
        float sampleFrequency = 1.0f / samplePeriod;

        for (int i = 0; i < _width; i++) {
            //calculate the horizontal sampling indices
            int sample1X = (i / samplePeriod) * samplePeriod;
            int sample2X = (sample1X + samplePeriod) % _width;
            float horizontalBlend = (i - sample1X) * sampleFrequency;

            for (int j = 0; j < _height; j++) {
                //calculate the vertical sampling indices
                int sample1Y = (j / samplePeriod) * samplePeriod;
                int sample2Y = (sample1Y + samplePeriod) % _height;
                // This is 0 on sample rows, so those cells take the top blend unchanged.
                float verticalBlend = (j - sample1Y) * sampleFrequency;

                //blend the top two corners
                float top = Interpolate(White[sample1X][sample1Y],
                   White[sample2X][sample1Y], horizontalBlend);

                //blend the bottom two corners
                float bottom = Interpolate(White[sample1X][sample2Y],
                   White[sample2X][sample2Y], horizontalBlend);

                //final blend
                smoothed[i][j] = Interpolate(top, bottom, verticalBlend);
            }
        }

        return smoothed;
    }

	 /**
	  * Linear blend: alpha 0 gives x0, 1 gives x1, 0.5 the midpoint.
	  */
	 public static float Interpolate(float x0, float x1, float alpha) {
		 return x0 * (1 - alpha) + alpha * x1;
	 }

	public static float[][] createPerlinNoise(float[][] white, int octaveCount) {
		int _width = white.length;
		int _height = white[0].length;
        // smoothNoise[i] is the input smoothed at period 2^i; all levels are built before
        // weighting.
        float[][][] smoothNoise = new float[octaveCount][][]; 
        float persistance = 0.5f;
        for (int i = 0; i < octaveCount; i++) {
            smoothNoise[i] = createSmoothNoise(white, i);
        }
        float[][] perlinNoise = new float[_width][_height];
        float amplitude = 1.0f;
        float totalAmplitude = 0.0f;

        // From the coarsest level down the weight halves: with 6 octaves level 5 gets 0.5 and
        // level 0 gets 0.015625, total 0.984375. The division below turns the sum into a weighted
        // average; octaveCount 0 leaves every cell 0/0, NaN.
        for (int octave = octaveCount - 1; octave >= 0; octave--) {
            amplitude *= persistance;
            totalAmplitude += amplitude;

            for (int i = 0; i < _width; i++) {
                for (int j = 0; j < _height; j++) {
                    perlinNoise[i][j] += smoothNoise[octave][i][j] * amplitude;
                }
            }
        }

        for (int i = 0; i < _width; i++) {
            for (int j = 0; j < _height; j++) {
                perlinNoise[i][j] /= totalAmplitude;
            }
        }

        return perlinNoise;
    }

	public static float[][] mapGray(float[][] oribitmap) {
		int _width = oribitmap.length;
		int _height = oribitmap[0].length;
        float[][] gr = new float[_width][_height];
        for (int i = 0; i < _width; i++) {
            for (int j = 0; j < _height; j++) {
                // For values in [0, 1) gray runs 100..179: 0.25 gives 20, gray 120, packed as
                // opaque 0xFF787878 and stored in a float.
                int _gray = (int) (oribitmap[i][j] * 80);
                int gray = 100 + _gray;
                int color = (0xFF << 24) | (gray << 16) | (gray << 8) | gray;
                gr[i][j] = color;
            }
        }
        return gr;
    }

	public static float[][] mapGradient(float[][] bitmap) {
		int _width = bitmap.length;
		int _height = bitmap[0].length;
        float[][] gr = new float[_width][_height];

        for (int i = 0; i < _width; i++) {
            for (int j = 0; j < _height; j++) {
                //利用渐变参数生成一个颜色ID
                int colorNo = (int) (bitmap[i][j] * fireColor.length);

                //从渐变表取出新点的颜色
                float color = fireColor[colorNo];

                gr[i][j] = color;
            }
        }
        return gr;


    }
}
