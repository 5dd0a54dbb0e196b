/*
 * Shows a list of twenty event-type switches for one device channel and toggles them. It works in
 * one of two modes, fixed by the "setting_is_msg_push" argument: message-push switches, or
 * sound-and-light alarm switches. On init the fragment loads two beans from appContext: the
 * detection info, in push mode only, and the linkage capability, always. It then shows each item
 * whose event is supported and checks each item whose switch is on. A click sends an asynchronous
 * toggle request and keeps its id in pendingRequestId. When an app event carrying that id arrives,
 * a successful reply reloads both beans and redraws the checkmarks, while a failed one shows the
 * error text.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;

/**
 * Each click handler, visibility rule and checkmark rule reads the beans held here, so the two
 * load methods must run before any view update touches them.
 */
public class SettingMsgPushEventTypeSelectionFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {
    /**
     * True selects the message-push switches. False selects the alarm switches, which come only
     * from linkageCapability. The flag is read once in initData and drives each branch in the
     * class.
     */
    private boolean msgPushMode;

    /**
     * Each item maps to a fixed numeric event type in onClick; for example mdItem sends 0 and
     * ppdItem sends 3. The numbering does not follow the order of these fields, so check onClick
     * before moving or adding an item.
     */
    private SettingEventChooseItemView ppdItem;
    private SettingEventChooseItemView fdItem;
    private SettingEventChooseItemView mdItem;
    private SettingEventChooseItemView odItem;
    private SettingEventChooseItemView lcdItem;
    private SettingEventChooseItemView idItem;

    private SettingEventChooseItemView erItem;
    private SettingEventChooseItemView lrItem;
    private SettingEventChooseItemView wdItem;
    private SettingEventChooseItemView pgItem;
    private SettingEventChooseItemView fmItem;

    private SettingEventChooseItemView pdItem;
    private SettingEventChooseItemView cdItem;

    private SettingEventChooseItemView tltItem;
    private SettingEventChooseItemView tlItem;
    private SettingEventChooseItemView ttItem;
    private SettingEventChooseItemView aeItem;
    private SettingEventChooseItemView wfdItem;
    private SettingEventChooseItemView scItem;
    private SettingEventChooseItemView cryDetItem;

    /**
     * Each divider sits in front of a group of items. This class only ever makes a divider visible
     * and never hides one again.
     */
    private View ppdDivider;
    private View mdDivider;
    private View idDivider;
    private View cryDetDivider;
    private View pdDivider;
    private View tltDivider;
    private View aeDivider;

    /**
     * This bean is loaded only in push mode. Alarm-mode code never reads it, so it may stay null
     * there; any new alarm-mode code that reads it must load it first.
     */
    private DetectionInfoBean detectionInfo;
    private LinkageCapabilityBean linkageCapability;

    /**
     * Holds the id returned by the most recent toggle request. A positive value means the request
     * was accepted and a reply event with the same id will follow. A non-positive value is an
     * error code. Only the latest request is kept, so a second click before a reply replaces the
     * id that onAppEvent waits for.
     */
    private int pendingRequestId;

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_setting_msg_push_event_type_selection;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The super call comes first, and initData must then run before initView, because initView
        // calls updateItemVisibility and updateItemSelectedState, and both dereference the beans
        // that initData loads.
        super.onInit(savedInstanceState);

        initData();
        initView(rootView);
    }

    private void initData() {
        // Casts the host activity, so this fragment can only live inside
        // DeviceSettingModifyActivity; any other host throws ClassCastException. The device bean
        // and list type used by every request are taken from that activity.
        settingActivity = (DeviceSettingModifyActivity) getActivity();
        deviceBean = settingActivity.getDeviceBean();
        listType = settingActivity.getListType();
        // If the argument is absent the screen opens in message-push mode. getArguments() is
        // dereferenced directly, so the fragment must be created with an arguments Bundle.
        msgPushMode = getArguments().getBoolean("setting_is_msg_push", true);
        // Loads the beans now so that the view setup that follows has data to read.
        refreshData();
    }


    private void initView(View parentView) {
        initTitleBar();

        ppdItem = parentView.findViewById(R.id.setting_ppd_item_layout);
        fdItem = parentView.findViewById(R.id.setting_fd_item_layout);
        mdItem = parentView.findViewById(R.id.setting_md_item_layout);
        odItem = parentView.findViewById(R.id.setting_od_item_layout);
        lcdItem = parentView.findViewById(R.id.setting_lcd_item_layout);
        idItem = parentView.findViewById(R.id.setting_id_item_layout);
        erItem = parentView.findViewById(R.id.setting_er_item_layout);
        lrItem = parentView.findViewById(R.id.setting_lr_item_layout);
        wdItem = parentView.findViewById(R.id.setting_wd_item_layout);
        pgItem = parentView.findViewById(R.id.setting_pg_item_layout);
        fmItem = parentView.findViewById(R.id.setting_fm_item_layout);
        pdItem = parentView.findViewById(R.id.setting_pd_item_layout);
        cdItem = parentView.findViewById(R.id.setting_cd_item_layout);
        tltItem = parentView.findViewById(R.id.setting_tlt_item_layout);
        tlItem = parentView.findViewById(R.id.setting_tl_item_layout);
        ttItem = parentView.findViewById(R.id.setting_tt_item_layout);
        aeItem = parentView.findViewById(R.id.setting_ae_item_layout);
        wfdItem = parentView.findViewById(R.id.setting_wfd_item_layout);
        scItem = parentView.findViewById(R.id.setting_sc_item_layout);
        cryDetItem = parentView.findViewById(R.id.setting_cry_det_item_layout);

        ppdDivider = parentView.findViewById(R.id.setting_divide_ppd_view);
        mdDivider = parentView.findViewById(R.id.setting_divide_md_view);
        idDivider = parentView.findViewById(R.id.setting_divide_id_view);
        cryDetDivider = parentView.findViewById(R.id.setting_divide_cry_det_view);
        pdDivider = parentView.findViewById(R.id.setting_divide_pd_view);
        tltDivider = parentView.findViewById(R.id.setting_divide_tlt_view);
        aeDivider = parentView.findViewById(R.id.setting_divide_ae_view);
        // Registers this fragment as the click listener for every item, in one call. The dividers
        // get no listener.
        ViewUtils.setOnClickListeners(this, new View[]{ppdItem, fdItem, mdItem, odItem, lcdItem, idItem, erItem, lrItem, wdItem, pgItem, fmItem, pdItem, cdItem,
                tltItem, tlItem, ttItem, aeItem, wfdItem, scItem, cryDetItem});

        // Visibility is worked out before the checkmarks. Both read the same beans loaded by
        // refreshData, so neither can run before initData.
        updateItemVisibility();
        updateItemSelectedState();
    }

    @Override
    public void onClick(View v) {
        // Every case reads the item's current switch state and asks for the opposite state. In
        // push mode the state comes from linkageCapability when the device supports linkage
        // capability, and from detectionInfo otherwise. In alarm mode it always comes from the
        // linkage alarm flag. For example, in push mode on a device without linkage support with
        // isMdPushOn true, a click on mdItem calls requestSetting(0, false). The switch is not
        // flipped locally; the checkmark changes only after a successful reply reloads the beans.
        switch (v.getId()) {
            case R.id.setting_ppd_item_layout:
                boolean ppdIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isPpdMsgPushEnable() : detectionInfo.isPeopleDetPushOn()) :
                        linkageCapability.isPpdAlarmOn();
                requestSetting(3, !ppdIsOpen);
                break;
            case R.id.setting_fd_item_layout:
                boolean fdIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isFdMsgPushEnable() : detectionInfo.isFdPushOn()) :
                        linkageCapability.isFdAlarmOn();
                requestSetting(17, !fdIsOpen);
                break;
            case R.id.setting_md_item_layout:
                boolean mdIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isMdMsgPushEnable() : detectionInfo.isMdPushOn()) :
                        linkageCapability.isMdAlarmOn();
                requestSetting(0, !mdIsOpen);
                break;
            case R.id.setting_od_item_layout:
                boolean odIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isOdMsgPushEnable() : detectionInfo.isOdPushOn()) :
                        linkageCapability.isOdAlarmOn();
                requestSetting(1, !odIsOpen);
                break;
            case R.id.setting_lcd_item_layout:
                boolean lcdIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isLcdMsgPushEnable() : detectionInfo.isLcdPushOn()) :
                        linkageCapability.isLcdAlarmOn();
                requestSetting(4, !lcdIsOpen);
                break;
            case R.id.setting_id_item_layout:
                boolean idIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isIdMsgPushEnable() : detectionInfo.isIdPushOn()) :
                        linkageCapability.isIdAlarmOn();
                requestSetting(2, !idIsOpen);
                break;
            case R.id.setting_er_item_layout:
                boolean erIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isErMsgPushEnable() : detectionInfo.isErPushOn()) :
                        linkageCapability.isErAlarmOn();
                requestSetting(5, !erIsOpen);
                break;
            case R.id.setting_lr_item_layout:
                boolean lrIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isLrMsgPushEnable() : detectionInfo.isLrPushOn()) :
                        linkageCapability.isLrAlarmOn();
                requestSetting(6, !lrIsOpen);
                break;
            case R.id.setting_wd_item_layout:
                boolean wdIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isWdMsgPushEnable() : detectionInfo.isWdPushOn()) :
                        linkageCapability.isWdAlarmOn();
                requestSetting(7, !wdIsOpen);
                break;
            case R.id.setting_pg_item_layout:
                boolean pgIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isPgMsgPushEnable() : detectionInfo.isPgPushOn()) :
                        linkageCapability.isPgAlarmOn();
                requestSetting(8, !pgIsOpen);
                break;
            case R.id.setting_fm_item_layout:
                boolean fmIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isFmMsgPushEnable() : detectionInfo.isFmPushOn()) :
                        linkageCapability.isFmAlarmOn();
                requestSetting(9, !fmIsOpen);
                break;
            case R.id.setting_pd_item_layout:
                boolean pdIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isPdMsgPushEnable() : detectionInfo.isPdPushOn()) :
                        linkageCapability.isPdAlarmOn();
                requestSetting(10, !pdIsOpen);
                break;
            case R.id.setting_cd_item_layout:
                boolean cdIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isCdMsgPushEnable() : detectionInfo.isCdPushOn()) :
                        linkageCapability.isCdAlarmOn();
                requestSetting(18, !cdIsOpen);
                break;
            case R.id.setting_tlt_item_layout:
                boolean tltIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isTltMsgPushEnable() : detectionInfo.isTltPushOn()) :
                        linkageCapability.isTltAlarmOn();
                requestSetting(13, !tltIsOpen);
                break;
            case R.id.setting_tl_item_layout:
                boolean tlIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isTlMsgPushEnable() : detectionInfo.isTlPushOn()) :
                        linkageCapability.isTlAlarmOn();
                requestSetting(11, !tlIsOpen);
                break;
            case R.id.setting_tt_item_layout:
                boolean ttIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isTtMsgPushEnable() : detectionInfo.isTtPushOn()) :
                        linkageCapability.isTtAlarmOn();
                requestSetting(12, !ttIsOpen);
                break;
            case R.id.setting_ae_item_layout:
                boolean aeIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isAeMsgPushEnable() : detectionInfo.isAePushOn()) :
                        linkageCapability.isAeAlarmOn();
                requestSetting(16, !aeIsOpen);
                break;
            case R.id.setting_wfd_item_layout:
                boolean wfdIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isWfdMsgPushEnable() : detectionInfo.isWfdPushOn()) :
                        linkageCapability.isWfdAlarmOn();
                requestSetting(14, !wfdIsOpen);
                break;
            case R.id.setting_sc_item_layout:
                boolean scIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isScMsgPushEnable() : detectionInfo.isScPushOn()) :
                        linkageCapability.isScAlarmOn();
                requestSetting(15, !scIsOpen);
                break;
            // This item sends event type 19, the highest number used here, even though it sits in
            // the divider group shared with wd, pg and fm.
            case R.id.setting_cry_det_item_layout:
                boolean cryDetIsOpen = msgPushMode ?
                        (deviceBean.isSupportLinkageCapability() ? linkageCapability.isCryDetMsgPushEnable() : detectionInfo.isCryDetPushOn()) :
                        linkageCapability.isCryDetAlarmOn();
                requestSetting(19, !cryDetIsOpen);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the screen title. The back arrow finishes the whole host activity rather than just
     * leaving this fragment.
     */
    private void initTitleBar() {
        titleBar.updateCenterText(getString(R.string.setting_event_type));
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingActivity.finish();
            }
        });
    }

    /**
     * Reloads the beans from appContext and replaces the references held in the fields. Detection
     * info is fetched only in push mode, while linkage capability is fetched in both modes because
     * both modes read it. Callers must redraw afterwards; onAppEvent calls updateItemSelectedState
     * for that.
     */
    private void refreshData() {
        if (msgPushMode) {
            loadDetectionInfo();
        }
        loadLinkageCapability();
    }

    /**
     * channelIndex comes from the base fragment. Device, channel and type together pick the bean to
     * fetch.
     */
    private void loadDetectionInfo() {
        detectionInfo = appContext.devGetDetectionInfo(deviceBean.getDeviceID(), listType, channelIndex);
    }

    /**
     * In push mode an item is shown when either bean reports push support for its event. In alarm
     * mode it is shown when the linkage bean supports a sound alarm or a light alarm for that
     * event. For example, a device whose detectionInfo lacks fd push but whose linkageCapability
     * supports fd message push still shows fdItem. This runs only once, from initView, so a change
     * in support after a reply does not alter the list.
     */
    private void updateItemVisibility() {
        if (msgPushMode) {
            ppdItem.setItemVisibility(detectionInfo.isSupportPeopleDetPush() || linkageCapability.isSupportPpdMsgPush());
            fdItem.setItemVisibility(detectionInfo.isSupportFdPush() || linkageCapability.isSupportFdMsgPush());
            mdItem.setItemVisibility(detectionInfo.isSupportMdPush() || linkageCapability.isSupportMdMsgPush());
            odItem.setItemVisibility(detectionInfo.isSupportOdPush() || linkageCapability.isSupportOdMsgPush());
            lcdItem.setItemVisibility(detectionInfo.isSupportLcdPush() || linkageCapability.isSupportLcdMsgPush());
            idItem.setItemVisibility(detectionInfo.isSupportIdPush() || linkageCapability.isSupportIdMsgPush());

            erItem.setItemVisibility(detectionInfo.isSupportErPush() || linkageCapability.isSupportErMsgPush());
            lrItem.setItemVisibility(detectionInfo.isSupportLrPush() || linkageCapability.isSupportLrMsgPush());
            wdItem.setItemVisibility(detectionInfo.isSupportWdPush() || linkageCapability.isSupportWdMsgPush());
            pgItem.setItemVisibility(detectionInfo.isSupportPgPush() || linkageCapability.isSupportPgMsgPush());
            fmItem.setItemVisibility(detectionInfo.isSupportFmPush() || linkageCapability.isSupportFmMsgPush());

            pdItem.setItemVisibility(detectionInfo.isSupportPdPush() || linkageCapability.isSupportPdMsgPush());
            cdItem.setItemVisibility(detectionInfo.isSupportCdPush() || linkageCapability.isSupportCdMsgPush());

            tltItem.setItemVisibility(detectionInfo.isSupportTltPush() || linkageCapability.isSupportTltMsgPush());
            tlItem.setItemVisibility(detectionInfo.isSupportTlPush() || linkageCapability.isSupportTlMsgPush());
            ttItem.setItemVisibility(detectionInfo.isSupportTtPush() || linkageCapability.isSupportTtMsgPush());
            aeItem.setItemVisibility(detectionInfo.isSupportAePush() || linkageCapability.isSupportAeMsgPush());
            wfdItem.setItemVisibility(detectionInfo.isSupportWfdPush() || linkageCapability.isSupportWfdMsgPush());
            scItem.setItemVisibility(detectionInfo.isSupportScPush() || linkageCapability.isSupportScMsgPush());
            cryDetItem.setItemVisibility(detectionInfo.isSupportCryDetPush() || linkageCapability.isSupportCryDetMsgPush());
        } else {
            ppdItem.setItemVisibility(linkageCapability.isSupportPpdSoundAlarm() || linkageCapability.isSupportPpdLightAlarm());
            fdItem.setItemVisibility(linkageCapability.isSupportFdSoundAlarm() || linkageCapability.isSupportFdLightAlarm());
            mdItem.setItemVisibility(linkageCapability.isSupportMdSoundAlarm() || linkageCapability.isSupportMdLightAlarm());
            odItem.setItemVisibility(linkageCapability.isSupportOdSoundAlarm() || linkageCapability.isSupportOdLightAlarm());
            lcdItem.setItemVisibility(linkageCapability.isSupportLcdSoundAlarm() || linkageCapability.isSupportLcdLightAlarm());
            idItem.setItemVisibility(linkageCapability.isSupportIdSoundAlarm() || linkageCapability.isSupportIdLightAlarm());

            erItem.setItemVisibility(linkageCapability.isSupportErSoundAlarm() || linkageCapability.isSupportErLightAlarm());
            lrItem.setItemVisibility(linkageCapability.isSupportLrSoundAlarm() || linkageCapability.isSupportLrLightAlarm());
            wdItem.setItemVisibility(linkageCapability.isSupportWdSoundAlarm() || linkageCapability.isSupportWdLightAlarm());
            pgItem.setItemVisibility(linkageCapability.isSupportPgSoundAlarm() || linkageCapability.isSupportPgLightAlarm());
            fmItem.setItemVisibility(linkageCapability.isSupportFmSoundAlarm() || linkageCapability.isSupportFmLightAlarm());

            pdItem.setItemVisibility(linkageCapability.isSupportPdSoundAlarm() || linkageCapability.isSupportPdLightAlarm());
            cdItem.setItemVisibility(linkageCapability.isSupportCdSoundAlarm() || linkageCapability.isSupportCdLightAlarm());

            tltItem.setItemVisibility(linkageCapability.isSupportTltSoundAlarm() || linkageCapability.isSupportTltLightAlarm());
            tlItem.setItemVisibility(linkageCapability.isSupportTlSoundAlarm() || linkageCapability.isSupportTlLightAlarm());
            ttItem.setItemVisibility(linkageCapability.isSupportTtSoundAlarm() || linkageCapability.isSupportTtLightAlarm());
            aeItem.setItemVisibility(linkageCapability.isSupportAeSoundAlarm() || linkageCapability.isSupportAeLightAlarm());
            wfdItem.setItemVisibility(linkageCapability.isSupportWfdSoundAlarm() || linkageCapability.isSupportWfdLightAlarm());
            scItem.setItemVisibility(linkageCapability.isSupportScSoundAlarm() || linkageCapability.isSupportScLightAlarm());
            cryDetItem.setItemVisibility(linkageCapability.isSupportCryDetSoundAlarm() || linkageCapability.isSupportCryDetLightAlarm());
        }
        // A group's divider is shown once any item of that group is visible.
        if (ppdItem.isItemVisible() || fdItem.isItemVisible()) {
            ppdDivider.setVisibility(View.VISIBLE);
        }
        if (mdItem.isItemVisible() || odItem.isItemVisible() || lcdItem.isItemVisible()) {
            mdDivider.setVisibility(View.VISIBLE);
        }
        if (idItem.isItemVisible() || erItem.isItemVisible() || lrItem.isItemVisible()) {
            idDivider.setVisibility(View.VISIBLE);
        }
        // The cryDet item joins wd, pg and fm under one divider. Group membership comes from these
        // conditions, not from the order in which the fields are declared.
        if (cryDetItem.isItemVisible() || wdItem.isItemVisible() || pgItem.isItemVisible() || fmItem.isItemVisible()) {
            cryDetDivider.setVisibility(View.VISIBLE);
        }
        if (pdItem.isItemVisible() || cdItem.isItemVisible()) {
            pdDivider.setVisibility(View.VISIBLE);
        }
        if (tltItem.isItemVisible() || tlItem.isItemVisible() || ttItem.isItemVisible()) {
            tltDivider.setVisibility(View.VISIBLE);
        }
        if (aeItem.isItemVisible() || wfdItem.isItemVisible() || scItem.isItemVisible()) {
            aeDivider.setVisibility(View.VISIBLE);
        }
    }

    private void loadLinkageCapability() {
        // Looks up the bean by device id, list type and channelIndex, the same key used to fetch
        // the detection info.
        linkageCapability = appContext.devGetLinkageCapabilityBean(deviceBean.getDeviceID(), listType, channelIndex);
    }

    /**
     * In push mode an item is checked when either the linkage bean or the detection bean reports
     * its push as on. For example, isMdMsgPushEnable false with isMdPushOn true still checks
     * mdItem. In alarm mode only the linkage alarm flag counts. This method is rerun after each
     * successful reply so the checkmarks match the reloaded beans.
     */
    private void updateItemSelectedState() {
        if (msgPushMode) {
            ppdItem.setItemSelectedIvVisibility(linkageCapability.isPpdMsgPushEnable() || detectionInfo.isPeopleDetPushOn());
            fdItem.setItemSelectedIvVisibility(linkageCapability.isFdMsgPushEnable() || detectionInfo.isFdPushOn());
            mdItem.setItemSelectedIvVisibility(linkageCapability.isMdMsgPushEnable() || detectionInfo.isMdPushOn());
            odItem.setItemSelectedIvVisibility(linkageCapability.isOdMsgPushEnable() || detectionInfo.isOdPushOn());
            lcdItem.setItemSelectedIvVisibility(linkageCapability.isLcdMsgPushEnable() || detectionInfo.isLcdPushOn());
            idItem.setItemSelectedIvVisibility(linkageCapability.isIdMsgPushEnable() || detectionInfo.isIdPushOn());

            erItem.setItemSelectedIvVisibility(linkageCapability.isErMsgPushEnable() || detectionInfo.isErPushOn());
            lrItem.setItemSelectedIvVisibility(linkageCapability.isLrMsgPushEnable() || detectionInfo.isLrPushOn());
            wdItem.setItemSelectedIvVisibility(linkageCapability.isWdMsgPushEnable() || detectionInfo.isWdPushOn());
            pgItem.setItemSelectedIvVisibility(linkageCapability.isPgMsgPushEnable() || detectionInfo.isPgPushOn());
            fmItem.setItemSelectedIvVisibility(linkageCapability.isFmMsgPushEnable() || detectionInfo.isFmPushOn());

            pdItem.setItemSelectedIvVisibility(linkageCapability.isPdMsgPushEnable() || detectionInfo.isPdPushOn());
            cdItem.setItemSelectedIvVisibility(linkageCapability.isCdMsgPushEnable() || detectionInfo.isCdPushOn());

            tltItem.setItemSelectedIvVisibility(linkageCapability.isTltMsgPushEnable() || detectionInfo.isTltPushOn());
            tlItem.setItemSelectedIvVisibility(linkageCapability.isTlMsgPushEnable() || detectionInfo.isTlPushOn());
            ttItem.setItemSelectedIvVisibility(linkageCapability.isTtMsgPushEnable() || detectionInfo.isTtPushOn());
            aeItem.setItemSelectedIvVisibility(linkageCapability.isAeMsgPushEnable() || detectionInfo.isAePushOn());
            wfdItem.setItemSelectedIvVisibility(linkageCapability.isWfdMsgPushEnable() || detectionInfo.isWfdPushOn());
            scItem.setItemSelectedIvVisibility(linkageCapability.isScMsgPushEnable() || detectionInfo.isScPushOn());
            cryDetItem.setItemSelectedIvVisibility(linkageCapability.isCryDetMsgPushEnable() || detectionInfo.isCryDetPushOn());
        } else {
            ppdItem.setItemSelectedIvVisibility(linkageCapability.isPpdAlarmOn());
            fdItem.setItemSelectedIvVisibility(linkageCapability.isFdAlarmOn());
            mdItem.setItemSelectedIvVisibility(linkageCapability.isMdAlarmOn());
            odItem.setItemSelectedIvVisibility(linkageCapability.isOdAlarmOn());
            lcdItem.setItemSelectedIvVisibility(linkageCapability.isLcdAlarmOn());
            idItem.setItemSelectedIvVisibility(linkageCapability.isIdAlarmOn());

            erItem.setItemSelectedIvVisibility(linkageCapability.isErAlarmOn());
            lrItem.setItemSelectedIvVisibility(linkageCapability.isLrAlarmOn());
            wdItem.setItemSelectedIvVisibility(linkageCapability.isWdAlarmOn());
            pgItem.setItemSelectedIvVisibility(linkageCapability.isPgAlarmOn());
            fmItem.setItemSelectedIvVisibility(linkageCapability.isFmAlarmOn());

            pdItem.setItemSelectedIvVisibility(linkageCapability.isPdAlarmOn());
            cdItem.setItemSelectedIvVisibility(linkageCapability.isCdAlarmOn());

            tltItem.setItemSelectedIvVisibility(linkageCapability.isTltAlarmOn());
            tlItem.setItemSelectedIvVisibility(linkageCapability.isTlAlarmOn());
            ttItem.setItemSelectedIvVisibility(linkageCapability.isTtAlarmOn());
            aeItem.setItemSelectedIvVisibility(linkageCapability.isAeAlarmOn());
            wfdItem.setItemSelectedIvVisibility(linkageCapability.isWfdAlarmOn());
            scItem.setItemSelectedIvVisibility(linkageCapability.isScAlarmOn());
            cryDetItem.setItemSelectedIvVisibility(linkageCapability.isCryDetAlarmOn());
        }
    }

    /**
     * Sends one asynchronous toggle for a single event type on the current device channel. The
     * returned id decides whether the user sees a loading indicator or an immediate error toast.
     */
    private void requestSetting(int eventType, boolean open) {
        if (msgPushMode) {
            // Note the parameter order: in this call the on/off flag comes before the event type,
            // while in the alarm call below the event type comes first and is followed by the two
            // alarm flags.
            pendingRequestId = appContext.devReqSetMsgPushEventTypeSwitch(deviceBean.getDeviceID(), open, eventType, listType, channelIndex);
        } else {
            // Sound and light alarm are switched together.
            pendingRequestId = appContext.devReqSetSmartEventAlarmMode(deviceBean.getDeviceID(), eventType, open, open, listType, channelIndex);
        }
        // A positive id means the request is in flight, so loading stays on until onAppEvent sees
        // the matching reply. Any other value is passed straight to getErrorMessage as an error
        // code; in that case no loading is shown and no reply is waited for.
        if (pendingRequestId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(pendingRequestId));
        }
    }

    /**
     * Adds nothing to the base behaviour. The override only forwards to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds nothing to the base behaviour. The override only forwards to super.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (event.id == pendingRequestId) {
            dismissLoading();
            if (event.param0 != 0) {
                showToast(appContext.getErrorMessage(event.param1));
            } else {
                refreshData();
                updateItemSelectedState();
            }
        }
    }
}
