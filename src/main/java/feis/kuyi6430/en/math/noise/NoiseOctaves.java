/*
 * Sums several NoiseImproved generators into one flat three-dimensional sample array, one
 * generator per octave, all built in index order from one shared Random. Each call clears or
 * allocates the array, then hands it to every generator in turn. Coordinates and scales are
 * multiplied by a factor that starts at 1 and halves each octave, and the generators receive that
 * factor too.
 */
package feis.kuyi6430.en.math.noise;

import java.util.Random;

public class NoiseOctaves {
    private NoiseImproved[] generatorCollection;
    private int octaves;

    public NoiseOctaves(Random random, int octaves) {
        this.octaves = octaves;
        this.generatorCollection = new NoiseImproved[octaves];

        for(int i = 0; i < octaves; ++i) {
            this.generatorCollection[i] = new NoiseImproved(random);
        }

    }

    /**
     * A supplied array is zeroed over its full length but not checked against xDimension *
     * yDimension * zDimension; null allocates that size.
     */
    public double[] generateNoiseOctaves(double[] noise, int x, int y, int z, int xDimension, int yDimension, int zDimension, double xScale, double yScale, double zScale) {
        if (noise != null) {
            for(int i = 0; i < noise.length; ++i) {
                noise[i] = 0.0D;
            }
        } else {
            noise = new double[xDimension * yDimension * zDimension];
        }

        double noiseFactor = 1.0D;

        for(int i = 0; i < this.octaves; ++i) {
            double xOffset = ((double)x * noiseFactor) * xScale;
            double zOffset = ((double)z * noiseFactor) * zScale;
            // The integer parts of x and z are wrapped modulo 2^24 and the fraction is added back,
            // so 16777218.5 becomes 2.5. Java's % keeps the sign, so negative integer parts stay
            // in (-2^24, 0]. y is not wrapped.
            long xOffsetAsLong = (long) Math.floor(xOffset);
            long zOffsetAsLong = (long) Math.floor(zOffset);
            xOffset -= (double)xOffsetAsLong;
            zOffset -= (double)zOffsetAsLong;
            xOffsetAsLong %= 16777216L;
            zOffsetAsLong %= 16777216L;
            xOffset += (double)xOffsetAsLong;
            zOffset += (double)zOffsetAsLong;
            this.generatorCollection[i].populateNoiseArray(noise, xOffset, (double)y * noiseFactor * yScale, zOffset, xDimension, yDimension, zDimension, xScale * noiseFactor, yScale * noiseFactor, zScale * noiseFactor, noiseFactor);
            noiseFactor /= 2.0D;
        }

        return noise;
    }

    /**
     * Two-dimensional form: a single layer at fixed y 10 with yScale 1.0.
     */
    public double[] generateNoiseOctaves(double[] noise, int x, int z, int xDimension, int zDimension, double xScale, double zScale, double noiseFactor) {
        return this.generateNoiseOctaves(noise, x, 10, z, xDimension, 1, zDimension, xScale, 1.0D, zScale);
    }
}
