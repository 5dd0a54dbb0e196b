/*
 * Wraps each cloud account, device and feedback operation in a static method that follows one
 * pattern. It stores each argument as a named input on the shared object returned by
 * AppContext.getCloudApi(), keyed by the operation name. It then calls invoke with a format string
 * that names the operation, its inputs after "in" and any outputs after "out", and returns the
 * integer result. Inputs must be set before invoke, and outputs stay on that shared object for
 * callers to read afterwards. getDeviceList relies on this: for each page it calls
 * getDeviceListByPage, then parseDeviceList, then reads totalNum, in that order.
 */
package com.jaltatia.cloudrouter.api;

import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.Logger;
import app.router.AppContext;

import java.util.ArrayList;

public class CloudApi {
    /**
     * Sends the account name, password, app type and terminal UUID under the "login" operation;
     * the format also declares a token output, which stays on the shared cloud API object for the
     * caller to read once invoke returns.
     */
    public static int login(String cloudUserName,
                            String cloudPassword,
                            String appType,
                            String terminalUUID) {
        // set input parameters
        AppContext.getCloudApi().setInputString("login", "cloudUserName", cloudUserName);
        AppContext.getCloudApi().setInputString("login", "cloudPassword", cloudPassword);
        AppContext.getCloudApi().setInputString("login", "appType", appType);
        AppContext.getCloudApi().setInputString("login", "terminalUUID", terminalUUID);

        // call cloud API
        String format = "login in (cloudUserName (cloudPassword (appType (terminalUUID out (token";
        // The result code is only logged and returned; no outcome is interpreted here, so callers
        // decide what each code means.
        int ec = AppContext.getCloudApi().invoke(format, 10);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

    public static int logout(String cloudUserName) {
        // set input parameters
        AppContext.getCloudApi().setInputString("logout", "cloudUserName", cloudUserName);

        // call cloud API
        String format = "logout in (cloudUserName";
        int ec = AppContext.getCloudApi().invoke(format, 10);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

    /**
     * Reuses the "login" operation name, so these inputs are stored under the same key as those
     * login sets; this format names only cloudUserName and token as inputs and declares no output.
     */
    public static int loginByToken(String cloudUserName, String token) {
        // set input parameters
        AppContext.getCloudApi().setInputString("login", "cloudUserName", cloudUserName);
        AppContext.getCloudApi().setInputString("login", "token", token);

        // call cloud API
        String format = "login in (cloudUserName (token";
        int ec = AppContext.getCloudApi().invoke(format, 5);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

    public static int setDeviceAlias(String deviceId, String alias) {
        // set input parameters
        AppContext.getCloudApi().setInputString("setAlias", "deviceId", deviceId);
        AppContext.getCloudApi().setInputString("setAlias", "alias", alias);

        // call cloud API
        String format = "setAlias in (deviceId (alias";
        // Only the result code reports whether the alias was accepted; no output fields are
        // declared.
        int ec = AppContext.getCloudApi().invoke(format, 10);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

    public static int unbindDevice(String deviceId, String cloudUserName) {
        // set input parameters
        AppContext.getCloudApi().setInputString("unbindDevice", "cloudUserName", cloudUserName);
        // Inputs are stored by field name, so setting cloudUserName before deviceId does not have
        // to follow the order the format lists them in.
        AppContext.getCloudApi().setInputString("unbindDevice", "deviceId", deviceId);

        // call cloud API
        String format = "unbindDevice in (deviceId (cloudUserName";
        int ec = AppContext.getCloudApi().invoke(format, 10);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

    public static int getResetPasswordVeriCode(String cloudUserName, int accountType) {
        // set input parameters
        AppContext.getCloudApi().setInputString("getResetPasswordVeriCode", "cloudUserName", cloudUserName);
        // accountType goes in as an integer through setInputInt, unlike the string fields; no
        // output is declared, so only the result code reports the outcome.
        AppContext.getCloudApi().setInputInt("getResetPasswordVeriCode", "accountType", accountType);

        // call cloud API
        String format = "getResetPasswordVeriCode in (cloudUserName (accountType";
        int ec = AppContext.getCloudApi().invoke(format, 5);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

    /**
     * Collects router-type devices by fetching pages of 20 through getDeviceListByPage until the
     * running index reaches the totalNum reported by the latest page. deviceList is cleared first
     * and filled in place. The method returns the result code of the last page call, so after a
     * non-zero code the list keeps whatever earlier pages added. parseDeviceList drops non-router
     * types, so the list can end up shorter than totalNum.
     */
    public static int getDeviceList(String protocol,
                                    ArrayList<String> deviceTypeList,
                                    ArrayList<CloudDeviceInfoBean> deviceList) {
        if (deviceList != null) {
            deviceList.clear();
        }

        int ec = 0;
        int index = 0;

        // fetch pages of 20 until totalNum is reached
        while (true) {
            // Every page repeats the same protocol and type filter; only index moves forward.
            ec = getDeviceListByPage(protocol, deviceTypeList, index, 20);
            Logger.logVerboseDefault("ec: " + ec);
            // A non-zero code is treated as failure and stops paging before any outputs of the
            // failed call are parsed.
            if (ec != 0) {
                break;
            }

            // Must run straight after the page call, because parseDeviceList reads the outputs
            // that call left on the shared object.
            ArrayList<CloudDeviceInfoBean> deviceListByPage = parseDeviceList();
            deviceList.addAll(deviceListByPage);

            // totalNum is re-read on every page, so the stopping point follows the count reported
            // by the latest reply.
            int totalNum = AppContext.getCloudApi().getOutput("getDeviceListByPage", "totalNum").getIntValue();
            // Example with totalNum 45: pages start at 0, 20 and 40, and after the third, index
            // becomes 60, which is at least 45, so the loop ends. With totalNum 0, one page is
            // still fetched, and index 20 then ends the loop.
            index += 20;
            if (index >= totalNum) {
                break;
            }
        }

        return ec;
    }

    /**
     * Checks a verification code for the account name; no output is declared, so the result code
     * alone carries the answer.
     */
    public static int checkResetPasswordVeriCode(String cloudUserName, String veriCode) {
        // set input parameters
        AppContext.getCloudApi().setInputString("checkResetPasswordVeriCode", "cloudUserName", cloudUserName);
        AppContext.getCloudApi().setInputString("checkResetPasswordVeriCode", "veriCode", veriCode);

        // call cloud API
        String format = "checkResetPasswordVeriCode in (cloudUserName (veriCode";
        int ec = AppContext.getCloudApi().invoke(format, 5);

        Logger.logVerboseDefault("ec: " + ec);
        return ec;
    }

    public static int resetCloudPassword(String cloudUserName,
                                         String newCloudPassword,
                                         String veriCode,
                                         int accountType) {
        // set input parameters        
        AppContext.getCloudApi().setInputString("resetCloudPassword", "cloudUserName", cloudUserName);
        // The new password is sent in the field named cloudPassword, the same field name login
        // uses, together with the code and the integer account type.
        AppContext.getCloudApi().setInputString("resetCloudPassword", "cloudPassword", newCloudPassword);
        AppContext.getCloudApi().setInputString("resetCloudPassword", "veriCode", veriCode);
        AppContext.getCloudApi().setInputInt("resetCloudPassword", "accountType", accountType);

        // call cloud API
        String format = "resetCloudPassword in (cloudUserName (cloudPassword (veriCode (accountType";
        int ec = AppContext.getCloudApi().invoke(format, 5);

        Logger.logVerboseDefault("ec: " + ec);
        return ec;
    }

    /**
     * Requests the page described by index and limit. protocol is set only when non-null, and type
     * filters only when the list is non-empty, yet the format always names both inputs. The
     * outputs are totalNum, currentIndex and, after the "[" marker, the per-device fields that
     * parseDeviceList reads item by item.
     */
    public static int getDeviceListByPage(String protocol,
                                          ArrayList<String> deviceTypeList,
                                          int index,
                                          int limit) {
        // set input parameters
        if (protocol != null) {
            AppContext.getCloudApi().setInputString("getDeviceListByPage", "protocol", protocol);
        }

        if (deviceTypeList != null && deviceTypeList.size() > 0) {
            // Each type is stored as an array item at its list position, so the filter keeps the
            // order of deviceTypeList.
            for (int i = 0; i < deviceTypeList.size(); i++) {
                AppContext.getCloudApi().setInputStringArrayItem("getDeviceListByPage", "deviceTypeList", i, deviceTypeList.get(i).toString());
            }
        }

        AppContext.getCloudApi().setInputInt("getDeviceListByPage", "index", index);
        AppContext.getCloudApi().setInputInt("getDeviceListByPage", "limit", limit);

        // call cloud API
        String format =
            "getDeviceListByPage in (protocol (deviceTypeList (index (limit out " +
                "(totalNum (currentIndex [deviceList " +
                "(deviceId (status (deviceName (deviceType (alias (deviceMac (hwId (deviceModel " +
                "(deviceHwVer (fwId (fwVer";

        int ec = AppContext.getCloudApi().invoke(format, 10);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

    /**
     * Both copies of the new password are sent exactly as given; nothing here compares them with
     * each other or with the old one.
     */
    public static int modifyCloudPassword(String cloudUserName,
                                          String oldCloudPassword,
                                          String newCloudPassword,
                                          String newCloudPassword2) {
        // set input parameters
        AppContext.getCloudApi().setInputString("modifyCloudPassword", "cloudUserName", cloudUserName);
        AppContext.getCloudApi().setInputString("modifyCloudPassword", "oldCloudPassword", oldCloudPassword);
        AppContext.getCloudApi().setInputString("modifyCloudPassword", "newCloudPassword", newCloudPassword);
        AppContext.getCloudApi().setInputString("modifyCloudPassword", "newCloudPassword2", newCloudPassword2);

        // call cloud API
        String format = "modifyCloudPassword in (cloudUserName (oldCloudPassword " +
            "(newCloudPassword (newCloudPassword2";
        int ec = AppContext.getCloudApi().invoke(format, 5);

        Logger.logVerboseDefault("ec: " + ec);
        return ec;
    }

    /**
     * Builds beans from the outputs of the most recent getDeviceListByPage invoke, using the size
     * of the deviceId output array as the item count and the same index i for every field. An item
     * is kept only when its deviceType exactly matches one of the four router type strings; other
     * items are skipped without any error.
     */
    public static ArrayList<CloudDeviceInfoBean> parseDeviceList() {
        ArrayList<CloudDeviceInfoBean> deviceList = new ArrayList<CloudDeviceInfoBean>();
        int num = AppContext.getCloudApi().getOutputArraySize("getDeviceListByPage", "deviceId");
        for (int i = 0; i < num; i++) {
            String deviceType = AppContext.getCloudApi().getOutputStringItem("getDeviceListByPage", "deviceType", i).getStringValue();
            // The comparison is case-sensitive, so a type that differs only in letter case is
            // dropped.
            if (deviceType.equals("WIRELESSROUTER")
                || deviceType.equals("SMARTROUTER")
                || deviceType.equals("SMBROUTER")
                || deviceType.equals("SMBWIRELESSROUTER")) {
                CloudDeviceInfoBean deviceInfo = new CloudDeviceInfoBean();
                deviceInfo.deviceType = deviceType;
                deviceInfo.deviceId = AppContext.getCloudApi().getOutputStringItem("getDeviceListByPage", "deviceId", i).getStringValue();
                // status is the one field read as an int item; the rest are strings, apart from
                // the MAC below.
                deviceInfo.status = AppContext.getCloudApi().getOutputIntItem("getDeviceListByPage", "status", i).getIntValue();
                deviceInfo.deviceName = AppContext.getCloudApi().getOutputStringItem("getDeviceListByPage", "deviceName", i).getStringValue();
                deviceInfo.alias = AppContext.getCloudApi().getOutputStringItem("getDeviceListByPage", "alias", i).getStringValue();
                // The MAC arrives as a long and is turned into text by AppUtil.formatMacAddress
                // before it is stored.
                deviceInfo.deviceMac = AppUtil.formatMacAddress(AppContext.getCloudApi().getOutputLongItem("getDeviceListByPage", "deviceMac", i).getLongValue());
                deviceInfo.hwId = AppContext.getCloudApi().getOutputStringItem("getDeviceListByPage", "hwId", i).getStringValue();
                deviceInfo.deviceModel = AppContext.getCloudApi().getOutputStringItem("getDeviceListByPage", "deviceModel", i).getStringValue();
                deviceInfo.deviceHwVer = AppContext.getCloudApi().getOutputStringItem("getDeviceListByPage", "deviceHwVer", i).getStringValue();
                deviceInfo.fwId = AppContext.getCloudApi().getOutputStringItem("getDeviceListByPage", "fwId", i).getStringValue();
                deviceInfo.fwVer = AppContext.getCloudApi().getOutputStringItem("getDeviceListByPage", "fwVer", i).getStringValue();
                deviceList.add(deviceInfo);
            }
        }

        return deviceList;
    }

    // check App version on cloud
    public static int getNewestAppVersion() {
        // set input parameters
        AppContext.getCloudApi().setInputString("getNewestAppVersionWithPlatform", "appPackageName", "com.jaltatia.cloudrouter");
        // Sends the app's own version code, read from the app context, along with a fixed package
        // name and platform; the declared outputs versionCode, versionName, versionLog and appUrl
        // are left on the shared object for the caller.
        AppContext.getCloudApi().setInputInt("getNewestAppVersionWithPlatform", "currentVersionCode", AppUtil.getVersionCode(AppContext.getContext()));
        AppContext.getCloudApi().setInputString("getNewestAppVersionWithPlatform", "platform", "ANDROID");
        // The platform version is the Android version string passed through
        // AppUtil.normalizeVersion before it is sent.
        AppContext.getCloudApi().setInputString("getNewestAppVersionWithPlatform", "platformVersion",
            AppUtil.normalizeVersion(AppUtil.getAndroidVersion()));

        // call cloud API
        String format =
            "getNewestAppVersionWithPlatform in " +
                "(appPackageName (currentVersionCode " +
                "(platform (platformVersion out (versionCode (versionName (versionLog (appUrl";
        int ec = AppContext.getCloudApi().invoke(format, 5);

        Logger.logVerboseDefault("ec: " + ec);
        return ec;
    }

    // get regVeriCode
    public static int getRegVeriCode(String cloudUserName, int accountType) {
        // set input parameters
        AppContext.getCloudApi().setInputString("getRegVeriCode", "cloudUserName", cloudUserName);
        // Same input shape as getResetPasswordVeriCode, but under the getRegVeriCode operation
        // key.
        AppContext.getCloudApi().setInputInt("getRegVeriCode", "accountType", accountType);

        // call cloud API
        String format = "getRegVeriCode in (cloudUserName (accountType";

        int ec = AppContext.getCloudApi().invoke(format, 5);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

    /**
     * Mirrors checkResetPasswordVeriCode under the checkRegVeriCode operation; the name and code
     * both go in as strings, and there is no output.
     */
    public static int checkRegVeriCode(String cloudUserName, String veriCode) {
        // set input parameters
        AppContext.getCloudApi().setInputString("checkRegVeriCode", "cloudUserName", cloudUserName);
        AppContext.getCloudApi().setInputString("checkRegVeriCode", "veriCode", veriCode);

        // call cloud API
        String format = "checkRegVeriCode in (cloudUserName (veriCode";
        int ec = AppContext.getCloudApi().invoke(format, 5);

        Logger.logVerboseDefault("ec: " + ec);
        return ec;
    }

    // register
    public static int register(String cloudUserName, String cloudPassword, String veriCode, int accountType) {
        // set input parameters
        AppContext.getCloudApi().setInputString("register", "cloudUserName", cloudUserName);
        // The name, password, code and integer account type all go into one call; no output fields
        // are declared.
        AppContext.getCloudApi().setInputString("register", "cloudPassword", cloudPassword);
        AppContext.getCloudApi().setInputString("register", "veriCode", veriCode);
        AppContext.getCloudApi().setInputInt("register", "accountType", accountType);

        // call cloud API
        String format = "register in (cloudUserName (cloudPassword (veriCode (accountType";

        int ec = AppContext.getCloudApi().invoke(format, 5);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

    /**
     * Declares one output, unread, which the caller reads from the shared object after invoke.
     */
    public static int checkUnreadFeedback(String appName) {
        // set input parameters
        AppContext.getCloudApi().setInputString("checkUnreadFeedback", "appName", appName);

        // call cloud API
        String format = "checkUnreadFeedback in (appName out (unread";
        int ec = AppContext.getCloudApi().invoke(format, 10);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

	public static int fetchFeedback(String appName,
            int start,
            int limit,
            int backward) {
		// set input parameters
		AppContext.getCloudApi().setInputString("fetchFeedback", "appName", appName);
		// start, limit and backward are passed through as integers without any check here; the
		// reply is declared as an array fbMsgs whose items carry msg, from and time.
		AppContext.getCloudApi().setInputInt("fetchFeedback", "start", start);
		AppContext.getCloudApi().setInputInt("fetchFeedback", "limit", limit);
		AppContext.getCloudApi().setInputInt("fetchFeedback", "backward", backward);
		
		// call cloud API
		String format = "fetchFeedback in (appName (start " +
		"(limit (backward out [fbMsgs " +
		"(msg (from (time";
		
		int ec = AppContext.getCloudApi().invoke(format, 5);
		Logger.logVerboseDefault("ec: " + ec);
		
		return ec;
	}
	
    public static int uploadFeedback(String appName,
                                     String msg,
                                     String deviceModel,
                                     String deviceHwVer,
                                     String fwVer,
                                     String phoneNumber,
                                     String platform,
                                     String platformVer,
                                     String appVer) {
        // set input parameters
        AppContext.getCloudApi().setInputString("uploadFeedback", "appName", appName);
        AppContext.getCloudApi().setInputString("uploadFeedback", "msg", msg);
        AppContext.getCloudApi().setInputString("uploadFeedback", "deviceModel", deviceModel);
        AppContext.getCloudApi().setInputString("uploadFeedback", "deviceHwVer", deviceHwVer);
        AppContext.getCloudApi().setInputString("uploadFeedback", "fwVer", fwVer);

        // phoneNumber is set only when non-null, while the format below still lists it as an
        // input.
        if (phoneNumber != null) {
            AppContext.getCloudApi().setInputString("uploadFeedback", "phoneNumber", phoneNumber);
        }
        AppContext.getCloudApi().setInputString("uploadFeedback", "platform", platform);
        AppContext.getCloudApi().setInputString("uploadFeedback", "platformVer", platformVer);
        AppContext.getCloudApi().setInputString("uploadFeedback", "appVer", appVer);

        // call cloud API
        String format = "uploadFeedback in (appName (msg (deviceModel (deviceHwVer " +
            "(fwVer (phoneNumber (platform (platformVer (appVer";

        int ec = AppContext.getCloudApi().invoke(format, 5);
        Logger.logVerboseDefault("ec: " + ec);

        return ec;
    }

}
