/*
 * Password page for the QR-code add flow that only collects the password. Its
 * SkipPasswordSubmitter calls onAppEvent at once, and onAppEvent returns the typed text to the
 * caller with result code 1 and finishes. Whether the device is an NVR is read from the shared
 * add-device producer and chooses the labels.
 */
package com.jaltatia.ipc.ui.device.add.password;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.record.DeviceAddTracker;

/**
 * @ClassName AddQrcodeDevEnterPwdActivity
 * @Description 输入密码
 */

public class AddQrcodeDevEnterPwdActivity extends EnterPasswordBaseActivity {

    private boolean isNvr = false;

    @Override
    public void onAppEvent(IPCAppEvent.AppEvent event) {
        // The event is ignored and may be null; the password comes straight from the field.
        DeviceAddTracker.getInstance(listType).onPasswordEntered();

        Intent bundle = new Intent();
        bundle.putExtra("extra_dev_password_input", passwordEdit.getText());
        setResult(1, bundle);
        finish();
    }

    @Override
    protected void initParams() {
        super.initParams();
        submitter = new SkipPasswordSubmitter(this);
        int onboardingState = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().onboardingState;
        // An onboardingState of 6 or 601 sets isNvr for the label choices below.
        isNvr = onboardingState == 6 || onboardingState == 601;
    }

    @Override
    protected void initEditText() {
        super.initEditText();
        if (isNvr) {
            passwordEdit.setTitle(getString(R.string.nvr_config_verify_pwd_password), true, R.drawable.device_add_password_show_off);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        ((TextView) findViewById(R.id.device_add_enter_password_guide_content_tv)).
                setText(getString(isNvr ?
                        R.string.device_add_nvr_password_title_content :
                        R.string.device_add_password_title_content));

        ((TextView) findViewById(R.id.device_add_admin_name_tv))
                .setText(getString(isNvr ?
                        R.string.nvr_config_verify_pwd_username :
                        R.string.device_add_ipc_password_admin));
        // A count passed by the caller is shown at once: 2 gives the remaining-attempt tip, 5 the
        // generic tip, and 0 or 9 no tip.
        if (pwdErrRemainTime > 0 && pwdErrRemainTime != 9) {
            showPwdErrorTip(pwdErrRemainTime);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this page as current in the shared tracker each time it comes back to the
        // foreground.
        DeviceAddTracker.currentPage = "EnterPassword";
    }

    public static void start(Activity activity, int pwdErrRemainTime, int listType) {
        Intent intent = new Intent(activity, AddQrcodeDevEnterPwdActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("pwd_err_remain_time", pwdErrRemainTime);
        activity.startActivityForResult(intent, 502);
    }
}
