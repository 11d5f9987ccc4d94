/*
 * Wraps a Field together with the object it is read from and written to. Value reads and writes
 * then need no target argument. Plain value access prints failures, while primitive getters wrap
 * them in a JoPuging, which is unchecked because none of these methods declare it.
 */
package feis.kuyi6430.en.run.reflect;

import feis.kuyi6430.en.on.JoPuging;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JvField {
	Field f;
	Object obj;
	/**
	 * object is the instance whose field is accessed, and null for a static field.
	 */
	public JvField(Field filed, Object object) {
		f = filed;
		obj = object;
	}
	/**
	 * This constructor leaves obj null, so only static fields can be read or written through it. A
	 * failed lookup leaves f null.
	 */
	public JvField(Class<?> cls, String name) {
		try {
			f = cls.getDeclaredField(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Class<?> getFieldClass() {
		// Returns java.lang.reflect.Field itself, not the field's declared type. Use getType for
		// that.
		return f.getClass();
	}
	public void setValue(Object param) {
		try {
			f.set(obj, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Object getValue() {
		try {
			return f.get(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null here means the read failed, though a field holding null also returns null.
		return null;
	}
	public String toString() {
		return f.toString();
	}
	public boolean equals(Object param) {
		// Compares param with the wrapped Field, so the argument must be a Field.
		return f.equals(param);
	}
	public byte getByte() {
		try {
			return f.getByte(obj);
		} catch(Exception e) {
			// The original exception's text is kept in the message. The other primitive getters
			// follow the same pattern.
			throw new JoPuging("获取byte出错:" + e.toString());
		}
	}
	public boolean getBoolean() {
		try {
			return f.getBoolean(obj);
		} catch(Exception e) {
			throw new JoPuging("获取boolean出错:" + e.toString());
		}
	}
	public int getInt() {
		try {
			return f.getInt(obj);
		} catch(Exception e) {
			throw new JoPuging("获取int出错:" + e.toString());
		}
	}
	public double getDouble() {
		try {
			return f.getDouble(obj);
		} catch(Exception e) {
			throw new JoPuging("获取double出错:" + e.toString());
		}
	}
	public float getFloat() {
		try {
			return f.getFloat(obj);
		} catch(Exception e) {
			throw new JoPuging("获取float出错:" + e.toString());
		}
	}
	public char getChar() {
		try {
			return f.getChar(obj);
		} catch(Exception e) {
			throw new JoPuging("获取char出错:" + e.toString());
		}
	}
	public short getShort() {
		try {
			return f.getShort(obj);
		} catch(Exception e) {
			throw new JoPuging("获取short出错:" + e.toString());
		}
	}
	public long getLong() {
		try {
			return f.getLong(obj);
		} catch(Exception e) {
			throw new JoPuging("获取long出错:" + e.toString());
		}
	}
	public String getName() {
		return f.getName();
	}
	public Class<?> getType() {
		return f.getType();
	}
	public String getTypeName() {
		return f.getType().getName();
	}
	public void setAccessible(boolean param) {
		f.setAccessible(param);
	}
	public void setAccessible(AccessibleObject[] acobjs, boolean param) {
		// A static helper over acobjs that does not touch f.
		AccessibleObject.setAccessible(acobjs, param);
	}
	public Annotation[] getAnnotations() {
		return f.getAnnotations();
	}
	public Annotation[] getDeclaredAnnotations() {
		return f.getDeclaredAnnotations();
	}
	public Class<?> getDeclaringClass() {
		return f.getDeclaringClass();
	}
	public int getModifiers() {
		return f.getModifiers();
	}
	public String getModifiersName() {
		return Modifier.toString(f.getModifiers());
	}
	public boolean isAccessible() {
		return f.isAccessible();
	}
	public boolean isAnnotationPresent(Class<? extends Annotation> cls) {
		return f.isAnnotationPresent(cls);
	}
	public boolean isSynthetic() {
		return f.isSynthetic();
	}
	public String toGenericString() {
		return f.toGenericString();
	}
	public Field getField() {
		return f;
	}
}
