package com.jaltatia.cloudrouter.api;

import com.jaltatia.slpservicejni.StandInData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the router's LAN discovery (a UDP exchange with the routers on the phone's network).
 * The routers that answer are the "discover" list of the data file's "router" section, each
 * {"ip", "mac", "model", "hardwareVersion", "slp", "label", "alias", "deviceName", "typeCode", "mode"}.
 */
public class RouterDiscovery {
    public static void discover(String localIp, DiscoverCallback callback) {
        JSONArray answers = StandInData.section("router").optJSONArray("discover");
        ArrayList<RouterDiscoverDatagram> datagrams = new ArrayList<>();
        for (int i = 0; answers != null && i < answers.length(); i++) {
            JSONObject a = answers.optJSONObject(i);
            RouterDiscoverDatagram d = new RouterDiscoverDatagram();
            d.ip = a.optString("ip");
            d.mac = a.optString("mac");
            d.model = a.optString("model");
            d.hardwareVersion = a.optString("hardwareVersion");
            d.slp = a.optString("slp");
            d.label = a.optString("label");
            d.alias = a.optString("alias");
            d.deviceName = a.optString("deviceName");
            d.typeCode = a.optInt("typeCode");
            d.mode = a.optInt("mode");
            datagrams.add(d);
        }
        callback.onDiscovered(datagrams);
    }
}
