/*
 * Wraps a RelativeLayout for chained setup as a container that other views can be added to. The
 * ViewGroup constructor and la() store the parent and add this layout to it. The margin, size and
 * gravity setters rebuild the layout params from the fields through params(), whose params class
 * follows that stored parent. Two gravities are kept apart: g() places this layout inside its
 * parent, while gravity() arranges the children inside this layout.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import feis.kuyi6430.en.gui.draw.JvImage;

//构造方法很多没写，但要用直接看代码应该会自己动手的

public class JFRelativeLayout extends RelativeLayout{
	/**
	 * Parent read by params() to choose the LayoutParams class; when it is null, LinearLayout
	 * params are built.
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
	 * -1 means unset, and params() then leaves the LayoutParams gravity alone; this is not the
	 * gravity applied to the children.
	 */
	int gravity=-1;//组件在布局的位置
	
	public JFRelativeLayout(Context context) {
		super(context);
	}
	public JFRelativeLayout(ViewGroup layout) {
		super(layout.getContext());
		this.layout = layout;
		this.layout.addView(this);
	}
	
    /**
    *为这个控件设置背景
    * @param bg :背景，可以是Drawable，也可以是Bitmap，也可以是一个Color值，也可以JvImage对象 */
    public <T> JFRelativeLayout bg(T bg){
    	// The type tests run independently; null or an unlisted type changes nothing. An Integer
    	// is a color, not a resource id. For a JvImage the bitmap is used before the drawable.
    	// Exceptions are printed and swallowed, and the layout is still returned.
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
    public JFRelativeLayout bg_r(int resid){
        setBackgroundResource(resid);
        return this;
    }
    
    /**
    *alias:代码写起来短一点 */
    public JFRelativeLayout layoutMargins(int left,int top,int right,int bottom){
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        // Each setter ends in params() with all stored values, so a fresh LayoutParams is built
        // from the fields every time.
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFRelativeLayout left(int left){
        marginLeft = left;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFRelativeLayout top(int top){
        marginTop = top;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFRelativeLayout right(int right){
        marginRight = right;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFRelativeLayout bottom(int bottom){
        marginBottom = bottom;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFRelativeLayout w(int width){
        this.width = width;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFRelativeLayout h(int height){
        this.height = height;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    /**
    *alias:width + height
    * 看成一个东西，不用再去记两个 */
    public JFRelativeLayout wh(int width, int height){
        this.width = width;
        this.height = height;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    /**
    *使用一些官方常量，如"center"，建议使用系统字符串*/
    public JFRelativeLayout g(String gravity){
        this.gravity = JFView.getGravity(gravity);
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height,this.gravity);
        return this;
    }
    
    /**
    *组件的大小啦，位置啦 */
    public JFRelativeLayout params(int  left,int top,int right,int bottom,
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
        // with the size only. Rules set earlier through params(LayoutParams) are lost on the next
        // setter call.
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
            // No parent stored, as after the Context constructor, so LinearLayout params are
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
    public JFRelativeLayout elevation(int h,int a){
        // On API 21 and above, this also shifts the layout 2 px right and 2 px down, besides
        // setting the elevation; below that, nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(h);
            setTranslationZ(a);
			setTranslationY(2);
			setTranslationX(2);
        }
        return this;
    }
	
	/**
	 * Sets how RelativeLayout places its own children. The string goes through the same
	 * JFView.getGravity lookup as g(), but the result does not touch this layout's LayoutParams.
	 */
	public JFRelativeLayout gravity(String gravity){
		setGravity(JFView.getGravity(gravity));
		return this;
	}
	
	/**
	 * The fields are not updated, so a later setter rebuilds params from the old field values and
	 * overrides these.
	 */
	public JFRelativeLayout params(android.view.ViewGroup.LayoutParams params){
	 	setLayoutParams(params);
	 	return this;
	 	}
	
    /**
     *可用于快速设置将该控件加入布局
     * @param 布局 */
     public JFRelativeLayout la(ViewGroup layout){
     	// The parent is stored so that params picks the LayoutParams class from its type.
     	this.layout = layout;
     	layout.addView(this);
     	return this;
     }
     
     /**
     *设置组件是否隐藏
     * @param isHide:可见性 true 则该组件不可见但仍占位
     *               false 则显示组件 */
    public JFRelativeLayout hide(boolean isHide){
    	setVisibility(isHide?View.INVISIBLE:View.VISIBLE);
    	return this;
    }
    
    /**
    *设置组件是否销声匿迹
    * 可用于在没有卸载一个组件的时候，多次的显现与消失 */
    public JFRelativeLayout gone(){
    	setVisibility(View.GONE);
    	return this;
    }
    
    /**
    *为组件设置监听器
    * @param l:监听器 部分组件需要确保l为它所需要的监听器，否则不起作用 */
    public <T> JFRelativeLayout on(T l){
    	// Only click, touch and long-click listeners are recognised; each test is independent, and
    	// other types are ignored.
    	if(l instanceof OnClickListener){
    		setOnClickListener((OnClickListener)l);
    	}
    	if(l instanceof OnTouchListener){
    		setOnTouchListener((OnTouchListener)l);
    	}
    	if(l instanceof OnLongClickListener){
    		setOnLongClickListener((OnLongClickListener)l);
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
