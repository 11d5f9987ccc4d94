/*
 * Shows a file or folder picker in a JvPopup, browsing under the sdcard root. A JvFileTree holds
 * the current directory and its listing, and a JvAdapter turns each File into a row through
 * FileViewWatcher. The click listeners move the tree, then refresh the path label and reload the
 * adapter from tree.getList(). Tapping a file passes it to OnSelectListener, and a true result
 * closes the popup; in folder mode a button passes the current directory instead. Fixed icons are
 * drawn once as 1000×1000 bitmaps, while picture and apk icons load on background threads and are
 * posted back to their views.
 */
package feis.kuyi6430.en.gui.win;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import feis.kuyi6430.en.file.JsFile;
import feis.kuyi6430.en.file.JsPath;
import feis.kuyi6430.en.file.JvFileTree;
import feis.kuyi6430.en.file.zip.JvZip;
import feis.kuyi6430.en.file.zip.JvZipFile;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.draw.JsBitmap;
import feis.kuyi6430.en.gui.draw.JsDraw;
import feis.kuyi6430.en.gui.draw.JvDraw;
import feis.kuyi6430.en.gui.fast.JFImageView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFListView;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.popup.JvPopup;
import feis.kuyi6430.en.gui.view.JvAdapter;

import java.io.File;

/**
 *<h1>文件管理器<br/></h1>
 *
 */
public class JvFileManage
{
	GUI gui;
	Context ctx;
	JvFileTree tree;
	JvAdapter<File> adapter;
	/**
	 * Last directory entered by tapping a row; open(null, …) resumes there. Going up leaves it
	 * unchanged.
	 */
	String uppath;
	OnSelectListener selectListener;
	
	Bitmap txt;
	Bitmap unknow;
	Bitmap zip;
	Bitmap directory;
	Bitmap sound;
	Bitmap loading;
	
	/**
	 *<h1>构造文件管理器<br/>JvFileManage(GUI gui)</h1>
	 *@param gui 初始化GUI对象
	 */
	public JvFileManage(GUI gui)
	{
		this.gui = gui;
		ctx = this.gui.getContext();
		tree = new JvFileTree(false, true, true);
		
		// Drawn once and shared by every row, whereas code() and font() icons are drawn again for
		// each row that needs them.
		txt = txt();
		unknow = unknow();
		zip = zip();
		directory = directory();
		sound=sound();
		loading=loading();
		
	}

	public void setOnSelectListener(OnSelectListener listener)
	{
		selectListener = listener;
	}

	/**
	 *<h1>文件管理器接口<br/>public interface OnSelectListener</h1>
	 * 
	 *
	 */
	public interface OnSelectListener
	{

		/**
		 *<h1>选择完成调用的方法<br/>boolean onSelected(File file)</h1>
		 *@param file 所选择的文件
		 * 
		 *@return 如果返回true即关闭文件管理试图
		 */
		boolean onSelected(File file);

	}

	/**
	 *<h1>打开视图<br/>void open(String path, boolean file)</h1>
	 *@param path 起始打开路径
	 *@param file 文件/文件夹
	 */
	public void open(String path, boolean file)
	{
		try
		{
			JvPopup popup = new JvPopup(ctx, "应用弹窗");

			popup.setGravity("居中");
			tree.setMainFile(JsFile.sdcard("/"));
			tree.setShowFile(file);
			// The start path is the argument if given, else the last entered directory, else the
			// sdcard root.
			tree.setOpenPath(path == null ?(uppath==null?JsFile.sdcard("/"):uppath): path);
			// The adapter starts from this listing, and every later move replaces it through
			// adapter.update.
			adapter = new JvAdapter<File>(tree.getList());

			JFLinearLayout ui = new JFLinearLayout(ctx).bg(new Integer(0xffe0e0e0)).o(1);
			JFLinearLayout ctitle = new JFLinearLayout(ui).o(0).bg(new Integer(0xeeffffff));

			// This blank left cell matches the close cell's width. With both at hdp(80) and the
			// title at wdp(800) minus hdp(160), the bar adds up to wdp(800) and the title sits
			// centred.
			new JFTextView(ctitle).set("", 12).gravity("居中").bg(new Integer(0x20888888)).w(gui.hdp(80)).h(gui.hdp(60));

			popup.setMovePopupView(new JFTextView(ctitle).set(tree.isShowFile() ? "选择文件": "选择文件夹", 12, 0xffd50033, "居中").bg(new Integer(0x20888888)).w(gui.wdp(800) - gui.hdp(160)).h(gui.hdp(60)));

			new JFTextView(ctitle).set("╳", 12, 0xffd50033, "居中").bg(new Integer(0x20888888)).w(gui.hdp(80)).h(gui.hdp(60)).on(new DismissClickListener(popup));
			// Path label, rewritten by every navigation listener.
			final JFTextView info = new JFTextView(ui).set(" " + tree.getDirectory(), 10, -1, "居中").bg(new Integer(0xaa888888)).w(gui.wdp(800)).h(gui.hdp(-1));
			new JFTextView(ui).set("返回上一层", 12, 0xff222222, "居中").bg(new Integer(0xffEEEEEE)).w(gui.wdp(800)).h(gui.hdp(45)).on(new GoUpClickListener(info));

			// Rows are built by FileViewWatcher, which also receives the label and popup for its
			// click handlers.
			adapter.setOnViewWatcher(new FileViewWatcher(info,popup));

			
			
			JFListView list=new JFListView(ui);
			list.setDivider(new ColorDrawable(Color.TRANSPARENT));
			list.adapter(adapter).dividerHeight(10).w(gui.wdp(800)).h(gui.hdp(350)).bg(new Integer(0x40999999));
			// Only folder mode gets a confirm button. In file mode the picker closes through a
			// file tap whose listener returns true, or through the close cell.
			if (!file)//选择文件夹
				new JFTextView(ui).set("选择当前文件夹", 12, 0xffd50033, "居中").shadow(2, 2, 2, 0x88000000).bold(true).bg(JsDraw.round(0xbbffffff, gui.hdp(5))).w(gui.wdp(790)).h(gui.hdp(50)).on(new SelectConfirmListener(popup));

			
			
			popup.setEditable(true);
			popup.setContentView(ui);
		}
		catch (Exception e)
		{
			// A failure before setContentView leaves the popup without this content.
			gui.bc("",e);
		}

	}
	
	public Bitmap txt()
	{
		// Every icon method follows one pattern on a 1000×1000 canvas: fill a rounded card inset
		// by 50, draw the symbol, then stroke the same rectangle so the outline lies on top. Here
		// nine ruled lines run from y=100 to y=900, 100 apart, under a centred TXT.
		JvDraw draw=new JvDraw();
		draw.setAntiAlias(true);
		draw.loadBitmap(1000,1000);
		draw.setStrokeStyle(false);
		draw.setColor(0xffffffff);
		draw.drawRoundRect(50,50,950,950,100,100);
		draw.setColor(0xff001ba0);
		draw.setStrokeWidth(5);
		draw.drawLine(100,100,900,100);
		draw.drawLine(100,300,900,300);
		draw.drawLine(100,500,900,500);
		draw.drawLine(100,700,900,700);
		draw.drawLine(100,900,900,900);
		draw.drawLine(100,200,900,200);
		draw.drawLine(100,400,900,400);
		draw.drawLine(100,600,900,600);
		draw.drawLine(100,800,900,800);
		draw.setColor(0xff005500);
		draw.setTextSize(250);
		draw.drawTextCenter("TXT",500,500);
		draw.setStrokeStyle(true);
		draw.setStrokeWidth(20);
		draw.setColor(0xff000000);
		draw.drawRoundRect(50,50,950,950,100,100);
		return draw.toBitmap();
	}
	public Bitmap loading()
	{
		JvDraw draw=new JvDraw();
		draw.setAntiAlias(true);
		draw.loadBitmap(1000,1000);
		draw.setStrokeStyle(false);
		draw.setColor(0xffffffff);
		draw.drawRoundRect(50,50,950,950,20,20);
		draw.setColor(0xffff0000);
		draw.setTextSize(180);
		draw.drawTextCenter("loading..",500,500);
		draw.setStrokeStyle(true);
		draw.setStrokeWidth(20);
		draw.setColor(0xff000000);
		draw.drawRoundRect(50,50,950,950,20,20);
		return draw.toBitmap();
	}
	/**
	 * Drawn per row with the extension as the big text; e.g. "java" is drawn at size 220 below a
	 * fixed smaller banner.
	 */
	public Bitmap code(String code)
	{
		JvDraw draw=new JvDraw();
		draw.setAntiAlias(true);
		draw.loadBitmap(1000,1000);
		draw.setStrokeStyle(false);
		draw.setColor(0xff000000);
		draw.drawRoundRect(50,50,950,950,100,100);
		draw.setColor(0xff0075fa);
		draw.setTextSize(120);
		draw.drawTextCenter("\"hello world\"",500,150);
		draw.setColor(0xffffffff);
		draw.setTextSize(220);
		draw.drawTextCenter(code,500,550);
		draw.setStrokeStyle(true);
		draw.setStrokeWidth(20);
		draw.setColor(0xffff0073);
		draw.drawRoundRect(50,50,950,950,100,100);
		return draw.toBitmap();
	}
	public Bitmap font(File file)
	{
		JvDraw draw=new JvDraw();
		draw.setAntiAlias(true);
		draw.loadBitmap(1000,1000);
		draw.setStrokeStyle(false);
		draw.setColor(0xffffffff);
		draw.drawRoundRect(50,50,950,950,100,100);
		// Reads the font file itself for every font row. If the font cannot be loaded this throws,
		// and onViews reports it through its catch.
		draw.setTypeface(Typeface.createFromFile(file));
		draw.setColor(0xff000000);
		draw.setTextSize(200);
		draw.drawTextCenter("ABCabc",500,220);
		draw.setTextSize(500);
		draw.drawTextCenter("字",500,550);
		draw.setStrokeStyle(true);
		draw.setStrokeWidth(20);
		draw.setColor(0xff0000ff);
		draw.drawRoundRect(50,50,950,950,100,100);
		return draw.toBitmap();
	}
	public Bitmap unknow()
	{
		// No antialiasing is set here or in directory().
		JvDraw draw=new JvDraw();
		draw.loadBitmap(1000,1000);
		draw.setStrokeStyle(false);
		draw.setColor(0xffffffff);
		draw.drawRoundRect(50,50,950,950,100,100);
		draw.setColor(0xffff0000);
		draw.setTextSize(350);
		draw.drawTextCenter("?",500,500);
		draw.setStrokeStyle(true);
		draw.setStrokeWidth(20);
		draw.setColor(0xffff7700);
		draw.drawRoundRect(50,50,950,950,100,100);
		return draw.toBitmap();
	}
	public Bitmap directory()
	{
		JvDraw draw=new JvDraw();
		draw.loadBitmap(1000,1000);
		draw.setStrokeStyle(false);
		draw.setColor(0xffffffff);
		draw.drawRoundRect(50,50,950,950,100,100);
		draw.setStrokeStyle(true);
		draw.setStrokeWidth(20);
		draw.setColor(0xff000000);
		draw.drawRoundRect(50,50,950,950,100,100);
		draw.setColor(0xfffbe7aa);
		draw.setStrokeStyle(false);
		// Folder shape: a tab from x=160 to 416 at y=288 that curves down to y=384, then a body
		// out to x=832 and down to y=736.
		Path p=new Path();
		p.moveTo(160,288);
		p.lineTo(416,288);
		p.quadTo(416,352,512,384);
		p.lineTo(832,384);
		p.lineTo(832,736);
		p.lineTo(160,736);
		p.close();
		draw.drawPath(p);
		return draw.toBitmap();
	}
	public Bitmap zip()
	{
		JvDraw draw=new JvDraw();
		draw.setAntiAlias(true);
		draw.loadBitmap(1000,1000);
		draw.setStrokeStyle(false);
		draw.setColor(0xffffffff);
		draw.drawRoundRect(50,50,950,950,100,100);
		draw.setStrokeStyle(true);
		draw.setStrokeWidth(20);
		draw.setColor(0xff000000);
		draw.drawRoundRect(50,50,950,950,100,100);
		draw.setStrokeStyle(false);
		draw.setColor(0xffbb0000);
		// Three stacked 165-high bands fill y=250 to 747, crossed by a vertical bar from x=450 to
		// 550 and a 160-wide square outline centred at 500,500.
		draw.drawRoundRect(200,250,800,415,50,50);
		draw.setColor(0xff00bb00);
		draw.drawRoundRect(200,416,800,581,50,50);
		draw.setColor(0xff0000bb);
		draw.drawRoundRect(200,582,800,747,50,50);
		draw.setColor(0xffffb000);
		draw.drawRoundRect(450,250,550,747,5,5);
		draw.setStrokeStyle(true);
		draw.setStrokeWidth(30);
		draw.setColor(0xffdedede);
		draw.drawRoundRect(420,420,580,580,5,5);
		draw.drawLine(420,500,580,500);
		return draw.toBitmap();
	}
	public Bitmap sound()
	{
		JvDraw draw=new JvDraw();
		draw.setAntiAlias(true);
		draw.loadBitmap(1000,1000);
		draw.setStrokeStyle(false);
		draw.setColor(0xffffffff);
		draw.drawRoundRect(50,50,950,950,100,100);
		draw.setStrokeStyle(true);
		draw.setStrokeWidth(20);
		draw.setColor(0xff000000);
		draw.drawRoundRect(50,50,950,950,100,100);
		draw.setStrokeStyle(false);
		draw.setColor(0xffff0000);
		// Two filled ovals joined by a narrow four-point path running from (500,320) to (300,700).
		draw.drawOval(250,250,500,400);
		draw.drawOval(300,600,700,800);
		Path p=new Path();
		p.moveTo(500,320);
		p.lineTo(300,700);
		p.lineTo(350,700);
		p.lineTo(450,320);
		p.close();
		draw.drawPath(p);
		return draw.toBitmap();
	}
	
	
	class GoUpClickListener implements View.OnClickListener
	{
		private final JvFileManage fileManage = JvFileManage.this;
		private final JFTextView info;
		@Override
		public void onClick(View p1)
		{
			// Moves the tree up, then refreshes the label and the list from it.
			fileManage.tree.up();
			info.text(" " + fileManage.tree.getDirectory());
			fileManage.adapter.update(fileManage.tree.getList());
		}
		GoUpClickListener(JFTextView info)
		{
			this.info = info;
		}
	}
	
	/**
	 *<h1>文件列表项视图<br/></h1>
	 */
	class FileViewWatcher implements JvAdapter.OnViewWatcher<File>
	{
		private final JvFileManage fileManage = JvFileManage.this;
		private final JFTextView info;
		private final JvPopup popup;
		@Override
		public void onViews(final JvAdapter<File> adapter, final JFLinearLayout ui, final int i, final File f1)
		{
			try{
			// True for files. Anything else gets the folder icon and opens on tap.
			final boolean b=f1.isFile();
			String size=JsFile.getFileSize(f1.getPath());
			ui.gravity("居中");
			// Even rows pass 1000 and odd rows -1000, so neighbouring rows get opposite-signed X
			// animations.
			if(i%2==0)
				fileManage.gui.setMoveXAnimation(ui,1000,0,300,0);
				else
				fileManage.gui.setMoveXAnimation(ui,-1000,0,300,0);
			JFLinearLayout va=new JFLinearLayout(ui)
				.bg(JsDraw.round(0xeeffffff,fileManage.gui.hdp(10)))
				.w(fileManage.gui.wdp(700))
				.h(fileManage.gui.hdp(60)).o(0);
			// The extension is lowercased, so A.JPG and a.jpg get the same icon.
			String type=JsPath.getType(f1.getPath()).toLowerCase();
			Bitmap map=null;
			
			JFImageView icon=new JFImageView(va).w(fileManage.gui.hdp(60)).h(fileManage.gui.hdp(60));
			if(type.equals("txt"))map=txt;
			else if(type.equals("java")||type.equals("c")||type.equals("js")||type.equals("lua")||type.equals("h")||type.equals("php")||type.equals("jsp")||type.equals("cpp"))
				map=code(type);
			else if(type.equals("zip")||type.equals("7z")||type.equals("gzip"))map=zip;
			else if(type.equals("mp3")||type.equals("wav")||type.equals("ogg")||type.equals("flac")||type.equals("aac"))map=sound;
			else if(type.equals("ttf")||type.equals("ttc"))
				map=font(f1);
			else if(type.equals("png")||type.equals("jpg")||type.equals("jpeg"))
				{map=loading;
				// Pictures and apks show the shared loading bitmap until their loader posts the
				// real one.
				new ThumbnailLoader(f1,icon).start();}
			else if(type.equals("apk"))
			{
				map=loading;
				new ApkIconLoader(f1,icon).start();
			}
			else if(b)map=unknow;
			// Non-files always get the folder icon whatever map holds; files matching no type get
			// the question-mark icon.
			icon.image(b?map:directory);
			
			
			
			// Files show their size in parentheses after the name. The width is the row width
			// minus hdp(70), leaving room for the hdp(60) icon.
			new JFTextView(va)
				.text("   "+f1.getName()+(b?"("+size+")":""))
				.size(12).color(0xff000000)
				.gravity("左中")
				.w(fileManage.gui.wdp(700)-fileManage.gui.hdp(70)).h(fileManage.gui.hdp(60))
				.on(new FileItemClickListener(b,i,info,f1,popup));
			}catch(Exception e)
			{
				fileManage.gui.bc(e);
			}
		}
		FileViewWatcher(JFTextView info,JvPopup popup)
		{
			this.info = info;
			this.popup=popup;
		}
		
		class ThumbnailLoader extends Thread
		{
			private final File file;
			private final JFImageView img;
			ThumbnailLoader(File file,JFImageView img)
			{
				this.file=file;
				this.img=img;
			}
			@Override
			public void run()
			{
				// Decoding runs off the UI thread with the arguments 100,100. View.post then hands
				// the bitmap to the UI thread, where views may be changed.
				Bitmap bmp=JsBitmap.fromSdcard(file.getPath(),100,100);
				img.post(new ThumbnailSetter(img,bmp));
			}
			class ThumbnailSetter implements Runnable
			{
				private final JFImageView img;
				private final Bitmap bitmap;
				ThumbnailSetter(JFImageView img,Bitmap bitmap)
				{
					this.img=img;
					this.bitmap=bitmap;
				}
				@Override
				public void run()
				{
					img.image(bitmap);
				}
			}
		} 
		
		class ApkIconLoader extends Thread
		{
			private final FileViewWatcher viewWatcher = FileViewWatcher.this;
			private final File file;
			private final JFImageView img;
			ApkIconLoader(File file,JFImageView img)
			{
				this.file=file;
				this.img=img;
			}
			@Override
			public void run()
			{
				try{
					// Opens the apk as a zip and searches it for ic_launcher.png; if there is no
					// match, the loading bitmap is posted instead.
					JvZip.Entity e=new JvZipFile(file.getPath()).search("ic_launcher.png");
					Bitmap bmp=e!=null?e.getBitmap():viewWatcher.fileManage.loading;
					img.post(new ApkIconSetter(img,bmp));
				}
				catch(Exception e)
				{
					// Errors are reported from the loader thread, and the icon keeps the loading
					// bitmap.
					viewWatcher.fileManage.gui.bc(e);
				}
			}
			class ApkIconSetter implements Runnable
			{
				private final JFImageView img;
				private final Bitmap bitmap;
				ApkIconSetter(JFImageView img,Bitmap bitmap)
				{
					this.img=img;
					this.bitmap=bitmap;
				}
				@Override
				public void run()
				{
					img.image(bitmap);
				}
				
			}
		} 
		class FileItemClickListener implements View.OnClickListener
		{
			private final FileViewWatcher viewWatcher = FileViewWatcher.this;
			private final boolean b;
			private final int i;
			private final JFTextView info;
			private final File f1;
			private final JvPopup popup;
			FileItemClickListener(boolean b,int i,JFTextView info,File f1,JvPopup popup)
			{
				this.b = b;
				this.i = i;
				this.info = info;
				this.f1 = f1;
				this.popup=popup;
			}
			@Override
			public void onClick(View p1)
			{
				if (!b)
				{
					// select takes the row index, which matches the tree because the adapter is
					// always reloaded from tree.getList() after a move.
					viewWatcher.fileManage.tree.select(i);
					info.text(" " + viewWatcher.fileManage.tree.getDirectory());
					viewWatcher.fileManage.adapter.update(viewWatcher.fileManage.tree.getList());
					// Remembers the entered directory for the next open(null, …).
					viewWatcher.fileManage.uppath=f1.getPath();
				}
				else if (viewWatcher.fileManage.selectListener != null && viewWatcher.fileManage.selectListener.onSelected(f1))
				{
					// With no listener, or with a listener that returns false, the popup stays
					// open on the same listing.
					popup.dismiss();
				}
			}
		}
	}
	
	class SelectConfirmListener implements View.OnClickListener
	{
		private final JvFileManage fileManage = JvFileManage.this;
		private final JvPopup popup;
		SelectConfirmListener(JvPopup popup)
		{
			this.popup = popup;
		}

		@Override
		public void onClick(View p1)
		{
			// Passes the current directory; the popup closes whatever the listener returns.
			if (fileManage.selectListener != null)
				fileManage.selectListener.onSelected(fileManage.tree.getDirectory());
			popup.dismiss();
		}
	}
	class DismissClickListener implements View.OnClickListener
	{
		private final JvPopup popup;
		DismissClickListener(JvPopup  p)
		{
			popup = p;
		}
		@Override
		public void onClick(View p1)
		{
			// Closes the picker without calling the select listener.
			popup.dismiss();
		}
	}
}
