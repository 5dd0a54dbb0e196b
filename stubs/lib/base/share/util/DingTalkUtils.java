package lib.base.share.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the social-share SDK's DingTalk helper: whether the DingTalk app is installed. */
public class DingTalkUtils {
    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.alibaba.android.rimet", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
