/*
 * Shows a centred horizontal row of an animated 24 dp icon followed by a grey 14 dp label. The
 * constructor loads the animation once and reuses it for every show. showLoading makes the view
 * visible, sets the text and attaches and starts the animation only if none is attached.
 * dismissLoading detaches and cancels the animation, then hides the view with GONE.
 */
package com.jaltatia.tpdiscover.ui.widget

import com.jaltatia.tpdiscover.R

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jaltatia.tpdiscover.AnimRes
import com.jaltatia.tpdiscover.ColorRes

class TPLoadingView: LinearLayout {
    private var progressAnimation: Animation? = null
    private var progressView: ImageView? = null
    private var loadingTextView: TextView? = null

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        progressView = ImageView(context).apply {
            setImageResource(R.drawable.loading_grey)
        }
        // This is loaded once here and reused by every showLoading call, with a linear
        // interpolator for an even speed.
        progressAnimation = AnimationUtils.loadAnimation(context,AnimRes.layout_loading)
        progressAnimation?.interpolator = LinearInterpolator()

        progressView?.apply {
            // Inside apply, this is the ImageView, so it is added to the row as a 24 dp square.
            addView(this, dp2px(24f),dp2px(24f))
        }

        loadingTextView = TextView(context).apply {
            setTextColor(ContextCompat.getColor(context, ColorRes.black_40))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            // The left padding separates the label from the icon.
            setPadding(resources.getDimension(R.dimen.common_dp_4).toInt(), 0, 0, 0)
        }

        loadingTextView?.apply {
            addView(this)
        }

    }



    companion object

    /**
     * The default empty text clears any label left from a previous call.
     */
    fun showLoading(loadingText: String = "") {
        visibility = View.VISIBLE
        loadingTextView?.text = loadingText
        progressView?.apply {
            // Checking for an attached animation keeps repeated calls from restarting it
            // mid-cycle.
            if (animation == null) {
                animation = progressAnimation
                progressAnimation?.start()
            }
        }
    }

    fun dismissLoading() {
        progressView?.apply {
            // The animation is detached before it is cancelled, so the next showLoading sees none
            // attached and starts it again.
            if (animation != null) {
                animation = null
                progressAnimation?.apply {
                    cancel()
                }
            }
        }
        visibility = View.GONE
    }

    fun dp2px(dpValue: Float): Int {
        // This uses the system display density rather than this view's context, and adding 0.5
        // rounds to the nearest pixel; 24 dp at density 3 gives 72.5, truncated to 72.
        val scale: Float = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
