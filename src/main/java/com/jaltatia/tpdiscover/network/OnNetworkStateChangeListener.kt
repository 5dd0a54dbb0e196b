/*
 * Callback contract for NetworkReceiver; exactly one of these fires per connectivity broadcast.
 */
package com.jaltatia.tpdiscover.network

interface OnNetworkStateChangeListener {
    fun onWifiConnected()

    fun onMobileConnected()

    fun onDisconnected()
}
