/*
 * Runs a two-window synchronized playback screen in which windows 0 and 1 play channels of one
 * device and nearly every playback command is sent to both windows together. initData fixes the
 * shown day, the calendar inquiry range and the speed list, then calls updateWindowConfig, which
 * registers the activity as the window controller's listener; initViews then builds the views in a
 * fixed order. Controller callbacks (onStatusChange, onPlayStateChanged, onPlayTimeChanged) feed
 * onWindowStatusChanged, applyFeatureSpecs and the time axis. Input from the axis, date picker,
 * speed list and buttons goes back to the controller through doOperation. mCalendar (the shown
 * day, cleared to midnight), playbackTime (epoch seconds) and mTimeForSeek (-1 or the last axis
 * target) are shared by all of these paths.
 */
package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.datepickerlibrary.date.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FeatureSpec;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseVideoActivity;
import com.jaltatia.ipc.common.PlayerWindowView;
import com.jaltatia.ipc.common.SingleWindowPagerAdapter;
import com.jaltatia.ipc.common.StretchPagerAdapter;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TimeAxisLayout;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.common.VideoPager;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.preview.PreviewDoubleSensorSyncActivity;
import com.jaltatia.ipc.ui.preview.VideoFishEyeLayout;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.media.common.TPTextureVideoView;

import lib.foundation.image.loader.ImageLoader;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The activity itself serves as the time-axis, date-picker, click and speed-list listener, so the
 * same instance is handed to each of those components as they are built.
 */
public class PlaybackSyncActivity extends AbstractPlaybackActivity implements TimeAxisLayout.TimeAxisChangeListener, TPDatePickerDialog.OnDateSetListener, TPDatePickerDialog.OnMonthChangedListener, View.OnClickListener, PlaybackSpeedAdapter.OnSpeedClickListener {
    private static final String TAG = PlaybackSyncActivity.class.getSimpleName();
    /**
     * initTimeAxis reads the zoom ratio from the previous instance before replacing this
     * reference, so the zoom level survives a layout rebuild.
     */
    private TimeAxisLayout mTimeAxisLayout;
    private ImageView mFishIcon;
    private TextView mFishTextView;
    private ViewGroup mFishLayout;
    private ImageView mSpeedIcon;
    private View mFlowLayout;
    private TextView mFlowSizeTextView;
    private RecyclerView mRecyclerView;
    /**
     * Id of the pending calendar inquiry from inquireAlbumDates. albumEventHandler acts only on
     * events carrying this id and resets it to 0 once an answer arrives. A negative value means
     * the request was refused when it was issued.
     */
    private int mInquireDateRequestId;
    /**
     * Guards the date-text and shader clicks so that opening and closing the picker alternate and
     * each runs at most once per state.
     */
    private boolean mIsDatePickerShown;
    private View mLandFeatureLayout;
    private View mLandTabLayout;
    private View mSpeedFrameLayout;
    private View mTimestampContainer;
    private int mCurrentPlayerIndex;
    /**
     * When true, onStatusChange always looks up cells by window index, even in single-window mode
     * with the top controls visible.
     */
    private boolean isSecondaryDisabled;

    private ConstraintLayout mSnapshotPictureLayout;

    private TextView mTextTimestamp;
    private TextView mTextDate;
    private View mTabTypeMove;
    private View mTabTypeTiming;

    /**
     * -1 means no pending target. The axis scroll callbacks set it and updateDateLabel clears it.
     * onPlayTimeChanged and updateTimeAxis move the axis only to times at or after this value. For
     * example, after a drag to 36000, a reported play time of 35990 leaves the axis where it is,
     * and 36005 moves it.
     */
    private int mTimeForSeek = -1;

    /**
     * Index of the focused cell in the pager adapter. getOtherWindowIndex computes 1 minus this
     * value, so it must stay 0 or 1.
     */
    private int mFocusedWindow;
    /**
     * mFirstWindow and mOtherWindow are set to 0 and 1 in updateWindowConfig and form the pair
     * that every joint operation targets.
     */
    private int mFirstWindow;
    private int mOtherWindow;
    /**
     * Controller window index derived from the focused cell through toWindowIndex.
     * getSelectedWindowIndex returns it, and button handlers pass it to the control listener.
     */
    private int mSelectedWindow;
    private ViewGroup mGotoPreviewLayout;
    /**
     * Recomputed in onWindowStatusChanged only while either window reports channel status 2 or 3.
     * It is true unless both windows are in one of those two states. While it is true, the
     * snapshot and record controls are disabled.
     */
    private boolean mPlaybackIdle;
    private boolean mIsSearchingVideo = false;
    /**
     * Measured once on the first layout pass in portrait. 0 means it has not been measured yet,
     * which is what lets the layout listener fill it in.
     */
    private int mMediumMarginBottom = 0;
    /**
     * Landscape only: set when the focused window leaves status 2. When status 2 returns,
     * onStatusChange reattaches the other cell's video view and clears the flag.
     */
    private boolean mHasPlayStatusWhenNotSelected = false;
    /**
     * Records whether the caller passed a start time. initTimeAxis restores the axis position only
     * when it is true, and updateTimeAxis uses it to keep the current position rather than jumping
     * to the first recording.
     */
    private boolean mHasPlaybackTime = false;


    /**
     * The date picker queries each day through this handler. It answers 2 when the album holds
     * items on that date for the selected window's device and the first channel, and 1 otherwise.
     * The answers come from data that inquireAlbumDates loads, and albumEventHandler calls
     * refreshDays once that data arrives, so the picker asks again.
     */
    private AbstractDayMessageHandler sDayMessageHandler = new AbstractDayMessageHandler() {
        @Override
        public int getDayMessageType(int year, int month, int day) {
            Calendar calendar = createCalendarDate(year, month, day);
            return appContext.albumHasItemInfoOnDate(
                    windowController.getDeviceId(getSelectedWindowIndex()),
                    calendar.getTimeInMillis(), listType, 0,
                    channelIds[0])
                    ? 2
                    : 1;
        }

        @Override
        protected int getHighlightColor() {
            return getResources().getColor(R.color.theme_highlight_on_bright_bg);
        }

        @Override
        protected int getNormalColor() {
            return 0;
        }
    };


    /**
     * Posted by scheduleHideSnapshotIcon. It hides the preview layout together with the record
     * marker, but only if the preview is still visible when the delay expires.
     */
    protected Runnable mHideSnapshotIconRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSnapshotPictureLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.setViewsVisibility(View.GONE, mSnapshotPictureLayout, findViewById(R.id.snapshot_record_icon_iv));
            }
        }

    };

    /**
     * Registered in initData and unregistered in onDestroy. On success (param0 of 0), it refreshes
     * the picker's days so sDayMessageHandler is queried again with the new data. On failure it
     * logs param1. Events from other requests are ignored.
     */
    private IPCAppEvent.AlbumEventHandler albumEventHandler = new IPCAppEvent.AlbumEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AlbumEvent event) {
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

    /**
     * Combines both windows' cached search results under keys 0 (first window) and 1 (other
     * window). With fromSearching set, updateTimeAxis may also move the playhead to the earliest
     * recording; without it, only the drawing changes.
     */
    private void refreshSearchResults(boolean fromSearching) {
        List<PlaybackSearchVideoItemInfo> main = windowController.getSearchVideoResult(mFirstWindow);
        List<PlaybackSearchVideoItemInfo> sub = windowController.getSearchVideoResult(mOtherWindow);
        SparseArray<List<PlaybackSearchVideoItemInfo>> dataList = new SparseArray<>();
        dataList.append(0, main);
        dataList.append(1, sub);
        updateTimeAxis(dataList, fromSearching);
        refreshEventTypeViews();
    }

    /**
     * Returns the stored play volume only when the window's channel status is 2 or 3, and 0
     * otherwise. toggleVolume treats 0 as muted, and the status handlers pass it on, where a
     * volume of 0 selects the mute icon.
     */
    private float getPlayVolume(int playerIndex) {
        IPCAppBaseConstants.PlayerAllStatus status;
        status = windowController.getPlayerStatus(playerIndex, false, false);
        if (status.channelStatus == 2
                || status.channelStatus == 3)
            return status.playVolume;
        else
            return 0F;
    }

    /**
     * Clamps negative input to zero, so -5 displays as 00:00:00 instead of a negative time.
     */
    private void updateTimeLabel(int secondsInDay) {
        if (secondsInDay < 0) {
            secondsInDay = 0;
        }
        updateTimeText(secondsInDay);
    }

    /**
     * Type 1 flips the first event flag and any other type flips the second. The flags are written
     * back to the controller, and the axis is then redrawn from the already cached search results
     * with fromSearching false, so no new search runs and the playhead stays where it is.
     */
    private void toggleEventType(int type) {
        boolean[] eventType = windowController.getPlaybackEventType();
        if (type == 1) {
            eventType[0] = !eventType[0];
        } else {
            eventType[1] = !eventType[1];
        }
        windowController.setPlaybackEventType(
                eventType[0], eventType[1], eventType[1]);

        refreshSearchResults(false);
    }

    /**
     * Returns without changes when either tab is missing from the current layout or the controller
     * has no event-type array. Otherwise each tab's look follows its own flag.
     */
    private void refreshEventTypeViews() {
        View timingLayout = findViewById(R.id.playback_type_timing_layout);
        if (findViewById(R.id.playback_type_move_layout) != null && timingLayout != null) {
            boolean[] eventType = windowController.getPlaybackEventType();
            if (eventType == null) {
                return;
            }
            updateEventTypeView(1, eventType[0]);
            updateEventTypeView(2, eventType[1]);
        }
    }

    /**
     * Type 1 updates the timing tab, and any other type updates the move tab. The background and
     * icon are always switched together so the two stay consistent.
     */
    private void updateEventTypeView(int type, boolean enabled) {
        ImageView timingIcon = findViewById(R.id.playback_type_timing_iv);
        ImageView moveIcon = findViewById(R.id.playback_type_move_iv);
        if (type == 1) {
            if (enabled) {
                mTabTypeTiming.setBackgroundResource(R.drawable.shape_playback_sync_type_timeing_enable_bg);
                timingIcon.setImageResource(R.drawable.playback_type_timing_checked);
            } else {
                mTabTypeTiming.setBackgroundResource(R.drawable.shape_playback_sync_type_timing_bg);
                timingIcon.setImageResource(R.drawable.timing_off);
            }
        } else if (enabled) {
            mTabTypeMove.setBackgroundResource(R.drawable.shape_playback_sync_type_motion_enable_bg);
            moveIcon.setImageResource(R.drawable.message_type_motion_quick);
        } else {
            mTabTypeMove.setBackgroundResource(R.drawable.shape_playback_sync_type_motion_bg);
            moveIcon.setImageResource(R.drawable.move_off);
        }
    }

    /**
     * The axis calls this only while the user drags it.
     */
    @Override
    public void onTimeAxisScrolling(int secondsInDay, boolean isLeftSlide) {
        // Storing the target here keeps play-time reports that arrive during the drag from pulling
        // the axis back to an earlier time.
        mTimeForSeek = secondsInDay;
        updateTimeLabel(secondsInDay);
    }

    /**
     * The synced screen records no statistics event for zooming the axis.
     */
    @Override
    public void reportTimeLineScale() {
    }

    @Override
    public void onPlaybackPaused(int volume) {
        // The arguments go in the order play, snapshot, record, speed, sound, fish. In this state
        // play is enabled but unchecked, and record is disabled. Sound is disabled and shows the
        // mute image when the volume is 0. Snapshot is enabled only when playback is not idle and
        // the selected device is not an entrust device.
        applyFeatureSpecs(
                new FeatureSpec(true),
                new FeatureSpec((!mPlaybackIdle) & (!windowController.isEntrustDevice(getSelectedWindowIndex()))),
                new FeatureSpec(false),
                new FeatureSpec(videoConfig.isSupportSpeed()),
                new FeatureSpec(false, volume == 0),
                new FeatureSpec(true));
    }

    /**
     * Position of the selected window's main channel among the device's panorama channels.
     * initData and onConfigurationChanged use it as the focused cell index.
     */
    private int getChannelIndex() {
        return IpcCommonUtils.getPanoramaChannelIndex(getCurrentDeviceBean(), windowController.getMainChannelId(getSelectedWindowIndex()));
    }

    private int getDeviceIndex() {
        return toWindowIndex(getChannelIndex());
    }

    /**
     * Valid only because the focus index is 0 or 1: focus 0 gives 1, and focus 1 gives 0.
     */
    private int getOtherWindowIndex() {
        return 1 - mFocusedWindow;
    }

    /**
     * Returns 2 if either window is in channel status 2, otherwise 3. Because only these two
     * values come back, stopWindowPlayback always takes one of its branches.
     */
    private int getPlaybackStatusCode() {
        IPCAppBaseConstants.PlayerAllStatus statusMain = windowController.getPlayerStatus(mFirstWindow, false, false);
        IPCAppBaseConstants.PlayerAllStatus statusSub = windowController.getPlayerStatus(mOtherWindow, false, false);
        if (statusMain.channelStatus == 2
                || statusSub.channelStatus == 2) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Returns 1 if either window has recordStatus 1, so toggleRecord sends its stop operation to
     * both windows even when only one of them is recording.
     */
    private int getRecordingStatusCode() {
        IPCAppBaseConstants.PlayerAllStatus statusMain = windowController.getPlayerStatus(
                mFirstWindow, false, false);
        IPCAppBaseConstants.PlayerAllStatus statusSub = windowController.getPlayerStatus(
                mOtherWindow, false, false);
        if (statusMain.recordStatus == 1 || statusSub.recordStatus == 1) {
            // being recording.
            return 1;
        }

        return 0;
    }

    /**
     * Reads the volume of the controller window mapped from the focused channel, not of the window
     * passed to the caller.
     */
    private float getCurrentVolume() {
        int playIndex = getDeviceIndex();
        float volume = getPlayVolume(playIndex);

        return volume;
    }

    /**
     * Converts playbackTime (epoch seconds) into seconds since midnight in the activity calendar.
     * For example, 09:30:15 gives 9*3600 + 30*60 + 15 = 34215.
     */
    private int getSecondsInDay() {
        Calendar c = getCalendar();
        c.setTimeInMillis(playbackTime * 1000);
        int res = c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        Logger.log(TAG, "#### onConfigurationChanged # playbackTime = "
                + playbackTime + "; secondsInDay = " + res);
        return res;
    }

    /**
     * Fires when the user releases the axis. mCalendar is cleared to midnight, and operation 4
     * goes to both windows with that midnight's epoch seconds plus the offset. For a day whose
     * midnight is M seconds and a release at 34215, the time argument is M + 34215.
     */
    @Override
    public void onScrollEndTime(int secondsInDay) {
        mTimeForSeek = secondsInDay;
        updateTimeLabel(secondsInDay);

        clearTimeOfDay(mCalendar);

        windowController.doOperation(new int[]{mFirstWindow, mOtherWindow}, 4, -1, -1,
                mCalendar.getTimeInMillis() / 1000 + secondsInDay);
    }

    /**
     * Resets the playback type that updateWindowConfig set to 16, releases both windows and drops
     * the album listener before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        windowController.setPlaybackType(0);
        mControlListener.releaseWindows(new int[]{mFirstWindow, mOtherWindow});
        appContext.unregisterEventListener(albumEventHandler);
        super.onDestroy();
    }

    /**
     * Any picker fragment left under DATE_PICKER_TAG from an earlier layout is removed in the same
     * transaction that adds the new one, so only one picker exists. The allowed range runs from 1
     * January 2000 (Calendar months count from 0) to getCalendar(). commitAllowingStateLoss lets
     * the commit go through even after the state has been saved.
     */
    private void initDatePicker() {
        mTextDate = findViewById(R.id.playback_date_pick_tv);
        ViewUtils.setOnClickListeners(this,
                findViewById(R.id.playback_date_pick_last_day_iv),
                findViewById(R.id.playback_date_pick_next_day_iv),
                mTextDate);

        updateDateLabel(mCalendar.getTimeInMillis());

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (manager.findFragmentByTag(DATE_PICKER_TAG) != null) {
            transaction.remove(manager.findFragmentByTag(DATE_PICKER_TAG));
        }

        TPDatePickerDialog.Builder singleDateAndTimeBuilder = new TPDatePickerDialog.Builder();
        singleDateAndTimeBuilder.setOnDateSetListener(this);
        singleDateAndTimeBuilder.setOnMonthChangedListener(this);
        singleDateAndTimeBuilder.setDayMessageHandler(sDayMessageHandler);

        mDatePickerDialog = singleDateAndTimeBuilder.build();
        mDatePickerDialog.setMinDate(createCalendarDate(2000, 0, 1));
        mDatePickerDialog.setMaxDate(getCalendar());
        // The picker uses the same fixed GMT+8 zone as the date and OSD formatters, so the days it
        // highlights match the labels.
        mDatePickerDialog.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        mDatePickerDialog.setSelectedDate(mCalendar);
        transaction.add(R.id.playback_date_pick_container, mDatePickerDialog, DATE_PICKER_TAG);
        transaction.commitAllowingStateLoss();

        mBottomPanel = findViewById(R.id.playback_date_pick_shader);
        mTopPanel = findViewById(R.id.playback_date_pick_container);

        // The shader panel below the picker closes the picker when tapped; see the
        // playback_date_pick_shader case in onClick.
        ViewUtils.setOnClickListeners(this, mBottomPanel);
    }

    private void resetSeekTarget() {
        mTimeForSeek = -1;
    }

    /**
     * Any pending seek target is cleared, because a target second from the old day means nothing
     * on a new one. The label uses a shorter or longer date pattern depending on orientation,
     * formatted in GMT+8.
     */
    private void updateDateLabel(long time) {
        resetSeekTarget();
        String dateText = DisplayUtils.formatTime(IpcCommonUtils.createGmt8DateFormat(getString(isLandscape() ? R.string.playback_date_formatter_land : R.string.playback_date_formatter)), time);
        ViewUtils.setText(mTextDate, dateText);
    }

    /**
     * The condition is true unless the picked year, month and day all equal the shown day. Only
     * then does it change mCalendar, relabel and seek. The option panel and the picker close in
     * every case.
     */
    @Override
    public void onDateSet(TPDatePickerDialog dialog, int year, int month, int monthDay) {
        if (!(mCalendar.get(Calendar.YEAR) == year && mCalendar.get(Calendar.MONTH) == month)
                || mCalendar.get(Calendar.DATE) != monthDay) {
            mCalendar.set(year, month, monthDay);
            updateDateLabel(mCalendar.getTimeInMillis());
            seekToRecordTime();
        }
        onStopMotor(0);
        showDatePicker(false);
    }

    /**
     * Sets the inquiry range to the whole month. The end day comes from the start calendar's
     * actual maximum after it has moved to the new month, so a leap-year February ends on the
     * 29th.
     */
    @Override
    public void onMonthChanged(int year, int month) {
        mStartCalendar.set(year, month, 1);
        mEndCalendar.set(year, month, mStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        inquireAlbumDates();
    }

    /**
     * Opens or closes the date picker; opening asks for the shown month's days with recordings.
     */
    private void showDatePicker(boolean show) {
        mIsDatePickerShown = show;
        if (show) {
            onMonthChanged(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH));
        }
        setControlsVisible2(show);
    }

    /**
     * Asks for recording days of the first device across all channelIds between the start and end
     * calendars. The returned id is kept for albumEventHandler, and a negative id is only logged.
     */
    private void inquireAlbumDates() {
        mInquireDateRequestId = appContext.albumReqInquireCalendar(deviceIds[0], channelIds,
                mStartCalendar.getTimeInMillis(), mEndCalendar.getTimeInMillis(), listType, 0);
        Logger.log(TAG, "### mInquireDateRequestID: startTime = " + mStartCalendar.getTimeInMillis()
                + "; endTime = " + mEndCalendar.getTimeInMillis() + "; mListType: " + listType);
        if (mInquireDateRequestId < 0) {
            Logger.log(TAG, "### mInquireDateRequestID: fail: " + mInquireDateRequestId);
        }
    }

    /**
     * Portrait and landscape use different view ids for the fish-eye button. Both paths fill the
     * same three fields that applyFeatureSpecs and onWindowStatusChanged later update, and the
     * portrait text gets a shadow.
     */
    private void initFishEyeViews() {
        if (!isLandscape()) {
            mFishIcon = findViewById(R.id.playback_sync_fish_iv);
            mFishTextView = findViewById(R.id.playback_sync_fish_tv);
            mFishTextView.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset),
                    getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
            mFishLayout = findViewById(R.id.playback_sync_fish_button);
        } else {
            mFishIcon = findViewById(R.id.title_bar_fish_iv);
            mFishTextView = findViewById(R.id.title_bar_fish_tv);
            mFishLayout = findViewById(R.id.title_bar_fish_layout);
        }

        ViewUtils.setOnClickListeners(this, mFishLayout);
    }

    /**
     * Allocates six fish-mode tab slots, then binds them. initViews binds them once more after the
     * other views exist.
     */
    private void initPlayerCells() {
        fishTabs = new PlayerWindowView[6];

        mCurrentPlayerIndex = -1;
        bindFishTabViews();
    }

    /**
     * Shows the receive speed and total received data as they stand at build time. The text shadow
     * matches the fish label so both stay readable over video.
     */
    private void initFlowViews() {
        mFlowLayout = findViewById(R.id.sync_playback_flow_layout);
        mFlowSizeTextView = findViewById(R.id.sync_playback_flow_size_tv);
        mFlowSizeTextView.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset),
                getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
        IpcCommonUtils.showFlowRate(mFlowSizeTextView, this, windowController.getDataReceivedSpeed(), windowController.getDataReceived());
    }

    private void initTypeViews() {
        mTabTypeMove = findViewById(R.id.playback_type_move_layout);
        mTabTypeTiming = findViewById(R.id.playback_type_timing_layout);
        ViewUtils.setOnClickListeners(this, mTabTypeMove, mTabTypeTiming);
        refreshEventTypeViews();
    }

    private void initSnapshotLayout() {
        mSnapshotPictureLayout = findViewById(R.id.sync_snapshot_picture_layout);
        mSnapshotPictureLayout.setBackground(getResources().getDrawable(R.drawable.background_video_snapshot));
        // Tapping the snapshot or record preview opens the album screen.
        mSnapshotPictureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.start(PlaybackSyncActivity.this);
            }
        });
    }

    /**
     * The snapshot and record icons come from the tab bar in portrait and from the feature bar in
     * landscape, while sound, play and speed use tab-bar ids in both. The play, speed, record and
     * snapshot icons start disabled until a status callback calls applyFeatureSpecs. The speed
     * list scrolls horizontally in portrait and uses the default vertical layout in landscape.
     */
    private void initControlViews() {
        if (!isLandscape()) {
            ((LinearLayout) findViewById(R.id.tab_bar_layout)).setBackgroundColor(getResources().getColor(R.color.transparent));
            mSnapshotIcon = findViewById(R.id.tab_bar_snapshot_iv);
            mRecordIcon = findViewById(R.id.tab_bar_record_iv);
        } else {
            mSnapshotIcon = findViewById(R.id.feature_controller_snapshot_iv_land);
            mRecordIcon = findViewById(R.id.feature_controller_record_iv_land);
        }

        mSoundIcon = findViewById(R.id.tab_bar_sound_iv);
        mPlayIcon = findViewById(R.id.tab_bar_play_iv);
        mSpeedIcon = findViewById(R.id.tab_bar_speed_iv);

        // Stay disabled until the first status update runs applyFeatureSpecs.
        ViewUtils.setViewsEnabled(false, mPlayIcon, mSpeedIcon, mRecordIcon, mSnapshotIcon);

        ViewUtils.setOnClickListeners(this, mSnapshotIcon, mRecordIcon, mPlayIcon, mSpeedIcon, mSoundIcon);

        mSpeedFrameLayout = findViewById(R.id.playback_sync_speed_layout);
        // the panel that the speed button's option (3) shows and hides (toggleCalendarView)
        mCalendarView = mSpeedFrameLayout;
        ViewUtils.setOnClickListeners(this, mSpeedFrameLayout);
        mRecyclerView = findViewById(R.id.playback_sync_speed_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        if (!isLandscape()) {
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mSpeedAdapter);

        // Positions the speed list relative to the pager height; this depends on initVideoPager
        // having assigned videoPager first.
        adjustSpeedListMargin();
        mLandTabLayout = findViewById(R.id.playback_tab_bar_land);
        mLandFeatureLayout = findViewById(R.id.playback_feature_bar_land);
        View ro180 = findViewById(R.id.feature_controller_motor_iv_land);
        View mute = findViewById(R.id.feature_controller_audio_iv_land);
        // The landscape feature bar's motor and audio buttons are hidden on this screen, while the
        // record, snapshot and speed icons are forced visible.
        ViewUtils.setViewsVisibility(View.GONE, ro180, mute);
        ViewUtils.setViewsVisibility(View.VISIBLE, mRecordIcon, mSnapshotIcon, mSpeedIcon);
    }

    /**
     * The zoom ratio is read before the new axis view is looked up, and it defaults to 4.0 on the
     * first build. The axis position is restored from playbackTime only when a start time was
     * passed in. If search results already exist, the axis is redrawn with fromSearching false,
     * which keeps the playhead in place.
     */
    private void initTimeAxis() {
        mTextTimestamp = findViewById(R.id.playback_timestamp_tv);
        mTimestampContainer = findViewById(R.id.playback_timestamp_tv);
        float currentScale = mTimeAxisLayout == null ? 4.0F : mTimeAxisLayout.getZoomRation();

        mTimeAxisLayout = (TimeAxisLayout) findViewById(R.id.playback_time_axis_layout);

        mTimeAxisLayout.setIOnTimeChangedListener(this);
        mTimeAxisLayout.setZoomRatio(currentScale);
        mTimeAxisLayout.setEdgePadding(2, DisplayUtils.dpToPx(2, this));
        // Tells the axis whether the focused window is the first one, so it highlights that
        // window's track.
        mTimeAxisLayout.setFirstIndex(mFocusedWindow == mFirstWindow);

        if (mHasPlaybackTime) {
            mTimeAxisLayout.setCurrentTime(getSecondsInDay());
        }

        updateTimeLabel(mTimeAxisLayout.getCurrentTime());
        if (mIsSearchingVideo) {
            List<PlaybackSearchVideoItemInfo> main = windowController.getSearchVideoResult(mFirstWindow);
            List<PlaybackSearchVideoItemInfo> sub = windowController.getSearchVideoResult(mOtherWindow);
            SparseArray<List<PlaybackSearchVideoItemInfo>> dataList = new SparseArray<>();
            dataList.append(0, main);
            dataList.append(1, sub);
            updateTimeAxis(dataList, false);
        }
    }

    /**
     * Formats seconds of the day as HH:MM:SS; for example, 34215 gives 09:30:15. In landscape, a
     * sun icon is shown from 28800 to 72000 inclusive and a moon otherwise. setBounds is required
     * because setCompoundDrawables draws with the drawable's current bounds.
     */
    private void updateTimeText(int seconds) {
        ViewUtils.setText(mTextTimestamp, String.format(Locale.getDefault(), "%02d:%02d:%02d",
                (seconds / 60 / 60), (seconds / 60 % 60), (seconds % 60 % 60)));
        if (isLandscape()) {
            int playbackLogoResId = R.drawable.playback_moon;
            if (seconds >= 8 * 60 * 60 && seconds <= 20 * 60 * 60) {
                // if current time is between 8:00 and 20:00, the icon set to be sun.
                playbackLogoResId = R.drawable.playback_sun;
            }
            Drawable playbackLogo = getResources().getDrawable(playbackLogoResId);
            playbackLogo.setBounds(0, 0, playbackLogo.getIntrinsicWidth(), playbackLogo.getIntrinsicHeight());
            mTextTimestamp.setCompoundDrawables(playbackLogo, null, null, null);
        }
    }

    private void adjustSpeedListMargin() {
        if (isLandscape()) {
            return;
        }

        // Posted so that it runs after layout, when the pager has a height. The top margin is the
        // pager height minus 60dp; for example, a 1200px pager at density 3 gives 1200 - 180 =
        // 1020px. The orientation is checked again because it may have changed before the post
        // runs.
        findViewById(R.id.sync_playback_tab_bar).post(new Runnable() {
            @Override
            public void run() {
                if (isLandscape()) {
                    return;
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = videoPager.getHeight() - DisplayUtils.dpToPx(60, getApplicationContext());
                mRecyclerView.setLayoutParams(lp);
            }
        });
    }

    /**
     * In landscape the right-side stub is inflated first, so its views exist before any later
     * lookup. The go-to-preview entry is shown in both orientations. Portrait also gets the
     * orientation toggle and the fish-mode items.
     */
    private void initTitleBar() {
        if (isLandscape()) {
            ViewStub rightViewstub = (ViewStub) findViewById(R.id.title_bar_right_stub);
            rightViewstub.setLayoutResource(R.layout.view_playback_title_bar_right_item);
            rightViewstub.inflate();
        }


        mGotoPreviewLayout = findViewById(R.id.playback_goto_preview_layout);
        ViewUtils.setViewsVisibility(View.VISIBLE, mGotoPreviewLayout);
        ViewUtils.setOnClickListeners(this, mGotoPreviewLayout);

        titleBar = (TitleBar) findViewById(R.id.sync_playback_title_bar);
        titleBar.setRightTextVisibility(View.GONE);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (!isLandscape()) {
            titleBar.updateCenterText(getCurrentDeviceBean().getAlias(), getResources().getColor(R.color.white))
                    .setRightImage(R.drawable.selector_tabbar_switch_orientation_dark,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mControlListener.toggleOrientation();
                                }
                            }).setTitleBarBackground(R.drawable.background_title_bar_light);
            initFishModeItems();
        } else {
            titleBar.updateCenterText(getCurrentDeviceBean().getAlias(), getResources().getColor(R.color.white));
            titleBar.setTitleBarBackground(R.drawable.shape_gradient_title_bar);
        }
    }

    private void initVideoPager() {
        videoPager = (VideoPager) findViewById(R.id.sync_playback_video_pager);
        // A one-shot listener that removes itself on the first layout. In portrait, if not yet
        // measured, it sets the medium margin to half the pager height (1200 gives 600), or for
        // panorama close-up devices to 9/16 of the screen's first dimension (1080 gives 607), and
        // hands both values to the stretch adapter.
        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!isLandscape() && mMediumMarginBottom == 0) {
                    mMediumMarginBottom = videoPager.getHeight() / 2;
                    if (getCurrentDeviceBean().isPanoramaCloseupDevice()){
                        mMediumMarginBottom = DisplayUtils.getScreenSize(PlaybackSyncActivity.this)[0] * 9 / 16;
                    }
                    ((StretchPagerAdapter) videoPagerAdapter).updateLayout(videoPager.getHeight(), mMediumMarginBottom);
                }
            }
        });

        DeviceBean deviceBean = getCurrentDeviceBean();
        // A new adapter is created only for multi-sensor devices: a stretch adapter in portrait
        // and a single-window adapter centred on the focused window in landscape. It is created
        // before the layout listener has measured anything.
        if (deviceBean.isSupportMultiSensor()) {
            if (!isLandscape()) {
                videoPagerAdapter = new StretchPagerAdapter(PlaybackSyncActivity.this, true, deviceBean.isPanoramaCloseupDevice(), false, videoPager.getHeight(), mMediumMarginBottom, this, this);
            } else {
                videoPagerAdapter = new SingleWindowPagerAdapter(this, false, mFocusedWindow, this, this);
            }
        }
        setupVideoPager(2, 2, 1);
        videoPager.setMeasureType(1);
    }

    // Zoom dual devices in portrait get a taller pager with the time layout pinned below it.
    private void adjustZoomDualLayout() {
        if (!isLandscape() && getCurrentDeviceBean().isZoomDualDevice()) {
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(R.id.sync_playback_layout));
            double screenWidth = DisplayUtils.getScreenSize(this)[0];
            // Sets the pager height to 18/16 of the screen width, so 1080 gives 1215. A height of
            // 0 makes time_layout fill the space between its constraints, starting at the pager's
            // bottom edge.
            set.constrainHeight(R.id.sync_playback_video_pager, (int) (screenWidth / 16.0 * 18.0));
            set.constrainHeight(R.id.time_layout, 0);
            set.connect(R.id.time_layout, ConstraintSet.TOP, R.id.sync_playback_video_pager, ConstraintSet.BOTTOM);
            set.applyTo((ConstraintLayout) findViewById(R.id.sync_playback_layout));
        }
    }

    /**
     * Status updates (fromIndexToPlayerWin false) refresh the controls before the cell is updated,
     * while refresh calls do so afterwards. The cell is looked up by device index only in
     * single-window mode with the top controls visible. In landscape, the reattach flag makes the
     * other cell take back its video view once the focused window returns to status 2. The method
     * always returns 0.
     */
    @Override
    public int onStatusChange(int windowIndex, int deviceIndex,
                              boolean occupied, IPCAppBaseConstants.PlayerAllStatus status, boolean fromIndexToPlayerWin) {
        if (!fromIndexToPlayerWin) {
            onWindowStatusChanged(windowIndex, occupied, status);
        }

        VideoCellView videoCellView;
        if (isSingleWindow && isTopControlsVisible() && !isSecondaryDisabled) {
            videoCellView = videoPagerAdapter.getCell(deviceIndex);
        } else {
            videoCellView = videoPagerAdapter.getCell(windowIndex);
        }

        if (videoCellView != null) {
            videoCellView.updateCellStatus(fromIndexToPlayerWin, occupied, status);

            if (isLandscape() && toDeviceIndex(windowIndex) == mFocusedWindow) {
                if (status.channelStatus == 2 && mHasPlayStatusWhenNotSelected) {
                    videoPagerAdapter.getCell(getOtherWindowIndex()).reattachVideoView();
                    mHasPlayStatusWhenNotSelected = false;
                }
                if (status.channelStatus != 2) {
                    mHasPlayStatusWhenNotSelected = true;
                }
            }
        } else {
            logDebug("videoCellView is null when windowIndex = " + windowIndex + ", deviceIndex = " + deviceIndex);
        }
        // Only real status changes of an occupied window with a positive statusChangeModule reach
        // handleStatusChange. Refresh calls go to onWindowStatusChanged instead.
        if (!fromIndexToPlayerWin && occupied && status.statusChangeModule > 0) {
            handleStatusChange(windowIndex, status);
        }
        if (fromIndexToPlayerWin) {
            onWindowStatusChanged(windowIndex, occupied, status);
        }
        return 0;
    }

    @Override
    public void stopWindowPlayback(int playerIndex) {

        // Ignores playerIndex and always acts on both windows. For status code 2 it sends
        // operation 1 and then 139; for 3 it sends operation 2.
        int playMode = getPlaybackStatusCode();

        if (2 == playMode) {
            windowController.doOperation(
                    new int[]{mFirstWindow, mOtherWindow},
                    1);
            windowController.doOperation(
                    new int[]{mFirstWindow, mOtherWindow},
                    139);
        } else if (3 == playMode) {
            windowController.doOperation(
                    new int[]{mFirstWindow, mOtherWindow},
                    2);
        }
    }

    /**
     * Each mount tab sets a window mode on the other window: 2 for top, 4 for desk and 3 for wall
     * mounting.
     */
    @Override
    public void onTopMountedTabClicked() {
        mControlListener.setWindowMode(mOtherWindow, 2);
    }

    @Override
    public void onDeskMountedTabClicked() {
        mControlListener.setWindowMode(mOtherWindow, 4);
    }

    @Override
    public void onWallMountedTabClicked() {
        mControlListener.setWindowMode(mOtherWindow, 3);
    }

    /**
     * Used when either window reports status 1 and neither reports 2 or 3. Every control is
     * disabled except that play shows as checked and sound shows the mute image when the volume is
     * 0.
     */
    public void onVolumeChanged(int volume) {
        applyFeatureSpecs(
                new FeatureSpec(false, true),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, volume == 0),
                new FeatureSpec(false));
    }

    /**
     * False only when both statuses are 2 or 3. For example, main 2 and sub 3 give false, while
     * main 2 and sub 1 give true.
     */
    private boolean isPlaybackIdle(int statusSub, int statusMain) {
        return !(((statusMain == 2
                || statusMain == 3)
                && (statusSub == 2
                || statusSub == 3)));
    }

    /**
     * Only the first window's search state drives the axis. State 0 resets it. State 3 redraws
     * partial results without moving the playhead. State 1 disables both event-type tabs. State 2
     * re-enables them and then either draws the results and moves the playhead (finish reason 0)
     * or resets the axis.
     */
    @Override
    public void onPlayStateChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        if (windowIndex != mFirstWindow) {
            return;
        }

        switch (status.searchVideoStatus) {
            case 0:
                mTimeAxisLayout.setState(TimeAxisLayout.TimeAxisState.INIT);
                mIsSearchingVideo = false;
                break;
            case 3:
                mIsSearchingVideo = true;
                refreshSearchResults(false);
                break;
            case 1:
                mIsSearchingVideo = false;
                ViewUtils.setViewsEnabled(false, mTabTypeMove);
                ViewUtils.setViewsEnabled(false, mTabTypeTiming);
                break;
            case 2:
                Logger.log(TAG, "#### SearchVideoFinishReason: " + status.searchVideoFinishReason);
                ViewUtils.setViewsEnabled(true, mTabTypeMove);
                ViewUtils.setViewsEnabled(true, mTabTypeTiming);
                if (status.searchVideoFinishReason == 0) {
                    mIsSearchingVideo = true;
                    refreshSearchResults(true);
                } else {
                    mTimeAxisLayout.setState(TimeAxisLayout.TimeAxisState.INIT);
                    mIsSearchingVideo = false;
                }
                break;
        }
    }

    /**
     * Configures two windows on the same first device, with the given channels, the current
     * playbackTime and playback type 16, then fixes the window pair as 0 and 1 and registers this
     * activity as listener. It runs from initData and again when the user moves focus in
     * onFocusChanged.
     */
    @Override
    protected void updateWindowConfig() {
        windowController.setPlaybackType(16);
        windowController.updateMultiWindowConfig(
                2,
                listType,
                new long[]{deviceIds[0], deviceIds[0]},
                channelIds,
                new int[]{1, 1},
                playbackTime,
                0,
                shareInfoId,
                false
        );
        mFirstWindow = 0;
        mOtherWindow = 1;
        windowController.setWindowControllerListener(this);
    }

    /**
     * The order matters. The title bar stub is inflated before later lookups. initVideoPager runs
     * before initControlViews, whose posted margin code reads videoPager. The time axis exists
     * before initTypeViews and later status callbacks use it. Finally, the title center, flow
     * layout and concealable tab bar are registered as views that can be hidden.
     */
    @Override
    public void initViews() {
        mFisheyeContainer = (VideoFishEyeLayout) findViewById(R.id.playback_fish_layout);
        adjustZoomDualLayout();

        initTitleBar();
        initVideoPager();
        initControlViews();
        initPlayerCells();
        initDatePicker();
        initTimeAxis();
        initSnapshotLayout();
        initFishEyeViews();
        initTypeViews();
        initFlowViews();
        bindFishTabViews();

        initFishModeStates();

        addControlViews(false,
                findViewById(R.id.title_bar_center_layout),
                mFlowLayout,
                findViewById(R.id.concealable_tab_bar_layout)
        );
    }

    /**
     * Any pending hide is removed first, so a second capture within 2000 ms restarts the timer
     * instead of hiding the new preview early.
     */
    @Override
    protected void scheduleHideSnapshotIcon() {
        uiHandler.removeCallbacks(mHideSnapshotIconRunnable);
        uiHandler.postDelayed(mHideSnapshotIconRunnable, 2000);
    }

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        // The handler is also stored in authEventHandler, which the base class reads as well.
        authEventHandler = new SyncAppEventHandler();
        return authEventHandler;
    }

    @Override
    protected int getSelectedWindowIndex() {
        return mSelectedWindow;
    }

    @Override
    protected void handleStatusChange(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        super.handleStatusChange(windowIndex, status);
        // The time label is refreshed from the axis after the base handling, so it matches
        // wherever the axis now sits.
        updateTimeLabel(mTimeAxisLayout.getCurrentTime());
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    /**
     * Used when no window reports status 1, 2 or 3. Every control is disabled, and only the sound
     * image still follows whether the volume is 0.
     */
    public void onVolumeAdjusted(int volume) {
        applyFeatureSpecs(
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, volume == 0),
                new FeatureSpec(false));
    }

    /**
     * Play is enabled and checked. Snapshot and record are enabled only while playback is not idle
     * and the device is not an entrust device, and record shows as active when recordStatus is 1.
     * Speed follows the config. Sound is disabled while the speed adapter reports a speed that is
     * not real.
     */
    @Override
    public void onRecordingState(int recordStatus, int volume) {
        boolean isEntrustDevice = windowController.isEntrustDevice(getSelectedWindowIndex());
        applyFeatureSpecs(
                new FeatureSpec(true, true),
                new FeatureSpec((!mPlaybackIdle) & !isEntrustDevice),
                new FeatureSpec((!isEntrustDevice) & (!mPlaybackIdle), !mPlaybackIdle && recordStatus == 1),
                new FeatureSpec(videoConfig.isSupportSpeed()),
                new FeatureSpec(!((mSpeedAdapter != null && !mSpeedAdapter.isRealSpeed())), volume == 0),
                new FeatureSpec(true));
    }

    @Override
    protected Boolean isSnapshotSaveEnabled() {
        return false;
    }

    /**
     * The preview layout depends on the device type: a 50% guideline with a 16:9 second image, or
     * for panorama close-up devices a 36% guideline with a 1:1 image. The images of both windows
     * are loaded, using video URIs for record files and file URIs for snapshots. Record previews
     * appear after 300 ms, snapshots at once, and the record marker is shown only for record
     * files.
     */
    @Override
    protected void showSnapshotImage(boolean isRecordFile, String path) {
        if (!getCurrentDeviceBean().isPanoramaCloseupDevice()) {
            ConstraintSet set = new ConstraintSet();
            set.clone(mSnapshotPictureLayout);
            set.setGuidelinePercent(R.id.guideline, 0.5f);
            set.setDimensionRatio(R.id.snapshot_picture_fish_iv, "16:9");
            set.applyTo(mSnapshotPictureLayout);
        } else {
            ((Guideline)findViewById(R.id.guideline)).setGuidelinePercent(0.36f);
            ConstraintSet set = new ConstraintSet();
            set.clone(mSnapshotPictureLayout);
            set.setGuidelinePercent(R.id.guideline,0.36f);
            set.setDimensionRatio(R.id.snapshot_picture_fish_iv, "1:1");
            set.applyTo(mSnapshotPictureLayout);
        }


        int delayTime = 0;
        if (isRecordFile) {
            IPCAppBaseConstants.PlayerAllStatus status1 = windowController.getPlayerStatus(mFirstWindow, false, false);
            IPCAppBaseConstants.PlayerAllStatus status2 = windowController.getPlayerStatus(mOtherWindow, false, false);
            String firstPath = status1.recordUrl;
            String secondPath = status2.recordUrl;
            ImageLoader.getInstance().load(
                    this,
                    ImageLoader.Scheme.FILE.toVideoUri(firstPath),
                    (ImageView) findViewById(R.id.snapshot_picture_normal_iv),
                    new com.jaltatia.ipc.common.image.ImageLoadCallback(), null);
            ImageLoader.getInstance().load(
                    this,
                    ImageLoader.Scheme.FILE.toVideoUri(secondPath),
                    (ImageView) findViewById(R.id.snapshot_picture_fish_iv),
                    new com.jaltatia.ipc.common.image.ImageLoadCallback(), null);
            delayTime = 300;
        } else {
            IPCAppBaseConstants.PlayerAllStatus status1 = windowController.getPlayerStatus(mFirstWindow, false, false);
            IPCAppBaseConstants.PlayerAllStatus status2 = windowController.getPlayerStatus(mOtherWindow, false, false);
            String firstPath = status1.snapshotUrl;
            String secondPath = status2.snapshotUrl;
            ImageLoader.getInstance().load(
                    this,
                    ImageLoader.Scheme.FILE.toUri(firstPath),
                    (ImageView) findViewById(R.id.snapshot_picture_normal_iv),
                    null);
            ImageLoader.getInstance().load(
                    this,
                    ImageLoader.Scheme.FILE.toUri(secondPath),
                    (ImageView) findViewById(R.id.snapshot_picture_fish_iv),
                    null);
        }

        // A final copy so the delayed runnable can read the flag.
        final boolean isRecord = isRecordFile;
        mSnapshotPictureLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSnapshotPictureLayout.setVisibility(View.VISIBLE);
                ViewUtils.setViewsVisibility(isRecord ? View.VISIBLE : View.GONE, findViewById(R.id.snapshot_record_icon_iv));
                scheduleHideSnapshotIcon();
            }
        }, delayTime);
    }

    @Override
    public boolean onGetIfMultiProgram() {
        return true;
    }

    public boolean canSwitchWindow(int loadFailedWindow, int loadFailedCount, int count) {
        return true;
    }

    public void onNoopUpdate() {

    }

    @Override
    public void onPlaybackFinished() {

    }

    @Override
    public int getCellNumber(VideoCellView focusedCell) {
        return 0;
    }

    /**
     * Program ids count from 1, so the channel id is programIdIndex - 1. For panorama close-up
     * devices the slot follows the channel's fish-eye support: a fish-eye channel uses slot 1, any
     * other channel slot 0, and an unmatched id stays at 0. For example, program 2 maps to channel
     * 1 and uses slot 1 if that channel is fish-eye.
     */
    @Override
    public int onProgramAddWithProgramId(int programIdIndex, TPTextureVideoView textureVideoView) {
        int focusedCellIndex = programIdIndex - 1;
        int videoViewIndex = focusedCellIndex;
        ArrayList<ChannelBean> channelList = appContext.devGetDeviceBeanById(deviceIds[0],
                listType).getChannelList();
        if (appContext.devGetDeviceBeanById(deviceIds[0],
                listType).isPanoramaCloseupDevice()) {
            videoViewIndex = 0;
            for (ChannelBean channelBean : channelList) {
                if (channelBean.getChannelID() == focusedCellIndex) {
                    if (channelBean.isSupportFishEye()) {
                        videoViewIndex = 1;
                    } else {
                        videoViewIndex = 0;
                    }
                    break;
                }
            }
        }

        videoViews[videoViewIndex] = textureVideoView;
        VideoCellView loadingCellView = videoPagerAdapter.getCell(toDeviceIndex(videoViewIndex));
        if (loadingCellView != null) {
            loadingCellView.setVideoView(textureVideoView);
        }
        return 0;
    }

    @Override
    public int getScaleOffset(VideoCellView cell) {
        return 0;
    }

    public void onNoopAction() {
    }

    public void onNoopWindowEvent(int i, int windowIndex) {

    }

    /**
     * Play times outside the shown day, from 00:00:00 to 23:59:59 inclusive, are dropped. Accepted
     * times update playbackTime and are turned into seconds of the day; for example, 09:30:15
     * becomes 34215. The axis moves only when that value is at least mTimeForSeek, which with -1
     * is every time.
     */
    @Override
    public void onPlayTimeChanged(int playerIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        long timeInSeconds = status.playTime;
        Logger.log(TAG, "PlayTime: " + timeInSeconds);
        Calendar startOfDay = createCalendar(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DATE), 0, 0, 0);
        Calendar endOfDay = createCalendar(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DATE), 23, 59, 59);

        if (timeInSeconds * 1000 < startOfDay.getTimeInMillis()
                || timeInSeconds * 1000 > endOfDay.getTimeInMillis()) {
            return;
        }

        endOfDay = getCalendar();
        endOfDay.setTimeInMillis(timeInSeconds * 1000);
        int secondsInDay = endOfDay.get(Calendar.HOUR_OF_DAY) * 60 * 60 + endOfDay.get(Calendar.MINUTE) * 60 + endOfDay.get(Calendar.SECOND);

        // playbackTime always tracks the latest accepted play time; getSecondsInDay relies on it
        // when the layout is rebuilt.
        playbackTime = timeInSeconds;
        if (secondsInDay >= mTimeForSeek) {
            mTimeAxisLayout.setCurrentTime(secondsInDay);
        }
    }

    /**
     * If either window has any search result, the general no-record text is used; if both are
     * empty, the no-record-today text is used.
     */
    @Override
    public int getNoStreamTextRes(VideoCellView cellView) {
        List<PlaybackSearchVideoItemInfo> main = windowController.getSearchVideoResult(mFirstWindow);
        List<PlaybackSearchVideoItemInfo> sub = windowController.getSearchVideoResult(mOtherWindow);
        return main.size() > 0 || sub.size() > 0
                ? R.string.playback_no_record
                : R.string.playback_no_record_current_day;
    }

    /**
     * Marks the chosen entry, updates the speed icon and closes the option panel. It then sends
     * operation 34 to both windows with the entry's numerator and denominator and a last argument
     * of 1, so both windows change speed together.
     */
    @Override
    public void onSpeedClick(int pos) {
        mSpeedAdapter.setSelectedPosition(pos);
        ViewUtils.setImageResource(mSpeedIcon,
                mSpeedAdapter.getSpeedIconResAt(pos, true, true));
        onStopMotor(0);

        PlaybackScaleBean item = mSpeedAdapter.getSpeedBean(pos);
        Logger.info(TAG, "change playback speed to:" + item.getNumerator() + "/" + item.getDenominator());
        windowController.doOperation(
                new int[]{mFirstWindow, mOtherWindow},
                34,
                item.getNumerator(), item.getDenominator(), 1L);
    }

    /**
     * In portrait only cell 0 returns false. In landscape only the cell at the other-window index
     * returns false.
     */
    @Override
    public boolean isRecording(VideoCellView playingWindow) {
        if (!isLandscape()) {
            return videoPagerAdapter.indexOfCell(playingWindow) == 0 ? false : true;
        } else {
            return videoPagerAdapter.indexOfCell(playingWindow) == getOtherWindowIndex() ? false : true;
        }
    }

    @Override
    public void onRelayResumed(VideoCellView cellView) {
        // Resuming a relay runs the same joint control as the play button, which acts on both
        // windows.
        stopWindowPlayback(getSelectedWindowIndex());
    }

    /**
     * The argument is ignored, and the target is the window mapped from the focused channel. A
     * volume of 0 sends operation 18 with value 10, a positive volume sends it with 0, and a
     * negative volume sends nothing.
     */
    @Override
    public void toggleVolume(int windowIndex) {
        float soundVolume = getCurrentVolume();
        // Toggle mute state.
        if (soundVolume == 0) {
            windowController.doOperation(
                    new int[]{getDeviceIndex()},
                    18, 10, -1, -1L);
        } else if (soundVolume > 0) {
            windowController.doOperation(
                    new int[]{getDeviceIndex()},
                    18, 0, -1, -1L);
        }
    }

    @Override
    public void snapshot(int windowIndex) {
        // The shutter sound from soundPool id 1 plays before both windows are captured together.
        // Panorama close-up devices use the fish-eye capture call.
        soundPool.play(1, 1.0F, 1.0F, 0, 0, 1.0F);
        if (getCurrentDeviceBean().isPanoramaCloseupDevice()) {
            windowController.snapshotDoubleSensorWithFishEye(new int[]{mFirstWindow, mOtherWindow});
        } else {
            windowController.snapshotDoubleSensorAsc(new int[]{mFirstWindow, mOtherWindow});
        }
    }

    @Override
    public void toggleRecord(int windowIndex) {
        // If any window is recording, operation 8 goes to both windows. Otherwise recording starts
        // on both, using the fish-eye variant for panorama close-up devices.
        if (getRecordingStatusCode() == 1) {
            windowController.doOperation(
                    new int[]{mFirstWindow, mOtherWindow},
                    8);
        } else {
            if (getCurrentDeviceBean().isPanoramaCloseupDevice()) {
                windowController.recordDoubleSensorWithFisheye(new int[]{mFirstWindow, mOtherWindow});
            } else {
                windowController.recordDoubleSensorAsc(new int[]{mFirstWindow, mOtherWindow});
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The album listener is registered before the first inquiry is sent below, so its answer
        // cannot be missed.
        appContext.registerEventListener(albumEventHandler);
        windowController = IPCApplication.INSTANCE.getAppContext().getPlaybackWindowController();
        // This must be read before playbackTime is overwritten below. -1 means no start time was
        // passed in.
        mHasPlaybackTime = playbackTime != -1;

        // Without a start time, playback begins at midnight of the selected day. With one,
        // mCalendar is reduced to that day's midnight while playbackTime keeps the exact second.
        if (playbackTime == -1) {
            clearTimeOfDay(mCalendar);
            playbackTime = mCalendar.getTimeInMillis() / 1000;
        } else {
            mCalendar.setTimeInMillis(playbackTime * 1000);
            clearTimeOfDay(mCalendar);
        }

        // The inquiry starts on the first day of the month two months before the shown one. A
        // month value below 0 rolls into the previous year under lenient Calendar rules; for
        // example, January gives November of the year before.
        mStartCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) - 2, 1);
        mEndCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        inquireAlbumDates();

        ArrayList<PlaybackScaleBean> scaleBeanList = new ArrayList<>();

        // With speed support, both windows are first set to 1/1 through operation 34 with a last
        // argument of 0, and the device's speed list is loaded. Without it, the list holds a
        // single 1/1 entry.
        if (videoConfig.isSupportSpeed()) {
            windowController.doOperation(new int[]{0, 1},
                    34, 1, 1, 0L);
            scaleBeanList.addAll(appContext.devGetPlaybackScaleCapability(deviceIds[0], listType));
            Logger.info(TAG, "get the scale Capability list, the size is " + scaleBeanList.size());
        } else {
            scaleBeanList.add(new PlaybackScaleBean(1, 1));
        }

        mSpeedAdapter = new PlaybackSpeedAdapter(this, scaleBeanList);
        mSpeedAdapter.setClickListener(this);

        // Requests landscape when the caller asked for it and the screen is not already in
        // landscape.
        if (getIntent().getBooleanExtra("extra_is_landscape", false)
                && !isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // updateWindowConfig must run before getChannelIndex below, because that reads the
        // selected window's main channel from the newly configured controller.
        updateWindowConfig();
        seekToRecordTime();

        mFocusedWindow = getChannelIndex();
        mSelectedWindow = getDeviceIndex();
        windowController.setSelectedWindow(getDeviceIndex());

        // Starting with this flag set makes the first status 2 in landscape reattach the other
        // cell's video view.
        mHasPlayStatusWhenNotSelected = true;
        cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
    }


    @Override
    protected boolean isFocusSwitchAllowed() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback_sync;
    }

    /**
     * On an authentication answer the loading dialog is hidden. Success (param0 of 0) marks
     * authentication complete for the selected device and sends operation 0 to both windows; any
     * other value shows the password error dialog. For the thumbnail request, param0 5 shows the
     * cached thumbnail as a record preview and 6 shows the error text for param1.
     */
    class SyncAppEventHandler extends BaseVideoActivity.AuthenticationEventHandler {

        SyncAppEventHandler() {
            super();
        }

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (authRequestId == event.id) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    appContext.AppConfigUpdateIsAuthenticationCompleted(true,
                            windowController.getDeviceId(getSelectedWindowIndex()));
                    windowController.doOperation(new int[]{mFirstWindow, mOtherWindow},
                            0);
                } else {
                    showPasswordErrorDialog();
                }
            }
            if (event.id == thumbRequestId) {
                switch (event.param0) {
                    //加载缩略图成功
                    case 5:
                        showSnapshotImage(true, appContext.downloaderGetCachedVideoThumb(thumbUri));
                        break;
                    case 6:
                        showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    }

    /**
     * The OSD is set only for windows whose device supports fish-eye. The play time (seconds times
     * 1000) is formatted in GMT+8 with the week word replaced by its alias, and the last flag
     * tells the cell whether it is the other window.
     */
    @Override
    public void onPlaying(VideoCellView view) {
        int playIndex = toWindowIndex(videoPagerAdapter.indexOfCell(view));
        if (windowController.isDeviceSupportFisheye(playIndex)) {
            IPCAppBaseConstants.PlayerAllStatus status = windowController
                    .getPlayerStatus(playIndex, false, false);
            view.setOsdTextWithSize(DisplayUtils.formatTime(IpcCommonUtils.createGmt8DateFormat(getString(R.string.video_osd_formatter)),
                    status.playTime * 1000).replace(getResources().getString(R.string.common_week), getResources().getString(R.string.common_week_alias)), videoPagerAdapter.indexOfCell(view) == getOtherWindowIndex());
        }
    }

    /**
     * Status 2 in either window takes priority, then 3, then 1, and then everything else. For
     * example, main 3 with sub 2 takes the first branch. Each branch runs only while
     * mStatusListener is set, even when it calls this class's own methods. The fish button follows
     * the other window alone: it is enabled only while that window is in status 2 or 3.
     */
    @Override
    protected void onWindowStatusChanged(int windowIndex, boolean occupied, IPCAppBaseConstants.PlayerAllStatus status) {
        IPCAppBaseConstants.PlayerAllStatus statusMain = windowController.getPlayerStatus(mFirstWindow, false, false);
        IPCAppBaseConstants.PlayerAllStatus statusSub = windowController.getPlayerStatus(mOtherWindow, false, false);

        if (statusMain.channelStatus == 2
                || statusSub.channelStatus == 2) {
            mPlaybackIdle = isPlaybackIdle(statusSub.channelStatus, statusMain.channelStatus);
            if (mStatusListener != null) {
                mStatusListener.onRecordingState(getRecordingStatusCode(), (int) getCurrentVolume());
            }
        } else if (statusMain.channelStatus == 3
                || statusSub.channelStatus == 3) {
            mPlaybackIdle = isPlaybackIdle(statusSub.channelStatus, statusMain.channelStatus);
            if (mStatusListener != null) {
                mStatusListener.onPlaybackPaused((int) getCurrentVolume());
            }
        } else if (statusMain.channelStatus == 1
                || statusSub.channelStatus == 1) {
            if (mStatusListener != null) {
                onVolumeChanged((int) getCurrentVolume());
            }
        } else {
            if (mStatusListener != null) {
                onVolumeAdjusted((int) getCurrentVolume());
                if (status.channelFinishReason == 42) {
                    mStatusListener.onPlaybackFinished();
                }
            }
        }

        if (statusSub.channelStatus == 2
                || statusSub.channelStatus == 3) {
            int fishEyeMode = getFishEyeMode(mOtherWindow);
            mFishTextView.setText(getFishModeName(fishEyeMode));
            mFishTextView.setTextColor(getResources().getColor(R.color.white));
            mFishLayout.setEnabled(true);
        } else {
            int fishEyeMode = getFishEyeMode(mOtherWindow);
            mFishTextView.setText(getFishModeName(fishEyeMode));
            mFishTextView.setTextColor(getResources().getColor(R.color.light_gray_1_60));
            mFishLayout.setEnabled(false);
        }

        refreshSoundIcon(windowIndex);
    }

    @Override
    protected boolean isSecondsTimeMode() {
        return false;
    }

    /**
     * Each window's items become {startSecondOfDay, value} pairs, and the second value works out
     * to the item's end second of the day. For example, 09:00–09:30 gives {32400, 34200}. An item
     * that started on an earlier day is clamped to start at 0, and its end counts from midnight,
     * so 23:00–01:00 gives {0, 3600}. Type 1 goes to the normal list and every other type to the
     * motion list.
     */
    private void updateTimeAxis(SparseArray<List<PlaybackSearchVideoItemInfo>> list, boolean fromSearching) {
        SparseArray<List<int[]>> motionList = new SparseArray<>();
        SparseArray<List<int[]>> normalList = new SparseArray<>();

        for (int index = 0; index < list.size(); index++) {
            List<PlaybackSearchVideoItemInfo> res = list.valueAt(index);
            Calendar calendar = getCalendar();
            List<int[]> normalRangeList = new ArrayList<>();
            List<int[]> motionRangeList = new ArrayList<>();

            for (PlaybackSearchVideoItemInfo itemInfo : res) {
                calendar.setTimeInMillis(itemInfo.getStartTime() * 1000);
                int secondsInDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60
                        + calendar.get(Calendar.MINUTE) * 60
                        + calendar.get(Calendar.SECOND);
                clearTimeOfDay(calendar);
                if (calendar.getTimeInMillis() < mCalendar.getTimeInMillis()) {
                    secondsInDay = 0;
                }
                int duration = (int) (itemInfo.getEndTime()
                        - Math.max(itemInfo.getStartTime(), mCalendar.getTimeInMillis() / 1000) + secondsInDay);

                if (itemInfo.getType() == 1) {
                    // normal
                    normalRangeList.add(new int[]{secondsInDay, duration});
                } else {
                    motionRangeList.add(new int[]{secondsInDay, duration});
                }
            }

            Logger.log(TAG, "!!! updateTimeAxis # motionList.size() = " + motionRangeList.size()
                    + "; normalList.size() = " + normalRangeList.size());
            normalList.append(list.keyAt(index), normalRangeList);
            motionList.append(list.keyAt(index), motionRangeList);
        }

        mTimeAxisLayout.setState(TimeAxisLayout.TimeAxisState.DATA);

        mTimeAxisLayout.clearData();
        // The SparseArray sizes count window keys, not items, so the data is set whenever at least
        // one window was passed in, even if all of its lists are empty.
        if (motionList.size() + normalList.size() != 0) {
            mTimeAxisLayout.setMultiMotionDetectTimes(motionList);
            mTimeAxisLayout.setMultiRecordTimes(normalList);
        }
        // Finds the smallest first-entry start across both windows, with 43200 (12:00) used for
        // any empty list. For example, motion first at 30000 and no normal items gives 30000, and
        // all lists empty gives 43200. The playhead stays put if a start time is known and the
        // current second is already at or past that minimum; otherwise playbackTime jumps to
        // midnight plus the minimum.
        if (fromSearching) {
            int min = Integer.MAX_VALUE;
            for (int i = 0; i < list.size(); i++) {
                int firstMotionTime = 12 * 60 * 60;
                if (motionList.valueAt(i).size() > 0) {
                    firstMotionTime = motionList.valueAt(i).get(0)[0];
                }
                int firstNormalTime = 12 * 60 * 60;
                if (normalList.valueAt(i).size() > 0) {
                    firstNormalTime = normalList.valueAt(i).get(0)[0];
                }
                min = Math.min(min, Math.min(firstMotionTime, firstNormalTime));
            }
            Logger.log(TAG, "!!! updateTimeAxis # secondsInDay = " + min);

            if ((mHasPlaybackTime || playbackTime != -1)
                    && getSecondsInDay() >= min) {
                return;
            } else {
                playbackTime = mCalendar.getTimeInMillis() / 1000 + min;
                if (min >= mTimeForSeek) {
                    mTimeAxisLayout.setCurrentTime(min);
                }
            }
        }
    }

    /**
     * Packs all arguments as extras and starts for result with request code 2801. initData reads
     * the landscape extra, and the go-to-preview click reads the preview config extra.
     */
    public static void start(Activity activity, long[] deviceId, int[] channelId,
                             long playbackTime, int listType, boolean isPlaybackTabPage, VideoConfigureBean videoConfig,
                             VideoConfigureBean previewVideoConfigTemp, boolean isLandscape, boolean isFish) {
        Intent intent = new Intent(activity, PlaybackSyncActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_playback", isPlaybackTabPage);
        intent.putExtra("extra_is_landscape", isLandscape);
        intent.putExtra("extra_is_fish_eye", isFish);
        intent.putExtra("extra_video_config", videoConfig);
        intent.putExtra("extra_preview_config", previewVideoConfigTemp);
        intent.putExtra("extra_is_sycn_play", true);
        activity.startActivityForResult(intent, 2801);
    }

    /**
     * The speed and fish buttons toggle option panels 3 and 6: when another option is open it is
     * closed with 0 before the new one opens, and pressing the same button again just closes it.
     * The day arrows keep the picker's selection in step with mCalendar. The next-day arrow does
     * nothing once the shown day equals today's date from getCalendar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_bar_speed_iv:
                if (optionMode != 3) {
                    onStopMotor(0);
                    onStopMotor(3);
                } else {
                    onStopMotor(0);
                }

                break;
            case R.id.tab_bar_snapshot_iv:
            case R.id.feature_controller_snapshot_iv_land:
                mControlListener.snapshot(getSelectedWindowIndex());
                break;
            case R.id.playback_type_move_layout:
                toggleEventType(2);
                break;
            case R.id.playback_type_timing_layout:
                toggleEventType(1);
                break;
            case R.id.tab_bar_record_iv:
            case R.id.feature_controller_record_iv_land:
                mControlListener.toggleRecord(getSelectedWindowIndex());
                break;
            case R.id.tab_bar_play_iv:
                mControlListener.stopWindowPlayback(getSelectedWindowIndex());
                break;
            case R.id.playback_date_pick_tv:
                if (!mIsDatePickerShown) {
                    showDatePicker(true);
                }
                break;
            case R.id.playback_date_pick_shader:
                if (mIsDatePickerShown) {
                    showDatePicker(false);
                }
                break;
            case R.id.tab_bar_sound_iv:
                mControlListener.toggleVolume(getSelectedWindowIndex());
                break;
            case R.id.title_bar_fish_layout:
            case R.id.playback_sync_fish_button:
                if (optionMode != 6) {
                    onStopMotor(0);
                    onStopMotor(6);
                } else {
                    onStopMotor(0);
                }

                break;
            case R.id.playback_sync_speed_layout:
                onStopMotor(0);
                break;
            case R.id.playback_date_pick_last_day_iv:
                mCalendar.add(Calendar.DAY_OF_MONTH, -1);
                updateDateLabel(mCalendar.getTimeInMillis());
                seekToRecordTime();
                mDatePickerDialog.setSelectedDate(mCalendar);
                break;
            case R.id.playback_date_pick_next_day_iv:
                Calendar c = getCalendar();
                int endOfDay = c.get(Calendar.DAY_OF_MONTH);
                if (!(mCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                        && mCalendar.get(Calendar.MONTH) == c.get(Calendar.MONTH)
                        && mCalendar.get(Calendar.DAY_OF_MONTH) == endOfDay)) {
                    mCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    updateDateLabel(mCalendar.getTimeInMillis());
                    seekToRecordTime();
                    mDatePickerDialog.setSelectedDate(mCalendar);
                }

                break;
            case R.id.playback_goto_preview_layout:
                // The preview config comes from the launching intent and is switched off from play
                // history before the synced preview screen opens.
                VideoConfigureBean bean = getIntent().getParcelableExtra("extra_preview_config");
                bean.setPlayHistory(false);
                PreviewDoubleSensorSyncActivity.startPreviewActivity(this, windowController.getDeviceId(getSelectedWindowIndex()), listType, 0, bean, isLandscape());
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In portrait the focus is recomputed from the main channel before the base class rebuilds
        // the views, and the axis is then restored from playbackTime.
        if (!isLandscape()) {
            mFocusedWindow = getChannelIndex();
            mSelectedWindow = getDeviceIndex();
            windowController.setSelectedWindow(getDeviceIndex());
        }
        super.onConfigurationChanged(newConfig);
        refreshNavigationBar();
        mTimeAxisLayout.setCurrentTime(getSecondsInDay());
    }

    /**
     * Each spec carries an enable flag and a checked flag. Sound uses the mute selector when
     * checked, and its disabled image also follows the checked state. Play shows pause when
     * checked. Record shows its recording image when checked. The fish icon, label and button
     * follow the other window's fish-eye mode. The speed icon is skipped until the speed adapter
     * exists.
     */
    private void applyFeatureSpecs(FeatureSpec play, FeatureSpec snapshot, FeatureSpec record, FeatureSpec speed, FeatureSpec sound, FeatureSpec fish) {
        boolean soundEnable = sound.enable;
        boolean soundState = sound.checked;
        IpcCommonUtils.setCheckBoxViews(soundEnable, soundState, new int[]{
                soundState ? R.drawable.tabbar_mute_dark_dis : R.drawable.tabbar_sound_dark_dis}, new int[]{
                R.drawable.selector_tabbar_sound_dark},
                new int[]{
                        R.drawable.selector_tabbar_mute_dark}, mSoundIcon);
        boolean playEnable = play.enable;
        boolean playState = play.checked;
        IpcCommonUtils.setCheckBoxViews(playEnable, playState, new int[]{
                playState ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis}, new int[]{
                R.drawable.selector_tabbar_play_dark},
                new int[]{
                        R.drawable.selector_tabbar_pause_dark}, mPlayIcon);

        IpcCommonUtils.setViewImagesByState(snapshot.enable, new int[]{
                R.drawable.feature_controller_snapshot_dark_dis}, new int[]{
                R.drawable.selector_feature_controller_snapshot_dark}, mSnapshotIcon);
        IpcCommonUtils.setCheckBoxViews(record.enable, record.checked, new int[]{
                R.drawable.feature_controller_record_dark_dis}, new int[]{
                R.drawable.selector_feature_controller_record_dark}, new int[]{
                R.drawable.feature_controller_recording_dark}, mRecordIcon);
        IpcCommonUtils.setViewImagesByState(fish.enable, new int[]{
                getFishIconRes(getFishEyeMode(mOtherWindow), false)
        }, new int[]{
                getFishIconRes(getFishEyeMode(mOtherWindow), true)
        }, mFishIcon);

        if (mSpeedAdapter != null) {
            IpcCommonUtils.setViewImagesByState(speed.enable, new int[]{
                    mSpeedAdapter.getSpeedIconRes(false, true)
            }, new int[]{
                    mSpeedAdapter.getSpeedIconRes(true, true)
            }, mSpeedIcon);
        }

        int fishEyeMode = getFishEyeMode(mOtherWindow);
        mFishTextView.setText(getFishModeName(fishEyeMode));
        mFishTextView.setTextColor(getResources().getColor(fish.enable ? R.color.white : R.color.light_gray_1_60));
        mFishLayout.setEnabled(fish.enable);
    }

    /**
     * Only focus changes made by the user are handled. In landscape, tapping the small other cell
     * swaps layout params, borders and inside flags with the focused cell, brings the formerly
     * focused cell to the front and reattaches its video. If the focused index changed, the focus
     * fields are updated, the windows are reconfigured and the controls are refreshed from the new
     * window's status.
     */
    @Override
    public void onFocusChanged(VideoCellView cellView, boolean fromUser) {
        super.onFocusChanged(cellView, fromUser);
        if (fromUser) {
            if (isLandscape() && videoPagerAdapter.indexOfCell(cellView) == getOtherWindowIndex()) {
                VideoCellView focusedCellView = videoPagerAdapter.getCell(mFocusedWindow);
                VideoCellView selectedCell = videoPagerAdapter.getCell(getOtherWindowIndex());

                if (focusedCellView == null || selectedCell == null) {
                    return;
                }

                ViewGroup.LayoutParams mainLp = focusedCellView.getLayoutParams();
                ViewGroup.LayoutParams subLp = selectedCell.getLayoutParams();
                if (mainLp == null || subLp == null) {
                    return;
                }
                selectedCell.setLayoutParams(mainLp);
                focusedCellView.setLayoutParams(subLp);

                selectedCell.setBackgroundResource(R.drawable.selector_videocellview_single_window_border);
                focusedCellView.setBackgroundResource(R.drawable.selector_videocellview_small_window_border);
                selectedCell.setIsInsideCellView(false);
                focusedCellView.setIsInsideCellView(true);

                focusedCellView.bringToFront();
                focusedCellView.reattachVideoView();

                mTimeAxisLayout.setFirstIndex(getOtherWindowIndex() == mFirstWindow);
            }

            if (mFocusedWindow != videoPagerAdapter.indexOfCell(cellView)) {
                mFocusedWindow = videoPagerAdapter.indexOfCell(cellView);
                mSelectedWindow = toWindowIndex(mFocusedWindow);
                updateWindowConfig();

                IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(mSelectedWindow, false, false);
                onWindowStatusChanged(mSelectedWindow, windowController.isWindowOccupied(mSelectedWindow), status);
            }
        }
    }

}
