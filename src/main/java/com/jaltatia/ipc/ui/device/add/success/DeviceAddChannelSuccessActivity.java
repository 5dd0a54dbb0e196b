/*
 * Shows the success screen after a channel is added to a device and may offer to bind the device
 * under that channel to the logged-in account. loadDeviceFromIntent also reads the channel id and
 * creates an AddChannelDeviceRequester. The bind button sends the request, and a successful result
 * or the right finish button both open NVROverviewActivity with the channel id. The usual finish
 * button is hidden, and the right finish button is shown instead.
 */
package com.jaltatia.ipc.ui.device.add.success;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity;

public class DeviceAddChannelSuccessActivity extends DeviceAddSuccessBaseActivity {

    /**
     * Holds -1 when the launching intent has no channel extra.
     */
    private int channelId;

    @Override
    protected void initViews() {
        super.initViews();
        // Replaces the model text that the base initViews has just set.
        modelTextView.setText(R.string.camera_display_add_channel);
        // The base updateModelText is private, so this call runs this class's own version, which
        // sets up the bind layout.
        updateModelText();
    }

    @Override
    protected void initFinishButton() {
        super.initFinishButton();
        // The base shows the button and sets its listener first; it is then hidden here.
        finishButton.setVisibility(View.GONE);
    }

    @Override
    protected void loadDeviceFromIntent() {
        super.loadDeviceFromIntent();
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        requester = new AddChannelDeviceRequester(this, deviceId, listType, channelId);
    }


    @Override
    protected void hideRightFinishButton() {
        findViewById(R.id.right_finish_btn).setVisibility(View.VISIBLE);
        ViewUtils.setOnClickListeners(this, new View[]{findViewById(R.id.right_finish_btn)});
    }

    @Override
    public void onLoadingStart() {
        showLoadingDialog(null);
    }

    @Override
    public void onLoadingFinished(boolean success) {
        hideLoadingDialog();
    }

    @Override
    public void onRequestSuccess(IPCAppEvent event) {
        // The last argument is event.param1, so the event must carry the channel value there.
        NVROverviewActivity.startAfterDeviceAdd(this, deviceId, listType, true, event.param1);
    }

    @Override
    public void onRequestError(int error, IPCAppEvent.AppEvent event) {
        showToast(appContext.getErrorMessage(error));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_channel_btn:
                // The request is sent with an empty user name.
                requester.sendRequest("");
                break;
            case R.id.right_finish_btn:
                // Skipping the bind reuses the success path with a locally built event that
                // carries channelId.
                onRequestSuccess(new IPCAppEvent.AppEvent(0, 0, channelId, 0L, null));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the bind layout only when the user is logged in and the device under the channel comes
     * back with id -1; when logged out it stays hidden.
     */
    private void updateModelText() {
        ConstraintLayout addBindLayout = findViewById(R.id.bind_channel_to_dev_layout);

        boolean isVisible = false;
        if (appContext.appIsLogin()) {
            // channelId is used directly with getChannelList().get, and the result is cast to
            // ChannelBean.
            ChannelBean channelBean = (ChannelBean) deviceBean.getChannelList().get(channelId);
            DeviceBean relatedDevice = appContext.devGetDeviceBeanById(channelBean.getDeviceIdUnderChannel(), 0);
            // The lookup uses list type 0, and only a returned id of -1 makes the bind option
            // visible.
            isVisible = (relatedDevice.getDeviceID() == -1L);
        }

        if (isVisible) {
            addBindLayout.setVisibility(View.VISIBLE);
            TextView addAndBindLabelTV = findViewById(R.id.bind_channel_tv);
            addAndBindLabelTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            TextView addAndBindAccountTV = findViewById(R.id.bind_channel_account_info_tv);
            addAndBindAccountTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            addAndBindAccountTV.setText(appContext.getUsername());
            // The click listeners are set only when the layout is shown; the right finish button
            // also gets one from hideRightFinishButton.
            ViewUtils.setOnClickListeners(this,
                    new View[]{findViewById(R.id.bind_channel_btn), findViewById(R.id.right_finish_btn)});
        } else {
            addBindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The extra keys must match the ones loadDeviceFromIntent reads.
     */
    public static void launch(Activity activity, long deviceId, int listType, int cid) {
        Intent intent = new Intent(activity, DeviceAddChannelSuccessActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("list_type", listType);
        intent.putExtra("extra_channel_id", cid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before initViews, which needs deviceBean and channelId.
        loadDeviceFromIntent();
        setContentView(R.layout.activity_device_add_channel_success);
        initViews();
    }
}
