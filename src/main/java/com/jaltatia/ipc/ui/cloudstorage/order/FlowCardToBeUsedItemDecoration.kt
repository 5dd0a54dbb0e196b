/*
 * Draws a dashed 1dp line in a color resource along the bottom edge of each visible RecyclerView
 * child except the last, over the items, as a separator between them.
 */
package com.jaltatia.ipc.ui.cloudstorage.order

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import app.log.DisplayUtils

class FlowCardToBeUsedItemDecoration: RecyclerView.ItemDecoration() {

    private val paint = Paint()

    private val path = Path()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        path.reset()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DisplayUtils.dpToPx(1).toFloat()
        paint.isAntiAlias = true

        paint.color = parent.resources.getColor(R.color.flow_card_status_line_decoration)

        // Both intervals are 10, giving 10px dashes with 10px gaps, starting at phase 0.
        val effects = DashPathEffect(FloatArray(2){
            10.0f
        },0f)
        paint.pathEffect = effects

        // Stops one short of childCount, so the last visible child gets no line; with zero or one
        // child nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val view = parent.getChildAt(i)
            path.moveTo(view.right.toFloat(),view.bottom.toFloat())
            path.lineTo(view.left.toFloat(),view.bottom.toFloat())
            c.drawPath(path,paint)
        }
    }

}
