/*
 * Robolectric tests for the library's overlay windows, popups, three-button dialog and file
 * picker. A fresh activity with an empty LinearLayout root is set up before each test. Window
 * counts and layout params are read from the shadowed window manager, and labels are found by
 * prefix through text, which AlbumsTest also uses. Time-dependent steps advance the main looper
 * with idle.
 */
package feis.kuyi6430.en.gui.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import feis.kuyi6430.ReversePlayer.MainActivityTest;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.popup.JaPopup;
import feis.kuyi6430.en.gui.popup.JePopup;
import feis.kuyi6430.en.gui.popup.JvPopup;
import feis.kuyi6430.en.gui.popup.JvWindow;
import feis.kuyi6430.en.on.JoContentViewListener;

/** Overlay windows, popups, dialog, file picker, photo picker. */
@RunWith(RobolectricTestRunner.class)
public class WindowsTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	
	Activity a;
	LinearLayout root;
	
	/**
	 * Gives each test its own activity and an empty root layout to anchor popups on.
	 */
	@Before
	public void screen(){
		a=Robolectric.setupActivity(Activity.class);
		root=new LinearLayout(a);
		a.setContentView(root);
	}
	
	static void idle(long ms){
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	List<View> windows(){
		ShadowWindowManagerImpl wm=Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}
	
	/**
	 * Returns the first TextView whose trimmed text starts with the prefix, or null; prefix
	 * matching lets "a.txt(" find an entry that carries extra text after the name.
	 */
	static TextView text(View root,String text){
		for(TextView t:MainActivityTest.find(root,TextView.class,new ArrayList<TextView>()))
			if(t.getText().toString().trim().startsWith(text))return t;
		return null;
	}
	
	@Test
	public void overlayWindowsShowMoveAndDismiss(){
		// Counting first lets the checks hold whatever windows the activity already has.
		int before=windows().size();
		JvPopup popup=new JvPopup(a,"应用弹窗");
		popup.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		popup.setContentView(new LinearLayout(a));
		// Flags and position are set before any content, and the window only appears once content
		// is set.
		popup.setPosition(30,40);
		assertEquals(before+1,windows().size());
		// new content replaces the window rather than leaving the old one on screen
		popup.setContentView(new LinearLayout(a));
		assertEquals(before+1,windows().size());
		// The popup's view is the one added right after the existing windows.
		WindowManager.LayoutParams lp=(WindowManager.LayoutParams)windows().get(before).getLayoutParams();
		assertEquals(30,lp.x);
		assertEquals(40,lp.y);
		assertTrue((lp.flags&WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)!=0);
		// The test keeps the earlier lp object, so the full-screen flags must be changed in place
		// on the same params.
		popup.setFlags("全屏");
		assertEquals(0,lp.flags&WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		popup.dismiss();
		assertTrue(popup.isDismiss());
		assertEquals(before,windows().size());
		JvWindow window=new JvWindow(a);
		window.setContentView(new LinearLayout(a));
		// set(5,6) moves the window, and its params must show y=6.
		window.set(5,6);
		assertEquals(6,((WindowManager.LayoutParams)windows().get(before).getLayoutParams()).y);
		window.dismiss();
		assertEquals(before,windows().size());
	}
	
	@Test
	public void popupsShowAtTheirPlace(){
		JePopup je=new JePopup(100,100);
		je.setContentView(new LinearLayout(a));
		je.showAtLocation(root,"居中",0,0);
		assertTrue(je.isShowing());
		// a new size keeps the place
		je.setPosition(5,7);
		// Changing the size after setPosition must keep x=5 and y=7 and apply the new height of
		// 60.
		je.setSize(50,60);
		WindowManager.LayoutParams place=(WindowManager.LayoutParams)je.getContentView().getRootView().getLayoutParams();
		assertEquals(5,place.x);
		assertEquals(7,place.y);
		assertEquals(60,place.height);
		// While dismissal is disabled, dismiss leaves the popup showing.
		je.setDismissable(false);
		je.dismiss();
		assertTrue(je.isShowing());
		je.setDismissable(true);
		je.dismiss();
		assertFalse(je.isShowing());
		JaPopup ja=new JaPopup(root);
		ja.setPosition(10,20);
		// JaPopup shows as soon as its content is set, at the position given beforehand.
		ja.setContentView(new LinearLayout(a));
		assertTrue(ja.isShowing());
		assertEquals(20,ja.getY());
		assertEquals(10,ja.getX());
		// Editable mode blocks dismiss in the same way as setDismissable(false) does for JePopup.
		ja.setEditable(true);
		ja.dismiss();
		assertTrue(ja.isShowing());
		ja.setEditable(false);
		ja.dismiss();
		assertFalse(ja.isShowing());
		GUI g=new GUI(a);
		// Both addWindow overloads return an array whose first element must be a PopupWindow that
		// is already showing.
		assertTrue(((PopupWindow)g.addWindow(root,500,500,null,false,true,false)[0]).isShowing());
		assertTrue(((PopupWindow)g.addWindow(null,0,0,500,500,false,true,false)[0]).isShowing());
	}
	
	@Test
	public void dialogShowsContentAndButtons(){
		final List<String> clicks=new ArrayList<String>();
		// Only the left and centre callbacks are overridden, to record which buttons ran them.
		JvDialog dialog=new JvDialog(a){
			public void onLeft(){clicks.add("left");}
			public void onCenter(){clicks.add("centre");}
		};
		dialog.setTitle("title");
		dialog.setButton("left","centre","close");
		dialog.setOnContentView(new JoContentViewListener<JvDialog>(){
			public void onView(JvDialog d,JFLinearLayout ui){
				TextView t=new TextView(a);
				t.setText("content");
				ui.addView(t);
			}
		});
		dialog.create();
		dialog.show();
		AlertDialog alert=(AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertNotNull(WindowsTest.text(alert.getWindow().getDecorView(),"content"));
		// Clicking the neutral and negative buttons records two callbacks and leaves the dialog
		// open.
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertEquals(2,clicks.size());
		assertTrue(alert.isShowing());
		// The positive button, labelled close, dismisses the dialog.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertFalse(alert.isShowing());
	}
	
	@Test
	public void filePickerHandsBackTheChosenFile() throws Exception{
		// A folder with one file and one subfolder, so both kinds of entry appear.
		File dir=folder.newFolder("pick");
		new File(dir,"a.txt").createNewFile();
		new File(dir,"sub").mkdir();
		final List<File> chosen=new ArrayList<File>();
		JvFileManage files=new JvFileManage(new GUI(a));
		files.setOnSelectListener(new JvFileManage.OnSelectListener(){
			public boolean onSelected(File f){chosen.add(f);return true;}
		});
		int before=windows().size();
		// With true, files are listed, and clicking the a.txt entry hands that File to the
		// listener.
		files.open(dir.getPath(),true);
		idle(500);
		View window=windows().get(before);
		assertNotNull(text(window,"sub"));
		text(window,"a.txt(").performClick();
		idle(500);
		assertEquals(new File(dir,"a.txt"),chosen.get(0));
		// With false, files are hidden, and the current-folder button hands back the folder
		// itself.
		files.open(dir.getPath(),false);
		idle(500);
		window=windows().get(windows().size()-1);
		assertEquals(null,text(window,"a.txt("));
		text(window,"选择当前文件夹").performClick();
		idle(500);
		assertEquals(dir,chosen.get(1));
	}
}
