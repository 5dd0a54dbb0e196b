/*
 * Reads a permission bit mask from five checkboxes, writes it into each chosen share and sends all
 * the shares in one add request, then waits for that request's event. showShare fills the boxes
 * from an existing mask, readChoice rebuilds the mask from the boxes, applyTo copies it into a
 * target and onChosen sends the request. The request id stored in onChosen is what the event
 * handler later matches, and on success the screen opened next depends on entryType.
 */
package com.jaltatia.ipc.ui.share;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;

import java.util.ArrayList;

/**
 * Chooses what a share allows: preview (1), playback (2), messages (4), talk (8), PTZ (16). The last
 * step of sharing devices with friends: the shares are made, then the friend's page (or the sharing
 * home) shows again.
 */
public class ShareSettingPermissionChooseActivity extends ShareSettingChooseActivity {
    public static final int REQUEST_PERMISSION = 804;
    /**
     * Position i in this array stands for bit 1 << i of the mask, so the order must stay in step
     * with the bit values: preview at index 0 is 1 and PTZ at index 4 is 16.
     */
    private static final int[] PERMISSION_IDS = {R.id.share_permission_preview_cb, R.id.share_permission_playback_cb,
            R.id.share_permission_message_cb, R.id.share_permission_talk_cb, R.id.share_permission_ptz_cb};

    private int permissions;
    private ArrayList<ShareInfoDeviceBean> chosen;
    private int shareRequestId;

    /**
     * Reacts only to the event whose id equals the pending request's id. A param0 other than 0
     * marks failure, and param1 is the error code turned into a message. In the friend-detail
     * scene the first chosen share names the friend to show, so chosen must not be empty there.
     */
    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id != shareRequestId) {
                return;
            }
            hideLoadingDialog();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            } else if (entryType == ShareScene.SHARE_FRIEND_DETAIL_ADD_SHARE) {
                showToast(getString(R.string.share_success));
                ShareFriendDetailActivity.startInAddMode(ShareSettingPermissionChooseActivity.this, chosen.get(0).getSharer());
            } else {
                showToast(getString(R.string.share_success));
                ShareMainActivity.backToShareMain(ShareSettingPermissionChooseActivity.this);
            }
        }
    };

    public static void launch(BaseActivity activity, ShareScene entryType, ArrayList<ShareInfoDeviceBean> shares) {
        launch(activity, ShareSettingPermissionChooseActivity.class, REQUEST_PERMISSION, entryType, shares);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so events reach the handler only while this
        // screen exists.
        appContext.registerEventListener(appEventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_setting_permission_choose;
    }

    @Override
    protected int getTitleId() {
        return R.string.share_permission_choose_title;
    }

    @Override
    protected void showShare(ShareInfoDeviceBean share) {
        for (int i = 0; i < PERMISSION_IDS.length; i++) {
            ((CheckBox) findViewById(PERMISSION_IDS[i])).setChecked((share.getPermissions() & (1 << i)) != 0);
        }
    }

    @Override
    protected boolean readChoice() {
        permissions = 0;
        for (int i = 0; i < PERMISSION_IDS.length; i++) {
            // The mask is rebuilt from zero on every read, so preview and talk checked give 1 | 8
            // = 9. Any combination is accepted, including none checked.
            permissions |= ((CheckBox) findViewById(PERMISSION_IDS[i])).isChecked() ? 1 << i : 0;
        }
        return true;
    }

    @Override
    protected void applyTo(ShareDeviceBean target) {
        target.setPermissions(permissions);
    }

    /** Makes the shares. */
    @Override
    protected void onChosen(ArrayList<ShareInfoDeviceBean> chosen) {
        this.chosen = chosen;
        // A positive id means the request went out and its result will arrive as an event with
        // that id. Zero or less is an error code, shown at once. The loading dialog stays up until
        // the matching event arrives.
        shareRequestId = appContext.shareReqAddDeviceShare(chosen.toArray(new ShareInfoDeviceBean[0]));
        if (shareRequestId > 0) {
            showLoadingDialog(null);
        } else {
            showToast(appContext.getErrorMessage(shareRequestId));
        }
    }
}
