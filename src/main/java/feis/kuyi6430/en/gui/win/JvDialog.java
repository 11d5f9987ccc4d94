/*
 * Wraps an AlertDialog.Builder: title, message, buttons and a content layout go on the builder,
 * and show() either builds and shows the dialog or reshows an existing one. After each show() it
 * uses reflection to set the private mShowing field of the dialog's superclass to false. dismiss()
 * writes true back before closing, so the dialog counts as not showing until this class closes it.
 * Button taps come back through onClick, which calls the overridable onLeft/onCenter/onRight hooks
 * and then the optional JoDialogListener. After dismiss() the dialog is dropped, and the next
 * show() builds a fresh one from the same builder.
 */
package feis.kuyi6430.en.gui.win;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.on.JoContentViewListener;
import feis.kuyi6430.en.on.JoDialogListener;

import java.lang.reflect.Field;

/**
 *<h1>对话框封装<br/></h1>
 *
 */
public class JvDialog implements DialogInterface.OnClickListener
{
	private AlertDialog.Builder dialog;
	private AlertDialog alert;
	/**
	 * Handle to the private mShowing field, looked up in show(); if the lookup fails it stays null
	 * and dismiss() closes without rewriting it.
	 */
	private Field alertField;
	private JoDialogListener mListener;
	/**
	 * Tracks whether the current dialog has been shown by this wrapper; dismiss() resets it.
	 */
	private boolean isShowing=false;
	/**
	 * Set once setOnContentView has attached a layout, which blocks a second attachment until
	 * dismiss().
	 */
	private boolean isView=false;
	
	/**
	 *<h1>构造对话框<br/>public JvDialog(Context context)</h1>
	 *@param context 安卓上下文
	 * 
	 *
	 */
	public JvDialog(Context context)
	{
		dialog =new AlertDialog.Builder(context);
	}
	
	/**
	 *<h1>设置对话框标题<br/>public void setTitle(CharSequence title)</h1>
	 *@param title 对话框标题
	 * 
	 *
	 */
	public void setTitle(CharSequence title)
	{
		dialog.setTitle(title);
	}
	
	/**
	 *<h1>设置对话框子视图<br/>public void setMessage(CharSequence str)</h1>
	 *@param str 视图内容
	 * 
	 *
	 */
	public void setMessage(CharSequence str)
	{
		dialog.setMessage(str);
	}
	
	
	/**
	 *<h1>创建对话框<br/>public AlertDialog create()</h1>
	 * 
	 *
	 */
	public AlertDialog create()
	{
		alert=dialog.create();
		return alert;
	}
	
	/**
	 *<h1>显示对话框<br/>public void show()</h1>
	 * 
	 *
	 */
	public void show()
	{
		if(alert==null)
		{
			// builder.show() creates and shows in one step, so any content layout must already be
			// on the builder.
			alert=dialog.show();
			isShowing=true;
		}
	 else if(!isShowing)
			{
				// A dialog made by create() with no content yet gets an empty layout before it is
				// shown.
				if(!isView)
				setOnContentView(null);
				alert.show();
				isShowing=true;
			}
		try
		{
			// Looked up on the superclass of the runtime dialog class; a failure is only printed
			// and the dialog stays shown.
			alertField = alert.getClass().getSuperclass().getDeclaredField("mShowing");

			alertField.setAccessible(true);	//可以直接操作私有成员
			alertField.set(alert, new Boolean(false)); //给私有变量赋值
		}
		catch (Exception e)
		{
			e.printStackTrace();
		};
	}
	
	/**
	 *<h1>关闭对话框<br/>public boolean dismiss()</h1>
	 *
	 *@return 是否关闭成功
	 */
	public boolean dismiss()
	{
		boolean f=true;
		try
		{
			// mShowing must be true again first, or the dialog's own dismiss would treat it as
			// already hidden.
			if(alertField!=null)
			alertField.set(alert, new Boolean(true)); //给私有变量赋值

			// A second call finds alert null, throws here and returns false.
			alert.dismiss();
			alert = null;
			isShowing=false;
				isView=false;
		}
		catch (Exception e)
		{f=false;};
		return f;
	}
	
	
	public void setCanceledOnTouchOutside(boolean b)
	{
	
		try
		{
			if (alert != null)
				alert.setCanceledOnTouchOutside(b);
			// Writes false again so the dialog stays marked as not showing; with alert null this
			// throws and is only printed.
			if(alertField!=null)
				alertField.set(alert, new Boolean(false)); //给私有变量赋值
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		 
	}
	
	public void setView(View v)
	{
		// Acts only after create() or show(); before that the view is dropped.
		if (alert != null)
			alert.setView(v);
	}
	
	
	
	
	public void setWindowType(int type)
	{
		if (alert != null)
		alert.getWindow().setType(type);
	}
	
	
	
	public void setWindowGravity(int param)
	{
		if (alert != null)
			alert.getWindow().setGravity(param);
	}
	
	/**
	 * The type argument is unused; returns null until the dialog exists.
	 */
	public Window getWindow(int type)
	{
		if (alert != null)
			return alert.getWindow();
		return null;
	}
	
	
	/**
	 *<h1>设置视图监听<br/>public void setOnContentView(JoContentViewListener<JvDialog> listener)</h1>
	 *@param listener 回调
	 * 
	 *
	 */
	public void setOnContentView(final JoContentViewListener<JvDialog> listener)
	{
		// Runs once per dialog: the listener fills a fresh layout, the layout is attached, and
		// then the onView hook receives it.
		if(!isView)
		{
			JFLinearLayout ui=new JFLinearLayout(dialog.getContext()).o(1);
			if(listener!=null)
			listener.onView(this,ui);
			// Before create() the builder takes the content.
			if (alert != null)
				alert.setView(ui);
			else
				dialog.setView(ui);
				onView(ui);
				isView=true;
		}
	}

	/**
	 *<h1>设置按钮内容<br/>public void setButton(CharSequence... str)</h1>
	 *@param str 按钮内容
	 * 
	 *<p>
	 *从左往右依次是<br/>
	 *1.左边<br/>
	 *2.中间<br/>
	 *3.右边(默认为取消)<br/>
	 *</p>
	 */
	public void setButton(CharSequence... str)
	{
		// Index 0 is the neutral (left) button, 1 the negative (centre) and 2 the positive
		// (right). Missing entries become empty text, and the right one defaults to 取消; e.g.
		// setButton("A") gives "A", "" and "取消". These are set on the builder, so call this before
		// create() or the first show().
		dialog.setNeutralButton(str.length >= 1 ?str[0]:"",this);
		dialog.setNegativeButton(str.length>=2?str[1]:"",this);
		dialog.setPositiveButton(str.length>=3?str[2]:"取消", this);
		// The back key no longer cancels, so the buttons are the way to close.
		dialog.setCancelable(false);
	}

	/**
	 *<h1>点击监听<br/>public void onClick(DialogInterface p1, int p2)</h1>
	 * 
	 *
	 */
	@Override
	public void onClick(DialogInterface p1, int p2)
	{
		// Each branch runs the subclass hook before the listener; the positive branch's default
		// hook dismisses.
		switch (p2)
		{
			case DialogInterface.BUTTON_POSITIVE:
				onRight();
				if(mListener!=null)
				mListener.onRight();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				onCenter();
				if(mListener!=null)
				mListener.onCenter();
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				onLeft();
				if(mListener!=null)
				mListener.onLeft();
				break;
		}
	}
	
	/**
	 *<h1>视图生成<br/>public void onView(JFLinearLayout va)</h1>
	 *@Param va JFLinearLayout视图实例
	 * 
	 *
	 */
	public void onView(JFLinearLayout va)
	{
		
	}
	
	/**
	 *<h1>默认关闭对话框接口<br/>public void onRight()</h1>
	 * 
	 *
	 */
	public void onRight()
	{
		dismiss();
	}
	
	public void setOnDialogListener(JoDialogListener listener)
	{
		mListener=listener;
	}
	
	/**
	 *<h1>中间点击接口<br/>public void onCenter()</h1>
	 * 
	 *
	 */
	public void onCenter()
	{
		
	}
	
	/**
	 *<h1>左边点击接口<br/>public void onLeft()</h1>
	 * 
	 *
	 */
	public void onLeft()
	{
		
	}
}
