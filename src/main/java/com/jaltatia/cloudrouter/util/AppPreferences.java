/*
 * Each public accessor maps one fixed key in one of the three files onto a private typed helper,
 * which looks the file up by name on every call. Getters return the caller's default, or a fixed
 * one, when the key is missing. putString drops null and empty values, so the clear* methods,
 * which remove a key, are the only way to erase a stored string. setAccessToken and
 * getAccessTokenFor work on any file name, while getAccessToken reads only the current-router
 * file.
 */
package com.jaltatia.cloudrouter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;

import app.router.AppContext;

/**
 * Static accessors over three SharedPreferences files: "com_jaltatia_cloud_router" for the cloud
 * account, "com_jaltatia_preference_router" for the current router, and
 * "com_jaltatia_preference_global" for app-wide values. Every write uses commit, which writes
 * synchronously and blocks the calling thread.
 */
public class AppPreferences {
    /**
     * AppContext.keySuffix is appended, so each suffix value has its own flag in the global file.
     */
    public static final String hasNewMsgKey = "global_has_new_msg_" + AppContext.keySuffix;
    private static String getString(String file, String key, String def) {
        // getSharedPreferences returns the same cached instance for a name within a process, so
        // looking it up on each call stays cheap.
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getString(key, def);
    }

    private static int getInt(String file, String key, int def) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException when the key holds another type, and the
        // same applies to the other typed getters.
        return sp.getInt(key, def);
    }


    private static void putInt(String file, String key, int value) {
        if (file.compareTo("com_jaltatia_cloud_router") == 0
                && file.compareTo("com_jaltatia_preference_router") == 0
                && file.compareTo("com_jaltatia_preference_global") == 0)
            return;

        AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putInt(key, value)
                .commit();
    }

    private static boolean getBoolean(String file, String key, boolean def) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    private static void putBoolean(String file, String key, boolean value) {
        if (file.compareTo("com_jaltatia_cloud_router") == 0
                && file.compareTo("com_jaltatia_preference_router") == 0
                && file.compareTo("com_jaltatia_preference_global") == 0)
            return;

        AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value)
                .commit();
    }

    private static long getLong(String file, String key, long def) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getLong(key, def);
    }

    private static void putLong(String file, String key, long value) {
        if (file.compareTo("com_jaltatia_cloud_router") == 0
                && file.compareTo("com_jaltatia_preference_router") == 0
                && file.compareTo("com_jaltatia_preference_global") == 0)
            return;
        AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putLong(key, value)
                .commit();
    }

    private static void putString(String file, String key, String value) {
        if (file.compareTo("com_jaltatia_cloud_router") == 0
                && file.compareTo("com_jaltatia_preference_router") == 0
                && file.compareTo("com_jaltatia_preference_global") == 0){
            return;
        }
        // Null or empty values return without writing, so the old value stays: setUserEmail("")
        // after setUserEmail("a@b") leaves "a@b" stored.
        if(value==null||TextUtils.isEmpty(value)){
            return;
        }
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static void setUserEmail(String email) {
        putString("com_jaltatia_cloud_router", "user_email", email);
    }

    public static String getUserEmail() {
        return getString("com_jaltatia_cloud_router", "user_email", null);
    }

    public static void setCloudAccessToken(String access_token) {
        putString("com_jaltatia_cloud_router", "cloud_access_token", access_token);
    }

    public static String getCloudAccessToken() {
        return getString("com_jaltatia_cloud_router", "cloud_access_token", null);
    }

    public static void setCloudPassword(String password) {
        putString("com_jaltatia_cloud_router", "cloud_password", password);
    }

    public static String getCloudPassword() {
        return getString("com_jaltatia_cloud_router", "cloud_password", null);
    }

    /**
     * Removing the key is the only way to drop the token, since setCloudAccessToken(null) writes
     * nothing.
     */
    public static void clearCloudAccessToken() {
        Logger.logInfoDefault("clearCloudAccessToken");
        SharedPreferences.Editor shrEdit = AppContext.getContext().getSharedPreferences("com_jaltatia_cloud_router", Context.MODE_PRIVATE).edit();
        shrEdit.remove("cloud_access_token");
        shrEdit.commit();
    }

    public static void clearCloudPassword() {
        Logger.logInfoDefault("clearCloudPassword");
        SharedPreferences.Editor shrEdit = AppContext.getContext().getSharedPreferences("com_jaltatia_cloud_router", Context.MODE_PRIVATE).edit();
        shrEdit.remove("cloud_password");
        shrEdit.commit();
    }

    public static void setRouterIp(String router_ip) {
        putString("com_jaltatia_preference_router", "router_ip", router_ip);
    }

    public static String getRouterIp(String def) {
        return getString("com_jaltatia_preference_router", "router_ip", def);
    }

    public static void setRouterLanIpNetmask(String netmask) {
        putString("com_jaltatia_preference_router", "router_lan_ip_netmask", netmask);
    }

    public static void setRouterMac(String router_mac) {
        putString("com_jaltatia_preference_router", "router_mac", router_mac);
    }

    public static String getRouterMac(String def) {
        return getString("com_jaltatia_preference_router", "router_mac", def);
    }

    /**
     * Writes "access_token" into whichever file prefName names; getAccessToken sees it only when
     * prefName is "com_jaltatia_preference_router", and getAccessTokenFor reads it back from any
     * file.
     */
    public static void setAccessToken(String prefName, String access_token) {
        putString(prefName, "access_token", access_token);
    }

    public static void setRouterModel(String router_model) {
        putString("com_jaltatia_preference_router", "router_model", router_model);
    }

    public static String getRouterModel(String def) {
        return getString("com_jaltatia_preference_router", "router_model", def);
    }

    public static void setRouterSlp(String slp) {
        putString("com_jaltatia_preference_router", "router_slp", slp);
    }

    /**
     * RouterMsgService starts polling only when this returns non-null.
     */
    public static String getAccessToken() {
        return getString("com_jaltatia_preference_router", "access_token", null);
    }

    public static String getAccessTokenFor(String prefName) {
        return getString(prefName, "access_token", null);
    }

    /** Forgets everything the program keeps: the router, cloud and global settings. */
    public static void clear() {
        // Each file is cleared in its own commit, so the three files are not wiped in one step.
        for (String file : new String[]{"com_jaltatia_cloud_router", "com_jaltatia_preference_router", "com_jaltatia_preference_global"}) {
            AppContext.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /**
     * Only the current-router file is touched; tokens written to other files through
     * setAccessToken stay.
     */
    public static void clearRouterAccessToken() {
        Logger.logInfoDefault("clearRouterAccessToken");
        SharedPreferences.Editor shrEdit = AppContext.getContext().getSharedPreferences("com_jaltatia_preference_router", Context.MODE_PRIVATE).edit();
        shrEdit.remove("access_token");
        shrEdit.commit();
    }

    public static void setAppVersionCode(int versionCode) {
        putInt("com_jaltatia_preference_global", "app_version_code", versionCode);
    }

    public static int getAppVersionCode(int def) {
        return getInt("com_jaltatia_preference_global", "app_version_code", def);
    }

    public static void setAppVersionName(String versionName) {
        putString("com_jaltatia_preference_global", "app_version_name", versionName);
    }

    public static String getAppVersionName() {
        // Returns "" when unset, while getAppVersionUrl returns null, so callers check each one
        // differently.
        return getString("com_jaltatia_preference_global", "app_version_name", "");
    }

    public static void setAppVersionLog(String versionLog) {
        putString("com_jaltatia_preference_global", "app_version_log", versionLog);
    }

    public static String getAppVersionLog() {
        return getString("com_jaltatia_preference_global", "app_version_log", "");
    }

    public static void setAppVersionUrl(String versionUrl) {
        putString("com_jaltatia_preference_global", "app_version_url", versionUrl);
    }

    public static String getAppVersionUrl() {
        return getString("com_jaltatia_preference_global", "app_version_url", null);
    }

    public static void setGlobalIgnoreDeviceBind(String macStr) {
        // macStr must be non-null. The lower-cased MAC is joined to the key with no separator, so
        // "AA:BB" gives "global_ignore_device_bindaa:bb", and the value written is always true.
        putBoolean("com_jaltatia_preference_global", "global_ignore_device_bind" + macStr.toLowerCase(), true);
    }

    /**
     * Four separate commits. Any null or empty field is skipped and keeps its earlier value, for
     * example an empty slp leaves the stored slp unchanged.
     */
    public static void saveRouterDiscover(RouterDiscoverDatagram discoverDatagram) {
        setRouterIp(discoverDatagram.ip);
        setRouterModel(discoverDatagram.model);
        setRouterMac(discoverDatagram.mac);
        setRouterSlp(discoverDatagram.slp);
    }

    public static void setHasNewMsg(boolean hasNewMsg) {
        putBoolean("com_jaltatia_preference_global", hasNewMsgKey, hasNewMsg);
    }

    public static boolean hasNewMsg() {
        return getBoolean("com_jaltatia_preference_global", hasNewMsgKey, false);
    }

    public static void setMacUpdateTime(long macUpdateTime) {
        putLong("com_jaltatia_preference_global", "mac_update_time", macUpdateTime);
    }

    public static long getMacUpdateTime() {
        // 0 means no time has been stored.
        return getLong("com_jaltatia_preference_global", "mac_update_time", 0);
    }

    public static void setHasAppUpdate(boolean hasAppUpdate) {
        putBoolean("com_jaltatia_preference_global", "has_app_update", hasAppUpdate);
    }

    public static boolean hasAppUpdate() {
        return getBoolean("com_jaltatia_preference_global", "has_app_update", false);
    }

    public static void setHasFeedbackUpdate(boolean hasFeedbackUpdate) {
        putBoolean("com_jaltatia_preference_global", "has_feedback_update", hasFeedbackUpdate);
    }

    public static boolean hasFeedbackUpdate() {
        return getBoolean("com_jaltatia_preference_global", "has_feedback_update", false);
    }

    public static void setGlobalRecentlyDevice(String macStr) {
        putString("com_jaltatia_preference_global", "global_recently_device", macStr);
    }

    public static String getGlobalRecentlyDevice() {
        return getString("com_jaltatia_preference_global", "global_recently_device", "");
    }

    public static void setGlobalUuid(String globalUuid) {
        putString("com_jaltatia_preference_global", "global_uuid", globalUuid);
    }

    public static String getGlobalUuid() {
        return getString("com_jaltatia_preference_global", "global_uuid", "");
    }

    public static void setGlobalPhone(String phone) {
        putString("com_jaltatia_preference_global", "global_phone", phone);
    }

    public static String getGlobalPhone() {
        return getString("com_jaltatia_preference_global", "global_phone", null);
    }

    public static void setNetworkPreferenceCloud(int setting) {
        putInt("com_jaltatia_preference_global", "network_preference_cloud", setting);
    }

    public static int getNetworkPreferenceCloud() {
        // 0 is returned when no setting has been stored.
        return getInt("com_jaltatia_preference_global", "network_preference_cloud", 0);
    }

    public static void setAppDownloadId(long downloadId) {
        putLong("com_jaltatia_preference_global", "app_download_id", downloadId);
    }

    public static Long getAppDownloadId(long def) {
        // The primitive is boxed, so the result is never null.
        return getLong("com_jaltatia_preference_global", "app_download_id", def);
    }

    public static void setAgreedUserProtocol(boolean isAgree) {
        putBoolean("com_jaltatia_preference_global", "global_has_agree_user_protocol", isAgree);
    }

    public static boolean hasAgreedUserProtocol() {
        return getBoolean("com_jaltatia_preference_global", "global_has_agree_user_protocol", false);
    }

    /**
     * Gives direct access to the global file, for example for keys built from a MAC; writes
     * through it skip putString's empty-value check.
     */
    public static SharedPreferences getGlobalPreferences(){
        return AppContext.getContext().getSharedPreferences("com_jaltatia_preference_global", Context.MODE_PRIVATE);
    }
}
