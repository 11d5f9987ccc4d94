/*
 * An EditText with chainable setters, most returning this, so text, styling, background, margins,
 * size, gravity, visibility and listeners can be set in one expression. Layout setters write the
 * shared fields l, t, r, b, w, h and g and then rebuild the whole LayoutParams through params,
 * which picks the params class by the parent held in layout. The view watches its own text and
 * hands each finished edit first to an optional OnTextListener, then to the overridable onText.
 * The post methods queue the same setters on the view's message queue, optionally after a delay in
 * milliseconds.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import feis.kuyi6430.en.gui.draw.JvImage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implements TextWatcher to observe its own edits, and ActionMode.Callback so selectMenu can
 * install this view as its own selection menu callback.
 */
public class JFEditText extends EditText
	implements TextWatcher,ActionMode.Callback {
	/**
	 * Parent given to the constructor or la; params reads it to choose the LayoutParams class, and
	 * it stays null for views built from a bare Context.
	 */
	private ViewGroup layout;
	/**
	 * Last margins in pixels, kept so each single-side setter can rebuild the full params without
	 * losing the other three.
	 */
	int l=0,t=0,r=0,b=0;
	/**
	 * Width and height start at -1, which is ViewGroup.LayoutParams.MATCH_PARENT; gravity -1 means
	 * none, so params leaves the LayoutParams gravity unset.
	 */
	int w=-1,h=-1,g=-1;
	//Constructor
	public JFEditText(Context con) {
		super(con);
		// Registers itself so afterTextChanged sees every edit and can forward it to onText and
		// any OnTextListener.
		this.addTextChangedListener(this);
		// Keeps the input method from replacing the field with its full-screen extracted editor,
		// for example in landscape.
		super.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	public JFEditText(ViewGroup layout) {
		this(layout.getContext());
		this.layout = layout;
		// The view is attached at once, so layout setters can be chained straight after
		// construction.
		this.layout.addView(this);
	}

	//格式化
	public JFEditText textScrollable(
		boolean scrollable
	) {
		// Passing false installs null, which removes any movement method, including one set by
		// link.
		this.setMovementMethod(
			scrollable ? new ScrollingMovementMethod() : null
		);
		return this;
	}//滚动条
	
	public JFEditText link() {
		this.setMovementMethod(
			LinkMovementMethod.getInstance()
		);
		return this;
	}//链接跳转

	//文本
	public JFEditText text(CharSequence text) {
		super.setText(text);
		return this;
	}

	public JFEditText textInsert(CharSequence text) {
		// Insertion goes at the start of the selection, so with a range selected the new text
		// lands before it and the selected text stays.
		int index = this.getSelectionStart();
		Editable edt = this.getText();
		edt.insert(index, text);
		return this;
	}

	public JFEditText selectMenu() {
		// After this call, starting a text selection runs the four ActionMode.Callback methods
		// below.
		this.setCustomSelectionActionModeCallback(this);
		return this;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode,Menu menu) {
		// Uses reflection on the platform's private TextView and Editor members to force the
		// selection handles to show when the menu opens. Any reflective failure only prints a
		// stack trace and true is still returned, so the action mode is created either way.
		try {
			// 通过反射调用Editor的选择控制器show方法,显示选择游标
			Class<?> cls;
			try {
				cls = Class.forName("android.widget.TextView");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			Field mEditor = cls.getDeclaredField("mEditor");
			mEditor.setAccessible(true);
			Object editor = mEditor.get(this); 
			cls = Class.forName("android.widget.Editor");
			Method getInsertionController = cls.getDeclaredMethod("getSelectionController");
			getInsertionController.setAccessible(true); 
			Object controller = getInsertionController.invoke(editor);
			getInsertionController = controller.getClass().getDeclaredMethod("show");
			getInsertionController.invoke(controller);
			// Marks the view as having transient state while the selection handles are shown.
			this.setHasTransientState(true);
			Field mDiscardNextActionUp = cls.getDeclaredField("mDiscardNextActionUp");
			mDiscardNextActionUp.setAccessible(true);
			// Sets the editor flag that makes it ignore the next touch-up event, so that event
			// does not clear the selection just shown.
			mDiscardNextActionUp.set(editor, new Boolean(true));
		} catch (Exception e ) {e.printStackTrace();}
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode p1,Menu p2) {
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode p1) {
       
	}

	@Override
	public boolean onActionItemClicked(ActionMode p1,MenuItem p2) {
		// Reports no item as handled, so the framework performs the menu action.
		return false;
	}

	/**
	 * Removes the one character before the cursor and moves the cursor back; with the cursor at 5
	 * the range 4..5 is deleted and the cursor goes to 4. At position 0 nothing changes.
	 */
	public JFEditText delect() {
		int index = this.getSelectionStart();//getSelectionStart
		if (index != 0) {
			Editable edt = this.getText();
			edt.delete(index - 1, index);
			index--;
			this.setSelection(index);//重置光标位置
		}
		return this;
	}

	/**
	 * Runnables that apply text later through text(CharSequence); PostTextTask and DelayedTextTask
	 * behave the same and differ only in which post method queues them.
	 */
	class PostTextTask implements Runnable {
		private final JFEditText owner = JFEditText.this;
		private final CharSequence txt;
		@Override
		public void run() {
			owner.text(this.txt);
		}
		PostTextTask(CharSequence text) {
			this.txt = text;
		}
	}
	class DelayedTextTask implements Runnable {
		private final JFEditText owner = JFEditText.this;
		private final CharSequence txt;
		@Override
		public void run() {
			owner.text(this.txt);
		}
		DelayedTextTask(CharSequence text) {
			this.txt = text;
		}
	}
	public JFEditText postText(CharSequence text) {
		// post runs the task on the thread that owns the view's message queue, so this can be
		// called from a background thread.
		super.post(new PostTextTask(text));
		return this;
	}

	public JFEditText postText(CharSequence text, long time) {
		super.postDelayed(new DelayedTextTask(text), time);
		return this;
	}

	/**
	 * Uses toString, so a null argument throws NullPointerException.
	 */
	public JFEditText text(Object text) {
		super.setText(text.toString());
		return this;
	}

	public String text() {
		return super.getText().toString();
	}

	//格式化文字
	public JFEditText size(int size) {
		// The one-argument TextView.setTextSize reads the value in scaled pixels (sp).
		super.setTextSize(size);
		return this;
	}

	class PostSizeTask implements Runnable {
		private final JFEditText owner = JFEditText.this;
		private final int size;
		@Override
		public void run() {
			owner.size(this.size);
		}
		PostSizeTask(int size) {
			this.size = size;
		}
	}
	public JFEditText postSize(int size, long time) {
		super.postDelayed(new PostSizeTask(size), time);
		return this;
	}

	public JFEditText color(int color) {
		super.setTextColor(color);
		return this;
	}

	public JFEditText bold(boolean bold) {
		super.getPaint().setFakeBoldText(bold);
		return this;
	}

	class PostColorTask implements Runnable {
		private final JFEditText owner = JFEditText.this;
		private final int color;
		@Override
		public void run() {
			owner.color(this.color);
		}
		PostColorTask(int color) {
			this.color = color;
		}
	}
	public JFEditText postColor(int color, long time) {
		super.postDelayed(new PostColorTask(color), time);
		return this;
	}

	public JFEditText font(Typeface tf) {
		super.setTypeface(tf);
		return this;
	}

	public JFEditText hint(CharSequence cs) {
		super.setHint(cs);
		return this;
	}

	public JFEditText hintColor(int color) {
		super.setHintTextColor(color);
		return this;
	}

	/**
	 * Applies text, then size; the three- and four-argument forms add color and then gravity in
	 * the same order.
	 */
	public JFEditText set(CharSequence text,
						  int size) {
		this.text(text);
		this.size(size);
		return this;
	}

	public JFEditText set(CharSequence text,
						  int size,
						  int color) {
		this.text(text);
		this.size(size);
		this.color(color);
		return this;
	}
	public JFEditText set(CharSequence text,
						  int size,
						  int color,
						  String gravity) {
		this.text(text);
		this.size(size);
		this.color(color);
		this.gravity(gravity);
		return this;
	}

	public JFEditText single(boolean b) {
		super.setSingleLine(b);
		return this;
	}

	//样式
	public <T>JFEditText bg(T data) {
		// Chooses the background by the runtime type of data: Drawable, Integer color, Bitmap
		// wrapped in a BitmapDrawable, or JvImage, whose bitmap wins over its drawable. Other
		// types, and a JvImage with neither set, leave the background unchanged.
		try {
			if (data instanceof Drawable) {
				super.setBackgroundDrawable((Drawable)data);
			} if (data instanceof Integer) {
				super.setBackgroundColor((int)(Integer)data);
			} if (data instanceof Bitmap) {
				super.setBackgroundDrawable(new BitmapDrawable(
								(Bitmap)data));
			} if (data instanceof JvImage) {
				JvImage image = (JvImage)data;
				if (image.bitmap != null) {
					super.setBackgroundDrawable(new BitmapDrawable(
									image.bitmap));
				} else if (image.drawable != null) {
					super.setBackgroundDrawable(image.drawable);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	class PostBackgroundTask implements Runnable {
		private final JFEditText owner = JFEditText.this;
		private final Object value;
		@Override
		public void run() {
			owner.<Object>bg(this.value);
		}
		PostBackgroundTask(Object value) {
			this.value = value;
		}
	}

	/**
	 * Queues bg(data) after time milliseconds. A call passing a CharSequence resolves to the more
	 * specific CharSequence overload above, which sets text instead.
	 */
	public <T>JFEditText postText(T data, long time) {
		super.postDelayed(new PostBackgroundTask(data), time);
		return this;
	}

	public JFEditText bg_r(int res) {
		super.setBackgroundResource(res);
		return this;
	}

	//布局
	public JFEditText layoutMargins(int l, int t, int r, int b) {
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
		// Passes all seven stored values, so earlier size and gravity are kept.
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	/**
	 * Each single-value setter below changes one stored field and rebuilds params from the rest,
	 * so the setters can be chained in any order.
	 */
	public JFEditText left(int l) {
		this.l = l;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFEditText top(int t) {
		int l = this.l;
		this.t = t;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFEditText right(int r) {
		int l = this.l;
		int t = this.t;
		this.r = r;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFEditText bottom(int b) {
		int l = this.l;
		int t = this.t;
		int r = this.r;
		this.b = b;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFEditText w(int w) {
		int l = this.l;
		int t = this.t;
		int r = this.r;
		int b = this.b;
		this.w = w;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFEditText h(int h) {
		int l = this.l;
		int t = this.t;
		int r = this.r;
		int b = this.b;
		int w = this.w;
		this.h = h;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFEditText wh(int w, int h) {
		int l = this.l;
		int t = this.t;
		int r = this.r;
		int b = this.b;
		this.w = w;
		this.h = h;
		this.params(l, t, r, b, w, h, g);
		return this;
	}

	public JFEditText g(String g) {
		// The parsed gravity is stored in g within the same expression that passes it to params.
		this.params(this.l, this.t, this.r, this.b,
						this.w, this.h,this.g = JFView.getGravity(g));
		return this;
	}

	public JFEditText padding(int l, int t, int r, int b) {
		super.setPadding(l, t, r, b);
		return this;
	}

	public JFEditText elevation(int height, int shadowSize) {
		// Elevation and translationZ exist only from API 21, so on older devices the call does
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			this.setElevation(height);
			this.setTranslationZ(shadowSize);
		}
		return this;
	}

	public JFEditText shadow(float div, float move_x, float move_y, int color) {
		this.setShadowLayer(div, move_x, move_y, color);
		return this;
	}

	public JFEditText gravity(String g) {
		// Sets the gravity of the text inside the view, unlike g, which positions the view in its
		// parent; both parse the string with JFView.getGravity.
		int gravity = JFView.getGravity(g);
		super.setGravity(gravity);
		return this;
	}

	public JFEditText params(ViewGroup.LayoutParams layout) {
		super.setLayoutParams(layout);
		return this;
	}

	public JFEditText params(int l, int t, int r, int b, int w, int h, int g) {
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
		this.w = w;
		this.h = h;
		this.g = g;
		// A null parent is treated like a LinearLayout. RelativeLayout params get no gravity, so g
		// is ignored there, and any other parent type gets plain ViewGroup params, which carry no
		// margins either.
		if (this.layout == null ||
			this.layout instanceof LinearLayout) {
			LinearLayout.LayoutParams lps;
			lps = new LinearLayout.LayoutParams(this.w, this.h);
			lps.setMargins(this.l, this.t, this.r, this.b);
			if (this.g != -1) lps.gravity = this.g;
			super.setLayoutParams(lps);
		} else if (this.layout instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lps;
			lps = new RelativeLayout.LayoutParams(this.w, this.h);
			lps.setMargins(this.l, this.t, this.r, this.b);
			super.setLayoutParams(lps);
		} else if (this.layout instanceof FrameLayout) {
			FrameLayout.LayoutParams lps;
			lps = new FrameLayout.LayoutParams(this.w, this.h);
			lps.setMargins(this.l, this.t, this.r, this.b);
			if (this.g != -1) lps.gravity = this.g;
			super.setLayoutParams(lps);
		} else {
			super.setLayoutParams(
				new ViewGroup.LayoutParams(this.w, this.h)
			);
		}
		return this;
	}

	public JFEditText la(ViewGroup vg) {
		// Stored before adding, so later params calls build LayoutParams matching vg's type.
		this.layout = vg;
		vg.addView(this);
		return this;
	}

	public JFEditText hide(boolean isGone) {
		// true makes the view invisible but keeps its space in the layout; gone removes it from
		// layout.
		super.setVisibility(isGone ? View.INVISIBLE : View.VISIBLE);
		return this;
	}

	public JFEditText gone() {
		super.setVisibility(View.GONE);
		return this;
	}

	//组件监听
	public <T>JFEditText on(T event) {
		// The checks are independent, so one object implementing several listener interfaces is
		// registered for each. TextWatchers are added alongside earlier ones, while an
		// OnTextListener replaces the previous one.
		if (event instanceof OnClickListener)
			super.setOnClickListener((OnClickListener)event);
		if (event instanceof OnTouchListener)
			super.setOnTouchListener((OnTouchListener)event);
		if (event instanceof OnLongClickListener)
			super.setOnLongClickListener((OnLongClickListener)event);
		if (event instanceof TextWatcher)
			super.addTextChangedListener((TextWatcher)event);
		if (event instanceof OnTextListener) {
			this.ot = (OnTextListener)event;
		}
		return this;
	}

	//输入监听
	public void onText(String text) {
		//可以重写,或使用自定义监听器 OnTextListener
	}

	@Override
	public void beforeTextChanged(CharSequence p1,int p2,int p3,int p4) {
	}

	@Override
	public void onTextChanged(CharSequence p1,int p2,int p3,int p4) {
	}
	private OnTextListener ot;
	public static interface OnTextListener {
		void onText(String text);
	}
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// The OnTextListener is called first, then onText, both with the whole text after the
		// edit.
		if (this.ot != null) {
			this.ot.onText(text);
		}
		this.onText(text);
	}

	//组件监听
	private OnDetachedListener od;
	public static interface OnDetachedListener {
		void onDetached();
	}
	
	public void setOnDetachedListener(OnDetachedListener od) {
		this.od = od;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The listener runs before the superclass detach handling.
		if(od != null)
			od.onDetached();
		super.onDetachedFromWindow();
	}
}
