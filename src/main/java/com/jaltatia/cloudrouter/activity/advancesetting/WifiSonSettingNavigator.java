package com.jaltatia.cloudrouter.activity.advancesetting;

import android.app.Activity;

import com.jaltatia.cloudrouter.api.RouterCommands;

/** Runs a mesh-setting action on the current router: ACTION_REBOOT restarts it. */
public class WifiSonSettingNavigator {
    public static final int ACTION_REBOOT = 1;

    public static void open(final Activity activity, int action, boolean fromSon, boolean isAp) {
        if (action != ACTION_REBOOT) {
            return;
        }
        // The router drops its sessions while it restarts: start again.
        AdvanceSettingNavigator.runThenRelaunch(activity, RouterCommands::rebootDevice);
    }
}
