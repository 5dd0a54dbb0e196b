/*
 * Shows one local album entry, addressed by a Point's x and y plus a channel id, on top of an
 * AlbumDataSource. The constructor registers an event handler and requests an AV frame, keeping
 * the request id in frameRequestId. For fisheye media it also adds the fisheye and viewpoint
 * buttons and loads the display mode, install mode and circle data. Subclasses receive the
 * matching reply through onAlbumEvent, and attach and detach re-register or drop the handler while
 * that reply is still pending. createView picks the subclass for an entry, and onMeasure fits the
 * frame to a 16:9 or square slot.
 */
package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.text.SimpleDateFormat;

public abstract class AlbumDetailView extends FrameLayout implements VideoPlayer {
    private static final String TAG = AlbumDetailView.class.getSimpleName();

    interface AlbumViewListener {
        void onDeviceAction(int action, String devID, String bindIdListStr);

        void onPlayerClick();

        void onDefaultClicked(View view);

        void onFullScreenClick();

        void onRetryClick();
    }

    /**
     * Receives play/pause toggles; DoubleSensorAlbumView registers itself on both of its child
     * views and mutes both when either one reports a pause.
     */
    interface VideoPlayClickListener {
        void onVideoPlayToggled(boolean isPlay);
    }

    /**
     * Match-parent in both directions and centred; onAttachedToWindow reapplies these params to
     * frameImage on every attach.
     */
    protected FrameLayout.LayoutParams createFullScreenParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    protected final Point point;
    protected final int channelId;
    protected final AlbumDataSource albumController;
    protected int installMode;
    protected int displayMode;

    protected final AlbumViewListener listener;
    protected TextView osdText;

    protected ImageView frameImage;
    protected TPAVFrame avFrame;
    /**
     * Id returned by localAlbumReqGetAVFrame; the event handler ignores album events carrying any
     * other id.
     */
    protected int frameRequestId;
    protected boolean shouldRefreshProgress;
    protected boolean adjustMode = true;

    protected VideoPlayClickListener playClickListener;

    protected View fisheyeButton;
    protected ImageView fisheyeIcon;
    protected TextView fisheyeText;
    protected TextView adjustViewpointButton;
    protected AlbumDetailControls.AlbumDetailListener controlListener;
    /**
     * True while eventHandler is registered, so attach and detach never register twice or
     * unregister a handler that is not registered.
     */
    private boolean eventRegistered;
    /**
     * True from construction until the event matching frameRequestId arrives; onAttachedToWindow
     * uses it to decide whether to listen again.
     */
    private boolean frameReplyPending;

    private IPCAppEvent.AlbumEventHandler eventHandler = new IPCAppEvent.AlbumEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AlbumEvent event) {
            // The first matching event ends the wait: the handler unregisters itself and clears
            // both flags before calling onAlbumEvent, so a later attach does not register it
            // again.
            if (event.id == frameRequestId) {
                albumController.unregisterEventListener(eventHandler);
                eventRegistered = false;
                frameReplyPending = false;
                onAlbumEvent(event);
            }
        }
    };

    public AlbumDetailView(Context context, Point point, int chId,
                           final AlbumDataSource albumController,
                           final AlbumViewListener listener) {
        super(context);

        this.point = point;
        this.channelId = chId;
        this.albumController = albumController;
        this.listener = listener;

        // Registration comes before requestAvFrame so the handler is already listening when a
        // reply with the new id is posted; both flags start true, so the first attach has nothing
        // to re-register.
        this.albumController.registerEventListener(eventHandler);
        eventRegistered = true;
        frameReplyPending = true;

        requestAvFrame(point);

        // The same fisheye test is repeated by isFishEyeMedia and by onAttachedToWindow when
        // choosing whether to style the fisheye button.
        if (albumController.localAlbumIsFishMedia(point.x, point.y, channelId)) {
            initFisheyeButtons();
            loadDisplayAndInstallMode(albumController);

            viewType = 0;
            aspectRatio = 0;
            fishEyeMode = 0;

            // Circle data comes from the application context for this entry: the type and
            // calibration values pass through isSingleChannelType, then the pixel ratio, centre x
            // and y, and radius are used as read.
            fishEyeDisplayInfo = new TPDisplayInfoFishEye(
                    IpcCommonUtils.isSingleChannelType(IPCApplication.INSTANCE.getAppContext().localAlbumGetVideoTypeCircle(point.x, point.y)),
                    IpcCommonUtils.isSingleChannelType(IPCApplication.INSTANCE.getAppContext().localAlbumGetCenterCalibration(point.x, point.y)),
                    IPCApplication.INSTANCE.getAppContext().localAlbumGetInvalidPixelRatio(point.x, point.y),
                    IPCApplication.INSTANCE.getAppContext().localAlbumGetCircleCenterX(point.x, point.y),
                    IPCApplication.INSTANCE.getAppContext().localAlbumGetCircleCenterY(point.x, point.y),
                    IPCApplication.INSTANCE.getAppContext().localAlbumGetRadius(point.x, point.y));
        } else {
            // Non-fisheye entries get display mode 0 without reading the data source, view type 1
            // and aspect ratio 9/16 = 0.5625; the fisheye buttons are not created, so those fields
            // stay null.
            displayMode = 0;
            viewType = 1;
            aspectRatio = 9f / 16f;
            fishEyeMode = 0;
        }
    }

    /**
     * Adds the fisheye-mode button at bottom-left (16dp side, 10dp bottom margin) and the
     * viewpoint button at bottom-right (15dp, 10dp); their clicks forward to controlListener's
     * onFisheyeClick and onViewpointClick.
     */
    private void initFisheyeButtons() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with attachToRoot false so the view is added later with the LayoutParams built
        // here.
        fisheyeButton = inflater.inflate(R.layout.album_fisheye_button, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DisplayUtils.dpToPx(16, getContext());
        lp.bottomMargin = DisplayUtils.dpToPx(10, getContext());
        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        fisheyeIcon = fisheyeButton.findViewById(R.id.album_detail_fisheye_iv);
        fisheyeText = fisheyeButton.findViewById(R.id.album_detail_fisheye_tv);
        addView(fisheyeButton, lp);
        fisheyeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controlListener.onFisheyeClick();
            }
        });

        adjustViewpointButton = (TextView) inflater.inflate(R.layout.album_adjust_viewpoint_button, this, false);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.rightMargin = DisplayUtils.dpToPx(15, getContext());
        lp.bottomMargin = DisplayUtils.dpToPx(10, getContext());
        addView(adjustViewpointButton, lp);
        adjustViewpointButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                controlListener.onViewpointClick();
            }
        });
    }

    /**
     * Built once for the class from the OSD formatter string resource and shared by every
     * instance.
     */
    private static SimpleDateFormat dateFormat = IpcCommonUtils.createGmt8DateFormat(IPCApplication.INSTANCE.getString(R.string.video_osd_formatter));

    /**
     * Depends on initOsdText having run, since osdText is only created there; the deprecated week
     * string resource is swapped for the current one before the text is shown.
     */
    protected void showOsdTime(long timeStamp) {
        String osdString = DisplayUtils.formatTime(dateFormat, timeStamp);

        osdText.setVisibility(View.VISIBLE);
        osdText.setText(osdString.replace(getContext().getString(R.string.album_fish_osd_week_deprecated), getContext().getString(R.string.album_fish_osd_week)));
    }

    /**
     * Creates the OSD label hidden at top-left (24dp top, 8dp left margin), white with a black_54
     * shadow offset by 1dp; showOsdTime makes it visible.
     */
    protected void initOsdText() {
        osdText = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        lp.topMargin = DisplayUtils.dpToPx(24, getContext());
        lp.leftMargin = DisplayUtils.dpToPx(8, getContext());
        osdText.setVisibility(View.GONE);
        updateOsdTextSize();
        osdText.setTypeface(IPCApplication.osdTypeface);
        osdText.setTextColor(getContext().getResources().getColor(R.color.white));
        osdText.setShadowLayer(0.5f, DisplayUtils.dpToPx(1, getContext()), DisplayUtils.dpToPx(1, getContext()), getContext().getResources().getColor(R.color.black_54));
        addView(osdText, lp);
    }

    @Override
    public void updateOsdTextSize() {
        // Returns early while osdText is null, so it may be called before initOsdText; the size is
        // 20dip in landscape and 14dip in portrait.
        if (osdText == null)
            return;

        if (DisplayUtils.isLandscape(getContext())) {
            osdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            osdText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    protected boolean isCondenseVideoMedia() {
        return albumController.localAlbumIsCondenceVideoMedia(point.x, point.y);
    }

    protected boolean isSubTypeOne() {
        return albumController.localAlbumGetSubType(point.x, point.y) == 1;
    }

    @Override
    public boolean isFishEyeMedia() {
        return albumController.localAlbumIsFishMedia(point.x, point.y, this.channelId);
    }

    protected abstract void initSubViews();

    @Override
    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Always 0 in this class, whatever the fishEyeMode field holds; onAttachedToWindow passes this
     * value to FisheyeModeHelper.
     */
    @Override
    public int getFishEyeMode() {
        return 0;
    }

    /**
     * Returns -1 in this class rather than the installMode field that loadDisplayAndInstallMode
     * fills.
     */
    @Override
    public int getInstallMode() {
        return -1;
    }

    protected int viewType;
    protected float aspectRatio;
    protected int fishEyeMode;
    protected TPDisplayInfoFishEye fishEyeDisplayInfo;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach before the frame reply arrived removed the handler; registering again lets the
        // pending reply still reach onAlbumEvent.
        if (frameReplyPending && !eventRegistered) {
            albumController.registerEventListener(eventHandler);
            eventRegistered = true;
        }
        // Both fisheye controls are hidden in landscape and shown in portrait on every attach.
        if (DisplayUtils.isLandscape(getContext())) {
            ViewUtils.setViewsVisibility(View.GONE, fisheyeButton, adjustViewpointButton);
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, fisheyeButton, adjustViewpointButton);
        }
        if (isFishEyeMedia()) {
            FisheyeModeHelper.applyFisheyeMode(getFishEyeMode(), fisheyeText, fisheyeIcon, getContext());
        }
        if (frameImage != null) {
            FrameLayout.LayoutParams params = createFullScreenParams();
            frameImage.setLayoutParams(params);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // frameReplyPending is left unchanged so the next attach can resume waiting for the reply.
        if (eventRegistered) {
            albumController.unregisterEventListener(eventHandler);
            eventRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    protected abstract void onAlbumEvent(IPCAppEvent.AlbumEvent event);

    /**
     * Defaults for a view with no playback: always ready, zero duration, never playing; subclasses
     * can override them.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    @Override
    public boolean isAdjustMode() {
        return adjustMode;
    }

    /**
     * Replaces the true value that requestAvFrame sets; DoubleSensorAlbumView clears it on its
     * channel-0 view.
     */
    public void setShouldRefreshProgress(boolean shouldRefreshProgress) {
        this.shouldRefreshProgress = shouldRefreshProgress;
    }

    @Override
    public void setModes(int installMode, int displayMode) {
        // In this class the modes are only logged; refreshMode relies on subclasses overriding
        // this to apply them.
        Logger.log(TAG, "Do not support fish eye mode " + this);
    }

    @Override
    public void refreshMode() {
        // Reloads modes from the data source first so setModes receives the current, remapped
        // values.
        loadDisplayAndInstallMode(albumController);
        setModes(installMode, displayMode);
    }

    static final int MEASURE_MODE_16_9 = 1,
            MEASURE_MODE_1_1 = 2;
    int measureType = MEASURE_MODE_16_9;

    /**
     * Requests a new layout only when the type actually changes, so repeated calls with the same
     * value cost nothing.
     */
    public void setMeasureType(int measureType) {
        if (this.measureType != measureType) {
            this.measureType = measureType;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // With a bounded or exact width, both specs are rebuilt as EXACTLY from the given sizes,
        // so children are measured at exactly this frame's size.
        if (widthMode == MeasureSpec.AT_MOST
                || widthMode == MeasureSpec.EXACTLY) {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                Logger.log(TAG, "UNSPECIFIED! Please check the ViewGroup's height measure mode.");
            }
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
            widthSize = MeasureSpec.getSize(widthMeasureSpec);

            // In landscape the parent's height is always kept; in portrait MEASURE_MODE_1_1 copies
            // the width, e.g. a width of 1080 px gives a 1080 × 1080 frame.
            if (!DisplayUtils.isLandscape(this.getContext())) {
                switch (measureType) {
                    case MEASURE_MODE_16_9:
                        //保持父布局给定的高度
                        break;
                    case MEASURE_MODE_1_1:
                        heightSize = widthSize;
                        break;
                    default:
                        break;
                }
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else {
            // With an UNSPECIFIED width the specs reach FrameLayout unchanged.
            Logger.log(TAG, "UNSPECIFIED! Please check the ViewGroup's width measure mode.");
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVideoPlayClickListener(VideoPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    @Override
    public void seek(int position) {
    }

    protected void requestAvFrame(Point point) {
        // A fresh frame is created on each call, its format set and pushed to native memory with
        // syncToNative before the data source fills it.
        avFrame = new TPAVFrame();
        avFrame.format = 10;
        avFrame.syncToNative();

        // The new id replaces frameRequestId, so only the reply to the latest request passes the
        // event handler's check.
        this.frameRequestId = albumController.localAlbumReqGetAVFrame(this.point.x, this.point.y, avFrame, channelId);
        shouldRefreshProgress = true;
    }

    public static AlbumDetailView createView(Context context, Point event, int channelId,
                                             AlbumDataSource albumController, AlbumViewListener listener,
                                             AlbumDetailControls.AlbumDetailListener controlListener) {
        // The photo check runs first, so a photo entry gets AlbumPhotoView even if it is also
        // fisheye media; only the fallback AlbumFisheyeView is built without controlListener.
        if (albumController.localAlbumReqIsPhoto(event.x, event.y)) {
            return new AlbumPhotoView(context, event, channelId, albumController, listener, controlListener);
        } else if (albumController.localAlbumIsFishMedia(event.x, event.y, channelId)) {
            return new AlbumFisheyeMediaView(context, event, channelId, albumController, listener, controlListener);
        } else {
            return new AlbumFisheyeView(context, event, channelId, albumController, listener);
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void setMuted(boolean mute) {
    }

    /**
     * Remaps the stored values: a display mode of 1 becomes 3 and any negative display mode
     * becomes 7, so -2 gives 7; a negative install mode becomes 0.
     */
    private void loadDisplayAndInstallMode(AlbumDataSource localMedia) {
        this.displayMode = localMedia.localAlbumReqGetDisplayMode(point.x, point.y);
        if (this.displayMode == 1) {
            this.displayMode = 3;
        }
        if (this.displayMode < 0) {
            this.displayMode = 7;
        }
        this.installMode = localMedia.localAlbumReqGetInstallMode(point.x, point.y);
        if (this.installMode < 0) {
            this.installMode = 0;
        }
    }
}
