/*
 * Drives the expand and collapse animation: on each frame it writes the animated integer as the
 * text view's height and asks the container to lay out again.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.animation.ValueAnimator
import android.widget.TextView

internal class HeightUpdateListener(private val view: TextView, private val layout: ExpandableLinearLayout, h: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val layoutParams = view.layoutParams
        layoutParams.height = animation?.animatedValue as Int
        view.layoutParams = layoutParams
        layout.requestLayout()
    }

}
