package com.jaltatia.ipc.bean

/**
 * A cloud service coupon: status 0 unused, 1 used, 2 expired; times as the cloud gives them. When
 * sent to exchange, deviceId, deviceName, deviceType, channelId and amount say where it goes.
 */
class CouponBean(
    var deviceId: String = "",
    var deviceName: String = "",
    var deviceType: Int = 0,
    var channelId: Int = 0,
    var amount: Int = 0
) {
    var couponId: String? = null
    var productId: Int = 0
    var productName: String = ""
    var status: Int = 0
    var expireTime: String = ""
    var usedTime: String = ""
    var isChecked: Boolean = false
}
