package feis.kuyi6430.en.gui.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import feis.kuyi6430.ReversePlayer.MainActivityTest;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.gui.draw.JsBitmap;
import feis.kuyi6430.en.gui.widget.JvPerviewView;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.on.JoReturnListener;

/** The photo picker lists the MediaStore's images, selects them and previews one. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	
	/**
	 * Static, because Robolectric builds the Media instance, and its query has only this list to
	 * read.
	 */
	static List<String> paths=new ArrayList<String>();
	
	/** The host's part: the media provider, listing the test's images under _data. */
	public static class Media extends ContentProvider
	{
		public boolean onCreate(){return true;}
		/**
		 * Ignores the projection, selection and order, and returns each path as bytes in the DATA
		 * column.
		 */
		public Cursor query(Uri uri,String[] projection,String selection,String[] args,String order){
			MatrixCursor c=new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for(String p:paths)c.addRow(new Object[]{p.getBytes()});
			return c;
		}
		public String getType(Uri uri){return null;}
		public Uri insert(Uri uri,ContentValues v){return null;}
		public int delete(Uri uri,String s,String[] a){return 0;}
		public int update(Uri uri,ContentValues v,String s,String[] a){return 0;}
	}
	
	Activity a;
	
	/**
	 * All views currently attached through the shadowed window manager, in the order they were
	 * added.
	 */
	List<View> windows(){
		ShadowWindowManagerImpl wm=Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}
	
	/**
	 * The most recently added window, which the picker and preview steps treat as the one in
	 * front.
	 */
	View top(){
		List<View> w=windows();
		return w.get(w.size()-1);
	}
	
	/**
	 * Polls up to 200 rounds, each sleeping 20 ms of real time and advancing the looper 20 ms,
	 * then fails with the label as the message.
	 */
	void waitFor(String text){
		for(int i=0;i<200&&WindowsTest.text(top(),text)==null;i++){
			try{Thread.sleep(20);}catch(InterruptedException e){throw new AssertionError(e);}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertNotNull(text,WindowsTest.text(top(),text));
	}
	
	@Test
	public void picksImagesAndPreviewsOne() throws Exception{
		File album=folder.newFolder("holiday");
		paths.clear();
		// Three red PNGs 40, 41 and 42 px wide, all in one folder named holiday.
		for(int i=0;i<3;i++){
			File f=new File(album,"p"+i+".png");
			FileOutputStream out=new FileOutputStream(f);
			out.write(JsBitmap.toByteArray(JsBitmap.fromColor(40+i,30,Color.RED)));
			out.close();
			paths.add(f.getPath());
		}
		// Registers Media under the authority "media", so MediaStore queries made by the picker
		// reach it.
		Robolectric.buildContentProvider(Media.class).create("media");
		a=Robolectric.setupActivity(Activity.class);
		LinearLayout root=new LinearLayout(a);
		a.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		final List<Jvarr<String>> picked=new ArrayList<Jvarr<String>>();
		JvAlbums albums=new JvAlbums(new GUI(a),800,800);
		albums.selectImages(root,new JoReturnListener<Jvarr<String>>(){
			public void onReturn(Jvarr<String>... r){picked.add(r[0]);}
		});
		// The album entry shows the folder name with its image count.
		waitFor("holiday(3)");
		((View)WindowsTest.text(top(),"holiday(3)").getParent()).performClick();
		waitFor("✓");
		List<TextView> checks=new ArrayList<TextView>();
		// Collects every check mark on the image grid, one per image.
		for(TextView t:MainActivityTest.find(top(),TextView.class,new ArrayList<TextView>()))
			if(t.getText().toString().equals("✓"))checks.add(t);
		assertEquals(3,checks.size());
		// Selecting the first two images shows a confirm count of 2.
		checks.get(0).performClick();
		checks.get(1).performClick();
		assertNotNull(WindowsTest.text(top(),"确认(2)"));
		// Unselecting the second image and selecting the third keeps the count at 2.
		checks.get(1).performClick();
		checks.get(2).performClick();
		View picker=top();
		((View)checks.get(0).getParent().getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		JvPerviewView preview=MainActivityTest.find(top(),JvPerviewView.class,new ArrayList<JvPerviewView>()).get(0);
		int open=windows().size();
		long now=SystemClock.uptimeMillis();
		// A quick tap (up 50 ms after down) on the preview must close it, leaving one window
		// fewer.
		preview.dispatchTouchEvent(MotionEvent.obtain(now,now,MotionEvent.ACTION_DOWN,5,5,0));
		preview.dispatchTouchEvent(MotionEvent.obtain(now,now+50,MotionEvent.ACTION_UP,5,5,0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(open-1,windows().size());
		// Confirming on the saved picker view must call back once with two paths and remove the
		// picker window.
		WindowsTest.text(picker,"确认(2)").performClick();
		assertEquals(1,picked.size());
		assertEquals(2,picked.get(0).size());
		// Exactly one of the first two files must be among the chosen paths.
		assertTrue(picked.get(0).contains(paths.get(0))!=picked.get(0).contains(paths.get(1)));
		assertFalse(windows().contains(picker));
	}
}
