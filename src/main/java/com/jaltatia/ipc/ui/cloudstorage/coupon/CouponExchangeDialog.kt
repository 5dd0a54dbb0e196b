/*
 * Puts the device and product names into the layout and keeps the chosen count in a field. The
 * minus and plus buttons change that count within bounds, and confirm hands it to the listener
 * after dismissing the dialog.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog
import com.jaltatia.ipc.ui.common.CommonViewHolder
import com.jaltatia.ipc.ui.common.DialogBinder

/**
 * Asks how many coupons of one product to exchange for the service of one device or channel:
 * from one up to the coupons held, then hands the count to the exchange listener.
 */
class CouponExchangeDialog(
        private val channelName: String,
        private val productName: String,
        private val couponCount: Int
) : BaseCustomLayoutDialog() {

    fun interface OnExchangeListener {
        fun onExchange(count: Int)
    }

    private var exchangeListener: OnExchangeListener? = null
    /**
     * Starts at 1 and the buttons keep it between 1 and couponCount. Example: with couponCount 3,
     * pressing plus three times shows 2, 3, then 3. With couponCount 0 or less, plus never raises
     * it, so confirm still reports 1.
     */
    private var count = 1

    init {
        setLayoutId(R.layout.dialog_coupon_exchange)
        // All view setup happens in bind, which the binder calls.
        setDialogBinder(DialogBinder { holder, dialog -> bind(holder, dialog) })
    }

    fun setOnExchangeListener(listener: OnExchangeListener) {
        exchangeListener = listener
    }

    private fun bind(holder: CommonViewHolder, dialog: BaseCustomLayoutDialog) {
        holder.setTextById(R.id.coupon_exchange_device_tv, channelName)
        holder.setTextById(R.id.coupon_exchange_product_tv, getString(R.string.coupon_name, productName))
        val countTv = holder.findView<TextView>(R.id.coupon_exchange_count_tv)
        // Shows the field's value, so a rebind shows the last count rather than 1.
        countTv.text = count.toString()
        holder.setClickById(R.id.coupon_exchange_minus_tv) {
            if (count > 1) {
                count--
                countTv.text = count.toString()
            }
        }
        holder.setClickById(R.id.coupon_exchange_plus_tv) {
            if (count < couponCount) {
                count++
                countTv.text = count.toString()
            }
        }
        holder.setClickById(R.id.coupon_exchange_cancel_tv) { dialog.dismiss() }
        holder.setClickById(R.id.coupon_exchange_confirm_tv) {
            // Dismisses first; with no listener set, confirm only closes the dialog.
            dialog.dismiss()
            exchangeListener?.onExchange(count)
        }
    }
}
