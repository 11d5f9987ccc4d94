/*
 * Wraps one Class and caches its declared fields, methods and constructors, which each set
 * overload refreshes through initialize. The super helpers read the superclass and direct
 * interfaces live, and getAllSuper recurses up the whole hierarchy, with a Declared callback
 * choosing which kind of member to collect. An instance made by newInstance is kept in $object,
 * and getJvFieldArray then binds each field wrapper to it. Failures in lookup and instantiation
 * are rethrown as JoPuging.
 */
package feis.kuyi6430.en.run.reflect;

import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.on.JoPuging;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

//java反射 
public class JvReflect {
	/**
	 * Filled by initialize from $class, these arrays hold only what $class itself declares, not
	 * inherited members.
	 */
	Field[] field;
	Method[] method;
	Constructor[] constructor;
	public Class<?> $class;
	/**
	 * Holds the last instance made by newInstance, or null; no set overload resets it.
	 */
	public Object $object;
		
	public JvReflect(String s){
		set(s);
	}
	
	public JvReflect(Class<?> s){
		set(s);
	}
	
	public JvReflect(Object obj){
		set(obj);
	}
	
	public void set(String s){
		$class = fromClass(s);
		initialize();
	}
	
	public void set(Class<?> s){
		$class = s;
		initialize();
	}
	
	/**
	 * Only the runtime class of obj is taken; obj itself is not stored in $object.
	 */
	public void set(Object obj){
		$class = obj.getClass();
		initialize();
	}
	
	public void initialize(){
		field = $class.getDeclaredFields();
		method = $class.getDeclaredMethods();
		constructor = $class.getDeclaredConstructors();
	}
	
	public Class<?> getSuperClass(){
		return $class.getSuperclass();
	}
	
	public Class<?>[] getSuperInterfaces(){
		return $class.getInterfaces();
	}
	
	public Method[] getSuperMethods(){
		// Throws NullPointerException when $class has no superclass, as for Object, an interface
		// or a primitive; the Field and Constructor variants below behave the same.
		return $class.getSuperclass().getDeclaredMethods();
	}
	
	public Method[] getSuperInterfacesMethods(){
		Class<?>[] dcs = $class.getInterfaces();
		// Starts empty and is grown by concat, so a class with no direct interfaces gets an empty
		// array.
		Method[] dms = new Method[0];
		for(int i = 0 ; i < dcs.length ; i++){
			dms = JsArray.concat(dms,dcs[i].getDeclaredMethods());
		}
		return dms;
	}

	/** What a class declares: its methods, fields or constructors. */
	interface Declared<T>{
		T[] of(Class<?> c);
	}
	
	/**
	 * Adds to all what every superclass and interface above $class declares, walking up the
	 * superclass, then each direct interface.
	 */
	private <T> T[] getAllSuper(T[] all,Declared<T> declared){
		// An interface's getSuperclass is null, so for an interface only the superinterface loop
		// runs; the superclass chain is collected depth-first before any interfaces.
		Class<?> sup = $class.getSuperclass();
		if(sup != null){
			all = JsArray.concat(all,declared.of(sup));
			// Recursion goes through a fresh JvReflect for each parent, so every level re-reads
			// its own declared arrays; an interface reached along two paths is added twice.
			all = new JvReflect(sup).getAllSuper(all,declared);
		}
		Class<?>[] dcs = $class.getInterfaces();
		for(int i = 0 ; i < dcs.length ; i++){
			all = JsArray.concat(all,declared.of(dcs[i]));
			all = new JvReflect(dcs[i]).getAllSuper(all,declared);
		}
		return all;
	}
	
	/**
	 * The declared methods of every superclass and interface above $class.
	 */
	public Method[] getAllSuperMethods(){
		return getAllSuper(new Method[0],new Declared<Method>(){
			public Method[] of(Class<?> c){return c.getDeclaredMethods();}
		});
	}
	
	public Field[] getSuperFields(){
		return $class.getSuperclass().getDeclaredFields();
	}
	
	public Field[] getSuperInterfacesFields(){
		Class<?>[] dcs = $class.getInterfaces();
		Field[] dfs = new Field[0];
		for(int i = 0 ; i < dcs.length ; i++){
			dfs = JsArray.concat(dfs,dcs[i].getDeclaredFields());
		}
		return dfs;
	}

	/**
	 * The declared fields of every superclass and interface above $class.
	 */
	public Field[] getAllSuperFields(){
		return getAllSuper(new Field[0],new Declared<Field>(){
			public Field[] of(Class<?> c){return c.getDeclaredFields();}
		});
	}

	
	public Constructor[] getSuperConstructors(){
		return $class.getSuperclass().getDeclaredConstructors();
	}
	
	public Constructor[] getSuperInterfacesConstructors(){
		Class<?>[] dcs = $class.getInterfaces();
		Constructor[] dcds = new Constructor[0];
		for(int i = 0 ; i < dcs.length ; i++){
			// Interfaces declare no constructors, so this loop always collects an empty array.
			dcds = JsArray.concat(dcds,dcs[i].getDeclaredConstructors());
		}
		return dcds;
	}

	/**
	 * The declared constructors of every superclass above $class.
	 */
	public Constructor[] getAllSuperConstructors(){
		return getAllSuper(new Constructor[0],new Declared<Constructor>(){
			public Constructor[] of(Class<?> c){return c.getDeclaredConstructors();}
		});
	}
	
	public Constructor[] getConstructorArray(){
		return constructor;
	}
	
	public JvConstructor[] getJvConstructorArray(){
		JvConstructor[] jc = new JvConstructor[constructor.length];
		for(int i=0;i<constructor.length;i++){
			jc[i] = new JvConstructor(constructor[i]);
		}
		return jc;
	}
	
	public String[] getConstructorStringArray(){
		String[] aa = new String[constructor.length];
		for(int i=0;i<constructor.length;i++){
			aa[i] = constructor[i].getName();
		}
		return aa;
	}
	
	public Method[] getMethodArray(){
		return method;
	}
	
	public JvMethod[] getJvMethodArray(){
		JvMethod[] jc = new JvMethod[method.length];
		for(int i=0;i<method.length;i++){
			jc[i] = new JvMethod(method[i]);
		}
		return jc;
	}
	
	public String[] getMethodStringArray(){
		String[] aa = new String[method.length];
		for(int i=0;i<method.length;i++){
			aa[i] = method[i].getName();
		}
		return aa;
	}
	
	public Field[] getFieldArray(){
		return field;
	}
	
	public JvField[] getJvFieldArray(){
		try{
			JvField[] fc = new JvField[field.length];
			for(int i=0;i<field.length;i++){
				// Without a stored $object, a new instance is made through the no-arg constructor
				// for every field, so calling newInstance first binds all wrappers to one object;
				// any failure, a missing no-arg constructor included, becomes JoPuging.
				fc[i] = new JvField(field[i],$object != null ? $object : $class.newInstance());
			}
			return fc;
		}catch(Exception e){
			throw new JoPuging("反射 77～87");
		}
	}
	
	public String[] getFieldStringArray(){
		String[] aa = new String[field.length];
		for(int i=0;i<field.length;i++){
			aa[i] = field[i].getName();
		}
		return aa;
	}
	
	public Object newInstance(Class<?>[] c,Object... args){
		try{
			// getConstructor finds only public constructors whose parameter types match c exactly;
			// the result is kept in $object for getJvFieldArray.
			$object = $class.getConstructor(c).newInstance(args);
			return $object;
		}catch(Exception e){
			throw new JoPuging("反射 实例");
		}
	}
	
	public Object newInstance(){
		try{
			// Uses the no-arg constructor; any reflective failure is rethrown as JoPuging without
			// passing on the caught exception.
			$object = $class.newInstance();
			return $object;
		}catch(Exception e){
			throw new JoPuging("反射 实例");
		}
	}
	
	public Constructor[] getConstructors(){
		return constructor;
	}
	
	public Field[] getFields(){
		return field;
	}
	
	public Method[] getMethods(){
		return method;
	}
	
	/**
	 * After close, every getter that reads the arrays or $class throws NullPointerException until
	 * set is called again.
	 */
	public void close(){
		this.method =null;
		this.field =null;
		this.constructor =null;
		this.$class =null;
		this.$object =null;
	}
	
	public static Class<?> fromClass(String c){
		try{
			// Any failure, such as an unknown name, is rethrown as JoPuging carrying the name.
			return Class.forName(c);
		}catch(Exception e){
			throw new JoPuging("error:"+c);
		}
	}
}
