/*
 * Shows and edits the settings of one detection type on one device channel: a main on/off switch,
 * message push, the sound-and-light alarm mode, an alarm schedule, sensitivity, an optional
 * people-enhance switch, and a preview of the configured regions or lines drawn over a cover
 * image. The type comes from the fragment arguments. onInit first reads cached device data through
 * refreshData, then builds the views with initViews, then asks the device for fresh detection
 * info. Each device request stores its id in a field, and onAppEvent matches incoming events
 * against those ids, reloads the cached beans and updates only the affected items. Sub-pages
 * opened from here report back through onActivityResult, keyed by request code, which reloads just
 * the part they changed.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import app.log.DisplayUtils;
import app.log.ViewUtils;
import lib.common.media.FishEyeView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LineCrossingDetectRegionInfo;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.bean.RegionInfo;
import com.jaltatia.ipc.common.AreaView;
import com.jaltatia.ipc.common.LineCrossingView;
import com.jaltatia.ipc.ui.deviceSetting.recordPlan.SettingRecordPlanCustomActivity;
import com.jaltatia.media.jni.TPAVFrame;
import com.jaltatia.media.jni.TPDisplayInfoFishEye;

import java.util.ArrayList;

/**
 * 检测参数设置页
 *
 * @see SettingDetectionRegionActivity 检测区域设置页的入口见 {@link #onClick}
 */
public class SettingDetectionFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    /**
     * 32 dp converted to pixels once, when the class loads, using the application context.
     * updateCoverSize subtracts it from the screen width, so the preview is narrower than the
     * screen by this amount.
     */
    public static final int SCREEN_MARGIN = DisplayUtils.dpToPx(32, IPCApplication.INSTANCE);

    /**
     * 联动能力，包括消息推送与声光报警
     */
    private LinkageCapabilityBean linkageCapability;
    /**
     * 检测开关信息，包括开关状态、是否支持、推送开关。
     */
    private DetectionInfoBean detectionInfo;
    /**
     * 检测类型
     */
    private int detectionType;

    /**
     * 功能开关开启与否
     */
    private boolean switchOn;
    /**
     * 消息推送开启与否
     */
    private boolean msgPushOn;
    /**
     * Whether push can be toggled for the current type. refreshSwitchStates sets it from whichever
     * bean, linkage capability or detection info, supplies the push state. Together with
     * isDepositFromOthers it decides whether the push row and the push-and-alarm block are shown.
     */
    private boolean msgPushSupported;
    /**
     * 是否支持声光报警（支持声或光之一即可）
     */
    private boolean alarmSupported;
    /**
     * 是否支持人形增强
     */
    private boolean peopleEnhanceSupported;
    /**
     * 人形增强开启与否
     */
    private boolean peopleEnhanceOn;

    /**
     * Lines drawn in the preview when detectionType is 4. loadLineCrossingRegions replaces this
     * list wholesale instead of clearing it, and refreshData fills it only for that type.
     */
    private ArrayList<LineCrossingDetectRegionInfo> lineRegions = new ArrayList<>();
    /**
     * Regions drawn in the preview for area-based types. It holds at most maxRegionNum entries,
     * taken from the end of the list the device reports.
     */
    private ArrayList<RegionInfo> regions = new ArrayList<>();
    /**
     * AreaView instances currently added to areaContainer, one per entry of regions at the time
     * addRegionViews ran. removeRegionViews walks this list to take them out before the next
     * redraw, so views missing from it would stay on screen.
     */
    private ArrayList<AreaView> regionViews = new ArrayList<>();
    /**
     * LineCrossingView instances currently in areaContainer, filled by addLineViews and walked by
     * removeLineViews, on the same pattern as regionViews.
     */
    private ArrayList<LineCrossingView> lineViews = new ArrayList<>();
    /**
     * Cap on how many regions are shown. It is 4 for the generic area types, and for type 0 it is
     * the device's reported maximum, or 14 when the device reports none.
     */
    private int maxRegionNum;

    /**
     * Returns the preview's height divided by its width. Fish-eye devices take it from the decoded
     * cover frame, so a frame 1080 high and 1080 wide gives 1.0, and it stays 1.0 while no frame
     * object exists. All other devices use a fixed 16:9 frame, giving 9 / 16 = 0.5625.
     */
    private double getAspectRatio() {
        double aspectRatio = 1.0;
        if (deviceBean.isSupportFishEye()) {
            if (coverFrame != null) {
                // Multiplying by 1.0 first forces floating-point division, so a frame 1200 high
                // and 1600 wide gives 0.75 rather than an integer result.
                aspectRatio = 1.0 * coverFrame.height * 1.0 / coverFrame.width;
            }
        } else {
            aspectRatio = 0.5625; // 16:9
        }
        return aspectRatio;
    }

    /**
     * Fills coverFrame with the image at coverUri through the native album call. The frame object
     * is created once and reused across calls. syncFromNative runs only when the native call
     * returns 0, so after a failure the frame keeps whatever it held before, which is an empty
     * frame on first use.
     */
    private void loadCoverFrame() {
        if (coverFrame == null) {
            coverFrame = new TPAVFrame();
        }
        if (coverUri != null && !coverUri.isEmpty()) {
            int ret = appContext.localAlbumGetAVFrameAtPath(coverUri, coverFrame);
            if (ret == 0) {
                coverFrame.syncFromNative();
            }
        }
    }

    /**
     * Sizes areaContainer to the screen width minus SCREEN_MARGIN, with a height from
     * getAspectRatio. For example, a 1080 px screen with a 96 px margin gives 984 wide, and at
     * 16:9 gives 984 * 0.5625 = 553.5, truncated to 553 high. areaWidth and areaHeight are kept
     * because region and line views are positioned against them, so this must run before
     * addRegionViews or addLineViews. The cast requires the container's parent to be a
     * LinearLayout.
     */
    private void updateCoverSize() {
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) areaContainer.getLayoutParams();
        areaWidth = DisplayUtils.getScreenSize(getActivity())[0] - SCREEN_MARGIN;
        areaHeight = (int) (areaWidth * getAspectRatio());
        coverParams.width = areaWidth;
        coverParams.height = areaHeight;
        areaContainer.setLayoutParams(coverParams);
    }

    /**
     * Creates one preview AreaView per entry of regions and inserts it at index i + 1. Index 0 is
     * left for the cover (the image or the fish-eye view), so regions draw above it. It clears
     * regionViews but removes nothing from the container, so callers that redraw run
     * removeRegionViews first.
     */
    private void addRegionViews() {
        regionViews.clear();
        for (int i = 0; i < regions.size(); i++) {
            AreaView regionView = new AreaView(getActivity());
            layoutRegionView(regionView, regions.get(i));
            // These views are inactive and cannot be edited here. Editing happens in
            // SettingDetectionRegionActivity, which onClick opens.
            regionView.setActive(false);
            regionView.setCanBeEdit(false);
            regionViews.add(regionView);
            areaContainer.addView(regionView, i + 1);
        }
    }

    /**
     * Layout params that fill the parent with the same margin on all four sides. refreshCover
     * passes 0, so the fish-eye view covers the whole container.
     */
    private FrameLayout.LayoutParams createCoverParams(int margin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    /**
     * Rebuilds the fish-eye view on every call. An existing view is released together with its
     * parent, detached and dropped, so the creation branch below always runs. The new view gets
     * the device's lens geometry, shows coverFrame and is started. coverFrame should already hold
     * the decoded cover, which refreshCover ensures by calling loadCoverFrame just before.
     */
    private void updateFishEyeView() {
        if (fishEyeView != null) {
            ViewGroup parent = (ViewGroup) fishEyeView.getParent();
            fishEyeView.release(parent);
            if (parent != null) {
                parent.removeView(fishEyeView);
            }
            fishEyeView = null;
        }
        if (fishEyeView == null) {
            fishEyeView = new FishEyeView(getActivity());
            TPDisplayInfoFishEye infoFishEye = new TPDisplayInfoFishEye(deviceBean.isFishEyeCircle(), deviceBean.isFishEyeCenterCalibration(),
                    deviceBean.getFishEyeInvalidPixelRatio(), deviceBean.getFishEyeCirlceCenterX(), deviceBean.getFishEyeCircleCenterY(), deviceBean.getFishEyeRadius());
            fishEyeView.setDisplayInfo(infoFishEye);
            fishEyeView.setScaleMode(1);
            fishEyeView.setAVFrame(coverFrame);
            fishEyeView.setDisplayMode(0);
            fishEyeView.start();
        }
    }

    /**
     * Creates one preview LineCrossingView per entry of lineRegions. Each view gets its two end
     * points together with areaWidth and areaHeight, so it can map them onto the preview, and its
     * arrow is set from the line's direction. Views are inserted from index 1 upward so they stay
     * above the cover at index 0.
     */
    private void addLineViews() {
        lineViews.clear();
        for (int i = 0; i < lineRegions.size(); i++) {
            LineCrossingDetectRegionInfo line = lineRegions.get(i);
            LineCrossingView lineView = new LineCrossingView(getActivity());
            lineView.setLinePoints(line.getPt1X(), line.getPt1Y(), line.getPt2X(), line.getPt2Y(), areaWidth, areaHeight);
            lineView.setEditable(false);
            lineView.setArrowDirection(lineRegions.get(i).getDirection());
            lineViews.add(lineView);
            areaContainer.addView(lineView, i + 1);
        }
    }

    /**
     * Opens the alarm-mode page in DeviceSettingModifyActivity with this fragment as the result
     * target. The entrance id is 1501 only when detectionType is 100; every type from 0 to 19
     * handled elsewhere in this class gets 1502. onActivityResult refreshes the alarm text for
     * either code.
     */
    private void openAlarmModeSetting() {
        int entranceId = detectionType == 100 ? 1501 : 1502;

        Bundle bundle = new Bundle();
        bundle.putInt(SETTING_ARG_DETECTION_TYPE, detectionType);
        bundle.putBoolean(SETTING_ARG_ENTRANCE_IS_ALARM, false);
        DeviceSettingModifyActivity.start(
                settingActivity,
                this,
                deviceBean.getDeviceID(),
                channelIndex,
                listType,
                entranceId,
                bundle);
    }

    /**
     * Requests the opposite of the current msgPushOn for this type. A positive id means the
     * request was queued, so a loading dialog waits for the matching event in onAppEvent. Zero or
     * a negative value is an error code and is shown at once. msgPushOn is not changed here; it is
     * reloaded when the event arrives.
     */
    private void toggleMsgPush() {
        msgPushRequestId = appContext.devReqSetMsgPushEventTypeSwitch(
                deviceBean.getDeviceID(),
                !msgPushOn,
                detectionType,
                listType,
                channelIndex);
        if (msgPushRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(msgPushRequestId));
        }
    }

    /**
     * Sends the inverted people-enhance state along with the type flag from getAlarmFlag. Types
     * without a flag (result 0) return silently, sending no request and showing no message. On
     * success onAppEvent flips peopleEnhanceOn locally instead of reloading it.
     */
    private void togglePeopleEnhance() {
        boolean targetState = !peopleEnhanceOn;
        int alarmFlag = getAlarmFlag(detectionType);
        if (alarmFlag <= 0) {
            return;
        }
        peopleEnhanceRequestId = appContext.devReqSetAIPeopleEnhance(deviceBean.getDeviceID(), listType, channelIndex,
                targetState, alarmFlag);
        if (peopleEnhanceRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(peopleEnhanceRequestId));
        }
    }

    /**
     * Detaches every AreaView recorded in regionViews from areaContainer. The list itself is left
     * as is and is cleared by the next addRegionViews. The areaContainer check matters for types
     * without a region entrance, because initViews never looks the container up for them.
     */
    private void removeRegionViews() {
        for (AreaView view : regionViews) {
            if (view != null && areaContainer != null) {
                areaContainer.removeView(view);
            }
        }
    }

    /**
     * Detaches every recorded line view. Like removeRegionViews, it leaves the list for
     * addLineViews to clear and tolerates a container that was never looked up.
     */
    private void removeLineViews() {
        for (LineCrossingView view : lineViews) {
            if (view != null && areaContainer != null) {
                areaContainer.removeView(view);
            }
        }
    }

    /**
     * Returns true only when a thumbnail download was started, in which case the cover is drawn
     * later from onCoverEvent. False tells the caller to draw the cover right away. Devices
     * without thumbnail download return false and leave coverUri untouched. With no uri yet, it
     * first asks for the setting cover uri. If that is empty, or if the download request returns a
     * negative id, coverUri falls back to the activity's cover uri before returning false.
     */
    private boolean requestCoverThumb() {
        if (!deviceBean.isSupportThumbDownload()) {
            return false;
        }
        if (coverUri == null || coverUri.isEmpty()) {
            coverUri = appContext.devGetSettingCoverUri(deviceBean.getDeviceID(), channelIndex);
            if (coverUri.isEmpty()) {
                coverUri = settingActivity.getCoverUri();
                return false;
            }
        }
        // The id is kept so that onAppEvent can route this download's events to onCoverEvent.
        thumbRequestId = appContext.downloadReqPreviewThumb(deviceBean.getDeviceID(), listType, channelIndex, coverUri);
        if (thumbRequestId < 0) {
            coverUri = settingActivity.getCoverUri();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reloads all cached state for the current type from the app context, without sending a device
     * request. The device bean, linkage capability and detection info come first, because
     * refreshSwitchStates reads both beans. Region data is loaded only for types that have a
     * preview: type 0 from motion regions, type 4 from line-crossing lines, and the listed area
     * types (plus type 3 when the device supports regions for it) from the generic detection
     * regions. Other types leave regions and lineRegions as they were.
     */
    private void refreshData() {
        deviceBean = settingActivity.getUpdatedDeviceBean();
        loadLinkageCapability();
        loadDetectionInfo();
        refreshSwitchStates();
        refreshPeopleEnhanceState();
        // Support for people enhance is asked per type. initViews and onAppEvent show the switch
        // only when this is true and the main switch is on.
        peopleEnhanceSupported = appContext.isDetectionSupportPeopleEnhance(deviceBean.getDeviceID(), listType, channelIndex, detectionType);
        if (detectionType == 0) {
            loadMotionRegions();
        } else if (detectionType == 4) {
            loadLineCrossingRegions();
        } else if (detectionType == 2
                || detectionType == 5
                || detectionType == 6
                || detectionType == 7
                || detectionType == 8
                || detectionType == 9
                || detectionType == 10
                || detectionType == 13
                || detectionType == 11
                || detectionType == 12
                || detectionType == 18
                || (detectionType == 3 && deviceBean.isSupportAddRegionForPPD())) {
            loadDetectionRegions();
        }
    }

    /**
     * Draws the preview background. Without a cover uri the container is filled gray. Fish-eye
     * devices decode the frame, rebuild the fish-eye view and put it at index 0 in place of
     * coverImage, with region or line views above it. Other devices load the uri into coverImage.
     * It returns early when areaContainer is null, which is the case for types that have no region
     * entrance.
     */
    private void refreshCover() {
        if (areaContainer == null) {
            return;
        }
        if (coverUri == null || coverUri.isEmpty()) {
            areaContainer.setBackgroundColor(getResources().getColor(R.color.mid_gray));
        } else if (deviceBean.isSupportFishEye()) {
            loadCoverFrame();
            updateFishEyeView();
            areaContainer.removeView(coverImage);
            // updateFishEyeView has just detached any previous fish-eye view, so this view has no
            // parent when it is added at the bottom of the container.
            areaContainer.addView(fishEyeView, 0, createCoverParams(0));
        } else {
            if (coverUri != null && !coverUri.isEmpty()) {
                coverImage.setImageURI(Uri.parse(coverUri));
            } else {
                // 如果没有加载到封面，背景填充为黑色
                coverImage.setBackgroundColor(getResources().getColor(R.color.black_40));
            }
        }
    }

    /**
     * Reads the cached detection info for the device and channel. The bean covers all types;
     * refreshSwitchStates and the sensitivity text pick out the fields that belong to
     * detectionType.
     */
    private void loadDetectionInfo() {
        detectionInfo = appContext.devGetDetectionInfo(deviceBean.getDeviceID(), listType, channelIndex);
    }

    /**
     * Keeps at most the last 4 regions the device reports for detectionType. For example, 6
     * regions give startIndex 6 - 4 = 2, so entries 2 to 5 are kept. With 3 regions the difference
     * is negative, startIndex stays 0, and all 3 are kept.
     */
    private void loadDetectionRegions() {
        regions.clear();
        ArrayList<RegionInfo> allRegions;
        maxRegionNum = 4;
        allRegions = appContext.devGetDetectionRegionInfo(deviceBean.getDeviceID(), detectionType, listType, channelIndex);
        int startIndex = 0;
        if (allRegions.size() - maxRegionNum >= 0) {
            startIndex = allRegions.size() - maxRegionNum;
        }
        for (int i = startIndex; i < allRegions.size(); i++) {
            regions.add(allRegions.get(i));
        }
    }

    /**
     * Replaces lineRegions with the list returned for this channel. The old line views are tracked
     * in lineViews, so callers remove them before adding views for the new list.
     */
    private void loadLineCrossingRegions() {
        lineRegions = appContext.devGetLineCrossingDetectRegionInfos(deviceBean.getDeviceID(), listType, channelIndex);
    }

    /**
     * Shows a red "not set" hint when no line exists, and the normal edit hint otherwise.
     * editHintText is looked up only in initViews' region branch, which includes type 4, so this
     * must run after that branch.
     */
    private void refreshLineCrossingHint() {
        if (lineRegions.isEmpty()) {
            editHintText.setText(getString(R.string.setting_have_not_been_set));
            editHintText.setTextColor(getResources().getColor(R.color.red));
        } else {
            editHintText.setText(getString(R.string.setting_edit));
            editHintText.setTextColor(getResources().getColor(R.color.black_80));
        }
    }

    /**
     * Reads the cached push and sound/light alarm capabilities for the channel. getAlarmModeText
     * and refreshSwitchStates both read the result, so it must be loaded before either runs.
     */
    private void loadLinkageCapability() {
        linkageCapability = appContext.devGetLinkageCapabilityBean(deviceBean.getDeviceID(), listType, channelIndex);
    }

    /**
     * Trims regions the same way as loadDetectionRegions, but the cap comes from the device's
     * reported maximum, or 14 when that is zero or less. For example, a cap of 4 with 5 regions
     * keeps entries 1 to 4, and a cap of 14 with 5 regions keeps all 5. It reads detection info
     * itself rather than the detectionInfo field, so it also works when called alone from
     * onActivityResult.
     */
    private void loadMotionRegions() {
        regions.clear();
        maxRegionNum = appContext.devGetDetectionInfo(deviceBean.getDeviceID(), listType, channelIndex).getMdMaxRegionNum();
        if (maxRegionNum <= 0) {
            maxRegionNum = 14;
        }
        ArrayList<RegionInfo> allRegions = appContext.devGetMotionDetRegionInfos(deviceBean.getDeviceID(), listType, channelIndex);
        int startIndex = 0;
        if (allRegions.size() - maxRegionNum >= 0) {
            startIndex = allRegions.size() - maxRegionNum;
        }
        for (int i = startIndex; i < allRegions.size(); i++) {
            regions.add(allRegions.get(i));
        }
    }

    /**
     * Builds the right-hand text of the alarm row from the sound and light alarms that are
     * enabled, not merely supported, for the current type. The four outcomes are both, sound only,
     * light only, or none. Each of the twenty types reads its own pair of getters, so
     * linkageCapability must already be loaded. A type outside 0 to 19 gives an empty string.
     */
    private String getAlarmModeText() {
        switch (detectionType) {
            case 0:
                if (linkageCapability.isMdSoundAlarmEnable() && linkageCapability.isMdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isMdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isMdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 1:
                if (linkageCapability.isOdSoundAlarmEnable() && linkageCapability.isOdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isOdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isOdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 2:
                if (linkageCapability.isIdSoundAlarmEnable() && linkageCapability.isIdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isIdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isIdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 3:
                if (linkageCapability.isPpdSoundAlarmEnable() && linkageCapability.isPpdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isPpdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isPpdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 4:
                if (linkageCapability.isLcdSoundAlarmEnable() && linkageCapability.isLcdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isLcdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isLcdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 5:
                if (linkageCapability.isErSoundAlarmEnable() && linkageCapability.isErLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isErSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isErLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 6:
                if (linkageCapability.isLrSoundAlarmEnable() && linkageCapability.isLrLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isLrSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isLrLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 7:
                if (linkageCapability.isWdSoundAlarmEnable() && linkageCapability.isWdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isWdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isWdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 8:
                if (linkageCapability.isPgSoundAlarmEnable() && linkageCapability.isPgLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isPgSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isPgLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 9:
                if (linkageCapability.isFmSoundAlarmEnable() && linkageCapability.isFmLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isFmSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isFmLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 10:
                if (linkageCapability.isPdSoundAlarmEnable() && linkageCapability.isPdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isPdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isPdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 11:
                if (linkageCapability.isTlSoundAlarmEnable() && linkageCapability.isTlLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isTlSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isTlLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 12:
                if (linkageCapability.isTtSoundAlarmEnable() && linkageCapability.isTtLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isTtSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isTtLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 13:
                if (linkageCapability.isTltSoundAlarmEnable() && linkageCapability.isTltLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isTltSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isTltLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 14:
                if (linkageCapability.isWfdSoundAlarmEnable() && linkageCapability.isWfdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isWfdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isWfdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 15:
                if (linkageCapability.isScSoundAlarmEnable() && linkageCapability.isScLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isScSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isScLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 16:
                if (linkageCapability.isAeSoundAlarmEnable() && linkageCapability.isAeLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isAeSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isAeLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 17:
                if (linkageCapability.isFdSoundAlarmEnable() && linkageCapability.isFdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isFdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isFdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 18:
                if (linkageCapability.isCdSoundAlarmEnable() && linkageCapability.isCdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isCdSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isCdLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
            case 19:
                if (linkageCapability.isCryDetSoundAlarmEnable() && linkageCapability.isCryDetLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_separate_sound_and_light);
                } else if (linkageCapability.isCryDetSoundAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_sound);
                } else if (linkageCapability.isCryDetLightAlarmEnable()) {
                    return getString(R.string.setting_ipc_warning_mode_light);
                } else {
                    return getString(R.string.setting_ipc_warning_mode_none);
                }
        }
        return "";
    }

    /**
     * The switch counts as on when any region or line of the current type has people enhance
     * enabled, and off when none has it or the list is empty. The method fetches its own full list
     * instead of using regions or lineRegions, so regions cut off by the display cap still count.
     * Type 4 reads line-crossing lines, type 0 reads motion regions, and every other type reads
     * the generic detection regions.
     */
    private void refreshPeopleEnhanceState() {
        if (detectionType == 4) {
            ArrayList<LineCrossingDetectRegionInfo> lineRegionInfoList = appContext.devGetLineCrossingDetectRegionInfos(deviceBean.getDeviceID(), listType, channelIndex);
            for (LineCrossingDetectRegionInfo info : lineRegionInfoList) {
                if (info.isPeopleEnhanceEnabled()) {
                    peopleEnhanceOn = true;
                    return;
                }
            }
            peopleEnhanceOn = false;
        } else {
            ArrayList<RegionInfo> regionInfoList;
            if (detectionType == 0) {
                regionInfoList = appContext.devGetMotionDetRegionInfos(deviceBean.getDeviceID(), listType, channelIndex);
            } else {
                regionInfoList = appContext.devGetDetectionRegionInfo(deviceBean.getDeviceID(), detectionType, listType, channelIndex);
            }
            for (RegionInfo info : regionInfoList) {
                if (info.isPeopleEnhanceEnabled()) {
                    peopleEnhanceOn = true;
                    return;
                }
            }
            peopleEnhanceOn = false;
        }
    }

    /**
     * Derives switchOn, msgPushOn, msgPushSupported and alarmSupported for the current type. The
     * push state comes from linkageCapability when it reports push support for the type; otherwise
     * it comes from detectionInfo's own push fields. Alarm support needs either sound or light
     * support. A type outside 0 to 19 leaves all four fields unchanged. Both beans must be loaded
     * before the call.
     */
    private void refreshSwitchStates() {
        switch (detectionType) {
            case 0:
                switchOn = detectionInfo.isMdOn();
                if (linkageCapability.isSupportMdMsgPush()) {
                    msgPushOn = linkageCapability.isMdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportMdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isMdPushOn();
                    msgPushSupported = detectionInfo.isSupportMdPush();
                }
                alarmSupported = linkageCapability.isSupportMdSoundAlarm() || linkageCapability.isSupportMdLightAlarm();
                break;
            case 1:
                switchOn = detectionInfo.isOdOn();
                if (linkageCapability.isSupportOdMsgPush()) {
                    msgPushOn = linkageCapability.isOdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportOdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isOdPushOn();
                    msgPushSupported = detectionInfo.isSupportOdPush();
                }
                alarmSupported = linkageCapability.isSupportOdSoundAlarm() || linkageCapability.isSupportOdLightAlarm();
                break;
            case 2:
                switchOn = detectionInfo.isIdOn();
                if (linkageCapability.isSupportIdMsgPush()) {
                    msgPushOn = linkageCapability.isIdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportIdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isIdPushOn();
                    msgPushSupported = detectionInfo.isSupportIdPush();
                }
                alarmSupported = linkageCapability.isSupportIdSoundAlarm() || linkageCapability.isSupportIdLightAlarm();
                break;
            case 3:
                switchOn = detectionInfo.isPeopleDetOn();
                if (linkageCapability.isSupportPpdMsgPush()) {
                    msgPushOn = linkageCapability.isPpdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportPpdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isPeopleDetPushOn();
                    msgPushSupported = detectionInfo.isSupportPeopleDetPush();
                }
                alarmSupported = linkageCapability.isSupportPpdSoundAlarm() || linkageCapability.isSupportPpdLightAlarm();
                break;
            case 4:
                switchOn = detectionInfo.isLcdOn();
                if (linkageCapability.isSupportLcdMsgPush()) {
                    msgPushOn = linkageCapability.isLcdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportLcdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isLcdPushOn();
                    msgPushSupported = detectionInfo.isSupportLcdPush();
                }
                alarmSupported = linkageCapability.isSupportLcdSoundAlarm() || linkageCapability.isSupportLcdLightAlarm();
                break;
            case 5:
                switchOn = detectionInfo.isErOn();
                if (linkageCapability.isSupportErMsgPush()) {
                    msgPushOn = linkageCapability.isErMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportErMsgPush();
                } else {
                    msgPushOn = detectionInfo.isErPushOn();
                    msgPushSupported = detectionInfo.isSupportErPush();
                }
                alarmSupported = linkageCapability.isSupportErSoundAlarm() || linkageCapability.isSupportErLightAlarm();
                break;
            case 6:
                switchOn = detectionInfo.isLrOn();
                if (linkageCapability.isSupportLrMsgPush()) {
                    msgPushOn = linkageCapability.isLrMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportLrMsgPush();
                } else {
                    msgPushOn = detectionInfo.isLrPushOn();
                    msgPushSupported = detectionInfo.isSupportLrPush();
                }
                alarmSupported = linkageCapability.isSupportLrSoundAlarm() || linkageCapability.isSupportLrLightAlarm();
                break;
            case 7:
                switchOn = detectionInfo.isWdOn();
                if (linkageCapability.isSupportWdMsgPush()) {
                    msgPushOn = linkageCapability.isWdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportWdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isWdPushOn();
                    msgPushSupported = detectionInfo.isSupportWdPush();
                }
                alarmSupported = linkageCapability.isSupportWdSoundAlarm() || linkageCapability.isSupportWdLightAlarm();
                break;
            case 8:
                switchOn = detectionInfo.isPgOn();
                if (linkageCapability.isSupportPgMsgPush()) {
                    msgPushOn = linkageCapability.isPgMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportPgMsgPush();
                } else {
                    msgPushOn = detectionInfo.isPgPushOn();
                    msgPushSupported = detectionInfo.isSupportPgPush();
                }
                alarmSupported = linkageCapability.isSupportPgSoundAlarm() || linkageCapability.isSupportPgLightAlarm();
                break;
            case 9:
                switchOn = detectionInfo.isFmOn();
                if (linkageCapability.isSupportFmMsgPush()) {
                    msgPushOn = linkageCapability.isFmMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportFmMsgPush();
                } else {
                    msgPushOn = detectionInfo.isFmPushOn();
                    msgPushSupported = detectionInfo.isSupportFmPush();
                }
                alarmSupported = linkageCapability.isSupportFmSoundAlarm() || linkageCapability.isSupportFmLightAlarm();
                break;
            case 10:
                switchOn = detectionInfo.isPdOn();
                if (linkageCapability.isSupportPdMsgPush()) {
                    msgPushOn = linkageCapability.isPdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportPdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isPdPushOn();
                    msgPushSupported = detectionInfo.isSupportPdPush();
                }
                alarmSupported = linkageCapability.isSupportPdSoundAlarm() || linkageCapability.isSupportPdLightAlarm();
                break;
            case 11:
                switchOn = detectionInfo.isTlOn();
                if (linkageCapability.isSupportTlMsgPush()) {
                    msgPushOn = linkageCapability.isTlMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportTlMsgPush();
                } else {
                    msgPushOn = detectionInfo.isTlPushOn();
                    msgPushSupported = detectionInfo.isSupportTlPush();
                }
                alarmSupported = linkageCapability.isSupportTlSoundAlarm() || linkageCapability.isSupportTlLightAlarm();
                break;
            case 12:
                switchOn = detectionInfo.isTtOn();
                if (linkageCapability.isSupportTtMsgPush()) {
                    msgPushOn = linkageCapability.isTtMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportTtMsgPush();
                } else {
                    msgPushOn = detectionInfo.isTtPushOn();
                    msgPushSupported = detectionInfo.isSupportTtPush();
                }
                alarmSupported = linkageCapability.isSupportTtSoundAlarm() || linkageCapability.isSupportTtLightAlarm();
                break;
            case 13:
                switchOn = detectionInfo.isTltOn();
                if (linkageCapability.isSupportTltMsgPush()) {
                    msgPushOn = linkageCapability.isTltMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportTltMsgPush();
                } else {
                    msgPushOn = detectionInfo.isTltPushOn();
                    msgPushSupported = detectionInfo.isSupportTltPush();
                }
                alarmSupported = linkageCapability.isSupportTltSoundAlarm() || linkageCapability.isSupportTltLightAlarm();
                break;
            case 14:
                switchOn = detectionInfo.isWfdOn();
                if (linkageCapability.isSupportWfdMsgPush()) {
                    msgPushOn = linkageCapability.isWfdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportWfdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isWfdPushOn();
                    msgPushSupported = detectionInfo.isSupportWfdPush();
                }
                alarmSupported = linkageCapability.isSupportWfdSoundAlarm() || linkageCapability.isSupportWfdLightAlarm();
                break;
            case 15:
                switchOn = detectionInfo.isScOn();
                if (linkageCapability.isSupportScMsgPush()) {
                    msgPushOn = linkageCapability.isScMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportScMsgPush();
                } else {
                    msgPushOn = detectionInfo.isScPushOn();
                    msgPushSupported = detectionInfo.isSupportScPush();
                }
                alarmSupported = linkageCapability.isSupportScSoundAlarm() || linkageCapability.isSupportScLightAlarm();
                break;
            case 16:
                switchOn = detectionInfo.isAeOn();
                if (linkageCapability.isSupportAeMsgPush()) {
                    msgPushOn = linkageCapability.isAeMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportAeMsgPush();
                } else {
                    msgPushOn = detectionInfo.isAePushOn();
                    msgPushSupported = detectionInfo.isSupportAePush();
                }
                alarmSupported = linkageCapability.isSupportAeSoundAlarm() || linkageCapability.isSupportAeLightAlarm();
                break;
            case 17:
                switchOn = detectionInfo.isFdOn();
                if (linkageCapability.isSupportFdMsgPush()) {
                    msgPushOn = linkageCapability.isFdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportFdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isFdPushOn();
                    msgPushSupported = detectionInfo.isSupportFdPush();
                }
                alarmSupported = linkageCapability.isSupportFdSoundAlarm() || linkageCapability.isSupportFdLightAlarm();
                break;
            case 18:
                switchOn = detectionInfo.isCdOn();
                if (linkageCapability.isSupportCdMsgPush()) {
                    msgPushOn = linkageCapability.isCdMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportCdMsgPush();
                } else {
                    msgPushOn = detectionInfo.isCdPushOn();
                    msgPushSupported = detectionInfo.isSupportCdPush();
                }
                alarmSupported = linkageCapability.isSupportCdSoundAlarm() || linkageCapability.isSupportCdLightAlarm();
                break;
            case 19:
                switchOn = detectionInfo.isCryDetOn();
                if (linkageCapability.isSupportCryDetMsgPush()) {
                    msgPushOn = linkageCapability.isCryDetMsgPushEnable();
                    msgPushSupported = linkageCapability.isSupportCryDetMsgPush();
                } else {
                    msgPushOn = detectionInfo.isCryDetPushOn();
                    msgPushSupported = detectionInfo.isSupportCryDetPush();
                }
                alarmSupported = linkageCapability.isSupportCryDetSoundAlarm() || linkageCapability.isSupportCryDetLightAlarm();
                break;
        }
    }

    /**
     * Argument keys. The detection type key is read back in initData and also put into the bundles
     * of the pages opened from here.
     */
    private static final String SETTING_ARG_DETECTION_TYPE = "setting_detection_type";
    private static final String SETTING_ARG_ENTRANCE_IS_ALARM = "setting_entrance_is_alarm";

    /**
     * Pull-to-refresh re-requests detection info without a loading dialog, because the refresh
     * indicator already shows progress. onAppEvent stops the indicator when the answer arrives.
     */
    @Override
    public void onRefresh() {
        requestDetectionInfos(false);
    }

    /**
     * Id of the last detection-info request. When an event with this id succeeds, onAppEvent
     * redraws the whole page.
     */
    private int detectionInfosRequestId;

    /**
     * Asks the device for detection info of this type. When the request cannot be queued (id zero
     * or negative), the refresh indicator is stopped here, since no event will arrive to stop it,
     * and the error is shown.
     */
    private void requestDetectionInfos(boolean showLoading) {
        detectionInfosRequestId = appContext.devReqGetDetectionInfos(detectionType, deviceBean.getDeviceID(), listType, channelIndex);
        if (detectionInfosRequestId > 0) {
            if (showLoading) {
                showLoading("");
            }
        } else {
            setRefreshing(false);
            showToast(appContext.getErrorMessage(detectionInfosRequestId));
        }
    }

    /**
     * 传入参数
     */
    public int getDetectionType() {
        // Set from the arguments in initData; it is the int default 0 before that.
        return detectionType;
    }

    /**
     * Takes the device bean, list type and cover uri from the host, which the cast requires to be
     * a DeviceSettingModifyActivity, and the type from the arguments. It then fills the cached
     * state through refreshData. It must run before initViews, which reads all of this state.
     */
    private void initData() {
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = settingActivity.getDeviceBean();
        listType = settingActivity.getListType();
        detectionType = getArguments().getInt(SETTING_ARG_DETECTION_TYPE);
        coverUri = settingActivity.getCoverUri();
        refreshData();
    }

    /**
     * The order matters: state first, then views built with first set to true so the cover is
     * requested once, then a fresh device request whose answer redraws the page with first set to
     * false.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initData();
        initViews(rootView, true);
        requestDetectionInfos(true);
    }

    /* SettingItemClickListener */
    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        // Handles taps on the row body. The schedule row opens the custom record-plan page for
        // alarm schedules, and the alarm row opens the alarm-mode page. Taps on a row's switch
        // arrive separately in onItemSwitchClicked.
        switch (settingItemView.getId()) {
            case R.id.setting_detection_alarm_schedule_item:
                SettingRecordPlanCustomActivity.startForAlarmSchedule(getActivity(), this, detectionType, false, deviceBean.getDeviceID(), listType, channelIndex);
                break;
            case R.id.setting_detection_msg_alarm_item:
                openAlarmModeSetting();
                break;
            default:
                break;
        }
    }

    /**
     * Runs for every page that returns here. First the cover is refreshed: if no thumbnail
     * download starts, coverUri is replaced by the device cover uri and drawn directly. Then, only
     * when the page returned resultCode 1 with setting_need_refresh set, the part it changed is
     * reloaded: code 404 reloads the region views, 3 the sensitivity text, and 406 the line views,
     * hint and people-enhance switch. Codes 1501 and 1502 refresh the alarm text whatever the
     * resultCode.
     */
    @Override
    public void onActivityResult(int requestCodeInAppCenter, int resultCode, Intent data) {
        super.onActivityResult(requestCodeInAppCenter, resultCode, data);
        if (!requestCoverThumb()) {
            coverUri = appContext.devGetCoverUri(deviceBean.getDeviceID(), channelIndex);
            refreshCover();
        }
        if (resultCode == 1 && data != null && data.getBooleanExtra("setting_need_refresh", false)) {
            if (requestCodeInAppCenter == 404) {
                // Uses the same loader choice as refreshData. Old views are removed before new
                // ones are added, so regions are not drawn twice.
                if (detectionType == 0) {
                    loadMotionRegions();
                } else {
                    loadDetectionRegions();
                }
                removeRegionViews();
                addRegionViews();
            } else if (requestCodeInAppCenter == 3) {
                loadDetectionInfo();
                //update sensibility
                if (detectionType == 3) {
                    // Only types 3, 0, 1, 19 and 18 have a sensitivity getter here. For any other
                    // type the value text is hidden instead.
                    sensibilityValueText.setText(detectionInfo.getPeopleDetSensibility());
                } else if (detectionType == 0) {
                    sensibilityValueText.setText(detectionInfo.getMotionDetSensibility());
                } else if (detectionType == 1) {
                    sensibilityValueText.setText(detectionInfo.getTamperDetSensibility());
                } else if (detectionType == 19) {
                    sensibilityValueText.setText(detectionInfo.getCryDetSensibility());
                } else if (detectionType == 18) {
                    sensibilityValueText.setText(detectionInfo.getVehicleDetSensibility());
                } else {
                    ViewUtils.setViewsVisibility(View.GONE, new View[]{sensibilityValueText});
                }

            } else if (requestCodeInAppCenter == 406) {
                // Lines are reloaded first, because removeLineViews works from lineViews and
                // addLineViews reads the new lineRegions.
                loadLineCrossingRegions();
                removeLineViews();
                addLineViews();
                refreshLineCrossingHint();
                //update people enhance state
                refreshPeopleEnhanceState();
                peopleEnhanceItem.updateSwitchStatus(peopleEnhanceOn);
            }
        }

        //update alarm mode text
        if (requestCodeInAppCenter == 1501 ||
                requestCodeInAppCenter == 1502) {
            // Linkage capability is reloaded before the text is rebuilt, because getAlarmModeText
            // reads only the cached bean.
            loadLinkageCapability();
            msgAlarmItem.setRightText(getAlarmModeText());
        }
    }

    /**
     * The sensitivity row opens DeviceSettingModifyActivity with entrance id 3, which is the code
     * onActivityResult handles for sensitivity. The region entrance opens
     * SettingDetectionRegionActivity for this single device and channel and passes the current
     * people-enhance state. It uses request code 406 for type 4 and 404 for every other type, so
     * onActivityResult knows whether to redraw lines or regions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_detection_sensibility_layout:
                Bundle bundle = new Bundle();
                bundle.putInt(SETTING_ARG_DETECTION_TYPE, detectionType);
                DeviceSettingModifyActivity.start(
                        getActivity(),
                        this,
                        deviceBean.getDeviceID(),
                        channelIndex,
                        listType,
                        3, bundle);
                break;

            case R.id.setting_md_region_setting_entrance_layout:
                if (detectionType == 4) {
                    SettingDetectionRegionActivity.launchForResult(
                            this,
                            new long[]{deviceBean.getDeviceID()},
                            listType,
                            new int[]{channelIndex},
                            detectionType, peopleEnhanceOn, 406);
                } else {
                    SettingDetectionRegionActivity.launchForResult(
                            this,
                            new long[]{deviceBean.getDeviceID()},
                            listType,
                            new int[]{channelIndex},
                            detectionType, peopleEnhanceOn, 404);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes each event by comparing its id with the stored request ids. param0 of zero means
     * success; otherwise param1 holds the error code that is shown. Switch and push results reload
     * both beans and recompute the states before updating the switches, while people enhance is
     * flipped locally. Thumbnail events go to onCoverEvent. A detection-info result removes the
     * current preview views, reloads everything, and rebuilds the views with first set to false,
     * so the cover is not requested again.
     */
    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (event.id == detectionSwitchRequestId) {
            dismissLoading();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            } else {
                loadDetectionInfo();
                loadLinkageCapability();
                refreshSwitchStates();
                functionSwitchItem.updateSwitchStatus(switchOn);
                // The push-and-alarm block stays visible only while detection is on and at least
                // one of its rows would show. That means push (not deposited from others, and
                // supported) or the alarm. This matches the rule initViews builds from
                // msgPushItem's visibility.
                boolean pushAndAlarmLayoutVisibility = switchOn && ((!deviceBean.isDepositFromOthers() && msgPushSupported) || alarmSupported);
                pushAndAlarmLayout.setVisibility(pushAndAlarmLayoutVisibility ? View.VISIBLE : View.GONE);
                peopleEnhanceItem.setVisibility(switchOn && peopleEnhanceSupported ? View.VISIBLE : View.GONE);
            }
        } else if (event.id == msgPushRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                loadDetectionInfo();
                loadLinkageCapability();
                refreshSwitchStates();
                msgPushItem.updateSwitchStatus(msgPushOn);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (peopleEnhanceRequestId == event.id) {
            dismissLoading();
            if (event.param0 == 0) {
                // No reload happens here. The confirmed request was for the inverse of the state
                // at send time, so flipping the local value matches it.
                peopleEnhanceOn = !peopleEnhanceOn;
                peopleEnhanceItem.updateSwitchStatus(peopleEnhanceOn);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (thumbRequestId == event.id) {
            onCoverEvent((IPCAppEvent) event);
        } else if (detectionInfosRequestId == event.id) {
            setRefreshing(false);
            dismissLoading();
            if (event.param0 == 0) {
                // Only the view list of the current type is ever filled, so only that list is
                // removed before refreshData and initViews add the views again.
                if (detectionType == 4) {
                    removeLineViews();
                } else {
                    removeRegionViews();
                }
                refreshData();
                // Passing false keeps initViews from starting another thumbnail download on every
                // refresh.
                initViews(rootView, false);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Id of the last main-switch request, matched in onAppEvent.
     */
    private int detectionSwitchRequestId;

    /**
     * The parameter shadows the field; onItemSwitchClicked passes the field value together with
     * the inverted switchOn. If the request cannot be queued, any loading dialog is closed and the
     * error is shown at once.
     */
    private void setDetectionSwitch(int detectionType, boolean on) {
        detectionSwitchRequestId = appContext.devReqSetDetectionSwitch(deviceBean.getDeviceID(), detectionType, on, listType, channelIndex);
        if (detectionSwitchRequestId > 0) {
            showLoading("");
        } else {
            dismissLoading();
            showToast(appContext.getErrorMessage(detectionSwitchRequestId));
        }
    }

    /**
     * Binds every view and fills it from the cached state. It runs on first init and after each
     * successful detection-info refresh; first is true only on the first pass. The title and icon
     * follow the type. An unknown type gets an empty title and no icon, because iconRes stays -1
     * and fails the positive check.
     */
    private void initViews(View rootView, boolean first) {
        int iconRes = -1;
        String detectionTitle = "";
        switch (detectionType) {
            case 0:
                detectionTitle = getString(R.string.setting_motion_detection);
                iconRes = R.drawable.message_type_motion_quick;
                break;
            case 1:
                detectionTitle = getString(R.string.message_type_tamper);
                iconRes = R.drawable.shelter;
                break;
            case 2:
                detectionTitle = getString(R.string.setting_regional_invasion_detection);
                iconRes = R.drawable.message_type_regional_invasion;
                break;
            case 3:
                detectionTitle = getString(R.string.setting_human_shape_detection);
                iconRes = R.drawable.message_type_people;
                break;
            case 4:
                detectionTitle = getString(R.string.setting_line_crossing_detection);
                iconRes = R.drawable.message_type_line_crossing;
                break;
            case 5:
                detectionTitle = getString(R.string.setting_enter_region);
                iconRes = R.drawable.region_enter;
                break;
            case 6:
                detectionTitle = getString(R.string.setting_leave_region);
                iconRes = R.drawable.region_exit;
                break;
            case 7:
                detectionTitle = getString(R.string.setting_wander_detect);
                iconRes = R.drawable.human_hovering;
                break;
            case 8:
                detectionTitle = getString(R.string.setting_people_gather);
                iconRes = R.drawable.human_crowd;
                break;
            case 9:
                detectionTitle = getString(R.string.setting_fast_move);
                iconRes = R.drawable.move_quick;
                break;
            case 10:
                detectionTitle = getString(R.string.setting_park_detect);
                iconRes = R.drawable.car_park;
                break;
            case 11:
                detectionTitle = getString(R.string.setting_things_leave);
                iconRes = R.drawable.thing_left;
                break;
            case 12:
                detectionTitle = getString(R.string.setting_things_take);
                iconRes = R.drawable.thing_take;
                break;
            case 13:
                detectionTitle = getString(R.string.setting_things_leave_take);
                iconRes = R.drawable.thing_lefttake;
                break;
            case 14:
                detectionTitle = getString(R.string.setting_weak_focus_detect);
                iconRes = R.drawable.lens_blur;
                break;
            case 15:
                detectionTitle = getString(R.string.setting_scene_change);
                iconRes = R.drawable.scene_change;
                break;
            case 16:
                detectionTitle = getString(R.string.setting_audio_exception);
                iconRes = R.drawable.sounderror;
                break;
            case 17:
                detectionTitle = getString(R.string.setting_face_detect);
                iconRes = R.drawable.face_detect;
                break;
            case 18:
                detectionTitle = getString(R.string.setting_car_detect);
                iconRes = R.drawable.car_detect;
                break;
            case 19:
                detectionTitle = getString(R.string.setting_cry_detection);
                iconRes = R.drawable.message_type_cry_detection;
                break;
            default:
                break;
        }
        setTitle(detectionTitle);
        functionSwitchItem = rootView.findViewById(R.id.setting_detection_function_switch_item);
        // The row's title reuses the page title, and its switch starts from switchOn. Switch taps
        // reach onItemSwitchClicked through the listener set here.
        functionSwitchItem.setTitleAndSwitch(detectionTitle, switchOn).setItemBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider)).setOnItemViewClickListener(this);
        if (iconRes > 0) {
            functionSwitchItem.setIcon(iconRes);
        }

        peopleEnhanceItem = rootView.findViewById(R.id.setting_detection_people_enhance_switch_item);
        // The people-enhance row appears only while detection is on and the type supports
        // enhancement, the same condition onAppEvent reapplies after a switch change.
        peopleEnhanceItem.updateSwitchStatus(peopleEnhanceOn).setItemBackground(getResources().getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider))
                .setOnItemViewClickListener(this).setVisibility(switchOn && peopleEnhanceSupported ? View.VISIBLE : View.GONE);

        sensibilityLayout = rootView.findViewById(R.id.setting_detection_sensibility_layout);
        sensibilityValueText = rootView.findViewById(R.id.setting_detection_sensibility_show_tv);
        // Sensitivity is shown for types 0, 1, 18 and 19 when the device supports digital
        // sensitivity, and for type 3 when it supports people-detect sensitivity. In the chain
        // below, the final branch therefore serves only type 19.
        if ((deviceBean.isSupportVideoDetDigitalSensibility()
                && (detectionType == 0 ||
                detectionType == 1 ||
                detectionType == 19 ||
                detectionType == 18
        )) || (detectionType == 3 && deviceBean.isSupportPeopleDetectSensibility())) {
            sensibilityLayout.setVisibility(View.VISIBLE);
            //update sensibility
            if (detectionType == 3) {
                sensibilityValueText.setText(detectionInfo.getPeopleDetSensibility());
            } else if (detectionType == 0) {
                sensibilityValueText.setText(detectionInfo.getMotionDetSensibility());
            } else if (detectionType == 1) {
                sensibilityValueText.setText(detectionInfo.getTamperDetSensibility());
            } else if (detectionType == 18) {
                sensibilityValueText.setText(detectionInfo.getVehicleDetSensibility());
            } else {
                sensibilityValueText.setText(detectionInfo.getCryDetSensibility());
            }
        } else {
            sensibilityLayout.setVisibility(View.GONE);
        }

        //alarm schedule item
        alarmScheduleItem = rootView.findViewById(R.id.setting_detection_alarm_schedule_item);
        alarmScheduleItem.setItemBackground(getResources().getDrawable(R.drawable.selector_setting_cell_with_vertical_divider_bg));
        // The alarm schedule row is hidden for types 0, 1, 14 and 16. For every other type it is
        // shown with a click listener, which leads to onItemViewClicked.
        if (detectionType != 0 && detectionType != 1 && detectionType != 14 && detectionType != 16) {
            alarmScheduleItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            alarmScheduleItem.setVisibility(View.GONE);
        }


        msgPushItem = rootView.findViewById(R.id.setting_detection_msg_push_item);
        // The push row is hidden when the device is deposited from others or push is unsupported
        // for this type.
        msgPushItem.updateSwitchStatus(msgPushOn).setItemBackground(getResources().getDrawable(R.color.white)).setOnItemViewClickListener(this).setVisibility(!deviceBean.isDepositFromOthers() && msgPushSupported ? View.VISIBLE : View.GONE);

        msgAlarmItem = rootView.findViewById(R.id.setting_detection_msg_alarm_item);
        msgAlarmItem.setRightText(getAlarmModeText()).setOnItemViewClickListener(this).setVisibility(alarmSupported ? View.VISIBLE : View.GONE);

        pushAndAlarmLayout = rootView.findViewById(R.id.setting_detection_push_and_alarm_layout);
        // This reads msgPushItem's visibility, which was just set, so it must stay after the push
        // row setup.
        pushAndAlarmLayout.setVisibility(switchOn && (msgPushItem.getVisibility() == View.VISIBLE || alarmSupported) ? View.VISIBLE : View.GONE);

        ViewUtils.setOnClickListeners(this, new View[]{functionSwitchItem, sensibilityLayout, msgPushItem});

        //check if support region edit entrance
        if (detectionType == 0 ||
                detectionType == 4 ||
                detectionType == 2 ||
                detectionType == 5 ||
                detectionType == 6 ||
                detectionType == 7 ||
                detectionType == 8 ||
                detectionType == 9 ||
                detectionType == 10 ||
                detectionType == 13 ||
                detectionType == 11 ||
                detectionType == 12 ||
                detectionType == 18 ||
                (detectionType == 3 && deviceBean.isSupportAddRegionForPPD())) {
            // This is the same set of types as the region loading in refreshData. Only these get
            // the preview; for the rest areaContainer, editHintText and coverImage remain null,
            // which the removal and cover methods guard against.
            regionEntranceLayout = rootView.findViewById(R.id.setting_md_region_setting_entrance_layout);
            regionEntranceLayout.setVisibility(View.VISIBLE);
            regionEntranceLayout.setOnClickListener(this);
            //init region edit title
            TextView editTitle = rootView.findViewById(R.id.setting_detection_edit_title_tv);
            editHintText = rootView.findViewById(R.id.setting_detection_edit_hint_tv);
            areaContainer = rootView.findViewById(R.id.setting_area_container);
            coverImage = rootView.findViewById(R.id.setting_cover_iv);
            // The container is gray until a cover image or fish-eye frame is drawn over it.
            areaContainer.setBackgroundColor(getResources().getColor(R.color.mid_gray));
            // The preview is sized before any region or line view is added, because their
            // positions are computed from areaWidth and areaHeight.
            updateCoverSize();
            if (detectionType == 3) {
                addRegionViews();
                editTitle.setText(getString(R.string.setting_people_detection_area_title));
                editHintText.setText(getString(R.string.setting_edit));
                editHintText.setTextColor(getResources().getColor(R.color.black_80));
            } else if (detectionType == 0) {
                addRegionViews();
                editTitle.setText(getString(R.string.setting_motion_detection_area_title));
                editHintText.setText(getString(R.string.setting_edit));
                editHintText.setTextColor(getResources().getColor(R.color.black_80));
            } else if (detectionType == 4) {
                addLineViews();
                editTitle.setText(getString(R.string.setting_line_crossing_line));
                refreshLineCrossingHint();
            } else {
                addRegionViews();
                editTitle.setText(getString(R.string.setting_regional_invasion_setting_region_title));
                editHintText.setText(getString(R.string.setting_edit));
                editHintText.setTextColor(getResources().getColor(R.color.black_80));
            }
            if (first) {
                // Only on the first pass: a thumbnail download is tried, and if none starts, the
                // cover is drawn right away from the current coverUri.
                if (!requestCoverThumb()) {
                    refreshCover();
                }
            }
        }
    }

    /**
     * Sets the title bar text and makes its back image finish the hosting activity.
     */
    private void setTitle(String detectionTitle) {
        titleBar.updateCenterText(detectionTitle);
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingActivity.finish();
            }
        });
    }

    /**
     * Scales region coordinates into pixel margins and sizes. For example, with areaWidth 984, an
     * x of 2500 becomes a leftMargin of 246, and a width of 5000 becomes 492 pixels. Heights and
     * vertical offsets use areaHeight the same way.
     */
    private void layoutRegionView(AreaView regionView, RegionInfo region) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 区域坐标以 10000 为满量程
        params.leftMargin = (int) (region.getXCoor() * 1.0 / 10000.0 * areaWidth);
        params.topMargin = (int) (region.getYCoor() * 1.0 / 10000.0 * areaHeight);
        params.width = (int) (region.getWidth() * 1.0 / 10000.0 * areaWidth);
        params.height = (int) (region.getHeight() * 1.0 / 10000.0 * areaHeight);
        regionView.setLayoutParams(params);
    }

    /**
     * Each switch sends a request for the inverted state. The visible switch is updated only in
     * onAppEvent after the device confirms.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {
        switch (itemView.getId()) {
            case R.id.setting_detection_function_switch_item:
                setDetectionSwitch(detectionType, !switchOn);
                break;
            case R.id.setting_detection_msg_push_item:
                toggleMsgPush();
                break;
            case R.id.setting_detection_people_enhance_switch_item:
                togglePeopleEnhance();
                break;
            default:
                break;
        }
    }

    /**
     * 显示的封面图
     */
    private TPAVFrame coverFrame;
    /**
     * 显示封面图的ImageView
     */
    private ImageView coverImage;
    /**
     * 区域编辑控件
     */
    private FrameLayout areaContainer;
    /**
     * Created only for fish-eye devices, by updateFishEyeView, and placed at index 0 of
     * areaContainer.
     */
    private FishEyeView fishEyeView;
    /**
     * Preview size in pixels, set by updateCoverSize. Both are zero before it runs, and views
     * positioned then would get zero margins and sizes.
     */
    private int areaWidth, areaHeight;
    /**
     * 封面图的uri
     */
    private String coverUri;
    /**
     * Id of the thumbnail download; onAppEvent hands its events to onCoverEvent.
     */
    private int thumbRequestId;

    /**
     * When param0 is 5, the current coverUri is kept and falls back to the activity's cover only
     * when empty. When param0 is 6, the activity's cover always replaces it. Both cases redraw.
     * Any other value is ignored, so the preview keeps its current background until one of these
     * two arrives.
     */
    private void onCoverEvent(IPCAppEvent appEvent) {
        if (appEvent.param0 == 5) {
            if (coverUri == null || coverUri.isEmpty()) {
                coverUri = settingActivity.getCoverUri();
            }
            refreshCover();
        } else if (appEvent.param0 == 6) {
            coverUri = settingActivity.getCoverUri();
            refreshCover();
        }
    }

    /**
     * These views are looked up in initViews. onActivityResult and onAppEvent use them directly,
     * so they rely on initViews having run.
     */
    private RelativeLayout sensibilityLayout;
    private TextView sensibilityValueText;
    private SettingItemView functionSwitchItem;
    private SettingItemView msgPushItem;
    private SettingItemView msgAlarmItem;
    private SettingItemView alarmScheduleItem;
    private SettingItemView peopleEnhanceItem;
    private TextView editHintText;
    private LinearLayout pushAndAlarmLayout;
    private LinearLayout regionEntranceLayout;

    /**
     * Ids of the last push and people-enhance requests, set by toggleMsgPush and
     * togglePeopleEnhance and matched in onAppEvent.
     */
    private int msgPushRequestId;
    private int peopleEnhanceRequestId;

    /**
     * Maps the type to the flag sent with a people-enhance request. Only types 0, 2, 4, 5 and 6
     * have one, giving 1, 4, 2, 8 and 16, each a distinct single bit. Every other type gets 0,
     * which togglePeopleEnhance treats as no request.
     */
    private int getAlarmFlag(int detectionType) {
        switch (detectionType) {
            case 0:
                return 1;
            case 2:
                return 4;
            case 4:
                return 2;
            case 5:
                return 8;
            case 6:
                return 16;
            default:
                return 0;
        }
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        // Every view id that initViews looks up must exist in this layout.
        return R.layout.fragment_intelligent_detection;
    }
}
