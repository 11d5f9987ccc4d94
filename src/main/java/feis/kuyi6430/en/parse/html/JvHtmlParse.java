/*
 * Extracts pieces of HTML text using string searches and regular expressions. The constructor
 * keeps only the part of a document inside the html element, and match returns the attribute
 * values of a given tag.
 */
package feis.kuyi6430.en.parse.html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JvHtmlParse {
	
	final static String 标签_按钮="button";
	
	final static String 标签_专用="address,applet,area,article,aside,base,basefont,bgsound,"+
		"blockquote,body,br,button,caption,center,col,colgroup,command,dd,"+
		"details,dir,div,dl,dt,embed,fieldset,figcaption,figure,footer,form,"+
		"frame,frameset,h1,h2,h3,h4,h5,h6,head,header,hgroup,hr,html,"+
		"iframe,img,input,isindex,li,link,listing,marquee,menu,meta,nav,"+
		"noembed,noframes,noscript,object,ol,p,param,plaintext,pre,script,"+
		"section,select,style,summary,table,tbody,td,textarea,tfoot,th,thead,"+
		"title,tr,ul,wbr,xmp";
			
	final static String TagsSearchInScope="applet,caption,html,marquee,object,table,td,th";

	final static String 标签_表格="html,table";
	
	final static String 标签_列表="ol,ul";
	
	final static String 标签_选择="optgroup,option";
	
	final static String 标签_末尾="dd,dt,li,optgroup,option,p,rp,rt";
	
	/**
	 * Matches one whole tag, allowing quoted attribute values to contain '>'.
	 */
	String pattern="<(\"[^\"]*\"|'[^']*'|[^'\">])*>";
	
	String html;
	
	public JvHtmlParse(String html){
		this.html=this.getMain(html);
	}
	

    /**
     * 传入html源码,返回找到的<html></html>之间中间的部分
     *
     * @param html html文档，可以是网页源文档或爬取的内容
     * @return <html></html>之间的原文
     */
    public String getMain(String html) {
        int start = html.indexOf("<html");
        String result=null;
		if (start != -1) {
			// The result starts right after "<html", so the rest of the opening tag stays in it:
			// <html lang="x"><body></body></html> gives lang="x"><body></body> with a leading
			// space. The result is null when either marker is missing.
			int len = start + "<html".length();
			int end = html.indexOf("</html>");
			if (end != -1) {
				result = html.substring(len, end);
			}
		}
        return result;
    }
    
	/**
	 * 匹配属性值
	 */
	public static List<String> match(String html, String tag, String attribute){
		List<String> results = new ArrayList<>();
		// tag and attribute are inserted as regex syntax, not quoted. For tag a and attribute
		// href, <a class="x" href="u.html"> yields u.html: the lazy group stops at the first point
		// where an optional quote, an optional whitespace-led remainder and ">" can follow.
		Pattern p = Pattern.compile(new StringBuffer().append(new StringBuffer().append(new StringBuffer().append("<").append(tag).toString()).append("[^<>]*?\\s").toString()).append(attribute).append("=['\"]?(.*?)['\"]?(\\s.*?)?>")
.toString());
		Matcher m = p.matcher(html);
		while (m.find()) {
			String result = m.group(1);
			results.add(result);
		}
		return results;
	}

	
}
