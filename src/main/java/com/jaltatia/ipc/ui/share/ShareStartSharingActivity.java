/*
 * Offers the two ways to share a device: with friends or through a link. Either choice opens its
 * screen, passes entryType on and finishes this one. Back, from the arrow or the system, goes to
 * the sharing home rather than to the previous screen.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * Shown for a device that is shared with nobody yet: share it with friends or by a link. It stands
 * for the device's sharing page, which opened it: going back returns to the sharing screen.
 */
public class ShareStartSharingActivity extends BaseActivity {
    private ShareScene entryType;
    private ShareDeviceBean deviceBean;

    public static void start(BaseActivity activity, ShareScene entryType, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(activity, ShareStartSharingActivity.class);
        intent.putExtra("share_entry_type", entryType);
        intent.putExtra("share_common_device_bean", deviceBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_start_sharing);
        entryType = (ShareScene) getIntent().getSerializableExtra("share_entry_type");
        // The device must arrive in the intent through start, because its name titles the screen.
        deviceBean = getIntent().getParcelableExtra("share_common_device_bean");
        TitleBar titleBar = findViewById(R.id.share_start_sharing_title);
        titleBar.setOnLeftClickListener(this).updateCenterText(deviceBean.getName());
        findViewById(R.id.share_start_sharing_friends_tv).setOnClickListener(this);
        findViewById(R.id.share_start_sharing_social_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.title_bar_left_back_iv) {
            // Routed through onBackPressed so that both back paths end at the sharing home.
            onBackPressed();
        } else if (id == R.id.share_start_sharing_friends_tv) {
            ShareToFriendsActivity.start(this, entryType, deviceBean);
            finish();
        } else if (id == R.id.share_start_sharing_social_tv) {
            // A device without channels is sent with channel -1 instead of its channel id.
            ShareSettingSocialShareActivity.startForDevice(this, deviceBean.getDeviceID(),
                    deviceBean.isIPCWithoutChannel() ? -1 : deviceBean.getChannelID(), deviceBean.getName(), entryType);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back leaves this screen only through backToShareMain.
        ShareMainActivity.backToShareMain(this);
    }
}
