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
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The sharing home: the account's devices, each opening who it is shared with, with how many
 * friends it is shared with and may be; and the friends it shares with, each opening the devices
 * shared with them. The title's right button adds a friend from an account QR code. The share flows
 * end back here, and each return reloads the shares.
 */
public class ShareMainActivity extends BaseActivity implements ShareDeviceSelectAdapter.OnItemClickListener,
        ShareFriendsAdapter.OnItemClickListener {

    private RecyclerView deviceList;
    private RecyclerView friendList;
    private int shareListReqId;
    private int serviceReqId;
    private int companyShareReqId;

    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id != shareListReqId && event.id != serviceReqId && event.id != companyShareReqId) {
                return;
            }
            if (event.param0 == 0) {
                showLists();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    };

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
        deviceList = findViewById(R.id.share_main_device_list);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        friendList = findViewById(R.id.share_main_friend_list);
        friendList.setLayoutManager(new LinearLayoutManager(this));
        friendList.addItemDecoration(new ShareListDivider(this, LinearLayoutManager.VERTICAL));
        appContext.registerEventListener(appEventHandler);
        showLists();
        loadShares();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadShares();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    /** The account's shares (with every friend), its devices' paid share services and its company share. */
    private void loadShares() {
        List<String> cloudIds = new ArrayList<>();
        List<Integer> channels = new ArrayList<>();
        for (DeviceBean device : appContext.shareGetDeviceListForShareSelect()) {
            List<ChannelBean> deviceChannels = device.isExpandable() ? device.getChannelList() : null;
            for (int i = 0; i < (deviceChannels == null ? 1 : deviceChannels.size()); i++) {
                cloudIds.add(device.getCloudDeviceID());
                channels.add(deviceChannels == null ? 0 : deviceChannels.get(i).getChannelID());
            }
        }
        int[] channelIds = new int[channels.size()];
        for (int i = 0; i < channelIds.length; i++) {
            channelIds[i] = channels.get(i);
        }
        shareListReqId = appContext.shareReqGetIntimateShareListBySharerAsOwner(null);
        serviceReqId = appContext.cloudStorageReqGetServiceInfoByDeviceList(cloudIds, channelIds, cloudIds.size());
        companyShareReqId = appContext.cloudStorageReqGetCurrentCompanyShareService();
    }

    /** The lists anew from what was last fetched, so each row counts the shares afresh. */
    private void showLists() {
        ShareDeviceSelectAdapter devices = new ShareDeviceSelectAdapter(false, false, appContext.shareGetDeviceListForShareSelect(),
                null, null, null);
        devices.setOnItemClickListener(this);
        deviceList.setAdapter(devices);
        ArrayList<ShareContactsBean> contacts = ShareContactsCache.getInstance().getShareContacts();
        ShareFriendsAdapter friends = new ShareFriendsAdapter(false, 0, contacts == null ? new ArrayList<ShareContactsBean>() : contacts, null);
        friends.setItemLongClickListener(this);
        friendList.setAdapter(friends);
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

    @Override
    public void onItemClick(ShareContactsBean bean) {
        ShareFriendDetailActivity.startForResult(this, bean);
    }

    /** A friend's shares are ended on their page, one device at a time. */
    @Override
    public void onItemLongClick(ShareContactsBean item, View clickView, int x, int y) {
    }
}
