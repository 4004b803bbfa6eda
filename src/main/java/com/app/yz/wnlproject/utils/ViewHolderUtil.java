/*
 * Caches a row view's children by id in a SparseArray kept as the row's tag, so each id is
 * searched once per row.
 */
package com.app.yz.wnlproject.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项子View缓存，存在列表项的tag里
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // An id that is not found is stored as null and searched again on the next call.
            holder.put(id, child);
        }
        return (T) child;
    }
}
