/*
 * Robolectric test with native font metrics that lays out repeated text into 300x300 pages, checks
 * that the pages are stable and addressable per character, and drives selection through touches.
 * ReadBitmap pages the text and ReadComp lays it out in columns; both share one ReadParams, and
 * the selection range is read back from that ReadParams. A long press needs main-looper time to
 * pass before the selection appears.
 */
package feis.kuyi6430.en.gui.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import feis.kuyi6430.en.util.JvText;

/** The text reader pages a text and selects it by touch (real font metrics: NATIVE). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest
{
	/**
	 * Builds a single-pointer event stamped with the current uptime and passes it straight to the
	 * page rather than through a view.
	 */
	static void touch(ReadEntity page,int action,float x,float y){
		long now=SystemClock.uptimeMillis();
		page.setTouch(MotionEvent.obtain(now,now,action,x,y,0));
	}
	
	@Test
	public void readerPagesTextAndSelectsByTouch(){
		Activity a=Robolectric.setupActivity(Activity.class);
		// At size 20 on a 300x300 page, forty lines of text must need more than one page.
		ReadParams params=new ReadParams(a,300,300);
		params.setTextSize(20);
		StringBuilder text=new StringBuilder();
		for(int i=0;i<40;i++)text.append("阅读器测试文字abc\n");
		ReadBitmap reader=new ReadBitmap(params);
		reader.create(text.toString());
		int pages=reader.length();
		assertTrue(pages>1);
		// Creating again from the same text must give the same page count, so create replaces the
		// old pages instead of adding to them.
		reader.create(text.toString());
		assertEquals(pages,reader.length());
		ReadBitmap.Page page=reader.getPage(0);
		Bitmap bitmap=page.getBitmap();
		assertEquals(300,bitmap.getWidth());
		// A second getBitmap call on the same page must also work.
		page.getBitmap();
		// Entity 5 is the sixth character of each line's leading text, 文.
		ReadEntity fifth=page.getEntity(5);
		assertEquals("文",fifth.text);
		assertEquals(fifth,page.getEntity(fifth.rect.centerXF(),fifth.rect.centerYF()));
		touch(page,MotionEvent.ACTION_DOWN,fifth.rect.centerXF(),fifth.rect.centerYF());
		// The down event alone starts nothing; only after 1000 ms of looper time does the long
		// press select the single entity 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(5,params.selectStart);
		assertEquals(5,params.selectEnd);
		touch(page,MotionEvent.ACTION_UP,fifth.rect.centerXF(),fifth.rect.centerYF());
		ReadEntity eighth=page.getEntity(8);
		// The end handle sits at the selected character's right edge, two thirds of a line below
		// its bottom; dragging it to a line below entity 8 moves the selection end to 8.
		float handleY=fifth.rect.bottom+params.getLineHeight()*2/3;
		touch(page,MotionEvent.ACTION_DOWN,fifth.rect.right,handleY);
		touch(page,MotionEvent.ACTION_MOVE,eighth.rect.centerXF(),eighth.rect.centerYF()+params.getLineHeight());
		assertEquals(5,params.selectStart);
		assertEquals(8,params.selectEnd);
		ReadComp comp=new ReadComp(params);
		// ReadComp lays out "一" and "二三" as separate lines.
		comp.create(new JvText("一\n二三"));
		assertNotNull(comp.getBitmap());
		assertNotNull(comp.getBitmap());
		assertEquals("一",comp.getEntity(0).text);
		// columns run right to left, so the second line stands left of the first
		assertTrue(comp.getEntity(1).rect.left<comp.getEntity(0).rect.left);
	}
}
