/*
 * Builds the device list tab: a ViewPager of group pages fed by DeviceListPagerAdapter, and a
 * horizontal strip of group names that stays in step with it both ways. Groups are read from the
 * app context on every resume and whenever a load task succeeds. The load task id handed back by
 * the pager adapter is matched against app events to end pull-to-refresh and then either rebuild
 * the groups or show the error. Taps on devices, channels and their buttons start activities on
 * the cloud list, and the more-menu choices are saved in AppPrefs. Search and group editing return
 * a group id, and that group's page is selected once the groups have been read again.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.device.add.DeviceAddEntranceActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.ui.devicegroup.GroupEditActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.solarcontroller.statistics.SolarControllerStatisticsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's device list tab: one DeviceListPagerAdapter page per device group, the
 * account's whole list first, with the group names above. Logged out, the adapter shows its single
 * offline page (login). A tapped device or channel opens its live preview; a pull reloads the
 * page's group. A device's or channel's gear opens its settings, a device's SD card mark its SD
 * card page. The title bar adds a device and opens the "more" menu: protect mode, picture
 * size (list or grid, kept), the groups' order (group editing), search.
 */
public class DeviceListFragment extends BaseFragment implements DeviceMoreToolPopup.MoreToolListener {
    /**
     * Preference keys; both values default to 1 when unset.
     */
    private static final String PREF_LIST_MODE = "devicelist_list_mode";
    private static final String PREF_PROTECT_MODE = "devicelist_protect_mode";
    /**
     * Request codes matched in onActivityResult.
     */
    private static final int REQUEST_SEARCH = 701;
    private static final int REQUEST_GROUP_EDIT = 601;

    private IPCAppContext appContext;
    private ViewPager viewPager;
    private DeviceListPagerAdapter pagerAdapter;
    private GroupNameAdapter groupNameAdapter;
    private List<GroupBean> groups;
    /**
     * Id of the running load task, set back to 0 once its event arrives; a value of 0 or below
     * from the pager adapter is an error code instead.
     */
    private int loadTaskId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        appContext = IPCApplication.INSTANCE.getAppContext();
        // null when logged out; both adapters receive the list as it is.
        groups = loadGroups();
        viewPager = view.findViewById(R.id.fragment_devicelist_viewpager);
        pagerAdapter = new DeviceListPagerAdapter(groups, this);
        // setGroups also takes the saved list mode, 1 for rows or 2 for the cover grid.
        pagerAdapter.setGroups(groups, getListMode());
        pagerAdapter.setItemListener(itemListener);
        pagerAdapter.setDeviceActionListener(actionListener);
        pagerAdapter.setLoadTaskListener(new DeviceListPagerAdapter.LoadTaskListener() {
            @Override
            public void onLoadTaskCreated(int taskID) {
                loadTaskId = taskID;
                // No task was started: the refresh spinner stops at once and the value is shown as
                // an error code.
                if (taskID <= 0) {
                    pagerAdapter.setRefreshing(false);
                    showToast(appContext.getErrorMessage(taskID));
                }
            }
        });
        pagerAdapter.setPageSelectListener(new DeviceListPagerAdapter.PageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                groupNameAdapter.setSelectedPosition(position);
                pagerAdapter.loadCurrentGroupDevices();
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);

        RecyclerView groupList = view.findViewById(R.id.fragment_devicelist_group_recyclerview);
        groupList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        groupNameAdapter = new GroupNameAdapter(groups);
        groupNameAdapter.setOnGroupSelectListener(new GroupNameAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(int position, int oldPosition) {
                viewPager.setCurrentItem(position);
            }
        });
        groupList.setAdapter(groupNameAdapter);

        view.findViewById(R.id.devicelist_title_bar_left_more_tool_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeviceMoreToolPopup(getContext(), DeviceListFragment.this, getProtectMode(), getListMode()).showAtView(v);
            }
        });
        view.findViewById(R.id.devicelist_title_bar_right_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appContext.appIsLogin()) {
                    DeviceAddEntranceActivity.start(getActivity(), IPCAppContext.LIST_CLOUD);
                } else {
                    showToast(getString(R.string.devicelist_add_login_first));
                }
            }
        });
        // Registered together with the view and removed in onDestroyView, so load events reach
        // only a live view.
        appContext.registerEventListener(appEventHandler);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reads the groups again, so edits made in other screens show
        // up, and then reloads the shown group's devices.
        reload();
    }

    /** The groups and the shown group's devices read again, as the app context holds them now. */
    public void reload() {
        reloadGroups();
        pagerAdapter.loadCurrentGroupDevices();
    }

    private void reloadGroups() {
        groups = loadGroups();
        pagerAdapter.setGroups(groups, getListMode());
        groupNameAdapter.setGroups(groups);
        // After the name list is replaced, the strip's highlight is set again from the pager's
        // current page.
        groupNameAdapter.setSelectedPosition(viewPager.getCurrentItem());
    }

    /** Null when logged out; otherwise the whole list (empty group id) and the account's groups. */
    private List<GroupBean> loadGroups() {
        if (!appContext.appIsLogin()) {
            return null;
        }
        List<GroupBean> groups = new ArrayList<>();
        // Built here and put ahead of the account's groups, so page 0 is always the whole list and
        // its count is the size of that list.
        groups.add(new GroupBean("", getString(R.string.device_list_group_all), appContext.devGetGroupDeviceList("").size()));
        groups.addAll(appContext.devGetGroupList());
        return groups;
    }

    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id != loadTaskId) {
                return;
            }
            // Cleared so that a repeated event for the same task is ignored.
            loadTaskId = 0;
            pagerAdapter.setRefreshing(false);
            // On success, the groups and their counts are read again before the shown page's
            // devices are reloaded.
            if (event.param0 == 0) {
                reloadGroups();
                pagerAdapter.loadCurrentGroupDevices();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    };

    private final DeviceListAdapter.ItemListener itemListener = new DeviceListAdapter.ItemListener() {
        @Override
        public void onDeviceClick(DeviceBean device) {
            // Type 5 devices open SolarControllerStatisticsDetailsActivity instead of a preview.
            if (device.getType() == 5) {
                SolarControllerStatisticsDetailsActivity.Companion.start(getActivity(), 0, device.getDeviceID(),
                        device.getChannelID(), IPCAppContext.LIST_CLOUD);
            } else {
                startPreview(device, null);
            }
        }

        @Override
        public void onChannelClick(DeviceBean device, ChannelBean channel) {
            // A channel preview names both the device and the tapped channel; a device preview
            // passes -1 as the channel through startPreview.
            PreviewActivity.startFromActivity(getActivity(), new long[]{device.getDeviceID()}, new int[]{channel.getChannelID()},
                    IPCAppContext.LIST_CLOUD, 0, new VideoConfigureBean());
        }

        @Override
        public void onSyncPreviewClick(DeviceBean device) {
            startPreview(device, null);
        }
    };

    private final DeviceGridAdapter.DeviceActionListener actionListener = new DeviceGridAdapter.DeviceActionListener() {
        @Override
        public void onDeviceSettingClick(View v, DeviceBean device) {
            // -1 as the channel opens the device's own settings; a channel gear passes its channel
            // id instead.
            DeviceSettingActivity.startDeviceSettingFromFragment(DeviceListFragment.this, device.getDeviceID(), IPCAppContext.LIST_CLOUD, -1);
        }

        @Override
        public void onChannelSettingClick(View v, ChannelBean channel) {
            DeviceSettingActivity.startDeviceSettingFromFragment(DeviceListFragment.this, channel.getDeviceId(), IPCAppContext.LIST_CLOUD, channel.getChannelID());
        }

        @Override
        public void onSdcardClick(DeviceBean device) {
            DeviceSettingModifyActivity.start(getActivity(), device.getDeviceID(), IPCAppContext.LIST_CLOUD, 7, -1);
        }
    };

    /** 1 a list of rows (small pictures), 2 a grid of covers (big pictures). */
    private int getListMode() {
        // Read on each call, so a mode saved in onPictureModeSelected applies to the next
        // setGroups.
        return AppPrefs.getInt(getContext(), PREF_LIST_MODE, 1);
    }

    /** 1 at home, 2 outdoors. */
    private int getProtectMode() {
        return AppPrefs.getInt(getContext(), PREF_PROTECT_MODE, 1);
    }

    @Override
    public void onPopupDismissed() {
    }

    @Override
    public void onPictureModeSelected(int mode) {
        AppPrefs.putInt(getContext(), PREF_LIST_MODE, mode);
        // Saved before the adapter is switched, so a later reloadGroups keeps the chosen mode.
        pagerAdapter.setListMode(mode);
    }

    /** The groups' order (and their names and cameras) is edited in GroupEditActivity. */
    @Override
    public void onSortRankClick() {
        startActivityForResult(new Intent(getActivity(), GroupEditActivity.class), REQUEST_GROUP_EDIT);
    }

    @Override
    public void onProtectModeSelected(int mode) {
        // The choice is saved, and a banner names the new mode: 1 is at home, any other value
        // outdoors.
        AppPrefs.putInt(getContext(), PREF_PROTECT_MODE, mode);
        TextView toast = getView().findViewById(R.id.fragment_devicelist_protection_mode_change_toast);
        toast.setText(mode == 1 ? R.string.devicelist_protect_mode_at_home : R.string.devicelist_protect_mode_outdoors);
        toast.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchClick() {
        startActivityForResult(new Intent(getActivity(), DeviceListSearchActivity.class), REQUEST_SEARCH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a group id from one of these two results causes a reload; other results leave the
        // list as it is.
        String groupId = null;
        if (requestCode == REQUEST_SEARCH && resultCode == DeviceListSearchActivity.RESULT_GROUP && data != null) {
            groupId = data.getStringExtra(DeviceListSearchActivity.EXTRA_GROUP_ID);
        } else if (requestCode == REQUEST_GROUP_EDIT && resultCode == GroupEditActivity.GROUP_EDIT_RESULT_CODE && data != null) {
            groupId = data.getStringExtra(GroupEditActivity.GROUP_RECENT);
        }
        // Logged out, there are no group pages to select.
        if (groupId != null && groups != null) {
            reloadGroups();
            // Groups are read again first, so a group that was created or moved in the other
            // screen is found at its new page.
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getId().equals(groupId)) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    public void startPreview(DeviceBean device, VideoConfigureBean configureBean) {
        // A null configuration is replaced by a default one.
        if (configureBean == null) {
            configureBean = new VideoConfigureBean();
        }
        // Passes -1 in the channel array, where onChannelClick passes the tapped channel's id.
        PreviewActivity.startFromActivity(getActivity(), new long[]{device.getDeviceID()}, new int[]{-1},
                IPCAppContext.LIST_CLOUD, 0, configureBean);
    }
}
