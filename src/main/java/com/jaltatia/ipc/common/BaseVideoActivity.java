/*
 * A base activity for live preview and playback screens that shows up to 64 player windows as
 * VideoCellView cells in a paged grid, while a WindowController does the playing. Cell callbacks
 * (press, tap, drag, touch, focus) turn a cell index into a window index through toWindowIndex and
 * toDeviceIndex, then call doOperation, setSelectedWindow or a display-mode setter on the
 * controller. The controller answers through onProgramAdd, onStatusChange and onExtraInfo, which
 * update the matching cell. Fisheye and motor panels are fragments picked by a tab index held in
 * fishMode and swapped by setActiveTab. onCreate reads launch state from the saved bundle or the
 * intent, onResume and onPause move windows in and out of the foreground, and many empty protected
 * hooks are left for subclasses.
 */
package com.jaltatia.ipc.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.FirmwareConfigManager;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanForFirmwareUpgrade;
import com.jaltatia.ipc.bean.FirmwareUpgradeConfigBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCDeviceForPreview;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.core.WindowController;
import com.jaltatia.ipc.ui.album.AlbumAutoDownloader;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity;
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository;
import com.jaltatia.ipc.ui.device.add.DeviceAddOfflineHelpActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.ui.deviceSetting.SettingModifyDevPwdByVerifyCodeActivity;
import com.jaltatia.ipc.ui.fish.FishFragment;
import com.jaltatia.ipc.ui.fish.FishTopMountedFragment;
import com.jaltatia.ipc.ui.fish.FishWallMountedFragment;
import com.jaltatia.ipc.ui.playback.AbstractPlaybackActivity;
import com.jaltatia.ipc.ui.playback.PlaybackActivity;
import com.jaltatia.ipc.ui.playback.PlaybackQuickActivity;
import com.jaltatia.ipc.ui.playback.PlaybackSyncActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.preview.PreviewCloudFragment;
import com.jaltatia.ipc.ui.preview.PreviewDoubleSensorSyncActivity;
import com.jaltatia.ipc.ui.preview.PreviewMotorCruiseFragment;
import com.jaltatia.ipc.ui.preview.PreviewPresetFragment;
import com.jaltatia.ipc.ui.preview.PreviewSelectDeviceDialogFragment;
import com.jaltatia.ipc.ui.preview.VideoFishEyeLayout;
import com.jaltatia.ipc.util.CoverLoader;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.media.common.TPTextureVideoView;

import lib.shared.firmware.upgrade.core.FirmwareUpgradeManager;
import lib.foundation.image.loader.ImageLoadOptions;
import lib.foundation.image.loader.ImageLoader;
import app.log.AnimationFactory;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity implements the cell, controller, pager, device-picker, fisheye-panel, relay and
 * fisheye-layout callbacks itself, so this one object is handed to each of them as their listener.
 */
public class BaseVideoActivity extends BaseActivity implements
        VideoCellView.CellCallback,
        WindowController.WindowControllerListener,
        CellPagerAdapter.CellPagerCallback,
        PreviewSelectDeviceDialogFragment.DeviceSelectListener,
        FishFragment.OnFishModeListener,
        VideoCellView.RelayCountDownListener,
        VideoFishEyeLayout.OnFishEyeClickListener {

    /**
     * 定义当前日志的Tag
     */
    private static final String TAG = BaseVideoActivity.class.getSimpleName();

    /**
     * Set in onCreate and returned by onGetContext. It also feeds the fisheye mode names, the
     * screen-size reads and the pager adapter, so those paths need onCreate to have run first.
     */
    private Context applicationContext;

    /**
     * The paged grid of video cells. setupVideoPager returns early while this is null, and
     * resetPagerOnConfigChange detaches its adapter so that setVideoGridSpec attaches it again.
     */
    protected VideoPager videoPager;

    /**
     * Player views indexed by window index, sized to 64 by setupVideoPager. onProgramAdd fills a
     * slot and onCellDrag swaps two slots, so that slot i always holds window i's view.
     */
    protected TPTextureVideoView[] videoViews;

    /**
     * Built once in setVideoGridSpec, then only re-gridded through setGrid. Every cell-to-index
     * lookup in this class goes through its indexOfCell and getCell.
     */
    protected CellPagerAdapter videoPagerAdapter;

    protected TextView extraInfoView;

    /**
     * Enabled in onCreate and disabled in onDestroy.
     */
    protected ScreenOrientationListener orientationListener;

    /**
     * Index of the active panel tab, with the same numbering as getFragmentTag: 0 to 5, or -1
     * after hideFishTabs. The field starts at 0. setActiveTab is the only method that moves it
     * between tabs.
     */
    protected int fishMode;

    /**
     * Tab views indexed by tab index. bindFishTabViews fills slots 2, 3 and 4, and setActiveTab
     * flips the active state of whichever slot fishMode names.
     */
    protected PlayerWindowView[] fishTabs;

    /**
     * Unregistered and nulled in onDestroy. Its handler only reacts to events whose id equals
     * authRequestId.
     */
    protected AuthenticationEventHandler authEventHandler;

    protected View controlBarLeft;

    /**
     * Device ids of the windows, read from the saved state or the intent. updateWindowConfig pairs
     * them by position with channelIds, so the two arrays must be the same length.
     */
    protected long[] deviceIds;

    protected View controlBarRight;

    protected int[] channelIds;

    protected View fullScreenToggle;

    /**
     * Cloud id of the selected window's device. It is refreshed on focus moves, swipes, grid
     * changes and resumes, and onDepositDeviceDeleted compares against it.
     */
    protected String cloudDeviceId;

    protected View modeSwitchBar;

    /**
     * List type passed to every device lookup. It is -1 when neither the intent nor the saved
     * state carries it. The value 0 gates the flow-card, deposit and verify-code paths.
     */
    protected int listType;

    protected TitleBar titleBar;

    protected WindowController windowController;

    /**
     * Created in onCreate with the screenshot sound loaded, then released and set to null in
     * onDestroy.
     */
    protected SoundPool soundPool;

    /**
     * Launch configuration. It is not null after onCreate, because a default bean is built when
     * the intent carries none.
     */
    protected VideoConfigureBean videoConfig;

    protected View overlayView;

    protected boolean supportCloudStorage;

    protected ImageView loadingIcon;

    protected boolean isSwitching;

    protected TextView loadingText;

    /**
     * When true, the next user swipe in onPageSelected records no switch-window event and clears
     * this flag.
     */
    protected boolean skipRecordOnPage;

    protected ImageView snapshotImage;

    /**
     * Together with pageRestoring and switchingWindowNum, this marks the next onPageSelected as
     * caused by code rather than by a swipe. That call records no events and resets all three
     * flags.
     */
    protected boolean configChanging;

    protected View spkGuideView;

    protected boolean pageRestoring;

    protected View volumeBar;

    /**
     * Set by onDoubleTapAt just before it changes the grid, so that the page selection the change
     * fires counts as programmatic.
     */
    protected boolean switchingWindowNum;

    protected View recordBar;

    protected View snapshotBar;

    protected View playbackBar;

    protected View fishModeBar;

    protected View fishTabBar;

    protected View zoomBar;

    protected String thumbUri;

    protected ImageView soundIcon;

    protected ImageView recordIcon;

    protected boolean needsRefresh;

    protected TextView pageIndicator;

    protected boolean flowRemindShown;

    protected TPSettingCheckBox switchWindowCheckBox;

    protected TextView windowModeText;

    // 最近一次鉴权失败的原因，重试时复用
    private int lastFinishReason;

    /**
     * Selected window saved by onPause. updateWindowConfig restores it after rebuilding the
     * windows on a later onResume.
     */
    protected int selectedWindowBackup;

    /**
     * The auth dialog whose verify-code link was tapped. It is kept while the reset-password
     * screen is open.
     */
    protected CommonWithPicEditTextDialog passwordDialog;

    protected ObjectAnimator loadingAnimator;

    protected VideoFishEyeLayout fishEyeLayout;

    /**
     * A non-zero value turns single-page mode off in isSinglePageMode. It is passed to every
     * window-config update.
     */
    protected int shareInfoId = 0;

    /**
     * Playback start time, or -1 when not given. It is passed to setForeground, to retries and to
     * every window-config update.
     */
    protected long playbackTime = -1L;

    /**
     * Page last taken by onPageSelected or set by setVideoGridSpec. isForeground,
     * getActiveWindowIndexes and the cover loader read it.
     */
    protected int currentPage = 0;

    /**
     * Cover group last loaded by refreshCoverBitmaps. It starts at -1 so that the first call
     * always loads.
     */
    protected int lastPage = -1;

    /**
     * True for a 1x1 grid. setVideoGridSpec also forces it true when the config supports multiple
     * sensors.
     */
    protected boolean isSingleWindow = true;

    /**
     * Request id returned by downloaderReqLoadThumb when a thumbnail is not yet cached.
     */
    protected int thumbRequestId = 0;

    /**
     * Id of the last accepted authenticate request. AuthenticationEventHandler ignores every event
     * that carries another id.
     */
    protected int authRequestId = 0;

    /**
     * Cell last tapped to add a device. onDevicesLoaded passes it to updateMultiWindowConfig with
     * the picker's result.
     */
    protected int addDeviceCellIndex = -1;

    protected long lastAccessTime = 0L;

    protected long lastOperationTime = 0L;

    protected boolean wasPlaying = false;

    protected boolean singleWindowSwitched = false;

    /**
     * Set by setFishMode: true for tab 4 and false for tab 3. Tab 2 leaves it as it was.
     */
    protected boolean isDeskMounted = false;

    /**
     * When true, onResume calls setOverlayVisible(true). In that case onPause also skips
     * onStopMotor while optionMode is 2.
     */
    protected boolean pendingRefresh = false;

    protected boolean overlayVisible = false;

    /**
     * Stays 0 in this class, so a drop on any other cell always swaps the two windows.
     */
    private int dragMode = 0;

    protected boolean isPlayback = false;

    /**
     * Set by onCellPressed when the pressed cell is already the selected window.
     * onCellSingleTapped then toggles the controls instead of only rescheduling their hiding.
     */
    private boolean clickedSelf = false;

    /**
     * From the saved state or the intent. In single window it lets a double tap go to the player,
     * as it does in playback.
     */
    private boolean isSyncPlay = false;

    // switch between 1*1 and 2*2
    private boolean isSwitchingLayout = false;

    // set current item invoked by 1-4/4-1 switch
    private int pendingCellIndex = -1;

    /**
     * Navigation bar state read once in onCreate. It is passed to DisplayUtils.updateNavigationBar
     * as the third argument on every refresh.
     */
    private boolean navigationBarVisible = false;

    /**
     * Top-mount display modes 7, 6, 2 and 3, which getFishModeName labels origin, four screen, 180
     * panorama and cylinder. initFishModeStates enables the ones the device reports.
     */
    private PositionFlag[] topFishModeItems = new PositionFlag[4];

    /**
     * Wall-mount display modes 8 and 4, which are origin and stretching.
     */
    private PositionFlag[] wallFishModeItems = new PositionFlag[2];

    /**
     * Restored from saved state only; a fresh launch keeps 0. The values 1, 2, 5 and 6 change how
     * the page, focus, tap and retry handlers stop motors or send operations.
     */
    protected int optionMode = 0;

    /**
     * Main-thread handler for the delayed hide tasks. onDestroy removes all of its callbacks and
     * messages.
     */
    protected Handler uiHandler = new Handler();

    /**
     * Cover images keyed by cell index. A worker thread writes them, so every read and swap locks
     * on this map.
     */
    protected SparseArray<Bitmap> coverBitmaps = new SparseArray<>();

    /**
     * Views shown and hidden as one group. isTopControlsVisible takes the first entry's visibility
     * as the group's, so the order in which views are added matters.
     */
    protected List<View> topControlViews = new ArrayList<>();

    protected List<View> bottomControlViews = new ArrayList<>();

    protected List<View> titleBarViews = new ArrayList<>();

    protected boolean isFirstResume = true;

    /**
     * Posted by scheduleHideSnapshotIcon. If the snapshot preview is still visible, it hides both
     * the preview and its record badge.
     */
    protected Runnable hideSnapshotIconTask = new Runnable() {
        @Override
        public void run() {
            if (snapshotImage.getVisibility() == View.VISIBLE) {
                View[] views = new View[2];
                views[0] = snapshotImage;
                views[1] = findViewById(R.id.snapshot_record_icon_iv);
                ViewUtils.setViewsVisibility(View.GONE, views);
            }
        }
    };

    // hide controls
    protected Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Only the top group is hidden. scheduleHideControls posts this task three seconds
            // after any control change.
            for (View view : topControlViews) {
                if (view.getVisibility() == View.VISIBLE) {
                    ViewUtils.setViewsVisibility(View.GONE, new View[]{view});
                }
            }
        }
    };

    /**
     * Watches the navigationbar_is_min system setting and reapplies the bar state on each change.
     * onCreate registers it only where DisplayUtils reports support, and onDestroy unregisters it
     * under the same check.
     */
    private ContentObserver navigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            boolean shown = isNavigationBarShown();
            Logger.log(TAG, "navigation is show: " + shown);
            DisplayUtils.updateNavigationBar(BaseVideoActivity.this, shown, navigationBarVisible);
        }
    };

    /**
     * Step 0 sends panorama parameter 2, step 2 sends parameter 3, and any other step sends
     * nothing. Both touch handlers call this after passing the touch to the controller.
     */
    private void requestPanoramaForTouchStep(int step) {
        if (step == 0) {
            requestPanoramaOperation(2);
        } else if (step == 2) {
            requestPanoramaOperation(3);
        }
    }

    /**
     * Sends operation 3 to every active window, then shows the deposit delete dialog. Called when
     * the current device's deposit is deleted.
     */
    private void stopPlaybackSession() {
        windowController.doOperation(getActiveWindowIndexes(), 3);
        DepositRepository.INSTANCE.showDepositDeleteDialog(this, TAG);
    }

    /**
     * Swaps the icon and the text. While loading, the animated icon shows and the text hides;
     * otherwise the animator is cancelled and the text comes back.
     */
    protected void setLoadingVisible(boolean loading) {
        if (loading) {
            ViewUtils.startAnimators(loadingAnimator);
            loadingIcon.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        } else {
            ViewUtils.cancelAnimators(new Animator[]{loadingAnimator});
            loadingIcon.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only with no share info and no lock-in-single-page flag. Combined with isSingleWindow,
     * it means the pager has one cell per device, each cell stands for the selected window, and a
     * swipe calls playNewDevice.
     */
    protected boolean isSinglePageMode() {
        return 0 == shareInfoId && !videoConfig.isLockInSinglePage();
    }

    /**
     * Looks up the tags of tabs 0 to 5 and removes each fragment found, all in one transaction.
     * commitAllowingStateLoss lets this run after state is saved, but the change may be lost if
     * the activity is later restored.
     */
    protected void removeFishFragments() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < 6; i++) {
            Fragment fragment = manager.findFragmentByTag(getFragmentTag(i));
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    protected void setWindowModeText(boolean singleWindow) {
        // The label is updated only while isAnimationDisabled() holds; otherwise it keeps its old
        // text.
        if (isAnimationDisabled()) {
            windowModeText.setText(singleWindow ? getResources().getString(R.string.preview_single_window)
                    : getResources().getString(R.string.preview_four_window));
        }
    }

    protected void scheduleHideControls() {
        // Removing before posting keeps at most one pending hide, so each call restarts the
        // three-second timer.
        uiHandler.removeCallbacks(hideControlsTask);
        uiHandler.postDelayed(hideControlsTask, 3000L);
    }

    /**
     * Rebuilds every flag as disabled. initFishModeStates calls this first and then enables the
     * supported modes, so flags from a previous device do not carry over.
     */
    protected void initFishModeItems() {
        topFishModeItems[0] = new PositionFlag(7, false);
        topFishModeItems[1] = new PositionFlag(6, false);
        topFishModeItems[2] = new PositionFlag(2, false);
        topFishModeItems[3] = new PositionFlag(3, false);
        wallFishModeItems[0] = new PositionFlag(8, false);
        wallFishModeItems[1] = new PositionFlag(4, false);
    }

    /**
     * Builds the panel for a tab. Tabs 0, 1 and 5 come from subclass hooks, which return null
     * here. Tab 2 is the top-mounted panel; tabs 3 and 4 both get the wall-mounted panel. Each
     * panel is seeded with the selected window's fisheye mode and flags, with this activity as
     * listener. Any other index gives null.
     */
    @Nullable
    protected Fragment createMotorFragment(int tabIndex) {
        int fishEyeMode = getFishEyeMode(getSelectedWindowIndex());
        switch (tabIndex) {
            case 0:
                return createPreviewCloudFragment();

            case 1:
                return createPresetFragment();

            case 2: {
                FishTopMountedFragment fragment = FishTopMountedFragment.newInstance(fishEyeMode, topFishModeItems);
                fragment.setListener(this);
                return fragment;
            }

            case 3:
            case 4: {
                FishWallMountedFragment fragment = FishWallMountedFragment.newInstance(fishEyeMode, wallFishModeItems);
                fragment.setListener(this);
                return fragment;
            }

            case 5:
                return createCruiseFragment();

            default:
                return null;
        }
    }

    /**
     * Hides the status bar whenever DisplayUtils reports full screen, then reapplies the
     * navigation bar state.
     */
    protected void refreshNavigationBar() {
        setStatusBarHidden(DisplayUtils.isFullScreen(this));
        DisplayUtils.updateNavigationBar(this, isNavigationBarShown(), navigationBarVisible);
    }

    /** The screen's snapshot picture (snapshot_picture_iv of its layout), found once the layout is set. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after each setContentView, so this lookup always follows the
        // current layout.
        snapshotImage = findViewById(R.id.snapshot_picture_iv);
    }

    protected void scheduleHideSnapshotIcon() {
        // Same restart pattern as scheduleHideControls, with a two-second delay.
        uiHandler.removeCallbacks(hideSnapshotIconTask);
        uiHandler.postDelayed(hideSnapshotIconTask, 2000L);
    }

    /**
     * Converts a window index to a cell index. In single-window single-page mode the pager has one
     * cell per valid device, so the controller's position of that window in its device list is
     * used. Otherwise the two indexes are equal. toWindowIndex goes the other way.
     */
    protected int toDeviceIndex(int windowIndex) {
        return isSingleWindow && isSinglePageMode()
                ? windowController.getValidDeviceIndexInDeviceList(windowIndex) : windowIndex;
    }

    protected void updateFishTabVisibility() {
        // The strip animates in, with false as the second argument when isAnimationDisabled().
        // updateFishTabs then picks the visible tabs and the active tab.
        if (isAnimationDisabled()) {
            ViewUtils.startViewAnimation(AnimationFactory.getShowAnimation(this, false), new View[]{fishEyeLayout});
        } else {
            ViewUtils.startViewAnimation(AnimationFactory.getShowAnimation(this), new View[]{fishEyeLayout});
        }
        updateFishTabs();
    }

    /**
     * Maps a display mode to its label. Modes 0, 7 and 8 share the original-image label; 1, 2, 3,
     * 4 and 6 each have their own. Mode 5 and unknown values give an empty string.
     */
    protected String getFishModeName(int displayMode) {
        String str;
        switch (displayMode) {
            case 0:
            case 7:
            case 8:
                str = applicationContext.getResources().getString(R.string.preview_feature_origin_image);
                break;
            case 1:
                str = applicationContext.getResources().getString(R.string.preview_feature_panorama_360);
                break;
            case 2:
                str = applicationContext.getResources().getString(R.string.preview_feature_panorama_180);
                break;
            case 3:
                str = applicationContext.getResources().getString(R.string.preview_feature_cylinder);
                break;
            case 4:
                str = applicationContext.getResources().getString(R.string.preview_feature_panorama_stretching);
                break;
            case 6:
                str = applicationContext.getResources().getString(R.string.preview_feature_four_screen);
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    protected void updateFishTabs() {
        DeviceBean deviceBean = getCurrentDeviceBean();
        // The sub type comes from the bound channel when the device type is 1, and from the device
        // itself otherwise. A value of 4 hides the desk and top tabs and leaves only the wall tab.
        boolean wallOnly = (deviceBean.getType() == 1
                ? deviceBean.getChannelBeanByID(windowController.getChannelId(getSelectedWindowIndex())).getChannelBindedDevSubType()
                : deviceBean.getSubType()) == 4;
        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{fishEyeLayout});
        ViewUtils.setViewsVisibility(wallOnly ? View.GONE : View.VISIBLE, new View[]{findViewById(R.id.fish_tab_desk_tv)});
        ViewUtils.setViewsVisibility(!wallOnly ? View.VISIBLE : View.GONE, new View[]{findViewById(R.id.fish_tab_top_tv)});
        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{findViewById(R.id.fish_tab_wall_tv)});
        int currentType = fishMode;
        // With no active tab, the stored install style picks one: style s becomes tab s + 2, so
        // style 1 gives the wall tab. Devices limited to wall mounting get tab 3 regardless.
        // Otherwise the current tab is activated again, which replaces its fragment with a new
        // one.
        if (currentType == -1) {
            if (wallOnly) {
                setActiveTab(3, false);
            } else {
                setActiveTab(toFishTabIndex(getFishEyeInstallStyle()), false);
            }
        } else {
            setActiveTab(currentType, false);
        }
    }

    protected int getFishEyeMode(int windowIndex) {
        return windowController.getPlayerStatus(windowIndex, false, false).fishEyeMode;
    }

    /**
     * Button 2 reopens the password dialog with the finish reason saved by onFinishReasonClicked.
     * Button 1 only closes the dialog.
     */
    protected void showPasswordErrorDialog() {
        final TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.setting_device_pwd_error), null, true, false);
        tipsDialog.addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_retry))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        tipsDialog.dismiss();
                        if (which == 2) {
                            showAuthDialog(lastFinishReason);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    protected void showSelectDeviceDialog() {
        // A visible picker is dismissed first so that only one is shown. The new picker gets the
        // device and channel ids that already occupy windows, and its result arrives in
        // onDevicesLoaded.
        PreviewSelectDeviceDialogFragment addDeviceListDialog = (PreviewSelectDeviceDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(PreviewSelectDeviceDialogFragment.TAG);
        if (addDeviceListDialog != null && addDeviceListDialog.isVisible()) {
            addDeviceListDialog.dismiss();
        }
        PreviewSelectDeviceDialogFragment dialog = PreviewSelectDeviceDialogFragment.newInstance(getOccupiedDeviceIds(),
                getOccupiedChannelIds(), listType);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), PreviewSelectDeviceDialogFragment.TAG);
    }

    /**
     * Maps a tab index to a fragment tag. Tabs 3 and 4 share the wall-mounted tag, so switching
     * between them finds the existing fragment and replaces it. Any other index, including -1,
     * gives null.
     */
    @Nullable
    protected String getFragmentTag(int tabIndex) {
        switch (tabIndex) {
            case 0:
                return PreviewCloudFragment.TAG;

            case 1:
                return PreviewPresetFragment.TAG;

            case 2:
                return FishTopMountedFragment.TAG;

            case 3:
                return FishWallMountedFragment.TAG;

            case 4:
                return FishWallMountedFragment.TAG;

            case 5:
                return PreviewMotorCruiseFragment.TAG;

            default:
                return null;
        }
    }

    protected void refreshControlsVisibility() {
        View[] views = toViewArray(topControlViews);
        // Toggles the top group: hides it if its first view shows, otherwise shows it. The toggle
        // is skipped when isAnimationDisabled() holds and optionMode is non-zero. The hide timer
        // restarts in every case.
        if (views.length > 0 && (optionMode == 0 || !isAnimationDisabled())) {
            ViewUtils.setViewsVisibility(isTopControlsVisible() ? View.GONE : View.VISIBLE, views);
        }
        // isTopControlsVisible is read after the toggle, so the page indicator refreshes when the
        // controls have just become visible.
        if (isAnimationDisabled() && isTopControlsVisible()) {
            updatePageIndicator();
        }
        scheduleHideControls();
    }

    /**
     * The fisheye panel handlers set the selected window's display mode to the numbers
     * getFishModeName labels: 3 cylinder, 1 panorama 360, 6 four screen, 7 top origin, 2 panorama
     * 180, 4 stretching and 8 wall origin.
     */
    @Override
    public void onCylinderClicked() {
        windowController.setDisplayMode(getSelectedWindowIndex(), 3);
    }

    protected void updateTitleBarByTab() {
        // Does nothing while isAnimationDisabled() holds. Otherwise it toggles the bottom group.
        // In single window, a visible group is hidden, the fisheye OSD is hidden and the title bar
        // turns transparent. A hidden group is shown in any window mode, together with the fisheye
        // OSD, the light title bar, and with the title-bar views hidden.
        if (isAnimationDisabled()) {
            return;
        }
        View[] bottomViews = toViewArray(bottomControlViews);
        VideoCellView cellView = videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindowIndex()));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(getSelectedWindowIndex(), false, false);
        if (bottomViews.length > 0) {
            if (isBottomControlsVisible()) {
                if (isSingleWindow) {
                    ViewUtils.setViewsVisibility(View.GONE, bottomViews);
                    if (cellView != null && windowController.isDeviceSupportFisheye(getSelectedWindowIndex())) {
                        cellView.setOsdVisibleByStatus(false, playerStatus);
                    }
                    titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            } else {
                ViewUtils.setViewsVisibility(View.VISIBLE, bottomViews);
                // Calling updateFisheyeControls with false first and then with true only for a
                // fisheye window leaves non-fisheye windows with those controls off.
                updateFisheyeControls(false);
                if (cellView != null && windowController.isDeviceSupportFisheye(getSelectedWindowIndex())) {
                    cellView.setOsdVisibleByStatus(true, playerStatus);
                    updateFisheyeControls(true);
                }
                Iterator<View> iterator = titleBarViews.iterator();
                while (iterator.hasNext()) {
                    ViewUtils.setViewsVisibility(View.GONE, new View[]{iterator.next()});
                }
                titleBar.setBackground(getResources().getDrawable(R.drawable.background_title_bar_light));
            }
        }
    }

    /**
     * Prompts only when the upgrade config lists this model, hardware and firmware version, and
     * the upgrade manager says tips are due for this device and channel. The positive button
     * starts the upgrade with 0 as its second argument.
     */
    protected void checkFirmwareUpgrade(int windowIndex) {
        FirmwareUpgradeConfigBean configBean = FirmwareConfigManager.getInstance().getUpgradeConfig();
        final long deviceId = windowController.getDeviceId(windowIndex);
        final int channelId = windowController.getChannelId(windowIndex);
        DeviceBeanForFirmwareUpgrade upgradeDevice = new DeviceBeanForFirmwareUpgrade(windowController.getDeviceModel(windowIndex),
                windowController.getDeviceHardwareVersion(windowIndex), windowController.getDeviceFirmwareVersion(windowIndex));
        if (configBean != null && configBean.constainsDevice(upgradeDevice)
                && FirmwareUpgradeManager.getInstance().shouldShowUpgradeTips(deviceId, channelId)) {
            FirmwareUpgradeTipsDialog.newInstance(getString(R.string.preview_firmware_upgrade_title),
                    getString(R.string.preview_firmware_upgrade_tips),
                    getString(R.string.setting_firmware_upgrade_immediately),
                    getString(R.string.common_temporarily_not)).setOnClickListener(new FirmwareUpgradeTipsDialog.OnClickListener() {
                @Override
                public void onNegativeClicked(FirmwareUpgradeTipsDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClicked(FirmwareUpgradeTipsDialog dialog) {
                    FirmwareUpgradeManager.getInstance().startUpgrade(deviceId, 0, channelId);
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Looks up the selected window's device together with its channel. Many handlers use the
     * result directly, so a window must be selected and its device known.
     */
    protected DeviceBean getCurrentDeviceBean() {
        return appContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindowIndex()), listType,
                windowController.getChannelId(getSelectedWindowIndex()));
    }

    /**
     * Operation 42 on the selected window only, with -1, -1 and -1L for the remaining arguments.
     */
    public void requestPanoramaOperation(int param) {
        windowController.doOperation(new int[]{getSelectedWindowIndex()}, 42, param, -1, -1L);
    }

    /**
     * Wraps each text and underline pair found in fishEyeLayout: slot 4 desk, 2 top and 3 wall,
     * matching the tab indexes setFishMode uses. Nothing happens unless both the tab array and the
     * layout exist. This activity also becomes the layout's click listener.
     */
    protected void bindFishTabViews() {
        PlayerWindowView[] tabs = fishTabs;
        if (tabs != null) {
            if (fishEyeLayout != null) {
                tabs[4] = new PlayerWindowView((TextView) fishEyeLayout.findViewById(R.id.fish_tab_desk_tv),
                        (ImageView) fishEyeLayout.findViewById(R.id.fish_tab_desk_underline_iv));
                fishTabs[2] = new PlayerWindowView((TextView) fishEyeLayout.findViewById(R.id.fish_tab_top_tv),
                        (ImageView) fishEyeLayout.findViewById(R.id.fish_tab_top_underline_iv));
                fishTabs[3] = new PlayerWindowView((TextView) fishEyeLayout.findViewById(R.id.fish_tab_wall_tv),
                        (ImageView) fishEyeLayout.findViewById(R.id.fish_tab_wall_underline_iv));
                fishEyeLayout.setOnClickedListener(this);
            }
        }
    }

    /**
     * Operation 49 on the selected window, with the same trailing arguments as
     * requestPanoramaOperation.
     */
    public void requestFishEyeOperation(int param) {
        windowController.doOperation(new int[]{getSelectedWindowIndex()}, 49, param, -1, -1L);
    }

    /**
     * On a notched screen the status bar color is forced to black and the title bar gets no top
     * margin.
     */
    protected boolean shouldHideStatusBar() {
        return DisplayUtils.hasNotch(this);
    }

    protected void updatePageIndicator() {
        Logger.log(TAG, "updateIndicatorIfNeeded");
        // Hidden in single window. The page is shown 1-based, so the third of five pages reads "3
        // / 5".
        ViewUtils.setViewsVisibility(isSingleWindow ? View.GONE : View.VISIBLE, new View[]{pageIndicator});
        ViewUtils.setText(pageIndicator, currentPage + 1 + " / " + videoPagerAdapter.getCount());
    }

    @Override
    public void stopMotor() {
        onStopMotor(0);
    }

    /**
     * On notched screens black overrides the requested color. init applies the change.
     */
    protected void setStatusBarColorRes(@ColorRes int colorRes) {
        com.gyf.barlibrary.ImmersionBar bar = this.immersionBar;
        bar.statusBarColor(shouldHideStatusBar() ? R.color.black : colorRes);
        bar.init();
    }

    protected void updateWindowConfig() {
        // Rebuilds the windows from deviceIds and channelIds, each with the display type from
        // getChannelDisplayType. It then rebinds this activity as listener and restores the window
        // onPause saved. onResume calls it on every resume except the first, for live screens
        // only.
        int[] displayTypes = new int[deviceIds.length];
        for (int i = 0; i < deviceIds.length; i++) {
            displayTypes[i] = getChannelDisplayType(deviceIds[i], channelIds[i]);
        }
        windowController.updateSingleWindowConfig(deviceIds.length, listType, deviceIds, channelIds, displayTypes,
                playbackTime, 64, shareInfoId, videoConfig.isUpdateDatabase());
        windowController.setWindowControllerListener(this);
        windowController.setSelectedWindow(selectedWindowBackup);
    }

    /**
     * Walks every cell slot and refreshes the primary and secondary status of the cells on the
     * given page. For example, with 4 cells per page, page 1 covers cells 4 to 7. Cells not yet
     * created are skipped.
     */
    protected void refreshAdjacentPage(int page) {
        int cellCount = videoPagerAdapter.getCount() * videoPagerAdapter.getCellsPerPage();
        for (int cellIndex = 0; cellIndex < cellCount; cellIndex++) {
            if (cellIndex / videoPagerAdapter.getCellsPerPage() == page && videoPagerAdapter.getCell(cellIndex) != null) {
                int windowIndex = toWindowIndex(cellIndex);
                boolean windowOccupied = windowController.isWindowOccupied(windowIndex);
                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
                videoPagerAdapter.getCell(cellIndex).updateCellStatus(false, windowOccupied, playerStatus);
                IPCAppBaseConstants.PlayerAllStatus secondaryStatus = windowController.getPlayerStatus(windowIndex, false, true);
                videoPagerAdapter.getCell(cellIndex).updateCellStatus(true, windowOccupied, secondaryStatus);
            }
        }
    }

    @Override
    public void onPanorama360Clicked() {
        windowController.setDisplayMode(getSelectedWindowIndex(), 1);
    }

    @Override
    public void onFourScreenClicked() {
        windowController.setDisplayMode(getSelectedWindowIndex(), 6);
    }

    @Override
    public void onTopMountedTabClicked() {
        setFishMode(getSelectedWindowIndex(), 2);
    }

    @Override
    protected int getStatusBarColor() {
        // Notched screens get black; others get black_40.
        return shouldHideStatusBar() ? R.color.black : R.color.black_40;
    }

    @Override
    public void onTopOriginClicked() {
        windowController.setDisplayMode(getSelectedWindowIndex(), 7);
    }

    /**
     * Pushes the title bar and the overlay below the status bar by its height, or to 0 on notched
     * screens. requestLayout makes the new margins take effect.
     */
    protected void updateTitleBarMargin() {
        int topMargin;
        if (shouldHideStatusBar()) {
            topMargin = 0;
        } else {
            topMargin = DisplayUtils.getStatusBarHeight(this);
        }
        ((ConstraintLayout.LayoutParams) titleBar.getLayoutParams()).topMargin = topMargin;
        titleBar.requestLayout();
        if (overlayView != null) {
            ((ConstraintLayout.LayoutParams) overlayView.getLayoutParams()).topMargin = topMargin;
            overlayView.requestLayout();
        }
    }

    @Override
    public void onPanorama180Clicked() {
        windowController.setDisplayMode(getSelectedWindowIndex(), 2);
    }

    @Override
    public void showPushNotification(PushMsgBean pushMsgBean) {
        super.showPushNotification(pushMsgBean);
        // 200 ms after the notification shows, the bars are reapplied if the screen is still full
        // screen.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DisplayUtils.isFullScreen(BaseVideoActivity.this)) {
                    refreshNavigationBar();
                }
            }
        }, 200L);
    }

    @Override
    public void onStretchingClicked() {
        windowController.setDisplayMode(getSelectedWindowIndex(), 4);
    }

    @Override
    public boolean isForeground(VideoCellView cell) {
        // A cell is in the foreground when its page equals currentPage. For example, cell 6 with 4
        // cells per page is on page 1.
        return videoPagerAdapter.indexOfCell(cell) / videoPagerAdapter.getCellsPerPage() == currentPage;
    }

    @Override
    public void onCellPressed(VideoCellView cell) {
        // Runs on press, before the tap handlers. It records whether the cell is already selected,
        // so onCellSingleTapped can tell a tap on the selected window from a tap that moves focus.
        clickedSelf = false;
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        if (getSelectedWindowIndex() == windowIndex) {
            clickedSelf = true;
        }
        logDebug("### onDown: mIsClickSelf = " + clickedSelf);
    }

    protected void clearTopControlViews() {
        topControlViews.clear();
    }

    @Override
    public void onCellOfflineStatus(VideoCellView cell) {
        // Only devices for which isOthers() is false get an action. Flow-card windows go to
        // onFlowCardLoaded. Otherwise, in single window and only when the cell index equals
        // currentPage, the cell's help button opens the offline help for this device.
        final long deviceId = windowController.getDeviceId(toWindowIndex(videoPagerAdapter.indexOfCell(cell)));
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
        FlowCardInfoBean flowCardInfoBean = appContext.cloudGetFlowCardInfo(deviceBean.getCloudDeviceID());
        if (!deviceBean.isOthers()) {
            if (isFlowCardWindow()) {
                onFlowCardLoaded(cell, flowCardInfoBean);
            } else if (isSingleWindow && videoPagerAdapter.indexOfCell(cell) == currentPage) {
                cell.setHelpListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeviceAddOfflineHelpActivity.start(BaseVideoActivity.this, listType, deviceId);
                    }
                });
            }
        }
    }

    protected void clearBottomControlViews() {
        bottomControlViews.clear();
    }

    /**
     * A change of tab saves the install style (tab minus 2) for the selected device. Tabs 2, 3 and
     * 4 then also send operation 44 with 0, 1 or 2, reset to that mount's origin mode and activate
     * the tab. The same tab as before does nothing.
     */
    protected void setFishMode(int selectedWindow, int mode) {
        if (fishMode != mode) {
            appContext.AppConfigUpdateFishEyeIPCInstallStyle(fromFishTabIndex(mode), windowController.getDeviceId(getSelectedWindowIndex()));
            if (mode == 2) {
                windowController.doOperation(new int[]{getSelectedWindowIndex()}, 44, 0, -1, -1L);
                onTopOriginClicked();
                setActiveTab(2, false);
            } else if (mode == 3) {
                windowController.doOperation(new int[]{getSelectedWindowIndex()}, 44, 1, -1, -1L);
                onWallOriginClicked();
                setActiveTab(3, false);
                isDeskMounted = false;
            } else if (mode == 4) {
                windowController.doOperation(new int[]{getSelectedWindowIndex()}, 44, 2, -1, -1L);
                onWallOriginClicked();
                setActiveTab(4, false);
                isDeskMounted = true;
            }
        }
    }

    protected void showControlViews() {
        // The top group is rebuilt from scratch and filled only while isAnimationDisabled() holds.
        // The title bar goes first, so isTopControlsVisible follows it. The pager indicator is
        // skipped when locked to one page, and addControlViews drops null views.
        clearTopControlViews();
        if (isAnimationDisabled()) {
            addControlViews(true, new View[]{titleBar, controlBarLeft, controlBarRight, modeSwitchBar, pageIndicator});
            if (!videoConfig.isLockInSinglePage()) {
                addControlViews(true, new View[]{findViewById(R.id.video_indicator_layout)});
            }
            addControlViews(true, new View[]{fullScreenToggle});
        }
    }

    @Override
    public int getCellNumber(VideoCellView cell) {
        // Returns 1 in two cases: a single window showing a corridor device whose corridor type is
        // 0 or 1, or a single, non-fisheye window while isAnimationDisabled() is false. Otherwise
        // it returns 0. getScaleRatio gives 1.7777778 (16/9) and 0.5625 (9/16) for these same two
        // cases.
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(windowController.getDeviceId(windowIndex), listType);
        if (deviceBean.isSupportCorridor()) {
            int corridorType = IpcCommonUtils.getCorridorDisplayType(deviceBean.getImageSwitchFlipType(), deviceBean.getImageSwitchRotateType());
            if (isSingleWindow && (corridorType == 1 || corridorType == 0)) {
                return 1;
            }
            if (isSingleWindow && !isAnimationDisabled() && !windowController.isDeviceSupportFisheye(windowIndex)) {
                return 1;
            }
            return 0;
        }
        if (isSingleWindow && !isAnimationDisabled() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return 1;
        }
        return 0;
    }

    /**
     * Subclasses may return another handler, but onDestroy only unregisters authEventHandler.
     */
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        return authEventHandler;
    }

    /**
     * Shows a one-time guide: the views appear while the flag (a preference, true until cleared)
     * is set.
     */
    protected void showViewsWithFlag(String flagText, View... showViews) {
        if (AppPrefs.getBoolean(this, flagText, true)) {
            ViewUtils.setViewsVisibility(View.VISIBLE, showViews);
        }
    }

    /** Hides a guide's views; writeToPrefs clears its flag so it is not shown again. */
    protected void hideViewsWithFlag(String flagText, boolean writeToPrefs, View... removeViews) {
        ViewUtils.setViewsVisibility(View.GONE, removeViews);
        if (writeToPrefs) {
            AppPrefs.putBoolean(this, flagText, false);
        }
    }

    @Override
    public int getBottomMarginPx() {
        int windowIndex = getSelectedWindowIndex();
        if (isSingleWindow && !isAnimationDisabled() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return (int) (DisplayUtils.getScreenSize(applicationContext)[0] * 0.5F) * -1;
        }
        return 0;
    }

    @Override
    public void onDeskMountedTabClicked() {
        setFishMode(getSelectedWindowIndex(), 4);
    }

    /**
     * Calendars here come from IpcCommonUtils.getGmt8Calendar, so dates are set in that zone
     * rather than the device default.
     */
    protected Calendar getCalendar() {
        return IpcCommonUtils.getGmt8Calendar();
    }

    @Override
    public int getNoStreamTextRes(VideoCellView cell) {
        // In playback, when window 0's search has any results, the message is "no record";
        // otherwise it is "no record for the current day".
        return isPlayback && windowController.getSearchVideoResult(0).size() > 0 ? R.string.playback_no_record
                : R.string.playback_no_record_current_day;
    }

    @Override
    public void onWallMountedTabClicked() {
        setFishMode(getSelectedWindowIndex(), 3);
    }

    /**
     * In single-window single-page mode only the selected window counts. Otherwise every window
     * below 64 on currentPage counts: with 4 cells per page, page 2 gives 8, 9, 10 and 11; with
     * one cell per page it gives just the page number.
     */
    protected int[] getActiveWindowIndexes() {
        int[] windowIndexes;
        if (isSingleWindow && isSinglePageMode()) {
            windowIndexes = new int[]{getSelectedWindowIndex()};
        } else {
            ArrayList<Integer> indexList = new ArrayList<>();
            for (int i = 0; i < 64; i++) {
                if (i / videoPagerAdapter.getCellsPerPage() == currentPage) {
                    indexList.add(i);
                }
            }
            windowIndexes = new int[indexList.size()];
            for (int j = 0; j < windowIndexes.length; j++) {
                windowIndexes[j] = indexList.get(j);
            }
        }
        return windowIndexes;
    }

    @Override
    public void onCellCreated(int cellIndex) {
        int windowIndex = toWindowIndex(cellIndex);
        logDebug("###onCreateVideoCellView, cellIndex = " + cellIndex + ", windowIndex = " + windowIndex);
        if (isRelayEnabled()) {
            videoPagerAdapter.getCell(cellIndex).setOnRelayCountDownListener(this);
        }
        if (isSingleWindow && isSinglePageMode() && !isPlayback
                && windowController.getValidDeviceIndexInDeviceList(windowIndex) != cellIndex) {
            return;
        }
        boolean windowOccupied = windowController.isWindowOccupied(windowIndex);
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        videoPagerAdapter.getCell(cellIndex).setVideoView(videoViews[windowIndex]);
        videoPagerAdapter.getCell(cellIndex).updateCellStatus(false, windowOccupied, playerStatus);
        IPCAppBaseConstants.PlayerAllStatus secondaryStatus = windowController.getPlayerStatus(windowIndex, false, true);
        videoPagerAdapter.getCell(cellIndex).updateCellStatus(true, windowOccupied, secondaryStatus);
        if (getSelectedWindowIndex() == windowIndex) {
            logDebug("###requestFocus when onCreateVideoCellView");
            videoPagerAdapter.getCell(cellIndex).requestFocus();
        }
    }

    /**
     * The stored install style for the selected device; toFishTabIndex turns it into a tab.
     */
    protected int getFishEyeInstallStyle() {
        return appContext.AppConfigGetFishEyeIPCInstallStyle(windowController.getDeviceId(getSelectedWindowIndex()));
    }

    @Override
    public void onRetryClicked(VideoCellView cell) {
        if (this.optionMode == 5) {
            onStopMotor(0);
        }
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        logDebug("onRetryClicked, windowIndex = " + windowIndex + "; isFocused = " + cell.isFocused());
        windowController.doOperation(new int[]{windowIndex}, 0, -1, -1, playbackTime);
        if (cell.isFocused()) {
            refreshControlsVisibility();
            if (isAnimationDisabled()) {
                int mode = this.optionMode;
                if (mode == 5 || mode == 6) {
                    onStopMotor(0);
                }
            }
        } else if (isTopControlsVisible()) {
            scheduleHideControls();
        } else {
            refreshControlsVisibility();
        }
    }

    /**
     * Scans all 64 windows in order. Because it uses the same filter as getOccupiedDeviceIds, the
     * two results line up index by index.
     */
    protected int[] getOccupiedChannelIds() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            if (windowController.isWindowOccupied(i)) {
                list.add(windowController.getChannelId(i));
            }
        }
        return DisplayUtils.toIntArray(list);
    }

    @Override
    public void onGoSdcardClicked() {
        DataRecordUtils.recordPageEvent(DataRecordUtils.getPageName(this) + getString(R.string.playback_no_sd_status_click),
                this, appContext.getUsername(), new HashMap<String, String>());
        Bundle params = new Bundle();
        params.putBoolean("setting_sdcard_enable_status", true);
        params.putBoolean("setting_sdcard_record_enable_status", true);
        DeviceSettingModifyActivity.start(this, windowController.getDeviceId(getSelectedWindowIndex()), listType, 26, -1, params);
    }

    protected long[] getOccupiedDeviceIds() {
        ArrayList<Long> list = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            if (windowController.isWindowOccupied(i)) {
                list.add(windowController.getDeviceId(i));
            }
        }
        return DisplayUtils.toLongArray(list);
    }

    @Override
    public float getScaleRatio(VideoCellView cell) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(windowController.getDeviceId(windowIndex), listType);
        if (deviceBean.isSupportCorridor()) {
            int corridorType = IpcCommonUtils.getCorridorDisplayType(deviceBean.getImageSwitchFlipType(), deviceBean.getImageSwitchRotateType());
            if (isSingleWindow && (corridorType == 1 || corridorType == 0)) {
                return 1.7777778F;
            }
            if (isSingleWindow && !isAnimationDisabled() && !windowController.isDeviceSupportFisheye(windowIndex)) {
                return 0.5625F;
            }
            return 0.0F;
        }
        if (isSingleWindow && !isAnimationDisabled() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return 0.5625F;
        }
        return 0.0F;
    }

    /**
     * windowController must exist before any callback arrives, since nearly every handler reads
     * the selection through this method.
     */
    protected int getSelectedWindowIndex() {
        return windowController.getSelectedWindow();
    }

    protected boolean isLandscape() {
        return DisplayUtils.isLandscape(this);
    }

    @Override
    public void onBackPressed() {
        // While isAnimationDisabled() holds, back requests portrait orientation (1) instead of
        // leaving the screen.
        if (isAnimationDisabled()) {
            setRequestedOrientation(1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (windowController != null && windowController.getWindowControllerListener() == null) {
            windowController.setWindowControllerListener(this);
        }
        logDebug("onConfigurationChanged: isLand: " + isAnimationDisabled());
        configChanging = true;
        resetPagerOnConfigChange();
    }

    @Override
    public void onConfirmNetwork(int callbackReason, int[] windowIndexes, long extra) {
        // Ignored while no window is in the foreground. Only reason 1 acts: it sends operation 3
        // to the active windows and shows the cellular reminder, reusing a dialog already added
        // under the same tag. Confirm turns off further reminders; cancel only closes the dialog.
        if (windowController.getForegroundWindowNum() <= 0) {
            return;
        }
        logDebug("onConfirmNetwork # callbackReason = " + callbackReason);
        if (callbackReason != 0 && callbackReason == 1) {
            windowController.doOperation(getActiveWindowIndexes(), 3);
            TipsDialog dialog = (TipsDialog) getSupportFragmentManager().findFragmentByTag("flow_remind_dialog");
            if (dialog == null) {
                dialog = TipsDialog.newInstance(getString(R.string.preview_flow_remind_tips_title),
                        getString(R.string.preview_flow_remind_tips_content), false, false)
                        .addButton(1, getString(R.string.common_cancel))
                        .addButton(2, getString(R.string.common_confirm));
            }
            final TipsDialog flowRemindDialog = dialog;
            dialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(int which, TipsDialog tipsDialog) {
                    if (which != 1) {
                        if (which == 2) {
                            windowController.setCellularUsageRemind(false);
                            flowRemindDialog.dismiss();
                        }
                    } else {
                        flowRemindDialog.dismiss();
                    }
                }
            });
            // isVisible keeps a reused dialog from being shown a second time.
            if (!dialog.isVisible()) {
                dialog.show(getSupportFragmentManager(), "flow_remind_dialog");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        logDebug("onCreate");
        super.onCreate(savedInstanceState);
        applicationContext = getApplicationContext();
        // Saved state wins over the intent. On a fresh launch isSingleWindow comes from the
        // config's default.
        if (savedInstanceState != null) {
            logDebug("### onCreate : savedInstanceState != null");
            videoConfig = (VideoConfigureBean) savedInstanceState.get("extra_video_config");
            isSingleWindow = savedInstanceState.getBoolean("extra_is_single_page", true);
            deviceIds = savedInstanceState.getLongArray("extra_device_id");
            channelIds = savedInstanceState.getIntArray("extra_channel_id");
            listType = savedInstanceState.getInt("extra_list_type", -1);
            shareInfoId = savedInstanceState.getInt("extra_share_info_id", 0);
            playbackTime = savedInstanceState.getLong("extra_playback_time", -1L);
            isPlayback = savedInstanceState.getBoolean("extra_is_playback", false);
            isSyncPlay = savedInstanceState.getBoolean("extra_is_sycn_play", false);
            // optionMode is restored here only; the intent branch leaves it at 0.
            optionMode = savedInstanceState.getInt("extra_option_mode", 0);
            supportCloudStorage = savedInstanceState.getBoolean("extra_support_cloud_storage", false);
        } else {
            videoConfig = (VideoConfigureBean) getIntent().getParcelableExtra("extra_video_config");
            if (videoConfig == null) {
                videoConfig = new VideoConfigureBean();
            }
            isSingleWindow = videoConfig.isDefaultSingleWindow();
            deviceIds = getIntent().getLongArrayExtra("extra_device_id");
            channelIds = getIntent().getIntArrayExtra("extra_channel_id");
            listType = getIntent().getIntExtra("extra_list_type", -1);
            shareInfoId = getIntent().getIntExtra("extra_share_info_id", 0);
            playbackTime = getIntent().getLongExtra("extra_playback_time", -1L);
            isPlayback = getIntent().getBooleanExtra("extra_is_playback", false);
            isSyncPlay = getIntent().getBooleanExtra("extra_is_sycn_play", false);
            supportCloudStorage = getIntent().getBooleanExtra("extra_support_cloud_storage", false);
        }
        orientationListener = new ScreenOrientationListener(this);
        orientationListener.enable();
        // Up to 10 streams of stream type 1 with quality 5. The screenshot sound is loaded once at
        // priority 1.
        soundPool = new SoundPool(10, 1, 5);
        soundPool.load(IPCApplication.INSTANCE, R.raw.screenshot, 1);
        SensorManager sensorManager = (SensorManager) IPCApplication.INSTANCE.getSystemService("sensor");
        // When system UI becomes visible again while isAnimationDisabled() holds, the bar state is
        // reapplied.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.info(TAG, "onSystemUiVisibilityChange::visibility = " + visibility);
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE && isAnimationDisabled()) {
                    refreshNavigationBar();
                }
            }
        });
        if (DisplayUtils.isNavigationBarMinSupported()) {
            getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true,
                    navigationBarObserver);
        }
        // Read before anything else uses it, so that the observer and refreshNavigationBar compare
        // against a starting value.
        navigationBarVisible = isNavigationBarShown();
        // createAppEventHandler returns authEventHandler, so that field must already be assigned
        // here. onDestroy unregisters the same field.
        appContext.registerEventListener(createAppEventHandler());
        skipRecordOnPage = false;
        // configChanging starts true, so the first onPageSelected after creation records no events
        // and resets the three flags.
        configChanging = true;
        pageRestoring = false;
        switchingWindowNum = false;
    }

    /**
     * The handler is unregistered and nulled first, so a second pass skips it. All delayed tasks
     * on uiHandler are removed before the views go away.
     */
    @Override
    protected void onDestroy() {
        logDebug("onDestroy");
        AuthenticationEventHandler handler = authEventHandler;
        if (handler != null) {
            appContext.unregisterEventListener(handler);
            authEventHandler = null;
        }
        orientationListener.disable();
        // The listener is cleared by passing this instance.
        windowController.clearWindowControllerListener(this);
        soundPool.release();
        soundPool = null;
        uiHandler.removeCallbacksAndMessages(null);
        if (DisplayUtils.isNavigationBarMinSupported()) {
            getContentResolver().unregisterContentObserver(navigationBarObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onExtraInfo(int dataType, int windowIndex, long timestamp, double value) {
        // Only data type 1 is shown, as a flow rate in extraInfoView.
        if (dataType == 1) {
            IpcCommonUtils.showFlowRate(extraInfoView, this, value, timestamp);
        }
    }

    @Override
    public Context onGetContext() {
        return applicationContext;
    }

    @Override
    protected void onPause() {
        super.onPause();
        logDebug("### onPause");
        // Motors stop unless a pending refresh runs in optionMode 2. When foreground is required,
        // the selection is saved for onResume and the controller gets an empty foreground list.
        if (!pendingRefresh || optionMode != 2) {
            onStopMotor(0);
        }
        if (isForegroundRequired()) {
            selectedWindowBackup = windowController.getSelectedWindow();
            windowController.setForeground(new int[0], false, -1L);
        }
    }

    @Override
    public int onProgramAdd(int index, TPTextureVideoView videoView) {
        logDebug("onProgramAdd: index = " + index + ", videoView = " + videoView);
        videoViews[index] = videoView;
        VideoCellView cellView = videoPagerAdapter.getCell(toDeviceIndex(index));
        if (cellView != null) {
            cellView.setVideoView(videoView);
        }
        return 0;
    }

    @Override
    public int onProgramAddWithProgramId(int programId, TPTextureVideoView videoView) {
        // Program ids are not used here; the call is logged and returns 0.
        logDebug("onProgramAddWithProgramId: programId = " + programId + ", videoView = " + videoView);
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        logDebug("onResume: playbackTime = " + playbackTime);
        // The first resume skips the rebuild. Later live resumes rebuild the windows from the
        // launch ids and refresh the cloud id, before foreground, bars, data and covers are
        // updated.
        if (isFirstResume) {
            isFirstResume = false;
        } else if (!isPlayback) {
            updateWindowConfig();
            cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
        }
        if (isForegroundRequired()) {
            windowController.setForeground(getActiveWindowIndexes(), false, playbackTime);
        }
        refreshNavigationBar();
        onDataRefresh();
        // Covers are not forced here, so they reload only when the page group changed or
        // single-page mode is on.
        refreshCoverBitmaps(false);
        if (pendingRefresh) {
            setOverlayVisible(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each key must match the one onCreate reads, character for character, or that value falls
        // back to its default after a restore.
        logDebug("### onSaveInstanceState");
        outState.putParcelable("extra_video_config", videoConfig);
        outState.putLongArray("extra_device_id", deviceIds);
        outState.putIntArray("extra_channel_id", channelIds);
        outState.putBoolean("extra_is_single_page", isSingleWindow);
        outState.putInt("extra_list_type", listType);
        outState.putInt("extra_share_info_id", shareInfoId);
        outState.putLong("extra_playback_time", playbackTime);
        outState.putBoolean("extra_is_playback", isPlayback);
        outState.putBoolean("extra_is_sycn_play", isSyncPlay);
        outState.putInt("extra_option_mode", optionMode);
        outState.putBoolean("extra_support_cloud_storage", supportCloudStorage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int onStatusChange(int windowIndex, int deviceIndex, boolean windowOccupied,
                              IPCAppBaseConstants.PlayerAllStatus status, boolean secondary) {
        // Primary updates go to onWindowStatusChanged first. In single-window single-page live
        // mode the cell is found by device index; otherwise by window index. Primary updates with
        // module bits on an occupied window also go to handleStatusChange; secondary ones go to
        // the microphone hook.
        if (!secondary) {
            onWindowStatusChanged(windowIndex, windowOccupied, status);
        }
        VideoCellView cellView;
        if (isSingleWindow && isSinglePageMode() && !isPlayback) {
            cellView = videoPagerAdapter.getCell(deviceIndex);
        } else {
            cellView = videoPagerAdapter.getCell(windowIndex);
        }
        if (cellView != null) {
            cellView.updateCellStatus(secondary, windowOccupied, status);
        } else {
            logDebug("videoCellView is null when windowIndex = " + windowIndex + ", deviceIndex = " + deviceIndex);
        }
        if (!secondary && windowOccupied && status.statusChangeModule > 0) {
            handleStatusChange(windowIndex, status);
        }
        if (secondary) {
            handleMicrophonePlayerStatus(windowIndex, windowOccupied, status, false);
        }
        return 0;
    }

    @Override
    public void onCellSingleTapped(VideoCellView cell) {
        // A tap on the selected cell toggles the top and bottom controls, and stops motors in
        // modes 5 and 6 when isAnimationDisabled(). A tap on another cell only restarts the hide
        // timer, or shows the controls if hidden. Events are recorded only when logged in, and the
        // hide-toolbar event only on PreviewActivity.
        if (clickedSelf) {
            if (appContext != null && appContext.appIsLogin() && this instanceof PreviewActivity) {
                DataRecordUtils.recordEvent(getString(R.string.operands_hide_tool_bar),
                        getString(R.string.action_click), this.appContext.getUsername(), this,
                        new HashMap<String, String>());
            }
            refreshControlsVisibility();
            updateTitleBarByTab();
            if (isAnimationDisabled()) {
                int mode = this.optionMode;
                if (mode == 5 || mode == 6) {
                    onStopMotor(0);
                }
            }
        } else {
            if (appContext != null && appContext.appIsLogin()) {
                DataRecordUtils.recordPageEvent(DataRecordUtils.getPageName(this), this, this.appContext.getUsername(),
                        new HashMap<String, String>());
            }
            if (isTopControlsVisible()) {
                scheduleHideControls();
            } else {
                refreshControlsVisibility();
            }
        }
    }

    protected void hideFishTabs() {
        // The strip animates out, then hides. setActiveTab(-1) takes its no-tag path: it
        // deactivates the current tab, removes every panel fragment and sets fishMode to -1.
        if (isAnimationDisabled()) {
            ViewUtils.startViewAnimation(AnimationFactory.getHideAnimation(this, true), new View[]{fishEyeLayout});
        } else {
            ViewUtils.startViewAnimation(AnimationFactory.getHideAnimation(this), new View[]{fishEyeLayout});
        }
        ViewUtils.setViewsVisibility(View.GONE, new View[]{fishEyeLayout});
        setActiveTab(-1, false);
    }

    @Override
    public void onCellLongPressed(final VideoCellView cell) {
        int mode = this.optionMode;
        // Dragging starts only in multi window, outside playback, when the config allows switching
        // the window count, and not in optionMode 1 or 2 while isAnimationDisabled(). The cell
        // itself is the local state that onCellDrag reads back.
        if ((mode != 1 && mode != 2 || !isAnimationDisabled()) && !isPlayback
                && videoConfig.isSupportSwitchWindowNum() && !isSingleWindow) {
            cell.startDrag(null, new View.DragShadowBuilder(cell) {
                @Override
                public void onDrawShadow(Canvas canvas) {
                    // The shadow is drawn 10% larger, and onProvideShadowMetrics sizes and centres
                    // it to match: a 400x300 cell gives a 440x330 shadow held at 220,165.
                    canvas.scale(1.1F, 1.1F);
                    // Drawing the shadow of an occupied window also shows the overlay; onCellDrag
                    // hides it on drop.
                    if (windowController.isWindowOccupied(toWindowIndex(videoPagerAdapter.indexOfCell(cell)))) {
                        setControlsVisible(true);
                    }
                    super.onDrawShadow(canvas);
                }

                @Override
                public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
                    View v = getView();
                    if (v != null) {
                        outShadowSize.set((int) (v.getWidth() * 1.1F), (int) (v.getHeight() * 1.1F));
                        outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2);
                    }
                }
            }, cell, 0);
        }
    }

    protected void initFishModeStates() {
        // Maps the device's top and wall mode lists to display modes and enables the matching
        // flags. For example, a top list [2, 4] maps to [2, 6], enabling 180 panorama and four
        // screen. Unmatched flags stay false from initFishModeItems.
        initFishModeItems();
        List<Integer> topModes = mapTopDisplayModes(windowController.getFishEyeDeviceTopDisplayMode(getSelectedWindowIndex()));
        for (int i = 0; i < topFishModeItems.length; i++) {
            for (Integer mode : topModes) {
                int value = mode;
                if (value == topFishModeItems[i].position) {
                    topFishModeItems[i].enabled = true;
                }
            }
        }
        List<Integer> wallModes = mapWallDisplayModes(windowController.getFishEyeDeviceWallDisplayMode(getSelectedWindowIndex()));
        for (int i = 0; i < wallFishModeItems.length; i++) {
            for (Integer mode : wallModes) {
                int value = mode;
                if (value == wallFishModeItems[i].position) {
                    wallFishModeItems[i].enabled = true;
                }
            }
        }
    }

    @Override
    public boolean shouldSendActionDown(VideoCellView cell) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        return windowController.isDeviceSupportFisheye(windowIndex);
    }

    protected void updateSwitchWindowNumButton() {
        // A disabled button shows the one-screen icon in single window and the four-screen icon
        // otherwise. Dark selectors are used while isAnimationDisabled() holds and fish selectors
        // otherwise; only the dark branch also enables the mode label.
        boolean isMultiWindow = !isSingleWindow;
        boolean supportSwitchWindowNum = videoConfig.isSupportSwitchWindowNum();
        boolean landscape = isAnimationDisabled();
        int fourScreenDisabledRes = R.drawable.tabbar_fourscreen_dark_dis;
        if (landscape) {
            IpcCommonUtils.setCheckBoxViews(supportSwitchWindowNum, isMultiWindow,
                    new int[]{!isMultiWindow ? R.drawable.tabbar_onescreen_dark_dis : fourScreenDisabledRes},
                    new int[]{R.drawable.selector_tabbar_onescreen_dark},
                    new int[]{R.drawable.selector_tabbar_fourscreen_dark}, switchWindowCheckBox);
            windowModeText.setEnabled(supportSwitchWindowNum);
        } else {
            IpcCommonUtils.setCheckBoxViews(supportSwitchWindowNum, isMultiWindow,
                    new int[]{!isMultiWindow ? R.drawable.tabbar_onescreen_dark_dis : fourScreenDisabledRes},
                    new int[]{R.drawable.selector_tabbar_onescreen_fish},
                    new int[]{R.drawable.selector_tabbar_fourscreen_fish}, switchWindowCheckBox);
        }
    }

    @Override
    public void onStatusTapped(VideoCellView cell) {
        // Active unless isAnimationDisabled() holds with a non-zero optionMode. It remembers the
        // tapped cell so onDevicesLoaded fills windows from there, then opens the picker.
        if (!isAnimationDisabled() || optionMode == 0) {
            addDeviceCellIndex = videoPagerAdapter.indexOfCell(cell);
            showSelectDeviceDialog();
            if (appContext != null && appContext.appIsLogin()) {
                DataRecordUtils.recordEvent(getString(R.string.operands_add_screen),
                        getString(R.string.action_click), this.appContext.getUsername(), this,
                        new HashMap<String, String>());
            }
        }
    }

    protected boolean isTopControlsVisible() {
        // An empty group counts as hidden.
        return topControlViews.size() > 0 && topControlViews.get(0).getVisibility() == View.VISIBLE;
    }

    protected void loadVideoThumbnail(String uri) {
        // A cached thumbnail is shown at once with the record badge. Otherwise a download is
        // requested and its id kept in thumbRequestId.
        this.thumbUri = uri;
        String cachedPath = appContext.downloaderGetCachedVideoThumb(uri);
        if (!cachedPath.equals("")) {
            showSnapshotImage(true, cachedPath);
        } else {
            thumbRequestId = appContext.downloaderReqLoadThumb(uri, 0);
        }
    }

    protected boolean isBottomControlsVisible() {
        return bottomControlViews.size() > 0 && bottomControlViews.get(0).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onRelayResumed(VideoCellView cell) {
        // For an occupied window, channel status 7 sends operation 0 and status 3 sends operation
        // 2. Other statuses and empty windows only record the event.
        if (appContext != null && appContext.appIsLogin()) {
            DataRecordUtils.recordEvent(getString(R.string.operands_pause),
                    getString(R.string.action_click), this.appContext.getUsername(), this,
                    new HashMap<String, String>());
        }
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        if (windowController.isWindowOccupied(windowIndex)) {
            int channelStatus = playerStatus.channelStatus;
            if (7 == channelStatus) {
                windowController.doOperation(new int[]{windowIndex}, 0);
            } else if (3 == channelStatus) {
                windowController.doOperation(new int[]{windowIndex}, 2);
            }
        }
    }

    /**
     * The relay time of the cell's window is used up: the window pauses until onRelayResumed resumes it.
     */
    @Override
    public void onRelayStart(VideoCellView cell) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        if (windowController.isWindowOccupied(windowIndex)) {
            windowController.doOperation(new int[]{windowIndex}, 1);
        }
    }

    @Override
    public boolean isRelayEnabled() {
        // Relay countdowns apply only to the two preview and two playback classes named here.
        // onCellCreated attaches the relay listener only for them.
        return this instanceof PreviewActivity || this instanceof PreviewDoubleSensorSyncActivity
                || this instanceof PlaybackActivity || this instanceof PlaybackSyncActivity;
    }

    protected boolean isNavigationBarShown() {
        // A setting value of 0 means shown. A missing setting (-1) falls back to
        // DisplayUtils.hasNavigationBar. Any other value means hidden.
        int navigationBarMin = Settings.System.getInt(getContentResolver(), "navigationbar_is_min", -1);
        return navigationBarMin == 0 || navigationBarMin == -1 && DisplayUtils.hasNavigationBar(this);
    }

    protected void refreshCoverBitmaps(boolean forceReload) {
        final List<Long> coverDeviceIds = new ArrayList<>();
        final List<Integer> coverChannelIds = new ArrayList<>();
        final List<Integer> coverCellIndexes = new ArrayList<>();
        int selectedWindowIndex = getSelectedWindowIndex();
        int group;
        // Covers load in groups of 4: the group is currentPage / 4 in single window and
        // currentPage otherwise. The call returns early when the group is unchanged, the reload is
        // not forced and single-page mode is off.
        if (isSingleWindow) {
            group = currentPage / 4;
        } else {
            group = currentPage;
        }
        if (lastPage == group && !forceReload && !isSinglePageMode()) {
            return;
        }
        lastPage = group;
        // Single-page single window loads only the selected window's cover. Otherwise the group's
        // four windows load; group 1 covers windows 4 to 7.
        if (isSingleWindow && isSinglePageMode()) {
            coverCellIndexes.add(toDeviceIndex(selectedWindowIndex));
            coverDeviceIds.add(windowController.getDeviceId(selectedWindowIndex));
            coverChannelIds.add(windowController.getChannelId(selectedWindowIndex));
        } else {
            for (int i = group * 4; i < (group + 1) * 4; i++) {
                coverCellIndexes.add(i);
                coverDeviceIds.add(windowController.getDeviceId(i));
                int channelId = windowController.getChannelId(i);
                // For type-0 devices without multi-sensor support, channel -1 is passed for the
                // cover lookup.
                if (windowController.getDeviceType(i) == 0
                        && !appContext.devGetDeviceBeanById(windowController.getDeviceId(i), listType, channelId).isSupportMultiSensor()) {
                    channelId = -1;
                }
                coverChannelIds.add(channelId);
            }
        }
        // Decoding runs on the shared executor. The map is cleared and refilled under its lock, at
        // 160x120 per cover, and each bitmap reaches its cell through post so the view is touched
        // on the UI thread.
        IpcCommonUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (coverBitmaps) {
                    coverBitmaps.clear();
                    for (int i = 0; i < coverDeviceIds.size(); i++) {
                        String coverUri = appContext.devGetCoverUri(coverDeviceIds.get(i), coverChannelIds.get(i));
                        if (!TextUtils.isEmpty(coverUri)) {
                            final Bitmap bitmap = CoverLoader.loadBitmap(coverUri, 160, 120, true);
                            coverBitmaps.put(coverCellIndexes.get(i), bitmap);
                            final VideoCellView cellView = videoPagerAdapter.getCell(toDeviceIndex(coverCellIndexes.get(i)));
                            if (cellView != null) {
                                cellView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cellView.setCoverBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onWallOriginClicked() {
        windowController.setDisplayMode(getSelectedWindowIndex(), 8);
    }

    protected Boolean isSnapshotSaveEnabled() {
        return true;
    }

    public void setOverlayVisible(boolean visible) {
        this.overlayVisible = visible;
    }

    protected boolean isFlowCardWindow() {
        DeviceBean deviceBean = getCurrentDeviceBean();
        FlowCardInfoBean flowCardInfoBean = appContext.cloudGetFlowCardInfo(deviceBean.getCloudDeviceID());
        // True only for list type 0 when the device's flow card info exists and isTPCard() holds.
        return listType == 0 && flowCardInfoBean != null && flowCardInfoBean.isTPCard();
    }

    protected void setControlsVisible(boolean visible) {
        // Showing: collapses visible top controls and, unless isAnimationDisabled(), hides the
        // title bar and clears the status bar color; then shows the overlay. Hiding: hides the
        // overlay and, unless isAnimationDisabled(), brings the title bar back on the next frame
        // through post and restores black_40.
        if (visible) {
            if (isTopControlsVisible()) {
                refreshControlsVisibility();
            }
            if (!isAnimationDisabled()) {
                ViewUtils.setViewsVisibility(View.INVISIBLE, new View[]{titleBar});
                setStatusBarColorRes(R.color.transparent);
            }
            ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{overlayView});
        } else {
            ViewUtils.setViewsVisibility(View.INVISIBLE, new View[]{overlayView});
            if (!isAnimationDisabled()) {
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{titleBar});
                    }
                });
                setStatusBarColorRes(R.color.black_40);
            }
        }
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    protected void resetPagerOnConfigChange() {
        // Detaching the adapter lets setVideoGridSpec attach it again. Both control groups are
        // emptied for the subclass to refill.
        ViewPager pager = videoPager;
        if (pager != null) {
            pager.setAdapter(null);
        }
        clearBottomControlViews();
        clearTopControlViews();
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    private void showAuthDialog(int finishReason) {
        // Devices with media encryption get the general help, except for reason 1. Reason 1 and
        // devices without encryption get the old-device help. The verify-code option appears only
        // for devices that support it, where isOthers() is false, when logged in and with list
        // type 0.
        String authDialogHelpText = windowController.isDeviceSupportMediaEncrypt(getSelectedWindowIndex())
                ? finishReason == 1 ? getString(R.string.video_auth_dialog_help_for_old_device_text)
                : getString(R.string.video_auth_dialog_help_text)
                : getString(R.string.video_auth_dialog_help_for_old_device_text);
        final DeviceBean deviceBean = getCurrentDeviceBean();
        final CommonWithPicEditTextDialog editDialog = CommonWithPicEditTextDialog.newInstance(getString(R.string.video_auth_dialog_title),
                true, false, 4, getString(R.string.video_auth_dialog_title), authDialogHelpText,
                deviceBean.isSupportVerificationChangePwd() && !deviceBean.isOthers() && appContext.appIsLogin() && listType == 0);
        editDialog.setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog dialog) {
                // The password goes to devReqAuthenticate. Only a positive request id closes the
                // dialog and shows loading; the result arrives in AuthenticationEventHandler.
                String password = editDialog.getEditText().getText().toString();
                authRequestId = appContext.devReqAuthenticate(deviceBean.getDeviceID(), listType, deviceBean.getUserName(), password);
                if (authRequestId > 0) {
                    dialog.dismiss();
                    showLoading(null);
                }
            }
        }).setOnVerifyCodeListener(new CommonWithPicEditTextDialog.OnVerifyCodeListener() {
            @Override
            public void onVerifyCodeClicked(CommonWithPicEditTextDialog dialog) {
                SettingModifyDevPwdByVerifyCodeActivity.start(BaseVideoActivity.this, deviceBean.getDeviceID(), 0);
                passwordDialog = dialog;
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    protected int toWindowIndex(int cellIndex) {
        // In single-window single-page mode every cell stands for the selected window. Otherwise
        // cell and window indexes are the same.
        return isSingleWindow && isSinglePageMode() ? getSelectedWindowIndex() : cellIndex;
    }

    @Override
    public int getFocusedCellIndex() {
        return toDeviceIndex(getSelectedWindowIndex());
    }

    protected List<Integer> mapWallDisplayModes(List<Integer> modeList) {
        // Mode 1 maps to 4, 2 to 5, and anything else to 8; [0, 1] gives [8, 4]. wallFishModeItems
        // holds only 8 and 4, so a 5 enables nothing.
        List<Integer> displayList = new ArrayList<>();
        for (int i = 0; i < modeList.size(); i++) {
            int displayMode = 8;
            int mode = modeList.get(i);
            if (mode != 1) {
                if (mode == 2) {
                    displayMode = 5;
                }
            } else {
                displayMode = 4;
            }
            displayList.add(displayMode);
        }
        return displayList;
    }

    protected void handleStatusChange(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        // The module bitmask can carry several parts at once, and each is handled in turn: 0x1000
        // flags a new album file, 4 a snapshot, 8 a recording and 0x80000 a fisheye mode change.
        if ((status.statusChangeModule & 0x1000) > 0) {
            logDebug("have new file");
            IPCApplication.INSTANCE.getAppContext().AppConfigUpdateHasNewFileInLocalAlbum(true);
        }
        if ((status.statusChangeModule & 4) > 0) {
            logDebug("Snapshot status change\uff0c status = " + status.snapshotStatus);
            logDebug("lastSnapshotUri = " + status.snapshotUrl);
            logDebug("snapshot extrainfo = " + status.snapshotExtraInfo);
            long snapshotExtraInfo = status.snapshotExtraInfo;
            // For snapshots, extra info 3 and 4 go to the download hooks and 1 and 5 go to the
            // preset-snapshot hook. Any other value saves the snapshot, if enabled, and opens it.
            if (snapshotExtraInfo == 3L) {
                setDownloadState(status.snapshotUrl, status.snapshotFinishReason);
            } else if (snapshotExtraInfo == 4L) {
                setDownloadErrorState(status.snapshotUrl, status.snapshotFinishReason);
            } else if (snapshotExtraInfo != 1L && snapshotExtraInfo != 5L) {
                if (isSnapshotSaveEnabled()) {
                    AlbumAutoDownloader.INSTANCE.start(status.snapshotUrl);
                }
                openMediaFile(status.snapshotUrl);
            } else {
                onPresetSnapshotTaken(status.snapshotUrl);
            }
        }
        if ((status.statusChangeModule & 8) > 0) {
            logDebug("Record Status Change: videoPlayerStatus.recordStatus" + status.recordStatus
                    + "; videoPlayerStatus.recordFinishReason = " + status.recordFinishReason);
            // Record status 0 with reason 0 saves and opens the file. The auto-downloader gets the
            // URL without its first 7 characters, while openMediaFile gets the full URL. Reasons 1
            // to 4 and any other value show their own toast.
            if (status.recordStatus == 0) {
                switch (status.recordFinishReason) {
                    case 0:
                        logDebug("lastRecordUri = " + status.recordUrl);
                        if (isSnapshotSaveEnabled()) {
                            AlbumAutoDownloader.INSTANCE.start(status.recordUrl.substring(7));
                        }
                        openMediaFile(status.recordUrl);
                        break;
                    case 1:
                        showToast(getString(R.string.record_failure_time_short));
                        break;
                    case 2:
                        showToast(getString(R.string.record_failure_disk_full));
                        break;
                    case 3:
                        showToast(getString(R.string.record_failure_ok_with_disk_full));
                        break;
                    case 4:
                        showToast(getString(R.string.record_failure_h265));
                        break;
                    default:
                        showToast(getString(R.string.record_failure_unknown));
                        break;
                }
            }
        }
        if ((status.statusChangeModule & 0x80000) > 0) {
            int currentType = fishMode;
            // Updates the highlighted mode of the panel in use: the top panel for tab 2, the wall
            // panel for tabs 3 and 4. Nothing happens when no panel fragment is found.
            if (currentType != 2) {
                if (currentType == 3 || currentType == 4) {
                    FishFragment fragment = (FishWallMountedFragment) getSupportFragmentManager()
                            .findFragmentByTag(FishWallMountedFragment.TAG);
                    if (fragment != null) {
                        fragment.setCurrentMode(getFishDisplayIcon(status.fishEyeMode));
                    }
                }
            } else {
                FishFragment fragment = (FishTopMountedFragment) getSupportFragmentManager()
                        .findFragmentByTag(FishTopMountedFragment.TAG);
                if (fragment != null) {
                    fragment.setCurrentMode(getFishDisplayIcon(status.fishEyeMode));
                }
            }
        }
    }

    protected void logDebug(String message) {
        // Tags the log by screen family: Playback for the three playback classes, Preview for the
        // two preview classes, Else otherwise.
        if (!(this instanceof PlaybackActivity) && !(this instanceof PlaybackQuickActivity)
                && !(this instanceof PlaybackSyncActivity)) {
            if (!(this instanceof PreviewActivity) && !(this instanceof PreviewDoubleSensorSyncActivity)) {
                Logger.log(TAG + "::Else", message);
            } else {
                Logger.log(TAG + "::Preview", message);
            }
        } else {
            Logger.log(TAG + "::Playback", message);
        }
    }

    protected List<Integer> mapTopDisplayModes(List<Integer> modeList) {
        // Modes 1 and 3 map to 3, 2 to 2, 4 to 6, and anything else to 7. For example, [0, 2, 4]
        // gives [7, 2, 6].
        List<Integer> displayList = new ArrayList<>();
        for (int i = 0; i < modeList.size(); i++) {
            int displayMode = 7;
            int mode = modeList.get(i);
            if (mode != 1) {
                if (mode == 2) {
                    displayMode = 2;
                } else if (mode != 3) {
                    if (mode == 4) {
                        displayMode = 6;
                    }
                } else {
                    displayMode = 3;
                }
            } else {
                displayMode = 3;
            }
            displayList.add(displayMode);
        }
        return displayList;
    }

    @Override
    public void onSdcardBrandClicked(VideoCellView cell) {
        DeviceBean deviceBean = getCurrentDeviceBean();
        boolean showSdcard;
        // The SD prompt applies only to devices that are neither NVR nor isOthers(); the event is
        // recorded for them. The cell's secondary status mode is set to the same flag.
        if (!deviceBean.isNVR() && !deviceBean.isOthers()) {
            showSdcard = true;
        } else {
            showSdcard = false;
        }
        if (showSdcard) {
            DataRecordUtils.recordPageEvent(DataRecordUtils.getPageName(this) + getString(R.string.playback_no_sd), this,
                    appContext.getUsername(), new HashMap<String, String>());
        }
        cell.setSecondaryStatusMode(showSdcard);
    }

    @Override
    public void onBuyFlowClicked() {
        // Both purchase handlers open the package screen for the selected device and channel with
        // the card's ICC id. The package variant passes false as its last argument.
        FlowCardInfoBean flowCardInfoBean = appContext.cloudGetFlowCardInfo(getCurrentDeviceBean().getCloudDeviceID());
        DataRecordUtils.recordEvent(getString(R.string.operands_flow_card_purchase_package_page),
                getString(R.string.action_click), appContext.getUsername(), this, new HashMap<String, String>());
        MealSelectActivity.start(this, windowController.getDeviceId(getSelectedWindowIndex()),
                windowController.getChannelId(getSelectedWindowIndex()), flowCardInfoBean.getIccID());
    }

    @Override
    public void onBuyPackageClicked() {
        FlowCardInfoBean flowCardInfoBean = appContext.cloudGetFlowCardInfo(getCurrentDeviceBean().getCloudDeviceID());
        DataRecordUtils.recordEvent(getString(R.string.operands_flow_card_page),
                getString(R.string.action_click), appContext.getUsername(), this, new HashMap<String, String>());
        MealSelectActivity.start(this, windowController.getDeviceId(getSelectedWindowIndex()),
                windowController.getChannelId(getSelectedWindowIndex()), flowCardInfoBean.getIccID(), false);
    }

    protected void removeControlView(boolean showingTopBar, View view) {
        // Removes every entry equal to the view, not just the first.
        Iterator<View> iterator = (showingTopBar ? topControlViews : bottomControlViews).iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(view)) {
                iterator.remove();
            }
        }
    }

    @Override
    public String formatLoadingText(int progress) {
        // Playback screens switch to the phase-2 text at 73% progress and preview screens at 96%.
        // Other screens return null.
        boolean isPlaybackActivity = this instanceof PlaybackActivity;
        int phaseOneRes = R.string.video_loading_progress_phase_1;
        if (!isPlaybackActivity && !(this instanceof PlaybackSyncActivity)) {
            if (!(this instanceof PreviewActivity) && !(this instanceof PreviewDoubleSensorSyncActivity)) {
                return null;
            }
            return IPCApplication.INSTANCE.getString(progress >= 96 ? R.string.video_loading_progress_phase_2 : phaseOneRes);
        }
        return IPCApplication.INSTANCE.getString(progress >= 73 ? R.string.video_loading_progress_phase_2 : phaseOneRes);
    }

    @Override
    public boolean isRetryAllowed() {
        // Retry is offered whenever single-page mode is off.
        return !isSinglePageMode();
    }

    @Override
    public void onDevicesLoaded(long[] deviceIds, int[] channelIds) {
        logDebug("onAddDevice");
        for (int i = 0; i < deviceIds.length; i++) {
            logDebug(i + ": deviceId = " + deviceIds[i] + ", channelId = " + channelIds[i]);
        }
        // Fills windows starting at addDeviceCellIndex with the chosen ids, their display types
        // and time 0. It then refreshes data, forces a cover reload and reports the selected
        // window's status.
        int[] displayTypes = new int[deviceIds.length];
        for (int i = 0; i < deviceIds.length; i++) {
            displayTypes[i] = getChannelDisplayType(deviceIds[i], channelIds[i]);
        }
        windowController.updateMultiWindowConfig(deviceIds.length, listType, deviceIds, channelIds, displayTypes, 0L,
                addDeviceCellIndex, shareInfoId, true);
        cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
        onDataRefresh();
        refreshCoverBitmaps(true);
        int selectedWindowIndex = getSelectedWindowIndex();
        boolean windowOccupied = windowController.isWindowOccupied(selectedWindowIndex);
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(selectedWindowIndex, false, false);
        onWindowStatusChanged(getSelectedWindowIndex(), windowOccupied, playerStatus);
    }

    @Override
    public Bitmap getCoverBitmap(VideoCellView cell) {
        int cellIndex = videoPagerAdapter.indexOfCell(cell);
        // Returns null for a cell that has no cover yet.
        synchronized (coverBitmaps) {
            return coverBitmaps.indexOfKey(cellIndex) >= 0 ? coverBitmaps.get(cellIndex) : null;
        }
    }

    @Override
    public long getRelayTimestamp(VideoCellView cell) {
        if (cell != null) {
            int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
            // The key is count_down_ followed by the device id and then the channel id: device 12
            // on channel 3 reads count_down_123. It returns -1 for a null cell or a key never
            // written by onRelayCountDown.
            return AppPrefs.getLong(this,
                    "count_down_".concat(String.valueOf(windowController.getDeviceId(windowIndex)))
                            .concat(String.valueOf(windowController.getChannelId(windowIndex))),
                    -1);
        }
        return -1L;
    }

    @Override
    public boolean isMuteAllowed() {
        // Muting is offered only in multi window.
        return !isSingleWindow;
    }

    @Override
    public void onGoHelpClicked() {
        DeviceAddOfflineHelpActivity.start(this, listType, windowController.getDeviceId(getSelectedWindowIndex()));
    }

    public void setActiveTab(int tabIndex, boolean isMotor) {
        String tag = getFragmentTag(tabIndex);
        // Motor tabs 0, 1 and 5 go to the motor container; fisheye tabs 2, 3 and 4 go to the fish
        // container. A tab of the wrong kind is logged and changes nothing.
        if (tabIndex >= 0 && !TextUtils.isEmpty(tag)) {
            if (isMotor && tabIndex != 0 && tabIndex != 1 && tabIndex != 5
                    || !isMotor && tabIndex != 2 && tabIndex != 3 && tabIndex != 4) {
                Logger.error(TAG, "Invalid set active tab " + tabIndex + " , tab type is motor: " + isMotor);
                return;
            }
            // The old tab view is deactivated before the new one is activated, so only one tab
            // shows as active.
            int currentType = fishMode;
            if (currentType != -1) {
                fishTabs[currentType].setActive(false, this);
            }
            fishTabs[tabIndex].setActive(true, this);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment fragment = manager.findFragmentByTag(tag);
            String currentTag = getFragmentTag(fishMode);
            if (isMotor) {
                // add is used only when no fragment has the target tag and the current tab has no
                // tag, for example when fishMode is -1; otherwise replace swaps the container's
                // content.
                if (fragment == null && currentTag == null) {
                    transaction.add(R.id.preview_motor_fragment_container, createMotorFragment(tabIndex), tag);
                } else {
                    transaction.replace(R.id.preview_motor_fragment_container, createMotorFragment(tabIndex), tag);
                }
            } else if (fragment == null && currentTag == null) {
                transaction.add(R.id.fish_fragment_container, createMotorFragment(tabIndex), tag);
            } else {
                transaction.replace(R.id.fish_fragment_container, createMotorFragment(tabIndex), tag);
            }
            transaction.commitAllowingStateLoss();
            fishMode = tabIndex;
            return;
        }
        // Any index without a tag, such as -1, ends here: it deactivates the current tab, removes
        // all panel fragments and stores the index in fishMode.
        Logger.error(TAG, "Invalid set active tab " + tabIndex + " , current mode is " + fishMode);
        int currentType = fishMode;
        if (currentType >= 0) {
            fishTabs[currentType].setActive(false, this);
        }
        removeFishFragments();
        fishMode = tabIndex;
    }

    @Override
    protected void onDepositCancelled(String deviceId) {
        super.onDepositCancelled(deviceId);
        DeviceBean deviceBean = getCurrentDeviceBean();
        // Acts only when the cancelled deposit is the current device's and the list type is 0.
        if (TextUtils.equals(deviceId, deviceBean.getCloudDeviceID()) && listType == 0) {
            onDataRefresh();
            checkDepositPermission(deviceBean);
        }
    }

    @Override
    public void onCellReleased(int cellIndex) {
        // Detaching the relay listener keeps a released cell from writing countdowns.
        if (videoPagerAdapter.getCell(cellIndex) != null) {
            videoPagerAdapter.getCell(cellIndex).setOnRelayCountDownListener(null);
        }
    }

    protected boolean isChannelRemotePlayable(long deviceId, int channelId) {
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
        ChannelBean channelBean = deviceBean.getChannelBeanByID(channelId);
        // True only for camera-display devices with remote play whose channel is remote-added only
        // or remote-online only. getChannelDisplayType gives 0 for these channels and 1 for all
        // others.
        return deviceBean.isCameraDisplay() && deviceBean.isSupportRemotePlay()
                && (channelBean.isDevRemoteAddedOnly() || channelBean.isRemoteOnlineOnly());
    }

    @Override
    protected void onDepositDeviceDeleted(String deviceId) {
        super.onDepositDeviceDeleted(deviceId);
        // Stops and prompts only when the deleted deposit is the current device's and the list
        // type is 0.
        if (TextUtils.equals(deviceId, cloudDeviceId) && listType == 0) {
            stopPlaybackSession();
        }
    }

    @Override
    public String getCellName(VideoCellView cell) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        // Returns "16:9" in the single-window non-fisheye case, "1:1" for fisheye, and null
        // otherwise.
        if (isSingleWindow && !isAnimationDisabled() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return "16:9";
        }
        if (windowController.isDeviceSupportFisheye(windowIndex)) {
            return "1:1";
        }
        return null;
    }

    @Override
    public void onFlowCardAction(VideoCellView cell) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        // Acts only on channel status 6: finish reason 17 allows cellular data, and 18 turns the
        // usage reminder off.
        if (playerStatus.channelStatus == 6) {
            int channelFinishReason = playerStatus.channelFinishReason;
            if (channelFinishReason == 17) {
                windowController.setAllowCellular(true);
            } else if (channelFinishReason == 18) {
                windowController.setCellularUsageRemind(false);
            }
        }
    }

    @Override
    public void onBuySdcardClicked() {
        DataRecordUtils.recordPageEvent(DataRecordUtils.getPageName(this) + getString(R.string.playback_no_sd_mall_click),
                this, appContext.getUsername(), new HashMap<String, String>());
        // Records the click, then requests the shop link with type 0.
        requestThirdPartyShopLink(new int[]{0});
    }

    @Override
    public int getRecordInfoMarginBottom() {
        return (int) getResources()
                .getDimension(R.dimen.video_cell_view_record_and_audio_info_margin_bottom_single_window_portrait);
    }

    /**
     * Uses java.util.Calendar fields, so the month is 0-based: 0 is January.
     */
    protected Calendar createCalendarDate(int selectedYear, int selectedMonthOfYear, int selectedDayOfMonth) {
        Calendar calendar = IpcCommonUtils.getGmt8Calendar();
        calendar.set(selectedYear, selectedMonthOfYear, selectedDayOfMonth);
        return calendar;
    }

    protected void openMediaFile(String fileUri) {
        // The extension check ignores case. .jpg, .jpeg, .png and .jpg.media open as a picture
        // without the badge; anything else is treated as a video, and its thumbnail loads with the
        // badge.
        if (!fileUri.toLowerCase().endsWith(".jpg") && !fileUri.toLowerCase().endsWith(".jpeg")
                && !fileUri.toLowerCase().endsWith(".png") && !fileUri.toLowerCase().endsWith(".jpg.media")) {
            loadVideoThumbnail(fileUri);
            return;
        }
        showSnapshotImage(false, fileUri);
    }

    @Override
    public void onStatusRefreshed(VideoCellView cell) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(windowController.getDeviceId(windowIndex), listType);
        // The Bluetooth mark shows only on the two preview classes, and only when the device has
        // Bluetooth enabled.
        if (!(this instanceof PreviewActivity) && !(this instanceof PreviewDoubleSensorSyncActivity)) {
            cell.setBluetoothVisible(false);
        } else {
            cell.setBluetoothVisible(deviceBean.isBlueToothEnable());
        }
    }

    protected void showGuideIfNeeded(String key, View... views) {
        // Same behaviour as showViewsWithFlag; the key stays true until hideGuide is called with
        // remember set.
        if (AppPrefs.getBoolean(this, key, true)) {
            ViewUtils.setViewsVisibility(View.VISIBLE, views);
        }
    }

    protected void hideGuide(String key, boolean remember, View... views) {
        ViewUtils.setViewsVisibility(View.GONE, views);
        if (remember) {
            AppPrefs.putBoolean(this, key, false);
        }
    }

    protected void showSnapshotImage(boolean shareDraw, String uri) {
        // Fisheye frames are fitted and centred; others are stretched to fill. Caching is off, so
        // reused URIs load fresh. The preview and badge hide again two seconds later.
        snapshotImage.setScaleType(windowController.isDeviceSupportFisheye(getSelectedWindowIndex())
                ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
        snapshotImage.setVisibility(View.VISIBLE);
        ImageLoader imageLoader = ImageLoader.getInstance();
        ImageLoadOptions options = new ImageLoadOptions();
        options.setCacheEnabled(false);
        imageLoader.load(this, uri, snapshotImage, options);
        ViewUtils.setViewsVisibility(shareDraw ? View.VISIBLE : View.GONE, new View[]{findViewById(R.id.snapshot_record_icon_iv)});
        scheduleHideSnapshotIcon();
    }

    @Override
    public void onSnapshotClicked(VideoCellView cell) {
        if (cell != null) {
            int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
            // Playback screens send operation 1 first and preview screens operation 3; other
            // screens send neither. Operation 139 and onSnapshotComplete follow for every screen.
            if (!(this instanceof PlaybackActivity) && !(this instanceof PlaybackSyncActivity)) {
                if (this instanceof PreviewActivity || this instanceof PreviewDoubleSensorSyncActivity) {
                    windowController.doOperation(new int[]{windowIndex}, 3);
                }
            } else {
                windowController.doOperation(new int[]{windowIndex}, 1);
            }
            windowController.doOperation(new int[]{windowIndex}, 139);
            onSnapshotComplete();
        }
    }

    protected void setVideoGridSpec(int cellCount, int rowCount, int columnCount, boolean setDefaultWhenEmpty) {
        // In a multi-cell grid, a selected non-fisheye window gets operation 17 before the switch.
        if (getSelectedWindowIndex() >= 0 && rowCount * columnCount > 1
                && !windowController.isDeviceSupportFisheye(getSelectedWindowIndex())) {
            windowController.doOperation(new int[]{getSelectedWindowIndex()}, 17);
        }
        // Multi-sensor configs stay in single window whatever grid is asked for.
        if (rowCount == 1 && columnCount == 1 || videoConfig.isSupportMultiSensor()) {
            isSingleWindow = true;
        } else {
            isSingleWindow = false;
        }
        // The flag covers adapter creation only. Page and focus events fired while it is set are
        // ignored.
        isSwitchingLayout = true;
        logDebug("###setVideoGridSpec, cellCount" + cellCount + ", rowCount = " + rowCount + ", columnCount = " + columnCount);
        if (videoPagerAdapter == null) {
            logDebug("###VideoPagerAdapter is null, so create it");
            videoPagerAdapter = new CellPagerAdapter(applicationContext, rowCount, columnCount, cellCount, this, this);
        } else {
            logDebug("###VideoPagerAdapter is not null, so just change it");
        }
        isSwitchingLayout = false;
        // The adapter is attached only when the pager has none, that is on first setup or after
        // resetPagerOnConfigChange.
        if (videoPager.getAdapter() == null) {
            logDebug("###setVideoAdapter when init");
            videoPager.setAdapter(videoPagerAdapter);
        }
        // With setDefaultWhenEmpty, a selected window that is empty, or whose channel is inactive,
        // is filled with the first preview device of the current group.
        if (setDefaultWhenEmpty && !windowController.isWindowOccupied(getSelectedWindowIndex())) {
            IPCDeviceForPreview deviceForPreview = appContext.devGetFirstDeviceForPreviewInCurrentGroupByListType(listType);
            int[] displayTypes = {getChannelDisplayType(deviceForPreview.getDeviceID(), deviceForPreview.getChannelID())};
            windowController.updateSingleWindowConfig(1, listType, new long[]{deviceForPreview.getDeviceID()},
                    new int[]{deviceForPreview.getChannelID()}, displayTypes, playbackTime, 64, shareInfoId,
                    videoConfig.isUpdateDatabase());
        } else if (setDefaultWhenEmpty && windowController.isWindowOccupied(getSelectedWindowIndex())) {
            ChannelBean channelBean = appContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindowIndex()), listType)
                    .getChannelBeanByID(windowController.getChannelId(getSelectedWindowIndex()));
            if (channelBean != null && !channelBean.isActive()) {
                IPCDeviceForPreview deviceForPreview = appContext.devGetFirstDeviceForPreviewInCurrentGroupByListType(listType);
                int[] displayTypes = {getChannelDisplayType(deviceForPreview.getDeviceID(), deviceForPreview.getChannelID())};
                windowController.updateSingleWindowConfig(1, listType, new long[]{deviceForPreview.getDeviceID()},
                        new int[]{deviceForPreview.getChannelID()}, displayTypes, playbackTime, 64, shareInfoId,
                        videoConfig.isUpdateDatabase());
            }
        }
        cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
        // The page comes from the selected cell: cell 6 with 4 cells per page gives page 1.
        // pendingCellIndex makes onFocusChanged ignore focus gained by other cells during
        // setCurrentItem, and is cleared right after.
        int deviceIndex = toDeviceIndex(getSelectedWindowIndex());
        videoPagerAdapter.setGrid(rowCount, columnCount, cellCount);
        currentPage = deviceIndex / videoPagerAdapter.getCellsPerPage();
        pendingCellIndex = deviceIndex;
        logDebug("###page index when change adapter = " + currentPage + ", cellIndex = " + deviceIndex
                + ", windowIndex = " + getSelectedWindowIndex());
        videoPager.setCurrentItem(currentPage, false);
        pendingCellIndex = -1;
        FrameLayout cellView = videoPagerAdapter.getCell(deviceIndex);
        if (cellView != null) {
            logDebug("###requestFocus for " + deviceIndex + " when setVideoGridSpec");
            cellView.requestFocus();
        }
        // Subclasses get the fisheye state of the selected window after every grid change.
        updateFisheyeControls(windowController.isDeviceSupportFisheye(getSelectedWindowIndex()));
    }

    protected void setupVideoPager(int cellCount, int rowCount, int columnCount) {
        if (videoPager == null) {
            return;
        }
        if (videoViews == null) {
            // Created once and kept across grid changes, since it is indexed by window rather than
            // by cell.
            videoViews = new TPTextureVideoView[64];
        }
        videoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // On each scroll-state change, the pages on both sides of the current one are
                // refreshed, so a page sliding in shows current status.
                int previousPage = videoPager.getCurrentItem() - 1;
                int nextPage = videoPager.getCurrentItem() + 1;
                if (previousPage >= 0) {
                    refreshAdjacentPage(previousPage);
                }
                if (nextPage < videoPagerAdapter.getCount()) {
                    refreshAdjacentPage(nextPage);
                }
            }

            @Override
            public void onPageSelected(int currentPosition) {
                logDebug("###onPageSelected, position = " + currentPosition);
                // Selections fired by the 1-to-4 layout switch are ignored entirely.
                if (isSwitchingLayout) {
                    logDebug("###ignore pageSelected when 1-4 switch");
                    return;
                }
                // A user swipe records page events, and the switch-window event only on the
                // preview page when skipRecordOnPage is false. A programmatic selection records
                // nothing and clears all three flags.
                if (!configChanging && !pageRestoring && !switchingWindowNum) {
                    if (!skipRecordOnPage) {
                        if (appContext != null && appContext.appIsLogin()) {
                            String pageName = DataRecordUtils.getPageName(BaseVideoActivity.this);
                            if (pageName != null && pageName.contains(getString(R.string.preview_activity))) {
                                DataRecordUtils.recordEvent(getString(R.string.operands_switch_window),
                                        getString(R.string.action_scroll_horizontal),
                                        appContext.getUsername(), BaseVideoActivity.this, new HashMap<String, String>());
                            }
                        }
                    } else {
                        skipRecordOnPage = false;
                    }
                    if (appContext != null && appContext.appIsLogin()) {
                        String pageName = DataRecordUtils.getPageName(BaseVideoActivity.this);
                        DataRecordUtils.recordPageEvent(pageName, BaseVideoActivity.this, appContext.getUsername(), new HashMap<String, String>());
                    }
                } else {
                    configChanging = false;
                    pageRestoring = false;
                    switchingWindowNum = false;
                }
                int lastPasition = currentPage;
                currentPage = currentPosition;
                int[] windowIndexes = getActiveWindowIndexes();
                // Leaving a page sends operation 139 in optionMode 1 and a motor-stop request in
                // optionMode 2; onStopMotor runs in either case.
                if (lastPasition != currentPosition) {
                    if (1 == optionMode) {
                        windowController.doOperation(new int[]{getSelectedWindowIndex()}, 139);
                    }
                    if (2 == optionMode) {
                        long deviceId = windowController.getDeviceId(getSelectedWindowIndex());
                        int channelId = windowController.getChannelId(getSelectedWindowIndex());
                        IPCApplication.INSTANCE.getAppContext().devReqMotorStop(deviceId, listType, channelId);
                    }
                    onStopMotor(0);
                }
                // In single-window single-page mode a swipe back calls playNewDevice with 1 and a
                // swipe forward with 0, so going from page 3 to page 2 gives 1. The cloud id, data
                // and foreground follow. Multi window in single-page mode passes true to
                // setForeground.
                if (isSingleWindow && lastPasition != currentPosition && isSinglePageMode()) {
                    logDebug("### onPageSelected: lastPasition = " + lastPasition + ", currentPosition = " + currentPosition);
                    if (lastPasition > currentPosition) {
                        windowController.playNewDevice(1, getSelectedWindowIndex());
                    } else if (lastPasition < currentPosition) {
                        windowController.playNewDevice(0, getSelectedWindowIndex());
                    }
                    cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
                    onDataRefresh();
                    windowController.setForeground(getActiveWindowIndexes(), false, playbackTime);
                } else if (!isSingleWindow && isSinglePageMode()) {
                    windowController.setForeground(windowIndexes, true, playbackTime);
                } else if (isForegroundRequired()) {
                    windowController.setForeground(windowIndexes, false, playbackTime);
                }
                // On multi-window pages the speaker guide shows when a subclass asks for it and
                // the preference has not been cleared.
                if (!isSingleWindow && isSpeakerGuideNeeded()) {
                    showGuideIfNeeded("spk_preview_add_device_guide", new View[]{spkGuideView});
                }
                // Visible controls get a fresh hide timer. Hidden ones are shown only while
                // isAnimationDisabled() is false.
                if (isTopControlsVisible()) {
                    scheduleHideControls();
                } else if (!isAnimationDisabled()) {
                    refreshControlsVisibility();
                }
                updatePageIndicator();
                refreshCoverBitmaps(false);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        videoPager.setIInterceptTouchListener(new VideoPager.InterceptTouchListener() {
            // 单画面播放中的鱼眼或已缩放画面不拦截触摸，交给画面自身处理
            @Override
            public boolean shouldIntercept(MotionEvent event) {
                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(getSelectedWindowIndex(), false, false);
                if (isSingleWindow) {
                    int channelStatus = playerStatus.channelStatus;
                    if (channelStatus == 2 || channelStatus == 3) {
                        if (windowController.isDeviceSupportFisheye(getSelectedWindowIndex()) || playerStatus.zoomStatus != 0) {
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean allowScrollToPrevious() {
                // A zoomed non-fisheye frame lets the pager scroll back only at zoom status 2 and
                // forward only at status 3.
                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(getSelectedWindowIndex(), false, false);
                return playerStatus.fishEyeMode == 0 && playerStatus.zoomStatus == 2;
            }

            @Override
            public boolean allowScrollToNext() {
                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(getSelectedWindowIndex(), false, false);
                return playerStatus.fishEyeMode == 0 && playerStatus.zoomStatus == 3;
            }
        });
        // The grid is built after both listeners are set, and without filling empty windows with a
        // default device.
        setVideoGridSpec(cellCount, rowCount, columnCount, false);
        int videoWindowWidth = DisplayUtils.getDisplayMetrics(this).widthPixels;
    }

    private View[] toViewArray(List<View> viewList) {
        // Positions come from indexOf, so each view lands at its index in the list.
        View[] views = new View[viewList.size()];
        for (View view : viewList) {
            views[viewList.indexOf(view)] = view;
        }
        return views;
    }

    protected int getChannelDisplayType(long deviceId, int channelId) {
        if (isChannelRemotePlayable(deviceId, channelId)) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getScaleMode(VideoCellView cell) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        // The width factors 0.5 and 2.0 cancel out, so the result is the first screen-size value
        // itself: 1080 gives 1080.
        if (isSingleWindow && !isAnimationDisabled() && !windowController.isDeviceSupportFisheye(windowIndex)) {
            return (int) (DisplayUtils.getScreenSize(applicationContext)[0] * 0.5F * 2.0F);
        }
        return 0;
    }

    @Override
    public int getScaleOffset(VideoCellView cell) {
        return 0;
    }

    private void checkDepositPermission(DeviceBean deviceBean) {
        // Applies only to playback screens. Permission 3 on the deposit info stops the active
        // windows and shows a notice. Its button returns result 1 with extra_need_update_feature
        // and closes the screen.
        if (this instanceof AbstractPlaybackActivity) {
            DepositDeviceBean depositDeviceBean = DepositRepository.INSTANCE.getOtherDepositDeviceInfo(deviceBean.getDeviceID());
            if (depositDeviceBean != null && depositDeviceBean.getPermission() == 3) {
                windowController.doOperation(getActiveWindowIndexes(), 3);
                TipsDialog.newInstance(getString(R.string.deposit_permission_change_tip), "", false, false)
                        .addButton(2, getString(R.string.common_known)).setOnClickListener((which, dialog) -> {
                    dialog.dismiss();
                    if (which == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_need_update_feature", true);
                        setResult(1, intent);
                        finish();
                    }
                }).show(getSupportFragmentManager(), TAG);
            }
        }
    }

    protected boolean containsControlView(boolean showingTopBar, View view) {
        // Compares with equals against the top or bottom group, as chosen by the flag.
        for (View v : showingTopBar ? topControlViews : bottomControlViews) {
            if (v.equals(view)) {
                return true;
            }
        }
        return false;
    }

    protected void addControlViews(boolean showingTopBar, View... views) {
        List<View> list = showingTopBar ? topControlViews : bottomControlViews;
        // Null views, for example ones missing from a layout, are skipped.
        for (View view : views) {
            if (view != null) {
                list.add(view);
            }
        }
    }

    @Override
    public void onDoubleTapAt(VideoCellView cell, int rawX, int rawY) {
        // Unfocused cells ignore double taps.
        if (!cell.isFocused()) {
            return;
        }
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(windowIndex, false, false);
        // In single window, a double tap on a frame with channel status 2 or 3 goes to the player,
        // followed by operation 47. This happens in playback, for fisheye, when zoomed, or in sync
        // play.
        if (isSingleWindow) {
            int channelStatus = status.channelStatus;
            if ((channelStatus == 2 || channelStatus == 3)
                    && (isPlayback || windowController.isDeviceSupportFisheye(windowIndex) || status.zoomStatus != 0 || isSyncPlay)) {
                windowController.doubleClick(windowIndex, rawX, rawY);
                windowController.doOperation(new int[]{windowIndex}, 47);
                return;
            }
        }
        // Otherwise the tap switches the window count. Single window becomes a 2x2 grid over 64
        // windows. Multi window becomes 1x1: one cell per valid device in single-page mode, 64
        // cells otherwise. switchingWindowNum marks the resulting page selection as programmatic.
        if (!videoConfig.isSupportSwitchWindowNum()) {
            return;
        }
        switchingWindowNum = true;
        switchWindowCheckBox.toggle();
        setWindowModeText(!isSingleWindow);
        if (isSingleWindow) {
            setVideoGridSpec(64, 2, 2, true);
            if (isSpeakerGuideNeeded()) {
                showGuideIfNeeded("spk_preview_add_device_guide", new View[]{spkGuideView});
            }
            singleWindowSwitched = true;
        } else if (isSinglePageMode()) {
            setVideoGridSpec(windowController.getValidDeviceNum(), 1, 1, true);
        } else {
            setVideoGridSpec(64, 1, 1, true);
        }
        if (!isBottomControlsVisible()) {
            updateTitleBarByTab();
        }
    }

    @Override
    public boolean onCellDrag(VideoCellView cell, DragEvent event) {
        // Only a drop acts. Every event returns true, so the cell keeps receiving the drag.
        VideoCellView draggingCell = (VideoCellView) event.getLocalState();
        logDebug("onDrag1, action = " + event.getAction());
        if (event.getAction() == DragEvent.ACTION_DROP) {
            if (dragMode == 0 && cell != draggingCell) {
                if (appContext != null && appContext.appIsLogin()) {
                    DataRecordUtils.recordEvent(getString(R.string.operands_swap_screen),
                            getString(R.string.action_click), this.appContext.getUsername(), this,
                            new HashMap<String, String>());
                }
                // The layout params are exchanged so the two cells trade places on screen. The
                // controller windows, player views, adapter cells and covers are then swapped by
                // the same two indexes, so every per-index store still agrees. Dropping cell 0 on
                // cell 3 swaps all of them between 0 and 3.
                ViewGroup.LayoutParams draggingParams = draggingCell.getLayoutParams();
                draggingCell.setLayoutParams(cell.getLayoutParams());
                cell.setLayoutParams(draggingParams);
                int draggingCellIndex = videoPagerAdapter.indexOfCell(draggingCell);
                int cellIndex = videoPagerAdapter.indexOfCell(cell);
                if (draggingCellIndex != -1 && cellIndex != -1) {
                    windowController.switchWindow(draggingCellIndex, cellIndex);
                    TPTextureVideoView[] views = videoViews;
                    TPTextureVideoView tempVideoView = views[draggingCellIndex];
                    views[draggingCellIndex] = views[cellIndex];
                    views[cellIndex] = tempVideoView;
                    videoPagerAdapter.swapCells(cell, draggingCell);
                    synchronized (coverBitmaps) {
                        Bitmap tempBitmap = coverBitmaps.get(draggingCellIndex);
                        coverBitmaps.put(draggingCellIndex, coverBitmaps.get(cellIndex));
                        coverBitmaps.put(cellIndex, tempBitmap);
                    }
                }
            }
            // The overlay shown while dragging hides after any drop.
            setControlsVisible(false);
        }
        return true;
    }

    @Override
    public void onCellSingleTouch(VideoCellView cell, int step, int x, int y) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(windowIndex, false, false);
        // Touches go to the player only in single window, for a frame with channel status 2 or 3,
        // when the selected window is fisheye or the frame is zoomed. A panorama request and
        // operation 47 follow.
        if (isSingleWindow) {
            int channelStatus = status.channelStatus;
            if ((channelStatus == 2 || channelStatus == 3)
                    && (windowController.isDeviceSupportFisheye(getSelectedWindowIndex()) || status.zoomStatus != 0)) {
                windowController.singleTouch(windowIndex, step, x, y);
                requestPanoramaForTouchStep(step);
                windowController.doOperation(new int[]{toWindowIndex(videoPagerAdapter.indexOfCell(cell))}, 47);
                // The adjust-view event is recorded only for zoomed frames, at step 2, on
                // PreviewActivity and when logged in.
                if (status.zoomStatus != 0) {
                    if (appContext != null && appContext.appIsLogin() && step == 2 && this instanceof PreviewActivity) {
                        DataRecordUtils.recordEvent(getString(R.string.operands_adjust_view),
                                getString(R.string.action_scroll_hv), this.appContext.getUsername(), this,
                                new HashMap<String, String>());
                    }
                }
            }
        }
    }

    @Override
    public void onCellDoubleTouch(VideoCellView cell, int step, int x1, int y1, int x2, int y2) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(windowIndex, false, false);
        // Two-finger touches need only single window and channel status 2 or 3, with no fisheye or
        // zoom condition. The zoom event is recorded at step 2 on PreviewActivity when logged in.
        if (isSingleWindow) {
            int channelStatus = status.channelStatus;
            if (channelStatus == 2 || channelStatus == 3) {
                windowController.doubleTouch(windowIndex, step, x1, y1, x2, y2);
                requestPanoramaForTouchStep(step);
                windowController.doOperation(new int[]{toWindowIndex(videoPagerAdapter.indexOfCell(cell))}, 47);
                if (appContext != null && appContext.appIsLogin() && step == 2 && this instanceof PreviewActivity) {
                    DataRecordUtils.recordEvent(getString(R.string.operands_zoom_view),
                            getString(R.string.action_scale), this.appContext.getUsername(), this,
                            new HashMap<String, String>());
                }
            }
        }
    }

    @Override
    public void onFocusChanged(VideoCellView cell, boolean hasFocus) {
        logDebug("### onFocusChange: " + hasFocus + "; cellindex: " + videoPagerAdapter.indexOfCell(cell));
        // Focus changes during the 1-to-4 switch are ignored.
        if (isSwitchingLayout) {
            logDebug("###ignore onFocusChange when 1-4 switch");
            return;
        }
        // While setVideoGridSpec moves the pager, focus gained by any cell other than the target
        // is ignored.
        if (hasFocus && pendingCellIndex >= 0 && videoPagerAdapter.indexOfCell(cell) != pendingCellIndex) {
            logDebug("###ignore onFocusChange when setCurrentItem");
            return;
        }
        if (hasFocus) {
            int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
            boolean windowOccupied = windowController.isWindowOccupied(windowIndex);
            // When focus reaches another window and isAnimationDisabled() is false, the old window
            // gets onStopMotor, operation 139 and a motor-stop request. Modes 5 and 6 stop motors
            // in any case. The selection moves only if isFocusSwitchAllowed.
            if (getSelectedWindowIndex() != windowIndex) {
                if (!isAnimationDisabled()) {
                    onStopMotor(0);
                    windowController.doOperation(new int[]{getSelectedWindowIndex()}, 139);
                    long deviceId = windowController.getDeviceId(getSelectedWindowIndex());
                    int channelId = windowController.getChannelId(getSelectedWindowIndex());
                    IPCApplication.INSTANCE.getAppContext().devReqMotorStop(deviceId, listType, channelId);
                }
                int mode = this.optionMode;
                if (mode == 5 || mode == 6) {
                    onStopMotor(0);
                }
                logDebug("onFocusChange, windowIndex = " + windowIndex);
                if (isFocusSwitchAllowed()) {
                    windowController.setSelectedWindow(windowIndex);
                    cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
                }
            }
            onDataRefresh();
            onWindowStatusChanged(windowIndex, windowOccupied, windowController.getPlayerStatus(windowIndex, false, false));
            // Dual-sensor screens also pass the sync window's secondary status to the microphone
            // hook, with true as its last argument.
            if (this instanceof PreviewDoubleSensorSyncActivity) {
                PreviewDoubleSensorSyncActivity activity = (PreviewDoubleSensorSyncActivity) this;
                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(activity.getSyncWindow(), false,
                        true);
                handleMicrophonePlayerStatus(activity.getSyncWindow(), windowOccupied, playerStatus, true);
            }
        } else {
            // Losing focus only calls the hook.
            onCellUnfocused(cell);
        }
    }

    @Override
    public void onPlaying(VideoCellView cell) {
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        // Only fisheye windows get an OSD text here. playTime is in seconds and is multiplied by
        // 1000 for milliseconds. The week word is replaced with its alias string.
        if (windowController.isDeviceSupportFisheye(windowIndex)) {
            IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
            cell.setOsdText(DisplayUtils.formatTime(IpcCommonUtils.createGmt8DateFormat(getString(R.string.video_osd_formatter)),
                    playerStatus.playTime * 1000L)
                    .replace(getResources().getString(R.string.common_week),
                            getResources().getString(R.string.common_week_alias)));
        }
    }

    /**
     * Hides the selected cell's OSD time while a panel covers the video; it stays hidden through
     * onPlaying until showOsdFormat.
     */
    protected void hideOsdFormat() {
        setSelectedOsdVisible(false);
    }

    protected void showOsdFormat() {
        setSelectedOsdVisible(true);
    }

    private void setSelectedOsdVisible(boolean visible) {
        // Does nothing before the adapter exists or when the focused cell is not created.
        VideoCellView cell = videoPagerAdapter == null ? null : videoPagerAdapter.getCell(getFocusedCellIndex());
        if (cell != null) {
            cell.setOsdVisibleByStatus(visible, windowController.getPlayerStatus(getSelectedWindowIndex(), false, false));
        }
    }

    @Override
    public void onRelayCountDown(VideoCellView cell, long finishTime) {
        // Writes the finish time under the same key that getRelayTimestamp reads.
        if (cell != null) {
            int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
            AppPrefs.putLong(this,
                    "count_down_".concat(String.valueOf(windowController.getDeviceId(windowIndex)))
                            .concat(String.valueOf(windowController.getChannelId(windowIndex))),
                    finishTime);
        }
    }

    /**
     * Reason 14: the device asks for its login, so the password dialog opens as for reasons 1 and 35.
     */
    @Override
    public void onLoginRequired(VideoCellView cell) {
        onFinishReasonClicked(cell, 14);
    }

    @Override
    public void onFinishReasonClicked(VideoCellView cell, int finishReason) {
        // The reason is kept, so that a retry from the password error dialog reopens the dialog
        // with the same help text.
        this.lastFinishReason = finishReason;
        showAuthDialog(finishReason);
    }

    /**
     * Same zone as getCalendar; the month is 0-based, as with all Calendar fields.
     */
    protected Calendar createCalendar(int selectedYear, int selectedMonthOfYear, int selectedDayOfMonth,
                                      int selectedHourOfDay, int selectedMinute, int selectedSecond) {
        Calendar calendar = IpcCommonUtils.getGmt8Calendar();
        calendar.set(selectedYear, selectedMonthOfYear, selectedDayOfMonth, selectedHourOfDay, selectedMinute, selectedSecond);
        return calendar;
    }

    /**
     * Hook for subclasses; empty here. setVideoGridSpec and updateTitleBarByTab call it.
     */
    protected void updateFisheyeControls(boolean support) {
    }

    /**
     * Install style to tab: 0 gives top (2), 1 wall (3) and 2 desk (4). fromFishTabIndex is its
     * inverse.
     */
    protected int toFishTabIndex(int installStyle) {
        return installStyle + 2;
    }

    protected int fromFishTabIndex(int tabIndex) {
        return tabIndex - 2;
    }

    /**
     * Subclasses can return false to keep the selection fixed when another cell gains focus.
     */
    protected boolean isFocusSwitchAllowed() {
        return true;
    }

    @Override
    protected int getNavigationBarColor() {
        return R.color.white;
    }

    /**
     * Maps a display mode to the value given to a panel's setCurrentMode: 1 and 3 give 17, 2 gives
     * 8, 4 gives 10, 6 gives 7, and anything else gives 6.
     */
    public int getFishDisplayIcon(int fishEyeMode) {
        int selectedMode = 6;
        switch (fishEyeMode) {
            case 1:
            case 3:
                selectedMode = 17;
                break;
            case 2:
                selectedMode = 8;
                break;
            case 4:
                selectedMode = 10;
                break;
            case 6:
                selectedMode = 7;
                break;
            default:
                break;
        }
        return selectedMode;
    }

    /**
     * Hook for subclasses; empty here. Focus, page, tap, retry and pause handlers call it to stop
     * motors.
     */
    protected void onStopMotor(int motorState) {
    }

    /**
     * Hook run after the selection, page or device set changes, and on resume.
     */
    protected void onDataRefresh() {
    }

    protected boolean isStatusBarTransparent() {
        return false;
    }

    protected void onWindowStatusChanged(int windowIndex, boolean windowOccupied, IPCAppBaseConstants.PlayerAllStatus status) {
    }

    protected void handleMicrophonePlayerStatus(int windowIndex, boolean windowOccupied,
                                                IPCAppBaseConstants.PlayerAllStatus playerStatus, boolean secondary) {
    }

    @Override
    public void onDisplayParamsChanged(VideoCellView cell, float displayHFOV, float displayVFOV, float zoomStep, float cellX) {
    }

    protected void onFlowCardLoaded(VideoCellView cell, FlowCardInfoBean flowCardInfoBean) {
    }

    @Override
    public void onLocatorMoved(VideoCellView cell, DragableLocator locator, float horizontalAngle, float verticalAngle) {
    }

    @Override
    public void onLocatorPressed(VideoCellView cell, DragableLocator locator, float horizontalAngle, float verticalAngle) {
    }

    protected PreviewCloudFragment createPreviewCloudFragment() {
        return null;
    }

    protected void setDownloadState(String uri, int finishReason) {
    }

    protected Fragment createCruiseFragment() {
        return null;
    }

    protected void setDownloadErrorState(String uri, int finishReason) {
    }

    protected PreviewPresetFragment createPresetFragment() {
        return null;
    }

    /**
     * Maps a display mode to its enabled or disabled icon, grouped like getFishModeName: 0, 7 and
     * 8 share the origin icons. Unknown modes give 0.
     */
    protected int getFishIconRes(int displayMode, boolean enabled) {
        int iconRes;
        switch (displayMode) {
            case 0:
            case 7:
            case 8:
                iconRes = enabled ? R.drawable.selector_title_bar_fish_origin_image_dark
                        : R.drawable.title_bar_fish_origin_image_dark_dis;
                break;
            case 1:
                iconRes = enabled ? R.drawable.selector_title_bar_fish_panorama_360_dark
                        : R.drawable.title_bar_fish_panorama_360_dark_dis;
                break;
            case 2:
                iconRes = enabled ? R.drawable.selector_title_bar_fish_panorama_180_dark
                        : R.drawable.title_bar_fish_panorama_180_dark_dis;
                break;
            case 3:
                iconRes = enabled ? R.drawable.selector_title_bar_fish_cylinder_dark
                        : R.drawable.title_bar_fish_cylinder_dark_dis;
                break;
            case 4:
                iconRes = enabled ? R.drawable.selector_title_bar_fish_panorama_stretching_dark
                        : R.drawable.title_bar_fish_panorama_stretching_dark_dis;
                break;
            case 6:
                iconRes = enabled ? R.drawable.selector_title_bar_fish_four_screen_dark
                        : R.drawable.title_bar_fish_four_screen_dark_dis;
                break;
            default:
                iconRes = 0;
                break;
        }
        return iconRes;
    }

    protected boolean isSpeakerGuideNeeded() {
        return false;
    }

    /**
     * Returns true for every cell here; subclasses may narrow it.
     */
    @Override
    public boolean isRecording(VideoCellView cell) {
        return true;
    }

    @Override
    public boolean onGetIfMultiProgram() {
        return false;
    }

    protected void onPresetSnapshotTaken(String uri) {
    }

    protected void onCellUnfocused(VideoCellView cell) {
    }

    /**
     * Subclasses can return false to keep onPause and onResume from changing the foreground
     * windows.
     */
    protected boolean isForegroundRequired() {
        return true;
    }

    protected void onSnapshotComplete() {
    }

    /**
     * Reacts only to the event whose id equals authRequestId, and hides the loading view. param0 0
     * marks the selected device as authenticated and sends operation 0 to its window; any other
     * value opens the password error dialog with a retry.
     */
    public class AuthenticationEventHandler implements IPCAppEvent.AppEventHandler {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (authRequestId == event.id) {
                dismissLoading();
                if (event.param0 == 0) {
                    appContext.AppConfigUpdateIsAuthenticationCompleted(true, windowController.getDeviceId(getSelectedWindowIndex()));
                    windowController.doOperation(new int[]{getSelectedWindowIndex()}, 0);
                } else {
                    showPasswordErrorDialog();
                }
            }
        }
    }
}
