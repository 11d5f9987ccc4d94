/*
 * Three boolean callbacks, for left, right and center, each taking varargs.
 */
package feis.kuyi6430.en.on;

public interface JoDialogListener<E>
{
	 public boolean onLeft(E...e);
	 public boolean onRight(E...e);
	 public boolean onCenter(E...e);
}
