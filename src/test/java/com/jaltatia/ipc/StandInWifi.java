package com.jaltatia.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jaltatia.ipc.stub.StandInHosts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The phone's Wi-Fi under Robolectric for a run or a test: the phone is on the network of the
 * stand-in data file's "wifi" list that is marked "connected" (ssid, bssid), as WifiManager tells.
 */
public final class StandInWifi {
    private StandInWifi() {
    }

    /** Joins the phone to the data file's connected Wi-Fi, if it names one. */
    public static void connectFromDataFile() throws Exception {
        File file = new File(System.getProperty(StandInHosts.DATA_PROPERTY, StandInHosts.DEFAULT_PATH));
        if (!file.isFile()) {
            return;
        }
        JSONArray networks = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).optJSONArray("wifi");
        for (int i = 0; networks != null && i < networks.length(); i++) {
            JSONObject network = networks.getJSONObject(i);
            if (network.optBoolean("connected")) {
                connect(network.optString("ssid"), network.optString("bssid"));
            }
        }
    }

    public static void connect(String ssid, String bssid) {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo.Builder info = new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8)).setNetworkId(1);
        if (!bssid.isEmpty()) {
            info.setBssid(bssid);
        }
        shadowOf(wifiManager).setConnectionInfo(info.build());
    }
}
