/*
 * Binds each row of order-detail devices: a numbered device name plus an optional open-status
 * label and spacer, which appear according to tipMode. Both views are reset to GONE before the
 * mode is applied, because view holders are reused and would otherwise keep a previous row's
 * state.
 */
package com.jaltatia.ipc.ui.cloudstorage.order

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.OrderDetailDeviceBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder

class OrderDetailDeviceAdapter(context: Context, layoutId: Int, private val tipMode: Int) : BaseRecyclerAdapter<OrderDetailDeviceBean>(context, layoutId) {

    override fun bindItem(viewHolder: BaseRecyclerViewHolder, position: Int) {
        val deviceName = items[position].deviceName
        val orderdetailDeviceName = viewHolder.getView<TextView>(R.id.order_detail_device_name)
        // The displayed number is one-based, so position 0 is shown as item 1.
        orderdetailDeviceName.text = context.getString(R.string.order_batch_device_name_item, position + 1, deviceName)
        val statusView = viewHolder.getView<TextView>(R.id.order_detail_open_status)
        val spaceView = viewHolder.getView<View>(R.id.order_detail_space)

        statusView.visibility = View.GONE
        spaceView.visibility = View.GONE
        // Mode 1 shows only failures and always keeps the spacer hidden. The text is set even when
        // the label stays hidden.
        if (tipMode == 1) {
            statusView.visibility = if (items[position].isShowFailTip()) View.VISIBLE else View.GONE
            statusView.setText(R.string.order_open_status_fail)
        } else if (tipMode == 2) {
            if (items[position].isShowFailTip()) {
                spaceView.visibility = View.VISIBLE
                statusView.visibility = View.VISIBLE
                statusView.setText(R.string.order_open_status_fail)
            } else if (items[position].isShowSuccessTip()) {
                statusView.visibility = View.VISIBLE
                statusView.setText(R.string.order_open_status_success)
            }
        }
    }
}
