/*
 * Wraps a root view and caches child lookups by id in a SparseArray, so repeated findView calls
 * skip the view-tree search. setTextById and setClickById both go through that cache.
 */
package com.jaltatia.ipc.ui.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class CommonViewHolder {
    private View rootView;
    private SparseArray<View> viewCache;

    public CommonViewHolder(View rootView) {
        this.rootView = rootView;
        viewCache = new SparseArray<>();
    }

    public static CommonViewHolder from(View rootView) {
        return new CommonViewHolder(rootView);
    }

    public <T extends View> T findView(int id) {
        T v = (T) viewCache.get(id);
        if (v == null) {
            // A miss stores null, and null reads back as a miss, so an id that is absent from the
            // tree is searched again on every call.
            v = rootView.findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    public void setTextById(int id, String text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setClickById(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }
}
