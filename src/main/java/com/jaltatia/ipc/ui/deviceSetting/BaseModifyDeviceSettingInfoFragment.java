package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.view.View;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;

/**
 * Base of the pages that DeviceSettingModifyActivity hosts: the host, the device it was opened
 * for (read again through the host when a page changed it) and the page's root view.
 */
public abstract class BaseModifyDeviceSettingInfoFragment extends BaseFragment {

    protected IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
    protected DeviceSettingModifyActivity mModifyActivity;
    protected DeviceBean deviceBean;
    protected View rootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mModifyActivity = (DeviceSettingModifyActivity) activity;
        deviceBean = mModifyActivity.getDeviceBean();
    }

    /**
     * While a request runs without the loading dialog, the title bar's action waits for it.
     */
    protected void setProcessing(boolean processing) {
        mModifyActivity.getTitleBar().setRightTextEnable(!processing);
    }
}
