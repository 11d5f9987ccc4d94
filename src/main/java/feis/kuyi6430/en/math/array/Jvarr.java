/*
 * An array-backed list that offers push, pop, shift, unshift, splice, slice and join operations
 * alongside the List-style methods it gets through JoArray. Most mutators build a fresh Object[]
 * and pass it to setArray, which installs it, sets length to its size and calls each array-change
 * listener. They then call monitor, which advances changeCount and hands each content listener a
 * snapshot. A stack of saved backing arrays can be restored later, and a cursor, pos, supports
 * stream-like read, skip and write calls.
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

public class Jvarr<E> implements JoArray<E>{
	/**
	 * Read cursor for read, skip, available and reset; fill and clear put it back to 0, but other
	 * mutators leave it alone, so after a shrink it can sit past length and read() then returns
	 * null.
	 */
	private int pos=0;
	/**
	 * Holds references to earlier backing arrays, not copies. Mutators that go through setArray
	 * replace the array, so a saved one keeps its contents, but set() writes into the current
	 * array in place and so also changes a backup that shares it.
	 */
	private Object[][] backups=new Object[0][];
	/**
	 * Appends the current array as the new last slot, so with 2 backups it lands at index 2 and
	 * backupCount becomes 3.
	 */
	public boolean backup(){
		Object[][] tmp=new Object[backups.length+1][];
		System.arraycopy(backups, 0, tmp, 0, backups.length);
		tmp[backups.length]=array;
		backups=tmp;
		monitor("backup",0,false);
		return true;
	}
	public boolean backup(int index){
		if(index<0){return false;}
		
		// Growing to index+1 leaves the gap slots null; with 1 backup and index 3, slots 1 and 2
		// stay null and slot 3 holds the array.
		if(index>=backups.length){
			// 超出已有数量
			Object[][] tmp=new Object[index+1][];
			// 分配空间到给定
			System.arraycopy(backups, 0, tmp, 0, backups.length);
			tmp[index]=array;
			backups=tmp;
		}else{
			// 给定下标是已有数据
			backups[index]=array;
		}
		monitor("backup",0,false);
		return true;
	}
	/**
	 * Works as a stack pop: restores the last slot and drops it. It returns false without changes
	 * when there are no backups or the last slot is null.
	 */
	public boolean recovery(){
		boolean tag=false;
		if(backups.length>0){
			// 数组不为空
			Object[] last=backups[backups.length-1];
			if(last!=null){
				setArray(last);
				Object[][] tmp=new Object[backups.length-1][];
				System.arraycopy(backups, 0, tmp, 0, tmp.length);
				backups=tmp;
				tag=true;
				monitor("recovery",0,true);
			}
		}
		return tag;
	}
	/**
	 * Restores the given slot and then removes it, so every later backup shifts down one index.
	 */
	public boolean recovery(int index){
		if(index<backups.length&&index>=0&&backups[index]!=null){
			setArray(backups[index]);
			monitor("recovery",0,true);
			backupRemove(index);
			return true;
		}
		return false;
	}
	/**
	 * An index of -1 discards every backup without calling monitor; any other out-of-range index
	 * returns false and changes nothing.
	 */
	public boolean backupRemove(int index){
		boolean tag=false;
		if(index==-1){
			backups=new Object[0][];
			tag=true;
		}
		if(index>=0&&index<backups.length){
			Object[][] tmp=new Object[backups.length-1][];
			System.arraycopy(backups, 0, tmp, 0, index);
			System.arraycopy(backups, index+1, tmp, index, backups.length-(index+1));
			backups=tmp;
			tag=true;
			monitor("backupRemove",0,false);
		}
		return tag;
	}
	/**
	 * Even this read goes through monitor, so listeners see a call tagged backupRemove and
	 * changeCount advances.
	 */
	public int backupCount(){
		monitor("backupRemove",0,false);
		return backups.length;
	}
	
	
	public Iterator<E> iterator() {
		return new ArrayIterator();
	}
	/**
	 * Walks indices 0..length-1 through get, so each next() also fires a "get" monitor call; its
	 * hashCode and equals look at the outer list's contents, not at iterator state.
	 */
	class ArrayIterator implements Iterator<E>{
		private final Jvarr outer;
		private int index=-1;
		public ArrayIterator(){
			outer=Jvarr.this;
		}
		public E next() {
			index++;
			return (E)outer.get(index);
		}
		/**
		 * Reads outer.length live, so elements pushed during iteration are still visited.
		 */
		public boolean hasNext() {
			return index<outer.length-1;
		}
		public void remove() {
		}
		/**
		 * Uses the same 31-based formula as Jvarr.hashCode, so it yields the same value for the
		 * same contents.
		 */
		public int hashCode() {
			Object[] array = outer.array;
			int len = outer.length;
			int code = 1;
			for (int i = 0; i < len; i++) {
				Object value = array[i];
				code = 31 * code + (value==null ? 0 : value.hashCode());
			}
			return code;
		}
		public boolean equals(Object o) {
			if (o == this)return true;
			if (!(o instanceof Jvarr)) return false;
			Jvarr other=(Jvarr)o;
			int valueSize = outer.length;
			if(other.length==valueSize){
				Object[] values=outer.array;
				if (other instanceof RandomAccess){
					for (int i=0; i<valueSize; i++){
						Object myValue = values[i];
						Object otherValue = other.get(i);
						if ( myValue==null ?  otherValue==null : myValue.equals(otherValue) )
							continue;
						else
							return false;
					}
				}else{
					Iterator e1 = other.iterator();
					for (int i=0; i<valueSize; i++){
						Object myValue = values[i];
						Object otherValue = e1.next();
						if ( myValue==null ?  otherValue==null : myValue.equals(otherValue) )
							continue;
						else
							return false;
					}
				}
				return true;
			}
			return false;
		}
	}
	/**
	 * push always grows the list by the one element, so comparing the lengths before and after
	 * gives the result.
	 */
	public boolean add(E o) {
		int len=length;
		push(o);
		return len<length;
	}
	/**
	 * The index may equal length, which appends. setArray always makes length equal to
	 * array.length, so the in-place branch runs only when length was lowered directly. This path
	 * skips setArray and monitor, so no listener is told.
	 */
	public void add(int index, E element) {
		Object[] array=this.array;
		int len=length;
		
		if (index > len || index < 0)
			throw new IndexOutOfBoundsException("下标超出" + "index=" +index +" size=" + len);

		Object[] array1;
		if (len < array.length) {
			System.arraycopy(array, index, array, index + 1, len - index);
			array1=array;
		} else {
			// Example: length 3, index 1 gives a 4-slot array; slot 0 is kept, slots 1..2 move to
			// 2..3, and the element goes into slot 1.
			array1 = new Object[len + 1];
			System.arraycopy(array, 0, array1, 0, index);
			System.arraycopy(array, index, array1, index + 1, len - index);
			this.array=array1;
		}
		array1[index] = element;
		length=array1.length;
	}
	/**
	 * Removes every element equal to e, not just the first. It rebuilds the array one kept element
	 * at a time and notifies listeners even when nothing matched. For example, [a,b,a] with
	 * remove(a) leaves [b] and returns true.
	 */
	public boolean remove(Object e) {

		Object[] oldArr=array;
		Object[] newArr;

		boolean isrm = false; //执行删除为真，否则为假

		newArr = new Object[0]; //定义一个新数组
		for (int ii = 0; ii < oldArr.length; ii++) { //遍历数组

			/**
			 * 数组不匹配
			 */
			if (oldArr[ii]==null?e!=null:!oldArr[ii].equals(e)) { //如果 数组下标为i的值不是对象e
				newArr = (Object[]) JoArray.ArrayUtil.push(newArr,oldArr[ii]);

			} else
				isrm = true; //如果等于，那么就把isrm值改为真（值匹配为真）

		}
		setArray(newArr);
		monitor("remove",length-1,true);
		return isrm;
	}
	/**
	 * Appends c's elements; when spare capacity is short, it reallocates to exactly s+numNew. An
	 * empty c returns false with no change, and neither setArray nor monitor is called.
	 */
	public boolean addAll(Collection<? extends E> c) {
		Object[] a=c.toArray();
		
		int numNew=a.length;
		if (numNew==0){
			return false;
		}else{
			Object[] elementData = array;
			int s = this.length;
			if (numNew > elementData.length - s) {
				int newCapacity = s + numNew;
				Object[] arr=new Object[newCapacity];
				System.arraycopy(elementData, 0, arr, 0, s);
				array=arr;
				elementData=arr;
			}
			System.arraycopy(a, 0, elementData, s, numNew);
			this.length = s + numNew;
			return true;
		}
	}
	/**
	 * The bounds check runs before c.toArray, so a bad index throws even for an empty c. Example:
	 * length 3, index 1, two new elements: a 5-slot array keeps slot 0, moves slots 1..2 to 3..4
	 * and puts the new ones in 1..2.
	 */
	public boolean addAll(int index, Collection<? extends E> c) {
		int len=length;
		if (index > len || index < 0)
			throw new IndexOutOfBoundsException("下标超出" + "index=" +index +" size=" + len);

		Object[] a=c.toArray();
		int numNew=a.length;
		if (numNew==0){
			return false;
		}else{
			Object[] array = this.array;
			int s = this.length;
			int len1 = array.length;
			int len2 = s + numNew;
			Object[] array1;
			if (len2 <= len1) {
				System.arraycopy(array, index, array, index + numNew, s - index);
				array1=array;
			} else {
				array1 = new Object[len2];
				System.arraycopy(array, 0, array1, 0, index);
				System.arraycopy(array, index, array1, index + numNew, s - index);
				this.array= array1;
			}
			System.arraycopy(a, 0, array1, index, numNew);
			this.length = len2;
			return true;
		}
	}

	/**
	 * Goes through clear(0), which installs an empty array and resets the read cursor.
	 */
	public void clear() {
		clear(0);
	}
	/**
	 * Scans only the first length slots; a null argument is matched by identity against null
	 * slots.
	 */
	public boolean contains(Object t) {
		Object[] arr=array;
		int len=length;
		if(t!=null){
			for (int i=0;i<len;i++){
				if (t.equals(arr[i])) {
					return true;
				}
			}
		}else{
			for (int i=0;i<len;i++){
				if (arr[i]==null) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Accepts any List of the same size whose elements are equal in order, walking both with
	 * iterators.
	 */
	public boolean equals(Object o){
		if(this==o){
			return true;
		}
		if(!(o instanceof List)){
			return false;
		}
		List other=(List)o;
		if(other.size()!=size()){
			return false;
		}
		Iterator<E> e1=iterator();
		Iterator e2=other.iterator();
		while(e1.hasNext()){
			Object myValue=e1.next();
			Object otherValue=e2.next();
			if(myValue==null?otherValue!=null:!myValue.equals(otherValue)){
				return false;
			}
		}
		return true;
	}
	/**
	 * Uses the 31-based formula that java.util.List specifies for hashCode, so it agrees with
	 * equals.
	 */
	public int hashCode(){
		int code=1;
		for(Object value:this){
			code=31*code+(value==null?0:value.hashCode());
		}
		return code;
	}
	/**
	 * Other out-of-range indexes return null instead of throwing, and only successful reads fire
	 * monitor.
	 */
	public E get(int index) {
		// 允许 index==length，pop()/shift() 在缩短 length 后仍借此读取原数组末尾
		if (index>=0&&index<=length){
			monitor("get",index,false);
			return (E)array[index];
		}else{
			return null;
		}
	}
	/**
	 * Takes the element out at from and reinserts it so that it ends up at index to. For example,
	 * [a,b,c,d] with move(0,2) gives rest=[b,c,d] and then [b,c,a,d].
	 */
	public boolean move(int from, int to){
		if(from<length&&from>=0&&to<length&&to>=0){
			Object[] arr=array;
			Object[] newObj=new Object[length];
			Object[] rest=new Object[length-1];
			newObj[to]=arr[from];
			// 取出被移动的元素后剩余的
			System.arraycopy(arr,0,rest,0,from);
			System.arraycopy(arr,from+1,rest,from,length-from-1);
			if(to>0){
				System.arraycopy(rest,0,newObj,0,to);
			}
			if(to<rest.length){
				System.arraycopy(rest,to,newObj,to+1,rest.length-to);
			}
			setArray(newObj);
			monitor("move",from,true);
			return true;
		}
		return false;
	}
	/**
	 * Each indexOf overload ends in the four-argument form, whose end is inclusive and defaults to
	 * length-1.
	 */
	public int indexOf(Object o) {
		return indexOf((E)o,0);
	}
	public int indexOf(E o, int index) {
		return indexOf(o,index,length-1);
	}
	public int indexOf(E o, int start, int end) {
		return indexOf(false,o,start,end);
	}
	public int indexOf(boolean ignoreCase,E o) {
		return indexOf(ignoreCase,o,0);
	}
	public int indexOf(boolean ignoreCase,E o, int index) {
		return indexOf(ignoreCase,o,index,length-1);
	}
	/**
	 * Searches start..end inclusive with no bounds check of its own. With ignoreCase set, it
	 * compares toString forms without regard to case, so Integer 1 and String "1" match. A null
	 * argument finds the first null slot, and -1 means no match.
	 */
	public int indexOf(boolean ignoreCase,E o, int start, int end) {
		Object[] arr=array;
		int index=start;
		if(o!=null){
			if(ignoreCase){
				for (;index<end+1;index++){
					Object temp=arr[index];
					if(o.toString().equalsIgnoreCase(temp.toString())||o==temp){
						monitor("indexOf",index,false);
						return index;
					}
				}
			}else{
				for (;index<end+1;index++){
					Object temp=arr[index];
					if(o.equals(temp)||o==temp){
						monitor("indexOf",index,false);
						return index;
					}
				}
			}
		}else{
			for (;index<end+1;index++){
				Object temp=arr[index];
				if(temp==null){
					monitor("indexOf",index,false);
					return index;
				}
			}
		}
		monitor("indexOf",-1,false);
		return -1;
	}
	public boolean isEmpty() {
		monitor("isEmpty",0,false);
		return length==0;
	}
	/**
	 * Truncates or pads with nulls: [a,b,c] becomes [a,b,c,null,null] with 5 and [a,b] with 2. PE
	 * throws, so a negative length stops before anything changes. The copy count reads the old
	 * array's size because this.array is not yet replaced.
	 */
	public int setLength(int length){
		if(length < 0){
			PE("长度不能小于0");
		}
		Object[] arr=array;
		this.length=length;
		Object[] narr=new Object[this.length];
		if(this.length!=0){
			System.arraycopy(arr, 0, narr, 0, this.array.length<length?this.array.length:length);
		}
		setArray(narr);
		monitor("setLength",0,true);
		return this.length;
	}
	/**
	 * Writes into the current array in place, then passes the same array to setArray only so that
	 * listeners are notified. A bad index throws ArrayIndexOutOfBoundsException, which
	 * FullListIterator.set turns into IllegalStateException when lastPosition is -1.
	 */
	public E set(int index, E element) {
		Object[] narr=array;
		Object old=narr[index];
		narr[index]=element;
		setArray(narr);
		monitor("set",index,true);
		return (E)old;
	}
	public ListIterator<E> listIterator() {
		return listIterator(0);
	}
	public ListIterator<E> listIterator(int start) {
		return new FullListIterator(start);
	}
	/**
	 * Delegates to delete, so an out-of-range index returns null instead of throwing.
	 */
	public E remove(int index) {
		return delete(index);
	}
	public int size() {
		return length;
	}
	/**
	 * Returns an independent copy made by slice, not a view, so changes to it never reach this
	 * list.
	 */
	public List<E> subList(int start, int end) {
		return slice(start,end);
	}
	/**
	 * Follows the Collection contract: a new array of a's component type when a is too small, and
	 * a null marker right after the last element when a is larger.
	 */
	public <T> T[] toArray(T[] a) {
		int size = this.length;
		if (a.length < size)
			// Make a new array of a's runtime type, but my contents:
			a= (T[]) Array.newInstance(a.getClass().getComponentType(), size);
		System.arraycopy(array, 0, a, 0, size);
		if (a.length > size)
			a[size] = null;
		return a;
	}
	/**
	 * pos is the index of the element last returned by next, and lastPosition is the index remove
	 * may delete, with -1 meaning there is none.
	 */
	private class SimpleListIterator implements Iterator{
		private final Jvarr outer;

		int pos = -1, lastPosition = -1;

		public boolean hasNext() {
			return pos + 1 < outer.size();
		}

		public E next() {
			return (E)outer.get(lastPosition = ++pos);
		}

		/**
		 * Stepping pos back makes the element that slides into the gap come next: after next
		 * returned index 2, remove deletes it and sets pos to 1, so the next call returns the
		 * former index 3.
		 */
		public void remove() {
			if (lastPosition != -1) {
				try {
					outer.remove(lastPosition);
				} catch (IndexOutOfBoundsException e) {
					throw new ConcurrentModificationException();
				}
				if (pos == lastPosition) {
					pos--;
				}
				lastPosition = -1;
			}
		}

		public SimpleListIterator() {
			outer = Jvarr.this;
		}
	}
	/**
	 * Starting at start sets pos to start-1, so the first next() returns element start. add
	 * inserts at pos+1 and steps past the new element, and it clears lastPosition, so a set()
	 * straight after it throws.
	 */
	private final class FullListIterator extends SimpleListIterator implements ListIterator {
		private final Jvarr outer;

		FullListIterator(int start) {
			outer = Jvarr.this;
			if (start >= 0 && start <= outer.size()) {
				pos = start - 1;
			} else {
				throw new IndexOutOfBoundsException();
			}
		}
		public void add(Object object) {
			outer.add(++pos, object);
			lastPosition = -1;
		}
		public boolean hasPrevious() {
			return pos >= 0;
		}
		public int nextIndex() {
			return pos + 1;
		}
		/**
		 * Returns the element at pos and steps back, so next() followed by previous() yields the
		 * same element twice.
		 */
		public E previous() {
			Object e=outer.get(pos);
			lastPosition=pos;
			pos--;
			return (E)e;
		}
		public int previousIndex() {
			return pos;
		}
		/**
		 * Replaces the element last returned by next or previous; out of range, including -1 after
		 * add or remove, it throws IllegalStateException.
		 */
		public void set(Object object) {
			try {
				outer.set(lastPosition, object);
			} catch (IndexOutOfBoundsException e) {
				throw new IllegalStateException();
			}
		}
	}
	public E[] toArray() {
		int size=this.length;
		Object[] newObj=(Object[])JoArray.ArrayUtil.newArrayFromArray(array,size);
		System.arraycopy(array, 0, newObj, 0, size);
		monitor("toArray",0,false);
		return (E[])newObj;
	}

	public final boolean removeAll(Collection<?> c) {
		throw new NullPointerException();
	}
	public final boolean retainAll(Collection<?> c) {
		throw new NullPointerException();
	}
	public boolean containsAll(Collection<?> c) {
		throw new NullPointerException();
	}

	/**
	 * Most methods read this public field as the element count. setArray keeps it equal to
	 * array.length, while add, addAll and splice set it themselves.
	 */
	public int length=0;

	/**
	 * 获取数组真正长度
	 */
	public int length(){
		// Re-syncs the field from the backing array's size, so a value assigned directly is
		// overwritten here.
		if(array!=null){
			length=array!=null&&array!=null?array.length:0;
		}
		monitor("length",0,false);
		return length;
	}

	public Jvarr(){
		array=new Object[0];
	}
	/**
	 * Starts with size null slots.
	 */
	public Jvarr(int size){
		fill(size);
	}
	public Jvarr(Object array){
		fill(array);
	}
	public Jvarr(Object[] array){
		fill((E[])array);
	}
	public Jvarr(JoArray<? extends E> array){
		fill(array);
	}
	/**
	 * The cast to Object picks fill(Object), which copies the list's array, instead of the varargs
	 * overload.
	 */
	public Jvarr(List<? extends E> array){
		fill((Object)array.toArray());
	}
	/**
	 * Takes any value that ArrayUtil.isArray accepts and copies it into a new Object[]; for
	 * anything else it returns false and changes nothing.
	 */
	public boolean fill(Object array){
		if(JoArray.ArrayUtil.isArray(array)){
			setArray(new Object[JoArray.ArrayUtil.length(array)]);
			System.arraycopy(array, 0, this.array, 0, this.length);
			pos=0;
			monitor("fill",0,true);
			return true;
		}
		return false;
	}
	/**
	 * Installs the caller's array itself as the backing store, so the list shares storage with it;
	 * Jvarr(Object[]) comes through here.
	 */
	public boolean fill(E... array){
		setArray(array);
		System.arraycopy(array, 0, this.array, 0, this.length);
		pos=0;
		monitor("fill",0,true);
		return true;
	}
	/**
	 * Copies array.length() elements of the source's value() into new storage.
	 */
	public boolean fill(JoArray<? extends E> array){
		setArray(new Object[array.length()]);
		System.arraycopy(array.value(), 0, this.array, 0, this.length);
		pos=0;
		monitor("fill",0,true);
		return true;
	}
	public boolean fill(int size){
		setArray(new Object[size]);
		pos=0;
		monitor("fill",0,true);
		return true;
	}
	/**
	 * Replaces the contents with size nulls and reports the change under the tag "reset".
	 */
	public boolean clear(int size){
		setArray(new Object[size]);
		pos=0;
		monitor("reset",0,true);
		return true;
	}
	public E end(){
		if(length==0){
			return null;
		}
		monitor("last",length-1,false);
		return get(length-1);
	}
	public E first(){
		if(length==0){
			return null;
		}
		monitor("first",0,false);
		return get(0);
	}
	public E rdo(){
		if(length==0){
			return null;
		}
		// The index falls in 0..length-1. For length 5 it is 0..4, and for length 1 it is always
		// 0.
		int index=(int) (Math.random()*this.length);
		monitor("rdo",index,false);
		return (E)array[index];
	}
	/**
	 * Draws size elements with replacement, so duplicates can appear; a size of 0 or less gives an
	 * empty list.
	 */
	public Jvarr<E> rdos(int size){
		Jvarr arr=new Jvarr();
		for (int i=0;i<size;i++){
			arr.push(array[(int) (Math.random()*this.length)]);
		}
		monitor("rdos",arr.length,false);
		return arr;
	}
	public Jvarr<E> slice(int begin){
		return slice(begin,length);
	}
	/**
	 * Builds a fresh list from toArray, with no listeners, backups or cursor carried over.
	 */
	public Jvarr<E> copy(){
		Jvarr<E> obj=new Jvarr<E>((Object[])toArray());
		monitor("copy",0,false);
		return obj;
	}
	/**
	 * super.clone copies every field, so the clone shares the backups, om and arrayChangeListeners
	 * arrays with this one and keeps pos; only array is duplicated.
	 */
	public Jvarr<E> clone(){
		try{
			Jvarr obj=(Jvarr) super.clone();// 复制对象属性
			obj.length=this.length;
			obj.array=this.array.clone();
			monitor("clone",0,false);
			return obj;
		}catch (Exception ex){
			throw new IllegalArgumentException(ex.toString());
		}
	}
	/**
	 * Removes everything from pos to the end.
	 */
	public Jvarr<E> splice(int pos){
		return splice(pos,length-pos);
	}
	/**
	 * Copies the half-open range [begin,end): [a,b,c,d].slice(1,3) gives [b,c], and begin==end
	 * gives an empty list.
	 */
	public Jvarr<E> slice(int begin, int end){
		Object[] arr=array;
		if(begin<0||end>length||end<begin){
			PE("slice(int,int):参数超出范围");
		}
		Object[] newObj=new Object[end-begin];
		System.arraycopy(arr, begin, newObj, 0, end-begin);
		monitor("slice",newObj.length,false);
		return new Jvarr(newObj);
	}
	/**
	 * Removes size elements starting at pos and returns them. pos must be below length, so on an
	 * empty list even size 0 throws. Example: [a,b,c,d,e] with splice(1,2) leaves [a,d,e] and
	 * returns [b,c].
	 */
	public Jvarr<E> splice(int pos, int size){
		if(pos>=length||pos<0||pos+size>length||size<0){
			PE("splice(int,int):参数超出范围");
		}
		Object[] arr=array;
		int oldLength=length;
		// length is lowered first so newObj gets the right size; setArray later sets the same
		// value.
		length=length-size;
		Object[] newObj=new Object[length];
		Object[] oldObj=new Object[size];
		if(size!=0){
			System.arraycopy(arr,pos,oldObj,0,size);//删除的
		}
		System.arraycopy(arr,0,newObj,0,pos);//删除前的
		System.arraycopy(arr,pos+size,newObj,pos,oldLength-size-pos);//剩余的
		setArray(newObj);
		monitor("splice",pos,true);
		return new Jvarr(oldObj);
	}
	/**
	 * The old length is still in place for the copies and is updated only afterwards. Example:
	 * [a,b,c] with splice(1,1,x,y) builds 4 slots [a,x,y,c] and returns [b].
	 */
	public Jvarr<E> splice(int pos, int size, E... arr){
		if(pos>=length||pos<0||pos+size>length||size<0){
			PE("splice(int,int,E[]):参数超出范围");
		}
		Object[] array=this.array;
		Object[] newObj=new Object[length+arr.length-size];
		Object[] oldObj=new Object[size];
		if(size>0){
			System.arraycopy(array,pos,oldObj,0,size);//删除的
		}
		System.arraycopy(array,0,newObj,0,pos);//删除前的
		System.arraycopy(arr,0,newObj,pos,arr.length);//添加的
		System.arraycopy(array,pos+size,newObj,pos+arr.length,length-size-pos);//剩余的
		length=length-size+arr.length;
		setArray(newObj);
		monitor("splice",pos,true);
		return new Jvarr(oldObj);
	}
	/**
	 * Same steps as the varargs form, taking new elements from arr.value(); the removed elements
	 * come back wrapped in a JvArray.
	 */
	public JvArray<E> splice(int pos, int size, JoArray<? extends E> arr){
		if(pos>=length||pos<0||pos+size>length||size<0){
			PE("splice(int,int,E[]):参数超出范围");
		}
		Object[] array=this.array;
		Object[] a=arr.value();
		Object[] newObj=new Object[length+a.length-size];
		Object[] oldObj=new Object[size];
		System.arraycopy(array,pos,oldObj,0,size);//删除的
		System.arraycopy(array,0,newObj,0,pos);//删除前的
		System.arraycopy(a,0,newObj,pos,a.length);//添加的
		System.arraycopy(array,pos+size,newObj,pos+a.length,length-size-pos);//剩余的
		length=length-size+a.length;
		setArray(newObj);
		monitor("splice",pos,true);
		return new JvArray(oldObj);
	}
	/**
	 * Separates elements with s's string form, but renders elements that are themselves arrays in
	 * brackets, with their inner text joined by "," whatever s is.
	 */
	public String join(Object s){
		if(length==0){
			monitor("join",0,false);
			return "";
		}
		StringBuilder arrstr=new StringBuilder();
		Object a0=array[0];
		if(JoArray.ArrayUtil.isArray(a0)){
			arrstr.append("["+JoArray.ArrayUtil.join(a0,",")+"]");
		}else{
			arrstr.append(a0);
		}
		for(int i1=1;i1<length;i1++){
			Object a=array[i1];
			arrstr.append(s);
			if(JoArray.ArrayUtil.isArray(a)){
				arrstr.append("["+JoArray.ArrayUtil.join(a,",")+"]");
			}else{
				arrstr.append(a);
			}
		}
		monitor("join",0,false);
		return arrstr.toString();
	}
	/**
	 * Returns a new list; this one is left unchanged.
	 */
	public Jvarr<E> concat(Object[] arr){
		Object[] array=this.array;
		Object[] newObj=new Object[length+arr.length];
		System.arraycopy(array,0,newObj,0,length);
		System.arraycopy(arr, 0, newObj, length, arr.length);
		monitor("concat",0,false);
		return new Jvarr(newObj);
	}
	public Jvarr<E> concat(JoArray<E> arr){
		Object[] array=this.array;
		Object[] c=arr.value();
		Object[] newObj=new Object[length+arr.length()];
		System.arraycopy(array,0,newObj,0,length);
		System.arraycopy(c,0,newObj,length,arr.length());
		monitor("concat",0,false);
		return new Jvarr(newObj);
	}
	/**
	 * Builds a new list by pushing from the last element down, so every push reallocates, and each
	 * get also fires a monitor call on this list.
	 */
	public Jvarr<E> reverse(){
		Jvarr obj=new Jvarr(0);
		for (int i=length;i>0;i--){
			Object o=get(i-1);
			obj.push(o);
		}
		monitor("reverse",0,false);
		return obj;
	}
	/**
	 * The monitor index is the new last index, because setArray has already updated length: length
	 * 3 with push(x,y) gives length 5 and index 4.
	 */
	public int push(E...arr){
		Object[] array=this.array;
		Object[] newObj=new Object[this.length+arr.length];
		System.arraycopy( array, 0, newObj, 0, this.length );
		System.arraycopy( arr, 0, newObj, this.length, arr.length );
		setArray(newObj);
		monitor("push",this.length-1,true);
		return length;
	}
	public int push(JoArray<? extends E> arr){
		Object[] array=this.array;
		Object[] a=arr.value();
		Object[] newObj=new Object[this.length+arr.length()];
		System.arraycopy( array, 0, newObj, 0, this.length );
		System.arraycopy( a, 0, newObj, this.length, arr.length() );
		setArray(newObj);
		monitor("push",this.length-1,true);
		return length;
	}
	/**
	 * The new elements go first, in their given order: [c] with unshift(a,b) gives [a,b,c].
	 */
	public int unshift(E...arr){
		Object[] array=this.array;
		Object[] newObj=new Object[this.length+arr.length];
		System.arraycopy(arr, 0, newObj, 0, arr.length);
		System.arraycopy(array, 0, newObj, arr.length, this.length);
		setArray(newObj);
		monitor("unshift",0,true);
		return length;
	}
	public int unshift(JoArray<? extends E> arr){
		Object[] array=this.array;
		Object[] a=arr.value();
		Object[] newObj=new Object[this.length+arr.length()];
		System.arraycopy(a, 0, newObj, 0, arr.length());
		System.arraycopy(array, 0, newObj, arr.length(), this.length);
		setArray(newObj);
		monitor("unshift",0,true);
		return length;
	}
	/**
	 * PE throws on an empty list before anything changes; the shorter copy drops the old last
	 * slot.
	 */
	public E pop(){
		if(length<1){
			PE("pop():当前数据长度为0");
		}
		Object[] array=this.array;
		this.length--;
		Object a=get(length);
		Object[] newObj=new Object[this.length];
		System.arraycopy( array, 0, newObj, 0, this.length );
		setArray(newObj);
		monitor("pop",length-1,true);
		return (E)a;
	}
	/**
	 * Copies from index 1, so the old first element is dropped after being read.
	 */
	public E shift(){
		if(length<1){
			PE("shift():当前数据长度为0");
		}
		Object[] array=this.array;
		this.length--;
		Object a=get(0);
		Object[] newObj=new Object[this.length];
		System.arraycopy( array, 1, newObj, 0, this.length );
		setArray(newObj);
		monitor("shift",0,true);
		return (E)a;
	}
	/**
	 * Out of range, it returns null without changing anything or calling monitor.
	 */
	public E delete(int index){
		if(index<length&&index>=0){
			Object x= array[index];
			Object[] arr=array;
			int oldLength=length;
			length=length-1;
			Object[] newObj=new Object[this.length];
			System.arraycopy(arr,0,newObj,0,index);//删除前的
			System.arraycopy(arr,index+1,newObj,index,oldLength-1-index);//剩余的
			setArray(newObj);
			monitor("delete",index,true);
			return (E) x;
		}
		return null;
	}
	/**
	 * Returns an index, not a boolean: it finds the first element whose toString contains t. For
	 * example, ["apple","kiwi"] with "wi" gives 1, and a null t gives -1.
	 */
	public int contains(String t){
		return contains(t,0,this.length-1);
	}
	public int contains(String t,int start){
		return contains(t,start,this.length-1);
	}
	public int contains(String t,int start,int end){
		Object[] arr=array;
		int index=start;
		if(t!=null){
			for (;index<end+1;index++){
				String s=arr[index].toString();
				if(s.indexOf(t)!=-1){
					monitor("contains",index,false);
					return index;
				}
			}
		}
		monitor("contains",-1,false);
		return -1;
	}
	/**
	 * The guard returns -1 for an empty list, where start would be -1 and the range check would
	 * throw.
	 */
	public int lastIndexOf(Object o){
		return length==0?-1:lastIndexOf((E)o,length-1);
	}
	public int lastIndexOf(E o,int start){
		return lastIndexOf(o,start,0);
	}
	public int lastIndexOf(E o,int start,int end){
		return lastIndexOf(false,o,start,end);
	}
	public int lastIndexOf(boolean ignoreCase,E o){
		return lastIndexOf(ignoreCase,o,length-1);
	}
	public int lastIndexOf(boolean ignoreCase,E o,int start){
		return lastIndexOf(ignoreCase,o,start,0);
	}
	/**
	 * Searches backward from start down to end, both inclusive, so start is the higher index, the
	 * reverse of indexOf. Bad ranges throw via PE.
	 */
	public int lastIndexOf(boolean ignoreCase,E o,int start,int end){
		if(start>=length||end<0||start<end){PE("lastIndex() int参数错误！");}
		Object[] arr=array;
		int index=start;
		if(o!=null){
			for (;index>=end;index--){
				Object temp=arr[index];
				if(ignoreCase){
					if(o.toString().equalsIgnoreCase(temp.toString())||o==temp){
						monitor("lastIndexOf",index,false);
						return index;
					}
				}else{
					if(o.equals(temp)||o==temp){
						monitor("lastIndexOf",index,false);
						return index;
					}
				}
			}
		}else{
			for (;index>=end;index--){
				Object temp=arr[index];
				if(temp==null){
					monitor("lastIndexOf",index,false);
					return index;
				}
			}
		}
		monitor("lastIndexOf",-1,false);
		return -1;
	}
	public Object[] valueOf(){
		Object[] newObj=new Object[length];
		System.arraycopy( array, 0, newObj, 0, this.length );
		monitor("valueOf",0,false);
		return newObj;
	}
	/**
	 * Hands out the backing array itself, so writes through it change the list without any
	 * notification.
	 */
	public Object[] value(){
		return array;
	}
	/**
	 * Wraps join(",") in brackets: a list holding 1 and 2 prints as [1,2].
	 */
	public String toString(){
		StringBuilder result=new StringBuilder();
		result.append("[");
		if (array!=null){
			result.append(join(","));
		}
		result.append("]");
		monitor("toString",0,false);
		return result.toString();
	}
	/**
	 * Sorts a copy and installs it only on success. Arrays.sort throws for elements that can't be
	 * compared with each other, which returns false and leaves the list unchanged.
	 */
	public boolean sort(){
		Object[] o0=valueOf();
		try{
			Arrays.sort(o0);
			setArray(o0);
			monitor("sort",0,true);
			return true;
		}catch(Exception ex){
			return false;
		}
	}
	/**
	 * Never returns normally, so callers use it as a throw statement.
	 */
	public IndexOutOfBoundsException PE(String message){
		throw new IndexOutOfBoundsException(message);
	}
	/**
	 * Null removes every array-change listener, and anything else is appended. A listener
	 * registered twice is called twice.
	 */
	public void setOnArrayChangeListener(OnArrayChangeListener l){
		if(l==null){
			arrayChangeListeners=new OnArrayChangeListener[]{};
		}else{
			OnArrayChangeListener[] ls=new OnArrayChangeListener[arrayChangeListeners.length+1];
			System.arraycopy(arrayChangeListeners, 0, ls, 0, arrayChangeListeners.length);
			ls[ls.length-1]=l;
			arrayChangeListeners=ls;
		}
	}
	public synchronized void write(Object o,int p,int l){
		write((E[])o,p,l);
	}
	/**
	 * Appends b[off..off+len) after the last element without moving pos; a len of 0 returns at
	 * once.
	 */
	public synchronized void write(E[] b, int off, int len) {
		if (b.length<len-off||len==0){
			return;
		}else{
			Object[] newObj=new Object[this.length+len];
			System.arraycopy(array, 0, newObj, 0, this.length);
			System.arraycopy(b, off, newObj, this.length, len);
			setArray(newObj);
			monitor("write",0,true);
		}
	}
	public synchronized void write(E... b) {
		write(b, 0, b.length);
	}
	/**
	 * Returns the element at the cursor and advances it. null marks the end, and a stored null
	 * can't be told apart from it.
	 */
	public synchronized E read(){
		return pos<length?get(pos++):null;
	}
	public synchronized int read(Object buf,int off,int len){
		return read((E[])buf,off,len);
	}
	/**
	 * Copies at most the remaining count. With length 10, pos 7 and len 5 it copies 3, moves pos
	 * to 10 and returns 3, and the next call returns -1.
	 */
	public synchronized int read(E[] buf,int off,int len){
		int result=-1;
		if(buf.length<len-off||pos>=length){
			return -1;
		}else{
			if(len==0){
				return 0;
			}else{
				// 获取 复制数量
				result=length-pos<len?length-pos:len ;
				// 进行复制
				System.arraycopy(array,pos,buf,off,result);
				pos+=result;
			}
		}
		return result;
	}
	/**
	 * Clamps at length and returns the distance actually moved: with length 10 and pos 8, skip(5)
	 * moves pos to 10 and returns 2.
	 */
	public synchronized long skip(long position){
		// 改变 pos值，下次就从此位置开始读取
		if(position<=0){
			return 0;
		}else{
			// 记录旧值
			int oldpos=pos;
			pos=length-pos<position?length:(int)(pos+position);
			return pos-oldpos;
		}
	}
	public synchronized int available(){
		return length-pos;
	}
	public void reset(){
		pos=0;
	}
	transient Object[] array;
	/**
	 * Advances once per monitor call.
	 */
	protected int changeCount=0;
	/**
	 * Content listeners; each is itself a Jvarr that gets filled with a snapshot on every monitor
	 * call.
	 */
	protected OnContentListener<E>[] om=new OnContentListener[0];
	private OnArrayChangeListener[] arrayChangeListeners=new OnArrayChangeListener[0];
	private void monitor(String info,int index,boolean isChanged){
		// Wraps to 0 after Integer.MAX_VALUE instead of overflowing to a negative value.
		changeCount=changeCount<Integer.MAX_VALUE?changeCount+1:0;
		onMonitor(Jvarr.this,info,isChanged,changeCount,index);
	}
	/**
	 * Hands each content listener the reported index and count and a copy of the current array,
	 * then calls onArray. Filling the listener runs its own setArray and monitor, so that
	 * listener's own listeners fire too.
	 */
	public void onMonitor(Jvarr<E> base,String info, boolean isChanged, int count,int index){
		OnContentListener<E>[] OnContentListeners=om;
		OnContentListener contentListen;
		for(int i=0;i<OnContentListeners.length;i++){
			contentListen=OnContentListeners[i];
			contentListen.index=index;
			contentListen.changeCount=count;
			// The cast picks fill(Object), which copies, so the listener holds a snapshot rather
			// than sharing this array.
			contentListen.fill((Object)array);
			contentListen.onArray(this,info,isChanged);
		}
	}
	public void setOnContentListener(OnContentListener<E> l){
		if(l==null){
			om=new OnContentListener[]{};
		}else{
			OnContentListener[] ls=new OnContentListener[om.length+1];
			System.arraycopy(om, 0, ls, 0, om.length);
			ls[ls.length-1]=l;
			om=ls;
		}
	}
	/**
	 * Installs arr by reference without copying, sets length to its size and calls each
	 * array-change listener synchronously. It does not call monitor, so callers do that afterward.
	 */
	public void setArray(Object[] arr){
		this.array=arr;
		this.length=arr.length;
		OnArrayChangeListener[] OnArrayChangeListeners=arrayChangeListeners;
		for(int i=0;i<OnArrayChangeListeners.length;i++){
			OnArrayChangeListeners[i].onArrayChanged(Jvarr.this);
		}
	}
	/**
	 * Being a Jvarr lets onMonitor fill the listener with the snapshot and set index before
	 * onArray runs. index is the position the operation reported, which is -1 for a failed search.
	 */
	public static abstract class OnContentListener<E> extends Jvarr<E>{
		public int index =0;
		public abstract void onArray(JoArray<E> arr,String info,boolean isChanged);
	}
}
