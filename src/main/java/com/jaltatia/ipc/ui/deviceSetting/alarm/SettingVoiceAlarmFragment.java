/*
 * Lists the channel's audio alarm clock plans in a RecyclerView whose adapter is handed the same
 * plans list, so the list's contents are what the rows show. A delete removes the entry and then
 * saves, and an enable change saves the list as it stands. Every save sends the whole list. If the
 * send fails at once, or the device refuses it, the list is refilled from the app's stored plans.
 * Success sets the activity result to 1 with a refresh flag.
 */
package com.jaltatia.ipc.ui.deviceSetting.alarm;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.deviceSetting.BaseModifyDeviceSettingInfoFragment;

import java.util.ArrayList;

/**
 * The voice alarm page (41, from the settings hub's voice alarm item): the channel's audio alarm
 * clock plans, each switched on or off, or deleted by a long press; every change writes the plans
 * to the device, and a refused write shows the device's plans again.
 */
public class SettingVoiceAlarmFragment extends BaseModifyDeviceSettingInfoFragment implements AudioAlarmClockPlanAdapter.AudioAlarmListener {

    /**
     * The list object given to the adapter; reloadPlans refills it in place rather than replacing
     * it, so the adapter keeps showing it.
     */
    private ArrayList<AudioAlarmClockPlanBean> plans;
    private AudioAlarmClockPlanAdapter adapter;
    private int saveRequestId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_voice_alarm;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        titleBar.updateCenterText(getString(R.string.setting_voice_alarm_item_title));
        plans = appContext.devGetAudioAlarmClockPlanList(deviceBean.getDeviceID(), deviceBean.getChannelID(), listType);
        adapter = new AudioAlarmClockPlanAdapter(getActivity(), R.layout.listitem_setting_voice_alarm_plan, this, plans);
        RecyclerView planList = rootView.findViewById(R.id.setting_voice_alarm_time_rv);
        planList.setLayoutManager(new LinearLayoutManager(getActivity()));
        planList.setAdapter(adapter);
    }

    private void savePlans() {
        // The whole list is sent, not only the plan that changed.
        saveRequestId = appContext.devReqSetAudioAlarmClockPlanList(deviceBean.getDeviceID(), deviceBean.getChannelID(), listType, plans);
        if (saveRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(saveRequestId));
            // Refilling from the app's stored plans undoes the local removal or toggle that could
            // not be sent.
            reloadPlans();
        }
    }

    private void reloadPlans() {
        plans.clear();
        plans.addAll(appContext.devGetAudioAlarmClockPlanList(deviceBean.getDeviceID(), deviceBean.getChannelID(), listType));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int pos) {
    }

    @Override
    public void onItemDelete(int pos) {
        // Removed locally before saving, so the row goes at once; a failed save brings it back
        // through reloadPlans.
        plans.remove(pos);
        adapter.notifyDataSetChanged();
        savePlans();
    }

    @Override
    public void onEnabledChanged(int pos, boolean enable) {
        savePlans();
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (event.id != saveRequestId) {
            return;
        }
        dismissLoading();
        if (event.param0 == 0) {
            // the hub counts the enabled plans again
            Intent data = new Intent();
            data.putExtra("setting_need_refresh", true);
            getActivity().setResult(1, data);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
            reloadPlans();
        }
    }
}
