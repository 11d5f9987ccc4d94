/*
 * Checked exception raised by the lookups and typed getters of JvMsonObject.
 */
package feis.kuyi6430.en.data.mson;

public class JvMsonException extends Exception
{
	public JvMsonException(String str){
		super(str);
	}
}
