package com.jaltatia.ipc.ui.cloudstorage.coupon.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder

/**
 * The coupon cards of the cloud-storage service page: one card per product with the number of
 * unused coupons, and a use button that asks to exchange coupons of that product for this device.
 */
class CloudStorageCouponAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<CouponGroupBean>(context, layoutId) {

    var exchangeListener: CouponExchangeListener? = null

    override fun bindItem(holder: BaseRecyclerViewHolder, position: Int) {
        val item = items[position]
        holder.getView<TextView>(R.id.coupon_name_tv).text = context.getString(R.string.coupon_name, item.productName)
        holder.getView<TextView>(R.id.coupon_count_tv).text =
                context.getString(R.string.cloud_storage_coupon_count_number, item.couponCount)
        holder.getView<View>(R.id.use_coupon_layout).setOnClickListener {
            exchangeListener?.onCouponExchange(item)
        }
    }

    interface CouponExchangeListener {
        fun onCouponExchange(item: CouponGroupBean)
    }
}
