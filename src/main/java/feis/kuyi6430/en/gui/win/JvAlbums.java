/*
 * Shows a popup album picker over a GUI and an optional full-size image preview. Image paths are
 * read from the device, grouped into albums by JsPathParse, reversed, and packed two per row into
 * the adapter. The field mode picks what each row shows: 0 draws album tiles and 1 draws the
 * images of the chosen album. selectMode picks how a choice is returned: 0 returns one path to on,
 * and 1 collects paths in multiSelect for ob. Data loading and every bitmap decode run on
 * background threads, and the views are built or filled on the thread that owns them through post
 * and Handler messages.
 */
package feis.kuyi6430.en.gui.win;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.file.JsPathParse;
import feis.kuyi6430.en.file.JvPath;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.draw.JsBitmap;
import feis.kuyi6430.en.gui.draw.JsDraw;
import feis.kuyi6430.en.gui.draw.JvDraw;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFListView;
import feis.kuyi6430.en.gui.fast.JFProgressBar;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.gui.view.JsView;
import feis.kuyi6430.en.gui.view.JvAdapter;
import feis.kuyi6430.en.gui.widget.JvPerviewView;
import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.on.JoResponder;
import feis.kuyi6430.en.on.JoReturnListener;

public class JvAlbums{
	
	private JePopup popup;    //悬浮窗
	
	private GUI gui;          //gui
	private Context ctx;      //上下文
	/**
	 * Created once by the first loadingData call and reused afterwards; update and mainUpdate only
	 * swap the rows it shows.
	 */
	private JvAdapter<JvPath[]> 适配器; //适配器
	
	/**
	 * 0 means the album list is showing, 1 means one album's images are showing; read by
	 * createView, the row watcher and the scroll listeners.
	 */
	private int mode=0;
	private JvArray<String> 路径;      //图片路径
	private JvArray<JvPath> 解析路径; //解析路径
	private JvArray<JvPath[]> 输出路径=new JvArray<JvPath[]>(); //输出路径
	
	/**
	 * Snapshot of the album rows taken at load time, so the album list can be shown again after
	 * update has replaced 输出路径 with image rows.
	 */
	private JvArray<JvPath[]> 主页路径; //主页路径
	/**
	 * Image list of the last opened album, kept so createView can rebuild that album when the
	 * popup is reopened in mode 1.
	 */
	private JvArray<JvPath> 次页路径;   //次页路径(temp)
	
	/**
	 * Placeholder built once in the constructor and shown in every image view until its real
	 * bitmap arrives.
	 */
	private Bitmap loadind;  //加载图
	/**
	 * Last visible row of the album list and of the image list, saved when scrolling stops and
	 * restored by RestorePositionTask.
	 */
	private int 相册位置=0;
	private int 图片位置=0;
	private int height=800; //对话框高
	private int width=800;  //对话框宽
	
	private int selectMode=0;      //0单选,1多选
	/**
	 * Selected paths in multi-select mode; also checked in single mode when tiles are drawn, so an
	 * empty list leaves every tile unselected.
	 */
	private Jvarr<String> multiSelect=new Jvarr<>(); //选中列表
	
	private JFTextView title;    //标题栏
	private JFListView list;     //图片列表
	private JFLinearLayout layout;  //加载器
	
	private JoResponder perview; //预览回调
	private JoReturnListener<Jvarr<String>> ob; //多选完成回调
	private JoReturnListener<String> on; //单选完成回调
	
	private JoResponder perviewWindow=new PerviewResponder(); //关闭预览的回调
	
	public Drawable action_bg=JsDraw.jb(new int[]{-986896,-2039584,-3092272},180,0); //操作栏背景
	public Drawable window_bg=JsDraw.jb(new int[]{-14671840,-14671840},180,0); //窗口背景
	public Drawable backbar_bg=JsDraw.jb(new int[]{-2039584,-1579033},180,0); //顶部栏
	public Drawable list_bg=JsDraw.jb(new int[]{-2039584,-2039584},180,0,0); //图片列表背景
	public Drawable album_item_bg=JsDraw.jb(new int[]{-11513776,-9408400},180,0);  //相册项目背景
	public Drawable image_item_bg=JsDraw.jb(new int[]{-7303024,-7303024},180,0);  //图片项目背景
	public Drawable selected_item_bg=JsDraw.jb(new int[]{-16723713,-16723713},180,0); //图片被选中时背景
	
	private String gravity="居中";  //显示位置
	
	public JvAlbums(GUI gui,int w,int h){
		this.gui=gui;
		width=w;
		height=h;
		ctx=this.gui.getContext();
		loadind=load();
	}
	
	public void setGravity(String g){
		gravity=g;
	}
	
	/**
	 * Runs off the UI thread, from LoadDataTask or LoadAndCreateTask. Each call reloads everything
	 * and replaces 输出路径 and 主页路径, but an existing adapter keeps its rows until update or
	 * mainUpdate is called.
	 */
	void loadingData(){
		路径=JsFile.getImagePaths(ctx);
		解析路径=JsPathParse.filePathParse(路径,0);
		解析路径=sort(解析路径);
		输出路径=two(解析路径);
		主页路径=输出路径.clone_3();
		if(适配器==null)
		适配器=new JvAdapter<JvPath[]>(输出路径);
	}
	
	void loadDataThread(){
		new Thread(new LoadDataTask()).start();
	}
	
	/**
	 * Switches the list to image rows. For example, 5 images become the rows [0,1], [2,3] and
	 * [4,null].
	 */
	void update(JvArray<JvPath> p){
		输出路径=two(p);
		适配器.update(输出路径);
	}
	
	void mainUpdate(){
		适配器.update(主页路径);
	}
	
	/**
	 * Reverses the album order and reassigns each album's own list reversed, so the JvPath objects
	 * passed in are changed too. For example, albums [A,B,C] come back as [C,B,A].
	 */
	private JvArray<JvPath> sort(JvArray<JvPath> ps){
		ps=ps.reverse();
		JvArray<JvPath> t=new JvArray<>();
		for(int i=0;i<ps.length;i++){
			JvPath p=ps.get(i);
			p.list=p.list.reverse();
			t.push(p);
		}
		return t;
	}
	
	/**
	 * Pairs consecutive entries into fixed two-slot rows, and a trailing odd entry leaves slot 1
	 * null. Every row drawer depends on that null to show a single tile, and empty input gives
	 * zero rows.
	 */
	private JvArray<JvPath[]> two(JvArray<JvPath> ps){
		JvArray<JvPath[]> t=new JvArray<JvPath[]>();
		for(int i=0;i<ps.length;i+=2){
			JvPath[] temp=new JvPath[2];
			if(i<ps.length)temp[0]=ps.get(i);
			if(i+1<ps.length)temp[1]=ps.get(i+1);
			t.push(temp);
		}
		return t;
	}
	
	/**
	 * Album thumbnails load with max 80; image tiles call the three-argument form with 256.
	 */
	private void handler(final JFImageView img,String path){
		handler(img,path,80);
	}
	
	private void handler(final JFImageView img,String path,int max){
		// The handler is built on the calling thread, and the loader thread sends the decoded
		// bitmap back to it.
		ImageLoadHandler h=new ImageLoadHandler(img);
		new BitmapLoadThread(path,max,h).start();
	}
	
	/**
	 * Multi-select entry. multiSelect is replaced before the popup is built so tiles draw
	 * unselected, and the count listener is attached afterwards, when titleLeft exists.
	 */
	public JoResponder selectImages(View target,JoReturnListener<Jvarr<String>> ob){
		this.ob=ob;
		selectMode=1;
		multiSelect=new Jvarr<>();
		selectImages(target);
		multiSelect.setOnContentListener(new SelectCountListener());
		return perviewWindow;
	}
	
	/**
	 * Single-select entry. It sets selectMode before calling the public multi-select overload's
	 * internal builder, which reads selectMode to label the title bar.
	 */
	public JoResponder selectImage(View target,JoReturnListener<String> on){
		this.on=on;
		selectMode=0;
		return selectImages(target);
	}
	
	/**
	 * Builds and shows the picker popup and returns the responder that closes an open preview. If
	 * building fails, the error goes to gui.bc, the popup is dismissed, and the same responder is
	 * still returned.
	 */
	private JoResponder selectImages(View target){
		popup=new JePopup(gui.wdp(width),gui.hdp(height));
		try{
			//目标视图中心位置
			Point point=JsView.getCenterPosition(target==null?gui.decor:target);
			//主容器
			JFLinearLayout main=new JFLinearLayout(ctx).o(1).
			bg(new Integer(0xFF6A6A6A)).
			params(gui.jz(-1,-1,"居中"));
			//顶部栏
			JFLinearLayout top=new JFLinearLayout(main).o(0).
			h(gui.hdp(height/13.33f)).bg(action_bg);
			// Only the top bar is passed as the drag handle.
			popup.setMovePopupView(top); //只有顶部可移动
				//返回/确认
				titleLeft=new JFTextView(top).
				set(selectMode==0?"︿":"确认(0)",16,-16777216,"居中").
				w(gui.wdp(width/5.33f)).
				h(gui.hdp(-2)).
				gravity("居中").on(new TitleLeftClickListener());
				// In multi-select mode the left button is the confirm button, which
				// SelectCountListener relabels with the running count.
				if(selectMode==1){
					titleLeft.bold(true);
					titleLeft.shadow(2,2,2,0x80000000);
				}
				//标题
				new JFTextView(top).
				set(selectMode==1?"相册选图-多选":"相册选图-单选",20,-16777216,"居中").
				w(gui.wdp(width/1.6f)).h(gui.hdp(-2)).gravity("居中");
				//关闭
				new JFTextView(top).set("╳",16,-16777216,"居中").
				w(gui.wdp(width/5.33f)).
				h(gui.hdp(-2)).gravity("居中").on(new CloseClickListener(main,point));
			//加载完成后显示图片列表
			layout=new JFLinearLayout(main).w(gui.wdp(width)).h(gui.hdp(height/1.08f)).gravity("居中").o(1);
			// A progress bar fills the content area until CreateViewTask clears the layout and
			// builds the list.
			progView(layout);
			//主页已加载过时在后台重新加载数据
			if(主页路径!=null)
			loadDataThread();
			//加载并显示相册页
			try{new Thread(new LoadAndCreateTask(main)).start();}catch(Exception ex){gui.bc(ex);}
			//show the ui
			Animation a=gui.setAnimationSet(main,                    //主容器
			gui.setAlphaAnimation(null,200,1000,400),                               //透明度动画
			gui.setScaleAnimation(null,200,1000,200,1000,gui.wadp(point.x),gui.hadp(point.y),400,0)); //缩放动画
			// The 300 ms set on the animation set governs how long the popup takes to grow from
			// the target's centre.
			a.setDuration(300); //动画持续300毫秒
			// The window background is applied only after the entry animation ends.
			GUI.setOnAnimationListener(a,0,new ShowEndListener()); //动画结束时设置窗口背景
			popup.setContentView(main); //设置悬浮主视图
			popup.showAtLocation(gui,gravity,0,0); //显示窗口
		}catch(Exception ex){
			gui.bc("",ex);
			popup.dismiss();
		}
		return perviewWindow;
	}
	
	/**
	 * The progress bar is sized to half the dialog's width and height.
	 */
	private void progView(JFLinearLayout layout){
		new JFProgressBar(layout).style(0).params(
		gui.jz(gui.wdp(width/2),gui.hdp(height/2)));
	}
	
	/**
	 * Must run on the UI thread, after 适配器 exists. It restores whichever mode was last active, so
	 * reopening the picker in mode 1 shows the same album again.
	 */
	private void createView(JFLinearLayout layout){
		适配器.setOnViewWatcher(new ItemViewWatcher());
		title=new JFTextView(layout).set(mode==0?"选择相册↻":"返回相册列表",14,-16777216,"居中").
		bg(new Integer(0xFFFFFFFF)).w(gui.wdp(-2)).h(gui.hdp(height/17.77f)).bg(backbar_bg).on(new TitleBackClickListener());
		list=new JFListView(layout).adapter(适配器).w(gui.wdp(width)).h(gui.hdp(height/1.15f)).dividerHeight(5).bg(list_bg);
		list.setOnScrollListener(new ScrollPositionListener());
		if(mode==1)
		update(次页路径);
		if(mode==0)
		mainUpdate();
		// Scroll restore is queued after the rows are set so the list scrolls to the saved row for
		// the current mode.
		position();
	}
	
	/**
	 * The 20 ms delay lets the list run after the adapter update before the saved position is
	 * applied.
	 */
	private void position(){
		list.postDelayed(new RestorePositionTask(),20);
	}
	
	/**
	 * Draws a 500×500 gray placeholder with two centred lines of text, shared by all image views.
	 */
	private Bitmap load(){
		JvDraw draw=new JvDraw();
		draw.loadBitmap(500,500);
		draw.setColor(-1);
		draw.setTextSize(60);
		draw.drawColor(0xFF595959);
		draw.drawTextCenter("努力加载中...",250,250);
		draw.setTextSize(40);
		draw.drawTextCenter("(请勿点击此图)",250,400);
		return draw.getBitmap();
	}
	
	/**
	 * Draws one album row with one or two tiles. Each tile shows up to the first four images of
	 * its album as thumbnails, each starting as the placeholder, plus the album name and image
	 * count. For an album with 3 images, three slots load and the fourth stays empty.
	 */
	private void 相册视图(LinearLayout layout,final JvPath[] ps){
		if(ps[0]!=null){
			JFLinearLayout place=new JFLinearLayout(layout).gravity("居中").o(0);
			JFLinearLayout one=new JFLinearLayout(place).
			o(1).w(gui.wdp(width/2.05f)).h(gui.hdp(-1)).
			gravity("居中").bg(album_item_bg).on(new AlbumClickListener(ps));
				JFLinearLayout oneTop=new JFLinearLayout(one).o(0);
				JFImageView oneTopLeft=new JFImageView(oneTop).w(gui.wdp(width/4.1f)).h(gui.wdp(width/4.1f));
				JFImageView oneTopRight=new JFImageView(oneTop).w(gui.wdp(width/4.1f)).h(gui.wdp(width/4.1f));
				// Each thumbnail slot is filled only when the album has enough images.
				if(ps[0].list.length>0){oneTopLeft.image(loadind);handler(oneTopLeft,ps[0].list.get(0).path);}
				if(ps[0].list.length>1){oneTopRight.image(loadind);handler(oneTopRight,ps[0].list.get(1).path);}
				JFLinearLayout oneBottom=new JFLinearLayout(one).o(0);
				JFImageView oneBottomLeft=new JFImageView(oneBottom).w(gui.wdp(width/4.1f)).h(gui.wdp(width/4.1f));
				JFImageView oneBottomRight=new JFImageView(oneBottom).w(gui.wdp(width/4.1f)).h(gui.wdp(width/4.1f));
				if(ps[0].list.length>2){oneBottomLeft.image(loadind);handler(oneBottomLeft,ps[0].list.get(2).path);}
				if(ps[0].list.length>3){oneBottomRight.image(loadind);handler(oneBottomRight,ps[0].list.get(3).path);}
				new JFTextView(one).set(ps[0].name+"("+ps[0].list.length+")",12,0xFFFF88AA,"居中").
				bg(new Integer(0x20AAAAAA)).single(true).
				w(gui.wdp(width/2.02f)).h(gui.hdp(height/36.36f)).gravity("居中");
			// The second tile exists only when the row has a second album, and it is offset left
			// by a small gap.
			if(ps[1]!=null){
				JFLinearLayout two=new JFLinearLayout(place).
				o(1).w(gui.wdp(width/2.05f)).h(gui.hdp(-1)).gravity("居中").left(gui.wdp(width/121.21f))
				.bg(album_item_bg).on(new SecondAlbumClickListener(ps));
					JFLinearLayout twoTop=new JFLinearLayout(two).o(0);
					JFImageView twoTopLeft=new JFImageView(twoTop).w(gui.wdp(width/4.1f)).h(gui.wdp(width/4.1f));
					JFImageView twoTopRight=new JFImageView(twoTop).w(gui.wdp(width/4.1f)).h(gui.wdp(width/4.1f));
					if(ps[1].list.length>0){
						twoTopLeft.image(loadind);
						handler(twoTopLeft,ps[1].list.get(0).path);
					}
					if(ps[1].list.length>1){
						twoTopRight.image(loadind);
						handler(twoTopRight,ps[1].list.get(1).path);
					}
					JFLinearLayout twoBottom=new JFLinearLayout(two).o(0);
					JFImageView twoBottomLeft=new JFImageView(twoBottom).w(gui.wdp(width/4.1f)).h(gui.wdp(width/4.1f));
					JFImageView twoBottomRight=new JFImageView(twoBottom).w(gui.wdp(width/4.1f)).h(gui.wdp(width/4.1f));
					if(ps[1].list.length>2){twoBottomLeft.image(loadind);handler(twoBottomLeft,ps[1].list.get(2).path);}
					if(ps[1].list.length>3){twoBottomRight.image(loadind);handler(twoBottomRight,ps[1].list.get(3).path);}
				new JFTextView(two).set(ps[1].name+"("+ps[1].list.length+")",12,0xFFFF88AA,"居中").bg(new Integer(0x20AAAAAA)).single(true).w(gui.wdp(width/2.02f)).h(gui.hdp(height/36.36f)).gravity("居中");
			}
		}
	}
	
	/**
	 * Draws one row of image tiles in mode 1. A lone tile aligns left with a small left margin.
	 * Backgrounds are re-derived from multiSelect every time a row is drawn, so reused rows keep
	 * showing the right selection. Any failure is passed to gui.bc instead of breaking the list.
	 */
	private void 图像视图(LinearLayout layout,final JvPath[] ps){
		try{
			if(ps[0]!=null){
				JFLinearLayout place=new JFLinearLayout(layout).gravity(ps[1]==null?"左":"居中").o(0);
				JFLinearLayout one=new JFLinearLayout(place).o(1).
				w(gui.wdp(width/2.05f)).h(gui.wdp(width/2.05f)+gui.hdp(height/13.33f)).
				bg(multiSelect.indexOf(ps[0].path)==-1?image_item_bg:selected_item_bg).
				left(ps[1]==null?gui.wdp(width/121.21f):0).gravity("左");
					JFLinearLayout oneS=new JFLinearLayout(one).
					w(gui.wdp(width/2.05f)).h(gui.hdp(height/26.66f)).bg(new Integer(0x30000000)).o(0);
					new JFTextView(oneS).w(gui.wdp(width/10.66f)).h(gui.hdp(-2));
					// Shows the value JsBitmap.getFileBitmapSize returns for the file, as text.
					new JFTextView(oneS).text(JsBitmap.getFileBitmapSize(ps[0].path).toString()).size(12).gravity("居中").color(-1).w(gui.wdp(width/3.33f)).h(gui.hdp(-2));
					// The check mark selects, and tapping the rest of the tile opens the preview.
					new JFTextView(oneS).text("✓").size(15).gravity("居中").color(-16711936).w(gui.wdp(width/10.66f)).h(gui.hdp(-2)).bold(true).on(new FirstImageClickListener(ps,one));
					JFImageView oneImg=new JFImageView(one).image(loadind).w(gui.wdp(width/2.05f)).h(gui.wdp(width/2.05f));
					handler(oneImg,ps[0].path,256);
					one.on(new FirstImagePreviewListener(oneImg,ps));
					new JFTextView(one).set(ps[0].name,10,-1,"居中").bg(new Integer(0x60AAAAAA)).color(-1).
					w(gui.wdp(width/2.05f)).h(gui.hdp(height/26.66f));
				if(ps[1]!=null){
					JFLinearLayout two=new JFLinearLayout(place).o(1).
					w(gui.wdp(width/2.05f)).h(gui.wdp(width/2.05f)+gui.hdp(height/13.33f)).
					left(gui.wdp(width/121.21f)).bg(multiSelect.indexOf(ps[1].path)==-1?image_item_bg:selected_item_bg).
					gravity("右");
						JFLinearLayout twoS=new JFLinearLayout(two).
						w(gui.wdp(width/2.05f)).h(gui.hdp(height/26.66f)).bg(new Integer(0x30000000)).o(0);
						new JFTextView(twoS).
						w(gui.wdp(width/10.66f)).h(gui.hdp(-2));
						new JFTextView(twoS).text(JsBitmap.getFileBitmapSize(ps[1].path).toString()).size(12).
						gravity("居中").color(-1).w(gui.wdp(width/3.33f)).h(gui.hdp(-2));
						new JFTextView(twoS).text("✓").size(15).gravity("居中").color(0xFF00FF00).
						w(gui.wdp(width/10.66f)).h(gui.hdp(-2)).bold(true).on(new SecondImageClickListener(ps,two));
						JFImageView twoImg=new JFImageView(two).image(loadind).w(gui.wdp(width/2.05f)).h(gui.wdp(width/2.05f));
						handler(twoImg,ps[1].path,256);
						two.on(new SecondImagePreviewListener(twoImg,ps));
						new JFTextView(two).set(ps[1].name,10,-1,"居中").bg(new Integer(0x60AAAAAA)).color(-1).
						w(gui.wdp(width/2.05f)).h(gui.hdp(height/26.66f));
				}
			}
		}catch(Exception ex){
			gui.bc(ex);
		}
	}
	
	/**
	 * Instance shortcut that supplies this picker's gui to the static preview.
	 */
	public JoResponder perview(View target,Bitmap bitmap,ImageView out,boolean closeIn){
		return perview(gui,target,bitmap,out,closeIn);
	}
	
	/*
	 * 大图预览
	 * target:目标view
	 * bitmap:预览图
	 * out:关闭后的回显图
	 */
	public static JoResponder perview(final GUI gui,View target,Bitmap bitmap,ImageView out,final boolean closeIn){
		// The thumbnail is cleared while the preview is up, and SetImageListener puts the same
		// bitmap back when the preview closes.
		if(out!=null){
			out.setImageBitmap(null);
		}
		return preview(gui,target,bitmap,closeIn,new SetImageListener(out,bitmap));
	}
	
	/**
	 * Opens a near-full-screen preview popup. A null bitmap falls back to the wallpaper, and the
	 * current window is blurred for the backdrop. Returns the responder that plays the closing
	 * animation, or null if an exception occurs before it is created.
	 */
	public static JoResponder preview(final GUI gui,View target,Bitmap bitmap,final boolean closeIn,final JoReturnListener listener){
		final JePopup popup;    //悬浮窗
		JoResponder resp=null;
		try{
			popup=new JePopup(gui.wdp(1000),gui.hdp(1000));
			Point point=JsView.getCenterPosition(target); //获取目标视图中心坐标
			if(bitmap==null)bitmap=JsBitmap.fromWallpaper(gui.ctx);
			Bitmap fuzzy=JsBitmap.blur(gui.ctx,gui.getWindowBitmap(),120);
			//主容器
			JFLinearLayout main=new JFLinearLayout(gui.ctx).o(1).
			gravity("居中").bg(new Integer(0x666666));
			Bitmap in=bitmap;
			// A wider-than-tall image is rotated 90 degrees. For example, 1920×1080 gives sign 840
			// and is rotated, while a square image gives 0 and is not.
			int sign=bitmap.getWidth()-bitmap.getHeight();
			if(sign>0){
				in=JsBitmap.rotate(in,90);
			}
			// The responder is created before the view because the view's close action calls it.
			resp=new PreviewCloseResponder(popup,main,sign,gui,point,listener);
			//图片预览控件
			JvPerviewView view=new PreviewCloseView(gui.ctx,resp);
			view.setImageBitmap(in);
			view.setLayoutParams(gui.jz(-2,-2));
			main.addView(view);
			// The click listener does nothing; closing goes through onClickClose.
			view.setOnClickListener(new NoOpClickListener());
			//show the ui
			Animation a;
			// Landscape images also rotate from -90 to 0 during entry, so they appear to turn from
			// their original orientation.
			if(sign>0){
				//转场动画
				a=gui.setAnimationSet(main, //主容器
				gui.setAlphaAnimation(null,200,1000,400), //透明度动画
				gui.setRotateAnimation(null,-90,0,500,500, //旋转动画
				400,0),
				gui.setScaleAnimation(null,400,1000, //缩放动画
				400,1000,gui.wadp(point.x),
				gui.hadp(point.y),
				400,0,1));
				a.setDuration(350); //动画持续350毫秒
			}else{
				//转场动画
				a=gui.setAnimationSet(main, //主容器
				gui.setAlphaAnimation(null,200,1000,400), //透明度动画
				gui.setScaleAnimation(null,200,1000, //缩放动画
				200,1000,gui.wadp(point.x),
				gui.hadp(point.y),400,0));
				a.setDuration(300); //动画持续300毫秒
			}
			//动画结束时设置模糊背景
			GUI.setOnAnimationListener(a,0,new BitmapBackgroundListener(main,fuzzy));
			popup.setContentView(main); //设置悬浮主视图
			popup.showAtLocation(gui,"居中",0,0); //显示窗口
		}catch(Exception ex){
			gui.bc(ex);
		}
		return resp;
	}
	
	/**
	 * Keeps the confirm button in step with multiSelect: its label shows the count, and its colour
	 * is red when empty and green otherwise.
	 */
	class SelectCountListener extends Jvarr.OnContentListener<String>{

		@Override
		public void onArray(JoArray array,String element,boolean offset){
			// size(), not length(): length() notifies this listener again.
			titleLeft.
			text("确认("+array.size()+")");
			titleLeft.
			color(array.size()==0?0xFFFF0000:0xFF00F000);
		}
		
	}
	
	/**
	 * The left button of the title bar, created in selectImages and updated by
	 * SelectCountListener.
	 */
	private JFTextView titleLeft;
	
	/**
	 * In single mode the arrow returns from an album's images to the album list, and does nothing
	 * in mode 0. In multi mode it hands multiSelect to ob, if set, and closes the popup.
	 */
	class TitleLeftClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view){
			if(selectMode==0){
				if(mode==1){
					mode=0;
					title.text("选择相册↻");
					mainUpdate();
					position();
				}
			}else{
				if(ob!=null)
				ob.onReturn(multiSelect);
				popup.dismiss();
			}
		}
		
		
	}
	
	/**
	 * Clears the window background, plays the entry animation in reverse toward the target's
	 * centre, and dismisses the popup only when that animation ends.
	 */
	class CloseClickListener implements View.OnClickListener{
		
		private JFLinearLayout layout;
		private Point point;
		
		CloseClickListener(JFLinearLayout main,Point point){
			this.layout=main;
			this.point=point;
		}
		
		@Override
		public void onClick(View view){
			//去除背景并启动动画
			popup.bg(new Integer(0));
			Animation a=gui.setAnimationSet(layout, //主容器
			gui.setAlphaAnimation(null,1000,200,500), //透明度动画
			gui.setScaleAnimation(null,1000,200,1000,200,gui.wadp(point.x),gui.hadp(point.y),500,0));//缩放动画
				a.setDuration(300); //动画设置300毫秒
			GUI.setOnAnimationListener(a,0,new DismissAnimationListener());//动画监听在动画结束时关闭窗口
		}
		
		class DismissAnimationListener implements GUI.OnAnimationListener{

			@Override
			public void onEnd(android.view.animation.Animation a,int offset){
				popup.dismiss();
			}
		}
	}
	
	class LoadDataTask implements Runnable{
		
		@Override
		public void run(){
			loadingData();
		}
	}
	
	/**
	 * Loads data in the background only on first use, then builds the list on the layout's thread.
	 * On a reopen, the already loaded 主页路径 is used.
	 */
	class LoadAndCreateTask implements Runnable{
		
		private JFLinearLayout layout;
		
		LoadAndCreateTask(JFLinearLayout layout){
			this.layout=layout;
		}
		
		@Override
		public void run(){
			if(主页路径==null)
			loadingData();
			layout.post(new CreateViewTask());
		}

		class CreateViewTask implements Runnable{
			
			@Override
			public void run(){
				// Clearing first removes the progress bar before the list is added.
				JvAlbums.this.layout.clear();
				createView(JvAlbums.this.layout);
			}
		}
	}
	
	class ShowEndListener implements GUI.OnAnimationListener{
		
		@Override
		public void onEnd(Animation a, int offset){
			//给popup添加背景
			popup.bg(window_bg);
		}
	}
	
	/**
	 * Chooses the row drawer by the current mode, so one adapter serves both album rows and image
	 * rows.
	 */
	class ItemViewWatcher implements JvAdapter.OnViewWatcher<JvPath[]>{
		
		@Override
		public void onViews(JvAdapter adapter,JFLinearLayout layout,int offset,JvPath[] items){
			if(mode==0){
				相册视图(layout,items);
			}
			if(mode==1){
				图像视图(layout,items);
			}
		}
	}
	
	/**
	 * In mode 0 the title re-shows the album rows from 主页路径. In mode 1 it returns to the album
	 * list and restores its scroll position.
	 */
	class TitleBackClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View view){
			if(mode==0){
				mainUpdate();
			}else{
				mode=0;
				title.text("选择相册↻");
				mainUpdate();
				position();
			}
		}
	}
	
	/**
	 * Records the last visible row for the current mode only when scrolling comes to rest.
	 */
	class ScrollPositionListener implements AbsListView.OnScrollListener{
		
		@Override
		public void onScrollStateChanged(AbsListView view,int scrollState){
			switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int i=view.getLastVisiblePosition();
					if(mode==0)
					相册位置=i;
					if(mode==1)
					图片位置=i;
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount){}
	}
	
	/**
	 * The list is positioned two rows above the saved last-visible row. For example, a saved 10
	 * selects row 8.
	 */
	class RestorePositionTask implements Runnable{
		
		@Override
		public void run(){
			if(mode==1)list.setSelection(图片位置-2);
			if(mode==0)list.setSelection(相册位置-2);
		}
	}
	
	/**
	 * If a preview is open, it closes it, forgets it, and returns false. With no preview open it
	 * returns true.
	 */
	class PerviewResponder implements JoResponder{

		@Override
		public boolean onAnswer(){
			if(perview!=null){
				perview.onAnswer();
				perview=null;
				return false;
			}
			return true;
		}

		
	}
	
	/**
	 * Opens the left album of a row: it switches to mode 1, keeps a copy of its list in 次页路径,
	 * shows its images from the top, and passes errors to gui.bc.
	 */
	class AlbumClickListener implements View.OnClickListener{
		
		private JvPath[] ps;
				
		AlbumClickListener(JvPath[] ps){
			this.ps=ps;
		}
		
		@Override
		public void onClick(View view){
			try{
				mode=1;
				if(title!=null){
					title.text(ps[0].name);
				}
				次页路径=ps[0].list.clone_3();
				update(ps[0].list);
				list.setSelection(0);
			}catch(Exception ex){
				gui.bc(ex);
			}
		}
	}
	
	/**
	 * Same as AlbumClickListener for the right album of a row.
	 */
	class SecondAlbumClickListener implements View.OnClickListener{
		
		private JvPath[] ps;
		
		SecondAlbumClickListener(JvPath[] ps){
			this.ps=ps;
		}
		
		@Override
		public void onClick(View view){
			mode=1;
			title.text(ps[1].name);
			次页路径=ps[1].list.clone_3();
			update(ps[1].list);
			list.setSelection(0);
		}
	}
	
	/**
	 * In single mode it returns the path to on and closes. In multi mode it toggles the path:
	 * indexOf -1 adds it and highlights the tile, otherwise that index is deleted and the tile is
	 * reset. Both push and delete fire SelectCountListener.
	 */
	class FirstImageClickListener implements View.OnClickListener{
		
		JFLinearLayout layout;
		private JvPath[] ps;
		
		FirstImageClickListener(JvPath[] ps,JFLinearLayout layout){
			this.ps=ps;
			this.layout=layout;
		}
		
		@Override
		public void onClick(View view){
			try{
				if(selectMode==0){
					on.onReturn(ps[0].path);
					popup.dismiss();
				}else{
					int c=multiSelect.indexOf(ps[0].path);
					if(c==-1){
						multiSelect.push(ps[0].path);
						layout.bg(selected_item_bg);
					}else{
						multiSelect.delete(c);
						layout.bg(image_item_bg);
					}
				}
			}catch(Exception ex){
				gui.bc(ex);
			}
		}
	}
	
	/**
	 * Loads the full file and previews it, storing the responder so PerviewResponder can close the
	 * preview later.
	 */
	class FirstImagePreviewListener implements View.OnClickListener{
		
		JFImageView img;
		private JvPath[] ps;
		
		FirstImagePreviewListener(JFImageView img,JvPath[] ps){
			this.img=img;
			this.ps=ps;
		}
		
		@Override
		public void onClick(View view){
			perview=perview(img,JsBitmap.fromSdcard(ps[0].path),img,true);
		}
	}
	
	/**
	 * Same toggle and return logic as FirstImageClickListener for the row's second image.
	 */
	class SecondImageClickListener implements View.OnClickListener{
		
		private JFLinearLayout layout;
		private JvPath[] ps;
		
		SecondImageClickListener(JvPath[] ps,JFLinearLayout layout){
			this.ps=ps;
			this.layout=layout;
		}
		
		@Override
		public void onClick(View view){
			if(selectMode==0){
				on.onReturn(ps[1].path);
				popup.dismiss();
			}else{
				int c=multiSelect.indexOf(ps[1].path);
				if(c==-1){
					multiSelect.push(ps[1].path);
					layout.bg(selected_item_bg);
				}else{
					multiSelect.delete(c);
					layout.bg(image_item_bg);
				}
			}
		}
	}
	
	/**
	 * Previews the row's second image, as FirstImagePreviewListener does for the first.
	 */
	class SecondImagePreviewListener implements View.OnClickListener{
		
		private JFImageView img;
		private JvPath[] ps;
		
		SecondImagePreviewListener(JFImageView img,JvPath[] ps){
			this.img=img;
			this.ps=ps;
		}
		
		@Override
		public void onClick(View view){
			perview=perview(img,JsBitmap.fromSdcard(ps[1].path),img,true);
		}
	}
	
	/**
	 * Puts the original bitmap back into the view that was cleared for the preview, and ignores a
	 * null view.
	 */
	static class SetImageListener implements JoReturnListener{
		
		private ImageView img;
		private Bitmap bmp;
		
		SetImageListener(ImageView out,Bitmap bitmap){
			img=out;
			bmp=bitmap;
		}
		
		@Override
		public void onReturn(Object...objs){
			if(img!=null){
				img.setImageBitmap(bmp);
			}
		}
		
	}
	
	/**
	 * Closes one preview. A popup that is already dismissed returns true straight away. Otherwise
	 * it plays the reverse of the opening animation, with landscape images turning back to -90,
	 * and returns false.
	 */
	static class PreviewCloseResponder implements JoResponder{
		
		JePopup popup;
		JFLinearLayout layout;
		int sign;
		GUI gui;
		Point point;
		JoReturnListener listener;
		
		PreviewCloseResponder(JePopup popup,JFLinearLayout layout,int sign,GUI gui,Point point,JoReturnListener listener){
			this.popup=popup;
			this.layout=layout;
			this.sign=sign;
			this.gui=gui;
			this.point=point;
			this.listener=listener;
		}

		@Override
		public boolean onAnswer(){
			try{
				if(popup.isDismiss())return true;
				layout.bg(new Integer(0));
				Animation a;
				if(sign>0){
					//转场动画
					a=gui.setAnimationSet(layout, //主容器
					gui.setAlphaAnimation(null,1000,200,500), //透明度动画
					gui.setRotateAnimation(null,0,-90,500,500, //旋转动画
					500,0),
					gui.setScaleAnimation(null,1000,400, //缩放动画
					1000,400,gui.wadp(point.x),
					gui.hadp(point.y),
					500,0,1));
					a.setDuration(350); //动画持续350毫秒
				}else{
					//转场动画
					a=gui.setAnimationSet(layout, //主容器
					gui.setAlphaAnimation(null,1000,200,500), //透明度动画
					gui.setScaleAnimation(null,1000,200, //缩放动画
					1000,200,gui.wadp(point.x),
					gui.hadp(point.y),500,0));
					a.setDuration(300); //动画持续300毫秒
				}
				GUI.setOnAnimationListener(a,0,new PreviewEndListener(listener,popup)); //动画结束时回调并关闭窗口
			}catch(Exception ex){
				gui.bc(ex);
			}
			return false;
		}
		
		/**
		 * At the end of the closing animation it calls the listener first and then dismisses the
		 * popup.
		 */
		static class PreviewEndListener implements GUI.OnAnimationListener{
			
			JoReturnListener listener;
			JePopup popup;
			
			PreviewEndListener(JoReturnListener l,JePopup pop){
				listener=l;
				popup=pop;
			}
			
			@Override
			public void onEnd(Animation anim,int off){
				listener.onReturn();
				popup.dismiss();
			}
			
		}
		
	}
	
	/**
	 * Routes the preview view's close action to the responder, so every close plays the same
	 * animation.
	 */
	static class PreviewCloseView extends JvPerviewView{
		
		JoResponder closeResponder;
		
		PreviewCloseView(Context ctx,JoResponder resp){
			super(ctx);
			closeResponder=resp;
		}
		
		@Override
		public void onClickClose(){
			closeResponder.onAnswer();
		}
		
	}
	
	static class NoOpClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view){}

	}
	
	/**
	 * Applies the blurred backdrop once the entry animation has finished.
	 */
	static class BitmapBackgroundListener implements GUI.OnAnimationListener{
		
		private JFLinearLayout back;
		private Bitmap bg;
		
		BitmapBackgroundListener(JFLinearLayout layout,Bitmap bitmap){
			this.back=layout;
			this.bg=bitmap;
		}
		
		@Override
		public void onEnd(Animation a,int offset){
			back.bg(bg);
		}
	}
	
	/**
	 * Built on the thread that runs handler(), so handleMessage runs on that thread and may set
	 * the bitmap on the image view.
	 */
	static class ImageLoadHandler extends Handler{

		private JFImageView img;
		
		ImageLoadHandler(JFImageView img){
			this.img=img;
		}
		
		@Override
		public void handleMessage(Message msg){
			if(img!=null){
				img.image(msg.obj);
			}
		}
	}
	
	/**
	 * One thread per image. If decoding throws, no message is sent and the placeholder stays.
	 */
	static class BitmapLoadThread extends Thread{
		
		private String path;
		private Handler hand;
		private int max;
		
		BitmapLoadThread(String path,int max,Handler handler){
			this.path=path;
			this.max=max;
			hand=handler;
		}
		
		@Override
		public void run(){
			try{
				Message msg=new Message();
				msg.obj=JsBitmap.loadBitmap(path,max);
				hand.sendMessage(msg);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}

	}
}
