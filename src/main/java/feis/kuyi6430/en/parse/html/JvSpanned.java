/*
 * Builds one piece of styled, clickable Android text from an ordered list of SpannableString
 * pieces. Each add method wraps its text, attaches spans over the whole text and appends the
 * piece. toHtml joins all pieces into a new SpannableStringBuilder, and the CharSequence methods
 * rebuild it on every call. The inner spans forward draws and taps to the owning instance, which
 * calls every listener in order. setTextView must be used, or LinkMovementMethod set on the view,
 * for taps to reach the spans at all.
 */
package feis.kuyi6430.en.parse.html;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import feis.kuyi6430.en.math.array.JvArray;

/**
 * All CharSequence methods work on the joined text, so indexes count characters across every
 * piece, not pieces.
 */
public class JvSpanned implements CharSequence { 
	/**
	 * Pieces in the order they were added; a piece's position here is the id used by
	 * addBackgroundColor and counted by getCount.
	 */
	private JvArray<SpannableString> main = new JvArray<>();
	private JvArray<OnSpannedener> listeners = new JvArray<>();
	/**
	 * Instances joined through concat, kept so their listener field can be pointed at the merged
	 * list.
	 */
	private JvArray<JvSpanned> concat = new JvArray<>();
	/**
	 * Exclusive on both ends, so text inserted at a span's edge is not covered by it; every span
	 * here covers exactly 0 to text.length().
	 */
	private static final int flag=Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
	public static final int CLICK_LINK = 0;
	public static final int CLICK_IMAGE = 1;
	public static final int CLICK_TEXT = 2;
	@Override
	public int length() {
		return toHtml().length();
	}
	@Override
	public CharSequence subSequence(int p1, int p2) {
		return toHtml().subSequence(p1,p2);
	}
	@Override
	public char charAt(int p1) {
		return toHtml().charAt(p1);
	}
	public void addLine() {
		// A newline piece with no spans; unlike addText it returns void, so it ends a call chain.
		main.push(new SpannableString("\n"));
	}
	public JvSpanned addText(String text){
		main.push(new SpannableString(text));
		return this;
	}
	public JvSpanned addColorText(String text, int color){
		// A textSize of -1 leaves the size alone, because TextStyleSpan only sets sizes above 0.
		addColorText(text, color, -1);
		return this;
	}
	public void addColorText(String text, int color, int textSize){
		addColorText(text, color, textSize, -1);
	}
	public void addColorText(String text, int color, int textSize, int backgroundColor){
		addColorText(text, color, textSize, false, false, backgroundColor);
	}
	/**
	 * -1 means "not set" for both color and backgroundColor, so opaque white (0xFFFFFFFF, which is
	 * -1 as an int) can't be chosen for either.
	 */
	public void addColorText(String text, int color, int textSize, boolean underline, boolean fontBold, int backgroundColor){
		SpannableString mp=new SpannableString(text);
		// The span only restyles: its onClick is empty and it tells no listener.
		mp.setSpan(new TextStyleSpan(color, textSize, underline, fontBold), 0,text.length(),flag);
		if (backgroundColor != -1) {
			mp.setSpan(new BackgroundColorSpan(backgroundColor), 0,text.length(),flag);
		}
		main.push(mp);
	}
	public JvSpanned addClickText(String text) {
		// The tag defaults to the text; listeners read it through JvSpan.sign.
		addClickText(text, text);
		return this;
	}
	public void addClickText(String tag, String text) {
		addClickText(tag, text, -1);
	}
	public JvSpanned addClickText(String tag, String text, int color) {
		addClickText(tag, text, color, -1);
		return this;
	}
	public void addClickText(String tag, String text, int color, int textSize) {
		addClickText(tag, text, color, textSize, false, false);
	}
	public void addClickText(String tag, String text, int color, int textSize, boolean underline, boolean fontBold) {
		addClickText(tag, text, color, textSize, underline, fontBold, -1);
	}
	public void addClickText(String tag, String text, int color, int textSize, boolean underline, boolean fontBold, int backgroundColor) {
	    SpannableString mp = new SpannableString(text);
	    // The span gets the piece it sits on, so the JvSpan sent to listeners refers to this exact
	    // piece.
	    mp.setSpan(new ClickStyleSpan(textSize, fontBold, color, underline, mp, tag), 0, text.length(), flag);
	    if (backgroundColor != -1) {
	        mp.setSpan(new BackgroundColorSpan(backgroundColor), 0, text.length(), flag);
	    }
	    main.push(mp);
	}
	public void addImage(String text, Bitmap bitmap){
		SpannableString mp=new SpannableString(text);
		// ImageSpan draws the bitmap in place of the covered characters, but the text stays in
		// toString() and length().
		mp.setSpan(new ImageSpan(bitmap),0,text.length(),flag);
		main.push(mp);
	}
	public void addClickImage(String text, Bitmap bitmap){
	    addClickImage(text, text, bitmap);
	}
	public void addClickImage(String tag, String text, Bitmap bitmap){
		SpannableString mp=new SpannableString(text);
		// Two spans over the same range: ClickImageSpan takes the tap and ImageSpan draws the
		// bitmap.
		mp.setSpan(new ClickImageSpan(mp, tag), 0,text.length(), flag);
		mp.setSpan(new ImageSpan(bitmap), 0,text.length(), flag);
		main.push(mp);
	}
	
	public void addLink(String text, String url){
	    addLink(text, text, url);
	}
	public JvSpanned addLink(String tag, String text, String url){
	    SpannableString mp = new SpannableString(text);
	    // LinkSpan keeps URLSpan's default look, but its onClick only tells the listeners and
	    // never opens the url.
	    mp.setSpan(new LinkSpan(url, mp, tag), 0,text.length(),flag);
	    main.push(mp);
	    return this;
	}
	public void addLink(String text, String url, int color){
		addLink(text, text, url, color, -1);
	}
	public void addLink(String text, String url, int color, int textSize){
		// Unlike the three-argument form, this one turns on underline and bold.
		addLink(text, text, url, color, textSize, true, true, -1);
	}
	public void addLink(String tag, String text, String url, int color){
		addLink(tag, text, url, color, -1);
	}
	public void addLink(String tag, String text, String url, int color, int textSize){
		addLink(tag, text, url, color, textSize, true, true, -1);
	}
	public void addLink(String tag, String text, String url, int color, int textSize, boolean underline, boolean fontBold, int backgroundColor){
		SpannableString mp = new SpannableString(text);
		mp.setSpan(new StyledLinkSpan(url, textSize, fontBold, color, underline, mp, tag), 0,text.length(),flag);
		if (backgroundColor != -1) {
			mp.setSpan(new BackgroundColorSpan(backgroundColor), 0,text.length(),flag);
		}
		main.push(mp);
	}
	public void addImageLink(String text, String url, Bitmap bitmap){
	    addImageLink(text, text, url, bitmap);
	}
	public void addImageLink(String tag, String text, String url, Bitmap bitmap){
		SpannableString mp=new SpannableString(text);
		mp.setSpan(new ImageLinkSpan(url, mp, tag),0, text.length(), flag);
		mp.setSpan(new ImageSpan(bitmap) ,0 ,text.length(), flag);
		main.push(mp);
	}
	public void addBackgroundColor(int id, int color) {
		// The id counts every piece added so far. For example, after addText("a"), addLine(),
		// addText("b"), id 2 is "b". The new span is laid over any spans the piece already has.
		SpannableString mp=main.get(id);
		mp.setSpan(new BackgroundColorSpan(color), 0,mp.length(),flag);
	}
	public void add(SpannableString spannableString) {
		main.push(spannableString);
	}
	public SpannableStringBuilder toHtml(){
		SpannableStringBuilder mp=new SpannableStringBuilder();
		// Appending to a SpannableStringBuilder carries each piece's spans along, at offsets
		// shifted by the text before it.
		for( CharSequence s : main){
			mp.append(s);
		}
		return mp;
	}
	public void concat(JvSpanned spanned) {
	    concat.push(spanned);
	    // After the merge, a tap on any joined instance's span reaches the listeners of all of
	    // them. Likewise, setOnSpannedener(null) on one of them clears the list for all.
	    main.push(spanned.main);
	    listeners = listeners.concat(spanned.listeners);
	    // all concatenated parts share one listener list
	    for( JvSpanned s : concat ) {
	        s.listeners = listeners;
	    }
	}
	@Override
	public String toString() {
		return toHtml().toString();
	}
	public void setTextView(TextView text) {
		// Without LinkMovementMethod, the TextView never sends taps to ClickableSpan.onClick.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		text.setText(toHtml()); 
	}
	public void setOnSpannedener(OnSpannedener listener) {
		// null clears every listener, while any other value is appended. The same listener added
		// twice is called twice.
		if( listener == null ) {
			listeners.clear();
		}
		else {
			listeners.push(listener);
		}
	}
	public int getCount() {
		// The number of pieces, not characters; length() gives characters.
		return main.length;
	}
	public void onClick(View v, JvSpan s) {
	    // Called by the inner spans; listeners run in the order they were added.
	    for( OnSpannedener l : listeners ) {
		    l.onClick(v, s);
	    }
	}
	public void onPaint(TextPaint tp, JvSpan s) {
	    for( OnSpannedener l : listeners ) {
		    l.onPaint(tp, s);
	    }
	}
	public void onSpan(JvSpan s) {
	    for( OnSpannedener l : listeners ) {
		    l.onSpan(s);
	    }
	}
	public static SpannableString putColorText(int color, String text){
		// With -1, ColorTextSpan leaves the size alone, but it always applies the color.
		return putColorText(color, -1, text);
	}
	public static SpannableString putColorText(int color, int textSize, String text){
	    SpannableString mp = new SpannableString(text);
	    mp.setSpan(new ColorTextSpan(color, textSize), 0,text.length(),flag);
	    return mp;
	}
	public static SpannableString putTextClick(String text, OnSpannedener listener){
		SpannableString mp = new SpannableString(text);
		// The listener is bound straight to the span, so the listener list of any JvSpanned this
		// piece is later added to plays no part.
		mp.setSpan(new ListenerTextSpan(listener, mp), 0,text.length(),flag);
		return mp;
	}
	public static SpannableString putImageClick(String text, OnSpannedener listener){
	    SpannableString mp = new SpannableString(text);
	    mp.setSpan(new ListenerImageSpan(listener, mp), 0,text.length(),flag);
	    // onImage is asked once, here, for the bitmap; a null listener throws a
	    // NullPointerException at this line.
	    mp.setSpan(new ImageSpan(listener.onImage(text), ImageSpan.ALIGN_BASELINE), 0,text.length(),flag);
	    return mp;
	}
	/**
	 * Only onClick is required; onPaint and onSpan do nothing by default, and onImage gives null.
	 */
	public static abstract class OnSpannedener {
		public abstract void onClick(View w, JvSpan s);
		public void onPaint(TextPaint tp, JvSpan s){};
		public void onSpan(JvSpan s){};
		public Bitmap onImage(String s){
			return null;
		}
	}
	class TextStyleSpan extends ClickableSpan {
		private final int color;
		private final int size;
		private final boolean under;
		private final boolean bold;
		@Override
		public void updateDrawState(TextPaint p1) {
			// ClickableSpan's own draw state sets the link color and underline. The lines below
			// override these, and a color of -1 keeps the link color.
			super.updateDrawState(p1);
			if( color != -1 ) {
				p1.setColor(color);
			}
			if( size>0 ) {
				p1.setTextSize(size);
			}
			p1.setUnderlineText(under);
			p1.setFakeBoldText(bold);
		}
		@Override
		public void onClick(View p1) {}
		TextStyleSpan(int col, int s, boolean un, boolean b){
			color = col;
			size = s;
			under = un;
			bold = b;
		}
	}
	static class ListenerTextSpan extends ClickableSpan {
		private final OnSpannedener listener;
		private final SpannableString spannable;
		@Override
		public void updateDrawState(TextPaint p1) {
		    super.updateDrawState(p1);
			// A new JvSpan is made on every draw and every tap, so listeners can't match JvSpans
			// by identity.
			listener.onPaint(p1, new JvSpan(spannable, this));
		}
		@Override
		public void onClick(View p1) {
			listener.onClick(p1, new JvSpan(spannable, this));
		}
		ListenerTextSpan(OnSpannedener l, SpannableString s){
			listener = l;
			spannable = s;
		}
	}
	static class ListenerImageSpan extends ClickableSpan {
		private final OnSpannedener listener;
		private final SpannableString spannable;
		@Override
		public void updateDrawState(TextPaint p1) {
		    super.updateDrawState(p1);
			listener.onPaint(p1, new JvSpan(spannable, this));
		}
		@Override
		public void onClick(View p1) {
			listener.onClick(p1, new JvSpan(spannable, this));
		}
		ListenerImageSpan(OnSpannedener l, SpannableString s){
			listener = l;
			spannable = s;
		}
	}
	static class ColorTextSpan extends ClickableSpan {
		private final int color;
		private final int size;
		@Override
		public void updateDrawState(TextPaint p1) {
			super.updateDrawState(p1);
			p1.setColor(color);
			if( size > 0 ) {
				p1.setTextSize(size);
			}
			// Turned off because ClickableSpan's draw state underlines the text.
			p1.setUnderlineText(false);
		}
		@Override
		public void onClick(View p1) {}
		ColorTextSpan(int col, int s){
			color = col;
			size = s;
		}
	}
	class ClickStyleSpan extends ClickableSpan {
		/**
		 * The enclosing instance at creation time; clicks go to whatever listener list it holds at
		 * the time of the click.
		 */
		private final JvSpanned owner = JvSpanned.this;
		private final int size;
		private final boolean bold;
		private final int color;
		private final boolean under;
		private final SpannableString spannable;
		private final String sign;
		@Override
		public void updateDrawState(TextPaint p1) {
		    super.updateDrawState(p1);
			if( size > 0 ) {
				p1.setTextSize(size);
			}
			p1.setFakeBoldText(bold);
			if( color != -1 ) {
				p1.setColor(color);
			}
			p1.setUnderlineText(under);
			// Listeners run after the styling, so they can change what was just set on the paint.
			owner.onPaint(p1, new JvSpan(spannable, this).sign(sign));
		}
		@Override
		public void onClick(View p1) {
			owner.onClick(p1, new JvSpan(spannable, this).sign(sign));
		}
		ClickStyleSpan(int size, boolean bold, int color, boolean under, SpannableString mp, String sign){
			this.size = size;
			this.bold = bold;
			this.color = color;
			this.under = under;
			this.spannable = mp;
			this.sign = sign;
		}
	}
    class ClickImageSpan extends ClickableSpan {
		private final JvSpanned owner = JvSpanned.this;
		private final SpannableString spannable;
		private final String sign;
		@Override
		public void onClick(View p1) {
			// There is no updateDrawState override, so only the ImageSpan on the same range
			// changes how this piece looks.
			owner.onClick(p1, new JvSpan(spannable, this).sign(sign));
		}

        ClickImageSpan(SpannableString mp, String sign){
            this.spannable = mp;
            this.sign = sign;
        }
    }
	class LinkSpan extends URLSpan {
		private final JvSpanned owner = JvSpanned.this;
		private final SpannableString spannable;
		private final String sign;
		@Override
		public void updateDrawState(TextPaint p1) {
			super.updateDrawState(p1);
			owner.onPaint(p1, new JvSpan(spannable, this).sign(sign));
		}
		@Override
		public void onClick(View p1) {
			// Overrides URLSpan's onClick without calling super, so the url is never opened.
			owner.onClick(p1, new JvSpan(spannable, this).sign(sign));
		}
		
		LinkSpan(String url, SpannableString mp, String sign){
			super(url);
			this.spannable = mp;
			this.sign = sign;
		}
	}
	class StyledLinkSpan extends URLSpan {
		private final JvSpanned owner = JvSpanned.this;
		private final int size;
		private final boolean bold;
		private final int color;
		private final boolean under;
		private final SpannableString spannable;
		private final String sign;
		@Override
		public void updateDrawState(TextPaint p1) {
		    // Starts from URLSpan's link look, then applies the size, bold, color and underline
		    // given to addLink.
		    super.updateDrawState(p1);
			if( size > 0 ) {
				p1.setTextSize(size);
			}
			p1.setFakeBoldText(bold);
			if( color != -1 ) {
				p1.setColor(color);
			}
			p1.setUnderlineText(under);
			owner.onPaint(p1, new JvSpan(spannable, this).sign(sign));
		}
		@Override
		public void onClick(View p1) {
			owner.onClick(p1, new JvSpan(spannable, this).sign(sign));
		}
		StyledLinkSpan(String url, int size, boolean bold, int color, boolean under, SpannableString spannable, String sign){
			super(url);
			this.size = size;
			this.bold = bold;
			this.color = color;
			this.under = under;
			this.spannable = spannable;
			this.sign = sign;
		}
	}
	
	class ImageLinkSpan extends URLSpan {
		private final JvSpanned owner = JvSpanned.this;
		private final SpannableString spannable;
		private final String sign;
		@Override
		public void updateDrawState(TextPaint p1) {
		    super.updateDrawState(p1);
			// Lets listeners restyle; the picture itself comes from the ImageSpan set on the same
			// range.
			owner.onPaint(p1, new JvSpan(spannable, this).sign(sign));
		}
		@Override
		public void onClick(View p1) {
			owner.onClick(p1, new JvSpan(spannable, this).sign(sign));
		}
		ImageLinkSpan(String url, SpannableString mp, String sign){
			super(url);
			this.spannable = mp;
			this.sign = sign;
		}
	}
}
