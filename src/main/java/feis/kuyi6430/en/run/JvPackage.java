/*
 * Collects the names of all classes in an app's dex code file that sit under a given package, as a
 * JvArray. The Context overload passes the running app's code path to the path overload. That
 * overload walks every dex entry, keeps the names that match, and closes the file whether or not
 * reading succeeded.
 */
package feis.kuyi6430.en.run;

import android.content.Context;

import dalvik.system.DexFile;

import feis.kuyi6430.en.math.array.JvArray;

import java.io.IOException;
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
		DexFile df = null;
		try {
			df = new DexFile(path);//通过DexFile查找当前的APK中可执行文件
			Enumeration<String> enu = df.entries();//获取df中的元素  这里包含了所有可执行的类名 该类名包含了包名+类名的方式 
			String clazz = null;
			while(enu.hasMoreElements()) {
				clazz = enu.nextElement();
				// Only names under the package itself (including its subpackages) are matched.
				if(clazz.startsWith(packName + ".")) {//判断包
					
                	arr.push(clazz);
                }
			}
		}catch(Exception e) {
			// A failure while opening or reading is only printed, and the names gathered before it
			// are still returned.
			e.printStackTrace();
		} finally {
			if (df != null) {
				try {
					df.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return arr;
	}
}
