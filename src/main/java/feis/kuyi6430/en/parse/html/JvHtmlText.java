/*
 * Collects HTML fragments and plain text in order, then renders them through Html.fromHtml into
 * styled, clickable text for a TextView. toString wraps the collected pieces between
 * JsHtml.front() and JsHtml.end(), and every render parses that string again. toHtml keeps only
 * image and link spans: images get bitmaps from onImage, and links are routed to the registered
 * OnHtmlListener objects. toAllClickHtml instead makes every parsed span clickable and sends its
 * events to the one listener passed in.
 */
package feis.kuyi6430.en.parse.html;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import feis.kuyi6430.en.gui.draw.JsBitmap;
import feis.kuyi6430.en.math.array.JvArray;

//HTML解析类
public class JvHtmlText implements CharSequence
{
	/**
	 * Pieces in the order they were added; toString emits them between the JsHtml front and end
	 * markup.
	 */
	private JvArray<CharSequence> main=new JvArray<>();
	/**
	 * Click, paint and span callbacks go to every registered listener, but images use only the
	 * first one.
	 */
	private JvArray<OnHtmlListener> listeners=new JvArray<>();
	/**
	 * Each CharSequence method rebuilds the full markup through toString, so indexes refer to the
	 * raw HTML, not the rendered text.
	 */
	@Override public int length(){return toString().length();}
	@Override public CharSequence subSequence(int start,int end){return toString().subSequence(start,end);}
	@Override public char charAt(int index){return toString().charAt(index);}
	//添加标题
	public void addTitle(String text,int i){add(JsHtml.title(text,i));}
	//添加换行
	public void addLine(){add(JsHtml.newLine());}
	//添加分割线
	public void addSplitText(String text){add(JsHtml.split(text));}
	//添加彩色字体
	public void addColorText(int color,String text){add(JsHtml.colorText(text,color));}
	//添加图片
	public void addImage(String src,int width,int height,int i){add$Image(JsHtml.image(src,width,height,i));}
	public void addImage(String src,int width,int height){add$Image(JsHtml.image(src,width,height));}
	public void addImage(String src){add$Image(JsHtml.image(src));}
	private void add$Image(String src){main.push(src);}
	//添加链接
	public void addLink(String text,String url){addLink(text,url,text);}
	public void addLink(String text,String url,String str){main.push(JsHtml.link(text,url));}
	//添加图片链接
	public void addImageLink(String url,String imgSrc){main.push(JsHtml.imageLink(url,JsHtml.image(imgSrc)));}
	//添加文本
	public void add(String text){main.push(new SpannableString(text));}
	//添加富文本
	public void add(SpannableString text){main.push(text);}
	//输出HTML
	public CharSequence toHtml()
	{
		Spanned text=toHtmlText();
		SpannableStringBuilder build=new SpannableStringBuilder(text);
		// Spans are cleared from the copy so that only the image and link spans set below survive;
		// other styling from fromHtml, such as colors, is left out of this output.
		build.clearSpans();
		int length=text.length();
		ImageSpan[] imageSpans=text.getSpans(0,length,ImageSpan.class);
		for(int i=0;i<imageSpans.length;i++)
		{
			ImageSpan span=imageSpans[i];
			// Start, end and flags are read from the parsed text because the builder's own spans
			// were cleared.
			build.setSpan(new ImageSpan(onImage(span.getSource())),text.getSpanStart(span),text.getSpanEnd(span),text.getSpanFlags(span));
		}
		
		
		length=text.length();
		URLSpan[] urlSpans=text.getSpans(0,length,URLSpan.class);
		for(int i=0;i<urlSpans.length;i++)
		{
			URLSpan span=urlSpans[i];
			String url=span.getURL();
			// The JvSpan writes to the builder but reads its range from the parsed text, so a
			// listener can call setSpan on the same range from onSpan.
			JvSpan jv=new JvSpan(build,text,span);
			HtmlUrlSpan html=new HtmlUrlSpan(url,jv);
			build.setSpan(html,text.getSpanStart(span),text.getSpanEnd(span),text.getSpanFlags(span));
			
			onSpan(jv);
		}
		return build;
	}
	class HtmlUrlSpan extends URLSpan
	{
		private JvHtmlText outer=JvHtmlText.this;
		private JvSpan span;
		HtmlUrlSpan(String url,JvSpan span){
			super(url);
			this.span=span;
		}
		/**
		 * The base class applies the default link color and underline first, so a listener's
		 * onPaint can override them.
		 */
		@Override public void updateDrawState(TextPaint p){
			super.updateDrawState(p);
			outer.onPaint(p,span);
		}
		@Override
		public void onClick(View p1)
		{
			outer.onClick(p1,span);
		}
	}
	//输出全部Span可点击的HTML
	public CharSequence toAllClickHtml(OnHtmlListener listener)
	{
		Spanned text=toHtmlText();
		SpannableStringBuilder build=new SpannableStringBuilder(text);
		build.clearSpans();
		int length=text.length();
		// Object.class returns every span the parser produced, whatever its type.
		Object[] spans=text.getSpans(0,length,Object.class);
		for(int i=0;i<spans.length;i++)
		{
			Object span=spans[i];
			JvSpan jv=new JvSpan(build,text,span);
			// For a non-image span, getImageSource gives "" and JvSpan.setSpan ignores the
			// ImageSpan, so only original image positions are replaced; onImage is still called
			// with "".
			jv.setSpan(new ImageSpan(onImage(jv.getImageSource())));
			// Every span range becomes clickable, including pure style spans such as bold or
			// color.
			jv.setSpan(new HtmlClickableSpan(jv,listener));
			
			// Clicks, painting and onSpan go to the listener passed in, while bitmaps still come
			// from the registered listeners through onImage.
			listener.onSpan(jv);
		}
		return build;
	}
	//HTML监听器
	public static abstract class OnHtmlListener
	{
		public Bitmap onImage(String src){return null;}
		public abstract void onClick(View p1,JvSpan bean);
		public void onPaint(TextPaint p,JvSpan bean){}
		public void onSpan(JvSpan span){}
	}
	class HtmlClickableSpan extends ClickableSpan
	{
		private JvSpan span;
		private OnHtmlListener on;
		HtmlClickableSpan(JvSpan span,OnHtmlListener listener)
		{
			this.span=span;
			on=listener;
		}
		@Override
		public void updateDrawState(TextPaint ds)
		{
			// Only URL spans get the default link look; other clickable ranges keep their paint
			// unless onPaint changes it.
			if(span.type==span.URL)
				super.updateDrawState(ds);
			on.onPaint(ds,span);
		}
		@Override
		public void onClick(View p1)
		{
			on.onClick(p1,span);
		}
	}
	//设置监听器，传入null清空
	public void setOnHtmlListener(OnHtmlListener listener)
	{
		// Null removes every listener; any other value is appended, so adding the same listener
		// twice calls it twice.
		if(listener==null)
			listeners.clear();
		else
			listeners.push(listener);
	}
	//输出HTMLSpanned
	public Spanned toHtmlText()
	{
		return Html.fromHtml(toString());
	}
	//获取结果
	public String toString()
	{
		JvArray list=new JvArray<>();
		list.push(JsHtml.front());
		list.push(main);
		list.push(JsHtml.end());
		return list.join("\n");
	}
	//设置到文本控件
	public void setTextView(TextView view)
	{
		// LinkMovementMethod is required for ClickableSpan.onClick to be called when the text is
		// tapped.
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setText(toHtml());
	}
	//返回Bitmap，只使用第一个监听器
	public Bitmap onImage(String src)
	{
		for(OnHtmlListener on:listeners)
		{
			// The return inside the loop means only the first listener answers, and a null it
			// returns is passed on as is.
			return on.onImage(src);
		}
		// With no listener registered, every image becomes a 50x50 cyan placeholder.
		return JsBitmap.fromColor(50,50,Color.CYAN);
	}
	//点击Span
	public void onClick(View v,JvSpan span)
	{
		for(OnHtmlListener on:listeners)
			on.onClick(v,span);
	}
	//绘制Span
	public void onPaint(TextPaint p,JvSpan span)
	{
		for(OnHtmlListener on:listeners)
			on.onPaint(p,span);
	}
	//获取Span
	public void onSpan(JvSpan span)
	{
		for(OnHtmlListener on:listeners)
			on.onSpan(span);
	}
	//设置默认的点击SPAN文本
	public static void linkPaint(TextPaint paint,int textSize,int color,boolean bold,boolean underlineText)
	{
		// Meant to be called from an onPaint callback to restyle a clickable range.
		paint.setTextSize(textSize);
		paint.setFakeBoldText(bold);
		paint.setColor(color);
		paint.setUnderlineText(underlineText);
	}
}
