/*
 * Checks an app market page for a newer version and shows a sliding notification popup. The
 * constructor reads the running version from GUI and starts downloading the page at the given
 * address. PageParseListener then cuts fields out of the HTML with sub, which consumes src
 * forward, so fields must be read in page order. It ends by calling onUpdate with a flag that is
 * set when the versions differ; onUpdate does nothing unless a subclass overrides it. sendNotity
 * builds a popup that slides in, runs an alpha animation and slides out, with click handlers that
 * open a link or close it early.
 */
package feis.kuyi6430.en;

import android.view.View;
import android.view.animation.Animation;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.draw.JsDraw;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.web.JsWeb;

public class JvUpdateApp
{
												   //应用市场地址
	private String URL="";
	/**
	 * URL is the page to fetch; src holds the page text still to be parsed and shrinks as sub
	 * consumes it.
	 */
	private String src="";

	/*
	 * 更新数据接口
	 * 由于没有统一的接口格式,请根据情况自行编写解析器
	 * 以下是小米应用市场的解析器例子
	 */
    private String nVersion="";//获取的新版本
	private String cVersion="";//当前版本//这两个差别的时候才进行更新
	private String content="";//更新内容
    private String size="";//大小
	private String downCount="";//下载次数
	private String name="";//app名称
	private String info="";//app说明

	private GUI gui;

	public JvUpdateApp(GUI g,String url) {
		gui=g;
		URL=url;
		cVersion=g.getAppVersion();
		// The download starts from the constructor; calling init again fetches and parses the page
		// anew.
		init();
	}

	/*
	 * 抓取网址内容
	 */
	public void init(){
        JsWeb.downloadString(URL, new PageParseListener());
	}

	/*
	 * 开始解析网址内容
	 */
	private class PageParseListener implements JsWeb.OnDownloadStringListener {
		@Override
		public void onString(String str)
		{
			src=str;//更新源

			//根据网页结构选择字段
			//小米解析模板
			name=sub("<p class=\"detail_app_title\">", "<");
		    // Each sub call searches from where the previous one stopped, so these lines must
		    // follow the order of their markers in the page.
		    nVersion=sub("class=\"list_app_info\">", "<");
			size=sub("<p class=\"apk_topba_message\">","/");
			// The size call leaves src starting at the slash that ended it, so this reads the text
			// between that slash and the next one.
			downCount=sub("/","/");
			content=sub("<p class=\"apk_left_title_info\">","</p>");
			info=subText("<div class=\"apk_left_title_info\">", "</div>");

			// needUpdate is true for any difference, not only a higher version; a missing marker
			// gives an empty nVersion, which also counts as different unless cVersion is empty.
			onUpdate(nVersion,cVersion,content,!(cVersion.equals(nVersion)));

			// src is set back to the whole page after parsing, so it no longer reflects how far
			// sub has consumed.
			src=str;
		}
	}

	public void onUpdate(String newVersion,String currentVersion,String updateContent,boolean needUpdate){
	}

	/**
	 * Returns the text between the first s in src and the next c after it, with spaces and
	 * newlines removed, then drops everything before c from src. Example: src "<b>1 .0</b>x", s
	 * "<b>", c "<" gives "1.0", and src becomes "</b>x". If s or c is missing, it returns "" and
	 * leaves src unchanged.
	 */
	private String sub(String s,String c){
		int start=src.indexOf(s);
		//未找到起始标记时返回空串
		int s1=start<0?-1:start+s.length();
		int s2=src.indexOf(c,s1);
		
		String ss="";
		if(s1>=0&&s2>=s1){
			ss=src.substring(s1,s2);
			ss=ss.replaceAll(" ","").replaceAll("\n","");
			src=src.substring(s2);
		}
		return ss;
	}
	private String subText(String s,String c){
		// sub has already removed newlines and spaces, so the only line breaks in the result come
		// from closing p tags.
		return sub(s,c).replaceAll("</p>","\n").replaceAll("<p>","");
	}
	
	/*
	 * 返回更新数据
	 */
	public String getNewVersion(){//最新发布版本
		return nVersion;
	}
	public String getCurrentVersion(){//当前运行版本
		return cVersion;
	}
	public String getUpdateContent(){
		return content;
	}
	public String getInfo(){
		return info;
	}
    
	public String getDownloadContent(){
		return downCount;
	}
	public String getSize(){
		return size;
	}
	@Override
	public String toString(){
		return "名称:"+name+"\n版本:"+nVersion+"\n大小:"+size+"\n下载:"+downCount+"\n更新:"+content+"\n说明:"+info;
	}
	
	/**
	 * img is the header icon and message the header text; info is the orange body text, which
	 * closes the popup when tapped. txt is an optional button that opens uri, and without it the
	 * body text takes the full width. Any exception while building goes to gui.bc.
	 */
	public static void sendNotity(final GUI gui,Object img,String message,String info,String txt,final String uri){
		try
		{
			JePopup pop=new JePopup();
			
			JFLinearLayout jll0=new JFLinearLayout(gui.ctx)
				.w(gui.wdp(950)).h(gui.hdp(200))
				.gravity("居中")
				.elevation(5,5)
				.bg(JsDraw.jb(new int[]{0xFFFDFDFD},0,0,0,gui.hdp(40),gui.hdp(40)));
			// The slide-in from -1000 over 300 ms starts the chain: ShowAnimationListener runs the
			// alpha animation, and the popup then slides back up and is dismissed.
			GUI.setOnAnimationListener(
				gui.setMoveYAnimation(jll0,-1000,0,300,0),
				0,new ShowAnimationListener(gui,jll0,pop)
			);
				JFLinearLayout jll1=new JFLinearLayout(jll0).o(0)
					.w(gui.wdp(950)).h(gui.hdp(60))
					.gravity("居中").bg(new Integer(0xFFE0E0E0)).elevation(5,5);
					new JFImageView(jll1).image(img)
						.w(gui.hdp(50)).h(gui.hdp(50));
					new JFTextView(jll1).text(message).gravity("左中")
							.size(13).color(0xFF000000).w(gui.wdp(-1)).h(gui.hdp(60)).left(15);
				JFLinearLayout jll2=new JFLinearLayout(jll0).o(0)
					.w(gui.wdp(950)).h(gui.hdp(140))
					.gravity("居中");
					new JFTextView(jll2).text("  "+info).gravity("居中")
						.size(11).color(0xFFFF6200).w(txt!=null?(gui.wdp(940)-gui.hdp(90)):gui.wdp(940)).h(gui.hdp(140))
						.on(new CloseClickListener(gui,jll0,pop));
					if(txt!=null){
						new JFTextView(jll2).text(txt).gravity("居中")
							.size(10).color(0xFF000000).w(gui.hdp(90)).h(gui.hdp(90))
							.bg(JsDraw.jb(new int[]{0xFFEFEFEF},0,gui.hdp(70)))
							.elevation(5,5)
							.on(new OpenClickListener(gui,uri,jll0,pop));
						}
			pop.setContentView(jll0);
			pop.setFocusable(false);
			pop.showAtLocation(gui,"上中",0,0);
		}
		catch (Exception e)
		{
			gui.bc(e);
		}
	}

				static class ShowAnimationListener implements GUI.OnAnimationListener{
					
					private final GUI gui;
					private final JFLinearLayout jll0;
					private final JePopup pop;
					
					ShowAnimationListener(GUI gui,JFLinearLayout jll0,JePopup pop){
						this.gui=gui;
						this.jll0=jll0;
						this.pop=pop;
					}
					
					@Override
					public void onEnd(Animation anim,int type){
						GUI.setOnAnimationListener(
							gui.setAlphaAnimation(jll0,1000,1000,6000),
							0,new FadeAnimationListener(gui,jll0,pop)
						);
					}
					
					static class FadeAnimationListener implements GUI.OnAnimationListener{
						
						private final GUI gui;
						private final JFLinearLayout jll0;
						private final JePopup pop;
						
						FadeAnimationListener(GUI gui,JFLinearLayout jll0,JePopup pop){
							this.gui=gui;
							this.jll0=jll0;
							this.pop=pop;
						}
						@Override
						public void onEnd(Animation anim,int type){
							GUI.setOnAnimationListener(
								gui.setMoveYAnimation(jll0,0,-1000,300,0),
								0,new DismissListener(pop)
							);
						}
						
						static class DismissListener implements GUI.OnAnimationListener{
							
							private final JePopup pop;
							
							DismissListener(JePopup pop){
								this.pop=pop;
							}
							@Override
							public void onEnd(Animation anim,int type){
								// A click may already have closed the popup while this chain was
								// still running, so exit is called only when it is not yet
								// dismissed.
								if(!pop.isDismiss()){
									pop.exit();
								}
							}
	
						}
						
					}
					
				}
				
				static class OpenClickListener implements View.OnClickListener{
					
					private final GUI gui;
					private final String uri;
					private final JFLinearLayout jll0;
					private final JePopup pop;
					
					OpenClickListener(GUI g,String uri,JFLinearLayout jll0,JePopup pop){
						this.gui=g;
						this.uri=uri;
						this.jll0=jll0;
						this.pop=pop;
					}

					@Override
					public void onClick(View p1){
						try{
							// The link opens before the slide-out; if openWeb throws, the popup
							// stays and the error goes to gui.bc.
							JsWeb.openWeb(gui.ctx, uri);
							GUI.setOnAnimationListener(
								gui.setMoveYAnimation(jll0,0,-1000,300,0),
								0,new OpenAnimationListener(pop)
							);
						}catch(Exception e){
							gui.bc(e);
						}
					}

					static class OpenAnimationListener implements GUI.OnAnimationListener{

						private final JePopup pop;

						OpenAnimationListener(JePopup pop){
							this.pop=pop;
						}
						@Override
						public void onEnd(Animation anim,int type){
							pop.exit();
						}

					}

				}

				static class CloseClickListener implements View.OnClickListener{

					private final GUI gui;
					private final JFLinearLayout jll0;
					private final JePopup pop;

					CloseClickListener(GUI g,JFLinearLayout jll0,JePopup pop){
						this.gui=g;
						this.jll0=jll0;
						this.pop=pop;
					}

					@Override
					public void onClick(View p1){
						try{
							// Closing slides the popup up and exits it once that animation ends,
							// without waiting for the fade chain.
							GUI.setOnAnimationListener(
								gui.setMoveYAnimation(jll0,0,-1000,300,0),
								0,new CloseAnimationListener(pop)
							);
						}catch(Exception e){
							gui.bc(e);
						}
					}

					static class CloseAnimationListener implements GUI.OnAnimationListener{

						private final JePopup pop;

						CloseAnimationListener(JePopup pop){
							this.pop=pop;
						}
						@Override
						public void onEnd(Animation anim,int type){
							pop.exit();
						}

					}

				}
	
}
