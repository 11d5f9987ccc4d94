/*
 * Static helpers for packed ARGB ints: channel extraction by shifting and masking, packing from
 * components, hex strings, HSV conversions, and colour distances. The set methods and hsv delegate
 * to JcRGB and JcHSV, while the _DIY methods compute their conversions by hand.
 */
package feis.kuyi6430.en.gui.draw.color;

import feis.kuyi6430.en.math.JsMath;

public class JcColor
{
	public static int setAlpha(int c,int alpha){
		return JcRGB.build(c).alpha(alpha).toColor();
	}

	public static int setRed(int c,int red){
		return JcRGB.build(c).red(red).toColor();
	}

	public static int setGreen(int c,int green){
		return JcRGB.build(c).green(green).toColor();
	}

	public static int setBlue(int c,int blue){
		return JcRGB.build(c).blue(blue).toColor();
	}

	public static int a(int c){
		// The mask keeps only eight bits, so the sign-extending shift does no harm: for
		// 0x80FF0000, a returns 0x80 = 128 and r returns 255.
		return (c >> 24) & 0xff;
	}

	public static int r(int c){
		return (c >> 16) & 0xff;
	}

	public static int g(int c){
		return (c >> 8) & 0xff;
	}

	public static int b(int c){
		return c & 0xff;
	}

	public static String toHexString(int c){
		return "#".concat(JsMath.hex(c));
	}

	public static String toHexString(int c,String startWith){
		return startWith.concat(JsMath.hex(c));
	}
	
	public static JcHSV toHSV(int c){
		return new JcHSV(c);
	}
	
	public static JcRGB toRGB(int c){
		return new JcRGB(c);
	}
	
	public static int rgb(int r,int g,int b){
		// Each component is masked to eight bits, so out-of-range input wraps: 256 becomes 0 and
		// -1 becomes 255. Alpha is fixed at 255.
		return (0xff<<24)|((r&0xff)<<16)|((g&0xff)<<8)|(b&0xff);
	}

	public static int argb(int alpha,int r,int g,int b){
		return ((alpha&0xff)<<24)|((r&0xff)<<16)|((g&0xff)<<8)|(b&0xff);
	}
	
	public static int hsv(float h,float s,float v){
		return JcHSV.build(h,s,v).toColor();
	}
	public static int hex(String hex){
		// A leading '0' drops two characters, as in "0xFF00FF", and a leading '#' drops one. Any
		// other even-length string is parsed whole, and an odd-length one returns -1.
		return hex.charAt(0) == '0'?JsMath.parseInt(hex.substring(2),16):hex.charAt(0) == '#'?JsMath.parseInt(hex.substring(1),16):hex.length() % 2 == 0?JsMath.parseInt(hex,16):-1;
	}

	/**
	 * Takes hue in degrees and saturation and value as 0..1 factors. kstep 240, 120 and 0 give
	 * red, green and blue, and k is the channel's distance from its peak: full within 60, ramping
	 * to 0 between 60 and 120. For h=0, red has k=0 and gets 255, green has k=120 and gets 0, and
	 * blue has k=240 and gets 0.
	 */
	public static JcRGB hsvToRGB_DIY(float h,float s,float v){
		int[] r=new int[3];
		int kstep=240;
		for(int i=0;i < 3;i++,kstep-=120)
		{
			float k=Math.abs((h + kstep) % 360 - 240);
			if(k <= 60)
				r[i]=255;
			else if(60 < k && k < 120)
				r[i]=Math.round(255 * (1 - (k - 60) / 60));
			else
				r[i]=0;
		}

		// Low saturation pulls each channel toward 255, then value scales it down. Results are
		// truncated, not rounded.
		for(int i=0;i < 3;i++)
			r[i]=(int)(r[i] + (255 - r[i]) * (1 - s));

		for(int i=0;i < 3;i++)
			r[i]=(int)(r[i] * v);

		return new JcRGB(r);
	}

	/**
	 * Takes 0..255 channels and returns hue in degrees, saturation as delta/max and value as
	 * max/255. Example (0,255,0): green is max and blue is min, so h=1+Rk=1+1=2, and times 60 that
	 * gives 120.
	 */
	public static JcHSV rgbToHSV_DIY(float r,float g,float b){
		float delta,max=JsMath.max(r,g,b),min=JsMath.min(r,g,b);
		delta=max - min;
		float h=0,s,v=(max / 255);
		if(max == min){
			h=0;
			s=0;
		}else{
			s=delta / max;
			float Rk=(max - r) / delta;
			float Gk=(max - g) / delta;
			float Bk=(max - b) / delta;
			if(r == max)
				h=g == min?5 + Bk:1 - Gk;
			else if(g == max)
				h=b == min?1 + Rk:3 - Bk;
			else if(b == max)
				h=r == min?3 + Gk:5 - Rk;
			h=h * 60;
			if(h < 0)
				h=(h + 360) % 360;
		}
		return new JcHSV(h,s,v);
	}

	/**
	 * Returns hue as a fraction of a full turn in 0..1, not degrees. For (0,255,0), rC=1 and bC=1,
	 * so h=2+1-1=2, which divided by 6 gives 0.333. Grey gives 0.
	 */
	public static float hue_DIY(int color){
        int r = r(color);
        int g = g(color);
        int b = b(color);

        int max = JsMath.max(r, g, b),
                min = JsMath.min(r, g, b);

        float h = 0f;

		if (max == min) {
			h = 0;
		} else {
			float delta = max - min;
			float rC = (max - r) / delta;
			float gC = (max - g) / delta;
			float bC = (max - b) / delta;

			h = (r == max) ? (bC - gC) : ((g == max) ? (2+rC-bC): (4+gC-rC));
			h=h/6.0f;
			if (h<0) h++;
		}
        return h;
    }

	public static float saturation_DIY(int color){
        int r = r(color);
        int g = g(color);
        int b = b(color);

        float s = 0f;

        int max = JsMath.max(r, g, b),
                min = JsMath.min(r, g, b);

        if (max==min) {
            s=0;
        } else {
            // The cast comes before the division, so the ratio is not integer-truncated. Black and
            // greys return 0 through the max==min branch.
            s=(float)(max-min)/ max;
        }
        return s;
    }

	public static float value_DIY(int color){
        int r = r(color);
        int g = g(color);
        int b = b(color);

        float v = 0f;

        int max = JsMath.max(r, g, b);

            v=(float) max/255;

        return v;
    }

	/**
	 * Expects h as a 0..1 fraction, as hue_DIY returns. Only its fractional part is used,
	 * multiplied by 6 to choose one of six sectors. Example h=0.5, s=1, v=1: m=3, x=3, w=0 and
	 * y=1, so r=0, g=1, b=1, which is cyan.
	 */
	public static int hsv_DIY(float h,float s,float v){
		int x;
		// z = up ,y = down
		float z,y,w
			,r=0.0f,g=0.0f,b=0.0f;
		float m = h - (int)h;
		m *= 6;
		x = (int)m;
		m = m - x;

		w=v*(1-s);
		y=v*(1-s*m);
		z=v*(1-s*(1-m));

		switch (x) {
			case 0:
				r=v;
				g=z;
				b=w;
				break;
			case 1:
				r=y;
				g=v;
				b=w;
				break;
			case 2:
				r=w;
				g=v;
				b=z;
				break;
			case 3:
				r=w;
				g=y;
				b=v;
				break;
			case 4:
				r=z;
				g=w;
				b=v;
				break;
			case 5:
				r=v;
				g=w;
				b=y;
				break;
		}

		int r0 = (int)(r*255);
		int g0 = (int)(g*255);
		int b0 = (int)(b*255);
		// Alpha is always 255; channels are scaled by 255 and truncated.
		return ((255<<24)|r0<<16|g0<<8|b0);
	}
	
	public static int random(){
		return JcHSV.random().toColor();
	}
	
	/**
	 * color holds red, green and blue in rows 0, 1 and 2, one candidate per column. The comparison
	 * uses <= against a start taken from column 0, so column 0 always qualifies and ties go to the
	 * later column.
	 */
	public static int getColorAlmost(int[][] color,int r,int g,int b){
		double min=Math.sqrt(Math.pow(r - color[0][0],2) + Math.pow(g - color[1][0],2) + Math.pow(b - color[2][0],2));
		int i=-1;
		for(int k=0;k < color[0].length;k++){
			double a=Math.sqrt(Math.pow(r - color[0][k],2) + Math.pow(g - color[1][k],2) + Math.pow(b - color[2][k],2));
			if(a <= min){
				min=a;
				i=k;
			}
		}
		return i;
	}
	
	public static int getMinus(int color,int color0){
		JcRGB a=new JcRGB(color),b=new JcRGB(color0);
		// Euclidean distance over all four channels, truncated to int. The largest possible is
		// 510, for opaque white against transparent black.
		return (int)Math.sqrt(Math.pow(a.a - b.a,2) + Math.pow(a.r - b.r,2) + Math.pow(a.g - b.g,2) + Math.pow(a.b - b.b,2));
	}

	public static int getMinus(int alpha,int r,int g,int b,int alpha1,int r0,int g0,int b1){
		return (int)Math.sqrt(Math.pow(alpha - alpha1,2) + Math.pow(r - r0,2) + Math.pow(g - g0,2) + Math.pow(b - b1,2));
	}

	public static int getMinus(int r,int g,int b,int r0,int g0,int b1){
		return (int)Math.sqrt(Math.pow(r - r0,2) + Math.pow(g - g0,2) + Math.pow(b - b1,2));
	}

	/**
	 * Same distance without alpha, so two colours that differ only in transparency give 0.
	 */
	public static int getMinusNoAlpha(int color,int color0){
		JcRGB a=new JcRGB(color),b=new JcRGB(color0);
		return (int)Math.sqrt(Math.pow(a.r - b.r,2) + Math.pow(a.g - b.g,2) + Math.pow(a.b - b.b,2));
	}
}
