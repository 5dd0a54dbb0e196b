/*
 * Password page for a device found by discovery. It reads the discovered device from the intent
 * and builds an OnvifPasswordSubmitter, which sends the typed password with a port. It then reacts
 * to the result in onAppEvent. On success it marks the add flow done on the entrance activity and
 * opens the success page; on failure it picks a toast or a dialog from the event codes. The device
 * must be read in initParams before initViews and initEditText use it, and the base onCreate keeps
 * that order.
 */
package com.jaltatia.ipc.ui.device.add.password;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.device.add.DeviceAddEntranceActivity;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessCloudTipActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

/**
 * @ClassName AddAutoDiscoverDevPwdActivity
 * @Description 密码输入（自动发现设备添加）
 */
public class AddAutoDiscoverDevPwdActivity extends EnterPasswordBaseActivity {
    /**
     * Read from the intent in initParams; the labels, the submitter and the success path all use
     * it.
     */
    private DeviceBeanFromOnvif onvifDevice;

    /**
     * Fragment tag for the dialog shown on code -14.
     */
    private static final String tag = AddAutoDiscoverDevPwdActivity.class.getSimpleName();

    @Override
    public void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        // On a param0 of 0, the entrance activity's flags mark the add as done and authentication
        // is stored for this device id. The success page then opens with the device ID looked up
        // by id and listType.
        if (event.param0 == 0) {
            DeviceAddEntranceActivity.instance.setDeviceAdded(true);
            DeviceAddEntranceActivity.instance.deviceAddCompleted = true;
            appContext.AppConfigUpdateIsAuthenticationCompleted(true, onvifDevice.getId());
            DeviceAddSuccessCloudTipActivity.launch(this, appContext.devGetDeviceBeanById(onvifDevice.getId(), listType).getDeviceID(), listType);
        } else {
            // Checks run in order, so a listType 1 result with -2 or -15 goes to
            // handleOnvifAuthFailure before any other test is tried.
            if (listType == 1 && (event.param0 == -2
                    || event.param0 == -15)) {            // 账号或密码错误
                handleOnvifAuthFailure(onvifDevice);
            } else if (IpcCommonUtils.isLoginConflictEvent(event)) {                    // 登录错误超限
                // The first buffer byte minus 48 is the remaining-attempt count; for example, 50
                // gives 2 and the count tip. An empty buffer gives 0, which shows the generic tip.
                showPwdErrorTip(event.buffer.length > 0 ? event.buffer[0] - 48 : 0);
            } else if (event.param0 == -14) {
                String tip = IPCApplication.INSTANCE.getAppContext().getErrorMessage(event.param1);

                // Dialog text is the message for param1; action 2 only dismisses, and action 1
                // dismisses and then calls contactSupport.
                TipsDialog.newInstance(getString(R.string.device_add_failure), tip, false, false)
                        .addButton(2, getString(R.string.device_add_failure_not_care))
                        .addButton(1, getString(R.string.device_add_failure_to_contact_support))
                        .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int action, TipsDialog dialog) {
                                dialog.dismiss();
                                switch (action) {
                                    case 2:
                                        break;
                                    case 1:
                                        contactSupport();
                                        break;
                                }
                            }
                        }).show(getSupportFragmentManager(), tag);
            } else if (event.lparam == -40404L) {    // 设备已被锁定
                showToast(getString(R.string.device_add_dev_lock));
            } else {                                                                            // 一般的错误码，给与提示
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    @Override
    public void submitPasswordWithType(int port) {
        super.submitPasswordWithType(port);
        // Sends the typed password with the port passed in rather than the stored devicePort.
        submitter.submit(passwordEdit.getText(), port);
    }

    @Override
    protected void initParams() {
        super.initParams();
        onvifDevice = getIntent().getParcelableExtra("bundle_onvif_device_bean");
        // The submitter registers its listener here; the base onDestroy removes it through cancel.
        submitter = new OnvifPasswordSubmitter(this, listType, onvifDevice);
    }

    @Override
    protected void initEditText() {
        super.initEditText();
        if (onvifDevice.isNVR()) {
            passwordEdit.setTitle(getString(R.string.nvr_config_verify_pwd_password), true, R.drawable.device_add_password_show_off);
        }
    }

    @Override
    protected void initViews() {
        // Guide text follows isIPC, while the admin label follows isNVR.
        super.initViews();
        ((TextView) findViewById(R.id.device_add_enter_password_guide_content_tv)).
                setText(getString(onvifDevice.isIPC() ?
                        R.string.device_add_password_title_content :
                        R.string.device_add_nvr_password_title_content));

        ((TextView) findViewById(R.id.device_add_admin_name_tv))
                .setText(getString(onvifDevice.isNVR() ?
                        R.string.nvr_config_verify_pwd_username :
                        R.string.device_add_ipc_password_admin));
    }

    public static void start(Activity activity, DeviceBeanFromOnvif onvifDevice, int listType, int pwdErrRemainTime) {
        Intent intent = new Intent(activity, AddAutoDiscoverDevPwdActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("bundle_onvif_device_bean", onvifDevice);
        intent.putExtra("pwd_err_remain_time", pwdErrRemainTime);
        // The extra keys match the ones read in initParams, and the caller gets the result under
        // request code 502.
        activity.startActivityForResult(intent, 502);
    }
}
