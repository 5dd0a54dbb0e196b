/*
 * Stand-in for the pre-androidx support library class of this name, which the served
 * SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, built against the support library and
 * not jetified) links to. It is the androidx class under its old name.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
