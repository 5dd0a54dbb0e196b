/*
 * Drives the SmartConfig add flow on one screen. onCreate reads the intent and the shared device
 * bean from BaseAddDeviceProducer, builds a SmartConfigProgressListener, and then either jumps
 * straight to addDevice or calls start. The listener calls back into the on* methods, which show
 * or hide the voice, LED and add-error views, or hand off to the connect-fail, password or success
 * screens. deviceBean is the object the producer hands out, so a port stored on it here is reused
 * by later addDevice calls. onNewIntent restarts the flow in place as a retry with a shorter
 * connect time.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.producer.BaseAddDeviceProducer;
import com.jaltatia.ipc.ui.device.add.password.AddQrcodeDevEnterPwdActivity;
import com.jaltatia.ipc.ui.device.add.record.DeviceAddTracker;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessCloudTipActivity;

import app.log.Logger;
import app.log.ViewUtils;

/**
 * SmartConfig adding screen. It reacts to connect, add and error callbacks from progressListener
 * and moves to the next screen. Every exit calls progressListener.stop() before starting the
 * next activity.
 */
public class SmartConfigAddingActivity extends SmartConfigStepThreeActivity {
    private static final String TAG = SmartConfigAddingActivity.class.getSimpleName();

    private TextView voiceErrorTv;

    private TextView wifiSuccessAddErrorTv;
    private LinearLayout ledErrorLayout;
    private TextView ledFailTv;
    private TextView connectWifiFailTv;
    private TextView connectWifiOkTv;

    /**
     * Shared bean from BaseAddDeviceProducer, assigned in initDeviceData. Its devPort, devPwd,
     * devType, ledSupport, voiceSupport and directAdd fields steer the branches in this class.
     */
    protected BaseAddDeviceProducer.DeviceBeanForAddUI deviceBean;

    private void goConnectWifiFail(int failReason) {
        progressListener.stop();
        DeviceConnectWifiFailActivity.start(SmartConfigAddingActivity.this, failReason);
    }

    private void goAddSuccess(long deviceID) {
        progressListener.stop();
        DeviceAddSuccessCloudTipActivity.launch(SmartConfigAddingActivity.this, deviceID, listType);
    }

    /**
     * Button 1 opens the port dialog so the add can be retried on another port; button 2 only
     * closes the dialog.
     */
    private void showAddFailureDialog() {
        TipsDialog.newInstance(
                getString(R.string.device_add_failure), getString(R.string.device_add_smartconfig_add_error),
                false, false)
                .addButton(1, getString(R.string.device_add_smartconfig_enter_port))
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int position, TipsDialog dialog) {
                        dialog.dismiss();
                        if (position == 1) {
                            showPortDialog();
                        }
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    private void goSmartConfigWifiStep() {
        progressListener.stop();
        AddDeviceBySmartConfigActivity.start(this);
    }

    private void initAddErrorView() {
        wifiSuccessAddErrorTv = findViewById(R.id.device_add_wifi_success_add_error);
        ViewUtils.setOnClickListeners(this, wifiSuccessAddErrorTv);
        wifiSuccessAddErrorTv.setVisibility(View.GONE);
    }

    private void initVoiceErrorView() {
        voiceErrorTv = findViewById(R.id.device_add_voice_error_tv);
        ViewUtils.setOnClickListeners(this, voiceErrorTv);
        voiceErrorTv.setVisibility(View.GONE);
    }

    private void initLedViews() {
        realDevLightGif.setImageResource(smartConfigResource.connectWifiLightResID);
        ledErrorLayout = findViewById(R.id.connect_wifi_error_led_layout);
        ledFailTv = findViewById(R.id.connect_wifi_fail_for_led_tv);
        connectWifiFailTv = findViewById(R.id.connect_wifi_fail_tv);
        connectWifiOkTv = findViewById(R.id.connect_wifi_ok_tv);
        ViewUtils.setOnClickListeners(this, connectWifiFailTv, connectWifiOkTv);
        ledErrorLayout.setVisibility(View.GONE);
    }

    private void showPortDialog() {
        CommonWithPicEditTextDialog.newInstance(getString(R.string.device_add_offline_modify_local_port), true, false, 1)
                .setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(CommonWithPicEditTextDialog dialog) {
                        dialog.dismiss();
                        String portString = dialog.getEditTextCombine().getClearEditText().getText().toString();
                        int port;
                        // An empty field falls back to port 80. Text that does not parse as an
                        // integer, such as "8o", returns after the dialog has closed, so no
                        // addDevice call is made.
                        if (portString.equals("")) {
                            port = 80;
                        } else {
                            try {
                                port = Integer.valueOf(portString);
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                        // The port is stored on the bean before addDevice, so later retries from
                        // the add-error tip or from the password result reuse it.
                        deviceBean.devPort = port;
                        progressListener.addDevice(port, "");
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onConnectWifiComplete() {
        voiceErrorTv.setVisibility(View.GONE);
        super.onConnectWifiComplete();
    }

    @Override
    public void onConnectError() {
        super.onConnectError();
        // listType 0 only reveals the retry tip. Any other value, including -1 when the extra was
        // missing, also raises the failure dialog.
        if (listType != 0) {
            showAddFailureDialog();
            wifiSuccessAddErrorTv.setVisibility(View.VISIBLE);
        } else {
            wifiSuccessAddErrorTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeviceAdded(long deviceId) {
        super.onDeviceAdded(deviceId);
        goAddSuccess(deviceId);
    }

    @Override
    protected void initDeviceData() {
        super.initDeviceData();
        // -1 is the fallback when the caller did not put list_type, as with startClearTask.
        listType = getIntent().getIntExtra("list_type", -1);
        // The first attempt gets a connect time of 90; onNewIntent lowers it to 30 for retries. It
        // is set before the listener is built.
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().connectWifiTime = 90;
        progressListener = new SmartConfigProgressListener(SmartConfigAddingActivity.this, listType);
        deviceBean = BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd();
        realImgUrl = getIntent().getStringExtra("extra_dev_real_img_url");
    }

    @Override
    public void onConnectWifiFailed(int errorCode) {
        this.voiceErrorTv.setVisibility(View.GONE);
        // listType 1 leaves at once with reason 0 and skips the base handling. Otherwise the LED
        // help is shown. A device with ledSupport 0 still moves on to the fail screen with reason
        // 0, while any other value fills the LED texts and waits for the user to pick an answer.
        if (listType == 1) {
            goConnectWifiFail(0);
            return;
        }
        super.onConnectWifiFailed(errorCode);
        this.realDevLightGif.setVisibility(View.VISIBLE);
        this.ledErrorLayout.setVisibility(View.VISIBLE);
        if (deviceBean.ledSupport == 0) {
            goConnectWifiFail(0);
        } else {
            ledFailTv.setText(smartConfigResource.connectWifiFailForLedTv);
            connectWifiFailTv.setText(smartConfigResource.ledWifiFailTv);
            connectWifiOkTv.setText(smartConfigResource.lefWifiSuccessTv);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The LED, voice and add-error views are looked up here. onCreate starts the listener only
        // after this, because its callbacks touch these views.
        initLedViews();
        initVoiceErrorView();
        initAddErrorView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "ActivityResult");
        // A retry happens only for requestCode 502 with resultCode 1 and non-null data; the
        // returned password is paired with the port stored on the bean.
        if (requestCode == 502 && resultCode == 1) {
            if (data != null) {
                String password = data.getStringExtra("extra_dev_password_input");
                progressListener.addDevice(deviceBean.devPort, password);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.device_add_voice_error_tv:
                goSmartConfigWifiStep();
                break;
            case R.id.device_add_wifi_success_add_error:
                progressListener.addDevice(deviceBean.devPort, deviceBean.devPwd);
                break;

            case R.id.connect_wifi_fail_tv:
                // The two answers pass complementary reasons. With addFailReason 0 the fail answer
                // sends 1 and the ok answer sends 0; with addFailReason 1 it is the reverse.
                goConnectWifiFail(1 - smartConfigResource.addFailReason);
                break;
            case R.id.connect_wifi_ok_tv:
                goConnectWifiFail(smartConfigResource.addFailReason);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDeviceData runs before the layout, so progressListener and deviceBean exist when
        // initViews and the directAdd branch use them.
        initDeviceData();
        setContentView(R.layout.activity_smartconfig_adding);
        initViews();
        // directAdd resumes at addDevice with the stored port; otherwise the flow starts
        // through start.
        if (deviceBean.directAdd) {
            // Only devType 1 sends the stored devPwd; every other type adds with an empty
            // password.
            progressListener.addDevice(deviceBean.devPort,
                    deviceBean.devType == 1 ? deviceBean.devPwd : "");
        } else {
            progressListener.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressListener.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, but listType stays as read in onCreate because
        // initDeviceData does not run again.
        setIntent(intent);
        // Marks the shared bean as a retry and cuts the connect time from 90 to 30 before the
        // listener restarts.
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().retry = true;
        BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().connectWifiTime = 30;
        progressListener.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceAddTracker.addSource = "DeviceAdd";
    }

    @Override
    public void onStepProgress(final int nextFlowType) {
        // A running success animation is jumped to its end state. 1500 ms later the listener is
        // stopped and the password screen opens with nextFlowType and listType.
        if (successAnimator != null && successAnimator.isRunning()) {
            successAnimator.end();
        }
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressListener.stop();
                AddQrcodeDevEnterPwdActivity.start(SmartConfigAddingActivity.this, nextFlowType, listType);
            }
        }, 1500);
    }

    @Override
    public void startSuccessAnimation() {
        super.startSuccessAnimation();
        wifiSuccessAddErrorTv.setVisibility(View.GONE);
    }

    @Override
    public void startConnectAnimation() {
        super.startConnectAnimation();

        ledErrorLayout.setVisibility(View.GONE);
        int voiceSupport = deviceBean.voiceSupport;
        // voiceSupport -1 or 1 shows the voice-error tip; any other value, such as 0, hides it.
        voiceErrorTv.setVisibility(voiceSupport == -1 || voiceSupport == 1 ? View.VISIBLE : View.GONE);
    }

    public static void start(Activity activity, int listType, String realImgUrl) {
        Intent intent = new Intent(activity, SmartConfigAddingActivity.class);
        intent.putExtra("list_type", listType);
        intent.putExtra("extra_dev_real_img_url", realImgUrl);
        activity.startActivity(intent);
    }

    public static void startClearTask(Activity activity) {
        Intent intent = new Intent(activity, SmartConfigAddingActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance is brought to the front and receives
        // onNewIntent rather than a fresh copy being created. This intent carries no list_type.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
