/*
 * Drives the album detail screen's controls: the title showing the item's creation time, the
 * action icons, the fisheye mode and viewpoint controls, and the playback seek bar with its time
 * texts. Clicks from every registered view go through onClick to an AlbumDetailListener, while
 * seek bar changes go straight to the activity. Visibility is held in controlsVisible and changes
 * only when the top bar, bottom navigator and seek bar slide out or back in. Showing the pause
 * icon schedules an automatic hide one second later, which showPlayIcon, cancelAutoHide and
 * toggleControls cancel. updateMediaInfo refreshes the title, icons and fisheye state from the
 * data source for each displayed item, and saveState/restoreState carry seek position, time texts
 * and fisheye mode across.
 */
package com.jaltatia.ipc.ui.album;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.ViewUtils;

/**
 * Album detail controls component.
 */

public class AlbumDetailControls implements View.OnClickListener
{
    /**
     * Supplies the creation time, photo flag, duration, multi-file and fisheye data that
     * updateMediaInfo reads for the shown item.
     */
    private final AlbumDataSource dataSource;

    /**
     * Owns every view looked up in the constructor, receives seek bar changes and back presses,
     * and animates the background when auto-hide fires.
     */
    private final AlbumDetailActivity activity;

    /**
     * Receives every action click except back; play/pause is told which icon was showing.
     */
    private final AlbumDetailListener listener;

    private final TextView titleText;

    private final ImageView downloadIcon;

    private final ImageView deleteIcon;

    private final ImageView shareIcon;

    private final ImageView playPauseIcon;

    private final ImageView fisheyeIcon;

    private final TextView fisheyeText;

    private final TextView viewpointText;

    /**
     * Annotated nullable, so the layout may not contain it.
     */
    @Nullable
    private final View fullScreenIcon;

    /**
     * Top bar; its translationY, not controlsVisible, decides whether the hide or show animations
     * run, and 0 means on screen.
     */
    private final View gridNvgLayout;

    private final View seekbarLayout;

    /**
     * Optional bottom navigator, null-checked before each animation and alpha change.
     */
    @Nullable
    private final View bottomNavLayout;

    /**
     * Posted one second after the pause icon appears. It hides the controls only if they are still
     * visible and the hide really started, then tells the activity to animate the background for
     * the hidden state.
     */
    private final Runnable hideRunnable;

    /**
     * Starts true and changes only when hideControls or showControls starts its animation.
     */
    private boolean controlsVisible;

    /**
     * Last mode given to setFisheyeMode, returned by saveState.
     */
    private int fisheyeMode;

    /**
     * Formatted duration of the current video, shown as the end time when the progress is reset.
     */
    private String lastStatusText;

    /**
     * Looked up inside seekbarLayout; its change listener is the activity, not this class.
     */
    private SeekBar seekBar;
    private TextView playTimeText;

    private TextView playTimeStartText;

    /**
     * Also serves as the play/pause icon's tag while the pause icon is shown; a null tag means the
     * play icon.
     */
    private static final String TAG = AlbumDetailControls.class.getSimpleName();

    AlbumDetailControls(AlbumDetailActivity albumDetailActivity,
                        AlbumDataSource dataSource,
                        @NonNull AlbumDetailListener listener) {
        this.dataSource = dataSource;
        activity = albumDetailActivity;
        this.listener = listener;
        titleText = activity.findViewById(R.id.album_detail_title_tv);
        downloadIcon = activity.findViewById(R.id.album_detail_download_iv);
        deleteIcon = activity.findViewById(R.id.album_detail_delete_iv);
        shareIcon = activity.findViewById(R.id.album_detail_share_iv);
        playPauseIcon = activity.findViewById(R.id.album_detail_play_pause_iv);
        fisheyeIcon = activity.findViewById(R.id.album_detail_fisheye_iv);
        fisheyeText = activity.findViewById(R.id.album_detail_fisheye_tv);
        viewpointText = activity.findViewById(R.id.album_detail_title_adjust_viewpoint_tv);
        fullScreenIcon = activity.findViewById(R.id.album_detail_full_screen_iv);
        gridNvgLayout = activity.findViewById(R.id.album_grid_nvg_layout);
        seekbarLayout = activity.findViewById(R.id.album_playback_seekbar_layout);
        bottomNavLayout = activity.findViewById(R.id.edit_bottom_navigator_layout);
        seekBar = seekbarLayout.findViewById(R.id.album_playback_seekbar);
        playTimeText = activity.findViewById(R.id.album_playback_play_time_tv);
        playTimeStartText = activity.findViewById(R.id.album_playback_play_time_start_tv);
        seekBar.setOnSeekBarChangeListener(activity);

        activity.findViewById(R.id.album_detail_title_back_iv).setOnClickListener(this);
        // Every action view shares this handler, and onClick dispatches on the view id.
        ViewUtils.setOnClickListeners(this, activity.findViewById(R.id.album_detail_title_back_iv),
                downloadIcon, deleteIcon, shareIcon, playPauseIcon, fisheyeIcon,
                fisheyeText, viewpointText, fullScreenIcon);
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (isControlsVisible() && toggleControls()) {
                    activity.setBackgroundColorAnimated(isControlsVisible());
                }
            }
        };
        // The layouts start untranslated, so the controls begin as visible.
        controlsVisible = true;
    }

    /**
     * Snapshot of seek progress, both time texts and fisheye mode, taken by saveState and
     * reapplied by restoreState.
     */
    static class SavedState {
        private int progress;
        private String startTimeText;
        private String playTimeText;
        private int fishEyeMode;

        public SavedState(int progress, String startTimeText, String playTimeText, int fishEyeMode) {
            this.progress = progress;
            this.startTimeText = startTimeText;
            this.playTimeText = playTimeText;
            this.fishEyeMode = fishEyeMode;
        }
    }

    /**
     * Slides the top bar up by its height and the bottom navigator and seek bar down by theirs,
     * fading the seek bar out; for example, a 56 px top bar goes from 0 to -56. Returns false
     * without changes when the top bar is not at 0, which includes a call made mid-animation.
     */
    private boolean hideControls() {
        if (gridNvgLayout.getTranslationY() == 0) {
            ObjectAnimator.ofFloat(gridNvgLayout, "translationY",
                    0, -gridNvgLayout.getHeight()).start();
            if (bottomNavLayout != null) {
                ObjectAnimator.ofFloat(bottomNavLayout, "translationY",
                        0, bottomNavLayout.getHeight()).start();
            }
            if (seekbarLayout != null) {
                ObjectAnimator.ofFloat(seekbarLayout, "translationY",
                        0, seekbarLayout.getHeight()).start();
                ObjectAnimator.ofFloat(seekbarLayout, "alpha", 1.0f, 0.0f).start();
            }
            controlsVisible = false;
            return true;
        }
        return false;
    }

    /**
     * Reverses hideControls, always starting from the fully offset positions; returns false when
     * the top bar is already at 0.
     */
    private boolean showControls() {
        if (gridNvgLayout.getTranslationY() != 0) {
            ObjectAnimator.ofFloat(gridNvgLayout, "translationY",
                    -gridNvgLayout.getHeight(), 0).start();
            if (bottomNavLayout != null) {
                ObjectAnimator.ofFloat(bottomNavLayout, "translationY",
                        bottomNavLayout.getHeight(), 0).start();
            }
            if (seekbarLayout != null) {
                ObjectAnimator.ofFloat(seekbarLayout, "translationY",
                        seekbarLayout.getHeight(), 0).start();
                ObjectAnimator.ofFloat(seekbarLayout, "alpha", 0.0F, 1.0f).start();
            }
            controlsVisible = true;
            return true;
        }
        return false;
    }

    boolean isControlsVisible() {
        return controlsVisible;
    }

    /**
     * Clears the tag so a tap reports the play icon, and drops any pending auto-hide so the
     * controls stay visible while paused.
     */
    void showPlayIcon() {
        playPauseIcon.setImageResource(R.drawable.tabbar_play_dark);
        playPauseIcon.setTag(null);
        playPauseIcon.removeCallbacks(hideRunnable);
    }

    /**
     * The one-second auto-hide is scheduled only when the controls are visible at the moment of
     * this call.
     */
    void showPauseIcon() {
        playPauseIcon.setImageResource(R.drawable.tabbar_pause_dark);
        playPauseIcon.setTag(TAG);
        if (isControlsVisible()) {
            playPauseIcon.postDelayed(hideRunnable, 1000);
        }
    }

    /**
     * Drops a pending auto-hide without changing visibility.
     */
    void cancelAutoHide() {
        playPauseIcon.removeCallbacks(hideRunnable);
    }

    /**
     * Cancelling first keeps a pending auto-hide from undoing the manual toggle; returns whether
     * an animation started.
     */
    boolean toggleControls() {
        playPauseIcon.removeCallbacks(hideRunnable);
        return controlsVisible ? hideControls() : showControls();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_detail_title_back_iv:
            case R.id.title_bar_left_back_iv:
                activity.onBackPressed();
                break;
            case R.id.album_detail_download_iv:
                listener.onDownloadClick();
                break;
            case R.id.album_detail_delete_iv:
                listener.onDeleteClick();
                break;
            case R.id.album_detail_share_iv:
                listener.onShareClick();
                break;
            case R.id.album_detail_play_pause_iv:
                // True when the play icon is showing, since showPlayIcon clears the tag and
                // showPauseIcon sets it.
                listener.onPlayPauseClick(playPauseIcon.getTag() == null);
                break;
            case R.id.album_detail_fisheye_iv:
            case R.id.album_detail_fisheye_tv:
                listener.onFisheyeClick();
                break;
            case R.id.album_detail_title_adjust_viewpoint_tv:
                listener.onViewpointClick();
                break;
            case R.id.album_detail_full_screen_iv:
                listener.onFullScreenClick2();
                break;
        }
    }

    void updateMediaInfo(int sectionIndex, int idx, @Nullable VideoPlayer videoPlayer) {
        boolean isLand = DisplayUtils.isLandscape(activity);
        // The creation time is multiplied by 1000 before formatting, so 1,700 becomes 1,700,000,
        // and the pattern depends on orientation.
        String timeStr = DisplayUtils.formatTime(IpcCommonUtils
                .createGmt8DateFormat(activity.getString(isLand
                        ? R.string.album_detail_create_time_format_land
                        : R.string.album_detail_create_time_format)),
                dataSource.localAlbumGetMediaCreateTime(sectionIndex, idx) * 1000);
        SpannableString spannableString = new SpannableString(timeStr);
        // Portrait text is split at its first line break: the part before it is 17 dp bold white,
        // and the rest is 11 dp normal in white_87. The portrait format must yield a line break,
        // because indexOf would otherwise return -1 for the span ends.
        if (!isLand) {
            int dateEndIndex = timeStr.indexOf('\n');
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx
                            (17, activity)),
                    0, dateEndIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.white)),
                    0, dateEndIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    0, dateEndIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(11, activity)),
                    dateEndIndex, timeStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL),
                    dateEndIndex, timeStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.white_87)),
                    dateEndIndex, timeStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Landscape applies a single style over the whole text.
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(17, activity)),
                    0, timeStr.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.white)),
                    0, timeStr.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    0, timeStr.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        titleText.setText(spannableString);

        boolean isPh = dataSource.localAlbumReqIsPhoto(sectionIndex, idx);
        // Photos show share and hide the playback controls. Videos do the reverse and reset the
        // progress to zero, with the total duration as the end text.
        if(isPh) {
            ViewUtils.setViewsVisibility(View.VISIBLE, shareIcon);
            ViewUtils.setViewsVisibility(View.GONE, seekbarLayout, this.playPauseIcon);
        } else {
            ViewUtils.setViewsVisibility(View.GONE, shareIcon);
            ViewUtils.setViewsVisibility(View.VISIBLE, this.playPauseIcon, seekbarLayout);
            lastStatusText = DisplayUtils.formatDuration(dataSource.localAlbumReqGetDuration(sectionIndex, idx));
            updatePlayProgress(0, DisplayUtils.formatDuration(0), lastStatusText);
        }
        // Single-file items check lens 0 for fisheye and dual-file items check lens 1. Either way
        // the mode comes from the live player when one is given, otherwise from the item's stored
        // display mode, and the viewpoint button is active only while the player is in adjust
        // mode.
        if (!dataSource.localAlbumIsSupportMultiFile(sectionIndex, idx)) {
            if (dataSource.localAlbumIsFishMedia(sectionIndex, idx, 0)) {
                ViewUtils.setViewsVisibility(View.VISIBLE, fisheyeIcon, fisheyeText, viewpointText);
                setFisheyeMode(videoPlayer == null ?
                        dataSource.localAlbumReqGetDisplayMode(sectionIndex, idx) : videoPlayer.getFishEyeMode());
                setViewpointActive(videoPlayer != null && videoPlayer.isAdjustMode());
            } else {
                ViewUtils.setViewsVisibility(View.GONE, fisheyeIcon, fisheyeText, viewpointText);
            }
        } else {
            // 双路文件只区分鱼眼图片
            if (dataSource.localAlbumIsFishMedia(sectionIndex, idx, 1)) {
                ViewUtils.setViewsVisibility(View.VISIBLE, fisheyeIcon, fisheyeText, viewpointText);
                setFisheyeMode(videoPlayer == null ?
                        dataSource.localAlbumReqGetDisplayMode(sectionIndex, idx) : videoPlayer.getFishEyeMode());
                setViewpointActive(videoPlayer != null && videoPlayer.isAdjustMode());
            } else {
                ViewUtils.setViewsVisibility(View.GONE, fisheyeIcon, fisheyeText, viewpointText);
            }
        }
    }

    /**
     * Returns an unstarted alpha animator, or null when the view is absent, so callers must start
     * it and check for null; the two sibling methods behave the same way.
     */
    ObjectAnimator seekbarAlphaAnimator(float from, float to) {
        return seekbarLayout != null
                ? ObjectAnimator.ofFloat(seekbarLayout, View.ALPHA, from, to)
                : null;
    }

    ObjectAnimator gridNvgAlphaAnimator(float from, float to) {
        return gridNvgLayout != null
                ? ObjectAnimator.ofFloat(gridNvgLayout, View.ALPHA, from, to)
                : null;
    }

    void setViewpointActive(boolean active) {
        if (viewpointText != null){
            viewpointText.setBackgroundResource(active ?
                    R.drawable.background_album_adjust_viewpoint_active :
                    R.drawable.background_album_adjust_viewpoint);
        }
    }

    /**
     * Stores the mode for saveState before updating the icon and text.
     */
    void setFisheyeMode(int mode) {
        fisheyeMode = mode;
        FisheyeModeHelper.applyFisheyeMode(mode, fisheyeText, fisheyeIcon, activity);
    }

    public void updatePlayProgress(int progress, String startTimeText, String playTimeText) {
        seekBar.setProgress(progress);
        playTimeStartText.setText(startTimeText);
        this.playTimeText.setText(playTimeText);
    }

    /**
     * Sets alpha directly, without animation and without touching controlsVisible or the
     * translations.
     */
    void setControlsAlpha(float alpha) {
        if (gridNvgLayout != null) {
            gridNvgLayout.setAlpha(alpha);
        }
        if (bottomNavLayout != null) {
            bottomNavLayout.setAlpha(alpha);
        }
        if (seekbarLayout != null){
            seekbarLayout.setAlpha(alpha);
        }
    }

    ObjectAnimator bottomNavAlphaAnimator(float from, float to) {
        return bottomNavLayout != null
                ? ObjectAnimator.ofFloat(bottomNavLayout, View.ALPHA, from, to)
                : null;
    }

    /**
     * Goes through setFisheyeMode so the stored mode, the icon and the text all match the
     * snapshot.
     */
    void restoreState(SavedState savedState) {
        seekBar.setProgress(savedState.progress);
        playTimeStartText.setText(savedState.startTimeText);
        playTimeText.setText(savedState.playTimeText);
        setFisheyeMode(savedState.fishEyeMode);
    }

    /**
     * The time texts are copied out as plain strings.
     */
    SavedState saveState() {
        return new SavedState(seekBar.getProgress(), playTimeStartText.getText().toString(),
                playTimeText.getText().toString(), fisheyeMode);
    }

    /**
     * Actions forwarded from onClick; onPlayPauseClick gets true when the play icon was showing.
     */
    interface AlbumDetailListener {
        void onDownloadClick();

        void onDeleteClick();

        void onShareClick();

        void onPlayPauseClick(boolean isPlayIcon);

        void onFisheyeClick();

        void onViewpointClick();

        void onFullScreenClick2();
    }
}
