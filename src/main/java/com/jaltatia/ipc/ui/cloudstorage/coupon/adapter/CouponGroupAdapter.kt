/*
 * Binds grouped coupon rows: each CouponGroupBean shows its product name, a coupon count and a
 * product icon on a card background, while the valid-date line stays hidden. The icon and
 * background come from the same productId table as the inner coupon adapter's setProductRes,
 * written out inline here.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.CouponGroupBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder

class CouponGroupAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<CouponGroupBean>(context, layoutId) {

    override fun bindItem(holder: BaseRecyclerViewHolder, position: Int) {
        val couponInfo = items[position]

        val contentLayout = holder.getView<View>(R.id.content_layout)
        val nameTv = holder.getView<TextView>(R.id.coupon_name_tv)
        val iconIv = holder.getView<ImageView>(R.id.coupon_inner_iv)
        val countLayout = holder.getView<View>(R.id.count_layout)
        val countTv = holder.getView<TextView>(R.id.count_tv)
        val validDateTv = holder.getView<TextView>(R.id.coupon_valid_date_tv)

        nameTv.text = context.getString(R.string.coupon_name, couponInfo.productName)
        // Set on every bind, so a recycled row never keeps a visible date line.
        validDateTv.visibility = View.GONE

        //显示卡券张数
        countLayout.visibility = View.VISIBLE
        // couponCount fills the cloud_storage_coupon_count_number string.
        countTv.text = context.getString(R.string.cloud_storage_coupon_count_number, couponInfo.couponCount)

        // Kept for ids 57, 60, 69, 71 and 73 and for unknown ids; only the half-year, one-month
        // and two-year branches replace it.
        var background = R.drawable.shape_cloud_storage_coupon_inner_one_year
        // For example, 59 sets the one-month shape with the 7-day month icon, and 80 sets the
        // two-year shape with the 30-day two-year icon. An id outside the table, such as 100,
        // gives the default square icon on the one-year shape.
        val icon =
                when (couponInfo.productId) {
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
                else-> R.drawable.product_default_square
        }
        // Both resources are applied on every bind, so a recycled row always takes this item's
        // look.
        iconIv.setImageResource(icon)
        contentLayout.setBackgroundResource(background)
    }
}
