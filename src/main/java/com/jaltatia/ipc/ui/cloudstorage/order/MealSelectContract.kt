package com.jaltatia.ipc.ui.cloudstorage.order

import com.jaltatia.ipc.bean.CloudStorageOrderBean

/**
 * What the shop page (MealSelectActivity) and its web clients hand each other: the page's pay
 * call, the load result of the shop page, and the order creation of the product it sells.
 */
interface MealSelectContract {

    /** The shop page asked to pay: pay type, product (item) id, amount and the device type or null. */
    interface PayOrderListener {
        fun onPayOrder(payType: Int, itemId: Int, amount: Int, deviceType: String?)
    }

    /** The shop page finished loading: 0, or the web error code with its description. */
    interface TraceListener {
        fun onLoadResult(errorCode: Int, description: String?)
    }

    /** Sends the order to the cloud; returns the request id, or a negative error code. */
    fun interface CreateOrderListener {
        fun createOrder(bean: CloudStorageOrderBean): Int
    }
}
