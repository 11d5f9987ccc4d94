/*
 * Wraps Android's TextView in chainable setters for plain or HTML text, clickable styled
 * fragments, size, color, font, background, layout and listeners. The margin, size and gravity
 * fields are shared by the layout setters and re-applied together through params. params picks a
 * LayoutParams subclass from the parent recorded by the ViewGroup constructor. The posted setters
 * wrap the same setters in small runnables and queue them on the view, some after a delay in
 * milliseconds. autoScrollable sets a flag that isFocused reports, which lets the single-line
 * marquee run.
 */
package feis.kuyi6430.en.gui.fast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import feis.kuyi6430.en.gui.draw.JvImage;

public class JFTextView extends TextView{
	int marginLeft=0,marginTop=0,marginRight=0,marginBottom=0;
	int width=-1;
	int height=-1;
	int gravity=-1;
	private ViewGroup layout;
	/**
	 * Set only by autoScrollable, and returned by isFocused in place of real focus.
	 */
	private boolean isFocus=false;
	public JFTextView(Context context) {
		super(context);
	}
	/**
	 * Adds itself to vg at once, and vg is also the parent that params uses to choose the
	 * LayoutParams type.
	 */
	public JFTextView(ViewGroup vg){
		super(vg.getContext());
		layout=vg;
		layout.addView(this);
	}
	public JFTextView text(CharSequence seq){
		this.setText(seq);
		return this;
	}
	/**
	 * A String argument binds to text(CharSequence), since that overload is more specific. Other
	 * objects are shown through toString, and null throws NullPointerException here.
	 */
	public JFTextView text(Object seq){
		this.setText(seq.toString());
		return this;
	}
	/**
	 * Parses the markup into styled spans, so tags become formatting and not literal text.
	 */
	public JFTextView html(String html){
		Spanned spanned=Html.fromHtml(html);
		this.setText(spanned);
		return this;
	}
	/**
	 * Defaults to size -1, which keeps the current text size, and to bold and underlined.
	 */
	public JFTextView putText(String value,int color,View.OnClickListener listener){
		return this.putText(value,color,-1,true,true,listener);
	}
	public JFTextView putText(String value,int color,boolean underline,View.OnClickListener listener){
		return this.putText(value,color,-1,true,underline,listener);
	}
	public JFTextView putText(String value,int color,int size,boolean underline,View.OnClickListener listener){
		return this.putText(value,color,size,true,underline,listener);
	}
	/**
	 * Appends value after the current text as one span covering all of it, styled and made
	 * clickable by StyledClickSpan. Clicks reach listener only after a movement method such as
	 * link() is set.
	 */
	public JFTextView putText(String value,int color,int size,boolean bold,boolean underline,View.OnClickListener listener){
		SpannableString ss=new SpannableString(value);
		ClickableSpan clickableSpan=new StyledClickSpan(size,bold,color,underline,listener);
		ss.setSpan(clickableSpan,0,value.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.append(ss);
		return this;
	}
	public JFTextView postText(CharSequence seq){
		super.post(new TextRunnable(seq));
		return this;
	}
	/**
	 * time is a delay in milliseconds. seq is captured now and set when the delay ends.
	 */
	public JFTextView postText(CharSequence seq,long time){
		super.postDelayed(new DelayedTextRunnable(seq),time);
		return this;
	}
	public JFTextView size(int size){
		// The int widens to float, and TextView.setTextSize(float) reads it as scaled pixels (sp).
		this.setTextSize(size);
		return this;
	}
	public JFTextView size(float size){
		this.setTextSize(size);
		return this;
	}
	/**
	 * unit is a TypedValue unit constant such as COMPLEX_UNIT_PX, which lets callers size in px or
	 * dp instead of sp.
	 */
	public JFTextView size(int unit,float size){
		this.setTextSize(unit,size);
		return this;
	}
	public JFTextView postSize(int size,long time){
		super.postDelayed(new SizeRunnable(size),time);
		return this;
	}
	public JFTextView color(int color){
		this.setTextColor(color);
		return this;
	}
	public JFTextView postColor(int color,long time){
		super.postDelayed(new ColorRunnable(color),time);
		return this;
	}
	public JFTextView font(Typeface typeface){
		this.setTypeface(typeface);
		return this;
	}
	public JFTextView set(CharSequence seq,int size){
		this.text(seq);
		this.size(size);
		return this;
	}
	public JFTextView set(CharSequence seq,int size,int color){
		this.text(seq);
		this.size(size);
		this.color(color);
		return this;
	}
	/**
	 * gravityName aligns the text inside the view through gravity, unlike g, which positions the
	 * view within its parent.
	 */
	public JFTextView set(CharSequence seq,int size,int color,String gravityName){
		return this.text(seq).size(size).color(color).gravity(gravityName);
	}
	/**
	 * Dispatches on runtime type: a Drawable directly, an Integer as a color, a Bitmap wrapped in
	 * a BitmapDrawable, and a JvImage by its bitmap first, else its drawable. Null or an unlisted
	 * type changes nothing. Exceptions are printed and swallowed.
	 */
	public <T extends Object>JFTextView bg(T obj){
		try{
			if(obj instanceof Drawable)
			{
				super.setBackgroundDrawable((Drawable)obj);
			}
			if(obj instanceof Integer)
			{
				super.setBackgroundColor((Integer)obj);
			}
			if(obj instanceof Bitmap)
			{
				super.setBackgroundDrawable(new BitmapDrawable((Bitmap)obj));
			}
			if(obj instanceof JvImage)
			{
				JvImage j=(JvImage)obj;
				if(j.bitmap!=null)
					super.setBackgroundDrawable(new BitmapDrawable(j.bitmap));
				else if(j.drawable!=null)
					super.setBackgroundDrawable(j.drawable);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return this;
	}
	/**
	 * Captures obj now and runs bg on it after time milliseconds, with the same type dispatch and
	 * exception handling.
	 */
	public <T extends Object>JFTextView postBackground(T obj,long time){
		super.postDelayed(new BackgroundRunnable(obj),time);
		return this;
	}
	public JFTextView bg_r(int id){
		this.setBackgroundResource(id);
		return this;
	}
	public JFTextView layoutMargins(int left,int top,int right,int bottom){
		this.marginLeft=left;
		this.marginTop=top;
		this.marginRight=right;
		this.marginBottom=bottom;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	/**
	 * Like every single-value layout setter, this stores one field and then re-applies all the
	 * stored fields. For example, w(100) then top(8) keeps width 100.
	 */
	public JFTextView left(int value){
		this.marginLeft=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFTextView top(int value){
		this.marginTop=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFTextView right(int value){
		this.marginRight=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFTextView bottom(int value){
		this.marginBottom=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFTextView w(int value){
		this.width=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFTextView h(int value){
		this.height=value;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFTextView wh(int width,int height){
		this.width=width;
		this.height=height;
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	public JFTextView g(String name){
		this.gravity=JFView.getGravity(name);
		this.params(marginLeft,marginTop,marginRight,marginBottom,width,height,gravity);
		return this;
	}
	/**
	 * Builds fresh LayoutParams from the stored fields, replacing any set through
	 * params(LayoutParams). RelativeLayout parents get margins only, and unknown parents get only
	 * width and height.
	 */
	public JFTextView params(int left,int top,int right,int bottom,int width,int height,int gravity){
		this.marginLeft=left;
		this.marginTop=top;
		this.marginRight=right;
		this.marginBottom=bottom;
		this.width=width;
		this.height=height;
		// the stored gravity is applied, not the gravity argument
		if(layout instanceof LinearLayout||layout==null)
		{
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(this.width,this.height);
			layoutParams.setMargins(this.marginLeft,this.marginTop,this.marginRight,this.marginBottom);
			if(this.gravity!=-1)
				layoutParams.gravity = this.gravity;
			this.setLayoutParams(layoutParams);
		}else if(layout instanceof RelativeLayout){
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(this.width,this.height);
			layoutParams.setMargins(this.marginLeft,this.marginTop,this.marginRight,this.marginBottom);
			this.setLayoutParams(layoutParams);
		}else if(layout instanceof FrameLayout){
			FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(this.width,this.height);
			layoutParams.setMargins(this.marginLeft,this.marginTop,this.marginRight,this.marginBottom);
			if(this.gravity!=-1)
				layoutParams.gravity=this.gravity;
			this.setLayoutParams(layoutParams);
		}else{
			ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(this.width,this.height);
			this.setLayoutParams(layoutParams);
		}
		return this;
	}
	public JFTextView single(boolean value){
		this.setSingleLine(value);
		return this;
	}
	/**
	 * A marquee needs a single line, MARQUEE ellipsizing and a focused view. isFocused reports the
	 * flag set here, and the repeat limit of -1 loops the scroll forever.
	 */
	public JFTextView autoScrollable(){
		isFocus=true;
		this.setFocusable(true);
		this.setSingleLine(true);
		this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		this.setMarqueeRepeatLimit(-1);
		return this;
	}
	public JFTextView scroll(){
		// Lets text taller than the view scroll inside it. A TextView holds one movement method,
		// so this replaces the one set by link().
		this.setMovementMethod(new ScrollingMovementMethod());
		return this;
	}
	public JFTextView link(){
		// Required for the ClickableSpans added by putText to receive clicks. It replaces a
		// movement method set by scroll().
		this.setMovementMethod(LinkMovementMethod.getInstance());
		return this;
	}
	public JFTextView margins(int left,int top,int right,int bottom){
		// These write the view's edge positions directly, not layout margins, so they are separate
		// from layoutMargins and the stored margin fields.
		this.setLeft(left);
		this.setTop(top);
		this.setRight(right);
		this.setBottom(bottom);
		return this;
	}
	public JFTextView padding(int left,int top,int right,int bottom){
		this.setPadding(left,top,right,bottom);
		return this;
	}
	public JFTextView bold(boolean v){
		// The paint fakes bold for the whole text, so it works even with typefaces that have no
		// bold style.
		this.getPaint().setFakeBoldText(v);
		return this;
	}
	public JFTextView shadow(float radius,float dx,float dy,int color){
		this.setShadowLayer(radius,dx,dy,color);
		return this;
	}
	public JFTextView elevation(int elevation,int tran){
		if (android.os.Build.VERSION.SDK_INT>=21){
			setElevation(elevation);
			setTranslationZ(tran);
		}
		return this;
	}
	public CharSequence text(){
		return this.getText();
	}
	/**
	 * Converts the text to a String, which drops any spans added by html or putText.
	 */
	public String string(){
		return this.getText().toString();
	}
	public JFTextView gravity(String name){
		this.setGravity(JFView.getGravity(name));
		return this;
	}
	public JFTextView params(ViewGroup.LayoutParams lp){
		this.setLayoutParams(lp);
		return this;
	}
	/**
	 * Adds to vg but leaves the stored layout unchanged. params therefore still chooses
	 * LayoutParams from the constructor's parent, or LinearLayout params when there was none.
	 */
	public JFTextView la(ViewGroup vg){
		vg.addView(this);
		return this;
	}
	public JFTextView hide(boolean value){
		// 4 and 0 are View.INVISIBLE and View.VISIBLE, so true hides the text but keeps its space.
		this.setVisibility(value?4:0);
		return this;
	}
	public JFTextView gone(){
		// 8 is View.GONE: the view is hidden and takes no layout space.
		this.setVisibility(8);
		return this;
	}
	/**
	 * Each listener type is checked on its own, so an object implementing several is registered
	 * for all of them. Null matches nothing and changes nothing.
	 */
	public <T extends Object>JFTextView on(T obj){
		if(obj instanceof  android.view.View.OnClickListener)
		{
			this.setOnClickListener((OnClickListener)obj);
		}
		if(obj instanceof android.view.View.OnTouchListener)
		{
			this.setOnTouchListener((OnTouchListener)obj);
		}
		if(obj instanceof android.view.View.OnLongClickListener)
		{
			this.setOnLongClickListener((android.view.View.OnLongClickListener)obj);
		}
		return this;
	}
	class StyledClickSpan extends ClickableSpan{
		private final int size;
		private final boolean bold;
		private final int color;
		private final boolean underline;
		private final OnClickListener listener;
		/**
		 * super applies the link color and underline first, and these fields then override them. A
		 * size of -1 leaves the paint's current text size.
		 */
		public void updateDrawState(TextPaint ds){
			super.updateDrawState(ds);
			if(size!=-1)
				ds.setTextSize(size);
			ds.setFakeBoldText(bold);
			ds.setColor(color);
			ds.setUnderlineText(underline);
		}
		public void onClick(View view){
			listener.onClick(view);
		}

		StyledClickSpan(int size,boolean bold,int color,boolean underline,OnClickListener listener){
			this.size=size;
			this.bold=bold;
			this.color=color;
			this.underline=underline;
			this.listener=listener;
		}
	}
	/**
	 * Returns a view already added to vg. Null text or gravity is skipped, size is in sp, and
	 * bgcolor goes through bg, so null leaves no background. w and then h each rebuild the layout
	 * params.
	 */
	public static JFTextView newView(ViewGroup vg,String text,int size,String gravity,int color,Object bgcolor,int width,int height)
	{
		JFTextView textView=new JFTextView(vg);
		if(text!=null)
			textView.text(text);
		textView.size(size);
		if(gravity!=null)
			textView.gravity(gravity);
		textView.color(color);
		textView.bg(bgcolor);
		textView.w(width).h(height);
		return textView;
	}
	public static interface OnDetachedListener{
		public void onDetached();
	}
	private OnDetachedListener detachedListener;
	public void setOnDetachedListener(OnDetachedListener listener){
		detachedListener=listener;
	}
	@Override
	protected void onDetachedFromWindow(){
		// The listener runs before super, so it sees the view before the framework's detach work.
		if(detachedListener!=null){
			detachedListener.onDetached();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * TextRunnable and DelayedTextRunnable behave the same, both calling text. Only the post
	 * method that queues them differs.
	 */
	class TextRunnable implements Runnable{
		private final CharSequence text;
		public void run(){
			text(text);
		}

		TextRunnable(CharSequence text){
			this.text = text;
		}
	}
	class DelayedTextRunnable implements Runnable{
		private final CharSequence text;
		public void run(){
			text(text);
		}

		DelayedTextRunnable(CharSequence text){
			this.text = text;
		}
	}
	class SizeRunnable implements Runnable{
		private final int size;
		public void run(){
			size(size);
		}

		SizeRunnable(int size){
			this.size = size;
		}
	}
	class ColorRunnable implements Runnable{
		private final int color;
		public void run(){
			color(color);
		}

		ColorRunnable(int color){
			this.color = color;
		}
	}
	/**
	 * Holds the object as given and dispatches it through bg only when run, so its type decides
	 * the result at that point.
	 */
	class BackgroundRunnable implements Runnable{
		private final Object value;
		public void run(){
			bg(value);
		}

		BackgroundRunnable(Object value){
			this.value = value;
		}
	}
	/**
	 * Reports the autoScrollable flag instead of real focus. TextView checks isFocused to decide
	 * whether the marquee runs, so this keeps it scrolling even without focus.
	 */
	public boolean isFocused(){
		return isFocus;
	}
}
