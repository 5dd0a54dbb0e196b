package com.jaltatia.tpdiscover.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.R

/**
 * Leaves a gap of spacing (8dp when not given) under every item of a list but the last.
 */
class ItemSpacingDecoration(private val spacing: Int = -1) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        val gap = if (spacing >= 0) spacing else view.resources.getDimensionPixelSize(R.dimen.common_dp_8)
        outRect.set(0, 0, 0, if (position in 0 until count - 1) gap else 0)
    }
}
