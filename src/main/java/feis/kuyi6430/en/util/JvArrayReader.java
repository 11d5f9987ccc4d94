package feis.kuyi6430.en.util;

import feis.kuyi6430.en.math.array.JvArray;

/**
 * A cursor over a copied array that moves level steps at a time. Reads outside the array give null
 * instead of throwing.
 */
public class JvArrayReader<E>{
	int pos=0;
	int level=1;
	JvArray<E> data=new JvArray<>();
	public JvArrayReader(E[] data){
		this.data.fill(data);
		}
	public E getCurrent(){
		return get(pos);
		}
	public E next(){
		nextIndex();
		return get(pos);
		}
	public E last(){
		lastIndex();
		return get(pos);
		}
	public void lastIndex(){
		if(pos<0)pos=0;
		pos=pos-level;
		}
	public void nextIndex(){
		// A position past the end is pulled back to the last index before stepping. With length 5,
		// pos 7 and level 1, pos ends at 5.
		if(pos>=data.length)pos=data.length-1;
		pos=pos+level;
		}
	public E getNext(){
		return get(pos+level);
		}
	public E getLast(){
		return get(pos-level);
		}	
	private E get(int i){
		return (i>=0&&i<data.length) ? data.get(i) : null;
		}
	public boolean isEnd(){
		return pos>=data.length;
		}
	public int available(){
		return data.length-pos;
		}
	public void reset(){
		pos=0;
		}
	public int getPos(){
		return pos;
		}
	public void setLevel(int i){
		level=i;
		}
	}
