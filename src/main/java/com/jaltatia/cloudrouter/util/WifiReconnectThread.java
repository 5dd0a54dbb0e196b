/*
 * Reconnects the device to the Wi-Fi network it was on when this thread was created, then reports
 * the outcome to a listener. The constructor records the network's SSID, BSSID and network id.
 * `run` then drives `reconnectLoop`, which disconnects, repeatedly re-enables the saved network
 * until `timeoutMillis` has passed, and then checks whether the device is back on the same router.
 * The listener callbacks are invoked on this thread, not on the caller's thread.
 */
package com.jaltatia.cloudrouter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 主要用于局域网内的连接
 * 针对处于局域网环境下的检测
 * 检测步骤
 * 1：保存最初的Bssid、SSID和networkId
 * 2：前5秒内断开连接，之后重新启用保存的networkId并重连
 * 3：超时后若网络已连接，则通过SSID或Bssid是否一致判断是否成功
 * 4：超时后若网络未连接，则通知失败并结束
 */
public class WifiReconnectThread extends Thread {
    private static final String LOG_TAG = WifiReconnectThread.class.getName();
    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private int networkId;//当前网络ID
    private String routerBssid;//当前检测的BSSID
    private String routerSsid;//当前检测的SSID
    private ReconnectListener listener;//监听器
    private int timeoutMillis;//超时时间
    private boolean cancelled;//取消标记
    private boolean running;//线程开启状态
    /**
     * Guards `cancelled`, which is checked from inside the loop.
     */
    private ReentrantLock lock = new ReentrantLock();

    public interface ReconnectListener {
        void onReconnectSucceeded();

        void onReconnectFailed();
    }

    /**
     * The network is captured here, on the caller's thread and at construction time. Whatever
     * network is active at that moment becomes the reconnect target.
     */
    public WifiReconnectThread(Context context, ReconnectListener listener, int timeoutMillis) {
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        captureCurrentNetwork();
        running = true;
    }

    /**
     * 捕获当前网络信息，当前的Bssid、SSID和NetworkId信息
     * 主要是用来判断是否在指定网络中连接
     */
    public void captureCurrentNetwork() {
        WifiInfo info = wifiManager.getConnectionInfo();
        routerBssid = wifiManager.getConnectionInfo().getBSSID();
        routerSsid = info.getSSID();
        networkId = info.getNetworkId();
    }

    /**
     * 检测当前SSID或BSSID是否与保存的一致
     */
    private void verifyRouterConnection() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Logger.logVerboseTagged(LOG_TAG, "BSSID " + wifiInfo.getSSID() + " discover BSSID " + routerSsid);
        // Success needs either an SSID match through `StringUtil` or an exact BSSID match. When
        // the saved BSSID is null, only the SSID comparison can succeed.
        if (StringUtil.isEqualStripped(wifiInfo.getSSID(), routerSsid, true, false) ||
                (routerBssid != null && routerBssid.equals(wifiInfo.getBSSID()))) {
            notifyReconnectSuccess();
        } else {
            notifyReconnectFailed();
        }
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * @apiNote 通知重新连接失败
     */
    public void notifyReconnectFailed() {
        Logger.logVerboseTagged(LOG_TAG, "Reconnect failed");
        if (listener != null) {
            listener.onReconnectFailed();
        }
    }

    /**
     * @apiNote 通知重新连接特定网络成功
     */
    public void notifyReconnectSuccess() {
        Logger.logVerboseTagged(LOG_TAG, "Reconnect Success");
        if (listener != null) {
            listener.onReconnectSucceeded();
        }
    }

    public void reconnectLoop() {
        // Each loop pass sleeps 6 s, so the elapsed-time checks are only re-evaluated about every
        // 6 seconds.
        final int WAIT = 6000;
        long startTime;

        lock.lock();
        // `cancelled` is cleared at the start of each run.
        cancelled = false;
        lock.unlock();
        startTime = System.currentTimeMillis();
        while (running) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            lock.lock();
            if (cancelled) {
                lock.unlock();
                notifyReconnectFailed();
                break;
            }
            lock.unlock();

            // If no Wi-Fi network info is available, the loop reports failure at once and stops.
            if (networkInfo == null) {
                notifyReconnectFailed();
                break;
            }
            //within the timeout: disconnect during the first 5 seconds, then re-enable the saved network
            if (System.currentTimeMillis() - startTime < timeoutMillis) {
                // Example with `timeoutMillis` of 20000: at t≈0 the loop disconnects, and at t≈6
                // s, 12 s and 18 s it re-enables and reconnects. At t≈24 s the loop reaches the
                // timeout branch. If `timeoutMillis` is under 5000, the loop never re-enables the
                // network within the timeout.
                if (System.currentTimeMillis() - startTime < 5000) {
                    wifiManager.disconnect();
                } else {
                    wifiManager.enableNetwork(networkId, true);
                    wifiManager.reconnect();
                }
                try {
                    // An interrupt ends the loop without calling either listener method.
                    Thread.sleep(WAIT);
                } catch (InterruptedException e) {
                    break;
                }
            } else {
                //timeout reached
                if (System.currentTimeMillis() - startTime > timeoutMillis && !networkInfo.isConnected()) {
                    // Once the timeout has passed, a network that is still not connected is
                    // reported as failed.
                    notifyReconnectFailed();
                    break;
                }
                Logger.logVerboseTagged(LOG_TAG, "Router SSID " + routerSsid);
                if (networkInfo.isConnected()) {
                    // A connected network is not enough on its own. It must also be the router
                    // captured at construction time.
                    verifyRouterConnection();
                    break;
                } else {
                    // -1 is the network id `WifiInfo` gives when the device had no configured
                    // network, so there is nothing to re-enable.
                    if (networkId == -1) {
                        notifyReconnectFailed();
                        break;
                    }
                    boolean resultEnable = wifiManager.enableNetwork(networkId, true);
                    boolean resultReconnect = wifiManager.reconnect();
                    Logger.logVerboseTagged(LOG_TAG, "Reconnect network id " + networkId + " enableResult " + resultEnable + " reconnectResult " + resultReconnect);
                    try {
                        Thread.sleep(WAIT);
                        continue;
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // All listener callbacks happen on this thread, and it ends after at most one callback.
        reconnectLoop();
    }

    public void setListener(ReconnectListener listener) {
        this.listener = listener;
    }
}
