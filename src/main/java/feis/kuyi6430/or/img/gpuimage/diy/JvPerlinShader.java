/*
 * Assembles a GLSL ES fragment shader as text: a fixed header from the constructor, then uniform
 * declarations, one base_noise variant chosen by mode, one fbm variant chosen by type, and a main
 * that turns the noise into a colour. toString appends to a copy of the header and restores it
 * afterwards, so it can be called repeatedly, including after setMode or setType, without text
 * piling up. The generated code reads the uniforms seed, octaves, persistence, amplitudes and
 * scale that GPUImageNoise sets.
 */
package feis.kuyi6430.or.img.gpuimage.diy;

public class JvPerlinShader{
    /**
     * Matches GPUImageNoise's MODE_ constants: 0 fractal, 1 perlin, 2 value, 3 simplex, as
     * dispatched in mode().
     */
    private int mode=0;
    //0,1,2,3
    private int type=1;
    //0,1
    StringBuilder sb;
    /**
     * The header holds only the varying, sampler and precision lines; toString never appends to
     * this builder itself.
     */
    public JvPerlinShader(int mode, int type){
        this.type=type;
        this.mode=mode;
        sb=new StringBuilder();
        sb.append("varying highp vec2 textureCoordinate;");lineFeed();
        sb.append("uniform sampler2D inputImageTexture;");lineFeed();
        sb.append("precision highp float;");lineFeed();
        sb.append("precision highp int;");lineFeed();
    }
    /**
     * Vertex stage passes position through and copies the texture coordinate into the varying that
     * the fragment source reads.
     */
    public String getVertex(){
        StringBuilder vertex=new StringBuilder();

        vertex.append("attribute vec4 position;");
        lineFeed();
        vertex.append("attribute vec4 inputTextureCoordinate;");
        lineFeed();
        vertex.append("varying vec2 textureCoordinate;");
        lineFeed();
        vertex.append("void main(){");
        lineFeed();
        vertex.append("gl_Position=position;");
        lineFeed();
        vertex.append("textureCoordinate=inputTextureCoordinate.xy;");
        lineFeed();
        vertex.append("}");
        lineFeed();
        return vertex.toString();
    }
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
    private void lineFeed(){
        sb.append("\n");
    }
    /**
     * These uniform names must match the glGetUniformLocation names in GPUImageNoise.onInit.
     */
    public void parameter(){
        lineFeed();
        sb.append("uniform highp int seed;");lineFeed();
        sb.append("uniform highp int octaves;");lineFeed();
        sb.append("uniform highp float persistence;");lineFeed();
        sb.append("uniform highp float amplitudes;");lineFeed();
        sb.append("uniform highp int scale;");lineFeed();
    }
    public void fractal_noise(){
        lineFeed();
        //hash
        sb.append("float hashValue(float x,float y){");lineFeed();
        // The seed scales the multiplier inside fract, so each seed yields a different
        // pseudo-random value per integer cell.
        sb.append("return fract(cos(x*(12.9898)+y*(4.1414))*(float(seed)/43758.5453));");lineFeed();
        sb.append("}");lineFeed();
        lineFeed();
        //noise
        sb.append("#define r 0.6");lineFeed();
        sb.append("float base_noise(vec2 p){");lineFeed();
        // Cells are r = 0.6 wide; p.x = 1.5 gives 1.5/0.6 = 2.5, so cell x = 2 and local fraction
        // 0.5, and the four corner hashes are blended with smoothstep weights.
        sb.append("int x=int(floor(p.x/r));");lineFeed();
        sb.append("int y=int(floor(p.y/r));");lineFeed();
        sb.append("p=fract(p/r);");lineFeed();
        sb.append("float f_x=smoothstep(0.0, 1.0, p.x);");lineFeed();
        sb.append("float f_y=smoothstep(0.0, 1.0, p.y);");lineFeed();
        sb.append("return ");lineFeed();
        sb.append("mix(");lineFeed();
        sb.append("mix(hashValue(float(x),float(y)),hashValue(float(x+1),float(y)),f_x),");lineFeed();
        sb.append("mix(hashValue(float(x),float(y+1)),hashValue(float(x+1),float(y+1)),f_x),f_y);");lineFeed();
        sb.append("}");lineFeed();
    }
    public void perlin_noise(){
        lineFeed();
        sb.append("vec2 hashValue(vec2 p){");lineFeed();
        sb.append("p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3)));");lineFeed();
        // Each component of the gradient lies in [-1, 1) because fract is in [0, 1).
        sb.append("return -1.0+2.0*fract(sin(p)*(float(seed)/43758.5453123));");lineFeed();
        sb.append("}");lineFeed();
        lineFeed();
        sb.append("float base_noise(vec2 p){");lineFeed();
        sb.append("vec2 pi=floor(p);");lineFeed();
        sb.append("vec2 pf=p-pi;");lineFeed();
        // Weight is 3t²−2t³ per axis; each corner contributes the dot of its gradient with the
        // offset from that corner.
        sb.append("vec2 w=pf*pf*(3.0-2.0*pf);");lineFeed();
        sb.append("return mix(mix(dot(hashValue(pi+vec2(0.0,0.0)),pf-vec2(0.0,0.0)),");lineFeed();
        sb.append("dot(hashValue(pi+vec2(1.0,0.0)),pf-vec2(1.0,0.0)),w.x),");lineFeed();
        sb.append("mix(dot(hashValue(pi+vec2(0.0,1.0)),pf-vec2(0.0,1.0)),");lineFeed();
        sb.append("dot(hashValue(pi+vec2(1.0,1.0)),pf-vec2(1.0,1.0)),w.x),w.y);");lineFeed();
        sb.append("}");lineFeed();
    }
    public void value_noise(){
        lineFeed();
        sb.append("float hashValue(vec2 p){");lineFeed();
        // Scalar hash in [0, 1); corners are blended with the same cubic weight as the Perlin
        // variant.
        sb.append("vec3 p3= fract(vec3(p.xyx)*vec3(0.1031,0.1030,0.0973));");lineFeed();
        sb.append("p3+=dot(p3,p3.yzx+19.19);");lineFeed();
        sb.append("return fract(float(seed)/((p3.x+p3.y)*p3.z));");lineFeed();
        sb.append("}");lineFeed();
        sb.append("float base_noise(vec2 p){");
        sb.append("vec2 i=floor( p );");lineFeed();
        sb.append("vec2 f =fract( p );");lineFeed();
        sb.append("vec2 u=f*f*(3.0-2.0*f);");lineFeed();
        sb.append("return mix(mix(hashValue(i+vec2(0.0,0.0)),hashValue(i+vec2(1.0,0.0)),u.x),");lineFeed();
        sb.append("mix(hashValue(i+vec2(0.0,1.0)),hashValue(i+vec2(1.0,1.0)),u.x),u.y);");lineFeed();
        sb.append("}");lineFeed();
    }
    public void simplex_noise(){
        lineFeed();
        sb.append("vec2 hashValue(vec2 p){");lineFeed();
        sb.append("p=vec2(dot(p,vec2(127.1,311.7)),dot(p,vec2(269.5,183.3)));");lineFeed();
        sb.append("return -1.0+2.0*fract(sin(p)*(float(seed)/43758.5453123));");lineFeed();
        sb.append("}");lineFeed();
        lineFeed();
        sb.append("float base_noise(vec2 p){");lineFeed();
        // K1 skews p onto the simplex grid and K2 unskews the cell origin back; o picks which
        // triangle of the skewed cell contains a.
        sb.append("const float K1=0.366025404;");lineFeed();
        sb.append("const float K2=0.211324865;");lineFeed();
        sb.append("vec2 i=floor(p+(p.x+p.y)*K1);");lineFeed();
        sb.append("vec2 a=p-(i-(i.x+i.y)*K2);");lineFeed();
        sb.append("vec2 o=(a.x<a.y)?vec2(0.0,1.0):vec2(1.0,0.0);");lineFeed();
        sb.append("vec2 b=a-o+K2;");lineFeed();
        sb.append("vec2 c=a-1.0+2.0*K2;");lineFeed();
        // Each corner's falloff is (0.5−d²) clamped at zero and raised to the fourth power, and
        // the three contributions are summed with a factor of 70.
        sb.append("vec3 h=max(0.5-vec3(dot(a,a),dot(b,b),dot(c,c)),0.0);");lineFeed();
        sb.append("vec3 n=h*h*h*h*vec3(dot(a,hashValue(i)),dot(b,hashValue(i+o)),dot(c,hashValue(i+1.0)));");lineFeed();
        sb.append("return dot(vec3(70.0,70.0,70.0),n);");lineFeed();
        sb.append("}");lineFeed();
    }
    public void fbm1(){
        lineFeed();
        sb.append("float fbm(vec2 p){");lineFeed();
        // Coordinates in [0, 1] are scaled by 1000/scale, so scale 100 spans 10 noise units across
        // the image.
        sb.append("p*=1000.0/float(scale);");lineFeed();
        sb.append("float total=0.0;");lineFeed();
        // Octave i uses frequency 2^i and weight persistence^i; five octaves at 0.4 weigh 1, 0.4,
        // 0.16, 0.064, 0.0256.
        sb.append("for(int i=0;i<octaves;i++){");lineFeed();
        sb.append("float frequency=pow(2.0,float(i));");lineFeed();
        sb.append("float amplitude=pow(persistence,float(i));");lineFeed();
        sb.append("total=total+base_noise(p*frequency)*amplitude;");lineFeed();
        sb.append("}");lineFeed();
        sb.append("return total;");lineFeed();
        sb.append("}");lineFeed();
    }
    private void fbm2(){
        lineFeed();
        sb.append("float fbm(vec2 p){");lineFeed();
        sb.append("p*=1000.0/float(scale);");lineFeed();
        // Unlike fbm1, the weight starts at persistence and halves while p doubles: 0.4 gives 0.4,
        // 0.2, 0.1, 0.05, 0.025 over five octaves.
        sb.append("float total=0.0,amplitude=persistence;");lineFeed();
        sb.append("for(int i=0;i<octaves;i++){");lineFeed();
        sb.append("total+=base_noise(p)*amplitude;");lineFeed();
        sb.append("p+=p;");lineFeed();
        sb.append("amplitude*=0.5;");lineFeed();
        sb.append("}");lineFeed();
        sb.append("return total;");lineFeed();
        sb.append("}");lineFeed();
    }
    public void end(){
        lineFeed();
        sb.append("void main(){");lineFeed();
        sb.append("vec2 a=textureCoordinate.xy;");lineFeed();
        // GLSL mod wraps even negative noise into [0, 1); n is then used for both coordinates, so
        // colours come from the input image's diagonal between (0,0) and (1,1).
        sb.append("float n=mod(fbm(a)*amplitudes,1.0);");lineFeed();
        sb.append("vec2 p=vec2(1.0)*n;");lineFeed();
        sb.append("gl_FragColor=vec4(texture2D(inputImageTexture,p).rgb,1.0);");lineFeed();
        sb.append("}");
    }
    private void mode(){
        // Only the branch equal to mode appends, giving one hashValue and one base_noise
        // definition for fbm to call.
        if (mode==0){
            fractal_noise();
        }
        if (mode==1){
            perlin_noise();
        }
        if (mode==2){
            value_noise();
        }
        if (mode==3){
            simplex_noise();
        }
    }
    private void type(){
        if (type==0){
            fbm1();
        }
        if (type==1){
            fbm2();
        }
    }
    @Override
    public String toString() {
        // header keeps the original builder while sb points at a copy for appending; restoring it
        // keeps the header unchanged.
        StringBuilder header=sb;
        sb=new StringBuilder(header);
        parameter();
        mode();
        type();
        end();
        String shader=sb.toString();
        sb=header;
        return shader;
    }
}
