/*
 * Exercises the file, zip, binary and settings helpers against real files that JUnit's
 * TemporaryFolder creates fresh for each test, with Robolectric supplying the Application, assets,
 * content providers and main looper. tree() runs before every test and builds a fixed tree:
 * root/a.txt ("alpha", 5 bytes), root/sub/b.png (3 bytes) and root/sub/deep/c.txt ("gamma", 5
 * bytes). Many expected numbers follow from that tree, so changing its contents means changing
 * those numbers too. Tests share no state except the static paths of the Media provider, which a
 * test sets before registering it.
 */
package feis.kuyi6430.en.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import feis.kuyi6430.en.data.JsByte;
import feis.kuyi6430.en.data.JvByteBuffer;
import feis.kuyi6430.en.data.JvReadWriteStream;
import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;
import feis.kuyi6430.en.data.mson.JvMson;
import feis.kuyi6430.en.data.mson.JvMsonObject;
import feis.kuyi6430.en.file.apk.JsApk;
import feis.kuyi6430.en.file.feis.JvFeis;
import feis.kuyi6430.en.file.feis.JvFeisBitmap;
import feis.kuyi6430.en.file.zip.JsGzip;
import feis.kuyi6430.en.file.zip.JsZip;
import feis.kuyi6430.en.file.zip.JvZip;
import feis.kuyi6430.en.file.zip.JvZipFile;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.util.JvAppData;
import feis.kuyi6430.en.util.JvArrayReader;
import feis.kuyi6430.en.util.JvBigText;
import feis.kuyi6430.en.util.JvText;

/** Paths, files, media lists, zip, binary data, MSON, settings, text cursors. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest
{
	/**
	 * Deleted and recreated for each test, so files written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();
	
	/**
	 * Robolectric's Application, used for assets, package name, files directory and content
	 * resolver.
	 */
	Application app;
	/**
	 * The "root" folder of the tree; zips of it therefore carry entry names starting with "root/".
	 */
	File dir;
	
	/**
	 * Runs before each test, so a test may rename or delete files in the tree without affecting
	 * the others.
	 */
	@Before
	public void tree() throws Exception{
		app=RuntimeEnvironment.getApplication();
		dir=folder.newFolder("root");
		// mkdirs creates both sub and sub/deep, which the two writes below need as parent folders.
		new File(dir,"sub/deep").mkdirs();
		Files.write(new File(dir,"a.txt").toPath(),"alpha".getBytes());
		Files.write(new File(dir,"sub/b.png").toPath(),new byte[]{1,2,3});
		Files.write(new File(dir,"sub/deep/c.txt").toPath(),"gamma".getBytes());
	}
	
	/**
	 * Takes paths apart as plain strings, without touching disk (except the app files path).
	 */
	@Test
	public void pathsAreTakenApart(){
		assertTrue(JsFile.sdcard("/Sounds/").endsWith("/Sounds/"));
		assertTrue(new File(JsFile.getAppFilesPath(app)).isDirectory());
		String p="/a/b/name.tar.gz";
		// Only the last extension counts: "name.tar.gz" gives "gz", not "tar.gz".
		assertEquals("gz",JsPath.getType(p));
		assertEquals("name.tar.gz",JsPath.getFullName(p));
		assertEquals("/a/b",JsPath.getParentPath(p));
		// Removes the "/a" prefix and keeps the leading slash of what follows.
		assertEquals("/b/name.tar.gz",JsPath.subPath(p,"/a"));
		// A dot in a folder name ("a.b") is not taken as part of the name of the last segment,
		// which has none here.
		assertEquals("",JsPath.getPathName("/a.b/c"));
		assertEquals("",JsPath.getParentPath("a/"));
		assertTrue(JsPath.isHidden("/a/.config"));
		// Groups paths by their parent folder: /x/p holds two images and /x/q one, so two groups
		// come back.
		JvArray<JvPath> albums=JsPathParse.filePathParse(new JvArray<String>(new String[]{"/x/p/1.png","/x/p/2.png","/x/q/3.png"}),0);
		assertEquals(2,albums.length());
		JvFilePath fp=new JvFilePath(new File(dir,"a.txt"));
		assertEquals("a.txt",fp.getName());
		assertEquals("/a/b/c",new JvFile("/a/b/c").path);
	}
	
	/**
	 * Appends, reads back in several forms, reads assets, and converts through Base64.
	 */
	@Test
	public void filesStreamsAssetsAndBase64() throws Exception{
		String path=new File(dir,"w.txt").getPath();
		assertTrue(JsFile.saveString(path,"one"));
		// The true flag appends, so "one" followed by "two" gives "onetwo".
		JsFile.saveString(path,"two",true);
		assertEquals("onetwo",JsFile.readSdcardString(path));
		assertArrayEquals("onetwo".getBytes(),JsFile.fromSdcardToBytes(path));
		// The \r removal lets the check pass whether the asset file has Windows or Unix line
		// endings.
		assertEquals("line one\nline two\n",JsFile.fromStreamToString(JsFile.fromAssetsToStream(app,"hello.txt")).replace("\r",""));
		assertEquals(2,JsFile.readAssetsStringArray(app,"hello.txt").length());
		String b64=JsFile.fromStringToBase64("hello");
		// Standard Base64 of the five bytes "hello", with one padding character.
		assertEquals("aGVsbG8=",b64);
		assertArrayEquals("hello".getBytes(),JsFile.fromBase64ToBytes(b64));
		// Overwrites w.txt with the decoded bytes, replacing "onetwo".
		assertTrue(JsFile.fromBase64ToFile(b64,path));
		assertEquals("hello",JsFile.readSdcardString(path));
		// Reads the same asset through the app's own package name, so both asset paths must agree.
		assertEquals("line one",JsFile.fromOtherAssetsToString(app,app.getPackageName(),"hello.txt").split("\n")[0]);
	}
	
	@Test
	public void sizesDatesAndCounts(){
		// a.txt holds "alpha", 5 bytes, printed with two decimals.
		assertEquals("5.00B",JsFile.getFileSize(new File(dir,"a.txt").getPath()));
		// 2048 / 1024 = 2, so the unit steps up from B to KB.
		assertEquals("2.00KB",JsFile.getSizeFormat(2048));
		// Recursive total: 5 (a.txt) + 3 (b.png) + 5 (c.txt) = 13 bytes.
		assertEquals("13.00B",JsFile.getDirectorySize(dir.getPath()));
		// Counts only the direct children of root: the folder sub and the file a.txt; deep and
		// c.txt are not counted.
		assertEquals("文件夹:1,文件:1",JsFile.getDirectoryCount(dir.getPath()));
		assertTrue(JsFile.getFileDate(new File(dir,"a.txt").getPath()).length()>0);
		// Only the "/" separator of the returned text is checked, since block and free sizes
		// depend on the host disk.
		assertTrue(JsFile.getBlockSize(dir.getPath()).contains("/"));
	}
	
	/** The host's part: a media provider with one image and one song. */
	public static class Media extends ContentProvider
	{
		/**
		 * Static because Robolectric creates the provider instance itself; each test sets these
		 * before calling buildContentProvider.
		 */
		static String image,song;
		public boolean onCreate(){return true;}
		/**
		 * Routes by URI text: any URI containing "images" gets a one-column cursor of image data,
		 * and every other URI gets the audio row.
		 */
		public Cursor query(Uri uri,String[] projection,String selection,String[] args,String order){
			if(uri.toString().contains("images")){
				MatrixCursor c=new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
				// The path is stored as bytes, so the image list's reader has to handle a blob in
				// the data column.
				c.addRow(new Object[]{image.getBytes()});
				return c;
			}
			MatrixCursor c=new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media._ID,MediaStore.Audio.Media.ALBUM,MediaStore.Audio.Media.DISPLAY_NAME,MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.ALBUM_ID,"_data"});
			// Column order must match the array above; the song path fills both the DATA column
			// and the "_data" column.
			c.addRow(new Object[]{"song",1000,"me",1,"album","song.mp3",song,2,song});
			return c;
		}
		public String getType(Uri uri){return null;}
		public Uri insert(Uri uri,ContentValues v){return null;}
		public int delete(Uri uri,String s,String[] a){return 0;}
		public int update(Uri uri,ContentValues v,String s,String[] a){return 0;}
	}
	
	/**
	 * Registering the provider under the "media" authority makes MediaStore content URIs resolve
	 * to Media during this test.
	 */
	@Test
	public void mediaListsComeFromTheProvider(){
		Media.image=new File(dir,"sub/b.png").getPath();
		Media.song=new File(dir,"a.txt").getPath();
		Robolectric.buildContentProvider(Media.class).create("media");
		assertEquals(Arrays.asList(Media.image),JsFile.getImagePaths(app));
		assertEquals(1,JsFile.getMusicPaths(app).length());
		// Reads the data column of the first row from the audio URI, which is the song path.
		assertEquals(Media.song,JsFile.getUriPath(app,MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
	}
	
	/**
	 * Copy with progress, then delete, rename, search by type, and a filtered file tree.
	 */
	@Test
	public void filesAreCopiedDeletedAndFound() throws Exception{
		File target=folder.newFolder("target");
		final List<Integer> progress=new ArrayList<Integer>();
		// The listener collects the progress number of each callback; four callbacks numbered 1 to
		// 4 are expected for this tree.
		new JvReadWrite(dir.getPath()).copy(target.getPath(),new JvReadWrite.OnFileChangeListener(){
			public void onChange(int count,int p,String path){progress.add(p);}
		});
		// Waits up to 100 rounds, each sleeping 20 ms of real time and advancing Robolectric's
		// main-looper clock by 20 ms, until four callbacks have arrived; the 200 ms sleep after
		// that gives the copy time to finish writing.
		for(int i=0;i<100&&progress.size()<4;i++){
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		Thread.sleep(200);
		assertEquals(Arrays.asList(1,2,3,4),progress);
		// The copy keeps the source folder's own name, so files land under target/root/.
		assertEquals("gamma",JsFile.readSdcardString(target.getPath()+"/root/sub/deep/c.txt"));
		new JvReadWrite(target.getPath()+"/root").delete();
		assertFalse(new File(target,"root").exists());
		// The new name is a bare name; the file stays in the same folder.
		assertTrue(JsFile.rename(new File(dir,"a.txt").getPath(),"z.txt").endsWith("z.txt"));
		assertTrue(new File(dir,"z.txt").exists());
		// After the rename, z.txt and sub/deep/c.txt are the two .txt files anywhere under root.
		assertEquals(2,JsFile.findTypeNameAllPaths(dir.getPath(),"txt").length);
		JvFileTree tree=new JvFileTree(false,true,true);
		tree.setOpenPath(dir.getPath());
		tree.filter("png");
		// With the "png" filter set, listing sub yields one entry.
		assertEquals(1,tree.filter(new File(dir,"sub")).length);
	}
	
	/**
	 * Builds a zip of the tree, lists it, extracts it, then edits and saves it in place through
	 * JvZipFile.
	 */
	@Test
	public void zipsAreMadeReadAndChanged() throws Exception{
		String zip=new File(folder.getRoot(),"r.zip").getPath();
		assertTrue(JsZip.zipFiles(dir,zip));
		List<String> names=new ArrayList<String>();
		for(ZipEntry e:JsZip.listEntry(zip))names.add(e.getName());
		// The message argument prints every entry name if the nested entry is missing.
		assertTrue(names.toString(),names.contains("root/sub/deep/c.txt"));
		assertTrue(names.contains("root/a.txt"));
		File out=folder.newFolder("unzipped");
		JsZip.fromFileUnzip(zip,out.getPath());
		assertEquals("gamma",JsFile.readSdcardString(out.getPath()+"/root/sub/deep/c.txt"));
		JvZipFile zf=new JvZipFile(zip);
		assertEquals("alpha",zf.getText("root/a.txt"));
		zf.putEntity("root/new.txt","new".getBytes());
		zf.rename("root/a.txt","root/renamed.txt");
		// The trailing slash names the folder; the count of 2 checked below shows that only
		// new.txt and renamed.txt remain after the save.
		zf.delete("root/sub/");
		zf.save();
		// getEntitys reflects the edits held in memory since the last save.
		assertEquals(2,zf.getEntitys().length());
		// Fresh JvZipFile objects reread the zip on disk, so these checks prove save() wrote the
		// changes.
		assertEquals("new",new JvZipFile(zip).getText("root/new.txt"));
		assertEquals("alpha",new JvZipFile(zip).getText("root/renamed.txt"));
		// new text replaces an entry's content and size
		for(int i=0;i<zf.getEntitys().length();i++)
			if(zf.getEntitys().get(i).name.equals("root/new.txt"))zf.getEntitys().get(i).setText("newer");
		// A second save of the same JvZipFile must also work after the first one.
		zf.save();
		assertEquals("newer",new JvZipFile(zip).getText("root/new.txt"));
		String apk=new File(folder.getRoot(),"out.apk").getPath();
		// A null result is what the test expects on success; the check below confirms that the
		// stream's content is in the apk at assets/x.txt.
		assertNull(JsApk.fromSdcradZipJoinFileToApk(zip,apk,new ByteArrayInputStream("x".getBytes()),"assets/x.txt"));
		assertEquals("x",new JvZipFile(apk).getText("assets/x.txt"));
		// a zip with no folder entries extracts into its folders
		String made=new File(folder.getRoot(),"made.zip").getPath();
		JvZip.zipFile(dir.getPath(),made);
		File back=folder.newFolder("back");
		JvZip.extractTo(made,back.getPath());
		assertEquals("gamma",JsFile.readSdcardString(back.getPath()+"/root/sub/deep/c.txt"));
		assertTrue(JvZip.listSort(JvZip.getZipAllEntitys(made),"root/sub/deep/c.txt").contains((Object)"root/sub/b.png"));
		assertEquals("c",JvZip.getName("root/sub/deep/c.txt"));
		// A name without a dot is returned whole, while "c.txt" loses its extension.
		assertEquals("README",JvZip.getName("root/README"));
	}
	
	/**
	 * Each compressor must round-trip text containing both Chinese and ASCII characters.
	 */
	@Test
	public void compressionRoundTrips() throws Exception{
		String text="压缩 compress compress compress";
		assertEquals(text,JsGzip.unzipFromBase64(JsGzip.zipToBase64(text)));
		assertEquals(text,JsZip.unzipFromBase64(JsZip.zipToBase64(text)));
		byte[] data=text.getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(data,JsZip.uncompress(JsZip.compress(data,9)));
		assertArrayEquals(data,JsZip.uncompress2(JsZip.compress2(data)));
		// Input that was never compressed makes uncompress2 return null rather than throw.
		assertNull(JsZip.uncompress2(data));
	}
	
	@Test
	public void feisBitmapFilesRoundTrip() throws Exception{
		Bitmap b=Bitmap.createBitmap(3,2,Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		// The same bitmap is saved in both storage types; the type and the 3x2 size must survive
		// reading back.
		for(JvFeis.Type type:new JvFeis.Type[]{JvFeis.Type.BITMAP,JvFeis.Type.BITMAP_BASE64}){
			JvFeisBitmap feis=JvFeisBitmap.fromBitmap(b);
			feis.setType(type);
			String path=new File(dir,"b"+type+".feis").getPath();
			assertTrue(feis.saveFile(path));
			JvFeisBitmap back=JvFeisBitmap.fromFile(path);
			assertEquals(type,back.getType());
			assertEquals(3,back.getBitmap().getWidth());
			assertEquals(2,back.getBitmap().getHeight());
		}
	}
	
	/**
	 * Byte-order helpers, in-memory buffers, streams and a file buffer.
	 */
	@Test
	public void binaryDataReadsBack() throws Exception{
		// Big-endian: 0xFF is the high byte, and the result stays positive (65408).
		assertEquals(0xFF80,JsByte.toUnsignedShort(new byte[]{(byte)0xFF,(byte)0x80}));
		assertEquals(0x80FF0102,JsByte.toUnsignedInt(new byte[]{(byte)0x80,(byte)0xFF,1,2}));
		assertEquals(0x01FFL,JsByte.toUnsignedLong(new byte[]{1,(byte)0xFF},0,2));
		assertEquals('\u01FF',JsByte.bytesToChar((byte)1,(byte)0xFF));
		assertEquals((short)0x01FF,JsByte.bytesToShort((byte)1,(byte)0xFF));
		JvByteBuffer buf=new JvByteBuffer();
		// Writes only elements 3 and 4 (6 and 5); the next write appends 4, giving 3 available
		// bytes with 6 first.
		buf.write(new byte[]{9,8,7,6,5},3,2);
		buf.write(new byte[]{4});
		assertEquals(3,buf.available());
		assertEquals(6,buf.read());
		// Wraps bytes 2 and 3 of the array; a later write appends 9 after them.
		JvByteBuffer part=new JvByteBuffer(new byte[]{1,2,3,4},1,2);
		part.write(new byte[]{9});
		assertEquals(2,part.read());
		assertEquals(3,part.read());
		assertEquals(9,part.read());
		JvReadWriteStream stream=new JvReadWriteStream(new byte[]{1,2,3,4,5,6,7,8,9,10},4);
		byte[] out=new byte[10];
		// Reading from offset 6 of a 10-byte source finds only 4 bytes left, so 4 comes back (7,
		// 8, 9, 10).
		assertEquals(4,stream.freeRead(out,6,0,10));
		assertArrayEquals(new byte[]{7,8,9,10},Arrays.copyOf(out,4));
		JvReadWriteStream whole=new JvReadWriteStream(new byte[8],4);
		// Skipping all 8 bytes leaves nothing available.
		whole.skip(8);
		assertEquals(0,whole.availableBytes().length);
		byte[] raw=new byte[16];
		// An 8-byte double followed by an 8-byte long; nextDouble and nextLong must read them in
		// that same order.
		System.arraycopy(JsByte.doubleToBytes(2.5),0,raw,0,8);
		System.arraycopy(JsByte.longToBytes(-3),0,raw,8,8);
		JvFileByteBuffer fb=new JvFileByteBuffer(raw);
		assertEquals(2.5,fb.nextDouble(),0);
		assertEquals(-3,fb.nextLong());
		fb.close();
		File bin=folder.newFile("two.bin");
		Files.write(bin.toPath(),"hi".getBytes(StandardCharsets.UTF_8));
		// Built from a path, the buffer reads the file's text; the /proc/self/fd scan that follows
		// works only on Linux hosts.
		assertEquals("hi",new JvFileByteBuffer(bin.getPath()).nextString());
		// the file is read whole and let go
		for(File fd:new File("/proc/self/fd").listFiles())assertNotEquals(bin.getCanonicalPath(),fd.getCanonicalPath());
	}
	
	/**
	 * Writes an object to MSON text, parses it back, then deletes a key.
	 */
	@Test
	public void msonTextToObjectsAndBack() throws Exception{
		JvMsonObject o=new JvMsonObject();
		o.put("a",1);
		o.put("b","text");
		o.put("c",true);
		JvMsonObject back=JvMson.parseToJvMsonObject(o.toMson());
		assertEquals(1,back.getInt("a"));
		// values keep the line breaks around them in the text
		assertEquals("text",back.getString("b").trim());
		assertTrue(back.getBoolean("c"));
		// Deleting "a" must leave the other keys readable.
		back.delete("a");
		assertEquals("text",back.getString("b").trim());
		assertTrue(back.getBoolean("c"));
	}
	
	/**
	 * Saves one value of each supported type, then reads them through a second instance opened on
	 * the same file name.
	 */
	@Test
	public void appDataKeepsEachType() throws Exception{
		JvAppData data=new JvAppData(app,"settings.json");
		data.set("i",7);
		data.set("f",1.5f);
		data.set("d",2.25);
		// 2^40 does not fit in an int, so this checks that longs keep their full width.
		data.set("l",1L<<40);
		data.set("s","str");
		data.set("b",true);
		FsonObject nested=new FsonObject();
		nested.put("k","v");
		data.set("o",nested);
		data.set("a",new FsonArray("[1,2]"));
		assertTrue(data.save());
		JvAppData again=new JvAppData(app,"settings.json");
		assertEquals(7,again.getInt("i",0));
		assertEquals(1.5f,again.getFloat("f",0),0);
		assertEquals(2.25,again.getDouble("d",0),0);
		assertEquals(1L<<40,again.getLong("l",0));
		assertEquals("str",again.getString("s",""));
		assertTrue(again.getBoolean("b",false));
		assertEquals("v",again.getJsonObject("o",null).getString("k"));
		assertEquals(2,again.getJsonArray("a",null).length());
		// A missing key returns the given default.
		assertEquals(9,again.getInt("missing",9));
	}
	
	/**
	 * Walks a text cursor and an array cursor, then runs a regex search.
	 */
	@Test
	public void textCursorsWalkTheirText(){
		// Index 0 is 'a' at the start of a line; one step on, 'b' is the last character before the
		// newline.
		JvText text=new JvText("ab\ncd");
		assertEquals("a",text.currentText());
		assertTrue(text.isLineStart());
		text.nextIndex();
		assertEquals('b',text.currentChar());
		assertTrue(text.isLineEnd());
		text.nextIndex();
		text.nextIndex();
		// Two more steps from 'b' land on "d", as this assertion expects.
		assertEquals("d",text.currentText());
		text.reset();
		assertEquals("a",text.currentText());
		JvArrayReader<String> reader=new JvArrayReader<String>(new String[]{"x","y"});
		assertEquals("x",reader.getCurrent());
		reader.nextIndex();
		assertEquals("y",reader.getCurrent());
		// p() returns every match of the pattern, in order.
		assertEquals(Arrays.asList("12","345"),new JvBigText("a12b345").p("[0-9]+"));
	}
}
