/*
 * Builds a JvReflect over the class given at construction and forwards each query to it, returning
 * either member names or Jv wrapper arrays of what that class itself declares.
 */
package feis.kuyi6430.en.run.reflect;

public class JvReflectManager {
	JvReflect reflect;
	Class<?> base;
	Class<?> current;
	Class<?>[] records = new Class[0];
	
	public JvReflectManager(Class<?> b){
		this.base = b;
		this.current = b;
		reflect = new JvReflect(current);
	}
	
	public String[] getCurrentMethodArray(){
		return reflect.getMethodStringArray();
	}
	
	public String[] getCurrentFieldArray(){
		return reflect.getFieldStringArray();
	}
	
	public String[] getCurrentConstructorArray(){
		return reflect.getConstructorStringArray();
	}
	
	public JvMethod[] getCurrentJvMethodArray(){
		return reflect.getJvMethodArray();
	}
	
	/**
	 * With no instance stored in the JvReflect, this instantiates the class once per field through
	 * its no-arg constructor.
	 */
	public JvField[] getCurrentJvFieldArray(){
		return reflect.getJvFieldArray();
	}
	
	public JvConstructor[] getCurrentJvConstructorArray(){
		return reflect.getJvConstructorArray();
	}
}
