/*
 * Static builders for Drawables: a scaled copy, a cross-fading TransitionDrawable, a solid rounded
 * rectangle, a linear gradient chosen by angle, and a gradient of three random nearby colors.
 * round and jb use the same corner-radius convention, and random builds its colors with
 * JsMath.random and JcColor.rgb before passing them to jb.
 */
package feis.kuyi6430.en.gui.draw;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.TransitionDrawable;

import feis.kuyi6430.en.gui.draw.color.JcColor;
import feis.kuyi6430.en.math.JsMath;

public class JsDraw{
	/**
	 * Wraps the drawable in a ScaleDrawable and returns a new instance from its constant state
	 * rather than the wrapper itself.
	 */
	public static Drawable scale(Drawable drawable,int align,float scaleWidth,float scaleHeight){
		return new ScaleDrawable(drawable,align,scaleWidth,scaleHeight).getConstantState().newDrawable();
	}
	public static Drawable transition(
		int duration,
		Drawable ...arr
    ){
		TransitionDrawable drb=new TransitionDrawable(arr);
		// The fade starts at once and runs for duration milliseconds.
		drb.startTransition(duration);
		return drb;
	}
	public static GradientDrawable round(int color,int ...a){
		GradientDrawable _new=new GradientDrawable();
		// Four values mean top-left, top-right, bottom-left, bottom-right; setCornerRadii takes
		// x/y pairs in the order top-left, top-right, bottom-right, bottom-left, hence a[3] before
		// a[2].
		if(a.length==4){ //四个
			_new.setCornerRadii(new float[]{
					a[0],a[0],a[1],a[1],
					a[3],a[3],a[2],a[2]
			});
		}		
		// With two values, a[0] rounds top-left and bottom-right and a[1] top-right and
		// bottom-left; any count other than 1, 2 or 4 leaves square corners.
		if(a.length==2){ //两个 
			_new.setCornerRadii(new float[]{
					a[0],a[0],a[1],a[1],
					a[0],a[0],a[1],a[1]
			});
		}
		
		if(a.length==1){//一个
			_new.setCornerRadius(a[0]);
		}
		_new.setColor(color);
		return _new;
	}
	public static GradientDrawable jb(int[] arr,int crl,int ...a){
		GradientDrawable.Orientation or;
		// A single color is doubled, so the gradient renders as a solid fill.
		if(arr.length==1)
			arr=new int[]{arr[0],arr[0]};
		// crl is an angle in degrees mapped to a gradient direction; only the listed values are
		// recognised, and any other value falls back to bottom-to-top like 0.
		switch(crl){
			case 0:
				or=GradientDrawable.Orientation.BOTTOM_TOP;
			break;
			case 45:
				or=GradientDrawable.Orientation.BL_TR;
			break;
			case 90:
				or=GradientDrawable.Orientation.LEFT_RIGHT;
			break;
			case 125:
				or=GradientDrawable.Orientation.TR_BL;
			break;
			case 135:
				or=GradientDrawable.Orientation.TL_BR;
			break;
			case 180:
				or=GradientDrawable.Orientation.TOP_BOTTOM;
			break;
			case 215:
				or=GradientDrawable.Orientation.BR_TL;
			break;
			case 270:
				or=GradientDrawable.Orientation.RIGHT_LEFT;
			break;
			default:
				or=GradientDrawable.Orientation.BOTTOM_TOP;
			break;
		}
		GradientDrawable _new=new GradientDrawable(or,arr);
		_new.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		if(a.length==4){ //四个
			_new.setCornerRadii(new float[]{
					a[0],a[0],a[1],a[1],
					a[3],a[3],a[2],a[2]
			});
		}		
		if(a.length==2){ //两个 
			_new.setCornerRadii(new float[]{
					a[0],a[0],a[1],a[1],
					a[0],a[0],a[1],a[1]
			});
		}
		if(a.length==1){//一个
			_new.setCornerRadius(a[0]);
		}
		return _new;
	}
	/**
	 * Picks a base color with each channel between is and 255-ia. The start color lies up to is
	 * below the base per channel and the end color up to ia above it, giving a three-stop gradient
	 * in direction ic with corner radii a.
	 */
	public static Drawable random(int is,int ia,int ic,int ...a){
		int x1=JsMath.random(0+is,255-ia);
		int x2=JsMath.random(0+is,255-ia);
		int x3=JsMath.random(0+is,255-ia);
		return jb(new int[]{
				JcColor.rgb(
					random(x1,is,0),
					random(x2,is,0),
					random(x3,is,0)
				),
				JcColor.rgb(x1,x2,x3),
				JcColor.rgb(
					random(x1,0,ia),
					random(x2,0,ia),
					random(x3,0,ia)
				)
			},ic,a);
	}
	private static int random(int is,int ia,int ib){
		return JsMath.random(is-ia,is+ib);
	}
}
