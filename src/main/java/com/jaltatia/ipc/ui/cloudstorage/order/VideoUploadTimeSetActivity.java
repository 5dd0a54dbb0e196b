/*
 * Lets the user choose how one device channel uploads to cloud storage, either real-time or within
 * a daily time range, and saves the choice. onCreate reads the device and channel from the intent,
 * registers an event handler, and loads the current mode and plan before any view is built,
 * because initViews reads the plan. Finish sends one request and keeps its ID in requestId. The
 * handler passes only events with that ID to onAppEvent, which closes the page with result 1 on
 * success, and the handler is unregistered in onDestroy.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.RollDialog;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

public class VideoUploadTimeSetActivity extends BaseActivity {

    private ConstraintLayout timeSetLayout;
    private ImageView realTimeSelectorIv;
    private ImageView idleTimeSelectorIv;
    private TextView timeSetText;
    /**
     * ID of the last upload request. Incoming events with any other ID are ignored.
     */
    private int requestId;
    private long deviceId;
    private int channelId;
    /**
     * The time dialog edits this object in place, and it is sent for each day when the user
     * finishes.
     */
    private PlanBean plan;
    /**
     * 0 marks the real-time row, and any other value marks the idle row with its time range. Only
     * the row clicks change it before submission.
     */
    private int uploadMode;
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == requestId) {
                onAppEvent(event);
            }
        }
    };

    enum PlanType {
        REAL_TIME_PLAN,
        IDLE_TIME_PLAN;
    }

    private void initData() {
        // Missing extras fall back to -1.
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        appContext.registerEventListener(appEventHandler);
        uploadMode = appContext.devGetCloudStorageUploadStrategy(deviceId, 0, channelId);
        // Mode 1 reads the first stored plan, which assumes the device returned at least one.
        // Other modes start from a fixed new PlanBean, so the time row has values to show.
        if (uploadMode == 1) {
            plan = appContext.devGetCloudStorageUploadPlan(deviceId, 0, channelId).get(0);
        } else {
            plan = new PlanBean(20, 0, 8, 0, 0, 0);
        }
    }

    private void updateSelectorViews() {
        // Only makes views visible. It is called once at startup to reflect the loaded mode.
        if (uploadMode == 0) {
            realTimeSelectorIv.setVisibility(View.VISIBLE);
            timeSetLayout.setVisibility(View.GONE);
        } else {
            idleTimeSelectorIv.setVisibility(View.VISIBLE);
            timeSetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.video_upload_time_set_titlebar);
        titleBar.updateCenterText(getString(R.string.cloud_service_nvr_upload_time));
        titleBar.setLeftImage(0, this);
        titleBar.setLeftText(getString(R.string.common_cancel), this);
        // The finish text sends the strategy through onClick.
        TextView finishtv = (TextView) findViewById(R.id.title_bar_right_tv);
        finishtv.setText(getString(R.string.common_finish));
        finishtv.setTextColor(getResources().getColor(R.color.selector_blue_press_text_color));
        finishtv.setVisibility(View.VISIBLE);
        finishtv.setOnClickListener(this);
    }

    private void initViews() {
        initTitleBar();
        realTimeSelectorIv = findViewById(R.id.real_time_selector_iv);
        idleTimeSelectorIv = findViewById(R.id.idle_time_select_iv);
        timeSetLayout = findViewById(R.id.time_set_layout);
        timeSetText = findViewById(R.id.time_set_tv);
        // Both option rows and the time row send their clicks to onClick.
        ViewUtils.setOnClickListeners(this, new View[]{findViewById(R.id.upload_time_real_layout), findViewById(R.id.upload_time_idle_layout), timeSetLayout});
        updateSelectorViews();
        refreshTimeText();
    }

    private void submitStrategy() {
        int[] channels = new int[]{channelId};
        // the same plan is used for every day of the week
        ArrayList<PlanBean> plans = new ArrayList<>();
        int i = 0;
        int planSize = 7;
        while (i < planSize) {
            plans.add(plan);
            i++;
        }
        // A negative value is an immediate failure and is shown as an error message. Otherwise a
        // loading dialog stays up until onAppEvent hides it.
        requestId = appContext.devReqSetCloudStorageUploadStrategy(deviceId, 0, channels, 1, uploadMode, plans);
        if (requestId < 0) {
            showToast(appContext.getErrorMessage(requestId));
        } else {
            showLoadingDialog(null);
        }
    }

    private void showCustomTimeDialog() {
        RollDialog.Builder builder = new RollDialog.Builder(this);
        builder.addColumn(RollDialog.START_TIME_ROLL, 0, true, true);
        builder.addColumn(RollDialog.TIME_DIVIDER_ROLL, 0, true, true);
        builder.addColumn(RollDialog.END_TIME_ROLL, 0, true, false);
        builder.setTimeRangeMode(true);
        builder.setLoopScroll(true);
        builder.setCancelOnTouchOutside(true);
        builder.setOnTimeSelectListener(new RollDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String... content) {
                // The dialog yields four values in this order: start hour, start minute, end hour,
                // end minute. They are written into plan but not sent until Finish.
                plan.setStartHour(Integer.parseInt(content[0]));
                plan.setStartMin(Integer.parseInt(content[1]));
                plan.setEndHour(Integer.parseInt(content[2]));
                plan.setEndMin(Integer.parseInt(content[3]));
                refreshTimeText();
            }

            @Override
            public void onCancel() {
            }
        });
        RollDialog rolldialog = builder.build();
        // Presets the start and end columns with the plan's current times.
        rolldialog.setRollValue(1, getString(R.string.record_plan_custom_time_format, plan.getStartHour()), getString(R.string.record_plan_custom_time_format, plan.getStartMin()));
        rolldialog.setRollValue(2, getString(R.string.record_plan_custom_time_format, plan.getEndHour()), getString(R.string.record_plan_custom_time_format, plan.getEndMin()));
        rolldialog.showDialog();
    }

    private void refreshTimeText() {
        String planTimeText = getString(R.string.panorama_scan_tour_time, plan.getStartHour(), plan.getStartMin(), plan.getEndHour(), plan.getEndMin());
        // an end time not after the start time means the range ends on the next day
        if (plan.getStartHour() * 60 + plan.getStartMin() >= plan.getEndHour() * 60 + plan.getEndMin()) {
            // Example: 20:00 to 08:00 gives 1200 >= 480, so the suffix is added. A start equal to
            // the end also counts as the next day.
            planTimeText += getString(R.string.cloud_service_nvr_time_next_day_suffix);
        }
        timeSetText.setText(planTimeText);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_tv:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv:
                submitStrategy();
                break;
            case R.id.upload_time_real_layout:
                // Only the local mode and selection marks change here. Nothing is sent until
                // Finish.
                uploadMode = 0;
                selectPlan(PlanType.REAL_TIME_PLAN);
                break;
            case R.id.upload_time_idle_layout:
                uploadMode = 1;
                selectPlan(PlanType.IDLE_TIME_PLAN);
                break;
            case R.id.time_set_layout:
                showCustomTimeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.activity_video_upload_time_set);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is gone.
        appContext.unregisterEventListener(appEventHandler);
    }

    private void onAppEvent(IPCAppEvent.AppEvent event) {
        // The loading dialog closes on both success and failure. A param0 of 0 counts as success,
        // and otherwise param1 selects the error message.
        hideLoadingDialog();
        if (event.param0 == 0) {
            setResult(1);
            finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void selectPlan(PlanType planType) {
        // Hides all three views first, so only the chosen option's mark remains, plus the time row
        // for the idle option.
        realTimeSelectorIv.setVisibility(View.GONE);
        idleTimeSelectorIv.setVisibility(View.GONE);
        timeSetLayout.setVisibility(View.GONE);
        switch (planType) {
            case REAL_TIME_PLAN:
                realTimeSelectorIv.setVisibility(View.VISIBLE);
                break;
            case IDLE_TIME_PLAN:
                idleTimeSelectorIv.setVisibility(View.VISIBLE);
                timeSetLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    public static void start(Activity activity, long deviceId, int channelId) {
        Intent intent = new Intent(activity, VideoUploadTimeSetActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        // The result returns to the caller's onActivityResult under this request code, with result
        // code 1 on success.
        activity.startActivityForResult(intent, 1607);
    }
}
