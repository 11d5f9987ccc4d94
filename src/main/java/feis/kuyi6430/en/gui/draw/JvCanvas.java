/*
 * Wraps an Android Paint around a private bitmap and a Canvas bound to it, so one object holds
 * both the drawing style and the drawing surface. Construction or reset builds the bitmap, either
 * blank ARGB_8888 or a mutable copy of a given one, clears the paint settings, and then binds the
 * canvas. Setter methods style this paint, or any Paint handed to their static twins, and funnel
 * solid and hollow styling through the varargs setPaint. The instance draw methods paint with this
 * object onto the shared bitmap and return null, or, when isNew is true, draw onto a fresh copy
 * and return that copy, leaving the shared bitmap untouched.
 */
package feis.kuyi6430.en.gui.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SumPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import feis.kuyi6430.en.math.array.JsArray;

import java.lang.reflect.Array;

public class JvCanvas extends Paint {
	/**
	 * Pixel size of the current bitmap, kept in step by both reset overloads; the whole-surface
	 * gradient reads these.
	 */
	public int width=0;
	public int height=0;
	
	private Bitmap bitmap;
	/**
	 * Bound to bitmap; drawing through it changes bitmap in place, and it is rebuilt on every
	 * reset so it never points at an old bitmap.
	 */
	private Canvas canvas;
	public JvCanvas(int width,int height){
		this.reset(width,height);
	}
	public JvCanvas(Bitmap bitmap){
		this.reset(bitmap);
	}
	public void reset(Bitmap bitmap){
		// A mutable copy is drawn on, so the caller's bitmap is never changed, and an immutable
		// source still gives a drawable surface.
		this.bitmap=bitmap.copy(bitmap.getConfig(),true);
		this.width=bitmap.getWidth();
		this.height=bitmap.getHeight();
		// Paint.reset on this object clears every style set earlier, so a reset gives both a new
		// surface and default paint settings.
		this.reset();
		this.canvas=new Canvas(this.bitmap);
	}
	public void reset(int width,int height){
		this.width=width;
		this.height=height;
		// Starts fully transparent; width and height must be positive or createBitmap throws.
		this.bitmap=Bitmap.createBitmap(this.width,this.height,Bitmap.Config.ARGB_8888);
		this.reset();
		this.canvas=new Canvas(bitmap);
	}
	//----------------------------------------------
	public void setSawtooth(){
		this.setSawtooth(this,true);
	}
	public void setSawtooth(boolean a){
		this.setSawtooth(this,a);
	}

	public static void setSawtooth(Paint paint){
		setSawtooth(paint,true);
	}
	/**
	 * One flag switches dithering, anti-aliasing and bitmap filtering together; setPaint always
	 * calls this with true.
	 */
	public static void setSawtooth(Paint paint,boolean a){
		paint.setDither(a);
		paint.setAntiAlias(a);
		paint.setFilterBitmap(a);
	}

	public void setPaintSolid(int color){
		this.setPaintSolid(color,false);
	}
	public void setPaintSolid(int color,int width){
		this.setPaintSolid(color,width,false);
	}
	/**
	 * The instance overload defaults to a stroke width of 40, while the static overload below
	 * passes -1, which leaves the paint's current stroke width unchanged.
	 */
	public void setPaintSolid(int color,boolean a){
		this.setPaintSolid(color,40,a);
	}
	public void setPaintSolid(int color,int width,boolean a){
		setPaint(this,color,1,width,-1,a==true?1:0);
	}

	public static void setPaintSolid(Paint paint,int color){
		setPaintSolid(paint,color,false);
	}
	public static void setPaintSolid(Paint paint,int color,int width){
		setPaintSolid(paint,color,width,false);
	}
	public static void setPaintSolid(Paint paint,int color,boolean a){
		setPaintSolid(paint,color,-1,a);
	}
	public static void setPaintSolid(Paint paint,int color,int width,boolean a){
		setPaint(paint,color,1,width,-1,a==true?1:0);
	}

	public void setPaintHollow(int color){
		this.setPaintHollow(color,false);
	}
	public void setPaintHollow(int color,int a){
		this.setPaintHollow(color,a,-1,false);
	}
	public void setPaintHollow(int color,boolean a){
		this.setPaintHollow(color,-1,-1,a);
	}
	/**
	 * Style 0 makes the paint stroke-only; a becomes the stroke width and b the text size, and -1
	 * in either leaves that setting as it was.
	 */
	public void setPaintHollow(int color,int a,int b,boolean c){
		setPaint(this,color,0,a,b,c==true?1:0);
	}

	public static void setPaintHollow(Paint paint,int color){
		setPaintHollow(paint,color,false);
	}
	public static void setPaintHollow(Paint paint,int color,int a){
		setPaintHollow(paint,color,a,-1,false);
	}
	public static void setPaintHollow(Paint paint,int color,int a,int b){
		setPaintHollow(paint,color,a,b,false);
	}
	public static void setPaintHollow(Paint paint,int color,boolean a){
		setPaintHollow(paint,color,-1,-1,a);
	}
	public static void setPaintHollow(Paint paint,int color,int a,int b,boolean c){
		setPaint(paint,color,0,a,b,c==true?1:0);
	}
	
	public static Paint setPaint(int color){
		// Four values give color, style 2 (fill and stroke), and -1 for both stroke width and text
		// size, so those keep the new Paint's defaults while join falls back to round.
		return setPaint(color,2,-1,-1);
	}
	public static Paint setPaint(int color,int a){
		return setPaint(color,a,-1,-1);
	}
	public static Paint setPaint(int color,int a,int b){
		return setPaint(color,a,b,-1);
	}
	public static Paint setPaint(int color,int a,int b,int c){
		Paint paint=new Paint();
		setPaint(paint,color,a,b,c);
		return paint;
	}
	
	/**
	 * Callers pass values in the order color, style, stroke width, text size, join, reset. For
	 * example, setPaintSolid passes its width as the third value, so it lands in stroke width.
	 */
	public static void setPaint(Paint paint,int...a){
		int color=0xffff0000;
		//style:0-stroke 1-fill 2-both
		int style=0;
		//join:0-round 1-bevel 2-mitter
		int join=0;
		int stroke_width=10;
		int text_size=20;
		//重置
		int reset=0;
		// Cases fall through on purpose: with length n, entries n-1 down to 0 are copied, so for
		// length 3 only stroke_width, style and color are read and the rest keep their defaults. A
		// length of zero or more than six matches no case and every default is used.
		switch(a.length){
			case 6:reset=a[5];
			case 5:join=a[4];
			case 4:text_size=a[3];
			case 3:stroke_width=a[2];
			case 2:style=a[1];
			case 1:color=a[0];
		}
		// Reset runs before the other settings, so it clears earlier styling but not the values
		// applied below.
		if(reset==1){
			paint.reset();
		}
		//锯齿
		setSawtooth(paint);
		paint.setColor(color);
		// -1 skips the style; 0 is stroke, 1 is fill, and any other value is fill and stroke.
		if(style!=-1)paint.setStyle(style==0?Paint.Style.STROKE:(style==1)?Paint.Style.FILL:Paint.Style.FILL_AND_STROKE);
		// 0 is round, 2 is miter, and any other value except -1 is bevel.
		if(join!=-1)paint.setStrokeJoin(join==0?Paint.Join.ROUND:(join==2)?Paint.Join.MITER:Paint.Join.BEVEL);
		// Only values of zero or more are applied, so -1 keeps the paint's current width.
		if(stroke_width>-1)paint.setStrokeWidth(stroke_width);
		if(text_size>-1)paint.setTextSize(text_size);
	}
	//----------------------------------------------
	public void setEraser(int width){
		this.setEraser(this,0,width,false);
	}
	public void setEraser(int color,int width,boolean reset){
		this.setEraser(this,color,width,reset);
	}

	/**
	 * The CLEAR transfer mode makes every pixel under a stroke transparent, so drawing with this
	 * paint erases the bitmap instead of adding color.
	 */
	public static void setEraser(Paint paint,int color,int width,boolean reset){
		if(reset==true)paint.reset();
		// setAlpha takes only an alpha level, so the color argument sets transparency here rather
		// than a hue.
		paint.setAlpha(color);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setAntiAlias(true);
		paint.setDither(true);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(width);
	}
	public static Paint setEraser(int color,int width){
		Paint paint=new Paint();
		setEraser(paint,color,width,false);
		return paint;
	}
	//----------------------------------------------
	public void setFont(String file){
		this.setFont(this,file);
	}
	public void setFont(Context c,String file){
		this.setFont(this,c,file);
	}
	
	/**
	 * Loads the typeface from a file system path; the Context overload resolves file inside the
	 * app's assets instead.
	 */
	public static void setFont(Paint paint,String file){
		paint.setTypeface(Typeface.createFromFile(file));
	}
	public static void setFont(Paint paint,Context c,String file){
		paint.setTypeface(Typeface.createFromAsset(c.getAssets(),file));
	}
	//----------------------------------------------
	public void setShadow(int color){
		this.setShadow(this,2,2,2,color);
	}
	public void setShadow(float x,int color){
		this.setShadow(this,x,2,2,color);
	}
	public void setShadow(float x,int a,int b,int color){
		this.setShadow(this,x,a,b,color);
	}

	public static void setShadow(Paint paint,int color){
		setShadow(paint,2,2,2,color);
	}
	public static void setShadow(Paint paint,float x,int color){
		setShadow(paint,x,2,2,color);
	}
	/**
	 * x is the blur radius of the shadow, a and b its horizontal and vertical offset; the shorter
	 * overloads use 2 for each.
	 */
	public static void setShadow(Paint paint,float x,int a,int b,int color){
		paint.setShadowLayer(x,a,b,color);
	}
	//----------------------------------------------
	public void setGradient(int left_x,int left_y,int right_x,int right_y,int[] a){
		this.setGradient(this,left_x,left_y,right_x,right_y,a);
	}

	public static void setGradient(Paint paint,int left_x,int left_y,int right_x,int right_y,int[] a){
		// Passing null positions spreads the colors evenly, and REPEAT tiles the gradient beyond
		// the two end points.
		paint.setShader(new LinearGradient(left_x,left_y,right_x,right_y,a,null,Shader.TileMode.REPEAT));
	}
	
	public void setGradient(int[] a,int angle,int direction){
		// Uses the width and height fields, so the gradient spans the whole bitmap from its
		// top-left corner.
		setGradient(this,0,0,width,height,a,angle,direction);
	}

	public static Shader setGradient(Paint paint,float width,float height,int[] a,int angle,int direction){
		return setGradient(paint,0,0,width,height,a,angle,direction);
	}
	public static Shader setGradient(Paint paint,float left_x,float left_y,float right_x,float right_y,int[] a,int angle,int direction){
		// Builds an evenly spaced stop for each color: step is i divided by (length - 1), so three
		// colors give stops 0, 0.5 and 1.
		int length=Array.getLength(a);
		float step;
		float[] position=new float[]{};
		for(int i=0;i<length;i++){
			step=(float)i/(length-1);
			position=JsArray.push(position,new Float(step));
		}
		Shader.TileMode shader_tilemode=
			direction==1?Shader.TileMode.CLAMP:(direction==2)?Shader.TileMode.REPEAT:Shader.TileMode.MIRROR;
		LinearGradient shader_linear=new LinearGradient(
			left_x,left_y,right_x,right_y,a,position,shader_tilemode);
		Matrix matrix=new Matrix();
		shader_linear.getLocalMatrix(matrix);
		// setRotate replaces the whole local matrix read just above. The pivot is half of right_x
		// and right_y, which is the centre only when the gradient starts at 0,0, as in the width
		// and height overloads.
		matrix.setRotate(angle,right_x/2,right_y/2);
		shader_linear.setLocalMatrix(matrix);
		// paint may be null, in which case only the shader is built and returned for the caller to
		// use.
		if(paint!=null)paint.setShader(shader_linear);
		return shader_linear;
	}
	//----------------------------------------------
	public void setBlur(float x,String z){
		this.setBlur(this,x,z);
	}

	public static void setBlur(Paint paint,float x,String z){
		// Four fixed labels pick SOLID, INNER, OUTER or NORMAL blur; any other string also gives
		// NORMAL.
		paint.setMaskFilter(new BlurMaskFilter(x,
			z.equals("立体")?BLUR_SOLID:
			z.equals("内部")?BLUR_INNER:
			z.equals("外部")?BLUR_OUTER:
			z.equals("标准")?BLUR_NORMAL:BLUR_NORMAL
		));
	}

	public static BlurMaskFilter.Blur BLUR_SOLID=BlurMaskFilter.Blur.SOLID;
	public static BlurMaskFilter.Blur BLUR_INNER=BlurMaskFilter.Blur.INNER;
	public static BlurMaskFilter.Blur BLUR_NORMAL=BlurMaskFilter.Blur.NORMAL;
	public static BlurMaskFilter.Blur BLUR_OUTER=BlurMaskFilter.Blur.OUTER;
	//----------------------------------------------
	public void setFuDiao(float lx,float ly,float lz,float x,float y,float z){
		// lx, ly and lz form the light direction vector; x is ambient light, y the specular amount
		// and z the blur radius.
		this.setMaskFilter(new EmbossMaskFilter(new float[]{lx,ly,lz},x,y,z));
	}

	public static void setFuDiao(Paint paint,float lx,float ly,float lz,float x,float y,float z){
		paint.setMaskFilter(new EmbossMaskFilter(new float[]{lx,ly,lz},x,y,z));
	}
	//----------------------------------------------
	public static void setLvJing(Paint paint,int x){
		paint.setXfermode(LvJing(x));
	}
	//----------------------------------------------
	public void setEffect(PathEffect pE){
		setEffect(this,pE);
	}

	public static void setEffect(Paint paint,PathEffect pE){
		paint.setPathEffect(pE);
	}
	
	public static PathEffect getPathYuanHuEffect(float w){
		return new CornerPathEffect(w);
	}
	public static PathEffect getPathXuXianEffect(float phase,float... intervals){
		// intervals alternate drawn and skipped lengths, so DashPathEffect needs an even count of
		// at least two; phase shifts where the pattern starts.
		return new DashPathEffect(intervals,phase);
	}
	public static PathEffect getPathLiSanEffect(float segment,float deviation){
		return new DiscretePathEffect(segment,deviation);
	}
	public static PathEffect getPathXingZhuangEffect(Path shape, float advance, float phase, int style){
		// 0 rotates each stamped shape along the path, 1 morphs it to the path's bends, and any
		// other value only translates it.
		PathDashPathEffect.Style style2=
			style==0?PathDashPathEffect.Style.ROTATE:
			style==1?PathDashPathEffect.Style.MORPH:
			PathDashPathEffect.Style.TRANSLATE;
		return new PathDashPathEffect(shape,advance,phase,style2);
	}
	public static PathEffect getPathXiangJiaoEffect(PathEffect outerpe, PathEffect innerpe){
		// ComposePathEffect applies innerpe to the path first and then outerpe to that result.
		return new ComposePathEffect(outerpe,innerpe);
	}
	public static PathEffect getPathChongDieEffect(PathEffect first, PathEffect second){
		// SumPathEffect draws the path once with each effect and overlays the two results.
		return new SumPathEffect(first,second);
	}
	//----------------------------------------------
	public Bitmap drawRoundRect(float left,float top,float right,float bottom,float rx,float ry,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		// With isNew the copy gets its own Canvas, so earlier setMatrix calls on the shared canvas
		// do not apply to it; the same pattern repeats in every instance draw method below.
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		RectF rect=new RectF(left,top,right,bottom);
		canvas.drawRoundRect(rect,rx,ry,this);
		return isNew?newbitmap:null;
	}
	public static void drawRoundRect(Canvas c,Paint paint,float left,float top,float right,float bottom,float rx,float ry){
		RectF rect=new RectF(left,top,right,bottom);
		c.drawRoundRect(rect,rx,ry,paint);
	}

	public Bitmap drawRect(float left,float top,float right,float bottom,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		canvas.drawRect(left,top,right,bottom,this);
		return isNew?newbitmap:null;
	}
	/**
	 * Despite sharing the name drawRoundRect, this six-argument overload draws a plain rectangle
	 * with square corners.
	 */
	public static void drawRoundRect(Canvas c,Paint paint,float left,float top,float right,float bottom){
		c.drawRect(left,top,right,bottom,paint);
	}

	public Bitmap drawCircle(float x,float y,float r,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		canvas.drawCircle(x,y,r,this);
		return isNew?newbitmap:null;
	}
	public static void drawCircle(Canvas c,Paint paint,float x,float y,float r){
		c.drawCircle(x,y,r,paint);
	}

	public Bitmap drawLine(float start_x,float start_y,float stop_x,float stop_y,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		canvas.drawLine(start_x,start_y,stop_x,stop_y,this);
		return isNew?newbitmap:null;
	}
	public static void drawLine(Canvas c,Paint paint,float start_x,float start_y,float stop_x,float stop_y){
		c.drawLine(start_x,start_y,stop_x,stop_y,paint);
	}

	public Bitmap drawArc(float left,float top,float right,float bottom,float start_angle,float sweep_angle,boolean use_center,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		RectF rectf=new RectF(left,top,right,bottom);
		canvas.drawArc(rectf,start_angle,sweep_angle,use_center,this);
		return isNew?newbitmap:null;
	}
	public static void drawArc(Canvas c,Paint paint,float left,float top,float right,float bottom,float start_angle,float sweep_angle,boolean use_center){
		RectF rectf=new RectF(left,top,right,bottom);
		c.drawArc(rectf,start_angle,sweep_angle,use_center,paint);
	}

	public Bitmap drawOval(float left,float top,float right,float bottom,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		RectF rectf=new RectF(left,top,right,bottom);
		canvas.drawOval(rectf,this);
		return isNew?newbitmap:null;
	}
	public static void drawOval(Canvas c,Paint paint,float left,float top,float right,float bottom){
		RectF rectf=new RectF(left,top,right,bottom);
		c.drawOval(rectf,paint);	
	}

	public Bitmap drawPoint(float x,float y,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		canvas.drawPoint(x,y,this);
		return isNew?newbitmap:null;	
	}
	public static void drawPoint(Canvas c,Paint paint,float x,float y){
		c.drawPoint(x,y,paint);
	}

	/**
	 * array holds flat x,y pairs; the first pair starts the path and each later pair adds a
	 * straight segment, so it needs an even length of at least two or indexing throws.
	 */
	public Bitmap drawPath(float[] array,boolean closed,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		Path path=new Path();
		path.moveTo(array[0],array[1]);
		for(int i=2,length=array.length;i<length;i=i+2){
			path.lineTo(array[i],array[i+1]);
		}
		// close adds a final segment back to the first point, which matters for stroked outlines.
		if(closed)path.close();
		canvas.drawPath(path,this);
		return isNew?newbitmap:null;
	}
	public static void drawPath(Canvas c,Paint paint,float[] array,boolean closed){
		Path path=new Path();
		path.moveTo(array[0],array[1]);
		for(int i=2,length=array.length;i<length;i=i+2){
			path.lineTo(array[i],array[i+1]);
		}
		if(closed)path.close();
		c.drawPath(path,paint);
	}

	public Bitmap drawCurveLine(float[] array,boolean closed,boolean isTwoOrder,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		Path path=new Path();
		path.moveTo(array[0],array[1]);
		// Quadratic segments read 4 values each (control point, end point) in absolute
		// coordinates. Cubic segments read 6 values each relative to the current point, so {0,0,
		// 10,0, 20,10, 30,0} moves to 0,0 and then curves to 30,0 with controls at 10,0 and 20,10.
		int i=2,step=isTwoOrder?4:6;
		// The values after the first pair must be a multiple of step, or the last segment reads
		// past the end of the array.
		for(int length=array.length;i<length;i+=step){
			if(isTwoOrder)path.quadTo(array[i],array[i+1],array[i+2],array[i+3]);
			else path.rCubicTo(array[i],array[i+1],array[i+2],array[i+3],array[i+4],array[i+5]);
		}
		if(closed)path.close();
		canvas.drawPath(path,this);
		return isNew?newbitmap:null;
	}
	public static void drawCurveLine(Canvas c,Paint paint,float[] array,boolean closed,boolean isTwoOrder){
		Path path=new Path();
		path.moveTo(array[0],array[1]);
		int i=2,step=isTwoOrder?4:6;
		for(int length=array.length;i<length;i+=step){
			if(isTwoOrder)path.quadTo(array[i],array[i+1],array[i+2],array[i+3]);
			else path.rCubicTo(array[i],array[i+1],array[i+2],array[i+3],array[i+4],array[i+5]);
		}
		if(closed)path.close();
		c.drawPath(path,paint);
	}
	//----------------------------------------------
	public Bitmap drawColor(int color,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		// Fills the whole bitmap with color blended by the default source-over mode.
		canvas.drawColor(color);
		return isNew?newbitmap:null;
	}
	public static void dtawColor(Canvas c,int color){
		c.drawColor(color);
	}
	public Bitmap drawBitmap(Bitmap map,float left,float top,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		canvas.drawBitmap(map,left,top,this);
		return isNew?newbitmap:null;
	}
	public static void drawBitmap(Canvas c,Paint paint,Bitmap map,float left,float top){
		c.drawBitmap(map,left,top,paint);
	}
	/**
	 * src picks a region of the given bitmap (null means all of it) and dst is where it is scaled
	 * to on the target.
	 */
	public Bitmap drawBitmap(Bitmap bitmap,Rect src,RectF dst,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		canvas.drawBitmap(bitmap,src,dst,this);
		return isNew?newbitmap:null;
	}
	public static void drawBitmap(Canvas c,Paint paint,Bitmap bitmap,Rect src,RectF dst){
		c.drawBitmap(bitmap,src,dst,paint);
	}
	
	public Bitmap drawText(String text,float x,float y,float size,boolean isNew){
		Canvas canvas;Bitmap newbitmap=null;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
		}else canvas=this.canvas;
		// The text size is stored on this paint and stays in effect for later text drawing.
		this.setTextSize(size);
		canvas.drawText(text,x,y,this);
		return isNew?newbitmap:null;
	}
	public static void drawText(Canvas c,Paint paint,String text,float x,float y,float size){
		paint.setTextSize(size);
		c.drawText(text,x,y,paint);
	}

	public Bitmap drawDoubleLineText(String InputText,int StartX,int StartY,boolean isNew,int align){
		Bitmap newbitmap=null;
		// The text size is read before any drawing; the isNew background box uses it as an
		// estimate of each character's width and height.
		float d=this.getTextSize();
		Canvas canvas;
		if(isNew){
			newbitmap=this.bitmap.copy(this.bitmap.getConfig(),true);
			canvas=new Canvas(newbitmap);
			//非透明底
			canvas.drawRect(StartX,StartY-d,StartX+InputText.length()*d,StartY+d/5,this);
		}else canvas=this.canvas;
		Paint.Align a=
			align==0?Paint.Align.LEFT:(align==1?Paint.Align.CENTER:Paint.Align.RIGHT);
		// 0 is left, 1 is centre and any other value is right; the alignment stays set on this
		// paint afterwards.
		this.setTextAlign(a);
		String[] lines=InputText.split("\n");
		// Ascent is negative, so line height is descent minus ascent; for ascent -20 and descent 5
		// a line is 25 pixels tall.
		float lineheight=-this.ascent()+this.descent();
		// A stroked outline grows by half the stroke width on each side, so the full width is
		// added to keep lines from touching.
		if(this.getStyle()==Style.FILL_AND_STROKE||this.getStyle()==Style.STROKE)lineheight+=this.getStrokeWidth();
		// Spacing is a tenth of the line height: with 25 pixels, baselines fall at StartY,
		// StartY+27.5, StartY+55 and so on.
		float lineSpacing=0.1f*lineheight;
		for(int i=0;i<lines.length;i++){
			canvas.drawText(lines[i],StartX,StartY+(lineheight+lineSpacing)*i,this);
		}
		return isNew?newbitmap:null;
	}
	//----------------------------------------------
	public void setMatrix(Matrix x){
		// Replaces the transform of the shared canvas for all later draws on it until reset
		// rebuilds the canvas.
		canvas.setMatrix(x);
	}
	//----------------------------------------------
	public Bitmap getBitmap(){
		// Returns the live bitmap itself, so later non-isNew draws change what the caller holds.
		return this.bitmap;
	}
	public Drawable getDrawable(){
		return new BitmapDrawable(this.bitmap);
	}
	//----------------------------------------------
	public static PorterDuffXfermode LvJing(int s){
		// Maps 0 to 14 onto Porter-Duff modes in order from CLEAR to SCREEN; any other value,
		// negative ones included, gives MULTIPLY.
		PorterDuff.Mode mode=s==0?PorterDuff.Mode.CLEAR:
			s==1?PorterDuff.Mode.SRC:
			s==2?PorterDuff.Mode.DST:
			s==3?PorterDuff.Mode.SRC_OVER:
			s==4?PorterDuff.Mode.DST_OVER:
			s==5?PorterDuff.Mode.SRC_IN:
			s==6?PorterDuff.Mode.DST_IN:
			s==7?PorterDuff.Mode.SRC_OUT:
			s==8?PorterDuff.Mode.DST_OUT:
			s==9?PorterDuff.Mode.SRC_ATOP:
			s==10?PorterDuff.Mode.DST_ATOP:
			s==11?PorterDuff.Mode.XOR:
			s==12?PorterDuff.Mode.DARKEN:
			s==13?PorterDuff.Mode.LIGHTEN:
			s==14?PorterDuff.Mode.SCREEN:PorterDuff.Mode.MULTIPLY;
		PorterDuffXfermode xfermode=new PorterDuffXfermode(mode);
		return xfermode;
	}
}
