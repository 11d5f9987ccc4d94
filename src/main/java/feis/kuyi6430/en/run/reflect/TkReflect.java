/*
 * Loads a class from an object or a name and caches its declared methods, its public methods
 * including inherited ones, and its declared constructors. The getTk lookups wrap a named member
 * in a TkMember and remember it, so getCurrentParamesSize needs one of them to have run first. The
 * rest renders class, field, constructor and method headers as Java-like text and offers static
 * lookups that return null or -1 instead of throwing.
 */
package feis.kuyi6430.en.run.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class TkReflect {
	Class<?> $class;
	Method[] mets;
	Method method;
	Method[] declMet;
	Constructor[] cons;
	TkMember member;
	Class<?>[] $parames;
	
	public TkReflect(Object obj){
		$class = obj.getClass();
		declMet = $class.getDeclaredMethods();
		mets = $class.getMethods();
		cons = $class.getDeclaredConstructors();
	}
	
	public TkReflect(String c){
		try {
			$class = Class.forName(c);
			declMet = $class.getDeclaredMethods();
			mets = $class.getMethods();
			cons = $class.getDeclaredConstructors();
		} catch (Exception e) {
			// If the name cannot be loaded, the trace is printed and $class stays null, so later
			// calls throw NullPointerException.
			e.printStackTrace();
		}
	}
	
	public boolean setValue(String table,String message){
		Object $class_instance;
		Field table_field;
		boolean answser = true;
		try{
			table_field = this.$class.getDeclaredField(table);
			// Each call makes a fresh instance through the no-arg constructor and drops it, so the
			// written value only lasts on a static field; any failure, including a field that is
			// not a String, prints the trace and returns false.
			$class_instance = this.$class.newInstance();
			table_field.setAccessible(true);
			table_field.set($class_instance, message);
		}catch(Exception e){
			e.printStackTrace();
			answser= false;
		}
		return answser;
	}
	
	public Class<?> getSuperClass(){
		return $class.getSuperclass();
	}
	
	public Class<?>[] getInterfaces(){
		return $class.getInterfaces();

	}
	
	public TkMember getTkMethod(String name) throws Exception {
		// getDeclaredMethod with only a name finds just a zero-parameter method; the result also
		// becomes member for getCurrentParamesSize.
		return member = new TkMember($class, $class.getDeclaredMethod(name));
	}
	
	public TkMember getTkField(String name) throws Exception {
		return member = new TkMember($class, $class.getDeclaredField(name));
	}
	
	public TkMember getTkConstructor(Class<?>... c) throws Exception {
		return member = new TkMember($class, $class.getDeclaredConstructor(c));
	}
	
	public int getCurrentParamesSize(){
		return member.getParameterSize();
	}
	
	public String toString(){
		Field[] fields = $class.getDeclaredFields();
		Constructor[] cons = this.cons;
		// Lists the public methods, inherited ones included, whereas the static toString lists
		// only declared methods.
		Method[] mets = this.mets;
		StringBuffer sb = new StringBuffer();
		String classname = toClassNameString($class);
		String extends_string = toExtendsClassNameString($class);
		sb.append(classname);
		sb.append(extends_string);
		sb.append("{\n");
		for(int i=0;i<fields.length;i++){
			String fieldString = toFieldNameString(fields[i]);
			sb.append(fieldString);
		}
		sb.append("\n");
		for(int i=0;i<cons.length;i++){
			String conString = toConstructorNameString(cons[i]);
			sb.append(conString);
		}
		sb.append("\n");
		for(int i=0;i<mets.length;i++){
			String methodString = toMethodNameString(mets[i]);
			sb.append(methodString);
		}
		sb.append("}");
		return sb.toString();
	}
	
	public static String toString(Class<?> $class){
		Field[] fields = $class.getDeclaredFields();
		Constructor[] cons = $class.getDeclaredConstructors();
		Method[] mets = $class.getDeclaredMethods();
		StringBuffer sb = new StringBuffer();
		String classname = toClassNameString($class);
		String extends_string = toExtendsClassNameString($class);
		sb.append(classname);
		sb.append(extends_string);
		sb.append("{\n");
		for(int i=0;i<fields.length;i++){
			String fieldString = toFieldNameString(fields[i]);
			sb.append(fieldString);
		}
		sb.append("\n");
		for(int i=0;i<cons.length;i++){
			String conString = toConstructorNameString(cons[i]);
			sb.append(conString);
		}
		sb.append("\n");
		for(int i=0;i<mets.length;i++){
			String methodString = toMethodNameString(mets[i]);
			sb.append(methodString);
		}
		sb.append("}");
		return sb.toString();
	}
	
	public static String toExtendsClassNameString(Class<?> $class){
		StringBuffer sb = new StringBuffer();
		Class s_class = $class.getSuperclass();
		if(!(s_class == void.class || s_class == null)){
			sb.append(" extends ");
			sb.append(s_class.getSimpleName());
		}
			Class[] sc_class = $class.getInterfaces();
		if(sc_class.length > 0){
			sb.append(" implements ");
			for(int i=0;i<sc_class.length;i++){
				Class cf = sc_class[i];
				sb.append(" ");
				sb.append(cf.getSimpleName());
				if(i < sc_class.length - 1)
					sb.append(",");
			}
		}
		return sb.toString();
	}
	
	public static String toClassNameString(Class<?> $class){
		String modify =Modifier.toString($class.getModifiers());
		String $interface = $class.isInterface() ? " interface " : " class ";
		// A class with no modifiers gets a leading space, as in " class Foo".
		String obj =modify+$interface+$class.getSimpleName();
		return obj;
	}
	
	public static String toFieldNameString(Field f){
		String modify = Modifier.toString(f.getModifiers());
		String obj = "\t"+modify+" "+f.getType().getSimpleName()+" "+f.getName()+";\n";
		return obj;
	}
	
	public static String toConstructorNameString(Constructor c)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\t");
		//获得修饰符
		int modi = c.getModifiers();
		String modify = Modifier.toString(modi);
		sb.append(modify);
		//构造方法的名字
		String consName = c.getName();
		// Constructor names are binary names, so only the text after the last dot is kept, and a
		// nested class stays Outer$Inner.
		consName = getSimpleName(consName);
		sb.append(" "+consName);
		//获得构造方法的参数类型，因为可能有多个，用class数组来做
		Class[] parameterTypes = c.getParameterTypes();
		//循环打印
		sb.append("(");
		for (int j = 0; j < parameterTypes.length; j++) 
		{
			//把每个类型的名字输出
			String pn = parameterTypes[j].getSimpleName();
			sb.append(pn);
			sb.append(" ");
			// Each parameter is named by the lowercased first letter of its type, so (String, int)
			// prints as (String s,int i); an empty simple name, as for an anonymous class, makes
			// substring throw.
			sb.append(pn.substring(0, 1).toLowerCase());
			if (j < parameterTypes.length - 1)
			{
				sb.append(",");
			}
		}
		sb.append("){}\n");
		return sb.toString();
	}
	
	public static String toMethodNameString(Method met){
		StringBuffer sb = new StringBuffer();
		sb.append("\t");
		//获得修饰符
		int modi = met.getModifiers();
		String modify = Modifier.toString(modi);
		sb.append(modify);
		Class rt_class = met.getReturnType();
		// getSimpleName of an array type keeps its brackets, as in String[].
		sb.append(" "+rt_class.getSimpleName());
		
		//方法的名字
		String metName = met.getName();
		sb.append(" "+metName);
		//方法的参数列表
		Class[] parameterTypes = met.getParameterTypes();
		//循环打印
		sb.append("(");
		for (int j = 0; j < parameterTypes.length; j++) 
		{
			//把每个类型的名字输出
			String pn = parameterTypes[j].getSimpleName();
			sb.append(pn);
			sb.append(" ");
			sb.append(pn.substring(0, 1).toLowerCase());
			if (j < parameterTypes.length - 1)
			{
				sb.append(",");
			}
		}
		sb.append("){}\n");
		return sb.toString();
	}
	
	public static String getSimpleName(String name){
		// "java.lang.String" becomes "String", and a name without a dot comes back unchanged.
		int pointIndex=name.lastIndexOf(".");
		if(pointIndex!=-1){
			name = name.substring(pointIndex + 1,name.length());
		}
		return name;
	}
	
	public static Method[] getAllMethods(Object context){
		return context.getClass().getDeclaredMethods();
	}
	
	public static Method[] getMethods(Object context){
		return context.getClass().getMethods();
	}
	
	public static Method findMethod(Method[] ms,String n){
		for(int i = 0;i<ms.length;i++){
			// Overloads share a name, so only the first match in array order is returned, or null
			// when none matches.
			if(ms[i].getName().equals(n))
				return ms[i];
		}
		return (Method)null;
	}
	
	public static int indexOf(Method[] ms,String n){
		for(int i = 0;i<ms.length;i++){
			if(ms[i].getName().equals(n))
				return i;
		}
		return -1;
	}
	
	public static Class fromName(String n){
		try {
			return Class.forName(n);
		} catch (Exception e) {
			return (Class)null;
		}
		
	}
	
	public static Class fromObject(Object o){
		// Returns the element type when o is an array, as String for a String[]; for any other
		// object it is null.
		return o.getClass().getComponentType();
	}
	
	public static Object newInstance(String className){
		try {
			// Uses the no-arg constructor; any failure, an unknown name included, yields null
			// instead of an exception.
			return Class.forName(className).newInstance();
		} catch (Exception e) {
			return (Object)null;
		}
	}
}
