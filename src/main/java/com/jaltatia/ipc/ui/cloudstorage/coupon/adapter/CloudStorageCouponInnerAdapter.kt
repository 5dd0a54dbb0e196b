/*
 * Binds coupon rows in a list: each CouponBean supplies a name, a date line, an optional selection
 * checkbox, a near-expiry tip and a product icon with a matching card background. bindItem reads
 * the item at the position and fills the text. It then picks setProductRes for status 0 and
 * setHistoryProductRes for any other status. Selection state lives on the beans as isChecked and
 * the mode flag lives on the adapter, so both show only when rows are bound again. Row taps go to
 * the optional OnItemClickListener with the position and bean.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.CouponBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.util.IpcCommonUtils

class CloudStorageCouponInnerAdapter(context: Context, layoutRes: Int) : BaseRecyclerAdapter<CouponBean>(context, layoutRes){

    /**
     * Only read in bindItem to show or hide check_iv, so a change appears after rows are rebound.
     */
    var isSelectMode = false
    /**
     * Optional; while it is null, row taps do nothing.
     */
    var listener: OnItemClickListener? = null

    override fun bindItem(holder: BaseRecyclerViewHolder , position: Int) {
        val couponInfo = items[position]

        val nameTv = holder.getView<TextView>(R.id.coupon_name_tv)
        val iconIv = holder.getView<ImageView>(R.id.coupon_inner_iv)
        val validDateTv = holder.getView<TextView>(R.id.coupon_valid_date_tv)
        val checkIv = holder.getView<ImageView>(R.id.check_iv)
        val contentLayout = holder.getView<View>(R.id.content_layout)
        val outOfDateTipTv = holder.getView<TextView>(R.id.coupon_out_of_date_tip_tv)

        nameTv.text = context.getString(R.string.coupon_name, couponInfo.productName)
        // Default date line, overwritten just below when status is 1.
        validDateTv.text = context.getString(R.string.cloud_storage_coupon_valid_date, couponInfo.expireTime)

        if (couponInfo.status == 1) {
            // Status 1 swaps the expiry text for the use tip, filled with usedTime and deviceName.
            validDateTv.text = context.getString(R.string.cloud_storage_coupon_use_tip, couponInfo.usedTime, couponInfo.deviceName)
        }

        checkIv.visibility = if (isSelectMode) View.VISIBLE else View.GONE
        // The image follows isChecked even while the checkbox is hidden, so turning on select mode
        // shows each bean's current choice at the next bind.
        checkIv.setImageResource(if (couponInfo.isChecked) R.drawable.checkbox_check_nor else R.drawable.checkbox_uncheck_nor)

        //即将过期的卡券
        if (couponInfo.status == 0) {
            val inform = couponInfo.expireTime

            // Parses expireTime with the pattern held in the coupon_date_format string, so the
            // server text must match that pattern.
            val dealTime = IpcCommonUtils.createGmt8DateFormat(context.getString(R.string.coupon_date_format)).parse(inform)
            val currTime = kotlin.run { IpcCommonUtils.getGmt8Calendar().timeInMillis }
            // Three days in milliseconds: 86,400,000 × 3 = 259,200,000, which still fits in an
            // Int.
            val intervalTime = 24 * 60 * 60 * 1000 * 3

            // Both sides are epoch milliseconds. An expiry 2 days ahead gives 172,800,000 <
            // 259,200,000, so the tip shows. An expiry already passed gives a negative gap and
            // also shows it.
            outOfDateTipTv.visibility = if ((dealTime.time - currTime < intervalTime)) View.VISIBLE else View.GONE
        }

        if (couponInfo.status == 0) {
            setProductRes(iconIv, contentLayout, couponInfo.productId)
        } else {
            setHistoryProductRes(iconIv, contentLayout, couponInfo.productId)
        }

        // The lambda captures the position and bean from this bind call.
        holder.itemView.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(position, couponInfo)
            }
        }
    }

    /**
     * The background starts as the one-year shape, and only the half-year, one-month and two-year
     * branches replace it. For example, 61 gives the half-year shape with the 30 half-year icon.
     * An unknown id such as 100 keeps the one-year shape with the default icon.
     */
    private fun setProductRes(iconIv: ImageView, contentLayout: View, productId: Int) {
        var background = R.drawable.shape_cloud_storage_coupon_inner_one_year
        val icon =
                when(productId) {
                    //七天卡
                    57 -> R.drawable.prodcut_7_year_m_squre
                    58 -> {
                        background = R.drawable.shape_cloud_storage_coupon_inner_half_year
                        R.drawable.prodcut_7_halfyear_m_squre
                    }
                    59 -> {
                        background = R.drawable.shape_cloud_storage_coupon_inner_one_month
                        R.drawable.prodcut_7_month_m_squre
                    }
                    //30天卡
                    60 -> R.drawable.prodcut_30_year_m_squre
                    61 -> {
                        background = R.drawable.shape_cloud_storage_coupon_inner_half_year
                        R.drawable.prodcut_30_halfyear_m_squre
                    }
                    62 -> {
                        background = R.drawable.shape_cloud_storage_coupon_inner_one_month
                        R.drawable.prodcut_30_month_m_squre
                    }
                    //90天卡
                    69 -> R.drawable.prodcut_90_year_m_squre
                    70 -> {
                        background = R.drawable.shape_cloud_storage_coupon_inner_half_year
                        R.drawable.prodcut_90_halfyear_m_squre
                    }
                    //180天卡
                    71 -> R.drawable.prodcut_180_year_m_squre
                    72 -> {
                        background = R.drawable.shape_cloud_storage_coupon_inner_half_year
                        R.drawable.prodcut_180_halfyear_m_squre
                    }
                    //360天卡
                    73 -> R.drawable.prodcut_360_year_m_squre
                    74 -> {
                        background = R.drawable.shape_cloud_storage_coupon_inner_half_year
                        R.drawable.prodcut_360_halfyear_m_squre
                    }
                    //两年卡
                    79 -> {
                        background = R.drawable.shape_cloud_storage_coupon_inner_two_year
                        R.drawable.prodcut_7_2year_m_square
                    }
                    80 -> {
                        background = R.drawable.shape_cloud_storage_coupon_inner_two_year
                        R.drawable.prodcut_30_2year_m_squre
                    }
                    else -> R.drawable.product_default_square
                }
        iconIv.setImageResource(icon)
        contentLayout.setBackgroundResource(background)
    }

    /**
     * Every id shares the used background; only the icon varies. Unknown ids get the disabled
     * default icon.
     */
    private fun setHistoryProductRes(imageView: ImageView, contentLayout: View, productId: Int) {
        val icon =
                when (productId) {
                    //七天卡
                    57, 58, 59 -> R.drawable.prodcut_7_month_used
                    //30天卡
                    60, 61, 62 -> R.drawable.prodcut_30_used
                    //90天卡
                    69, 70 -> R.drawable.prodcut_90_used
                    //180天卡
                    71, 72 -> R.drawable.prodcut_180_used
                    //360天卡
                    73, 74 -> R.drawable.prodcut_360_used
                    //两年卡
                    79 -> R.drawable.prodcut_7_month_used
                    80 -> R.drawable.prodcut_30_used
                    else -> R.drawable.product_default_square_disable
                }
        imageView.setImageResource(icon)
        contentLayout.setBackgroundResource(R.drawable.shape_cloud_storage_coupon_inner_used_bg)
    }

    /**
     * Implemented by the host to react to row taps; it receives the position and bean captured at
     * bind time.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, bean: CouponBean)
    }

    companion object
}
