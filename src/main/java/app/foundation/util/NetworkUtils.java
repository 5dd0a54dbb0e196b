/*
 * Reports whether the phone's active network is a connected Wi-Fi one, through the system
 * connectivity service that a single lazily made instance holds.
 */
package app.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The phone's network state. */
public class NetworkUtils {

    private static NetworkUtils instance;

    private final ConnectivityManager connectivityManager;

    private NetworkUtils(Context context) {
        // The application context is used, so the instance holds on to no activity.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The context of the first call decides the instance; the contexts of later calls are ignored.
     */
    public static synchronized NetworkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils(context);
        }
        return instance;
    }

    /** True while the phone is connected to a Wi-Fi network. */
    public boolean isWifiConnected() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A mobile or disconnected active network gives false, as do a missing service and no
        // active network at all.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
