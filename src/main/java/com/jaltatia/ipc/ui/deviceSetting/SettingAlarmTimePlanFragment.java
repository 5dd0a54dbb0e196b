/*
 * Shows at most one time plan in a list. The page type argument decides whether it is the
 * display's remote play plan or a channel's message push plan, and an empty hint appears when
 * there is no plan.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.PlanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 201: the time plans of one setting, chosen by the argument setting_page_type: the message
 * push plan of a channel (setting_channel_msg_push_selected_channel) or the remote play plan of a
 * camera display's channel.
 */
public class SettingAlarmTimePlanFragment extends BaseModifyDeviceSettingInfoFragment {

    public static final int PAGE_TYPE_CHANNEL_MSG_PUSH = 0;
    public static final int PAGE_TYPE_REMOTE_PLAY = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_alarm_time_plan;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Without arguments, or without the key, the page is treated as the message push plan.
        int pageType = getArguments() == null ? PAGE_TYPE_CHANNEL_MSG_PUSH : getArguments().getInt("setting_page_type", PAGE_TYPE_CHANNEL_MSG_PUSH);
        titleBar.updateCenterText(getString(pageType == PAGE_TYPE_REMOTE_PLAY
                ? R.string.setting_remote_play_time_plan : R.string.setting_msg_push_time_plan));
        List<PlanBean> plans = new ArrayList<>();
        if (pageType == PAGE_TYPE_REMOTE_PLAY) {
            // A null plan leaves the list empty.
            PlanBean plan = appContext.devGetDisplayRemoteTimePlan(deviceBean.getDeviceID(), listType, channelIndex);
            if (plan != null) {
                plans.add(plan);
            }
        } else {
            // The channel comes from the argument, or from this page's channelIndex when the
            // argument is absent. A missing channel or plan also leaves the list empty.
            ChannelBean channel = deviceBean.getChannelBeanByID(getArguments().getInt("setting_channel_msg_push_selected_channel", channelIndex));
            if (channel != null && channel.getChannelMsgPushPlan() != null) {
                plans.add(channel.getChannelMsgPushPlan());
            }
        }
        RecyclerView planList = rootView.findViewById(R.id.setting_time_plan_rv);
        planList.setLayoutManager(new LinearLayoutManager(getContext()));
        planList.setAdapter(new PlanTimeAdapter(getContext(), R.layout.listitem_setting_time_plan, null, plans));
        // The empty hint is shown only when neither branch found a plan.
        rootView.findViewById(R.id.setting_time_plan_empty_tv).setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
