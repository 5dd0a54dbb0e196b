package com.jaltatia.ipc.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;

import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.service.PushManager;
import com.jaltatia.ipc.service.UpgradeDownloader;
import com.jaltatia.ipc.stub.NativeCrashCatcher;
import com.jaltatia.ipc.stub.StandInHosts;
import com.jaltatia.tpcrashreport.collector.CrashCollectorConfig;
import com.jaltatia.tpcrashreport.exceptionhandler.JavaCrashHandler;
import com.jaltatia.tpcrashreport.exceptionhandler.TPNativeCrashHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: the one IPCAppContext, the activities that are open (the top one is the last
 * resumed), the account's login and logout, and the app upgrade downloader.
 */
public class IPCApplication extends Application {
    public static IPCApplication INSTANCE;
    /** The typeface of the on-screen-display texts over the video. */
    public static Typeface osdTypeface = Typeface.MONOSPACE;

    private static final String LOGIN_ACTIVITY = "com.jaltatia.ipc.ui.account.AccountLoginActivity";

    private IPCAppContext appContext;
    private UpgradeDownloader upgradeDownloader;
    private final PushManager pushManager = new PushManager();
    private final List<Activity> activityList = new ArrayList<>();
    private Activity topActivity;
    private String pushAccount;
    private IWXAPI wxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        // Uncaught Java exceptions are written to files/crash before the previous handler runs; a native
        // fault that the native crash catcher reports is written there too, naming its dump.
        new JavaCrashHandler(this, new CrashCollectorConfig(null, null), null);
        NativeCrashCatcher.install(new TPNativeCrashHandler(this, new CrashCollectorConfig(null, null),
                (crashFile, dumpPath) -> Log.e("IPCApplication", "native crash: " + crashFile + ", dump " + dumpPath)),
                new File(getFilesDir(), "native_dump"));
        appContext = new IPCAppContext(this, new StandInHosts());
        upgradeDownloader = new UpgradeDownloader(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
                if (topActivity == activity) {
                    topActivity = activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
                }
            }
        });
    }

    public IPCAppContext getAppContext() {
        return appContext;
    }

    /** Starts the app context: saved settings and devices are loaded and a saved login resumed. */
    public void startApplication() {
        appContext.appStart();
        if (appContext.appIsLogin()) {
            onAccountLogin();
        }
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public List<Activity> getActivityList() {
        return new ArrayList<>(activityList);
    }

    public UpgradeDownloader getUpgradeDownloader() {
        return upgradeDownloader;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    /** The WeChat SDK's API object (share and pay), made on first use. */
    public IWXAPI getWXAPI() {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, null);
        }
        return wxapi;
    }

    /** A push for the logged-in account goes to the screens; others (or when logged out) are dropped. */
    public boolean onPushReceived(String account, PushMsgBean message) {
        if (pushAccount == null || !pushAccount.equalsIgnoreCase(account)) {
            return false;
        }
        appContext.pushAddPushMsg(message);
        return pushManager.onPush(message);
    }

    public void onAccountLogin() {
        pushAccount = appContext.getUsername();
    }

    public void onAccountLogout() {
        pushAccount = null;
    }

    /** The cloud refused the session (the account moved to another brand): it ends here too. */
    public void onBrandChanged() {
        appContext.appLogoutLocal();
        onAccountLogout();
    }

    /** Ends the session (the token expired) and shows the login screen over a fresh task. */
    public void logout() {
        appContext.appLogoutLocal();
        onAccountLogout();
        Intent intent = new Intent().setClassName(this, LOGIN_ACTIVITY)
                .putExtra("account_start_from_activity", 102)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** A login with these credentials failed: the login screen opens with them filled in. */
    public void handleLoginFailure(String username, String password, int startFrom) {
        appContext.appLogoutLocal();
        onAccountLogout();
        Intent intent = new Intent().setClassName(this, LOGIN_ACTIVITY)
                .putExtra("account_start_from_activity", startFrom)
                .putExtra("account_id", username)
                .putExtra("account_pwd", password)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** True while the flow was entered from the cloud service page (it is open below). */
    public boolean isCloudServiceEntry() {
        return hasActivity("CloudServiceActivity");
    }

    /** True while the flow was entered from the cloud storage page (it is open below). */
    public boolean isCloudStorageEntry() {
        return hasActivity("CloudStorageMainActivity");
    }

    /** Doorbell calls are not shown again while a call screen is open. */
    public boolean isPushSuppressed() {
        return hasActivity("DoorbellCallActivity");
    }

    private boolean hasActivity(String simpleName) {
        for (Activity activity : activityList) {
            if (activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
