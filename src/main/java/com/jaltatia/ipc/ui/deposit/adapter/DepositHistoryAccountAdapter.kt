/*
 * Shows a list of account strings, colors the row equal to the stored selection, and passes taps
 * to an optional listener. The selection lives in the adapter and is replaced through
 * updateSelectedValue, which redraws the rows.
 */
package com.jaltatia.ipc.ui.deposit.adapter

import android.content.Context
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder

class DepositHistoryAccountAdapter(context: Context, layoutRes: Int, mSelectedValue: String): BaseRecyclerAdapter<String>(context, layoutRes) {

    private var selectedValue = mSelectedValue
    var listener: OnItemClickListener? = null

    override fun bindItem(holder: BaseRecyclerViewHolder, position: Int) {
        val textView = holder.getView<TextView>(R.id.deposit_history_account_tv)
        val account = items[position]
        textView.text = account
        // An exact string match picks the highlight. With selection "A", only the row holding "A"
        // gets the selected color.
        if (selectedValue.equals(account)) {
            textView.setTextColor(IPCApplication.INSTANCE.resources.getColor(R.color.account_list_select))
        } else {
            // Recycled rows keep their old color, so unselected rows must set it back.
            textView.setTextColor(IPCApplication.INSTANCE.resources.getColor(R.color.black_80))
        }
        // The listener is read while binding, so one assigned later only reaches rows bound after
        // that.
        listener?.let { clickListener ->
            textView.setOnClickListener {
                clickListener.onItemClick(account)
            }
        }
    }

    fun updateSelectedValue(newSelectedValue: String) {
        selectedValue = newSelectedValue
        // Redraws every row, since the old and new selected rows both change color.
        notifyDataSetChanged()
    }

    companion object

    /**
     * item点击监听器
     */
    interface OnItemClickListener {
        fun onItemClick(account: String)
    }
}
