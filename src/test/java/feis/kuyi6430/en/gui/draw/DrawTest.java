/*
 * Robolectric tests with native graphics that run the drawing library's drawables, bitmap
 * transforms, blurs, canvases, TGA reader, colour helpers, geometry, ARGB picker, page-curl views
 * and noise shader, and check exact pixel or field values. Most tests build inputs with the solid
 * and render helpers and read pixels back from the returned bitmaps. The timed tests advance the
 * main looper with idleFor instead of waiting. The only shared state is the temporary-folder rule,
 * which the tga helper writes into.
 */
package feis.kuyi6430.en.gui.draw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import feis.kuyi6430.en.gui.base.JsShape;
import feis.kuyi6430.en.gui.base.JvLine;
import feis.kuyi6430.en.gui.base.JvMargin;
import feis.kuyi6430.en.gui.base.JvPoint;
import feis.kuyi6430.en.gui.base.JvRect;
import feis.kuyi6430.en.gui.draw.color.JcColor;
import feis.kuyi6430.en.gui.draw.color.JcFilter;
import feis.kuyi6430.en.gui.draw.color.JcHSV;
import feis.kuyi6430.en.gui.draw.color.JcRGB;
import feis.kuyi6430.en.gui.draw.format.JvTga;
import feis.kuyi6430.en.gui.draw.formula.JvBezier;
import feis.kuyi6430.en.gui.high.JvDrawBook;
import feis.kuyi6430.en.gui.high.JvPageBitmap;
import feis.kuyi6430.en.gui.high.JvPageView;
import feis.kuyi6430.en.gui.high.JvSeekARGB;
import feis.kuyi6430.en.math.noise.JcNoise;
import feis.kuyi6430.en.math.noise.JvPerlinNoise;
import feis.kuyi6430.en.on.JoValueChangeListener;
import feis.kuyi6430.or.img.gpuimage.diy.GPUImageNoise;
import feis.kuyi6430.or.img.gpuimage.diy.JvPerlinShader;

/** Drawables, bitmaps, blur, canvas, colour, geometry, pickers, page curl, noise. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest
{
	/**
	 * Gives each test a fresh directory that is removed afterwards; tga creates its files here.
	 */
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	
	/**
	 * Rasterises a drawable at the given size through JsBitmap, so tests can read its pixels.
	 */
	static Bitmap render(Drawable d,int w,int h){
		return JsBitmap.fromDrawable(d,w,h);
	}
	
	/**
	 * A bitmap filled with one colour, the starting input for most pixel checks.
	 */
	static Bitmap solid(int w,int h,int color){
		return JsBitmap.fromColor(w,h,color);
	}
	
	@Test
	public void drawablesPaintTheirColours(){
		// With a corner radius of 10 on a 40x40 bitmap, the corner pixel (0,0) falls outside the
		// rounded shape and stays transparent (0), while the centre is red.
		GradientDrawable round=JsDraw.round(Color.RED,10);
		assertEquals(10,round.getCornerRadius(),0);
		Bitmap b=render(round,40,40);
		assertEquals(Color.RED,b.getPixel(20,20));
		assertEquals(0,b.getPixel(0,0));
		// A one-colour array still has to produce a filled drawable, not an empty gradient.
		Bitmap single=render(JsDraw.jb(new int[]{Color.BLUE},90),10,10);
		assertEquals(Color.BLUE,single.getPixel(5,5));
		Bitmap gradient=render(JsDraw.jb(new int[]{Color.BLACK,Color.WHITE},90),100,10);
		// On a 100 px wide render, the sample at x=5 must be darker than the one at x=95, so this
		// gradient runs from black on the left to white on the right.
		assertTrue(Color.red(gradient.getPixel(5,5))<Color.red(gradient.getPixel(95,5)));
		TransitionDrawable t=(TransitionDrawable)JsDraw.transition(100,new ColorDrawable(Color.RED),new ColorDrawable(Color.BLUE));
		assertEquals(2,t.getNumberOfLayers());
	}
	
	@Test
	public void bitmapsLoadTransformAndExport(){
		Bitmap src=solid(100,50,Color.GREEN);
		src.setPixel(0,0,Color.RED);
		// JvImage builds its bitmap filled with the given colour at 4x4.
		JvImage image=new JvImage(Color.YELLOW,4,4);
		assertEquals(Color.YELLOW,image.bitmap.getPixel(2,2));
		JvBitmap jb=new JvBitmap(src);
		// Rotating the 100x50 bitmap by 90 degrees swaps its size to 50x100.
		jb.setRotate(90,true);
		assertEquals(50,jb.getWidth());
		assertEquals(100,jb.getHeight());
		// The base64 round trip must keep both the red marker at (0,0) and the green body.
		Bitmap back=JsBitmap.fromBase64(JsBitmap.toBase64(src));
		assertEquals(Color.RED,back.getPixel(0,0));
		assertEquals(Color.GREEN,back.getPixel(50,25));
		// mirror(src,1,-1) flips vertically, so the marker at (0,0) moves to the bottom row, y=49
		// of a 50 px height.
		assertEquals(Color.RED,JsBitmap.mirror(src,1,-1).getPixel(0,49));
		// A 180 degree turn sends (0,0) to the opposite corner (99,49).
		assertEquals(Color.RED,JsBitmap.rotate(src,180).getPixel(99,49));
		JvMatrix m=new JvMatrix(src);
		// jx(-1,1) mirrors horizontally, moving the marker from (0,0) to (99,0).
		m.jx(-1,1);
		assertEquals(Color.RED,m.toBitmap().getPixel(99,0));
		int[] pixels=new int[]{Color.RED,Color.GREEN,Color.BLUE,Color.WHITE};
		// Pixels are filled row by row, so index 2 (blue) in a 2-wide bitmap lands at x=0, y=1.
		Bitmap set=JsBitmap.setPixels(Bitmap.createBitmap(2,2,Bitmap.Config.ARGB_8888),pixels);
		assertEquals(Color.BLUE,set.getPixel(0,1));
	}
	
	/** One white pixel in the middle of a black row: each blur spreads it evenly to both sides. */
	@Test
	public void javaBlursSpreadEvenly(){
		// An 11x11 black square with a single white pixel at (5,5) as the blur input.
		Bitmap dot=solid(11,11,Color.BLACK);
		dot.setPixel(5,5,Color.WHITE);
		// gaussianBlur recycles what it is given
		for(Bitmap out:new Bitmap[]{JsBlur.gaussianBlur(dot.copy(dot.getConfig(),true),2),JsBlur.toBlur(dot,2),JsBlur.boxBlur(dot,2),JsBlur.fastBlur(dot,2,false)}){
			// A centre strictly between 0 and 255 shows the white was spread out, neither kept
			// whole nor wiped.
			int centre=Color.red(out.getPixel(5,5));
			assertTrue(centre>0&&centre<255);
			// Equal values at equal distances left/right and up/down show the spread is symmetric;
			// x=0 is 5 px away, beyond radius 2, so it must stay black.
			assertEquals(Color.red(out.getPixel(4,5)),Color.red(out.getPixel(6,5)));
			assertEquals(Color.red(out.getPixel(5,3)),Color.red(out.getPixel(5,7)));
			assertEquals(0,Color.red(out.getPixel(0,5)));
		}
		// The last three blurs are given dot itself, so this checks that they left their input
		// pixel untouched.
		assertEquals(Color.WHITE,dot.getPixel(5,5));
	}
	
	@Test
	public void noiseEffectsPaintWithTheGivenColours(){
		// The fire effect is given two RGB triples, and every pixel must be exactly one of them,
		// with no blending.
		Bitmap fire=new JcNoise(8,8).toSideFireEffect(new int[][]{{255,0,0},{0,0,255}},2);
		Bitmap two=solid(8,8,Color.GREEN);
		two.setPixel(7,7,Color.YELLOW);
		// Input for the wave effect: green everywhere except one yellow corner pixel.
		Bitmap wave=JcNoise.toSideBitmapEffect(two,2);
		for(int x=0;x<8;x++)for(int y=0;y<8;y++){
			assertTrue(fire.getPixel(x,y)==Color.RED||fire.getPixel(x,y)==Color.BLUE);
			// points are drawn with the sampled colours: green, yellow or their blend at an edge
			int p=wave.getPixel(x,y);
			// Green and yellow share green 255 and blue 0, so the check only fails on a foreign
			// colour; alpha 255 also requires every pixel to be covered.
			assertTrue(Color.green(p)==255&&Color.blue(p)==0&&Color.alpha(p)==255);
		}
	}
	
	@Test
	public void canvasesDrawIntoBitmaps(){
		// JvCanvas draws into its own 20x20 bitmap, which getBitmap returns.
		JvCanvas canvas=new JvCanvas(20,20);
		canvas.setColor(Color.RED);
		canvas.drawRect(0,0,10,10,false);
		Bitmap b=canvas.getBitmap();
		assertEquals(Color.RED,b.getPixel(5,5));
		// Pixels outside the 10x10 rectangle stay transparent.
		assertEquals(0,b.getPixel(15,15));
		JvCanvas gradient=new JvCanvas(100,10);
		JvCanvas.setGradient(gradient,100,10,new int[]{Color.BLACK,Color.WHITE},0,1);
		gradient.drawRect(0,0,100,10,false);
		// A red value above 100 at the midpoint shows the gradient shader was applied across the
		// rectangle, not a solid black fill.
		assertTrue(Color.red(gradient.getBitmap().getPixel(50,5))>100);
		// JvDraw paints onto the bitmap it is given, so pixels outside the circle keep the white
		// background.
		JvDraw draw=new JvDraw(solid(20,20,Color.WHITE));
		draw.setColorFill(Color.BLUE);
		draw.drawCircle(10,10,5);
		assertEquals(Color.BLUE,draw.getBitmap().getPixel(10,10));
		assertEquals(Color.WHITE,draw.getBitmap().getPixel(1,1));
		// Measuring non-empty text must give a positive width.
		assertTrue(new JsPaint().getTextSize(new android.graphics.Paint(),"abc").width>0);
	}
	
	@Test
	public void postDrawAnimatesABackground(){
		Activity a=Robolectric.setupActivity(Activity.class);
		View v=new View(a);
		a.setContentView(v);
		JvPostDraw post=new JvPostDraw();
		// With a 50 ms interval, each 60 ms idle covers at least one tick, so the first idle sets
		// a GradientDrawable background and the second replaces it.
		post.setTime(50);
		post.startDraw(v);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		Drawable first=v.getBackground();
		assertTrue(first instanceof GradientDrawable);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		assertNotEquals(first,v.getBackground());
		// After stop, 200 ms of further looper time must leave the background unchanged.
		post.stop();
		Drawable stopped=v.getBackground();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(stopped,v.getBackground());
	}
	
	/** A 2x2 TGA with a 3-byte id: rows bottom-up, pixels B,G,R(,A). */
	File tga(int type,int bits,byte[] pixels) throws Exception{
		// The file is built in memory and then written in one call.
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		// An 18-byte header: byte 2 takes the image type, byte 16 the bits per pixel.
		out.write(new byte[]{3,0,(byte)type,0,0,0,0,0,0,0,0,0,2,0,2,0,(byte)bits,0});
		// The 3-byte id sits between the header and the pixels, so the reader has to skip it
		// before reading pixel data.
		out.write("abc".getBytes());
		out.write(pixels);
		// newFile picks a unique name, so several calls in one test do not overwrite each other.
		File f=folder.newFile();
		Files.write(f.toPath(),out.toByteArray());
		return f;
	}
	
	@Test
	public void tgaFilesReadTheirPixels() throws Exception{
		// bottom row: blue, green; top row: red, white
		byte[] rgb24={(byte)255,0,0, 0,(byte)255,0, 0,0,(byte)255, (byte)255,(byte)255,(byte)255};
		// Rows are stored bottom-up, so the first stored row (blue, green) ends up at y=1 and the
		// last at y=0; bytes come as B,G,R, so 255,0,0 is blue.
		Bitmap b24=new JvTga(tga(2,24,rgb24).getPath()).OpenTGAFile();
		assertEquals(Color.RED,b24.getPixel(0,0));
		assertEquals(Color.WHITE,b24.getPixel(1,0));
		assertEquals(Color.BLUE,b24.getPixel(0,1));
		assertEquals(Color.GREEN,b24.getPixel(1,1));
		// At 32 bits the fourth byte is alpha: the first stored pixel gives blue with alpha 128 at
		// (0,1), and the last one (1,2,3) gives rgb(3,2,1) at (1,0).
		byte[] rgb32={(byte)255,0,0,(byte)128, 0,(byte)255,0,(byte)255, 0,0,(byte)255,(byte)255, 1,2,3,(byte)255};
		Bitmap b32=new JvTga(tga(2,32,rgb32).getPath()).OpenTGAFile();
		assertEquals(Color.argb(128,0,0,255),b32.getPixel(0,1));
		assertEquals(Color.rgb(3,2,1),b32.getPixel(1,0));
		// a run of the two bottom pixels (green), then two raw top pixels
		byte[] rle={(byte)0x81,0,(byte)255,0,(byte)255, 1,0,0,(byte)255,(byte)255, 0,0,0,(byte)255};
		// Type 10 is the run-length form: header 0x81 has the run bit set and a count of 1+1=2,
		// and header 1 starts a raw packet of 1+1=2 pixels.
		Bitmap brle=new JvTga(tga(10,32,rle).getPath()).OpenTGAFile();
		assertEquals(Color.GREEN,brle.getPixel(0,1));
		assertEquals(Color.GREEN,brle.getPixel(1,1));
		assertEquals(Color.RED,brle.getPixel(0,0));
		assertEquals(Color.BLACK,brle.getPixel(1,0));
		// the same run at 24 bits is opaque
		byte[] rle24={(byte)0x81,0,(byte)255,0, 1,0,0,(byte)255,(byte)255,(byte)255,(byte)255};
		// Here each packet value is three bytes, and the reader must supply full alpha itself.
		Bitmap brle24=new JvTga(tga(10,24,rle24).getPath()).OpenTGAFile();
		assertEquals(Color.GREEN,brle24.getPixel(1,1));
		assertEquals(Color.WHITE,brle24.getPixel(1,0));
	}
	
	@Test
	public void colourMathsAndFilters(){
		// 0x80102030 splits into a=0x80, r=0x10, g=0x20, b=0x30, and toColor must rebuild the same
		// int.
		JcRGB rgb=new JcRGB(0x80102030);
		assertEquals(0x80,rgb.a);
		assertEquals(0x10,rgb.r);
		assertEquals(0x80102030,rgb.toColor());
		assertEquals(Color.RED,JcColor.hsvToRGB_DIY(0,1,1).toColor());
		// Pure blue converts to hue 240 with saturation 1.
		JcHSV hsv=JcColor.rgbToHSV_DIY(0,0,255);
		assertEquals(240,hsv.h,0.01);
		assertEquals(1,hsv.s,0.01);
		assertEquals(Color.BLUE,JcColor.hsv(240,1,1));
		// JcHSV takes saturation and value on a 0–100 scale, while hsv() takes 0–1 for the same
		// colour space.
		assertEquals(Color.GREEN,new JcHSV(120,100,100).toColor());
		assertEquals(0x40,JcColor.g(JcColor.setGreen(Color.BLACK,0x40)));
		JcFilter filter=new JcFilter();
		// On a grey of 100, setRGB(0,255,0) leaves red at 100 and raises green to about 200
		// (within 1).
		filter.setRGB(0,255,0);
		int out=filter.draw(solid(2,2,Color.rgb(100,100,100))).getPixel(0,0);
		assertEquals(100,Color.red(out));
		assertEquals(200,Color.green(out),1);
	}
	
	@Test
	public void geometryValues(){
		// The midpoint of (2,4) and (6,10) is (4,7).
		JvPoint mid=new JvPoint(2,4).getCenterPoint(new JvPoint(6,10));
		assertEquals(4,mid.x,0);
		assertEquals(7,mid.y,0);
		JvPoint given=new JvPoint();
		given.set(3,4);
		// The distance from (3,4) to the origin is 5.
		assertEquals(5,given.getLength(new JvPoint(0,0)),0);
		// Slopes +1 and −1 are not parallel; (1,0)-(3,2) has slope +1 like the first line, so it
		// is parallel.
		assertFalse(new JvLine(0,0,2,2).isParallel(new JvLine(2,0,0,2)));
		assertTrue(new JvLine(0,0,2,2).isParallel(new JvLine(1,0,3,2)));
		assertTrue(new JvLine(0,0,2,2).isCross(2,0,0,2));
		assertFalse(new JvLine(0,0,2,2).isCross(1,0,3,2));
		// Collinear segments that only touch at the end point (2,0) still count as crossing.
		assertTrue(new JvLine(0,0,2,0).isCross(2,0,3,0));
		assertEquals(1,JsShape.sinX(90),1e-6);
		assertEquals(-1,JsShape.cosY(0),1e-6);
		// A target straight to the right has yaw 90, and one to the left has yaw 270.
		assertEquals(90,JsShape.getYaw(0,0,5,0),1e-4);
		assertEquals(270,JsShape.getYaw(0,0,-5,0),1e-4);
		// A point at distance exactly 5 counts as inside; raising y to 4.1 pushes it past the
		// radius.
		assertTrue(JsShape.isCircleInside(3,4,0,0,5));
		assertFalse(JsShape.isCircleInside(3,4.1f,0,0,5));
		JvRect rect=new JvRect(0,0,10,20);
		// The far corner (10,20) counts as inside the rectangle.
		assertTrue(rect.inRect(10,20));
		assertEquals(5,rect.centerX());
		assertEquals(new android.graphics.Rect(0,0,10,20),rect.toRect());
		// Traced through the expected Rect: left 10, top 5, right 100−20=80, bottom 50−5=45.
		assertEquals(new android.graphics.Rect(10,5,80,45),new JvMargin(10,5,20,5,100,50).getRect());
		// A quadratic Bezier at t=0.5 gives 0.25·P0+0.5·P1+0.25·P2 = (1,1).
		PointF p=new JvBezier.Square(new PointF(0,0),new PointF(1,2),new PointF(2,0)).getPoint(0.5f);
		assertEquals(1,p.x,1e-6);
		assertEquals(1,p.y,1e-6);
	}
	
	@Test
	public void argbPickerFollowsTouchAndCode(){
		Activity a=Robolectric.setupActivity(Activity.class);
		JvSeekARGB picker=new JvSeekARGB(a);
		LinearLayout root=new LinearLayout(a);
		root.addView(picker,300,400);
		a.setContentView(root);
		// Idling lets layout give the picker its 300x400 size before its bar rectangles are read.
		shadowOf(Looper.getMainLooper()).idle();
		final int[] got=new int[4];
		picker.setJoValueChangeListener(new JoValueChangeListener(){
			public void onValue(View v,boolean user,int... argb){System.arraycopy(argb,0,got,0,4);}
		});
		// r_r is the red bar's track and to_r its thumb; both are read by reflection because the
		// picker does not expose them.
		android.graphics.RectF red=ReflectionHelpers.getField(picker,"r_r");
		picker.setRed(0);
		float before=((android.graphics.RectF)ReflectionHelpers.getField(picker,"to_r")).right;
		picker.setRed(255);
		// The listener receives a,r,g,b in order, so got[1] is red; setting it from code also
		// notifies the listener.
		assertEquals(255,got[1]);
		assertEquals(red.right,((android.graphics.RectF)ReflectionHelpers.getField(picker,"to_r")).right,1);
		assertTrue(before<red.right);
		// Touching the middle of the red track sets red to about half of 255 (127 ± 2).
		MotionEvent down=MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,red.centerX(),red.centerY(),0);
		picker.dispatchTouchEvent(down);
		assertEquals(127,got[1],2);
	}
	
	@Test
	public void pagesCurlUnderADrag(){
		Activity a=Robolectric.setupActivity(Activity.class);
		JvPageView view=new JvPageView(a);
		LinearLayout root=new LinearLayout(a);
		root.addView(view,300,300);
		a.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap first=Bitmap.createBitmap(300,300,Bitmap.Config.ARGB_8888);
		// Drawing once before any page bitmaps are set must not fail.
		view.draw(new Canvas(first));
		view.setThisPageBitmap(solid(300,300,Color.RED));
		view.setNextPageBitmap(solid(300,300,Color.GREEN));
		// A drag from near the top-right corner (250,20) to (150,100) lifts that corner.
		view.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,250,20,0));
		view.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_MOVE,150,100,0));
		Bitmap out=Bitmap.createBitmap(300,300,Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		assertPage(out);
		// The two page classes name the fold start differently, so the field names are passed in.
		assertOutline(view,"nextPath","pointC");
		JvPageBitmap page=new JvPageBitmap(300,300);
		page.setThisPageBitmap(solid(300,300,Color.RED));
		page.setNextPageBitmap(solid(300,300,Color.GREEN));
		page.setTouchStartPoint(250,20);
		page.setTouchMovePoint(150,100);
		Bitmap out2=Bitmap.createBitmap(300,300,Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(out2));
		assertPage(out2);
		assertOutline(page,"nextPath","bendStartPoint");
		// JvDrawBook is given the touch point (150,100) and the corner (300,0); in the result the
		// bottom-left keeps the front colour and (180,70) shows the blue back.
		JvDrawBook book=new JvDrawBook();
		book.touchPoint(150,100,300,0);
		Bitmap out3=Bitmap.createBitmap(300,300,Bitmap.Config.ARGB_8888);
		book.draw(new Canvas(out3),Color.RED,Color.BLUE);
		assertEquals(Color.RED,out3.getPixel(20,280));
		int back=out3.getPixel(180,70);
		assertTrue(Color.blue(back)>200&&Color.red(back)<100);
	}
	
	/** The next page's outline starts at the fold's top end and bulges no further left. */
	static void assertOutline(Object page,String path,String start){
		android.graphics.RectF bounds=new android.graphics.RectF();
		((android.graphics.Path)ReflectionHelpers.getField(page,path)).computeBounds(bounds,true);
		JvPoint c=ReflectionHelpers.getField(page,start);
		// The left edge of the outline must be within 1 px of the start point's x.
		assertEquals(c.x,bounds.left,1);
	}
	
	/** The page stays at the far side, the next page shows where the corner was lifted. */
	static void assertPage(Bitmap out){
		// The bottom-left and top-left stay on the red current page, while near the top-right
		// corner the green next page shows.
		assertEquals(Color.RED,out.getPixel(20,280));
		assertEquals(Color.RED,out.getPixel(20,20));
		assertEquals(Color.GREEN,out.getPixel(295,5));
	}
	
	@Test
	public void noiseFilterBuildsItsShaderAndUniforms(){
		// Each of the four modes must produce a shader that declares the amplitudes uniform and
		// main, and building the filter with a second argument of 0 must not throw.
		for(int mode=0;mode<4;mode++){
			String shader=new JvPerlinShader(mode,1).toString();
			assertTrue(shader.contains("uniform highp float amplitudes;"));
			assertTrue(shader,shader.contains("void main(){"));
			new GPUImageNoise(new JvPerlinShader(mode,0));
		}
		GPUImageNoise noise=new GPUImageNoise(new JvPerlinShader(0,1));
		// Setting 100 is stored as 1.05, and that value must survive two calls to onInitialized.
		noise.setAmplitudes(100);
		assertEquals(1.05f,noise.getAmplitudes(),1e-6);
		noise.onInitialized();
		noise.onInitialized();
		assertEquals(1.05f,noise.getAmplitudes(),1e-6);
		noise.setSeedString("ab");
		// The seed derived from a string is deterministic, so the test fixes the value for "ab".
		assertEquals(605475,noise.getSeed());
		JvPerlinNoise cpu=new JvPerlinNoise();
		cpu.setAmplitude(50);
		// A CPU generator with amplitude 50 is copied across as 0.5.
		noise.setFromJvPerlinNoise(cpu);
		assertEquals(0.5f,noise.getAmplitudes(),1e-6);
	}
}
