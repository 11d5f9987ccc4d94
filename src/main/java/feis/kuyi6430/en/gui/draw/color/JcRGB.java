/*
 * Holds a color as four int channels 0..255 and packs them into or unpacks them from Android ARGB
 * ints; HSV input and output go through JcHSV. Setters and the chainable channel methods mask each
 * value with & 255, so out-of-range input wraps, for example 300 becomes 44 and -1 becomes 255.
 */
package feis.kuyi6430.en.gui.draw.color;

import android.graphics.Color;

public class JcRGB {
	
	public int a = 255;
	public int r = 255;
	public int g = 255;
	public int b = 255;
	
	public JcRGB() { }
	public JcRGB(int color) { set(color); }
	public JcRGB(int[] ARGB) { set(ARGB); }
	public JcRGB(int alpha, int red, int green, int blue) { set(alpha, red, green, blue); }
	public JcRGB(float h,  float s, float v) { set(new JcHSV(h, s, v).toColor()); }
	public JcRGB(JcHSV color) { set(color.toColor()); }
	public JcRGB(String color) { set(color); }
	
	public JcRGB set(int[] rgb)
	{
		if(rgb.length == 3) set(255, rgb[0], rgb[1], rgb[2]);
		else if(rgb.length > 3) { set(rgb[0], rgb[1], rgb[2], rgb[3]); }
		return this;
	}
	public JcRGB set(int color)
	{
        // The unsigned shift keeps alpha in 0..255; a signed shift would give -1 for an opaque
        // color.
        a = color >>> 24;
        r = color >> 16 & 255;
        g =  color >> 8 & 255;
        b = color & 255;
		return this;
	}
	public JcRGB set(int alpha, int red, int green, int blue)
	{
		a = alpha & 255;
		r = red & 255;
		g = green & 255;
		b = blue & 255;
		return this;
	}
	public JcRGB set(String color)
	{
		set(Color.parseColor(color));
		return this;
	}
	public JcRGB alpha(int alpha) { a = alpha & 255;return this; }
	public JcRGB red(int red) { r = red & 255;return this; }
	public JcRGB green(int green) { g = green & 255;return this; }
	public JcRGB blue(int blue) { b = blue & 255;return this; }
	
	public int toColor()
	{
        return ((a & 255) << 24) |
        ((r & 255) << 16) |
        ((g & 255) << 8)  |
        (b & 255);
	}
	/**
	 * The fields are passed as alpha, red, green and blue to the four-int JcHSV constructor.
	 */
	public JcHSV toHsv() { return new JcHSV(a, r, g, b); }
	public int[] toArray()
	{
		int[] ARGB = {a, r, g, b};
		return ARGB;
	}
	
	public String toHexString() { return "#"+Integer.toHexString(toColor()); }
	
	public JcRGB random()
	{
		// Truncating Math.random() * 255 gives channels 0..254.
		return new JcRGB(255, (int)(Math.random() * 255), (int)(Math.random() * 255), (int)(Math.random() * 255));
	}
	
	public static JcRGB build(int rgb)
	{
		return new JcRGB(rgb);
	}
	public static JcRGB build(int alpha, int r, int g, int b) {
		return new JcRGB(alpha, r, g, b);
	}
	public static JcRGB build(float h, float s, float v) {
		return new JcRGB(h, s, v);
	}
	
	public float a() { return a * 1f / 255; }
	public float r() { return r * 1f / 255; }
	public float g() { return g * 1f / 255; }
	public float b() { return b * 1f / 255; }
	
	public static JcRGB fromHSV_DIY(float h, float s, float v)
	{
		float r = 0, g = 0, b = 0, i, f, p, q, t;
		// Hue is in degrees with s and v in 0..1: i is the 60-degree sector, p is v times (1 - s),
		// and f is the rise within the sector scaled to v - p; for h 90, s 1, v 1 the sector is 1,
		// p 0 and f 0.5, giving 127, 255, 0.
		i = (int)(h / 60);
		f = h % 60 * (v - (p = v - s * v)) / 60;
		t = p + f;
		q = v - f;
		switch ((int) i) {
			case 0:
				r = v;
				g = t;
				b = p;
				break;
			case 1:
				r = q;
				g = v;
				b = p;
				break;
			case 2:
				r = p;
				g = v;
				b = t;
				break;
			case 3:
				r = p;
				g = q;
				b = v;
				break;
			case 4:
				r = t;
				g = p;
				b = v;
				break;
			// Sector 5 and anything past it, such as h 360 with sector 6, use this red-dominant
			// case.
			default:
				r = v;
				g = p;
				b = q;
				break;
		}
		return new JcRGB(255, (int)(r * 255), (int)(g * 255), (int)(b * 255));
	}
}
