/*
 * Sends JSON requests on background threads and reports each outcome through a CloudCallback.
 * requestCloudAsync posts a body directly. passThroughCloudToRouter first checks that a network is
 * active and, on Wi-Fi, that the DHCP DNS server answers; it then wraps the caller's map with the
 * device id in a "passthrough" request, posts it with retry, and unwraps result.responseData. The
 * WithDialog variants hand off to DialogRequestTask or ThreeButtonRequestTask on the activity's UI
 * thread; those build dialogs and then run the request on the pool. With a null activity, the
 * WithDialog variants fall back to the plain calls.
 */
package com.jaltatia.cloudrouter.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import app.router.AppContext;
import app.core.common.concurrent.ThreadPool;
import network.http.HttpManager;
import app.core.common.json.cloud.CloudJsonParser;
import com.jaltatia.cloudrouter.entity.CloudDefaultRsp;
import com.jaltatia.cloudrouter.entity.CloudRequstHashMap;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.Logger;
import com.jaltatia.cloudrouter.util.StringUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility to request cloud and router response
 */

public class CloudRequests {

    /**
     * Asks for one running task and compares its top activity's class name with TabHostActivity.
     * ShowJsonErrorTask and ShowNetworkErrorTask use this to decide whether to show the retry
     * dialog.
     */
    static boolean isTabHostOnTop(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Only the first entry of the task list is inspected; its top activity alone decides the
        // result.
        ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
        // check whether TabHostActivity is the top activity
        boolean isTopActivity = "com.jaltatia.cloudrouter.activity.TabHostActivity".equals(topActivity.getClassName());
        if (isTopActivity) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a reply arrives within 5000 ms and its first two bytes equal the
     * first two bytes of the sent query. Any exception, such as a timeout, an unresolvable host or
     * a send failure, falls through to false.
     */
    public static boolean isDnsReachable(String dnsServer) {

        // Fixed query sent unchanged to port 53 each time; only its first two bytes matter for the
        // result.
        byte[] sendData = new byte[] { (byte) 0x24, (byte) 0x6b, (byte) 0x01, (byte) 0x00,
                (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0x03, (byte) 0x77, (byte) 0x61, (byte) 0x70,
                (byte) 0x0b, (byte) 0x74, (byte) 0x70, (byte) 0x6c,
                (byte) 0x69, (byte) 0x6e, (byte) 0x6b, (byte) 0x63,
                (byte) 0x6c, (byte) 0x6f, (byte) 0x75, (byte) 0x64,
                (byte) 0x03, (byte) 0x63, (byte) 0x6f, (byte) 0x6d,
                (byte) 0x02, (byte) 0x63, (byte) 0x6e, (byte) 0x00,
                (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x01 };

        // A reply longer than 1024 bytes is cut off by the socket, which does not affect the check
        // because only bytes 0 and 1 are read.
        byte[] receiveData = new byte[1024];

        DatagramSocket clientSocket = null;
        try {
            // set up the socket and packet to send
            clientSocket = new DatagramSocket();
            InetAddress IPAddress = InetAddress.getByName(dnsServer);

            // UDP datagram packet
            DatagramPacket sendPacket = new DatagramPacket(sendData,
                    sendData.length, IPAddress, 53);
            clientSocket.send(sendPacket);

            // receive response
            DatagramPacket receivePacket = new DatagramPacket(receiveData,
                    receiveData.length);

            // Must be set before receive; without it receive blocks until some packet arrives.
            clientSocket.setSoTimeout(5000);
            clientSocket.receive(receivePacket);
            // compare each of the 2 bytes in message ID
            byte response1 = receiveData[0];
            byte response2 = receiveData[1];

            byte receive1 = sendData[0];
            byte receive2 = sendData[1];

            if ((receive1 == response1) && (receive2 == response2)) {
                System.out.println("is the same request");
                return true;
            }

        } catch (Exception e) {

        } finally {
            // Closing in finally releases the socket on the true, false and exception paths alike.
            if (clientSocket != null) {
                clientSocket.close();
            }
        }
        return false;
    }

    /**
     * Runs the POST on the ThreadPool executor, so both callbacks fire on a pool thread. onSuccess
     * gets the raw response, and onError gets the TPException thrown by postJson.
     */
    public static void requestCloudAsync(final String url,
                                         final String requestJson, final CloudCallback callback) {
        ThreadPool.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String response = HttpManager.postJson(url, requestJson);
                    callback.onSuccess(response);
                } catch (TPException e) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * With a null activity, no dialog is possible, so the plain async request runs. Otherwise a
     * DialogRequestTask is posted to the UI thread, because it creates dialogs before it starts
     * the request.
     */
    public static void requestWithDialog(Activity context, boolean showDialog, String message, String url, String json, CloudCallback callback) {
        if (context == null) {
            CloudRequests.requestCloudAsync(url, json, callback );
            return;
        }
        context.runOnUiThread(new DialogRequestTask(context, message, showDialog,url, json, callback));
    }


    /**
     * Each failure before the post (no device info, no active network, or no DNS answer on Wi-Fi)
     * is reported to onError as a TPException. A nonzero error_code in the reply still goes to
     * onSuccess, as {"error_code": code}. A JSON failure goes to onSuccess as {"error_code":
     * -10100}. Callers must therefore check onSuccess output for an error_code key.
     */
    public static void passThroughCloudToRouter(
            final String url,
            final CloudRequstHashMap requestData,
            final CloudCallback callback) {
        ThreadPool.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // deviceInfo supplies the deviceId later, so a missing value stops the request
                    // here, before any network work.
                    if (AppContext.deviceInfo == null) {
                        Logger.logDebugTagged("transferPassThroughCloudToRouter", requestData.toString());
                        throw new TPException(-9999, "无法获取deviceId");
                    }
                    boolean isReachable;
                    ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    // With no active network at all, the request fails at once with the same -9999
                    // code used for an unreachable DNS.
                    if (cm==null || cm.getActiveNetworkInfo() == null) {
                        throw new TPException(-9999, "no network exception");
                    }
                    // on Wi-Fi, check that the DNS server from DHCP answers
                    if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        // A missing WifiManager counts as unreachable. Otherwise dns1 from the
                        // DHCP info, an int, is formatted as a dotted address and probed. Networks
                        // other than Wi-Fi skip the probe.
                        WifiManager wifi_service = (WifiManager) AppContext.getContext().getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        if (wifi_service==null) {
                            isReachable = false;
                        } else {
                            Logger.logVerboseDefault("dns address " + Formatter.formatIpAddress(wifi_service.getDhcpInfo().dns1));
                            isReachable = isDnsReachable(Formatter.formatIpAddress(wifi_service.getDhcpInfo().dns1));
                        }

                    } else {
                        isReachable = true;
                    }

                    if (!isReachable) {
                        throw new TPException(-9999, "no network exception");
                    }

                    // The caller's map is nested under requestData next to deviceId; buildRequest
                    // then wraps it with the method name passthrough.
                    CloudRequstHashMap routerData = new CloudRequstHashMap();
                    routerData.put("requestData", requestData);
                    routerData.put("deviceId", AppContext.deviceInfo.deviceId);

                    String response = HttpManager.postWithRetry(url, CloudJsonParser.buildRequest(
                            "passthrough",
                            routerData) );
                    CloudDefaultRsp defaultRsp = CloudJsonParser.parseDefault(response);
                    // On error_code 0, the callback receives only the inner result.responseData
                    // object, not the whole reply.
                    if (defaultRsp.error_code == 0) {

                        JSONObject jsonCloud = new JSONObject(response);
                        JSONObject jsonResult = jsonCloud.getJSONObject("result");
                        JSONObject jsonObject =jsonResult.getJSONObject(
                                "responseData");
                        callback.onSuccess(jsonObject.toString());
                    } else {
                        // Example: a reply with error_code -20002 reaches onSuccess as
                        // {"error_code":-20002}.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error_code", defaultRsp.error_code);
                        callback.onSuccess(jsonObject.toString());
                    }

                } catch (TPException e) {
                    callback.onError(e);
                } catch (JSONException e) {
                    // A JSONException from the parsing steps above is turned into a success
                    // payload carrying -10100. onError runs only if building that small object
                    // itself fails.
                    JSONObject currentJson = new JSONObject();
                    try {
                        currentJson.put("error_code", -10100);
                        callback.onSuccess(currentJson.toString());
                    } catch (JSONException eJson) {
                        callback.onError(new TPException(-10100, StringUtil.getErrorMessage(-10100)));
                    }
                }
            }
        });
    }

    /**
     * cloud -> passThrough -> router
     */
    public static void passThroughWithDialog(Activity context, boolean showDialog, String message, String surl, CloudRequstHashMap requestData, CloudCallback callback) {
        // A null activity falls back to the dialog-free pass-through. Otherwise
        // ThreeButtonRequestTask runs on the UI thread to build its dialogs, then performs the
        // same pass-through with dialog handling of the cloud error codes.
        if (context == null) {
            CloudRequests.passThroughCloudToRouter(surl, requestData, callback);
            return;
        }
        context.runOnUiThread(new ThreeButtonRequestTask(context, message, showDialog,requestData,surl, callback));
    }
}
