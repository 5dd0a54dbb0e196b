/*
 * Base activity that connects each screen to the app-wide context. On create it starts the app
 * context if needed, registers for app broadcast events, push delivery and two local deposit
 * broadcasts, and styles the system bars through ImmersionBar; the boot activity skips everything
 * except the bar styling, and onDestroy removes these registrations. Pushes arrive through
 * handlePush, which sends doorbell pushes to a call screen and all others to showPushNotification;
 * that method shows one push, then batches later ones for two seconds before pushDispatcher shows
 * a single summary. Lifecycle flags record state that handlePush checks, dispatchTouchEvent
 * records gestures for logged-in users, and shared helpers show loading dialogs, toasts and
 * permission dialogs and drive the app upgrade download.
 */
package com.jaltatia.ipc.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.log.DisplayUtils;
import app.log.Logger;
import com.jaltatia.ipc.R;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.BarHide;
import com.jaltatia.foundation.dialog.LoadingDialog;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.foundation.dialog.TipsToast;
import com.jaltatia.ipc.app.AppConfig;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCAppVersionInfo;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.service.PushListener;
import com.jaltatia.ipc.service.UpgradeDownloader;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.OrderDetailActivity;
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository;
import com.jaltatia.ipc.ui.device.add.DisplayDevDiscoverActivity;
import com.jaltatia.ipc.ui.doorbell.DoorbellCallActivity;
import com.jaltatia.ipc.ui.main.AppBootActivity;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.playback.PlaybackActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, PushListener, UpgradeDownloader.UpgradeListener, PermissionUtils.PermissionCallback {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Set by startAppUpgrade from the newest version info, and used there for the download or for
     * the browser on older Android versions.
     */
    protected String apkDownloadUrl;

    /**
     * Set in onCreate for every activity except AppBootActivity and stays null there, which is why
     * the touch, resume and destroy paths check it for null.
     */
    public IPCAppContext appContext;
    private TipsToast tipToast;
    protected ImmersionBar immersionBar;
    /**
     * Notifier that showed the latest push. When a newer push replaces it, it moves to
     * previousPushNotifier just long enough to be hidden after the new one is shown.
     */
    protected PushNotifier pushNotifier;
    protected PushNotifier previousPushNotifier;
    /**
     * Position of the first finger at ACTION_DOWN and of an added finger at ACTION_POINTER_DOWN;
     * dispatchTouchEvent subtracts these from the lift position to get the recorded displacement.
     */
    private float touchDownX, touchDownY;
    private float pointerDownX, pointerDownY;
    protected long touchDownTime = 0;
    protected long pointerDownTime = 0;
    /**
     * Action index saved at ACTION_DOWN; ACTION_CANCEL records a touch only when its own action
     * index equals this value.
     */
    private int activePointerIndex;
    protected UpgradeDownloader upgradeDownloader;
    protected IPCAppVersionInfo newestVersionInfo;
    /**
     * Lifecycle flags: created is set at the end of onCreate and never cleared, started follows
     * onStart/onStop, attached follows window attach/detach, and resumed follows onResume/onPause.
     * handlePush shows a push only while both started and attached are set.
     */
    protected boolean created;
    protected boolean started;
    protected boolean attached;
    protected boolean resumed;
    /**
     * Pushes received while a dispatch is scheduled; the list is created lazily and is cleared by
     * pushDispatcher once it has shown them.
     */
    private List<PushMsgBean> pendingPushMsgs;
    /**
     * True from the moment a push is shown until pushDispatcher runs two seconds later; while it
     * is set, new pushes are queued instead of shown.
     */
    private boolean pushScheduled = false;
    private boolean autoStartEnabled = true; //Flag to auto start the app context if it's stopped.
    /**
     * Nothing in this class changes this flag; handleAppEvent shows the token-expired dialog only
     * while it is set.
     */
    private boolean tokenExpiryCheckEnabled = true;
    private LoadingDialog loadingDialog = null;
    /**
     * Static record of the activity that last bound itself as the shared downloader's listener.
     * onDestroy clears the listener only if this activity is still the owner, so a newer
     * activity's binding survives an older activity's destruction.
     */
    private static BaseActivity upgradeListenerOwner;
    /**
     * Creates the dialog lazily; after hideLoadingDialog nulls the field, the next call builds a
     * fresh instance.
     */
    protected LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(null);
        }
        return loadingDialog;
    }

    /**
     * Needs loadingDialog to be non-null, which the public callers ensure by calling
     * getLoadingDialog first. The isShowing flag keeps the same dialog fragment from being shown
     * twice.
     */
    private void showLoadingDialog() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show(getSupportFragmentManager(), LoadingDialog.TAG);
            loadingDialog.isShowing = true;
        }
    }

    /**
     * Does nothing when no dialog exists or when it is not marked as showing.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing) {
            loadingDialog.isShowing = false;
            // Allowing state loss keeps a dismiss that arrives after onSaveInstanceState, for
            // example from a request callback, from throwing.
            loadingDialog.dismissAllowingStateLoss();
            // Its removal may still be pending, so a later show takes a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * Progress is reset to 0 so that a reused dialog does not keep a value left by
     * showProgressDialog.
     */
    public void showLoadingDialog(@Nullable String msg) {
        LoadingDialog loadingDialog = getLoadingDialog();
        loadingDialog.setMessage(msg);
        loadingDialog.setProgress(0);
        showLoadingDialog();
    }

    public void showLoading(@Nullable String msg) {
        showLoadingDialog(msg);
    }

    public void dismissLoading() {
        hideLoadingDialog();
    }

    /**
     * Repeated calls reuse the same dialog instance and only update its message and progress,
     * because showLoadingDialog will not show an already-showing dialog again.
     */
    public void showProgressDialog(@Nullable String msg, int progress) {
        LoadingDialog loadingDialog = getLoadingDialog();
        loadingDialog.setMessage(msg);
        loadingDialog.setProgress(progress);
        showLoadingDialog();
    }

    /**
     * Handles the two local deposit broadcasts registered in onCreate. Every open BaseActivity is
     * registered, but only the top activity acts, so the broadcast is handled once. A delete calls
     * the subclass hook and then clears the entrusted device in the app context.
     */
    private BroadcastReceiver depositReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BaseActivity.this == IPCApplication.INSTANCE.getTopActivity()) {
                String deviceId = intent.getStringExtra("extra_cloud_device_id");
                if (deviceId != null) {
                    if (TextUtils.equals(action, "broadcast_delete_deposit_device_local")) {
                        onDepositDeviceDeleted(deviceId);
                        appContext.entrustClearEntrustDevice(deviceId);
                    } else if (TextUtils.equals(action, "broadcast_depositor_exit_local")) {
                        onDepositorExit(deviceId);
                    }
                }
            }
            // This runs for either action even when this activity is not on top or the device id
            // extra is missing, so the main screen always returns to its first tab.
            if (BaseActivity.this instanceof MainActivity) {
                ((MainActivity) BaseActivity.this).selectTab(0);
            }
        }
    };

    /**
     * Registered with the app context in onCreate and unregistered in onDestroy. It forwards every
     * app broadcast event to handleAppEvent, which subclasses may override.
     */
    private IPCAppEvent.AppBroadcastEventHandler appEventHandler = new IPCAppEvent.AppBroadcastEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppBroadcastEvent event) {
            handleAppEvent(event);
        }
    };

    /**
     * Built without a looper argument while the activity is constructed on the main thread, so it
     * posts to the main thread; onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Push dispatch runnable.
     * Post the runnable to main looper with 2 seconds of delay.
     * Dispatch the first msg in {@see pendingPushMsgs} if the size of list == 1.
     * Or dispatch a msg "There are %d push messages" format with pending msg list size if size > 1.
     * Pop all msgs after show anyone of it.
     */
    private Runnable pushDispatcher = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that the showPushNotification call below shows the message instead
            // of queuing it again.
            pushScheduled = false;
            if (pendingPushMsgs == null || pendingPushMsgs.size() <= 0) {
                return;
            }
            // Example: with three queued pushes, the first bean is reused with the generic title,
            // type -1 and the multiple-message text formatted with count 3. A single queued push
            // is shown unchanged.
            PushMsgBean curPushMsgBean = pendingPushMsgs.get(0);
            if (pendingPushMsgs.size() > 1) {
                curPushMsgBean.mPushTitle = getString(R.string.message_title);
                int pushCounts = pendingPushMsgs.size();
                String multipleMsg = getApplication().getString(R.string.message_service_multiple_msg);
                curPushMsgBean.mPushMsg = String.format(multipleMsg, pushCounts);
                curPushMsgBean.mPushType = -1;
            }
            // This show schedules another dispatch two seconds later, so pushes that arrive in the
            // meantime are batched again.
            showPushNotification(curPushMsgBean);
            pendingPushMsgs.clear();
        }
    };

    public IPCAppContext getAppContext() {
        return appContext;
    }

    /**
     * Dismisses previousPushNotifier when it is set; onPause calls this when system notifications
     * are disabled.
     */
    public void dismissPreviousPush() {
        if (previousPushNotifier != null) {
            previousPushNotifier.dismiss();
        }
    }

    public void onRefresh2() {

    }

    /**
     * Subclasses change the bars through the getters below, not by overriding this. If
     * immersionBar or its getBarParams() result is null, nothing is styled and only a warning is logged.
     */
    protected void initImmersionBar() {
        if (immersionBar != null && immersionBar.getBarParams() != null) {
            // reset() clears earlier settings, so a repeated call, such as the one from
            // setStatusBarHidden(false), rebuilds the bars from the getters instead of adding to
            // the full-screen state.
            immersionBar.reset();
            immersionBar.fullScreen(false);
            immersionBar.navigationBarColor(getNavigationBarColor());
            immersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            immersionBar.statusBarDarkFont(isStatusBarDimmed(), 0.4f);
            immersionBar.statusBarColor(getStatusBarColor());
            // fitsSystemWindows follows isStatusBarVisible(), so a subclass that returns false
            // lets its content extend under the status bar.
            immersionBar.fitsSystemWindows(isStatusBarVisible());
            immersionBar.init();
        } else {
            Logger.warn(TAG, "ImersionBar is null or in invalid status(lack mBarParams).");
        }
    }

    /**
     * These hooks return color resource ids, not color values, and ImmersionBar receives the ids;
     * subclasses override them to restyle the bars.
     */
    @ColorRes
    protected int getNavigationBarColor() {
        return R.color.white;
    }

    protected int getStatusBarColor() {
        return R.color.black;
    }

    /**
     * Tag passed with every recorded touch; it stays empty unless a subclass overrides this
     * method.
     */
    protected String getPageRecordTag() {
        return "";
    }


    protected boolean isStatusBarVisible() {
        return true;
    }


    protected boolean isStatusBarDimmed() {
        return true;

    }

    /**
     * Subclasses must call this before startAppUpgrade, whose install and download steps use the
     * upgradeDownloader field. It also makes this activity the static owner that onDestroy checks.
     */
    protected void bindUpgradeDownloader() {
        upgradeDownloader = IPCApplication.INSTANCE.getUpgradeDownloader();
        upgradeDownloader.setListener(this);
        upgradeListenerOwner = this;
    }

    public boolean isCreated() {
        return created;
    }

    protected boolean isAnimationDisabled() {
        return DisplayUtils.isAnimationDisabled(this);
    }


    protected void openPermissionSettings() {
        DisplayUtils.openAppSettings(this);
    }

    /**
     * The only button has id 2, so any click dismisses the dialog, logs out through the
     * application and finishes this activity.
     */
    protected void showTokenExpiredDialog() {
        TipsDialog.newInstance(
                getString(R.string.common_hint),
                getString(R.string.common_token_expired),
                true, false)
                .addButton(2, getString(R.string.common_confirm))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        IPCApplication.INSTANCE.logout();
                        finish();
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    /**
     * Replaces any existing download popup with a new one and seeds it with the bytes already
     * downloaded against the app size. On API 24 and above it installs an APK of that version if
     * one already exists, or otherwise starts the download; below API 24 it hands the URL to a
     * browser. The popup's second argument is true unless the upgrade level is 2000.
     */
    public void startAppUpgrade() {
        long appDownloadTaskID = IPCApplication.INSTANCE.getUpgradeDownloader().getTaskId("app_download_task_id");
        if (IPCApplication.INSTANCE.getUpgradeDownloader().getPopup() != null) {
            IPCApplication.INSTANCE.getUpgradeDownloader().setPopup(null);
        }
        newestVersionInfo = appContext.cloudGetNewestAppVersionInfo();
        IPCApplication.INSTANCE.getUpgradeDownloader().setPopup(new AppDownloadPopup(this, newestVersionInfo.getUpgradeLevel() != 2000));
        IPCApplication.INSTANCE.getUpgradeDownloader().getPopup().updateProgress(IPCApplication.INSTANCE.getUpgradeDownloader().getDownloadedSize(), IPCApplication.INSTANCE.getAppContext().cloudGetNewestAppVersionInfo().getAppSize());
        // Example: version name 2.1 gives apkDir/<apk_name>-2.1.apk, so a finished download of the
        // same version is installed without downloading it again.
        String apkPath = AppConfig.apkDir + File.separator + getString(R.string.apk_name) + "-" + newestVersionInfo.getVersionName() + ".apk";
        apkDownloadUrl = newestVersionInfo.getAppDownloadUrl();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                upgradeDownloader.install(apkPath);
            } else {
                upgradeDownloader.download(appDownloadTaskID, apkDownloadUrl, apkPath);
            }
        } else {
            openInBrowser(BaseActivity.this, apkDownloadUrl);
        }
    }

    /**
     * Whether this is a Xiaomi Redmi Note that may draw overlays.
     */
    public boolean needsOverlayPermission() {
        // Below API 26 the overlay check is skipped, so any matching model counts; from API 26 on,
        // overlay permission must also be granted.
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.MODEL.contains("Redmi Note")
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Settings.canDrawOverlays(this));
    }

    /**
     * Wraps the view intent in a chooser with a title taken from resources. When no app can handle
     * the URL, it shows a toast instead of starting an activity.
     */
    public void openInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, getString(R.string.open_browser_select_title)));
        } else {
            showToast(getString(R.string.open_browser_download_browser_tips));
        }

    }

    protected void openLink(Context context, String url) {
        AppPrefs.openLink(context, url, true);
    }

    /**
     * Shows at most one push per two seconds. The first push is shown at once and starts the
     * pushDispatcher timer; pushes that arrive while pushScheduled is set are queued and shown
     * together later.
     */
    public void showPushNotification(PushMsgBean pushMsgBean) {
        if (pushScheduled) {
            if (pendingPushMsgs == null) {
                pendingPushMsgs = new ArrayList<>();
            }
            pendingPushMsgs.add(pushMsgBean);
            return;
        }

        if (this.pushNotifier != null) {
            this.previousPushNotifier = this.pushNotifier;
        }

        // An in-activity popup is used when system notifications are off, when
        // needsOverlayPermission() holds, or on API 26 and above when overlay permission is
        // missing. In every other case a system notification is posted through the application
        // context.
        final boolean needsOverlay = !NotificationManagerCompat.from(this).areNotificationsEnabled()
                || needsOverlayPermission()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !Settings.canDrawOverlays(this));

        if (needsOverlay) {
            this.pushNotifier = new PopupPushNotifier(this, false);
        } else {
            this.pushNotifier = new NotificationPushNotifier(this.getApplicationContext());
        }
        // The new notifier is shown before the previous one is hidden, so there is no gap between
        // the two.
        this.pushNotifier.show(pushMsgBean);

        if (this.previousPushNotifier != null) {
            this.previousPushNotifier.hide();
            this.previousPushNotifier = null;
        }

        pushScheduled = true;
        // pushDispatcher runs after 2000 ms. onDestroy removes handler callbacks, so a queued
        // batch is dropped if the activity is destroyed first.
        handler.postDelayed(pushDispatcher, 2000);
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * The hint text is built from msg by IpcCommonUtils. Pressing the single button (id 2)
     * dismisses the dialog and then calls onPermissionRetry.
     */
    protected void showPermissionDeniedDialog(String msg) {
        String content = IpcCommonUtils.getPermissionHint(this, msg);
        TipsDialog.newInstance(getString(R.string.permission_title2), content, false, false)
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        if (which == 2)
                            onPermissionRetry();
                    }
                }).show(getSupportFragmentManager(), TAG);

    }

    /**
     * Button 1 calls onPermissionCancel and button 2 opens the app settings page; the dialog is
     * dismissed after either action.
     */
    protected void showPermissionRationale(String msg) {
        TipsDialog.newInstance(getString(R.string.permission_title), msg, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.permission_go_setting))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        switch (which) {
                            case 1:
                                onPermissionCancel();
                                break;
                            case 2:
                                openPermissionSettings();
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    protected void onPermissionCancel() {
        //hook for subclasses
    }

    protected void onPermissionRetry() {
        //hook for subclasses
    }

    /**
     * Empty defaults for the PermissionUtils results; subclasses that request permissions override
     * them.
     */
    @Override
    public void onPermissionGranted(List<String> grantedPermissions) {
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions, boolean userHasChecked) {

    }

    /**
     * Attaches the toast to the first child of the content frame, which is the layout set by
     * setContentView; before any content view exists, that child is null.
     */
    public void showToast(String message) {
        showToastOnView(message, 2000, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    public void showToastWithFlag(String message, boolean isHome) {
        showToastOnViewWithFlag(message, 2000, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), isHome);
    }

    public void showToastWithDuration(String message, int duration) {
        showToastOnView(message, duration, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }

    public void showToastOnView(String message, int duration, View attachView) {
        showToastOnViewWithFlag(message, duration, attachView, false);
    }

    /**
     * One TipsToast is reused for all toasts of this activity and is dismissed in onDestroy.
     */
    public void showToastOnViewWithFlag(String message, int duration, View attachView, boolean isHome) {
        if (tipToast == null) {
            tipToast = new TipsToast(this, false);
        }
        tipToast.show(message, duration, attachView, isHome);
    }

    /**
     * Looks up the device by the push's cloud id and opens the call screen for that single device
     * with channel -1, locked to one page and with database updates on. The ring animation is
     * turned off when the system disables animations.
     */
    public void showDoorbellCall(PushMsgBean pushBean) {
        if (isAnimationDisabled()) {
            pushBean.mIsShowAnimation = false;
        }
        DeviceBean deviceBean = appContext.devGetDeviceBeanByCloudId(pushBean.mDeviceID, 0);
        VideoConfigureBean configureBean = new VideoConfigureBean();
        configureBean.setUpdateDatabase(true);
        configureBean.setSupportSwitchWindowNum(false);
        configureBean.setLockInSinglePage(true);

        long[] deviceIds = {deviceBean.getDeviceID()};
        int[] channelIds = {-1};
        DoorbellCallActivity.start(this, deviceIds ,channelIds ,
        0, 0, configureBean, pushBean.mLeftRingTime, pushBean.mIsShowAnimation, pushBean.mPushTime, pushBean.mSnapshotUrl);
    }

    /**
     * Switches on event.param0. Codes 20, 21 and 23 use param1 to fetch a push message from the
     * app context, and, as in depositReceiver, only the top activity acts on them.
     */
    protected void handleAppEvent(IPCAppEvent.AppBroadcastEvent event) {
        switch (event.param0) {
            // Code 1 shows the token-expired dialog; when the brand resource string matches the
            // literal, the application is notified first.
            case 1:
                if ("examplebrand".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
                    IPCApplication.INSTANCE.onBrandChanged();
                }
                if (tokenExpiryCheckEnabled) {
                    showTokenExpiredDialog();
                }
                break;
            // Code 20 mirrors the delete broadcast: the subclass hook runs, then the entrusted
            // device is cleared. MainActivity returns to its first tab even when it is not on top.
            case 20:
                if (this == IPCApplication.INSTANCE.getTopActivity()) {
                    PushMsgBean pushMsg = appContext.pushGetPushMsg(event.param1);
                    if (pushMsg != null) {
                        String deviceId = pushMsg.mDeviceID;
                        if (deviceId != null) {
                            onDepositDeviceDeleted(deviceId);
                            appContext.entrustClearEntrustDevice(pushMsg.mDeviceID);
                        }
                    }
                }
                if (this instanceof MainActivity) {
                    ((MainActivity) this).selectTab(0);
                }
                break;
            // Codes 21 and 23 each fetch the deposit device over the network before calling their
            // hook; code 22 restarts the deposit countdown with false.
            case 21:
                if (this == IPCApplication.INSTANCE.getTopActivity()) {
                    PushMsgBean returnMsg = appContext.pushGetPushMsg(event.param1);
                    if (returnMsg != null) {
                        handleDepositReturn(returnMsg.mDeviceID);
                    }
                }
                break;
            case 23:
                if (this == IPCApplication.INSTANCE.getTopActivity()) {
                    PushMsgBean noticeMsg = appContext.pushGetPushMsg(event.param1);
                    if (noticeMsg != null) {
                        handleDepositNotice(noticeMsg.mDeviceID);
                    }
                }
                break;
            case 22:
                if (this == IPCApplication.INSTANCE.getTopActivity()) {
                    DepositRepository.INSTANCE.startCountDownTask(false);
                }
                break;
            default:
                break;
        }
    }

    protected void onDepositDeviceDeleted(String deviceId) {
    }

    protected void onDepositorExit(String deviceId) {
    }

    /**
     * Requests this user's own deposit device by id and calls onDepositorExit only on success.
     * Failures are ignored, and no loading dialog is shown.
     */
    private void handleDepositNotice(final String deviceId) {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int progress) {
            }

            @Override
            public void onSuccess(BaseEvent event) {
                onDepositorExit(deviceId);
            }

            @Override
            public void onFailure(BaseEvent event) {
            }
        });
        requestTask.execute(DepositRepository.INSTANCE.reqGetMyDepositDeviceById(deviceId));
    }

    /**
     * Same pattern as handleDepositNotice, using the other-user request and ending in
     * onDepositCancelled.
     */
    private void handleDepositReturn(final String deviceId) {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int progress) {
            }

            @Override
            public void onSuccess(BaseEvent event) {
                onDepositCancelled(deviceId);
            }

            @Override
            public void onFailure(BaseEvent event) {
            }
        });
        requestTask.execute(DepositRepository.INSTANCE.reqGetOtherDepositDeviceById(deviceId));
    }

    protected void onDepositCancelled(String deviceId) {
    }

    /**
     * Offers to continue adding devices only when the intent carries a device bean of subtype 3
     * with no active channels. Continuing opens the discovery screen for that device and passes
     * addDoorbellNum through.
     */
    protected void showAddContinueTips(final int addDoorbellNum) {
        final DeviceBean deviceBean = getIntent().getParcelableExtra("extra_to_device_list_device_bean");

        if (deviceBean != null && deviceBean.getSubType() == 3 && IpcCommonUtils.filterActiveChannels(deviceBean.getChannelList()).isEmpty()) {
            TipsDialog.newInstance(getString(R.string.device_add_display_success_no_dev_tip), "", false, false)
                    .addButton(1, getString(R.string.device_add_no_continue))
                    .addButton(2, getString(R.string.device_add_continue))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog dialog) {
                            dialog.dismiss();
                            if (which == 2) {
                                DisplayDevDiscoverActivity.start(BaseActivity.this, deviceBean.getDeviceID(), addDoorbellNum);
                            }
                        }
                    }).show(getSupportFragmentManager(), TAG);
        }

    }

    /**
     * Read only in onCreate, so it must be set before super.onCreate to keep an activity from
     * starting the app context.
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStartEnabled = autoStart;
    }

    /**
     * Hiding switches to full screen and hides both system bars. Showing restores visibility
     * according to isStatusBarVisible() and rebuilds the default styling through initImmersionBar.
     */
    protected void setStatusBarHidden(boolean hidden) {
        if (hidden) {
            DisplayUtils.setStatusBarVisible(this, false);
            if (immersionBar != null && immersionBar.getBarParams() != null) {
                immersionBar.reset();
                immersionBar.fullScreen(true);
                immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
                immersionBar.fitsSystemWindows(false);
                immersionBar.init();
            } else {
                Logger.warn(TAG, "ImersionBar is null or in invalid status(lack mBarParams).");
            }

        } else {
            DisplayUtils.setStatusBarVisible(this, isStatusBarVisible());
            initImmersionBar();
        }
    }

    protected boolean openLinkInApp(Context context, String url) {
        return AppPrefs.openLinkInApp(context, url, false);
    }

    /**
     * Opens url first, then requests the permissions through PermissionUtils unless it reports
     * them as held; results arrive in onPermissionGranted or onPermissionDenied of this activity.
     */
    protected void requestPermissions(String url, String... permissions) {
        openLink(this, url);
        if (!PermissionUtils.hasPermission(this, permissions)) {
            PermissionUtils.requestPermission(this, this, permissions);
        }
    }

    protected void callPhone(String phoneNumber) {
        dialPhoneNumber(phoneNumber);
    }

    /**
     * ACTION_DIAL only opens the dialer and needs no call permission; phoneNumber is parsed as a
     * full URI.
     */
    protected void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(phoneNumber));
        startActivity(intent);
    }

    @Override
    public void showUpgradeError(long taskId, int errorCode) {
        String msg = "";
        switch (errorCode) {
            case -4:
                msg = getString(R.string.about_app_upgrade_errorcode_path_not_exist);
                break;
            case -3:
                msg = getString(R.string.about_app_upgrade_errorcode_wrong_url);
                break;
            case -2:
                msg = getString(R.string.about_app_upgrade_errorcode_conn_fail);
                break;
            case -1:
                msg = getString(R.string.about_app_upgrade_errorcode_no_net);
                break;
            default:
                break;
        }
        showToast(msg);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Records each completed gesture for a logged-in user with its duration, displacement and end
     * point, then always passes the event on, so recording never consumes a touch. The first
     * finger is timed from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, and an added finger from
     * ACTION_POINTER_DOWN to ACTION_POINTER_UP.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerIndex = ev.getActionIndex();

                touchDownTime = System.currentTimeMillis();
                touchDownX = ev.getX();
                touchDownY = ev.getY();

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDownTime = System.currentTimeMillis();
                pointerDownX = ev.getX(ev.getActionIndex());
                pointerDownY = ev.getY(ev.getActionIndex());
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (appContext != null && appContext.appIsLogin()) {
                    // Example: a second finger pressed at x=100 and lifted at x=160 after 300 ms
                    // records duration 300 and dx 60. The end point here is in view coordinates,
                    // while ACTION_UP records raw screen coordinates.
                    DataRecordUtils.recordTouch(this, getWindow().getDecorView().findViewById(android.R.id.content),
                            appContext.getUsername(), System.currentTimeMillis() - pointerDownTime, ev.getX(ev.getActionIndex()) - pointerDownX,
                            ev.getY(ev.getActionIndex()) - pointerDownY, (int)ev.getX(ev.getActionIndex()), (int)ev.getY(ev.getActionIndex()), getPageRecordTag());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                if (appContext != null && appContext.appIsLogin()) {
                    DataRecordUtils.recordTouch(this, getWindow().getDecorView().findViewById(android.R.id.content),
                            appContext.getUsername(), System.currentTimeMillis() - touchDownTime, ev.getX() - touchDownX,
                            ev.getY() - touchDownY, (int)ev.getRawX(), (int)ev.getRawY(), getPageRecordTag());
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is still recorded, with the same raw end point as ACTION_UP,
                // when the cancel's action index equals the one saved at ACTION_DOWN.
                if (activePointerIndex == ev.getActionIndex()) {
                    if (appContext != null && appContext.appIsLogin()) {
                        DataRecordUtils.recordTouch(this, getWindow().getDecorView().findViewById(android.R.id.content),
                                appContext.getUsername(), System.currentTimeMillis() - touchDownTime, ev.getX() - touchDownX,
                                ev.getY() - touchDownY, (int) ev.getRawX(), (int) ev.getRawY(), getPageRecordTag());
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The boot activity skips all app-context wiring, so appContext stays null there. Every
        // other activity starts the app context when autoStartEnabled allows it and the context is
        // not yet started, then registers the event handler, push listener and deposit receiver
        // that onDestroy removes.
        super.onCreate(savedInstanceState);
        if (!(this instanceof AppBootActivity)) {
            if (autoStartEnabled && !IPCApplication.INSTANCE.getAppContext().appIsStarted()) {
                IPCApplication.INSTANCE.startApplication();
            }
            appContext = IPCApplication.INSTANCE.getAppContext();
            appContext.registerEventListener(appEventHandler);
            IPCApplication.INSTANCE.getPushManager().register(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("broadcast_delete_deposit_device_local");
            intentFilter.addAction("broadcast_depositor_exit_local");
            LocalBroadcastManager.getInstance(this).registerReceiver(depositReceiver, intentFilter);
        }
        immersionBar = ImmersionBar.with(this);
        initImmersionBar();
        // Set last, after all registrations and bar styling have finished.
        created = true;
    }

    @Override
    protected void onDestroy() {
        // Removes pending handler callbacks so pushDispatcher cannot run on a destroyed activity,
        // dismisses a popup notifier while leaving a system notification posted, and releases the
        // shared downloader listener only if this activity still owns it.
        if (tipToast != null) {
            tipToast.dismiss();
            tipToast = null;
        }
        if (appContext != null) {
            appContext.unregisterEventListener(appEventHandler);
        }
        IPCApplication.INSTANCE.getPushManager().unregister(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }

        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (pushNotifier instanceof PopupPushNotifier) {
            pushNotifier.dismiss();
        }
        if (upgradeDownloader != null && upgradeListenerOwner == this) {
            upgradeDownloader.setListener(null);
            upgradeListenerOwner = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(depositReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // With system notifications off, the push was shown as an in-activity popup: a replaced
        // one is dismissed when leaving, the current one hides by itself or at destroy.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            dismissPreviousPush();
        }

        // For upgrade level 1000, the download popup is dismissed and detached from the downloader
        // on pause; at other levels it stays attached.
        if (newestVersionInfo != null && newestVersionInfo.getUpgradeLevel() == 1000) {
            if (upgradeDownloader != null) {
                if (upgradeDownloader.getPopup() != null) {
                    upgradeDownloader.getPopup().dismiss();
                }
                upgradeDownloader.setPopup(null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Page views are recorded only for these four screens and only for a logged-in user, with
        // an empty map of extra parameters.
        if (this instanceof PreviewActivity
                || this instanceof PlaybackActivity
                || this instanceof MealSelectActivity
                || this instanceof OrderDetailActivity) {
            if (appContext != null && appContext.appIsLogin()) {
                DataRecordUtils.recordPageEvent(DataRecordUtils.getPageName(this), this, appContext.getUsername(), new HashMap<String, String>());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public boolean handlePush(PushMsgBean pushMsgBean) {
        // Returns false while the activity is stopped or its window is detached, reporting the
        // push as not handled. Type 5 opens the doorbell call unless the application suppresses
        // pushes, and the push still counts as handled either way.
        if (!started || !attached) {
            return false;
        }

        if (pushMsgBean.mPushType == 5) {
            if (!IPCApplication.INSTANCE.isPushSuppressed()) {
                showDoorbellCall(pushMsgBean);
            }
        } else {
            showPushNotification(pushMsgBean);
        }
        return true;
    }

    @Override
    public boolean handleDoorbellPush(PushMsgBean pushMsgBean) {
        // Unlike handlePush, this ignores the started and attached flags and handles only type 5,
        // returning false for every other type.
        if (pushMsgBean.mPushType == 5) {
            if (!IPCApplication.INSTANCE.isPushSuppressed()) {
                showDoorbellCall(pushMsgBean);
            }
            return true;
        }
        return false;
    }

    public void requestThirdPartyShopLink(int[] vasTypes) {
        // Shows a loading dialog while the request runs. On success it opens the link the app
        // context holds for product type 0; on failure it hides the dialog and toasts the error
        // message.
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int progress) {
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                hideLoadingDialog();
                String link = appContext.cloudGetThirdPartyShopLinkByProductType(0);
                IpcCommonUtils.openUrl(BaseActivity.this, link);
            }

            @Override
            public void onFailure(BaseEvent event) {
                hideLoadingDialog();
                showToast(event.errorMsg);
            }
        });
        requestTask.execute(appContext.cloudReqGetThirdPartyShopLinkList(vasTypes));
    }


}
