/*
 * Which mode runs depends only on which extra was set: a non-null groupId means editing an
 * existing group, otherwise groupName names a group to create. onCreate builds the device list and
 * the pairs to pre-check, then gives both to GroupDeviceSelectAdapter, which holds the checked
 * state from then on. A StickyGroupHeader over the same list is refreshed on every scroll. The
 * finish text calls save, which sends one cloud request and keeps its id in requestId;
 * appEventHandler waits for the answer to that id and sets the result for the mode before
 * finishing.
 */
package com.jaltatia.ipc.ui.devicegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.DeviceChannelPair;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.GroupDeviceSelectAdapter;
import com.jaltatia.ipc.ui.common.StickyGroupHeader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the account's cameras for a group. Started with a name (from GroupNameActivity, request 605)
 * it creates the group with the picked cameras and answers 60503 with the new group's id under
 * GroupEditActivity's GROUP_RECENT, which GroupNameActivity passes on as 60301. Started
 * with a group id it sets that group's cameras, those already in it picked at the start, and
 * answers RESULT_OK.
 */
public class GroupSelectCameraActivity extends BaseActivity {
    private static final String TAG = GroupSelectCameraActivity.class.getSimpleName();

    /**
     * Used by both startForResult overloads; start uses 605 instead.
     */
    public static final int GROUP_SELECT_CAMERA_REQUEST_CODE = 604;
    /**
     * Result code of a successful create; the new group's id travels under GROUP_RECENT.
     */
    public static final int GROUP_CREATE_RESULT_CODE = 60503;
    /**
     * Each start method sets only one of these two extras; the other reads back as null.
     */
    private static final String EXTRA_GROUP_NAME = "group_select_camera_group_name";
    private static final String EXTRA_GROUP_ID = "group_select_camera_group_id";
    /** The key that GroupEditActivity reads the new group's id under (its GROUP_RECENT). */
    private static final String GROUP_RECENT = "devicelist_recent_groupID";

    private String groupName;
    private String groupId;
    private final List<DeviceBean> devices = new ArrayList<>();
    private GroupDeviceSelectAdapter adapter;
    /**
     * Id of the last request sent by save; only the answer carrying this id is handled.
     */
    private int requestId;

    public static void start(Activity activity, String groupName) {
        Intent intent = new Intent(activity, GroupSelectCameraActivity.class);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        // Create mode: no group id extra is set, so groupId stays null.
        activity.startActivityForResult(intent, 605);
    }

    public static void startForResult(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupSelectCameraActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivityForResult(intent, GROUP_SELECT_CAMERA_REQUEST_CODE);
    }

    public static void startForResult(Fragment fragment, String groupId) {
        Intent intent = new Intent(fragment.getActivity(), GroupSelectCameraActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        // The result goes to the fragment's onActivityResult rather than the activity's.
        fragment.startActivityForResult(intent, GROUP_SELECT_CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicegroup_select_camera);
        // Registered before any request can be sent; onDestroy removes it.
        appContext.registerEventListener(appEventHandler);
        groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // The offered list is read once here and does not follow later changes.
        devices.addAll(appContext.devGetGroupDeviceList(""));
        // Group members are matched to the offered devices by cloud device id.
        Set<String> memberIds = new HashSet<>();
        // Only in edit mode; when creating, memberIds stays empty and nothing starts checked.
        if (groupId != null) {
            for (DeviceBean device : appContext.devGetGroupDeviceList(groupId)) {
                memberIds.add(device.getCloudDeviceID());
            }
        }
        // The group's cameras (an NVR with all its channels) are checked at the start.
        List<DeviceChannelPair<DeviceBean, ChannelBean>> checked = new ArrayList<>();
        for (DeviceBean device : devices) {
            if (!memberIds.contains(device.getCloudDeviceID())) {
                continue;
            }
            // An expandable device adds one pair per channel, so all its channels start checked;
            // any other device adds a single pair with a null channel.
            if (device.isExpandable()) {
                for (ChannelBean channel : device.getChildren()) {
                    checked.add(new DeviceChannelPair<>(device, channel));
                }
            } else {
                checked.add(new DeviceChannelPair<DeviceBean, ChannelBean>(device, null));
            }
        }
        // The adapter gets the pre-checked pairs and from then on holds the checked state that
        // buildSelectedDevices reads.
        adapter = new GroupDeviceSelectAdapter(devices, Integer.MAX_VALUE, null, checked);
        adapter.setGroupId(groupId);

        TitleBar titleBar = findViewById(R.id.devicegroup_select_camera_title_bar);
        titleBar.updateCenterText(getString(R.string.devicegroup_select_camera), true, 0, null);
        titleBar.setOnLeftClickListener(this);
        titleBar.setRightText(getString(R.string.common_finish), this);

        RecyclerView recyclerView = findViewById(R.id.devicegroup_select_camera_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Shares the adapter and the devices list with the recycler view.
        final StickyGroupHeader stickyHeader = new StickyGroupHeader(this, (ViewGroup) findViewById(R.id.devicegroup_select_camera_sticky_header), adapter, devices);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Recomputed from the layout manager on every scroll step.
                stickyHeader.refreshStickyHeader(GroupSelectCameraActivity.this, adapter, layoutManager);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            case R.id.title_bar_right_tv:
                save();
                break;
            default:
                break;
        }
    }

    /** The picked cameras, an NVR once for any of its channels, in the order they were checked. */
    private List<String> getSelectedCloudIds() {
        // A LinkedHashSet drops repeats and keeps the first-seen order: an NVR with two checked
        // channels yields two entries but one id.
        Set<String> ids = new LinkedHashSet<>();
        for (DeviceBean member : adapter.buildSelectedDevices()) {
            ids.add(member.getCloudDeviceID());
        }
        return new ArrayList<>(ids);
    }

    private void save() {
        if (groupId != null) {
            // Edit mode replaces the group's members with the picked ids.
            requestId = appContext.cloudReqSetDeviceGroupDevices(groupId, getSelectedCloudIds());
        } else {
            // Create mode makes the group with its name and its members in one request.
            requestId = appContext.cloudReqAddDeviceGroup(groupName, getSelectedCloudIds());
        }
        // A positive return is the request id; anything else is an error code, shown as a toast,
        // and the page stays open so the user can try again.
        if (requestId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Answers to other requests are ignored.
            if (requestId != event.id) {
                return;
            }
            dismissLoading();
            // On failure the page stays open with its picks, so finish can be tapped again.
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
                return;
            }
            if (groupId != null) {
                setResult(RESULT_OK);
            } else {
                // Group names are unique, so the new group is the one of this name.
                Intent intent = new Intent();
                // Every group with this name writes the extra, so with several the last one wins;
                // with none the intent carries no id.
                for (GroupBean group : appContext.devGetGroupList()) {
                    if (group.getName().equals(groupName)) {
                        intent.putExtra(GROUP_RECENT, group.getId());
                    }
                }
                setResult(GROUP_CREATE_RESULT_CODE, intent);
            }
            // In both modes the page closes only after a successful answer.
            finish();
        }
    };
}
