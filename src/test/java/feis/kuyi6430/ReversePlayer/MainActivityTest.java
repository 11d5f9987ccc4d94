/*
 * Robolectric test that starts MainActivity and walks the window's view tree to check the opening
 * screen. Only the record button is visible and both play buttons are gone. There are exactly two
 * JvCircleBar views, and the second is labelled with normal speed.
 */
package feis.kuyi6430.ReversePlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import feis.kuyi6430.en.gui.widget.JvCircleBar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/** Every view of the type in v's tree, v included. */
	public static <T extends View> List<T> find(View v,Class<T> type,List<T> out){
		// Depth-first, a parent before its children and children in index order; callers rely on
		// this order to tell the first bar from the second.
		if(type.isInstance(v))out.add(type.cast(v));
		if(v instanceof ViewGroup)
			for(int i=0;i<((ViewGroup)v).getChildCount();i++)
				find(((ViewGroup)v).getChildAt(i),type,out);
		return out;
	}
	
	/**
	 * Matches the whole text, line break included, and returns the first match or null; with null,
	 * the caller's next call fails with a NullPointerException.
	 */
	static TextView button(MainActivity a,String text){
		for(TextView t:find(a.getWindow().getDecorView(),TextView.class,new ArrayList<TextView>()))
			if(t.getText().toString().equals(text))return t;
		return null;
	}
	
	@Test
	public void startShowsThePlayerScreen(){
		MainActivity a=Robolectric.setupActivity(MainActivity.class);
		assertEquals(View.VISIBLE,button(a,"录制\nRecord").getVisibility());
		assertEquals(View.GONE,button(a,"播放\nForward play").getVisibility());
		assertEquals(View.GONE,button(a,"倒放\nReverse play").getVisibility());
		List<JvCircleBar> bars=find(a.getWindow().getDecorView(),JvCircleBar.class,new ArrayList<JvCircleBar>());
		assertEquals(2,bars.size());
		// Reads the bar's private field text by reflection: the speed, then its label in Chinese
		// and English, on three lines.
		assertEquals("1.0\n常速\nnormal",ReflectionHelpers.getField(bars.get(1),"text"));
	}
}
