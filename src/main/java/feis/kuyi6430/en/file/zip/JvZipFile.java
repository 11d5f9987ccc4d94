/*
 * Loads an existing zip file into the inherited entry list on construction, walking names with a
 * ZipInputStream and reading each entry's bytes through a ZipFile. The ZipFile stays open for
 * size, time and content lookups by path. save rewrites the file from the in-memory list and then
 * reloads it.
 */
package feis.kuyi6430.en.file.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class JvZipFile extends JvZip{
	ZipFile zipFile;
	ZipInputStream zip;
	public JvZipFile(String path) throws Exception{
		init(path);
	}
	/**
	 * Throws IOException when JsZip.isZip rejects the path.
	 */
	void init(String path) throws Exception{
		if(JsZip.isZip(path)){
			zipFile = new ZipFile(path);
			zip = new ZipInputStream(new FileInputStream(path));
			{
				ZipEntry ent = null;
				while((ent = zip.getNextEntry()) != null){
					// Entry content is read from zipFile by name rather than from the stream being
					// walked.
					entitys.push(new Entity(ent,getInputStream(ent.getName())));
				}
				zip.close();
			}
		}else{
			throw new IOException("no zip");
		}
	}
	/**
	 * Reads the on-disk entry, not the in-memory one, so edits show only after save; an unknown
	 * path throws NullPointerException.
	 */
	public long getSize(String path){
		ZipEntry ent = zipFile.getEntry(path);
		return ent.getSize();
	}
	public long getTime(String path){
		ZipEntry ent = zipFile.getEntry(path);
		return ent.getTime();
	}
	public ZipEntry getEntry(String path){
		return zipFile.getEntry(path);
	}
	public String getPath(){
		return zipFile.getName();
	}
	public InputStream getInputStream(String path) throws Exception{
		ZipEntry ent = zipFile.getEntry(path);
		return zipFile.getInputStream(ent);
	}
	/**
	 * Lines are rejoined with '\n', and the last one is dropped.
	 */
	public String getText(String path) throws Exception{
		StringBuffer buf = new StringBuffer();
		InputStream is = getInputStream(path);
		BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
		
		String string;
		while((string = br.readLine()) != null){
			buf.append(string + "\n");
		}
		br.close();
		String text = buf.toString();
		int end = text.lastIndexOf("\n");
		return end != -1 ? text.substring(0,end) : text;
	}
	public Bitmap getBitmap(String path) throws Exception{
		InputStream is = getInputStream(path);
		Bitmap bmp = BitmapFactory.decodeStream(is);
		is.close();
		return bmp;
	}
	/**
	 * Deletes and rewrites the file from the list, then clears the list and closes zipFile before
	 * init reloads it, so the entries are not duplicated.
	 */
	public void save() throws Exception{
		String path = zipFile.getName();
		new File(path).delete();
		save(path);
		entitys.clear();
		zipFile.close();
		init(path);
	}
}
