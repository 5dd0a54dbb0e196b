/*
 * Stand-in for the pre-androidx support library class of this name, which the served
 * SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, built against the support library and
 * not jetified) links to. It is the androidx class under its old name.
 */
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {

    public interface OnOffsetChangedListener extends com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener(listener);
    }
}
