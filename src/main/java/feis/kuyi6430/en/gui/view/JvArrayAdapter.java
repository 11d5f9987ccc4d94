/*
 * Supplies a JvArray of items to an Android list widget. Counts, items and ids come from the
 * array, and the OnItemViews callback builds each row view. update and setItem write into the
 * array and then notify the observers registered through the DataSetObservable.
 */
package feis.kuyi6430.en.gui.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.on.JoPuging;

import java.util.List;

public class JvArrayAdapter<E> implements ListAdapter {
    /**
     * Receives the parent, the view to reuse (which may be null), the position and the item at
     * that position, and returns the row view.
     */
    public static interface OnItemViews{
        public View onViews(ViewGroup vg ,View convertView,int position,Object obj);
    }

    DataSetObservable dataSetObservable = new DataSetObservable();
    JvArray<E> arr;
    OnItemViews itemListener;

    /**
     * Writes into the existing JvArray instead of replacing the reference, then signals a change.
     */
    public void update(E[] arr){
        this.arr.fill(arr);
        notifyDataSetChanged();
    }

    /**
     * Only the upper bound is checked here. After the write, observers are sent a change,
     * not an invalidation.
     */
    public void setItem(int id,E e){
        if(id>= arr.length)
            throw new JoPuging("id大于总长度！");
        arr.set(id,e);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(){
        dataSetObservable.notifyChanged();
    }

    public void notifyDataSetInvalidated(){
        dataSetObservable.notifyInvalidated();
    }

    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return getView(i,view,viewGroup);
    }

    public JvArrayAdapter(E[] arr){
        this.arr=new JvArray<E>(arr);
    }

    /**
     * The list is copied into an array once, so later changes to the list do not reach the
     * adapter.
     */
    public JvArrayAdapter(List list){
        this.arr=new JvArray<E>(list.toArray());
    }

    public void setItemView(OnItemViews items){
        this.itemListener =items;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    @Override
    public int getCount() {
        return arr.length;
    }

    @Override
    public Object getItem(int i) {
        return arr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are only positions and change when items move, and hasStableIds reports false to
        // match.
        return i;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // A null array counts as empty.
        return arr==null||arr.length==0;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // setItemView must be called before the widget asks for rows; the callback receives the
        // element at position i.
        return itemListener.onViews(viewGroup,view,i,arr.get(i));
    }
}
