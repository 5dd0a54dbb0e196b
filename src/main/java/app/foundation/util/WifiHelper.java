/*
 * Runs at most one scan and one join at a time, each tagged with an id from one shared counter.
 * Starting either one first tears down the one before it (receiver and timer), and each later
 * broadcast, timeout or poll is checked against the current id and a live receiver. In this way
 * each request sends at most one WifiEvent, and calls left over from a replaced request are
 * dropped. Events go out through post, which hands a copy of the listener list to a handler, the
 * caller's one for scans and always the main thread for joins.
 */
package app.foundation.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.foundation.bean.TPWifiScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi through WifiManager: scans (filtered by SSID prefix) and joins, each answered
 * later by a WifiEvent to the registered listeners on the main thread. A scan answers type 0 with
 * the list; a join answers type 1 with 0 (joined), -2 (timed out) or -3 (password missing or
 * wrong).
 */
public class WifiHelper {
    /**
     * Values of WifiEvent.type.
     */
    public static final int EVENT_SCAN = 0;
    public static final int EVENT_CONNECT = 1;
    /**
     * Values of WifiEvent.result; every failure is negative.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = -1;
    public static final int RESULT_TIMEOUT = -2;
    public static final int RESULT_AUTH = -3;

    /**
     * If the system never broadcasts results, the scan still answers after 10 s with whatever
     * results it holds.
     */
    private static final long SCAN_TIMEOUT_MS = 10000;
    /**
     * A join gives up with -2 after 30 s, checked once a second, so at most about 30 polls run.
     */
    private static final long CONNECT_TIMEOUT_MS = 30000;
    private static final long CONNECT_POLL_MS = 1000;

    /**
     * For a scan, data is the ArrayList of TPWifiScanResult; for a join it is null.
     */
    public static class WifiEvent {
        public final int type;
        public final int requestId;
        public final int result;
        public final Object data;

        WifiEvent(int type, int requestId, int result, Object data) {
            this.type = type;
            this.requestId = requestId;
            this.result = result;
            this.data = data;
        }
    }

    public interface WifiEventListener {
        void onEventMainThread(WifiEvent wifiEvent);
    }

    /** Keeps the networks whose SSID starts with the prefix (all of them for a null prefix). */
    public static class ScanFilter {
        private final String prefix;

        public ScanFilter(String prefix) {
            this.prefix = prefix;
        }

        /**
         * The prefix match is case-sensitive, and a result without an SSID fails any non-null
         * prefix.
         */
        public boolean accept(TPWifiScanResult scanResult) {
            return prefix == null || (scanResult.getSsid() != null && scanResult.getSsid().startsWith(prefix));
        }
    }

    /**
     * The helper also keeps its listeners, so a replaced instance takes its registrations with it.
     */
    private static WifiHelper instance;

    private final Context context;
    private final WifiManager wifiManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<WifiEventListener> listeners = new ArrayList<>();
    /**
     * Scans and joins draw from this one counter, so their ids never clash; starting at 1 keeps an
     * early id apart from the -1 of a start that failed.
     */
    private int nextRequestId = 1;

    /**
     * Valid only while scanReceiver is non-null, which marks a scan as still waiting.
     */
    private int scanRequestId;
    private ScanFilter scanFilter;
    private Handler scanHandler;
    private BroadcastReceiver scanReceiver;
    private Runnable scanTimeout;

    /**
     * Valid only while connectReceiver is non-null; connectSsid is the SSID the polls compare
     * against.
     */
    private int connectRequestId;
    private String connectSsid;
    private BroadcastReceiver connectReceiver;

    private WifiHelper(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /** One helper for the application (a host that starts the application again gets a new one). */
    public static synchronized WifiHelper getInstance(Context context) {
        // The application context is compared by identity, so any other Application object gets a
        // fresh helper with no listeners.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WifiHelper(context);
        }
        return instance;
    }

    /**
     * Registering the same listener twice keeps a single entry, so it hears each event once.
     */
    public void registerListener(WifiEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(WifiEventListener listener) {
        listeners.remove(listener);
    }

    public boolean isWifiConnected() {
        return getCurrentSsid() != null;
    }

    /** The SSID the phone is joined to, without quotes; null when it is not on a Wi-Fi network. */
    public String getCurrentSsid() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // && binds tighter than ||: null is returned for missing info, or when there is no network
        // id and the supplicant has not completed.
        if (info == null || info.getNetworkId() == -1 && info.getSupplicantState() != SupplicantState.COMPLETED) {
            return null;
        }
        String ssid = unquote(info.getSSID());
        // Both the raw unknown-SSID constant and its unquoted form are rejected, as is an empty
        // name.
        return ssid == null || ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(info.getSSID()) || "<unknown ssid>".equals(ssid) ? null : ssid;
    }

    public boolean isSsidConnected(String ssid) {
        return ssid != null && ssid.equals(getCurrentSsid());
    }

    /**
     * Starts a scan; the filtered list comes as a type 0 event, posted through handler (the main
     * thread when null). Returns the request id, or -1 when Wi-Fi is off.
     */
    public int startScan(ScanFilter filter, Handler handler) {
        // Wi-Fi off: nothing is started and no event follows.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return -1;
        }
        // A new scan replaces a pending one, whose later broadcast or timeout fails the id check
        // in deliverScan.
        finishScan();
        scanRequestId = nextRequestId++;
        scanFilter = filter;
        scanHandler = handler;
        // Each receiver and timeout captures its own id, so deliverScan can tell a current request
        // from a replaced one.
        final int requestId = scanRequestId;
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                deliverScan(requestId);
            }
        };
        // Registered before startScan, so a results broadcast that arrives at once is still heard.
        context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!wifiManager.startScan()) {
            // A refused (throttled) scan answers with the last results the system holds.
            deliverScan(requestId);
        } else {
            scanTimeout = new Runnable() {
                @Override
                public void run() {
                    deliverScan(requestId);
                }
            };
            // The timeout and the broadcast both call deliverScan; whichever comes first answers
            // and the other is dropped.
            mainHandler.postDelayed(scanTimeout, SCAN_TIMEOUT_MS);
        }
        return requestId;
    }

    private void deliverScan(int requestId) {
        // A replaced scan, or one already answered (its receiver cleared), returns here without an
        // event.
        if (requestId != scanRequestId || scanReceiver == null) {
            return;
        }
        ArrayList<TPWifiScanResult> found = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        // A null result list gives an empty, but still delivered, list.
        for (int i = 0; results != null && i < results.size(); i++) {
            ScanResult result = results.get(i);
            // Hidden networks with no name are skipped, and an SSID already kept appears once: the
            // first entry in the system's list is the one kept.
            if (result.SSID == null || result.SSID.isEmpty() || contains(found, result.SSID)) {
                continue;
            }
            // Signal strength becomes a level from 0 to 4; auth is 1 for a secured network and 0
            // for an open one.
            TPWifiScanResult item = new TPWifiScanResult(result.SSID, WifiManager.calculateSignalLevel(result.level, 5),
                    isSecured(result.capabilities) ? 1 : 0);
            if (scanFilter == null || scanFilter.accept(item)) {
                found.add(item);
            }
        }
        Handler handler = scanHandler;
        // Cleanup comes before posting, so nothing further for this request can pass the guard
        // above.
        finishScan();
        post(handler, new WifiEvent(EVENT_SCAN, requestId, RESULT_OK, found));
    }

    /**
     * Either part may already be clear, so this can run before every scan and after each answer.
     */
    private void finishScan() {
        if (scanReceiver != null) {
            context.unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
        if (scanTimeout != null) {
            mainHandler.removeCallbacks(scanTimeout);
            scanTimeout = null;
        }
    }

    /**
     * Joins the network. With usePassword the network is configured with wifi's password (none for
     * an open one); without it a network the phone already knows is used, and an unknown secured
     * one answers -3 so that the user is asked for the password. Returns the request id, or -1
     * when the join cannot start.
     */
    public int connect(TPWifiScanResult wifi, boolean usePassword) {
        // Bad input or no Wi-Fi service returns -1 with no event.
        if (wifiManager == null || wifi == null || wifi.getSsid() == null) {
            return -1;
        }
        if (!wifiManager.isWifiEnabled()) {
            // Wi-Fi is turned on without waiting; the join goes on at once and the polling covers
            // the delay.
            wifiManager.setWifiEnabled(true);
        }
        // Drops any earlier join; its receiver and poll go away, and its id no longer matches
        // connectRequestId.
        stopConnect();
        final int requestId = nextRequestId++;
        connectRequestId = requestId;
        connectSsid = wifi.getSsid();
        int networkId = -1;
        // An open network always gets a new configuration, even when usePassword is false.
        if (usePassword || wifi.getAuth() == 0) {
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration takes text SSIDs and keys in double quotes.
            config.SSID = "\"" + wifi.getSsid() + "\"";
            if (wifi.getAuth() == 0) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (wifi.getPassword() == null || wifi.getPassword().isEmpty()) {
                // The -3 is posted, so it arrives after this id has been returned to the caller.
                post(null, new WifiEvent(EVENT_CONNECT, requestId, RESULT_AUTH, null));
                return requestId;
            } else {
                config.preSharedKey = "\"" + wifi.getPassword() + "\"";
            }
            // addNetwork gives -1 on failure, which the check below turns into a -1 return.
            networkId = wifiManager.addNetwork(config);
        } else {
            List<WifiConfiguration> known = wifiManager.getConfiguredNetworks();
            // When several known networks share the SSID, the last one listed wins.
            for (int i = 0; known != null && i < known.size(); i++) {
                if (wifi.getSsid().equals(unquote(known.get(i).SSID))) {
                    networkId = known.get(i).networkId;
                }
            }
            if (networkId == -1) {
                post(null, new WifiEvent(EVENT_CONNECT, requestId, RESULT_AUTH, null));
                return requestId;
            }
        }
        // A network that can't be added or enabled returns -1 with no event.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            return -1;
        }
        wifiManager.reconnect();
        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // An authentication error ends the join with -3 right away; any other state
                // broadcast only checks whether the target SSID is now current.
                if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    endConnect(requestId, RESULT_AUTH);
                } else {
                    checkConnected(requestId);
                }
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Registered after enableNetwork; the poll started next finds a join that finished before
        // this receiver was in place.
        context.registerReceiver(connectReceiver, filter);
        watchConnect(requestId);
        return requestId;
    }

    private Runnable connectPoll;

    private void watchConnect(final int requestId) {
        // Wall-clock deadline: for a join begun at T, the first poll at or after T+30 s that finds
        // no match ends it with -2.
        final long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
        connectPoll = new Runnable() {
            @Override
            public void run() {
                // Stops the chain once this join has ended or been replaced.
                if (requestId != connectRequestId || connectReceiver == null) {
                    return;
                }
                // On success checkConnected has already ended the join, so no further poll is
                // scheduled.
                if (!checkConnected(requestId)) {
                    if (System.currentTimeMillis() >= deadline) {
                        endConnect(requestId, RESULT_TIMEOUT);
                    } else {
                        mainHandler.postDelayed(this, CONNECT_POLL_MS);
                    }
                }
            }
        };
        mainHandler.postDelayed(connectPoll, CONNECT_POLL_MS);
    }

    /**
     * Ends the join with 0 and returns true once the phone reports connectSsid as its current
     * network.
     */
    private boolean checkConnected(int requestId) {
        if (isSsidConnected(connectSsid)) {
            endConnect(requestId, RESULT_OK);
            return true;
        }
        return false;
    }

    private void endConnect(int requestId, int result) {
        // Each join answers at most once: stopConnect clears connectReceiver, so later calls from
        // the receiver or the poll return here.
        if (requestId != connectRequestId || connectReceiver == null) {
            return;
        }
        stopConnect();
        post(null, new WifiEvent(EVENT_CONNECT, requestId, result, null));
    }

    private void stopConnect() {
        if (connectReceiver != null) {
            context.unregisterReceiver(connectReceiver);
            connectReceiver = null;
        }
        if (connectPoll != null) {
            mainHandler.removeCallbacks(connectPoll);
            connectPoll = null;
        }
    }

    /**
     * A null handler means the main thread, which is where every join event goes.
     */
    private void post(Handler handler, final WifiEvent event) {
        (handler != null ? handler : mainHandler).post(new Runnable() {
            @Override
            public void run() {
                // Works on a copy, so a listener may register or unregister while this loop runs.
                for (WifiEventListener listener : new ArrayList<>(listeners)) {
                    listener.onEventMainThread(event);
                }
            }
        });
    }

    private static boolean contains(List<TPWifiScanResult> list, String ssid) {
        for (TPWifiScanResult item : list) {
            if (ssid.equals(item.getSsid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A network whose capabilities name none of these schemes, such as one listing only "[ESS]",
     * counts as open.
     */
    private static boolean isSecured(String capabilities) {
        return capabilities != null && (capabilities.contains("WEP") || capabilities.contains("PSK")
                || capabilities.contains("EAP") || capabilities.contains("SAE"));
    }

    /**
     * Only a matching pair of quotes is removed: "\"Home\"" becomes Home, while a lone "\"" or an
     * unquoted name comes back as it was.
     */
    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
