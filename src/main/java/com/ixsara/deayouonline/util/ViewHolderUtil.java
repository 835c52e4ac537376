/*
 * Caches findViewById results per list row in a SparseArray kept as the row view's tag, so
 * recycled rows skip the lookup.
 */
package com.ixsara.deayouonline.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 ViewHolder：找到的子 View 存在 convertView 的 tag 上，复用时不再查找。
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // Nothing else may use the row's tag, because it is read as this cache.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        // An id that is not found stores null, so it is looked up again on every call.
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }

    public static View findView(View convertView, int id) {
        return get(convertView, id);
    }
}
