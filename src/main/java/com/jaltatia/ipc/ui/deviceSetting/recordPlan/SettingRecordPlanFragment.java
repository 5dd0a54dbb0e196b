/*
 * onInit sets the title and wires the weekly item to open SettingRecordPlanCustomActivity with
 * this fragment passed along, then fills in the item's count. When the editor answers with a saved
 * plan, onActivityResult passes result 1 up to the hosting settings activity and counts again. The
 * count comes from appContext's stored plan beans for the device, channel and list type that the
 * base class holds.
 */
package com.jaltatia.ipc.ui.deviceSetting.recordPlan;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.deviceSetting.BaseModifyDeviceSettingInfoFragment;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;

/**
 * Page 46: the recording plan of a device or channel: how many periods it holds, and the entry to
 * the weekly plan editor (request 405); a saved plan returns result 1.
 */
public class SettingRecordPlanFragment extends BaseModifyDeviceSettingInfoFragment {

    private SettingItemView weeklyPlanItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_record_plan;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleBar.updateCenterText(getString(R.string.setting_record_plan));
        weeklyPlanItem = rootView.findViewById(R.id.setting_record_plan_weekly_item);
        weeklyPlanItem.setOnItemViewClickListener(new SettingItemView.OnItemViewClickListener() {
            @Override
            public void onItemViewClicked(SettingItemView view) {
                SettingRecordPlanCustomActivity.startForDevice(settingActivity, SettingRecordPlanFragment.this,
                        deviceBean.getDeviceID(), listType, channelIndex);
            }

            @Override
            public void onItemSwitchClicked(SettingItemView view) {
            }
        });
        showPeriodCount();
    }

    private void showPeriodCount() {
        // Counts every period of the week together, not per day; the shown number changes only
        // when this method runs again.
        int periods = appContext.devGetRecordCustomPlanBeans(deviceBean.getDeviceID(), channelIndex, listType).size();
        weeklyPlanItem.setTitle(getString(R.string.setting_record_plan_edit))
                .setRightText(getString(R.string.setting_record_plan_periods, periods));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 405 && resultCode == 1) {
            // The settings activity then reports result 1 when it closes, on top of this page's
            // own recount.
            settingActivity.setResult(1);
            showPeriodCount();
        }
    }
}
