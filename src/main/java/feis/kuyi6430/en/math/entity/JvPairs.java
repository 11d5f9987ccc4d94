/*
 * Keeps an ordered list of JvPair objects in a JvArray and forwards push, delete, set and get by
 * position to it; the two-value overloads wrap their arguments in a new JvPair first.
 */
package feis.kuyi6430.en.math.entity;

import feis.kuyi6430.en.math.array.JvArray;

public class JvPairs<LEFT,RIGHT>{
	JvArray<JvPair<LEFT,RIGHT>> entitys = new JvArray<JvPair<LEFT,RIGHT>>();
	
	public void push(JvPair<LEFT,RIGHT> item){
		this.entitys.push(item);
	}

	public void push(LEFT left,RIGHT right){
		this.entitys.push(new JvPair(left,right));
	}
	
	public void delete(int position){
		this.entitys.delete(position);
	}

	public void set(int position,JvPair<LEFT,RIGHT> to){
		this.entitys.set(position,to);
	}
	
	public void set(int position,LEFT left,RIGHT right){
		this.entitys.set(position,new JvPair(left,right));
	}
	/**
	 * Dereferences the stored pair, so an entry pushed as null fails here.
	 */
	public LEFT getLeft(int position){
		return this.entitys.get(position).left;
	}
	public RIGHT getRight(int position){
		return this.entitys.get(position).right;
	}

	public JvPair<LEFT,RIGHT> get(int position){
		return this.entitys.get(position);
	}
	public int length(){
		return this.entitys.length;
	}
}
