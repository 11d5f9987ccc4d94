/*
 * Wraps one Constructor and forwards most calls directly to it. It can be built from an existing
 * Constructor or by looking up a declared constructor by parameter types. It adds a list of
 * parameter type names and an instance creator that returns null instead of throwing.
 */
package feis.kuyi6430.en.run.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class JvConstructor {
	Constructor c;
	public JvConstructor(Constructor cons) {
		c = cons;
	}
	public JvConstructor(Class<?> cls, Class<?>... param) {
		try {
			// If the lookup fails, the error is printed and c stays null, so later calls throw
			// NullPointerException.
			c = cls.getDeclaredConstructor(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String[] getParamClassStringArray() {
		Class<?>[] clss = c.getParameterTypes();
		String[] strs = new String[clss.length];
		for(int i=0; i<clss.length; i++) {
			strs[i] = clss[i].getName();
		}
		return strs;
	}
	public Class<?> getConstuctorClass() {
		// Returns java.lang.reflect.Constructor itself, not the class the constructor builds.
		return c.getClass();
	}
	public Object newInstance(Object... param) {
		
		try {
			return c.newInstance(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when construction failed, since a successful constructor never yields null.
		return null;
	}
	
	public String toString() {
		return c.toString();
	}
	public boolean equals(Object param) {
		// Compares param with the wrapped Constructor, so the argument must be a Constructor, not
		// a JvConstructor.
		return c.equals(param);
	}
	public void setAccessible(boolean param) {
		c.setAccessible(param);
	}
	public void setAccessible(AccessibleObject[] acobjs, boolean param) {
		// A static helper over acobjs that does not touch c.
		AccessibleObject.setAccessible(acobjs, param);
	}
	public Annotation[] getAnnotations() {
		return c.getAnnotations();
	}
	public Annotation[] getAllAnnotations() {
		return c.getDeclaredAnnotations();
	}
	public Class<?> getDeclaringClass() {
		return c.getDeclaringClass();
	}
	public Class<?>[] getExceptionTypes() {
		return c.getExceptionTypes();
	}
	public Type[] getGenericParameterTypes() {
		return c.getGenericParameterTypes();
	}
	public Type[] getGenericExceptionTypes() {
		return c.getGenericExceptionTypes();
	}
	public int getModifiers() {
		return c.getModifiers();
	}
	public String getModifiersName() {
		return Modifier.toString(c.getModifiers());
	}
	public Annotation[][] getParameterAnnotations() {
		return c.getParameterAnnotations();
	}
	public Class<?>[] getParameterTypes() {
		return c.getParameterTypes();
	}
	public TypeVariable<Constructor>[] getTypeParameters() {
		return c.getTypeParameters();
	}
	public boolean isAccessible() {
		return c.isAccessible();
	}
	public boolean isAnnotationPresent(Class<? extends Annotation> cls) {
		return c.isAnnotationPresent(cls);
	}
	public boolean isSynthetic() {
		return c.isSynthetic();
	}
	public boolean isVarArgs() {
		return c.isVarArgs();
	}
	public String toGenericString() {
		return c.toGenericString();
	}
	public Constructor getConstructor() {
		return c;
	}
}
