/*
 * Runs a GPUImage filter whose fragment program is the text built by a JvPerlinShader, and keeps
 * five noise parameters both as Java fields and as shader uniforms. onInit looks up the uniform
 * locations once the program is linked, and onInitialized then pushes the stored fields, so values
 * set before then still reach the shader. Setters update field and uniform together, while
 * setFromJvPerlinNoise only copies fields.
 */
package feis.kuyi6430.or.img.gpuimage.diy;

import android.opengl.GLES20;

import feis.kuyi6430.en.math.noise.JvPerlinNoise;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageNoise extends GPUImageFilter{
    public static final int MODE_FRACTAL=0;
    public static final int MODE_PERLIN=1;
    public static final int MODE_SIMPLEX=3;
    private String seedString="";
    public static final int MODE_VALUE=2;
    private int seedLocation;
    private int octavesLocation;
    private int persistenceLocation;
    private int amplitudeLocation;
    private int scaleLocation;
    private int seed=50;
    private float persistence=0.4f;
    private float amplitude = 100;
    private int octaves=5;
    private int scale=100;
    /**
     * The vertex source passes position through and forwards the texture coordinate; the fragment
     * source is JvPerlinShader.toString for its current mode and type.
     */
    public GPUImageNoise(JvPerlinShader jvPerlinShader){
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                jvPerlinShader.toString());
        //seed, amplitudes,persistence,octaves,scale
    }
    public float getAmplitudes() {
        return amplitude;
    }

    public String getSeedString() {
        return seedString;
    }

    public int getSeed() {
        return seed;
    }

    public float getPersistence() {
        return persistence;
    }

    public int getOctaves() {
        return octaves;
    }

    public int getScale() {
        return scale;
    }


    public void setSeed(int seed){
        this.seed=seed;
        setInteger(seedLocation,seed);
    }
    public void setOctaves(int octaves){
        this.octaves=octaves;
        setInteger(octavesLocation,octaves);
    }
    public void setPersistence(float persistence){
        this.persistence=persistence;
        setFloat(persistenceLocation,persistence);
    }
    /**
     * amplitude is a percent, as JvPerlinNoise.setAmplitude takes it; the field and the uniform
     * hold the factor.
     */
    public void setAmplitudes(float amplitude){
        // Example: 100 becomes 100*0.01+0.05 = 1.05, and 0 still gives 0.05.
        this.amplitude=amplitude*0.01f+0.05f;
        setFloat(amplitudeLocation,this.amplitude);
    }
    /**
     * Seed is the first char code plus each later char code times its index, multiplied by the
     * string's hashCode with int wrap-around; "ab" gives 97+98*1 = 195, times 3105, so 605475. An
     * empty string throws at charAt(0).
     */
    public void setSeedString(String input){
        seedString=input;
        seed=0;

        seed+=input.charAt(0);

        for (int i=1;i<seedString.length();i++){
            seed+=input.charAt(i)*i;
        }

        seed*=input.hashCode();
        setSeed(seed);
    }
    public void setScale(int scale) {
        this.scale = scale;
        setInteger(scaleLocation,scale);
    }
    public void setFromJvPerlinNoise(JvPerlinNoise noise){
        seed=noise.getSeed();
        octaves=noise.getOctaves();
        persistence=noise.getPersistence();
        amplitude=noise.getAmplitude();
        scale=noise.getScale();
    }
    @Override
    public void onInit() {
        super.onInit();
        // Names must match the uniforms declared by JvPerlinShader.parameter, including
        // "amplitudes".
        seedLocation=GLES20.glGetUniformLocation(getProgram(),"seed");
        persistenceLocation=GLES20.glGetUniformLocation(getProgram(),"persistence");
        octavesLocation=GLES20.glGetUniformLocation(getProgram(),"octaves");
        scaleLocation=GLES20.glGetUniformLocation(getProgram(),"scale");
        amplitudeLocation=GLES20.glGetUniformLocation(getProgram(),"amplitudes");

    }





    @Override
    public void onInitialized() {
        super.onInitialized();

        setSeed(seed);
        setOctaves(octaves);
        setPersistence(persistence);
        setScale(scale);

        // setFloat is used instead of setAmplitudes because the field already holds the factor,
        // and the setter would convert it again.
        setFloat(amplitudeLocation,amplitude);
    }

}
