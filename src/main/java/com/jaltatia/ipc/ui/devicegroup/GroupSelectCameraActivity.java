package com.jaltatia.ipc.ui.devicegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.DeviceCover;

import java.util.ArrayList;
import java.util.HashSet;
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

    public static final int GROUP_SELECT_CAMERA_REQUEST_CODE = 604;
    public static final int GROUP_CREATE_RESULT_CODE = 60503;
    private static final String EXTRA_GROUP_NAME = "group_select_camera_group_name";
    private static final String EXTRA_GROUP_ID = "group_select_camera_group_id";
    /** The key that GroupEditActivity reads the new group's id under (its GROUP_RECENT). */
    private static final String GROUP_RECENT = "devicelist_recent_groupID";

    private String groupName;
    private String groupId;
    private final List<DeviceBean> devices = new ArrayList<>();
    private final Set<String> selectedCloudIds = new HashSet<>();
    private int requestId;

    public static void start(Activity activity, String groupName) {
        Intent intent = new Intent(activity, GroupSelectCameraActivity.class);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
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
        fragment.startActivityForResult(intent, GROUP_SELECT_CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicegroup_select_camera);
        appContext.registerEventListener(appEventHandler);
        groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        devices.addAll(appContext.devGetGroupDeviceList(""));
        if (groupId != null) {
            for (DeviceBean device : appContext.devGetGroupDeviceList(groupId)) {
                selectedCloudIds.add(device.getCloudDeviceID());
            }
        }

        TitleBar titleBar = findViewById(R.id.devicegroup_select_camera_title_bar);
        titleBar.updateCenterText(getString(R.string.devicegroup_select_camera), true, 0, null);
        titleBar.setOnLeftClickListener(this);
        titleBar.setRightText(getString(R.string.common_finish), this);

        RecyclerView recyclerView = findViewById(R.id.devicegroup_select_camera_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CameraAdapter());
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

    /** The picked cameras in the order of the list. */
    private List<String> getSelectedCloudIds() {
        List<String> ids = new ArrayList<>();
        for (DeviceBean device : devices) {
            if (selectedCloudIds.contains(device.getCloudDeviceID())) {
                ids.add(device.getCloudDeviceID());
            }
        }
        return ids;
    }

    private void save() {
        if (groupId != null) {
            requestId = appContext.cloudReqSetDeviceGroupDevices(groupId, getSelectedCloudIds());
        } else {
            requestId = appContext.cloudReqAddDeviceGroup(groupName, getSelectedCloudIds());
        }
        if (requestId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (requestId != event.id) {
                return;
            }
            dismissLoading();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
                return;
            }
            if (groupId != null) {
                setResult(RESULT_OK);
            } else {
                // Group names are unique, so the new group is the one of this name.
                Intent intent = new Intent();
                for (GroupBean group : appContext.devGetGroupList()) {
                    if (group.getName().equals(groupName)) {
                        intent.putExtra(GROUP_RECENT, group.getId());
                    }
                }
                setResult(GROUP_CREATE_RESULT_CODE, intent);
            }
            finish();
        }
    };

    private class CameraAdapter extends RecyclerView.Adapter<CameraViewHolder> {
        @NonNull
        @Override
        public CameraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_devicegroup_select_camera, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final CameraViewHolder holder, int position) {
            final DeviceBean device = devices.get(position);
            holder.cover.bindDevice(device);
            holder.name.setText(device.getAlias());
            holder.checkBox.setChecked(selectedCloudIds.contains(device.getCloudDeviceID()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectedCloudIds.remove(device.getCloudDeviceID())) {
                        selectedCloudIds.add(device.getCloudDeviceID());
                    }
                    holder.checkBox.setChecked(selectedCloudIds.contains(device.getCloudDeviceID()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {
        DeviceCover cover;
        TextView name;
        CheckBox checkBox;

        CameraViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.devicegroup_select_camera_cover);
            name = itemView.findViewById(R.id.devicegroup_select_camera_name_tv);
            checkBox = itemView.findViewById(R.id.devicegroup_select_camera_cb);
        }
    }
}
