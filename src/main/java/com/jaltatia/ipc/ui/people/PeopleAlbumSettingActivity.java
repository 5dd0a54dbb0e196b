/*
 * A settings screen with one switch for a device channel's people gallery. Tapping the switch
 * sends an asynchronous request through appContext and keeps the returned request id. onAppEvent
 * matches incoming events against that id, then either reloads the device bean and refreshes the
 * switch, or shows the error. Turning the gallery on also needs checkPreconditions to pass and the
 * record plan to be enabled; otherwise a dialog offers to open the record plan settings.
 */
package com.jaltatia.ipc.ui.people;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;

/**
 * Turns the people gallery on or off for one device channel. deviceBean, deviceId, channelId,
 * listType and appContext come from ChannelSettingActivity.
 */
public class PeopleAlbumSettingActivity extends ChannelSettingActivity implements SettingItemView.OnItemViewClickListener {

    /**
     * Used as the fragment tag for the record-plan dialog.
     */
    private final String tag = PeopleAlbumSettingActivity.class.getSimpleName();

    private TitleBar titleBar;
    private SettingItemView sdcardSwitchItem;

    /**
     * Id of the most recent request; events with any other id are left to the superclass.
     */
    private int requestId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_people_album_setting;
    }

    @Override
    protected void initView() {
        titleBar = (TitleBar) findViewById(R.id.people_album_setting_title);
        titleBar.updateCenterText(getString(R.string.common_set));
        titleBar.findViewById(R.id.title_bar_left_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sdcardSwitchItem = (SettingItemView) findViewById(R.id.people_album_sdcard_switch_item);
        // The switch starts from the bean's stored gallery state.
        sdcardSwitchItem.updateSwitchStatus(deviceBean.isPeopleGalleryEnabled()).setOnItemViewClickListener(this);//设置开关，设置点击监听
    }

    /**
     * The caller gets request code 1902 back, with result code 1 after any successful change.
     */
    public static void start(Activity activity, long devID, int channelID, int listType) {
        Intent intent = new Intent(activity, PeopleAlbumSettingActivity.class);
        intent.putExtra("extra_device_id", devID);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("extra_list_type", listType);
        activity.startActivityForResult(intent, 1902);
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);

        // For the matching event, param0 of 0 means success. Otherwise param1 is turned into the
        // error message.
        if (event.id == requestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // Result 1 tells the starting activity that the gallery setting changed.
                setResult(1);
                refreshSwitch();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }

    }

    private void refreshSwitch() {
        // Reloads the bean from appContext instead of flipping the switch locally, so the switch
        // shows the stored state.
        deviceBean = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
        sdcardSwitchItem.updateSwitchStatus(deviceBean.isPeopleGalleryEnabled());
    }

    private void requestPeopleGalleryStatus(boolean isOn){
        requestId = appContext.devReqSetPeopleGalleryStatus(deviceBean.getDeviceID(), channelId, listType, isOn);
        // A positive id means the request was sent, and loading stays up until its event arrives.
        // Any other value is passed to getErrorMessage as the error.
        if (requestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    @Override
    public void onItemViewClicked(SettingItemView item) {
        if (item.getId()==R.id.people_album_sdcard_switch_item){
            // The bean's state, not the switch widget, decides the direction. Turning off needs no
            // checks.
            if (deviceBean.isPeopleGalleryEnabled()){//开
                requestPeopleGalleryStatus(false);
            }else {//关
                if (checkPreconditions()) {
                    if (deviceBean.isRecordPlanEnable()) {
                        requestPeopleGalleryStatus(true);
                    }else {
                        showRecordPlanDisabledDialog();
                    }
                }

            }

        }
    }

    @Override
    protected void showRecordPlanDisabledDialog() {
        // Button tag 2 opens the record plan settings and tag 1 cancels. Either button closes the
        // dialog.
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.people_album_sdcard_record_not_function_hint), "", false, false)
                .addButton(2, getString(R.string.common_to_open))
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        if (tag == 2) {
                            goToRecordPlanSetting();//开启录制计划
                        }
                        dialog.dismiss();
                    }
                });
        tipsDialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Left empty; toggling is handled in onItemViewClicked.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView item) {

    }
}
