/*
 * A custom dropdown selector built on LinearLayout. It shows the selected item of a
 * JaSpinnerAdapter as a title row with an arrow image, and on a single tap it opens a full-screen
 * JvPopup holding a ListView over the same adapter. The title row lives in one inner vertical
 * layout that updateBaseView rebuilds and re-adds, and every addView override clears the spinner
 * first, so the spinner holds at most one child. Taps go to a GestureDetector created in
 * onSizeChanged, so nothing responds until the view has a size. Picking a list item notifies the
 * listeners, stores currentpos and dismisses the popup, and the dismiss listener then redraws the
 * title for that position.
 */
package feis.kuyi6430.en.gui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import feis.kuyi6430.en.gui.popup.JvPopup;
import feis.kuyi6430.en.gui.view.JaSpinnerAdapter;
import feis.kuyi6430.en.gui.view.JvAnimator;

public class JvSpinner<T> extends LinearLayout
{
	private Context ctx;
	private boolean isClickShow = true;
	private int currentpos = 0;
	private JaSpinnerAdapter<T> adapter;
	private OnItemSelectedListener<T> itemSelect;
	private AdapterView.OnItemClickListener itemClick;
	private Bitmap bmpdraw,bmpcache;
	private int textsize = 0;
	private int textcolor = Color.WHITE;
	private int textgravity = Gravity.CENTER;
	private LinearLayout layout;
	private ImageView imageview;
	private JvSpinner me = this;
	private JvPopup jp;
	private Drawable dropDownBG;
	private GestureDetector gd;
	/**
	 * When true and the adapter has no title view, the title is built by the adapter's drop-down
	 * watcher instead of a plain TextView.
	 */
	private boolean isDropDownViewToTitle = false;
	/**
	 * Attaches the new spinner to vg at once, using vg's context.
	 */
	public JvSpinner(ViewGroup vg)
	{
		this(vg.getContext());
		vg.addView(this);
	}
	public JvSpinner(Context ctx)
	{	
		super(ctx);
		this.ctx = ctx;
		setFocusable(true);
		// Needed so onDraw runs, which keeps an open popup anchored to the spinner.
		setWillNotDraw(false);
		setClickable(true);
		layout = new LinearLayout(ctx);
		layout.setOrientation(LinearLayout.VERTICAL);
	}
	public SpinnerAdapter getAdapter()
	{
		return adapter;
	}
	public void setAdapter(JaSpinnerAdapter<T> adpt)
	{
		adapter = adpt;
	}
	protected void onMeasure(int wms,int hms)
	{
		super.onMeasure(wms,hms);
	}
	protected void onDraw(Canvas c)
	{
		// Re-anchors the popup at offset 0,0 below the spinner on every draw, so it follows the
		// spinner when it moves.
		if(jp != null)
		{
			jp.setDropDownPosition(this, 0, 0);
		}
		super.onDraw(c);
	}
	protected void onDetachedFromWindow()
	{
		if(jp != null)
		{
			jp.dismiss();
		}
		super.onDetachedFromWindow();
	}
	protected void onSizeChanged(int w,int h,int oldw,int oldh)
	{		 
		super.onSizeChanged(w,h,oldw,oldh);
		// The detector is created only here, so dispatchTouchEvent ignores touches until the first
		// size change.
		gd = new GestureDetector(ctx,new TouchGestureListener());
		// The first title is built here because baseView sizes its children from getWidth and
		// getHeight.
		updateBaseView(currentpos,false);
	}
	private void updateBaseView(int pos,boolean show)
	{
		// The adapter's own base view takes priority over the built-in baseView; with no adapter
		// the layout is re-added empty.
		layout.removeAllViews();
		if(adapter != null && adapter.isHasBaseView())
		{
			adapter.getBaseView(pos, layout, this, show);
		}
		else if(adapter != null)
			baseView(pos,show);
		// The addView override clears the spinner first, so re-adding layout replaces it instead
		// of stacking copies.
		addView(layout);
	}
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
	}
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// When isClickShow is false the detector sees nothing, but super still dispatches the
		// event to children.
		if(gd != null && isClickShow)
			gd.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	private void drawArrows(int wid,int hei)
	{
		// Draws a filled triangle on a five-part grid; for 200x200, xsize=ysize=40 gives corners
		// (60,140), (100,60), (140,140), a point-up arrow.
		float xsize = wid/5f,ysize = hei/5f;
		bmpdraw = Bitmap.createBitmap(wid,hei,Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpdraw);
		Paint pt = new Paint();
		pt.setColor(Color.RED);
		pt.setStrokeWidth(4);
		pt.setAntiAlias(true);
		pt.setStyle(Paint.Style.FILL_AND_STROKE);
		Path path = new Path();
		path.moveTo(xsize/2+xsize,4*ysize-ysize/2);
		path.lineTo(2.5f*xsize,ysize/2+ysize);
		path.lineTo(4*xsize-xsize/2,4*ysize-ysize/2);
		path.close();
		c.drawPath(path, pt);
		setRotate(180);
	}
	private void setRotate(int rotate)
	{
		Matrix m = new Matrix();
		m.setRotate(rotate);
		// Rotates a mutable copy, so bmpdraw itself is left unchanged; the result goes into
		// bmpcache and is shown only if the arrow view exists.
		bmpcache = Bitmap.createBitmap(bmpdraw.copy(Bitmap.Config.ARGB_8888,true), 0, 0, bmpdraw.getWidth(), bmpdraw.getHeight(), m, true);
		if(imageview != null)
		{
			imageview.setImageBitmap(bmpcache);
		}
	}
	public void setArrowBitmap(Bitmap bmp)
	{
		// baseView draws the default arrow only while bmpdraw is null, so a bitmap set here
		// replaces it.
		bmpdraw = bmp;
	}
	/**
	 * Both overloads can be set together; on a click the typed listener fires before the
	 * AdapterView one.
	 */
	public void setOnItemClickListener(OnItemSelectedListener<T> lst)
	{
		itemSelect = lst;
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener lst)
	{
		itemClick = lst;
	}
	public void setClickPopup(boolean show)
	{
		isClickShow = show;
	}
	public void setTextSize(int size)
	{
		textsize = size;
	}
	public void setTextColor(int color)
	{
		textcolor = color;
	}
	public void setTitleBackgroundColor(int color)
	{
		layout.setBackgroundColor(color);
	}
	public void setTitleBackgroundDrawable(Drawable d)
	{
		layout.setBackgroundDrawable(d);
	}
	public void setDropDownBackgroundDrawable(Drawable d)
	{
		dropDownBG = d;
	}
	public void setDropDownViewToTitle(boolean flag)
	{
		isDropDownViewToTitle = flag;
	}
	public void popupShow()
	{
		popup();
	}
	public boolean setIndexOfItem(String obj)
	{
		// Substring match on toString, first hit wins: "app" selects "apple". On no match,
		// currentpos is left unchanged and false is returned.
		for(int i = 0;i < adapter.getCount();i++)
		{
			if(adapter.getItem(i).toString().indexOf(obj) != -1)
			{
				currentpos = i;
				updateBaseView(currentpos,false);
				return true;
			}
		}
		return false;
	}
	public void setSelectItem(T obj)
	{
		// The loop does not stop at a match, so when several items are equal the last one stays
		// selected.
		for(int i = 0;i < adapter.getCount();i++)
		{
			if(adapter.getItem(i).equals(obj))
			{
				currentpos = i;
				updateBaseView(currentpos,false);
			}
		}
	}
	public void setSelectItem(int i)
	{
		if(i < adapter.getCount())
		{
			currentpos = i;
			updateBaseView(currentpos,false);		
		}
	}
	public T getItem(int i)
	{
		return (T) adapter.getItem(i);
	}
	/**
	 * Title area is wp-hp wide and the arrow is an hp square: a 600x100 spinner gives a 500x100
	 * title and a 100x100 arrow.
	 */
	private void baseView(int poss,boolean show)
	{
		if(bmpdraw == null)
			drawArrows(200,200);
		currentpos = poss;
		layout.removeAllViews();
		int wp = getWidth(),hp= getHeight();
		T item = (T) adapter.getItem(poss);
		LinearLayout ll = new LinearLayout(ctx);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout lvt = new LinearLayout(ctx);
		lvt.setOrientation(LinearLayout.VERTICAL);

		if(adapter.isHasTitleView())
		{
			adapter.getTitleView(poss, lvt, this, show);
			ll.addView(lvt,wp-hp,hp);
		}
		else if(isDropDownViewToTitle)
		{
			adapter.getOnDropDownViewWatcher().onView(lvt,poss, item,show);
			ll.addView(lvt,wp-hp,hp);
		}
		else
		{
			TextView itemv = new TextView(ctx);
			itemv.setText(item+"");
			if(textsize > 0)
				itemv.setTextSize(textsize);
			itemv.setTextColor(textcolor);
			itemv.setGravity(textgravity);
			ll.addView(itemv,wp-hp,hp);
		}
		imageview = new ImageView(ctx);
		imageview.setImageBitmap(bmpdraw);
		ll.addView(imageview,hp,hp);
		layout.addView(ll);
		// Opening plays a 0 to 180 animation and shows the popup; closing plays 180 to 360 and
		// dismisses any popup.
		if(show)
		{
			JvAnimator.valueOf(this, "Rotate", 250, new int[]{0,180}).start();
			popup();
		}
		else
		{
			JvAnimator.valueOf(this, "Rotate", 250, new int[]{180,360}).start();
			if(jp != null)
				jp.dismiss();
		}
	}
	private void popup()
	{
		// A new popup is built only when none exists or the last one was dismissed, so repeated
		// calls while it is open do nothing.
		if(jp == null || jp.isDismiss())
		{
			JvPopup jw = new JvPopup(ctx,"电话");
			jw.setFullScreen(true);
			jp = jw;
			try
			{
				LinearLayout litm = new LinearLayout(ctx);
				litm.setOrientation(LinearLayout.VERTICAL);
				ListView lv = new ListView(ctx);
				lv.setAdapter(adapter);
				litm.addView(lv,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				if(dropDownBG != null)
					lv.setBackgroundDrawable(dropDownBG);
				lv.setOnItemClickListener(new PopupItemClickListener(jw));
				int count = adapter.getCount(),hp = getHeight();
				if(count > 0)
				{
					View view = adapter.getView(0, null, lv);
					// A 0 spec is UNSPECIFIED, so the first row reports its natural height; with
					// no items the spinner's own height is used.
					view.measure(0,0);
					hp = view.getMeasuredHeight();
				}
				// Shows up to three rows plus 2 px each: 10 items of 48 px give 3*50=150, and 2
				// items give 100.
				jw.setSize(getWidth(), (count < 4?count:count == 0?1:3)*(hp+2));
				jw.setDropDownPosition(this, 0, 0);
				jw.setBaseView(litm);
				jw.setOnDismiss(new PopupDismissListener());
			}
			catch (Exception e)
			{
				// Any failure while building the popup is shown as a toast instead of propagating.
				Toast.makeText(ctx,e.toString(),Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void addView(View child, int index,ViewGroup.LayoutParams params)
	{
		removeAllViews();
		super.addView(child,index,params);
	}
	@Override
	public void addView(View child)
	{
		removeAllViews();
		super.addView(child);
	}
	@Override
	public void addView(View child, int width, int height)
	{
		removeAllViews();
		super.addView(child, width, height);
	}
	@Override
	public void addView(View child,ViewGroup.LayoutParams params)
	{
		removeAllViews();
		super.addView(child, params);
	}
	@Override
	public void addView(View child,int index)
	{
		removeAllViews();
		super.addView(child, index);
	}
	public static interface OnItemSelectedListener<T>
	{
		public void onItemSelected(JvSpinner xp,int pos,T item);
	}
	class TouchGestureListener implements GestureDetector.OnGestureListener
	{
		private final JvSpinner owner = JvSpinner.this;;
		TouchGestureListener()
		{
			
		}
		@Override
		public boolean onDown(MotionEvent p1)
		{
			// Returning true on down lets the detector go on to report the single tap.
			return true;
		}
		@Override
		public boolean onScroll(MotionEvent p1, MotionEvent p2, float distanceX, float distanceY)
		{
			return true;
		}
		@Override
		public boolean onFling(MotionEvent p1, MotionEvent p2, float velocityX, float velocityY)
		{
			return false;
		}
		public void onShowPress(MotionEvent p1) {}
		@Override
		public boolean onSingleTapUp(MotionEvent p1)
		{
			// Passes show=true when no popup is open, so one tap opens the list and the next
			// closes it.
			owner.updateBaseView(owner.currentpos, owner.jp == null || owner.jp.isDismiss());
			return true;
		}
		public void onLongPress(MotionEvent p1) {}
	}
	class PopupItemClickListener implements AdapterView.OnItemClickListener
	{
		private final JvSpinner owner = JvSpinner.this;
		private final JvPopup jw;
		PopupItemClickListener(JvPopup jw)
		{
			this.jw = jw;
		}
		public void onItemClick(AdapterView<?> adp, View view, int i, long l)
		{
			if(owner.itemSelect != null)
				owner.itemSelect.onItemSelected(owner.me,i, owner.adapter.getItem(i));
			if(owner.itemClick != null)
				owner.itemClick.onItemClick(adp,view,i,l);
			// currentpos is set before dismiss so the dismiss listener redraws the title for the
			// picked row.
			owner.currentpos = i;
			jw.dismiss();
		}
	}
	class PopupDismissListener implements JvPopup.OnDismissListener
	{
		private final JvSpinner owner = JvSpinner.this;
		public void onDismiss(JvPopup jw)
		{
			// Runs whenever JvPopup reports a dismissal, rebuilding the title with show=false,
			// which also plays the closing animation.
			owner.updateBaseView(owner.currentpos,false);
		}
	}
}
