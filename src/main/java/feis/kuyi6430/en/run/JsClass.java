package feis.kuyi6430.en.run;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JsClass {
	/*
	 * 
	 * 加上包名获取类名表
	 */
	public static List<String> getClassName (String src) {
		// Package dots become backslashes and are appended to the classpath root, so "a.b" is
		// looked up as "<root>a\b".
		return getClassName(new StringBuffer().append(ClassLoader.getSystemResource("").getPath()).append(src.replace(".", "\\")).toString(), null);
	}
	/*
	 * 
	 * 从路径取出类名返回表
	 */
	private static List<String> getClassName(String filePath, List<String> cList) {
		List<String> classList = new ArrayList<String>();
		// filePath must be an existing directory, because listFiles returns null otherwise.
		File[] fList = new File(filePath).listFiles();
		for(int i = 0; i < fList.length; i++) {
			File f = fList[i];
			if(f.isDirectory()) {
				classList.addAll(getClassName(f.getPath(), classList));
			} else {
				StringBuffer sb = new StringBuffer();
				String cn = f.getPath();
				// Skips "\classes\" (9 characters) and drops the extension, so
				// "...\classes\a\B.class" becomes "a.B".
				classList.add(sb.append(cn.substring(cn.indexOf("\\classes") + 9, cn.lastIndexOf("."))).toString().replace("\\", "."));
			}
		}
		return classList;
	}
}
