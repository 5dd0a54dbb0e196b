/*
 * Static helpers for an Android router-management app. They check a downloaded APK's signing
 * certificate against the running app's before starting the installer, test whether a DNS server
 * answers, and convert IP and MAC values between numbers and text. They also build request query
 * strings, send the user to login or init screens for cloud and router error codes, and rewrite
 * the phone's saved Wi-Fi profiles to match router settings. The router-match methods share one
 * pattern: read the phone's current BSSID, collect router MACs from cloud device info or the
 * stored preference plus connected extenders, and compare the BSSID with the router MAC's last
 * byte plus small offsets. The confirm handlers of the error dialogs clear the session and the
 * matching access token before relaunching InitAppActivity or the login screen.
 */
package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jaltatia.cloudrouter.activity.advancesetting.AdvanceSettingNavigator;
import com.jaltatia.cloudrouter.activity.advancesetting.WifiSonSettingNavigator;
import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup;
import com.jaltatia.cloudrouter.activity.entrysection.AccountLoginActivity;
import com.jaltatia.cloudrouter.activity.entrysection.LocalDeviceActivity;
import com.jaltatia.cloudrouter.api.RouterCommands;
import com.jaltatia.cloudrouter.bean.WirelessSettingBean;
import com.jaltatia.cloudrouter.entity.ErrorCodeRsp;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.entity.WifiSonBean;
import com.jaltatia.cloudrouter.widget.ResetWarningDialog;
import com.jaltatia.cloudrouter.widget.WarningDialog;
import com.jaltatia.reactnative.componententry.RctEventSender;
import com.jaltatia.reactnative.componententry.TPRctRouterTopoActivity;

import app.router.AppContext;
import app.res.StringResources;
import app.core.common.concurrent.ThreadPool;
import app.main.config.spec.ModuleSpecConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Has no fields and only static methods; any state it touches is held by AppContext and
 * AppPreferences.
 */
public class AppUtil {
    /**
     * Receives the button presses of the dialog built by showErrorDialogWithCallback; each method
     * is called after that button's own action (navigation, or queueing the retry task) has run.
     */
    public interface DialogCallback {
        void onLeftClick();
        void onRightClick();
    }

    /**
     * 校验下载的 APK 签名与本应用一致后调起安装，否则删除该文件
     */
    public static void installApk(Context context, String apkName, final String apkPath) {
        // Null arguments stop here with an error toast, before any file is opened.
        if (apkName == null || apkPath == null) {
            ToastUtil.showErrorToastRes(StringResources.app_settings_install_path_error);
            return;
        }
        // Both sides are lowercase hex of the encoded signing certificate, so they compare as
        // plain strings. An APK that yields no certificate gives null and never matches, nor does
        // an app whose own signature can't be read.
        String apkSignature = getApkSignature(apkPath);
        if (apkSignature == null || !apkSignature.equals(getAppSignature(context))) {
            ToastUtil.showErrorToastRes(StringResources.app_settings_install_fault_apk);
            // On a mismatch the file is deleted on a ThreadPool executor, so this method returns
            // without waiting for the disk. A failed delete is only logged, and the installer is
            // never started for this APK.
            Runnable deleteTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(apkPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        Logger.logErrorDefault("Delete apk exception!");
                    }
                }
            };
            ThreadPool.getExecutor().execute(deleteTask);
            return;
        }
        // The success message goes through the error toast helper as well.
        ToastUtil.showErrorToastRes(StringResources.app_settings_download_success);
        Logger.logInfoDefault("The apk is right!");
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
        // the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the android:authorities of a FileProvider declared in the
            // manifest, and the file must lie under one of its configured paths; otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri uriForFile = FileProvider.getUriForFile(context, "com.jaltatia.cloudrouter.fileprovider", new File(apkPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Reads the certificates that sign AndroidManifest.xml inside the APK and hex-encodes the
     * encoded form of each. It returns only the first one, so a multi-signer APK is compared by
     * its first certificate. It returns null when no certificate is found or any step throws.
     */
    public static String getApkSignature(String apkPath) {
        List<String> signatureList = new ArrayList<>();
        JarFile jarFile = null;
        try {
            /* 通过 JarFile，拿到 APK 中 AndroidManifest.xml 的 Sign **/
            jarFile = new JarFile(apkPath);
            JarEntry manifestEntry = jarFile.getJarEntry("AndroidManifest.xml");
            // Scratch buffer used only to drain the entry; its contents are thrown away.
            byte[] buf = new byte[8192];
            Certificate[] certs = readCertificates(jarFile, manifestEntry,buf);
            if (certs != null) {
                for (Certificate c : certs) {
                    String signature = bytesToHex(c.getEncoded());
                    signatureList.add(signature);
                }
            }
        } catch (Exception ex) {
            Logger.logErrorDefault("getSignatureFromApk catch an exception:" +ex);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    Logger.logErrorDefault("getSignatureFromApk close exception:" + e);
                }
            }
        }
        for (int i = 0;i < signatureList.size();i++) {
            Logger.logErrorDefault(signatureList.get(i).toString());
        }

        // An empty list covers a missing manifest entry, an unsigned entry and any caught
        // exception.
        if (signatureList.isEmpty()) {
            return null;
        }
        return signatureList.get(0);
    }

    /**
     * A jar entry's certificates are only known once its stream has been read to the end, so the
     * whole entry is drained before getCertificates is called. An IOException gives null, which
     * the caller treats as no certificate.
     */
    private static Certificate[] readCertificates(JarFile jarFile, JarEntry je,byte[] buffer) {
        Certificate[] certs = null;
        try {
            InputStream is = jarFile.getInputStream(je);
            while (is.read(buffer, 0, buffer.length) != -1) {
                // we just read. this will throw a
                // SecurityException
                // if a signature was bad.
            }
            is.close();
            if (je != null) {
                certs = je.getCertificates();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return certs;
    }

    /**
     * Returns the first signature of this package through Signature.toCharsString, which writes
     * the certificate bytes as lowercase hex. That matches the bytesToHex output of
     * getApkSignature. Any exception, including an empty signature array at sigs[0], gives null.
     */
    public static String getAppSignature(Context context) {
        String signatureString = null;
        Signature[] sigs;
        try {
            sigs = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures;

            signatureString = sigs[0].toCharsString();
            for (int i=0;i<sigs.length;i++){
                Logger.logErrorDefault(sigs[i].toCharsString());
            }
        } catch (Exception ex) {
            Logger.logErrorDefault("getAppSignature catch an exception:" +ex);
        }
        return signatureString;

    }

    /**
     * Sends one fixed UDP query to port 53 of the given address and waits up to 3 s for a reply.
     * It returns true only when a reply arrives whose first two bytes, the DNS transaction ID,
     * equal the query's. An unresolvable host, a send failure, a timeout or a different ID gives
     * false, and nothing else in the reply is examined.
     */
    public static boolean isDnsReachable(String dnsAddress){
        int port = 53;
        byte[] data = {36, 107, 1, 0, 0, 1, 0, 0,
                0, 0, 0, 0, // header
                3, 119, 97, 112, 11, 116, 112, 108, 105, 110, 107,
                99, 108, 111, 117, 100, 3, 99, 111, 109, 2, 99, 110,
                0, // (QNAME) queried
                0, 1, // (QTYPE) A record
                0, 1 // (QCLASS) Internet
        };
        DatagramSocket client = null;
        try {
            client = new DatagramSocket();
            // 测试 DNS服务器是否可用
            DatagramPacket requestPacket = new DatagramPacket(data, data.length, InetAddress.getByName(dnsAddress), port);
            // 发送请求.
            client.send(requestPacket);
            // A datagram longer than 1024 bytes is cut off when received, which leaves the two ID
            // bytes compared below untouched.
            byte[] revData = new byte[1024];
            // 返回的DNS服务器响应报文
            DatagramPacket responsePacket = new DatagramPacket(revData, 1024);
            // Without a timeout, receive would block for good if the server never answers.
            client.setSoTimeout(3000);
            // 接收响应
            client.receive(responsePacket);
            // 数据格式是否对
            if (revData[0] == data[0] && revData[1] == data[1]) {
                // 是相同的请求
                System.out.println("is the same request");
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            // Closing in finally frees the socket on every path, including the early false returns
            // inside the try.
            if (client != null) {
                client.close();
            }
        }
        return true;
    }

    /**
     * Each byte is masked to 0..255 and split into its high and low nibble, giving two characters
     * per byte. For example, byte -91 (0xA5) gives v = 165, nibbles 10 and 5, and the text "a5".
     */
    private static String bytesToHex(byte[] bytes) {
        char hexDigits[] = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexDigits[j * 2] = getHexChar(v >> 4 & 0xF);
            hexDigits[j * 2 + 1] = getHexChar(v & 0xF);

        }
        return new String(hexDigits);
    }

    /**
     * Maps 0..9 to '0'..'9' and 10..15 to 'a'..'f'; bytesToHex only ever passes values from 0 to
     * 15.
     */
    private static char getHexChar(int value) {
        if (value >= 10) {
            return (char) (value - 10 + 'a');

        } else {
            return (char) (value + '0');
        }
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        //获取包管理者
        PackageManager pm = context.getPackageManager();

        //获取包信息
        try {
            // A NameNotFoundException falls through to return 0.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            //获取版本号
            int versionCode = packageInfo.versionCode;
            return versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取本地软件版本名称
     */
    public static String getAppVersionName(Context ctx) {
        // Starts as "" so a failed lookup returns an empty string; a package with no versionName
        // returns null from the assignment below.
        String versionName = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Returns the two lowest bytes of a 48-bit MAC, held in the low bits of the long, as four
     * lowercase hex digits. For example, 0x001122AABBCC gives "bbcc".
     */
    public static String getMacTail(long mac) {
        String temp;
        String tempString = "";
        String mac_address = "";
        String mac_tail = "";
        for (int i = 0; i < 6; i++) {
            // Byte i is found by shifting right 8*(5-i) bits and masking: i = 0 shifts 40 bits for
            // the top byte, and i = 5 shifts 0 bits for the lowest.
            temp = Long.toString((mac >> 8 * (5 - i)) & 0xFF);
            Logger.logVerboseDefault("temp:" + temp);

            // %02x pads to two digits, so byte 0x0C becomes "0c" rather than "c".
            tempString = String.format("%02x", Integer.parseInt(temp));
            Logger.logVerboseDefault("tempString:"+ tempString);
            if (i == 0) {
                mac_address = tempString;
            } else {
                mac_address = mac_address + "-" + tempString;
            }
            // Only i = 4 and i = 5, the two lowest bytes, are added to the tail.
            if (i >= 4) {
                mac_tail += tempString;
            }
        }

        return mac_tail;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A blank versionName is replaced by "1.0.0". If getPackageInfo throws, the method returns the
     * initial "" instead.
     */
    public static String getVersionName() {
        String versionName = "";
        Context context = AppContext.getContext();
        PackageInfo packInfo = null;
        try {
            packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
            if (!StringUtil.allNotBlank(new String[]{versionName})) {
                return "1.0.0";
            }
        } catch (Exception e) {
            Logger.logWithThrowableTagged("getVersionName", e);
        }
        return versionName;
    }

    /**
     * Returns the label and versionName joined by a space, or "" when either is blank. If the
     * lookup throws, whatever was read so far is still joined with a space.
     */
    public static String getAppNameAndVersion() {
        String appVersion = "";
        Context context = AppContext.getContext();
        String appName = "";
        PackageInfo packInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appName = packageManager.getApplicationLabel(packInfo.applicationInfo).toString();
            appVersion = packInfo.versionName;
            if (!StringUtil.allNotBlank(new String[]{appVersion, appName})) {
                return "";
            }
        } catch (Exception e) {
            Logger.logWithThrowableTagged("getAppVersionName", e);
        }
        return appName + " " + appVersion;
    }

    /**
     * Builds a query string with appType first and locale last; every other pair is added only
     * when its value is non-empty, and each value passes through StringUtil.encodeSpecialChars.
     * For example, appType "a", version "11", the others empty and locale null give
     * appType=a&ospf=<encoded "Android 11">&locale=<encoded "zh-CN">.
     */
    public static String buildRequestParams(String appType,
                                            String model,
                                            String version,
                                            String appVer,
                                            String termId,
                                            String netType,
                                            String locale
    ) {
        String params = "";
        params += "appType=" + StringUtil.encodeSpecialChars(appType);
        if (termId != null && !termId.equals("")) {
            params += "&termID=" + StringUtil.encodeSpecialChars(termId);
        }
        if (version != null && !version.equals("")) {
            // The OS version is sent under the key ospf, prefixed with "Android " before encoding.
            params += "&ospf=" + StringUtil.encodeSpecialChars("Android " + version);
        }
        if (appVer != null && !appVer.equals("")) {
            params += "&appVer=" + StringUtil.encodeSpecialChars(appVer);
        }
        // "none" and "unknow" are the fallback values that getNetworkTypeName returns, so they are
        // left out of the query.
        if (netType != null && !netType.equals("")
                && !netType.equals("none")
                && !netType.equals("unknow")) {
            params += "&netType=" + StringUtil.encodeSpecialChars(netType);
        }
        if (model != null && !model.equals("")) {
            params += "&model=" + StringUtil.encodeSpecialChars(model);
        }
        // A missing locale is sent as zh-CN rather than left out.
        if (locale != null && !locale.equals("")) {
            params += "&locale=" + StringUtil.encodeSpecialChars(locale);
        } else {
            params += "&locale=" + StringUtil.encodeSpecialChars("zh-CN");
        }
        return params;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
     * 0.5 = 28.0, so 28 px.
     */
    public static int dpToPx(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Opaque white (0xFFFFFFFF) is returned when the resource id cannot be found.
     */
    public static int getColorCompat(int resId) {
        int color = 0xFFFFFFFF;
        try {
            Resources  resources = AppContext.getContext().getResources();
            color = resources.getColor(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return  color;
    }

    /**
     * The four relaunchInitAppType methods differ only in the extra_login_type they put. Each one
     * clears the activities above an existing InitAppActivity in the task and then finishes the
     * caller.
     */
    public static void relaunchInitAppType3(Activity activity) {
        Intent intent = new Intent(activity, InitAppActivity.class);
        intent.putExtra("extra_login_type", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void relaunchInitAppType6(Activity activity) {
        Intent intent = new Intent(activity, InitAppActivity.class);
        intent.putExtra("extra_login_type", 6);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void relaunchInitAppType8(Activity activity) {
        Intent intent = new Intent(activity, InitAppActivity.class);
        intent.putExtra("extra_login_type", 8);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void relaunchInitAppType10(Activity activity) {
        Intent intent = new Intent(activity, InitAppActivity.class);
        intent.putExtra("extra_login_type", 10);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The caller is finished unless it is a LocalDeviceActivity, which stays on the back stack
     * under the tab screen.
     */
    public static void openStatusTab(Activity activity) {
        Intent intent = new Intent(activity, TabActivityGroup.class);
        intent.putExtra("launch_type", "\u72b6\u6001");
        activity.startActivity(intent);
        if (!(activity instanceof LocalDeviceActivity)) {
            activity.finish();
        }
    }

    /**
     * Same as the typed relaunches, except that no extra_login_type is put.
     */
    public static void relaunchInitApp(Activity activity) {
        Intent intent = new Intent(activity, InitAppActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Unlike the relaunch methods, this one leaves the calling activity running.
     */
    public static void openInitAppType100(Activity activity) {
        Intent intent = new Intent(activity, InitAppActivity.class);
        intent.putExtra("extra_login_type", 100);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void startActivityAndFinish(Activity activity, Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same start as startActivityAndFinish, but the caller stays open.
     */
    public static void openActivity(Activity activity, Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }

    /**
     * Started through the fragment, so the result comes back to the fragment's onActivityResult
     * with requestCode. Login type 10 is the same value that relaunchInitAppType10 puts.
     */
    public static void startInitAppForResult(Fragment fragment, int requestCode, boolean isOpenList) {
        Intent intent = new Intent(fragment.getActivity(), InitAppActivity.class);
        intent.putExtra("extra_login_type", 10);
        intent.putExtra("extra_request_list", isOpenList);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * CLEAR_TOP removes any activities above an existing AccountLoginActivity, and the caller is
     * finished as well.
     */
    public static void jumpToAccountLogin(Activity activity) {
        Intent intent = new Intent(activity, AccountLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Joins language and country with a dash, for example "en-US". A locale with no country gives
     * a trailing dash, such as "en-".
     */
    public static String getLocaleTag() {
        String iso = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        return iso + "-" + country;
    }

    /**
     * Returns -1 when there is no active network, otherwise a ConnectivityManager TYPE_* value
     * such as TYPE_WIFI.
     */
    public static int getActiveNetworkType() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return -1;
        }
        return activeNetworkInfo.getType();
    }

    /**
     * Reads eth_bandwidth from the device scope of the module spec. The spec is queried once to
     * check the error code and again to read the value; any non-zero error code leaves 0.
     */
    public static int getEthBandwidth() {
        int bandwidth = 0;
        if (AppContext.getModuleSpec().getSpecValue("function", ModuleSpecConstants.SCOPE_DEVICE, "eth_bandwidth").getErrorCode() == 0) {
            bandwidth = AppContext.getModuleSpec().getSpecValue("function", ModuleSpecConstants.SCOPE_DEVICE, "eth_bandwidth").getIntValue();
        }
        return bandwidth;
    }

    /**
     * Acts at once, with toasts and no confirmation. The two expiry codes reset the session, clear
     * the cloud token and go to account login. The five codes in the second group show their
     * message and relaunch with type 8. -20002 is left to the caller, and anything else goes to
     * handleAccountError. Returns true when this method handled the error.
     */
    public static boolean handleCloudError(final Activity activity, ErrorCodeRsp rsp) {
        int errorCode = rsp.error_code;
        switch (errorCode) {
            case -20651:
            case -20675: {
                AppContext.resetSession();
                AppPreferences.clearCloudAccessToken();
                // -20651 selects the token-timeout text; -20675 selects the relogin text.
                int contentId = errorCode == -20651 ?
                        StringResources.token_time_out_notice : StringResources.cloud_relogin_router;
                ToastUtil.showErrorToastRes(contentId);
                AppUtil.jumpToAccountLogin(activity);
                return true;
            }

            case -20001:
            case -20501:
            case -20507:
            case -20506:
            case -20571: {
                ToastUtil.showErrorToast(StringUtil.getErrorMessage(rsp.error_code));
                AppUtil.relaunchInitAppType8(activity);
                return true;
            }

            case -20002:
                return false;

            default:
                // The result of handleAccountError becomes this method's result, so the default
                // branch returns true only for its -40401 cases.
                if (handleAccountError(activity, rsp)) {
                    return true;
                } else {
                    return false;
                }
        }
    }

    /**
     * Performs the same expiry handling as the first branch of handleCloudError, for callers that
     * have only the code.
     */
    public static boolean handleLoginExpired(Activity activity, int errorCode) {
        if ((errorCode == -20651) ||
                (errorCode == -20675)) {
            AppContext.resetSession();
            AppPreferences.clearCloudAccessToken();
            int contentId = errorCode == -20651 ?
                    StringResources.token_time_out_notice : StringResources.cloud_relogin_router;
            ToastUtil.showErrorToastRes(contentId);
            AppUtil.jumpToAccountLogin(activity);
            return true;
        }
        return false;
    }

    /**
     * Handles only error_code -40401, split by rsp.data.code. -40401 and -40403 clear the router
     * token and relaunch with type 10 at once. -40404, -40408 and -40405 show a confirm dialog
     * instead. rsp.data must be non-null whenever error_code is -40401, because its code is read
     * here.
     */
    public static boolean handleAccountError(final Activity activity, final ErrorCodeRsp rsp) {
        if (rsp.error_code == -40401 && (rsp.data.code == -40401 || rsp.data.code == -40403)) {
            // With no activity there is nothing to show, but true is still returned, so the caller
            // stops handling the error.
            if (activity == null) return true;
            AppContext.resetSession();
            AppPreferences.clearRouterAccessToken();
            AppUtil.relaunchInitAppType10(activity);
            ToastUtil.showErrorToastRes(StringResources.token_time_out_notice);
            return true;
        } else if (rsp.error_code == -40401 &&
                (rsp.data.code == -40404 ||
                        rsp.data.code == -40408 ||
                        rsp.data.code == -40405)) {
            if (activity == null) return true;
            // The dialog is built inside runOnUiThread, so this method can be called from a worker
            // thread. The session is reset only when the user confirms.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final WarningDialog dialog = new WarningDialog(activity);
                    dialog.setButtonMode(1);
                    // The message is chosen by the inner data code, not by the outer -40401.
                    String message = StringUtil.getErrorMessage(rsp.data.code);
                    dialog.setContent(message);
                    dialog.setContentMode(1);
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            AppContext.resetSession();
                            AppPreferences.clearRouterAccessToken();
                            AppUtil.relaunchInitApp(activity);
                        }
                    });
                    dialog.show();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Builds and shows UI on the calling thread, so it must run on the main thread. -20651, -20675
     * and -20652 show a titled dialog whose button clears the cloud token and opens init type 100.
     * The second group shows the code's message and relaunches with type 8. 0 does nothing, and
     * any other code gets a toast.
     */
    public static void handleErrorCodeDialog(final Activity activity, int errorCode) {
        switch (errorCode) {
            case -20651:
            case -20675:
            case -20652: {
                // Title text by code: -20651 gives token timeout, -20652 gives token mismatch, and
                // -20675 gives relogin.
                int contentId = errorCode == -20651 ?
                        StringResources.token_time_out_notice :
                        (errorCode == -20652) ?
                        StringResources.token_not_match_notice : StringResources.cloud_relogin_router;
                final  WarningDialog dialog = new WarningDialog(activity);
                dialog.setTitleResId(contentId);
                dialog.setContentMode(1);
                dialog.setButtonMode(1);
                dialog.getConfirmButton().setText(StringResources.dialog_known);
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // openInitAppType100 does not finish the current activity; the session is
                        // reset after the new screen has been started.
                        AppPreferences.clearCloudAccessToken();
                        AppUtil.openInitAppType100(activity);
                        AppContext.resetSession();
                    }
                });
                // A finishing activity's window may already be gone, and showing a dialog on it
                // can throw WindowManager.BadTokenException.
                if(!activity.isFinishing()) {
                    dialog.show();
                }
                break;
            }
            case -20001:
            case -20501:
            case -20507:
            case -20506: {
                final WarningDialog dialog = new WarningDialog(activity);
                dialog.setContent(StringUtil.getErrorMessage(errorCode));
                dialog.setContentMode(1);
                dialog.setButtonMode(1);
                dialog.getConfirmButton().setText(StringResources.dialog_known);
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AppUtil.relaunchInitAppType8(activity);
                    }
                });
                dialog.show();
                break;
            }
            // Unlike handleAccountError, the inner data code is not checked here; every -40401
            // takes the immediate relaunch path.
            case -40401: {
                AppContext.resetSession();
                AppPreferences.clearRouterAccessToken();
                AppUtil.relaunchInitAppType10(activity);
                ToastUtil.showErrorToastRes(StringResources.token_time_out_notice);
                break;
            }
            default: {
                // Code 0 is treated as success and shows nothing.
                if(errorCode  == 0 ) {
                    return;
                }
                ToastUtil.showErrorToast(StringUtil.getErrorMessage(errorCode));
            }
        }
    }

    /**
     * Dialog version of handleCloudError: it uses the same code groups, but each action waits for
     * the user to confirm, and the dialog is posted with runOnUiThread. Returns true when a dialog
     * was posted, and false for every other code.
     */
    public static boolean showCloudErrorDialog(final Activity activity, final ErrorCodeRsp rsp) {
        switch (rsp.error_code) {
            case -20651:
            case -20675: {
                // Computed outside the Runnable; as an effectively final local, the inner class
                // can capture it.
                int contentId = rsp.error_code == -20651 ?
                        StringResources.token_time_out_notice : StringResources.cloud_relogin_router;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final WarningDialog dialog = WarningDialog.create(activity);
                        dialog.setTitleResId(contentId);
                        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                AppContext.resetSession();
                                AppPreferences.clearCloudAccessToken();
                                AppUtil.jumpToAccountLogin(activity);
                            }
                        });
                        dialog.show();
                    }
                });
                return true;
            }

            case -20001:
            case -20501:
            case -20507:
            case -20506:
            case -20571: {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final WarningDialog dialog = WarningDialog.create(activity);
                        dialog.setContent(StringUtil.getErrorMessage(rsp.error_code));
                        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                AppUtil.relaunchInitAppType8(activity);
                            }
                        });
                        dialog.show();
                    }
                });
                return true;
            }

            // The inner switch has no default, so a data code outside both groups falls out of
            // both switches to the false return.
            case -40401: {
                switch (rsp.data.code) {
                    case -40401:
                    case -40403: {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final WarningDialog dialog = WarningDialog.create(activity);
                                dialog.setTitleResId(StringResources.token_time_out_notice);
                                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        AppContext.resetSession();
                                        AppPreferences.clearRouterAccessToken();
                                        // This path relaunches with type 6, whereas
                                        // handleAccountError uses type 10 for the same data codes.
                                        AppUtil.relaunchInitAppType6(activity);
                                    }
                                });
                                dialog.show();
                            }
                        });
                        return true;
                    }
                    case -40404:
                    case -40408:
                    case -40405: {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final WarningDialog dialog = WarningDialog.create(activity);
                                String message = StringUtil.getErrorMessage(rsp.data.code);
                                dialog.setContent(message);
                                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        AppContext.resetSession();
                                        AppPreferences.clearRouterAccessToken();
                                        AppUtil.relaunchInitApp(activity);
                                    }
                                });
                                dialog.show();
                            }
                        });
                        return true;
                    }
                }
            }
        }
        return  false;
    }

    /**
     * Passes no callback. type becomes ErrorDialogTask.errorCode, which decides the left button's
     * label and action. retryTask runs on the thread pool if the right button is pressed.
     */
    public static void showErrorDialog(Activity activity, int type, TPException e, Runnable retryTask) {
        showErrorDialogWithCallback(activity, type, e, retryTask, null);
    }

    /**
     * Only the posting of the dialog is guarded. An exception while posting, such as a
     * NullPointerException from a null activity, is logged and nothing is shown.
     */
    public static void showErrorDialogWithCallback(Activity activity, int type, TPException e, Runnable retryTask, DialogCallback callback) {
        try {
            activity.runOnUiThread(new ErrorDialogTask(activity, type, callback, retryTask));
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logErrorDefault("can not show the dialog");
        }
    }

    /**
     * Returns true when the phone's current BSSID equals a router MAC whose last byte is raised by
     * 0, 2 or 3. For example, router "aa-bb-cc-dd-ee-10" matches BSSIDs ending in 10, 12 or 13.
     * Colons in the BSSID become dashes to match the stored format, and the comparison ignores
     * case.
     */
    public static boolean isConnectedToRouterWifi() {
        WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null) return false;
        // Only an active Wi-Fi connection is checked; any other network type returns false.
        if (connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            String wifiMac = wifiInfo.getBSSID();
            wifiMac = wifiMac.replace(":", "-");
            boolean matched = false;
            List<String> macList = new ArrayList<>();
            if (AppContext.isCloudMode()) {
                macList.add(AppContext.deviceInfo.getMac());
            } else {
                String routerMac = AppPreferences.getRouterMac(null);
                macList.add(routerMac);
            }
            // Extenders from RouterCommands.getConnectedExtList are added too, so a BSSID matching
            // any of them also counts, but only when module function 26 is supported.
            if (AppContext.getModuleSpec().isFunctionSupported(26)) {
                List<WifiSonBean> wssonList = RouterCommands.getConnectedExtList();
                for (WifiSonBean wison: wssonList) {
                    macList.add(wison.mac);
                }
            }

            // One slot per offset in the inner loop; each slot is overwritten for every router
            // MAC.
            String routerMacArr[] = new String[3];

            for (String routerMac: macList) {
                if (routerMac == null) continue;
                // pos points just past the last dash, so the substring is the final byte in hex. A
                // tail that is not hex throws NumberFormatException, which this method does not
                // catch.
                int pos = routerMac.lastIndexOf("-") + 1;
                int macTail = Integer.parseInt(routerMac.substring(pos), 16);
                int[] offset = new int[]{0,2,3};
                for (int i = 0; i < offset.length; i ++) {
                    int mac = macTail + offset[i];
                    // Sums above 255 are clamped rather than wrapped: tail fe plus 3 is checked as
                    // "ff", not "01".
                    mac = (mac > 255) ? 255 : (mac < 0) ? 0 : mac;
                    routerMacArr[i] = routerMac.substring(0, pos) + String.format("%02x", mac);
                    if (StringUtil.equalsIgnoreCase(wifiMac, routerMacArr[i])) {
                        matched = true;
                        // The break leaves only the offset loop; later MACs are still compared,
                        // but matched stays true.
                        break;
                    }
                }
            }

            return matched;
        }
        return false;
    }

    /**
     * The port depends only on whether the app is in cloud mode.
     */
    public static int getRouterPort() {
        return AppContext.isCloudMode() ? 11000 : 6000;
    }

    /**
     * The UUID is created once and stored, so later calls return the same value for as long as the
     * preference holds it. TextUtils.isEmpty treats both null and "" as missing.
     */
    public static String getOrCreateUuid() {
        String uuid = AppPreferences.getGlobalUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            AppPreferences.setGlobalUuid(uuid);
        }
        return uuid;
    }

    /**
     * Returns "none" when no network is available and "wifi" when Wi-Fi is connected or
     * connecting; Wi-Fi is checked first and wins when both are up. Otherwise a connected mobile
     * network gives "2G", "3G", "4G" or "unknow". If neither Wi-Fi nor mobile is connected, the
     * initial "none" comes back even though a network was active.
     */
    public static String getNetworkTypeName(Context context, boolean hasSubscriber) {
        String type = "none";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            networkInfo = manager.getActiveNetworkInfo();
        } catch (SecurityException ex) {
            Logger.logErrorDefault(ex.getMessage());
        }
        // A network that exists but is not available counts the same as no network.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return type;
        }
        NetworkInfo wifiInfo = null;
        try {
            wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (SecurityException ex) {
            Logger.logErrorDefault(ex.getMessage());
        }
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    return "wifi";
                }
            }
        }
        NetworkInfo mobileInfo = null;
        try {
            mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        } catch (SecurityException ex) {
            Logger.logErrorDefault(ex.getMessage());
        }
        if (mobileInfo != null) {
            NetworkInfo.State state = mobileInfo.getState();
            String mobileType = mobileInfo.getSubtypeName();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    // The subtype is read from the active network, not from mobileInfo; mobileInfo
                    // supplies only the state and the subtype name used in the default branch.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            type = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            type = "4G";
                            break;

                        default:
                            // Subtypes not listed fall back to the subtype name: "TD-SCDMA",
                            // "WCDMA" or "CDMA2000" count as 3G, and anything else becomes
                            // "unknow".
                            if (mobileType.equalsIgnoreCase("TD-SCDMA")
                                    || mobileType.equalsIgnoreCase("WCDMA")
                                    || mobileType.equalsIgnoreCase("CDMA2000")) {
                                type = "3G";
                            } else {
                                type = "unknow";
                            }
                            break;
                    }
                    // Reading the subscriber ID needs phone-state permission. Without it, the
                    // SecurityException is logged and type keeps only the generation; with it,
                    // type becomes, for example, "4G " followed by the ID.
                    if (hasSubscriber) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        try {
                            String subscriberId = telephonyManager.getSubscriberId();
                            type = type + " " + subscriberId;
                        } catch (SecurityException ex) {
                            Logger.logErrorDefault(ex.getMessage());
                        }
                    }
                }
            }
        }
        return type;
    }

    public static String formatIpAddress(int ip) {
        String temp;
        String tempString = "";
        String ip_address = "";
        for (int i = 0; i < 4; i++) {
            // The & 0xFF removes the sign extension from >>, so a negative int such as 0xC0A80001
            // still gives 192 for its top byte.
            temp = Long.toString((ip >> 8 * (3 - i)) & 0xFF);
            Logger.logVerboseDefault("temp:"+temp);

            // %d adds no padding, so 10 stays "10" and 0 stays "0".
            tempString = String.format("%d", Integer.parseInt(temp));
            Logger.logVerboseDefault("tempString:"+tempString);
            if(i == 0){
                ip_address = tempString;
            }else {
                ip_address = ip_address + "." + tempString;
            }
        }
        Logger.logVerboseDefault("ipString:"+ip_address);
        return ip_address;
    }

    /**
     * Walks the six bytes the same way as getMacTail and joins them with dashes: 0x001122AABBCC
     * gives "00-11-22-aa-bb-cc". Only the low 48 bits of the long are read.
     */
    public static String formatMacAddress(long mac) {
        String temp;
        String tempString = "";
        String mac_address = "";
        for (int i = 0; i < 6; i++) {
            temp = Long.toString((mac >> 8 * (5 - i)) & 0xFF);
            Logger.logVerboseDefault("temp:"+temp);

            tempString = String.format("%02x", Integer.parseInt(temp));
            Logger.logVerboseDefault("tempString:"+tempString);
            if(i == 0){
                mac_address = tempString;
            }else {
                mac_address = mac_address + "-" + tempString;
            }
        }
        return mac_address;
    }

    public static int ipToInt(String ipStr) {
        String[] ipSet = ipStr.split("\\.");
        int ip = 0;
        for (int i = 0; i < 4; i++) {
            // The loop stops at the first missing part, so those bytes stay 0: "10.1" gives
            // 0x0A010000.
            if (i < ipSet.length) {
                int a;
                String t = ipSet[i].trim();
                if (t.equals("")) {
                    a = 0;
                } else {
                    a = Integer.parseInt(ipSet[i]);
                }
                // Part i is placed at bits 24 - 8i; for example, i = 2 is shifted left by 8.
                ip |= a << (24 - i * 8);
            } else {
                break;
            }
        }
        Logger.logVerboseDefault("ipString:"+ipStr);
        Logger.logVerboseDefault("ipInt:"+ip);

        return ip;
    }

    /**
     * Accepts one or two ASCII digits, "0" to "99", and nothing else.
     */
    private static boolean isSingleDigit(String s) {
        return s.matches("^[0-9]{1,2}$");
    }

    public static String normalizeVersion(String version) {
        StringBuilder normalizedVersion = new StringBuilder();

        if (version == null || version.isEmpty()) {
            return "0.0.0";
        }

        // 使用正则表达式分割版本号
        String[] parts = version.split("\\.");

        for (int i = 0; i < 3; i++) {
            if (i < parts.length) {
                String part = parts[i];
                if (isSingleDigit(part)) {
                    normalizedVersion.append(part);
                } else {
                    normalizedVersion.append("0");
                }
            } else {
                normalizedVersion.append("0");
            }
            // Dots go only between the three parts, never after the last one.
            if (i < 2) {
                normalizedVersion.append(".");
            }
        }

        return normalizedVersion.toString();
    }

    /**
     * With encoded set, the SSID is wrapped in double quotes, which is how WifiConfiguration marks
     * a plain-text SSID; without it the value is stored as given, which WifiConfiguration reads as
     * hex. A null key makes an open network. Otherwise WPA-PSK is used: a 64-character hex key is
     * stored raw as the PSK, and any other key is quoted as a passphrase. hiddenSSID lets the
     * phone probe for a network that does not broadcast.
     */
    public static WifiConfiguration createWifiConfiguration(String ssid, String sharedKey, boolean encoded) {
        WifiConfiguration config = new WifiConfiguration();
        // Every BitSet is cleared, so only the key management bit set below is in effect.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        if (encoded) {
            config.SSID = "\"" + ssid + "\"";
        } else {
            config.SSID = ssid;
        }

        Logger.logDebug("CreateWifiInfo " + config.SSID);
        config.hiddenSSID = true;
        if (sharedKey == null) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            if (sharedKey.matches("[0-9A-Fa-f]{64}")) {
                config.preSharedKey = sharedKey;
            } else {
                config.preSharedKey = "\"" + sharedKey + "\"";
            }
        }
        return config;
    }

    /**
     * A single-button notice whose button only dismisses it.
     */
    public static void showResetNotAllowedDialog(Context context) {
        final WarningDialog dialog = new WarningDialog(context);
        dialog.setTitleResId(StringResources.advanced_settings_reset_router_no_allow_title);
        dialog.setContentRes(StringResources.advanced_settings_reset_router_no_allow);
        dialog.setButtonMode(1);
        dialog.getConfirmButton().setText(StringResources.dialog_known);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * routerId "-1" means the current router: reset goes through AdvanceSettingNavigator, and
     * context must then be an Activity. Any other id is reset through the topology screen, and
     * nothing happens if context is not that screen. All notifications are cleared first.
     */
    public static void showRouterResetDialog(final Context context, String routerId, boolean isAp) {
        final ResetWarningDialog dialog = new ResetWarningDialog(context);
        if (isAp) {
            dialog.setTips(context.getString(StringResources.router_reset_dialog_notice_repeater));
        }
        // The left button only closes the dialog; nothing is reset.
        dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService
                        (Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                // When the dialog was opened from the topology screen, RouterDetailEvent with 1 is
                // sent to it on confirm, whichever routerId was given.
                if (context instanceof TPRctRouterTopoActivity) {
                    RctEventSender.sendEvent("RouterDetailEvent", 1);
                }
                // equals is called on routerId, so it must not be null.
                if (routerId.equals("-1")) {
                    AdvanceSettingNavigator.open((Activity) context,
                        AdvanceSettingNavigator.ACTION_RESET);
                } else if (context instanceof TPRctRouterTopoActivity) {
                    ((TPRctRouterTopoActivity) context).resetRouter(routerId);
                }
            }
        });
        // A cancelable dialog can be closed with back or an outside tap, and nothing is reset.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Same flow as showRouterResetDialog, for a reboot. On confirm, all notifications are cleared
     * and the topology screen is notified. routerId "-1" then opens the WifiSon settings reboot
     * action, with context cast to Activity. Any other id reboots through the topology screen, and
     * nothing happens if context is not that screen. isAp picks the title and is passed on to the
     * navigator.
     */
    public static void showRebootDialog(final Context context, final String routerId, final boolean isAp) {
        final WarningDialog dialog = new WarningDialog(context);
        dialog.setTitleResId(isAp ? StringResources.router_reboot_notice_1_repeater : StringResources.router_reboot_notice_1);
        // The content view is hidden, so the title alone carries the message.
        dialog.getContentView().setVisibility(View.GONE);
        dialog.getRightButton().setText(StringResources.wifi_son_reboot_lable);
        dialog.getLeftButton().setText(StringResources.common_cancel);
        dialog.setClickListener(new WarningDialog.WarningClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // One listener serves both buttons; only the right button's id triggers the
                // reboot.
                if (v.getId() == dialog.getRightButton().getId()) {
                    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                    if (context instanceof TPRctRouterTopoActivity) {
                        RctEventSender.sendEvent("RouterDetailEvent", 1);
                    }
                    // equals is called on routerId, so it must not be null here either.
                    if (routerId.equals("-1")) {
                        WifiSonSettingNavigator.open((Activity) context,
                                WifiSonSettingNavigator.ACTION_REBOOT, false, isAp);
                    } else if (context instanceof  TPRctRouterTopoActivity) {
                        ((TPRctRouterTopoActivity) context).rebootRouter(routerId);
                    }
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void showKeyboardDelayed(final View view, long delayMillis) {
        // Focusable-in-touch-mode is set first, because requestFocus returns false for a view that
        // cannot take focus in touch mode.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus(); // 尝试设置焦点

        // The keyboard request is posted on the view's handler, so it runs on the UI thread
        // delayMillis later, after the focus change has been applied.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, delayMillis);
    }

    /**
     * Appends " mixed" to the six listed mode strings and returns any other value unchanged. A
     * null mode throws NullPointerException, because a switch on a String calls its hashCode.
     */
    public static String getWifiModeLabel(String originalMode) {
        String replacedMode = originalMode; // 默认值
        switch (originalMode) {
            case "11bg":
                replacedMode = "11bg mixed";
                break;
            case "11bgn":
                replacedMode = "11bgn mixed";
                break;
            case "11bgn/ax":
                replacedMode = "11bgn/ax mixed";
                break;
            case "11a/n":
                replacedMode = "11a/n mixed";
                break;
            case "11a/n/ac":
                replacedMode = "11a/n/ac mixed";
                break;
            case "11a/n/ac/ax":
                replacedMode = "11a/n/ac/ax mixed";
                break;
        }
        return replacedMode;
    }

    /**
     * On Wi-Fi, probes the primary DNS server handed out by DHCP through isDnsReachable. That can
     * block for the 3 s timeout, so Android's NetworkOnMainThreadException rules mean it must run
     * off the main thread. Any other network type returns true, and no active network returns
     * false.
     */
    public static boolean isRouterDnsReachable() {
        ConnectivityManager connManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean reachable = false;
        if (connManager != null && connManager.getActiveNetworkInfo() != null) {
            if (connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager)AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    // Formatter.formatIpAddress reads dns1 lowest byte first, which is the byte
                    // order DhcpInfo uses.
                    Logger.logVerboseDefault("dns address "+Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns1));
                    reachable = isDnsReachable(Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns1));
                }
            } else {
                // On a network that is not Wi-Fi no probe is made, and the DNS is taken as
                // reachable.
                reachable = true;
            }
        }
        return  reachable;
    }

    /**
     * Rewrites the phone's saved Wi-Fi profiles to match the settings in bean, storing the ids
     * from addNetwork back into bean. Which branch runs depends only on module functions 21, 19
     * and 20 and on bean.enableBS. Every new profile follows the same order: remove any profile
     * saved under the new SSID, build the config, remove the profile saved under the previous
     * mGet* SSID, then add. An empty password becomes null and therefore an open network.
     */
    public static void applyWirelessSettings(WirelessSettingBean bean) {
        WifiManager wm = (WifiManager) AppContext.getContext()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (AppContext.getModuleSpec().isFunctionSupported(21) && bean.enableBS) {
            // In this branch the separate profiles under the previous SSIDs are removed first, and
            // a single bsssid profile replaces them.
            WifiConfiguration config = findWifiConfiguration(wm, bean.mGet24GSsid, false);
            if (config != null) {
                wm.removeNetwork(config.networkId);
            }

            if (AppContext.getModuleSpec().isFunctionSupported(19)) {
                WifiConfiguration config2 = findWifiConfiguration(wm, bean.mGet5GSsid, false);
                if (config2 != null) {
                    wm.removeNetwork(config2.networkId);
                }
            }
            if (AppContext.getModuleSpec().isFunctionSupported(20)) {
                WifiConfiguration config3 = findWifiConfiguration(wm, bean.mGet5GSsid, false);
                if (config3 != null) {
                    wm.removeNetwork(config3.networkId);
                }
                WifiConfiguration config4 = findWifiConfiguration(wm, bean.mGet5G2Ssid, false);
                if (config4 != null) {
                    wm.removeNetwork(config4.networkId);
                }
            }
            // A profile already saved under the new SSID is removed, so the network added below
            // carries the new password.
            WifiConfiguration configNew = findWifiConfiguration(wm, bean.bsssid ,false);
            if( configNew != null) {
                wm.removeNetwork(configNew.networkId);
            }

            WifiConfiguration newConfig = createWifiConfiguration(bean.bsssid,
                    bean.bspwd.length() == 0 ? null : bean.bspwd, true);
            WifiConfiguration originConfig = findWifiConfiguration(wm, bean.mGetBSSsid, false);
            if (originConfig != null) {
                wm.disableNetwork(originConfig.networkId);
                wm.removeNetwork(originConfig.networkId);
            }
            // addNetwork returns -1 on failure. The retry uses the unquoted SSID, which
            // WifiConfiguration reads as hex.
            bean.mBSNetId = wm.addNetwork(newConfig);
            if (bean.mBSNetId == -1) {
                bean.mBSNetId = wm.addNetwork(createWifiConfiguration(bean.bsssid,
                        bean.bspwd.length() == 0 ? null : bean.bspwd, false));
            }
        } else {
            // Here the single profile is dropped, and separate profiles for each SSID pair in bean
            // are recreated below.
            if (AppContext.getModuleSpec().isFunctionSupported(21) && !bean.enableBS) {
                WifiConfiguration configBS = findWifiConfiguration(wm, bean.mGetBSSsid, false);
                if (configBS != null) {
                    wm.removeNetwork(configBS.networkId);
                }
            }
            WifiConfiguration config = findWifiConfiguration(wm, bean.m24gssid, false);
            if (config != null) {
                wm.removeNetwork(config.networkId);
            }

            WifiConfiguration newConfig = createWifiConfiguration(bean.m24gssid,
                    bean.m24gpwd.length() == 0 ? null : bean.m24gpwd, true);
            WifiConfiguration originConfig = findWifiConfiguration(wm, bean.mGet24GSsid, false);
            if (originConfig != null) {
                wm.disableNetwork(originConfig.networkId);
                wm.removeNetwork(originConfig.networkId);
            }
            bean.m2GNetId = wm.addNetwork(newConfig);
            if (bean.m2GNetId == -1) {
                bean.m2GNetId = wm.addNetwork(createWifiConfiguration(bean.m24gssid,
                        bean.m24gpwd.length() == 0 ? null : bean.m24gpwd, false));
            }
            // Functions 19 and 20 both recreate the m5gssid profile, storing its id in m5GNetId
            // and m5G1NetId respectively; function 20 also handles the m5g2ssid pair under
            // m5G4NetId.
            if (AppContext.getModuleSpec().isFunctionSupported(19)) {
                WifiConfiguration config2 = findWifiConfiguration(wm, bean.m5gssid, false);
                if (config2 != null) {
                    wm.removeNetwork(config2.networkId);
                }

                WifiConfiguration newConfig2 = createWifiConfiguration(bean.m5gssid,
                        bean.m5gpwd.length() == 0 ? null : bean.m5gpwd, true);
                WifiConfiguration originConfig2 = findWifiConfiguration(wm, bean.mGet5GSsid, false);
                if (originConfig2 != null) {
                    wm.removeNetwork(originConfig2.networkId);
                }
                bean.m5GNetId = wm.addNetwork(newConfig2);
                if (bean.m5GNetId == -1) {
                    bean.m5GNetId = wm.addNetwork(createWifiConfiguration(bean.m5gssid,
                            bean.m5gpwd.length() == 0 ? null : bean.m5gpwd, false));
                }
            }
            if (AppContext.getModuleSpec().isFunctionSupported(20)) {
                WifiConfiguration config2 = findWifiConfiguration(wm, bean.m5gssid, false);
                if (config2 != null) {
                    wm.removeNetwork(config2.networkId);
                }
                WifiConfiguration newConfig2 = createWifiConfiguration(bean.m5gssid,
                        bean.m5gpwd.length() == 0 ? null : bean.m5gpwd, true);
                WifiConfiguration originConfig2 = findWifiConfiguration(wm, bean.mGet5GSsid, false);
                if (originConfig2 != null) {
                    wm.removeNetwork(originConfig2.networkId);
                }
                bean.m5G1NetId = wm.addNetwork(newConfig2);
                if (bean.m5G1NetId == -1) {
                    bean.m5G1NetId = wm.addNetwork(createWifiConfiguration(bean.m5gssid,
                            bean.m5gpwd.length() == 0 ? null : bean.m5gpwd, false));
                }

                WifiConfiguration config3 = findWifiConfiguration(wm, bean.m5g2ssid, false);
                if (config3 != null) {
                    wm.removeNetwork(config3.networkId);
                }
                WifiConfiguration newConfig3 = createWifiConfiguration(bean.m5g2ssid,
                        bean.m5g2pwd.length() == 0 ? null : bean.m5g2pwd, true);
                WifiConfiguration originConfig3 = findWifiConfiguration(wm, bean.mGet5G2Ssid, false);
                if (originConfig3 != null) {
                    wm.removeNetwork(originConfig3.networkId);
                }
                bean.m5G4NetId = wm.addNetwork(newConfig3);
                if (bean.m5G4NetId == -1) {
                    bean.m5G4NetId = wm.addNetwork(createWifiConfiguration(bean.m5g2ssid,
                            bean.m5g2pwd.length() == 0 ? null : bean.m5g2pwd, false));
                }
            }
        }
    }

    /**
     * Returns the first saved profile whose SSID, with its first and last characters dropped,
     * equals ssid under StringUtil.isEqualStripped; otherwise null. Saved SSIDs are assumed to be
     * quoted, and gbk is passed straight through to the comparison.
     */
    public static WifiConfiguration findWifiConfiguration(WifiManager mWifiManager,
                                                          String ssid,
                                                          boolean gbk) {
        Logger.logDebug("IsExsitsWifiConfiguration " + ssid + " is from Android " + gbk);
        List<WifiConfiguration> existingConfigs = mWifiManager
                .getConfiguredNetworks();

        for (WifiConfiguration existingConfig : existingConfigs) {
            String oriss = existingConfig.SSID.substring(1,
                    existingConfig.SSID.length() - 1);
            if (StringUtil.isEqualStripped(oriss, ssid, false, gbk)) {
                return existingConfig;
            }
        }
        return null;
    }

    /**
     * Reports which of the router's radios the phone is on, from the offset between the BSSID's
     * last byte and a router MAC's last byte. +0 gives 0, and +2 gives 1 for types 1 and 2. For
     * types 3 and 4, +3 gives 2 and +2 gives 3. With isList, types 2 and 4 give 4 for any of their
     * offsets. -1 means no match, no Wi-Fi or no active network. For example, type 3 with router
     * tail 0x10 and BSSID tail 0x13 gives 2. Offsets are added without the 255 clamp used in
     * isConnectedToRouterWifi.
     */
    public static int matchRouterWifiType(int wifiType, boolean isList) {
        WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        int ret = -1;
        if (info != null && connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            String wifiMac = wifiInfo.getBSSID();
            wifiMac = wifiMac.replace(":", "-");
            List<String> macList = new ArrayList<>();
            if (AppContext.isCloudMode()) {
                macList.add(AppContext.deviceInfo.getMac());
            } else {
                String routerMac = AppPreferences.getRouterMac(null);
                macList.add(routerMac);
            }
            if (AppContext.getModuleSpec().isFunctionSupported(26)) {
                List<WifiSonBean> wssonList = RouterCommands.getConnectedExtList();
                for (WifiSonBean wison: wssonList) {
                    macList.add(wison.mac);
                }
            }

            // 不提前返回：以最后一个匹配的 MAC 为准
            for (String routerMac: macList) {
                Logger.logDebugTagged("AppUtil#","routerMac:" + routerMac + " wifiMac:" + wifiMac);
                if (routerMac == null) continue;
                int pos = routerMac.lastIndexOf("-") + 1;
                // Each offset is added to this parsed last byte, formatted with %02x and appended
                // to prefix, which ends at the last dash.
                int macTail = Integer.parseInt(routerMac.substring(pos), 16);
                String prefix = routerMac.substring(0, pos);
                switch (wifiType) {
                    case 0: {
                        if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail))) {
                            ret = 0;
                        }
                        break;
                    }
                    case 1: {
                        if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail))) {
                            ret = 0;
                        } else if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 2))) {
                            ret = 1;
                        }
                        break;
                    }
                    case 2: {
                        // isList widens the match: any of the type's offsets gives 4 instead of
                        // the specific radio value.
                        if (isList) {
                            if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail))
                                    || StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 2))) {
                                ret = 4;
                            }
                        } else if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail))) {
                            ret = 0;
                        } else if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 2))) {
                            ret = 1;
                        }
                        break;
                    }
                    case 3: {
                        if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail))) {
                            ret = 0;
                        } else if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 3))) {
                            ret = 2;
                        } else if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 2))) {
                            ret = 3;
                        }
                        break;
                    }
                    case 4: {
                        if (isList) {
                            if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail))
                                    || StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 2))
                                    || StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 3))) {
                                ret = 4;
                            }
                        } else if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail))) {
                            ret = 0;
                        } else if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 3))) {
                            ret = 2;
                        } else if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 2))) {
                            ret = 3;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * Takes macRsp in the coding that matchRouterWifiType returns and tests only the offset it
     * names. For types 1 and 2, 1 means +2. For types 3 and 4, 2 means +3 and 3 means +2. Any
     * other value means +0, and type 0 always tests +0. In list mode, types 2 and 4 accept any of
     * their offsets, but only when macRsp is 4. For example, type 3 with macRsp 2 and router tail
     * 0x10 is true only for a BSSID ending 13. Returns true at the first router MAC that matches.
     */
    public static boolean isRouterWifiMatch(int wifiType, boolean isList, int macRsp) {
        WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null) return false;
        if (connManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            WifiInfo wifiInfo = wm.getConnectionInfo();
            String wifiMac = wifiInfo.getBSSID();
            wifiMac = wifiMac.replace(":", "-");
            List<String> macList = new ArrayList<>();
            if (AppContext.isCloudMode()) {
                macList.add(AppContext.deviceInfo.getMac());
            } else {
                String routerMac = AppPreferences.getRouterMac(null);
                macList.add(routerMac);
            }
            if (AppContext.getModuleSpec().isFunctionSupported(26)) {
                List<WifiSonBean> wssonList = RouterCommands.getConnectedExtList();
                for (WifiSonBean wison: wssonList) {
                    macList.add(wison.mac);
                }
            }

            for (String routerMac: macList) {
                Logger.logDebugTagged("AppUtil#","routerMac:" + routerMac + " wifiMac:" + wifiMac);
                if (routerMac == null) continue;
                int pos = routerMac.lastIndexOf("-") + 1;
                int macTail = Integer.parseInt(routerMac.substring(pos), 16);
                String prefix = routerMac.substring(0, pos);
                switch (wifiType) {
                    case 0: {
                        int mac = macTail;
                        if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", mac))) {
                            return true;
                        }
                        break;
                    }
                    case 1: {
                        int mac = macTail;
                        if (macRsp == 1) {
                            mac += 2;
                        }
                        if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", mac))) {
                            return true;
                        }
                        break;
                    }
                    case 2: {
                        if (!isList) {
                            int mac = macTail;
                            if (macRsp == 1) {
                                mac += 2;
                            }
                            if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", mac))) {
                                return true;
                            }
                        } else if (macRsp == 4
                                && (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail))
                                || StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 2)))) {
                            return true;
                        }
                        break;
                    }
                    case 3: {
                        int mac = macTail;
                        if (macRsp == 2) {
                            mac += 3;
                        } else if (macRsp == 3) {
                            mac += 2;
                        }
                        if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", mac))) {
                            return true;
                        }
                        break;
                    }
                    case 4: {
                        if (!isList) {
                            int mac = macTail;
                            if (macRsp == 2) {
                                mac += 3;
                            } else if (macRsp == 3) {
                                mac += 2;
                            }
                            if (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", mac))) {
                                return true;
                            }
                        } else if (macRsp == 4
                                && (StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail))
                                || StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 2))
                                || StringUtil.equalsIgnoreCase(wifiMac, prefix + String.format("%02x", macTail + 3)))) {
                            return true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        return false;
    }
}
