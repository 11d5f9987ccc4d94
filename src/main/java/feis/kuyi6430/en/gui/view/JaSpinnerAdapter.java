package feis.kuyi6430.en.gui.view;

import android.widget.LinearLayout;

import java.util.List;

import feis.kuyi6430.en.gui.widget.JvSpinner;

/**
 * <h1>JvSpinner的适配器</h1>
 * A JvAdapter that JvSpinner shows both in its drop-down list and as its current item. A subclass
 * that draws the spinner's body or title itself overrides isHasBaseView/getBaseView or
 * isHasTitleView/getTitleView; without them JvSpinner draws its own.
 */
public abstract class JaSpinnerAdapter<T> extends JvAdapter<T>
{
	public JaSpinnerAdapter(T[] array){
		super(array);
	}
	
	public JaSpinnerAdapter(List<T> array){
		super(array);
	}
	
	public boolean isHasBaseView(){
		return false;
	}
	
	/** Fills layout with the spinner's body for the item at pos; show tells the list is open. */
	public void getBaseView(int pos,LinearLayout layout,JvSpinner<T> spinner,boolean show){}
	
	public boolean isHasTitleView(){
		return false;
	}
	
	/** Fills layout with the title part of the spinner's body for the item at pos. */
	public void getTitleView(int pos,LinearLayout layout,JvSpinner<T> spinner,boolean show){}
	
	/** By default the title shows the item's drop-down row. */
	public OnDropDownViewWatcher<T> getOnDropDownViewWatcher(){
		return new OnDropDownViewWatcher<T>(){
			public void onView(LinearLayout layout,int pos,T item,boolean show){
				layout.addView(getDropDownView(pos,null,layout));
			}
		};
	}
	
	public static interface OnDropDownViewWatcher<T>{
		void onView(LinearLayout layout,int pos,T item,boolean show);
	}
}
