/*
 * Stand-in for the pre-androidx support library class of this name, which the served
 * SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, built against the support library and
 * not jetified) links to. It is the androidx class under its old name.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
