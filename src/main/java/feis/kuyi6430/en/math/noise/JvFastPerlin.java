/*
 * Produces seeded three-dimensional gradient noise from a permutation table, layered over octaves.
 * The seed setters and setFromJvPerlinNoise rebuild the 512-entry table date through updateArray,
 * which hashes each index together with the seed. perlin hashes each corner of the unit cell
 * around a point through three chained table lookups, picks a gradient with grad, and blends the
 * eight results with fade and lerp. createPerlin divides the input by scale, sums perlin over
 * octaves with doubling frequency and persistence-decayed weights, and normalises the sum. The
 * table must match the current seed before sampling, and every setter that changes the seed
 * rebuilds it.
 */
package feis.kuyi6430.en.math.noise;

public class JvFastPerlin {
	/**
	 * This is shared by every instance. With 256, inc(254) gives 255 and inc(255) gives 0.
	 */
	static int repeat = 256;//噪音重复的次数，可以认为是最大长度，不大于0时不做取余
	/**
	 * Kept only for getSeedString; the noise depends on the integer seed derived from it.
	 */
	private String seedString = "";
	/**由种子生成的0-255查找表*/
	public int[] date = new int[512];
	/**
	 * Integer mixed into every table entry by noise, so date must be rebuilt whenever it changes.
	 */
	private int seed = 0;
	private int octaves = 1;
	private float persistence = 0.4f;
	/**
	 * Stored already multiplied by 0.01 by setAmplitude; createPerlin uses it both as the first
	 * octave weight and as a final multiplier.
	 */
	private float amplitude = 1f;
	/**
	 * Input coordinates are divided by this, so with the default 500 one lattice cell spans 500
	 * input units at the first octave.
	 */
	private int scale = 500;
	
	public JvFastPerlin() {
		setSeedString("kuyi6430");
		updateArray();
	}
	
	public int getScale() {
		return scale;
	}
	
	public float getAmplitude() {
		return amplitude;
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
		updateArray();
	}
	
	/**
	 * Folds the string into an int, with wrap-around: the first char, plus each later char times
	 * its index, all times hashCode. For "ab": 97 + 98 * 1 = 195, hashCode 3105, seed 605475. An
	 * empty string throws from charAt(0).
	 */
	public void setSeedString(String seed) {
		this.seedString = seed;
		this.seed = 0;
		this.seed += seed.charAt(0);
		for (int i = 1; i < seed.length(); i ++) {
			this.seed += seed.charAt(i) * i;
		}
		this.seed *= seed.hashCode();
		updateArray();
	}
	
	public void setOctaves(int octaves) {
		this.octaves = octaves;
	}
	
	public void setPersistence(float persistence) {
		this.persistence = persistence;
	}
	
	public void setAmplitude(float amplitude) {
		// setAmplitude(100) stores 1.0, the default; getAmplitude returns the scaled value, not
		// the argument.
		this.amplitude = 0.01f * amplitude;
	}
	
	public void setScale(int scale) {
		this.scale = scale;
	}
	
	/**
	 * Copies values straight from the getters, so amplitude is not scaled a second time;
	 * seedString is not copied and keeps its previous value.
	 */
	public void setFromJvPerlinNoise(JvPerlinNoise perlinNoise) {
		this.seed = perlinNoise.getSeed();
		this.octaves = perlinNoise.getOctaves();
		this.persistence = perlinNoise.getPersistence();
		this.amplitude = perlinNoise.getAmplitude();
		this.scale = perlinNoise.getScale();
		updateArray();
	}

	/**
	 * With amplitude 1, persistence 0.4 and two octaves, the weights are 1 and 0.4, so perlin
	 * values 0.6 and 0.3 give (0.6 + 0.12) / 1.4 ≈ 0.514. With octaves 0, maxValue stays 0 and the
	 * result is NaN.
	 */
	public double createPerlin(double x, double y, double z) {
		x = x * (1f / scale);
        y = y * (1f / scale);
        z = z * (1f / scale);
        double total = 0;
        double a = amplitude;
        double freq = 1;
        double maxValue = 0;
        for(int i = 0;i < octaves;i++){
            total += perlin(x * freq,y * freq,z * freq)*a;
            maxValue+=a;
            a*=persistence;
            freq*=2;
        }
        // Dividing by maxValue turns the sum into a weighted average of perlin outputs before
        // amplitude scales it again; % keeps the sign of a negative total.
        total=(total/maxValue)*amplitude;
        return total%1;//只保留小数部分
	}
	
	private void updateArray() {
		// noise returns a value in (0, 1], so each entry is 0 to 255 after truncation; 512 entries
		// cover the chained lookups in perlin, which add two values of at most 255.
		for (int i = 0; i < 512; i ++)
			date[i] = (int)(noise(i, seed) * 255);
	}


    private int permute(int x){
        return date[x];
    }
    /**
     * Integer hash of position and seed, with int overflow; masking with 1073741823 keeps 30
     * non-negative bits, so 1 - temp / 2^30 lies in (0, 1].
     */
    private double noise(int position,int seed){
        int bit_noise = ((position << 13) ^ position);
        int temp = (bit_noise * (bit_noise * bit_noise * 15731 + 789221) + seed) & 1073741823;
        double noise = 1.0 - ((double)temp/1073741824.0);
        return noise;
    }
    //平滑函数:6*(t^5)-15*(t^4)+10*(t^3)
    private double fade(double t){return t*t*t*(t*(t*6-15)+10);}
    private double perlin(double x,double y,double z){
        // Flooring rounds down, so the fraction below is in [0, 1) also for negative
        // coordinates. & 255 wraps the cell index into 0..255.
        int X = (int)Math.floor(x) &255;
        int Y = (int)Math.floor(y) &255;
        int Z = (int)Math.floor(z) &255;
        x -= Math.floor(x);
        y -= Math.floor(y);
        z -= Math.floor(z);
        double u = fade(x);
        double v = fade(y);
        double w = fade(z);

        //立方体八个顶点的哈希值
        int AAA = permute(permute(permute(X) + Y) + Z);
        int ABA = permute(permute(permute(X) + inc(Y)) + Z);
        int AAB = permute(permute(permute(X) + Y) + inc(Z));
        int ABB = permute(permute(permute(X) + inc(Y)) + inc(Z));
        int BAA = permute(permute(permute(inc(X)) + Y) + Z);
        int BBA = permute(permute(permute(inc(X)) + inc(Y)) + Z);
        int BAB = permute(permute(permute(inc(X)) + Y) + inc(Z));
        int BBB = permute(permute(permute(inc(X)) + inc(Y)) + inc(Z));


        double p = lerp(
                lerp(
                        lerp(
                                grad(AAA, x, y, z),
                                grad(BAA, x - 1, y, z),
                                u
                        ),
                        lerp(
                                grad(ABA, x, y - 1, z),
                                grad(BBA, x - 1, y - 1, z),
                                u
                        ),
                        v),
                lerp(
                        lerp(
                                grad(AAB, x, y, z - 1),
                                grad(BAB, x - 1, y, z - 1),
                                u
                        ),
                        lerp(
                                grad(ABB, x, y - 1, z - 1),
                                grad(BBB, x - 1, y - 1, z - 1),
                                u
                        ),
                        v),
                w);
        // Shifts and halves the blended value so that -1 maps to 0 and 1 maps to 1.
        return (p + 1) / 2;
    }
    //坐标加1，repeat大于0时对repeat取余
    private int inc(int num) {
    	num ++;
    	if (repeat > 0)
    		num %= repeat;

    	return num;
    }
    //根据hash的低4位选择梯度方向
    private double grad(int hash,double x,double y,double z){
    	double result;
        switch(hash&0xf){
            case  0:result= x + y;
                break;
            case  1:result=-x + y;
                break;
            case  2:result= x - y;
                break;
            case  3:result=-x - y;
                break;
            case  4:result= x + z;
                break;
            case  5:result=-x + z;
                break;
            case  6:result= x - z;
                break;
            case  7:result=-x - z;
                break;
            case  8:result= y + z;
                break;
            case  9:result=-y + z;
                break;
            case 10:result= y - z;
                break;
            case 11:result=-y - z;
                break;
            case 12:result= y + x;
                break;
            case 13:result=-y + z;
                break;
            case 14:result= y - x;
                break;
            case 15:result=-y - z;
                break;
            default:result = 0;
        }
        return result;
    }
    /**
     * Returns a at x = 0 and b at x = 1; perlin passes fade weights taken from fractions in [0,
     * 1).
     */
    private double lerp(double a, double b, double x){
        return a + x * (b - a);
    }
}
