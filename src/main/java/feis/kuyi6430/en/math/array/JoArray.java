package feis.kuyi6430.en.math.array;

import java.lang.reflect.Array;
import java.util.List;

/**
 * <h1>JvArray与Jvarr共同的数组列表接口</h1>
 */
public interface JoArray<E> extends List<E>, Cloneable
{
	int length();
	
	/** The backing array itself. */
	Object[] value();
	
	/** A copy of the elements, exactly length() long. */
	Object[] valueOf();
	
	interface OnArrayChangeListener
	{
		void onArrayChanged(JoArray a);
	}
	
	/**
	 * Static array helpers; JsArray extends this class and holds the fuller set.
	 */
	class ArrayUtil
	{
		/** Unlike JsArray.isArray, null is simply not an array. */
		public static boolean isArray(Object x){
			return x!=null&&x.getClass().isArray();
		}
		
		public static int length(Object x){
			return Array.getLength(x);
		}
		
		public static <T> T get(Object array,int index){
			return (T)Array.get(array,index);
		}
		
		public static void set(Object array,int index,Object value){
			Array.set(array,index,value);
		}
		
		/** A new array of len elements with the component type of array. */
		public static Object newArrayFromArray(Object array,int len){
			return Array.newInstance(array.getClass().getComponentType(),len);
		}
		
		public static <T> T newArray(Class<?>type,int len){
			return JsArray.newArray(type,len);
		}
		
		public static Class<?> getElementType(Object array){
			return JsArray.getElementType(array);
		}
		
		public static <T> String join(T array,String t){
			return JsArray.join(array,t);
		}
		
		public static <T> T push(T array,Object x){
			return JsArray.push(array,x);
		}
	}
}
