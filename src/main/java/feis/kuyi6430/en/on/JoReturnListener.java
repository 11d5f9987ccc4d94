package feis.kuyi6430.en.on;

/**
 * Varargs callback; obj and bool are implicitly static final constants.
 */
public interface JoReturnListener<E>
{
	public Object obj = null;
	public boolean bool = false;
	public void onReturn(E...e);
}
