/*
 * Static helpers that mimic JavaScript array operations on any Java array, primitive or object,
 * through java.lang.reflect.Array and System.arraycopy. Most operations allocate a fresh array
 * with newArray and copy into it, so the caller's array is left as it was. trans, fill, reverse,
 * reverse2, copy(T,T) and the indexOrderOf and getSimilarValue searches change the array passed
 * in. Failed argument checks go through PrintIndexError or PrintAgeThrow, which throw unchecked
 * exceptions. Growing and shrinking helpers such as push, concat and splice are reused by make,
 * deleteRepeat, findMove, toRdoArray and the two selection sorts. The numeric helpers (max, min,
 * getAverage, random, getAlmostValue, almost) branch on the primitive array type or on the boxed
 * wrapper class of the argument.
 */
package feis.kuyi6430.en.math.array;

import android.graphics.Point;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * <h1>类似于javascript的各种数组Array类的方法汇总类</h1>
 */
public class JsArray extends JoArray.ArrayUtil{
    /**
     * Always throws, so a check that calls it stops the method there and the code after the check
     * never runs. The message is the String form of msg, so a null msg gives the text "null".
     */
    public static void PrintIndexError(Object msg) {
        throw new ArrayIndexOutOfBoundsException(msg+"");
    }
    /**
     * Same pattern as PrintIndexError but throws IllegalArgumentException. Most argument checks in
     * this class call it.
     */
    public static void PrintAgeThrow(Object msg){
        throw new IllegalArgumentException(msg+"");
    }
    
    /**
     * <h2>是否是数组</h2>
     */
    public static boolean isArray(Object x){
        // Works from the runtime class, so a null x throws NullPointerException. Every helper that
        // checks its input first, and join for each element, passes through here.
        return x.getClass().isArray();
    }
    
    /**
     * Allocates an array of the same component type as array. For a non-array argument
     * getElementType returns the argument's own class, so newArray("a", 2) gives a String[2], and
     * an int[] input gives a zero-filled int[len].
     */
    public static <T> T newArray(T array,int len){
        Class<?>type=getElementType(array);
        return (T)Array.newInstance(type,len);
    }
    
    public static <T> T newArray(Class<?>type,int len){
        // Primitive class objects map straight to primitive arrays. Any other class, including
        // wrappers such as Integer.class, falls through to Array.newInstance and gives an object
        // array. Passing int[].class gives int[len][] whose rows are null.
        if(type.equals(boolean.class))return (T)(new boolean[len]);
        else if(type.equals(byte.class))return (T)new byte[len];
        else if(type.equals(long.class))return (T)new long[len];
        else if(type.equals(int.class))return (T)new int[len];
        else if(type.equals(float.class))return (T)new float[len];
        else if(type.equals(double.class))return (T)new double[len];
        else if(type.equals(short.class))return (T)new short[len];
        else if(type.equals(char.class))return (T)new char[len];
        else return (T)Array.newInstance(type,len);
    }
    
    /**
     * Builds a rectangular array of element rows, each len long, typed by array's component type.
     * An int[] input with 3 and 4 gives a zero-filled int[3][4].
     */
    public static <T> T newTwoLayerArray(T array,int element,int len){
        return (T)Array.newInstance(getElementType(array),element,len);
    }
    
    /**
     * Same as the overload above but with the component type given directly, so int.class with 2
     * and 5 gives int[2][5].
     */
    public static <T> T newTwoLayerArray(Class<?>type,int element,int len){
        return (T)Array.newInstance(type,element,len);
    }
    
    /**
     * Returns the full array class, such as int[].class, which typeof compares for exact equality.
     */
    public static Class<?> getArrayType(Object array){
        return array.getClass();
    }
    
    /**
     * <h2>获取元素类型</h2>
     */
    public static Class<?> getElementType(Object array){
        // Goes down one level only: int[][] gives int[].class, not int.class.
        Class<?>type=array.getClass();
        return isArray(array)?type.getComponentType():type;
    }
    
    /**
     * For a boxed primitive, each branch loads that wrapper class by name, which is the same class
     * getClass() reports for such an instance. Any other object, arrays included, takes the final
     * branch. A null argument matches no instanceof test and throws NullPointerException there.
     */
    public static Class<?> getType(Object array){
        Class<?>type=null;
        if(array instanceof Boolean){
            try{
                type=Class.forName("java.lang.Boolean");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }else if(array instanceof Byte){
            try{
                type=Class.forName("java.lang.Byte");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }else if(array instanceof Character){
            try{
                type=Class.forName("java.lang.Character");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }else if(array instanceof Short){
            try{
                type=Class.forName("java.lang.Short");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }else if(array instanceof Integer){
            try{
                type=Class.forName("java.lang.Integer");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }else if(array instanceof Long){
            try{
                type=Class.forName("java.lang.Long");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }else if(array instanceof Float){
            try{
                type=Class.forName("java.lang.Float");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }else if(array instanceof Double){
            try{
                type=Class.forName("java.lang.Double");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }else if(array instanceof Void){
            try{
                type=Class.forName("java.lang.Void");
            }catch(ClassNotFoundException e){
                throw new NoClassDefFoundError(e.getMessage());
            }
        }else{
            type=array.getClass();
        }
        return type;
    }
    
    /**
     * <h2>获取二维数组或多维数组层数</h2>
     */
    public static <T> int getLayerCount(T twoLayerArray){
        // Reads the default Object.toString text of an array. For int[][] that text begins "[[I@",
        // so '@' sits at index 3 and the result is 3 - 1 = 2.
        return twoLayerArray.toString().indexOf("@")-1;
    }
    
    /**
     * <h2>一维数组索引转二维数组索引</h2>
     */
    public static Point toTwoLayerIndex(int index,int maxX/*元素个数*/,int maxY/*各个元素的长度*/){
        // The row is index divided by the row length and the column is the remainder. With maxY 4,
        // index 9 gives row 2 and column 1. The % maxX then wraps the row, so with maxX 2 the same
        // index gives row 0. Point.x carries the row and Point.y the column. A maxY of 0 throws
        // ArithmeticException.
        int x = (index / maxY) % maxX;
        int y = index % maxY;
        return new Point(x, y);
    }
    
    /**
     * <h2>二维数组索引转一维数组索引</h2>
     */
    public static int toOneLayerIndex(int x,int y,int maxY/*各个元素的长度*/){
        // Inverse of toTwoLayerIndex: row 2, column 1 and maxY 4 give 2 * 4 + 1 = 9.
        return (int)((float)x*maxY+y);
    }
    
    /**
     * <h2>获取二维数组大小（长度）</h2>
     */
    public static int getTwoLayerSize(Object array){
        // Adds up the length of every row, and rows may differ in length, so {{1,2},{3}} gives 3.
        // Only the first row is checked to be an array.
        if(!isArray(array)){
            PrintAgeThrow("参数不是数组！");
        }
        if(!isArray(get(array, 0))){
            PrintAgeThrow("元素不是数组！");
        }
        int size=length(array), re=0;
        for (int i = 0; i < size; i++) {
            re+=length(get(array, i));
        }
        return re;
    }
    
    /**
     * <h2>Array转一维数组</h2>
     */
    public static <T> T[] toOneLayerArray(T[][] array){
        // Flattens the rows, in order, into one array whose length is the sum of all row lengths.
        // {{"a","b"},{"c"}} gives {"a","b","c"}.
        if(!isArray(array)){
            PrintAgeThrow("参数不是array");
        }
        int size=length(array);
        // The element type comes from the first row. Because the argument is a T[][], Java binds
        // getTwoLayerSize to the Object[] overload, which does no checks.
        T[]re=(T[])newArray((T)get(array,0),getTwoLayerSize(array));
        for (int i = 0,len=0; i < size; i++) {
            T[]a=get(array,i);
            // len is the running write offset in re, so each row lands right after the previous
            // one.
            System.arraycopy(a,0,re,len,length(a));
            len+=length(a);
        }
        return re;
    }

    /**
     * Java picks this overload over getTwoLayerSize(Object) whenever the argument's static type is
     * an array of references. It skips the array checks that the other overload makes.
     */
    public static <T> int getTwoLayerSize(Object[]array){
        int re=0;
        for (int i = 0; i < length(array); i++) {
            re += length((T[]) get(array, i));
        }
        return re;
    }
    
    /**
     * <h2>Array转二维数组</h2>
     */
    public static <T> T[] toTwoLayerArray(T array,int classly){
        if(!isArray(array)){
            PrintAgeThrow("参数不是array");
        }
        // Splits the input into classly rows of length(array)/classly elements each. {1,2,3,4,5,6}
        // with classly 2 gives {{1,2,3},{4,5,6}}. With 7 elements and classly 3, size is 2, so the
        // seventh element is not copied. A classly of 0 throws ArithmeticException.
        int size=length(array)/classly;
        Object[]re=(Object[])newTwoLayerArray(array,classly,size);
        for (int i = 0; i < classly; i++){
            System.arraycopy(array, size*i, re[i], 0, size);
        }
        return (T[])re;
    }
    
    /**
     * <h2>Array转二维数组</h2>
     */
    public static <T> T[] toTwoLayerArray(T array,int classly,int classlen){
        if(!isArray(array)){
            PrintAgeThrow("参数不是array");
        }
        int size=length(array);
        Object[]re=(Object[])newTwoLayerArray(array,classly,classlen);
        // Copies rows of classlen elements, looping ceil(size/classlen) times. With size 7 and
        // classlen 3 the loop runs 3 times: rows 0 and 1 get 3 elements, and row 2 (where i equals
        // 7/3) gets 7 % 3 = 1. When size divides evenly, that short-row case is never reached.
        // classly must be at least the number of rows copied.
        for(int i=0;i<(size+classlen-1)/classlen;i++)System.arraycopy(array,classlen*i,re[i],0,i==size/classlen?size%classlen:classlen);
        return (T[])re;
    }
    
    /**
     * <h2>填充所有元素</h2> 
     */
    public static <T>void fill(T array,Object value){
        if(!isArray(array)){
            PrintAgeThrow("fill(T,Object):参数不是array");
        }
        int size=length(array);
        for (int i = 0; i < size; i++) {
            set(array, i, value);
        }
    }
    
    /**
     * <h2>更新array,并返回副本</h2>
     */
    public static <T> T update(T array,T array2){
        // The result is a copy of array2. array itself only takes part in the type and array
        // checks and is not modified.
        if(!typeof(array2,array)){
            PrintAgeThrow("update(T,T):类型不一致！");
        }
        if(!isArray(array2)||!isArray(array)){
            PrintAgeThrow("update(T,T):参数不是数组！");
        }
        T re=newArray(array2,length(array2));
        System.arraycopy(array2,0,re,0,length(array2));
        return re;
    }
    
    /**
     * Array.getLength throws IllegalArgumentException for a non-array, so callers that skip
     * isArray still fail on bad input.
     */
    public static int length(Object x){
        return Array.getLength(x);
    }
    
    /**
     * Compares exact runtime classes, so int[] and Integer[] differ, and so do String[] and
     * Object[].
     */
    public static <T> boolean typeof(T x,T y){
        return getArrayType(x).equals(getArrayType(y));
    }
    
    /**
     * <h2>收集array2中与array1各元素不相等的元素</h2>
     */
    public static <T> T make(T array1,T array2){
        // Nested scan that costs len1 * len2 equals calls. It calls equals on the array1 element,
        // so a null element in array1 throws NullPointerException. Values repeated in array2 and
        // absent from array1 are kept as many times as they appear. The result takes array1's
        // type.
        int len1=length(array1), len2=length(array2);
        // Starts empty and grows through push on each kept element. If an element of array2 is
        // itself an array, push appends that array's elements instead of the array itself.
        T re=(T)newArray(array1,0);
        for(int j=0;j<len2;j++){
            Object t2=Array.get(array2,j);
            boolean found=false;
            for(int i=0;i<len1;i++){
                Object t1=Array.get(array1,i);
                if(t1.equals(t2))found=true;
            }
            // Pushes t2 only when it equals no t1. array1 {1,2} and array2 {1,3} give {3}.
            if(!found)re=(T)push(re,t2);
        }
        return re;
    }
    
    /**
     * <h2>删除主动式数组的重复元素</h2>
     */
    public static <T> T deleteRepeat(T array){
        // Keeps the first occurrence of each value in its original order, so {3,1,3,2,1} gives
        // {3,1,2}. Each element costs a linear indexOf over the result so far plus a fresh copy
        // from push.
        int len=length(array);
        T clone=(T)newArray(array,0);
        for (int i = 0; i < len; i++) {
            Object t=Array.get(array, i);
            int index=indexOf(clone, t);
            if (index==-1) {
                clone=(T)push(clone, t);
            }
        }
        return clone;
    }
    
    /**
     * <h2>步进转递主动式</h2>
     * @param offset
     *            <ol>
     *            <li>负数顺转</li>
     *            <li>正数逆转</li>
     *            </ol>
     */
    public static <T> void trans(T array, int offset) {
        // Rotates the array in place. A negative offset moves elements left: {1,2,3,4,5} with -2
        // becomes {3,4,5,1,2}. A positive offset moves them right: with 2 it becomes {4,5,1,2,3}.
        // An offset whose size equals the length is allowed and leaves the order unchanged.
        int len = length(array);
        if (Math.abs(offset) > len) {
            PrintIndexError("参数超出array长度");
        }
        Object cloneArray = newArray(array, len);
        if (offset < 0) {
            offset = Math.abs(offset);
            System.arraycopy(array, offset, cloneArray, 0, len - offset);
            System.arraycopy(array, 0, cloneArray, len - offset, offset);
        } else {
            System.arraycopy(array, 0, cloneArray, offset, len - offset);
            System.arraycopy(array, len - offset, cloneArray, 0, offset);
        }
        // Writes the rotated buffer back into the caller's array, which is what makes the rotation
        // take effect in place.
        copy(array, cloneArray);
    }
    
    /**
     * <h2>按照value搜寻某个元素并移动到指定位置</h2>
     */
    public static <T> T findMove(T array,Object value,int index){
        // Takes out the first element equal to value and reinserts it at index. {a,b,c,d} with
        // value c and index 0: splice gives {a,b,d}, that is copied into slots 1 to 3, and slot 0
        // receives c, giving {c,a,b,d}.
        int len=length(array);
        if(index>=len||index<0)PrintIndexError("参数超出array范围");
        Object re=newArray(array,len);
        int i;
        // When value is absent, re becomes a plain copy of the input.
        if((i=indexOf(array, value))!=-1){
            Object toArray=splice(array,i,1);//删除该元素
            System.arraycopy(toArray,0,re,0,index);//移动赋值
            // The pre-decrement turns len into the length of toArray, which is one shorter, so
            // this copies the tail that follows index.
            System.arraycopy(toArray,index,re,index+1,--len-index);//移动赋值
            Array.set(re,index,value);//索引位址为value
        }else System.arraycopy(array,0,re,0,len);
        return (T)re;
    }
    
    /**
     * <h2>之前位置转之后位置</h2>
     */
    public static <T> T move(T array, int position1, int position2) {
        // Returns a new array with the element at position1 moved to position2. {a,b,c,d} from 0
        // to 2: clone is {b,c,d}, target[2] is a, then b,c fill slots 0 and 1 and d fills slot 3,
        // giving {b,c,a,d}. If either position is out of range, the input array itself comes back,
        // not a copy.
        int len = length(array);
        Object target = null;
        if (position1 >= len || position1 < 0||position2 >= len || position2 < 0)
            return array;
        target = newArray(array, len);
        Object clone = newArray(array, len - 1);
        set(target, position2, get(array, position1));
        System.arraycopy(array, 0, clone, 0, position1);
        System.arraycopy(array, position1 + 1, clone, position1, len
                - position1 - 1);
        // These guards only skip zero-length copies at either end of clone.
        if (position2 > 0)
            System.arraycopy(clone, 0, target, 0, position2);
        if (position2 < Array.getLength(clone))
            System.arraycopy(clone, position2, target, position2 + 1, Array
                    .getLength(clone)
                    - position2);
        return (T) target;
    }
    
    /**
     * Counts the elements equal to value, using the element's own equals. For an int[] the
     * elements arrive as boxed Integers, so a Long or Short value never matches. A null element in
     * an object array throws NullPointerException.
     */
    public static <T> int compute(T array,Object value){
        int len=length(array),re=0;
        for (int i = 0; i < len; i++) {
            boolean equ=Array.get(array,i).equals(value);
            if (equ) {
                re++;
            }
        }
        return re;
    }
    
    /**
     * <h2>设置array长度(返回副本)</h2>
     */
    public static <T> T setLength(T array,int len){
        // A negative len throws NegativeArraySizeException while the new array is being allocated.
        if(!isArray(array)){
            PrintAgeThrow("setLength(T,int):参数不是array");
        }
        int size=length(array);
        T re=newArray(array,len);
        // Copies as many existing elements as fit in len. Extra slots hold the element type's
        // default value.
        System.arraycopy(array,0,re,0,Math.min(size,len));
        return re;
    }
    
    /**
     * <h2>复制部分array</h2>
     */
    public static <T> T copy(T array, int len1, int len2) {
        // The result always has len2 - len1 slots, but only the elements that exist after len1 are
        // copied. {1,2,3} with 1 and 5 gives {2,3,0,0}.
        if(!isArray(array)){
            PrintAgeThrow("copy(T,int,int):参数不是array");
        }
        int len = length(array);
        if (len1 < 0 || len1 > len || len1 > len2)
            PrintAgeThrow("位置超出");
        Object clone = newArray(array,len2-len1);
        int length = len2 - len1;
        length = Math.min(length, len - len1);
        System.arraycopy(array,len1,clone,0,length);
        return (T)clone;
    }
    
    /**
     * <h2>复制全部array</h2>
     */
    public static <T> T copy(T array) {
        // A shallow copy: for nested or object arrays the new array refers to the same element
        // objects.
        if(!isArray(array)){
            PrintAgeThrow("copy(T):参数不是array");
        }
        int len = length(array);
        Object clone = newArray(array, len);
        System.arraycopy(array,0,clone,0,len);
        return (T)clone;
    }
    
    /**
     * <h2>链赋值引用array</h2>
     */
    public static <T> void copy(T array1, T array2) {
        // array2 is the source and array1 the destination. The classes and lengths must match
        // exactly, or PrintAgeThrow throws before anything is written.
        if(!typeof(array2,array1)){
            PrintAgeThrow("copy(T,T):类型不一致！");
        }
        if(!isArray(array2)||!isArray(array1)){
            PrintAgeThrow("copy(T,T):参数不是数组！");
        }
        if(length(array2)!=length(array1)){
            PrintAgeThrow("copy(T,T):长度不一致！");
        }
        System.arraycopy(array2, 0, array1, 0, length(array2));
    }
    
    /**
     * <h2>获取子数组</h2>
     */
    public static <T> T subarray(T array, int index, int currentLen) {
        // {1,2,3,4} with index 1 and currentLen 2 gives {2,3}. Any out-of-range request returns
        // the input array itself rather than a copy, so writing to that result changes the
        // caller's array.
        if (!isArray(array))PrintAgeThrow("No is array");
        int len = length(array);
        Object clone;
        if (currentLen < 0 || index > len || index < 0||currentLen>len-index) {
            clone = array;
        } else {
            clone = newArray(array, currentLen);
            System.arraycopy(array, index, clone, 0, currentLen);
        }
        return (T) clone;
    }
    
    /**
     * <h2>获取从第index位开始、长度为length-1的子数组</h2>
     */
    public static <T> T subarray(T array, int index) {
        if (!isArray(array))PrintAgeThrow("No is array");
        // Always asks for length - 1 elements, whatever index is. For {1,2,3,4}, index 0 gives
        // {1,2,3} and index 1 gives {2,3,4}. Index 2 asks for 3 elements where only 2 remain, so
        // the three-argument version returns the input unchanged.
        return (T) subarray(array, index, length(array)-1);
    }
    
    /**
     * <h2>把tray的部分元素复制到clone</h2>
     */
    public static <T> boolean subarray(T tray, T clone, int index, int currentLen) {
        // Copies into the start of clone and returns true whenever it returns. Range or type
        // problems surface as exceptions from System.arraycopy.
        if (!isArray(tray)||!isArray(clone))PrintAgeThrow("No is array");
        System.arraycopy(tray, index, clone, 0, currentLen);
        return true;
    }
    
    /**
     * {1,2} with 3 gives {1,2,3}. When x is itself an array, its elements are appended through
     * concat, so {1,2} with {3,4} gives {1,2,3,4}. For a primitive array, x must be the matching
     * wrapper so that Array.set can unbox it.
     */
    public static <T> T push(T array, Object x) {
        if (!isArray(array)){PrintAgeThrow("No is array");}
        Object clone = null;
        int len = length(array);
        if(!isArray(x)){
            clone = newArray(array, len+1);
            System.arraycopy(array,0,clone,0,len);
            Array.set(clone, len, x);
        }else{
            clone = concat(array, x);
        }
        return (T) clone;
    }
    
    /**
     * The result takes a's type. System.arraycopy throws ArrayStoreException when b's components
     * cannot be stored there, for example an int[] joined with a long[].
     */
    public static <T> T concat(T a,T b) {
        if (!isArray(a)||!isArray(b))PrintAgeThrow("No is array");
        Object clone = null;
        int len1 = length(a);
        int len2 = length(b);
        clone = newArray(a, len1+len2);
        System.arraycopy(a,0,clone,0,len1);
        System.arraycopy(b,0,clone,len1,len2);
        return (T) clone;
    }

    /**
     * Returns a copy without the last element. The removed element is not returned. An empty array
     * throws NegativeArraySizeException when the length -1 array is allocated.
     */
    public static <T> T pop(T array) {
        if (!isArray(array))PrintAgeThrow("No is array");
        Object clone = null;
        int len1 = length(array);
        int len = len1-1;
        clone = newArray(array, len);
        System.arraycopy(array, 0, clone, 0, len);
        return (T) clone;
    }

    public static <T> T shift(T array) {
        // Returns a copy without the first element. For an empty array, splice allocates length -1
        // before its range check and throws NegativeArraySizeException.
        return (T)splice(array, 0, 1);
    }

    /**
     * Mirror of push at the front. When x is an array it goes in whole through concat(x, array),
     * so the result takes x's type rather than array's.
     */
    public static <T> T unshift(T array,Object x) {
        if (!isArray(array)){PrintAgeThrow("No is array");}
        Object clone = null;
        int len = length(array);
        if(!isArray(x)){
            clone = newArray(array, len+1);
            Array.set(clone, 0, x);
            System.arraycopy(array,0,clone,1,len);
        }else{
            clone=concat(x, array);
        }
        return (T) clone;
    }

    /**
     * Removes num elements at index and inserts the elements of x there. {a,b,c,d} with index 1,
     * num 2 and x,y gives a 4-slot result {a,x,y,d}. x is an Object[], so with a primitive array
     * the copy of x throws ArrayStoreException. A call with no extra arguments binds to
     * splice(T,int,int) instead.
     */
    public static <T> T splice(T array,int index,int num,Object... x) {
        if (!isArray(array))PrintAgeThrow("No is array");
        Object clone = null;
        int len1 = length(array);
        int len2 = length(x);
        // Allocation comes before the range check, so a num bigger than len1 + len2 fails with
        // NegativeArraySizeException rather than the message below.
        clone = newArray(array, len1+len2-num);
        if(index>len1||index<0||num>len1-index||num<0||index+num>len1){
            PrintAgeThrow("参数异常; index:"+index+", leng:"+num);
        }
        System.arraycopy(array,0,clone,0,index);
        System.arraycopy(x,0,clone,index,len2);
        System.arraycopy(array, index+num, clone, index+len2, len1-(index+num));
        return (T) clone;
    }
    
    public static <T> T splice(T array,int index,int num,T y) {
        if (!isArray(array))PrintAgeThrow("No is array");
        Object clone = null;
        int len1 = length(array);
        // When y is an array, its elements are inserted in place of the num removed elements, as
        // in the varargs overload.
        if (isArray(y)) {
            int len2 = length(y);
            clone = newArray(array, len1+len2-num);
            if(index>len1||index<0||num>len1-index||num<0||index+num>len1){
                PrintAgeThrow("参数异常; index:"+index+", leng:"+num);
            }
            System.arraycopy(array,0,clone,0,index);
            System.arraycopy(y,0,clone,index,len2);
            System.arraycopy(array, index+num, clone, index+len2, len1-(index+num));
        } else {
            // Otherwise y goes in as one element: {a,b,c,d} with index 1, num 2 and "x" gives the
            // 3-slot array {a,x,d}.
            clone = newArray(array, len1 - num + 1);
            if(index>len1||index<0||num+index>len1&&num<0){
                PrintAgeThrow("参数异常; index:"+index+", leng:"+num);
            }
            System.arraycopy(array, 0, clone, 0, index);
            Array.set(clone, index, y);
            System.arraycopy(array, index + num, clone, index + 1,
                    len1 - (index + num));
        }
        return (T) clone;
    }
    
    /**
     * Removes num elements starting at index: {a,b,c,d} with 1 and 2 gives {a,d}. Allocation
     * precedes the check, so a num larger than the length throws NegativeArraySizeException first.
     */
    public static <T> T splice(T array,int index,int num) {
        if (!isArray(array))PrintAgeThrow("No is array");
        Object clone = null;
        int len = length(array);
        clone = newArray(array, len-num);
        if(num>len||num<0||index+num>len||index<0){
            PrintAgeThrow("参数异常; index:"+index+", leng:"+num);
        }
        System.arraycopy(array, 0, clone, 0, index);
        System.arraycopy(array, index + num, clone, index,
                len - (num + index));
        return (T) clone;
    }

    public static <T> T splice(T array,int index) {
        // Keeps only the elements before index: {a,b,c,d} with 1 gives {a}.
        return (T) splice(array, index, Array.getLength(array) - index);
    }

    /**
     * Half-open range, copying from index up to but not including des: {a,b,c,d} with 1 and 3
     * gives {b,c}. des equal to index gives an empty array.
     */
    public static <T> T slice(T array,int index,int des) {
        int len=des-index;
        if(!isArray(array)||des<index||length(array)<des){
            PrintAgeThrow("end<start or start>length or no is array");
        }
        T clone = newArray(array, len);
        System.arraycopy(array, index, clone, 0, len);
        return clone;
    }

    public static <T> T slice(T array,int index) {
        // Copies from index to the end: {a,b,c,d} with 2 gives {c,d}.
        return (T)slice(array,index,Array.getLength(array));
    }

    /**
     * Puts t between elements, never before the first or after the last. Nested arrays are
     * rendered through toString, recursively, so {{1,2},{3}} with "," gives "[1,2],[3]". A null
     * element reaches isArray, whose getClass call throws NullPointerException.
     */
    public static <T> String join(T array,String t) {
        if (!isArray(array))PrintAgeThrow("No is array");
        int len = length(array);
        StringBuilder builder = new StringBuilder();
        if (len!=0) {
            Object a0 = Array.get(array, 0);
            if (!isArray(a0)) {
                builder.append(a0);
            }else{
                builder.append(toString(a0));
            }
            for (int i = 1; i < len; i++) {
                Object an = Array.get(array, i);
                builder.append(t);
                if (!isArray(an)) {
                    builder.append(an);
                }else{
                    builder.append(toString(an));
                }
            }
        } else {
            // An empty array yields the empty string, with no separator.
            return "";
        }
        return builder.toString();
    }

    /**
     * Reverses in place through a full temporary copy. -(i - last) equals last - i, so the element
     * at i lands at the mirrored slot. An empty array passes through with nothing copied.
     */
    public static <T> void reverse(T array) {
        if (!isArray(array))PrintAgeThrow("No is array");
        int last=length(array)-1;
        Object clone=newArray(array, last+1);
        for (int i = last; i >= 0; i--) {
            Array.set(clone, -(i - last), Array.get(array, i));
        }
        System.arraycopy(clone, 0, array, 0, last+1);
    }
    
    /**
     * Reverses in place by swapping pairs from both ends, with no extra buffer. The middle element
     * of an odd length stays where it is.
     */
    public static <T> void reverse2(T array) {
        if (!isArray(array))PrintAgeThrow("No is array");
        int len=length(array);
        for (int i = 0; i < len/2; i++) {
            Object n=Array.get(array, i);
            Array.set(array, i, Array.get(array,len-1-i));
            Array.set(array,len-1-i,n);
        }
    }

    /**
     * The re == x clause lets a null x find a null slot without calling equals. A non-array
     * argument returns -1 rather than throwing.
     */
    public static <T> int indexOf(T array,Object x) {
        if (!isArray(array)){return -1;}
        int len = length(array);
        int index;
        for(index=0;index<len;index++){
            Object re=get(array, index);
            if(re!=null&&re.equals(x)||re==x) break;
        }
        return index==len?-1:index;
    }

    /**
     * Scans forward from startAt. Array.get boxes primitive elements, so for an int[] x must be an
     * Integer to match. A null element throws NullPointerException.
     */
    public static <T> int indexOf(T array,Object x, int startAt) {
        int len = -1;
        if (!isArray(array))return len;
        len=length(array);
        int index;
        for(index=startAt;index<len;index++){
            boolean is=Array.get(array, index).equals(x);
            if(is) break;
        }
        return index==len?-1:index;
    }

    //下面的方法会先对array排序，再二分查找
    public static int indexOrderOf(int[]array, int x) {
        // Sorts the caller's array in place, so the index returned refers to the sorted order.
        // {5,1,3} with x 5 becomes {1,3,5} and the result is 2.
        Arrays.sort(array);
        int bottom = 0, up = array.length - 1, index;
        while (bottom <= up) {
            index = (bottom + up) / 2;
            if(x==array[index]) return index;
            if (x>array[index]) bottom=index+1;
            if (x<array[index]) up=index-1;
        }
        return -1;
    }

    public static int indexOrderOf(long[]array, long x) {
        // Same sort and binary search for long values.
        Arrays.sort(array);
        int bottom = 0, up = array.length - 1, index;
        while (bottom <= up) {
            index = (bottom + up) / 2;
            if(x==array[index]) return index;
            if (x>array[index]) bottom=index+1;
            if (x<array[index]) up=index-1;
        }
        return -1;
    }

    public static int indexOrderOf(float[]array, float x) {
        // Same sort and binary search for float values, matching with ==, so 0.0f and -0.0f count
        // as equal.
        Arrays.sort(array);
        int bottom = 0, up = array.length - 1, index;
        while (bottom <= up) {
            index = (bottom + up) / 2;
            if(x==array[index]) return index;
            if (x>array[index]) bottom=index+1;
            if (x<array[index]) up=index-1;
        }
        return -1;
    }

    public static int indexOrderOf(double[]array, double x) {
        // Same sort and binary search for double values, matching with ==.
        Arrays.sort(array);
        int bottom = 0, up = array.length - 1, index;
        while (bottom <= up) {
            index = (bottom + up) / 2;
            if(x==array[index]) return index;
            if (x>array[index]) bottom=index+1;
            if (x<array[index]) up=index-1;
        }
        return -1;
    }

    /**
     * Returns the first case-insensitive match. A null _x matches nothing, because
     * equalsIgnoreCase(null) is false. A null element throws NullPointerException.
     */
    public static int ignoreCaseIndexOf(String[] array, String _x) {
        int len = -1;
        if (!isArray(array))return len;
        len=array.length;
        int index;
        for(index=0;index<len;index++){
            if(array[index].equalsIgnoreCase(_x))break;
        }
        return index==len?-1:index;
    }

    public static int ignoreCaseLastIndexOf(String[] array, String _x) {
        int len = -1;
        if (!isArray(array))return len;
        len=array.length;
        int index;
        // index stays one past the slot being tested, so the loop ending at 0 means no match.
        // {"A","b","a"} with "a" gives 2.
        for(index=len;index>0;index--){
            if(array[index-1].equalsIgnoreCase(_x))break;
        }
        return index==0?-1:index-1;
    }

    public static <T> int lastIndexOf(T array,Object x) {
        int len = -1;
        if (!isArray(array))return len;
        len=length(array);
        int index;
        // Same backward scan, using the element's equals. A null element throws
        // NullPointerException.
        for(index=len;index>0;index--){
            boolean is=Array.get(array, index-1).equals(x);
            if(is)break;
        }
        return index==0?-1:index-1;
    }

    public static <T> int lastIndexOf(T array,Object x, int endAt) {
        int len = -1;
        if (!isArray(array))return len;
        len=length(array);
        int index;
        // The search starts at endAt itself and goes back to 0. An endAt at or past the length
        // makes Array.get throw ArrayIndexOutOfBoundsException.
        for (index = endAt + 1; index > 0; index--) {
            boolean is = Array.get(array, index - 1).equals(x);
            if (is) break;
        }
         return index==0?-1:index-1;
    }

    public static <T> String toString(T array) {
        // Produces text such as "[1,2,3]", with nested arrays bracketed recursively through join.
        return "[".concat(join(array, ",").concat("]"));
    }

    /**
     * Returns a same-typed copy in which each non-array element is replaced by the lowercase form
     * of String.valueOf, and nested arrays are handled recursively. A String[] input gives
     * lowercase strings.
     */
    public static <T> T toLowerCase(T array) {
        int len=length(array);
        T clone=(T)newArray(array,len);
        for (int i = 0; i < len; i++) {
            Object obj = get(array, i);
            if(isArray(obj))set(clone, i, toLowerCase(obj));
            else{
                set(clone, i, String.valueOf(obj).toLowerCase());
            }
        }
        return clone;
    }

    /**
     * Uppercase counterpart of toLowerCase, with the same recursion into nested arrays.
     */
    public static <T> T toUpperCase(T array) {
        int len=length(array);
        T clone=(T)newArray(array,len);
        for (int i = 0; i <len; i++) {
            Object obj = get(array, i);
            if(isArray(obj))set(clone, i, toUpperCase(obj));
            else{
                set(clone, i, String.valueOf(obj).toUpperCase());
            }
        }
        return clone;
    }

    public static <T> Object max(T array) {
        // A non-array argument returns -1, and arrays other than the six numeric primitive types
        // return null. The result is boxed in the array's own wrapper type, which lets maxIndexOf
        // match it with equals. An empty numeric array throws ArrayIndexOutOfBoundsException on
        // the first Array.get.
        if (!isArray(array))return -1;
        Object max = null;
        int len = Array.getLength(array);
        if (array instanceof byte[]) {
            byte x = (byte) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                byte y = (byte) Array.get(array, i);
                x = (y > x) ? y : x;
            }
            return x;
        } else if (array instanceof short[]) {
            short x = (short) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                short y = (short) Array.get(array, i);
                x = (y > x) ? y : x;
            }
            return x;
        } else if (array instanceof int[]) {
            int x = (int) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                int y = (int) Array.get(array, i);
                x = (y > x) ? y : x;
            }
            return x;
        } else if (array instanceof long[]) {
            long x = (long) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                long y = (long) Array.get(array, i);
                x = (y > x) ? y : x;
            }
            return x;
        } else if (array instanceof float[]) {
            float x = (float) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                float y = (float) Array.get(array, i);
                x = (y > x) ? y : x;
            }
            return new Float(x);
        } else if (array instanceof double[]) {
            double x = (double) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                double y = (double) Array.get(array, i);
                x = (y > x) ? y : x;
            }
            return new Double(x);
        } else {
            return max;
        }
    }

    /**
     * Finds the maximum, then its first position, so ties go to the earliest slot: {3,7,7} gives
     * 1.
     */
    public static <T> int maxIndexOf(T array){
        if(!isArray(array))PrintAgeThrow("参数不是数组");
        return indexOf(array, max(array));
    }

    public static <T> Object min(T array) {
        // Mirror of max with the comparison reversed. It returns -1 for a non-array and null for
        // unsupported array types.
        if (!isArray(array))return -1;
        Object min = null;
        int len = Array.getLength(array);
        if (array instanceof byte[]) {
            byte x = (byte) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                byte y = (byte) Array.get(array, i);
                x = (y < x) ? y : x;
            }
            return x;
        } else if (array instanceof short[]) {
            short x = (short) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                short y = (short) Array.get(array, i);
                x = (y < x) ? y : x;
            }
            return x;
        } else if (array instanceof int[]) {
            int x = (int) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                int y = (int) Array.get(array, i);
                x = (y < x) ? y : x;
            }
            return x;
        } else if (array instanceof long[]) {
            long x = (long) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                long y = (long) Array.get(array, i);
                x = (y < x) ? y : x;
            }
            return x;
        } else if (array instanceof float[]) {
            float x = (float) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                float y = (float) Array.get(array, i);
                x = (y < x) ? y : x;
            }
            return new Float(x);
        } else if (array instanceof double[]) {
            double x = (double) Array.get(array, 0);
            for (int i = 0; i < len; i++) {
                double y = (double) Array.get(array, i);
                x = (y < x) ? y : x;
            }
            return new Double(x);
        } else {
            return min;
        }
    }
    /**
     * Finds the minimum, then its first position, so {4,2,2} gives 1.
     */
    public static <T> int minIndexOf(T array){
        if(!isArray(array))PrintAgeThrow("参数不是数组");
        return indexOf(array, min(array));
    }
    public static <T> Object getAverage(T array) {
        // int[] and long[] use integer division, so {1,2} averages to 1, and an empty int[] or
        // long[] throws ArithmeticException. float[] and double[] divide exactly, and an empty one
        // gives NaN. Other arrays return null, and a non-array returns -1. An int sum wraps on
        // overflow.
        if (!isArray(array))return -1;
        Object avg = null;
        int len = Array.getLength(array);
        if (array instanceof int[]) {
            int x = 0;
            for (int i = 0; i < len; i++) {
                int y = (int) Array.get(array, i);
                x += y;
            }
            return x / len;
        } else if (array instanceof long[]) {
            long x = 0;
            for (int i = 0; i < len; i++) {
                long y = (long) Array.get(array, i);
                x += y;
            }
            return x / len;
        } else if (array instanceof float[]) {
            float x = 0;
            for (int i = 0; i < len; i++) {
                float y = (float) Array.get(array, i);
                x += y;
            }
            return new Float(x / len);
        } else if (array instanceof double[]) {
            double x = 0;
            for (int i = 0; i < len; i++) {
                double y = (double) Array.get(array, i);
                x += y;
            }
            return new Double(x / len);
        } else {
            return avg;
        }
    }

    /**
     * Sorts the caller's array in place and expects every element to be an Integer. It narrows
     * [bottom, up] until the value is found or the two ends are at most two apart, then returns
     * whichever end is nearer. {1,4,9} with 5 gives 4 and with 7 gives 9. A value exactly at the
     * midpoint of the two ends returns the lower one. A single element is returned directly.
     */
    public static Integer getSimilarValue(Object[]array,int index){
        Arrays.sort(array);
        int len=array.length-1,up=len,bottom=0,mid;
        while(bottom!=up){
            mid=(up+(bottom))/2;
            int scope=up-bottom;
            int x=(int)array[mid];
            if(index==x)return new Integer(x);
            if(index>x)bottom=mid;
            if(index<x)up=mid;
            if(scope<=2)break;
        }
        return (Integer)(((int)array[up]+(int)array[bottom])<index*2?
            array[up]:array[bottom]);
    }

    public static <T> Object toRdoValue(T array) {
        if (!isArray(array))return null;
        // Draws an index in [0, length) through random(Integer, Integer). An empty array draws 0,
        // and Array.get then throws ArrayIndexOutOfBoundsException.
        return Array.get(array, (Integer)(random(new Integer(0), new Integer(Array.getLength(array)))));
    }

    public static Object random(Object x, Object y) {
        Object num;
        if (x instanceof Integer) {
            int temp1 = (int) x;
            // Math.random() is below 1, so the value lies in [x,y) before rounding down.
            // x 2 and y 5 give 2, 3 or 4. With x -3 and y 0 the result is -3, -2 or -1.
            // y must box to the same wrapper class as x.
            // Unlisted types return Integer 0.
            num = new Integer(
                    (int) Math.floor(temp1 + ((int) y - temp1) * Math.random()));
        } else if (x instanceof Long) {
            // The Long, Float, Double, Short and Byte branches round by casting, which drops the
            // fraction toward zero instead of using floor. The Float and Double results are not
            // rounded at all.
            long temp1 = (long) x;
            num = new Long((long) (temp1 + ((long) y - temp1) * Math.random()));
        } else if (x instanceof Float) {
            float temp1 = (float) x;
            num = new Float(
                    (float) (temp1 + ((float) y - temp1) * Math.random()));
        } else if (x instanceof Double) {
            double temp1 = (double) x;
            num = new Double(
                    (double) (temp1 + ((double) y - temp1) * Math.random()));
        } else if (x instanceof Short) {
            short temp1 = (short) x;
            num = new Short(
                    (short) (temp1 + ((short) y - temp1) * Math.random()));
        } else if (x instanceof Byte) {
            byte temp1 = (byte) x;
            num = new Byte(
                    (byte) (temp1 + ((byte) y - temp1) * (double) Math.random()));
        } else {
            num = new Integer(0);
        }
        return num;
    }

    /**
     * Fills an array of len independent draws, so duplicates can occur. The primitive array type
     * follows x's wrapper class, and any other type of x returns null.
     */
    public static <T> T getRdoArray(Object x, Object y, int len) {
        if (x instanceof Integer) {
            int[] array = new int[len];
            for (int i = 0; i < len; i++) {
                array[i] = (int) random(x, y);
            }
            return (T) array;
        } else if (x instanceof Long) {
            long[] array = new long[len];
            for (int i = 0; i < len; i++) {
                array[i] = (long) random(x, y);
            }
            return (T) array;
        } else if (x instanceof Float) {
            float[] array = new float[len];
            for (int i = 0; i < len; i++) {
                array[i] = (float) random(x, y);
            }
            return (T) array;
        } else if (x instanceof Double) {
            double[] array = new double[len];
            for (int i = 0; i < len; i++) {
                array[i] = (double) random(x, y);
            }
            return (T) array;
        } else if (x instanceof Short) {
            short[] array = new short[len];
            for (int i = 0; i < len; i++) {
                array[i] = (short) random(x, y);
            }
            return (T) array;
        } else if (x instanceof Byte) {
            byte[] array = new byte[len];
            for (int i = 0; i < len; i++) {
                array[i] = (byte) random(x, y);
            }
            return (T) array;
        }
        return null;
    }

    /**
     * Collects len distinct values, drawing repeatedly and discarding any value already present,
     * so the number of draws is not bounded in advance. For integral types the range y - x must be
     * at least len, or PrintAgeThrow throws. With x 0, y 5 and len 5 the result is a shuffled
     * permutation of 0 to 4.
     */
    public static <T> T toRdoArray(Object x,Object y,int len) {
        T array = null;
        if (x instanceof Integer) {
            array = (T) new int[0];
            int temp1 = (int) x;
            int temp2 = (int) y;
            if ((temp2 - temp1) < len)
                PrintAgeThrow("可生成内容必须大于或等于长度");
            // Each accepted draw grows the array by one through push, so the loop stops exactly
            // when the length reaches len.
            for (;((int[]) array).length != len;) {
                int xt = (int) random(x, y);
                if (indexOf(array, xt) == -1) {
                    array = push(array, xt);
                }
            }
        } else if (x instanceof Long) {
            array = (T) new long[0];
            long temp1 = (long) x;
            long temp2 = (long) y;
            if ((temp2 - temp1) < len)
                PrintAgeThrow("可生成内容必须大于或等于长度");
            for (;((long[]) array).length != len;) {
                long xt = (long) random(x, y);
                if (indexOf(array, xt) == -1) {
                    array = push(array, xt);
                }
            }
        } else if (x instanceof Float) {
            array = (T) new float[0];
            float temp1 = (float) x;
            float temp2 = (float) y;
            // Float and Double skip the range check, because their draws are not limited to whole
            // numbers.
            for (;((float[]) array).length != len;) {
                float xt = (float) random(temp1, temp2);
                if (indexOf(array, xt) == -1) {
                    array = push(array, xt);
                }
            }
        } else if (x instanceof Double) {
            array = (T) new double[0];
            double temp1 = (double) x;
            double temp2 = (double) y;
            for (;((double[]) array).length != len;) {
                double xt = (double) random(temp1, temp2);
                if (indexOf(array, xt) == -1) {
                    array = push(array, xt);
                }
            }
        } else if (x instanceof Short) {
            array = (T) new short[0];
            short temp1 = (short) x;
            short temp2 = (short) y;
            if ((temp2 - temp1) < len)
                PrintAgeThrow("可生成内容必须大于或等于长度");
            for (;((short[]) array).length != len;) {
                short xt = (short) random(x, y);
                if (indexOf(array, xt) == -1) {
                    array = push(array, xt);
                }
            }
        } else if (x instanceof Byte) {
            array = (T) new byte[0];
            byte temp1 = (byte) x;
            byte temp2 = (byte) y;
            if ((temp2 - temp1) < len)
                PrintAgeThrow("可生成内容必须大于或等于长度");
            for (;((byte[]) array).length != len;) {
                byte xt = (byte) random(x, y);
                if (indexOf(array, xt) == -1) {
                    array = push(array, xt);
                }
            }
        }
        return array;
    }

    /**
     * Builds a shuffled copy by reading the input through a random permutation of 0 to len-1 from
     * toRdoArray. The input is not changed, and an empty array gives an empty result.
     */
    public static <T> T randomSort(T array) {
        if (!isArray(array))PrintAgeThrow("该参数不是数组");
        int len = Array.getLength(array);
        T clone = (T) newArray(array, len);
        int[] index = (int[]) toRdoArray(new Integer(0), new Integer(len), len);
        for (int i = 0; i < len; i++) {
            Array.set(clone, i, Array.get(array, index[i]));
        }
        return clone;
    }

    /**
     * Selection sort: each round takes the current maximum, writes it to the next slot and removes
     * it with splice. That costs a scan and a fresh copy per element. The local array is rebound
     * to the shrinking copy, so the caller's array is untouched. {3,1,2} gives {3,2,1}.
     */
    public static <T> T maxToMinSort(T array) {
        if (!isArray(array))PrintAgeThrow("该参数不是数组");
        int len = Array.getLength(array);
        T clone = (T) newArray(array, len);
        int m;
        for (int i = 0; i < len; i++) {
            m = maxIndexOf(array);
            Array.set(clone, i, Array.get(array, m));
            array = splice(array, m, 1);
        }
        return clone;
    }

    /**
     * Ascending counterpart of maxToMinSort, built on minIndexOf: {3,1,2} gives {1,2,3}.
     */
    public static <T> T minToMaxSort(T array) {
        if (!isArray(array))PrintAgeThrow("该参数不是数组");
        int len = Array.getLength(array);
        T clone = (T) newArray(array, len);
        int m;
        for (int i = 0; i < len; i++) {
            m = minIndexOf(array);
            Array.set(clone, i, Array.get(array, m));
            array = splice(array, m, 1);
        }
        return clone;
    }

    /**
     * sqrt(pow(d, 2)) is the absolute distance |d|. Because of <=, ties go to the later index:
     * {1,5,9} with 7 has distances 6, 2 and 2, giving 2. x must be the wrapper matching the array
     * type. Unsupported array types return -1, and an empty numeric array throws on Array.get at
     * index 0.
     */
    public static <T> int getAlmostValue(T array, Object x) {
        int len = Array.getLength(array);
        int index = -1;
        if (array instanceof int[]) {
            int temp1 = (int) x;
            double min = Math.sqrt(
                    Math.pow(temp1 - (int) Array.get(array, 0), 2));
            for (int i = 0; i < len; i++) {
                double temp2 = Math.sqrt(Math.pow(temp1 - (int) Array.get(array, i), 2));
                if (temp2 <= min) {
                    min = temp2;
                    index = i;
                }
            }
        } else if (array instanceof long[]) {
            long temp1 = (long) x;
            double min = Math.sqrt(
                    Math.pow(temp1 - (long) Array.get(array, 0), 2));
            for (int i = 0; i < len; i++) {
                double temp2 = Math.sqrt(Math.pow(temp1 - (long) Array.get(array, i), 2));
                if (temp2 <= min) {
                    min = temp2;
                    index = i;
                }
            }
        } else if (array instanceof float[]) {
            float temp1 = (float) x;
            double min = Math.sqrt(
                    Math.pow(temp1 - (float) Array.get(array, 0), 2));
            for (int i = 0; i < len; i++) {
                double temp2 = Math.sqrt(Math.pow(temp1 - (float) Array.get(array, i), 2));
                if (temp2 <= min) {
                    min = temp2;
                    index = i;
                }
            }
        } else if (array instanceof double[]) {
            double temp1 = (double) x;
            double min = Math.sqrt(
                    Math.pow(temp1 - (double) Array.get(array, 0), 2));
            for (int i = 0; i < len; i++) {
                double temp2 = Math.sqrt(Math.pow(temp1 - (double) Array.get(array, i), 2));
                if (temp2 <= min) {
                    min = temp2;
                    index = i;
                }
            }
        } else if (array instanceof short[]) {
            short temp1 = (short) x;
            double min = Math.sqrt(
                    Math.pow(temp1 - (short) Array.get(array, 0), 2));
            for (int i = 0; i < len; i++) {
                double temp2 = Math.sqrt(Math.pow(temp1 - (short) Array.get(array, i), 2));
                if (temp2 <= min) {
                    min = temp2;
                    index = i;
                }
            }
        } else if (array instanceof byte[]) {
            byte temp1 = (byte) x;
            double min = Math.sqrt(Math.pow(temp1 - Byte.valueOf((byte)Array.get(array, 0)), 2));
            for (int i = 0; i < len; i++) {
                double temp2 = Math.sqrt(Math.pow(temp1 - Byte.valueOf((byte)Array.get(array, i)), 2));
                if (temp2<= min) {
                    min = temp2;
                    index = i;
                }
            }
        }
        return index;
    }

    public static int almost(float[]array,float data){
        // Arrays with fewer than two elements return 0 without scanning, including an empty array.
        // Otherwise this is the same closest-value search, with ties going to the later index:
        // {1.0f,3.0f} with 2.0f gives 1.
        int index=0;
        if(array.length<2)return index;
        float min=Math.abs(array[0]-data);
        for (int i = 0; i < array.length; i++) {
            float temp=Math.abs(array[i]-data);
            if(temp<=min){
                min=temp;
                index=i;
            }
        }
        return index;
    }
    public static int almost(int[]array,int data){
        // Same closest-value search for int values, with the same shortcut for arrays shorter than
        // two.
        int index=0;
        if(array.length<2)return index;
        int min=Math.abs(array[0]-data);
        for (int i = 0; i < array.length; i++) {
            int temp=Math.abs(array[i]-data);
            if(temp<=min){
                min=temp;
                index=i;
            }
        }
        return index;
    }
    public static int almost(long[]array,long data){
        // Same closest-value search for long values, with the same shortcut for arrays shorter
        // than two.
        int index=0;
        if(array.length<2)return index;
        long min=Math.abs(array[0]-data);
        for (int i = 0; i < array.length; i++) {
            long temp=Math.abs(array[i]-data);
            if(temp<=min){
                min=temp;
                index=i;
            }
        }
        return index;
    }
    public static int almost(double[]array,double data){
        // Same closest-value search for double values, with the same shortcut for arrays shorter
        // than two.
        int index=0;
        if(array.length<2)return index;
        double min=Math.abs(array[0]-data);
        for (int i = 0; i < array.length; i++) {
            double temp=Math.abs(array[i]-data);
            if(temp<=min){
                min=temp;
                index=i;
            }
        }
        return index;
    }
    
    /**
     * <h2>从参数中随机返回一个</h2>
     * 只有一个参数时返回它
     */
    public static <T> T random(T ...x){
        // Math.random() is below 1, so the index stays below x.length and each argument is equally
        // likely. A call with no arguments throws ArrayIndexOutOfBoundsException. A call with
        // exactly two arguments binds to random(Object, Object) instead, because Java tries the
        // fixed-arity overload before the varargs one.
        int index=(int)(Math.random()*x.length);
        return x[index];
    }
}
