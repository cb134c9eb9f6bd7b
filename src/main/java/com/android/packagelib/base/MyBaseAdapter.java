/*
 * Generic list adapter backed by a mutable list that subclasses render in getView. setList appends
 * and setListTop prepends, and each then calls notifyDataSetChanged so the attached list redraws.
 * The nested ViewHolder caches a row's child views in that row's tag instead of a per-row holder
 * class.
 */
package com.android.packagelib.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list = new ArrayList<T>();

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    public List<T> getList() {
        return list;
    }

    /** 追加到末尾 */
    public void setList(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** 依次插到最前面 */
    public void setListTop(List<T> data) {
        if (data != null) {
            for (T t : data) {
                // Inserting each element at index 0 reverses the batch: data [a, b] on list [x]
                // gives [b, a, x].
                list.add(0, t);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when setListTop inserts items.
        return position;
    }

    public static class ViewHolder {
        /** 按 id 缓存 convertView 里的子 View（存在 tag 的 SparseArray 里） */
        @SuppressWarnings("unchecked")
        public static <V extends View> V getViewID(View convertView, int id) {
            // Assumes the row's tag is either unset or a SparseArray set here; a tag of another
            // type fails this cast.
            SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
            if (holder == null) {
                holder = new SparseArray<View>();
                convertView.setTag(holder);
            }
            View child = holder.get(id);
            if (child == null) {
                child = convertView.findViewById(id);
                holder.put(id, child);
            }
            return (V) child;
        }
    }
}
