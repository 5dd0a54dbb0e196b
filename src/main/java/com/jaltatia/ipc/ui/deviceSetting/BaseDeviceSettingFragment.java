package com.jaltatia.ipc.ui.deviceSetting;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.core.IPCAppContext;

/**
 * Base of the settings lists that DeviceSettingActivity hosts (IPCSettingFragment,
 * NVRSettingFragment). The subclass sets mControlParent, deviceBean and deviceMode from the
 * activity when it builds its views; the activity calls refreshDevice, refreshItems, updateViews
 * and onSettingsLoaded.
 */
public abstract class BaseDeviceSettingFragment extends BaseFragment {

    protected IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
    protected DeviceSettingActivity mControlParent;
    protected DeviceBean deviceBean;
    protected int deviceMode;

    /**
     * Rebuilds the items from deviceBean.
     */
    protected abstract void refreshView();

    /**
     * Runs after the device is read again; the subclass repeats the state requests it needs.
     */
    protected void refreshDeviceState() {
    }

    /**
     * Called by the activity once the settings request has answered, successfully or not.
     */
    protected void onSettingsLoaded() {
    }

    public void refreshDevice() {
        deviceBean = mControlParent.refreshDevice();
        refreshDeviceState();
    }

    public void refreshItems() {
        refreshView();
    }

    public void updateViews() {
        refreshView();
    }

    /**
     * Started from this list, so that the page's result comes back to its onActivityResult, which
     * reads the device again and redraws the items.
     */
    protected void openSettingPage(int modifyType) {
        DeviceSettingModifyActivity.start(mControlParent, this, deviceBean.getDeviceID(), mControlParent.getChannelId(),
                deviceMode, modifyType, null);
    }

    /**
     * After the device was bound to the account: read it again and redraw the items.
     */
    protected void refreshDeviceBindState() {
        deviceBean = mControlParent.refreshDevice();
        refreshView();
    }

    /**
     * Tells the screen that opened the settings to reload its device list.
     */
    protected void notifyDeviceBound() {
        mControlParent.setNeedRefreshResult();
    }

    protected void showDeviceBoundByOthersTips() {
        TipsDialog.newInstance(getString(R.string.ipc_error_already_bound), "", false, false)
                .addButton(2, getString(R.string.common_confirm))
                .setOnClickListener((which, tipsDialog) -> tipsDialog.dismiss())
                .show(getParentFragmentManager(), TAG);
    }
}
