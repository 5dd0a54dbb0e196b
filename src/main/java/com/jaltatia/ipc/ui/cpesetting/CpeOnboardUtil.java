/*
 * Static helpers that send the onboarding requests (discovery, login, add device) through
 * IPCAppContext and act on their result events, for the no-Wi-Fi and password screens. Static
 * fields keep the state passed between screens: the discovered device IP, the selected SSID and a
 * saved Wi-Fi password. Each request helper returns the id from the app context. On a negative id
 * it also shows the matching error message as a toast, so callers only need to check the sign.
 */
package com.jaltatia.ipc.ui.cpesetting;

import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;

import java.util.ArrayList;

public class CpeOnboardUtil {
    /**
     * Process-wide state shared by every caller. deviceIp is set by handleOnboardEvent.
     * selectedSsid is set by handleLoginEvent or by the password screen.
     */
    private static String deviceIp, selectedSsid;
    private static String savedPassword;

    /**
     * Reads the stored deviceIp, so handleOnboardEvent must have run first. The password comes
     * from appContext.onboardOnGetPwd().
     */
    public static int addOnboardDevice(IPCAppContext appContext, BaseActivity activity) {
        int addDeviceRequestId = appContext
                .devReqAddOnboardDevice(deviceIp, 80, "login", appContext.onboardOnGetPwd(), 3, 0);
        if (addDeviceRequestId < 0) {
            activity.showToast(appContext.getErrorMessage(addDeviceRequestId));
        }
        return addDeviceRequestId;
    }

    public static int discoverDevice(IPCAppContext appContext, BaseActivity activity) {
        ArrayList<String> beSearchedMACList = new ArrayList<>();
        // the searched MAC is the connected BSSID minus one
        String informativeMac = DisplayUtils.longToMac(DisplayUtils.macToLong(DisplayUtils.getWifiBssid(activity), ":") - 1, ":");
        beSearchedMACList.add(informativeMac);
        // The expected result count is the list size, which is one here.
        int searchRequestId = appContext.deviceListReqDiscoverDev(beSearchedMACList, true, beSearchedMACList.size());
        if (searchRequestId < 0) {
            activity.showToast(appContext.getErrorMessage(searchRequestId));
        }
        return searchRequestId;
    }

    /**
     * When the first buffer byte is 48: success opens the password-setting page (type 1), a login
     * conflict opens the login page (type 0), and other failures show a toast. Otherwise: success
     * with non-zero lparam adds the device and returns that id; success with zero lparam records
     * the SSID and opens fast setting. Every other path returns -1.
     */
    public static int handleLoginEvent(IPCAppEvent.AppEvent event, IPCAppContext appContext, BaseActivity activity) {
        // Masking with 0xff reads the byte as unsigned (0 to 255) before the comparison.
        if ((event.buffer[0] & 0xff) == 48) {
            if (event.param0 == 0) {
                CpePwdSettingLoginActivity.start(activity, 1);
            } else {
                if (IpcCommonUtils.isLoginConflictEvent(event)) {
                    CpePwdSettingLoginActivity.start(activity, 0);
                } else {
                    activity.showToast(appContext.getErrorMessage(event.param1));
                }
            }
        } else {
            if (event.param0 == 0) {
                if (event.lparam != 0) {
                    return addOnboardDevice(appContext, activity);
                }
                selectedSsid = DisplayUtils.getWifiSsid(activity);
                CpeFastSettingActivity.start(activity, getDeviceIp());
            } else {
                if (IpcCommonUtils.isLoginConflictEvent(event)) {
                    CpePwdSettingLoginActivity.start(activity, 0);
                } else {
                    activity.showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
        return -1;
    }

    public static void handleCompleteEvent(IPCAppEvent.AppEvent event, IPCAppContext appContext, BaseActivity activity) {
        if (event.param0 == 0) {
            // On success, event.lparam is passed on to the main status screen.
            CpeMainStatusActivity.start(activity, event.lparam, -1, 3);
        } else {
            activity.showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * On success, takes the first entry of devGetScannedNewDevices(3) as a DeviceBeanFromOnvif and
     * stores its IP. It then initialises onboarding for that IP and logs in with an empty password
     * and autoConnect set to true.
     */
    public static int handleOnboardEvent(IPCAppEvent.AppEvent event, IPCAppContext appContext, BaseActivity activity) {
        if (event.param0 == 0) {
            DeviceBeanFromOnvif deviceBeanFromOnvif = (DeviceBeanFromOnvif) appContext.devGetScannedNewDevices(3).get(0);
            setDeviceIp(deviceBeanFromOnvif.getIp());
            appContext.onboardInit(getDeviceIp(), 80, 0);
            return reqOnboardLogin(appContext, activity, "", true);
        } else {
            activity.showToast(appContext.getErrorMessage(event.param1));
            return -1;
        }
    }

    public static int reqOnboardLogin(IPCAppContext appContext, BaseActivity activity, String pwd, boolean autoConnect) {
        // The current Wi-Fi BSSID is sent along with the password.
        int loginRequestId = appContext.onboardReqLogin(pwd, DisplayUtils.getWifiBssid(activity), autoConnect);
        if (loginRequestId < 0) {
            activity.showToast(appContext.getErrorMessage(loginRequestId));
        }
        return loginRequestId;
    }

    public static void setDeviceIp(String deviceIp) {
        CpeOnboardUtil.deviceIp = deviceIp;
    }

    public static String getDeviceIp() {
        return deviceIp;
    }

    public static void setSelectedSsid(String selectedSsid) {
        CpeOnboardUtil.selectedSsid = selectedSsid;
    }

    public static String getSelectedSsid() {
        return selectedSsid;
    }

    public static String getSavedPassword() {
        return savedPassword;
    }

    public static void setSavedPassword(String savedPassword) {
        CpeOnboardUtil.savedPassword = savedPassword;
    }
}
