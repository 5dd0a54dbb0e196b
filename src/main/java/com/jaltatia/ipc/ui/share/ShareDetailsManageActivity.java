/*
 * Lists shares in a checkable adapter and keeps the title's select-all text and the delete button
 * in step with what is checked. It ends the checked shares with one request. onCreate chooses a
 * device or friend adapter from the intent flag and registers appEventHandler, which onDestroy
 * unregisters. A delete stores the returned request id. Only the app event carrying that id hides
 * the dialog, then either finishes with result 1 or shows the error message for param1.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

/**
 * Batch management of shares: check shares (the devices shared with one friend, or the friends one
 * device is shared with), all at once from the title, and end the checked ones. Result 1 once any
 * were ended.
 */
public class ShareDetailsManageActivity extends BaseActivity implements BaseShareAdapter.CheckChangeListener {
    public static final int REQUEST_MANAGE = 816;

    private BaseShareAdapter<?> adapter;
    private TitleBar titleBar;
    private TextView deleteTv;
    /**
     * Id of the last cancel request sent. It is 0 until a delete is attempted.
     */
    private int cancelRequestId;

    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The handler is shared by all app events, so events for other requests are ignored
            // here.
            if (event.id == cancelRequestId) {
                hideLoadingDialog();
                // param0 0 means the shares were ended: result 1 is set and the screen closes.
                // Otherwise it stays open with the same items checked and shows the message for
                // param1.
                if (event.param0 == 0) {
                    setResult(1);
                    finish();
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /** The friends one device channel is shared with (shareUserNum: its sharer limit). */
    public static void start(BaseActivity activity, ArrayList<ShareInfoDeviceBean> shares, boolean byFriend, int shareUserNum) {
        Intent intent = new Intent(activity, ShareDetailsManageActivity.class);
        intent.putParcelableArrayListExtra("share_info_list", shares);
        intent.putExtra("share_by_friend", byFriend);
        intent.putExtra("share_user_num", shareUserNum);
        activity.startActivityForResult(intent, REQUEST_MANAGE);
    }

    /** The devices shared with one friend. */
    public static void launch(BaseActivity activity, ArrayList<ShareInfoDeviceBean> shares, boolean byFriend) {
        // Passes 0 as the sharer limit.
        start(activity, shares, byFriend, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_details_manage);
        ArrayList<ShareInfoDeviceBean> shares = getIntent().getParcelableArrayListExtra("share_info_list");
        if (shares == null) {
            shares = new ArrayList<>();
        }
        // A missing flag reads as false, which gives the friend adapter. True gives the device
        // adapter.
        adapter = getIntent().getBooleanExtra("share_by_friend", false)
                ? new ShareDeviceDetailAdapter(true, shares) : new ShareFriendDetailAdapter(true, shares);
        adapter.setCheckChangeListener(this);
        // Paired with the unregister in onDestroy, so events are received only while this activity
        // exists.
        appContext.registerEventListener(appEventHandler);
        titleBar = findViewById(R.id.share_details_manage_title);
        titleBar.setLeftText(getString(R.string.common_cancel), this)
                .updateCenterText(getString(R.string.share_details_manage_title))
                .setRightText(getString(R.string.common_select_all), this);
        deleteTv = findViewById(R.id.share_details_manage_delete_tv);
        deleteTv.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.share_details_manage_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Called once with placeholder arguments to set the initial title text and delete button
        // state; the method does not read its arguments.
        onCheckChanged(-1, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onCheckChanged(int position, boolean isChecked) {
        // An empty list never counts as all checked. With 0 items the title offers select all and
        // delete stays disabled.
        boolean allChecked = adapter.getItemCount() > 0 && adapter.isAllChecked();
        titleBar.setRightText(getString(allChecked ? R.string.common_deselect_all : R.string.common_select_all), this);
        deleteTv.setEnabled(adapter.getCheckedCount() > 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.title_bar_left_tv) {
            finish();
        } else if (id == R.id.title_bar_right_tv) {
            // Toggles between all and none. With 2 of 3 checked, all 3 become checked; with 3 of
            // 3, all become unchecked. The title and button are then refreshed here.
            adapter.setAllChecked(!adapter.isAllChecked());
            onCheckChanged(-1, false);
        } else if (id == R.id.share_details_manage_delete_tv) {
            ArrayList<ShareInfoDeviceBean> checked = adapter.getCheckedItems();
            // Stops a request with no shares in it.
            if (checked.isEmpty()) {
                return;
            }
            cancelRequestId = appContext.shareReqCancelDeviceShareInfo(true, checked.toArray(new ShareInfoDeviceBean[0]));
            // A positive id means the request went out and the event handler will finish it. Any
            // other value is treated as an error code and shown as a toast.
            if (cancelRequestId > 0) {
                showLoadingDialog(null);
            } else {
                showToast(appContext.getErrorMessage(cancelRequestId));
            }
        }
    }
}
