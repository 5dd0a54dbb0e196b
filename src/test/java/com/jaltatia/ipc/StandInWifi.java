package com.jaltatia.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jaltatia.ipc.stub.StandInHosts;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi under Robolectric for a run or a test: the phone is on the network of the
 * stand-in data file's "wifi" list that is marked "connected" (ssid, bssid), as WifiManager tells,
 * and a scan finds that list's networks and the devices' own Wi-Fi ("apSsid").
 */
public final class StandInWifi {
    private StandInWifi() {
    }

    /** Joins the phone to the data file's connected Wi-Fi, if it names one, and gives the scan its networks. */
    public static void connectFromDataFile() throws Exception {
        File file = new File(System.getProperty(StandInHosts.DATA_PROPERTY, StandInHosts.DEFAULT_PATH));
        if (!file.isFile()) {
            return;
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONArray networks = data.optJSONArray("wifi");
        List<ScanResult> found = new ArrayList<>();
        for (int i = 0; networks != null && i < networks.length(); i++) {
            JSONObject network = networks.getJSONObject(i);
            if (network.optBoolean("connected")) {
                connect(network.optString("ssid"), network.optString("bssid"));
            }
            found.add(scanResult(network.optString("ssid"), network.optString("password").isEmpty() ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]"));
        }
        JSONArray devices = data.optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            if (!devices.getJSONObject(i).optString("apSsid").isEmpty()) {
                found.add(scanResult(devices.getJSONObject(i).optString("apSsid"), "[ESS]"));
            }
        }
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(found);
    }

    private static ScanResult scanResult(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        result.level = -50;
        return result;
    }

    public static void connect(String ssid, String bssid) {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo.Builder info = new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8)).setNetworkId(1);
        if (!bssid.isEmpty()) {
            info.setBssid(bssid);
        }
        shadowOf(wifiManager).setConnectionInfo(info.build());
        // as the system tells when the phone joins a network
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }
}
