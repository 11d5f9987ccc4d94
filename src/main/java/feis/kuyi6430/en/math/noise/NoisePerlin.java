/*
 * Layers several NoiseSimplex generators into either a single point value or a flat sizeX by sizeZ
 * array. There is one generator per octave, all built in index order from one shared Random. Each
 * octave changes the sampling scale and the weight passed to its generator according to its index.
 */
package feis.kuyi6430.en.math.noise;

import java.util.Random;

public class NoisePerlin {
    private NoiseSimplex[] generators;
    private int octaves;

    public NoisePerlin(Random seed, int octaves) {
        this.octaves = octaves;
        this.generators = new NoiseSimplex[octaves];

        for(int i = 0; i < octaves; ++i) {
            this.generators[i] = new NoiseSimplex(seed);
        }

    }

    /**
     * Octave i samples at coordinates times 2^-i and divides the result by 2^-i, so two octaves
     * give g0(x, y) + 2 * g1(x / 2, y / 2).
     */
    public double func_151601_a(double x, double y) {
        double total = 0.0D;
        double persist = 1.0D;

        for(int i = 0; i < this.octaves; ++i) {
            total += this.generators[i].pointNoise(x * persist, y * persist) / persist;
            persist /= 2.0D;
        }

        return total;
    }

    public double[] getNoise(double[] buffer, double x, double z, int sizeX, int sizeZ, double scaleX, double scaleZ, double lacunarity) {
        return this.getNoise(buffer, x, z, sizeX, sizeZ, scaleX, scaleZ, lacunarity, 0.5D);
    }

    public double[] getNoise(double[] buffer, double x, double z, int sizeX, int sizeZ, double scaleX, double scaleZ, double lacunarity, double persistence) {
        double[] noises;
        // A buffer is reused only if it holds at least sizeX * sizeZ values, and then it is zeroed
        // over its whole length.
        if (buffer != null && buffer.length >= sizeX * sizeZ) {
            noises = buffer;

            for(int i = 0; i < buffer.length; ++i) {
                buffer[i] = 0.0D;
            }
        } else {
            noises = new double[sizeX * sizeZ];
        }

        double scale = 1.0D;
        double persist = 1.0D;

        for(int i = 0; i < this.octaves; ++i) {
            // Octave i scales coordinates by lacunarity^i * persistence^i and passes 0.55 /
            // persistence^i; with the default persistence 0.5, octave 1 gets scaleX * lacunarity *
            // 0.5 and 1.1.
            this.generators[i].getNoise(noises, x, z, sizeX, sizeZ, scaleX * scale * persist, scaleZ * scale * persist, 0.55D / persist);
            scale *= lacunarity;
            persist *= persistence;
        }

        return noises;
    }
}
