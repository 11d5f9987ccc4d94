package feis.kuyi6430.en.util;

import android.content.ClipboardManager;
import android.content.Context;

import feis.kuyi6430.en.gui.GUI;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.on.JoReturnListener;

/*
	只是一个自动收集剪切板内容的小工具，实际上挺简单的
*/

public class JvClipboard
{
	private JoReturnListener<CharSequence> jo;
	private JvArray<CharSequence> array=new JvArray<>();
	private int size=256;
	private ClipboardManager cm;
	private ClipChangeListener listener=new ClipChangeListener();
	
	public JvClipboard(Context ctx)
	{
		// The listener is registered here; stop removes it.
		cm =(ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.addPrimaryClipChangedListener(listener);
	}
	
	public void stop()
	{
		cm.removePrimaryClipChangedListener(listener);
	}
	
	public void add(CharSequence[] seq)
	{
		array.push(seq);
	}
	
	public void add(JvArray<CharSequence> seq)
	{
		array=array.concat(seq);
	}
	
	public CharSequence get(int index)
	{
		return array.get(index);
	}
	
	public int length()
	{
		return array.length;
	}
	
	public void clear()
	{
		array.clear();
	}
	
	/** Gets the history, newest first, on each change. */
	public void setOnReturnListener(JoReturnListener<CharSequence> listener)
	{
		jo=listener;
	}
	
	public void setSize(int size)
	{
		this.size=size;
	}
	
	public void delete(int index)
	{
		array.delete(index);
	}
	
	public JvArray<CharSequence> toArray()
	{
		return array;
	}
	
	@Override
	public String toString()
	{
		return array.toString();
	}
	
	class ClipChangeListener implements ClipboardManager.OnPrimaryClipChangedListener
	{
		@Override
		public void onPrimaryClipChanged()
		{
			try
			{
				CharSequence text=cm.getText();
				// Only non-null text that is not already in the history is recorded. Repeated text
				// is ignored and not moved.
				if(text!=null&&array.indexOf(text)==-1){
					array.unshift(text);
					if(array.length>size)array.pop();
					// One snapshot is given to the listener and then to both hooks, with the array
					// form called before the single text.
					CharSequence[] arr=new CharSequence[array.length];
					array.toArray(arr);
					
					if(jo!=null)jo.onReturn(arr);
					onClipContext(cm,arr);
					onClipContext(cm,text);
				}
			}
			catch (Exception e)
			{
				// Errors are caught here so they do not leave the clipboard callback.
				GUI.ts(GUI.context, e.getMessage());
				e.printStackTrace();
			}
		}
	}
	/**
	 * Empty hooks for subclasses to override.
	 */
	public void onClipContext(ClipboardManager cm,CharSequence[] seq) {}
	public void onClipContext(ClipboardManager cm,CharSequence seq) {}
}
