/*
 * Robolectric tests that drive the app's utility classes against local fakes: clipboard history,
 * key handling, LAN chat over loopback sockets, Bluetooth broadcasts on a shadowed adapter, HTTP
 * fetches and downloads from an in-process server, traffic speed text, XML parsing and the update
 * check. The network tests start real threads, so waitFor polls a condition while advancing the
 * paused main looper, and fails if the condition never holds. serve stores its HttpServer in the
 * server field, and the @After method stops whichever server the last call left running.
 */
package feis.kuyi6430.en.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import feis.kuyi6430.ReversePlayer.MainActivityTest;
import feis.kuyi6430.en.JvUpdateApp;
import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.on.JoReturnListener;
import feis.kuyi6430.en.util.connect.JvBluetooth;
import feis.kuyi6430.en.util.connect.JvWlan;
import feis.kuyi6430.en.web.JsUrl;
import feis.kuyi6430.en.web.JsWeb;
import feis.kuyi6430.en.web.JsXml;
import feis.kuyi6430.en.web.JvNetSpeed;

/** Clipboard, keys, LAN, Bluetooth, HTTP, net speed, XML, update check. */
@RunWith(RobolectricTestRunner.class)
public class UtilWebTest
{
	/**
	 * Gives each test a fresh directory for downloaded files, removed after the test.
	 */
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	
	/**
	 * Set only by serve; it stays null in tests that never call it, which is why stop checks it.
	 */
	HttpServer server;
	
	@After
	public void stop(){
		// A delay of 0 stops the server at once, without waiting for exchanges still in progress.
		if(server!=null)server.stop(0);
	}
	
	/**
	 * Runs up to 250 rounds of a 20 ms sleep plus a 20 ms advance of the main looper, so callbacks
	 * posted to the main thread also run; after about five seconds the final assertTrue fails the
	 * test.
	 */
	static void waitFor(BooleanSupplier done){
		for(int i=0;i<250&&!done.getAsBoolean();i++){
			// An interrupted wait fails the test instead of letting the loop carry on.
			try{Thread.sleep(20);}catch(InterruptedException e){throw new AssertionError(e);}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}
	
	/**
	 * Binding port 0 makes the OS pick a free port; the socket is closed again so the code under
	 * test can bind that number itself.
	 */
	static int freePort() throws Exception{
		ServerSocket s=new ServerSocket(0);
		int port=s.getLocalPort();
		s.close();
		return port;
	}
	
	/** A page at / and a file at /file, on this machine. */
	String serve(String page) throws Exception{
		// Port 0 lets the OS choose; the chosen port is read back to build the returned base URL.
		server=HttpServer.create(new InetSocketAddress("127.0.0.1",0),0);
		server.createContext("/",exchange->{
			// Only the exact path /file gets the nine-byte "file body"; every other path, /
			// included, gets page.
			byte[] body=(exchange.getRequestURI().getPath().equals("/file")?"file body":page).getBytes(StandardCharsets.UTF_8);
			// A positive length makes HttpServer send a fixed Content-Length instead of chunked
			// encoding.
			exchange.sendResponseHeaders(200,body.length);
			OutputStream out=exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return "http://127.0.0.1:"+server.getAddress().getPort();
	}
	
	@Test
	public void clipboardHistoryIsNewestFirst(){
		Activity a=Robolectric.setupActivity(Activity.class);
		ClipboardManager cm=(ClipboardManager)a.getSystemService(Context.CLIPBOARD_SERVICE);
		JvClipboard history=new JvClipboard(a);
		// With a size of 2 and three clips, history keeps "three" then "two", newest first, and
		// drops "one".
		history.setSize(2);
		final List<Integer> sizes=new ArrayList<Integer>();
		history.setOnReturnListener(new JoReturnListener<CharSequence>(){
			public void onReturn(CharSequence... all){sizes.add(all.length);}
		});
		for(String s:new String[]{"one","two","three"})cm.setPrimaryClip(ClipData.newPlainText("t",s));
		assertEquals("three",history.get(0).toString());
		assertEquals("two",history.get(1).toString());
		assertEquals(2,history.length());
		// The listener is told the history length after each clip: 1 after "one", 2 after "two",
		// and still 2 after "three", because the cap holds.
		assertEquals(Arrays.asList(1,2,2),sizes);
		history.clear();
		assertEquals(0,history.length());
		// After stop, new clips are no longer recorded, so the cleared history stays empty.
		history.stop();
		cm.setPrimaryClip(ClipData.newPlainText("t","four"));
		assertEquals(0,history.length());
	}
	
	@Test
	public void keysAnswerAndTheFirstBackPressToasts(){
		Activity a=Robolectric.setupActivity(Activity.class);
		JvKeys keys=new JvKeys();
		KeyEvent down=new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
		// backKey answers true for the key-down event and false for the key-up event of the same
		// key.
		assertTrue(keys.backKey(KeyEvent.KEYCODE_BACK,down));
		assertFalse(keys.backKey(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK)));
		assertTrue(keys.volumeUpKey(KeyEvent.KEYCODE_VOLUME_UP,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_VOLUME_UP)));
		// The first back press shows a toast and does not exit.
		keys.doubleTapBackKeyExit(a,KeyEvent.KEYCODE_BACK,down);
		assertEquals("再次操作退出！",ShadowToast.getTextOfLatestToast());
		// a second press now would end the process: doubleTimes is what decides it
		assertTrue(keys.doubleTimes());
	}
	
	@Test
	public void lanChatUdpAndTcpOnLoopback() throws Exception{
		int port=freePort();
		final List<String> said=new CopyOnWriteArrayList<String>();
		JvWlan wlan=new JvWlan();
		// The host listens on port; the client built on the next line connects to it and sends
		// "hello".
		JvWlan.JvChat host=wlan.new JvChat(port);
		host.setOnChatListener(new JvWlan.OnChatListener(){public void onChat(String t){said.add(t);}});
		wlan.new JvChat("127.0.0.1",port).send("hello");
		waitFor(()->said.contains("hello"));
		// the client's loop ends with its connection; the host's waits for the next one
		waitFor(()->Thread.getAllStackTraces().values().stream().filter(s->Arrays.stream(s).anyMatch(e->e.getClassName().endsWith("JvChat$ListenRunnable"))).count()==1);
		host.stop();
		// a client keeps its one connection for each line that the other end sends
		ServerSocket lines=new ServerSocket(0);
		final List<String> heard=new CopyOnWriteArrayList<String>();
		JvWlan.JvChat client=wlan.new JvChat("127.0.0.1",lines.getLocalPort());
		client.setOnChatListener(new JvWlan.OnChatListener(){public void onChat(String t){heard.add(t);}});
		// accept returns once the client built above has connected.
		Socket peer=lines.accept();
		PrintWriter out=new PrintWriter(peer.getOutputStream(),true);
		out.println("one");
		out.println("two");
		// Both lines must arrive in order on the one connection.
		waitFor(()->heard.equals(Arrays.asList("one","two")));
		client.send("back");
		assertEquals("back",new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine());
		peer.close();
		lines.close();
		int user=freePort(),srv=freePort();
		// Both ends run on loopback: what the user side sends is read by the server side, and the
		// reverse.
		JvWlan.UDP udp=new JvWlan.UDP("127.0.0.1",user,srv);
		udp.userSendString("to server");
		assertEquals("to server",udp.receiveUserData());
		udp.serverSendString("to user");
		assertEquals("to user",udp.receiveServerData());
		udp.close();
		int tcpPort=freePort();
		final List<byte[]> got=new CopyOnWriteArrayList<byte[]>();
		JvWlan.TCP tcpServer=new JvWlan.TCP(tcpPort);
		// The 200 ms pause comes before the client is created, giving the server that long to get
		// ready.
		Thread.sleep(200);
		JvWlan.TCP tcpClient=new JvWlan.TCP("127.0.0.1",tcpPort){
			public void onContentIncept(byte[] data){got.add(data);}
		};
		// The server keeps each accepted connection in getClients; the test waits until exactly
		// one is there.
		waitFor(()->tcpServer.getClients().length()==1);
		JvWlan.TransByte toClient=tcpServer.getClients().get(0);
		toClient.send(new byte[]{1,2,3});
		// The sender disconnects right after sending, and the client must still hand over the
		// three bytes.
		toClient.disconnect();
		waitFor(()->got.size()==1);
		assertArrayEquals(new byte[]{1,2,3},got.get(0));
		tcpClient.disconnect();
		// a server's disconnect closes its listening socket too
		tcpServer.disconnect();
		// Each probe connect that succeeds returns false; the wait ends only once a connect is
		// refused.
		waitFor(()->{try{new Socket("127.0.0.1",tcpPort).close();return false;}catch(IOException e){return true;}});
	}
	
	@Test
	public void bluetoothStateScanAndBonds(){
		Activity a=Robolectric.setupActivity(Activity.class);
		BluetoothAdapter adapter=((BluetoothManager)a.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		final List<String> events=new ArrayList<String>();
		// Each callback records a short string, so the assertions can check both the order and the
		// values of the events.
		JvBluetooth bt=new JvBluetooth(a){
			public void onEnableState(int state){events.add("state"+state);}
			public void onConnectedDevice(int type,BluetoothSocket socket){}
			public void onException(int err,Exception e){events.add("error"+err);}
			public void onFindingDevice(Intent in,BluetoothDevice d,JvArray<BluetoothDevice> all,boolean bonded){events.add("found"+all.length()+bonded);}
			public void onBondingDevice(int result,Intent in,BluetoothDevice d){}
			public void onScanStatus(boolean finished){events.add("scan"+finished);}
			public void onDisconnect(){}
		};
		assertTrue(bt.isSupportBluetooth());
		shadowOf(adapter).setEnabled(true);
		assertTrue(bt.isEnableBluetooth());
		BluetoothDevice phone=adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(phone).setBluetoothClass(bluetoothClass(BluetoothClass.Device.Major.PHONE));
		shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(phone));
		// With a null argument, the one bonded phone set on the shadow adapter is returned.
		assertEquals(1,bt.getBondedDevice(null).size());
		assertEquals("电话",JvBluetooth.getDeviceTypeName(phone));
		bt.findDevices();
		Intent found=new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,phone);
		// The same device is broadcast twice; both events report a list of one device, bonded, so
		// the duplicate is not added.
		a.sendBroadcast(found);
		a.sendBroadcast(found);
		// Per the assertion below, an adapter STATE_OFF broadcast reaches onEnableState as -1.
		a.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.STATE_OFF));
		// Broadcast receivers run on the main looper, so nothing is recorded until it is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("found1true","found1true","state-1"),events);
		// A new scan starts again from a list of one after the same phone is found again.
		bt.findDevices();
		a.sendBroadcast(found);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("found1true",events.get(3));
		bt.destroy();
	}
	
	/**
	 * BluetoothClass has a hidden int constructor; reflection builds one carrying only the major
	 * class.
	 */
	static BluetoothClass bluetoothClass(int major){
		try{
			java.lang.reflect.Constructor<BluetoothClass> c=BluetoothClass.class.getDeclaredConstructor(int.class);
			c.setAccessible(true);
			return c.newInstance(major);
		}catch(Exception e){
			throw new AssertionError(e);
		}
	}
	
	@Test
	public void webFetchesAPageAndAFile() throws Exception{
		Activity a=Robolectric.setupActivity(Activity.class);
		// The page declares its charset in a meta tag, which getCode reads back from the fetched
		// text.
		String base=serve("<meta charset=\"utf-8\">页面");
		final List<String> pages=new CopyOnWriteArrayList<String>();
		JsUrl.getHtml(base+"/","utf-8",new JoReturnListener<String>(){public void onReturn(String... r){pages.add(r[0]);}});
		waitFor(()->pages.size()==1);
		assertEquals("<meta charset=\"utf-8\">页面",pages.get(0));
		assertEquals("utf-8",JsUrl.getCode(pages.get(0)));
		assertNull(JsUrl.getCode("no charset"));
		File file=new File(folder.getRoot(),"f.txt");
		JsUrl.download(base+"/file",file.getPath());
		// Nine is the byte length of "file body", so the wait ends when the download is complete.
		waitFor(()->file.length()==9);
		assertEquals("file body",new String(Files.readAllBytes(file.toPath())));
		// a download cut short leaves no file
		ServerSocket cut=new ServerSocket(0);
		new Thread(()->{
			try(Socket c=cut.accept()){
				BufferedReader request=new BufferedReader(new InputStreamReader(c.getInputStream()));
				while(!request.readLine().isEmpty());
				// Sends a chunked response with one 10-byte chunk, then closes the socket without
				// the closing zero-length chunk.
				c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\na\r\n0123456789\r\n".getBytes(StandardCharsets.UTF_8));
			}catch(IOException e){throw new AssertionError(e);}
		}).start();
		File partial=new File(folder.getRoot(),"cut.txt");
		JsUrl.download("http://127.0.0.1:"+cut.getLocalPort()+"/",partial.getPath());
		// Joining every download thread, found by class name, makes sure the download has ended
		// before the file is checked.
		for(Thread t:Thread.getAllStackTraces().keySet())if(t.getClass().getSimpleName().equals("FileDownloadThread"))t.join();
		assertFalse(partial.exists());
		cut.close();
		// The same page fetched through JsWeb must match the text that getHtml returned.
		JsWeb.downloadString(base+"/",new JsWeb.OnDownloadStringListener(){public void onString(String s){pages.add(s);}});
		waitFor(()->pages.size()==2);
		assertEquals(pages.get(0),pages.get(1));
		JsWeb.openWeb(a,base);
		// openWeb starts an activity with an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW,shadowOf(a).getNextStartedActivity().getAction());
	}
	
	@Test
	public void netSpeedReadsTraffic() throws Exception{
		JvNetSpeed speed=new JvNetSpeed();
		// Speed is read twice before the text is checked; only the unit suffix is asserted, since
		// real traffic counts vary.
		speed.getDownloadSpeedValue();
		speed.getDownloadSpeedValue();
		assertTrue(speed.getAllSpeed().endsWith("B"));
	}
	
	@Test
	public void xmlGivesElementsWithAttributesAndText() throws Exception{
		String xml="<people><person id=\"1\" role=\"a\">Ann</person><person id=\"2\">Bob</person></people>";
		JvArray<JsXml.Element> elements=new JsXml().pullXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// Three elements: the two person elements, then people, which ends last and is listed
		// last.
		assertEquals(3,elements.length());
		// toString gives the name, a colon, the attributes as written, a space, and then the text.
		assertEquals("person:id=\"1\" role=\"a\" Ann",elements.get(0).toString());
		assertEquals("Bob",elements.get(1).text);
		assertEquals("people",elements.get(2).name);
	}
	
	@Test
	public void updateCheckShowsANoticeForANewerVersion() throws Exception{
		Activity a=Robolectric.setupActivity(Activity.class);
		final GUI g=new GUI(a);
		final List<Boolean> needs=new ArrayList<Boolean>();
		final List<Integer> shown=new ArrayList<Integer>();
		// Version 1.1 must count as newer than the installed one and version 1.0 must not.
		for(String version:new String[]{"1.1","1.0"}){
			String base=serve("<p class=\"detail_app_title\">Player<p class=\"list_app_info\">"+version+"</p><p class=\"apk_left_title_info\">fixes</p>");
			new JvUpdateApp(g,base+"/"){
				public void onUpdate(String newVersion,String current,String content,boolean needUpdate){
					needs.add(needUpdate);
					// A notice is sent only when an update is needed; shown then counts matching
					// text views in every window.
					if(needUpdate)JvUpdateApp.sendNotity(g,null,"new "+newVersion,content,"open",base);
					shown.add(notices(a,"new "+newVersion));
				}
			};
			// Each pass waits for its own callback, so the second pass needs a total of two.
			waitFor(()->needs.size()==(version.equals("1.1")?1:2));
			// Each pass stops its own server, because the next serve call overwrites the field.
			server.stop(0);
		}
		assertEquals(Arrays.asList(true,false),needs);
		// 1.1 leads to one notice and 1.0 to none.
		assertEquals(Arrays.asList(1,0),shown);
	}
	
	static int notices(Activity a,String text){
		// The shadow window manager lists every view added as a window, notices included.
		org.robolectric.shadows.ShadowWindowManagerImpl wm=org.robolectric.shadow.api.Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
		int n=0;
		for(android.view.View v:wm.getViews())n+=count(v,text);
		return n;
	}
	
	static int count(android.view.View v,String text){
		int n=0;
		// Counts only the text views whose text equals text exactly.
		for(android.widget.TextView t:MainActivityTest.find(v,android.widget.TextView.class,new ArrayList<android.widget.TextView>()))
			if(t.getText().toString().equals(text))n++;
		return n;
	}
}
