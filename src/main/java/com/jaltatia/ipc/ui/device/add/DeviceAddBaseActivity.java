package com.jaltatia.ipc.ui.device.add;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessNotifier;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.bean.VideoConfigureBean;

import java.util.ArrayList;
import java.util.List;

import app.log.DisplayUtils;
import lib.foundation.image.loader.ImageLoader;

/**
 * Base of the add-device flow's screens: the list type of the device being added (read by each
 * screen from its extras), the screen's title bar, opening a link or a phone number, and the
 * flow's ends: leaving it (asked first on the adding screens), naming the added device, and
 * closing every screen of the flow once the device is added.
 */
public class DeviceAddBaseActivity extends BaseActivity {
    private static final String TAG = DeviceAddBaseActivity.class.getSimpleName();
    /** The flow's screens that are open, the first one first. */
    private static final List<DeviceAddBaseActivity> flowScreens = new ArrayList<>();

    protected int listType;
    /** The model of the device being added, and the link to its real picture (null if none). */
    protected String deviceModel;
    protected String realImgUrl;
    private TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flowScreens.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flowScreens.remove(this);
    }

    protected void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    protected TitleBar getTitleBar() {
        return titleBar;
    }

    /** Takes the screen's title bar by its id, with the back arrow. */
    protected TitleBar initBackTitleBar(int titleBarId) {
        setTitleBar((TitleBar) findViewById(titleBarId));
        return titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this);
    }

    protected int getDeviceListType() {
        return listType;
    }

    /** Whether the screen may be closed by a swipe; screens of the flow say so themselves. */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /** Whether the screen lays its content out under the status bar's inset. */
    protected boolean isFitSystemWindows() {
        return false;
    }

    /** Whether back leaves this screen. */
    protected boolean isBackAllowed() {
        return true;
    }

    /** Whether leaving this screen stops the adding, so the user is asked first. */
    protected boolean isCancelable() {
        return false;
    }

    /** Whether this screen asks for the device's password; leaving it then gives no password. */
    protected boolean isPasswordRequired() {
        return false;
    }

    /** Opens uri (a web link, or "tel:" and a number for the dialer) in the app that takes it. */
    protected void openUri(String uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /** Calls the service hotline. */
    protected void contactSupport() {
        openUri("tel:" + getString(R.string.device_add_service_hotline));
    }

    /**
     * Shows the device's picture: the one at imgUrl (the flow's realImgUrl when null) in
     * realDeviceView once loaded, else the picture deviceImgResId (or realImgResId when given) in
     * deviceView. The loading view shows while the real picture loads.
     */
    protected void setupDeviceImage(ImageView loadingView, int deviceImgResId, ImageView deviceView, ImageView realDeviceView,
                                    int realImgResId, String imgUrl) {
        String url = imgUrl != null ? imgUrl : realImgUrl;
        deviceView.setImageResource(realImgResId != 0 ? realImgResId : deviceImgResId);
        if (TextUtils.isEmpty(url)) {
            loadingView.setVisibility(View.GONE);
            realDeviceView.setVisibility(View.GONE);
            deviceView.setVisibility(View.VISIBLE);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(this, url, realDeviceView, new ImageLoader.Callback() {
            @Override
            public void onLoadSuccess(ImageView view) {
                loadingView.setVisibility(View.GONE);
                realDeviceView.setVisibility(View.VISIBLE);
                deviceView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(ImageView view) {
                loadingView.setVisibility(View.GONE);
                realDeviceView.setVisibility(View.GONE);
                deviceView.setVisibility(View.VISIBLE);
            }
        }, null);
    }

    /** Back on a screen of the flow: an adding screen asks whether to stop adding first. */
    protected void handleBackPressed() {
        if (!isBackAllowed()) {
            return;
        }
        if (!isCancelable()) {
            finish();
            return;
        }
        TipsDialog.newInstance(getString(R.string.device_add_quit_title), getString(R.string.device_add_quit_content), false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.device_add_quit_confirm))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        if (which == 2) {
                            finish();
                        }
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    /** Back on a step that hands a result to the step before it (the password screens). */
    protected void handleBack() {
        if (isPasswordRequired()) {
            setResult(RESULT_CANCELED);
        }
        handleBackPressed();
    }

    /**
     * The added device could not be logged in with the given password: the device may answer on
     * another HTTP port, so the user is offered to enter it and the password is sent again.
     */
    protected void handleOnvifAuthFailure(DeviceBeanFromOnvif device) {
        TipsDialog.newInstance(getString(R.string.device_add_failure), getString(R.string.device_add_password_wrong), false, false)
                .addButton(1, getString(R.string.device_add_smartconfig_enter_port))
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        if (which == 1) {
                            showPortDialog();
                        }
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    private void showPortDialog() {
        CommonWithPicEditTextDialog.newInstance(getString(R.string.device_add_offline_modify_local_port), true, false, 1)
                .setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(CommonWithPicEditTextDialog dialog) {
                        dialog.dismiss();
                        String s = dialog.getEditTextCombine().getClearEditText().getText().toString();
                        int port;
                        try {
                            port = s.equals("") ? 80 : Integer.valueOf(s);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        submitPasswordWithType(port);
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    /** Sends the password again on this port; the password screens send it themselves after this. */
    public void submitPasswordWithType(int port) {
        DisplayUtils.hideSoftInput(this);
    }

    /** The added device is shown: next it is named, which ends the flow. */
    protected void finishDeviceAdd(long deviceId, int listType) {
        DeviceAddSetNameActivity.launch(this, deviceId, listType);
        finish();
    }

    /** The flow ends with a device added: the screens that wait for one are told, and every screen of the flow closes. */
    protected void onDeviceAddFinished(long deviceId, int listType) {
        DeviceAddSuccessNotifier.observable.notifyDeviceAddSuccess();
        closeFlow();
    }

    /** The flow ends on a device connected again: its screens close and the device's live view opens (none for null). */
    protected void finishWithDevice(DeviceBean deviceBean) {
        closeFlow();
        if (deviceBean != null) {
            PreviewActivity.startFromActivity(this, new long[]{deviceBean.getDeviceID()}, new int[]{-1},
                    listType, 0, new VideoConfigureBean());
        }
    }

    private void closeFlow() {
        for (DeviceAddBaseActivity screen : new ArrayList<>(flowScreens)) {
            screen.finish();
        }
    }
}
