package feis.kuyi6430.ReversePlayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import feis.kuyi6430.stubs.Phone;

/**
 * Starts the app in its host, Robolectric, on the stand-in phone of stubs/, and prints the screen
 * that MainActivity shows:
 * mvn -q test -Dtest=Start (see README). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run(){
		ActivityController<MainActivity> app=Robolectric.buildActivity(MainActivity.class);
		Phone.install(app.get());
		app.setup();
		print(app.get().getWindow().getDecorView(),"");
	}
	
	static void print(View v,String indent){
		if(v.getVisibility()==View.GONE)return;
		String text=v instanceof TextView?" \""+((TextView)v).getText().toString().replace("\n","\\n")+"\"":"";
		System.out.println(indent+v.getClass().getSimpleName()+" "+v.getWidth()+"x"+v.getHeight()+text);
		if(v instanceof ViewGroup)
			for(int i=0;i<((ViewGroup)v).getChildCount();i++)
				print(((ViewGroup)v).getChildAt(i),indent+"  ");
	}
}
