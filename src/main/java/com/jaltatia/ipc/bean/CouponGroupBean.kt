package com.jaltatia.ipc.bean

/** Coupons of one product (and, in the history, of one time and status) shown as one row. */
class CouponGroupBean {
    val couponInfos = ArrayList<CouponBean>()
    var productId: Int = 0
    var productName: String = ""
    var status: Int = 0
    var expireTime: String = ""
    var usedTime: String = ""

    val couponCount: Int
        get() = couponInfos.size

    /** Starts the group with this coupon, taking its product, status and times. */
    fun setCouponGroupInfo(coupon: CouponBean) {
        productId = coupon.productId
        productName = coupon.productName
        status = coupon.status
        expireTime = coupon.expireTime
        usedTime = coupon.usedTime
        couponInfos.clear()
        couponInfos.add(coupon)
    }

    fun addCouponInfo(coupon: CouponBean) {
        couponInfos.add(coupon)
    }
}
