/*
 * Loads a device channel's stored detection regions or crossing lines, lets the user edit them
 * over a single-window live preview, and submits the result to the device. onCreate calls
 * loadExtrasAndRegions to read the extras and stored geometry, then setupViews to build the
 * portrait or landscape layout. Each list of info objects is kept parallel to its list of views,
 * index for index, while the user adds, removes, selects and reorders. On confirm the views are
 * converted back to normalized infos and sent, and the app event carrying the same requestId
 * closes the screen with a refresh result. A configuration change first copies the views' geometry
 * into the infos, then rebuilds every view from them.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.ipc.common.AreaView;
import com.jaltatia.ipc.common.BaseVideoActivity;
import com.jaltatia.ipc.common.LineCrossingView;
import com.jaltatia.ipc.common.ScreenOrientationListener;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.common.VideoPager;

import java.util.ArrayList;

/**
 * Editor for a device's detection regions drawn over a live video preview. Detection type 4 edits
 * up to four crossing lines through LineCrossingView. Every other type edits rectangular
 * AreaViews. Coordinates passed to appContext are normalized to 0..10000 of the usable preview
 * size.
 */
public class SettingDetectionRegionActivity extends BaseVideoActivity implements View.OnClickListener, AreaView.AreaViewListener, LineCrossingView.LineSelectListener {

    public static final String TAG = SettingDetectionRegionActivity.class.getSimpleName();

    /**
     * Computed once when the class is loaded, so IPCApplication.INSTANCE must already be set by
     * then. Each AreaView is laid out this much larger than the region it stands for, and the
     * preview is inset by half of it on each side.
     */
    public static final int regionPadding = DisplayUtils.dpToPx(32, IPCApplication.INSTANCE);
    /**
     * Horizontal space kept free beside the container in the landscape layout; both container
     * layout methods subtract it from the screen width before centring.
     */
    public static final int regionPaddingLarge = DisplayUtils.dpToPx(64, IPCApplication.INSTANCE);
    private FrameLayout areaContainer;
    private TitleBar titleBar;
    private TextView addAreaText;
    private TextView clearAreaText;
    private TextView titleText;
    private TextView descriptionText;
    private TextView switchDirectionText;
    private LinearLayout landscapeLayout;

    /**
     * Current selection in area mode; it is the view drawn on top, because onAreaSelected moves a
     * newly chosen area to the end of the container.
     */
    private AreaView selectedAreaView;
    private LineCrossingView selectedLineView;

    private DeviceBean deviceBean;
    /**
     * Parallel to areaViews: entry i is the normalized geometry of view i. Every add, remove and
     * reorder changes both lists together.
     */
    private ArrayList<RegionInfo> regionInfos = new ArrayList<>();
    private ArrayList<AreaView> areaViews = new ArrayList<>();
    /**
     * Parallel to lineViews in the same way; updateLineInfos and removeSelectedLine rely on the
     * indexes matching.
     */
    private ArrayList<LineCrossingDetectRegionInfo> lineCrossingInfos = new ArrayList<>();
    private ArrayList<LineCrossingView> lineViews = new ArrayList<>();
    private int listType2;
    /**
     * Chooses the editing mode. 0 reads and writes motion-detection regions, 4 reads and writes
     * crossing lines, and every other value goes through the generic detection-region calls.
     */
    private int detectionType;
    /**
     * Starts false, so editing controls stay hidden until onWindowStatusChanged reports channel
     * status 2.
     */
    private boolean channelOnline;
    /**
     * Pixel size of areaContainer, set by the container layout methods; every conversion between
     * pixels and the 0..10000 scale divides by these.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Upper bound for regions in area mode, enforced by addAreaView and updateAreaButtons.
     */
    private int maxRegionCount;
    private boolean peopleEnhanceEnabled;

    private ImageView addImageView;
    private ImageView clearImageView;
    private ImageView switchDirectionImageView;
    /**
     * Id returned by the last set request; handleAppEvent ignores events whose id differs.
     */
    private int requestId;
    private ScreenOrientationListener orientationListener2;

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    /**
     * Must run before setupViews, which reads deviceBean, detectionType and the loaded infos.
     * deviceIds, channelIds, playbackTime and shareInfoId come from the base activity, and only
     * the first device and channel are used.
     */
    protected void loadExtrasAndRegions() {
        listType2 = getIntent().getIntExtra("extra_list_type", -1);
        detectionType = getIntent().getIntExtra("setting_detection_type", 0);
        peopleEnhanceEnabled = getIntent().getBooleanExtra("setting_detection_people_enhance_enabled", false);
        channelOnline = false;
        windowController = IPCApplication.INSTANCE.getAppContext().getPreviewWindowController();
        // Registers this activity so the controller's window callbacks, including
        // onWindowStatusChanged, reach it.
        windowController.setWindowControllerListener(this);
        windowController.setPreviewType(0);
        appContext.AppConfigSetListType(listType2);
        windowController.updateSingleWindowConfig(
                deviceIds.length,
                listType2, deviceIds, channelIds, new int[]{0}, playbackTime, 64,
                shareInfoId, false);
        // Locks the preview to one window with no settings, sharing or window switching, so it
        // works only as a backdrop for editing.
        videoConfig.setSupportSwitchWindowNum(false);
        videoConfig.setSupportSetting(false);
        videoConfig.setSupportShare(false);
        videoConfig.setLockInSinglePage(true);
        videoConfig.setUpdateDatabase(false);
        // Enabled here and disabled in onDestroy.
        orientationListener2 = new ScreenOrientationListener(this);
        orientationListener2.enable();
        deviceBean = appContext.devGetDeviceBeanById(deviceIds[0], listType2, channelIds[0]);
        // cloudDeviceId is a field of the base activity.
        cloudDeviceId = deviceBean.getCloudDeviceID();
        if (detectionType == 0) {
            maxRegionCount = appContext.devGetDetectionInfo(deviceIds[0], listType2, channelIds[0]).getMdMaxRegionNum();
            // A reported maximum of zero or less falls back to 14 regions.
            maxRegionCount = maxRegionCount <= 0 ? 14 : maxRegionCount;
            ArrayList<RegionInfo> storedRegions = appContext.devGetMotionDetRegionInfos(deviceIds[0], listType2, channelIds[0]);
            // Keeps only the last maxRegionCount stored regions. For example 16 stored with a
            // limit of 14 starts at index 2 and copies indexes 2 to 15; 3 stored starts at 0 and
            // copies all three.
            for (int i = storedRegions.size() - maxRegionCount >= 0 ? storedRegions.size() - maxRegionCount : 0; i < storedRegions.size(); i++) {
                regionInfos.add(storedRegions.get(i));
            }
        } else if (detectionType == 4) {
            // Crossing lines replace the list wholesale and are not trimmed here; addLineView and
            // updateLineButtons cap new lines at four.
            lineCrossingInfos = appContext.devGetLineCrossingDetectRegionInfos(deviceIds[0], listType2, channelIds[0]);
        } else {
            // Generic detection types allow four regions, and the same trimming keeps the last
            // four stored ones.
            maxRegionCount = 4;
            ArrayList<RegionInfo> storedRegions = appContext.devGetDetectionRegionInfo(deviceIds[0], detectionType, listType2, channelIds[0]);
            for (int i = storedRegions.size() - maxRegionCount >= 0 ? storedRegions.size() - maxRegionCount : 0; i < storedRegions.size(); i++) {
                regionInfos.add(storedRegions.get(i));
            }
        }
    }

    /**
     * Runs on create and again after each configuration change. When isAnimationDisabled() is true
     * the right-hand control bar IDs are used and no title bar, title or description views are
     * looked up, so those fields may be null; the ViewUtils setters receive them as they are.
     */
    protected void setupViews() {
        if (isAnimationDisabled()) {
            areaContainer = findViewById(R.id.setting_area_container_landscape);
            addImageView = findViewById(R.id.setting_right_control_bar_add_iv);
            clearImageView = findViewById(R.id.setting_right_control_bar_clear_iv);
            switchDirectionImageView = findViewById(R.id.setting_right_control_bar_switch_direction_iv);
            ViewUtils.setOnClickListeners(this, addImageView, clearImageView,
                    switchDirectionImageView,
                    findViewById(R.id.setting_right_control_bar_confirm_tv),
                    findViewById(R.id.setting_right_control_bar_cancel_tv),
                    findViewById(R.id.setting_right_control_bar_screen_change_iv));
        } else {
            titleText = findViewById(R.id.setting_detection_title_tv);
            descriptionText = findViewById(R.id.setting_detection_description_tv);
            areaContainer = findViewById(R.id.setting_area_container);
            addImageView = findViewById(R.id.setting_add_area_iv);
            addAreaText = findViewById(R.id.setting_add_area_tv);
            clearImageView = findViewById(R.id.setting_clear_area_iv);
            clearAreaText = findViewById(R.id.setting_clear_area_tv);
            switchDirectionImageView = findViewById(R.id.setting_switch_direction_iv);
            switchDirectionText = findViewById(R.id.setting_switch_direction_tv);
            landscapeLayout = findViewById(R.id.setting_landscape_layout);
            ViewUtils.setOnClickListeners(this, addImageView, addAreaText, clearImageView,
                    clearAreaText, switchDirectionImageView, switchDirectionText,
                    landscapeLayout);
            initTitleBar();
        }

        // The pager is created only once. On a rebuild the existing pager is detached from its old
        // container so it can be added to the new one at index 0, keeping the same video cell.
        if (videoPager == null) {
            videoPager = new VideoPager(this);
            setupVideoPager(1, 1, 1);
        } else {
            ViewGroup parent = (ViewGroup) videoPager.getParent();
            parent.removeView(videoPager);
        }
        if (deviceBean.isSupportFishEye()) {
            videoPager.setMeasureType(3);
        }

        // In line mode the pager fills the container with no margin, so line points are scaled to
        // the full viewWidth by viewHeight.
        if (detectionType == 4) {
            updateContainerLayoutLandscape();
            setOperationTopMargin(18);
            areaContainer.addView(videoPager, 0, createMarginParams(0));
            ViewUtils.setText(titleText, getString(R.string.setting_line_crossing_line));
            ViewUtils.setText(descriptionText, getString(R.string.setting_line_crossing_setting_description));
            ViewUtils.setText(clearAreaText, getString(R.string.common_delete));
            ViewUtils.setText(switchDirectionText, getString(R.string.setting_line_crossing_switch_direction));
            ViewUtils.setText(addAreaText, getString(R.string.setting_line_crossing_add));
            if (isAnimationDisabled()) {
                switchDirectionImageView.setImageDrawable(DisplayUtils.createSelectorDrawable(getResources().getDrawable(R.drawable.line_crossing_switch_direction_landscape_nor),
                        getResources().getDrawable(R.drawable.line_crossing_switch_direction_landscape_prs),
                        null,
                        getResources().getDrawable(R.drawable.line_crossing_switch_direction_landscape_prs)));
            } else {
                switchDirectionImageView.setImageDrawable(DisplayUtils.createSelectorDrawable(getResources().getDrawable(R.drawable.line_crossing_switch_direction_portrait_nor),
                        getResources().getDrawable(R.drawable.line_crossing_switch_direction_portrait_prs),
                        null,
                        getResources().getDrawable(R.drawable.line_crossing_switch_direction_portrait_prs)));
            }
            ViewUtils.setViewsVisibility(View.VISIBLE, descriptionText, switchDirectionText, switchDirectionImageView);
            // Button states must be set before rebuildLineViews, which may call addLineView and
            // update them again.
            updateLineButtons();
            rebuildLineViews();
        } else {
            ViewUtils.setText(titleText, getString(R.string.setting_regional_invasion_setting_region_title));
            ViewUtils.setViewsVisibility(View.GONE, switchDirectionText, switchDirectionImageView);
            // The title and hint text depend on the detection type; types 0 and 3 get their own
            // title and hide the description, and types without a case keep the regional invasion
            // title and the existing description text.
            switch (detectionType) {
                case 0:
                    ViewUtils.setText(titleText, getString(R.string.setting_motion_detection_area_title));
                    ViewUtils.setViewsVisibility(View.GONE, descriptionText);
                    break;
                case 3:
                    ViewUtils.setText(titleText, getString(R.string.setting_people_detection_area_title));
                    ViewUtils.setViewsVisibility(View.GONE, descriptionText);
                    break;
                case 2:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_id));
                    break;
                case 5:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_er));
                    break;
                case 6:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_lr));
                    break;
                case 7:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_wd));
                    break;
                case 8:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_pg));
                    break;
                case 9:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_fm));
                    break;
                case 10:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_pd));
                    break;
                case 11:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_tl));
                    break;
                case 12:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_tt));
                    break;
                case 18:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_cd));
                    break;
                case 13:
                    ViewUtils.setText(descriptionText, getString(R.string.setting_detection_region_setting_fragment_hint_tlt));
                    break;
            }

            // The container must be sized before any AreaView is laid out, because layoutAreaView
            // reads viewWidth and viewHeight.
            updateContainerLayout();
            setOperationTopMargin(2);
            // Insetting the pager by half the padding on every side leaves a video rectangle of
            // viewWidth minus regionPadding by viewHeight minus regionPadding, which is the space
            // the 0..10000 coordinates map onto.
            areaContainer.addView(videoPager, 0, createMarginParams(regionPadding / 2));
            ViewUtils.setText(clearAreaText, getString(R.string.setting_clear_area));
            ViewUtils.setText(addAreaText, getString(R.string.setting_add_area));
            // Fresh AreaViews are made for the current regionInfos, one per entry, because the old
            // ones belonged to the layout replaced by setContentView.
            rebuildAreaViews();
            removeAreaViews();
            // Area i is inserted at container index i + 1 because index 0 holds the pager, so
            // regions draw over the video in list order.
            for (int i = 0; i <= areaViews.size() - 1; i++) {
                areaViews.get(i).setAreaViewListener(this);
                layoutAreaView(areaViews.get(i), regionInfos.get(i));
                areaContainer.addView(areaViews.get(i), i + 1);
                // The last area is selected, matching the rule that the selected area sits on top.
                if (i == areaViews.size() - 1) {
                    selectAreaView(areaViews.get(i));
                    // Posted so that it runs after the new view has been measured and laid out.
                    selectedAreaView.post(new Runnable() {
                        @Override
                        public void run() {
                            selectedAreaView.invalidateLayout();
                            selectedAreaView.refreshLayout();
                        }
                    });
                }
            }

            updateAreaButtons();
        }

        // Hides or shows the freshly built views to match the channel state recorded before the
        // rebuild.
        setEditingVisible(channelOnline);
    }

    /**
     * Creates a roughly square region centred in the preview. With viewWidth 1000 and viewHeight
     * 500, areaWidthRatio is 1000 * 2500 / 500 = 5000, topRatio is (10000 - 5000) / 2 = 2500 and
     * leftRatio is (10000 - 2500) / 2 = 3750, giving a region 2500 wide and 5000 high, about 250
     * by 250 pixels before padding.
     */
    private void addAreaView() {
        if (regionInfos.size() >= maxRegionCount) {
            return;
        }
        AreaView newView = new AreaView(this);
        newView.setAreaViewListener(this);
        int areaHeightRatio = 2500;
        int areaWidthRatio = (int) (viewWidth * 1.0 * areaHeightRatio / viewHeight);
        int topRatio = (10000 - areaWidthRatio) / 2;
        int leftRatio = (10000 - areaHeightRatio) / 2;
        RegionInfo newInfo = new RegionInfo(leftRatio, topRatio, areaHeightRatio, areaWidthRatio, peopleEnhanceEnabled);
        layoutAreaView(newView, newInfo);
        regionInfos.add(newInfo);
        areaViews.add(newView);
        // Added without an index, so the new area lands at the end of the container and draws
        // above the others.
        areaContainer.addView(newView);
        selectAreaView(newView);
        updateAreaButtons();

    }

    private void addLineView() {
        // At most four lines; the add button is also disabled at that count by updateLineButtons.
        if (lineViews.size() >= 4) {
            return;
        }
        LineCrossingView newView = new LineCrossingView(this);
        newView.setOnLineSelectListener(this);
        newView.setEditable(true);
        // getNextLineX is called twice before the view is added to lineViews, so both calls return
        // the same value.
        LineCrossingDetectRegionInfo info = new LineCrossingDetectRegionInfo(1666, getNextLineX(), 8333, getNextLineX(), 50, 2, "", "", "", peopleEnhanceEnabled, false);
        // Line points are stored on the 0..10000 scale and converted by the view using the
        // container's pixel size.
        newView.setLinePoints(info.getPt1X(), info.getPt1Y(), info.getPt2X(), info.getPt2Y(), viewWidth, viewHeight);
        newView.setArrowDirection(info.getDirection());
        lineCrossingInfos.add(info);
        lineViews.add(newView);
        areaContainer.addView(newView);
        selectLineView(newView);
        updateLineButtons();
    }

    @Override
    protected int getNavigationBarColor() {
        if (isAnimationDisabled()) {
            return super.getNavigationBarColor();
        } else {
            return R.color.white;
        }
    }

    @Override
    protected boolean isStatusBarDimmed() {
        return !isAnimationDisabled();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Content must be set before loadExtrasAndRegions and setupViews, which look up views from
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_detection_region);
        setStatusBarHidden(isAnimationDisabled());
        this.loadExtrasAndRegions();
        this.setupViews();
    }

    @Override
    public void finish() {
        // The exit animation pairs with the enter animation set in launchForResult.
        super.finish();
        overridePendingTransition(R.anim.view_top_in, R.anim.view_bottom_out);
    }

    private FrameLayout.LayoutParams createMarginParams(int margin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    @Override
    public float getScaleRatio(VideoCellView cell) {
        // Corridor devices get a fixed 0.5625 scale ratio; other devices use the base activity's
        // value.
        return deviceBean.isSupportCorridor() ? 0.5625f : super.getScaleRatio(cell);
    }

    /**
     * Sizes the container for line mode, with no inset for handles. When isAnimationDisabled() is
     * true it takes the full screen height and derives the width from the aspect ratio; if that
     * width does not fit beside regionPaddingLarge, width is capped and height derived instead,
     * with a top margin that centres it vertically. Otherwise the width is the content width less
     * regionPadding.
     */
    private void updateContainerLayoutLandscape() {
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) areaContainer.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenSize(this)[0];
        int screenHeight = DisplayUtils.getScreenSize(this)[1];
        if (isAnimationDisabled()) {
            viewHeight = screenHeight;
            // getAspectRatio is height over width, so dividing gives the width; 9/16 turns a
            // height of 900 into a width of 1600.
            viewWidth = (int) (viewHeight * 1.0 / getAspectRatio());
            // Centres the container within the screen width that is left after regionPaddingLarge.
            containerParams.rightMargin = (screenWidth - regionPaddingLarge - viewWidth) / 2;
            containerParams.topMargin = 0;
            if (viewWidth > screenWidth - regionPaddingLarge) {
                viewWidth = screenWidth - regionPaddingLarge;
                viewHeight = (int) (viewWidth * 1.0 * getAspectRatio());
                containerParams.rightMargin = 0;
                containerParams.topMargin = (screenHeight - viewHeight) / 2;
            }
            containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            viewWidth = DisplayUtils.getContentSize(this)[0] - regionPadding;
            viewHeight = (int) (viewWidth * 1.0 * getAspectRatio());
        }
        containerParams.width = viewWidth;
        containerParams.height = viewHeight;
        areaContainer.setLayoutParams(containerParams);
    }

    /**
     * Same sizing as updateContainerLayoutLandscape, except the aspect ratio applies only to the
     * size inside regionPadding. In portrait with a content width of 1080 and a padding of 96, the
     * height is (1080 - 96) * 9 / 16 + 96 = 649, leaving a 984 by 553 video area that matches
     * 16:9.
     */
    private void updateContainerLayout() {
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) areaContainer.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenSize(this)[0];
        int screenHeight = DisplayUtils.getScreenSize(this)[1];
        if (isAnimationDisabled()) {
            viewHeight = screenHeight;
            // The padding is removed before scaling and added back after, so the inner area keeps
            // the video's aspect ratio.
            viewWidth = (int) ((viewHeight - regionPadding) * 1.0 / getAspectRatio() + regionPadding);
            containerParams.rightMargin = (screenWidth - regionPaddingLarge - viewWidth) / 2;
            containerParams.topMargin = 0;
            if (viewWidth > screenWidth - regionPaddingLarge) {
                viewWidth = screenWidth - regionPaddingLarge;
                viewHeight = (int) ((viewWidth - regionPadding) * 1.0 * getAspectRatio() + regionPadding);
                containerParams.rightMargin = 0;
                containerParams.topMargin = (screenHeight - viewHeight) / 2;
            }
            containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            viewWidth = DisplayUtils.getContentSize(this)[0];
            viewHeight = (int) ((viewWidth - regionPadding) * 1.0 * getAspectRatio() + regionPadding);
        }
        containerParams.width = viewWidth;
        containerParams.height = viewHeight;
        areaContainer.setLayoutParams(containerParams);
    }

    private double getAspectRatio() {
        // Fisheye previews are square; all others are 16:9, returned as height over width.
        return deviceBean.isSupportFishEye() ? 1 : 9.0 / 16;
    }

    private int getNextLineX() {
        // Gives 5000, 6666, 3333 and 8333 for zero, one, two and three existing lines, so
        // successive lines start in different places.
        return (int) (10000.0 / 3 * (lineViews.size() == 0 ? 1.5 : lineViews.size() == 1 ? 2 : lineViews.size() == 2 ? 1 : 2.5));
    }

    @Override
    public void onClick(View v) {
        // Portrait and landscape layouts use different view IDs for the same actions, so each case
        // lists every ID that triggers it.
        switch (v.getId()) {
            case R.id.setting_add_area_tv:
            case R.id.setting_add_area_iv:
            case R.id.setting_right_control_bar_add_iv:
                if (detectionType == 4) {
                    addLineView();
                } else {
                    addAreaView();
                }
                break;
            case R.id.setting_clear_area_tv:
            case R.id.setting_clear_area_iv:
            case R.id.setting_right_control_bar_clear_iv:
                // In line mode the clear control deletes only the selected line without asking; in
                // area mode it asks before removing every area.
                if (detectionType == 4) {
                    removeSelectedLine();
                } else {
                    showClearAllDialog();
                }
                break;
            case R.id.setting_right_control_bar_confirm_tv:
            case R.id.title_bar_right_tv:
                if (detectionType == 4) {
                    // The line infos are refreshed from the views first, because dragging changes
                    // only the views.
                    updateLineInfos();
                    sendLineCrossingInfos(lineCrossingInfos);
                } else {
                    confirmAreas();
                }
                break;
            case R.id.setting_right_control_bar_cancel_tv:
            case R.id.title_bar_left_tv:
                finish();
                break;
            case R.id.setting_switch_direction_iv:
            case R.id.setting_switch_direction_tv:
            case R.id.setting_right_control_bar_switch_direction_iv:
                toggleArrowDirection();
                break;
            case R.id.setting_landscape_layout:
                // Only the requested orientation is set here; onConfigurationChanged then rebuilds
                // the layout.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.setting_right_control_bar_screen_change_iv:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Cycles the selected line's arrow direction 0, 1, 2 and back to 0; any other value is left
     * unchanged, and nothing happens when no line is selected.
     */
    private void toggleArrowDirection() {
        if (selectedLineView != null) {
            switch (selectedLineView.getArrowDirection()) {
                case 0:
                    selectedLineView.setArrowDirection(1);
                    break;
                case 1:
                    selectedLineView.setArrowDirection(2);
                    break;
                case 2:
                    selectedLineView.setArrowDirection(0);
                    break;
            }
        }
    }

    /**
     * Detaches the views from the container but leaves the lists untouched; callers clear or
     * refill them.
     */
    private void removeAreaViews() {
        for (AreaView area : areaViews) {
            if (area != null) {
                areaContainer.removeView(area);
            }
        }
    }

    private void removeLineViews() {
        for (LineCrossingView view : lineViews) {
            if (view != null) {
                areaContainer.removeView(view);
            }
        }
    }

    /**
     * Deactivates the previous selection so that at most one view shows as active.
     */
    private void selectAreaView(AreaView newSelectedView) {
        if (selectedAreaView != null) {
            selectedAreaView.setActive(false);
        }
        selectedAreaView = newSelectedView;
        selectedAreaView.setActive(true);
    }

    private void selectLineView(LineCrossingView newSelectedView) {
        if (selectedLineView != null) {
            selectedLineView.setActive(false);
        }
        selectedLineView = newSelectedView;
        selectedLineView.setActive(true);
    }

    /**
     * Moves the area to the end of both parallel lists and of the container, so it draws on top of
     * the rest. The view is laid out from its current pixel position through toRegionInfo, while
     * regionInfos keeps the entry it had; fillRegionInfos recomputes every entry from the views
     * before sending or rebuilding.
     */
    private void moveAreaToEnd(AreaView area) {
        int id = areaViews.indexOf(area);
        RegionInfo info = regionInfos.get(id);
        RegionInfo newInfo = toRegionInfo(area);
        regionInfos.remove(id);
        regionInfos.add(info);
        areaViews.remove(area);
        areaViews.add(area);
        areaContainer.removeView(area);
        layoutAreaView(area, newInfo);
        // Container index areaViews.size() is the last slot, because the pager occupies index 0.
        areaContainer.addView(area, areaViews.size());
    }

    /**
     * The operation layout is adjusted only when isAnimationDisabled() is false.
     */
    private void setOperationTopMargin(int dp) {
        if (isAnimationDisabled()) {
            return;
        }
        RelativeLayout operationLayout = findViewById(R.id.setting_region_operation_layout);
        RelativeLayout.LayoutParams operationParams = (RelativeLayout.LayoutParams) operationLayout.getLayoutParams();
        operationParams.topMargin = DisplayUtils.dpToPx(dp, this);
        operationLayout.setLayoutParams(operationParams);
    }

    /**
     * Overwrites the list with one freshly computed entry per AreaView, in list order, so it also
     * clears stale entries left by moveAreaToEnd.
     */
    private void fillRegionInfos(ArrayList<RegionInfo> info) {
        info.clear();
        for (AreaView area : areaViews) {
            info.add(toRegionInfo(area));
        }
    }

    private void confirmAreas() {
        // With no areas the user is asked instead, and that dialog can submit a single full-frame
        // region.
        if (areaViews == null || areaViews.isEmpty()) {
            showEmptyAreaDialog();
            return;
        }
        fillRegionInfos(regionInfos);
        sendRegionInfos(regionInfos);
    }

    /**
     * Inverse of layoutAreaView. With viewWidth 1000 and regionPadding 96, a left of 339 gives
     * 10000 * 339 / 904 = 3750, and a view width of 322 gives 10000 * (322 - 96) / 904 = 2500.
     */
    private RegionInfo toRegionInfo(AreaView view) {
        // Region coordinates are normalized to 0..10000 of the usable container size
        int x0 = (int) ((10000d * view.getLeft()) * 1.0 / (viewWidth - regionPadding));
        int y0 = (int) ((10000d * view.getTop()) * 1.0 / (viewHeight - regionPadding));
        int width = (int) ((10000d * (view.getWidth() - regionPadding)) * 1.0 / (viewWidth - regionPadding));
        int height = (int) ((10000d * (view.getHeight() - regionPadding)) * 1.0 / (viewHeight - regionPadding));
        return new RegionInfo(x0, y0, width, height, peopleEnhanceEnabled);
    }

    /**
     * Copies the line view's device-scale points and arrow direction into the info object passed
     * as view, plus the current people-enhance flag.
     */
    private void fillLineInfo(LineCrossingView lineView, LineCrossingDetectRegionInfo view) {
        view.setPt1X(lineView.getX1ForDevice());
        view.setPt1Y(lineView.getY1ForDevice());
        view.setPt2X(lineView.getX2ForDevice());
        view.setPt2Y(lineView.getY2ForDevice());
        view.setDirection(lineView.getArrowDirection());
        view.setPeopleEnhanceEnabled(peopleEnhanceEnabled);
    }

    /**
     * Maps a normalized region to margins and size inside the container. With viewWidth 1000 and
     * padding 96, x0 3750 gives a left margin of 0.375 * 904 = 339, and width 2500 gives 0.25 *
     * 904 + 96 = 322 pixels; the added padding leaves room for the view's edges around the region.
     */
    private void layoutAreaView(AreaView view, RegionInfo info) {
        int x0 = info.getXCoor();
        int y0 = info.getYCoor();
        int width = info.getWidth();
        int height = info.getHeight();
        int padding = regionPadding;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (1.0 * x0 / 10000 * (viewWidth - padding));
        params.topMargin = (int) (1.0 * y0 / 10000 * (viewHeight - padding));
        params.width = (int) ((1.0 * width / 10000 * (viewWidth - padding)) + padding);
        params.height = (int) ((1.0 * height / 10000 * (viewHeight - padding)) + padding);
        view.setLayoutParams(params);
    }

    /**
     * Called by the AreaView when the user removes it. The index must be read before the view
     * leaves areaViews, or regionInfos would lose the wrong entry; afterwards the top area, if
     * any, becomes the selection.
     */
    @Override
    public void onAreaRemoved(AreaView area) {
        regionInfos.remove(areaViews.indexOf(area));
        areaContainer.removeView(area);
        areaViews.remove(area);
        if (areaViews != null && areaViews.size() > 0) {
            selectedAreaView = areaViews.get(areaViews.size() - 1);
            selectedAreaView.setActive(true);
        }
        updateAreaButtons();
    }

    @Override
    public void onAreaSelected(AreaView area) {
        // Only a newly chosen area is moved, so tapping the current selection does not reorder
        // anything.
        if (selectedAreaView != area) {
            moveAreaToEnd(area);
        }
        selectAreaView(area);
    }

    private void rebuildAreaViews() {
        areaViews.clear();
        for (RegionInfo info : regionInfos) {
            AreaView view = new AreaView(this);
            areaViews.add(view);
        }
    }

    /**
     * Builds one LineCrossingView per stored info; when none are stored it adds a default line
     * through addLineView instead. Each view gets its info's points and direction and is inserted
     * after the pager at index i + 1; the last one is selected and the rest are made inactive.
     */
    private void rebuildLineViews() {
        lineViews.clear();
        for (LineCrossingDetectRegionInfo ignored : lineCrossingInfos) {
            LineCrossingView view = new LineCrossingView(this);
            lineViews.add(view);
        }
        removeLineViews();
        if (lineViews.size() == 0) {
            addLineView();
        } else {
            for (int i = 0; i <= lineViews.size() - 1; i++) {
                lineViews.get(i).setOnLineSelectListener(this);
                lineViews.get(i).setEditable(true);
                lineViews.get(i).setArrowDirection(lineCrossingInfos.get(i).getDirection());
                lineViews.get(i).setLinePoints(lineCrossingInfos.get(i).getPt1X(), lineCrossingInfos.get(i).getPt1Y(), lineCrossingInfos.get(i).getPt2X(), lineCrossingInfos.get(i).getPt2Y(), viewWidth, viewHeight);
                areaContainer.addView(lineViews.get(i), i + 1);
                if (i == lineViews.size() - 1) {
                    selectLineView(lineViews.get(i));
                } else {
                    lineViews.get(i).setActive(false);
                }
            }
        }
    }

    /**
     * A single fixed cell at position 0 with no scale offset.
     */
    @Override
    public int getCellNumber(VideoCellView cell) {
        return 0;
    }

    @Override
    public int getScaleOffset(VideoCellView cell) {
        return 0;
    }

    /**
     * Left empty; the pager is instead re-parented in setupViews after a configuration change.
     */
    @Override
    protected void resetPagerOnConfigChange() {

    }

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        // The handler first lets the base authentication handler process an event, then passes it
        // to handleAppEvent.
        authEventHandler = new DetectionEventHandler();
        return authEventHandler;
    }

    @Override
    public void onCellCreated(int index) {
        super.onCellCreated(index);
        VideoCellView cellView = videoPagerAdapter.getCell(index);
        cellView.setIsCellViewHasMargin(false);
        cellView.setCellViewStyle(0);
        // The cell gets a plain style with no margin and no touch listener of its own.
        cellView.setOnTouchListener(null);
    }

    /**
     * The views' current geometry is saved into the infos before setContentView discards them;
     * setupViews then recreates everything from the infos, so edits survive rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (detectionType == 4) {
            updateLineInfos();
        } else {
            fillRegionInfos(regionInfos);
        }
        this.setContentView(R.layout.activity_setting_detection_region);
        setupViews();
        setStatusBarHidden(isAnimationDisabled());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orientationListener2.disable();
    }

    /**
     * Motion detection and the other region types use different set calls. A positive request id
     * means the request was issued and the result arrives as an app event; otherwise the returned
     * value is passed to getErrorMessage for the toast.
     */
    private void sendRegionInfos(ArrayList<RegionInfo> newInfos) {
        if (detectionType == 0) {
            requestId = appContext.devReqSetMotionDetRegionInfos(deviceIds[0], newInfos, listType2, channelIds[0]);
        } else {
            requestId = appContext.devReqSetDetectionRegionInfo(deviceIds[0], detectionType, newInfos, listType2, channelIds[0]);
        }
        if (requestId > 0) {
            showLoadingDialog("");
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    private void sendLineCrossingInfos(ArrayList<LineCrossingDetectRegionInfo> newInfos) {
        requestId = appContext.devReqSetLineCrossingDetectRegionInfos(deviceIds[0], newInfos, listType2, channelIds[0]);
        if (requestId > 0) {
            showLoadingDialog("");
        } else {
            showToast(appContext.getErrorMessage(requestId));
        }
    }

    /**
     * Events for other requests are ignored. A param0 of 0 returns result code 1 with
     * setting_need_refresh true and closes; any other param0 shows the error for param1 and keeps
     * the editor open.
     */
    protected void handleAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id == requestId) {
            hideLoadingDialog();
            if (event.param0 == 0) {
                Intent intent = new Intent();
                intent.putExtra("setting_need_refresh", true);
                setResult(1, intent);
                finish();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    @Override
    protected void onWindowStatusChanged(int index, boolean needCloseLoadingAnimation, IPCAppBaseConstants.PlayerAllStatus status) {
        // Channel status 2 shows the editing views and enables the buttons; any other status hides
        // them. channelOnline makes each transition run once rather than on every status update.
        if (status.channelStatus == 2) {
            if (!channelOnline) {
                setEditingVisible(true);
                channelOnline = true;
            }
        } else {
            if (channelOnline) {
                setEditingVisible(false);
                channelOnline = false;
            }
        }
    }

    /**
     * The text label exists only in the portrait layout, so it is touched only when
     * isAnimationDisabled() is false.
     */
    private void setAddEnabled(boolean enabled) {
        addImageView.setEnabled(enabled);
        if (!isAnimationDisabled()) {
            addAreaText.setEnabled(enabled);
            addAreaText.setTextColor(enabled ? getResources().getColor(R.color.black_80) : getResources().getColor(R.color.black_40));
        }
    }

    private void setClearEnabled(boolean enabled) {
        clearImageView.setEnabled(enabled);
        if (!isAnimationDisabled()) {
            clearAreaText.setEnabled(enabled);
            clearAreaText.setTextColor(enabled ? getResources().getColor(R.color.black_80) : getResources().getColor(R.color.black_40));
        }
    }

    /**
     * INVISIBLE keeps the views in the layout, so their positions survive while the channel is
     * offline. Hiding disables every button; showing restores the states derived from the current
     * counts.
     */
    private void setEditingVisible(boolean visible) {
        if (detectionType == 4) {
            for (LineCrossingView v : lineViews) {
                ViewUtils.setViewsVisibility(visible ? View.VISIBLE : View.INVISIBLE, v);
            }
            if (visible) {
                updateLineButtons();
            } else {
                switchDirectionImageView.setEnabled(false);
                if (!isAnimationDisabled()) {
                    switchDirectionText.setEnabled(false);
                    switchDirectionText.setTextColor(getResources().getColor(R.color.black_40));
                }
                setAddEnabled(false);
                setClearEnabled(false);
            }
        } else {
            for (AreaView v : areaViews) {
                ViewUtils.setViewsVisibility(visible ? View.VISIBLE : View.INVISIBLE, v);
            }
            if (visible) {
                updateAreaButtons();
            } else {
                setClearEnabled(false);
                setAddEnabled(false);
            }
        }
    }

    /**
     * Clear needs at least one region and add needs room below maxRegionCount.
     */
    private void updateAreaButtons() {
        setClearEnabled(regionInfos.size() > 0);
        setAddEnabled(regionInfos.size() < maxRegionCount);
    }

    /**
     * Switching direction and deleting need at least one line; adding is allowed below four lines.
     */
    private void updateLineButtons() {
        switchDirectionImageView.setEnabled(lineCrossingInfos.size() > 0);
        if (!isAnimationDisabled()) {
            switchDirectionText.setEnabled(lineCrossingInfos.size() > 0);
            switchDirectionText.setTextColor(lineCrossingInfos.isEmpty() ? getResources().getColor(R.color.black_40) : getResources().getColor(R.color.black_80));
        }
        setAddEnabled(lineCrossingInfos.size() < 4);
        setClearEnabled(lineCrossingInfos.size() > 0);
    }

    /**
     * Relies on lineViews and lineCrossingInfos having the same length and order.
     */
    private void updateLineInfos() {
        for (int i = 0; i < lineViews.size(); i++) {
            fillLineInfo(lineViews.get(i), lineCrossingInfos.get(i));
        }
    }

    /**
     * The index is taken before the view leaves lineViews so the matching info is removed;
     * afterwards the last remaining line becomes selected, or the selection is cleared when none
     * remain.
     */
    private void removeSelectedLine() {
        if (lineViews.isEmpty()) {
            return;
        }
        int index = lineViews.indexOf(selectedLineView);
        areaContainer.removeView(selectedLineView);
        lineViews.remove(selectedLineView);
        lineCrossingInfos.remove(index);
        if (lineViews.isEmpty()) {
            selectedLineView = null;
        } else {
            selectLineView(lineViews.get(lineViews.size() - 1));
        }
        updateLineButtons();
    }

    @Override
    public void onLineSelected(LineCrossingView view) {
        selectLineView(view);
    }

    class DetectionEventHandler extends AuthenticationEventHandler {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            super.onEventMainThread(event);
            handleAppEvent(event);
        }
    }

    private void showEmptyAreaDialog() {
        TipsDialog emptyAreaDialog = TipsDialog.newInstance(getString(R.string.setting_empty_area_tips_title), "", false, false)
                .addButton(1, getString(R.string.common_cancel),
                        R.color.black_80)
                .addButton(2, getString(R.string.common_finish),
                        R.color.theme_highlight_on_bright_bg)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        // Tag 2 is the finish button: it submits one region covering the whole
                        // frame, from 0,0 with width and height 10000.
                        if (tag == 2) {
                            ArrayList<RegionInfo> regionInfo = new ArrayList<>();
                            regionInfo.add(new RegionInfo(0, 0, 10000, 10000, peopleEnhanceEnabled));
                            sendRegionInfos(regionInfo);
                        }
                        dialog.dismiss();
                    }
                });
        emptyAreaDialog.show(getSupportFragmentManager(), TAG);
    }

    private void showClearAllDialog() {
        TipsDialog emptyAreaDialog = TipsDialog.newInstance(getString(R.string.setting_clear_all_tips), "", false, false)
                .addButton(1, getString(R.string.common_cancel),
                        R.color.black_80)
                .addButton(2, getString(R.string.setting_clear_all),
                        R.color.setting_sdcard_full_progress_color)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        // Tag 2 removes every area locally; nothing reaches the device until the
                        // user confirms.
                        if (tag == 2) {
                            clearAllAreas();
                        }
                        dialog.dismiss();
                    }
                });
        emptyAreaDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Called only for the portrait layout; its cancel and finish texts route through onClick as
     * title_bar_left_tv and title_bar_right_tv.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.setting_area_title_bar);
        titleBar.setLeftVisibility(View.GONE);
        titleBar.setLeftImage(-1, null);
        titleBar.setLeftText(getString(R.string.common_cancel), getResources().getColor(R.color.black_87),
                this);
        titleBar.setRightText(getString(R.string.common_finish), getResources().getColor(R.color.theme_highlight_on_bright_bg),
                this);
    }

    @Override
    public void onBackPressed() {
        // When isAnimationDisabled() is true, back first returns to portrait instead of leaving
        // the editor.
        if (isAnimationDisabled()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Leaves the lists empty and the selection null, so a later confirm goes to the empty-area
     * dialog.
     */
    private void clearAllAreas() {
        removeAreaViews();
        regionInfos.clear();
        areaViews.clear();
        selectedAreaView = null;
        updateAreaButtons();
    }

    /**
     * The extras written here are the ones read in loadExtrasAndRegions. The enter animation pairs
     * with the one in finish.
     */
    public static void launchForResult(Fragment fragment, long[] devId, int listType, int[] channelId, int detectionType, boolean peopleEnhanceEnabled, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SettingDetectionRegionActivity.class);
        intent.putExtra("extra_device_id", devId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_detection_type", detectionType);
        intent.putExtra("setting_detection_people_enhance_enabled", peopleEnhanceEnabled);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.view_bottom_in, R.anim.view_alpha_keep);
    }

    /**
     * The hint view is shown or hidden only when isAnimationDisabled() is false.
     */
    public void setShortestHintVisible(boolean visible) {
        if (!isAnimationDisabled()) {
            ViewUtils.setViewsVisibility(visible ? View.VISIBLE : View.GONE, findViewById(R.id.setting_line_shortest_hint_tv));
        }
    }
}
