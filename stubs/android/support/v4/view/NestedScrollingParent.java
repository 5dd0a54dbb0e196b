/*
 * Stand-in for the pre-androidx support library class of this name, which the served
 * SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel, built against the support library and
 * not jetified) links to. It is the androidx class under its old name.
 */
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
