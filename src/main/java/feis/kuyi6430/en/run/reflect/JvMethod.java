/*
 * Wraps one Method and forwards most calls to it. It adds a lookup by name alone, parameter and
 * return type names, and a toString that prints a readable declaration line. Failures in lookup
 * and invoke are rethrown as JoPuging with the original exception's text.
 */
package feis.kuyi6430.en.run.reflect;

import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.on.JoPuging;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class JvMethod {
	/**
	 * java Method 在反射中的操作
	 */
	Method m;
	public JvMethod(Method method) {
		m = method;
	}
	public JvMethod(Class<?> cls, String name, Class<?>... param) {
		try {
			m = cls.getDeclaredMethod(name, param);
		} catch (Exception e) {
			throw new JoPuging(e.toString());
		}
	}
	/**
	 * Searches declared methods first, then public methods including inherited ones, and keeps the
	 * first whose name matches. With overloads, the first in array order wins. If no name matches,
	 * m stays null.
	 */
	public JvMethod(Class<?> cls, String name) {
		try {
			Method[] mtds = JsArray.concat(cls.getDeclaredMethods(), cls.getMethods());
			for(int i = 0; i < mtds.length; i++) {
				Method md = mtds[i];
				if(md.getName().equals(name)) {
					m = md;
					break;
				}
			}
		} catch(Exception e) {
			throw new JoPuging(e.toString());
		}
	}
	public String[] getParamClassStringArray() {
		Class<?>[] clss = 	m.getParameterTypes();
		String[] strs = new String[clss.length];
		for(int i=0; i<clss.length; i++) {
			strs[i] = clss[i].getName();
		}
		return strs;
	}
	/**
	 * Simple names drop the package, so java.lang.String becomes String, unlike
	 * getParamClassStringArray.
	 */
	public String[] getParamClassNameArray() {
		Class<?>[] clss = 	m.getParameterTypes();
		String[] strs = new String[clss.length];
		for(int i=0; i<clss.length; i++) {
			strs[i] = clss[i].getSimpleName();
		}
		return strs;
	}
	public String getReturnClassString() {
		return m.getReturnType().getName();
	}

	public String getReturnClassName() {
		return m.getReturnType().getSimpleName();
	}
	public Class<?> getMethodClass() {
		// Returns java.lang.reflect.Method itself, not the declaring class.
		return m.getClass();
	}
	/**
	 * For a static method objs can be null. Any failure, including one thrown inside the method,
	 * becomes a JoPuging.
	 */
	public Object invoke(Object objs, Object... param) {
		try {
			return m.invoke(objs, param);
		} catch(Exception e) {
			throw new JoPuging(e.toString());
		}
	}
	/**
	 * Builds a tab-indented declaration line. For example, public static int max(int,int) becomes
	 * "\tpublic static int max(int i,int i){}\n". It is the only member that checks for a null m.
	 */
	public String toString() {
		if(m != null) {
		StringBuffer buf = new StringBuffer();
		String tab = "	";
		buf.append(tab);
		buf.append(getModifiersName());// 方法修饰词（public,private）
		buf.append(" ");
		buf.append(getReturnClassName());// 方法返回值的类型
		buf.append(" ");
		buf.append(getName());// 方法名
		buf.append("(");
		Class<?>[] pcla = getParamClassArray();
		for(int i = 0; i < pcla.length; i++) {
			String pnm = pcla[i].getSimpleName();
			buf.append(pnm);
			buf.append(" ");
			// The parameter name is the lowercased first letter of the simple type name, so String
			// gives "s" and int[] gives "i".
			String pinstance = pnm.substring(0, 1).toLowerCase();// 参数实例名
			buf.append(pinstance);
			if(i < pcla.length - 1) {
				buf.append(",");
			}
		}
		buf.append("){}\n");
		String str = buf.toString();
		return str;}
		else {
			return "Method 不存在！";
		}
	}
	public boolean equals(Object param) {
		// Compares param with the wrapped Method, so the argument must be a Method.
		return m.equals(param);
	}
	public void setAccessible(boolean param) {
		m.setAccessible(param);
	}
	public void setAccessible(AccessibleObject[] acobjs, boolean param) {
		// A static helper over acobjs that does not touch m.
		AccessibleObject.setAccessible(acobjs, param);
	}
	public String getName() {
		return m.getName();
	}
	public Annotation[] getAnnotations() {
		return m.getAnnotations();
	}
	public Annotation[] getDeclaredAnnotations() {
		return m.getDeclaredAnnotations();
	}
	public Class<?> getDeclaringClass() {
		return m.getDeclaringClass();
	}
	public Object getDefaultValue() {
		return m.getDefaultValue();
	}
	public Class<?>[] getExceptionTypes() {
		return m.getExceptionTypes();
	}
	public Type[] getGenericParameterTypes() {
		return m.getGenericParameterTypes();
	}
	public Type[] getGenericExceptionTypes() {
		return m.getGenericExceptionTypes();
	}
	public Type getGenericReturnType() {
		return m.getGenericReturnType();
	}
	public int getModifiers() {
		return m.getModifiers();
	}
	public String getModifiersName() {
		return Modifier.toString(m.getModifiers());
	}
	public Annotation[][] getParameterAnnotations() {
		return m.getParameterAnnotations();
	}
	public Class<?>[] getParamClassArray() {
		return m.getParameterTypes();
	}
	public Class<?> getReturnClass() {
		return m. getReturnType();
	}
	public TypeVariable<Method>[] getTypeParamArray() {
		return m.getTypeParameters();
	}
	public boolean isAccessible() {
		return m.isAccessible();
	}
	public boolean isBridge() {
		return m.isBridge();
	}
	public boolean isSynthetic() {
		return m.isSynthetic();
	}
	public boolean isVarArgs() {
		return m.isVarArgs();
	}
	public String toGenericString() {
		return m.toGenericString();
	}
	public Method getMethod() {
		return m;
	}
}
