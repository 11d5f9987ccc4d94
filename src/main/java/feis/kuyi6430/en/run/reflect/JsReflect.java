/*
 * Reflection helpers that find nested classes, methods and fields by name, either on an object's
 * runtime class or on a class named by a string, and invoke or access them. Method lookups build
 * their parameter-type array from the runtime classes of the arguments. The NewObject class keeps
 * a class and one instance of it together, so later method calls and field reads go to that
 * instance. Most NewObject failures are printed or turned into null or false instead of being
 * thrown.
 */
package feis.kuyi6430.en.run.reflect;

import feis.kuyi6430.en.math.array.JsArray;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JsReflect {
	/**
	 * Matches by substring of each nested class's full binary name, so "Inner" matches "a.B$Inner"
	 * and also "a.B$InnerX". The first match in array order wins, and null is returned when
	 * nothing matches.
	 */
	public static Class<?> fromObjectGetClass(Object obj, String name) throws Exception {
		Class<?>[] cl = obj.getClass().getDeclaredClasses();
		Class<?> aClass = null;
		Class<?> _class_ = null;
		for(int i = 0; i < cl.length; i++) {
			_class_ = cl[i];
			String fullClaNm = _class_.getName();
			if(fullClaNm.indexOf(name) != -1) {
				return _class_;
			}
		}
		return aClass;
	}
	/**
	 * Each argument's runtime class becomes the expected parameter type, so passing 5 looks for an
	 * Integer parameter, not int. A method declared with a supertype parameter is not found this
	 * way, and a null argument throws NullPointerException at getClass.
	 */
	public static<T> Object fromObjectInvokeMethod(Object obj, String methodName, T... t) throws Exception {
		Class<?>[] aClass = new Class<?>[0];
		for(int i = 0; i < t.length; i++) {
			T val = t[i];
			Class<?> clType = val.getClass();
			aClass = (Class<?>[]) JsArray.push(aClass, clType);
		}
		// getDeclaredMethod only sees methods declared on the object's own class, not inherited
		// ones.
		return obj.getClass().getDeclaredMethod(methodName, aClass).invoke(obj, t);
	}
	public static<T> Method fromObjectGetMethod(Object obj, String methodName, T... t) throws Exception {
		Class<?>[] aClass = new Class<?>[0];
		for(int i = 0; i < t.length; i++) {
			T val = t[i];
			Class<?> clType = val.getClass();
			aClass = (Class<?>[]) JsArray.push(aClass, clType);
		}
		return obj.getClass().getDeclaredMethod(methodName, aClass);
	}
	public static<T> Field fromObjectGetField(Object obj, String fiName) throws Exception {
		// Returns the field without changing its accessibility.
		return obj.getClass().getDeclaredField(fiName);
	}
	
	/**
	 * Loads the outer class with Class.forName, then uses the same substring match as
	 * fromObjectGetClass.
	 */
	public static Class<?> fromNameGetClass(String className, String name) throws Exception {
		Class<?>[] cl = Class.forName(className).getDeclaredClasses();
		Class<?> aClass = null;
		Class<?> _class_ = null;
		for(int i = 0; i < cl.length; i++) {
			_class_ = cl[i];
			String fullClaNm = _class_.getName();
			if(fullClaNm.indexOf(name) != -1) {
				return _class_;
			}
		}
		return aClass;
	}
	public static <T> Object fromNameInvokeMethod(String className, String methodName, T... t) throws Exception {
		Class<?> rClass = Class.forName(className);
		Class<?>[] aClass = new Class<?>[0];
		for(int i = 0; i < t.length; i++) {
			T val = t[i];
			Class<?> clType = val.getClass();
			aClass = (Class<?>[]) JsArray.push(aClass, clType);
		}
		// Every call creates a fresh target through the class's no-argument constructor, so no
		// state carries over between calls.
		return rClass.getDeclaredMethod(methodName, aClass).invoke(rClass.newInstance(), t);
	}
	public static <T> Method fromNameGetMethod(String className, String methodName, T... t) throws Exception {
		Class<?> rClass = Class.forName(className);
		Class<?>[] aClass = new Class<?>[0];
		for(int i = 0; i < t.length; i++) {
			T val = t[i];
			Class<?> clType = val.getClass();
			aClass = (Class<?>[]) JsArray.push(aClass, clType);
		}
		return rClass.getDeclaredMethod(methodName, aClass);
	}
	public static <T> Field fromNameGetField(String className, String fiName) throws Exception {
		Class<?> rClass = Class.forName(className);
		return rClass.getDeclaredField(fiName);
	}
	/**
	 * Unlike setField, this does not call setAccessible before reading.
	 */
	public static Object getField(Object object, String name) throws Exception {  
        //根据实例对象去反射类对象，其实就是获取本对象的字节码  
        Class<?> cla= object.getClass();  

        //拿到该类字节码中声明的字段  
        Field _field_= cla.getDeclaredField(name);  
        return _field_.get(object);
    }
	
	public static void setField(Object object, String name, Object value) throws Exception {  
	    Class<?> cla = object.getClass();
	    Field _field_ = cla.getDeclaredField(name);  
	    // Making the field accessible first lets private fields be written as well.
	    _field_.setAccessible(true);  
	    _field_.set(object, value);  
	}
	
	/**
	 * Invokes the method rather than returning it, with parameter types taken from each value's
	 * runtime class. With no values it looks for a no-argument method.
	 */
	public static Object getMethod(Object objeto, String name, Object ...value) throws Exception {
		Class<?> cla = objeto.getClass();
		Class<?>[] classes = new Class<?>[0];
		if(value.length > 0) {
			classes = new Class<?>[value.length];
			for(int i = 0; i < value.length; i++) {
				classes[i] = value[i].getClass();
			}
		}
		Method method = cla.getDeclaredMethod(name, classes);
		return method.invoke(objeto, value);
	}
	/**
	 * Does the same lookup and call as getMethod.
	 */
	public static Object setMethod(Object objeto, String name, Object ...value) throws Exception {
		Class<?> cla = objeto.getClass();
		Class<?>[] classes = new Class<?>[value.length];
		for(int i = 0; i < value.length; i++) {
			classes[i] = value[i].getClass();
		}
		Method method = cla.getDeclaredMethod(name, classes);
		return method.invoke(objeto, value);
	}
	/**
	 * Holds a class in kls and an instance in object. Every member reads these two fields, so a
	 * failed construction leaves object unset and later calls fail or return defaults.
	 */
	public static class NewObject {
		private Class<?> kls;
		private Object object;
		public NewObject(Class<?> c, Object... value) {
			update(c, value);
		}
		public NewObject(String className, Object... value) {
			try {
				update(Class.forName(className), value);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		public NewObject(Object objeto, Object... value) {
			update(objeto.getClass(), value);
		}
		/**
		 * When only a class is given, Java picks this non-varargs overload over the varargs one,
		 * so the no-argument newInstance path runs.
		 */
		public NewObject(Class<?> c) {
			update(c);
		}
		public NewObject(String className) {
			try {
				update(Class.forName(className));
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		public NewObject(Object objeto) {
			update(objeto.getClass());
		}
		/**
		 * Replaces both kls and object, using the constructor whose parameter types equal the
		 * values' runtime classes.
		 */
		public void update(Class<?> c, Object... value) {
			try {
				kls = c;
				Class<?>[] n=new Class<?>[0];
				for(int i = 0; i < value.length; i++) {
					n = (Class<?>[]) JsArray.push(n, value[i].getClass());
				}
				object=kls.getDeclaredConstructor(n).newInstance(value);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		public void update(Class<?> c) {
			try {
				kls = c;
				object=kls.newInstance();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Any lookup or invocation failure returns null, which looks the same as a method that
		 * returns null.
		 */
		public <T> Object invokeMethod(String methodName, Object... t) {
			try {
				Class<?>[] n=new Class<?>[0];
				for(int i = 0; i < t.length; i++) {
					n = (Class<?>[]) JsArray.push(n, t[i].getClass());
				}
				return kls.getDeclaredMethod(methodName, n).invoke(object, t);
			} catch(Exception e) {
				return null;
			}
		}
		/**
		 * Uses the same substring match as fromObjectGetClass and builds a NewObject for the first
		 * matching nested class, passing value on to its constructor.
		 */
		public NewObject getInClass(String name, Object... value) {
			try {
				Class<?>[] esteObjeto = kls.getDeclaredClasses();
				for(int i = 0; i < esteObjeto.length; i++) {
					Class<?> novo = esteObjeto[i];
					if(novo.getName().indexOf(name) != -1) {
						return new NewObject(novo, value);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		public Object get(String name) {
			try {
				return kls.getDeclaredField(name).get(object);
			} catch(Exception e) {
				return null;
			}
		}
		/**
		 * On failure, unboxing the null cast throws NullPointerException instead of returning a
		 * number. The other primitive getters below behave the same way.
		 */
		public int getInt(String name) {
			try {
				return kls.getDeclaredField(name).getInt(object);
			} catch(Exception e) {
				return (Integer) null;
			}
		}
		public byte getByte(String name) {
			try {
				return kls.getDeclaredField(name).getByte(object);
			} catch(Exception e) {
				return (Byte) null;
			}
		}
		public char getChar(String name) {
			try {
				return kls.getDeclaredField(name).getChar(object);
			} catch(Exception e) {
				return (Character) null;
			}
		}
		public boolean getBoolean(String name) {
			try {
				return kls.getDeclaredField(name).getBoolean(object);
			} catch(Exception e) {
				return (Boolean) null;
			}
		}
		public double getDouble(String name) {
			try {
				return kls.getDeclaredField(name).getDouble(object);
			} catch(Exception e) {
				return (Double) null;
			}
		}
		public float getFloat(String name) {
			try {
				return kls.getDeclaredField(name).getFloat(object);
			} catch(Exception e) {
				return (Float) null;
			}
		}
		public long getLong(String name) {
			try {
				return kls.getDeclaredField(name).getLong(object);
			} catch(Exception e) {
				return (Long) null;
			}
		}
		public short getShort(String name) {
			try {
				return kls.getDeclaredField(name).getShort(object);
			} catch(Exception e) {
				return (Short) null;
			}
		}
		/**
		 * Returns false, without printing, when the field is missing or cannot be written.
		 */
		public boolean set(String name, Object value) {
			try {
				kls.getDeclaredField(name).set(object, value);
				return true;
			} catch(Exception e) {
			}
			return false;
		}
	}
}
