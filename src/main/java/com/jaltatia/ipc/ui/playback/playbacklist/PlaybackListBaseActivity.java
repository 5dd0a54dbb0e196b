/*
 * Runs a playback screen for one device channel: it lists a day's recorded events and plays the
 * chosen one in a single video window. PlaybackDataManager is set up by createIntent and holds the
 * record groups, the events and the window controller, and nearly every step reads from it.
 * Subclasses implement refreshPlaybackData and refreshPlaybackState, which run at start and on
 * each resume. In portrait a PlaybackListFragment shows the list and the player slides in above
 * it; in landscape a PlaybackListLandscapeDialog holds the list. Changing the day calls
 * queryCloudEvents, whose reply reloads recordGroups. playRecord and playEvent then configure the
 * window, and onPlayTimeChanged moves the progress bar and switches events once play passes
 * endTime.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.jaltatia.ipc.R;
import com.jaltatia.datepickerlibrary.date.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FeatureSpec;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlaybackScaleBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.business.playbacklist.PlaybackDataManager;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.PlayerWindowView;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.playback.AbstractPlaybackActivity;
import com.jaltatia.ipc.ui.playback.PlaybackSpeedAdapter;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.base.service.core.account.AccountManager;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Base for the day-list playback screens. It implements the touch, date-picker, month-change and
 * speed callbacks itself, so the list container, picker and speed list report straight to it.
 * Times use two units: startTime, endTime and playbackTime hold seconds (event timestamps are
 * divided by 1000L), while playStartTime, mCalendar and latestTime hold milliseconds. This is why
 * the code converts with * 1000L and / 1000L throughout.
 */
public abstract class PlaybackListBaseActivity extends AbstractPlaybackActivity implements View.OnTouchListener, TPDatePickerDialog.OnDateSetListener, PlaybackSpeedAdapter.OnSpeedClickListener, TPDatePickerDialog.OnMonthChangedListener {
    /**
     * Shade behind the date picker; a click on it goes through toggleDatePicker like the date
     * label.
     */
    private View datePickShader;
    private TPSettingCheckBox mSeekBackCheckBox;
    public static final String TAG = PlaybackListBaseActivity.class.getSimpleName();

    /**
     * Read from extra_is_auto_play; when true the screen opens with the player area shown and
     * posts a start of the record at playStartTime.
     */
    protected boolean autoPlay = false;
    /**
     * Current speed as a numerator/denominator pair, 1/1 until a speed is picked; playEvent sends
     * it again after each window reconfiguration so a new event keeps the chosen speed.
     */
    private PlaybackScaleBean playbackScale;
    /**
     * X of the press on the list container; onTouch compares it with the X at release to tell a
     * horizontal swipe.
     */
    private float touchDownX;
    private float touchX;
    /**
     * 0 normal, 1 playing, 2 paused, as stored by setPlayModeNormal, setPlayModePlaying and
     * setPlayModePaused; applyPlayMode repaints it after the views are rebuilt.
     */
    private int playMode;
    protected long deviceId;
    protected int channelId;
    /**
     * True while the player area is expanded above the list; expandCloudView and collapseCloudView
     * flip it, and it also decides isForegroundRequired and the list's bottom offsets.
     */
    protected boolean cloudStorageVisible;
    /**
     * Cloud id from the device bean, read in initData; used for service info, the list fragments
     * and the files-operation screen.
     */
    protected String cloudDeviceId2;
    private LinearLayout titleBarContainer;
    protected RelativeLayout tabSwitchLayout;
    private View tabSwitchDivider;

    /**
     * downloading and downloadCount choose the icon and text of the download status bar;
     * downloadStatusVisible lets updateDownloadStatus show the bar again when the views are
     * rebuilt.
     */
    private boolean downloading = false;
    private int downloadCount;
    private boolean downloadStatusVisible = false;
    /**
     * Limits the scroll analytics event to one per showRecordListControls cycle;
     * hideRecordListControls clears it.
     */
    private boolean scrollHintSent = false;
    protected boolean humanFilterChecked;

    /**
     * The first playRecord after start or after collapseCloudView skips clearForeground; each
     * later call clears the previous window first.
     */
    private boolean firstPlay = true;
    /**
     * Set in onConfigurationChanged; initViews only posts the automatic record start while it is
     * false.
     */
    private boolean orientationChanged = false;
    /**
     * The pending day query; queryCloudEvents cancels it before sending a new one, and onDestroy
     * cancels it as well.
     */
    private RequestTask inquireRequest;
    /**
     * Last mute state, taken from onRecordingState as isPlaying == 0; playEvent toggles volume
     * after reconfiguring the window when it is set.
     */
    private boolean muted = false;
    /**
     * Tells the next non-peek playEvent, on the path where the remind bar is disabled, to rebuild
     * the window config at playbackTime instead of only seeking; expandCloudView and
     * refreshCloudEvents set it and playEvent clears it after use.
     */
    private boolean needsReposition = false;
    /**
     * The selected day's groups from PlaybackDataManager, reloaded whenever mCalendar or the data
     * changes; an empty list disables download and delete.
     */
    protected ArrayList<CloudStorageRecordGroupInfo> recordGroups = new ArrayList<>();
    /**
     * Millisecond time of the newest pickable day: the picker's max date and the bound for the
     * next-day arrow.
     */
    private long latestTime;
    /**
     * Seconds added to the next event's start; playEvent adds it once and then resets it to 0.
     */
    protected long pendingOffset = 0L;
    /**
     * Start timestamp in ms of the event being played, 0 when none; findEvent looks up the current
     * event by it throughout.
     */
    protected long playStartTime;
    private ImageView downloadButton;
    private ImageView deleteButton;
    /**
     * Set when the screen opens without autoplay on a day other than today; onResume shows the
     * hint toast once and clears it.
     */
    private boolean showPositionHint = false;

    /**
     * Called in initData before the intent extras are read, and again on every onResume.
     */
    protected abstract void refreshPlaybackData();

    /**
     * The intent of a day-list screen: the one device channel it plays, the day shown first
     * (currentTime), the latest day with records (latestTime, the picker's last day), the time to
     * play from and whether to open the player at once. The screen reads its window controller
     * from the data source as it starts, so the source (sourceType: 0 cloud, 1 faces, 2 people)
     * is set up here first.
     */
    protected static Intent createIntent(Activity activity, Class<? extends PlaybackListBaseActivity> screen, int sourceType,
                                         boolean cloudEnabled, long[] deviceIds, int[] channelIds, long latestTime, long currentTime,
                                         long playbackTime, int listType, boolean autoPlay, boolean playback, VideoConfigureBean videoConfig) {
        PlaybackDataManager.getInstance().init(sourceType, deviceIds[0], channelIds[0], listType, cloudEnabled);
        Intent intent = new Intent(activity, screen);
        // The arrays are passed whole; initData plays only index 0 of each.
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_latest_time", latestTime);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_is_auto_play", autoPlay);
        intent.putExtra("extra_is_playback", playback);
        intent.putExtra("extra_video_config", videoConfig);
        return intent;
    }

    /**
     * Brings the running day-list screen back to the front as it was (from the download pages).
     */
    protected static void bringToFront(Activity activity, Class<? extends PlaybackListBaseActivity> screen) {
        Intent intent = new Intent(activity, screen);
        // CLEAR_TOP with SINGLE_TOP finishes the screens above an existing instance and hands the
        // Intent to that instance rather than starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Room for six fisheye tab views, filled later by bindFishTabViews; fishMode starts at -1.
        fishTabs = new PlayerWindowView[6];
        fishMode = -1;
        // Takes the controller prepared by createIntent's init call and registers this screen as
        // its listener.
        windowController = PlaybackDataManager.getInstance().getWindowController();
        windowController.setWindowControllerListener(this);
        deviceId = deviceIds[0];
        channelId = channelIds[0];
        cloudDeviceId2 = appContext.devGetDeviceBeanById(deviceId, listType).getCloudDeviceID();
        refreshPlaybackData();
        autoPlay = getIntent().getBooleanExtra("extra_is_auto_play", false);
        cloudStorageVisible = autoPlay;

        // Without these extras, both the shown day and the latest day default to now in GMT+8.
        long pickTime = getIntent().getLongExtra("extra_current_time", IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
        mCalendar.setTimeInMillis(pickTime);
        latestTime = getIntent().getLongExtra("extra_latest_time", IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
        showPositionHint = false;

        // Loaded before initSubViews so subclasses see the starting day's groups.
        recordGroups = PlaybackDataManager.getInstance().getRecordGroups(mCalendar.getTimeInMillis());
        initSubViews();

        // With autoplay the record at the picked time is played. Otherwise nothing plays, and if
        // the picked day is not today a hint toast is queued for onResume. Example: opened for
        // yesterday without autoplay gives playStartTime 0 and showPositionHint true.
        if (cloudStorageVisible) {
            playStartTime = mCalendar.getTimeInMillis();
        } else {
            playStartTime = 0L;
            if (DisplayUtils.getDayStartCalendar(pickTime).getTimeInMillis() != DisplayUtils.getDayStartCalendar(IpcCommonUtils.getGmt8Calendar().getTimeInMillis()).getTimeInMillis()) {
                showPositionHint = true;
            }
        }
        playMode = 0;
        // Speeds run from 1/4 to 32/1; the starting playbackScale of 1/1 matches the third entry.
        ArrayList<PlaybackScaleBean> scaleBeanList = new ArrayList<>();
        scaleBeanList.add(new PlaybackScaleBean(1, 4));
        scaleBeanList.add(new PlaybackScaleBean(1, 2));
        scaleBeanList.add(new PlaybackScaleBean(1, 1));
        scaleBeanList.add(new PlaybackScaleBean(2, 1));
        scaleBeanList.add(new PlaybackScaleBean(4, 1));
        scaleBeanList.add(new PlaybackScaleBean(8, 1));
        scaleBeanList.add(new PlaybackScaleBean(16, 1));
        scaleBeanList.add(new PlaybackScaleBean(32, 1));
        playbackScale = new PlaybackScaleBean(1, 1);
        mSpeedAdapter = new PlaybackSpeedAdapter(PlaybackListBaseActivity.this, scaleBeanList);
        mSpeedAdapter.setLayoutMode(1);
        // Taps on a speed land in onSpeedClick.
        mSpeedAdapter.setClickListener(this);
        // On re-creation from saved state the device list is not reloaded; only a fresh start
        // requests it.
        if (savedInstanceState != null) {
            return;
        }
        appContext.devReqLoadList(listType, false, null);
    }

    protected void initSubViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback_cloud_storage;
    }

    @Override
    protected boolean isStatusBarDimmed() {
        return isStatusBarVisible();
    }

    @Override
    protected void updateWindowConfig() {
        // Rebuilds the single window from playbackTime, then registers this screen as listener
        // again after the update.
        windowController.updateSingleWindowConfig(1, listType, deviceIds, channelIds, new int[]{1}, playbackTime, 0, shareInfoId, false);
        windowController.setWindowControllerListener(this);
    }

    @Override
    public void onPlaybackFinished() {
        // Pins the labels and progress at endTime, converted from seconds to ms.
        updateTimeLabels(endTime * 1000L);
        updateSeekProgress(endTime * 1000L);
    }

    @Override
    protected int getSessionDuration() {
        // Seconds from startTime to endTime; a negative endTime is returned as it is. Example:
        // startTime 90 and endTime 120 give 30.
        return (int) (endTime >= 0L ? endTime - startTime : endTime);
    }

    @Override
    public void initViews() {
        mPlayCheckBox = findViewById(R.id.tab_bar_play_iv);
        titleBar = findViewById(R.id.playback_cloud_storage_title_bar);
        flowLayout = findViewById(R.id.playback_cloud_storage_flow_layout);
        flowSizeText = findViewById(R.id.playback_cloud_storage_flow_size_tv);
        flowSizeText.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
        // Fills the flow label from the controller's current rate and total right away.
        IpcCommonUtils.showFlowRate(flowSizeText, this, windowController.getDataReceivedSpeed(), windowController.getDataReceived());
        mCurrentTimeText = findViewById(R.id.playback_cloud_storage_start_time_tv);
        mEndTimeText = findViewById(R.id.playback_cloud_storage_end_time_tv);
        mProgressSeekBar = findViewById(R.id.playback_cloud_storage_seek_bar);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        mProgressSeekBar.setMax(100); // percentage
        // Progress and labels start from the intent's playbackTime, given in seconds.
        updateSeekProgress(playbackTime * 1000L);
        updateTimeLabels(playbackTime * 1000L);

        // A picker fragment already held under DATE_PICKER_TAG is removed in the same transaction
        // that adds the new one, so only one picker sits in the container.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentByTag(DATE_PICKER_TAG) != null) {
            ft.remove(fm.findFragmentByTag(DATE_PICKER_TAG));
        }

        TPDatePickerDialog.Builder builder = new TPDatePickerDialog.Builder();
        builder.setOnDateSetListener(this);
        builder.setOnMonthChangedListener(this);
        builder.setDayMessageHandler(dayMessageHandler);
        mDatePickerDialog = builder.build();

        // Calendar months count from 0, so the earliest day is January 1, 2000; the latest is
        // latestTime, and days are shown in GMT+8 like the screen's other dates.
        mDatePickerDialog.setMinDate(createCalendarDate(2000, 0, 1));
        Calendar latestCalendar = IpcCommonUtils.getGmt8Calendar();
        latestCalendar.setTimeInMillis(latestTime);
        mDatePickerDialog.setMaxDate(latestCalendar);
        mDatePickerDialog.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        mDatePickerDialog.setSelectedDate(mCalendar);

        ft.add(R.id.playback_cloud_date_pick_container, mDatePickerDialog, DATE_PICKER_TAG);
        ft.commitAllowingStateLoss();
        datePickShader = findViewById(R.id.playback_cloud_date_pick_shader);
        mBottomPanel = findViewById(R.id.playback_cloud_date_pick_container);
        ViewUtils.setOnClickListeners(this, datePickShader);
        snapshotPictureView = findViewById(R.id.snapshot_picture_iv);
        ViewUtils.setOnClickListeners(this, snapshotPictureView);
        mSpeedIconView = findViewById(R.id.tab_bar_speed_iv);
        mSeekBackCheckBox = findViewById(R.id.tab_bar_seek_back_iv);
        mSoundCheckBox = findViewById(R.id.tab_bar_sound_iv);
        mFishModeIcon = findViewById(R.id.playback_cloud_storage_fish_iv);
        mFishModeText = findViewById(R.id.playback_cloud_storage_fish_tv);
        mFisheyeContainer = findViewById(R.id.playback_cloud_storage_fish_button);
        // Landscape and portrait layouts hold different record and snapshot views; the same fields
        // are filled from whichever layout is inflated.
        if (isLandscape()) {
            mRecordCheckBox = findViewById(R.id.feature_controller_record_iv_land);
            mRecordIcon = findViewById(R.id.feature_controller_snapshot_iv_land);
            featureBarLand = findViewById(R.id.playback_cloud_storage_feature_bar_land);
        } else {
            mRecordCheckBox = findViewById(R.id.tab_bar_record_iv);
            mRecordIcon = findViewById(R.id.tab_bar_snapshot_iv);
            mPlayIcon = findViewById(R.id.playback_cloud_storage_orientation_iv);
            mFishModeText.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
        }
        mCalendarView = findViewById(R.id.playback_cloud_storage_speed_layout);
        ViewUtils.setOnClickListeners(this, mCalendarView);
        mSpeedRecyclerView = findViewById(R.id.playback_cloud_storage_speed_recycle_view);
        LinearLayoutManager speedLayoutManager = new LinearLayoutManager(this);
        // Portrait lays the speeds out in a row; landscape keeps the default vertical list.
        if (!isLandscape()) {
            speedLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        mSpeedRecyclerView.setLayoutManager(speedLayoutManager);
        mSpeedRecyclerView.setAdapter(mSpeedAdapter);

        videoPager = findViewById(R.id.playback_cloud_storage_video_pager);
        setupVideoPager(1, 1, 1);

        if (isLandscape()) {
            downloadButton = findViewById(R.id.feature_controller_download_iv_land);
            deleteButton = findViewById(R.id.feature_controller_delete_iv_land);
            downloadButton.setImageDrawable(DisplayUtils.createStateDrawable(
                    getResources().getDrawable(R.drawable.message_save_nor),
                    getResources().getDrawable(R.drawable.message_save_dis),
                    getResources().getDrawable(R.drawable.message_save_nor),
                    getResources().getDrawable(R.drawable.message_save_dis)));
            deleteButton.setImageDrawable(DisplayUtils.createStateDrawable(
                    getResources().getDrawable(R.drawable.album_delete_dark_nor),
                    getResources().getDrawable(R.drawable.album_delete_dark_dis),
                    getResources().getDrawable(R.drawable.album_delete_dark_nor),
                    getResources().getDrawable(R.drawable.album_delete_dark_dis)));
            ViewUtils.setViewsVisibility(isDeleteEnabled() ? View.VISIBLE : View.GONE, deleteButton);
        } else {
            titleBarContainer = findViewById(R.id.playback_cloud_storage_title_bar_container);
            tabSwitchLayout = findViewById(R.id.cloud_storage_tab_switch_layout);
            tabSwitchDivider = findViewById(R.id.cloud_storage_tab_switch_layout_bottom_divider);

            // The second call sets the final visibility, so the tab row shows only when
            // isTabSwitchVisible returns true.
            ViewUtils.setViewsVisibility(cloudStorageVisible ? View.GONE : View.VISIBLE, tabSwitchLayout);
            ViewUtils.setViewsVisibility(isTabSwitchVisible() ? View.VISIBLE : View.GONE, tabSwitchLayout);
            ViewUtils.setViewsVisibility(isHumanFilterShown() ? View.VISIBLE : View.GONE, findViewById(R.id.human_filter_layout));
            CheckedTextView humanFilter = findViewById(R.id.human_filter_btn);
            humanFilter.setChecked(humanFilterChecked);
            ViewUtils.setOnClickListeners(this, humanFilter);
        }

        // The playback controls start disabled; later play-state callbacks restyle them through
        // applyFeatureSpecs.
        ViewUtils.setViewsEnabled(false,
                mPlayCheckBox,
                mSeekBackCheckBox,
                mSoundCheckBox,
                mRecordCheckBox,
                mRecordIcon,
                mFisheyeContainer);
        ViewUtils.setOnClickListeners(PlaybackListBaseActivity.this,
                mRecordCheckBox,
                mSpeedIconView,
                mRecordIcon,
                mSeekBackCheckBox,
                mSoundCheckBox,
                mPlayIcon,
                mPlayCheckBox,
                mFisheyeContainer);
        ViewUtils.setOnClickListeners(PlaybackListBaseActivity.this,
                downloadButton,
                deleteButton);

        // Builds the list side before the posted start below runs.
        setupPlaybackView();
        refreshEvents();

        if (!orientationChanged) {
            // start the current record once the views are laid out
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Runs after layout. When findEvent returns no event for playStartTime, a new
                    // CloudStorageEvent at that time, with its other arguments zero, is played
                    // instead.
                    if (cloudStorageVisible) {
                        CloudStorageEvent event = PlaybackDataManager.getInstance().findEvent(playStartTime, false);
                        if (event == null) {
                            event = new CloudStorageEvent(playStartTime, 0, 0, 0L);
                        }
                        playRecord(event);
                    }
                }
            });
            orientationChanged = false;
        }
        // Places the control views for this orientation; onConfigurationChanged and playRecord
        // place them again with the fisheye container only when the selected window supports
        // fisheye.
        addControlViews(isLandscape(), findViewById(R.id.playback_cloud_storage_bottom_bar), featureBarLand, flowLayout);
        onStopMotor(optionMode);
        // Starts the hide timer for the controls; onClick restarts it after play, record and
        // snapshot taps.
        scheduleHideControls();
        fishEyeLayout = findViewById(R.id.playback_list_fish_eye_layout);
        if (!isLandscape()) {
            ViewUtils.setOnClickListeners(this, fishEyeLayout);
        }
        bindFishTabViews();
    }

    public void clearForeground() {
        // Clears the foreground with an empty index list, then releases the selected window.
        windowController.setForeground(new int[0], false, -1L);
        mControlListener.releaseWindows(new int[]{getSelectedWindowIndex()});
    }

    /**
     * Subclasses may override; it runs when a day query succeeds.
     */
    protected void resetPlayMode() {
        setPlayModeNormal();
    }

    /**
     * Stores mode 2 and shows the paused state on whichever list is present: the dialog's in
     * landscape, the fragment's in portrait. With neither present only the stored mode changes,
     * and applyPlayMode paints it later.
     */
    public void setPlayModePaused() {
        playMode = 2;
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().showPausedState();
            }
        } else {
            if (getListFragment() != null) {
                getListFragment().showPausedState();
            }
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Volume zero is passed to the sound spec; every spec gets false as its first argument.
        applyFeatureSpecs(new FeatureSpec(false, true),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, volume == 0),
                new FeatureSpec(false),
                new FeatureSpec(false));
    }

    public void setPlayModePlaying() {
        playMode = 1;
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().showPlayingState();
            }
        } else {
            if (getListFragment() != null) {
                getListFragment().showPlayingState();
            }
        }
    }

    public void updateControlsEnabled(boolean toggle) {
        // Download needs a device not deposited from others, delete a device that is not someone
        // else's, and both need toggle. Callers pass !recordGroups.isEmpty(), or false while a day
        // query is running.
        ViewUtils.setViewsEnabled(!isDepositedFromOthers() && toggle,
                findViewById(R.id.bottom_tab_download_iv),
                downloadButton);
        ViewUtils.setViewsEnabled(!isOthersDevice() && toggle,
                findViewById(R.id.bottom_tab_delete_iv),
                deleteButton);
        // The portrait delete tab stays in the layout as INVISIBLE, not GONE, when isDeleteEnabled
        // returns false.
        ViewUtils.setViewsVisibility(isDeleteEnabled() ? View.VISIBLE : View.INVISIBLE, findViewById(R.id.bottom_tab_delete_iv));
    }

    public void updateNextDayState() {
        // Next day stays enabled while the selected day starts before the start of the day that
        // holds getLatestTime(). The button is disabled once the latest day is selected.
        boolean enabled = DisplayUtils.getDayStartCalendar(mCalendar.getTimeInMillis()).getTimeInMillis() < DisplayUtils.getDayStartCalendar(getLatestTime()).getTimeInMillis();
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().setNextDayEnabled(enabled);
            }
        } else {
            ViewUtils.setViewsEnabled(enabled, findViewById(R.id.next_day_iv));
        }
    }

    public void resetTitleBarRight() {
        titleBar.setRightImage(-1, null);
    }

    protected void onCloudVisibilityChanged(boolean cloudStorageVisible) {
        ViewUtils.setViewsVisibility(cloudStorageVisible ? View.VISIBLE : View.GONE, findViewById(R.id.download_and_delete_bottom_layout));
    }

    public void setHumanFilterVisible(boolean humanFilterVisible) {
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().setHumanFilterVisible(humanFilterVisible);
            }
        } else {
            ViewUtils.setViewsVisibility(humanFilterVisible ? View.VISIBLE : View.GONE, findViewById(R.id.human_filter_layout));
        }
    }

    @Override
    public String getPageRecordTag() {
        // Device type 0 is tagged ipc; any other type is tagged nvr.
        int type = appContext.devGetDeviceBeanByCloudId(cloudDeviceId2, 0).getType();
        return type == 0 ? "ipc" : "nvr";
    }

    @Override
    protected DeviceBean getCurrentDeviceBean() {
        return PlaybackDataManager.getInstance().getDevice();
    }

    public void toggleDatePicker() {
        // When mIsFullScreen is false the month of mCalendar is queried first so the picker's day
        // marks can refresh; setControlsVisible2 then gets the negation in either case.
        if (!mIsFullScreen) {
            queryDateRange(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH));
        }
        setControlsVisible2(!mIsFullScreen);
    }

    public boolean isDepositedFromOthers() {
        return getCurrentDeviceBean().isDepositFromOthers();
    }

    public boolean isOthersDevice() {
        return getCurrentDeviceBean().isOthers();
    }

    @Override
    protected void loadVideoThumbnail(String str) {
        // Kept in a field because the success callback reads thumbUri, not str; a later call
        // replaces it, so a late reply shows the cached thumbnail of the newest request.
        this.thumbUri = str;
        String pathFromCache = appContext.downloaderGetCachedVideoThumb(str);
        // A non-empty cached path is shown at once and no request is sent.
        if (!pathFromCache.equals("")) {
            showSnapshotImage(true, pathFromCache);
            return;
        }
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onFailure(BaseEvent fail) {
                showToast(fail.errorMsg);
            }

            @Override
            public void onSuccess(BaseEvent result) {
                String path = appContext.downloaderGetCachedVideoThumb(PlaybackListBaseActivity.this.thumbUri);
                showSnapshotImage(true, path);
            }

            @Override
            public void onRequest(int procedure) {

            }
        });
        requestTask.execute(appContext.downloaderReqLoadThumb(str, 0));
    }

    @Override
    protected boolean isForegroundRequired() {
        // The window is kept in the foreground only while the player area is expanded.
        return cloudStorageVisible;
    }

    public abstract void refreshPlaybackState();

    public void queryCloudEvents() {
        // Only the newest day query stays active; the previous one is cancelled first.
        if (this.inquireRequest != null) {
            this.inquireRequest.cancel();
        }
        // The query uses the start of the selected day, so any time within that day gives the same
        // request.
        long timeInLong = DisplayUtils.getDayStartCalendar(this.mCalendar.getTimeInMillis()).getTimeInMillis();
        this.inquireRequest = new RequestTask();
        this.inquireRequest.prepare();
        this.inquireRequest.setCallback(new RequestCallback() {
            // While the request runs the list shows the playing state. Success returns it to
            // normal; failure leaves it paused with a toast. Both outcomes reload the day through
            // refreshCloudEvents.
            @Override
            public void onRequest(int procedure) {
                setPlayModePlaying();
            }

            @Override
            public void onSuccess(BaseEvent result) {
                resetPlayMode();
                refreshCloudEvents();
            }

            @Override
            public void onFailure(BaseEvent fail) {
                setPlayModePaused();
                showToast(fail.errorMsg);
                refreshCloudEvents();
            }
        });
        inquireRequest.execute(PlaybackDataManager.getInstance().getPositionOfTime(timeInLong));
    }

    private void refreshCloudEvents() {
        // Re-reads the selected day's groups, moves the list to that date and enables download and
        // delete only when the day has records.
        recordGroups = PlaybackDataManager.getInstance().getRecordGroups(mCalendar.getTimeInMillis());
        updateFragmentTime(mCalendar.getTimeInMillis());
        updateControlsEnabled(!recordGroups.isEmpty());
        boolean empty = recordGroups.isEmpty();
        CloudStorageEvent event = null;
        // An empty day points at no event: playStartTime becomes 0, a portrait player that is open
        // collapses, the list's top offset goes to 0 and the selection is cleared.
        if (empty) {
            playStartTime = 0L;
            if (!isLandscape() && cloudStorageVisible) {
                collapseCloudView();
            }
            if (isLandscape()) {
                if (getLandscapeDialog() != null && getLandscapeDialog().getRecordListFragment() != null) {
                    getLandscapeDialog().getRecordListFragment().setTopOffset(0);
                }
            } else if (getListFragment() != null) {
                getListFragment().setTopOffset(0);
            }
            setCurrentEvent(null, false);
        } else {
            // First item of the first group; decides whether play must move to the newly loaded
            // day.
            CloudStorageEvent firstEvent = (CloudStorageEvent) recordGroups.get(0).getItemInfos().get(0);
            // When the player is open and playStartTime lies on another day than this first event,
            // play jumps to the first event with needsReposition set. Example: playing a record
            // from the 3rd and then picking the 4th plays the 4th's first event.
            if (cloudStorageVisible && DisplayUtils.getDayStartCalendar(playStartTime).getTimeInMillis() != DisplayUtils.getDayStartCalendar(firstEvent.getStartTimeStamp()).getTimeInMillis()) {
                needsReposition = true;
                playRecord(firstEvent);
            }
            // The landscape list sits 44dp down, the portrait one 88dp. In portrait the mark
            // follows playStartTime only while the player is open; otherwise it gets event, which
            // is null on this path.
            if (isLandscape() && getLandscapeDialog() != null && getLandscapeDialog().getRecordListFragment() != null) {
                getLandscapeDialog().getRecordListFragment().setTopOffset(DisplayUtils.dpToPx(44, this));
                setCurrentEvent(PlaybackDataManager.getInstance().findEvent(playStartTime, false), true);
            }
            if (!isLandscape() && getListFragment() != null) {
                getListFragment().setTopOffset(DisplayUtils.dpToPx(88, this));
                setCurrentEvent(cloudStorageVisible ? PlaybackDataManager.getInstance().findEvent(playStartTime, false) : event, true);
            }
        }
    }

    private void expandCloudView() {
        cloudStorageVisible = true;
        // needsReposition makes the next playEvent rebuild the window rather than only seek.
        needsReposition = true;
        if (getListFragment() != null) {
            int spaceControl;
            // The bottom offset leaves 44dp for the player's bar, plus 44dp more when the remind
            // bar shows: 88dp or 44dp.
            if (findViewById(R.id.cloud_storage_service_remind_bar).getVisibility() == View.VISIBLE) {
                spaceControl = DisplayUtils.dpToPx(44 * 2, PlaybackListBaseActivity.this);
            } else {
                spaceControl = DisplayUtils.dpToPx(44, PlaybackListBaseActivity.this);
            }
            getListFragment().setBottomOffset(spaceControl);
        }
        // The orientation listener runs only while the player is shown; collapseCloudView disables
        // it.
        orientationListener.enable();
        // Grows the pager vertically from height 0 to full over 300 ms.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(View.VISIBLE);
                setCloudBarsVisible(false);
                titleBarContainer.setVisibility(View.GONE);
                Transition transition = new ChangeBounds();
                transition.setDuration(300);
                TransitionManager.beginDelayedTransition((ViewGroup) getWindow().getDecorView(), transition);
                setListTopConstraint(true);
                updateTitleBar(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setCloudBarsVisible(true);
                ViewUtils.setViewsVisibility(View.VISIBLE, titleBarContainer);
                ViewUtils.setViewsVisibility(View.GONE, tabSwitchDivider);
                ViewUtils.setViewsVisibility(View.GONE, tabSwitchLayout);
                refreshCurrentEvent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        videoPager.startAnimation(animation);
    }

    private void refreshCurrentEvent() {
        // Nothing scrolls when playStartTime matches no event.
        CloudStorageEvent event = PlaybackDataManager.getInstance().findEvent(playStartTime, false);
        if (event != null) {
            if (isLandscape()) {
                if (getLandscapeDialog() != null && getLandscapeDialog().getRecordListFragment() != null) {
                    getLandscapeDialog().getRecordListFragment().scrollToPosition(getLandscapeDialog().getRecordListFragment().getEventPosition(event));
                }
            } else {
                if (getListFragment() != null) {
                    getListFragment().scrollToPosition(getListFragment().getEventPosition(event));
                }
            }
        }
    }

    private void dismissLandscapeDialog() {
        if (getLandscapeDialog() != null) {
            getLandscapeDialog().dismissAllowingStateLoss();
        }
    }

    protected void collapseCloudView() {
        // firstPlay goes back to true so the next playRecord skips clearForeground, which has just
        // run here.
        clearBottomControlViews();
        clearForeground();
        firstPlay = true;
        cloudStorageVisible = false;

        if (getListFragment() != null) {
            int spaceControl;
            // The bottom offset keeps 44dp only for a visible remind bar.
            if (findViewById(R.id.cloud_storage_service_remind_bar).getVisibility() == View.VISIBLE) {
                spaceControl = DisplayUtils.dpToPx(44, PlaybackListBaseActivity.this);
            } else {
                spaceControl = DisplayUtils.dpToPx(0, PlaybackListBaseActivity.this);
            }
            getListFragment().setBottomOffset(spaceControl);
        }
        orientationListener.disable();
        // Shrinks the pager to height 0; at the end it is GONE and the list hangs from the title
        // bar container again.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(View.VISIBLE);
                setCloudBarsVisible(false);
                titleBarContainer.setVisibility(View.INVISIBLE);
                Transition transition = new ChangeBounds();
                transition.setDuration(300);
                TransitionManager.beginDelayedTransition((ViewGroup) getWindow().getDecorView(), transition);
                setListTopConstraint(false);
                updateTitleBar(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewUtils.setViewsVisibility(View.VISIBLE, titleBarContainer, tabSwitchDivider);
                findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(View.GONE);
                ViewUtils.setViewsVisibility(isTabSwitchVisible() ? View.VISIBLE : View.GONE, tabSwitchLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        videoPager.startAnimation(animation);
    }

    /**
     * Subclasses return true to show the tab row under the title bar.
     */
    protected boolean isTabSwitchVisible() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Set first; initViews skips its automatic record start while this is true.
        orientationChanged = true;
        super.onConfigurationChanged(newConfig);
        setStatusBarHidden(isLandscape());
        // The fisheye container is added only when the selected window's device supports fisheye.
        addControlViews(isLandscape(), windowController.isDeviceSupportFisheye(getSelectedWindowIndex()) ? mFisheyeContainer : null);
    }

    public boolean isDeleteEnabled() {
        return true;
    }

    public boolean isHumanFilterShown() {
        return false;
    }

    private void setupPlaybackView() {
        // Reads the day's groups fresh so the title and controls match mCalendar.
        recordGroups = PlaybackDataManager.getInstance().getRecordGroups(mCalendar.getTimeInMillis());
        updateTitleBar(cloudStorageVisible);
        updateDownloadStatus();
        if (!isLandscape()) {
            findViewById(R.id.list_fragment_container).setOnTouchListener(this);
            if (cloudStorageVisible) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
            setCloudBarsVisible(cloudStorageVisible);
            findViewById(R.id.playback_cloud_storage_video_pager).setVisibility(cloudStorageVisible ? View.VISIBLE : View.GONE);
            setListTopConstraint(cloudStorageVisible);
            dismissLandscapeDialog();
            // replace drops any earlier list fragment; executePendingTransactions commits at once
            // so getListFragment can find the new one right away.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.list_fragment_container, PlaybackListFragment.newInstance(false, 0, deviceId, cloudDeviceId2, channelId, mCalendar.getTimeInMillis(), listType), PlaybackListFragment.TAG)
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
            updateRemindBar();
            updateDateLabel();
            // After layout the list gets an 88dp top offset, and a bottom offset of 44dp each for
            // a visible remind bar and for the open player. Example: with both shown the bottom
            // offset is 88dp.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (getListFragment() == null || isLandscape()) {
                        return;
                    }
                    getListFragment().setTopOffset(DisplayUtils.dpToPx(88, PlaybackListBaseActivity.this));
                    int bottomOffset = 0;
                    if (findViewById(R.id.cloud_storage_service_remind_bar).getVisibility() == View.VISIBLE) {
                        bottomOffset += DisplayUtils.dpToPx(44, PlaybackListBaseActivity.this);
                    }
                    if (cloudStorageVisible) {
                        bottomOffset += DisplayUtils.dpToPx(44, PlaybackListBaseActivity.this);
                    }
                    getListFragment().setBottomOffset(bottomOffset);
                }
            });
            ViewUtils.setOnClickListeners(PlaybackListBaseActivity.this,
                    findViewById(R.id.bottom_tab_download_iv),
                    findViewById(R.id.bottom_tab_delete_iv));
            ViewUtils.setOnClickListeners(PlaybackListBaseActivity.this,
                    findViewById(R.id.former_day_iv),
                    findViewById(R.id.current_date_tv));
        } else {
            // Landscape has no inline list: download and delete follow the day's records, and the
            // entrance opens the list dialog.
            updateControlsEnabled(!recordGroups.isEmpty());
            ViewUtils.setOnClickListeners(this, findViewById(R.id.record_list_entrance_tv));
        }
        // Posted so the lists exist when the stored playMode is repainted.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                applyPlayMode();
            }
        });
    }

    private void updateTitleBar(boolean hasCloud) {
        // Landscape always uses the dark back arrow over a gradient. In portrait, hasCloud chooses
        // between the player look, with a close image on the right and no title, and the list
        // look, with the title on white and the right side reset.
        if (isLandscape()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, this)
                    .setDividerVisibility(View.GONE)
                    .setTitleBarBackground(R.drawable.shape_gradient_title_bar);
        } else {
            titleBar.setRightText("");
            if (hasCloud) {
                titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, this)
                        .updateCenterText(null)
                        .setDividerVisibility(View.GONE)
                        .setTitleBarBackground(R.drawable.background_title_bar_light);
                titleBar.getRightImage().setTag(getString(R.string.operands_close_player));
                titleBar.getRightImage().setOnClickListener(this);
                titleBar.getRightImage().setVisibility(View.VISIBLE);
                ((ImageView) titleBar.getRightImage()).setImageDrawable(
                        DisplayUtils.createStateDrawable(
                                getResources().getDrawable(R.drawable.close_player_dark_nor),
                                getResources().getDrawable(R.drawable.close_player_dark_prs),
                                null,
                                null
                        )
                );
            } else {
                String title = getString(getTitleRes());
                ConstraintLayout.LayoutParams lps = (ConstraintLayout.LayoutParams) titleBarContainer.getLayoutParams();
                // The list look resets the container's top margin to 0.
                lps.topMargin = 0;
                titleBarContainer.setLayoutParams(lps);
                titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this)
                        .updateCenterText(title, getResources().getColor(R.color.black_80))
                        .setDividerVisibility(View.GONE)
                        .setBackgroundColor(getResources().getColor(R.color.white));
                resetTitleBarRight();
            }
        }
        // The back view's tag is set on every path.
        titleBar.findViewById(R.id.title_bar_left_back_iv).setTag(getString(R.string.operands_back));
    }

    private void setListTopConstraint(boolean hasCloud) {
        // Hangs the list below the pager when the player shows, else below the title bar
        // container; requestLayout applies the new constraint.
        ConstraintLayout constraintLayout = findViewById(R.id.playback_cloud_storage_list_container);
        ConstraintLayout.LayoutParams lps = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
        if (hasCloud) {
            lps.topToBottom = R.id.playback_cloud_storage_video_pager;
        } else {
            lps.topToBottom = R.id.playback_cloud_storage_title_bar_container;
        }
        constraintLayout.setLayoutParams(lps);
        constraintLayout.requestLayout();
    }

    private void updateDownloadStatus() {
        // Rebuilds the bar from the stored fields; unlike showDownloadStatus it does not start the
        // hide timer.
        findViewById(R.id.download_status_bar).setVisibility(downloadStatusVisible ? View.VISIBLE : View.GONE);
        if (downloadStatusVisible) {
            ImageView downloadStatusIv = findViewById(R.id.download_status_iv);
            TextView downloadStateTv = findViewById(R.id.download_status_tv);
            if (downloading) {
                downloadStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.message_save_nor));
                downloadStateTv.setText(String.format(getString(R.string.cloud_storage_download_status_bar_downloading_format), downloadCount));
            } else {
                downloadStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.cloud_storage_download_status_success));
                downloadStateTv.setText(String.format(getString(R.string.cloud_storage_download_status_bar_downloaded_format), downloadCount));
            }
        }
        // In landscape the whole bar is the click target; in portrait only its check-out button
        // is, drawn as a white 1dp outline with 14dp corners.
        if (isLandscape()) {
            ViewUtils.setOnClickListeners(this, findViewById(R.id.download_status_bar));
        } else {
            int radiusDp = DisplayUtils.dpToPx(14, PlaybackListBaseActivity.this);
            int strokeDp = DisplayUtils.dpToPx(1, PlaybackListBaseActivity.this);
            findViewById(R.id.download_status_check_out_btn).setBackground(
                    DisplayUtils.createStateDrawable(
                            DisplayUtils.createStrokeDrawable(
                                    radiusDp,
                                    strokeDp,
                                    getResources().getColor(R.color.white)),
                            null,
                            null,
                            null
                    )
            );
            ViewUtils.setOnClickListeners(this, findViewById(R.id.download_status_check_out_btn));
        }
    }

    protected void updateRemindBar() {
        RelativeLayout remindBar = findViewById(R.id.cloud_storage_service_remind_bar);
        // Subclasses can turn the bar off; it is then always GONE.
        if (!isRemindBarEnabled()) {
            ViewUtils.setViewsVisibility(View.GONE, remindBar);
            return;
        }
        CloudStorageServiceInfo serviceInfo = appContext.cloudStorageGetCurServiceInfo(cloudDeviceId2, channelId);
        TextView remindBarHint = findViewById(R.id.remind_bar_hint_tv);
        TextView renewBtn = findViewById(R.id.remind_bar_renew_btn);
        // Hidden for another user's device or after the user closed it. Otherwise the service
        // state decides: state 1 or 2 with 5 days left shows a 5-day hint while 30 days left hides
        // it, state 3 shows the expired text, and other states hide the bar.
        if (getCurrentDeviceBean().isOthers() || remindBarClosed) {
            remindBar.setVisibility(View.GONE);
        } else {
            renewBtn.setBackground(DisplayUtils.createStateDrawable(DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(14, this), getResources().getColor(R.color.red)),
                    null,
                    null,
                    null));
            if (serviceInfo.getState() == 1 ||
                    serviceInfo.getState() == 2) {
                if (serviceInfo.getRemainDay() <= 7) {
                    remindBarHint.setText(String.format(getString(R.string.cloud_storage_state_remain_n_days_format), serviceInfo.getRemainDay()));
                    remindBar.setVisibility(View.VISIBLE);
                } else {
                    remindBar.setVisibility(View.GONE);
                }
            } else if (serviceInfo.getState() == 3) {
                remindBarHint.setText(getString(R.string.cloud_storage_service_has_expired));
                remindBar.setVisibility(View.VISIBLE);
            } else {
                remindBar.setVisibility(View.GONE);
            }
            ViewUtils.setOnClickListeners(this, renewBtn, findViewById(R.id.remind_bar_close_iv));
        }
    }

    public boolean isRemindBarEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Playback state is refreshed before super; in landscape the status bar is hidden again
        // and any list dialog is dismissed.
        refreshPlaybackState();
        super.onActivityResult(requestCode, resultCode, data);
        if (isLandscape()) {
            setStatusBarHidden(true);
            if (getLandscapeDialog() != null) {
                dismissLandscapeDialog();
            }
        }
        // For result code 70301 the items whose status is not 3 are counted and shown in the bar
        // as downloading. Example: statuses 3, 1 and 2 give 2.
        if (resultCode == 70301) {
            ArrayList<CloudStorageDownloadItem> downloadItems = PlaybackDataManager.getInstance().getDownloadList();
            int downloadingCount = 0;
            for (int i = 0; i < downloadItems.size(); i++) {
                if (downloadItems.get(i).getStatus() != 3) {
                    downloadingCount++;
                }
            }
            showDownloadStatus(true, downloadingCount);
        }
        // Whatever the result, the day's groups, date and controls are reloaded.
        recordGroups = PlaybackDataManager.getInstance().getRecordGroups(mCalendar.getTimeInMillis());
        updateFragmentTime(mCalendar.getTimeInMillis());
        updateControlsEnabled(!recordGroups.isEmpty());
    }

    @Override
    public void onClick(View v) {
        // The first switch performs the action; the second restarts the hide timer after play,
        // record and snapshot taps.
        int selectedWindow = getSelectedWindowIndex();
        switch (v.getId()) {
            case R.id.feature_controller_record_iv_land:
            case R.id.tab_bar_record_iv:
                mControlListener.toggleRecord(selectedWindow);
                break;
            case R.id.feature_controller_snapshot_iv_land:
            case R.id.tab_bar_snapshot_iv:
                mControlListener.snapshot(selectedWindow);
                break;
            case R.id.record_list_entrance_tv:
                // Opening the landscape list disables download and delete until the query for the
                // day returns.
                PlaybackListLandscapeDialog fragment = PlaybackListLandscapeDialog.newInstance(cloudDeviceId2, channelId, mCalendar.getTimeInMillis());
                fragment.show(getSupportFragmentManager(), PlaybackListLandscapeDialog.DIALOG_TAG);
                updateControlsEnabled(false);
                queryCloudEvents();
                break;
            case R.id.snapshot_picture_iv:
                AlbumActivity.start(this);
                break;
            case R.id.tab_bar_seek_back_iv:
                // Steps back 10 seconds but not below the event start. Example: startTime 90 and
                // playbackTime 95 give 85, which is clamped to 90.
                playbackTime -= 10L;
                playbackTime = Math.max(playbackTime, startTime);
                mControlListener.seekToTime(selectedWindow, playbackTime);
                updateSeekProgress(playbackTime * 1000L);
                updateTimeLabels(playbackTime * 1000L);
                break;
            case R.id.title_bar_left_back_iv:
                // In landscape, back rotates to portrait instead of leaving.
                if (isLandscape()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    onBackPressed();
                }
                break;
            case R.id.title_bar_right_iv:
                // Closes the player and clears the selection; playStartTime 0 means no current
                // event.
                collapseCloudView();
                setCurrentEvent(null, false);
                playStartTime = 0L;
                break;
            case R.id.tab_bar_play_iv:
                mControlListener.stopWindowPlayback(selectedWindow);
                break;
            case R.id.tab_bar_sound_iv:
                mControlListener.toggleVolume(selectedWindow);
                break;
            case R.id.bottom_tab_download_iv:
            case R.id.feature_controller_download_iv_land:
                dismissLandscapeDialog();
                // Download passes 1 and delete passes 2, along with the day and the current event
                // time.
                PlaybackListFilesOperationActivity.start(this,
                        1, cloudDeviceId2, deviceId, channelId, mCalendar.getTimeInMillis(), playStartTime, listType);
                break;
            case R.id.bottom_tab_delete_iv:
            case R.id.feature_controller_delete_iv_land:
                dismissLandscapeDialog();
                PlaybackListFilesOperationActivity.start(this,
                        2, cloudDeviceId2, deviceId, channelId, mCalendar.getTimeInMillis(), playStartTime, listType);
                break;
            case R.id.former_day_iv:
                // One day is 86,400,000 ms. The label and arrow update at once; the list follows
                // when queryCloudEvents returns.
                mCalendar.setTimeInMillis(mCalendar.getTimeInMillis() - 1000L * 60 * 60 * 24);
                updateDateLabel();
                updateControlsEnabled(false);
                updateNextDayState();
                queryCloudEvents();
                break;
            case R.id.current_date_tv:
                toggleDatePicker();
                break;
            case R.id.next_day_iv:
                mCalendar.setTimeInMillis(mCalendar.getTimeInMillis() + 1000L * 60 * 60 * 24);
                updateDateLabel();
                updateControlsEnabled(false);
                updateNextDayState();
                queryCloudEvents();
                break;
            // The bar reacts only in landscape; in portrait the check-out button opens the album.
            // downloading picks album argument 1, else 0.
            case R.id.download_status_bar:
                if (isLandscape()) {
                    AlbumActivity.start(this, downloading ? 1 : 0);
                }
                break;
            case R.id.download_status_check_out_btn:
                AlbumActivity.start(this, downloading ? 1 : 0);
                break;
            case R.id.remind_bar_renew_btn:
                CloudServiceActivity.startToPay(this, deviceId, channelId);
                break;
            case R.id.remind_bar_close_iv:
                findViewById(R.id.cloud_storage_service_remind_bar).setVisibility(View.GONE);
                // Kept so updateRemindBar leaves the bar hidden; the list's bottom offset drops to
                // 44dp with the player open, or to 0.
                remindBarClosed = true;
                if (getListFragment() != null) {
                    if (cloudStorageVisible) {
                        getListFragment().setBottomOffset(DisplayUtils.dpToPx(44, this));
                    } else {
                        getListFragment().setBottomOffset(DisplayUtils.dpToPx(0, this));
                    }
                }
                break;
            case R.id.playback_cloud_storage_orientation_iv:
                mControlListener.toggleOrientation();
                break;
            case R.id.tab_bar_speed_iv:
                // When optionMode is not 3, onStopMotor gets 0 and then 3; when it is 3, it gets
                // only 0.
                if (optionMode != 3) {
                    onStopMotor(0);
                    onStopMotor(3);
                } else {
                    onStopMotor(0);
                }
                break;
            case R.id.playback_cloud_storage_speed_layout:
                onStopMotor(0);
                break;
            case R.id.playback_cloud_storage_fish_button:
                onStopMotor(6);
                break;
            case R.id.human_filter_btn:
                // Only portrait handles the filter button here, and only when the view is a
                // CheckedTextView.
                if (!isLandscape() && (v instanceof CheckedTextView)) {
                    onHumanFilterChanged((CheckedTextView) v);
                }
                break;
            case R.id.playback_cloud_date_pick_shader:
                toggleDatePicker();
                break;
            default:
                break;
        }

        switch (v.getId()) {
            case R.id.feature_controller_record_iv_land:
            case R.id.feature_controller_snapshot_iv_land:
            case R.id.tab_bar_play_iv:
            case R.id.tab_bar_record_iv:
            case R.id.tab_bar_snapshot_iv:
                scheduleHideControls();
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook for subclasses that show a human filter.
     */
    public void onHumanFilterChanged(CheckedTextView humanFilter) {

    }

    private PlaybackListLandscapeDialog getLandscapeDialog() {
        // Both fragment getters return null when nothing is attached under the tag, so every
        // caller checks first.
        return (PlaybackListLandscapeDialog) getSupportFragmentManager().findFragmentByTag(PlaybackListLandscapeDialog.DIALOG_TAG);
    }

    /**
     * All five player bars show or hide together; the expand and collapse animations hide them
     * while they run.
     */
    private void setCloudBarsVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.tab_bar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.playback_cloud_storage_flow_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.playback_cloud_storage_gradient_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.concealable_tab_bar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.playback_cloud_storage_bottom_bar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tab_bar_layout).setVisibility(View.GONE);
            findViewById(R.id.playback_cloud_storage_flow_layout).setVisibility(View.GONE);
            findViewById(R.id.playback_cloud_storage_gradient_bar).setVisibility(View.GONE);
            findViewById(R.id.concealable_tab_bar_layout).setVisibility(View.GONE);
            findViewById(R.id.playback_cloud_storage_bottom_bar).setVisibility(View.GONE);
        }
    }

    public long getPlaybackDeviceId() {
        return deviceId;
    }

    protected PlaybackListFragment getListFragment() {
        return (PlaybackListFragment) getSupportFragmentManager().findFragmentByTag(PlaybackListFragment.TAG);
    }

    @Override
    protected void onDestroy() {
        // Releases the window and resets the playback type before super. Afterwards the pending
        // hide task, the day query and the shared data manager set up by createIntent are
        // released.
        mControlListener.releaseWindows(new int[]{getSelectedWindowIndex()});
        windowController.setPlaybackType(0);
        super.onDestroy();
        downloadBarHandler.removeCallbacks(hideDownloadBarTask);
        hideDownloadBarTask = null;
        downloadBarHandler = null;
        if (inquireRequest != null) {
            inquireRequest.cancel();
        }
        PlaybackDataManager.getInstance().release();
    }

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        // Keeps the handler in authEventHandler as well as returning it.
        authEventHandler = new AuthenticationEventHandler();
        return authEventHandler;
    }

    @Override
    protected void onResume() {
        // State is refreshed before super.onResume, the position hint shows at most once, and data
        // is refreshed afterwards.
        refreshPlaybackState();
        super.onResume();
        if (showPositionHint) {
            showPositionHint = false;
            showToast(getString(R.string.cloud_storage_position_to_date_with_events_hint));
        }
        refreshPlaybackData();
    }

    /**
     * Used by updateNextDayState as the last selectable day.
     */
    public long getLatestTime() {
        return latestTime;
    }

    protected void updateFragmentTime(long time) {
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().updateDate(time);
            }
        } else {
            if (getListFragment() != null) {
                getListFragment().updateDate(time);
            }
        }
    }

    public int getListType() {
        return listType;
    }

    /**
     * Only mCalendar changes; nothing is queried or redrawn.
     */
    public void setCalendarTime(long time) {
        mCalendar.setTimeInMillis(time);
    }

    public long getPlayStartTime() {
        return playStartTime;
    }

    @Override
    protected void refreshSoundIcon(int mode) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tracks one gesture. A release more than 25dp left or right of the press records a
        // switch-day event for a logged-in user. Returns false so the list still receives the
        // touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                if (Math.abs(touchX - touchDownX) > DisplayUtils.dpToPx(25, PlaybackListBaseActivity.this)) {
                    if (AccountManager.getInstance().isLoggedIn()) {
                        DataRecordUtils.recordEvent(
                                getString(R.string.operands_switch_day),
                                getString(R.string.action_scroll_horizontal),
                                AccountManager.getInstance().getUsername(),
                                PlaybackListBaseActivity.this,
                                new HashMap<String, String>());
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onSpeedClick(int pos) {
        // Selects the speed and updates its icon, then sends the scale to the selected window with
        // operation 34. The scale also stays in playbackScale for later events.
        mSpeedAdapter.setSelectedPosition(pos);
        ViewUtils.setImageResource(mSpeedIconView, mSpeedAdapter.getSpeedIconResAt(pos, true, DisplayUtils.isLandscape(PlaybackListBaseActivity.this)));
        onStopMotor(0);
        playbackScale = mSpeedAdapter.getSpeedBean(pos);
        Logger.log(TAG, "change playback speed to:" + playbackScale.getNumerator() + "/" + playbackScale.getDenominator());
        windowController.doOperation(new int[]{getSelectedWindowIndex()}, 34, playbackScale.getNumerator(), playbackScale.getDenominator(), 1L);
    }

    public void playRecord(CloudStorageEvent event) {
        // firstPlay skips the foreground clear on the first call only.
        Logger.info(TAG, "playRecord:" + event.getStartTimeStamp() + ", firstPlay:" + firstPlay);
        if (!firstPlay) {
            if (isRemindBarEnabled()) {
                clearForeground();
            }
        } else {
            firstPlay = false;
        }
        // Set before expandCloudView, whose animation end scrolls the list to the event at
        // playStartTime.
        playStartTime = event.getStartTimeStamp();
        if (!isLandscape() && videoPager.getVisibility() == View.GONE) {
            expandCloudView();
        }
        playEvent(event, false);
        onDataRefresh();
        // Control views are placed again, with the fisheye container only if the selected window
        // supports it.
        addControlViews(isLandscape(), windowController.isDeviceSupportFisheye(getSelectedWindowIndex()) ? mFisheyeContainer : null);
    }

    /**
     * Loads an event into the player. With peek set, only the bounds, progress and labels change
     * and no window operation is sent; onPlayTimeChanged uses this because the player has already
     * run on past the previous event.
     */
    public void playEvent(CloudStorageEvent event, boolean peek) {
        // Example: start 90,500 ms and duration 30,000 ms give startTime 90 and endTime 120; with
        // pendingOffset 5, playback starts at 95.
        startTime = event.getStartTimeStamp() / 1000L;
        endTime = event.getStartTimeStamp() / 1000L + event.getDuration() / 1000;
        playbackTime = startTime + pendingOffset;
        if (!peek) {
            // With the remind bar enabled, the window is rebuilt at the event start in ms plus the
            // offset (90,500 + 5,000 = 95,500 in the example). The speed is sent again, the active
            // windows are brought to the foreground, and a stored mute is restored by a toggle.
            if (isRemindBarEnabled()) {
                windowController.setForeground(new int[0], false, -1L);
                windowController.updateSingleWindowConfig(1, listType, deviceIds, channelIds,
                        new int[]{0},
                        event.getStartTimeStamp() + pendingOffset * 1000L,
                        0,
                        shareInfoId,
                        false);
                windowController.doOperation(new int[]{getSelectedWindowIndex()}, 34, playbackScale.getNumerator(), playbackScale.getDenominator(), 0L);
                windowController.setForeground(getActiveWindowIndexes(), false, -1L);
                if (muted) {
                    mControlListener.toggleVolume(getSelectedWindowIndex());
                }
            } else {
                // Without the remind bar, the window is rebuilt only when needsReposition is set;
                // otherwise a plain seek to playbackTime moves the running window. The speed is
                // sent again either way.
                if (needsReposition) {
                    windowController.updateSingleWindowConfig(1, listType, deviceIds, channelIds,
                            new int[]{0},
                            playbackTime,
                            0,
                            shareInfoId,
                            false);
                    seekToRecordTime();
                    windowController.setForeground(getActiveWindowIndexes(), false, playbackTime);
                    windowController.doOperation(new int[]{getSelectedWindowIndex()}, 4, -1, -1, playbackTime);
                    if (muted) {
                        mControlListener.toggleVolume(getSelectedWindowIndex());
                    }
                    needsReposition = false;
                } else {
                    mControlListener.seekToTime(getSelectedWindowIndex(), playbackTime);
                }
                windowController.doOperation(new int[]{getSelectedWindowIndex()}, 34, playbackScale.getNumerator(), playbackScale.getDenominator(), 0L);
            }
        }
        // pendingOffset is spent once per event, peek or not.
        pendingOffset = 0L;
        updateSeekProgress(playbackTime * 1000L);
        updateTimeLabels(playbackTime * 1000L);
        // Subclass hook, told whether this call was a peek.
        onEventPlayed(peek);
    }

    /**
     * Fades each non-null view to targetAlpha. afterAction VISIBLE makes the view visible as the
     * fade starts, and GONE hides it when the fade ends; other values leave visibility alone.
     * clearAnimation first stops an older view animation on it.
     */
    public void animateViews(float targetAlpha, int duration, int afterAction, View... views) {
        for (View view : views) {
            if (view != null) {
                view.clearAnimation();
                view.animate().alpha(targetAlpha).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (afterAction == View.VISIBLE) {
                            ViewUtils.setViewsVisibility(View.VISIBLE, view);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (afterAction == View.GONE) {
                            ViewUtils.setViewsVisibility(View.GONE, view);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        }
    }

    /**
     * Built with the looper of the thread that creates the activity, so the delayed hide runs
     * there.
     */
    private Handler downloadBarHandler = new Handler();
    /**
     * Hides the bar only if it is still visible, clears downloadStatusVisible and puts the
     * portrait list back at the 88dp top offset used without the bar.
     */
    private Runnable hideDownloadBarTask = new Runnable() {
        @Override
        public void run() {
            if (findViewById(R.id.download_status_bar).getVisibility() == View.VISIBLE) {
                findViewById(R.id.download_status_bar).setVisibility(View.GONE);
                downloadStatusVisible = false;
                if (!isLandscape() && getListFragment() != null) {
                    getListFragment().setTopOffset(DisplayUtils.dpToPx(88, PlaybackListBaseActivity.this));
                }
            }
        }
    };
    /**
     * Marks picker days: 2 for a date with events, 1 otherwise, checked by yyyyMMdd date;
     * queryDateRange refreshes the picker once the month's data arrives.
     */
    private AbstractDayMessageHandler dayMessageHandler = new AbstractDayMessageHandler() {
        @Override
        public int getDayMessageType(int year, int month, int day) {
            Calendar calendar = PlaybackListBaseActivity.this.createCalendarDate(year, month, day);
            return PlaybackDataManager.getInstance().hasEventOnDate(formatDate(calendar.getTime())) ? 2 : 1;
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

    private void showDownloadStatus(boolean downloading, int downloadCount) {
        this.downloading = downloading;
        this.downloadCount = downloadCount;
        // A visible bar's pending hide is dropped first, so each new status stays up for a full 5
        // seconds.
        if (findViewById(R.id.download_status_bar).getVisibility() == View.VISIBLE) {
            downloadBarHandler.removeCallbacks(hideDownloadBarTask);
        }
        downloadBarHandler.postDelayed(hideDownloadBarTask, 1000 * 5L);

        downloadStatusVisible = true;
        findViewById(R.id.download_status_bar).setVisibility(View.VISIBLE);
        ImageView downloadStatusIv = findViewById(R.id.download_status_iv);
        TextView downloadStateTv = findViewById(R.id.download_status_tv);
        if (downloading) {
            downloadStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.message_save_nor));
            downloadStateTv.setText(String.format(getString(R.string.cloud_storage_download_status_bar_downloading_format), downloadCount));
        } else {
            downloadStatusIv.setImageDrawable(getResources().getDrawable(R.drawable.cloud_storage_download_status_success));
            downloadStateTv.setText(String.format(getString(R.string.cloud_storage_download_status_bar_downloaded_format), downloadCount));
        }
        if (!isLandscape() && getListFragment() != null) {
            // The portrait list moves down to 132dp (88 + 44) while the bar shows.
            getListFragment().setTopOffset(DisplayUtils.dpToPx(88 + 44, PlaybackListBaseActivity.this));
        }
    }

    @Override
    protected void handleAppEvent(IPCAppEvent.AppBroadcastEvent event) {
        super.handleAppEvent(event);
        // Acts on app events with param0 15, param1 1 and a positive count in lparam, which is
        // shown as finished downloads.
        if (event.param0 == 15 && event.param1 == 1) {
            if (event.lparam > 0L) {
                Logger.info(TAG, "###### download success broadcast end = " + event.param1);
                showDownloadStatus(false, (int) event.lparam);
            }
        }
    }

    @Override
    public void onDateSet(TPDatePickerDialog dialog, int year, int month, int day) {
        // mCalendar changes only when the picked date differs from it.
        if (mCalendar.get(Calendar.YEAR) != year || mCalendar.get(Calendar.MONTH) != month || mCalendar.get(Calendar.DAY_OF_MONTH) != day) {
            mCalendar.set(year, month, day);
        }
        setControlsVisible2(false);
        // In landscape a list dialog is opened if none is shown and then told the new date; in
        // portrait the date label is updated.
        if (isLandscape()) {
            if (getLandscapeDialog() == null) {
                PlaybackListLandscapeDialog fragment = PlaybackListLandscapeDialog.newInstance(cloudDeviceId2, channelId, mCalendar.getTimeInMillis());
                fragment.show(getSupportFragmentManager(), PlaybackListLandscapeDialog.DIALOG_TAG);
            }
        }
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().onDateSelected(mCalendar.getTimeInMillis());
            }
        } else {
            updateDateLabel();
        }

        // Download and delete stay disabled until queryCloudEvents reloads the day.
        updateControlsEnabled(false);
        queryCloudEvents();
    }

    private void updateDateLabel() {
        // Runs before any new query returns, so it uses the recordGroups already loaded.
        updateControlsEnabled(!recordGroups.isEmpty());
        // The label shows the today string when the selected day starts at today's start, else the
        // formatted date.
        if (DisplayUtils.getDayStartCalendar(mCalendar.getTimeInMillis()).getTimeInMillis() == DisplayUtils.getDayStartCalendar(IpcCommonUtils.getGmt8Calendar().getTimeInMillis()).getTimeInMillis()) {
            ViewUtils.setText(findViewById(R.id.current_date_tv), getString(R.string.chart_date_text_today));
        } else {
            ViewUtils.setText(findViewById(R.id.current_date_tv), DisplayUtils.formatDateText(mCalendar.getTimeInMillis()));
        }
        updateNextDayState();
        ViewUtils.setOnClickListeners(this, findViewById(R.id.next_day_iv));
    }

    @Override
    public void onMonthChanged(int year, int month) {
        Log.v(TAG, "onScrollStop # year = " + year + "; month = " + month);
        queryDateRange(year, month);
    }

    private void queryDateRange(int year, int month) {
        // Covers the whole month from day 1 to the month's last day. Example: a 30-day month gives
        // days 1 to 30.
        mStartCalendar.set(year, month, 1);
        mEndCalendar.set(year, month, mStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {

            @Override
            public void onFailure(BaseEvent fail) {
                Logger.info(TAG, "### mInquireDateRequestID, fail: " + fail.param1);
            }

            @Override
            public void onSuccess(BaseEvent result) {
                // Success redraws the picker so dayMessageHandler's marks follow the new data;
                // failure is only logged.
                mDatePickerDialog.refreshDays();
                Logger.info(TAG, "### mInquireDateRequestID: ok");
            }

            @Override
            public void onRequest(int procedure) {

            }
        });
        requestTask.execute(PlaybackDataManager.getInstance().indexOfEventByTime(formatDate(mStartCalendar.getTime()), formatDate(mEndCalendar.getTime())));
    }

    @Override
    public void onRecordingState(int daySeek, int isPlaying) {
        // Snapshot and record are enabled only when the selected window's device is not entrusted,
        // and the record spec also takes daySeek == 1. The sound spec takes the adapter's
        // real-speed check along with isPlaying == 0.
        boolean isEntrust = windowController.isEntrustDevice(getSelectedWindowIndex());
        applyFeatureSpecs(
                new FeatureSpec(true, true),
                new FeatureSpec(!isEntrust),
                new FeatureSpec(!isEntrust, daySeek == 1),
                new FeatureSpec(true),
                new FeatureSpec(mSpeedAdapter == null || mSpeedAdapter.isRealSpeed(), isPlaying == 0),
                new FeatureSpec(true),
                new FeatureSpec(true));
        // Kept for playEvent's volume restore.
        muted = isPlaying == 0;
    }

    @Override
    public void onVolumeAdjusted(int newVolumeStage) {
        applyFeatureSpecs(
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false),
                new FeatureSpec(false, newVolumeStage == 0),
                new FeatureSpec(false),
                new FeatureSpec(false));
    }

    @Override
    public void onPlaybackPaused(int volumeStage) {
        // On pause the record spec gets false, and the snapshot spec depends on whether the device
        // is entrusted.
        applyFeatureSpecs(
                new FeatureSpec(true),
                new FeatureSpec(!windowController.isEntrustDevice(getSelectedWindowIndex())),
                new FeatureSpec(false),
                new FeatureSpec(true),
                new FeatureSpec(false, volumeStage == 0),
                new FeatureSpec(true),
                new FeatureSpec(true));
    }

    /**
     * Updates the tab bar for the current state. fishSpec drives mFishModeIcon, mFishModeText and
     * mFisheyeContainer, while speedSpec drives mSpeedIconView.
     */
    private void applyFeatureSpecs(
            FeatureSpec playSpec,
            FeatureSpec snapshotSpec,
            FeatureSpec recordSpec,
            FeatureSpec seekBackSpec,
            FeatureSpec soundSpec,
            FeatureSpec fishSpec,
            FeatureSpec speedSpec
    ) {
        // A single fisheye mode, read from the selected window, picks both fish icons and the mode
        // label.
        int fishMode = getFishEyeMode(getSelectedWindowIndex());
        if (isLandscape()) {
            // Landscape uses dark images for every control; portrait uses light ones except for
            // the recording image.
            IpcCommonUtils.setViewImagesByState(seekBackSpec.enable,
                    new int[]{R.drawable.tabbar_back10second_dark_dis},
                    new int[]{R.drawable.selector_tabbar_seek_dark},
                    mSeekBackCheckBox);
            IpcCommonUtils.setCheckBoxViews(soundSpec.enable, soundSpec.checked,
                    new int[]{soundSpec.checked ? R.drawable.tabbar_mute_dark_dis : R.drawable.tabbar_sound_dark_dis},
                    new int[]{R.drawable.selector_tabbar_sound_dark},
                    new int[]{R.drawable.selector_tabbar_mute_dark},
                    mSoundCheckBox);
            IpcCommonUtils.setCheckBoxViews(playSpec.enable, playSpec.checked,
                    new int[]{playSpec.checked ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis},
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
                    mRecordCheckBox);
            IpcCommonUtils.setViewImagesByState(fishSpec.enable,
                    new int[]{getFishIconRes(fishMode, false)},
                    new int[]{getFishIconRes(fishMode, true)},
                    mFishModeIcon);
        } else {
            IpcCommonUtils.setViewImagesByState(seekBackSpec.enable,
                    new int[]{R.drawable.tabbar_back10second_dark_dis},
                    new int[]{R.drawable.selector_tabbar_seek_dark},
                    mSeekBackCheckBox);
            IpcCommonUtils.setCheckBoxViews(playSpec.enable, playSpec.checked,
                    new int[]{playSpec.checked ? R.drawable.tabbar_pause_light_dis : R.drawable.tabbar_play_light_dis},
                    new int[]{R.drawable.selector_tabbar_play_light},
                    new int[]{R.drawable.selector_tabbar_pause_light},
                    mPlayCheckBox);
            IpcCommonUtils.setCheckBoxViews(soundSpec.enable, soundSpec.checked,
                    new int[]{soundSpec.checked ? R.drawable.tabbar_mute_light_dis : R.drawable.tabbar_sound_light_dis},
                    new int[]{R.drawable.selector_tabbar_sound_light},
                    new int[]{R.drawable.selector_tabbar_mute_light},
                    mSoundCheckBox);
            IpcCommonUtils.setViewImagesByState(snapshotSpec.enable,
                    new int[]{R.drawable.tabbar_snapshot_light_dis},
                    new int[]{R.drawable.selector_playback_snapshot_light},
                    mRecordIcon);
            IpcCommonUtils.setCheckBoxViews(recordSpec.enable, recordSpec.checked,
                    new int[]{R.drawable.tabbar_record_light_dis},
                    new int[]{R.drawable.selector_playback_record_light},
                    new int[]{R.drawable.feature_controller_recording_dark},
                    mRecordCheckBox);
            IpcCommonUtils.setViewImagesByState(fishSpec.enable,
                    new int[]{getFishIconRes(fishMode, false)},
                    new int[]{getFishIconRes(fishMode, true)},
                    mFishModeIcon);
        }
        // The speed icon is skipped until initData has built the adapter.
        if (mSpeedAdapter != null) {
            IpcCommonUtils.setViewImagesByState(speedSpec.enable,
                    new int[]{mSpeedAdapter.getSpeedIconRes(false, DisplayUtils.isLandscape(PlaybackListBaseActivity.this))},
                    new int[]{mSpeedAdapter.getSpeedIconRes(true, DisplayUtils.isLandscape(PlaybackListBaseActivity.this))},
                    mSpeedIconView);
        }
        mFishModeText.setText(getFishModeName(fishMode));
        // The label turns grey and the container is disabled when fishSpec.enable is false.
        mFishModeText.setTextColor(getResources().getColor(fishSpec.enable ? R.color.white : R.color.light_gray_1_60));
        mFisheyeContainer.setEnabled(fishSpec.enable);
    }

    public void hideRecordListControls() {
        // Reset so the next show sends the scroll event again. In portrait the tab bars fade back
        // in and the tab row slides back down.
        scrollHintSent = false;
        if (isLandscape() && getLandscapeDialog() != null) {
            getLandscapeDialog().hideRecordListControls();
            return;
        }
        animateViews(1f, 300, View.VISIBLE, findViewById(R.id.tab_bar_above_record_list_container), findViewById(R.id.tab_bar_below_record_list_container));
        animateTopBar(false);
    }

    public void showRecordListControls() {
        // Sends one scroll analytics event per cycle for a logged-in user. In portrait the tab
        // bars fade out to GONE and the tab row slides up.
        if (!scrollHintSent && AccountManager.getInstance().isLoggedIn()) {
            DataRecordUtils.recordEvent(
                    getString(R.string.operands_scroll_list),
                    getString(R.string.action_scroll_vertical),
                    AccountManager.getInstance().getUsername(),
                    PlaybackListBaseActivity.this,
                    new HashMap<String, String>());
            scrollHintSent = true;
        }
        if (isLandscape() && getLandscapeDialog() != null) {
            getLandscapeDialog().showRecordListControls();
            return;
        }
        animateViews(0f, 300, View.GONE, findViewById(R.id.tab_bar_above_record_list_container), findViewById(R.id.tab_bar_below_record_list_container));
        animateTopBar(true);
    }

    public void setHumanFilterTimeText(String text) {
        // Landscape forwards the text to the dialog; portrait writes it into the inline label.
        if (isLandscape() && getLandscapeDialog() != null) {
            getLandscapeDialog().setHumanFilterTimeText(text);
            return;
        }
        ViewUtils.setText(findViewById(R.id.portrait_human_filter_time_tv), text);
    }

    private void animateTopBar(final boolean show) {
        if (!isLandscape()) {
            int arvoidPx = DisplayUtils.dpToPx(44, this);
            // With show true the tab row's top margin moves from 0 to -44dp and the title fades
            // out; with false both go the other way. Example: if 44dp is 132px, showing animates
            // the margin from 0 to -132.
            ValueAnimator animator = ValueAnimator.ofInt(show ? 0 : -arvoidPx, show ? -arvoidPx : 0);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int curValue = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) tabSwitchLayout.getLayoutParams();
                    lps.topMargin = curValue;
                    tabSwitchLayout.setLayoutParams(lps);
                }
            });
            animator.start();
            animateTitleAlpha(!show);
        }
    }

    private void animateTitleAlpha(final boolean show) {
        View title = titleBar.findViewById(R.id.title_bar_center_tv);
        // Animates alpha from 0 to 1 when show is true, from 1 to 0 otherwise, over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(title, "alpha", show ? 0f : 1f, show ? 1f : 0f);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Default empty-list look and title, for subclasses to override.
     */
    public int getEmptyIconRes() {
        return R.drawable.cloud_video_empty_icon;
    }

    public int getEmptyTextRes() {
        return R.string.current_day_has_no_records;
    }

    public CellViewHolderFactory getEmptyView() {
        return null;
    }

    @Override
    public boolean isRetryAllowed() {
        return false;
    }

    public int getTitleRes() {
        return R.string.cloud_records;
    }

    public boolean isHumanFilterEnabled() {
        return false;
    }

    private String formatDate(Date date) {
        // Dates are formatted as yyyyMMdd in GMT+8, the picker's time zone.
        return IpcCommonUtils.createGmt8DateFormat("yyyyMMdd").format(date);
    }

    @Override
    public int getScaleMode(VideoCellView videoCellView) {
        return 0;
    }

    @Override
    public float getScaleRatio(VideoCellView videoCellView) {
        return 0.0F;
    }

    /**
     * Set by the remind bar's close button; updateRemindBar keeps the bar hidden while it is true.
     */
    protected boolean remindBarClosed = false;

    public boolean canPlayAudio(int dataG722, int dataRaw, int frameRate) {
        return true;
    }

    public void onWindowMoved(int from, int to) {

    }

    public int getCellPadding(VideoCellView videoCellView) {
        return 0;
    }

    @Override
    public void onPlayStateChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus stat) {

    }

    /**
     * Progress times are compared with endTime, so they are in seconds.
     */
    @Override
    public void onPlayTimeChanged(int windowIndex, IPCAppBaseConstants.PlayerAllStatus stat) {
        // Example with startTime 90 and endTime 120: a report of 125 is past the end, so the data
        // manager is asked for an event with the flag set. If it returns one, that event is peeked
        // in and the method returns. Otherwise the window stops, and 125 is still stored and shown
        // clamped to 120.
        long current = stat.playTime;
        if (current > endTime) {
            CloudStorageEvent event = PlaybackDataManager.getInstance().findEvent(playStartTime, true);
            if (event != null) {
                playStartTime = event.getStartTimeStamp();
                if (!isRemindBarEnabled()) {
                    mControlListener.seekToTime(getSelectedWindowIndex(), playStartTime / 1000L);
                }
                playEvent(event, true);
                refreshEvents();
                return;
            } else {
                stopWindowPlayback(getSelectedWindowIndex());
            }
        }
        // A report older than playbackTime is dropped, so progress never moves backwards from a
        // late report.
        if (current < playbackTime) {
            return;
        }
        playbackTime = current;
        if (current < startTime) {
            current = startTime;
        }
        if (current > endTime) {
            current = endTime;
        }
        // Labels and bar are left alone while mIsSeeking is set.
        if (!mIsSeeking) {
            updateTimeLabels(current * 1000L);
            updateSeekProgress(current * 1000L);
        }
    }

    @Override
    public int getScaleOffset(VideoCellView videoCellView) {
        return 0;
    }

    private void refreshEvents() {
        // Posted so the selection is applied after pending layout, without the ping.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                setCurrentEvent(PlaybackDataManager.getInstance().findEvent(playStartTime, false), false);
            }
        });
    }

    protected void onEventPlayed(boolean peek) {
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    private void applyPlayMode() {
        // Repaints the stored mode; any other value falls back to normal.
        switch (playMode) {
            case 1:
                setPlayModePlaying();
                break;
            case 2:
                setPlayModePaused();
                break;
            default:
                setPlayModeNormal();
                break;
        }
    }

    public void setPlayModeNormal() {
        playMode = 0;
        if (isLandscape()) {
            if (getLandscapeDialog() != null) {
                getLandscapeDialog().showNormalState();
            }
        } else {
            if (getListFragment() != null) {
                getListFragment().showNormalState();
            }
        }
    }

    /**
     * Sends the selection to the landscape dialog's list or to the portrait fragment; nothing
     * happens when that list is absent.
     */
    public void setCurrentEvent(CloudStorageEvent event, boolean ping) {
        if (isLandscape()) {
            if (getLandscapeDialog() != null && getLandscapeDialog().getRecordListFragment() != null) {
                getLandscapeDialog().getRecordListFragment().setCurrentEvent(event, ping);
            }
        } else {
            if (getListFragment() != null) {
                getListFragment().setCurrentEvent(event, ping);
            }
        }
    }

    @Override
    protected int getNavigationBarColor() {
        return R.color.white;
    }

    @Override
    public int getBottomMarginPx() {
        return (int) getResources().getDimension(R.dimen.video_cell_view_record_and_audio_info_margin_bottom_cloud_storage);
    }

    @Override
    protected boolean isSecondsTimeMode() {
        return false;
    }

    @Override
    protected void setupVideoPager(int cellCount, int rowCount, int columnCount) {
        super.setupVideoPager(cellCount, rowCount, columnCount);
        // Portrait keeps the pager square at a 1:1 ratio.
        if (!isLandscape()) {
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) findViewById(R.id.playback_cloud_storage_layout));
            set.setDimensionRatio(R.id.playback_cloud_storage_video_pager, "1:1");
            set.applyTo((ConstraintLayout) findViewById(R.id.playback_cloud_storage_layout));
            videoPager.setMeasureType(3);
        }
    }
}
