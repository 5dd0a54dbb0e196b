package com.jaltatia.ipc.ui.devicelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.preview.PreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's device list tab: one DeviceListPagerAdapter page per device group, the
 * account's whole list first. Logged out, the adapter shows its single offline page (login).
 * A tapped device opens its live preview.
 */
public class DeviceListFragment extends BaseFragment {

    private IPCAppContext appContext;
    private ViewPager viewPager;
    private DeviceListPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        appContext = IPCApplication.INSTANCE.getAppContext();
        viewPager = view.findViewById(R.id.fragment_devicelist_viewpager);
        pagerAdapter = new DeviceListPagerAdapter(loadGroups(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pagerAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        pagerAdapter.setGroups(loadGroups(), 1);
        pagerAdapter.loadCurrentGroupDevices();
    }

    /** Null when logged out; otherwise the whole list (empty group id) and the account's groups. */
    private List<GroupBean> loadGroups() {
        if (!appContext.appIsLogin()) {
            return null;
        }
        List<GroupBean> groups = new ArrayList<>();
        groups.add(new GroupBean("", getString(R.string.device_list_group_all), appContext.devGetGroupDeviceList("").size()));
        groups.addAll(appContext.devGetGroupList());
        return groups;
    }

    public void startPreview(DeviceBean device, VideoConfigureBean configureBean) {
        if (configureBean == null) {
            configureBean = new VideoConfigureBean();
        }
        PreviewActivity.startFromActivity(getActivity(), new long[]{device.getDeviceID()}, new int[]{-1},
                IPCAppContext.LIST_CLOUD, 0, configureBean);
    }
}
