package feis.kuyi6430.en.run.reflect;

import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.on.JoPuging;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

//java反射 
public class JvReflect {
	/**
	 * Declared members of $class only, inherited ones excluded. initialize() fills these arrays
	 * and close() sets them to null.
	 */
	Field[] field;
	Method[] method;
	Constructor[] constructor;
	public Class<?> $class;
	/**
	 * Only newInstance sets this. When it is non-null, getJvFieldArray binds every JvField to it.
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
	
	/**
	 * The name must be a fully qualified binary name, such as "java.lang.String" or
	 * "a.Outer$Inner".
	 */
	public void set(String s){
		$class = fromClass(s);
		initialize();
	}
	
	public void set(Class<?> s){
		$class = s;
		initialize();
	}
	
	/**
	 * Only the runtime class is kept. obj itself is not stored in $object.
	 */
	public void set(Object obj){
		$class = obj.getClass();
		initialize();
	}
	
	/**
	 * Must run after every change of $class, because the getters read these arrays rather than
	 * $class.
	 */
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
	
	/**
	 * $class must have a superclass. Object, interfaces and primitives return null from
	 * getSuperclass.
	 */
	public Method[] getSuperMethods(){
		return $class.getSuperclass().getDeclaredMethods();
	}
	
	/**
	 * Only the interfaces $class names directly, one level deep, in getInterfaces order. The
	 * result is empty when there are none.
	 */
	public Method[] getSuperInterfacesMethods(){
		Class<?>[] dcs = $class.getInterfaces();
		Method[] dms = new Method[0];
		for(int i = 0 ; i < dcs.length ; i++){
			dms = JsArray.concat(dms,dcs[i].getDeclaredMethods());
		}
		return dms;
	}

	/**
	 * Gathers the declared methods one level above the superclass, then repeats that for each
	 * direct interface. The helper is reused for each step.
	 */
	public Method[] getAllSuperMethods(){
		Class<?> sup = $class.getSuperclass();
		Method[] dms = new Method[0];
		JvReflect rc = new JvReflect(sup);
		Method[] gsm = JsArray.concat(
				JsArray.concat(dms,rc.getSuperMethods())
				,rc.getSuperInterfacesMethods());
		rc.close();
		Class<?> obj;
		try {
			// The checked exception is rethrown as an unchecked error, so callers need no throws
			// clause.
			obj = Class.forName("java.lang.Object");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		if(!obj.isAssignableFrom(sup))
			gsm = JsArray.concat(gsm,rc.getAllSuperMethods());
		Class<?>[] dcs = $class.getInterfaces();
		for(int i = 0 ; i < dcs.length ; i++){
			// set() re-runs initialize, which refills the arrays that close() cleared.
			rc.set(dcs[i]);
			gsm = JsArray.concat(
					JsArray.concat(gsm,rc.getSuperMethods())
					,rc.getSuperInterfacesMethods());
			rc.close();
			Class<?> sul;
			try {
				sul = Class.forName("java.io.Serializable");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			if(!sul.isAssignableFrom(dcs[i]))
				gsm = JsArray.concat(gsm,rc.getAllSuperMethods());
		}
		return gsm;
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
	 * Same walk as getAllSuperMethods, collecting fields instead of methods.
	 */
	public Field[] getAllSuperFields(){
		Class<?> sup = $class.getSuperclass();
		Field[] dfs = new Field[0];
		JvReflect rc = new JvReflect(sup);
		Field[] gsf = JsArray.concat(
				JsArray.concat(dfs,rc.getSuperFields()),
				rc.getSuperInterfacesFields());
		rc.close();
		Class<?> obj;
		try {
			obj = Class.forName("java.lang.Object");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		if(!obj.isAssignableFrom(sup))
			gsf = JsArray.concat(gsf,rc.getAllSuperFields());
		Class<?>[] dcs = $class.getInterfaces();
		for(int i = 0 ; i < dcs.length ; i++){
			rc.set(dcs[i]);
			gsf = JsArray.concat(
					JsArray.concat(gsf,rc.getSuperFields()),
					rc.getSuperInterfacesFields());
			rc.close();
			Class<?> sul;
			try {
				sul = Class.forName("java.io.Serializable");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			if(!sul.isAssignableFrom(dcs[i]))
				gsf = JsArray.concat(gsf,rc.getAllSuperFields());
		}
		return gsf;
	}

	
	/**
	 * Interfaces declare no constructors, so only the class branch can add entries.
	 */
	public Constructor[] getSuperConstructors(){
		return $class.getSuperclass().getDeclaredConstructors();
	}
	
	public Constructor[] getSuperInterfacesConstructors(){
		Class<?>[] dcs = $class.getInterfaces();
		Constructor[] dcds = new Constructor[0];
		for(int i = 0 ; i < dcs.length ; i++){
			dcds = JsArray.concat(dcds,dcs[i].getDeclaredConstructors());
		}
		return dcds;
	}

	/**
	 * Same walk as getAllSuperMethods, collecting constructors instead of methods.
	 */
	public Constructor[] getAllSuperConstructors(){
		Class<?> sup = $class.getSuperclass();
		Constructor[] dcds = new Constructor[0];
		JvReflect rc = new JvReflect(sup);
		Constructor[] gsc = JsArray.concat(
				JsArray.concat(dcds,rc.getSuperConstructors()),
				rc.getSuperInterfacesConstructors());
		rc.close();
		Class<?> obj;
		try {
			obj = Class.forName("java.lang.Object");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		if(!obj.isAssignableFrom(sup))
			gsc = JsArray.concat(gsc,rc.getAllSuperConstructors());
		Class<?>[] dcs = $class.getInterfaces();
		for(int i = 0 ; i < dcs.length ; i++){
			rc.set(dcs[i]);
			gsc = JsArray.concat(
					JsArray.concat(gsc,rc.getSuperConstructors()),
					rc.getSuperInterfacesConstructors());
			rc.close();
			Class<?> sul;
			try {
				sul = Class.forName("java.io.Serializable");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			if(!sul.isAssignableFrom(dcs[i]))
				gsc = JsArray.concat(gsc,rc.getAllSuperConstructors());
		}
		return gsc;
	}
	
	/**
	 * Returns the field itself, so callers share this array. It is null after close().
	 */
	public Constructor[] getConstructorArray(){
		return constructor;
	}
	
	/**
	 * One wrapper per declared constructor, in the same order.
	 */
	public JvConstructor[] getJvConstructorArray(){
		JvConstructor[] jc = new JvConstructor[constructor.length];
		for(int i=0;i<constructor.length;i++){
			jc[i] = new JvConstructor(constructor[i]);
		}
		return jc;
	}
	
	/**
	 * Constructor.getName gives the declaring class name, so every entry holds the same string.
	 * For example, two constructors of a.B give {"a.B", "a.B"}.
	 */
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
	
	/**
	 * Without $object, each field gets its own fresh instance built by the no-arg constructor. Any
	 * failure, such as an abstract class, surfaces as JoPuging.
	 */
	public JvField[] getJvFieldArray(){
		try{
			JvField[] fc = new JvField[field.length];
			for(int i=0;i<field.length;i++){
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
	
	/**
	 * getConstructor finds public constructors only, and c must match the parameter types exactly.
	 * The result is kept in $object for getJvFieldArray.
	 */
	public Object newInstance(Class<?>[] c,Object... args){
		try{
			$object = $class.getConstructor(c).newInstance(args);
			return $object;
		}catch(Exception e){
			throw new JoPuging("反射 实例");
		}
	}
	
	/**
	 * Uses the no-arg constructor and also stores the result in $object.
	 */
	public Object newInstance(){
		try{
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
	 * After this, only a set() call makes the object usable again.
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
			return Class.forName(c);
		}catch(Exception e){
			throw new JoPuging("error:"+c);
		}
	}
}
