/*
 * Shows one device group and edits it: its name, its cameras in a four-column grid, the batch
 * protect switches and deleting it. start() passes the group as a parcelable and opens this screen
 * for result with request code 602. onCreate reads the group back, wires the clicks, registers for
 * app events and fills the grid from the app context's device list for the group id. Renames and
 * camera changes come back through onActivityResult, which sets result 60201 and rebuilds the
 * grid. A delete sends a cloud request whose id is matched in the app event handler; on success
 * the group id is returned and the screen finishes.
 */
package com.jaltatia.ipc.ui.devicegroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.GroupCameraBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of GroupEditActivity's list: its name (renamed through GroupNameActivity), its cameras
 * (changed through GroupSelectCameraActivity), their switches (GroupProtectModeActivity) and deleting it. Any change answers 60201, a delete
 * with the group's id under GroupEditActivity's GROUP_EDIT_DELETED_GROUP.
 */
public class GroupSettingActivity extends BaseActivity implements DeviceGroupCameraAdapter.ActionListener {
    /**
     * Intent extra keys written by start(); onCreate reads the group back under EXTRA_GROUP.
     */
    private static final String EXTRA_GROUP = "group_setting_group";
    private static final String EXTRA_GROUP_COUNT = "group_setting_group_count";
    /**
     * Set after each change so the caller can tell an edited group from a plain back press, which
     * leaves the default RESULT_CANCELED.
     */
    private static final int GROUP_SETTING_RESULT_CODE = 60201;

    private GroupBean group;
    /**
     * Kept apart from group because a rename updates only this copy; the GroupBean keeps the name
     * it arrived with in the intent.
     */
    private String groupName;
    private TitleBar titleBar;
    /**
     * The adapter was given this same instance, so loadCameras clears and refills it in place
     * rather than replacing it.
     */
    private final List<GroupCameraBean> cameras = new ArrayList<>();
    private DeviceGroupCameraAdapter adapter;
    /**
     * Id of the pending delete request, matched against incoming app events; a value of 0 or below
     * from the request call is an error code, not an id.
     */
    private int deleteRequestId;

    public static void start(Activity activity, GroupBean group, int groupCount) {
        Intent intent = new Intent(activity, GroupSettingActivity.class);
        intent.putExtra(EXTRA_GROUP, group);
        intent.putExtra(EXTRA_GROUP_COUNT, groupCount);
        // 602 is the request code under which the caller receives this screen's result.
        activity.startActivityForResult(intent, 602);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicegroup_setting);
        // The group extra is required: without it, the next line throws a NullPointerException.
        group = getIntent().getParcelableExtra(EXTRA_GROUP);
        groupName = group.getName();
        titleBar = findViewById(R.id.devicegroup_setting_title_bar);
        titleBar.setOnLeftClickListener(this);
        titleBar.updateCenterText(groupName);
        findViewById(R.id.devicegroup_setting_name_layout).setOnClickListener(this);
        findViewById(R.id.devicegroup_setting_delete_btn).setOnClickListener(this);
        findViewById(R.id.devicegroup_setting_batch_btn).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.devicegroup_setting_camera_list);
        // Four cameras per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // This activity is the adapter's action listener, so add and remove taps come back to
        // onAddClick and onRemoveClick.
        adapter = new DeviceGroupCameraAdapter(cameras, 0, this);
        recyclerView.setAdapter(adapter);
        // Registered before any delete can be sent, so its completion event is not missed; it is
        // removed again in onDestroy.
        appContext.registerEventListener(appEventHandler);
        loadCameras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    private void loadCameras() {
        cameras.clear();
        // Rebuilt from the app context on each call, so after a rename or camera change the grid
        // shows the group's current members; only alias, online state and type are copied from
        // each device.
        for (DeviceBean device : appContext.devGetGroupDeviceList(group.getId())) {
            GroupCameraBean camera = new GroupCameraBean();
            camera.setName(device.getAlias());
            camera.setOnline(device.isOnline());
            camera.setDeviceType(device.getType());
            camera.setCoverUri("");
            cameras.add(camera);
        }
        ((TextView) findViewById(R.id.devicegroup_setting_name_tv)).setText(groupName);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddClick() {
        // Adding and removing open the same camera picker for this group; its RESULT_OK answer is
        // handled in onActivityResult.
        GroupSelectCameraActivity.startForResult(this, group.getId());
    }

    @Override
    public void onRemoveClick() {
        GroupSelectCameraActivity.startForResult(this, group.getId());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back arrow in the title bar; the caller receives whatever result earlier edits set, or
        // none.
        if (id == R.id.title_bar_left_back_iv) {
            finish();
        } else if (id == R.id.devicegroup_setting_batch_btn) {
            GroupProtectModeActivity.start(this, group.getId());
        } else if (id == R.id.devicegroup_setting_name_layout) {
            GroupNameActivity.startModify(this, group.getId(), groupName);
        } else if (id == R.id.devicegroup_setting_delete_btn) {
            // A positive return is the request id and a loading dialog waits for its event;
            // otherwise the value is an error code and is shown as a toast.
            deleteRequestId = appContext.cloudReqDeleteDeviceGroup(group.getId());
            if (deleteRequestId > 0) {
                showLoading(getString(R.string.devicegroup_deleting));
            } else {
                showToast(appContext.getErrorMessage(deleteRequestId));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The rename screen returns the new name under "group_name"; the title is updated here,
        // and the name row through loadCameras.
        if (requestCode == 603 && resultCode == GroupNameActivity.GROUP_NAME_RESULT_CODE && data != null) {
            groupName = data.getStringExtra("group_name");
            titleBar.updateCenterText(groupName);
            setResult(GROUP_SETTING_RESULT_CODE);
            loadCameras();
        } else if (requestCode == GroupSelectCameraActivity.GROUP_SELECT_CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(GROUP_SETTING_RESULT_CODE);
            loadCameras();
        }
    }

    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Events for other requests are ignored; only the delete started in onClick is
            // answered here.
            if (event.id != deleteRequestId) {
                return;
            }
            dismissLoading();
            // param0 0 means the delete succeeded: the caller gets the deleted group's id and this
            // screen closes. On failure, param1 holds the error code.
            if (event.param0 == 0) {
                Intent intent = new Intent();
                intent.putExtra(GroupEditActivity.GROUP_EDIT_DELETED_GROUP, group.getId());
                setResult(GROUP_SETTING_RESULT_CODE, intent);
                finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    };
}
