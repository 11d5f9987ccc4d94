/*
 * Tests reflection, class outlines, class listing, dex loading, thread helpers and the game loop.
 * Pet, Base and Named form a small hierarchy whose members the reflection tests look for. waitFor
 * sleeps in real time and also advances Robolectric's main looper, so both background threads and
 * main-thread messages make progress. Each test that starts a timer, pool or loop stops it before
 * it ends.
 */
package feis.kuyi6430.en.run;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import feis.kuyi6430.en.action.JaMessage;
import feis.kuyi6430.en.game.JGSurfaceView;
import feis.kuyi6430.en.game.JGTextureView;
import feis.kuyi6430.en.game.JvFPS;
import feis.kuyi6430.en.game.JvGameActivity;
import feis.kuyi6430.en.on.JoAsyncRunListener;
import feis.kuyi6430.en.on.JoDrawListener;
import feis.kuyi6430.en.on.JoRunListener;
import feis.kuyi6430.en.on.JoThreadRunListener;
import feis.kuyi6430.en.parse.html.JvSpanned;
import feis.kuyi6430.en.run.load.LoadDex;
import feis.kuyi6430.en.run.load.ReadDex;
import feis.kuyi6430.en.run.reflect.JsReflect;
import feis.kuyi6430.en.run.reflect.JvConstructor;
import feis.kuyi6430.en.run.reflect.JvField;
import feis.kuyi6430.en.run.reflect.JvMethod;
import feis.kuyi6430.en.run.reflect.JvReflect;
import feis.kuyi6430.en.run.reflect.JvReflectManager;
import feis.kuyi6430.en.run.reflect.TkReflect;
import feis.kuyi6430.en.run.thread.JvAsync;
import feis.kuyi6430.en.run.thread.JvHandlerTick;
import feis.kuyi6430.en.run.thread.JvThread;
import feis.kuyi6430.en.run.thread.JvThreadPool;
import feis.kuyi6430.en.run.thread.JvTick;

/** Reflection, class outline, class listing and dex loading, threads, game loop. */
@RunWith(RobolectricTestRunner.class)
public class RunTest
{
	/**
	 * Base implements this interface, so walking Pet's superclasses reaches an inherited interface
	 * method.
	 */
	public interface Named{
		String name();
	}
	public static class Base implements Named{
		public int baseField=1;
		public String name(){return "base";}
	}
	/**
	 * Pet adds a field, a static field, two constructors and speak; Base's baseField and name()
	 * can only be found by walking superclasses.
	 */
	public static class Pet extends Base{
		public String kind="cat";
		public static int count;
		public Pet(){}
		public Pet(String kind){this.kind=kind;}
		public String speak(String to){return kind+" to "+to;}
		public String toString(){return kind;}
	}
	
	/**
	 * Polls up to 250 times, each round sleeping 20 ms and advancing the main looper 20 ms, about
	 * five seconds in all, and then fails unless the condition holds.
	 */
	static void waitFor(BooleanSupplier done){
		for(int i=0;i<250&&!done.getAsBoolean();i++){
			try{Thread.sleep(20);}catch(InterruptedException e){throw new AssertionError(e);}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}
	
	/**
	 * Any member that is not a Method is cast to Field, so members of any other type fail the
	 * cast.
	 */
	static List<String> names(Object[] members){
		List<String> out=new ArrayList<String>();
		for(Object m:members)out.add(m instanceof Method?((Method)m).getName():((Field)m).getName());
		return out;
	}
	
	@Test
	public void reflectionListsInvokesReadsAndBuilds() throws Exception{
		JvReflect reflect=new JvReflect(Pet.class);
		assertTrue(names(reflect.getMethodArray()).contains("speak"));
		List<String> inherited=names(reflect.getAllSuperMethods());
		assertTrue(inherited.contains("name"));
		// hashCode appears only if the superclass walk reaches Object.
		assertTrue(inherited.contains("hashCode"));
		assertTrue(names(reflect.getAllSuperFields()).contains("baseField"));
		Pet pet=new Pet("dog");
		assertEquals("dog to you",new JvMethod(Pet.class,"speak",String.class).invoke(pet,"you"));
		// JvField holds the field together with its owner, so setValue("fox") changes the pet that
		// speak reads.
		JvField kind=new JvField(pet.getClass().getDeclaredField("kind"),pet);
		assertEquals("dog",kind.getValue());
		kind.setValue("fox");
		assertEquals("fox to me",pet.speak("me"));
		assertEquals("bird to x",((Pet)new JvConstructor(Pet.class,String.class).newInstance("bird")).speak("x"));
		assertTrue(new JvReflectManager(Pet.class).getCurrentMethodArray().length>0);
		TkReflect tk=new TkReflect(pet);
		assertNotNull(tk.getTkMethod("toString"));
		// The parameter count follows the latest lookup: 0 after toString, 1 after the String
		// constructor, and 0 again after the field.
		assertEquals(0,tk.getCurrentParamesSize());
		tk.getTkConstructor(String.class);
		assertEquals(1,tk.getCurrentParamesSize());
		tk.getTkField("kind").set(pet,"owl");
		assertEquals(0,tk.getCurrentParamesSize());
		assertEquals("owl to me",pet.speak("me"));
		// Invoking speak by name with "me" sees the "owl" set through TkReflect.
		assertEquals("owl to me",JsReflect.fromObjectInvokeMethod(pet,"speak","me"));
	}
	
	@Test
	public void classOutlineAsTextSourceAndSpans(){
		// The outline is rendered as text, as source and as spans, and each form must mention
		// speak.
		JvClass outline=new JvClass(Pet.class);
		String text=outline.toString();
		assertTrue(text,text.contains("Pet"));
		assertTrue(text.contains("speak"));
		assertTrue(outline.toSource().contains("speak"));
		JvSpanned spans=outline.toHtml();
		assertTrue(spans.toString().contains("speak"));
		// An interface must be rendered as "public interface Runnable" in all three forms.
		JvClass runnable=new JvClass(Runnable.class);
		assertTrue(runnable.toString(),runnable.toString().contains("public interface Runnable"));
		assertTrue(runnable.toSource().contains("public interface Runnable"));
		assertTrue(runnable.toHtml().toString().contains("public interface Runnable"));
	}
	
	@Test
	public void classListingAndDexLoadingFollowTheirCalls() throws Exception{
		List<String> classes=JsClass.getClassName("");
		assertFalse(classes.isEmpty());
		// A missing apk must give an empty result, not an exception.
		assertTrue(JvPackage.fromPackageNameGetClasss("/no/such.apk","x").length()==0);
		Activity a=Robolectric.setupActivity(Activity.class);
		// ReadDex keeps the activity and builds a class loader even for a file that does not
		// exist.
		ReadDex dex=new ReadDex(a,new File("/no/such.dex").getPath());
		assertSame(a,dex.act);
		assertNotNull(dex.dcl);
		try{
			new LoadDex(dex,Pet.class.getName());
		}catch(Exception e){
			// no dex to load here: the loader answers for itself
		}
		// LoadDex's static act holds the activity even when loading fails.
		assertSame(a,LoadDex.act);
	}
	
	@Test
	public void threadsAndTimersRunAndReport() throws Exception{
		final List<String> seen=new CopyOnWriteArrayList<String>();
		// run(Handler) records "thread", and join makes sure this happens before the final check.
		JvThread thread=new JvThread(new Handler(Looper.getMainLooper()),new JoRunListener(){
			public void run(Handler h){seen.add("thread");}
			public void run(){}
		});
		thread.start();
		thread.join();
		final AtomicInteger ticks=new AtomicInteger();
		JvHandlerTick tick=new JvHandlerTick(new Runnable(){public void run(){ticks.incrementAndGet();}});
		// With 100 ms between ticks, 350 ms of looper time runs the ticks at 100, 200 and 300 ms,
		// three in all.
		tick.start(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
		assertEquals(3,ticks.get());
		tick.stop();
		// the tick already queued still runs, and queues no other
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(4,ticks.get());
		JvTick timer=new JvTick();
		timer.setUiRunListener(new JoThreadRunListener(){public void run(Message m){seen.add("ui"+m.what);}});
		// The message what passed to start (7) and to stop (9) both reach the UI listener.
		timer.start(7,0,50);
		waitFor(()->seen.contains("ui7"));
		timer.stop(9);
		waitFor(()->seen.contains("ui9"));
		final List<Integer> phases=new CopyOnWriteArrayList<Integer>();
		timer.start(new JoAsyncRunListener(){public void run(JaMessage m,Object o){phases.add(m.getAction());}});
		waitFor(()->phases.size()==3);
		assertEquals(Arrays.asList(0,1,2),phases);
		final List<Object> async=new CopyOnWriteArrayList<Object>();
		// setProgress(50) inside onTack reaches onProgress before onStop receives the result, so
		// the list holds 50 and then "done".
		new JvAsync<String,String>("in"){
			public String onTack(){setProgress(50);return "done";}
			public void onStop(String v){async.add(v);}
			public void onProgress(int p){async.add(p);}
		}.exec();
		waitFor(()->async.contains("done"));
		assertEquals(Arrays.asList((Object)50,"done"),async);
		final AtomicInteger pooled=new AtomicInteger();
		// In the fixed pool of two threads, each start runs the listener's run() once, so two
		// starts give two runs.
		JvThreadPool pool=new JvThreadPool(JvThreadPool.MODE_FIXED,2);
		pool.setOnRunListener(new JoRunListener(){
			public void run(Handler h){}
			public void run(){pooled.incrementAndGet();}
		});
		pool.start();
		pool.start();
		waitFor(()->pooled.get()==2);
		pool.stop();
		assertTrue(seen.contains("thread"));
	}
	
	public static class Game extends JvGameActivity{
		/**
		 * The render thread writes these fields and the test thread reads them, hence the atomic
		 * counter and the volatile fps.
		 */
		final AtomicInteger frames=new AtomicInteger();
		volatile int fps;
		public void render(Canvas c,int w,int h,int fps){frames.incrementAndGet();this.fps=fps;}
	}
	
	@Test
	public void gameLoopRendersFramesAndViewsScheduleDrawing() throws Exception{
		Game game=Robolectric.buildActivity(Game.class).setup().get();
		SurfaceView view=(SurfaceView)((android.view.ViewGroup)game.findViewById(android.R.id.content)).getChildAt(0);
		SurfaceHolder holder=view.getHolder();
		// Robolectric creates no real surface, so the holder's callbacks are called by hand.
		for(SurfaceHolder.Callback cb:shadowOf(view).getFakeSurfaceHolder().getCallbacks())cb.surfaceCreated(holder);
		game.setFPS(100);
		waitFor(()->game.frames.get()>5);
		game.stop();
		Thread.sleep(100);
		// Frames are counted after stop and a 100 ms wait, and start must push the count past this
		// value.
		int stopped=game.frames.get();
		game.start();
		waitFor(()->game.frames.get()>stopped+5);
		// a destroyed surface ends its render thread, and a new surface gets one thread again
		for(SurfaceHolder.Callback cb:shadowOf(view).getFakeSurfaceHolder().getCallbacks())cb.surfaceDestroyed(holder);
		int destroyed=game.frames.get();
		Thread.sleep(100);
		assertEquals(destroyed,game.frames.get());
		for(SurfaceHolder.Callback cb:shadowOf(view).getFakeSurfaceHolder().getCallbacks())cb.surfaceCreated(holder);
		waitFor(()->game.frames.get()>destroyed+5);
		// Recreating the surface must leave exactly one RenderThread, not a second loop beside the
		// first.
		assertEquals(1,Thread.getAllStackTraces().keySet().stream().filter(t->t.getClass().getSimpleName().equals("RenderThread")).count());
		game.stop();
		JvFPS fps=new JvFPS();
		for(int i=0;i<5;i++)fps.detector();
		Thread.sleep(1001);
		// After five calls and a wait of more than a second, the sixth call reports the 5 calls
		// counted before.
		assertEquals(5,fps.detector());
		LinearLayout root=new LinearLayout(game);
		final AtomicInteger drawn=new AtomicInteger();
		JGSurfaceView surface=new JGSurfaceView(root);
		// Robolectric's holder hands out no canvas, and a frame without one is skipped
		final SurfaceHolder shadowHolder=surface.getHolder();
		final Canvas canvas=new Canvas(Bitmap.createBitmap(10,10,Bitmap.Config.ARGB_8888));
		// The proxy returns a real bitmap canvas from lockCanvas and forwards every other call to
		// the original holder.
		ReflectionHelpers.setField(surface,"sfh",Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),new Class<?>[]{SurfaceHolder.class},
			(proxy,m,args)->m.getName().equals("lockCanvas")?canvas:m.invoke(shadowHolder,args)));
		surface.setOnDrawListener(new JoDrawListener<JGSurfaceView,Integer>(){
			public void onDraw(JGSurfaceView v,Canvas c,Integer... size){drawn.incrementAndGet();}
		});
		// start is called twice, and the stop below must still halt all drawing.
		surface.start();
		surface.start();
		waitFor(()->drawn.get()>2);
		surface.stop();
		Thread.sleep(100);
		int frames=drawn.get();
		// a second start scheduled nothing more, so nothing draws after the stop
		Thread.sleep(300);
		assertEquals(frames,drawn.get());
		// the stopped view's pool lets its threads go
		ThreadPoolExecutor ticks=ReflectionHelpers.getField(ReflectionHelpers.getField(surface,"jtp"),"tick");
		waitFor(()->ticks.getPoolSize()==0);
		JGTextureView texture=new JGTextureView(root);
		texture.start();
		// Starting and stopping the texture view must finish without throwing.
		texture.stop();
	}
}
