/*
 * Wraps a ListView so it can be set up with chained calls, and remembers how far it was scrolled
 * so that a new adapter can reopen at that row. The ViewGroup constructor adds the list to its
 * parent and registers ScrollPositionRecorder, which writes the first visible index into the
 * current Position. adapter() then posts SelectionRestorer, which reads that Position 200 ms later
 * and either jumps back to the row or resets the record. The margin, size and gravity setters
 * store their values in fields and rebuild the layout params through params(), which chooses the
 * params class from the stored parent's type.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import feis.kuyi6430.en.gui.draw.JvImage;
import feis.kuyi6430.en.gui.view.JvAdapter;

public class JFListView extends ListView{
	/**
	 * Set only by the ViewGroup constructor. params() reads its type to choose the LayoutParams
	 * class and builds LinearLayout params when it is null.
	 */
	private ViewGroup layout;
	int marginLeft=0;//组件在布局里 的 左距
	int marginTop=0;//组件在布局里 的 顶距
	int marginRight=0;//组件在布局里 的 右距
	int marginBottom=0;//组件在布局里 的 底距
	/**
	 * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so a list whose size is never set fills its
	 * parent on both axes once params() runs.
	 */
	int width=-1;//组件的 宽
	int height=-1;//组件的 高
	/**
	 * -1 means gravity is unset; params() then leaves the LayoutParams gravity at its default
	 * instead of writing -1 into it.
	 */
	int gravity=-1;//组件在布局的位置
	
    /**
     * A holder object rather than a bare int, so several lists can share one record through
     * setPosition(). Both inner classes read it through owner.position at the moment they run.
     */
    private volatile Position position=new Position();//记录滚动到的位置
	
    
	public JFListView(Context context) {
		super(context);
	}
	public JFListView(ViewGroup view) {
	    super(view.getContext());
        layout = view;
        layout.addView(this);
        // on() passes an OnScrollListener to setOnScrollListener, and a ListView keeps only one. A
        // later on(...) call with another OnScrollListener therefore replaces this recorder, and
        // scrolling is no longer recorded.
        on(new ScrollPositionRecorder());
	}
	
    class ScrollPositionRecorder implements OnScrollListener {
        
        private final JFListView owner;
        /**
         * Also the starting value of each new Position and the value SelectionRestorer falls back
         * to.
         */
        static final int DEFAULT_POSITION = 0;//默认位置
        
        ScrollPositionRecorder() {
            owner=JFListView.this;
        }
        
        @Override
        public void onScroll(AbsListView listView
                             , int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int currentPosition = firstVisibleItem;
            // Only indices above 0 are stored, so a callback that reports row 0 leaves the earlier
            // record in place. For example, after scrolling to row 8 and back to the top, the
            // record still reads 8.
            if (currentPosition > DEFAULT_POSITION) {
                owner.position.position = currentPosition;
            }
        }
        
        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
        }
        
    }

    class SelectionRestorer implements Runnable {
        
        private final JFListView owner;
        
        SelectionRestorer() {
            owner=JFListView.this;
        }
        
        @Override
        public void run() {
            // Checks the record against the current adapter size. With a record of 12 and 10 rows,
            // 12 < 10 fails, so no selection is made and the record drops to 0. With a record of
            // 5, the list jumps to row 5.
            if (owner.position.position < owner.getCount()) {
                owner.setSelection(owner.position.position);
            } else {
                owner.position.position = ScrollPositionRecorder.DEFAULT_POSITION;
            }
        }
        
    }
	
	public JFListView adapter(JvAdapter adapter){
		setAdapter(adapter);
        int delay = 200;//延迟后还原到记录的位置
        // The restore runs from the view's message queue 200 ms later, not inline. A setPosition()
        // call made right after adapter() therefore still takes effect before the restore reads
        // the record.
        postDelayed(new SelectionRestorer(), delay);
		return this;
	}
	
    /**
     * Replaces the holder rather than copying its number. Passing the Position of an earlier list
     * makes this list restore from, and then record into, that same object.
     */
    public JFListView setPosition(Position position) {
        this.position = position;
        return this;
    }
	
	public JFListView dividerHeight(int ph){
		setDividerHeight(ph);
		return this;
	}
	public JFListView dividerBg(Drawable d){
		setDivider(d);
		return this;
	}
	public JFListView select(int p){
		setSelection(p);
		return this;
	}
	public JFListView selected(boolean sel){
		setSelected(sel);
		return this;
	}
	public JFListView smoothScroll(int p){
		smoothScrollToPosition(p);
		return this;
	}
	
    /**
    *为这个控件设置背景
    * @param bg :背景，可以是Drawable，也可以是Bitmap，也可以是一个Color值，也可以JvImage对象 */
    public <T> JFListView bg(T bg){
    	// Each type test runs on its own. A null or an unlisted type matches none of them and
    	// leaves the background unchanged. An Integer is taken as a color, so pass resource ids to
    	// bg_r instead. For a JvImage the bitmap is used first, then the drawable. Exceptions are
    	// printed and swallowed, and the list is still returned.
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
    public JFListView bg_r(int resid){
        setBackgroundResource(resid);
        return this;
    }
    
    /**
    *alias:代码写起来短一点 */
    public JFListView layoutMargins(int left,int top,int right,int bottom){
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        // Every setter ends in params() with all the stored values, so each call builds a fresh
        // LayoutParams from the fields instead of editing the current one.
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFListView left(int left){
        marginLeft = left;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFListView top(int top){
        marginTop = top;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFListView right(int right){
        marginRight = right;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFListView bottom(int bottom){
        marginBottom = bottom;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFListView w(int width){
        this.width = width;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    public JFListView h(int height){
        this.height = height;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    /**
    *alias:width + height
    * 看成一个东西，不用再去记两个 */
    public JFListView wh(int width, int height){
        this.width = width;
        this.height = height;
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height, gravity);
        return this;
    }
    
    /**
    *使用一些官方常量，如"center"，建议使用系统字符串*/
    public JFListView g(String gravity){
        this.gravity = JFView.getGravity(gravity);
        params(marginLeft, marginTop, marginRight,
               marginBottom, width, height,this.gravity);
        return this;
    }
    
    /**
    *组件的大小啦，位置啦 */
    public JFListView params(int  left,int top,int right,int bottom,
                           int  width,int height,int gravity){
    	marginLeft = left;
    	marginTop = top;
    	marginRight = right;
    	marginBottom = bottom;
    	this.width = width;
    	this.height = height;
    	this.gravity = gravity;
        // LinearLayout and FrameLayout params get the margins and, unless it is -1, the gravity.
        // RelativeLayout params get the margins but no gravity. Any other parent gets plain
        // ViewGroup params with the size only. Because a new object replaces the old one, rules
        // set earlier through params(LayoutParams) are lost on the next setter call.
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
            // No stored parent, as after the Context constructor, so LinearLayout params are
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
    public JFListView elevation(int h,int a){
        // Below API 21 nothing changes, and the list is still returned.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(h);
            setTranslationZ(a);
        }
        return this;
    }
    
    /**
     * Installs the params as given without updating the margin, size or gravity fields. A later
     * setter such as w() rebuilds params from those fields and overrides these.
     */
    public JFListView params(android.view.ViewGroup.LayoutParams params){
    	setLayoutParams(params);
    	return this;
    	}
    
    /**
     *可用于快速设置将该控件加入布局
     * @param 布局 */
     public JFListView la(ViewGroup layout){
     	// Only adds the view; the layout field keeps its earlier value, so params() still chooses
     	// from that parent's type. addView throws if the list already has a parent, which it does
     	// after the ViewGroup constructor.
     	layout.addView(this);
     	return this;
     }
     
     /**
     *设置组件是否隐藏
     * @param isHide:可见性 true 则该组件不可见但仍占位
     *               false 则显示组件 */
    public JFListView hide(boolean isHide){
    	setVisibility(isHide?View.INVISIBLE:View.VISIBLE);
    	return this;
    }
    
    /**
    *设置组件是否销声匿迹
    * 可用于在没有卸载一个组件的时候，多次的显现与消失 */
    public JFListView gone(){
    	setVisibility(View.GONE);
    	return this;
    }
    
    /**
    *为组件设置监听器
    * @param l:监听器 部分组件需要确保l为它所需要的监听器，否则不起作用 */
    public <T> JFListView on(T l){
    	// The tests run in sequence, so an object that implements several interfaces is installed
    	// for each one. An OnClickListener is wrapped to receive the clicked row's view. If the
    	// same object is also an OnItemClickListener, the later test replaces that wrapper.
    	if(l instanceof OnClickListener){
    		final OnClickListener cl=(OnClickListener)l;
    		setOnItemClickListener(new OnItemClickListener(){
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int p, long id){
    				cl.onClick(view);
    			}
    		});
    	}
    	if(l instanceof OnTouchListener){
    		setOnTouchListener((OnTouchListener)l);
    	}
    	if(l instanceof OnLongClickListener){
    		setOnLongClickListener((OnLongClickListener)l);
    	}
    	if(l instanceof OnItemSelectedListener){
    		setOnItemSelectedListener((OnItemSelectedListener)l);
    		}
    	if(l instanceof OnItemClickListener){
    		setOnItemClickListener((OnItemClickListener)l);
    		}
    	if(l instanceof OnItemLongClickListener){
    		setOnItemLongClickListener((OnItemLongClickListener)l);
    		}
    	if(l instanceof OnScrollChangeListener){
    		setOnScrollChangeListener((OnScrollChangeListener)l);
    		}
    	if(l instanceof OnScrollListener){
    		setOnScrollListener((OnScrollListener)l);
    		}
    	return this;
    }
    
    public static JFListView newView(ViewGroup vg,JvAdapter adapter,Object bg,LinearLayout.LayoutParams lp){
    	// The constructor already adds the list to vg, and lp then overwrites its params.
    	JFListView l=new JFListView(vg);
    	l.adapter(adapter).bg(bg).params(lp);
    	return l;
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
    
    /**
     * Holds one row index. The enclosing class reads and writes the private field directly, and
     * volatile makes a write from one thread visible to reads on another.
     */
    public static class Position {
        
        private volatile int position;
        
        public Position() {
            position = ScrollPositionRecorder.DEFAULT_POSITION;
        }

    }
	
	
}
