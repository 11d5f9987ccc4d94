package feis.kuyi6430.en.math.noise;

import java.util.Random;

/**
 * Improved (gradient) noise in three dimensions, its permutation and offsets drawn from a Random,
 * as NoiseSimplex draws its own. NoiseOctaves sums several of them.
 */
public class NoiseImproved {
    private int[] perm = new int[512];
    public double xCoord;
    public double yCoord;
    public double zCoord;

    public NoiseImproved(Random random) {
        this.xCoord = random.nextDouble() * 256.0D;
        this.yCoord = random.nextDouble() * 256.0D;
        this.zCoord = random.nextDouble() * 256.0D;
        for (int i = 0; i < 256; ++i) {
            this.perm[i] = i;
        }
        for (int i = 0; i < 256; ++i) {
            int j = random.nextInt(256 - i) + i;
            int tmp = this.perm[i];
            this.perm[i] = this.perm[j];
            this.perm[j] = tmp;
            this.perm[i + 256] = this.perm[i];
        }
    }

    // 6t^5 - 15t^4 + 10t^3
    private static double fade(double t) {
        return t * t * t * (t * (t * 6.0D - 15.0D) + 10.0D);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    /** The dot product with one of twelve cube-edge directions picked by the hash. */
    private static double grad(int hash, double x, double y, double z) {
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : (h == 12 || h == 14 ? x : z);
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }

    /** Noise at a point, in about [-1,1]; 0 on every lattice point. */
    public double noise(double x, double y, double z) {
        int fx = (int) Math.floor(x), fy = (int) Math.floor(y), fz = (int) Math.floor(z);
        int X = fx & 255, Y = fy & 255, Z = fz & 255;
        x -= fx;
        y -= fy;
        z -= fz;
        double u = fade(x), v = fade(y), w = fade(z);
        int A = perm[X] + Y, AA = perm[A] + Z, AB = perm[A + 1] + Z;
        int B = perm[X + 1] + Y, BA = perm[B] + Z, BB = perm[B + 1] + Z;
        return lerp(w,
                lerp(v, lerp(u, grad(perm[AA], x, y, z), grad(perm[BA], x - 1, y, z)),
                        lerp(u, grad(perm[AB], x, y - 1, z), grad(perm[BB], x - 1, y - 1, z))),
                lerp(v, lerp(u, grad(perm[AA + 1], x, y, z - 1), grad(perm[BA + 1], x - 1, y, z - 1)),
                        lerp(u, grad(perm[AB + 1], x, y - 1, z - 1), grad(perm[BB + 1], x - 1, y - 1, z - 1))));
    }

    /**
     * Adds the noise of each point of the xSize by ySize by zSize grid, starting at the offsets
     * and stepping by the scales, divided by noiseFactor, into noise; y runs fastest, then z,
     * then x.
     */
    public void populateNoiseArray(double[] noise, double xOff, double yOff, double zOff, int xSize, int ySize, int zSize, double xScale, double yScale, double zScale, double noiseFactor) {
        int index = 0;
        for (int x = 0; x < xSize; ++x) {
            for (int z = 0; z < zSize; ++z) {
                for (int y = 0; y < ySize; ++y) {
                    noise[index++] += noise(xOff + x * xScale + this.xCoord, yOff + y * yScale + this.yCoord, zOff + z * zScale + this.zCoord) / noiseFactor;
                }
            }
        }
    }
}
