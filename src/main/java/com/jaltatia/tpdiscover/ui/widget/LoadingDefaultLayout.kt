/*
 * Builds a vertical stack of lineCount placeholder bars from layout attributes, each full width,
 * itemHeight tall and filled with itemBackgroundColor. The bars are separated by itemBottom, with
 * no gap after the last bar.
 */
package com.jaltatia.tpdiscover.ui.widget

import com.jaltatia.tpdiscover.R

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class LoadingDefaultLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = LinearLayout.VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.LoadingDefaultLayout)
        val lineCount = a.getInt(R.styleable.LoadingDefaultLayout_lineCount, 0)
        val itemBottom = a.getDimension(R.styleable.LoadingDefaultLayout_itemBottom, 0f)
        val itemBackgroundColor =
            a.getColor(R.styleable.LoadingDefaultLayout_itemBackgroundColor, 0)
        // getDimension returns pixels, so the fallback of 18 is 18 raw pixels, not dp; a lineCount
        // of 0 adds no bars.
        val itemHeight = a.getDimension(R.styleable.LoadingDefaultLayout_itemHeight, 18f)


        for (i in 0 until lineCount) {
            val tag = View(context)
            // Here -1 is MATCH_PARENT, and LinearLayout.LayoutParams extends MarginLayoutParams,
            // so the cast below succeeds.
            tag.layoutParams = LayoutParams(-1, itemHeight.toInt())
            tag.setBackgroundColor(itemBackgroundColor)
            // Only bars before the last get a bottom margin; for lineCount 3, bars 0 and 1 get it.
            if (i < lineCount - 1) {
                (tag.layoutParams as? MarginLayoutParams)?.bottomMargin = itemBottom.toInt()
            }

            addView(tag)
        }
        a.recycle()
    }
}
