/*
 * Runs a single-window playback screen for recorded video from one device channel. It configures
 * the shared playback window controller and draws that day's search results on a time axis. It
 * then seeks playback when the user drags the axis, steps a day or picks a date. The day shown
 * lives in mCalendar, cleared to midnight, while playbackTime and pendingPlaybackTime hold
 * absolute seconds; axis callbacks, play-time reports, day changes and onResume all read or write
 * these. updateTimeAxisThreshold gates automatic cursor moves so play-time reports earlier than a
 * dragged-to position do not pull the cursor back. Layout and icons branch on
 * isAnimationDisabled(), which picks between two sets of view ids.
 */
package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltatia.ipc.R;
import com.jaltatia.datepickerlibrary.date.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FeatureSpec;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseVideoActivity;
import com.jaltatia.ipc.common.TimeAxisLayout;
import com.jaltatia.ipc.common.PlayerWindowView;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serves as its own listener for time-axis scrolling, date-picker selection, month scrolling and
 * speed-list clicks, so every one of these user actions ends in a method of this class that
 * updates the day, the cursor fields or the controller.
 */
public class PlaybackActivity extends AbstractPlaybackActivity implements TimeAxisLayout.TimeAxisChangeListener, TPDatePickerDialog.OnDateSetListener, PlaybackSpeedAdapter.OnSpeedClickListener, TPDatePickerDialog.OnMonthScrollListener {
    private static final String TAG = PlaybackActivity.class.getSimpleName();
    private TimeAxisLayout timeAxisLayout;
    private View tabBarLand;
    private View timestampLayout;
    private View enlargeGuideShadow;
    private View reduceGuideShadow;
    /**
     * True only when playbackTime was not -1 in initData, meaning a start time came with the
     * launch; when false, initViews does not place the cursor and updateTimeAxis may move it to
     * the earliest recording.
     */
    private boolean hasInitialPlaybackTime;
    /**
     * Absolute seconds (day midnight plus seconds of day) of the position to resume from. Axis
     * scrolling, day changes, play-time reports and search results write it; onResume copies it
     * into playbackTime, and the download button passes it on.
     */
    private long pendingPlaybackTime;
    /**
     * Seconds of day below which automatic cursor moves are ignored; -1 lets every value through.
     * A left slide or scroll end sets it to the dragged position. Example: after a drag to 36000
     * (10:00), a play-time report for 35990 leaves the cursor alone while one for 36005 moves it.
     * Day changes, resume and some channel states reset it.
     */
    private int updateTimeAxisThreshold = -1;//影响时间轴的更新
    /**
     * Set when the controller reports a finished or status-3 search, cleared on search start,
     * failure or reset; initViews uses it to redraw the axis from cached results.
     */
    private boolean hasSearchResult = false;
    /**
     * Limits the scroll statistic to one event per drag; set after the first left-slide report and
     * cleared in onScrollEndTime.
     */
    private boolean timeLineScrollReported = false;//关于数据统计的
    private ImageView saveImageView;//下载按钮
    private ViewGroup gotoPreviewLayout;
    private TextView timestampView;

    private DeviceBean deviceBean;
    /**
     * Read from saved state or from the IS_RECREATE intent extra and written back in
     * onSaveInstanceState, so the choice of full setup in initData carries across repeated
     * restores.
     */
    private boolean isRecreate = false;
    private View moveTypeLayout;
    private View timingTypeLayout;
    private View humanTypeLayout;

    /**
     * Supplies day marks to the date picker from album data the calendar inquiry fetched;
     * getNormalColor returns 0 and getHighlightColor the theme highlight colour.
     */
    private AbstractDayMessageHandler dayMessageHandler = new AbstractDayMessageHandler() {
        @Override
        protected int getNormalColor() {
            return 0;
        }

        @Override
        protected int getHighlightColor() {
            return getResources().getColor(R.color.theme_highlight_on_bright_bg);
        }

        @Override
        public int getDayMessageType(int year, int month, int day) {
            // Each queried day becomes a calendar built from year, zero-based month and day. Its
            // millis are checked against the selected window's device, listType and only the first
            // channel; 2 is returned when the album has items that day, otherwise 1.
            Calendar calendar = createCalendarDate(year, month, day);
            return appContext.albumHasItemInfoOnDate(windowController.getDeviceId(getSelectedWindowIndex()), calendar.getTimeInMillis(), listType, 0,
                    channelIds[0]) ? 2 : 1;
        }
    };

    /**
     * Completes the calendar inquiry that requestInquireCalendar sends.
     */
    private IPCAppEvent.AlbumEventHandler albumEventHandler = new IPCAppEvent.AlbumEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AlbumEvent event) {
            // Only the reply matching the stored id is handled, and the id is zeroed at once, so a
            // second event with the same id is ignored. Success (param0 0) makes the picker redraw
            // its days and query dayMessageHandler again; any other value only logs param1.
            if (event.id == mInquireDateRequestId) {
                mInquireDateRequestId = 0;
                if (event.param0 == 0) {
                    mDatePickerDialog.refreshDays();
                    Logger.log(TAG, "### mInquireDateRequestID: ok");
                } else {
                    Logger.log(TAG, "### mInquireDateRequestID: failure: " + event.param1);
                }
            }
        }
    };

    /*
     * 刷新回放搜索结果,主要是更新时间轴的显示
     * */
    private void refreshSearchResult(boolean needUpdateTimeAxis) {
        // The event-type buttons are redrawn from the controller's flags first. The axis is then
        // rebuilt from search result 0 of the controller, and the download button is enabled only
        // when that list has at least one item.
        refreshEventTypes();

        List<PlaybackSearchVideoItemInfo> list = windowController.getSearchVideoResult(0);

        updateTimeAxis(list, needUpdateTimeAxis);

        saveImageView.setEnabled(list.size() > 0);
    }

    @Override
    protected void updateWindowConfig() {
        // Builds one display type per device and channel pair; deviceIds and channelIds are read
        // by the same index, so they must be of equal length. The controller then gets a
        // single-window config starting at playbackTime. This activity is set as listener on every
        // call, so callbacks come back here after each reconfiguration, including the one in
        // onResume.
        int displayType[] = new int[deviceIds.length];
        for (int i = 0; i < deviceIds.length; i++) {
            displayType[i] = getChannelDisplayType(deviceIds[i], channelIds[i]);
        }
        windowController.updateSingleWindowConfig(deviceIds.length, listType, deviceIds, channelIds, displayType, playbackTime, 0, shareInfoId, false);
        windowController.setWindowControllerListener(this);
    }

    @Override
    public void initViews() {
        // In the animation-disabled layout an extra title-bar item is inflated from its stub; its
        // click arrives in onClick under title_bar_right_tv.
        if (isAnimationDisabled()) {
            ViewStub stub = findViewById(R.id.title_bar_right_stub);
            stub.setLayoutResource(R.layout.view_playback_title_bar_right_item);
            stub.inflate();
        }
        fishEyeLayout = findViewById(R.id.playback_fish_layout);
        gotoPreviewLayout = findViewById(R.id.playback_goto_preview_layout);
        ViewUtils.setViewsVisibility(View.VISIBLE, gotoPreviewLayout);
        ViewUtils.setOnClickListeners(this, gotoPreviewLayout);
        titleBar = findViewById(R.id.playback_title_bar);
        titleBar.setDividerVisibility(View.GONE);
        int statusIconColor = getResources().getColor(R.color.white);
        // The centre text is the default device alias in the animation-disabled layout and the
        // playback title otherwise; onWindowStatusChanged later replaces the alias or subtitle
        // with the real device name.
        if (isAnimationDisabled()) {
            titleBar.updateCenterText(getResources().getString(R.string.playback_device_alias_default), statusIconColor);
        } else {
            titleBar.updateCenterText(getResources().getString(R.string.playback_title_playback), statusIconColor);
        }
        DataRecordUtils.recordViewClick(this, R.string.operands_back, findViewById(R.id.title_bar_left_back_iv));
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In the animation-disabled layout, back only requests portrait
                        // orientation and leaves the screen open; otherwise it finishes the
                        // activity.
                        if (isAnimationDisabled()) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            PlaybackActivity.this.finish();
                        }
                    }
                }).setSubTitle(getString(R.string.playback_device_alias_default), statusIconColor);

        if (isAnimationDisabled()) {
            titleBar.setTitleBarBackground(R.drawable.shape_gradient_title_bar);
        } else {
            titleBar.setTitleBarBackground(R.drawable.background_title_bar_light);
        }

        mSpeedIconView = findViewById(R.id.playback_speed_iv);
        mPlayIcon = findViewById(R.id.tab_bar_switch_orientation_iv);
        mPlayCheckBox = findViewById(R.id.tab_bar_play_iv);
        // The two layouts use different view ids for the same fields. mSnapshotCheckBox holds a
        // record view and mRecordIcon a snapshot view in both branches, and onClick and
        // updateFeatureControls follow that assignment.
        if (isAnimationDisabled()) {
            mSoundCheckBox = findViewById(R.id.playback_sound_iv);
            mSnapshotCheckBox = findViewById(R.id.feature_controller_record_iv_land);
            mRecordIcon = findViewById(R.id.feature_controller_snapshot_iv_land);
            mFishModeIcon = findViewById(R.id.title_bar_fish_iv);
            mFishModeText = findViewById(R.id.title_bar_fish_tv);
            mFisheyeContainer = findViewById(R.id.title_bar_fish_layout);
        } else {
            mSoundCheckBox = findViewById(R.id.tab_bar_sound_iv);
            mSnapshotCheckBox = findViewById(R.id.tab_bar_record_iv);
            mRecordIcon = findViewById(R.id.tab_bar_snapshot_iv);
            mFishModeIcon = findViewById(R.id.playback_fish_iv);
            mFishModeText = findViewById(R.id.playback_fish_tv);
            mFishModeText.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources()
                    .getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
            mFisheyeContainer = findViewById(R.id.playback_fish_button);
        }
        saveImageView = findViewById(R.id.playback_save_iv);

        ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.feature_controller_motor_iv_land), findViewById(R.id.feature_controller_audio_iv_land));
        ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.tab_bar_switch_window_iv), findViewById(R.id.tab_bar_switch_quality_layout)
        );

        ViewUtils.setViewsVisibility(View.VISIBLE, mSnapshotCheckBox, mRecordIcon, mSpeedIconView);
        // The download button is shown only when the device bean was found, the selected window is
        // not another account's device, and the device reports download support.
        if (deviceBean != null && !windowController.isOtherDevice(getSelectedWindowIndex()) && windowController.isDeviceSupportDownloadVideo(getSelectedWindowIndex())) {
            saveImageView.setVisibility(View.VISIBLE);
        } else {
            saveImageView.setVisibility(View.GONE);
        }

        // Playback controls start disabled; the recording, pause and volume callbacks enable them
        // through updateFeatureControls once the player reports state.
        ViewUtils.setViewsEnabled(false, mPlayCheckBox, mSpeedIconView, mSnapshotCheckBox, mRecordIcon, mFisheyeContainer, saveImageView);

        ViewUtils.setOnClickListeners(this, mSnapshotCheckBox, mRecordIcon, mSpeedIconView, mPlayIcon, mPlayCheckBox, mFisheyeContainer, mSoundCheckBox, saveImageView);

        bindFishTabViews();

        // mSnapshotIcon holds the next-day arrow and mSoundIcon the last-day arrow; onClick tells
        // them apart by view id, not by field.
        mSnapshotIcon = findViewById(R.id.playback_date_pick_next_day_iv);
        mSoundIcon = findViewById(R.id.playback_date_pick_last_day_iv);
        mTimeLabelText = findViewById(R.id.playback_date_pick_tv);
        ViewUtils.setOnClickListeners(this, mSnapshotIcon, mSoundIcon, mFullScreenIcon, mTimeLabelText, findViewById(R.id.playback_date_pick_tv));
        updateDateText(mCalendar.getTimeInMillis());

        FragmentManager fm = getSupportFragmentManager();

        // 加载对话框
        FragmentTransaction ft = fm.beginTransaction();

        // A picker fragment left under DATE_PICKER_TAG, as after a recreation, is removed in the
        // same transaction before the new one is added. The container then holds one picker wired
        // to this instance's listeners.
        if (fm.findFragmentByTag(DATE_PICKER_TAG) != null) {
            ft.remove(fm.findFragmentByTag(DATE_PICKER_TAG));
        }

        TPDatePickerDialog.Builder builder = new TPDatePickerDialog.Builder();

        builder.setOnDateSetListener((TPDatePickerDialog.OnDateSetListener) this);
        builder.setOnMonthScrollListener((TPDatePickerDialog.OnMonthScrollListener) this);
        builder.setDayMessageHandler(dayMessageHandler);

        mDatePickerDialog = builder.build();

        // Selectable range runs from the first day of 2000 (month 0 is January for Calendar) to
        // today as given by getCalendar.
        mDatePickerDialog.setMinDate(createCalendarDate(2000, 0, 1));

        mDatePickerDialog.setMaxDate(getCalendar());

        // The picker works in GMT+8, the same zone as createGmt8DateFormat used for the date
        // label, so the picked day and the label agree.
        mDatePickerDialog.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        mDatePickerDialog.setSelectedDate(mCalendar);

        ft.add(R.id.playback_date_pick_container, mDatePickerDialog, DATE_PICKER_TAG);

        // Allows the commit even after state was saved; in that case the change can be lost on
        // restore, which the tag check above covers on the next run.
        ft.commitAllowingStateLoss();

        mTopPanel = findViewById(R.id.playback_date_pick_shader);
        mBottomPanel = findViewById(R.id.playback_date_pick_container);
        ViewUtils.setOnClickListeners(this, mTopPanel);


        timestampView = findViewById(R.id.playback_timestamp_tv);
        // The zoom ratio is taken from the previous axis before the field is reassigned, so a
        // second initViews keeps the user's zoom; on the first call the field is null and 4.0 is
        // used.
        float zoomRatio = timeAxisLayout == null ? 4.0F : timeAxisLayout.getZoomRation();
        timeAxisLayout = findViewById(R.id.playback_time_axis_layout);
        timeAxisLayout.setIOnTimeChangedListener(this);
        timeAxisLayout.setZoomRatio(zoomRatio);

        // The cursor is placed from playbackTime only when a start time came with the launch;
        // otherwise the timestamp shows whatever the axis holds until a search result moves it.
        if (hasInitialPlaybackTime)
            timeAxisLayout.setCurrentTime(getSecondsInDay());
        updateTimestamp(timeAxisLayout.getCurrentTime());
        // After a recreation the cached search result is drawn again without moving the cursor
        // (needUpdateTimeAxis false), and the download button follows whether it is empty.
        if (hasSearchResult) {
            List<PlaybackSearchVideoItemInfo> searchedResult = windowController.getSearchVideoResult(0);
            Logger.log(TAG, "#### initView # searchVideo # searchedResult = " + searchedResult.size());
            updateTimeAxis(searchedResult, false);
            saveImageView.setEnabled(searchedResult.size() > 0);
        }

        moveTypeLayout = findViewById(R.id.playback_type_move_layout);
        timingTypeLayout = findViewById(R.id.playback_type_timing_layout);
        humanTypeLayout = findViewById(R.id.playback_type_human_layout);
        ViewUtils.setOnClickListeners(this, moveTypeLayout, timingTypeLayout, humanTypeLayout);

        refreshEventTypes();

        // The human-detection filter button is shown only when the device reports PPD playback
        // support.
        ViewUtils.setViewsVisibility(isPpdSupported() ? View.VISIBLE : View.GONE, humanTypeLayout);
        mCalendarView = findViewById(R.id.playback_speed_layout);
        ViewUtils.setOnClickListeners(this, mCalendarView);

        mSpeedRecyclerView = findViewById(R.id.playback_speed_recycle_view);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        // The speed list is vertical in the animation-disabled layout and horizontal otherwise;
        // adjustSpeedLayoutMargin then places the horizontal one.
        if (!isAnimationDisabled()) {
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        mSpeedRecyclerView.setLayoutManager(llm);
        mSpeedRecyclerView.setAdapter(mSpeedAdapter);
        adjustSpeedLayoutMargin();
        tabBarLand = findViewById(R.id.playback_tab_bar_land);
        featureBarLand = findViewById(R.id.playback_feature_bar_land);
        timestampLayout = findViewById(R.id.playback_timestamp_tv);
        flowLayout = findViewById(R.id.playback_flow_layout);
        flowSizeText = findViewById(R.id.playback_flow_size_tv);
        flowSizeText.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources()
                .getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
        snapshotPictureView = findViewById(R.id.snapshot_picture_iv);
        snapshotPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.start(PlaybackActivity.this);
            }
        });

        videoPager = findViewById(R.id.playback_video_pager);

        setupVideoPager(1, 1, 1);

        videoPager.setMeasureType(1);

        if (!isAnimationDisabled()) {
            getLoadingDialog();
        }

        showControlViews();

        addControlViews(false, findViewById(R.id.title_bar_center_layout), flowLayout, findViewById(R.id.concealable_tab_bar_layout));

        // Reapplies the current optionMode. onClick uses mode 3 with the speed button and mode 6
        // with the fish-eye button, and 0 closes them, so the same panel state is shown on the new
        // views.
        onStopMotor(optionMode);

        scheduleHideControls();

        IpcCommonUtils.showFlowRate(flowSizeText, this, windowController.getDataReceivedSpeed(), windowController.getDataReceived());

        enlargeGuideShadow = findViewById(R.id.playback_guide_enlarge_time_interval_shadow_layout);
        reduceGuideShadow = findViewById(R.id.playback_guide_reduce_time_interval_shadow_layout);
        ViewUtils.setOnClickListeners(this, enlargeGuideShadow, reduceGuideShadow);
        // The enlarge-interval guide shows while its preference flag allows and the flag is then
        // cleared, so it appears on one launch only; tapping it in onClick moves on to the
        // reduce-interval guide.
        showViewsWithFlag("spk_playback_enlarge_time_interval_guide", enlargeGuideShadow, findViewById(R.id.playback_guide_enlarge_time_interval_iv));
        AppPrefs.putBoolean(this, "spk_playback_enlarge_time_interval_guide", false);
    }

    private void refreshEventTypes() {
        // The local names are crossed with the ids, but only presence is checked: a layout lacking
        // any of the three views skips the refresh.
        View moveTypeLayout = findViewById(R.id.playback_type_timing_layout);
        View timingTypeLayout = findViewById(R.id.playback_type_move_layout);
        View humanTypeLayout = findViewById(R.id.playback_type_human_layout);
        if (timingTypeLayout == null || moveTypeLayout == null || humanTypeLayout == null) {
            return;
        }

        // Flags are indexed 0 for type 1 (timing id), 1 for type 2 (move id) and 2 for type 26
        // (human id); a null or shorter array leaves the buttons as they are.
        boolean[] playbackEventType = windowController.getPlaybackEventType();
        if (playbackEventType == null || playbackEventType.length < 3) {
            return;
        }

        updateEventTypeView(1, playbackEventType[0]);
        updateEventTypeView(2, playbackEventType[1]);
        // Without PPD support the human button mirrors flag 1, matching toggleEventType, which
        // keeps flag 2 tied to flag 1 in that case.
        if (isPpdSupported()) {
            updateEventTypeView(26, playbackEventType[2]);
        } else {
            updateEventTypeView(26, playbackEventType[1]);
        }
    }

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        // The handler is also kept in authEventHandler, so the base class and this class refer to
        // the same instance.
        authEventHandler = new PlaybackEventHandler();
        return authEventHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "### onActivityResult");
        // Only result code 1 for request 407 dismisses an open password dialog; other results pass
        // through to the base class only.
        if (resultCode == 1 && requestCode == 407) {
            if (passwordDialog != null) {
                passwordDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The selected window index is read once, so every control action in this click targets
        // the same window.
        int selectedWindowIndex = getSelectedWindowIndex();
        switch (v.getId()) {
            case R.id.playback_date_pick_last_day_iv:
                // Steps back one day with no lower bound here. The new position is the new
                // midnight plus the cursor's seconds of day, so the time of day is kept: with the
                // cursor at 3600 (01:00) on day D the target is 01:00 on D-1. The picker selection
                // is then synced.
                mCalendar.add(Calendar.DATE, -1);
                updateDateText(mCalendar.getTimeInMillis());
                pendingPlaybackTime = mCalendar.getTimeInMillis() / 1000 + timeAxisLayout.getCurrentTime();
                seekToRecordTime();
                mDatePickerDialog.setSelectedDate(mCalendar);
                break;
            // Stepping forward is blocked only when the selected day is today; any earlier day
            // advances by one.
            case R.id.playback_date_pick_next_day_iv:
                Calendar currentDay = getCalendar();
                int maxDay = currentDay.get(Calendar.DATE);
                // Today comes from getCalendar, so the comparison uses that calendar's zone; the
                // step is allowed when year, month or day differs from today.
                if (mCalendar.get(Calendar.YEAR) != currentDay.get(Calendar.YEAR) ||
                        mCalendar.get(Calendar.MONTH) != currentDay.get(Calendar.MONTH)
                        || mCalendar.get(Calendar.DATE) != maxDay) {
                    mCalendar.add(Calendar.DATE, 1);
                    updateDateText(mCalendar.getTimeInMillis());
                    pendingPlaybackTime = mCalendar.getTimeInMillis() / 1000 + timeAxisLayout.getCurrentTime();
                    seekToRecordTime();
                    mDatePickerDialog.setSelectedDate(mCalendar);
                }
                break;
            case R.id.playback_speed_iv:
                // Acts as a toggle: when mode 3 is not active, the panels are closed and mode 3
                // opened; when it is active, only close is called.
                if (optionMode != 3) {
                    onStopMotor(0);
                    onStopMotor(3);
                } else {
                    onStopMotor(0);
                }
                break;
            case R.id.playback_speed_layout:
                onStopMotor(0);
                break;
            case R.id.title_bar_right_tv:
                // A positive request id shows a loading dialog until PlaybackEventHandler receives
                // the reply with the same id; zero or negative is an error code turned straight
                // into a toast. This path reads deviceBean, so the bean must exist.
                condenseRequestId = appContext.devReqGetCondenseVideoInterval(deviceBean.getDeviceID(), listType);
                if (condenseRequestId > 0) {
                    showLoadingDialog("");
                } else {
                    showToast(appContext.getErrorMessage(condenseRequestId));
                }
                break;
            case R.id.tab_bar_play_iv:
                mControlListener.stopWindowPlayback(selectedWindowIndex);
                break;
            case R.id.tab_bar_snapshot_iv:
            case R.id.feature_controller_snapshot_iv_land:
                mControlListener.snapshot(selectedWindowIndex);
                break;
            case R.id.tab_bar_record_iv:
            case R.id.feature_controller_record_iv_land:
                mControlListener.toggleRecord(selectedWindowIndex);
                break;
            case R.id.tab_bar_switch_orientation_iv:
                mControlListener.toggleOrientation();
                break;
            case R.id.tab_bar_sound_iv:
            case R.id.playback_sound_iv:
                mControlListener.toggleVolume(selectedWindowIndex);
                break;
            case R.id.playback_fish_button:
            case R.id.title_bar_fish_layout:
                if (optionMode != 6) {
                    onStopMotor(0);
                    onStopMotor(6);
                } else {
                    onStopMotor(0);
                }
                break;
            case R.id.playback_goto_preview_layout:
                // Opens live preview for the selected window's device and channel, reusing the
                // preview config the launch intent carried with play history turned off; the extra
                // must be present, as setPlayHistory is called on it directly.
                VideoConfigureBean previewVideoConfig = getIntent().getParcelableExtra("extra_preview_config");
                previewVideoConfig.setPlayHistory(false);
                long deviceId = windowController.getDeviceId(getSelectedWindowIndex());
                int channelId = windowController.getChannelId(getSelectedWindowIndex());
                PreviewActivity.startLandscape(this, new long[]{deviceId}, new int[]{channelId},
                        listType, shareInfoId, previewVideoConfig, isAnimationDisabled());
                break;
            case R.id.playback_date_pick_shader:
                toggleDatePicker();
                break;
            case R.id.playback_date_pick_tv:
                toggleDatePicker();
                break;
            case R.id.playback_save_iv:
                // List type 0 opens the record download screen at pendingPlaybackTime; any other
                // type opens the LAN video list for the shown day, from its midnight to 86400000
                // ms (24 hours) later. Both pass the fish-eye install style and the current
                // fish-eye mode of the selected window.
                if (listType == 0) {
                    VideoConfigureBean previewConfig = getIntent().getParcelableExtra("extra_preview_config");
                    RecordDownloadActivity.start(this, windowController.getDeviceId(getSelectedWindowIndex()), windowController.getChannelId(getSelectedWindowIndex()),
                            listType, pendingPlaybackTime, getFishEyeInstallStyle(), windowController.getPlayerStatus(getSelectedWindowIndex(), false, false).fishEyeMode, videoConfig, previewConfig);
                } else {
                    LANVideoListActivity.start(this, deviceBean.getDeviceID(), windowController.getChannelId(getSelectedWindowIndex()),
                            mCalendar.getTimeInMillis(), mCalendar.getTimeInMillis() + 86400000L, listType, getFishEyeInstallStyle(), windowController.getPlayerStatus(getSelectedWindowIndex(), false, false).fishEyeMode);
                }
                break;
            // Closing the enlarge guide clears its flag, then shows the reduce guide once and
            // clears that flag too; the reduce guide only hides itself.
            case R.id.playback_guide_enlarge_time_interval_shadow_layout:
                hideViewsWithFlag("spk_playback_enlarge_time_interval_guide", true, enlargeGuideShadow, findViewById(R.id.playback_guide_enlarge_time_interval_iv));
                showViewsWithFlag("spk_playback_reduce_time_interval_guide", reduceGuideShadow, findViewById(R.id.playback_guide_reduce_time_interval_iv));
                AppPrefs.putBoolean(this, "spk_playback_reduce_time_interval_guide", false);
                break;
            case R.id.playback_guide_reduce_time_interval_shadow_layout:
                hideViewsWithFlag("spk_playback_reduce_time_interval_guide", true, reduceGuideShadow, findViewById(R.id.playback_guide_reduce_time_interval_iv));
                break;
            // Each filter button maps to an event type: the move id to 2, the timing id to 1 and
            // the human id to 26, the same codes updateEventTypeView and toggleEventType use.
            case R.id.playback_type_move_layout:
                toggleEventType(2);
                break;
            case R.id.playback_type_timing_layout:
                toggleEventType(1);
                break;
            case R.id.playback_type_human_layout:
                toggleEventType(26);
                break;
            default:
                break;
        }
        // Runs after the first switch: record, the landscape snapshot button and play reschedule
        // the auto-hide of controls; tab_bar_snapshot_iv is not in this list.
        switch (v.getId()) {
            case R.id.feature_controller_record_iv_land:
            case R.id.feature_controller_snapshot_iv_land:
            case R.id.tab_bar_play_iv:
                scheduleHideControls();
                break;
            default:
                break;
        }
    }

    private void toggleEventType(int type) {
        // A null or short flag array from the controller, or an unknown type, ends the toggle with
        // nothing changed.
        boolean[] playbackEventType = windowController.getPlaybackEventType();
        if (playbackEventType == null || playbackEventType.length < 3) {
            return;
        }
        if (type == 1) {
            playbackEventType[0] = !playbackEventType[0];
        } else if (type == 2) {
            playbackEventType[1] = !playbackEventType[1];
            // Without PPD, flag 2 follows flag 1 when type 2 is toggled, and toggling type 26 sets
            // flag 2 to the inverse of flag 1. Example: flags {true, true, true} without PPD,
            // toggling type 2 gives {true, false, false}.
            if (!isPpdSupported()) {
                playbackEventType[2] = playbackEventType[1];
            }
        } else if (type == 26) {
            if (isPpdSupported()) {
                playbackEventType[2] = !playbackEventType[2];
            } else {
                playbackEventType[2] = !playbackEventType[1];
            }
        } else {
            return;
        }
        // All three flags are written back together, then the axis and buttons are redrawn from
        // the controller's result without moving the cursor.
        windowController.setPlaybackEventType(playbackEventType[0], playbackEventType[1], playbackEventType[2]);
        refreshSearchResult(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation the orientation listener is re-enabled, the navigation bar refreshed
        // and the cursor put back at playbackTime's time of day.
        orientationListener.enable();
        refreshNavigationBar();
        timeAxisLayout.setCurrentTime(getSecondsInDay());
    }

    @Override
    protected void onDestroy() {
        Logger.log(TAG, "#### onDestroy");
        // Releases the selected window and unregisters the album handler that initData registered,
        // before the base teardown.
        mControlListener.releaseWindows(new int[]{getSelectedWindowIndex()});
        appContext.unregisterEventListener(albumEventHandler);
        super.onDestroy();
    }

    /**
     * Adds two request replies to the base authentication handling, matched by id after super has
     * run.
     */
    class PlaybackEventHandler extends BaseVideoActivity.AuthenticationEventHandler {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            super.onEventMainThread(event);
            if (event.id == thumbRequestId) {
                // A thumbnail reply with param0 5 shows the cached thumb for thumbUri; 6 shows the
                // error message for param1; other values are ignored.
                if (event.param0 == 5) {
                    showSnapshotImage(true, appContext.downloaderGetCachedVideoThumb(thumbUri));
                } else if (event.param0 == 6) {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == condenseRequestId) {
                // The loading dialog from the title-bar request is always hidden first. On success
                // setForeground is called with an empty window list and the download screen opens
                // at playbackTime rather than pendingPlaybackTime.
                hideLoadingDialog();
                if (event.param0 == 0) {
                    VideoConfigureBean previewConfig = getIntent().getParcelableExtra("extra_preview_config");
                    windowController.setForeground(new int[0], false, -1);
                    RecordDownloadActivity.start(PlaybackActivity.this, windowController.getDeviceId(getSelectedWindowIndex()), windowController.getChannelId(getSelectedWindowIndex()),
                            listType, playbackTime, getFishEyeInstallStyle(), windowController.getPlayerStatus(getSelectedWindowIndex(), false, false).fishEyeMode, videoConfig, previewConfig);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    }

    /**
     * Id of the pending condense-interval request, matched in PlaybackEventHandler; 0 until the
     * first request.
     */
    private int condenseRequestId;

    @Override
    public void onRecordingState(int recordingState, int snapshotState) {
        // Entrust devices get snapshot and record disabled. Record shows checked when
        // recordingState is 1; volume is enabled when there is no speed adapter or the selected
        // speed is real, and shows checked when snapshotState is 0.
        boolean isCameraEntrust = windowController.isEntrustDevice(getSelectedWindowIndex());
        updateFeatureControls(new FeatureSpec(true, true),
                new FeatureSpec(!isCameraEntrust),
                new FeatureSpec(!isCameraEntrust, recordingState == 1),
                new FeatureSpec(videoConfig.isSupportSpeed()),
                new FeatureSpec(true),
                new FeatureSpec(mSpeedAdapter == null || mSpeedAdapter.isRealSpeed(), snapshotState == 0));
    }

    @Override
    public void onVolumeAdjusted(int volumeState) {
        // Any volume callback closes the fish-eye panel (mode 6) if open, then disables every
        // control, with volume checked when volumeState is 0.
        if (optionMode == 6) {
            onStopMotor(0);
        }

        updateFeatureControls(
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, volumeState == 0));
    }

    @Override
    public void onVolumeChanged(int volumeState) {
        // Same as onVolumeAdjusted except that play/pause shows checked while disabled.
        if (optionMode == 6) {
            onStopMotor(0);
        }

        updateFeatureControls(
                new FeatureSpec(false, true),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, volumeState == 0));
    }

    /**
     * The spec parameters set views in this order: playPauseSpec sets mPlayCheckBox, snapshotSpec
     * sets mRecordIcon and recordSpec sets mSnapshotCheckBox. speedSpec sets mSpeedIconView with
     * speed icons, fishSpec sets mFishModeIcon, mFishModeText and mFisheyeContainer with fish-eye
     * mode icons, and volumeSpec sets mSoundCheckBox.
     */
    private void updateFeatureControls(FeatureSpec playPauseSpec,
                                       FeatureSpec snapshotSpec,
                                       FeatureSpec recordSpec,
                                       FeatureSpec speedSpec,
                                       FeatureSpec fishSpec,
                                       FeatureSpec volumeSpec) {
        // The selected window's fish-eye mode picks both the icon and the label text below.
        int fishEyeMode = getFishEyeMode(getSelectedWindowIndex());

        // Each branch sets the same five views; only the drawables differ, dark for the
        // animation-disabled layout and light otherwise. Disabled check boxes take a single icon
        // chosen by the checked state.
        if (isAnimationDisabled()) {
            IpcCommonUtils.setCheckBoxViews(playPauseSpec.enable, playPauseSpec.checked,
                    new int[]{playPauseSpec.checked ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis},
                    new int[]{R.drawable.selector_tabbar_play_dark},
                    new int[]{R.drawable.selector_tabbar_pause_dark},
                    mPlayCheckBox);
            IpcCommonUtils.setViewImagesByState(snapshotSpec.enable,
                    new int[]{R.drawable.feature_controller_snapshot_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_snapshot_dark},
                    mRecordIcon);
            IpcCommonUtils.setCheckBoxViews(recordSpec.enable, recordSpec.checked,
                    new int[]{R.drawable.feature_controller_record_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_record_dark},
                    new int[]{R.drawable.feature_controller_recording_dark},
                    mSnapshotCheckBox);
            IpcCommonUtils.setViewImagesByState(fishSpec.enable,
                    new int[]{getFishIconRes(fishEyeMode, false)},
                    new int[]{getFishIconRes(fishEyeMode, true)},
                    mFishModeIcon);
            IpcCommonUtils.setCheckBoxViews(volumeSpec.enable, volumeSpec.checked,
                    new int[]{volumeSpec.checked ? R.drawable.tabbar_mute_dark_dis : R.drawable.tabbar_sound_dark_dis},
                    new int[]{R.drawable.tabbar_sound_dark},
                    new int[]{R.drawable.tabbar_mute_dark},
                    mSoundCheckBox);
        } else {
            IpcCommonUtils.setCheckBoxViews(playPauseSpec.enable, playPauseSpec.checked,
                    new int[]{playPauseSpec.checked ? R.drawable.tabbar_pause_light_dis : R.drawable.tabbar_play_light_dis},
                    new int[]{R.drawable.selector_tabbar_play_light},
                    new int[]{R.drawable.selector_tabbar_pause_light},
                    mPlayCheckBox);
            IpcCommonUtils.setViewImagesByState(snapshotSpec.enable,
                    new int[]{R.drawable.tabbar_snapshot_light_dis},
                    new int[]{R.drawable.selector_playback_snapshot_light},
                    mRecordIcon);
            IpcCommonUtils.setCheckBoxViews(recordSpec.enable, recordSpec.checked,
                    new int[]{R.drawable.tabbar_record_light_dis},
                    new int[]{R.drawable.selector_playback_record_light},
                    new int[]{R.drawable.tabbar_recording_dark_dis},
                    mSnapshotCheckBox);
            IpcCommonUtils.setViewImagesByState(fishSpec.enable,
                    new int[]{getFishIconRes(fishEyeMode, false)},
                    new int[]{getFishIconRes(fishEyeMode, true)},
                    mFishModeIcon);
            IpcCommonUtils.setCheckBoxViews(volumeSpec.enable, volumeSpec.checked,
                    new int[]{volumeSpec.checked ? R.drawable.tabbar_mute_light_dis : R.drawable.tabbar_sound_light_dis},
                    new int[]{R.drawable.tabbar_sound_light},
                    new int[]{R.drawable.tabbar_mute_light},
                    mSoundCheckBox);
        }

        // The speed icon is left alone when there is no adapter, which happens when initData
        // returned early on a restore.
        if (mSpeedAdapter != null) {
            IpcCommonUtils.setViewImagesByState(speedSpec.enable,
                    new int[]{mSpeedAdapter.getSpeedIconRes(false, DisplayUtils.isLandscape(this))},
                    new int[]{mSpeedAdapter.getSpeedIconRes(true, DisplayUtils.isLandscape(this))},
                    mSpeedIconView);
        }

        // Label text, colour and container state are set for both layouts; disabled shows the
        // label in the light gray colour.
        mFishModeText.setText(getFishModeName(fishEyeMode));
        mFishModeText.setTextColor(getResources().getColor(fishSpec.enable ? R.color.white : R.color.light_gray_1_60));
        mFisheyeContainer.setEnabled(fishSpec.enable);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Six fish-eye tab slots are allocated and fishMode starts at -1 before bindFishTabViews
        // fills them in initViews.
        fishTabs = new PlayerWindowView[6];
        fishMode = -1;
        appContext.registerEventListener(albumEventHandler);
        windowController = IPCApplication.INSTANCE.getAppContext().getPlaybackWindowController();
        // playbackTime -1 means no start time: the day becomes today at midnight and both times
        // that midnight. Otherwise mCalendar becomes midnight of the day containing playbackTime,
        // while pendingPlaybackTime keeps the exact time, e.g. 10:30 on that day.
        hasInitialPlaybackTime = playbackTime != -1;
        if (-1 == playbackTime) {
            clearTimeOfDay(mCalendar);
            playbackTime = mCalendar.getTimeInMillis() / 1000;
            pendingPlaybackTime = playbackTime;
        } else {
            mCalendar.setTimeInMillis(playbackTime * 1000);
            clearTimeOfDay(mCalendar);
            pendingPlaybackTime = playbackTime;
        }

        Logger.log(TAG, "initData: deviceID = " + deviceIds[0] + "; channelIds = " + channelIds[0] + "; listType = " + listType +
                "; playbackTime = " + playbackTime);
        // The controller is configured before deviceBean is looked up, since the lookup reads the
        // device id from the controller's selected window.
        updateWindowConfig();
        cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
        deviceBean = appContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindowIndex()), listType);
        // A restored instance not marked IS_RECREATE returns here. It then skips the calendar
        // range, the speed adapter, the orientation request and the initial seek.
        if (null != savedInstanceState) {
            isRecreate = savedInstanceState.getBoolean("IS_RECREATE", false);
            if (!isRecreate) {
                return;
            }
        }

        // Calendar inquiry range: day 1 of two months back through the last day of the shown
        // month. Example: month index 4 gives March 1 to May 31; in January the month becomes -2,
        // which Calendar rolls into November of the previous year.
        mStartCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) - 2, 1);
        mEndCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.getActualMaximum(Calendar.DATE));

        List<PlaybackScaleBean> playbackScaleBeans = new ArrayList<>();
        // With speed support the device's scale list is used; otherwise the adapter gets a single
        // 1/1 entry, so the list is never empty.
        if (videoConfig.isSupportSpeed()) {
            // 重置为1倍速
            windowController.doOperation(new int[]{getSelectedWindowIndex()}, 34, 1, 1, 0);
            playbackScaleBeans.addAll(appContext.devGetPlaybackScaleCapability(deviceIds[0], listType));
            Logger.info(TAG, "get the scale Capability list, the size is " + playbackScaleBeans.size());
        } else {
            playbackScaleBeans.add(new PlaybackScaleBean(1, 1));
        }
        mSpeedAdapter = new PlaybackSpeedAdapter(this, playbackScaleBeans);
        mSpeedAdapter.setClickListener(this);

        // The landscape extra forces landscape only in the animation-enabled layout.
        if (getIntent().getBooleanExtra("extra_is_landscape", false)) {
            if (!isAnimationDisabled()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // Seeks using the base class's seekToRecordTime once the calendar, speeds and orientation
        // are set.
        seekToRecordTime();
    }

    /**
     * Negative values, such as an axis before its first time, show as 00:00:00.
     */
    private void updateTimestamp(int secondsInDay) {
        showTimestamp(secondsInDay < 0 ? 0 : secondsInDay);
    }

    private void showTimestamp(int secondsInDay) {
        // Hours, minutes and seconds from seconds of day. Example: 45296 gives 12:34:56
        // (45296/3600 = 12, 45296/60 % 60 = 34, 45296 % 60 = 56).
        ViewUtils.setText(timestampView, String.format(Locale.getDefault(), "%02d:%02d:%02d", secondsInDay / 60 / 60, secondsInDay / 60 % 60, secondsInDay % 60 % 60));
        if (isAnimationDisabled()) {
            int icon;
            // Sun icon from 28800 (08:00) through 72000 (20:00), both ends included, moon
            // otherwise; the icon is set only in the animation-disabled layout.
            if (8 * 60 * 60 <= secondsInDay && secondsInDay <= 20 * 60 * 60) {
                icon = R.drawable.playback_sun;
            } else {
                icon = R.drawable.playback_moon;
            }
            Drawable drawable = getResources().getDrawable(icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            timestampView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    protected void handleStatusChange(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        super.handleStatusChange(windowIndex, status);
        // The timestamp is refreshed from the axis after each status change, so it tracks the
        // cursor and not playbackTime.
        updateTimestamp(timeAxisLayout.getCurrentTime());
    }

    @Override
    protected void onWindowStatusChanged(int windowIndex, boolean recordStateChange, IPCAppBaseConstants.PlayerAllStatus status) {
        super.onWindowStatusChanged(windowIndex, recordStateChange, status);
        // Only the selected window updates the title: the centre text in the animation-disabled
        // layout, the subtitle otherwise.
        if (windowController.getSelectedWindow() == windowIndex) {
            if (isAnimationDisabled()) {
                titleBar.updateCenterText(windowController.getDeviceName(windowController.getSelectedWindow()));
            } else {
                titleBar.setSubTitle(windowController.getDeviceName(windowController.getSelectedWindow()));
            }
            // Channel status 0, 5 or 6 clears the threshold, so the next play-time report moves
            // the cursor whatever the user dragged to before.
            if (status.channelStatus == 0 ||
                    status.channelStatus == 5 ||
                    status.channelStatus == 6) {
                resetUpdateThreshold();
            }
        }
    }

    /**
     * Time of day of playbackTime in the zone of getCalendar. Example: 9:05:30 gives 9*3600 + 5*60
     * + 30 = 32730. With playbackTime -1 the result is taken from one second before the epoch.
     */
    private int getSecondsInDay() {
        Calendar c = getCalendar();
        c.setTimeInMillis(playbackTime * 1000);
        int secondsInDay = c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);

        Logger.log(TAG, "#### onConfigurationChanged # mPlaybackTime = " + playbackTime + "; secondsInDay = " + secondsInDay);
        return secondsInDay;
    }

    /*
     * 搜索状态变化时更新时间轴和事件类型按钮
     * */
    @Override
    public void onPlayStateChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        Logger.log(TAG, "#### SearchVideoStatusChange, status:" + status.searchVideoStatus);
        // Status 1 disables the filter buttons during a search. Status 2 re-enables them and
        // redraws with a cursor jump only when the finish reason is 0; any other reason resets the
        // axis to INIT. Status 0 resets the axis. Status 3 redraws from the current result without
        // moving the cursor.
        switch (status.searchVideoStatus) {
            case 1:
                // disable during searching
                hasSearchResult = false;
                ViewUtils.setViewsEnabled(false, moveTypeLayout);
                ViewUtils.setViewsEnabled(false, timingTypeLayout);
                ViewUtils.setViewsEnabled(false, humanTypeLayout);
                break;
            case 2:
                Logger.log(TAG, "#### SearchVideoFinishReason: " + status.searchVideoFinishReason);
                ViewUtils.setViewsEnabled(true, moveTypeLayout);
                ViewUtils.setViewsEnabled(true, timingTypeLayout);
                ViewUtils.setViewsEnabled(true, humanTypeLayout);
                if (status.searchVideoFinishReason != 0) {
                    timeAxisLayout.setState(TimeAxisLayout.TimeAxisState.INIT);
                    hasSearchResult = false;
                } else {
                    hasSearchResult = true;
                    refreshSearchResult(true);
                }
                break;
            case 0:
                timeAxisLayout.setState(TimeAxisLayout.TimeAxisState.INIT);
                hasSearchResult = false;
                break;
            case 3:
                hasSearchResult = true;
                List<PlaybackSearchVideoItemInfo> searchedResult = windowController.getSearchVideoResult(0);
                Logger.log(TAG, "handleVideoPlayerChangeModule: searchVideo: " + searchedResult.size());
                updateTimeAxis(searchedResult, false);
                refreshEventTypes();
                ViewUtils.setViewsEnabled(true, moveTypeLayout);
                ViewUtils.setViewsEnabled(true, timingTypeLayout);
                ViewUtils.setViewsEnabled(true, humanTypeLayout);
                break;
        }
    }

    /**
     * Every window switch is allowed here, whatever the source, target or operation.
     */
    public boolean canSwitchWindow(int srcWindow, int targetWindow, int controlOperation) {
        return true;
    }

    @Override
    public void onMonthScrollStarted(int year, int month) {
    }

    /**
     * Type 1 styles the views under the timing ids, type 2 those under the move ids, and any other
     * value the human views. A checked state takes the checked background with the unchecked
     * colour for text, and the reverse when unchecked, so fill and text colours swap.
     */
    private void updateEventTypeView(int eventType, boolean checked) {
        View moveTypeLayout = findViewById(R.id.playback_type_timing_layout);
        View timingTypeLayout = findViewById(R.id.playback_type_move_layout);
        View humanTypeLayout = findViewById(R.id.playback_type_human_layout);
        ImageView iconMove = findViewById(R.id.playback_type_timing_iv);
        ImageView iconTiming = findViewById(R.id.playback_type_move_iv);
        ImageView icoHuman = findViewById(R.id.playback_type_human_iv);
        TextView textMove = findViewById(R.id.playback_type_timing_tv);
        TextView textTiming = findViewById(R.id.playback_type_move_tv);
        TextView textHuman = findViewById(R.id.playback_type_human_tv);
        if (eventType == 1) {
            if (checked) {
                moveTypeLayout.setBackgroundResource(R.drawable.shape_playback_type_timing_checked_bg);
                iconMove.setImageResource(R.drawable.playback_type_timing_checked);
                textMove.setTextColor(getResources().getColor(R.color.playback_type_timing_unchecked_bg));
            } else {
                moveTypeLayout.setBackgroundResource(R.drawable.shape_playback_type_timing_bg);
                iconMove.setImageResource(R.drawable.playback_type_timing_unchecked);
                textMove.setTextColor(getResources().getColor(R.color.playback_type_timing_checked_bg));
            }
        } else if (eventType == 2) {
            if (checked) {
                timingTypeLayout.setBackgroundResource(R.drawable.shape_playback_type_move_checked_bg);
                iconTiming.setImageResource(R.drawable.playback_type_move_checked);
                textTiming.setTextColor(getResources().getColor(R.color.playback_type_move_unchecked_bg));
            } else {
                timingTypeLayout.setBackgroundResource(R.drawable.shape_playback_type_move_bg);
                iconTiming.setImageResource(R.drawable.playback_type_move_unchecked);
                textTiming.setTextColor(getResources().getColor(R.color.playback_type_move_checked_bg));
            }
        } else {
            if (checked) {
                humanTypeLayout.setBackgroundResource(R.drawable.shape_playback_type_human_checked_bg);
                icoHuman.setImageResource(R.drawable.smart_detect_human_detect_on);
                textHuman.setTextColor(getResources().getColor(R.color.playback_type_human_unchecked_bg));
            } else {
                humanTypeLayout.setBackgroundResource(R.drawable.shape_playback_type_human_bg);
                icoHuman.setImageResource(R.drawable.human_detect_off_nobackgrond);
                textHuman.setTextColor(getResources().getColor(R.color.playback_type_human_checked_bg));
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    protected boolean isSecondsTimeMode() {
        // Returns false, so the base class does not use the seconds time mode for this screen.
        return false;
    }

    private void updateDateText(long timeInMillis) {
        // Every date-label change clears the threshold, so the first play-time report on the new
        // day moves the cursor.
        resetUpdateThreshold();
        // The date is formatted in GMT+8 with the landscape pattern in the animation-disabled
        // layout and the portrait pattern otherwise.
        ViewUtils.setText(mTimeLabelText,
                DisplayUtils.formatTime(IpcCommonUtils.createGmt8DateFormat(
                        isAnimationDisabled() ? getString(R.string.playback_date_formatter_land) : getString(R.string.playback_date_formatter)), timeInMillis));
    }

    private void resetUpdateThreshold() {
        updateTimeAxisThreshold = -1;
    }

    private void toggleDatePicker() {
        // When mIsFullScreen is false the calendar inquiry is sent first so day marks are fresh;
        // controls are then set to the opposite of mIsFullScreen.
        if (!mIsFullScreen) {
            requestInquireCalendar();
        }
        setControlsVisible2(!mIsFullScreen);
    }

    @Override
    public void onPlayTimeChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        long playTime = status.playTime;
        // Reports outside 00:00:00 to 23:59:59 of the shown day are dropped, so stray times from
        // another day change neither the fields nor the cursor.
        Calendar startCalendar = createCalendar(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DATE), 0, 0, 0);
        Calendar endCalendar = createCalendar(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DATE), 23, 59, 59);
        if (playTime * 1000 < startCalendar.getTimeInMillis()) {
            return;
        } else if (playTime * 1000 > endCalendar.getTimeInMillis()) {
            return;
        }
        Calendar c = getCalendar();
        c.setTimeInMillis(playTime * 1000);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // Accepted reports always update both absolute times; the cursor moves only when the time
        // of day is at or past the threshold.
        playbackTime = playTime;
        pendingPlaybackTime = playbackTime;
        int secondsOfDay = hour * 60 * 60 + minute * 60 + second;
        if (secondsOfDay >= updateTimeAxisThreshold) {
            timeAxisLayout.setCurrentTime(secondsOfDay);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only an intent marked IS_RECREATE, as restartPlayback sends, reconfigures the controller
        // and cloud device id. It uses the deviceIds, channelIds and playbackTime fields as they
        // stand; startPlayback's intent only brings the screen forward.
        isRecreate = intent.getBooleanExtra("IS_RECREATE", false);
        if (isRecreate) {
            windowController.setWindowControllerListener(this);
            int displayType[] = new int[deviceIds.length];
            for (int i = 0; i < deviceIds.length; i++) {
                displayType[i] = getChannelDisplayType(deviceIds[i], channelIds[i]);
            }
            windowController.updateSingleWindowConfig(deviceIds.length, listType, deviceIds, channelIds,
                    displayType, playbackTime, 0, shareInfoId, false);
            cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
        }
    }

    /**
     * Turns each search item into a {start, end} pair of seconds relative to the shown day's
     * midnight. Type 1 goes to the record list, type 26 to the human list only with PPD support,
     * and every other type to motion.
     */
    private void updateTimeAxis(List<PlaybackSearchVideoItemInfo> resultList, boolean needUpdateTimeAxis) {
        ArrayList<int[]> motionList = new ArrayList<>();
        ArrayList<int[]> normalList = new ArrayList<>();
        ArrayList<int[]> humanList = new ArrayList<>();
        int secondsInDay;
        int startPlayTime;
        Calendar c = getCalendar();
        for (PlaybackSearchVideoItemInfo playItemInfo : resultList) {
            c.setTimeInMillis(playItemInfo.getStartTime() * 1000L);
            secondsInDay = c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
            clearTimeOfDay(c);
            // 从前一天开始的录像从0点算起
            if (c.getTimeInMillis() < mCalendar.getTimeInMillis()) {
                secondsInDay = (int) (playItemInfo.getStartTime() - mCalendar.getTimeInMillis() / 1000);
            }
            startPlayTime = Math.max(secondsInDay, 0);
            secondsInDay += playItemInfo.getEndTime() - playItemInfo.getStartTime();
            int type = playItemInfo.getType();
            if (type == 1) {
                normalList.add(new int[]{startPlayTime, secondsInDay});
            } else if (type == 26 && isPpdSupported()) {
                humanList.add(new int[]{startPlayTime, secondsInDay});
            } else {
                motionList.add(new int[]{startPlayTime, secondsInDay});
            }
        }
        Logger.log(TAG, "!!! updateTimeAxis # motionList.size() = " + motionList.size() +
                "; normalList.size() = " + normalList.size() + "; humanList.size() = " + humanList.size());
        // The axis is switched to DATA and cleared before drawing, so an empty result leaves an
        // empty DATA axis instead of the previous data.
        timeAxisLayout.setState(TimeAxisLayout.TimeAxisState.DATA);
        timeAxisLayout.clearData();
        if (motionList.size() + normalList.size() + humanList.size() != 0) {
            timeAxisLayout.setMotionDetectTimes(motionList);
            timeAxisLayout.setRecordTimes(normalList);
            timeAxisLayout.setHumanDetectTimes(humanList);
        }
        if (needUpdateTimeAxis) {
            // Each list's first start is used, with 43200 (12:00) for an empty list, and the
            // smallest wins.
            int motionSecondsInDay = motionList.size() > 0 ? motionList.get(0)[0] : 12 * 60 * 60;
            int normalSecondsInDay = normalList.size() > 0 ? normalList.get(0)[0] : 12 * 60 * 60;
            int humanSecondsInDay = humanList.size() > 0 ? humanList.get(0)[0] : 12 * 60 * 60;
            secondsInDay = Math.min(Math.min(motionSecondsInDay, normalSecondsInDay), humanSecondsInDay);
            Logger.log(TAG, "!!! updateTimeAxis # secondsInDay = " + secondsInDay);
            // && binds before ||. The cursor jumps when no start time came with the launch and
            // playbackTime is -1, or when the current time of day is earlier than that start.
            // Example: at 06:00 with the earliest recording at 07:15, playback moves to 07:15;
            // with no recordings, a position before 12:00 moves to 12:00.
            if (!hasInitialPlaybackTime && playbackTime == -1 || getSecondsInDay() < secondsInDay) {
                playbackTime = mCalendar.getTimeInMillis() / 1000 + secondsInDay;
                pendingPlaybackTime = playbackTime;
                if (secondsInDay >= updateTimeAxisThreshold) {
                    timeAxisLayout.setCurrentTime(secondsInDay);
                }
            }

        }
    }

    @Override
    public void onScrollEndTime(int secondsInDay) {
        // Scroll end is where the seek happens: the threshold becomes the final position and the
        // day is re-cleared to midnight. Operation 4 is sent with midnight plus seconds of day,
        // and both times take that value.
        timeLineScrollReported = false;
        updateTimeAxisThreshold = secondsInDay;
        Logger.log(TAG, "#### onScrollEndTime: mUpdateTimeAxisThreshold = " + updateTimeAxisThreshold);
        scheduleHideControls();
        updateTimestamp(secondsInDay);
        clearTimeOfDay(mCalendar);
        Logger.log(TAG, "onScrollEndTime: calender = " + (mCalendar.getTimeInMillis() / 1000 + secondsInDay));
        // 跳转到选中的时间
        windowController.doOperation(new int[]{getSelectedWindowIndex()}, 4, -1, -1, mCalendar.getTimeInMillis() / 1000 + secondsInDay);
        pendingPlaybackTime = mCalendar.getTimeInMillis() / 1000 + secondsInDay;
        playbackTime = pendingPlaybackTime;
    }

    @Override
    public void onTimeAxisScrolling(int secondsInDay, boolean isLeftSlide) {
        // Only a left slide sets the threshold and sends the one scroll statistic per drag. Every
        // scroll updates the timestamp and pendingPlaybackTime but does not seek; the seek waits
        // for onScrollEndTime.
        if (isLeftSlide) {
            updateTimeAxisThreshold = secondsInDay;
            scheduleHideControls();
            if (!timeLineScrollReported && appContext.appIsLogin()) {
                DataRecordUtils.recordEvent(getString(R.string.operands_time_line), getString(R.string.action_scroll_horizontal), appContext.getUsername(), this, new HashMap<String, String>());
                timeLineScrollReported = true;
            }
        }
        updateTimestamp(secondsInDay);
        pendingPlaybackTime = mCalendar.getTimeInMillis() / 1000 + secondsInDay;
    }

    @Override
    public void reportTimeLineScale() {
        // The scale statistic is recorded only while a user is logged in.
        if (appContext.appIsLogin()) {
            DataRecordUtils.recordEvent(getString(R.string.operands_time_line), getString(R.string.action_scale), appContext.getUsername(), this, new HashMap<String, String>());
        }
    }

    @Override
    public void onPlaybackPaused(int orientation) {
        // On pause, play is enabled, snapshot follows the entrust check, and record is disabled.
        // Speed follows device support, and volume is disabled, showing checked when orientation
        // is 0.
        updateFeatureControls(
                new FeatureSpec(true),
                new FeatureSpec(!windowController.isEntrustDevice(getSelectedWindowIndex())),
                new FeatureSpec(false),
                new FeatureSpec(videoConfig.isSupportSpeed()),
                new FeatureSpec(true),
                new FeatureSpec(false, orientation == 0));
    }

    /**
     * Resuming only restarts the auto-hide timer; control states are left to the other callbacks.
     */
    public void onPlaybackResumed() {
        scheduleHideControls();
    }

    @Override
    public void onPlaybackFinished() {
    }

    @Override
    public int getNoStreamTextRes(VideoCellView vcv) {
        // When the search found nothing, the no-stream cell gets a link to the help screen; the
        // text itself still comes from the base class.
        if (windowController.getSearchVideoResult(0).size() <= 0) {
            vcv.setPlaybackHelpListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaybackNoStreamHelpActivity.start(PlaybackActivity.this);
                }
            });
        }
        return super.getNoStreamTextRes(vcv);
    }

    @Override
    public void onDateSet(TPDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Picking the day already shown only closes the picker. Another day keeps the cursor's
        // time of day: the new target is the new midnight plus the cursor seconds, then a seek.
        if (mCalendar.get(Calendar.YEAR) != year ||
                mCalendar.get(Calendar.MONTH) != monthOfYear ||
                mCalendar.get(Calendar.DATE) != dayOfMonth) {
            mCalendar.set(year, monthOfYear, dayOfMonth);
            updateDateText(mCalendar.getTimeInMillis());
            pendingPlaybackTime = mCalendar.getTimeInMillis() / 1000 + timeAxisLayout.getCurrentTime();
            seekToRecordTime();
        }
        onStopMotor(0);
        setControlsVisible2(false);
    }

    // 请求日历
    private void requestInquireCalendar() {
        // The returned id is kept in mInquireDateRequestId so albumEventHandler can match the reply. A
        // negative value means the request was not sent.
        mInquireDateRequestId = appContext.albumReqInquireCalendar(deviceIds[0], channelIds, mStartCalendar.getTimeInMillis(), mEndCalendar.getTimeInMillis(), listType, 0);
        Logger.log(TAG, "### mInquireDateRequestID: startTime = " + mStartCalendar.getTimeInMillis() + "; endTime = "
                + mEndCalendar.getTimeInMillis() + "; mListType: " + listType);
        if (mInquireDateRequestId < 0) {
            Logger.log(TAG, "### mInquireDateRequestID: fail: " + mInquireDateRequestId);
        }

    }

    @Override
    public void onMonthScrolled(int year, int shownMonth) {
        Log.v(TAG, "onScrollStop # year = " + year + "; month = " + shownMonth);
        mStartCalendar.set(year, shownMonth, 1);
        mEndCalendar.set(year, shownMonth, mStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        requestInquireCalendar();
    }

    private boolean isPpdSupported() {
        // Capability of the first device and channel is looked up on each call, so button
        // visibility, axis sorting and flag mirroring all follow the current report.
        return appContext.devGetSmartPlaybackCapability(deviceIds[0], listType, channelIds[0]).isSupportPlaybackPPD();
    }

    /**
     * Starts the screen for result with request code 2801; showSquareImage is stored as
     * extra_is_landscape, which initData reads to force landscape.
     */
    public static void startPlaybackForResult(Activity activity, long[] deviceIds, int[] channelIds, long startTimeStamp, int listType, boolean playback, VideoConfigureBean windowConfig,
                                              VideoConfigureBean previewConfig, boolean showSquareImage, boolean startForFishEye) {
        Intent playbackIntent = new Intent(activity, PlaybackActivity.class);
        playbackIntent.putExtra("extra_device_id", deviceIds);
        playbackIntent.putExtra("extra_channel_id", channelIds);
        playbackIntent.putExtra("extra_playback_time", startTimeStamp);
        playbackIntent.putExtra("extra_list_type", listType);
        playbackIntent.putExtra("extra_is_playback", playback);
        playbackIntent.putExtra("extra_is_landscape", showSquareImage);
        playbackIntent.putExtra("extra_is_fish_eye", startForFishEye);
        playbackIntent.putExtra("extra_video_config", windowConfig);
        playbackIntent.putExtra("extra_preview_config", previewConfig);
        activity.startActivityForResult(playbackIntent, 2801);
    }

    /**
     * Carries no extras; with CLEAR_TOP and SINGLE_TOP a running instance receives onNewIntent,
     * finds IS_RECREATE false and keeps its current configuration.
     */
    public static void startPlayback(Context context) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same extras as startPlaybackForResult plus IS_RECREATE true; an instance already on top
     * takes the new devices, channels and time through onNewIntent and reconfigures the
     * controller.
     */
    public static void restartPlayback(Context context, long[] deviceIds, int[] channelIds, long startTimeStamp, int listType, boolean playback, VideoConfigureBean windowConfig,
                                       VideoConfigureBean previewConfig, boolean showSquareImage, boolean startForFishEye) {
        Intent playbackIntent = new Intent(context, PlaybackActivity.class);
        playbackIntent.putExtra("extra_device_id", deviceIds);
        playbackIntent.putExtra("extra_channel_id", channelIds);
        playbackIntent.putExtra("extra_playback_time", startTimeStamp);
        playbackIntent.putExtra("extra_list_type", listType);
        playbackIntent.putExtra("extra_is_playback", playback);
        playbackIntent.putExtra("extra_is_landscape", showSquareImage);
        playbackIntent.putExtra("extra_is_fish_eye", startForFishEye);
        playbackIntent.putExtra("extra_video_config", windowConfig);
        playbackIntent.putExtra("extra_preview_config", previewConfig);
        playbackIntent.putExtra("IS_RECREATE", true);
        playbackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(playbackIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume clears the threshold so the first play-time report after returning places the
        // cursor.
        resetUpdateThreshold();
        // takes back the shared window controller, which the download screen made its own, at the
        // time under the cursor on the day shown (the day buttons and the calendar move only that)
        playbackTime = pendingPlaybackTime;
        updateWindowConfig();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flag that initData checks on restore; an instance saved without it returns
        // early from initData.
        outState.putBoolean("IS_RECREATE", isRecreate);
    }

    @Override
    public void onSpeedClick(int playPos) {
        // The selection and icon change at once, the speed panel is closed, and operation 34 sends
        // the chosen ratio, e.g. numerator 1 and denominator 2, to the selected window.
        mSpeedAdapter.setSelectedPosition(playPos);
        ViewUtils.setImageResource(mSpeedIconView, mSpeedAdapter.getSpeedIconResAt(playPos, true, DisplayUtils.isLandscape(this)));
        onStopMotor(0);
        PlaybackScaleBean playScaleBean = mSpeedAdapter.getSpeedBean(playPos);
        Logger.info(TAG, "change playback speed to:" + playScaleBean.getNumerator() + "/" + playScaleBean.getDenominator());
        // 设置回放倍速
        windowController.doOperation(new int[]{getSelectedWindowIndex()}, 34, playScaleBean.getNumerator(), playScaleBean.getDenominator(), 1);
    }

    /**
     * Only the animation-enabled layout is adjusted, inside a runnable posted to the tab bar so
     * videoPager already has its measured height. The speed list's top margin becomes pager height
     * minus 60 dp, e.g. 600 px minus 180 px at density 3 gives 420 px. The flag is read again
     * inside, since it can change before the runnable runs.
     */
    private void adjustSpeedLayoutMargin() {
        boolean animationDisabled = isAnimationDisabled();
        if (!animationDisabled) {
            findViewById(R.id.tab_bar_layout).post(new Runnable() {
                @Override
                public void run() {
                    if (!isAnimationDisabled()) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = videoPager.getHeight() - DisplayUtils.dpToPx(60, getApplicationContext());
                        mSpeedRecyclerView.setLayoutParams(layoutParams);
                    }
                }
            });
        }
    }
}
