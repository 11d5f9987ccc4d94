/*
 * Single callback returning a boolean answer.
 */
package feis.kuyi6430.en.on;

public interface JoResponder
{
	 public boolean onAnswer();
}
