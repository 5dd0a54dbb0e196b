/*
 * Shares one device channel with friends picked from the cached contact list. onCreate builds the
 * list, marks friends who already hold a share of this channel and caps the choice at the device's
 * sharer limit. The finish button builds one share per checked friend from the device's periods,
 * weekdays and permissions and sends them all in one request. The request id is kept so the event
 * handler reacts only to that request, and a friend returned from the QR code screen joins the
 * list.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;
import java.util.Set;

/**
 * Shares one device channel with chosen friends (at most its sharer limit), with the device's
 * times and permissions; a friend can be added from a QR code first.
 */
public class ShareToFriendsActivity extends BaseActivity {
    private ShareDeviceBean deviceBean;
    private ShareFriendsAdapter adapter;
    private ArrayList<ShareContactsBean> contacts;
    private int shareRequestId;

    /**
     * A param0 of 0 is success and closes the screen. Otherwise param1 is the error code shown,
     * and the screen stays open so the user can try again.
     */
    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == shareRequestId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    showToast(getString(R.string.share_success));
                    finish();
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    public static void start(BaseActivity activity, ShareScene entryType, ShareDeviceBean deviceBean) {
        Intent intent = new Intent(activity, ShareToFriendsActivity.class);
        intent.putExtra("share_entry_type", entryType);
        intent.putExtra("share_common_device_bean", deviceBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_to_friends);
        // The device must come from start, because the device id, channel id, limit and share
        // settings are all read from it.
        deviceBean = getIntent().getParcelableExtra("share_common_device_bean");
        // Removed again in onDestroy, so the handler lives exactly as long as the screen.
        appContext.registerEventListener(appEventHandler);
        TitleBar titleBar = findViewById(R.id.share_to_friends_title);
        titleBar.setOnLeftClickListener(this).updateCenterText(getString(R.string.share_to_friends_title))
                .setRightText(getString(R.string.common_finish), this);
        findViewById(R.id.share_to_friends_add_tv).setOnClickListener(this);
        contacts = ShareContactsCache.getInstance().getShareContacts();
        // With no cached contacts, a new list is made and given to the cache. Friends added later
        // then go into the same list the cache was handed.
        if (contacts == null) {
            contacts = new ArrayList<>();
            ShareContactsCache.getInstance().setShareContacts(contacts);
        }
        // the friends the device channel is shared with already are marked, and count to its limit
        ArrayList<ShareContactsBean> shared = new ArrayList<>();
        for (ShareInfoBean share : appContext.shareGetShareInfoByDeviceID(deviceBean.getDeviceID(), deviceBean.getChannelID(), true)) {
            // Only device shares name a friend, so other share kinds in the result are skipped.
            if (share instanceof ShareInfoDeviceBean) {
                shared.add(((ShareInfoDeviceBean) share).getSharer());
            }
        }
        adapter = new ShareFriendsAdapter(true, deviceBean.getMaxSharerCount(), contacts, shared);
        RecyclerView recyclerView = findViewById(R.id.share_to_friends_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ShareListDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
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
        if (id == R.id.title_bar_left_back_iv) {
            finish();
        } else if (id == R.id.share_to_friends_add_tv) {
            ShareAddFromQRCodeActivity.start(this);
        } else if (id == R.id.title_bar_right_tv) {
            share();
        }
    }

    private void share() {
        Set<ShareContactsBean> checked = adapter.getCheckedContacts();
        if (checked.isEmpty()) {
            showToast(getString(R.string.share_to_friends_none_chosen));
            return;
        }
        // One share is built per checked friend. Three checked friends give an array of three, all
        // with the same periods, weekdays and permissions.
        ShareInfoDeviceBean[] shares = new ShareInfoDeviceBean[checked.size()];
        int index = 0;
        for (ShareContactsBean contact : checked) {
            shares[index++] = ShareInfoDeviceBean.buildLocalBean(deviceBean, contact, deviceBean.getPeriods(),
                    deviceBean.getWeekdays(), deviceBean.getPermissions());
        }
        // A positive id means the request is pending and its result will come as an event. Zero or
        // less is an error code, shown at once.
        shareRequestId = appContext.shareReqAddDeviceShare(shares);
        if (shareRequestId > 0) {
            showLoadingDialog(null);
        } else {
            showToast(appContext.getErrorMessage(shareRequestId));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data counts, so a cancelled QR screen changes nothing.
        if (requestCode == ShareAddFromQRCodeActivity.REQUEST_ADD_FRIEND && resultCode == 1 && data != null) {
            ShareContactsBean friend = data.getParcelableExtra("share_bean");
            // contains uses the bean's equals, so a friend who is already listed is not added
            // twice.
            if (friend != null && !contacts.contains(friend)) {
                contacts.add(friend);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
