/*
 * Tracks how long a fragment is actually visible, and shows toasts through one reused ToastPopup.
 * Visibility combines the lifecycle with hide/show, so onMyResume and onMyPause fire only while
 * the fragment is both resumed and not hidden. Subclasses overriding them must call super to keep
 * the timing.
 */
package com.jaltatia.tpdiscover.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    private var mStartTime: Long = 0
    /**
     * Seconds of the last visible stretch, truncated; for example, 2500 ms gives 2.
     */
    protected var mStayTimeInterval: Long = 0

    private var mToastDialog: ToastPopup? = null

    override fun onDestroyView() {
        super.onDestroyView()
        mToastDialog?.dismiss()
        // Cleared so the next showToast creates a fresh popup instead of reusing the dismissed
        // one.
        mToastDialog = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (isResumed) {
                onMyPause()
            }
        } else {
            if (isResumed) {
                onMyResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isHidden) {
            onMyPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            onMyResume()
        }
    }

    open fun onMyPause() {
        mStayTimeInterval = (System.currentTimeMillis() - mStartTime) / 1000
    }

    open fun onMyResume() {
        mStartTime = System.currentTimeMillis()
    }

    open fun showToast(toastText: String?) {
        val content = activity?.findViewById<View>(android.R.id.content) as ViewGroup
        val contentView = content.getChildAt(0)
        // Defaults to 2000 and anchors on the first child of the activity's content view.
        showToast(toastText, 2000, contentView)
    }

    open fun showToast(toastText: String?, duration: Int) {
        val content = activity?.findViewById<View>(android.R.id.content) as ViewGroup
        val contentView = content.getChildAt(0)
        showToast(toastText, duration, contentView)
    }

    open fun showToast(toastText: String?, duration: Int, parent: View?) {
        if (mToastDialog == null) {
            mToastDialog = ToastPopup(context, false)
        }
        mToastDialog?.show(toastText, duration, parent, false)
    }
}
