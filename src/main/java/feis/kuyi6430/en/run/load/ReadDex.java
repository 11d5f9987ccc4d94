/*
 * Opens the dex file at path with a DexClassLoader whose parent is the activity's loader, writing
 * optimized output to the activity's private "temp" directory. getClass stores each loaded class
 * in cla for LoadDex and returns null when loading fails.
 */
package feis.kuyi6430.en.run.load;

import android.app.Activity;

import dalvik.system.DexClassLoader;

import java.io.File;

public class ReadDex {
	public Activity act;
	public DexClassLoader dcl;
	public Class<?> cla;
	public ReadDex(Activity activity, String path) {
		act = activity;
		String d = new File(path).getAbsolutePath();//dex文件位置
		String o_dex_path  = activity.getDir("temp", 0).getAbsolutePath();//Dex 解压后的文件位置
		dcl=new DexClassLoader(d,  o_dex_path,  null, activity.getClassLoader());

	}
	public Class<?> getClass(String name) {
		Class<?> loaded;
		try {
			loaded = dcl.loadClass(name);
			cla = loaded;
		} catch(Exception e) {
			e.printStackTrace();
			loaded = null;
		}
		return loaded;
	}
}
