/*
 * Creates an instance of a class loaded through a ReadDex, then calls its methods and reads or
 * writes its fields by name through reflection. Both constructors copy the loader and class from
 * the ReadDex and build the object with the no-argument constructor. The activity is kept in a
 * static field that all instances share.
 */
package feis.kuyi6430.en.run.load;

import android.app.Activity;

import dalvik.system.DexClassLoader;

public class LoadDex {
	public static Activity act;
	public DexClassLoader dcl;
	public Object object;
	public Class<?> cla;
	public ReadDex rd;
	public LoadDex(ReadDex r) throws Exception {
		act = r.act;
		rd = r;
		dcl = r.dcl;
		cla = r.cla;
		object = cla.newInstance();
	}
	public LoadDex(ReadDex r, String className) throws Exception {
		act = r.act;
		rd = r;
		dcl = r.dcl;
		cla = r.getClass(className);
		object = cla.newInstance();
	}
	public Object load(String name, Object[] parm) throws Exception {
		
		// Looks up a declared method with exactly one Activity parameter, whatever parm holds.
		return cla.getDeclaredMethod(name, Class.forName("android.app.Activity")).invoke(object, parm);
	}
	public Object loadMethod(String name, Object[] parm) throws Exception {
		// A null parameter-type array is treated as empty, so only a public no-argument method
		// matches.
		return cla.getMethod(name, (Class<?>[]) null).invoke(object, parm);
	}
	public Object getField(String name) throws Exception {
		return cla.getDeclaredField(name).get(object);
	}
	public void setField(String name, Object[] value) throws Exception {
		cla.getDeclaredField(name).set(object, value);
	}
}
