/*
 * Shows a block of text cut to a set number of lines, with a tappable hint below it that animates
 * the text between its cut height and its full height. The first child is the text and the second
 * is the hint; both are picked up once inflation finishes. Heights are fixed in onMeasure only on
 * the first pass and after updateContentText sets mIsRelayout, so the layout requests made on
 * every animation frame leave the animated height alone. A click on the hint flips mCollapsed and
 * starts a 300 ms height animation, and touches are intercepted while it runs.
 */
package com.jaltatia.tpdiscover.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltatia.tpdiscover.R

class ExpandableLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private var mExpandTextView: TextView? = null

    private var mTextView: TextView? = null

    /**
     * False while the text is cut to mExpandedLines and true after the hint has opened it to full
     * height; the measure pass sets it back to false whenever it cuts the text.
     */
    private var mCollapsed: Boolean = false

    private var mExpandedLines = 4

    private var mLineCounts: Int = 0

    private var mIsAnimating = false

    private var mIsRelayout = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * Returning true while an animation runs keeps taps from reaching the children, including the
     * hint, so the toggle cannot restart mid-animation.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return mIsAnimating
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!mIsRelayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // Cleared before measuring so that the requestLayout calls from each animation frame skip
        // this block and do not snap the height back.
        mIsRelayout = false

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mExpandTextView?.let {
            val txtLayoutParsms: ViewGroup.LayoutParams = it.layoutParams
            // Read after the first super.onMeasure so the count reflects the text wrapped at the
            // width just measured.
            mLineCounts = it.lineCount
            // Short text is shown in full; longer text is cut to mExpandedLines with the hint shown
            if (mLineCounts <= mExpandedLines) {
                // getLineTop at lineCount is the bottom of the last line, which is the full height
                // of the text.
                val height = it.layout.getLineTop(it.lineCount)
                if (txtLayoutParsms.height != height) {
                    txtLayoutParsms.height = height
                    it.layoutParams = txtLayoutParsms
                }
                mTextView?.visibility = GONE
            } else {
                val height = it.layout.getLineTop(mExpandedLines)
                if (txtLayoutParsms.height != height) {
                    txtLayoutParsms.height = height
                    it.layoutParams = txtLayoutParsms
                }
                mTextView?.visibility = VISIBLE
                mTextView?.text = it.context.getString(R.string.discover_expand_hint)
                mCollapsed = false
            }

            // Measures again so this layout's own size takes in the text view's new height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Takes effect only on the next measure pass that has mIsRelayout set, such as the one after
     * updateContentText.
     */
    fun setExpandedLines(expandedLines: Int) {
        mExpandedLines = expandedLines
    }

    private fun initView() {
        if (mExpandTextView == null || mTextView == null) {
            // Expects the first two children to be TextViews; any other child layout fails at
            // these casts.
            mExpandTextView = getChildAt(0) as TextView
            mTextView = getChildAt(1) as TextView
            mTextView?.setOnClickListener {
                if (mCollapsed) {
                    // Going from full height back to the cut height; the other branch animates
                    // from the cut height to the height of all mLineCounts lines.
                    val lineTop = mExpandTextView?.layout?.getLineTop(mExpandedLines) ?: 0
                    updateTextViewHeightAnimator(lineTop)
                    mTextView?.text = context.getString(R.string.discover_expand_hint)
                } else {
                    val lineTop = mExpandTextView?.layout?.getLineTop(mLineCounts) ?: 0
                    updateTextViewHeightAnimator(lineTop)
                    mTextView?.text = context.getString(R.string.discover_shrink_hint)
                }
                mCollapsed = !mCollapsed
            }
        }
    }

    private fun updateTextViewHeightAnimator(targetHeight: Int) {
        mExpandTextView?.apply {
            // Animates from the view's current height, so the value the measure pass set is the
            // starting point.
            val animator = ValueAnimator.ofInt(this.height, targetHeight)
            animator.addUpdateListener(HeightUpdateListener(this, this@ExpandableLinearLayout, targetHeight))
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    mIsAnimating = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    mIsAnimating = true
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            animator
                    .setDuration(300)
                    .start()
        }
    }

    fun updateContentText(content: String?) {
        mExpandTextView?.apply {
            // Makes the next measure recount lines and recompute heights for the new text, which
            // also returns the view to the cut state.
            mIsRelayout = true
            text = content
            requestLayout()
        }
    }

    companion object
}
