package feis.kuyi6430.en.run;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class JsClass {
	/*
	 * 
	 * 加上包名获取类名表
	 */
	public static List<String> getClassName (String src) {
		// Package dots become path separators and are appended to the classpath root, so "a.b" is
		// looked up as "<root>a/b".
		return getClassName(new StringBuffer().append(classRoot()).append(src.replace(".", File.separator)).toString(), null);
	}
	private static String classRoot() {
		try {
			return new File(ClassLoader.getSystemResource("").toURI()).getPath() + File.separator;
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
	/*
	 * 
	 * 从路径取出类名返回表
	 */
	private static List<String> getClassName(String filePath, List<String> cList) {
		List<String> classList = new ArrayList<String>();
		// listFiles returns null when filePath is not an existing directory.
		File[] fList = new File(filePath).listFiles();
		if (fList == null) return classList;
		String root = classRoot();
		for(int i = 0; i < fList.length; i++) {
			File f = fList[i];
			if(f.isDirectory()) {
				classList.addAll(getClassName(f.getPath(), classList));
			} else if (f.getName().endsWith(".class")) {
				StringBuffer sb = new StringBuffer();
				String cn = f.getPath();
				// Skips the classpath root and drops the extension, so
				// "<root>a/B.class" becomes "a.B".
				classList.add(sb.append(cn.substring(root.length(), cn.lastIndexOf("."))).toString().replace(File.separatorChar, '.'));
			}
		}
		return classList;
	}
}
