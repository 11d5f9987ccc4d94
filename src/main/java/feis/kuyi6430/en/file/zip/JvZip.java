/*
 * Keeps an in-memory list of zip entries, each an Entity that pairs a ZipEntry with its bytes in a
 * ByteArrayOutputStream. Entries can be looked up by full path or by last name segment, listed one
 * folder level at a time, added, renamed, deleted and extracted, and save writes the whole list
 * out as a new zip. Paths are entry names with '/' as separator: a trailing '/' marks a folder,
 * and the slash count from layerCount serves as folder depth. Static helpers work straight on zip
 * files or disk paths. extractTo and Entity.save use isInside to check that each output lands
 * under the target folder, zipFile walks a disk tree into a zip, and the getEntity* methods read
 * one entry's bytes, text or bitmap.
 */
package feis.kuyi6430.en.file.zip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.JvArray;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class JvZip{
	/**
	 * Entries in insertion order. Every lookup is a linear scan by name, and putEntity keeps names
	 * unique by replacing or skipping a match.
	 */
	JvArray<Entity> entitys = new JvArray<Entity>();
	public JvZip(){
		
	}
	public JvArray<Entity> getEntitys(){
		return entitys.clone();
	}
	/**
	 * Exact match on the full entry name through Entity.equals, which compares the stored name to
	 * the given string; null when none matches.
	 */
	public Entity get(String pt){
		for(int i = 0; i < entitys.length; i += 1){
			if(entitys.get(i).equals(pt)){
				return entitys.get(i);
			}
		}
		return (Entity)null;
	}
	/**
	 * Matches only the last path segment, so "a/c.txt" and "x/c.txt" both match "c.txt" and the
	 * first in list order wins; null if none.
	 */
	public Entity search(String name){//搜索
		for(int i = 0; i < entitys.length; i += 1){
			if(getEntityName(entitys.get(i).name).equals(name)){
				return entitys.get(i);
			}
		}
		return (Entity)null;
	}
	/**
	 * Keeps entries whose name contains pt and has the same slash count, except pt itself, plus
	 * folders one level deeper. For pt "a/" (1 slash), "a/x.txt" and "a/b/" pass, but "a/b/y.txt"
	 * (2 slashes, a file) does not. Containment uses indexOf, not a prefix test.
	 */
	public JvArray<Entity> listFiles(String pt){
		JvArray<Entity> files = new JvArray<Entity>();
		int layer = layerCount(pt);
		for(int i = 0; i < entitys.length; i ++){
			Entity ent = entitys.get(i);
			int index = ent.name.indexOf(pt);
			// With pt "/" the layer is 1, so top-level files (no slash) can't pass the layer
			// tests; this branch adds them.
			if(pt.equals("/") && index == -1){
				files.push(ent);
			}
			if(index != -1){
				if(layerCount(ent.name) == layer && !ent.equals(pt)){
					files.push(ent);
					continue;
				}
				if(layerCount(ent.name) == layer + 1 && ent.isDirectory()){
					files.push(ent);
					continue;
				}
			}
		}
		return listSort(files);
	}
	/**
	 * Saves the first entry named path into dstPath as file dest (null means its last segment).
	 * Returns false when nothing matches or the save fails.
	 */
	public boolean unEntity(String path, String dstPath, String dest){
		for(int i = 0; i < entitys.length; i += 1){
			Entity ent = entitys.get(i);
			if(ent.equals(path)){
				return ent.save(dstPath, dest);
			}
		}
		return false;
	}
	/**
	 * Extracts every entry whose name contains index anywhere, keeping its full entry path under
	 * dstPath; save results are ignored.
	 */
	public void unEntitys(String index, String dstPath){
		for(int i = 0; i < entitys.length; i += 1){
			Entity ent = entitys.get(i);
			if(ent.name.indexOf(index) != -1){
				ent.save(dstPath, ent.name);
			}
		}
	}
	public void unAllEntitys(String dstPath){
		for(int i = 0; i < entitys.length; i += 1){
			Entity ent = entitys.get(i);
			ent.save(dstPath, ent.name);
		}
	}
	/**
	 * The split keeps the input order within the folders and within the files.
	 */
	private JvArray<Entity> listSort(JvArray<Entity> list){//目录在前，文件在后
		JvArray<Entity> files = new JvArray<Entity>();
		JvArray<Entity> dirs = new JvArray<Entity>();
		for(int i = 0; i < list.length; i += 1){
			Entity ent = list.get(i);
			if(ent.isDirectory()){
				dirs.push(ent);
			}else{
				files.push(ent);
			}
		}
		return dirs.concat(files);
	}
	public void putEntity(Entity ent) throws Exception{
		putEntity(ent,true);
	}
	/**
	 * On a name match, the entry is replaced in place when saveEqualValue is true, otherwise the
	 * old one stays. A new name is appended at the end.
	 */
	public void putEntity(Entity ent,boolean saveEqualValue){
		boolean b = false;
		for(int i = 0; i < entitys.length; i += 1){
			if(entitys.get(i).equals(ent.name)){
				if(saveEqualValue){
					entitys.set(i, ent);
				}
				b = true;
				break;
			}
		}
		if(!b){
			entitys.push(ent);
		}
	}
	public void putEntity(String path, InputStream data) throws Exception{
		putEntity(path,data,true);
	}
	public void putEntity(String path, InputStream data, boolean saveEqualValue) throws Exception{
		putEntity(new Entity(path, data),saveEqualValue);
	}
	public void putEntity(String name, byte[] data) throws Exception{
		putEntity(name,data,true);
	}
	public void putEntity(String name, byte[] data, boolean saveEqualValue) throws Exception{
		putEntity(new Entity(name, data),saveEqualValue);
	}
	/**
	 * Renames only the entry whose full name equals path; entries under a renamed folder keep
	 * their old prefix. Returns whether a match was found.
	 */
	public boolean rename(String path, String newPath){
		boolean ret = false;
		for(int i = 0; i < entitys.length; i += 1){
			Entity ent = entitys.get(i);
			if(ent.equals(path)){
				ent.rename(newPath);
				entitys.set(i, ent);
				ret = true;
				break;
			}
		}
		return ret;
	}
	/**
	 * A path ending in '/' removes every entry whose name contains it, meaning the folder and
	 * everything below; otherwise only the exact name goes.
	 */
	public void delete(String path){
		boolean isdir = isDirectory(path);
		// Backwards, so a removal does not skip the next entry.
		for(int i = entitys.length - 1; i >= 0; i -= 1){
			Entity ent = entitys.get(i);
			if(isdir){
				if(ent.name.indexOf(path) != -1){
					entitys.delete(i);
				}
			}else{
				if(ent.equals(path)){
					entitys.delete(i);
				}
			}
		}
	}
	public void save(String path) throws Exception{
		save(path,-1,-1);
	}
	public void save(String path,int level) throws Exception{
		save(path,level,-1);
	}
	/**
	 * A level or method of -1 leaves the ZipOutputStream default. Entries are written in list
	 * order with their own ZipEntry metadata, and finally closes the stream even when a write
	 * throws.
	 */
	public void save(String path,int level,int method) throws Exception{
		ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(path));
		try{
		if(level != -1){
			zo.setLevel(level);
		}
		if(method != -1){
			zo.setMethod(method);
		}
		for(int i = 0; i < entitys.length; i += 1){
			Entity ent = entitys.get(i);
			zo.putNextEntry(ent.ent);
			zo.write(ent.data.toByteArray());
			zo.closeEntry();
		}
		zo.finish();
		}finally{
			zo.close();
		}
	}
	/**
	 * Slash count used as depth: "a/b/c.txt" gives 2, and "a/b/" also gives 2.
	 */
	public static int layerCount(String index){
		int layer = 0;
		for(int i = 0; i < index.length(); i += 1){
			if(index.charAt(i) == '/'){
				layer += 1;
			}
		}
		return layer;
	}
	/**
	 * Keeps the first layer segments, each followed by '/': indexSub("a/b/c.txt", 2) gives "a/b/".
	 * A layer above the segment count throws ArrayIndexOutOfBoundsException.
	 */
	public static String indexSub(String index,int layer){
		StringBuffer buf = new StringBuffer();
		String[] items = index.split("/");
		for(int i = 0; i < layer; i += 1){
			buf.append(items[i] + "/");
		}
		return buf.toString();
	}
	public static boolean isFile(String index){
		return index.lastIndexOf("/") != index.length() - 1;
	}
	public static boolean isDirectory(String index){
		return index.charAt(index.length() - 1) == '/';
	}
	/**
	 * ZipFile.getEntry returns null for an unknown name, so a missing entry throws
	 * NullPointerException here.
	 */
	public static boolean isDirectory(ZipFile file,String entryName){
		return file.getEntry(entryName).isDirectory();
	}
	/**
	 * Any failure, including a missing file or entry, yields false.
	 */
	public static boolean isDirectory(String path,String entryName){
		boolean result = false;
		try{
			ZipFile file = new ZipFile(path);
			try{
				result = file.getEntry(entryName).isDirectory();
			}finally{
				file.close();
			}
		}catch(Exception e){
			
		}
		return result;
	}
	/**
	 * Parent folder with a trailing slash: "a/b/c.txt" gives "a/b/", "a/b/" gives "a/", and "a/"
	 * or "c.txt" give "/".
	 */
	public static String getUpPath(String path){
		if(path.indexOf("/") == -1){
			return "/";
		}else if(path.lastIndexOf("/",path.length() - 2) != -1){
			return path.substring(0,path.lastIndexOf("/",path.length() - 2) + 1);
		}else{
			return "/";
		}
	}
	/**
	 * "a/b/" gives "b", and "a/c.txt" gives "c.txt".
	 */
	public static String getEntityName(String path){
		if(isDirectory(path)){
			path = path.substring(0,path.length() - 1);
		}
		return path.substring(path.lastIndexOf("/") + 1);
	}
	/**
	 * Drops text after the last '.': "a/x.tar.gz" gives "x.tar"; a name without a dot is returned
	 * unchanged.
	 */
	public static String getName(String fileName){
		String ent = getEntityName(fileName);
		return ent.lastIndexOf('.') < 0 ? ent : ent.substring(0,ent.lastIndexOf('.'));
	}
	/**
	 * "x.tar.gz" gives "gz"; with no dot, lastIndexOf gives -1 and the whole name comes back.
	 */
	public static String getTypeName(String fileName){
		return fileName.substring(fileName.lastIndexOf('.') + 1);
	}
	/**
	 * Streams the entries in stored order, making folders and writing files through a 4 KB buffer.
	 * Each target must pass isInside, or the streams are closed and an IOException is thrown.
	 */
	public static void extractTo(String zipFile,String filePath) throws Exception{
		FileInputStream fis = new FileInputStream(zipFile);
		ZipInputStream zis = new ZipInputStream(fis);
		ZipEntry ze = null;
		try{
		while((ze = zis.getNextEntry()) != null){
			String name = ze.getName();
			if(ze.isDirectory()){
				// Drops the folder's trailing '/' before building the File.
				name = name.substring(0,name.length() - 1);
				File fl = new File(filePath + File.separator + name);
				if(!isInside(filePath + File.separator,fl)){
					zis.close();
					fis.close();
					throw new IOException("entry outside target directory: " + ze.getName());
				}
				fl.mkdirs();
			}else{
				File fl = new File(filePath + File.separator + name);
				if(!isInside(filePath + File.separator,fl)){
					zis.close();
					fis.close();
					throw new IOException("entry outside target directory: " + name);
				}
				// A zip need not hold an entry for each folder, so the entry's folder is made here.
				fl.getParentFile().mkdirs();
				fl.createNewFile();
				FileOutputStream fos = new FileOutputStream(fl);
				try{
				byte[] bytes = new byte[4096];
				int c;
				while((c = zis.read(bytes)) != -1){
					fos.write(bytes,0,c);
					fos.flush();
				}
				}finally{
					fos.close();
				}
			}
		}
		}finally{
			zis.close();
			fis.close();
		}
	}
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator is added to
	 * root before startsWith, so a root "/data/out" does not accept "/data/outer".
	 */
	private static boolean isInside(String base,File file) throws IOException{
		String root = new File(base).getCanonicalPath();
		String target = file.getCanonicalPath();
		if(target.equals(root)){
			return true;
		}
		return target.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
	}
	public static void zipFile(String fileOrDirectoryPath,String zipOutputPath) throws Exception{
		FileOutputStream fos = new FileOutputStream(zipOutputPath);
		ZipOutputStream zos = new ZipOutputStream(fos);
		File zipFile = new File(fileOrDirectoryPath);
		// Entry names are relative to the parent of the given path, so zipping "/x/dir" yields
		// names starting with "dir/".
		zipFile(zipFile.getParent() + File.separator,zipFile.getName(),zos);
		zos.finish();
		zos.close();
		fos.close();
	}
	/**
	 * path stays the fixed parent while name grows by one segment per level. Only empty folders
	 * get their own entry, with a trailing separator, so they survive in the zip.
	 */
	private static void zipFile(String path,String name,ZipOutputStream zos) throws Exception{
		if(zos != null){
			File zipFile = new File(path,name);
			if(zipFile.isFile()){
				FileInputStream fis = new FileInputStream(zipFile);
				try{
				ZipEntry ze = new ZipEntry(name);
				zos.putNextEntry(ze);
				byte[] bytes = new byte[4096];
				int c;
				while((c = fis.read(bytes)) != -1){
					zos.write(bytes,0,c);
				}
				zos.closeEntry();
				}finally{
					fis.close();
				}
			}else{
				String[] fileList = zipFile.list();
				if(fileList.length <= 0){
					ZipEntry ze = new ZipEntry(name + File.separator);
					zos.putNextEntry(ze);
					zos.closeEntry();
				}
				for(int n = 0; n < fileList.length; n += 1){
					zipFile(path,name.concat(File.separator).concat(fileList[n]),zos);
				}
			}
		}
	}
	/**
	 * Copies the entry's whole content into memory so the ZipFile can be closed before the stream
	 * is returned.
	 */
	public static InputStream getEntityInputStream(String path,String entity) throws Exception{
		ZipFile file = new ZipFile(path);
		try{
			InputStream is = getEntityInputStream(file,entity);
			if(is == null){
				return null;
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int c;
			while((c = is.read(bytes)) != -1){
				bos.write(bytes,0,c);
			}
			is.close();
			return new ByteArrayInputStream(bos.toByteArray());
		}finally{
			file.close();
		}
	}
	public static InputStream getEntityInputStream(ZipFile file,String entity) throws Exception{
		return file.getInputStream(file.getEntry(entity));
	}
	/**
	 * Names come in stream order, with folders first and then files. A path that does not exist
	 * gives an empty array.
	 */
	public static String[] getZipOrderAllEntitys(String path) throws Exception{
		String[] dirs = new String[0];
		String[] files = new String[0];
		
		File fl = new File(path);
		if(fl.exists()){
			FileInputStream fis = new FileInputStream(fl);
			ZipInputStream zis = new ZipInputStream(fis);
			ZipEntry ze = null;
			while((ze = zis.getNextEntry()) != null){
				if(ze.isDirectory()){
					dirs = JsArray.push(dirs,ze.getName());
				}else{
					files = JsArray.push(files,ze.getName());
				}
			}
			zis.close();
			fis.close();
			return JsArray.concat(dirs,files);
		}
		return new String[0];
	}
	public static JvArray<String> getZipAllEntitys(String index) throws Exception{
		JvArray<String> items = new JvArray<String>();

		File file = new File(index);
		FileInputStream fis = new FileInputStream(file);
		ZipInputStream zis = new ZipInputStream(fis);
		ZipEntry ze = null;
		while((ze = zis.getNextEntry()) != null){
			items.push(ze.getName());
		}
		zis.close();
		fis.close();
		return items;
	}
	/**
	 * Keeps names whose parent path occurs inside the parent path of path. For path "a/b/x"
	 * (parent "a/b/"), "a/y" (parent "a/") and "c.txt" (parent "/") are both kept.
	 */
	public static JvArray<String> listSort(JvArray<String> list,String path){
		JvArray<String> newList = new JvArray<String>();
		int length = list.length;
		for(int i = 0; i < length; i += 1){
			if(getUpPath(path).indexOf(getUpPath(list.get(i))) != -1) newList.push(list.get(i));
		}
		return newList;
	}
	public static JvArray<String> getEntityList(String path) throws Exception{
		JvArray<String> result = new JvArray<String>();
		Enumeration<?> zipEnum = getEntriesEnumeration(new File(path));
	    while(zipEnum.hasMoreElements()){
	        ZipEntry entry = (ZipEntry) zipEnum.nextElement();
	        String name = getEntryName(entry);
	        result.push(name);
	    }
	    return result;
	}
	/**
	 * Copies the entries into a list before closing, so the returned enumeration outlives the
	 * ZipFile.
	 */
	private static Enumeration<?> getEntriesEnumeration(File index) throws Exception{
		ZipFile file = new ZipFile(index);
		try{
			return Collections.enumeration(Collections.list(file.entries()));
		}finally{
			file.close();
		}
	}
	private static String getEntryName(ZipEntry entry) throws Exception{
		return new String(entry.getName().getBytes("utf-8"),"utf-8");
	}
	/**
	 * Reads the entry line by line and rejoins with '\n', so "a\r\nb\n" becomes "a\nb".
	 */
	public static String getEntityTextString(String path,String entity) throws Exception{
		InputStream is = getEntityInputStream(path,entity);
		StringBuffer buf = new StringBuffer();
		BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
		String string;
		while((string = br.readLine()) != null){
			buf.append(string + "\n");
		}
		br.close();
		String text = buf.toString();
		// Strips the '\n' added after the last line; empty content gives "".
		int end = text.lastIndexOf("\n");
		return end != -1 ? text.substring(0,end) : text;
	}
	public static Bitmap getEntityBitmap(String path,String entity) throws Exception{
		InputStream is = getEntityInputStream(path,entity);
		if(is != null){
			return BitmapFactory.decodeStream(is);
		}
		return (Bitmap)null;
	}
	/**
	 * name mirrors ent.getName() and is what equals compares against. The constructors and setters
	 * keep ent's size equal to data.size().
	 */
	public static class Entity{
		public String name;
		public ZipEntry ent;
		public ByteArrayOutputStream data;
		public Entity(String name) throws Exception{
			this(new ZipEntry(name));
		}
		public Entity(ZipEntry zent) throws Exception{
			name = zent.getName();
			ent = zent;
			data = new ByteArrayOutputStream();
		}
		public Entity(String name, InputStream data) throws Exception{
			this(new ZipEntry(name),data);
		}
		public Entity(String name, byte[] data) throws Exception{
			this(new ZipEntry(name),data);
		}
		public Entity(ZipEntry zent, InputStream data) throws Exception{
			name = zent.getName();
			ent = zent;
			this.data = new ByteArrayOutputStream();
			int c;
			byte[] con = new byte[4096];
			// Folder entries keep no bytes; the stream is read only for files but is closed in
			// both cases.
			if(isFile()){
				while((c = data.read(con)) != -1){
					this.data.write(con,0,c);
				}
			}
			data.close();
			ent.setSize(this.data.size());
		}
		public Entity(ZipEntry zEnt, byte[] data) throws Exception{
			name = zEnt.getName();
			ent = zEnt;
			this.data = new ByteArrayOutputStream();
			if(isFile()){
				this.data.write(data);
			}
			ent.setSize(this.data.size());
		}
		public void setTime(long time){
			ent.setTime(time);
		}
		public InputStream getInputStream(){
			return new ByteArrayInputStream(data.toByteArray());
		}
		/**
		 * Removes any existing file and makes the parent folders before writing. Any exception
		 * deletes the target and leaves the result false.
		 */
		public boolean save(File file){
			boolean ret = false;
			try{
				if(file != null){
					if(file.exists()){
						file.delete();
					}
					file.getParentFile().mkdirs();
					if(isDirectory()){
						file.mkdirs();
						ret = true;
					}else{
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(data.toByteArray());
						fos.close();
						ret = true;
					}
				}
			}catch(Exception e){
				file.delete();
			}
			return ret;
		}
		/**
		 * A null fileName means the last name segment. Targets that isInside places outside
		 * filePath are refused with false.
		 */
		public boolean save(String filePath,String fileName){
			String fn = fileName;
			if(fileName == null){
				fn = getEntityName(name);
			}
			File fl = new File(filePath + File.separator + fn);
			try{
				if(!isInside(filePath + File.separator,fl)){
					return false;
				}
			}catch(IOException e){
				return false;
			}
			return save(fl);
		}
		public boolean saveAs(String dstPath){
			return save(dstPath,getEntityName(name));
		}
		public Bitmap getBitmap(){
			return BitmapFactory.decodeByteArray(data.toByteArray(), 0, data.size());
		}
		public String getText(){
			// Decodes with the platform default charset.
			return new String(data.toByteArray());
		}
		public String getText(String code) throws Exception{
			return new String(data.toByteArray(), code);
		}
		/**
		 * Replaces the content with a PNG encoding of bmp and updates the entry size.
		 */
		public void setBitmap(Bitmap bmp){
			data.reset();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, data);
			ent.setSize(data.size());
		}
		public void setText(String data) throws Exception{
			if(isFile()){
				this.data.reset();
				this.data.write(data.getBytes());
				ent.setSize(this.data.size());
			}
		}
		public void setText(String data, String code) throws Exception{
			if(isFile()){
				this.data.reset();
				this.data.write(data.getBytes(code));
				ent.setSize(this.data.size());
			}
		}
		/**
		 * A ZipEntry name can't be changed, so a new entry is made that copies only time, comment
		 * and size from the old one.
		 */
		public void rename(String name){
			this.name = name;
			ZipEntry oldEnt = ent;
			ent = new ZipEntry(name);
			ent.setTime(oldEnt.getTime());
			ent.setComment(oldEnt.getComment());
			ent.setSize(oldEnt.getSize());
		}
		public String toString(){
			return name;
		}
		/**
		 * Compares the name with o, so entity.equals("a/b") is true for a matching string; the
		 * lookup methods rely on this.
		 */
		public boolean equals(Object o){
			return name.equals(o);
		}
		public boolean isDirectory(){
			return ent.isDirectory();
		}
		public boolean isFile(){
			return !ent.isDirectory();
		}
	}
}
