/*
 * Edits a weekly schedule of time periods in one of two modes, chosen from intent extras: a device
 * record plan, or an alarming schedule when a detection type other than -1 or the global flag is
 * given. initData reads the extras and the device, and initViews binds one of two sets of layouts
 * into the same fields, sets the per-day period limit and enters edit or view mode. The user draws
 * periods in RecordCustomSettingView. Finish runs checkAndSaveEdit, which either lists the days
 * over the limit or sends a save request whose id is kept in pendingRequestId. handleAppEvent
 * matches the reply by that id and then either finishes with result 1 or returns to view mode. In
 * record plan mode, three one-time guides are shown in a fixed order, and the flags that hide them
 * are kept in AppPrefs.
 */
package com.jaltatia.ipc.ui.deviceSetting.recordPlan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DialogBinder;
import com.jaltatia.ipc.ui.deviceSetting.BaseSettingActivity;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.util.ArrayList;

public class SettingRecordPlanCustomActivity extends BaseSettingActivity implements View.OnClickListener {
    /**
     * Used as the fragment tag for every TipsDialog this screen shows.
     */
    private static final String TAG = SettingRecordPlanCustomActivity.class.getSimpleName();
    private TitleBar titleBar;
    private View commonLayout;
    private View editLayout;

    private RecordCustomSettingView recordCustomSettingView;
    /**
     * In alarming schedule mode the timing/move fields hold the "alarm" and "not alarm" views
     * instead, so every later method can use them without checking the mode.
     */
    private RelativeLayout timingEditLayout;
    private RelativeLayout moveEditLayout;
    private ImageView timingEditIv;
    private ImageView moveEditIv;
    private TextView timingEditTv;
    private TextView moveEditTv;
    /**
     * Stays -1 when the extra is absent. Together with isGlobal == false, that selects record plan
     * mode throughout the class.
     */
    private int detectionType;
    private boolean isGlobal;
    private DeviceBean deviceBean;
    /**
     * True only in record plan mode. There the screen opens straight in edit mode, Cancel
     * finishes, and a successful save finishes with a result instead of going back to view mode.
     */
    private boolean isCustomMode;

    private ConstraintLayout guideLayout;
    private ImageView switchTypeGuideIv;
    private ImageView drawTimeGuideIv;
    private ImageView longPressGuideIv;

    /**
     * Id returned by the last save request. handleAppEvent ignores events with any other id. A
     * negative value means the request failed at once, and that value is passed to
     * getErrorMessage.
     */
    private int pendingRequestId;

    /**
     * editMode 1 shows the edit layout and makes the drawing view editable. Any other value shows
     * the common layout read-only. Both branches reload the stored beans, so leaving edit mode
     * drops any periods drawn but not saved.
     */
    private void setEditMode(int editMode) {
        if (editMode == 1) {
            commonLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            recordCustomSettingView.setEditable(true);
            recordCustomSettingView.setRecordPlanCustomBeans(getRecordPlanBeans());
            String title = detectionType != -1 || isGlobal ? getString(R.string.setting_edit_alarming_schedule_time) : getString(R.string.setting_record_plan_edit);
            // Clears the back arrow so the left slot shows the Cancel text instead.
            titleBar.setLeftImage(0, null)
                    .setLeftText(getString(R.string.common_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Record plan mode has no view mode to fall back to, so Cancel closes
                            // the screen. Alarming schedule mode returns to view mode, which
                            // reloads the stored schedule.
                            if (isCustomMode) {
                                finish();
                            } else {
                                setEditMode(0);
                            }
                        }
                    })
                    .updateCenterText(title, true, 0, null)
                    .setRightText(getString(R.string.common_finish), getResources().getColor(R.color.theme_highlight_on_bright_bg), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkAndSaveEdit();
                        }
                    });
        } else {
            commonLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            recordCustomSettingView.setEditable(false);
            recordCustomSettingView.setRecordPlanCustomBeans(getRecordPlanBeans());
            String title = detectionType != -1 || isGlobal ? getString(R.string.setting_alarming_schedule_time) : getString(R.string.setting_record_plan);
            // Clears the Cancel text before the back arrow is restored, since the title bar is
            // reused between modes.
            titleBar.setLeftText("", null)
                    .setLeftImage(R.drawable.selector_titlebar_back_light, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .updateCenterText(title, true, 0, null)
                    .setRightText(getString(R.string.common_edit), getResources().getColor(R.color.text_black_87), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setEditMode(1);
                        }
                    });
        }
    }

    /**
     * type 1 highlights the timing (or alarm) button and any other value highlights the move (or
     * not alarm) button. In alarming schedule mode the selected button gets a blue 12dp-radius,
     * 1dp border and the other a gray one. In record plan mode icons and text colors swap instead.
     */
    private void refreshTypeSelection(int type) {
        // The background drawables are set only when this brand string resource matches the
        // literal, ignoring case. Otherwise the backgrounds are cleared with resource 0, while
        // icons and text colors still change.
        boolean isStandardBrand = getString(R.string.brand_type_tplink).equalsIgnoreCase("tplink");
        if (type == 1) {
            if (detectionType != -1 || isGlobal) {
                timingEditLayout.setBackground((DisplayUtils.createBorderDrawable(DisplayUtils.dpToPx(12, this), DisplayUtils.dpToPx(1, this), getResources().getColor(R.color.text_blue_dark))));

                moveEditLayout.setBackground(DisplayUtils.createBorderDrawable(DisplayUtils.dpToPx(12, this), DisplayUtils.dpToPx(1, this),  getResources().getColor(R.color.light_gray_6)));
            } else {
                timingEditLayout.setBackgroundResource(isStandardBrand ? R.drawable.shape_record_plan_custom_timing_checked_bg : 0);
                timingEditIv.setImageResource(R.drawable.playback_type_timing_checked);
                timingEditTv.setTextColor(getResources().getColor(R.color.white));
                moveEditLayout.setBackgroundResource(isStandardBrand ? R.drawable.shape_record_plan_custom_move_bg : 0);
                moveEditIv.setImageResource(R.drawable.setting_record_plan_move_off);
                moveEditTv.setTextColor(getResources().getColor(R.color.black_80));
            }
        } else {
            if (detectionType != -1 || isGlobal) {
                timingEditLayout.setBackground((DisplayUtils.createBorderDrawable(DisplayUtils.dpToPx(12, this), DisplayUtils.dpToPx(1, this), getResources().getColor(R.color.light_gray_6))));
                moveEditLayout.setBackground(DisplayUtils.createBorderDrawable(DisplayUtils.dpToPx(12, this), DisplayUtils.dpToPx(1, this),  getResources().getColor(R.color.text_blue_dark)));
            } else {
                moveEditLayout.setBackgroundResource(isStandardBrand ? R.drawable.shape_record_plan_custom_move_checked_bg : 0);
                moveEditIv.setImageResource(R.drawable.playback_type_move_checked);
                moveEditTv.setTextColor(getResources().getColor(R.color.white));
                timingEditLayout.setBackgroundResource(isStandardBrand ? R.drawable.shape_record_plan_custom_timing_bg : 0);
                timingEditIv.setImageResource(R.drawable.setting_record_plan_timing_off);
                timingEditTv.setTextColor(getResources().getColor(R.color.black_80));
            }
        }
    }

    /**
     * Reads the stored schedule from appContext: alarming schedule beans keyed by detection type
     * and global flag, or the record custom plan beans for the device and channel.
     */
    private ArrayList<RecordPlanBean> getRecordPlanBeans() {
        if (detectionType != -1 || isGlobal) {
            return appContext.devGetAlarmingScheduleBeans(mDeviceID, detectionType, isGlobal, mListType, mChannelID);
        } else {
            return appContext.devGetRecordCustomPlanBeans(mDeviceID, mChannelID, mListType);
        }
    }

    /**
     * Dismisses whichever guide is visible, checked in display order, and stores false so it never
     * shows again. After the first guide, showGuide(false) shows the next one at once. The
     * long-press guide also drops the draw listener, so drawing no longer calls showGuide.
     */
    private void onGuideClick() {
        if (switchTypeGuideIv.getVisibility() == View.VISIBLE) {
            AppPrefs.putBoolean(SettingRecordPlanCustomActivity.this, "spk_set_sd_record_switch_type_guide", false);
            showGuide(false);
        } else if (drawTimeGuideIv.getVisibility() == View.VISIBLE) {
            AppPrefs.putBoolean(SettingRecordPlanCustomActivity.this, "spk_set_sd_record_draw_time_guide", false);
            ViewUtils.setViewsVisibility(View.GONE, drawTimeGuideIv, guideLayout);
        } else if (longPressGuideIv.getVisibility() == View.VISIBLE) {
            AppPrefs.putBoolean(SettingRecordPlanCustomActivity.this, "spk_set_sd_record_long_press_guide", false);
            ViewUtils.setViewsVisibility(View.GONE, longPressGuideIv, guideLayout);
            recordCustomSettingView.setDrawFinishListener(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_plan_custom_setting;
    }

    @Override
    protected void initData() {
        // Keys and defaults match what startForDevice and startForAlarmSchedule put, so a missing
        // extra becomes -1 or false.
        mListType = getIntent().getIntExtra("extra_list_type", -1);
        mDeviceID = getIntent().getLongExtra("extra_device_id", -1L);
        mChannelID = getIntent().getIntExtra("extra_channel_id", -1);
        detectionType = getIntent().getIntExtra("setting_detection_type", -1);
        isGlobal = getIntent().getBooleanExtra("setting_alarming_schedule_is_global", false);
        // deviceBean may be null. Then mCloudDeviceID is left as it was, and initViews does not
        // set a period limit, leaving the view's own.
        deviceBean = appContext.devGetDeviceBeanById(mDeviceID, mListType, mChannelID);
        if (deviceBean != null) {
            mCloudDeviceID = deviceBean.getCloudDeviceID();
        }
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.record_plan_custom_titlebar);
        recordCustomSettingView = findViewById(R.id.record_plan_custom_setting_view);
        // Alarming schedule mode hides the "not alarm" button and starts with type 1 highlighted.
        // Record plan mode uses the timing/move type buttons.
        if (detectionType != -1 || isGlobal) {
            timingEditLayout = findViewById(R.id.alarm_schedule_edit_layout);
            moveEditLayout = findViewById(R.id.not_alarm_schedule_edit_layout);
            moveEditLayout.setVisibility(View.GONE);
            timingEditIv = findViewById(R.id.alarm_schedule_edit_iv);
            moveEditIv = findViewById(R.id.not_alarm_schedule_edit_iv);
            timingEditTv = findViewById(R.id.alarm_schedule_edit_tv);
            moveEditTv = findViewById(R.id.not_alarm_schedule_edit_tv);

            commonLayout = findViewById(R.id.alarm_schedule_normal_layout);
            editLayout = findViewById(R.id.alarm_schedule_bottom_edit_layout);
            findViewById(R.id.alarm_schedule_clear_all_tv).setOnClickListener(this);
            findViewById(R.id.alarm_schedule_select_all_tv).setOnClickListener(this);
            refreshTypeSelection(1);
            recordCustomSettingView.setIsAlarmSchedule(true);
            isCustomMode = false;
        } else {
            timingEditLayout = findViewById(R.id.record_custom_type_timing_edit_layout);
            moveEditLayout = findViewById(R.id.record_custom_type_move_edit_layout);
            timingEditIv = findViewById(R.id.record_custom_type_timing_edit_iv);
            moveEditIv = findViewById(R.id.record_custom_type_move_edit_iv);
            timingEditTv = findViewById(R.id.record_custom_type_timing_edit_tv);
            moveEditTv = findViewById(R.id.record_custom_type_move_edit_tv);
            commonLayout = findViewById(R.id.record_plan_custom_type_common_layout);
            editLayout = findViewById(R.id.record_plan_custom_type_edit_layout);
            findViewById(R.id.record_custom_clear_all_tv).setOnClickListener(this);
            findViewById(R.id.record_custom_select_all_tv).setOnClickListener(this);
            isCustomMode = true;
        }
        // Both type buttons go to the shared onClick, which dispatches on the view id of whichever
        // layout set was bound.
        timingEditLayout.setOnClickListener(this);
        moveEditLayout.setOnClickListener(this);
        if (deviceBean != null) {
            if (detectionType != -1 || isGlobal) {
                recordCustomSettingView.setMaxPeriodsNumOneDay(deviceBean.getMaxScheduleNum());
            } else {
                // NVR devices are limited to 8 periods per day. Other devices use their reported
                // record-plan maximum. checkAndSaveEdit quotes it in its message.
                recordCustomSettingView.setMaxPeriodsNumOneDay(deviceBean.isNVR() ? 8 : deviceBean.getRecordPlanMaxSection());
            }
        }
        // Record plan mode opens in edit mode and alarming schedule mode in view mode.
        setEditMode(isCustomMode ? 1 : 0);
        recordCustomSettingView.setRecordPlanCustomBeans(getRecordPlanBeans());
        // Does nothing outside record plan mode, so the guide fields stay null there.
        initGuide();
    }

    /**
     * The first showGuide is posted to run after guideLayout is laid out. The draw listener calls
     * showGuide(true), which is the only way the long-press guide can appear.
     */
    private void initGuide() {
        if (!isCustomMode) {
            return;
        }
        guideLayout = findViewById(R.id.guide_layout);
        switchTypeGuideIv = findViewById(R.id.select_video_type_guide_iv);
        drawTimeGuideIv = findViewById(R.id.draw_time_guide_iv);
        longPressGuideIv = findViewById(R.id.long_press_guide_iv);
        guideLayout.post(new Runnable() {
            @Override
            public void run() {
                showGuide(false);
            }
        });
        ViewUtils.setOnClickListeners(this, guideLayout);
        recordCustomSettingView.setDrawFinishListener(new RecordCustomSettingView.DrawFinishListener() {
            @Override
            public void onDrawFinish() {
                showGuide(true);
            }
        });
    }

    /**
     * Shows the first guide whose AppPrefs flag is still true (unset counts as true) and hides the
     * other two. The long-press guide also needs hasDrawFirstPlan. Example on a fresh install:
     * switch-type guide shows; a tap stores false and shows the draw-time guide; a tap hides it;
     * drawing a period then shows the long-press guide. If no case matches, visibility is left
     * unchanged.
     */
    private void showGuide(boolean hasDrawFirstPlan) {
        if (AppPrefs.getBoolean(this, "spk_set_sd_record_switch_type_guide", true)) {
            ViewUtils.setViewsVisibility(View.VISIBLE, switchTypeGuideIv, guideLayout);
            ViewUtils.setViewsVisibility(View.GONE, drawTimeGuideIv, longPressGuideIv);
        } else if (AppPrefs.getBoolean(this, "spk_set_sd_record_draw_time_guide", true)) {
            ViewUtils.setViewsVisibility(View.VISIBLE, drawTimeGuideIv, guideLayout);
            ViewUtils.setViewsVisibility(View.GONE, switchTypeGuideIv, longPressGuideIv);
        } else if (AppPrefs.getBoolean(this, "spk_set_sd_record_long_press_guide", true) && hasDrawFirstPlan) {
            ViewUtils.setViewsVisibility(View.VISIBLE, longPressGuideIv, guideLayout);
            ViewUtils.setViewsVisibility(View.GONE, drawTimeGuideIv, switchTypeGuideIv);
        }
    }

    /**
     * These overrides only delegate to BaseSettingActivity.
     */
    @Override
    protected int initPresenter() {
        return super.initPresenter();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the reply to this screen's pending save is handled. param0 0 means success. Otherwise
     * param1 is the error code shown as a toast, and the screen stays in edit mode so the user can
     * retry.
     */
    @Override
    protected void handleAppEvent(IPCAppEvent.AppEvent event) {
        super.handleAppEvent(event);
        if (event.id == pendingRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                // Record plan mode reports result 1 to the caller and closes. Alarming schedule
                // mode goes back to view mode, which reloads the stored schedule.
                if (isCustomMode) {
                    setResult(1);
                    finish();
                } else {
                    setEditMode(0);
                }
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Dispatches every click this screen registers by view id. Choosing the type that is already
     * current changes nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_layout:
                onGuideClick();
                break;
            case R.id.record_custom_clear_all_tv:
                showClearAllDialog();
                break;
            case R.id.record_custom_select_all_tv:
                showSelectAllDialog();
                break;
            // Choosing "alarm" makes the view editable and enables the select-all and clear-all
            // buttons before falling through to set type 1.
            case R.id.alarm_schedule_edit_layout:
                recordCustomSettingView.setEditable(true);
                setButtonEnabled(findViewById(R.id.alarm_schedule_select_all_tv), true);
                setButtonEnabled(findViewById(R.id.alarm_schedule_clear_all_tv), true);
                // falls through to select the timing type
            case R.id.record_custom_type_timing_edit_layout:
                if(recordCustomSettingView.getCurrentRecordType() == 1) {
                    break;
                }
                recordCustomSettingView.setCurrentRecordType(1);
                refreshTypeSelection(1);
                break;
            // Choosing "not alarm" makes the view read-only and disables those buttons, so they
            // are shown greyed out by setButtonEnabled.
            case R.id.not_alarm_schedule_edit_layout:
                recordCustomSettingView.setEditable(false);
                setButtonEnabled(findViewById(R.id.alarm_schedule_select_all_tv), false);
                setButtonEnabled(findViewById(R.id.alarm_schedule_clear_all_tv), false);
                // falls through to select the movement type
            case R.id.record_custom_type_move_edit_layout:
                if(recordCustomSettingView.getCurrentRecordType() == 2) {
                    return;
                }
                recordCustomSettingView.setCurrentRecordType(2);
                refreshTypeSelection(2);
                break;
            // Unlike the record plan clear-all, this empties the schedule at once without a
            // confirmation dialog.
            case R.id.alarm_schedule_clear_all_tv:
                recordCustomSettingView.setRecordPlanCustomBeans(null);
                break;
            // Fills the whole week with type 1 periods.
            case R.id.alarm_schedule_select_all_tv:
                recordCustomSettingView.setAllWeekRecordPlanByType(1);
            default:
                break;
        }
    }

    /**
     * Only the button with id 2 clears the drawn periods. Either button dismisses the dialog.
     */
    private void showClearAllDialog() {
        TipsDialog recordPlanCustomClearAllDialog = TipsDialog.newInstance(
                getString(R.string.record_plan_custom_clear_all_plans_tips),
                "", false, false)
                .addButton(1, getString(R.string.common_cancel), R.color.black_87)
                .addButton(2, getString(R.string.common_clear_all), R.color.record_plan_custon_dialog_cancel)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        if (which == 2) {
                            recordCustomSettingView.setRecordPlanCustomBeans(null);
                        }
                        dialog.dismiss();
                    }
                });
        recordPlanCustomClearAllDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Offers three whole-week presets: type 1 all day, type 2 all day, or no periods. The dialog
     * is final so each click listener can dismiss it.
     */
    private void showSelectAllDialog() {
        final CustomLayoutDialog dialog = CustomLayoutDialog.newInstance();
        dialog.setLayoutId(R.layout.dialog_setting_record_week_plan)
                .setDialogBinder(new DialogBinder() {
                    @Override
                    public void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog customDialog) {
                        holder.setClickById(R.id.dialog_record_week_plan_whole_day_layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                recordCustomSettingView.setAllWeekRecordPlanByType(1);
                                dialog.dismiss();
                            }
                        });
                        holder.setClickById(R.id.dialog_record_week_plan_motion_detection_layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                recordCustomSettingView.setAllWeekRecordPlanByType(2);
                                dialog.dismiss();
                            }
                        });
                        holder.setClickById(R.id.dialog_record_week_plan_none_tv, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                recordCustomSettingView.setRecordPlanCustomBeans(null);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
    }

    /**
     * Saves only when no day exceeds the per-day period limit. getExceededDays returns day
     * indices, 0 for Sunday through 6 for Saturday, each turned into a localized name followed by
     * "、".
     */
    private void checkAndSaveEdit() {
        ArrayList<Integer> errorDays = recordCustomSettingView.getExceededDays();
        if (errorDays.size() > 0) {
            StringBuilder errorDay = new StringBuilder();
            for(int i = 0; i < errorDays.size(); i++) {
                switch (errorDays.get(i)) {
                    case 0://sunday
                        errorDay.append(getString(R.string.common_sunday) + "、");
                        break;
                    case 1://monday
                        errorDay.append(getString(R.string.common_monday) + "、");
                        break;
                    case 2://tuesday
                        errorDay.append(getString(R.string.common_tuesday) + "、");
                        break;
                    case 3://wednesday
                        errorDay.append(getString(R.string.common_wednesday) + "、");
                        break;
                    case 4://thursday
                        errorDay.append(getString(R.string.common_thursday) + "、");
                        break;
                    case 5://friday
                        errorDay.append(getString(R.string.common_friday) + "、");
                        break;
                    case 6://saturday
                        errorDay.append(getString(R.string.common_saturday) + "、");
                        break;
                }
            }
            // Removes the trailing separator. Example: days [1, 3] build "Monday、Wednesday、",
            // which becomes "Monday、Wednesday".
            errorDay.deleteCharAt(errorDay.lastIndexOf("、"));
            // The limit the view checked, as initViews gave it (or the view's own without a device).
            int maxSize = recordCustomSettingView.getMaxPeriodsNumOneDay();
            // The title quotes the limit and the body lists the days. The single button only
            // closes the dialog, so nothing is saved and the user stays in edit mode.
            final TipsDialog tipsDialog = TipsDialog.newInstance(
                    String.format(getString(R.string.record_plan_custom_max_num_one_day), maxSize),
                    errorDay.toString() + getString(R.string.record_plan_custom_num_already_over), true, false);
            tipsDialog.addButton(2, getString(R.string.common_known));
            tipsDialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(int which, TipsDialog dialog) {
                    if (which == 2) {
                        tipsDialog.dismiss();
                    } else {
                        tipsDialog.dismiss();
                    }
                }
            });
            tipsDialog.show(getSupportFragmentManager(), TAG);
        } else {
            // Record plan saves go through confirmSaveRecordPlans first. Alarming schedule saves
            // are sent directly with the drawn beans.
            boolean notAlarmingSchedule = detectionType == -1 && !isGlobal;
            if (notAlarmingSchedule) {
                confirmSaveRecordPlans();
            } else {
                pendingRequestId = appContext.devReqSetAlarmingScheduleBeans(recordCustomSettingView.getAllRecordPlanBeans(),
                        isGlobal, detectionType, mDeviceID, mListType, mChannelID);
                // A negative id is an immediate failure shown as a toast. Otherwise the loading
                // indicator stays until handleAppEvent receives the matching reply.
                if (pendingRequestId < 0) {
                    showToast(appContext.getErrorMessage(pendingRequestId));
                } else {
                    showLoading(null);
                }
            }
        }
    }

    /**
     * An empty plan needs explicit confirmation: only button 2 saves, and either button dismisses
     * the dialog. A non-empty plan is saved without asking.
     */
    private void confirmSaveRecordPlans() {
        if (recordCustomSettingView.getAllRecordPlanBeans().isEmpty()) {
            final TipsDialog recordPlanCustomClearAllDialog = TipsDialog.newInstance(
                    getString(R.string.record_plan_custom_clear_all_plans_set_tips),
                    "", false, false)
                    .addButton(1, getString(R.string.cloud_order_not_buy), R.color.black_87)
                    .addButton(2, getString(R.string.common_confirm), R.color.blue_dark)
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog dialog) {
                            if (which == 2) {
                                saveRecordPlans();
                            }
                            dialog.dismiss();
                        }
                    });
            recordPlanCustomClearAllDialog.show(getSupportFragmentManager(), TAG);
        } else {
            saveRecordPlans();
        }
    }

    private void saveRecordPlans() {
        // The device is looked up without a channel. The channel id is sent only for NVR devices,
        // and 0 is sent otherwise.
        DeviceBean bean = appContext.devGetDeviceBeanById(mDeviceID, mListType);
        pendingRequestId = appContext.devReqSetRecordCustomPlanBeans(recordCustomSettingView.getAllRecordPlanBeans(),
                true, mDeviceID, bean.isNVR() ? mChannelID : 0, mListType);
        if (pendingRequestId < 0) {
            showToast(appContext.getErrorMessage(pendingRequestId));
        } else {
            showLoading(null);
        }
    }

    /**
     * Sets enabled state and text color together: black_80 when enabled, black_30 when disabled.
     */
    private void setButtonEnabled(TextView textView, boolean enable) {
        textView.setEnabled(enable);
        textView.setTextColor(enable ? getResources().getColor(R.color.black_80) : getResources().getColor(R.color.black_30));
    }

    /**
     * Opens the screen in record plan mode, because the detection type and global extras are left
     * out and read back as -1 and false. The result arrives in the fragment under request code
     * 405, and the activity only supplies the Context.
     */
    public static void startForDevice(Activity activity, Fragment fragment, long deviceId, int listType, int channelId) {
        Intent intent = new Intent(activity, SettingRecordPlanCustomActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        fragment.startActivityForResult(intent, 405);
    }

    /**
     * Opens the screen in alarming schedule mode when detectionType is not -1 or isGlobal is true.
     * It uses the same request code 405, but this mode never sets result 1.
     */
    public static void startForAlarmSchedule(Activity activity, Fragment fragment, int detectionType, boolean isGlobal, long deviceId, int listType, int channelId) {
        Intent intent = new Intent(activity, SettingRecordPlanCustomActivity.class);
        intent.putExtra("setting_detection_type", detectionType);
        intent.putExtra("setting_alarming_schedule_is_global", isGlobal);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        fragment.startActivityForResult(intent, 405);
    }

}
