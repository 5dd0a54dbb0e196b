/*
 * Base screen for recorded-video playback that connects a seek bar, a speed list, fisheye mode
 * buttons and a date picker to the shared windowController. onCreate sets the layout, runs
 * initData, registers the activity as both its own control and status listener, then runs
 * initViews. onConfigurationChanged rebuilds the views and replays the selected window's status so
 * the new views match the player. User actions go through mControlListener and become numeric
 * windowController.doOperation calls. Player status callbacks are filtered to the selected window
 * and passed on to mStatusListener. startTime, endTime and playbackTime hold seconds, while the
 * calendars and the time formatter work in milliseconds.
 */
package com.jaltatia.ipc.ui.playback;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.common.BaseVideoActivity;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.ui.playback.playbacklist.PlaybackListBaseActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.AnimationFactory;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public abstract class AbstractPlaybackActivity extends BaseVideoActivity implements SeekBar.OnSeekBarChangeListener, PlaybackControlListener, PlaybackStatusListener {

    private static final String TAG = AbstractPlaybackActivity.class.getSimpleName();
    protected static final String DATE_PICKER_TAG = TPDatePickerDialog.class.getSimpleName();

    protected View mTopPanel;
    protected View mBottomPanel;
    protected ViewGroup mFisheyeContainer;

    protected ImageView mPlayIcon;
    protected ImageView mFishModeIcon;
    protected SeekBar mProgressSeekBar;
    protected TextView mCurrentTimeText;
    protected TextView mEndTimeText;
    protected TextView mFishModeText;
    protected ImageView mSnapshotIcon;
    protected ImageView mRecordIcon;
    protected ImageView mSoundIcon;
    protected ImageView mSpeedIconView;
    protected ImageView mFullScreenIcon;
    protected TextView mTimeLabelText;
    protected View mCalendarView;
    protected TPDatePickerDialog mDatePickerDialog;

    protected RecyclerView mSpeedRecyclerView;
    protected PlaybackSpeedAdapter mSpeedAdapter;

    protected PlaybackControlListener mControlListener;
    protected PlaybackStatusListener mStatusListener;

    /**
     * mCalendar is the chosen day: seekToRecordTime sends its seconds, and setControlsVisible2
     * pushes it into the date picker.
     */
    protected Calendar mCalendar = getCalendar();
    protected Calendar mStartCalendar = getCalendar();
    protected Calendar mEndCalendar = getCalendar();

    /**
     * Formats millisecond values, so showCurrentTime multiplies its second-based inputs by 1000
     * first.
     */
    protected SimpleDateFormat mTimeFormat = IpcCommonUtils.createGmt8DateFormat("HH:mm:ss");

    protected int mInquireDateRequestId;

    /**
     * Holds the last value passed to setControlsVisible2; onConfigurationChanged re-shows the
     * panels when it is true.
     */
    protected boolean mIsFullScreen = false;
    /**
     * True while the user drags the seek bar, from onStartTrackingTouch until onStopTrackingTouch.
     */
    protected boolean mIsSeeking = false;

    protected TPSettingCheckBox mPlayCheckBox;
    protected TPSettingCheckBox mRecordCheckBox;
    protected TPSettingCheckBox mSoundCheckBox;
    /**
     * Session bounds in seconds; progress and elapsed labels are measured from startTime, and
     * stopWindowPlayback compares playbackTime with endTime.
     */
    protected long startTime;
    protected long endTime;
    /**
     * Chooses between install style 2 and 1 in getFishEyeInstallStyle.
     */
    protected boolean isDoubleFishMode;
    protected View flowLayout;
    protected TextView flowSizeText;
    protected ImageView snapshotPictureView;
    protected View featureBarLand;
    protected TPSettingCheckBox mSnapshotCheckBox;

    /**
     * The wall, top and desk buttons pass modes 2, 4 and 3 through mControlListener; with the
     * default listener this ends in setFishMode for the selected window.
     */
    public void onFishModeWall() {
        int selectedwIndex = getSelectedWindowIndex();
        mControlListener.setWindowMode(selectedwIndex, 2);
    }

    public void onFishModeTop() {
        int selectedWindow = getSelectedWindowIndex();
        mControlListener.setWindowMode(selectedWindow, 4);
    }

    public void onFishModeDesk() {

        int selectedwIndex = getSelectedWindowIndex();
        mControlListener.setWindowMode(selectedwIndex, 3);
    }

    /**
     * Called by onCreate and again by onConfigurationChanged, each time before initViews.
     */
    public abstract int getLayoutId();

    /**
     * Runs on creation and again after every configuration change, so it must rebind views to the
     * newly inflated layout.
     */
    public abstract void initViews();

    public abstract void initData(Bundle savedInstanceState);

    /**
     * Selects the label style in onProgressChanged: clock times via showCurrentTime when true,
     * elapsed durations via updateTimeLabels when false.
     */
    protected abstract boolean isSecondsTimeMode();

    /**
     * Returns -1 unless overridden; onProgressChanged and updateSeekProgress use this value as the
     * session length in seconds.
     */
    protected int getSessionDuration() {
        return -1;
    }

    @Override
    public void toggleOrientation() {
        // Requests the opposite of the current orientation, so each call flips between forced
        // portrait and forced landscape.
        setRequestedOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected int getFishEyeInstallStyle() {
        // Only fisheye modes 8 and 4 give a non-zero style. For example, mode 4 with
        // isDoubleFishMode true returns 2, and any other mode returns 0.
        int fishEyeMode = getFishEyeMode(getSelectedWindowIndex());

        if (fishEyeMode == 8 || fishEyeMode == 4) {
            return isDoubleFishMode ? 2 : 1;
        }

        return 0;
    }

    @Override
    public void stopWindowPlayback(int selectedWindowIndex) {
        // Acts only on occupied windows. Channel status 2 gets operation 1 and then 139, in that
        // order. Status 3 gets operation 2 on the three listed screen types. On other screens it
        // also gets operation 2, unless playbackTime has reached endTime: then it gets operation 4
        // with startTime, the same operation seekToTime uses for an active channel. Other statuses
        // are left alone.
        IPCAppBaseConstants.PlayerAllStatus videoPlayerStatus = windowController.getPlayerStatus(selectedWindowIndex, false, false);
        boolean isOccupied = windowController.isWindowOccupied(selectedWindowIndex);
        if (isOccupied) {
            if (2 == videoPlayerStatus.channelStatus) {
                windowController.doOperation(new int[]{selectedWindowIndex}, 1);
                windowController.doOperation(new int[]{selectedWindowIndex}, 139);
            } else if (3 == videoPlayerStatus.channelStatus) {
                if (this instanceof PlaybackActivity
                        || this instanceof PlaybackListBaseActivity
                        || this instanceof RecordDownloadActivity) {
                    windowController.doOperation(new int[]{selectedWindowIndex}, 2);
                } else {
                    if (playbackTime >= endTime) {
                        windowController.doOperation(new int[]{selectedWindowIndex}, 4, -1, -1, startTime);
                    } else {
                        windowController.doOperation(new int[]{selectedWindowIndex}, 2);
                    }
                }
            }
        }
    }

    protected void setControlsVisible2(boolean visible) {
        // optionMode is forced to 0 so refreshControlsVisibility lays out the default controls,
        // then the caller's mode is restored at the end.
        int previousOption = optionMode;
        if (visible) {
            optionMode = 0;
            refreshControlsVisibility();
            if (isLandscape()) {
                mTopPanel.startAnimation(AnimationFactory.getTopInAnimation(this, false));
            } else {
                mBottomPanel.startAnimation(AnimationFactory.getBottomInAnimation(this));
            }
            // mDatePickerDialog must already exist when showing, because it is synced to mCalendar
            // each time.
            mDatePickerDialog.setSelectedDate(mCalendar);
            ViewUtils.setViewsVisibility(View.VISIBLE, mTopPanel, mBottomPanel);
        } else {
            optionMode = 0;
            refreshControlsVisibility();
            // When hiding, landscape removes only the top panel, while portrait removes both
            // panels.
            if (isLandscape()) {
                mTopPanel.startAnimation(AnimationFactory.getTopOutAnimation(this, true));
                ViewUtils.setViewsVisibility(View.GONE, mTopPanel);
            } else {
                mBottomPanel.startAnimation(AnimationFactory.getBottomOutAnimation(this));
                ViewUtils.setViewsVisibility(View.GONE, mTopPanel, mBottomPanel);
            }
        }
        optionMode = previousOption;
        mIsFullScreen = visible;
    }

    @Override
    public void onStopMotor(int mode) {
        // A non-zero mode enters that mode. Mode 3 toggles the calendar. Mode 6 hides the date and
        // time-axis rows in portrait, or in landscape refreshes controls while the title bar is
        // showing, and then hides the OSD. Mode 0 undoes whichever mode optionMode still holds.
        if (mode != 0) {
            if (mode == 3) {
                optionMode = 0;
                toggleCalendarView();
                refreshControlsVisibility();
            } else if (mode == 6) {
                getFishEyeMode(getSelectedWindowIndex());
                if (isLandscape()) {
                    if (titleBar.getVisibility() != View.GONE) {
                        optionMode = 0;
                        refreshControlsVisibility();
                    }
                } else {
                    ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.playback_date_pick_relative_layout), findViewById(R.id.playback_timestamp_tv),
                            findViewById(R.id.playback_time_axis_layout),
                            findViewById(R.id.playback_type_layout));
                }
                hideOsdFormat();
            }
        } else {
            if (optionMode == 3) {
                optionMode = 0;
                toggleCalendarView();
                refreshControlsVisibility();
            } else if (optionMode == 6) {
                if (isLandscape()) {
                    if (titleBar.getVisibility() == View.GONE) {
                        optionMode = 0;
                        refreshControlsVisibility();
                    }
                } else {
                    ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.playback_date_pick_relative_layout), findViewById(R.id.playback_timestamp_tv),
                            findViewById(R.id.playback_time_axis_layout),
                            findViewById(R.id.playback_type_layout));
                }
                showOsdFormat();
            }
        }
        // Storing the new mode is what lets a later call with 0 know which steps to reverse.
        optionMode = mode;
    }

    @Override
    protected void onDataRefresh() {
        // The fisheye container and fish mode states follow fisheye support of the selected
        // window.
        int selectedWindowIndex = getSelectedWindowIndex();
        boolean isDeviceSupportFisheye = windowController.isDeviceSupportFisheye(selectedWindowIndex);
        ViewUtils.setViewsVisibility(isDeviceSupportFisheye ? View.VISIBLE : View.GONE, mFisheyeContainer);
        if (mSpeedAdapter != null) {
            // Landscape picks the dark icon variant.
            boolean isScreenDark = DisplayUtils.isLandscape(this);
            boolean isSpeedEnable = false;
            // The flag goes into getSpeedIconRes as isForCardMode; when false, the icon name gains
            // the disabled suffix.
            if ((this instanceof PlaybackListBaseActivity) || videoConfig.isSupportSpeed()) {
                isSpeedEnable = true;
            }
            ViewUtils.setImageResource(mSpeedIconView, mSpeedAdapter.getSpeedIconRes(isSpeedEnable, isScreenDark));
        }
        if (isDeviceSupportFisheye) {
            initFishModeStates();
        }
    }

    protected void refreshSoundIcon(int windowIndex) {
        // Only devices without microphone support get their sound images replaced with the
        // disabled drawable; otherwise the checkbox is left unchanged.
        if (!windowController.isDeviceSupportMicrophone(windowIndex)) {
            int[] vIds;
            if (isLandscape()) {
                vIds = new int[]{R.drawable.tabbar_sound_dark_dis};
            } else {
                vIds = new int[]{R.drawable.tabbar_sound_light_dis};
            }
            IpcCommonUtils.setViewImages(vIds, mSoundCheckBox);
        }
    }

    protected void toggleCalendarView() {
        ViewUtils.setViewsVisibility(mCalendarView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE, mCalendarView);
    }

    protected void seekToStartTime() {
        // Converts startTime from seconds to milliseconds, for example 1000 becomes 1,000,000, and
        // passes it through IpcCommonUtils.clearTimeOfDay. Both seek helpers send operation 36 to
        // window 0, not to the selected window.
        Calendar calendar = getCalendar();
        calendar.setTimeInMillis(startTime * 1000L);
        IpcCommonUtils.clearTimeOfDay(calendar);
        Logger.log(TAG, "updateDate: startTime = " + startTime + "; calendar.getTimeInMillis() = " + calendar.getTimeInMillis());
        windowController.doOperation(new int[]{0}, 36, -1, -1, calendar.getTimeInMillis() / 1000);
    }

    protected void seekToRecordTime() {
        Logger.log(TAG, "*** updateRecord: mCalendar.getTimeInMillis() / 1000 = " + mCalendar.getTimeInMillis() / 1000);
        windowController.doOperation(new int[]{0}, 36, -1, -1, mCalendar.getTimeInMillis() / 1000);
    }

    @Override
    protected void onWindowStatusChanged(int windowIndex, boolean isOccupied, IPCAppBaseConstants.PlayerAllStatus videoPlayerStatus) {
        // Runs the base handling first, then reacts only when the update is for the selected
        // window.
        super.onWindowStatusChanged(windowIndex, isOccupied, videoPlayerStatus);
        if (windowController.getSelectedWindow() == windowIndex) {
            int recordStatus = videoPlayerStatus.recordStatus;
            // The float volume is truncated, so 7.9 is reported as 7.
            int volume = (int) videoPlayerStatus.playVolume;
            switch (videoPlayerStatus.channelStatus) {
                case 1:
                    if (mStatusListener != null) {
                        mStatusListener.onVolumeChanged(volume);
                    }
                    break;
                case 2:
                    if (mStatusListener != null) {
                        mStatusListener.onRecordingState(recordStatus, volume);
                    }
                    break;
                case 3:
                    if (mStatusListener != null) {
                        mStatusListener.onPlaybackPaused(volume);
                    }
                    break;
                case 0:
                case 5:
                case 6:
                    if (mStatusListener != null) {
                        mStatusListener.onVolumeAdjusted(volume);
                        // Finish reason 42 adds onPlaybackFinished after onVolumeAdjusted, and
                        // only for channel statuses 0, 5 and 6.
                        if (videoPlayerStatus.channelFinishReason == 42) {
                            mStatusListener.onPlaybackFinished();
                        }
                    }
                    break;
            }
            // Runs for every status of the selected window, including ones the switch ignores.
            refreshSoundIcon(windowIndex);
        }
    }

    @Override
    protected void handleStatusChange(int windowIndex, IPCAppBaseConstants.PlayerAllStatus videoPlayerStatus) {
        super.handleStatusChange(windowIndex, videoPlayerStatus);
        Logger.log(TAG, "#### handleVideoPlayerChangeModule # videoPlayerStatus.statusChangeModule = " + videoPlayerStatus.statusChangeModule);
        // statusChangeModule is a bit set, and both flags can fire in one call with time first.
        // For example, 0xA0 reaches onPlayTimeChanged and then onPlayStateChanged.
        if ((videoPlayerStatus.statusChangeModule & 0x20) > 0) {
            if (mStatusListener != null) {
                mStatusListener.onPlayTimeChanged(windowIndex, videoPlayerStatus);
            }
        }
        if ((videoPlayerStatus.statusChangeModule & 0x80) > 0) {
            if (mStatusListener != null) {
                mStatusListener.onPlayStateChanged(windowIndex, videoPlayerStatus);
            }
        }
    }

    public void showCurrentTime(long currentTime) {
        // The end label is redrawn from endTime on every call, so a changed endTime shows up with
        // the next tick.
        String text = mTimeFormat.format(currentTime * 1000L);
        String endTimeText = mTimeFormat.format(endTime * 1000L);
        ViewUtils.setText(mCurrentTimeText, text);
        ViewUtils.setText(mEndTimeText, endTimeText);
    }

    protected void updateSeekProgress(long currentTimeStampInMills) {
        // Elapsed seconds divided by the session length give a 0 to 100 percentage. For example,
        // startTime 1000, an input of 1,030,000 ms and a duration of 60 give 30/60 = 0.5, so
        // progress is 50.
        float currentSession = (currentTimeStampInMills - startTime * 1000L) / 1000F;
        float ratio = currentSession / getSessionDuration();
        mProgressSeekBar.setProgress((int) (ratio * 100));
    }

    protected void updateTimeLabels(long currentTimeStampInMills) {
        // Shows elapsed and total length as durations. For example, startTime 1000, an input of
        // 1,090,000 ms and endTime 1600 show 90 s and 600 s.
        String textStart = DisplayUtils.formatDuration((int) (currentTimeStampInMills / 1000 - startTime));
        String textEnd = DisplayUtils.formatDuration((int) (endTime - startTime));
        ViewUtils.setText(mCurrentTimeText, textStart);
        ViewUtils.setText(mEndTimeText, textEnd);
    }

    @Override
    public void toggleRecord(int windowIndex) {
        IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(windowIndex, false, false);
        // Record status 1 sends operation 8; any other status sends operation 7.
        if (status.recordStatus == 1) {
            windowController.doOperation(new int[]{windowIndex}, 8);
        } else {
            windowController.doOperation(new int[]{windowIndex}, 7);
        }
    }

    @Override
    public void seekToTime(int windowIndex, long time) {
        int channelStatus = windowController.getPlayerStatus(windowIndex, false, false).channelStatus;
        // Channel statuses 2 and 3 seek with operation 4; any other status uses operation 0 with
        // the same time.
        if (2 != channelStatus && 3 != channelStatus) {
            windowController.doOperation(new int[]{windowIndex}, 0, -1, -1, time);
        } else {
            windowController.doOperation(new int[]{windowIndex}, 4, -1, -1, time);
        }
    }

    @Override
    public void releaseWindows(int[] occupiedWindowIndexes) {
        // Releases only while this activity is the controller's registered listener; otherwise it
        // just logs.
        if (windowController.getWindowControllerListener() == AbstractPlaybackActivity.this) {
            windowController.doOperation(occupiedWindowIndexes, 33);
        } else {
            logDebug("release but not this");
        }
    }

    @Override
    public void setWindowMode(int selectedWindowIndex, int modeIndex) {
        setFishMode(selectedWindowIndex, modeIndex);
    }

    @Override
    public void snapshot(int windowIndex){
        // Plays a sound from soundPool at full volume on both channels before taking the snapshot.
        soundPool.play(1, 1, 1, 0, 0, 1);
        windowController.snapshotNormal(windowIndex);
    }

    @Override
    public void toggleVolume(int windowIndex) {
        IPCAppBaseConstants.PlayerAllStatus controllerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        float curVolume = controllerStatus.playVolume;
        // A volume of 0 is raised to 10 and any positive volume is set to 0; a negative volume
        // sends nothing.
        if (curVolume == 0) {
            int deviceTmpVolume = 10;
            windowController.doOperation(new int[]{windowIndex}, 18, deviceTmpVolume, -1, -1L);
        } else if (curVolume > 0) {
            windowController.doOperation(new int[]{windowIndex}, 18, 0, -1, -1L);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflates the layout, so every view reference is replaced by initViews before status
        // and data are replayed onto the new views.
        setContentView(getLayoutId());
        initViews();
        if (mIsFullScreen) {
            setControlsVisible2(true);
        }
        int selectedWindow = windowController.getSelectedWindow();
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(selectedWindow, false, false);
        onWindowStatusChanged(selectedWindow, windowController.isWindowOccupied(selectedWindow), playerStatus);
        onDataRefresh();
    }

    @Override
    public void onConfirmNetwork(int selfIndex, int[] occupiedWindowIndexes, long occupiedPackageName) {
        // Ignores the callback unless this activity's class is on top of the task.
        if (!IpcCommonUtils.isActivityOnTop(AbstractPlaybackActivity.this, getClass().getName())) {
            return;
        }
        super.onConfirmNetwork(selfIndex, occupiedWindowIndexes, occupiedPackageName);
    }

    /**
     * Truncates to midnight in the calendar's time zone; for example 14:35:10.250 becomes
     * 00:00:00.000 on the same day.
     */
    protected void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before the listeners are set and before initViews, so views can rely on
        // loaded data and on mControlListener being set.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initData(savedInstanceState);
        setControlListener(this);
        setStatusListener(this);
        initViews();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags count. The ratio is mapped to seconds: max 100, progress 25, duration
        // 600 and startTime 1000 give playbackTime 1150. Seeking waits for release.
        if (fromUser) {
            long max = seekBar.getMax();
            float ratio = progress / (float) max;
            playbackTime = startTime + (int) (ratio * getSessionDuration());
            if (isSecondsTimeMode()) {
                showCurrentTime(playbackTime);
            } else {
                updateTimeLabels(playbackTime * 1000L);
            }
            scheduleHideControls();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsSeeking = true;
        // The slider event is recorded only for a logged-in user.
        if (this.appContext != null && this.appContext.appIsLogin()) {
            DataRecordUtils.recordEvent(getString(R.string.operands_play_slider), getString(R.string.action_scroll_horizontal), this.appContext.getUsername(), this, new HashMap<String, String>());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is issued once, on release, with the playbackTime computed during the drag.
        mIsSeeking = false;
        if (mControlListener != null) {
            int selectedWindowIndex = getSelectedWindowIndex();
            mControlListener.seekToTime(selectedWindowIndex, playbackTime);
        }
    }

    /**
     * Replacing either listener routes actions or status updates away from the activity's own
     * handlers.
     */
    protected void setControlListener(PlaybackControlListener controlListener) {
        mControlListener = controlListener;
    }

    protected void setStatusListener(PlaybackStatusListener statusListener) {
        mStatusListener = statusListener;
    }
}
