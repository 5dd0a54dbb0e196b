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
 * A chooser of one setting of the shares it is given; it shows the first share's value. Shares of
 * one item being set up (no friend yet) get the choice back with result 1 as
 * "share_common_device_bean". Shares to friends being made take the choice and go on to the next
 * step (onChosen).
 */
public abstract class ShareSettingChooseActivity extends BaseActivity {
    protected ShareDeviceBean device;
    protected ShareScene entryType;
    private ArrayList<ShareInfoDeviceBean> shares;

    static void launch(BaseActivity activity, Class<?> screen, int requestCode, ShareScene entryType, ArrayList<ShareInfoDeviceBean> shares) {
        activity.startActivityForResult(intent(activity, screen, entryType, shares), requestCode);
    }

    static Intent intent(BaseActivity activity, Class<?> screen, ShareScene entryType, ArrayList<ShareInfoDeviceBean> shares) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("share_entry_type", entryType);
        intent.putParcelableArrayListExtra("share_info_list", shares);
        return intent;
    }

    protected abstract int getLayoutId();

    protected abstract int getTitleId();

    /** Shows the share's current value. */
    protected abstract void showShare(ShareInfoDeviceBean share);

    /** Reads the choice; false (with a message shown) keeps the screen open. */
    protected abstract boolean readChoice();

    /** Writes the choice read into a share's device. */
    protected abstract void applyTo(ShareDeviceBean target);

    /** The shares to friends, with the choice applied: the next step of making them. */
    protected abstract void onChosen(ArrayList<ShareInfoDeviceBean> chosen);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        entryType = (ShareScene) getIntent().getSerializableExtra("share_entry_type");
        shares = getIntent().getParcelableArrayListExtra("share_info_list");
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
        } else if (id == R.id.title_bar_right_tv && readChoice()) {
            if (shares.get(0).getSharer() == null) {
                applyTo(device);
                setResult(1, new Intent().putExtra("share_common_device_bean", device));
                finish();
                return;
            }
            ArrayList<ShareInfoDeviceBean> chosen = new ArrayList<>();
            for (ShareInfoDeviceBean share : shares) {
                ShareDeviceBean target = share.getShareDevice();
                target.setPeriods(share.getPeriods());
                target.setWeekdays(share.getWeekdays());
                target.setPermissions(share.getPermissions());
                applyTo(target);
                chosen.add(ShareInfoDeviceBean.buildLocalBean(target, share.getSharer(), target.getPeriods(),
                        target.getWeekdays(), target.getPermissions()));
            }
            onChosen(chosen);
        }
    }
}
