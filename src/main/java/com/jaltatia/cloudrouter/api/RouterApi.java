/*
 * Builds router requests as nested maps and sends each one either through the cloud or straight to
 * the router on the local network, chosen per call by AppContext.isCloudMode(). Each public
 * builder fills a CloudRequstHashMap with one module key (hyfi, system or network) holding a
 * nested map, plus a method of get, set or do. It hands that map to send, which picks the route
 * and optionally shows a dialog. sendJson takes ready JSON and makes the same route choice without
 * a dialog. Results reach the caller only through the CloudCallback.
 */
package com.jaltatia.cloudrouter.api;

import android.app.Activity;

import app.core.common.json.cloud.CloudJsonParser;
import com.jaltatia.cloudrouter.entity.CloudRequstHashMap;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.StringUtil;
import app.router.AppContext;

import java.util.HashMap;

public class RouterApi implements CloudMarker  {

    /**
     * In cloud mode the URL carries the stored cloud access token as a query parameter, and the
     * map is passed unchanged to CloudRequests.passThroughWithDialog. Otherwise the URL is built
     * as host/stok=<token>/ds, using the saved router IP (with the fallback given to getRouterIp)
     * and the decoded router token. In that case the map is serialized to JSON before
     * CloudRequests.requestWithDialog is called.
     */
    protected static void send(Activity activity,
                               boolean showDialog,
                               String dialogMsg,
                               CloudRequstHashMap req_data,
                               CloudCallback cb) {

        if (AppContext.isCloudMode()) { 
            String TOKEN = AppPreferences.getCloudAccessToken();
            String url = "https://n-wap.service.example" + "?token=" + TOKEN;
            
            CloudRequests.passThroughWithDialog(activity, showDialog, dialogMsg, url, req_data, cb);
        } else {
            String url = "http://";
            String stok = "";
    
            /* Ip */
            String ip = null;
            ip = AppPreferences.getRouterIp("192.168.1.1");
            url = url + ip;
    
            /* Stok in String */
            String stokEnAutoCodeStr = AppPreferences.getAccessTokenFor("com_jaltatia_preference_router");
            stok = StringUtil.decode(stokEnAutoCodeStr);
            // A null decode result becomes an empty token, so the path takes the form /stok=/ds
            // instead of String.concat throwing on null.
            stok = stok == null ? "" : stok;
    
            /* Stok */
            url = url.concat("/stok=").concat(stok).concat("/ds");
    
            /* Req */
            String text = CloudJsonParser.toJson(req_data);
    
            CloudRequests.requestWithDialog(activity, showDialog, dialogMsg, url, text, cb);
        }
    }

    public static void getPlc(Activity activity,
                              boolean showDialog,
                              String dialogMsg,
                              CloudCallback cb) {

        /* Request */
        CloudRequstHashMap data = new CloudRequstHashMap();

        // The nested map is built as a CloudRequstHashMap but held as HashMap<String, Object>,
        // which compiles because that type is assignable to it.
        HashMap<String, Object> hyfi = new CloudRequstHashMap();
        hyfi.put("name", "plc");

        data.put("hyfi", hyfi);
        data.put("method", "get");
        
        send(activity, showDialog, dialogMsg, data, cb);
    }

    public static void getLedStatus(Activity activity,
                              boolean showDialog,
                              String dialogMsg,
                              CloudCallback cb) {

        /* Request */
        CloudRequstHashMap data = new CloudRequstHashMap();

        HashMap<String, Object> hyfi = new CloudRequstHashMap();
        // The action is a key with a null value; no arguments travel with this do request.
        hyfi.put("get_led_status", null);

        data.put("hyfi", hyfi);
        data.put("method", "do");
        
        send(activity, showDialog, dialogMsg, data, cb);
    }

    public static void getRealtimePushMsg(Activity activity,
                              boolean showDialog,
                              String dialogMsg,
                              CloudCallback cb) {

        /* Request */
        CloudRequstHashMap data = new CloudRequstHashMap();

        HashMap<String, Object> system = new CloudRequstHashMap();
        // Here the module key is system and the nested entry is named table rather than name.
        system.put("table", "realtime_push_msg");

        data.put("system", system);
        data.put("method", "get");
        
        send(activity, showDialog, dialogMsg, data, cb);
    }

    public static void getWanStatus(Activity activity,
                                boolean showDialog,
                                String dialogMsg,
                                CloudCallback cb) {

        /* Request */
        CloudRequstHashMap data = new CloudRequstHashMap();

        HashMap<String, Object> network = new CloudRequstHashMap();
        // Same get shape as getPlc, but under the network module key.
        network.put("name", "wan_status");

        data.put("network", network);
        data.put("method", "get");
        
        send(activity, showDialog, dialogMsg, data, cb);
    }

    public static void stopScanExt(Activity activity,
                                boolean showDialog,
                                String dialogMsg,
                                CloudCallback cb) {

        /* Request */
        CloudRequstHashMap data = new CloudRequstHashMap();

        HashMap<String, Object> hyfi = new CloudRequstHashMap();
        // The stop action is a key with a null value, like get_led_status.
        hyfi.put("stop_scan_ext", null);

        data.put("hyfi", hyfi);
        data.put("method", "do");
        
        send(activity, showDialog, dialogMsg, data, cb);
    }

    public static void setLedStatus(Activity activity,
                                    boolean showDialog,
                                    String dialogMsg,
                                    String status,
                                    CloudCallback cb) {

        /* Request */
        CloudRequstHashMap data = new CloudRequstHashMap();
        
        HashMap<String, Object> hyfi = new CloudRequstHashMap();
        HashMap<String, Object> setLedStatus = new CloudRequstHashMap();
        // The status string sits one level deeper, inside the set_led_status map, which itself
        // sits inside hyfi.
        setLedStatus.put("status", status);
        
        hyfi.put("set_led_status", setLedStatus);

        data.put("hyfi", hyfi);
        data.put("method", "do");
        
        send(activity, showDialog, dialogMsg, data, cb);
    }

    /**
     * Unlike send, this takes ready JSON and no activity, so no dialog is shown. In cloud mode the
     * string is first wrapped by CloudJsonParser.toCloudRequest; on the local route it is sent as
     * is.
     */
    public static void sendJson(String json, CloudCallback cb) {

        if (AppContext.isCloudMode()) { 
            String TOKEN = AppPreferences.getCloudAccessToken();
            String url = "https://n-wap.service.example" + "?token=" + TOKEN;
            
            CloudRequests.requestCloudAsync(url, CloudJsonParser.toCloudRequest(json), cb);
        } else {
            String url = "http://";
            String stok = "";
    
            /* Ip */
            String ip = null;
            ip = AppPreferences.getRouterIp("192.168.1.1");
            url = url + ip;
    
            /* Stok in String */
            String stokEnAutoCodeStr = AppPreferences.getAccessTokenFor("com_jaltatia_preference_router");
            stok = StringUtil.decode(stokEnAutoCodeStr);
            // Same null-to-empty fallback as in send, so the concat chain below never receives
            // null.
            stok = stok == null ? "" : stok;
    
            /* Stok */
            url = url.concat("/stok=").concat(stok).concat("/ds");
    
            CloudRequests.requestCloudAsync(url, json, cb);
        }
    }

    public static void getScanExtStatus(Activity activity,
                              boolean showDialog,
                              String dialogMsg,
                              CloudCallback cb) {

        /* Request */
        CloudRequstHashMap data = new CloudRequstHashMap();

        HashMap<String, Object> hyfi = new CloudRequstHashMap();
        hyfi.put("name", "scan_ext_status");

        data.put("hyfi", hyfi);
        data.put("method", "get");
        
        send(activity, showDialog, dialogMsg, data, cb);
    }

    public static void setPlcName(Activity activity,
                              boolean showDialog,
                              String dialogMsg,
                              String name,
                              CloudCallback cb) {

        /* Request */
        CloudRequstHashMap data = new CloudRequstHashMap();

        HashMap<String, Object> hyfi = new CloudRequstHashMap();
        HashMap<String, Object> plc = new CloudRequstHashMap();
        // The new name is nested under plc inside hyfi, and the method is set rather than get.
        plc.put("name", name);
        hyfi.put("plc", plc);

        data.put("hyfi", hyfi);
        data.put("method", "set");
        
        send(activity, showDialog, dialogMsg, data, cb);
    }

}
