/*
 * Wraps one span taken from a styled text, recording its range, flags, covered text and class
 * name, and keeping a typed reference to the span. getType sorts a span into a numeric category,
 * and setType stores the span in the field that matches that category. setSpan then places new
 * spans over the same range in whichever SpannableString or SpannableStringBuilder the wrapper was
 * built with. Callbacks use value, getImageSource and getURLSource to read a span's content
 * without casting it.
 */
package feis.kuyi6430.en.parse.html;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuggestionSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

/**
 * Instances are passed to OnHtmlListener callbacks. The public fields are read directly, and
 * setSpan writes new spans through them.
 */
public class JvSpan
{
	public JvSpan(SpannableString span,Object o) {
		mSpannableString=span;
		object=o;
		html=null;
		// Start and end are assigned inside the subSequence call, so source is exactly the covered
		// text.
		source=span.subSequence(start=span.getSpanStart(o),end=span.getSpanEnd(o));
		flag=span.getSpanFlags(o);

		String className=o.getClass().getName();
		classPath=className;
		// Keeps the part after the last dot, for example "android.text.style.URLSpan" becomes
		// "URLSpan". A name without a dot stays whole, because -1 + 1 is 0.
		className=className.substring(className.lastIndexOf(".")+1);
		this.className=className;

		setType(o);
	}
	public SpannableString mSpannableString;
	
	public JvSpan(SpannableStringBuilder span,Object o) {
		mSpannableStringBuilder=span;
		object=o;
		// This constructor leaves html null.
		source=span.subSequence(start=span.getSpanStart(o),end=span.getSpanEnd(o));
		flag=span.getSpanFlags(o);
		
		String className=o.getClass().getName();
		classPath=className;
		className=className.substring(className.lastIndexOf(".")+1);
		this.className=className;
		
		setType(o);
	}
	public SpannableStringBuilder mSpannableStringBuilder;
	
	/**
	 * Range and flags come from text, while later setSpan calls write to span. This lets callers
	 * read positions from the parsed original and still write to a builder whose spans were
	 * cleared.
	 */
	public JvSpan(SpannableStringBuilder span,Spanned text,Object o) {
		mSpannableStringBuilder=span;
		object=o;
		html=text;
		source=text.subSequence(start=text.getSpanStart(o),end=text.getSpanEnd(o));
		flag=text.getSpanFlags(o);
		
		String className=o.getClass().getName();
		classPath=className;
		className=className.substring(className.lastIndexOf(".")+1);
		this.className=className;
		
		setType(o);
	}
	/**
	 * Exactly one typed field is filled, and it matches type; for EMPTY every typed field stays
	 * null.
	 */
	private void setType(Object o){
		type=getType(o);
		switch(type){
			case IMAGE:
				mImageSpan=(ImageSpan)o;
				break;
			case CLICK:
				mClickableSpan=(ClickableSpan)o;
				break;
			case DRAWLABLE:
				mDynamicDrawableSpan=(DynamicDrawableSpan)o;
				break;
			case BACKGROUND:
				mBackgroundColorSpan=(BackgroundColorSpan)o;
				break;
			case COLOR:
				mForegroundColorSpan=(ForegroundColorSpan)o;
				break;
			case MASK:
				mMaskFilterSpan=(MaskFilterSpan)o;
				break;
			case STRIKETHROUGH:
				mStrikethroughSpan=(StrikethroughSpan)o;
				break;
			case SUGGESTION:
				mSuggestionSpan=(SuggestionSpan)o;
				break;
			case UNDERLINE:
				mUnderlineSpan=(UnderlineSpan)o;
				break;
			case ABSOLUTESIZE:
				mAbsoluteSizeSpan=(AbsoluteSizeSpan)o;
				break;
			case RELATIVESIZE:
				mRelativeSizeSpan=(RelativeSizeSpan)o;
				break;
			case SCALE:
				mScaleXSpan=(ScaleXSpan)o;
				break;
			case STYLE:
				mStyleSpan=(StyleSpan)o;
				break;
			case SUB:
				mSubscriptSpan=(SubscriptSpan)o;
				break;
			case SUPERSCRIPT:
				mSuperscriptSpan=(SuperscriptSpan)o;
				break;
			case APPEARANCE:
				mTextAppearanceSpan=(TextAppearanceSpan)o;
				break;
			case TYPEFACE:
				mTypefaceSpan=(TypefaceSpan)o;
				break;
			case URL:
				mURLSpan=(URLSpan)o;
				break;
		}
	}
	/**
	 * Holds one of the constants below, as returned by getType.
	 */
	public int type=EMPTY;//span类型
	public static final int EMPTY=0,URL=1,IMAGE=2,CLICK=3,
		DRAWLABLE=4,BACKGROUND=5,COLOR=6,MASK=7,STRIKETHROUGH=8,SUGGESTION=9,UNDERLINE=10,
	ABSOLUTESIZE=11,RELATIVESIZE=12,SCALE=13,STYLE=14,SUB=15,SUPERSCRIPT=16,APPEARANCE=17,TYPEFACE=18;//span类型列表
	public ImageSpan mImageSpan;
	public URLSpan mURLSpan;
	public ClickableSpan mClickableSpan;
	public DynamicDrawableSpan mDynamicDrawableSpan;
	public BackgroundColorSpan mBackgroundColorSpan;
	public ForegroundColorSpan mForegroundColorSpan;
	public MaskFilterSpan mMaskFilterSpan;
	public StrikethroughSpan mStrikethroughSpan;
	public SuggestionSpan mSuggestionSpan;
	public UnderlineSpan mUnderlineSpan;
	public AbsoluteSizeSpan mAbsoluteSizeSpan;
	public RelativeSizeSpan mRelativeSizeSpan;
	public ScaleXSpan mScaleXSpan;
	public StyleSpan mStyleSpan;
	public SubscriptSpan mSubscriptSpan;
	public SuperscriptSpan mSuperscriptSpan;
	public TextAppearanceSpan mTextAppearanceSpan;
	public TypefaceSpan mTypefaceSpan;

	public Object object;//对象
	public String sign;
	public String className="";//简短类名
	public String classPath="";//长类名
	public int start=0;//开始下标
	public int end=0;//结束下标
	public int flag=0;//标识
	public CharSequence source;//来源文字
	public Spanned html;//HTML

	public JvSpan sign(String sign){
		this.sign=sign;
		return this;
	}
	//图片Span只能设置到原本就是图片的位置
	public JvSpan setSpan(Object o){
		// An ImageSpan is placed only where the original span was an image; any other span is
		// always placed over the recorded start, end and flag.
		if(getType(o)!=IMAGE||type==IMAGE){
			if(mSpannableStringBuilder!=null)
				mSpannableStringBuilder.setSpan(o,start,end,flag);
			if(mSpannableString!=null)
				mSpannableString.setSpan(o,start,end,flag);
		}
		return this;
	}

	public static int getType(Object o){
		// The order matters: URLSpan is a ClickableSpan and ImageSpan is a DynamicDrawableSpan, so
		// the more specific checks must come first. Otherwise links would be reported as CLICK and
		// images as DRAWLABLE.
		if(o instanceof URLSpan)
			return JvSpan.URL;
		else if(o instanceof ImageSpan)
			return JvSpan.IMAGE;
		else if(o instanceof ClickableSpan)
			return JvSpan.CLICK;
		else if(o instanceof DynamicDrawableSpan)
			return JvSpan.DRAWLABLE;
		else if(o instanceof BackgroundColorSpan)
			return JvSpan.BACKGROUND;
		else if(o instanceof ForegroundColorSpan)
			return JvSpan.COLOR;
		else if(o instanceof MaskFilterSpan)
			return JvSpan.MASK;
		else if(o instanceof StrikethroughSpan)
			return JvSpan.STRIKETHROUGH;
		else if(o instanceof SuggestionSpan)
			return JvSpan.SUGGESTION;
		else if(o instanceof UnderlineSpan)
			return JvSpan.UNDERLINE;
		else if(o instanceof AbsoluteSizeSpan)
			return JvSpan.ABSOLUTESIZE;
		else if(o instanceof RelativeSizeSpan)
			return JvSpan.RELATIVESIZE;
		else if(o instanceof ScaleXSpan)
			return JvSpan.SCALE;
		else if(o instanceof StyleSpan)
			return JvSpan.STYLE;
		else if(o instanceof SubscriptSpan)
			return JvSpan.SUB;
		else if(o instanceof SuperscriptSpan)
			return JvSpan.SUPERSCRIPT;
		else if(o instanceof TextAppearanceSpan)
			return JvSpan.APPEARANCE;
		else if(o instanceof TypefaceSpan)
			return JvSpan.TYPEFACE;
		else
			return JvSpan.EMPTY;
	}
	
	/**
	 * Gives the link target for a URL span, or the covered text for any other type.
	 */
	public String value(){
		if(type==URL)
			return mURLSpan.getURL();
		else
			return source.toString();
	}
	
	/**
	 * Returns "" for non-image spans, so callers such as toAllClickHtml can call it on every span
	 * without checking the type.
	 */
	public String getImageSource(){
		if(type==IMAGE)
			return mImageSpan.getSource();
		else
			return "";
	}
	/**
	 * Returns "" when the span is not a URL span, in the same way getImageSource does for images.
	 */
	public String getURLSource(){
		if(type==URL)
			return mURLSpan.getURL();
		else
			return "";
	}
}
