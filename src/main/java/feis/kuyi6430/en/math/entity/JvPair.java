/*
 * Holds two public, mutable values and prints them as [left:right].
 */
package feis.kuyi6430.en.math.entity;

public class JvPair<LEFT,RIGHT>{
	public LEFT left;
	public RIGHT right;

	public JvPair(LEFT left,RIGHT right){
		this.left = left;
		this.right = right;
	}

	public String toString(){
		return "["+this.left+":"+this.right+"]";
	}
}
