package com.jaltatia.ipc.ui.share;

import android.widget.CheckBox;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;

import java.util.ArrayList;

/**
 * Chooses what a share allows: preview (1), playback (2), messages (4), talk (8), PTZ (16).
 */
public class ShareSettingPermissionChooseActivity extends ShareSettingChooseActivity {
    public static final int REQUEST_PERMISSION = 804;
    private static final int[] PERMISSION_IDS = {R.id.share_permission_preview_cb, R.id.share_permission_playback_cb,
            R.id.share_permission_message_cb, R.id.share_permission_talk_cb, R.id.share_permission_ptz_cb};

    public static void launch(BaseActivity activity, ShareScene entryType, ArrayList<ShareInfoDeviceBean> shares) {
        launch(activity, ShareSettingPermissionChooseActivity.class, REQUEST_PERMISSION, entryType, shares);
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
    protected boolean applyChoice() {
        int permissions = 0;
        for (int i = 0; i < PERMISSION_IDS.length; i++) {
            permissions |= ((CheckBox) findViewById(PERMISSION_IDS[i])).isChecked() ? 1 << i : 0;
        }
        device.setPermissions(permissions);
        return true;
    }
}
