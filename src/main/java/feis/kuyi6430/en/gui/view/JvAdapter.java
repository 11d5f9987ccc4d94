/*
 * Adapter for list and spinner widgets backed by a JvArray. Every update, delete, setItem, add and
 * clear changes or swaps the array and then tells registered observers through one
 * DataSetObservable. getView picks a row view in this order: a view stored for that position by
 * setItemView, then a shared content view if one is set. Otherwise it builds a new JFLinearLayout,
 * filled by the OnViewWatcher or, when none is set, by the overridable onView.
 */
package feis.kuyi6430.en.gui.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;

import java.util.HashMap;
import java.util.List;

public class JvAdapter<E> implements ListAdapter, SpinnerAdapter
{
	JvArray<E> array;
	private HashMap<Integer,View> viewMap=new HashMap<Integer,View>();
    private DataSetObservable dso=new DataSetObservable();
	private OnViewWatcher<E> pushView;
	private View view;
	
	public JvAdapter(){
		this.array=new JvArray<E>();
	}
	
	public JvAdapter(E[] array){
		this.array=new JvArray<E>(array);
	}

	public JvAdapter(List<E> array){
        this.array=new JvArray<E>(array);
    }
	
	public JvAdapter(JvArray<E> array){
		this.array=array.clone_3();
	}
	
	public JvAdapter(Jvarr<E> array){
        this.array=new JvArray<E>(array);
    }
	
	//改变整体
	public void update(E[] array){
		this.array=new JvArray<E>(array);
		this.notifyDataSetChanged();
	}

	public void update(List<E> array){
        this.array=new JvArray<E>(array);
        this.notifyDataSetChanged();
    }
	
	public void update(JvArray<E> array){
		this.array=array.clone_3();
		this.notifyDataSetChanged();
	}
	
	public void update(Jvarr<E> array){
        this.array=new JvArray<E>(array);
        this.notifyDataSetChanged();
    }

	public void update(){
        this.notifyDataSetChanged();
    }
	
	//改变单个
	public void delete(int pos){
		// The check rejects an index at or past the end by throwing Error, not an Exception.
		if(pos>=array.length){
		    throw new Error("pos大于长度！");
		}
		this.array.splice(pos,1);
		this.notifyDataSetChanged();
	}

	public void delete(int pos,int count){
        // A range may end exactly at the length: with 5 items, pos 3 with count 2 passes, but
        // count 3 throws.
        if(pos+count>array.length){
            throw new Error("pos+count大于长度！");
        }
        this.array.splice(pos,count);
        this.notifyDataSetChanged();
    }
	
	public void setItem(int index,E e){
        if(index>=array.length) throw new Error("pos大于长度！");
        array.set(index,e);
        this.notifyDataSetChanged();
    }
	
	public void add(E e){
        this.array.push(e);
        this.notifyDataSetChanged();
    }
    
    public void clear(E e){
        this.array=new JvArray<E>();
        this.notifyDataSetChanged();
    }

	public static interface OnViewWatcher<E>{
		void onViews(JvAdapter<E> adapter,JFLinearLayout parent,int pos,E object);
	}

	public void onView(JFLinearLayout parent,int pos,E object){}
	
	public void notifyDataSetChanged(){
		dso.notifyChanged();
	}
	
	public void notifyDataSetInvalidated(){
	    dso.notifyInvalidated();
	}

	public View getDropDownView(int pos,View cv,ViewGroup p){
		return this.getView(pos,cv,p);
	}
	
	public void setOnViewWatcher(OnViewWatcher<E> pushView){
		this.pushView=pushView;
	}

	public Object[] toArray(){
		return this.array.toArray();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver p1) {
		this.dso.registerObserver(p1);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver p1) {
		this.dso.unregisterObserver(p1);
	}

	@Override
	public int getCount() {
		return this.array.length;
	}

	@Override
	public Object getItem(int p1) {
		return this.array.get(p1);
	}

	/**
	 * Ids are positions, which fits hasStableIds returning false: after a delete, the same id
	 * names another item.
	 */
	@Override
	public long getItemId(int p1) {
		return p1;
	}

	@Override
	public boolean isEnabled(int p1) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return this.array==null||this.array.length==0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getItemViewType(int p1) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int p1, View p2, ViewGroup p3) {
		// Cached views are keyed by position and are not shifted by add or delete; reviews empties
		// the cache.
		if(viewMap.get(new Integer(p1))!=null) return viewMap.get(new Integer(p1));
		// The convertView p2 is not reused, so each call here builds a fresh layout.
		if(view==null){
			JFLinearLayout v=new JFLinearLayout(p3.getContext());
			v.o(1);
			if(pushView!=null) pushView.onViews(this,v,p1,this.array.get(p1));
			else this.onView(v,p1,this.array.get(p1));
			return v;
		}
		// Once a content view is set, every uncached position returns that same View instance.
		return view;
	}
	
	public void setContentView(View view){
		this.view=view;
	    this.notifyDataSetInvalidated();
	}
	
	public void setItemView(int index,View v){
		viewMap.put(new Integer(index),v);
	}
	
	/**
	 * Drops both the cached row views and the content view, so getView goes back to building rows.
	 * It sends no notification, so call update() to refresh attached widgets.
	 */
	public void reviews(){
		viewMap.clear();
		view=null;
	}
}
