/*
 * Static helpers for share hint flags stored in AppPrefs, plus one that reorders a device list.
 * The per-device hint defaults to true until it is dismissed, and its key ends in the device ID
 * followed by "_" and the channel when the channel is zero or more, or the bare ID otherwise. The
 * business hint uses one global flag.
 */
package com.jaltatia.ipc.ui.share;

import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BusinessShareDeviceBean;

import java.util.ArrayList;

public class ShareHintUtils {

    public static boolean shouldShowInvalidHint(String deviceID, int channelID) {
        // Example: device "d1" with channel 2 gives the suffix "d1_2"; with channel -1 it gives
        // "d1".
        String id = ((channelID >= 0) ? (deviceID + "_" + channelID) : deviceID);
        return AppPrefs.getBoolean(IPCApplication.INSTANCE, "show_share_invalid_hint" + id, true);
    }

    public static void setInvalidHintDismissed(String deviceID, int channelID) {
        String id = ((channelID >= 0) ? (deviceID + "_" + channelID) : deviceID);
        AppPrefs.putBoolean(IPCApplication.INSTANCE, "show_share_invalid_hint" + id, false);
    }

    public static boolean shouldShowBusinessInvalidHint() {
        return AppPrefs.getBoolean(IPCApplication.INSTANCE, "show_share_business_invalid_hint", true);
    }

    public static void setBusinessInvalidHintShown(boolean hintShown) {
        AppPrefs.putBoolean(IPCApplication.INSTANCE, "show_share_business_invalid_hint", hintShown);
    }

    /**
     * Moves the first device that matches both the ID and the channel to index 0, keeping the
     * order of the others. An ID of 0 or -1, or no match, leaves the list unchanged. Example: [A,
     * B, C] with C's ID and channel becomes [C, A, B].
     */
    public static void moveDeviceToFront(ArrayList<BusinessShareDeviceBean> devList, long targetID, int targetChannelID) {
        if (targetID == 0 || targetID == -1) {
            return;
        }

        BusinessShareDeviceBean targetDev = null;
        for (int i = 0; i < devList.size(); i++) {
            BusinessShareDeviceBean devBean = devList.get(i);
            if (targetID == devBean.getDeviceID() && targetChannelID == devBean.getChannelID()) {
                devList.remove(i);
                targetDev = devBean;
                break;
            }
        }

        if (targetDev != null) {
            devList.add(0, targetDev);
        }
    }

}
