/*
 * Turns connectivity broadcasts into listener callbacks. onReceive reads the intent's NetworkInfo,
 * and getNetState folds it into one of three private codes. Each listener added through
 * addListener is then told wifi, mobile or disconnected, and nothing here removes listeners.
 */
package com.jaltatia.tpdiscover.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkReceiver : BroadcastReceiver() {
    private val listeners = mutableListOf<OnNetworkStateChangeListener>()

    fun addListener(onNetworkStateChangeListener: OnNetworkStateChangeListener) {
        // Duplicates are skipped by equals, so a listener is notified once per broadcast.
        if (listeners.contains(onNetworkStateChangeListener)) return
        listeners.add(onNetworkStateChangeListener)
    }

    override fun onReceive(context: Context?, intent: Intent) {
        // With no listeners the intent is not read at all.
        if (listeners.size <= 0) return
        val networkInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)!!

        when (networkInfo.getNetState()) {
            NET_TYPE_WIFI -> listeners.forEach { it.onWifiConnected() }
            NET_TYPE_MOBILE -> listeners.forEach { it.onMobileConnected() }
            NET_TYPE_NULL -> listeners.forEach { it.onDisconnected() }
        }
    }

    private fun NetworkInfo.getNetState(): Int {
        // Only CONNECTED counts; any other state, or a connected type other than wifi or mobile,
        // maps to NET_TYPE_NULL.
        return if (this.state == NetworkInfo.State.CONNECTED) {
            when (this.type) {
                ConnectivityManager.TYPE_WIFI -> NET_TYPE_WIFI
                ConnectivityManager.TYPE_MOBILE -> NET_TYPE_MOBILE
                else -> NET_TYPE_NULL
            }
        } else {
            NET_TYPE_NULL
        }
    }

    companion object {
        /**
         * 当前网络状态：wifi连接
         */
        private const val NET_TYPE_WIFI = 0x00

        /**
         *  当前网络状态：移动网络连接
         */
        private const val NET_TYPE_MOBILE = 0x01

        /**
         *  当前网络状态：未连接网络
         */
        private const val NET_TYPE_NULL = 0x02
    }
}
