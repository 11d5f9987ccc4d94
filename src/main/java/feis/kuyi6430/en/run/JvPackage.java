package feis.kuyi6430.en.run;

import android.content.Context;

import dalvik.system.DexFile;

import feis.kuyi6430.en.math.array.JvArray;

import java.util.Enumeration;

public class JvPackage {
	/*
	 * 从apk获得包名下的类名
	 */
	public static JvArray<String> fromPackageNameGetClasss (Context ctx,String packname) {
		return fromPackageNameGetClasss(ctx.getPackageCodePath(), packname);
	}
	public static JvArray<String> fromPackageNameGetClasss (String pathPackage, String packName) {
		JvArray<String> arr = new JvArray<String>();
		String path = pathPackage;
		try {
			DexFile df = new DexFile(path);//通过DexFile查找当前的APK中可执行文件
			Enumeration<String> enu = df.entries();//获取df中的元素  这里包含了所有可执行的类名 该类名包含了包名+类名的方式 
			String clazz = null;
			while(enu.hasMoreElements()) {
				clazz = enu.nextElement();
				// contains matches anywhere in the name, so "a.b" also picks up "x.a.b.C" and
				// "a.bc.D".
				if(clazz.contains(packName)) {//判断包
					
                	arr.push(clazz);
                }
			}
		}catch(Exception e) {
			// Failures are only printed, and the classes gathered so far (possibly none) are still
			// returned.
			e.printStackTrace();
		}
		
		return arr;
	}
}
