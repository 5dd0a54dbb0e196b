/*
 * Edits the time periods and permissions of one existing share. The share's current values are
 * copied into its device bean, and each chooser gets that bean as a one-item list. A result 1 from
 * the time or permission chooser writes the new values into the bean, then ends the old share.
 * Once the app event reports that the cancel succeeded, a new share with the edited values is
 * added for the same sharer. The screen finishes with result 1 after the add succeeds, and shows
 * the error message after any failed step.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

/**
 * The times and permissions of one share: each opens its chooser, and a changed choice replaces
 * the share (the old one is ended, then the new one made). Result 1 once saved.
 */
public class ShareSettingPeriodAndPermissionActivity extends BaseActivity {
    /**
     * Request code given to startActivityForResult in start, so the calling screen can pick out
     * this screen's result.
     */
    public static final int REQUEST_SETTING = 817;

    private ShareInfoDeviceBean shareInfo;
    /**
     * Holds the edited periods, weekdays and permissions between choices; the replacement share is
     * built from it.
     */
    private ShareDeviceBean device;
    private TextView periodTv;
    private TextView permissionTv;
    private int cancelRequestId;
    private int addRequestId;

    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Events whose id matches neither pending request fall through both branches and are
            // ignored.
            if (event.id == cancelRequestId) {
                if (event.param0 == 0) {
                    // The cancel succeeded, so the replacement goes to the original sharer with
                    // the device's edited values. The loading dialog stays up until the add's own
                    // event arrives.
                    addRequestId = appContext.shareReqAddDeviceShare(new ShareInfoDeviceBean[]{ShareInfoDeviceBean.buildLocalBean(device,
                            shareInfo.getSharer(), device.getPeriods(), device.getWeekdays(), device.getPermissions())});
                    // A negative id means the add was not sent and no event will follow, so the
                    // dialog is closed here.
                    if (addRequestId < 0) {
                        hideLoadingDialog();
                        showToast(appContext.getErrorMessage(addRequestId));
                    }
                } else {
                    hideLoadingDialog();
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == addRequestId) {
                hideLoadingDialog();
                // On failure the old share has already been ended, and the screen stays open with
                // only a message.
                if (event.param0 == 0) {
                    setResult(1);
                    finish();
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    public static void start(BaseActivity activity, ShareInfoDeviceBean shareInfo, boolean byFriend) {
        Intent intent = new Intent(activity, ShareSettingPeriodAndPermissionActivity.class);
        intent.putExtra("share_info_bean", shareInfo);
        intent.putExtra("share_by_friend", byFriend);
        activity.startActivityForResult(intent, REQUEST_SETTING);
    }

    public static void launch(BaseActivity activity, ShareInfoDeviceBean shareInfo, boolean byFriend) {
        start(activity, shareInfo, byFriend);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_setting_period_permission);
        shareInfo = getIntent().getParcelableExtra("share_info_bean");
        device = shareInfo.getShareDevice();
        // Copying the share's values into the device lets the choosers start from them. It also
        // lets the rebuilt share keep any value the user did not change.
        device.setPeriods(shareInfo.getPeriods());
        device.setWeekdays(shareInfo.getWeekdays());
        device.setPermissions(shareInfo.getPermissions());
        appContext.registerEventListener(appEventHandler);
        TitleBar titleBar = findViewById(R.id.share_setting_period_permission_title);
        // With byFriend the title names the device; otherwise it names the friend the share goes
        // to.
        titleBar.setOnLeftClickListener(this).updateCenterText(getIntent().getBooleanExtra("share_by_friend", false)
                ? device.getName() : shareInfo.getSharer().getContactName());
        periodTv = findViewById(R.id.share_setting_period_tv);
        permissionTv = findViewById(R.id.share_setting_permission_tv);
        periodTv.setOnClickListener(this);
        permissionTv.setOnClickListener(this);
        periodTv.setText(shareInfo.getShareTimePeriodString());
        permissionTv.setText(shareInfo.getPermissionsString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        ArrayList<ShareInfoDeviceBean> list = new ArrayList<>();
        // The chooser gets the device's current values with no sharer attached; this list is built
        // on every click, the back button included.
        list.add(ShareInfoDeviceBean.buildLocalBean(device, null, device.getPeriods(), device.getWeekdays(), device.getPermissions()));
        if (id == R.id.title_bar_left_back_iv) {
            finish();
        } else if (id == R.id.share_setting_period_tv) {
            ShareSettingTimeChooseActivity.launch(this, ShareScene.SHARE_FRIEND_DETAIL_SETTING_SHARE_INFO, list);
        } else if (id == R.id.share_setting_permission_tv) {
            ShareSettingPermissionChooseActivity.launch(this, ShareScene.SHARE_FRIEND_DETAIL_SETTING_SHARE_INFO, list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but result 1 with data, such as a chooser closed without finishing, leaves the
        // share unchanged.
        if (resultCode != 1 || data == null) {
            return;
        }
        ShareDeviceBean chosen = data.getParcelableExtra("share_common_device_bean");
        if (requestCode == ShareSettingTimeChooseActivity.REQUEST_TIME) {
            device.setPeriods(chosen.getPeriods());
            device.setWeekdays(chosen.getWeekdays());
        } else if (requestCode == ShareSettingPermissionChooseActivity.REQUEST_PERMISSION) {
            device.setPermissions(chosen.getPermissions());
        } else {
            // A result for any other request code returns before a request is sent.
            return;
        }
        // Each accepted choice replaces the share at once. The old share is ended first, and the
        // handler adds the new one when the cancel event reports success.
        cancelRequestId = appContext.shareReqCancelDeviceShareInfo(true, new ShareInfoDeviceBean[]{shareInfo});
        // Only a positive id counts as sent. Zero or a negative code shows its error message and
        // no loading dialog.
        if (cancelRequestId > 0) {
            showLoadingDialog(null);
        } else {
            showToast(appContext.getErrorMessage(cancelRequestId));
        }
    }
}
