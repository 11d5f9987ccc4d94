/*
 * Represents a color as alpha, hue, saturation and value, and converts it to and from Android
 * packed ARGB ints. Each instance setter first converts its input, through Color.colorToHSV or
 * Color.RGBToHSV where needed, and then stores it through set(float, float, float). toColor goes
 * back through Color.HSVToColor, taking alpha from aInt. The helpers built on Color use hue in
 * degrees. hue, saturation, brightness and HSBtoColor compute by hand and use hue as a fraction
 * 0..1, so values from the two groups cannot be mixed.
 */
package feis.kuyi6430.en.gui.draw.color;

import android.graphics.Color;

import feis.kuyi6430.en.math.JsMath;

/**
 * Holds alpha, hue, saturation and value as floats. set(int,int,int) scales saturation and value
 * from percent to 0..1, and every setter keeps hue in degrees.
 */
public class JcHSV {
	
	public float a = 1;
	public float h = 1;
	public float s = 1;
	public float v = 1;
	
	public JcHSV() { }
	public JcHSV(int rgb) { set(rgb); }
	public JcHSV(int[] rgb) { set(rgb); }
	public JcHSV(float[] rgb) { set(rgb); }
	public JcHSV(int hue, int saturation, int value) { set(hue, saturation, value); }
	public JcHSV(float hue, float saturation, float value) { set(hue,saturation,value); }
	public JcHSV(int alpha, int red, int green, int blue) { set(alpha, red, green, blue); }
	public JcHSV(JcRGB ARGB) { set(ARGB); }

	public void set(JcRGB ARGB)
	{
		set(ARGB.toColor());
	}
	public void set(int color)
	{
		float[] hsv = hsvFromColor(color);
		setAlpha(JcColor.a(color));
		set(hsv[0], hsv[1], hsv[2]);
	}
	/**
	 * The elements are passed on as red, green and blue channels 0..255, not as HSV; three
	 * elements get opaque alpha 255, four or more read alpha first, and fewer than three leave
	 * every field unchanged.
	 */
	public void set(int[] hsv)
	{
		if(hsv.length == 3) set(255, hsv[0], hsv[1], hsv[2]);
		else if(hsv.length > 3) { set(hsv[0], hsv[1], hsv[2], hsv[3]); }
	}
	/**
	 * Three elements are stored directly as h, s, v; with four or more, element 0 is a 0..1 alpha
	 * stored without scaling; shorter arrays are ignored.
	 */
	public void set(float[] hsv)
	{
		if(hsv.length == 3) { set(hsv[0], hsv[1], hsv[2]); }
		else if(hsv.length > 3) { set(hsv[1], hsv[2], hsv[3]); setAlpha(hsv[0]); }
	}
	public void set(int alpha, int red, int green, int blue)
	{
		float[] hsv = hsvFromRGB(red, green, blue);
		setAlpha(alpha);
		set(hsv[0], hsv[1], hsv[2]);
	}
	public void set(int hue, int saturation, int value)
	{
		// For example, set(180, 50, 100) gives h 180, s 0.5 and v 1.
		h = hue;
		// Multiplying by 1f forces float division; plain 50 / 100 would give 0.
		s = saturation * 1f / 100;
		v = value * 1f / 100;
	}
	public void set(float hue, float saturation, float value) {
		h = hue;s = saturation;
		v = value;
	}
	public void set(String color)
	{
		set(Color.parseColor(color));
	}
	public void setAlpha(int alpha) { a = alpha * 1f / 255; }
	public void setAlpha(float alpha) { a = alpha; }
	
	public float a() { return a; }
	public float h() { return h; }
	public float s() { return s; }
	public float v() { return v; }
	
	public int aInt() { return (int) (a * 255); }
	public int hInt() { return (int) h; }
	public int sInt() { return (int) (s * 100); }
	public int vInt() { return (int) (v * 100); }
	
	public JcHSV alpha(float alpha) { a = alpha;return this; }
	public JcHSV hue(float hue) { h = hue;return this; }
	public JcHSV saturation(float saturation) { s = saturation;return this; }
	public JcHSV value(float value) { v = value;return this; }
	public float[] toArray()
	{
		float[] HSV = {h, s, v};
		return HSV;
	}
	public int toColor()
	{
		return Color.HSVToColor(aInt(), toArray());
	}
	public JcRGB toARGB() { return new JcRGB(toColor()); }
	/**
	 * Integer.toHexString drops leading zeros, so a transparent red (0x00ff0000) prints as #ff0000
	 * while opaque colors give eight digits.
	 */
	public String toHexString() { return "#"+Integer.toHexString(toColor()); }
	
	public static JcHSV random()
	{
		return new JcHSV((float)(Math.random() * 360), (float)Math.random(), (float)Math.random());
	}
	
	public static JcHSV fromRGB_DIY(float r, float g, float b)
	{
		// All three channels must share one scale, because v is taken straight from max; pass 0..1
		// channels to get v in 0..1.
		float max = JsMath.max(r, g, b);
		float min = JsMath.min(r, g, b);
		float h = 0, s, v = max;
		if(max == min) {
			h = 0;
		}
		else if(r == max) {
			// For r 1, g 0.5, b 0: max 1, min 0, so h is 0.5, which times 60 gives 30 degrees,
			// with s 1 and v 1.
			h = (g - b) / (max - min);
		}
		else if(g == max) {
			h = 2 + (b - r) / (max - min);
		}
		else if(b == max) {
			h = 4 + (r - g) / (max - min);
		}
		h *= 60;
		// Red-dominant colors with more blue than green give a negative angle: r 1, g 0, b 0.5
		// gives -30, wrapped to 330.
		if(h < 0) h += 360;
		s = max == 0 ? 0 : (max - min) / max;
		return new JcHSV(h, s, v);
	}
	
	public static JcHSV build(int r, int g, int b)
	{
		return new JcHSV(255, r, g, b);
	}
	public static JcHSV build(int color)
	{
		return new JcHSV(color);
	}
	public static JcHSV build(float h, float s, float b) { return new JcHSV(h, s, b); }
	
	public static float h(int rgb) { return hsvFromColor(rgb)[0]; }
	public static float s(int rgb) { return hsvFromColor(rgb)[1]; }
	public static float v(int rgb) { return hsvFromColor(rgb)[2]; }
	
	public static int hInt(int rgb) { return (int) hsvFromColor(rgb)[0]; }
	public static int sInt(int rgb) { return (int) (hsvFromColor(rgb)[1] * 100); }
	public static int vInt(int rgb) { return (int) (hsvFromColor(rgb)[2] * 100); }
	
	public static int color(float h, float s, float b) {
		return Color.HSVToColor(new float[]{h, s, b});
	}
	
	public static float[] hsvFromColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		return hsv;
	}
	
	public static float[] hsvFromRGB(int r, int g, int b) {
		float[] hsv = new float[3];
		Color.RGBToHSV(r, g, b, hsv);
		return hsv;
	}

	// Hue in the range 0..1
	public static float hue(int rgb) {
		float h;
		float s;
		int r = JcColor.r(rgb);
		int g = JcColor.g(rgb);
		int _b = JcColor.b(rgb);

		int cmax = (r > g) ? r : g;
		if (_b > cmax) cmax = _b;
		int cmin = (r < g) ? r : g;
		if (_b < cmin) cmin = _b;

		// When cmax equals cmin, s is 0 and hue stays 0, which also avoids dividing by cmax - cmin
		// below.
		if (cmax != 0) {
			s = (float) (cmax - cmin) / (float) cmax;
		} else {
			s = 0;
		}
		if (s == 0) {
			h = 0;
		} else {
			float redc = (float) (cmax - r) / (float) (cmax - cmin);
			float greenc = (float) (cmax - g) / (float) (cmax - cmin);
			float bluec = (float) (cmax - _b) / (float) (cmax - cmin);
			if (r == cmax) {
				h = bluec - greenc;
			} else if (g == cmax) {
				h = 2 + redc - bluec;
			} else {
				h = 4 + greenc - redc;
			}
			// The sector value 0..6 is divided by 6 to give a 0..1 hue; for r 255, g 128, b 0,
			// bluec is 1 and greenc 127/255, so h is about 0.502 / 6, or 0.084 (about 30 degrees).
			h /= 6f;
			if (h < 0) {
				h = h + 1f;
			}
		}
		return h;
	}

	public static float saturation(int rgb) {
		float s;
		int r = rgb >> 16 & 255;
		int g = rgb >> 8 & 255;
		int _b = rgb & 255;

		int cmax = (r > g) ? r : g;
		if (_b > cmax) cmax = _b;
		int cmin = (r < g) ? r : g;
		if (_b < cmin) cmin = _b;

		if (cmax != 0) {
			s = (float) (cmax - cmin) / (float) cmax;
		} else {
			s = 0;
		}
		return s;
	}

	public static float brightness(int rgb) {
		float b;
		int r = rgb >> 16 & 255;
		int g = rgb >> 8 & 255;
		int _b = rgb & 255;

		int cmax = (r > g) ? r : g;
		if (_b > cmax) cmax = _b;
		b = (float) cmax;
		return b / 255;
	}

	private static float constrain(float amount, float low, float high) {
		return amount < low ? low : (amount > high ? high : amount);
	}

	public static int HSBtoColor(float h, float s, float b) {
		int cr = 0, cg = 0, cb = 0;

		h = constrain(h, 0f, 1f);
		s = constrain(s, 0f, 1f);
		b = constrain(b, 0f, 1f);
		// After clamping, h of 1 gives hf 0 because its integer part is removed, so it maps to red
		// like 0; hf splits the hue into six sectors with ihf the sector and f the position inside
		// it.
		float hf = (h - (int) h) * 6.0f;
		int ihf = (int) hf;
		float f = hf - ihf;
		// px is the lowest channel level, qx falls and tx rises across the sector; for h 0.5, s 1,
		// b 1 the sector is 3 with f 0, giving red 0, green 255, blue 255.
		float px = b * (1.0f - s);
		float qx = b * (1.0f - s * f);
		float tx = b * (1.0f - s * (1.0f - f));
		switch (ihf) {
			case 0:
				cr = (int) (255.0f * b);
				cg = (int) (255.0f * tx);
				cb = (int) (255.0f * px);
				break;
			case 1:
				cr = (int) (255.0f * qx);
				cg = (int) (255.0f * b);
				cb = (int) (255.0f * px);
				break;
			case 2:
				cr = (int) (255.0f * px);
				cg = (int) (255.0f * b);
				cb = (int) (255.0f * tx);
				break;
			case 3:
				cr = (int) (255.0f * px);
				cg = (int) (255.0f * qx);
				cb = (int) (255.0f * b);
				break;
			case 4:
				cr = (int) (255.0f * tx);
				cg = (int) (255.0f * px);
				cb = (int) (255.0f * b);
				break;
			case 5:
				cr = (int) (255.0f * b);
				cg = (int) (255.0f * px);
				cb = (int) (255.0f * qx);
				break;
		}
		// Alpha is always set to 255.
		return 0xff000000 | (cr << 16) | (cg << 8) | (cb << 0);
	}
}
