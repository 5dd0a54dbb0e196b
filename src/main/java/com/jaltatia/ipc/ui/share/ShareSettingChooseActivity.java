package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

/**
 * A chooser of one setting of the shares it is given: it shows the first share's value, and the
 * title's finish button writes the choice into that share's device and returns it with result 1 as
 * "share_common_device_bean".
 */
public abstract class ShareSettingChooseActivity extends BaseActivity {
    protected ShareDeviceBean device;

    static void launch(BaseActivity activity, Class<?> screen, int requestCode, ShareScene entryType, ArrayList<ShareInfoDeviceBean> shares) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("share_entry_type", entryType);
        intent.putParcelableArrayListExtra("share_info_list", shares);
        activity.startActivityForResult(intent, requestCode);
    }

    protected abstract int getLayoutId();

    protected abstract int getTitleId();

    /** Shows the share's current value. */
    protected abstract void showShare(ShareInfoDeviceBean share);

    /** Writes the choice into device; false (with a message shown) keeps the screen open. */
    protected abstract boolean applyChoice();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ArrayList<ShareInfoDeviceBean> shares = getIntent().getParcelableArrayListExtra("share_info_list");
        ShareInfoDeviceBean first = shares.get(0);
        device = first.getShareDevice();
        TitleBar titleBar = findViewById(R.id.share_choose_title);
        titleBar.setOnLeftClickListener(this).updateCenterText(getString(getTitleId()))
                .setRightText(getString(R.string.common_finish), this);
        showShare(first);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.title_bar_left_back_iv) {
            finish();
        } else if (id == R.id.title_bar_right_tv && applyChoice()) {
            setResult(1, new Intent().putExtra("share_common_device_bean", device));
            finish();
        }
    }
}
