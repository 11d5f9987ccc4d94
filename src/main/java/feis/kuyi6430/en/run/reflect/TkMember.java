/*
 * Holds one reflected member of $this, either a method, a field or a constructor, depending on
 * which constructor built it. Most accessors test method first, then field or $cons, and forward
 * to whichever is set, so only one of the three should be non-null. Members are also used from
 * here: newInstance runs the constructor, and set writes the field or calls the method, each
 * forcing accessibility first.
 */
package feis.kuyi6430.en.run.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class TkMember {
	/**
	 * parameterTypes and returnType accompany method, while constructorParameterTypes accompanies
	 * $cons only when built from a Constructor.
	 */
	Method method;
	Class<?> $this;
	Class<?> returnType;
	Class<?>[] parameterTypes;
	Constructor $cons;
	Class<?>[] constructorParameterTypes;
	Field field;
	
	public TkMember(Class<?> $this,Method m){
		this.$this = $this;
		method = m;
		parameterTypes = method.getParameterTypes();
		returnType = method.getReturnType();
	}
	
	public TkMember(Class<?> $this,String par){
		try {
			this.$this = $this;
			// getDeclaredMethod with no types finds only a zero-parameter method named par; if
			// lookup fails, the trace is printed and every member field stays null.
			method = $this.getDeclaredMethod(par);
			parameterTypes = method.getParameterTypes();
			returnType = method.getReturnType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public TkMember(Class<?> $this,Field f){
		this.$this = $this;
		field = f;
	}
	
	public TkMember(Class<?> $this,Constructor<?> c){
		this.$this = $this;
		$cons = c;
		constructorParameterTypes = $cons.getParameterTypes();
	}
	
	public TkMember(Class<?> $this,Class<?>... c){
		try {
			this.$this = $this;
			// Unlike the Constructor overload, this leaves constructorParameterTypes unset;
			// getParameterSize reads $cons directly instead.
			$cons = $this.getDeclaredConstructor(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Object newInstance(Object... arg) throws Exception{
		if($cons == null)
			return null;
		// setAccessible(true) lets private constructors run; exceptions from the constructor
		// propagate to the caller.
		$cons.setAccessible(true);
		return $cons.newInstance(arg);
	}
	
	/**
	 * Only members built from a method have parameterTypes; a field has no parameters.
	 */
	public int getParameterSize(){
		return method != null ? parameterTypes.length : field != null ? 0 : $cons.getParameterTypes().length;
	}
	
	public String getName(){
		return method != null ? method.getName() : field != null ? field.getName() : $cons.getName();
	}
	
	public void set(Object obj,Object... arg) throws Exception{
		if(field != null){
			field.setAccessible(true);
			// A field takes only arg[0], and obj may be null for a static field or method. A
			// constructor member falls through both branches and does nothing, and a method's
			// return value is discarded.
			field.set(obj, arg[0]);
		}else if(method != null){
			method.setAccessible(true);
			method.invoke(obj, arg);
		}
	}
	
	public String[] getParamesClassName(){
		if(parameterTypes.length != 0){
			String[] $parameterTypes = new String[parameterTypes.length];
			for(int i = 0;i<parameterTypes.length;i++){
				$parameterTypes[i] = parameterTypes[i].getName();
			}
			return $parameterTypes;
		}else{
			// With no parameters the result is a one-element array holding "void" rather than an
			// empty array.
			return new String[]{void.class.getName()};
		}
	}
	
	public Class<?>getThisClass(){
		// Returns the reflection class of the held member (Method, Field or Constructor), not
		// $this.
		return method !=null ? method.getClass(): 
				field !=null ? field.getClass():
					$cons.getClass();
	}
	
	public Annotation[] getDeclaredAnnotations(){
		return method !=null ? method.getDeclaredAnnotations(): 
			field !=null ? field.getDeclaredAnnotations():
				$cons.getDeclaredAnnotations();
	}
	
	public Class<?> getDeclaringClass(){
		return method !=null ? method.getDeclaringClass(): 
			field !=null ? field.getDeclaringClass():
				$cons.getDeclaringClass();
	}
	
	public Object getDefaultValue(){
		// Only annotation elements have a default, so this is null for other methods and for
		// fields and constructors.
		return method == null ? null : method.getDefaultValue();
	}
	
	public Class<?>[] getExceptionTypes(){
		return method !=null ? method.getExceptionTypes(): 
			$cons !=null ? $cons.getExceptionTypes(): null;
	}
	
	public Type[] getGenericParameterTypes(){
		return method != null ? method.getGenericParameterTypes():
			$cons != null ? $cons.getGenericParameterTypes() : null;
	}
	
	public Type[] getGenericExceptionTypes(){
		return method != null ? method.getGenericExceptionTypes():
			$cons != null ? $cons.getGenericExceptionTypes() : null;
	}
	
	public Type getGenericReturnType(){
		return method != null ? method.getGenericReturnType():null;
	}
	
	public String getModifiers(){
		return Modifier.toString(
				method != null ? method.getModifiers() :
					$cons != null ? new Integer($cons.getModifiers()) : field.getModifiers());
	}
	
	public Annotation[][] getParameterAnnotations(){
		return method !=null ? method.getParameterAnnotations(): 
			$cons !=null ? $cons.getParameterAnnotations(): null;
	}
	
	public Class<?>[] getParameterTypes(){
		return method !=null ? method.getParameterTypes(): 
			$cons !=null ? $cons.getParameterTypes(): null;
	}
	
	public Class<?> getReturnType(){
		return method !=null ? method.getReturnType(): null;
	}
	
	public TypeVariable<Method>[] getTypeParameters(){
		return method !=null ? method.getTypeParameters(): 
			$cons !=null ? $cons.getTypeParameters(): null;
	}
	
	public boolean isAccessible(){
		return method !=null ? method.isAccessible(): 
			$cons !=null ? $cons.isAccessible(): field.isAccessible();
	}
	
	public boolean isBridge(){
		return method != null ? method.isBridge() : false;
	}
	
	public boolean isSynthetic(){
		return method !=null ? method.isSynthetic(): 
			$cons !=null ? $cons.isSynthetic(): field.isSynthetic();
	}
	
	public boolean isVarArgs(){
		return method !=null ? method.isVarArgs(): 
			$cons !=null ? $cons.isVarArgs(): false;
	}
	
	public String toGenericString(){
		return  method !=null ? method.toGenericString(): 
			$cons !=null ? $cons.toGenericString(): field.toGenericString();
	}

}
