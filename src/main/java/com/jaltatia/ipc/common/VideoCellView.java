/*
 * Builds one video tile of a camera preview grid. It inflates an overlay layout of status,
 * loading, recording, OSD, focusing and zoom controls, and holds an externally supplied
 * TPTextureVideoView beneath that overlay at child index 0. The central path is updateCellStatus:
 * it maps a PlayerAllStatus (channel state, finish reason, record and volume data) to the overlays
 * that should show, and releases or reveals the video view to match. Touches, taps, drags, focus
 * changes and overlay clicks are forwarded to the CellCallback given at construction, which also
 * supplies scale settings, cover bitmaps and texts. While the channel plays, a countdown timer
 * tracks a relay deadline read from an optional RelayCountDownListener, and a Handler hides the
 * motor direction icon two seconds after the last showMotor call.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.WindowController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.media.common.TPGLTouchHandler;
import com.jaltatia.media.common.TPTextureVideoView;

/**
 * A FrameLayout whose children are the inflated overlay and, once setVideoView runs, the video
 * view inserted at index 0. Because the video view sits at index 0, every overlay draws above it;
 * reattachVideoView keeps the same order.
 */
public class VideoCellView extends FrameLayout {
    private static final String TAG = VideoCellView.class.getSimpleName();

    /**
     * Used in the shown code only as the prefix of logDebug messages; setCellIndex can change it
     * after construction.
     */
    private int cellIndex;
    private CellCallback callback;
    private boolean isSingleWindow;
    /**
     * Mirrors the last value passed to setCanBeFocusableInTouchMode. Touch routing reads the
     * view's own focusable-in-touch-mode flag, not this field.
     */
    private boolean canFocusInTouchMode;
    private Context context;
    /**
     * Set by the first playing status after a non-playing one, so the cover image is handed to the
     * video view as its background once per playing run. Unoccupied, loading, invalid, failure and
     * no-stream statuses clear it; the paused statuses 3 and 7 leave it as it is.
     */
    private boolean playingStarted;
    /**
     * Starts true. It is read only when setVideoView attaches a new video view, so it must be set
     * before that call to affect that view's 1 dp margin.
     */
    private boolean isCellViewHasMargin;

    /**
     * Color resource id, where 0 means none. When it is 0, setVideoView passes 0 directly as the
     * color instead of resolving a resource.
     */
    @ColorRes
    private int videoBackgroundColor;

    private ConstraintLayout coverLayout;
    private ImageView coverImage;
    /**
     * Built on the first time the cover is shown and then reused, so the ratio and top margin read
     * from the callback at that moment apply to every later show.
     */
    private ConstraintSet coverConstraintSet;

    private TPTextureVideoView videoView;
    private LinearProgressBar loadingProgressBar;
    private TextView statusText;
    private TextView secondStatusText;
    private LinearLayout sdcardStatusLayout;
    private TextView goSdcardText;
    private TextView buySdcardText;
    private LinearLayout flowcardStatusLayout;
    private TextView flowcardStatusTipText;
    private TextView flowcardStatusButton;
    private ImageView statusImage;
    private ImageView bluetoothImage;
    private LinearLayout statusImageAndTextLayout;
    private LinearLayout recordAudioInfoLayout;
    private TextView recordInfo;
    private LinearLayout audioInfoLayout;
    private ProgressBar audioInfoProgress;
    /**
     * Largest recording duration shown so far, which keeps the label from stepping backwards. It
     * is reset to 0 whenever the record status is not 1.
     */
    private long lastRecordDuration;
    private DragableLocator locator;
    private ImageView muteImage;
    private ImageView helpImage;
    private ImageView playbackNoStreamHelp;
    private ConstraintLayout focusingContainer;
    private TouchButton focusingAddButton;
    private TouchButton focusingSubtractButton;
    private TextView focusingText;
    private ImageView focusingDotUp1;
    private ImageView focusingDotUp2;
    private ImageView focusingDotUp3;
    private ImageView focusingDotBelow1;
    private ImageView focusingDotBelow2;
    private ImageView focusingDotBelow3;
    private MultipleZoomSeekBar zoomSeekBar;
    private TextView switchZoomScaleText;
    private ImageView cellularPlayImage;
    private View authLayout;
    private CellTouchHandler touchHandler;
    private ImageView motorImage;
    private TextView osdText;
    /**
     * True after setOsdVisibleByStatus is called without permission. setOsdText and
     * setOsdTextWithSize still update the text, but they no longer make a hidden OSD visible.
     */
    private boolean osdSuppressed = false;
    private TextView passengerFlowOsdText;
    /**
     * Created in initViews with the no-argument Handler constructor, so it is bound to the Looper
     * of the thread that constructs the cell.
     */
    private MotorHandler motorHandler;

    /* 中继时间 */
    private CountdownTimer relayTimer;
    /**
     * True while the relay countdown runs: set on start and on each tick. It is cleared by
     * stopRelayTiming, and in the playing state once the deadline has passed while relayTimedOut
     * is set.
     */
    private boolean relayTimingActive;
    /**
     * Set only by the paused statuses 3 and 7 when the relay deadline has already passed. Any
     * timer start, tick or stop clears it.
     */
    private boolean relayTimedOut;
    private RelayCountDownListener relayListener;

    /**
     * Optional partner for relay timing. isRelayEnabled gates the whole relay block, and
     * getRelayTimestamp gives a deadline in milliseconds compared with
     * IpcCommonUtils.getGmt8Calendar().getTimeInMillis(). onRelayCountDown receives the deadline
     * on start, the current time on finish, or -1 on stop.
     */
    public interface RelayCountDownListener {
        boolean isRelayEnabled();
        void onRelayStart(VideoCellView cellView);
        long getRelayTimestamp(VideoCellView cellView);
        void onRelayCountDown(VideoCellView videoCellView, long time);
    }

    /* 是否在固定的CellView范围内触摸，即仅有拖拽 */
    private boolean isInsideCellView;

    /**
     * The callback is assigned before initViews because inflation already reads getBottomMarginPx
     * from it in a portrait single window. hideControls hides the status icon, the record/audio
     * row, the mute and help icons and the passenger-flow OSD once at creation. Later status
     * updates can show some of them again, for example the mute icon in the playing state.
     */
    public VideoCellView(Context context, boolean isSingleWindow, int cellIndex, boolean hideControls, @NonNull CellCallback callback) {
        super(context);
        this.cellIndex = cellIndex;
        this.isSingleWindow = isSingleWindow;
        this.callback = callback;
        this.initViews(context, hideControls);
    }

    /**
     * Behaves like the five-argument constructor with hideControls false, so every overlay control
     * keeps its layout visibility.
     */
    public VideoCellView(Context context, boolean isSingleWindow, int cellIndex, @NonNull CellCallback callback) {
        super(context);
        this.cellIndex = cellIndex;
        this.isSingleWindow = isSingleWindow;
        this.callback = callback;
        this.initViews(context, false);
    }

    /**
     * Inflates the overlay, registers the touch, focus and drag listeners, finds every child view,
     * adjusts margins and text styles for orientation and window mode, adds the overlay, and
     * creates the relay timer last. The context field is assigned first because CellTouchHandler
     * and the margin helpers read it.
     */
    private void initViews(Context context, boolean hideControls) {
        isCellViewHasMargin = true;
        this.context = context;
        motorHandler = new MotorHandler();
        canFocusInTouchMode = true;
        videoBackgroundColor = 0;
        isInsideCellView = false;
        // Inflating with a null root drops the root's XML layout params, so the later addView
        // gives the overlay FrameLayout defaults that match the parent in both directions.
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_video_cell_view, null);
        setClickable(true);
        // Lets a tap focus the cell. CellTouchHandler also checks this flag before feeding events
        // to the multi-touch handler.
        setFocusableInTouchMode(true);
        // Must run after this.context is set, because the handler's constructor builds its
        // TPGLTouchHandler and GestureDetector from that field.
        touchHandler = new CellTouchHandler();
        setOnTouchListener(touchHandler);
        setOnFocusChangeListener(new CellFocusListener());
        setOnDragListener(new CellDragListener());
        coverLayout = (ConstraintLayout) view.findViewById(R.id.video_cell_view_cover_layout);
        coverImage = (ImageView) view.findViewById(R.id.video_cell_view_cover_image);
        coverConstraintSet = null;
        loadingProgressBar = (LinearProgressBar) view.findViewById(R.id.video_cell_view_loading_progress_bar);
        statusImage = (ImageView) view.findViewById(R.id.video_cell_view_status_image);
        statusText = (TextView) view.findViewById(R.id.video_cell_view_status_text);
        secondStatusText = (TextView) view.findViewById(R.id.video_cell_view_second_status_text);
        sdcardStatusLayout = (LinearLayout) view.findViewById(R.id.video_cell_view_sdcard_status_layout);
        goSdcardText = (TextView) view.findViewById(R.id.video_cell_view_sdcard_status_go_sdcard_text);
        buySdcardText = (TextView) view.findViewById(R.id.video_cell_view_sdcard_status_buy_sdcard_text);
        flowcardStatusLayout = (LinearLayout) view.findViewById(R.id.video_cell_view_flowcard_status_layout);
        flowcardStatusTipText = (TextView) view.findViewById(R.id.video_cell_view_flowcard_status_tip_tv);
        flowcardStatusButton = (TextView) view.findViewById(R.id.video_cell_view_flowcard_status_btn);
        statusImageAndTextLayout = (LinearLayout) view.findViewById(R.id.video_cell_view_status_image_and_text);
        recordAudioInfoLayout = (LinearLayout) view.findViewById(R.id.video_cell_view_record_and_audio_info_layout);
        // In a portrait single window, the record/audio row is raised by the callback's bottom
        // margin in pixels; every other mode keeps the margin from the layout.
        if (!DisplayUtils.isLandscape(context) && isSingleWindow) {
            ((LayoutParams) recordAudioInfoLayout.getLayoutParams()).bottomMargin = callback.getBottomMarginPx();
            recordAudioInfoLayout.requestLayout();
        }
        recordInfo = (TextView) view.findViewById(R.id.video_cell_view_record_info);
        recordInfo.setShadowLayer(2.0f, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getContext().getResources().getColor(R.color.black_54));
        audioInfoLayout = (LinearLayout) view.findViewById(R.id.video_cell_view_audio_info);
        ImageView audioInfoStateImage = (ImageView) view.findViewById(R.id.video_cell_view_audio_info_state);
        audioInfoProgress = (ProgressBar) view.findViewById(R.id.video_cell_view_audio_info_progress_bar);
        // The draggable locator reports presses and moves to the callback, with this cell as the
        // first argument.
        locator = (DragableLocator) view.findViewById(R.id.video_cell_view_locator);
        locator.setOnLocatorTouchListener(new DragableLocator.OnLocatorTouchListener() {
            @Override
            public void onLocatorPressed(DragableLocator locator, float motionX, float motionY) {
                if (callback != null) {
                    callback.onLocatorPressed(VideoCellView.this, locator, motionX, motionY);
                }
            }

            @Override
            public void onLocatorMoved(DragableLocator locator, float xChange, float yChange) {
                if (callback != null) {
                    callback.onLocatorMoved(VideoCellView.this, locator, xChange, yChange);
                }
            }

            // Releasing the locator is not forwarded to the callback.
            @Override
            public void onLocatorReleased(DragableLocator locator, float motionX, float motionY) {
            }
        });
        muteImage = (ImageView) view.findViewById(R.id.video_cell_view_mute);
        LayoutParams rightLayoutParams = (LayoutParams) view.findViewById(R.id.video_cell_view_right_layout).getLayoutParams();
        // Portrait single window: top margin = (width - 0.5625 × width) / 2, truncated, plus half
        // the status bar. Example: width 1080 gives (1080 - 607.5) / 2 = 236.25 → 236, and a 72 px
        // status bar adds 36, so the margin is 272. All other modes use 0.
        if (!DisplayUtils.isLandscape(context) && isSingleWindow) {
            float screenWidth = DisplayUtils.getScreenSize(this.context)[0];
            rightLayoutParams.topMargin = (int) ((screenWidth - 0.5625f * screenWidth) / 2.0f) + DisplayUtils.getStatusBarHeight(this.context) / 2;
        } else {
            rightLayoutParams.topMargin = 0;
        }
        view.findViewById(R.id.video_cell_view_right_layout).requestLayout();
        helpImage = (ImageView) view.findViewById(R.id.video_cell_view_help);
        // In landscape the help icon and the playback no-stream help icon take the same landscape
        // top and right margins from dimension resources.
        if (DisplayUtils.isLandscape(context)) {
            LayoutParams lpHelp = (LayoutParams) helpImage.getLayoutParams();
            lpHelp.topMargin = (int) getResources().getDimension(R.dimen.video_cell_view_help_margin_top_landscape);
            lpHelp.rightMargin = (int) getResources().getDimension(R.dimen.video_cell_view_help_margin_right_landscape);
            helpImage.requestLayout();
        }
        playbackNoStreamHelp = (ImageView) view.findViewById(R.id.video_cell_view_playback_no_stream_help);
        if (DisplayUtils.isLandscape(context)) {
            LayoutParams lpHelp = (LayoutParams) playbackNoStreamHelp.getLayoutParams();
            lpHelp.topMargin = (int) getResources().getDimension(R.dimen.video_cell_view_help_margin_top_landscape);
            lpHelp.rightMargin = (int) getResources().getDimension(R.dimen.video_cell_view_help_margin_right_landscape);
            playbackNoStreamHelp.requestLayout();
        }
        focusingContainer = (ConstraintLayout) view.findViewById(R.id.video_cell_view_focusing_container);
        focusingAddButton = (TouchButton) focusingContainer.findViewById(R.id.preview_focusing_add_iv);
        focusingSubtractButton = (TouchButton) focusingContainer.findViewById(R.id.preview_focusing_subtract_iv);
        focusingText = (TextView) focusingContainer.findViewById(R.id.preview_focusing_tv);
        focusingDotUp1 = (ImageView) focusingContainer.findViewById(R.id.preview_focusing_dot_up_1_iv);
        focusingDotUp2 = (ImageView) focusingContainer.findViewById(R.id.preview_focusing_dot_up_2_iv);
        focusingDotUp3 = (ImageView) focusingContainer.findViewById(R.id.preview_focusing_dot_up_3_iv);
        focusingDotBelow1 = (ImageView) focusingContainer.findViewById(R.id.preview_focusing_dot_below_1_iv);
        focusingDotBelow2 = (ImageView) focusingContainer.findViewById(R.id.preview_focusing_dot_below_2_iv);
        focusingDotBelow3 = (ImageView) focusingContainer.findViewById(R.id.preview_focusing_dot_below_3_iv);
        zoomSeekBar = (MultipleZoomSeekBar) view.findViewById(R.id.preview_focusing_zoom_multiple_seekbar);
        switchZoomScaleText = (TextView) view.findViewById(R.id.preview_focusing_zoom_multiple_tv);
        cellularPlayImage = (ImageView) view.findViewById(R.id.video_cell_view_cellular_play_image);
        motorImage = (ImageView) view.findViewById(R.id.video_cell_view_motor);
        osdText = (TextView) view.findViewById(R.id.video_cell_view_osd_tv);
        // Must run after osdText is found and after isSingleWindow and context are set, since it
        // chooses size and margins from orientation and window mode.
        applyOsdLayout();
        passengerFlowOsdText = (TextView) view.findViewById(R.id.video_cell_view_passenger_flow_osd_tv);
        applyPassengerFlowOsdLayout();
        authLayout = view.findViewById(R.id.video_cell_view_auth_layout);
        addView(view);
        // The border drawable depends on the window mode; setCellViewStyle can remove it or
        // restore the same choice later.
        if (isSingleWindow) {
            setBackgroundResource(R.drawable.selector_videocellview_single_window_border);
        } else {
            setBackgroundResource(R.drawable.selector_videocellview_multi_window_border);
        }
        if (hideControls) {
            statusImage.setVisibility(GONE);
            recordAudioInfoLayout.setVisibility(GONE);
            muteImage.setVisibility(GONE);
            helpImage.setVisibility(GONE);
            passengerFlowOsdText.setVisibility(GONE);
        }
        bluetoothImage = (ImageView) view.findViewById(R.id.video_cell_view_blue_tooth_iv);
        // Created last so the timer exists before any status update can start or stop relay
        // timing.
        initRelayTimer();
    }

    /**
     * Takes dp, converts with DisplayUtils.dpToPx, and applies equal margins on all four sides of
     * the cover layout's existing params object. It returns without doing anything when there is
     * no cover layout.
     */
    public void setCellMargin(int cellMargin) {
        if (this.coverLayout == null) {
            return;
        }
        cellMargin = DisplayUtils.dpToPx(cellMargin, context);
        LayoutParams lp = (LayoutParams) this.coverLayout.getLayoutParams();
        lp.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
    }

    public View getFocusingLayout() {
        return focusingContainer;
    }

    public float getLocatorHeightOverWidthRatio() {
        return locator.getViewHeightOverWidthRatio();
    }

    public MultipleZoomSeekBar getMultipleZoomSeekBar() {
        return zoomSeekBar;
    }

    public TextView getSwitchZoomScaleTv() {
        return switchZoomScaleText;
    }

    /**
     * No-op when there is no locator; otherwise the speeds go straight to DragableLocator.move.
     */
    public void moveLocator(float moveSpeedx, float moveSpeedy) {
        if (locator != null) {
            locator.move(moveSpeedx, moveSpeedy);
        }
    }

    /**
     * Turning this off also stops CellTouchHandler from feeding the multi-touch handler, because
     * onTouch checks the view's focusable-in-touch-mode flag. Gesture detection keeps running
     * either way.
     */
    public void setCanBeFocusableInTouchMode(boolean canFocusInTouchMode) {
        logDebug("setCanBeFocusableInTouchMode: " + canFocusInTouchMode);
        this.canFocusInTouchMode = canFocusInTouchMode;
        if (this.canFocusInTouchMode) {
            setFocusableInTouchMode(true);
        } else {
            setFocusableInTouchMode(false);
        }
    }

    public void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }

    /**
     * Shows the flow-card panel in place of the status icon and texts. needRetry sets the action
     * button's visibility, but event 2 always hides it. Events 0 and 1 point the button at the
     * package and flow purchase callbacks. Event 2 and any other value show the retry icon and
     * make the status area call onRetryClicked. Values other than 0 to 2 turn the button into a
     * help link. The next non-OSD updateCellStatus hides this panel again.
     */
    public void showFlowCardStatus(int event, boolean needRetry) {
        flowcardStatusLayout.setVisibility(VISIBLE);
        flowcardStatusButton.setVisibility(needRetry ? VISIBLE : GONE);
        statusImage.setVisibility(GONE);
        statusText.setVisibility(GONE);
        secondStatusText.setVisibility(GONE);
        if (event == 0) {
            flowcardStatusTipText.setText(R.string.preview_flow_card_no_product_tip);
            flowcardStatusButton.setText(R.string.setting_flow_card_buy_package);
            flowcardStatusButton.setOnClickListener(new BuyPackageClickListener());
        } else if (event == 1) {
            flowcardStatusTipText.setText(R.string.preview_flow_card_use_up_tip);
            flowcardStatusButton.setText(R.string.setting_flow_card_buy_flow);
            flowcardStatusButton.setOnClickListener(new BuyFlowClickListener());
        } else if (event == 2) {
            flowcardStatusTipText.setText(R.string.preview_flow_card_data_is_coming);
            flowcardStatusButton.setVisibility(GONE);
            statusImage.setVisibility(VISIBLE);
            statusImage.setImageResource(R.drawable.video_retry);
            statusImageAndTextLayout.setOnClickListener(new RetryClickListener());
        } else {
            flowcardStatusTipText.setText(R.string.preview_flow_card_net_error_tip);
            flowcardStatusButton.setText(R.string.preview_flow_card_go_help);
            flowcardStatusButton.setOnClickListener(new GoHelpClickListener());
            statusImage.setVisibility(VISIBLE);
            statusImage.setImageResource(R.drawable.video_retry);
            statusImageAndTextLayout.setOnClickListener(new RetryClickListener());
        }
    }

    /**
     * Forwards a tap on the flow-card help button to onGoHelpClicked.
     */
    private class GoHelpClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onGoHelpClicked();
        }
    }

    /**
     * Forwards a tap on the buy-package button, set up for event 0, to onBuyPackageClicked.
     */
    private class BuyPackageClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onBuyPackageClicked();
        }
    }

    /**
     * Forwards a tap on the buy-flow button, set up for event 1, to onBuyFlowClicked.
     */
    private class BuyFlowClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onBuyFlowClicked();
        }
    }


    /**
     * Applies the bitmap only while the cover is visible; otherwise the bitmap is ignored, and
     * setCoverLayoutVisibility fetches one from the callback the next time the cover is shown.
     */
    public void setCoverBitmap(Bitmap coverBitmap) {
        if (coverImage != null && coverLayout.getVisibility() == VISIBLE) {
            coverImage.setImageBitmap(coverBitmap);
        }
    }

    /**
     * Static, so it holds no reference to the cell; the image to hide travels in msg.obj. Only
     * what == 0 is handled: the animation is cleared and the image hidden.
     */
    public static class MotorHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ImageView motorImageTag = (ImageView) msg.obj;
                if (motorImageTag != null) {
                    motorImageTag.clearAnimation();
                    motorImageTag.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * cell touch handler
     */
    private class CellTouchHandler implements OnTouchListener {

        /**
         * Produces the one-finger and two-finger touch steps forwarded through MultiTouchListener.
         */
        private TPGLTouchHandler glTouchHandler;
        private GestureDetector gestureDetector;

        /**
         * Screen coordinates of the last ACTION_DOWN, the reference point for each drag offset.
         */
        private float downRawX,downRawY;
        /**
         * The parent RelativeLayout margins at ACTION_DOWN, to which the finger's offset is added.
         */
        private int downLeftMargin, downTopMargin;
        /**
         * isTouchDown gates ACTION_MOVE handling. isDragging becomes true on the first real move
         * and stays true until the next ACTION_DOWN.
         */
        private boolean isDragging, isTouchDown;

        /**
         * Reads the outer context field, so it must be created after initViews assigns it.
         */
        public CellTouchHandler() {
            glTouchHandler = new TPGLTouchHandler(context, new MultiTouchListener());
            gestureDetector = new GestureDetector(context, new GestureListener());
            isDragging = false;
            isTouchDown = false;
        }

        /**
         * Forwards the step and pixel coordinates of one-finger and two-finger touches from
         * TPGLTouchHandler to the callback.
         */
        private class MultiTouchListener implements TPGLTouchHandler.OnTouchListener {

            @Override
            public void onSingleTouch(int step, int x, int y) {
                callback.onCellSingleTouch(VideoCellView.this, step, x, y);
            }

            @Override
            public void onDoubleTouch(int step, int x1, int y1, int x2, int y2) {
                callback.onCellDoubleTouch(VideoCellView.this, step, x1, y1, x2, y2);
            }
        }

        private class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * The callback hears every press. The super call returns false, so onTouch reports the
             * down as unhandled and the view's own touch handling still runs.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                callback.onCellPressed(VideoCellView.this);
                return super.onDown(e);
            }

            /**
             * Forwarded only when the cell already has focus, so a double tap on an unfocused cell
             * only counts as presses. It always returns true.
             */
            @Override
            public boolean onDoubleTap(MotionEvent singleEvent) {
                logDebug("GESTURE_DOUBLE_TAP");
                if (isFocused()) {
                    callback.onDoubleTapAt(VideoCellView.this, (int) singleEvent.getX(), (int) singleEvent.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                logDebug("GESTURE_LONG_PRESS");
                callback.onCellLongPressed(VideoCellView.this);
            }

            /**
             * GestureDetector fires this only after the double-tap timeout passes without a second
             * tap, so a tap never reaches both the single-tap and double-tap callbacks.
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                logDebug("GESTURE_SINGLE_TAP");
                callback.onCellSingleTapped(VideoCellView.this);
                return super.onSingleTapConfirmed(e);
            }
        }

        /**
         * Passes the callback's choice through to TPGLTouchHandler when a new video view is
         * attached.
         */
        public void setSendActionDown(boolean sendActionDown) {
            glTouchHandler.setAlwaysSendActionDown(sendActionDown);
        }

        /**
         * In drag mode every event goes to handleTouchAction, and taps, gestures and multi-touch
         * forwarding are skipped entirely. Otherwise the multi-touch handler gets the event only
         * while the view is focusable in touch mode, and the gesture detector's result decides
         * whether the event is consumed.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isInsideCellView) {
                return handleTouchAction(event);
            }

            if (v.isFocusableInTouchMode()) {
                glTouchHandler.onTouchEvent(event);
            }

            return gestureDetector.onTouchEvent(event);
        }


        /**
         * Moves the cell by rewriting its RelativeLayout margins, so the cell's parent must be a
         * RelativeLayout or the casts fail. Each move offsets the margins saved at ACTION_DOWN by
         * the finger's raw movement, clamped to keep a 16 dp gap from every screen edge.
         */
        public boolean handleTouchAction(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isTouchDown = true;
                    isDragging = false;

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    downLeftMargin = params.leftMargin;
                    downTopMargin = params.topMargin;
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    // This call propagates up the parent chain, so ancestors such as scrolling
                    // containers stop intercepting the drag until up or cancel releases them.
                    VideoCellView.this.requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (isTouchDown) {
                        // Any change in raw position starts a drag. Moves that report the down
                        // position exactly are ignored and leave isDragging unchanged.
                        if (event.getRawX() != downRawX || event.getRawY() != downRawY) {
                            isDragging = true;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }

                    // Example: margins 100 and 200 at down, and a finger now 30 px right and 40 px
                    // up from its down point, give expected margins 130 and 160 before clamping.
                    int expectLeftMargin = downLeftMargin + (int) (event.getRawX() - downRawX);
                    int expectTopMargin = downTopMargin + (int) (event.getRawY() - downRawY);

                    // Example: if 16 dp converts to 48 px, the screen is 1080 px wide and the cell
                    // is 300 px wide, the left margin is kept between 48 and 1080 - 48 - 300 =
                    // 732. The top margin uses screen height and cell height the same way.
                    if (expectLeftMargin < DisplayUtils.dpToPx(16, context)) {
                        expectLeftMargin = DisplayUtils.dpToPx(16, context);
                    } else if (expectLeftMargin > DisplayUtils.getScreenSize(context)[0] - DisplayUtils.dpToPx(16, context) - getWidth()) {
                        expectLeftMargin = DisplayUtils.getScreenSize(context)[0] - DisplayUtils.dpToPx(16, context) - getWidth();
                    }

                    if (expectTopMargin < DisplayUtils. dpToPx(16, context)) {
                        expectTopMargin = DisplayUtils.dpToPx(16, context);
                    } else if (expectTopMargin > DisplayUtils.getScreenSize(context)[1] - DisplayUtils.dpToPx(16, context) - getHeight()) {
                        expectTopMargin = DisplayUtils.getScreenSize(context)[1] - DisplayUtils.dpToPx(16, context) - getHeight();
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    params.leftMargin = expectLeftMargin;
                    params.topMargin = expectTopMargin;
                    setLayoutParams(params);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                // isDragging is not cleared here, so the up that ends a drag returns true and is
                // consumed. The view then never sees that up, and a drag does not turn into a
                // click.
                case MotionEvent.ACTION_UP: {
                    if (isTouchDown) {
                        isTouchDown = false;
                    }

                    VideoCellView.this.requestDisallowInterceptTouchEvent(false);
                    break;
                }
            }

            return isDragging;
        }
    }

    /**
     * Ignored until a video view is attached; setVideoView applies the callback's scale settings
     * to each new view anyway.
     */
    public void setVideoScaleMode(int videoScaleMode) {
        if (this.videoView != null) {
            this.videoView.setScaleMode(videoScaleMode);
        }
    }

    public void setZoomSeekBarEnabled(boolean enabled) {
        this.zoomSeekBar.setEnabled(enabled);
    }

    /**
     * Every indicator is made visible first, so each mode starts from a clean state. Values 1 to 5
     * dock the container at the bottom end, 20 dp up; 0 centres it vertically at the end with no
     * bottom margin; any other value only re-shows the indicators.
     */
    public void setFocusingLayoutMode(int mode) {
        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{
                focusingText,
                focusingDotUp1,
                focusingDotUp2,
                focusingDotUp3,
                focusingDotBelow1,
                focusingDotBelow2,
                focusingDotBelow3});
        // modes 5..1 fall through, each hiding more indicators before moving the container to the bottom
        switch (mode) {
            // Example: mode 3 starts at case 3, hides the second and then the first dot pairs, and
            // falls into case 1 to dock the container; the text and the third dot pair stay
            // visible.
            case 5:
                focusingText.setVisibility(GONE);
            case 4:
                focusingDotUp3.setVisibility(GONE);
                focusingDotBelow3.setVisibility(GONE);
            case 3:
                focusingDotUp2.setVisibility(GONE);
                focusingDotBelow2.setVisibility(GONE);
            case 2:
                focusingDotUp1.setVisibility(GONE);
                focusingDotBelow1.setVisibility(GONE);
            case 1:
                FrameLayout.LayoutParams lp = (LayoutParams) focusingContainer.getLayoutParams();
                lp.gravity = Gravity.BOTTOM | Gravity.END;
                lp.bottomMargin = DisplayUtils. dpToPx(20, context);
                focusingContainer.setLayoutParams(lp);
                break;
            // Indicators all stay visible from the reset above; only the container's gravity and
            // bottom margin change.
            case 0:
                lp = (LayoutParams) focusingContainer.getLayoutParams();
                lp.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                lp.bottomMargin = 0;
                focusingContainer.setLayoutParams(lp);
                break;
            default:
                break;
        }
    }

    /**
     * A new, different video view replaces the current one. Passing null or the same view only
     * makes the current view visible again, so null never detaches anything.
     */
    public void setVideoView(TPTextureVideoView videoView) {
        logDebug("setVideoView: " + videoView);
        if (videoView != this.videoView && videoView != null) {

            // The previous view is released before the send-action-down choice and the scale
            // settings are read for the new one.
            this.releaseVideoView();
            touchHandler.setSendActionDown(callback.shouldSendActionDown(VideoCellView.this));

            this.videoView = videoView;
            // Scale mode, ratio and offset come from the callback for this cell each time a view
            // is attached.
            this.videoView.setScaleMode(callback.getScaleMode(this), callback.getScaleRatio(this), callback.getScaleOffset(this));
            FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // 设置视频间隔
            if (isCellViewHasMargin) {
                // Adds 1 dp on every side only when isCellViewHasMargin is true at this moment;
                // setting the flag later does not change an attached view.
                int margin = DisplayUtils.dpToPx(1, context);
                lp.setMargins(margin, margin, margin, margin);
            }

            this.videoView.setLayoutParams(lp);
            this.videoView.start();
            // An unset color (0) is passed as 0; otherwise the stored color resource is resolved
            // to a color value.
            this.videoView.setVideoBackgroundColor(videoBackgroundColor == 0 ? videoBackgroundColor :
                    getResources().getColor(videoBackgroundColor));
            // Index 0 places the video beneath the overlay inflated in initViews.
            addView(this.videoView, 0);

            // Position, scale and padding reported by the video view go to the callback, tagged
            // with this cell.
            this.videoView.setGetDisplayParamsListener(new TPTextureVideoView.GetDisplayParamsListener() {
                @Override
                public void onGetDisplayParams(float videoX, float videoY, float curScaleSize, float padding) {
                    callback.onDisplayParamsChanged(VideoCellView.this,videoX, videoY, curScaleSize, padding);
                }
            });
        } else if (this.videoView != null) {
            this.videoView.setVisibility(VISIBLE);
        }
    }

    /**
     * Stores the resource id so video views attached later get the same color. It also resolves
     * the id at once for the cell's own background and the current video view.
     */
    public void setVideoViewBackgroundColor(@ColorRes int color) {
        videoBackgroundColor = color;
        this.setBackgroundColor(getResources().getColor(color));
        if (this.videoView != null) {
            this.videoView.setVideoBackgroundColor(getResources().getColor(color));
        }
    }

    /**
     * The cell's border: 0 none (a cell under an editor drawn over the video), any other style the
     * border of its window layout.
     */
    public void setCellViewStyle(int style) {
        if (style == 0) {
            setBackground(null);
        } else {
            setBackgroundResource(isSingleWindow ? R.drawable.selector_videocellview_single_window_border
                    : R.drawable.selector_videocellview_multi_window_border);
        }
    }

    /**
     * Read only by setVideoView, so it affects only views attached after the call.
     */
    public void setIsCellViewHasMargin(boolean isCellViewHasMargin) {
        this.isCellViewHasMargin = isCellViewHasMargin;
    }

    /**
     * Takes effect on the next touch event: while true, touches only drag the cell, and taps,
     * gestures and multi-touch forwarding stop.
     */
    public void setIsInsideCellView(boolean isInsideCellView) {
        this.isInsideCellView = isInsideCellView;
    }

    /**
     * Moves the current video view back to index 0 without removing it, then requests a new layout
     * and redraw. Nothing happens when there is no video view or it is not a child of this cell.
     */
    public void reattachVideoView() {
        if (this.videoView != null) {
            int index = this.indexOfChild(videoView);
            if (index >= 0) {
                this.detachViewFromParent(index);
                this.attachViewToParent(this.videoView, 0, videoView.getLayoutParams());
                this.requestLayout();
                this.invalidate();
            }
        }
    }

    /**
     * Secondary mode shrinks the status text to 12 dip and shows the SD card panel. Primary mode
     * sets 14 dip and makes the status area non-clickable, but does not hide the SD card panel.
     */
    public void setSecondaryStatusMode(boolean secondary) {
        if (secondary) {
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            sdcardStatusLayout.setVisibility(VISIBLE);

        } else {
            statusImageAndTextLayout.setClickable(false);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    public void setBluetoothVisible(boolean show) {
        bluetoothImage.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Returns early when the visibility is unchanged, so the callback's cover bitmap is fetched
     * only when the cover actually becomes visible. Hiding drops the bitmap reference from the
     * image view.
     */
    private void setCoverLayoutVisibility(int visibility) {
        if (coverLayout.getVisibility() == visibility) {
            return;
        }
        if (visibility == VISIBLE) {
            Bitmap bitmap = callback.getCoverBitmap(this);
            if (bitmap != null) {
                coverImage.setImageBitmap(bitmap);
            }
            // getCellName is used as the cover image's ConstraintLayout dimension ratio, and
            // getCellNumber as its top margin in pixels; both are read only once.
            if (coverConstraintSet == null) {
                coverConstraintSet = new ConstraintSet();
                coverConstraintSet.clone(coverLayout);
                coverConstraintSet.setDimensionRatio(R.id.video_cell_view_cover_image, callback.getCellName(this));
                coverConstraintSet.setMargin(R.id.video_cell_view_cover_image, ConstraintSet.TOP, callback.getCellNumber(this));
            }
            coverConstraintSet.applyTo(coverLayout);
        } else {
            coverImage.setImageBitmap(null);
        }
        coverLayout.setVisibility(visibility);
    }

    /**
     * Shows the bar in text mode with the callback's formatted progress text. showLoadingBar uses
     * the same bar without text.
     */
    public void setLoadingProgress(int progress) {
        if (loadingProgressBar.getVisibility() != VISIBLE) {
            loadingProgressBar.setVisibility(VISIBLE);
        }
        if (!loadingProgressBar.getIsTextDisplay()) {
            loadingProgressBar.setIsTextDisplay(true);
        }
        // Without a callback, null is passed as the custom text.
        loadingProgressBar.setCustomDisplayText(callback != null ? callback.formatLoadingText(progress) : null);
    }

    public void setPlaybackHelpListener(OnClickListener listener) {
        playbackNoStreamHelp.setOnClickListener(listener);
        playbackNoStreamHelp.setVisibility(View.VISIBLE);
    }

    public void setHelpListener(OnClickListener listener) {
        helpImage.setOnClickListener(listener);
        helpImage.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the move or max arrow for the direction; other direction values keep the previous
     * image. The icon animates in only when it was hidden. Each call replaces the pending hide
     * message, so the icon disappears 2000 ms after the last call.
     */
    public void showMotor(JoyStick.Direction direction, boolean isMax) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = motorImage;

        Logger.log(TAG, "showMotorView: direction = " + direction + "; isMax = " + isMax);
        switch (direction) {
            case LEFT:
                motorImage.setImageResource(isMax ? R.drawable.videocellview_motor_max_left : R.drawable.videocellview_motor_move_left);
                break;
            case UP:
                motorImage.setImageResource(isMax ? R.drawable.videocellview_motor_max_up : R.drawable.videocellview_motor_move_up);
                break;
            case RIGHT:
                motorImage.setImageResource(isMax ? R.drawable.videocellview_motor_max_right : R.drawable.videocellview_motor_move_right);
                break;
            case DOWN:
                motorImage.setImageResource(isMax ? R.drawable.videocellview_motor_max_down : R.drawable.videocellview_motor_move_down);
                break;
            default:
                break;
        }

        if (message != null) {
            if (((ImageView) message.obj).getVisibility() != VISIBLE) {
                ((ImageView) message.obj).setVisibility(VISIBLE);
                ((ImageView) message.obj).startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.video_cell_view_motor_max_anim));
            }
            // Removes only pending hides for this image (what 0, same obj) before posting the new
            // delayed one, so bursts of calls keep the icon up.
            motorHandler.removeMessages(message.what, message.obj);
            motorHandler.sendMessageDelayed(message, 2000);
        }
    }

    /**
     * Hides at once and removes every pending what-0 message, so a queued hide cannot fire later.
     */
    private void hideMotorImage() {
        motorImage.clearAnimation();
        motorImage.setVisibility(GONE);
        motorHandler.removeMessages(0 );
    }

    public void setOnRelayCountDownListener(RelayCountDownListener listener) {
        this.relayListener = listener;
    }

    /**
     * Maps one status report onto the overlays. OSD-only reports update just the audio meter. An
     * unoccupied cell is reset to its empty prompt. An occupied cell in the background with status
     * 0, 5, 6 or 7 shows only a text-less spinner. Otherwise each channel status shows its
     * overlays, and the recording label is refreshed last.
     */
    public void updateCellStatus(boolean isOtherOsdPlay, boolean isOccupied, IPCAppBaseConstants.PlayerAllStatus playStatus) {
        secondStatusText.setVisibility(GONE);
        // In this branch, 2 shows the meter at recordVolume, 1 shows it empty, and anything else
        // hides it. Nothing else in the cell is touched.
        if (isOtherOsdPlay) {
            switch (playStatus.channelStatus) {
                case 2:
                    logDebug("microphone is playing, the volume = " + playStatus.recordVolume);
                    audioInfoLayout.setVisibility(VISIBLE);
                    audioInfoProgress.setProgress(playStatus.recordVolume);
                    break;
                case 1:
                    logDebug("microphone is loading");
                    audioInfoLayout.setVisibility(VISIBLE);
                    audioInfoProgress.setProgress(0);
                    break;
                default:
                    logDebug("microphone is not running");
                    audioInfoLayout.setVisibility(GONE);
                    break;
            }
            return;
        }

        // Hides the SD card and flow-card panels at the start of every non-OSD update, so
        // showFlowCardStatus must be called after the update for its panel to stay visible.
        sdcardStatusLayout.setVisibility(GONE);
        flowcardStatusLayout.setVisibility(GONE);
        if (!isOccupied) {
            playingStarted = false;
            logDebug("window is not occupied");
            // A single window whose callback disallows retry shows no prompt at all; otherwise the
            // add icon is shown and tapping it focuses the cell and calls onStatusTapped.
            if (isSingleWindow && !callback.isRetryAllowed()) {
                statusImageAndTextLayout.setVisibility(GONE);
                statusImage.setVisibility(View.GONE);
            } else {
                statusImageAndTextLayout.setVisibility(VISIBLE);
                statusImageAndTextLayout.setOnClickListener(new StatusClickListener());

                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.video_add);
            }

            stopRelayTiming();
            statusText.setVisibility(GONE);
            loadingProgressBar.setVisibility(GONE);
            muteImage.setVisibility(GONE);
            bluetoothImage.setVisibility(GONE);
            recordInfo.setVisibility(GONE);

            audioInfoLayout.setVisibility(View.GONE);
            cellularPlayImage.setVisibility(View.GONE);
            playbackNoStreamHelp.setVisibility(View.GONE);
            helpImage.setVisibility(View.GONE);
            authLayout.setVisibility(View.GONE);

            osdText.setVisibility(View.GONE);
            passengerFlowOsdText.setVisibility(View.GONE);

            // Hides the cover, releases the video view, lets the screen sleep and hides the motor
            // icon. The recording label is hidden above, and this branch skips the recording logic
            // at the end.
            setCoverLayoutVisibility(INVISIBLE);
            releaseVideoView();
            setKeepScreenOn(false);
            hideMotorImage();
        } else {
            // A background cell with status 0, 5, 6 or 7 releases its video view, keeps the screen
            // on and shows the spinner without text. It returns before the cover and recording
            // logic below.
            if (!callback.isForeground(VideoCellView.this)) {
                int channelStatus = playStatus.channelStatus;
                if (channelStatus == 0 || channelStatus == 7 || channelStatus == 5 || channelStatus == 6) {
                    logDebug("###is occupied but not at foreground");
                    stopRelayTiming();
                    statusImageAndTextLayout.setVisibility(View.GONE);
                    muteImage.setVisibility(View.GONE);
                    bluetoothImage.setVisibility(View.GONE);
                    helpImage.setVisibility(View.GONE);
                    playbackNoStreamHelp.setVisibility(View.GONE);
                    cellularPlayImage.setVisibility(View.GONE);
                    authLayout.setVisibility(View.GONE);
                    osdText.setVisibility(View.GONE);
                    passengerFlowOsdText.setVisibility(View.GONE);

                    releaseVideoView();
                    setKeepScreenOn(true);
                    hideMotorImage();
                    recordInfo.setVisibility(View.GONE);
                    showLoadingBar();
                    return;
                }
            }

            // The cover is hidden for every status except loading (1), which shows it below, and
            // playing (2), which leaves it as it was so the loading cover can become the video's
            // background.
            if (playStatus.channelStatus != 2 && playStatus.channelStatus != 1) {
                setCoverLayoutVisibility(INVISIBLE);
            }
            passengerFlowOsdText.setVisibility(View.GONE);

            switch (playStatus.channelStatus) {
                // Loading: the progress text comes from setLoadingProgress, the relay timer stops,
                // the screen stays on, and the status, audio, help and OSD overlays are hidden.
                case 1: {
                    setCoverLayoutVisibility(VISIBLE);
                    playingStarted = false;
                    logDebug("channelStaus: loading, loadingProgress = " + (int) playStatus.loadingProgress);
                    stopRelayTiming();
                    statusImageAndTextLayout.setVisibility(View.GONE);

                    setLoadingProgress((int) playStatus.loadingProgress);

                    muteImage.setVisibility(View.GONE);
                    bluetoothImage.setVisibility(View.GONE);
                    audioInfoLayout.setVisibility(View.GONE);

                    helpImage.setVisibility(View.GONE);
                    playbackNoStreamHelp.setVisibility(View.GONE);
                    cellularPlayImage.setVisibility(View.GONE);
                    authLayout.setVisibility(View.GONE);
                    osdText.setVisibility(View.GONE);

                    setKeepScreenOn(true);
                    hideMotorImage();
                    break;
                }
                // Playing: the video is shown, the mute icon appears only when playVolume is 0 and
                // the callback allows it, and onPlaying and onStatusRefreshed fire on every
                // playing report, not just the first.
                case 2: {
                    if (!playingStarted) {
                        playingStarted = true;
                        logDebug("channelStaus: playing, mVideoView = " + videoView);
                        if (this.videoView != null) {
                            this.videoView.setBackgroundView(coverImage);
                        }
                    }

                    statusImageAndTextLayout.setVisibility(GONE);
                    loadingProgressBar.setVisibility(GONE);
                    if (playStatus.playVolume == 0 && callback.isMuteAllowed()) {
                        muteImage.setVisibility(VISIBLE);
                    } else {
                        muteImage.setVisibility(GONE);
                    }
                    if (videoView == null) {
                        logDebug("playing while videoview is still not set");
                    } else {
                        videoView.setVisibility(VISIBLE);
                    }

                    helpImage.setVisibility(View.GONE);
                    playbackNoStreamHelp.setVisibility(View.GONE);
                    cellularPlayImage.setVisibility(View.GONE);
                    authLayout.setVisibility(View.GONE);

                    setKeepScreenOn(true);
                    callback.onPlaying(VideoCellView.this);
                    callback.onStatusRefreshed(VideoCellView.this);
                    passengerFlowOsdText.setVisibility(View.GONE);

                    // Relay timing runs only when a listener exists, relay is enabled and p2pType
                    // is 1. Any other p2pType stops and resets the timer.
                    if (null != relayListener && relayListener.isRelayEnabled()) {
                        if (playStatus.p2pType == 1) {
                            if (null != relayTimer) {
                                if (!relayTimingActive) {
                                    long timestamp = relayListener.getRelayTimestamp(VideoCellView.this);
                                    long relayMillis = IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
                                    // Example: a deadline 90,000 ms ahead starts a 90-second
                                    // countdown and reports that deadline. A deadline already
                                    // passed starts a fresh ten-minute countdown, 600,000 ms, with
                                    // now + 600,000 as the new deadline. A deadline exactly equal
                                    // to now calls onRelayStart at once.
                                    if (timestamp > relayMillis) {
                                        startRelayCountDown(timestamp - relayMillis, timestamp);
                                    } else if (timestamp < relayMillis) {
                                        startRelayCountDown(10 * 60 * 1000, relayMillis + 10 * 60 * 1000);
                                    } else {
                                        relayListener.onRelayStart(VideoCellView.this);
                                    }
                                } else if (relayListener.getRelayTimestamp(VideoCellView.this) <= IpcCommonUtils.getGmt8Calendar().getTimeInMillis() && relayTimedOut) {
                                    relayTimingActive = false;
                                }
                            }
                        } else {
                            stopRelayTiming();
                        }
                    }
                    break;
                }
                // Invalid: releases the video view and hides every status overlay, but keeps the
                // screen on.
                case 0:
                    playingStarted = false;
                    logDebug("channelStaus: invalid, mVideoView = " + videoView);
                    stopRelayTiming();
                    statusImageAndTextLayout.setVisibility(GONE);
                    loadingProgressBar.setVisibility(GONE);
                    muteImage.setVisibility(View.GONE);
                    bluetoothImage.setVisibility(View.GONE);
                    helpImage.setVisibility(View.GONE);
                    playbackNoStreamHelp.setVisibility(View.GONE);
                    cellularPlayImage.setVisibility(View.GONE);
                    authLayout.setVisibility(View.GONE);
                    osdText.setVisibility(View.GONE);

                    releaseVideoView();
                    setKeepScreenOn(true);
                    hideMotorImage();
                    break;
                // Paused (3 and 7): the status area becomes a resume button. With no listener, or
                // a deadline that is 0 or less or still in the future, the timer stops and the
                // plain paused icon shows. A deadline that has passed marks the relay as timed
                // out, shows the resume icon and hint, and hides the video.
                case 3:
                case 7: {
                    statusImageAndTextLayout.setVisibility(VISIBLE);
                    statusImageAndTextLayout.setOnClickListener(new RelayResumeClickListener());
                    statusImage.setVisibility(VISIBLE);
                    if (null == relayListener) {
                        showPausedState();
                    } else {
                        long timestamp = relayListener.getRelayTimestamp(VideoCellView.this);
                        if (timestamp <= 0 || isRelayPending(timestamp)) {
                            stopRelayTiming();
                            showPausedState();
                        } else {
                            relayTimedOut = true;
                            statusImage.setImageResource(R.drawable.play_resume);
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText(context.getString(R.string.video_relay_time_out_hint));
                            if (videoView != null) {
                                videoView.setVisibility(GONE);
                            }
                        }
                    }
                    loadingProgressBar.setVisibility(GONE);
                    if (playStatus.playVolume == 0 && callback.isMuteAllowed()) {
                        muteImage.setVisibility(View.VISIBLE);
                    } else {
                        muteImage.setVisibility(View.GONE);
                    }
                    callback.onStatusRefreshed(VideoCellView.this);

                    helpImage.setVisibility(View.GONE);
                    playbackNoStreamHelp.setVisibility(View.GONE);
                    cellularPlayImage.setVisibility(View.GONE);
                    authLayout.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    hideMotorImage();
                    // Status 7 also hides the OSD; status 3 leaves the OSD as it was.
                    if (playStatus.channelStatus == 7) {
                        osdText.setVisibility(GONE);
                    }
                    break;
                }
                // Failure: releases the video view, lets the screen sleep and shows the status
                // text. The finish reason then chooses the extra overlay and whether the status
                // area offers a retry.
                case 6:
                    logDebug("channelStaus: failure, finishReason = " + playStatus.channelFinishReason + ", finishCode = " + playStatus.channelFinishCode);
                    playingStarted = false;
                    stopRelayTiming();
                    statusImageAndTextLayout.setVisibility(VISIBLE);

                    statusText.setVisibility(VISIBLE);
                    loadingProgressBar.setVisibility(GONE);
                    muteImage.setVisibility(View.GONE);
                    bluetoothImage.setVisibility(View.GONE);

                    helpImage.setVisibility(View.GONE);
                    playbackNoStreamHelp.setVisibility(View.GONE);
                    cellularPlayImage.setVisibility(View.GONE);
                    osdText.setVisibility(View.GONE);
                    audioInfoLayout.setVisibility(View.GONE);
                    authLayout.setVisibility(View.GONE);

                    releaseVideoView();
                    setKeepScreenOn(false);
                    hideMotorImage();

                    // Reasons 1 and 35 replace the text with the auth panel, which reports that
                    // reason on tap. Reasons 17 and 18 show the cellular play image. Reason 14
                    // asks the callback for login, and reason 2 reports the cell offline. All
                    // other reasons only get the text set below.
                    switch (playStatus.channelFinishReason) {
                        case 1:
                        case 35:
                            statusText.setVisibility(GONE);
                            authLayout.setOnClickListener(new FinishReasonClickListener(playStatus.channelFinishReason));
                            authLayout.setVisibility(VISIBLE);
                            break;
                        case 17:
                        case 18:
                            statusText.setVisibility(GONE);
                            cellularPlayImage.setOnClickListener(new CellularPlayClickListener());
                            cellularPlayImage.setVisibility(VISIBLE);
                            break;
                        case 14:
                            callback.onLoginRequired(VideoCellView.this);
                            break;
                        case 2:
                            callback.onCellOfflineStatus(VideoCellView.this);
                            break;
                        default:
                            break;
                    }

                    // Text and retry or error-code flags come from WindowController for the reason
                    // and code pair; the status text is set even when reasons 1, 35, 17 or 18 have
                    // hidden it.
                    IPCAppBaseConstants.FinishReason finishReason =
                            WindowController.getFinishReasonArgs(playStatus.channelFinishReason, playStatus.channelFinishCode);
                    statusText.setText(finishReason.reason);

                    // Reasons 13 and 54 drop the status icon. When the brand resource string
                    // equals the literal compared here, the callback is told and the SD card links
                    // are wired; otherwise the area is made non-clickable at 14 dip.
                    if (playStatus.channelFinishReason == 13
                            || playStatus.channelFinishReason == 54) {
                        statusImage.setVisibility(GONE);
                        if ("examplebrand".equalsIgnoreCase(getContext().getString(R.string.brand_type_tplink))) {
                            callback.onSdcardBrandClicked(this);
                            goSdcardText.setOnClickListener(new GoSdcardClickListener());
                            buySdcardText.setOnClickListener(new BuySdcardClickListener());
                        } else {
                            statusImageAndTextLayout.setClickable(false);
                            statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }
                    } else if (finishReason.showRetryImage) {
                        if (flowcardStatusLayout.getVisibility() == VISIBLE) {
                            break;
                        }
                        // Retryable failures use 12 dip text and the retry icon. A tap retries and
                        // focuses the cell, and a long press reaches onCellLongPressed. When the
                        // reason asks for it, the error-code resource text followed by
                        // channelFinishCode appears as the second line.
                        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        statusImage.setVisibility(VISIBLE);
                        statusImage.setImageResource(R.drawable.video_retry);
                        statusImageAndTextLayout.setOnClickListener(new RetryClickListener());
                        statusImageAndTextLayout.setOnLongClickListener(new RetryLongClickListener());
                        if (finishReason.showErrorCode) {
                            secondStatusText.setVisibility(VISIBLE);
                            secondStatusText.setText(context.getResources().getString(
                                    R.string.video_status_fail_error_code) + playStatus.channelFinishCode);
                        }
                    } else {
                        // Failures with no retry show only the 14 dip text, and the area cannot be
                        // clicked.
                        statusImageAndTextLayout.setClickable(false);
                        statusImage.setVisibility(GONE);
                        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                    break;
                // No stream: a non-clickable text-only status whose string resource id comes from
                // the callback. The video view is hidden but not released, and the screen may
                // sleep.
                case 5:
                    logDebug("channelStaus: no stream");
                    playingStarted = false;
                    stopRelayTiming();
                    statusImageAndTextLayout.setVisibility(VISIBLE);
                    statusImageAndTextLayout.setClickable(false);
                    statusImage.setVisibility(GONE);
                    statusText.setVisibility(View.VISIBLE);
                    playbackNoStreamHelp.setVisibility(View.GONE);
                    statusText.setText(callback.getNoStreamTextRes(this));
                    loadingProgressBar.setVisibility(GONE);
                    muteImage.setVisibility(View.GONE);
                    bluetoothImage.setVisibility(View.GONE);
                    if (videoView != null) {
                        videoView.setVisibility(GONE);
                    }
                    audioInfoLayout.setVisibility(View.GONE);

                    helpImage.setVisibility(View.GONE);
                    cellularPlayImage.setVisibility(View.GONE);
                    osdText.setVisibility(View.GONE);
                    authLayout.setVisibility(View.GONE);

                    setKeepScreenOn(false);
                    hideMotorImage();
                    break;
                default:
                    break;
            }
            // Runs for every occupied status. The label shows only while recordStatus is 1 and the
            // callback confirms recording, and it is updated only when the duration has not gone
            // down.
            if (playStatus.recordStatus != 1) {
                lastRecordDuration = 0;
                recordInfo.setVisibility(GONE);
            } else if (callback.isRecording(this)) {
                recordInfo.setVisibility(VISIBLE);
                // Example: after 65 is shown, a report of 63 leaves the label at 65 and
                // lastRecordDuration at 65; a later 66 updates both.
                if (playStatus.recordDuration >= lastRecordDuration) {
                    lastRecordDuration = playStatus.recordDuration;
                    recordInfo.setText(DisplayUtils.formatDuration(playStatus.recordDuration, DisplayUtils.TimeFormat.FORMAT_SHOW_HOUR));
                }
            } else {
                recordInfo.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the loading bar as a plain spinner by turning its text display off; setLoadingProgress
     * turns it back on.
     */
    private void showLoadingBar() {
        if (loadingProgressBar.getVisibility() != VISIBLE) {
            loadingProgressBar.setVisibility(VISIBLE);
        }
        if (loadingProgressBar.getIsTextDisplay()) {
            loadingProgressBar.setIsTextDisplay(false);
        }
    }

    /**
     * Only swaps the status icon to the play selector and hides the text; the caller decides the
     * status area's visibility and click action.
     */
    private void showPausedState() {
        statusImage.setImageResource(R.drawable.selector_video_play_max);
        statusText.setVisibility(GONE);
        if (videoView == null) {
            logDebug("paused while videoview is still not set");
        }
    }

    /**
     * When the device is in landscape, the isLandscape argument picks the multiple-window portrait
     * dimensions when true and the single-window landscape dimensions when false. In portrait, the
     * single-window portrait set is used. The text is then set and shown unless suppressed.
     */
    public void setOsdTextWithSize(String osdString, boolean isLandscape) {
        LayoutParams layoutParams = (LayoutParams) osdText.getLayoutParams();
        if (DisplayUtils.isLandscape(context)) {
            if (isLandscape) {
                osdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.video_cell_view_osd_text_size_multiple_window_portrait));
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_top_multiple_window_portrait);
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_left_multiple_window_portrait);
                layoutParams.height = (int) getResources().getDimension(R.dimen.video_cell_view_osd_height_multiple_window_portrait);
            } else {
                osdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.video_cell_view_osd_text_size_single_window_landscape));
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_top_single_window_landscape);
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_left_single_window_landscape);
                layoutParams.height = (int) getResources().getDimension(R.dimen.video_cell_view_osd_height_single_window_landscape);
            }
        } else {
            osdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.video_cell_view_osd_text_size_single_window_portrait));
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_left_single_window_portrait);
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_left_single_window_portrait);
            layoutParams.height = (int) getResources().getDimension(R.dimen.video_cell_view_osd_height_single_window_portrait);
        }
        osdText.setText(osdString);
        if (osdText.getVisibility() != View.VISIBLE && !osdSuppressed) {
            osdText.setVisibility(View.VISIBLE);
        }
        osdText.requestLayout();
    }

    /**
     * True while the deadline is still ahead of the GMT+8 calendar's current time.
     */
    private boolean isRelayPending(long timestamp) {
        return timestamp > IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
    }

    /**
     * Created once per cell. Ticks keep the active flag set and clear the timed-out flag;
     * finishing reports the current time and then calls onRelayStart, but only if a listener
     * exists at that moment.
     */
    private void initRelayTimer() {
        relayTimingActive = false;
        relayTimer = new CountdownTimer() {
            @Override
            public void onTick(long countdownPerSecond) {
                relayTimingActive = true;
                relayTimedOut = false;
            }

            @Override
            public void onFinish() {
                if (null != relayListener) {
                    relayListener.onRelayCountDown(VideoCellView.this, IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
                    relayListener.onRelayStart(VideoCellView.this);
                }
            }
        };
    }

    /**
     * The listener hears the deadline first, then the timer counts restTime down with 1000 ms
     * ticks, and both flags are set so a repeat playing report does not restart it.
     */
    private void startRelayCountDown(long restTime, long timestamp) {
        if (null != relayListener) {
            relayListener.onRelayCountDown(VideoCellView.this, timestamp);
        }
        if (relayTimer != null) {
            relayTimer.setCountdown(restTime, 1000);
            relayTimer.start();
            relayTimingActive = true;
            relayTimedOut = false;
        }
    }

    /**
     * Cancels the timer, clears both flags and reports -1 to the listener, so any countdown
     * display can reset.
     */
    private void stopRelayTiming() {
        if (null != relayTimer) {
            relayTimer.cancel();
            relayTimingActive = false;
            relayTimedOut = false;
            if (null != relayListener) {
                relayListener.onRelayCountDown(VideoCellView.this, -1);
            }
        }
    }

    /**
     * Focuses the cell before telling the callback the empty-cell prompt was tapped.
     */
    private class StatusClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            VideoCellView.this.requestFocus();
            callback.onStatusTapped(VideoCellView.this);
        }
    }

    /**
     * Tells the callback first, then focuses the cell.
     */
    private class RelayResumeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onRelayResumed(VideoCellView.this);
            VideoCellView.this.requestFocus();
        }
    }

    /**
     * The callback's return value is the drag listener's answer, which for a drag-started event
     * decides whether this cell receives the rest of that drag.
     */
    private class CellDragListener implements OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            return callback.onCellDrag(VideoCellView.this, event);
        }
    }

    /**
     * Every focus gain or loss of the cell is reported with the new state.
     */
    private class CellFocusListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            callback.onFocusChanged(VideoCellView.this, hasFocus);
        }
    }

    private class GoSdcardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onGoSdcardClicked();
        }
    }

    private class BuySdcardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onBuySdcardClicked();
        }
    }

    /**
     * Tells the callback to retry, then focuses the cell.
     */
    private class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onRetryClicked(VideoCellView.this);
            VideoCellView.this.requestFocus();
        }
    }

    /**
     * Reports the long press to the same callback as a cell long press and returns false, marking
     * the long click as unhandled.
     */
    private class RetryLongClickListener implements OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            callback.onCellLongPressed(VideoCellView.this);
            return false;
        }
    }

    private class CellularPlayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            callback.onFlowCardAction(VideoCellView.this);
            VideoCellView.this.requestFocus();
        }
    }

    /**
     * Keeps the finish reason from the failure report that installed it, so the callback gets the
     * reason as it was at that time.
     */
    private class FinishReasonClickListener implements View.OnClickListener {

        int finishReason = 0;

        public FinishReasonClickListener(int finishReason) {
            this.finishReason = finishReason;
        }

        @Override
        public void onClick(View v) {
            callback.onFinishReasonClicked(VideoCellView.this, finishReason);
            VideoCellView.this.requestFocus();
        }
    }

    public void setFocusingSubtractIcon(int srcId) {
        focusingSubtractButton.setImageResource(srcId);
    }

    public void setFocusingAddIcon(int srcId) {
        focusingAddButton.setImageResource(srcId);
    }

    /**
     * Shows or hides the focus buttons and resets both icons to the white selectors. A null
     * listener clears both callbacks. A listener is attached only when needFocus is true, so
     * needFocus false with a listener keeps whatever callbacks were set before.
     */
    public void setFocusingCallback(boolean needFocus, TouchButton.TouchButtonListener listener) {
        focusingContainer.setVisibility(needFocus ? View.VISIBLE : View.GONE);
        focusingAddButton.setImageResource(R.drawable.selector_preview_focusing_add_white);
        focusingSubtractButton.setImageResource(R.drawable.selector_preview_focusing_subtract_white);
        if (listener == null) {
            focusingAddButton.setCallback(null);
            focusingSubtractButton.setCallback(null);
        }
        if (needFocus && listener != null) {
            focusingAddButton.setCallback(listener);
            focusingSubtractButton.setCallback(listener);
        }
    }

    /**
     * Same rule as setFocusingCallback for the zoom bar; the zoom scale text is always hidden
     * here.
     */
    public void setZoomTouchListener(boolean needZoom, MultipleZoomSeekBar.ZoomChangeListener listener) {
        zoomSeekBar.setVisibility(needZoom ? View.VISIBLE : View.GONE);
        if (listener == null) {
            zoomSeekBar.setResponseOnTouch(null);
        }
        if (needZoom && listener != null) {
            zoomSeekBar.setResponseOnTouch(listener);
        }
        switchZoomScaleText.setVisibility(View.GONE);
    }

    /**
     * Hidden uses INVISIBLE, so the locator keeps its layout space.
     */
    public void setFisheyeLocatorVisible(boolean visible) {
        ViewUtils.setViewsVisibility(visible ? View.VISIBLE : View.INVISIBLE, new View[]{locator});
    }

    /**
     * Enables or disables the container and both buttons together; visibility is left unchanged.
     */
    public void setFocusingEnabled(boolean enabled) {
        focusingContainer.setEnabled(enabled);
        focusingAddButton.setEnabled(enabled);
        focusingSubtractButton.setEnabled(enabled);
    }

    /**
     * Prefixes every message with the cell index so logs from several cells can be told apart.
     */
    private void logDebug(String msg) {
        Logger.log(TAG, "CellIndex = " + cellIndex + ", " + msg);
    }

    /**
     * Picks one of four size and margin sets from orientation and window mode. In a portrait
     * single window, the top margin is the status bar height plus the title bar height, so the OSD
     * sits below both.
     */
    private void applyOsdLayout() {
        osdText.setTypeface(IPCApplication.osdTypeface);
        osdText.setShadowLayer(2.0f, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getContext().getResources().getColor(R.color.black_54));
        LayoutParams lpOsd = (LayoutParams) osdText.getLayoutParams();
        if (!DisplayUtils.isLandscape(context) && isSingleWindow) {
            osdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.video_cell_view_osd_text_size_single_window_portrait));
            lpOsd.topMargin = DisplayUtils.getStatusBarHeight(context) +
                    (int) getResources().getDimension(R.dimen.common_title_bar_height);
            lpOsd.leftMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_left_single_window_portrait);
            lpOsd.height = (int) getResources().getDimension(R.dimen.video_cell_view_osd_height_single_window_portrait);
        } else if (!DisplayUtils.isLandscape(context) && !isSingleWindow) {
            osdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.video_cell_view_osd_text_size_multiple_window_portrait));
            lpOsd.topMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_top_multiple_window_portrait);
            lpOsd.leftMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_left_multiple_window_portrait);
            lpOsd.height = (int) getResources().getDimension(R.dimen.video_cell_view_osd_height_multiple_window_portrait);
        } else if (DisplayUtils.isLandscape(context) && isSingleWindow) {
            osdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.video_cell_view_osd_text_size_single_window_landscape));
            lpOsd.topMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_top_single_window_landscape);
            lpOsd.leftMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_left_single_window_landscape);
            lpOsd.height = (int) getResources().getDimension(R.dimen.video_cell_view_osd_height_single_window_landscape);
        } else {
            osdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.video_cell_view_osd_text_size_multiple_window_landscape));
            lpOsd.topMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_top_multiple_window_landscape);
            lpOsd.leftMargin = (int) getResources().getDimension(R.dimen.video_cell_view_osd_margin_left_multiple_window_landscape);
            lpOsd.height = (int) getResources().getDimension(R.dimen.video_cell_view_osd_height_multiple_window_landscape);
        }
        osdText.requestLayout();
    }

    /**
     * Picks the text size and bottom margin from orientation and window mode; the right margin is
     * the same in all four cases.
     */
    private void applyPassengerFlowOsdLayout() {
        passengerFlowOsdText.setTypeface(IPCApplication.osdTypeface);
        passengerFlowOsdText.setShadowLayer(2.0f, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getContext().getResources().getColor(R.color.black_54));
        LayoutParams lpPassengerFlow = (LayoutParams) passengerFlowOsdText.getLayoutParams();
        if (!DisplayUtils.isLandscape(context) && isSingleWindow) {
            passengerFlowOsdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.video_cell_view_passenger_flow_osd_text_size_single_window_portrait));
            lpPassengerFlow.bottomMargin = (int) getResources().getDimension(R.dimen.video_cell_view_passenger_flow_osd_margin_bottom_single_window_portrait);
        } else if (!DisplayUtils.isLandscape(context) && !isSingleWindow) {
            passengerFlowOsdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.video_cell_view_passenger_flow_osd_text_size_multiple_window_portrait));
            lpPassengerFlow.bottomMargin = (int) getResources().getDimension(R.dimen.video_cell_view_passenger_flow_osd_margin_bottom_multiple_window_portrait);
        } else if (DisplayUtils.isLandscape(context) && isSingleWindow) {
            passengerFlowOsdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.video_cell_view_passenger_flow_osd_text_size_single_window_landscape));
            lpPassengerFlow.bottomMargin = (int) getResources().getDimension(R.dimen.video_cell_view_passenger_flow_osd_margin_bottom_single_window_landscape);
        } else {
            passengerFlowOsdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.video_cell_view_passenger_flow_osd_text_size_multiple_window_landscape));
            lpPassengerFlow.bottomMargin = (int) getResources().getDimension(R.dimen.video_cell_view_passenger_flow_osd_margin_bottom_multiple_window_landscape);
        }
        lpPassengerFlow.rightMargin = (int) getResources().getDimension(R.dimen.video_cell_view_passenger_flow_osd_margin_right);
        passengerFlowOsdText.requestLayout();
    }

    /**
     * Changes the text; it shows a hidden OSD only when the OSD is not suppressed.
     */
    public void setOsdText(String osdString) {
        osdText.setText(osdString);
        if (osdText.getVisibility() != View.VISIBLE && !osdSuppressed) {
            osdText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the permission for later OSD text updates. The visibility changes at once only in
     * status 2 or 3; in other statuses it waits for the next text update.
     */
    public void setOsdVisibleByStatus(boolean hasPermission, IPCAppBaseConstants.PlayerAllStatus status) {
        if (hasPermission) {
            osdSuppressed = false;
        } else {
            osdSuppressed = true;
        }
        int channelStatues = status.channelStatus;
        if (channelStatues == 2 || channelStatues == 3) {
            osdText.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hands the view back through release(this) and forgets it. Later calls do nothing until
     * setVideoView attaches another view.
     */
    public void releaseVideoView() {
        if (this.videoView != null) {
            this.videoView.release(this);
            this.videoView = null;
        }
    }

    /**
     * Everything the cell asks of its owner: events, scale settings, cover data, texts and
     * permissions. It is required at construction, and only the locator and loading-text paths
     * check it for null.
     */
    public interface CellCallback {

        void onDisplayParamsChanged(VideoCellView cellView, float videoX, float videoY, float curScaleSize, float padding);

        void onFinishReasonClicked(VideoCellView cellView, int finishReason);

        void onPlaying(VideoCellView cellView);

        // on double tap screen event callback
        void onDoubleTapAt(final VideoCellView cellView, final int x, final int y);

        // on single touch event callback
        void onCellSingleTouch(final VideoCellView cellView, final int step, final int x, final int y);

        // on double touch event callback
        void onCellDoubleTouch(final VideoCellView cellView, final int step, final int x1, final int y1, final int x2, final int y2);

        // on fish eye locator move event callback
        void onLocatorMoved(VideoCellView cellView, DragableLocator locator, float xChange, float yChange);

        // on focus change event callback
        void onFocusChanged(VideoCellView cellView, boolean hasFocus);


        boolean onCellDrag(VideoCellView videoCellView, DragEvent dragEvent);

        /**
         * Used as the cover image's ConstraintLayout dimension ratio, so it must be a ratio string
         * such as "16:9".
         */
        String getCellName(VideoCellView cellView);

        void onLocatorPressed(VideoCellView cellView, DragableLocator locator,  float motionX, float motionY);

        /**
         * Used as the cover image's top margin in pixels.
         */
        int getCellNumber(VideoCellView cellView);

        void onGoHelpClicked();

        void onBuyPackageClicked();

        void onBuyFlowClicked();

        void onSdcardBrandClicked(VideoCellView cellView);

        void onGoSdcardClicked();

        void onBuySdcardClicked();

        void onRetryClicked(VideoCellView cellView);

        void onLoginRequired(VideoCellView cellView);

        void onFlowCardAction(VideoCellView cellView);

        int getScaleMode(VideoCellView cellView);

        float getScaleRatio(VideoCellView cellView);

        boolean isForeground(VideoCellView cellView);

        int getScaleOffset(VideoCellView cellView);

        void onCellPressed(VideoCellView cellView);
        void onCellLongPressed(VideoCellView cellView);
        /**
         * Read once during construction, and only in a portrait single window.
         */
        int getBottomMarginPx();
        void onCellSingleTapped(VideoCellView cellView);

        void onStatusTapped(VideoCellView cellView);

        boolean shouldSendActionDown(VideoCellView cellView);

        /**
         * 获取图片数据，当不需要时，请传{@code null}:以阻止view释放使用的图片数据；
         */
        Bitmap getCoverBitmap(VideoCellView cellView);

        void onRelayResumed(VideoCellView cellView);

        boolean isMuteAllowed();

        boolean isRetryAllowed();

        boolean isRecording(VideoCellView cellView);

        /**
         * Must return a string resource id; the no-stream branch passes it straight to setText.
         */
        int getNoStreamTextRes(VideoCellView cellView);

        /**
         * Receives the integer loading progress; its result is the bar's custom text.
         */
        String formatLoadingText(int loadingProgress);

        void onStatusRefreshed(VideoCellView cellView);

        void onCellOfflineStatus(VideoCellView cellView);

        void onSnapshotClicked(VideoCellView cellView);

        void stopMotor();

        int getRecordInfoMarginBottom();

        boolean onGetIfMultiProgram();
    }
}
