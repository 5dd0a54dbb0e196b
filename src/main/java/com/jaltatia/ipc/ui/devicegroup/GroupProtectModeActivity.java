/*
 * Keeps two lists in step, devices and cameras, where the camera row at an index describes the
 * device at the same index; refreshList rebuilds both from appContext. onBatchConfirm maps each
 * chosen row back to its device, sends one request per switch type and stores the request ids in
 * pendingRequests. appEventHandler is registered in onCreate and removed in onDestroy; it drops
 * each id as its answer arrives and rereads the list when none is left.
 */
package com.jaltatia.ipc.ui.devicegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupCameraBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The batch switches of a group's cameras: each camera with its message notification, alarm and
 * lens mask (ModeConfigAdapter). A camera, or all of them (the title bar's right text), opens
 * BatchSettingPopupWindow; what it confirms is sent to the online cameras it names, and the list
 * shows the cameras' switches again once every answer is in.
 */
public class GroupProtectModeActivity extends BaseActivity implements ModeConfigAdapter.ModeItemClickListener,
        BatchSettingPopupWindow.BatchConfirmCallback {
    private static final String EXTRA_GROUP_ID = "group_protect_mode_group_id";

    private String groupId;
    /**
     * Same order and size as cameras; entry i of one list belongs to entry i of the other.
     */
    private final List<DeviceBean> devices = new ArrayList<>();
    private final List<GroupCameraBean> cameras = new ArrayList<>();
    /**
     * Ids of requests sent but not yet answered; events carrying any other id are ignored.
     */
    private final Set<Integer> pendingRequests = new HashSet<>();
    private ModeConfigAdapter adapter;

    public static void start(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupProtectModeActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicegroup_protect_mode);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        ((TitleBar) findViewById(R.id.devicegroup_protect_mode_title_bar)).setLeftImage(R.drawable.selector_titlebar_back_light, this)
                .setRightText(getString(R.string.devicegroup_batch_setting_all), this);
        RecyclerView recyclerView = findViewById(R.id.devicegroup_protect_mode_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ModeConfigAdapter(cameras, this);
        recyclerView.setAdapter(adapter);
        appContext.registerEventListener(appEventHandler);
        // No loading dialog for the first fill.
        refreshList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    /** Reads the group's cameras and their switches again; with showLoading the loading dialog shows meanwhile. */
    public void refreshList(boolean showLoading) {
        if (showLoading) {
            showLoading(null);
        }
        // Both lists are cleared and refilled together so their indexes stay matched.
        devices.clear();
        cameras.clear();
        for (DeviceBean device : appContext.devGetGroupDeviceList(groupId)) {
            GroupCameraBean camera = new GroupCameraBean();
            camera.setName(device.getAlias());
            camera.setOnline(device.isOnline());
            camera.setDeviceType(device.getType());
            camera.setCoverUri("");
            camera.setSupportAlarmPush(device.isSupportMessagePush());
            camera.setAlarmPush(device.isMessagePushOn());
            camera.setSupportAlarm(device.isSupportDeviceAlarm());
            camera.setAlarm(device.getDeviceAlarmStatus());
            devices.add(device);
            cameras.add(camera);
        }
        // One full redraw after the rebuild, since any row may have changed.
        adapter.notifyDataSetChanged();
        if (showLoading) {
            dismissLoading();
        }
    }

    @Override
    public void onCameraClick(int position) {
        List<GroupCameraBean> one = new ArrayList<>();
        // A one-row list holding the tapped camera object itself.
        one.add(cameras.get(position));
        showBatchWindow(one, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_back_iv) {
            finish();
        } else if (v.getId() == R.id.title_bar_right_tv && !cameras.isEmpty()) {
            // A copy of the list, so a refresh while the window is open doesn't change what it
            // holds; the rows inside are the same objects.
            showBatchWindow(new ArrayList<>(cameras), false);
        }
    }

    private void showBatchWindow(List<GroupCameraBean> chosen, boolean batchMode) {
        BatchSettingPopupWindow window = new BatchSettingPopupWindow(this, chosen, batchMode, -1, null);
        window.setCallback(this);
        // Anchored to the list and placed at the bottom of the window.
        window.showAtLocation((View) findViewById(R.id.devicegroup_protect_mode_list), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBatchConfirm(boolean confirm, List<Integer> types, List<GroupCameraBean> chosen,
                               boolean motionDetect, boolean alarm, boolean lensMask) {
        if (!confirm) {
            return;
        }
        for (GroupCameraBean camera : chosen) {
            // chosen holds the objects from cameras, so indexOf finds the row, and through it the
            // device at the same index.
            DeviceBean device = devices.get(cameras.indexOf(camera));
            // Offline cameras get no request and no message.
            if (!camera.isOnline()) {
                continue;
            }
            for (int type : types) {
                // Type 1 sets message push to motionDetect, type 2 sets the device alarm, and any
                // other type sets the lens mask; each request targets channel 0 of the cloud list.
                int id = type == 1 ? appContext.devReqSetMessagePush(device.getDeviceID(), motionDetect, IPCAppContext.LIST_CLOUD, 0)
                        : type == 2 ? appContext.devReqSetDeviceAlarm(device.getDeviceID(), IPCAppContext.LIST_CLOUD, 0, alarm)
                        : appContext.devReqSetLensMask(device.getDeviceID(), IPCAppContext.LIST_CLOUD, 0, lensMask);
                // A positive return is the request id to wait for; anything else is an error code
                // and is shown at once.
                if (id > 0) {
                    pendingRequests.add(id);
                } else {
                    showToast(appContext.getErrorMessage(id));
                }
            }
        }
        // The loading dialog shows only while an answer is awaited; if every request failed at
        // once, nothing is pending.
        if (!pendingRequests.isEmpty()) {
            showLoading(null);
        }
    }

    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // remove returns false for ids this page didn't send, and it takes a matching id off
            // the set.
            if (!pendingRequests.remove(event.id)) {
                return;
            }
            // A non-zero param0 means the request failed and param1 holds its error code; the list
            // is still reread with the rest.
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            }
            // After the last answer the dialog closes and every row is rebuilt from appContext.
            if (pendingRequests.isEmpty()) {
                dismissLoading();
                refreshList(false);
            }
        }
    };
}
