/*
 * Builds and decorates HTML for Android TextViews. The toHtmlener and toHtmlTextener methods parse
 * HTML with Html.fromHtml and strip every span from a copy. They then put back only clickable
 * spans over the former link and image ranges, plus new ImageSpans whose bitmaps come from the
 * caller's OnClickableSpanener; clicks and link painting are routed to that listener. The Table,
 * Image and static string helpers assemble HTML markup, quoting attribute values through str.
 */
package feis.kuyi6430.en.parse.html;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import feis.kuyi6430.en.math.array.JvArray;

public class JsHtml {

	public final static int flag_ie=Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
	public final static int flag_ii=Spannable.SPAN_INCLUSIVE_INCLUSIVE;
	public final static int flag_ei=Spannable.SPAN_EXCLUSIVE_INCLUSIVE; 
	public final static int flag_ee=Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
	public final static int flag_i=Spannable.SPAN_INTERMEDIATE;
	
	/**
	 * Appends key and covers exactly the appended characters with the bitmap: with 10 characters
	 * already present and a 5-character key, the span runs from 10 to 15.
	 */
	public static CharSequence toImageSpan(SpannableStringBuilder builder,String key,Bitmap map) {
		builder.append(key);
		builder.setSpan(new ImageSpan(map, ImageSpan.ALIGN_BASELINE),builder.length()-key.length(), builder.length(), flag_ie);
		return builder;
	}

	public static void toHtmlener(TextView textView, JsHtml.OnClickableSpanener  listener) {
		// LinkMovementMethod is what delivers touches to the ClickableSpans; without it the
		// callbacks never fire. The current text is read through toString(), so any spans already
		// on it are dropped before reparsing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(toHtmlener(Html.fromHtml(textView.getText().toString()),listener));
	}

	public static CharSequence toHtmlener(String source, JsHtml.OnClickableSpanener  listener) {
		Spanned spanned = Html.fromHtml(source);
		return toHtmlener(spanned, listener);
	}

	public static CharSequence toHtmlener(Spanned spanned, JsHtml.OnClickableSpanener  listener) {
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		// Removing every span also discards formatting from fromHtml, such as bold or colour; only
		// the spans added below survive.
		builder.clearSpans();
		// url点击、样式
		URLSpan[] urls;
		Class urlSpanClass;
		try { 
		// A failed lookup is rethrown as NoClassDefFoundError with the same message.
		urlSpanClass = Class.forName("android.text.style.URLSpan");
		} catch (ClassNotFoundException e) { 
		throw new NoClassDefFoundError(e.getMessage());
		}
		urls = (URLSpan[]) spanned.getSpans(0, spanned.length(), urlSpanClass);
		for (int i = 0; i < urls.length; i++) {
			URLSpan urlSpan = urls[i];
			int start = spanned.getSpanStart(urlSpan);
			int end = spanned.getSpanEnd(urlSpan);
			int flag = spanned.getSpanFlags(urlSpan);
			UrlClickableSpan urlClickableSpan = new UrlClickableSpan(urlSpan.getURL(), listener,urlSpan);
			// Start, end and flags are read from the parsed text, so the replacement covers the
			// same characters and expands the same way when text is inserted at its edges.
			builder.setSpan(urlClickableSpan, start, end, flag);
		}
		//img点击、样式
		ImageSpan[] images;
		Class imageSpanClass;
		try { 
		imageSpanClass = Class.forName("android.text.style.ImageSpan");
		} catch (ClassNotFoundException e) { 
		throw new NoClassDefFoundError(e.getMessage());
		}
		images = (ImageSpan[]) spanned.getSpans(0, spanned.length(), imageSpanClass);
		for (int i = 0; i < images.length; i++) {
			ImageSpan imageSpan = images[i];
			int start = spanned.getSpanStart(imageSpan);
			int end = spanned.getSpanEnd(imageSpan);
			int flag = spanned.getSpanFlags(imageSpan);
			String src = imageSpan.getSource();
			ImageClickableSpan imageClickableSpan = new ImageClickableSpan(listener, src);
			// Both spans share one range: the clickable span reports taps with the image source,
			// and the new ImageSpan draws the bitmap.
			builder.setSpan(imageClickableSpan, start, end, flag);
			Bitmap bit=null;
			if(listener!=null) {
				// With no listener, or with a listener that does not override onImage, the bitmap
				// stays null.
				bit=listener.onImage(src);
			}
			ImageSpan newImageSpan =new  ImageSpan(bit);
			builder.setSpan(newImageSpan, start, end, flag);
		}
		return builder;
	}
	/**
	 * Performs the same conversion as toHtmlener(Spanned), but uses span classes that call the
	 * listener unconditionally, so spanener must not be null; onImage is also called directly for
	 * each image.
	 */
	public static CharSequence toHtmlTextener(String source, JsHtml.OnClickableSpanener  spanener) {
		Spanned spened = Html.fromHtml(source); 
		SpannableStringBuilder builder=new SpannableStringBuilder(spened);
		builder.clearSpans();

		URLSpan[] uspans=spened.getSpans(0,spened.length(),URLSpan.class);
			for(URLSpan i:uspans){
				UrlLinkClickSpan usc=new UrlLinkClickSpan(spanener,i);
				builder.setSpan(usc,spened.getSpanStart(i),spened.getSpanEnd(i),spened.getSpanFlags(i));
			}
    
   
		ImageSpan[] imgspans=spened.getSpans(0,spened.length(),ImageSpan.class);
		for(ImageSpan j:imgspans){
			int start=spened.getSpanStart(j);
			int end=spened.getSpanEnd(j);
			int tag=spened.getSpanFlags(j);
			String src=j.getSource();
			ImageLinkClickSpan islc=new ImageLinkClickSpan(spanener,src);
			builder.setSpan(islc,start,end,tag);
			builder.setSpan(new ImageSpan(spanener.onImage(src)),start,end,tag);
		}
		return builder;
	}

	/**
	 * Callback for the converted spans. Only onLinkClick must be implemented; by default the paint
	 * hook and image click do nothing, and onImage returns null, giving image spans no bitmap.
	 */
	public static abstract class OnClickableSpanener {
		public abstract void onLinkClick(View view, String url);
		public void onTextPaint(TextPaint ds, String url) {}
		public void onImageClick(View view, String source) {}
		public Bitmap onImage(String source) {return null;}
	}

	/**
	 * 链接点击
	 */
	static class UrlClickableSpan extends URLSpan {
		private final OnClickableSpanener listener;
		private final URLSpan urlSpan;

		/**
		 * Stores both the URL and the original span; the callbacks read the URL back from urlSpan.
		 */
		UrlClickableSpan(String url, JsHtml.OnClickableSpanener  h5TextClickableSpan, URLSpan urlSpan) {
			super(url);
			this.listener = h5TextClickableSpan;
			this.urlSpan = urlSpan;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The base class applies the default link colour and underline first, so onTextPaint
			// can change or undo them.
			super.updateDrawState(ds);
			if (listener != null) {
				listener.onTextPaint(ds, urlSpan.getURL());
			}
		}

		@Override
		public void onClick(View widget) {
			// Overrides URLSpan.onClick without calling super, so the URL is not opened by the
			// system; with a null listener a tap does nothing.
			if (listener != null) {
				listener.onLinkClick(widget, urlSpan.getURL());
			}
		}
	}

	/**
	 * 图片点击
	 */
	static class ImageClickableSpan extends ClickableSpan {
		private final OnClickableSpanener listener;
		private final String source;

		ImageClickableSpan(OnClickableSpanener listener, String source) {
			this.listener = listener;
			this.source = source;
		}

		@Override
		public void onClick(View widget) {
			if (listener != null) {
				listener.onImageClick(widget, source);
			}
		}
	}
	//链接点击
	static class UrlLinkClickSpan extends ClickableSpan{
		private final JsHtml.OnClickableSpanener listener;
		private final URLSpan urlSpan;
		
		@Override
		public void onClick(View view){
			// There is no null check here, so the listener is required.
			listener.onLinkClick(view,urlSpan.getURL());
		}
		
		UrlLinkClickSpan(JsHtml.OnClickableSpanener spanener,URLSpan urlSpan){
			this.listener=spanener;
			this.urlSpan=urlSpan;
		}
		
		@Override
		public void updateDrawState(TextPaint ds){
			super.updateDrawState(ds);
			listener.onTextPaint(ds,urlSpan.getURL());
		}
	}
	//图片点击
	static class ImageLinkClickSpan extends ClickableSpan{
		private final JsHtml.OnClickableSpanener listener;
		private final String source;
		
		@Override
		public void onClick(View view){
			listener.onImageClick(view,source);
		}
		
		ImageLinkClickSpan(JsHtml.OnClickableSpanener spanener,String source){
			this.listener=spanener;
			this.source=source;
		}
	}

	/**
	 * 表
	 */
	public static class Table{
		
		/**
		 * Holds only the opening "<table"; attributes and the closing ">" are added in toString,
		 * so the setters can be called in any order.
		 */
		private StringBuilder tableTag=new StringBuilder();
		
		private String border="";
		private String title="";
		private String padding="";
		private String spacing="";
		
		private StringBuilder content=new StringBuilder();

		/**
		 * 实例化表
		 */
		public Table(){
			tableTag.append("<table");
		}
		/**
		 * 表的标题
		 * @param title 表的标题
		 */
		public void title(String title){
			this.title="<caption>"+title+"</caption>";
		}
		/**
		 * 单元格间隔
		 * @param spacing 单元格间隔
		 */
		public void spacing(int spacing){
			// Each call replaces the previous value. str adds quotes and a trailing space, so
			// spacing(4) stores cellspacing="4" with a space on each side.
			this.spacing=new StringBuffer().append(" cellspacing=").append(str(new Integer(spacing))).toString();
		}
		/**
		 * 单元格与内容之间的空隙
		 * @param padding 单元格与内容之间的空隙
		 */
		public void padding(int padding){
			this.padding=new StringBuffer().append(" cellpadding=").append(str(new Integer(padding))).toString();
		}
		/**
		 * 边框宽度
		 * @param border 边框宽度
		 */
		public void border(int border){
			this.border=new StringBuffer().append(" border=").append(str(new Integer(border))).toString();
		}

		/**
		 * 增加一行
		 * @param cell 一行的单元格
		 */
		public void addLine(String[] cell){
			this.addLine(new JvArray<String>(cell));
		}

		/**
		 * 增加一行
		 * @param cell 一行的单元格
		 */
		public void addLine(JvArray<String> cell){
			StringBuilder builder=new StringBuilder();
			builder.append("<tr>\n");
			// Cell text is inserted verbatim; a row of "a","b" becomes <tr>, then <td>a</td> and
			// <td>b</td>, each on its own line, then </tr>.
			for(String i:cell){
				builder.append("<td>");
				builder.append(i);
				builder.append("</td>\n");
			}
			builder.append(" </tr>\n");
			this.content.append(builder);
		}

		public String toString(){
			// Copies tableTag, so calling toString again does not change the table. With border(1)
			// and one row, the result starts <table border="1" ><tr>, with the caption, if set,
			// placed before the rows.
			StringBuilder builder=new StringBuilder(this.tableTag);
			builder.append(border);
			builder.append(padding);
			builder.append(spacing);
			builder.append(">");
			builder.append(this.title);
			builder.append(this.content);
			builder.append("</table>");
			return builder.toString();
		}
	}
	
	/**
	 * 图片
	 */
	public static class Image{
	
		private StringBuilder imageTag=new StringBuilder();

		public String source=null;
		
		private String align=null;
		
		private String alt=null;
		
		private String link=null;
		
		/**
		 * A value of -1 in width, height or border means the attribute is left out, so -1 itself
		 * can never be written.
		 */
		private int width=-1;
		
		private int height=-1;
		
		private int border=-1;

		/**
		 * 实例化一个图片
		 * @param url 图片的网络地址或项目里的地址
		 */
		public Image(String url){
			source=url;
		}
		
		/**
		 * 替代文本
		 * @param alt 替代文本
		 */
		public void tag(String alt){
			this.alt=alt;
		}

		/**
		 * 图片的宽度和高度
		 * @param width 图片的宽度
		 * @param height 图片的高度
		 */
		public void size(int width,int height){
			this.width=width;
			this.height=height;
		}
		
		/**
		 * 网址
		 * @param url 网址
		 */
		public void link(String url){
			this.link=url;
		}
		
		/**
		 * @param border 边框宽度
		 */
		public void border(int border){
			this.border=border;
		}
		
		/**
		 * 排列顺序
		 * @param name 上中下左右
		 */
		public void align(String name){
			// Only the five characters 上, 中, 下, 左 and 右 are recognised; any other name keeps the
			// previous alignment, and a null name throws NullPointerException.
			if(name.equals("上")){
				this.align="top";
			}else if(name.equals("中")){
				this.align="middle";
			}else if(name.equals("下")){
				this.align="bottom";
			}else if(name.equals("左")){
				this.align="left";
			}else if(name.equals("右")){
				this.align="right";
			}
		}

		public String toString(){
			// Cleared first so that repeated toString calls do not accumulate markup.
			imageTag.setLength(0);
			if(this.link!=null){
				imageTag.append("<a ");
				imageTag.append("href=");
				imageTag.append(str(this.link));
				imageTag.append(">");
			}
			imageTag.append("<img ");
			if(this.border!=-1){
				imageTag.append("border=");
				imageTag.append(str(new Integer(this.border)));
			}
			imageTag.append("src=");
			imageTag.append(str(this.source));
			if(this.width!=-1){
				imageTag.append("width=");
				imageTag.append(str(new Integer(this.width)));
			}
			if(this.height!=-1){
				imageTag.append("height=");
				imageTag.append(str(new Integer(this.height)));
			}
			if(this.align!=null){
				imageTag.append("align=");
				imageTag.append(str(this.align));
			}
			if(this.alt!=null){
				imageTag.append("alt=");
				imageTag.append(str(this.alt));
			}
			// Linked images are closed with "/>" inside the anchor, plain ones with ">". For
			// example, Image("a.png") with size(10,20) gives <img src="a.png" width="10"
			// height="20" >.
			if(this.link!=null){
				imageTag.append("/>");
				imageTag.append("</a>");
			}else{
				imageTag.append(">");
			}
			return imageTag.toString();
		}



	}
	
	/**
	 * 头部
	 */
	public static String front(){
		return  "<html>"+"\n"+"<body>"+"\n";
	}

	/**
	 * 尾部
	 */
	public static String end(){
		return "\n"+"</body>"+"\n"+"</html>";
	}

	/**
	 * 文本的颜色
	 * @param text 源文本
	 * @param color 颜色
	 */
	public static String colorText(String text,int color){
		// Integer.toHexString drops leading zeros and keeps any alpha byte: 0xFF0000 gives
		// #ff0000, 0x0000FF gives #ff, and 0xFFFF0000 gives #ffff0000.
		return "<font color=#"+Integer.toHexString(color)+">"+text+"</font>";
	}

	/**
	 * 标题
	 * @param text 标题
	 * @param level 从1到6
	 */
	public static String title(String text,int level){
		// Clamps level into 1..6: 9 produces h6 and 0 produces h1.
		if(level>6){
			level=6;
		}else if(level<1){
			level=1;
		}
		return "<h"+level+">"+text+"</h"+level+">";
	}

	/**
	 * 网址
	 * @param title 网址的名字
	 * @param url 网址
	 */
	public static String link(String title,String url){
		// The anchor is padded with a space on each side, and str leaves one more space before
		// ">": link("t","u") gives <a href="u" >t</a> with surrounding spaces.
		return " <a href="+str(url)+">"+title+"</a> ";
	}

	/**
	 * 图片网址
	 * @param url 网络地址或项目里的地址
	 */
	public static String imageLink(String url,String image){
		return "<a href="+str(url)+"> "+image+"</a>\n";
	}

	/**
	 * 水平线
	 */
	public static String divideLine(){
		return "<hr/>";
	}

	/**
	 * 换行
	 */
	public static String newLine(){
		return "\n<br/>\n";
	}

	/**
	 * 空白
	 */
	public static String blank(){
		return "&nbsp;";
	}

	/**
	 * 段落
	 * @param text 源文本
	 */
	public static String split(String text){
		return "<p>"+text+"</p>";
	}

	/**
	 * 列表
	 * @param str 列表的内容
	 */
	public static String list(String[] str){
		return list(new JvArray<String>(str));
	}

	/**
	 * 列表
	 * @param str 列表的内容
	 */
	public static String list(JvArray<String> str){
		StringBuilder builder=new StringBuilder();
		builder.append("<ul>\n");
		// Items are inserted verbatim, one <li> per element in iteration order.
		for(String i:str){
			builder.append("<li>");
			builder.append(i);
			builder.append("</li>\n");
		}
		builder.append("</ul>\n");
		return builder.toString();
	}

	/**
	 * 图片
	 * @param image 图片
	 */
	public static String image(String image){
		return "<img src="+str(image)+"/>";
	}

	/**
	 * 图片
	 * @param image 图片
	 * @param width 图片的宽
	 * @param height 图片的高
	 */
	public static String image(String image,int width,int height){
		return "<img src="+str(image)+" width="+str(new Integer(width))+" height="+str(new Integer(height))+"/>";
	}

	/**
	 * 图片
	 * @param image 图片
	 * @param width 图片的宽
	 * @param height 图片的高
	 * @param border 图片边框宽度
	 */
	public static String image(String image,int width,int height,int border){
		return "<img border="+str(new Integer(border))+" src="+str(image)+" width="+str(new Integer(width))+" height="+str(new Integer(height))+"/>";
	}

	/**
	 * 图片
	 * @param image 图片
	 * @param width 图片的宽
	 * @param height 图片的高
	 * @param alt 图片替代文本
	 */
	public static String image(String image,int width,int height,String alt){
		return "<img src="+str(image)+" width="+str(new Integer(width))+" height="+str(new Integer(height))+" alt="+str(alt)+"/>";
	}

	/**
	 * Wraps the value in double quotes and appends a space, which separates consecutive
	 * attributes. String concatenation turns null into "null", so str(5) gives "5" plus a space
	 * and str(null) gives "null" plus a space.
	 */
	public static <T>String str(T obj){
		return "\""+obj+"\" ";
	}

	
}
