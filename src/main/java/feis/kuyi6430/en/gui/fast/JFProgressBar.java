/*
 * Wraps a ProgressBar for chained setup and adds a progress callback that ProgressBar itself does
 * not offer. prog() sets the value, then reports the clamped value, and whether it has reached the
 * maximum, to the listener installed through on(). postMax() and postProg() defer max() and prog()
 * to the view's message queue so they can be requested off the UI thread. The margin, size and
 * gravity setters keep their values in fields and rebuild the layout params through params(),
 * whose class follows the parent stored by the ViewGroup constructors or la().
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import feis.kuyi6430.en.gui.draw.JvImage;

public class JFProgressBar extends  ProgressBar{
	/**
	 * Parent stored by the ViewGroup constructors and la(). params() reads its type to choose the
	 * LayoutParams class and falls back to LinearLayout params when it is null.
	 */
	private ViewGroup layout;
	int marginLeft=0;//组件在布局里 的 左距
	int marginTop=0;//组件在布局里 的 顶距
	int marginRight=0;//组件在布局里 的 右距
	int marginBottom=0;//组件在布局里 的 底距
	/**
	 * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so unset width and height fill the parent once
	 * params() runs.
	 */
	int width=-1;//组件的 宽
	int height=-1;//组件的 高
	/**
	 * -1 means gravity is unset, and params() then leaves the LayoutParams gravity alone.
	 */
	int gravity=-1;//组件在布局的位置
	
	
	/**
	 * Theme attribute ids for the style argument of the two-argument constructors, which pass them
	 * to ProgressBar as the default style attribute, for example STYLE_HORIZONTAL for a flat bar.
	 */
	public static final int STYLE=android.R.attr.progressBarStyle;
    public static final int STYLE_HORIZONTAL = android.R.attr.progressBarStyleHorizontal;
    public static final int STYLE_INVERSE = android.R.attr.progressBarStyleInverse;
    public static final int STYLE_LARGE = android.R.attr.progressBarStyleLarge;
    public static final int STYLE_LARGE_INVERSE = android.R.attr.progressBarStyleLargeInverse;
    public static final int STYLE_SMALL = android.R.attr.progressBarStyleSmall;
    public static final int STYLE_SMALL_INVERSE = android.R.attr.progressBarStyleSmallInverse;
    public static final int STYLE_SMALL_TITLE = android.R.attr.progressBarStyleSmallTitle;//这些样式不必纠结他们是什么，也没必要去记，表面上看是一些ProgressBar的样式

    
    //ProgressBar没有直接提供回调，那么我自己提供
    public static interface OnProgressListener{
    	/**
    	 * current is the progress after ProgressBar has applied it; finish is true once current is
    	 * at or above the maximum.
    	 */
    	public void onProgress(int current,boolean finish);
    }
    /**
     * A single slot: a later OnProgressListener passed to on() replaces the earlier one.
     */
    private OnProgressListener progressListener;
    
	//先是构造方法的入口
	public JFProgressBar(Context context) {
		super(context);
	}
	
	public JFProgressBar(ViewGroup view) {
		super(view.getContext());
		layout = view;
		layout.addView(this);
	}
	
    public JFProgressBar(final Context context, int style) {
    	// No AttributeSet is passed, so the style attribute alone supplies the defaults.
    	super(context,(AttributeSet)null,style);
    }
    
    /**
     * The parent is added to and stored, so params uses the parent's LayoutParams type.
     */
    public JFProgressBar(final ViewGroup view, int style) {
    	super(view.getContext(),(AttributeSet)null,style);
    	layout = view;
    	view.addView(this);
    }
    
	
	public JFProgressBar style(int style){
		super.setScrollBarStyle(style);
		return this;
	}
	
	public JFProgressBar max(int max){
		super.setMax(max);
		return this;
	}
	
	public JFProgressBar prog(int p){
		super.setProgress(p);
		// The listener is told only from here, not on a direct setProgress, and it fires on every
		// call even when the value is unchanged. getProgress() returns the value ProgressBar has
		// clamped to its range. With max 100, prog(150) reports 100 and true, and prog(40) reports
		// 40 and false.
		if(progressListener!=null)
			progressListener.onProgress(getProgress(),getProgress()>=getMax());
		return this;
	}
	
    public JFProgressBar postMax(int max) {
        // post() queues the change on the view's message queue, so it runs on the UI thread behind
        // work already queued there. postMax followed by postProg keeps that order, while a direct
        // max() call made in between takes effect first.
        super.post(new MaxUpdater(max));
        return this;
    }

    class MaxUpdater implements Runnable {
    	private final JFProgressBar owner = JFProgressBar.this;
        /**
         * Fixed when the runnable is created, so later postMax calls do not change a change that
         * is already queued.
         */
        private final int value;

        @Override
        public void run() {
            owner.max(value);
        }

        MaxUpdater(int value) {
            this.value = value;
        }
    }

    public JFProgressBar postProg(int prog) {
        super.post(new ProgressUpdater(prog));
        return this;
    }
    

    class ProgressUpdater implements Runnable {
    	
        private final JFProgressBar owner = JFProgressBar.this;
        private final int value;

        @Override
        public void run() {
            // Goes through prog() rather than setProgress, so the progress listener is also told,
            // on the UI thread.
            owner.prog(value);
        }

        ProgressUpdater(int value) {
            this.value = value;
        }
    }
	
	public JFProgressBar color(int c){
		Drawable d = super.getProgressDrawable();
		// With no progress drawable nothing is tinted. MULTIPLY scales each channel of the
		// drawable by c, so white areas take the color c and black stays black. Only the current
		// drawable gets the filter; one set later does not.
		if (d != null)
			d.setColorFilter(c, PorterDuff.Mode.MULTIPLY);
       
		return this;
	}
	
    /**
    *为这个控件设置背景
    * @param bg :背景，可以是Drawable，也可以是Bitmap，也可以是一个Color值，也可以JvImage对象 */
    public <T> JFProgressBar bg(T bg){
    	// The type tests run independently; null or an unlisted type changes nothing. An Integer
    	// is treated as a color, so resource ids belong in bg_r. For a JvImage the bitmap is used
    	// first, then the drawable. Exceptions are printed and swallowed, and the bar is still
    	// returned.
    	try{
    		if(bg instanceof Drawable){
    			setBackgroundDrawable((Drawable)bg);
    		}
    		if(bg instanceof Integer){
    			setBackgroundColor((Integer)bg);
    		}
    		if(bg instanceof Bitmap){
    			setBackgroundDrawable(new BitmapDrawable((Bitmap)bg));
    		}
    		if(bg instanceof JvImage){
    			if(((JvImage)bg).bitmap!=null)
    			    setBackgroundDrawable(new BitmapDrawable(((JvImage)bg).bitmap));
    			else
    			    if(((JvImage)bg).drawable!=null)
    			        setBackgroundDrawable(((JvImage)bg).drawable);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return this;
    }
    
    /**
    *为这个控件设置背景
    * @param resid :背景资源ID，如R.drawable.background_res */
    public JFProgressBar bg_r(int resid){
        setBackgroundResource(resid);
        return this;
    }
    
    /**
    *alias:代码写起来短一点 */
    public JFProgressBar layoutMargins(int left,int top,int right,int bottom){
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        // Each setter ends in params() with every stored value, so a fresh LayoutParams is built
        // from the fields each time.
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFProgressBar left(int left){
        marginLeft = left;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFProgressBar top(int top){
        marginTop = top;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFProgressBar right(int right){
        marginRight = right;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFProgressBar bottom(int bottom){
        marginBottom = bottom;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFProgressBar w(int width){
        this.width = width;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFProgressBar h(int height){
        this.height = height;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    /**
    *alias:width + height
    * 看成一个东西，不用再去记两个 */
    public JFProgressBar wh(int width, int height){
        this.width = width;
        this.height = height;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    /**
    *使用一些官方常量，如"center"，建议使用系统字符串*/
    public JFProgressBar g(String gravity){
        this.gravity = JFView.getGravity(gravity);
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height,this.gravity);
        return this;
    }
    
    /**
    *组件的大小啦，位置啦 */
    public JFProgressBar params(int  left,int top,int right,int bottom,
                           int  width,int height,int gravity){
    	marginLeft = left;
    	marginTop = top;
    	marginRight = right;
    	marginBottom = bottom;
    	this.width = width;
    	this.height = height;
    	this.gravity = gravity;
        // LinearLayout and FrameLayout params take the margins and a gravity other than -1.
        // RelativeLayout params take the margins only. Other parents get plain ViewGroup params
        // with the size only. The new object replaces whatever params(LayoutParams) installed
        // before.
        if (layout != null) {
            if (layout instanceof LinearLayout) {
                LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(this.width, this.height);
                params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                if (this.gravity != -1) {//不是默认（默认·LEFT）时，才给gravity设置
                    params.gravity = this.gravity;
                }
                setLayoutParams(params);
            } else {
                if (layout instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params
                    = new RelativeLayout.LayoutParams(this.width, this.height);
                    params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                    setLayoutParams(params);
                } else {
                    if (layout instanceof FrameLayout) {
                        FrameLayout.LayoutParams params
                        = new FrameLayout.LayoutParams(this.width, this.height);
                        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                        if (this.gravity != -1) {//不是默认（默认·LEFT）时，才给gravity设置
                            params.gravity = this.gravity;
                        }
                        setLayoutParams(params);
                    } else {
                        ViewGroup.LayoutParams params
                        = new ViewGroup.LayoutParams(this.width, this.height);
                        setLayoutParams(params);
                    }
                }
            }
        } else {
            // No parent stored, as after the Context constructors, so LinearLayout params are
            // assumed.
            LinearLayout.LayoutParams params
           = new LinearLayout.LayoutParams(this.width, this.height);
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            if (this.gravity != -1) {//不是默认（默认·LEFT）时，才给gravity设置
                params.gravity = this.gravity;
            }
            setLayoutParams(params);
        }
    	return this;
    }
    
    /**
    *设置该组件的海拔，5.0（API 21）及更高版本可用，老的版本即使用，也不能起到任何作用
    * @param h :海拔高度
    * @param a :动画时候的海拔高度
    * 这是一个工具方法，推荐先使用海拔某个具体值（而不是用h,a)，再去调整 */
    public JFProgressBar elevation(int h,int a){
        // Below API 21 nothing changes, and the bar is still returned.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(h);
            setTranslationZ(a);
        }
        return this;
    }
    
    /**
     * The fields are not updated, so the next setter rebuilds params from the old field values and
     * overrides these.
     */
    public JFProgressBar params(android.view.ViewGroup.LayoutParams params){
    	setLayoutParams(params);
    	return this;
    	}
    
    /**
     *可用于快速设置将该控件加入布局
     * @param 布局 */
     public JFProgressBar la(ViewGroup layout){
     	// The parent is stored. addView throws if the bar already has a parent.
     	this.layout = layout;
     	layout.addView(this);
     	return this;
     }
     
     /**
     *设置组件是否隐藏
     * @param isHide:可见性 true 则该组件不可见但仍占位
     *               false 则显示组件 */
    public JFProgressBar hide(boolean isHide){
    	setVisibility(isHide?View.INVISIBLE:View.VISIBLE);
    	return this;
    }
    
    /**
    *设置组件是否销声匿迹
    * 可用于在没有卸载一个组件的时候，多次的显现与消失 */
    public JFProgressBar gone(){
    	setVisibility(View.GONE);
    	return this;
    }
    
    /**
    *为组件设置监听器
    * @param l:监听器 部分组件需要确保l为它所需要的监听器，否则不起作用 */
    public <T> JFProgressBar on(T l){
    	// Each test is independent, so an object implementing several of these interfaces is
    	// installed for all of them. Types other than these four are ignored.
    	if(l instanceof OnClickListener){
    		setOnClickListener((OnClickListener)l);
    	}
    	if(l instanceof OnTouchListener){
    		setOnTouchListener((OnTouchListener)l);
    	}
    	if(l instanceof OnLongClickListener){
    		setOnLongClickListener((OnLongClickListener)l);
    	}
    	if(l instanceof OnProgressListener){
    		progressListener=(OnProgressListener)l;
    	}
    	return this;
    }
    
    private OnDetachedListener detachedListener;//组件从窗口卸载时的回调
    
    public static interface OnDetachedListener{
        public void onDetached();
    }
    
    public void setOnDetachedListener(OnDetachedListener l){
        this.detachedListener=l;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // The callback runs before the superclass detach work.
        if(detachedListener!=null)
            detachedListener.onDetached();
        super.onDetachedFromWindow();
    }
	
	
}
