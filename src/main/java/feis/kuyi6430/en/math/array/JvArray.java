/*
 * Stores a growable list of elements in a backing array and offers JavaScript-style operations
 * (push, pop, shift, unshift, splice, slice, concat, join) alongside java.util.List-style methods.
 * Most edits build the resulting array and hand it to setArray, which stores it, resyncs length
 * and calls every registered change listener; add(int,E) and both addAll methods assign the field
 * directly and notify no one. backup and recovery keep a stack of array references that can be
 * restored later. A cursor, pos, gives stream-like read, skip and available calls over the same
 * elements and is reset to zero by each fill. Inner iterators walk the elements by index through
 * get.
 */
package feis.kuyi6430.en.math.array;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * length is public and counts the elements in use; length() overwrites it from the backing array's
 * size.
 */
public class JvArray<E> implements JoArray<E>
{
	/**
	 * The value onChange returns is what gets stored or appended; by default onIterator does
	 * nothing and onChange returns the element unchanged.
	 */
	public static abstract class OnIterator<E>
	{
		public void onIterator(E data,int index){}
		public E onChange(E data,int index){return data;}
	}
	/**
	 * Each index gets onIterator and then onChange, and the result is written back through set, so
	 * listeners fire once per element.
	 */
	public void setOnIterator(OnIterator<E> oi)
	{
		for(int i=0;i<length;i++)
		{
			E data=get(i);
			oi.onIterator(data,i);
			set(i,oi.onChange(data,i));
		}
	}
	/**
	 * Walks like setOnIterator but appends each onChange result with no separator and leaves the
	 * array untouched; with the default callbacks, 1,2,3 gives "123".
	 */
	public String setOnJoinener(OnIterator<E> oi)
	{
		StringBuilder str=new StringBuilder();
		for(int i=0;i<length;i++)
		{
			E data=get(i);
			oi.onIterator(data,i);
			str.append(oi.onChange(data,i));
		}
		return str.toString();
	}
	
	public JvArray()
	{
		array=(E[])new Object[0];
	}
	/**
	 * fill returns false for a negative length, leaving the backing array unset.
	 */
	public JvArray(int length)
	{
		fill(length);
	}
	/**
	 * fill(Object) acts only when ArrayUtil.isArray accepts data; otherwise the backing array
	 * stays unset.
	 */
	public JvArray(Object data)
	{
		fill(data);
	}
	/**
	 * Passing the array to the varargs fill copies it into a new Object[] rather than keeping the
	 * caller's array.
	 */
	public JvArray(Object[] data)
	{
		fill((E[])data);
	}
	public JvArray(List<? extends E> data)
	{
		fill(data.toArray());
	}
	/**
	 * Copies from data's raw backing array, using the length that data.length() reports.
	 */
	public JvArray(JvArray<? extends E> data)
	{
		fill(data);
	}
	
	/**
	 * Pushes a reference to the current array, not a copy; edits that install a new array leave
	 * the snapshot intact, but set writes into the same array object.
	 */
	public boolean backup()
	{
		E[][] results=(E[][])new Object[backups.length+1][];
		System.arraycopy(backups,0,results,0,backups.length);
		results[backups.length]=array;
		backups=results;
		return true;
	}
	
	/**
	 * An index past the end grows the stack to index+1 with null gaps: one backup, then backup(3),
	 * gives four slots with slots 1 and 2 null.
	 */
	public boolean backup(int index)
	{
		if(index<0)
			return false;
		if(index>=backups.length)
		{
			E[][] results=(E[][])new Object[index+1][];
			System.arraycopy(backups,0,results,0,backups.length);
			results[index]=array;
			backups=results;
		}
		else
			backups[index]=array;
		return true;
	}
	
	/**
	 * Restores and pops the newest snapshot; a null gap at the top makes it return false and
	 * leaves the stack as it is.
	 */
	public boolean recovery()
	{
		if(backups.length>0)
		{
			E[] last=backups[backups.length-1];
			if(last!=null)
			{
				setArray(last);
				E[][] results=(E[][])new Object[backups.length-1][];
				System.arraycopy(backups,0,results,0,results.length);
				backups=results;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Restores the chosen slot, then removes it, so later snapshots shift down by one.
	 */
	public boolean recovery(int index)
	{
		if(index<backups.length&&index>=0&&backups[index]!=null)
		{
			setArray(backups[index]);
			backupRemove(index);
			return true;
		}
		return false;
	}
	
	// -1 removes every backup
	public boolean backupRemove(int index)
	{
		if(index==-1)
		{
			backups=(E[][])new Object[0][];
			return true;
		}
		else if(index<backups.length)
		{
			// Copies the slots before and after index into an array one shorter; removing 1 from
			// [a,b,c] leaves [a,c].
			E[][] results=(E[][])new Object[backups.length-1][];
			System.arraycopy(backups,0,results,0,index);
			System.arraycopy(backups,index+1,results,index,backups.length-(index+1));
			backups=results;
			return true;
		}
		return false;
	}
	
	public int backupCount()
	{
		return backups.length;
	}
	
	public boolean fill(Object data)
	{
		if(ArrayUtil.isArray(data))
		{
			// The new array takes the source's component type by reflection, and the copy that
			// follows uses the length that setArray has just set, so this order is required.
			setArray((E[])Array.newInstance(data.getClass().getComponentType(),ArrayUtil.length(data)));
			System.arraycopy(data,0,array,0,length);
			pos=0;
			return true;
		}
		return false;
	}
	/**
	 * Any exception, such as a null data array, turns into a false return with nothing changed.
	 */
	public boolean fill(E... data)
	{
		try
		{
			setArray((E[])new Object[data.length]);
			System.arraycopy(data,0,array,0,length);
			pos=0;
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	public boolean fill(JoArray<? extends E> data)
	{
		try
		{
			setArray((E[])new Object[data.length()]);
			System.arraycopy(data.value(),0,array,0,length);
			pos=0;
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	public boolean fill(int length)
	{
		if(length>=0)
		{
			setArray((E[])new Object[length]);
			pos=0;
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces the array with an empty one and resets pos; backups and listeners are kept.
	 */
	public void clear()
	{
		fill(0);
	}
	
	public boolean clear(int length)
	{
		return fill(length);
	}
	
	public boolean isEmpty()
	{
		return length==0;
	}
	
	
	/**
	 * Writes into the current array in place, then passes that same array to setArray so listeners
	 * still fire. An out-of-range pos returns null with no change, which is indistinguishable from
	 * replacing a null element.
	 */
	public E set(int pos,E data)
	{
		E[] tmp=array;
		if(pos<length&&pos>=0)
		{
			E original=tmp[pos];
			tmp[pos]=data;
			setArray(tmp);
			return original;
		}
		return null;
	}
	/**
	 * Out-of-range indexes give null instead of throwing.
	 */
	public E get(int pos)
	{
		return pos>=0&&pos<length?array[pos]:null;
	}
	
	/**
	 * Takes the element at start out and reinserts it at end: for [a,b,c,d], move(0,2) forms
	 * [b,c,d], puts a at slot 2 and yields [b,c,a,d].
	 */
	public boolean move(int start,int end)
	{
		if(start<length&&start>=0&&end<length&&end>=0)
		{
			E[] tmp=array;
			E[] target=(E[])new Object[length];
			E[] contemp=(E[])new Object[length-1];
			target[end]=tmp[start];
			System.arraycopy(tmp,0,contemp,0,start);
			System.arraycopy(tmp,start+1,contemp,start,length-start-1);
			if(end>0)
				System.arraycopy(contemp,0,target,0,end);
			// Shifts the rest of the remaining elements one slot right, past the moved element.
			if(end<contemp.length)
				System.arraycopy(contemp,end,target,end+1,contemp.length-end);
			setArray(target);
			return true;
		}
		return false;
	}
	/**
	 * Returns the new length; two elements pushed onto two give 4.
	 */
	public int push(E... data)
	{
		E[] array=this.array;
		E[] results=(E[])new Object[length+data.length];
		System.arraycopy(array,0,results,0,length);
		System.arraycopy(data,0,results,length,data.length);
		setArray(results);
		return length;
	}
	public int push(JoArray<? extends E> data)
	{
		E[] array=this.array;
		E[] results=(E[])new Object[length+data.length()];
		System.arraycopy(array,0,results,0,length);
		System.arraycopy(data.valueOf(),0,results,length,data.length());
		setArray(results);
		return length;
	}
	
	/**
	 * Keeps the order of data: [c] after unshift(a,b) is [a,b,c].
	 */
	public int unshift(E... data)
	{
		E[] array=this.array;
		E[] results=(E[])new Object[length+data.length];
		System.arraycopy(data,0,results,0,data.length);
		System.arraycopy(array,0,results,data.length,length);
		setArray(results);
		return length;
	}
	public int unshift(JoArray<? extends E> data)
	{
		E[] array=this.array;
		E[] results=(E[])new Object[length+data.length()];
		System.arraycopy(data.valueOf(),0,results,0,data.length());
		System.arraycopy(array,0,results,data.length(),length);
		setArray(results);
		return length;
	}
	
	public E pop()
	{
		if(length<1)
			return null;
		E[] array=this.array;
		// Decrementing first gives both the index of the last element and the new size; setArray
		// then resets length from results.
		E data=array[--length];
		E[] results=(E[])new Object[length];
		System.arraycopy(array,0,results,0,results.length);
		setArray(results);
		return data;
	}
	
	public E shift()
	{
		if(length<1)
			return null;
		E[] array=this.array;
		E data=array[0];
		length--;
		E[] results=(E[])new Object[length];
		System.arraycopy(array,1,results,0,results.length);
		setArray(results);
		return data;
	}
	
	/**
	 * An out-of-range pos makes splice throw, after get has already returned null.
	 */
	public E delete(int pos)
	{
		E object=get(pos);
		splice(pos,1);
		return object;
	}
	
	/**
	 * Removes only the first element equal to data.
	 */
	public boolean remove(Object data)
	{
		int pos=indexOf(data);
		if(pos<0)
			return false;
		delete(pos);
		return true;
	}
	
	public E first()
	{
		return get(0);
	}
	
	public E end()
	{
		return get(length-1);
	}
	
	/**
	 * Uniform index in 0 to length-1; an empty array gives get(0), which is null.
	 */
	public E rdo()
	{
		return get((int)(Math.random()*length));
	}
	
	/**
	 * Picks with replacement, so the same element can appear more than once.
	 */
	public JvArray<E> rdos(int size)
	{
		JvArray<E> result=new JvArray<E>();
		for(int i=0;i<size;i++)
			result.push(rdo());
		return result;
	}
	
	public JvArray<E> slice(int start)
	{
		return slice(start,length);
	}
	
	/**
	 * end is exclusive and this array is unchanged: [a,b,c,d] slice(1,3) gives [b,c].
	 */
	public JvArray<E> slice(int start,int end)
	{
		E[] array=this.array;
		
		// pIndexError always throws, so the copy runs only for 0 <= start <= end <= length.
		if(start<0||end>length||end<start)
			pIndexError("slice(int,int):参数超出范围");
		E[] results=(E[])new Object[end-start];
		System.arraycopy(array,start,results,0,end-start);
		return new JvArray<E>(results);
	}
	
	public JvArray<E> splice(int start)
	{
		return splice(start,length-start);
	}
	
	/**
	 * start must be below length, so an empty array always throws here, even with delCount 0.
	 * [a,b,c,d,e] splice(1,2) returns [b,c] and leaves [a,d,e].
	 */
	public JvArray<E> splice(int start,int delCount)
	{
		if(start>=length||start<0||delCount+start>length||delCount<0)
			pIndexError("splice(int,int):索引超出范围");
		E[] array=this.array;
		int size=length;
		// length is lowered before copying, so size keeps the old count for the tail copy of
		// size-delCount-start elements.
		length-=delCount;
		E[] results=(E[])new Object[length],E_ARRAY=(E[])new Object[delCount];
		System.arraycopy(array,start,E_ARRAY,0,delCount);
		System.arraycopy(array,0,results,0,start);
		System.arraycopy(array,start+delCount,results,start,size-delCount-start);
		setArray(results);
		return new JvArray<E>(E_ARRAY);
	}
	
	/**
	 * Replaces delCount elements with data: [a,b,c] splice(1,1,x,y) leaves [a,x,y,c] and returns
	 * [b].
	 */
	public JvArray<E> splice(int start,int delCount,E... data)
	{
		if(start>=length||start<0||delCount+start>length||delCount<0)
			pIndexError("splice(int,int,E[]):索引超出范围");
		E[] array=this.array;
		E[] results=(E[])new Object[length+data.length-delCount],E_ARRAY=(E[])new Object[delCount];
		System.arraycopy(array,start,E_ARRAY,0,delCount);
		System.arraycopy(array,0,results,0,start);
		System.arraycopy(data,0,results,start,data.length);
		// The tail copy still uses the old length, which is updated only on the next line.
		System.arraycopy(array,start+delCount,results,start+data.length,length-delCount-start);
		length=length-delCount+data.length;
		setArray(results);
		return new JvArray<E>(E_ARRAY);
	}
	
	public JvArray<E> splice(int start,int delCount,JoArray<? extends E> data)
	{
		if(start>=length||start<0||delCount+start>length||delCount<0)
			pIndexError("splice(int,int,E[]):索引超出范围");
		E[] array=this.array;
		Object[] data2=data.valueOf();
		E[] results=(E[])new Object[length+data2.length-delCount],E_ARRAY=(E[])new Object[delCount];
		System.arraycopy(array,start,E_ARRAY,0,delCount);
		System.arraycopy(array,0,results,0,start);
		System.arraycopy(data2,0,results,start,data2.length);
		System.arraycopy(array,start+delCount,results,start+data2.length,length-delCount-start);
		length=length-delCount+data2.length;
		setArray(results);
		return new JvArray<E>(E_ARRAY);
	}
	
	/**
	 * Builds a new JvArray; this one is not changed.
	 */
	public JvArray<E> concat(E... data)
	{
		E[] array=this.array;
		E[] results=(E[])new Object[length+data.length];
		System.arraycopy(array,0,results,0,length);
		System.arraycopy(data,0,results,length,data.length);
		return new JvArray<E>(results);
	}
	
	public JvArray<E> concat(JoArray<? extends E> data)
	{
		E[] array=this.array;
		E[] results=(E[])new Object[length+data.length()];
		System.arraycopy(array,0,results,0,length);
		System.arraycopy(data.valueOf(),0,results,length,data.length());
		return new JvArray<E>(results);
	}
	
	/**
	 * Returns a new reversed JvArray built by pushing from the last element down; this one is
	 * unchanged.
	 */
	public JvArray<E> reverse()
	{
		JvArray<E> results=new JvArray<E>(0);
		for(int i=length;i>0;i--)
			results.push(get(i-1));
		return results;
	}
	
	public int indexOf(Object data)
	{
		return indexOf((E)data,0);
	}
	
	public int indexOf(E data,int start)
	{
		return indexOf(data,start,length-1);
	}
	
	public int indexOf(E data,int start,int end)
	{
		return indexOf(false,data,start,end);
	}
	
	public int lastIndexOf(Object data)
	{
		return lastIndexOf((E)data,length-1);
	}
	
	public int lastIndexOf(E data,int end)
	{
		return lastIndexOf(data,end,0);
	}
	
	public int lastIndexOf(E data,int end,int start)
	{
		return lastIndexOf(false,data,end,start);
	}
	
	public int indexOf(boolean strict,E data)
	{
		return indexOf(strict,data,0);
	}
	
	public int indexOf(boolean strict,E data,int start)
	{
		return indexOf(strict,data,start,length-1);
	}
	
	/**
	 * end is inclusive. Strict mode compares toString values ignoring case, so "AB" matches "ab",
	 * and it needs every scanned element to be non-null. A null data finds the first null slot.
	 */
	public int indexOf(boolean strict,E data,int start,int end)
	{
		E[] array=this.array;
		if(data!=null)
			for(int i=start;i<end+1;i++)
			{
				if(strict)
				{
					if(data.toString().equalsIgnoreCase(array[i].toString()))
						return i;
					continue;
				}
				if(data.equals(array[i]))
					return i;
			}
		else
		{
			for(int i=start;i<end+1;i++)
				if(array[i]==null)
					return i;
		}
		return -1;
	}
	
	public int lastIndexOf(boolean strict,E data)
	{
		return lastIndexOf(strict,data,length-1);
	}
	
	public int lastIndexOf(boolean strict,E data,int end)
	{
		return lastIndexOf(strict,data,end,0);
	}
	
	/**
	 * An empty array fails this check when called through lastIndexOf(Object), since end is then
	 * -1.
	 */
	public int lastIndexOf(boolean strict,E data,int end,int start)
	{
		if(end>=length||start<0||end<start)
			pIndexError("lastIndexOf() int参数错误！");
		E[] array=this.array;
		if(data!=null)
			for(int i=end;i>=start;i--)
			{
				if(strict)
				{
					if(data.toString().equalsIgnoreCase(array[i].toString()))
						return i;
					continue;
				}
				if(data.equals(array[i]))
					return i;
			}
		else
		{
			for(int i=end;i>=start;i--)
				if(array[i]==null)
					return i;
		}
		return -1;
	}
	
	
	/**
	 * Returns an index, not a boolean: the first element whose toString contains what, so "pp"
	 * finds "apple".
	 */
	public int contains(String what)
	{
		return contains(what,0,length-1);
	}
	
	public int contains(String what,int start)
	{
		return contains(what,start,length-1);
	}
	
	/**
	 * A null what gives -1 without scanning.
	 */
	public int contains(String what,int start,int end)
	{
		E[] array=this.array;
		if(what!=null)
			for(int i=start;i<end+1;i++)
				if(array[i].toString().indexOf(what)!=-1)
					return i;
		return -1;
	}
	
	/** An independent copy, as copy() makes. */
	public JvArray<E> clone_3()
	{
		return copy();
	}
	/**
	 * The backups stack is copied one level, so the snapshot arrays are shared; listeners are not
	 * carried over and pos starts at 0.
	 */
	public JvArray<E> copy()
	{
		JvArray<E> data=new JvArray<E>((E[])toArray());
		data.backups=(E[][])new Object[backups.length][];
		System.arraycopy(backups,0,data.backups,0,backups.length);
		return data;
	}
	/**
	 * Object.clone copies every field, so the listener array and pos are shared or carried over,
	 * while array and backups are cloned one level; any exception is rethrown as
	 * IllegalArgumentException.
	 */
	public JvArray<E> clone()
	{
		JvArray data2=null;
		try
		{
			data2=(JvArray)super.clone();
			data2.length=this.length;
			data2.array=array.clone();
			data2.backups=backups.clone();
			return data2;
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException(e.toString());
		}
	}
	
	/**
	 * Copies exactly length elements into an array made by ArrayUtil.newArrayFromArray.
	 */
	public E[] toArray()
	{
		int length=this.length;
		Object[] data=(Object[])ArrayUtil.newArrayFromArray(array,length);
		System.arraycopy(array,0,data,0,length);
		return (E[])data;
	}
	
	/**
	 * Always returns a fresh Object[] holding the first length elements.
	 */
	public Object[] valueOf()
	{
		Object[] results=new Object[this.length];
		System.arraycopy(this.array,0,results,0,this.length);
		return results;
	}
	
	/**
	 * Returns the backing array itself, so writes through it reach this list without notifying
	 * listeners.
	 */
	public Object[] value()
	{
		return array;
	}
	
	public int length()
	{
		if(this.array!=null)
			length=this.array.length;
		return length;
	}
	
	
	/**
	 * Elements that are arrays are rendered in brackets with commas: [1,[2,3],4] joined with "-"
	 * gives "1-[2,3]-4"; an empty array gives "".
	 */
	public String join(Object str)
	{
		StringBuilder result=new StringBuilder();
		if(length!=0)
		{
			Object data=array[0];
			
			if(ArrayUtil.isArray(data))
				result.append("["+ArrayUtil.join(data,",")+"]");
			else
				result.append(data);
			for(int i=1;i<length;i++)
			{
				data=array[i];
				result.append(str);
				if(ArrayUtil.isArray(data))
					result.append("["+ArrayUtil.join(data,",")+"]");
				else
					result.append(data);
			}
			return result.toString();
		}
		return "";
	}
	
	public String toString()
	{
		if(array.length==0)
			return "[]";
		StringBuilder str=new StringBuilder();
		str.append("[");
		if(array!=null)
			str.append(join(","));
		str.append("]");
		return str.toString();
	}
	
	/**
	 * Sorts a copy in natural order and installs it only on success; null or non-comparable
	 * elements make Arrays.sort throw, giving false with the array unchanged.
	 */
	public boolean sort()
	{
		Object[] enterData=valueOf();
		try
		{
			Arrays.sort(enterData);
			setArray((E[])enterData);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	public Class<?> getType(int pos)
	{
		return array[pos].getClass();
	}
	
	/**
	 * Elements equal in string form to the separator end a piece, and the others are concatenated
	 * with no gap: [a,b,",",c] split by "," gives ["ab","c"]. Adjacent separators give an empty
	 * piece, and an empty array gives [""].
	 */
	public JvArray<String> split(E spiltReg)
	{
		String reg=ArrayUtil.isArray(spiltReg)?"["+ArrayUtil.join(spiltReg,",")+"]":spiltReg+"";
		JvArray<String> list=new JvArray<String>();
		StringBuilder str=new StringBuilder();
		for(int i=0;i<length;i++)
		{
			E data=get(i);
			String temp=ArrayUtil.isArray(data)?"["+ArrayUtil.join(data,",")+"]":data+"";
			if(temp.equals(reg))
			{
				list.push(str.toString());
				str=new StringBuilder();
			}
			else
				str.append(temp);
		}
		list.push(str.toString());
		return list;
	}
	
	public JvArray<E[][]> toTwoJvArray(int two)
	{
		E[][] data=(E[][])toTwoArray(two);
		return new JvArray<E[][]>(data);
	}
	public JvArray<E> toOneJvArray()
	{
		E data=(E)toOneArray();
		return new JvArray<E>(data);
	}
	
	/**
	 * Cuts the elements into two rows of length/two each and drops the remainder: seven elements
	 * with two=3 give rows [0,1],[2,3],[4,5], leaving element 6 out. two=0 throws
	 * ArithmeticException.
	 */
	public E[][] toTwoArray(int two)
	{
		E[] array=this.array;
		
		int size=length/two;
		E[][] array2=(E[][])Array.newInstance(this.array.getClass().getComponentType(),two,size);
		for(int i=0;i<two;i++)
			System.arraycopy(array,size*i,array2[i],0,size);
		return array2;
	}
	
	/**
	 * Flattens elements that are arrays, in order, into one array whose element type comes from
	 * the first element: [[1,2],[3]] gives [1,2,3]. The method's own type parameter E shadows the
	 * class's.
	 */
	public <E> E toOneArray()
	{
		Object[] array=this.array;
		int size=getTwoArrayLength(array);
		E array2=(E)ArrayUtil.newArray(ArrayUtil.getElementType(this.array[0]),size);
		int size2=0;
		for(int i=0;i<length;i++)
		{
			Object data=array[i];
			System.arraycopy(data,0,array2,size2,ArrayUtil.length(data));
			size2+=ArrayUtil.length(data);
		}
		return array2;
	}
	
	
	/**
	 * Copies into the destination from its index 0; the bound check is against the backing array's
	 * size, not length.
	 */
	public boolean copyArray(Object array,int start,int length)
	{
		if(start+length>this.array.length)
			pIndexError("copyArray");
		System.arraycopy(this.array,start,array,0,length);
		return true;
	}
	
	
	public void copyArray(Object array,int start,int pos,int length)
	{
		System.arraycopy(this.array,start,array,pos,length);
	}
	
	/**
	 * The clone shares this list's listener array, so clear notifies those listeners with the
	 * copy.
	 */
	public JvArray<E> copyEmpty()
	{
		JvArray<E> array=this.clone();
		array.clear();
		return array;
	}
	
	/**
	 * Covers every slot of the backing array; null slots become "null".
	 */
	public String[] toStringArray()
	{
		String[] strs=new String[array.length];
		for(int i=0;i<array.length;i++)
			strs[i]=String.valueOf(this.array[i]);
		return strs;
	}
	
	/**
	 * Sums the lengths of the sub-arrays: [[1,2],[3]] gives 3.
	 */
	public static <T> int getTwoArrayLength(T array)
	{
		int length=0;
		for(int i=0;i<ArrayUtil.length(array);i++)
			length+=ArrayUtil.length(ArrayUtil.get(array,i));
		return length;
	}
	
	public E[] newEmptyArray(int length)
	{
		return (E[])ArrayUtil.newArrayFromArray(this.array,length);
	}
	
	/**
	 * Never returns; the declared return type exists only so it can be called like an expression.
	 * pAgeError below throws IllegalArgumentException in the same way.
	 */
	public IndexOutOfBoundsException pIndexError(String what)
	{
		throw new IndexOutOfBoundsException(what);
	}
	
	public IndexOutOfBoundsException pAgeError(String what)
	{
		throw new IllegalArgumentException(what);
	}
	public synchronized void write(Object O,int start,int length)
	{
		write((E[])O,start,length);
	}
	
	/**
	 * Appends length elements of componetTypes starting at start: write(buf,1,2) appends buf[1]
	 * and buf[2]. A zero length does nothing.
	 */
	public synchronized void write(E[] componetTypes,int start,int length)
	{
		if(componetTypes.length>=length-start&&length!=0)
		{
			E[] array=(E[])new Object[this.length+length];
			System.arraycopy(this.array,0,array,0,this.length);
			System.arraycopy(componetTypes,start,array,this.length,length);
			setArray(array);
		}
	}
	
	public synchronized void write(E... componetTypes)
	{
		push(componetTypes);
	}
	
	/**
	 * Returns the element at the cursor and advances it, or null at the end; writes append after
	 * the cursor and leave it unchanged.
	 */
	public synchronized E read()
	{
		return pos<length?get(pos++):null;
	}
	
	public synchronized int read(Object O,int start,int length)
	{
		return read((E[])O,start,length);
	}
	
	/**
	 * Copies at most the remaining count: with five elements and pos 3, read(buf,0,4) copies two,
	 * moves pos to 5 and returns 2. It returns 0 for a zero length and -1 once the cursor is at
	 * the end.
	 */
	public synchronized int read(E[] componetTypes,int start,int length)
	{
		if(componetTypes.length>=length-start&&pos<this.length)
		{
			if(length==0)
				return 0;
			int len;
			if(this.length - pos < length)
				len = this.length - pos;
			else
				len = length;
			System.arraycopy(array,pos,componetTypes,start,len);
			pos+=len;
			return len;
		}
		return -1;
	}
	
	/**
	 * Clamps to what remains: with length 5 and pos 3, skip(10) moves pos to 5 and returns 2; a
	 * non-positive length returns 0.
	 */
	public synchronized long skip(long length)
	{
		if (length <= 0)
			return 0;
		int len = pos;
		if(this.length - pos < length)
			pos=this.length;
		else
			pos= (int)(pos+length);
		return pos-len;
	}
	
	public synchronized int available()
	{
		return length - pos;
	}
	
	/**
	 * Moves only the cursor; the elements are untouched.
	 */
	public void reset()
	{
		pos = 0;
	}
	/**
	 * Installs the array without copying and resyncs length. Listeners are called in registration
	 * order from a local reference, so one registered during a callback is not called in that
	 * round.
	 */
	public void setArray(Object[] array)
	{
		this.array=(E[])array;
		this.length=array.length;
		OnArrayChangeListener[] ONACL=onACL;
		for(int i=0;i<ONACL.length;i++)
			ONACL[i].onArrayChanged(this);
	}
	
	/**
	 * Each call appends, so registering a listener twice calls it twice; null removes all
	 * listeners.
	 */
	public void setOnArrayChangeListener(OnArrayChangeListener OACL)
	{
		if(OACL==null)
		{onACL=new OnArrayChangeListener[0];return;}
		OnArrayChangeListener[] array=new OnArrayChangeListener[onACL.length+1];
		System.arraycopy(onACL,0,array,0,onACL.length);
		array[array.length-1]=OACL;
		this.onACL=array;
	}
	
	/**
	 * Read cursor for read, skip and available; ranges from 0 to length.
	 */
	private int pos=0;
	/**
	 * Snapshot stack, newest last; slots can be null gaps left by backup(int).
	 */
	private E[][] backups=(E[][])new Object[0][];
	private OnArrayChangeListener[] onACL=new OnArrayChangeListener[0];
	/**
	 * transient, so default Java serialization leaves it out.
	 */
	transient E[] array;
	public int length=0;
	/**
	 * Starts at index -1 so the first next reads slot 0. Its hashCode and equals work on the outer
	 * list, not on the iterator.
	 */
	class ArrayIterator implements Iterator<E>
	{
		public int hashCode()
		{

			// Same formula as hashCode below: for [1,2], 31*(31*1+1)+2 = 994.
			int hashCode = 1;
			JvArray outer = JvArray.this;
			Object[] array = outer.array;
			final int N = outer.length;
			for (int i = 0; i < N; ++i)
			{
				Object element = array[i];
				hashCode = 31 * hashCode + (element == null ? 0 : element.hashCode());
			}
			return hashCode;
		}

		public boolean equals(Object object)
		{

			if (object == this)
			{
				return true;
			}
			if (!(object instanceof JvArray))
			{
				return false;
			}
			JvArray<E> otherArray = (JvArray<E>)object;

			JvArray outer = JvArray.this;
			final int N = outer.length;
			if (otherArray.length != N)
			{
				return false;
			}
			Object[] array = outer.array;
			if (otherArray instanceof RandomAccess)
			{
				for (int i = 0; i < N; ++i)
				{
					Object o1 = array[i];
					Object o2 = otherArray.get(i);
					if (o1 == null ? o2 != null : !o1.equals(o2))
					{
						return false;
					}
				}
			}
			else
			{
				Iterator it = otherArray.iterator();
				for (int i = 0; i < N; ++i)
				{
					Object o1 = array[i];
					Object o2 = it.next();
					if (o1 == null ? o2 != null : !o1.equals(o2))
					{
						return false;
					}
				}
			}
			return true;
		}


		private final JvArray outer = JvArray.this;

		public boolean hasNext()
		{
			return index < outer.length - 1;
		}

		public E next()
		{
			return (E)outer.get(++index);
		}

		/**
		 * Does nothing; elements are not removed.
		 */
		public void remove()
		{
		

		}


		private int index = -1;
	}

	private class SimpleListIterator implements Iterator<E>
	{
		private final JvArray outer = JvArray.this;

		public boolean hasNext()
		{
			return pos + 1 < outer.size();
		}

		public E next()
		{
			pos++;
			lastPosition = pos;
			return (E)outer.get(pos);
		}

		/**
		 * A second remove without a new next returns silently because lastPosition was reset to
		 * -1. The int argument selects remove(int), whose index errors surface as
		 * ConcurrentModificationException.
		 */
		public void remove()
		{
			if (lastPosition == -1)
				return;
			try
			{
				outer.remove(lastPosition);
			}
			catch (IndexOutOfBoundsException e)
			{
				throw new ConcurrentModificationException();
			}
			// Stepping back keeps next on the element that shifted into the removed slot.
			if (pos == lastPosition)
			{
				pos--;
			}
			lastPosition = -1;
		}
		int pos;
		int lastPosition;
		{
			// -1 in both means no element read yet and nothing removable.
			this.pos = -1;
			this.lastPosition = -1;
		}
	}

	private final class FullListIterator extends SimpleListIterator implements java.util.ListIterator<E>
	{
		private final JvArray outer = JvArray.this;
		FullListIterator(int start)
		{
			if (start < 0 || start > outer.size())
			{
				throw new IndexOutOfBoundsException();
			}
			// pos sits one before start, so the first next returns the element at start; start may
			// equal size.
			pos = start - 1;
		}

		/**
		 * Inserts just after the cursor and moves past it: from pos -1, add(x) inserts at 0 and
		 * leaves pos at 0.
		 */
		public void add(Object object)
		{
			outer.add(++pos, (E) object);
			lastPosition = -1;
		}

		public boolean hasPrevious()
		{
			return pos >= 0;
		}

		public int nextIndex()
		{
			return pos + 1;
		}

		/**
		 * Returns the element at the cursor, then moves it back one.
		 */
		public E previous()
		{
			E object = (E) outer.get(pos);
			lastPosition = pos;
			pos--;
			return object;
		}

		public int previousIndex()
		{
			return pos;
		}

		/**
		 * Writes to the element last returned by next or previous.
		 */
		public void set(Object object)
		{
			try
			{
				outer.set(lastPosition, (E)object);
			}
			catch (IndexOutOfBoundsException e)
			{
				throw new IllegalStateException();
			}
		}
	}
	/**
	 * This method and the two below throw NullPointerException whatever the argument.
	 */
	public final boolean removeAll(Collection<?> p1)
	{
		throw new NullPointerException();
	}
	public final boolean retainAll(Collection<?> p1)
	{
		throw new NullPointerException();
	}

	
	public boolean containsAll(Collection<?> p1)
	{
		throw new NullPointerException();
	}
	public Iterator<E> iterator()
	{
		return new ArrayIterator();
	}
	/**
	 * Compares element by element with any List of the same size, treating two nulls as equal; the
	 * size check first keeps both iterators in step.
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof List))
		{
			return false;
		}
		List list = (List)object;
		if (list.size() != size())
		{
			return false;
		}
		Iterator<E> it1 = iterator();
		Iterator it2 = list.iterator();
		while (it1.hasNext())
		{
			Object o1 = it1.next();
			Object o2 = it2.next();
			if (o1 == null ? o2 != null : !o1.equals(o2))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Walks the elements through ArrayIterator by for-each.
	 */
	public int hashCode()
	{
		int hashCode = 1;
		for (Object element : this)
		{
			hashCode = 31 * hashCode + (element == null ? 0 : element.hashCode());
		}
		return hashCode;
	}
	public ListIterator<E> listIterator()
	{
		return listIterator(0);
	}
	public ListIterator<E> listIterator(int start)
	{

		return new FullListIterator(start);

	}
	/**
	 * push returns the new length, which is one more than index.
	 */
	public boolean add(E object)
	{
		int index = length;
		return push(object) > index;

	}
	/**
	 * index may equal length to append: [a,b,c] add(1,x) gives [a,x,b,c]. The array is assigned
	 * directly, so listeners are not notified.
	 */
	public void add(int index,E object)
	{
		E[] array = this.array;
		int length = this.length;
		if (index > length || index < 0)
		{
			throw new IndexOutOfBoundsException('下' + "标超出"
											   + "index=" + index + " size=" + length);
		}
		if (length < array.length)
		{
			System.arraycopy(array, index, array, index + 1, length - index);
		}
		else
		{
			E[] newArray = (E[])new Object[length + 1];
			System.arraycopy(array, 0, newArray, 0, index);
			System.arraycopy(array, index, newArray, index + 1,
							 length - index);
			this.array = array = newArray;
		}
		array[index] = object;
		this.length = array.length;
	}
	/**
	 * An empty collection returns false and changes nothing; otherwise it appends without
	 * notifying listeners.
	 */
	public boolean addAll(Collection<? extends E> collection)
	{
		Object[] newPart = collection.toArray();
		int newPartSize = newPart.length;

		if (newPartSize == 0)
		{
			return false;
		}
		Object[] array = this.array;
		int s = length;
		int newSize = s + newPartSize;
		if (newSize <= array.length)
		{
			System.arraycopy(newPart, 0, array, s, newPartSize);
		}
		else
		{
			Object[] newArray = new Object[newSize];
			System.arraycopy(array, 0, newArray, 0, s);
			System.arraycopy(newPart, 0, newArray, s, newPartSize);
			this.array= (E[])(array = newArray);
		}
		this.length = newSize;
		return true;
	}
	/**
	 * The index is checked before the collection is read; both branches open a gap of newPartSize
	 * slots, which the copy that follows fills.
	 */
	public boolean addAll(int index,Collection<? extends E> collection)
	{
		int length = this.length;
		if (index > length || index < 0)
		{
			throw new IndexOutOfBoundsException('下' + "标超出"
											   + "index=" + index + " size=" + length);
		}
		Object[] newPart = collection.toArray();
		int newPartSize = newPart.length;
		if (newPartSize == 0)
		{
			return false;
		}
		Object[] array = this.array;
		int newSize = length + newPartSize;
		if (newSize <= array.length)
		{
			System.arraycopy(array, index, array, index + newPartSize,
							 length - index);
		}
		else
		{
			Object[] newArray = new Object[newSize];
			System.arraycopy(array, 0, newArray, 0, index);
			System.arraycopy(array, index, newArray, index + newPartSize,
							 length - index);
			this.array= (E[])(array = newArray);
		}
		System.arraycopy(newPart, 0, array, index, newPartSize);
		this.length = newSize;
		return true;
	}
	/**
	 * A String argument selects contains(String), which returns an index from substring matching;
	 * this overload returns a boolean from equals, with null matching null slots.
	 */
	public boolean contains(Object object)
	{
		E[] array = this.array;
		final int length = this.length;
		if (object != null)
		{
			for (int i = 0; i < length; ++i)
			{
				if (object.equals(array[i]))
				{
					return true;
				}
			}
		}
		else
		{
			for (int i = 0; i < length; ++i)
			{
				if (array[i] == null)
				{
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Goes through delete and splice, so a bad index throws IndexOutOfBoundsException.
	 */
	public E remove(int location)
	{
		return delete(location);
	}
	public int size()
	{
		return length;
	}
	/**
	 * Returns a copy made by slice, not a view; later changes to either list do not reach the
	 * other.
	 */
	public List<E> subList(int start,int end)
	{
		return slice(start,end);
	}
	/**
	 * A too-small array is replaced by one of the same runtime type; a larger one gets null just
	 * after the last element, so with room for five and three elements slot 3 is null.
	 */
	public <T> T[] toArray(T[] contents)
	{
		int s = length;
		if (contents.length < s)
		{
			contents = (T[])Array.newInstance(
				contents.getClass().getComponentType(), s);
		}
		System.arraycopy(array, 0, contents, 0, s);
		if (contents.length > s)
		{
			contents[s] = null;
		}
		return contents;
	}
}
