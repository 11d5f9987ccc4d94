/*
 * Builds the library's views and helpers the way calling code does, on a blank Activity whose
 * content is a JFLinearLayout, and checks layout params, text, drawing, touch handling, animation
 * timing, notifications, sensors and posting to the UI thread. Robolectric's main looper is
 * paused, so posted and delayed work, layout and animation frames run only when idle() advances
 * its clock; many tests add views and then idle before reading sizes or positions. draw() renders
 * a view into an offscreen bitmap, which runs its onDraw code. A new Activity, root and GUI are
 * made before each test.
 */
package feis.kuyi6430.en.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import feis.kuyi6430.en.gui.event.JvTouchMove;
import feis.kuyi6430.en.gui.fast.JFButton;
import feis.kuyi6430.en.gui.fast.JFCodeView;
import feis.kuyi6430.en.gui.fast.JFEditCode;
import feis.kuyi6430.en.gui.fast.JFEditText;
import feis.kuyi6430.en.gui.fast.JFHListView;
import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JFListView;
import feis.kuyi6430.en.gui.fast.JFProgressBar;
import feis.kuyi6430.en.gui.fast.JFRelativeLayout;
import feis.kuyi6430.en.gui.fast.JFSeekBar;
import feis.kuyi6430.en.gui.fast.JFTextView;
import feis.kuyi6430.en.gui.fast.JvMapViews;
import feis.kuyi6430.en.gui.layout.L_Layout;
import feis.kuyi6430.en.gui.post.PostUiT;
import feis.kuyi6430.en.gui.view.JaSpinnerAdapter;
import feis.kuyi6430.en.gui.view.JvAbstractView;
import feis.kuyi6430.en.gui.view.JsView;
import feis.kuyi6430.en.gui.view.JvAdapter;
import feis.kuyi6430.en.gui.view.JvAnimation;
import feis.kuyi6430.en.gui.view.JvAnimator;
import feis.kuyi6430.en.gui.view.JvGesture;
import feis.kuyi6430.en.gui.view.JvNotify;
import feis.kuyi6430.en.gui.view.JvRippleClick;
import feis.kuyi6430.en.gui.widget.JvCircleBar;
import feis.kuyi6430.en.gui.widget.JvDividerView;
import feis.kuyi6430.en.gui.widget.JvEditText;
import feis.kuyi6430.en.gui.widget.JvSeekBar;
import feis.kuyi6430.en.gui.widget.JvSpinner;
import feis.kuyi6430.en.math.array.JvArray;

/** Views, widgets and GUI helpers, as a caller builds them in code. */
@RunWith(RobolectricTestRunner.class)
public class GuiViewsTest
{
	/**
	 * A blank Activity that has already gone through create, start and resume.
	 */
	Activity a;
	/**
	 * Content view of the Activity; views made with root as their argument are added to it.
	 */
	JFLinearLayout root;
	/**
	 * The GUI helper, bound to the Activity.
	 */
	GUI g;
	
	@Before
	public void screen(){
		a=Robolectric.setupActivity(Activity.class);
		root=new JFLinearLayout(a);
		a.setContentView(root);
		g=new GUI(a);
	}
	
	/**
	 * Advances the paused main looper's clock by ms, running posts, layout passes and animation
	 * frames that fall due in that time.
	 */
	static void idle(long ms){
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
	
	/**
	 * Uses at least 1x1 pixels, because Bitmap.createBitmap throws for a zero width or height, as
	 * it would for a view that has not been laid out.
	 */
	static Bitmap draw(View v){
		Bitmap b=Bitmap.createBitmap(Math.max(v.getWidth(),1),Math.max(v.getHeight(),1),Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}
	
	@Test
	public void chainedViewsSetTheirLookAndListeners(){
		final int[] clicks={0};
		// Each setter returns the view, so one chain sets text, colours, margin, size, gravity and
		// click listener; the gravity text "居中" maps to Gravity.CENTER.
		JFTextView t=new JFTextView(root).text("hi").size(20).color(Color.RED).bg(Color.BLUE).left(7).w(100).h(50).gravity("居中")
			.on(new View.OnClickListener(){public void onClick(View v){clicks[0]++;}});
		// Delayed by 100 ms, so the text is still "hi" until idle(100) runs the change.
		t.postText("later",100);
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)t.getLayoutParams();
		assertEquals(7,lp.leftMargin);
		assertEquals(100,lp.width);
		assertEquals(50,lp.height);
		assertEquals(Gravity.CENTER,t.getGravity());
		assertEquals(Color.RED,t.getCurrentTextColor());
		assertEquals(Color.BLUE,((ColorDrawable)t.getBackground()).getColor());
		t.performClick();
		assertEquals(1,clicks[0]);
		assertEquals("hi",t.getText().toString());
		idle(100);
		assertEquals("later",t.getText().toString());
		// A key-value builder: push() creates a TextView and adds it to the layout given under
		// "布局"; the "视图" key returns the view it created.
		JvMapViews.Text map=new JvMapViews.Text(a);
		map.put("文本","mapped");
		map.put("布局",root);
		// "r" gives right horizontal gravity; the mask drops the vertical bits before comparing.
		map.put("文本重心","r");
		map.push();
		TextView mapped=(TextView)map.get("视图");
		assertSame(root,mapped.getParent());
		assertEquals("mapped",mapped.getText().toString());
		assertEquals(Gravity.RIGHT,mapped.getGravity()&Gravity.HORIZONTAL_GRAVITY_MASK);
		map.put("文本","again");
		// update() applies the new text to the same view without adding it to root again.
		map.update();
		assertSame(root,mapped.getParent());
		assertEquals("again",mapped.getText().toString());
		JvMapViews.Edit edit=new JvMapViews.Edit(a);
		edit.put("文本密码输入",true);
		edit.push();
		int type=((EditText)edit.get("视图")).getInputType();
		// Setting the password key to true gives the text class plus the password variation.
		assertEquals(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD,type);
		// views put into a FrameLayout with la() take its params and lay out there
		FrameLayout frame=new FrameLayout(a);
		root.addView(frame,200,200);
		// la() adds each view to the frame, so its params become FrameLayout params even though
		// w() comes after it.
		View[] laid={new JFButton(a).la(frame).w(50),new JFEditText(a).la(frame).w(50),new JFSeekBar(a).la(frame).w(50),
			new JFProgressBar(a).la(frame).w(50),new JFRelativeLayout(a).la(frame).w(50)};
		for(View v:laid)assertTrue(v.getLayoutParams() instanceof FrameLayout.LayoutParams);
		idle(10);
		// params() takes four margins, width, height and gravity, and the gravity goes on the
		// LinearLayout params.
		assertEquals(Gravity.RIGHT,((LinearLayout.LayoutParams)new JFButton(root).params(0,0,0,0,50,50,Gravity.RIGHT).getLayoutParams()).gravity);
	}
	
	/**
	 * One adapter feeds a vertical and a horizontal list; onView fills each row's layout with a
	 * TextView.
	 */
	@Test
	public void listsShowTheirAdaptersRows(){
		JvAdapter<String> adapter=new JvAdapter<String>(new String[]{"a","b"}){
			public void onView(JFLinearLayout parent,int pos,String item){
				new JFTextView(parent).text(item);
			}
		};
		JFListView list=new JFListView(root).adapter(adapter);
		JFHListView hlist=new JFHListView(root).adapter(adapter).dividerWidth(8).h(100);
		final int[] clicked={-1};
		hlist.on(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> p,View v,int pos,long id){clicked[0]=pos;}
		});
		// Adding an item after both lists hold the adapter must update both counts from 2 to 3.
		adapter.add("c");
		assertEquals(3,list.getCount());
		assertEquals(3,hlist.getCount());
		idle(10);
		// the rows stand side by side, the divider width apart
		assertEquals(hlist.getChildAt(0).getRight()+8,hlist.getChildAt(1).getLeft());
		hlist.select(2);
		assertEquals(2,hlist.getSelectedItemPosition());
		// The position argument reaches the item-click listener unchanged.
		hlist.performItemClick(hlist.getChildAt(1),1,1);
		assertEquals(1,clicked[0]);
		// a plain click listener on a list hears its rows' clicks
		final View[] clickedRow={null};
		list.on(new View.OnClickListener(){public void onClick(View v){clickedRow[0]=v;}});
		list.performItemClick(list.getChildAt(0),0,0);
		assertSame(list.getChildAt(0),clickedRow[0]);
		View row=adapter.getView(2,null,list);
		assertEquals("c",((TextView)((ViewGroup)row).getChildAt(0)).getText().toString());
		// The AssertionError thrown when no error occurs is also an Error, so it is caught here
		// and fails on the message check instead of passing.
		try{
			adapter.setItem(5,"x");
			throw new AssertionError("no range error");
		}catch(Error e){
			assertEquals("pos大于长度！",e.getMessage());
		}
	}
	
	/**
	 * Two code views and a lined EditText are drawn after layout, and the text-editing helpers are
	 * checked on a JFEditText.
	 */
	@Test
	public void codeViewsDrawTheirGutterAndEditTextEdits(){
		JFCodeView code=new JFCodeView(a);
		code.setText("one\ntwo");
		root.addView(code,200,200);
		// The text starts 95 pixels in, leaving room for the line-number gutter.
		assertEquals(95,code.getPaddingLeft());
		assertEquals(Gravity.TOP,code.getGravity()&Gravity.VERTICAL_GRAVITY_MASK);
		JFEditCode editCode=new JFEditCode(a);
		editCode.setText("x");
		root.addView(editCode,200,200);
		JvEditText lined=new JvEditText(a);
		lined.setText("one\ntwo");
		root.addView(lined,200,200);
		idle(10);
		draw(code);
		draw(editCode);
		// the first draw moves the text right of the line-number gutter and still draws
		draw(lined);
		// The gutter is as wide as "8888" in the view's paint, but never narrower than 95 pixels.
		assertEquals(Math.max((int)lined.getPaint().measureText("8888"),95),lined.getPaddingLeft());
		JFEditText edit=new JFEditText(root).text("abd");
		edit.setSelection(2);
		// Inserts at the cursor: "ab" + "c" + "d" gives "abcd".
		edit.textInsert("c");
		assertEquals("abcd",edit.text());
		edit.setSelection(4);
		// Removes the character before the cursor (the 'd' at index 3) and moves the cursor back
		// to 3.
		edit.delect();
		assertEquals("abc",edit.text());
		assertEquals(3,edit.getSelectionStart());
	}
	
	@Test
	public void richTextAppendsClickableSpans(){
		final int[] clicks={0};
		// link() is called before putText so the span added next can receive clicks.
		JFTextView t=new JFTextView(root).html("<b>bold</b>").link();
		t.putText("link",Color.GREEN,new View.OnClickListener(){public void onClick(View v){clicks[0]++;}});
		assertEquals("boldlink",t.getText().toString());
		ClickableSpan[] spans=((Spanned)t.getText()).getSpans(0,t.length(),ClickableSpan.class);
		// The HTML bold adds no clickable span, so the only one is the span from putText.
		assertEquals(1,spans.length);
		spans[0].onClick(t);
		assertEquals(1,clicks[0]);
		t.autoScrollable();
		// The view takes focus as part of being made auto-scrollable.
		assertTrue(t.isFocused());
	}
	
	@Test
	public void widgetsDrawAndReport(){
		// The three widgets are added to root; idle() lays them out before the reads below.
		JvCircleBar bar=new JvCircleBar(root);
		bar.setBaseParams(200,200);
		JvDividerView divider=new JvDividerView(root);
		divider.setLayoutParams(new LinearLayout.LayoutParams(100,10));
		JvSeekBar seek=new JvSeekBar(root);
		seek.setLayoutParams(new LinearLayout.LayoutParams(200,50));
		idle(10);
		assertEquals(200,bar.getWidth());
		// Draws every type from 0 to TYPE_TAPE at 30 % progress, so each drawing branch runs at
		// least once.
		for(int type=0;type<=JvCircleBar.TYPE_TAPE;type++){
			bar.setType(type);
			bar.setProgress(30);
			draw(bar);
		}
		divider.setColors(Color.RED);
		draw(divider);
		final int[] progress={-1};
		seek.max(100);
		seek.on(new JvSeekBar.OnJvSeekBarChangeListener(){
			public void onProgressChanged(JvSeekBar b,int p,boolean user){progress[0]=p;}
			public void onStartTouch(JvSeekBar b){}
			public void onStopTouch(JvSeekBar b){}
		});
		// With a 200-pixel-wide bar and a max of 100, a touch at x = 100 gives 100 / 200 * 100 =
		// 50.
		JsView.touchView(seek,MotionEvent.ACTION_DOWN,100,25);
		assertEquals(50,progress[0]);
		JvSpinner<String> spinner=new JvSpinner<String>(a);
		root.addView(spinner,200,50);
		spinner.setAdapter(new JaSpinnerAdapter<String>(new String[]{"apple","pear"}){
			public void onView(JFLinearLayout parent,int pos,String item){
				new JFTextView(parent).text(item);
			}
		});
		idle(10);
		// True because "pe" matches the second item, "pear".
		assertTrue(spinner.setIndexOfItem("pe"));
		assertEquals("pear",spinner.getItem(1));
		assertEquals(2,spinner.getAdapter().getCount());
	}
	
	/**
	 * Gesture callbacks, midpoint maths, a move relay, a ripple background and a custom view's
	 * draw and touch hooks.
	 */
	@Test
	public void touchesReachGesturesAndRelays(){
		final List<String> seen=new ArrayList<String>();
		JvGesture gesture=new JvGesture(a){
			public void onSingleTouchDown(PointF p){seen.add("down "+p.x);}
			public void onSingleTouchUp(PointF start,PointF end){seen.add("up "+end.x);}
		};
		View pad=new View(a);
		root.addView(pad,200,200);
		pad.setOnTouchListener(new View.OnTouchListener(){
			// Returns true even if the gesture ignores the event, because a view that declines
			// ACTION_DOWN receives no later events such as ACTION_UP.
			public boolean onTouch(View v,MotionEvent e){return gesture.onTouchEvent(e)||true;}
		});
		JsView.clickView(pad,10,20);
		idle(10);
		assertEquals(Arrays.asList("down 10.0","up 10.0"),seen);
		MotionEvent one=MotionEvent.obtain(0,0,MotionEvent.ACTION_MOVE,0,0,0);
		MotionEvent two=MotionEvent.obtain(0,0,MotionEvent.ACTION_MOVE,4,6,0);
		// The midpoint of (0,0) and (4,6) is (2,3).
		assertEquals(new PointF(2,3),JvGesture.centerPoint(one,two));
		final List<Float> moved=new ArrayList<Float>();
		JvTouchMove move=new JvTouchMove(new JvTouchMove.OnTouchMoveListener(){
			public void onTouchMove(int action,float x,float y){moved.add(y);}
		});
		move.setMoveView(pad);
		// Adding a 100-pixel-high view at index 0 pushes pad down to y = 100 in root.
		root.addView(new View(a),0,new LinearLayout.LayoutParams(100,100));
		idle(10);
		// Root y = 150 is 50 inside pad, the first recorded value; the move to 170 adds the 20
		// recorded second.
		root.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,50,150,0));
		root.dispatchTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_MOVE,50,170,0));
		assertEquals(Arrays.asList(50f,20f),moved);
		final List<String> drawn=new ArrayList<String>();
		JvAbstractView sized=new JvAbstractView(root,120,80){
			public void onDraw(Canvas c,float w,float h){drawn.add(w+"x"+h);}
			public boolean onTouch(MotionEvent e,int action,float x,float y){drawn.add("touch "+x);return true;}
		};
		// Setting the ripple colours returns the ripple object; the constructor takes the view to
		// decorate.
		JvRippleClick ripple=new JvRippleClick(pad).setColor(Color.WHITE,Color.GRAY,Color.LTGRAY);
		idle(10);
		JsView.touchView(pad,MotionEvent.ACTION_DOWN,10,10);
		// Only a down event is sent, so after 400 ms the ripple still reports a touch and the
		// background is a drawn bitmap.
		idle(400);
		assertTrue(pad.getBackground() instanceof BitmapDrawable);
		assertTrue(ripple.isTouch());
		draw(sized);
		JsView.touchView(sized,MotionEvent.ACTION_DOWN,30,40);
		// onDraw receives the 120x80 size passed to the constructor, and onTouch receives the
		// touch x.
		assertEquals(Arrays.asList("120.0x80.0","touch 30.0"),drawn);
	}
	
	/**
	 * Three 80x30 children in a 200-pixel-wide flow layout: the first two fit in one row (left 0
	 * and 80), and the third would end at 240, so it wraps to top 30, left 0.
	 */
	@Test
	public void flowLayoutWrapsRows(){
		L_Layout flow=new L_Layout(a);
		root.addView(flow,200,200);
		for(int i=0;i<3;i++)flow.addView(new View(a),new ViewGroup.LayoutParams(80,30));
		idle(10);
		assertEquals(0,flow.getChildAt(1).getTop());
		assertEquals(80,flow.getChildAt(1).getLeft());
		assertEquals(30,flow.getChildAt(2).getTop());
		assertEquals(0,flow.getChildAt(2).getLeft());
	}
	
	@Test
	public void animationsReportTheirEnd(){
		View v=new View(a);
		root.addView(v,100,100);
		idle(10);
		final int[] ended={0};
		// The 0 is passed back to the end listener as its number argument; the listener must fire
		// exactly once.
		GUI.setOnAnimationListener(g.setAlphaAnimation(v,1,0,200),0,new GUI.OnAnimationListener(){
			public void onEnd(Animation animation,int number){ended[0]++;}
		});
		final List<Integer> steps=new ArrayList<Integer>();
		View w=new View(a);
		root.addView(w,100,100);
		JvAnimation queue=new JvAnimation(w);
		// Three alpha steps of 100 ms each; play_arr() plays them in order, so the play listener
		// sees indexes 0, 1 and 2.
		queue.pushAnimAlpha(1000,0,100);
		queue.pushAnimAlpha(0,1000,100);
		queue.pushAnimAlpha(1000,500,100);
		queue.setOnPlayListener(new JvAnimation.OnPlayListener(){
			public void onPlay(JvAnimation an,View view,Animation anim,int my,int status){steps.add(my);}
		});
		queue.play_arr();
		// 60 × 20 ms = 1.2 s, enough for the 200 ms fade and all three queued steps.
		for(int i=0;i<60;i++)idle(20);
		assertEquals(1,ended[0]);
		assertEquals(Arrays.asList(0,1,2),steps);
		queue.clearArr();
		// clearArr() empties the queue.
		assertEquals(0,queue.getCount());
		// float values: under Robolectric, PropertyValuesHolder caches one setter per property
		// name, so the int and float setters of the same animator class would clash
		final List<Float> values=new ArrayList<Float>();
		// Animates from 0 to 10 over 100 ms and starts at once; 400 ms of idling lets it end on
		// exactly 10.
		JvAnimator animator=JvAnimator.creator(new JvAnimator.OnFloatDataListener(){
			public void onData(float data){values.add(data);}
		},100,0f,10f);
		assertTrue(animator.isStarted());
		for(int i=0;i<20;i++)idle(20);
		assertFalse(animator.isRunning());
		assertEquals(10f,values.get(values.size()-1),0);
		// array keyframes: each frame carries one value per element
		final List<String> frames=new ArrayList<String>();
		// Array keyframes pass one value per array element in each frame; the first frame holds
		// the start values.
		JvAnimator.creator(new JvAnimator.OnFloatsDataListener(){
			public void onData(float... data){frames.add("f"+Arrays.toString(data));}
		},100,new float[]{0,0},new float[]{100,50});
		JvAnimator.creator(new JvAnimator.OnIntsDataListener(){
			public void onData(int... data){frames.add("i"+Arrays.toString(data));}
		},100,new int[]{0},new int[]{10});
		for(int i=0;i<20;i++)idle(20);
		assertEquals("f[0.0, 0.0]",frames.get(0));
		assertTrue(frames.contains("f[100.0, 50.0]"));
		assertTrue(frames.contains("i[10]"));
	}
	
	@Test
	public void notifyShowsACustomNotification(){
		// Builds a notification with a custom layout; getCode() is the id it is posted under.
		JvNotify notify=JvNotify.build(a,android.R.drawable.ic_dialog_info,"ticker",android.R.layout.simple_list_item_1);
		final int[] clicked={0};
		notify.setOnClickListener(android.R.id.text1,new JvNotify.OnClickListener(){
			public void onClick(int id){clicked[0]=id;}
		});
		notify.show();
		NotificationManager nm=(NotificationManager)a.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n=shadowOf(nm).getNotification((int)notify.getCode());
		assertEquals("ticker",n.tickerText);
		assertEquals(android.R.layout.simple_list_item_1,n.contentView.getLayoutId());
		notify.kill();
		// kill() cancels it, leaving the manager with no notifications.
		assertEquals(0,shadowOf(nm).size());
	}
	
	@Test
	public void sensorsForwardEvents(){
		SensorManager sm=(SensorManager)a.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow=shadowOf(sm);
		Sensor light=org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		shadow.addSensor(light);
		final float[] got={0,-1};
		// "光线" selects the light sensor, the only sensor registered with the shadow manager above.
		JvSensors sensors=new JvSensors(a);
		sensors.setType("光线");
		sensors.setOnSensorListener(new JvSensors.OnSensorListener(){
			public void onSensor(Sensor s,int accuracy,long t,float[] values){got[0]=values[0];got[1]=accuracy;}
		});
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{42}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
		assertEquals(42,got[0],0);
		// SENSOR_STATUS_ACCURACY_HIGH is 3, passed through as the accuracy argument.
		assertEquals(3,got[1],0);
		sensors.stop();
		assertFalse(shadow.hasListener(null));
	}
	
	@Test
	public void postingRunsOnTheUiThread(){
		final List<Object> got=new ArrayList<Object>();
		// The listener records each value together with whether it ran on the main looper.
		PostUiT<String> post=new PostUiT<String>().post(new PostUiT.OnPostUpListener<String>(){
			public void onPost(PostUiT p,String... t){got.add(t[0]+"@"+(Looper.myLooper()==Looper.getMainLooper()));}
		});
		post.put("now");
		idle(10);
		assertEquals(Arrays.asList("now@true"),got);
		// Delayed 100 ms: still missing after 50 ms, present after 100 ms.
		post.put(100,"late");
		idle(50);
		assertEquals(1,got.size());
		idle(50);
		assertEquals(Arrays.asList("now@true","late@true"),got);
		// a put before any value hands the typed listener no value instead of failing its cast
		final List<String[]> none=new ArrayList<String[]>();
		// put() with no values still calls the listener once.
		new PostUiT<String>().post(new PostUiT.OnPostUpListener<String>(){public void onPost(PostUiT p,String... t){none.add(t);}}).put();
		idle(10);
		assertEquals(1,none.size());
		// While locked, puts are dropped, so the count stays at 2.
		post.lock(true);
		post.put("locked");
		idle(10);
		assertEquals(2,got.size());
		// UiT() called from a worker thread hands the Runnable to the main looper, which runs it
		// only on idle() after join().
		Thread worker=new Thread(new Runnable(){public void run(){GUI.UiT(new Runnable(){public void run(){got.add("uit");}});}});
		worker.start();
		try{worker.join();}catch(InterruptedException e){throw new AssertionError(e);}
		idle(10);
		assertEquals("uit",got.get(2));
	}
	
	@Test
	public void sizingIsInThousandthsOfTheScreen(){
		// Sizes are thousandths of the screen: 500 is half the width, and 250 of the height is a
		// quarter.
		assertEquals(g.getScreenWidth()/2,g.wdp(500));
		assertEquals(g.getScreenHeight()/4,g.hdp(250));
		// In this argument order the third margin is the right one, the sixth number is the
		// height, and "居中" becomes centre gravity.
		LinearLayout.LayoutParams lp=g.jz(1,2,3,4,10,20,"居中");
		assertEquals(20,lp.height);
		assertEquals(3,lp.rightMargin);
		assertEquals(Gravity.CENTER,lp.gravity);
		// addLayout and addScrollLayout add the new layout to the given parent as well as
		// returning it.
		LinearLayout inner=g.addLayout(root,LinearLayout.HORIZONTAL);
		assertSame(root,inner.getParent());
		assertEquals(LinearLayout.HORIZONTAL,inner.getOrientation());
		assertSame(root,g.addScrollLayout(root).getParent());
	}
	
	@Test
	public void messagesShowToastsAndDialogs(){
		// ts() shows a toast, tz() a titled dialog, and bc() a dialog whose message contains the
		// exception's message.
		g.ts("hello");
		assertEquals("hello",org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		g.tz("title","body");
		android.app.AlertDialog dialog=(android.app.AlertDialog)org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		g.bc(new IllegalStateException("boom"));
		android.app.AlertDialog error=(android.app.AlertDialog)org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(error).getMessage().toString().contains("boom"));
	}
	
	@Test
	public void systemHelpersReadAndChangeTheWindow(){
		g.setClipboard("copied");
		assertEquals("copied",g.getClipboard().toString());
		// The name comes from the app label, read through Robolectric's Application.
		assertEquals("ReversePlayer",g.getAppName());
		// Orientation 0 is SCREEN_ORIENTATION_LANDSCAPE, and it is passed through unchanged.
		g.setOrientation(0);
		assertEquals(0,a.getRequestedOrientation());
		assertNotNull(g.getWindowBitmap());
		View v=new View(a);
		GUI.setTouchEffect(v,Color.WHITE,Color.GRAY);
		assertNotNull(v.getBackground());
		// a pattern plays once, whatever the time
		Vibrator buzz=g.setVibrator(10,0,100);
		// A repeat index of -1 means the vibration pattern plays once.
		assertEquals(-1,shadowOf(buzz).getRepeat());
	}
}
