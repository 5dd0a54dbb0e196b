/*
 * Performs the cloud-to-router pass-through on a pool thread and gives feedback through dialogs.
 * It requires an active network and, on Wi-Fi, probes the DHCP DNS server. It then posts the
 * wrapped request with retry and sorts the reply by error_code. Session expiry sends the user to
 * account login. Router errors relaunch the app. Other nonzero codes show the warning dialog or
 * the retry dialog. Code 0 delivers result.responseData to onSuccess. Every dialog change is
 * queued on the activity's UI thread through the small task classes.
 */
package com.jaltatia.cloudrouter.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import app.router.AppContext;
import app.res.StringResources;
import network.http.HttpManager;
import app.core.common.json.cloud.CloudJsonParser;
import com.jaltatia.cloudrouter.entity.CloudDefaultRsp;
import com.jaltatia.cloudrouter.entity.CloudRequstHashMap;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.Logger;
import com.jaltatia.cloudrouter.util.StringUtil;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.cloudrouter.widget.ProcessDialog;
import com.jaltatia.cloudrouter.widget.SingleShowDialog;
import com.jaltatia.cloudrouter.widget.WarningDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ThreeButtonRequestRunnable implements Runnable {
    final ThreeButtonRequestTask task;
    /**
     * The dialogs come from ThreeButtonRequestTask. warningDialog serves -20002 and -20571, and
     * dialog is the retry prompt for network and parse failures.
     */
    final ProcessDialog progressDialog;
    final WarningDialog warningDialog;
    final SingleShowDialog dialog;

    ThreeButtonRequestRunnable(ThreeButtonRequestTask task, ProcessDialog progressDialog,  WarningDialog warningDialog,
    		SingleShowDialog dialog) {
        this.task = task;
        this.progressDialog = progressDialog;
        this.warningDialog = warningDialog;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The spinner is queued before the network check, so failures of that check also have a
        // spinner to dismiss.
        if (task.showDialog) {
            task.activity.runOnUiThread(new ShowProgressTask(this));
        }
        try {
            // on Wi-Fi, check that the DNS server from DHCP answers
            boolean isReachable;
            ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (cm==null || cm.getActiveNetworkInfo() == null) {
                throw new TPException(-9999, "no network exception");
            }
            if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifi_service = (WifiManager) AppContext.getContext().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifi_service==null) {
                    isReachable = false;
                } else {
                    Logger.logVerboseDefault("dns address " + Formatter.formatIpAddress(wifi_service.getDhcpInfo().dns1));
                    isReachable = CloudRequests.isDnsReachable(Formatter.formatIpAddress(wifi_service.getDhcpInfo().dns1));
                }
            } else {
                isReachable = true;
            }

            // A -9999 failure lands in the TPException catch, which queues the retry dialog and
            // calls onError.
            if (!isReachable) {
                throw new TPException(-9999, "no network exception");
            }

            Logger.logDebugTagged("transferPassThroughCloudToRouter", "Before post");
            // The body matches passThroughCloudToRouter: the caller's map sits under requestData
            // beside deviceId and is wrapped as a passthrough request.
            CloudRequstHashMap routerData = new CloudRequstHashMap();
            routerData.put("requestData", task.requestData);
            routerData.put("deviceId", AppContext.deviceInfo.deviceId);

            String response = HttpManager.postWithRetry(task.url, CloudJsonParser.buildRequest(
                    "passthrough",
                    routerData));
            Logger.logDebugTagged("transferPassThroughCloudToRouter", "Before post");
            CloudDefaultRsp defaultRsp = CloudJsonParser.parseDefault(response);
            // -20651 and -20675 end the cloud session: the cloud token is cleared, a toast appears
            // and the app jumps to account login. -20651 gets the timeout text and -20675 the
            // relogin text. No callback is made.
            if (defaultRsp.error_code == -20651 || defaultRsp.error_code == -20675) {
                task.activity.runOnUiThread(new DismissProgressOnLoginExpired(this));
                AppContext.resetSession();
                AppPreferences.clearCloudAccessToken();

                ToastUtil.showErrorToastRes(defaultRsp.error_code== -20651 ? StringResources.token_time_out_notice: StringResources.cloud_relogin_router);
                AppUtil.jumpToAccountLogin(task.activity);

            } else if (
                    defaultRsp.error_code == -20001 ||
                            defaultRsp.error_code == -20501 ||
                            defaultRsp.error_code == -20507 ||
                            defaultRsp.error_code == -20506

                    ) {

                // The router codes -20001, -20501, -20506 and -20507 close the spinner and
                // relaunch the app without any callback.
                task.activity.runOnUiThread(new DismissProgressOnRouterError(this));
                AppUtil.relaunchInitAppType8(task.activity);
            } else if (defaultRsp.error_code != 0) {
                // Example: -20571 shows the warning in mode 1 and returns with no callback, and
                // -20002 does the same in mode 2. Every other nonzero code is thrown, so the catch
                // queues the retry dialog and onError receives that code and its message.
                task.activity.runOnUiThread(new ShowCloudErrorDialogTask(this,defaultRsp));
                if (defaultRsp.error_code !=-20002 && defaultRsp.error_code !=-20571 ){
                    throw new TPException(defaultRsp.error_code, StringUtil.getErrorMessage(defaultRsp.error_code));
                }
            } else {
                task.activity.runOnUiThread(new DismissProgressOnSuccess(this));
                // A missing result or responseData throws JSONException. That shows the failure
                // dialog and calls onError.
                JSONObject jsonObject = new JSONObject(response);
                task.callback.onSuccess(jsonObject.getJSONObject("result").getJSONObject("responseData").toString());
            }

        } catch (TPException ex) {
            // Both catches queue the dialog on the UI thread and then call onError right away on
            // this worker thread, so the two run independently.
            task.activity.runOnUiThread(new ShowNetworkErrorTask(this));
            task.callback.onError(ex);
        } catch (JSONException e) {
            task.activity.runOnUiThread(new ShowJsonErrorTask(this));
            // A parse failure reaches onError as code -9999 carrying the parser's message.
            task.callback.onError(new TPException(-9999, e.getMessage()));
        }
    }
}
