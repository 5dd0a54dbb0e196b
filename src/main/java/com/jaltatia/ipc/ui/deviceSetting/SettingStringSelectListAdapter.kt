/*
 * This RecyclerView adapter shows a list of strings and marks the row at selectedPosition with an
 * icon. A tap reports the row's position to the listener. A call to updateSelectedPosition moves
 * the icon by rebinding only the old row and the new row.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.log.DisplayUtils
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder

class SettingStringSelectListAdapter(
    private val context: Context,
    private var selectedPosition: Int,
    private val onItemSelectedListener: OnItemSelectedListener
) :
    BaseRecyclerAdapter<String>(context, R.layout.listitem_setting_string_select) {
    interface OnItemSelectedListener {
        fun onItemSelected(pos: Int)
    }

    companion object {
        private const val ITEM_MARGIN = 16
    }

    override fun bindItem(holder: BaseRecyclerViewHolder, position: Int) {
        // The last row's end divider spans the full width with margin 0; every other row is inset
        // by 16 dp, converted to pixels.
        val dividerStartMargin = if (position == itemCount - 1) 0 else DisplayUtils.dpToPx(
            ITEM_MARGIN,
            context
        )
        val itemEndDivider: View? = holder?.getView(R.id.item_end_divider_view)
        val selectedIconVisibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE
        // Only the first row shows a top divider; each later row relies on the end divider of the
        // row above.
        val startDividerVisibility = if (position == 0) View.VISIBLE else View.GONE

        holder?.getView<View>(R.id.item_selected_iv)?.visibility =
            selectedIconVisibility
        holder?.getView<View>(R.id.item_start_divider_view)?.visibility =
            startDividerVisibility

        (holder?.getView<TextView>(R.id.item_string_tv))?.text = items[position]
        holder?.itemView?.apply {
            // The click reports the position captured when the row was bound.
            this.setOnClickListener {
                onItemSelectedListener.onItemSelected(position)
            }
        }

        (itemEndDivider?.layoutParams as LinearLayout.LayoutParams).marginStart = dividerStartMargin
    }

    /**
     * Notifying both rows clears the old icon and shows the new one; if pos equals the old
     * selection, the same row is notified twice.
     */
    fun updateSelectedPosition(pos: Int) {
        val oldSelected = selectedPosition
        selectedPosition = pos
        notifyItemChanged(oldSelected)
        notifyItemChanged(selectedPosition)
    }
}
