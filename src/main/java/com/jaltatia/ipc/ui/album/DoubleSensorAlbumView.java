/*
 * Places two AlbumDetailViews for the same album entry side by side, channel 0 in the normal
 * container and channel 1 in the fisheye container. create builds both through
 * AlbumDetailView.createView and passes them to the private constructor. The constructor adjusts
 * the shared guideline, the container ratio and the child's measure type to match the channel-1
 * media. Most VideoPlayer queries and mode calls go to the channel-1 view, while seek, stop and
 * mute reach both views, and isReady requires both. A play toggle reported by either child mutes
 * or unmutes both.
 */
package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.jaltatia.ipc.R;

public class DoubleSensorAlbumView extends ConstraintLayout implements VideoPlayer, AlbumDetailView.VideoPlayClickListener {
    /**
     * Inflates the layout into this view, so the two containers exist before the children are
     * added to them.
     */
    private DoubleSensorAlbumView(@NonNull Context context, Point event,
                                  AlbumDataSource albumController,
                                  @NonNull AlbumDetailView normalView,
                                  @NonNull AlbumDetailView fishEyeView) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_album_detail_double_sensor, this, true);
        mNormalViewGroup = normalView;
        mFishEyeViewGroup = fishEyeView;
        // Either child reporting a play toggle calls back into onVideoPlayToggled here.
        mNormalViewGroup.setVideoPlayClickListener(this);
        mFishEyeViewGroup.setVideoPlayClickListener(this);
        // Clears the flag that requestAvFrame set in the channel-0 view's constructor, so only the
        // channel-1 view keeps it.
        mNormalViewGroup.setShouldRefreshProgress(false);
        mNormalLayout = findViewById(R.id.album_double_sensor_layout_normal_container);
        mFishLayout = findViewById(R.id.album_double_sensor_layout_fish_container);
        mNormalViewGroup.setMeasureType(AlbumDetailView.MEASURE_MODE_16_9);
        mNormalLayout.addView(mNormalViewGroup);
        // The fisheye test uses channel 1, the same channel create passes for the second view.
        if (albumController.localAlbumIsFishMedia(event.x, event.y, 1)) {
            //鱼眼视频
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) findViewById(R.id.album_double_sensor_common_layout));
            // Fisheye: the guideline moves to 36% and the fisheye container becomes square, and
            // the child is measured 1:1 to match.
            constraintSet.setGuidelinePercent(R.id.guideline, 0.36f);
            constraintSet.setDimensionRatio(R.id.album_double_sensor_layout_fish_container, "1:1");
            constraintSet.applyTo((ConstraintLayout) findViewById(R.id.album_double_sensor_common_layout));
            mFishEyeViewGroup.setMeasureType(AlbumDetailView.MEASURE_MODE_1_1);
        } else {
            //普通视频
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) findViewById(R.id.album_double_sensor_common_layout));
            // Normal video: the guideline sits at 50% and the container is 16:9, matching the
            // child's 16:9 measure type.
            constraintSet.setGuidelinePercent(R.id.guideline, 0.5f);
            constraintSet.setDimensionRatio(R.id.album_double_sensor_layout_fish_container, "16:9");
            constraintSet.applyTo((ConstraintLayout) findViewById(R.id.album_double_sensor_common_layout));
            mFishEyeViewGroup.setMeasureType(AlbumDetailView.MEASURE_MODE_16_9);
        }
        // Added only after its measure type is set, so its first measure already uses the chosen
        // mode.
        mFishLayout.addView(mFishEyeViewGroup);
    }

    public AlbumDetailView getmFishEyeViewGroup() {
        return mFishEyeViewGroup;
    }

    public AlbumDetailView getmNormalViewGroup() {
        return mNormalViewGroup;
    }

    public static DoubleSensorAlbumView create(Context context, Point event,
                                               AlbumDataSource albumController,
                                               AlbumDetailView.AlbumViewListener listener,
                                               AlbumDetailControls.AlbumDetailListener controlListener) {
        // Channel 0 is always the normal view and channel 1 the fisheye view; each goes through
        // createView's own photo and fisheye checks.
        AlbumDetailView mNormalViewGroup = AlbumDetailView.createView(context, event, 0, albumController, listener, controlListener);
        AlbumDetailView mFishEyeViewGroup = AlbumDetailView.createView(context, event, 1, albumController, listener, controlListener);
        return new DoubleSensorAlbumView(context, event, albumController, mNormalViewGroup, mFishEyeViewGroup);
    }

    private AlbumDetailView mNormalViewGroup;
    private AlbumDetailView mFishEyeViewGroup;
    private FrameLayout mNormalLayout;
    private FrameLayout mFishLayout;

    /**
     * Preparation, loading, mode and playback queries answer from the channel-1 view only.
     */
    @Override
    public boolean isPrepared() {
        return mFishEyeViewGroup.isPrepared();
    }

    @Override
    public boolean isReady() {
        // Ready only when both children are ready.
        return mNormalViewGroup.isReady() && mFishEyeViewGroup.isReady();
    }

    @Override
    public boolean isLoading() {
        return mFishEyeViewGroup.isLoading();
    }

    @Override
    public boolean isFishEyeMedia() {
        return mFishEyeViewGroup.isFishEyeMedia();
    }

    @Override
    public void updateOsdTextSize() {
        mFishEyeViewGroup.updateOsdTextSize();
    }

    @Override
    public int getDisplayMode() {
        return mFishEyeViewGroup.getDisplayMode();
    }

    @Override
    public long getDuration() {
        return mFishEyeViewGroup.getDuration();
    }

    @Override
    public int getFishEyeMode() {
        return mFishEyeViewGroup.getFishEyeMode();
    }

    @Override
    public int getInstallMode() {
        return mFishEyeViewGroup.getInstallMode();
    }

    @Override
    public boolean isPlayingBack() {
        return mFishEyeViewGroup.isPlayingBack();
    }

    @Override
    public boolean isPlaying() {
        return mFishEyeViewGroup.isPlaying();
    }

    @Override
    public void seek(int progress) {
        // Both views move to the same position, channel 1 first.
        mFishEyeViewGroup.seek(progress);
        mNormalViewGroup.seek(progress);
    }

    @Override
    public void setAdjustMode(boolean adjust) {
        mFishEyeViewGroup.setAdjustMode(adjust);
    }

    @Override
    public boolean isAdjustMode() {
        return mFishEyeViewGroup.isAdjustMode();
    }

    @Override
    public void setModes(int installMode, int displayMode) {
        mFishEyeViewGroup.setModes(installMode, displayMode);
    }

    @Override
    public void refreshMode() {
        mFishEyeViewGroup.refreshMode();
    }

    @Override
    public void stop() {
        mFishEyeViewGroup.stop();
        mNormalViewGroup.stop();
    }

    @Override
    public void setMuted(boolean mute) {
        mFishEyeViewGroup.setMuted(mute);
        mNormalViewGroup.setMuted(mute);
    }

    @Override
    public void onVideoPlayToggled(boolean isPlay) {
        // A pause reported by either child mutes both views and resuming unmutes both, e.g. isPlay
        // false gives setMuted(true).
        setMuted(!isPlay);
    }
}
