/*
 * Tests array, list, number, pair, noise, FFT, regex, HTML and rich-text helpers under
 * Robolectric. Each test builds small inputs and checks exact outputs that can be worked out by
 * hand, such as a cosine with three cycles in sixteen samples. The only shared state is the
 * temporary-folder rule, which JUnit renews for each test, so the tests can run in any order.
 */
package feis.kuyi6430.en.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.math.entity.JvPairs;
import feis.kuyi6430.en.math.noise.JcNoise;
import feis.kuyi6430.en.math.noise.JsNoise;
import feis.kuyi6430.en.math.noise.JsPerlinNoise;
import feis.kuyi6430.en.math.noise.JvFastPerlin;
import feis.kuyi6430.en.math.noise.JvPerlinNoise;
import feis.kuyi6430.en.math.noise.NoiseOctaves;
import feis.kuyi6430.en.math.noise.NoisePerlin;
import feis.kuyi6430.en.math.noise.NoiseSimplex;
import feis.kuyi6430.en.math.transform.Complex;
import feis.kuyi6430.en.math.transform.JsFFT;
import feis.kuyi6430.en.parse.JsMatch;
import feis.kuyi6430.en.parse.JvParseBigText;
import feis.kuyi6430.en.parse.html.JsHtml;
import feis.kuyi6430.en.parse.html.JvHtmlParse;
import feis.kuyi6430.en.parse.html.JvHtmlText;
import feis.kuyi6430.en.parse.html.JvSpan;
import feis.kuyi6430.en.parse.html.JvSpanned;

/** Arrays, lists, numbers, pairs, noise, FFT, regex, HTML and rich text. */
@RunWith(RobolectricTestRunner.class)
public class MathParseTest
{
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so files written by
	 * one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	
	@Test
	public void jsArrayWorksOnObjectAndPrimitiveArrays(){
		// push returns a new int array one element longer, here {1,2} plus 3, which join turns
		// into "1-2-3".
		int[] a=JsArray.push(new int[]{1,2},3);
		assertArrayEquals(new int[]{1,2,3},a);
		assertEquals("1-2-3",JsArray.join(a,"-"));
		// Pushing an array appends its elements in order rather than nesting the array.
		String[] s=JsArray.push(new String[]{"a"},new String[]{"b","c"});
		assertArrayEquals(new String[]{"a","b","c"},s);
		assertEquals(3,JsArray.length(s));
		assertEquals("b",JsArray.get(s,1));
		// indexOf tolerates null entries: the null at index 0 is skipped when looking for "b", and
		// it is found at index 0 when null is the target.
		assertEquals(1,JsArray.indexOf(new String[]{null,"b"},"b"));
		assertEquals(0,JsArray.indexOf(new String[]{null,"b"},null));
		assertFalse(JoArray.ArrayUtil.isArray(null));
		// Nested arrays print recursively in brackets, with commas and no spaces.
		assertEquals("[a,[b,c]]",new JvArray<Object>(new Object[]{"a",new String[]{"b","c"}}).toString());
		Set<String> picked=new HashSet<String>();
		// With 200 uniform draws from three values, the chance that one value never appears is
		// about 3*(2/3)^200, near 2e-35, so this set check does not flake in practice.
		for(int i=0;i<200;i++)picked.add(JsArray.random("a","b","c"));
		assertEquals(new HashSet<String>(Arrays.asList("a","b","c")),picked);
	}
	
	@Test
	public void listsActAsJsArraysAndJavaLists(){
		JvArray<String> list=new JvArray<String>(new String[]{"a","b","c","d","e"});
		// slice has an exclusive end, so (2,4) takes indices 2 and 3, while a single argument runs
		// to the end.
		assertEquals(Arrays.asList("c","d"),list.slice(2,4));
		assertEquals(Arrays.asList("b","c","d","e"),list.slice(1));
		assertEquals(Arrays.asList("b","c"),list.subList(1,3));
		assertEquals(0,list.copyEmpty().length());
		// The clone must be independent, so changing the copy's first element leaves the
		// original's "a" in place.
		JvArray<String> copy=list.clone();
		copy.set(0,"z");
		assertEquals("a",list.get(0));
		// write appends two elements of the given array, starting at its index 0, which grows the
		// five-element list to seven.
		list.write(new String[]{"f","g"},0,2);
		assertEquals(Arrays.asList("a","b","c","d","e","f","g"),list);
		// The Object cast selects remove(Object) rather than remove(int); removing "g" leaves "f"
		// last, at index 5.
		assertTrue(list.remove((Object)"g"));
		assertEquals(5,list.indexOf((Object)"f"));
		final List<Integer> changes=new ArrayList<Integer>();
		// The listener records the length after each change, so the single push of "h" reports 7.
		list.setOnArrayChangeListener(new JoArray.OnArrayChangeListener(){
			public void onArrayChanged(JoArray a){changes.add(a.length());}
		});
		list.push("h");
		assertEquals(Arrays.asList(7),changes);
		// backup snapshots the seven elements; after "i" makes eight, recovery(0) restores the
		// snapshot and reports success.
		list.backup();
		list.push("i");
		assertTrue(list.recovery(0));
		assertEquals(7,list.length());
		Jvarr<String> arr=new Jvarr<String>(new String[]{"x","y","z"});
		final List<String> seen=new ArrayList<String>();
		// The content listener receives the operation name and the new size, so pushing "w" onto
		// three elements gives "push4".
		arr.setOnContentListener(new Jvarr.OnContentListener<String>(){
			public void onArray(JoArray<String> a,String info,boolean changed){seen.add(info+a.size());}
		});
		arr.push("w");
		assertTrue(seen.contains("push4"));
		assertEquals(Arrays.asList("y","z","w"),arr.slice(1));
		Jvarr<String> cloned=arr.clone();
		cloned.set(0,"q");
		assertEquals("x",arr.get(0));
	}
	
	@Test
	public void numbersAndPairs(){
		// Only 2 and 97 count as prime here; 91 is 7*13, a composite with no factor below 7.
		assertFalse(JsMath.isPrime(0));
		assertFalse(JsMath.isPrime(1));
		assertFalse(JsMath.isPrime(-7));
		assertTrue(JsMath.isPrime(2));
		assertTrue(JsMath.isPrime(97));
		assertFalse(JsMath.isPrime(91));
		// "ff" in base 16 is 15*16+15 = 255.
		assertEquals(255,JsMath.parseInt("ff",16));
		assertEquals(3.14,new JvNumber(3.14159).toFixed(2),0);
		assertEquals(-1.5,new JvNumber("-1.5").toDouble(),0);
		assertEquals("-1.5",new JvNumber("-1.5").toString());
		assertEquals(-7,new JvNumber("-7").toInt());
		// A leading minus sign is accepted, but an empty string and a lone "-" are not.
		assertTrue(JsMath.isInt("-12"));
		assertFalse(JsMath.isInt(""));
		assertFalse(JsMath.isInt("-"));
		// The result must be plain decimal, not the "1.0E-5" that Double.toString gives for this
		// value.
		assertEquals("0.00001",JsMath.toFixedString(0.00001,5));
		// At the upper bound 2.0, confines counts the value as inside while limits does not.
		assertTrue(JsBool.confines(2.0,1.0,2.0));
		assertFalse(JsBool.limits(2.0,1.0,2.0));
		assertEquals(' ',JsChar.BLANK);
		JvPairs<String,Integer> pairs=new JvPairs<String,Integer>();
		pairs.push("a",1);
		pairs.push("b",2);
		// delete(0) removes the first pair, which moves ("b",2) to index 0.
		pairs.delete(0);
		assertEquals(1,pairs.length());
		assertEquals("b",pairs.getLeft(0));
		assertEquals(2,(int)pairs.getRight(0));
	}
	
	@Test
	public void noiseIsRepeatableForASeedAndBounded(){
		// Two instances with seed 7 must agree at the same point, and reseeding one with 8 must
		// change its value there.
		JvPerlinNoise p1=new JvPerlinNoise(),p2=new JvPerlinNoise();
		p1.setSeed(7);
		p2.setSeed(7);
		assertEquals(p1.perlin2Dnoise(3.3f,4.4f),p2.perlin2Dnoise(3.3f,4.4f),0);
		assertNotEquals(0,p1.onePerlinNoise(12.5f),0);
		assertNotEquals(0,JsNoise.perlinNoise_1D(12.5f,1),0);
		p2.setSeed(8);
		assertNotEquals(p1.perlin2Dnoise(3.3f,4.4f),p2.perlin2Dnoise(3.3f,4.4f),0);
		JvFastPerlin f=new JvFastPerlin();
		// createPerlin must fall in [0,1], and a fresh second instance gives the same value, so
		// default instances start from one seed.
		double v=f.createPerlin(1.5,2.5,3.5);
		assertTrue(v>=0&&v<=1);
		assertEquals(v,new JvFastPerlin().createPerlin(1.5,2.5,3.5),0);
		// another seed gives other values, the same seed the same
		f.setSeed(99);
		assertNotEquals(v,f.createPerlin(1.5,2.5,3.5),0);
		// Setting the seed read from a fresh instance restores the default, and with it the
		// original value v.
		f.setSeed(new JvFastPerlin().getSeed());
		assertEquals(v,f.createPerlin(1.5,2.5,3.5),0);
		JvPerlinNoise named=new JvPerlinNoise();
		named.setSeedString("other");
		JvFastPerlin from7=new JvFastPerlin(),fromNamed=new JvFastPerlin();
		// setFromJvPerlinNoise takes its state from a JvPerlinNoise, so sources seeded with 7 and
		// with "other" must differ at the same point.
		from7.setFromJvPerlinNoise(p1);
		fromNamed.setFromJvPerlinNoise(named);
		assertNotEquals(from7.createPerlin(1.5,2.5,3.5),fromNamed.createPerlin(1.5,2.5,3.5),0);
		NoiseSimplex s1=new NoiseSimplex(new Random(3)),s2=new NoiseSimplex(new Random(3));
		assertEquals(s1.pointNoise(-12.3,-4.5),s2.pointNoise(-12.3,-4.5),0);
		assertTrue(Math.abs(s1.pointNoise(-12.3,-4.5))<=1);
		assertNotEquals(s1.pointNoise(5.5,1.2),new NoiseSimplex(new Random(4)).pointNoise(5.5,1.2),0);
		// Passing null as the target array lets getNoise allocate the result, and two runs with
		// seed 5 must match element by element.
		double[] a=new NoisePerlin(new Random(5),3).getNoise(null,-3,-3,4,4,0.5,0.5,1);
		assertArrayEquals(a,new NoisePerlin(new Random(5),3).getNoise(null,-3,-3,4,4,0.5,0.5,1),0);
		double[] o=new NoiseOctaves(new Random(5),4).generateNoiseOctaves(null,0,0,0,4,2,4,0.3,0.3,0.3);
		// The length is the product of the three sizes, 4*2*4 = 32.
		assertEquals(32,o.length);
		assertArrayEquals(o,new NoiseOctaves(new Random(5),4).generateNoiseOctaves(null,0,0,0,4,2,4,0.3,0.3,0.3),0);
		assertFalse(Arrays.equals(o,new NoiseOctaves(new Random(6),4).generateNoiseOctaves(null,0,0,0,4,2,4,0.3,0.3,0.3)));
		// octave i is divided by 2^-i: at most 1+2+4+8
		for(double d:o)assertTrue(Math.abs(d)<16);
		// 16 by 16 white noise is smoothed over 3 octaves and mapped to gray, and the low byte of
		// each gray value must lie in [100,180).
		float[][] gray=JsPerlinNoise.mapGray(JsPerlinNoise.createPerlinNoise(JsPerlinNoise.createWhiteNoise(16,16),3));
		for(float[] row:gray)for(float g:row)assertTrue((((int)g)&0xff)>=100&&(((int)g)&0xff)<180);
		for(double[] row:new JcNoise(8,8).toSideSmooth(1))for(double d:row)assertTrue(d>=0&&d<=1);
	}
	
	@Test
	public void fftFindsTheFrequencyOfASignal(){
		// n=16 samples of cos(2*pi*3*i/16) hold exactly three cycles, so the energy lies only in
		// bins 3 and 13.
		int n=16;
		double[] re=new double[n],im=new double[n];
		Complex[] c=new Complex[n];
		for(int i=0;i<n;i++){
			re[i]=Math.cos(2*Math.PI*3*i/n);
			c[i]=new Complex(re[i],0);
		}
		Complex[] spectrum=JsFFT.FFT.fft(c);
		// A real cosine of amplitude 1 splits evenly between its two mirrored bins, giving
		// magnitude n/2 = 8 at bin 3 and zero elsewhere, as at bin 5.
		assertEquals(n/2,Math.hypot(spectrum[3].re(),spectrum[3].im()),1e-9);
		assertEquals(0,Math.hypot(spectrum[5].re(),spectrum[5].im()),1e-9);
		// At a 1600 Hz rate, bin k lies at k*1600/16 Hz, so bin 3 is 300 Hz.
		java.util.Map<String,Object> map=JsFFT.freqSpectrumq(re,1600);
		double[] amplitudes=(double[])map.get("y");
		assertEquals(n/2,amplitudes[3],1e-6);
		assertEquals(0,amplitudes[4],1e-6);
		assertEquals(300,((double[])map.get("x"))[3],0);
		android.graphics.Bitmap b=android.graphics.Bitmap.createBitmap(8,8,android.graphics.Bitmap.Config.ARGB_8888);
		// cropped to the largest power of two under the size
		assertEquals(4,JsFFT.toFFTBitmap(b).getWidth());
	}
	
	@Test
	public void regexFindsChapterHeadings() throws Exception{
		// The pattern matches any one character between the two fixed ones, so only the two
		// heading lines match.
		String text="序\n第一章 开始\n正文\n第二章 结束\n";
		JvArray<JsMatch.Data> found=JsMatch.matchs(text,"第.章");
		assertEquals(2,found.length());
		assertEquals("第二章",found.get(1).text);
		// pos is a character offset: 2 chars for the preface and its newline, 7 for the first
		// heading line and 3 for the body line put the second heading at 12.
		assertEquals(text.indexOf("第二章"),found.get(1).pos);
		// Each heading line is followed by "---" and its character offset, 2 for the first heading
		// and 12 for the second.
		assertEquals("第一章 开始---2\n第二章 结束---12\n",new JvParseBigText(text).find());
		File f=folder.newFile("book.txt");
		Files.write(f.toPath(),text.getBytes(StandardCharsets.UTF_8));
		// Reading the file gives one map per heading; "行数" counts lines from 1, so the heading on
		// the fourth line gives 4.
		List<HashMap<String,Object>> chapters=new JvParseBigText().find(f.getPath(),"UTF-8");
		assertEquals(2,chapters.size());
		assertEquals("第二章 结束",chapters.get(1).get("名称"));
		assertEquals(4,chapters.get(1).get("行数"));
	}
	
	@Test
	public void htmlBuildersAndScraping(){
		String html=JsHtml.front()+JsHtml.title("T",1)+JsHtml.link("home","http://x/")+JsHtml.end();
		assertTrue(html.contains("<h1>T</h1>"));
		assertEquals(Arrays.asList("http://x/"),JvHtmlParse.match(html,"a","href"));
		// getMain keeps what lies between "<html" and "</html>", including the attributes and the
		// closing bracket of the opening tag.
		assertEquals(" lang=x><p/>",new JvHtmlParse("").getMain("<html lang=x><p/></html>"));
	}
	
	@Test
	public void richTextLinksReachTheirListeners(){
		Activity a=Robolectric.setupActivity(Activity.class);
		TextView view=new TextView(a);
		final List<String> clicks=new ArrayList<String>();
		// The pieces join into "see here", and only "here" is clickable; its listener receives the
		// span's sign and value.
		JvSpanned spanned=new JvSpanned().addText("see ").addClickText("tag","here",0xFFFF0000);
		spanned.setOnSpannedener(new JvSpanned.OnSpannedener(){
			public void onClick(View w,JvSpan s){clicks.add(s.sign+":"+s.value());}
		});
		spanned.setTextView(view);
		assertEquals("see here",view.getText().toString());
		// Calling onClick on the first ClickableSpan acts as a tap on "here".
		ClickableSpan[] spans=((Spanned)view.getText()).getSpans(0,view.length(),ClickableSpan.class);
		spans[0].onClick(view);
		assertEquals(Arrays.asList("tag:here"),clicks);
		// Once the listener is cleared, a click must not reach the old listener, so the count
		// stays at one.
		spanned.setOnSpannedener(null);
		spans[0].onClick(view);
		assertEquals(1,clicks.size());
		final List<String> urls=new ArrayList<String>();
		CharSequence rich=JsHtml.toHtmlener("<a href=\"http://y/\">y</a>",new JsHtml.OnClickableSpanener(){
			public void onLinkClick(View v,String url){urls.add(url);}
		});
		((Spanned)rich).getSpans(0,rich.length(),ClickableSpan.class)[0].onClick(view);
		assertEquals(Arrays.asList("http://y/"),urls);
		JvHtmlText page=new JvHtmlText();
		page.add("go ");
		page.addLink("there","http://z/");
		page.setOnHtmlListener(new JvHtmlText.OnHtmlListener(){
			public void onClick(View v,JvSpan s){urls.add(s.mURLSpan.getURL());}
		});
		page.setTextView(view);
		((Spanned)view.getText()).getSpans(0,view.length(),ClickableSpan.class)[0].onClick(view);
		assertEquals(Arrays.asList("http://y/","http://z/"),urls);
		SpannableStringBuilder pictured=new SpannableStringBuilder("x");
		JsHtml.toImageSpan(pictured,"[img]",Bitmap.createBitmap(2,2,Bitmap.Config.ARGB_8888));
		assertEquals("x[img]",pictured.toString());
		ImageSpan image=pictured.getSpans(0,pictured.length(),ImageSpan.class)[0];
		// The ImageSpan covers the appended placeholder, from offset 1 after "x" to 6, which is
		// the five characters of "[img]".
		assertEquals(1,pictured.getSpanStart(image));
		assertEquals(6,pictured.getSpanEnd(image));
	}
}
