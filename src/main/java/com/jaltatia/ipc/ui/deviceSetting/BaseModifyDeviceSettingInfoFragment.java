package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;

/**
 * Base of the pages that DeviceSettingModifyActivity hosts: the host, its title bar, the device it
 * was opened for (read again through the host when a page changed it), its list type and channel,
 * and the page's root view. A page that names its layout (getLayoutId) is inflated here, set up in
 * onInit, and hears the app's events in onAppEvent while its view lives.
 */
public abstract class BaseModifyDeviceSettingInfoFragment extends BaseFragment {

    protected IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
    protected DeviceSettingModifyActivity settingActivity;
    protected TitleBar titleBar;
    protected DeviceBean deviceBean;
    /** The list type of the device. */
    protected int listType;
    protected int channelIndex;
    /** The channel (the face pages name it channelNo). */
    protected int channelNo;
    protected View rootView;

    private final IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            onAppEvent(event);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        settingActivity = (DeviceSettingModifyActivity) activity;
        titleBar = settingActivity.getTitleBar();
        deviceBean = settingActivity.getDeviceBean();
        listType = settingActivity.getListType();
        channelIndex = settingActivity.getChannelId();
        channelNo = channelIndex;
    }

    /**
     * The page's layout, inflated as rootView; 0 for a page that builds its view itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    /** The request of a page's Save (saveAndReturn). */
    private int saveReqId;

    /**
     * Sends a page's Save: once the request succeeds the page returns to the hub, which reads the device
     * again (setting_need_refresh); an error is shown and the page stays.
     */
    protected void saveAndReturn(int reqId) {
        saveReqId = reqId;
        if (reqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(reqId));
        }
    }

    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        if (saveReqId <= 0 || event.id != saveReqId) {
            return;
        }
        dismissLoading();
        if (event.param0 == 0) {
            settingActivity.setResult(1, new Intent().putExtra("setting_need_refresh", true));
            settingActivity.finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appContext.registerEventListener(eventHandler);
        onInit(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        appContext.unregisterEventListener(eventHandler);
        super.onDestroyView();
    }

    /**
     * Pulled to refresh: a page that reloads overrides this and ends the indicator when it has.
     */
    public void onRefresh() {
        onSwipeLayoutRefresh();
        setRefreshing(false);
    }

    /**
     * Pulled to refresh, for the pages that reload in the background: the indicator ends at once,
     * the title bar's action waits while they load (setProcessing).
     */
    public void onSwipeLayoutRefresh() {
    }

    protected void setRefreshing(boolean refreshing) {
        settingActivity.setRefreshing(refreshing);
    }

    /**
     * While a request runs without the loading dialog, the title bar's action waits for it.
     */
    protected void setProcessing(boolean processing) {
        titleBar.setRightTextEnable(!processing);
    }
}
