package com.jaltatia.ipc.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.List;

/**
 * The sharing home: the account's devices, each opening who it is shared with; the title's right
 * button adds a friend from an account QR code. The share flows end back here.
 */
public class ShareMainActivity extends BaseActivity implements ShareDeviceSelectAdapter2.OnItemClickListener {

    private ShareDeviceSelectAdapter2 adapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ShareMainActivity.class));
    }

    /** Closes the share screens above this one and shows it again. */
    public static void backToShareMain(Activity activity) {
        Intent intent = new Intent(activity, ShareMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_main);
        TitleBar titleBar = findViewById(R.id.share_main_title);
        titleBar.setOnLeftClickListener(this).updateCenterText(getString(R.string.share_main_title))
                .setRightText(getString(R.string.share_add_friend), this);
        List<DeviceBean> devices = appContext.shareGetDeviceListForShareSelect();
        adapter = new ShareDeviceSelectAdapter2(false, false, devices, null, null, null);
        adapter.setOnItemClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.share_main_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        } else if (v.getId() == R.id.title_bar_right_tv) {
            ShareAddFromQRCodeActivity.start(this);
        }
    }

    @Override
    public void onItemClick(DeviceBean deviceBean, ChannelBean channelBean) {
        ShareDeviceBean bean = channelBean == null ? ShareDeviceBean.buildFrom(deviceBean) : ShareDeviceBean.buildFrom(channelBean);
        ShareDeviceDetailActivity.startWithEntryType(this, ShareScene.SHARE_MYSHARE_START_SHARING, bean);
    }
}
