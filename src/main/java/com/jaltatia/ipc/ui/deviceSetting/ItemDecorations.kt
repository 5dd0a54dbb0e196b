/*
 * Builds two RecyclerView item decorations, each a new anonymous object. The first only adds
 * spacing: a larger top gap on the first row, a smaller one on later rows, and a bottom gap on the
 * last row. The second leaves a divider-high gap above every row after the first, paints an inset
 * strip into it after the children are drawn, and adds a small bottom gap under the last row. Both
 * go by adapter position against the adapter's item count, not by on-screen order.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R

fun initCommonItemDecoration(): RecyclerView.ItemDecoration{
    return object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Position in the adapter, not among visible children, so only the true first row gets
            // the margin_12 top gap.
            val pos = parent.getChildAdapterPosition(view)
            when(pos){
                0 -> outRect.top = parent.resources.getDimensionPixelOffset(R.dimen.nvr_detect_recyclerview_margin_12)
                else -> outRect.top = parent.resources.getDimensionPixelOffset(R.dimen.nvr_detect_recyclerview_margin_8)
            }
            // With a single item, position 0 takes both the margin_12 top gap and the margin_12
            // bottom gap.
            if(pos == state.itemCount-1){
                outRect.bottom = parent.resources.getDimensionPixelOffset(R.dimen.nvr_detect_recyclerview_margin_12)
            }
        }
    }
}

fun initItemWithBtnDecoration(): RecyclerView.ItemDecoration{
    return object : RecyclerView.ItemDecoration(){

        // Draws an inset divider above every item except the first
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)

            val paint = Paint()
            paint.color = ContextCompat.getColor(parent.context, R.color.expandable_layout_divider)
            val height = parent.resources.getDimensionPixelOffset(R.dimen.common_small_divider_height)
            val margin = parent.resources.getDimensionPixelOffset(R.dimen.nvr_detect_recyclerview_divider_margin)

            for(i in 0..state.itemCount){
                val child = parent.getChildAt(i)
                // Position 0 and any child with a negative (unknown) position are skipped, so no
                // strip is drawn above the list.
                if(parent.getChildAdapterPosition(child) <= 0){
                    continue
                }
                // Example: a child at left 0, right 300 and top 100, with margin 16 and height 1,
                // gives the rect (16, 99, 284, 100), which fills the gap getItemOffsets reserved.
                val left = child.left + margin
                val top = child.top - height
                val right = child.right - margin
                val bottom = child.top
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            // Reserves exactly the divider height that onDrawOver paints into.
            if(pos > 0) {
                outRect.top = parent.resources.getDimensionPixelOffset(R.dimen.common_small_divider_height)
            }

            if(pos == state.itemCount-1){
                outRect.bottom = parent.resources.getDimensionPixelOffset(R.dimen.nvr_detect_recyclerview_margin_4)
            }
        }
    }
}
