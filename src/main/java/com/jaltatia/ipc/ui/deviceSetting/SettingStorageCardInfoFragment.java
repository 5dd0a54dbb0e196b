/*
 * Shows the health, capacity, recording times and life expectancy of a device's storage, either an
 * SD card or a hard disk, and lets the user format it or switch loop recording. onInit runs three
 * steps in order. initData reads the device and channel from the host activity and loads the
 * cached storage entry. initView binds the views and renders them through updateStorageStatus, and
 * requestAssistantInfo then starts the refresh chain. Replies arrive in onAppEvent and are matched
 * against the stored request ids: an assistant reply leads to requestStorageInfo, whose reply
 * reloads the device, re-renders and may start the life-expectancy check. Rendering shares
 * storageInfo, loopRecordOn, usedPercent and usedSizeText across updateStorageStatus,
 * updateUsageView, updateRecordInfo and refreshStorageViews.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.FormatSDCardProgressDialog;
import com.jaltatia.ipc.common.ProgressButton;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;

/**
 * 详细信息
 */
public class SettingStorageCardInfoFragment extends BaseModifyDeviceSettingInfoFragment implements View.OnClickListener {

    private LinearLayout propertyLayout;//Sd卡属性
    private RelativeLayout loopRecordLayout;//开启循环录像
    private RelativeLayout recordableTimeLayout;//可录时间布局
    private RelativeLayout recordedTimeLayout;//已录时间布局
    private RelativeLayout startRecordTimeLayout;//开始录像时间布局

    private TextView usedSizeTv;//已用空间
    private TextView usedSizeDivideTotalTv;//已用空间/总空间
    private TextView recordableTimeTv;//可录时间
    private TextView recordedTimeTv;//已录时间
    private TextView startRecordTimeTv;//开始录像时间

    private TextView initiateBtn;//格式化按钮
    private TextView statusOnTv;//当前状态
    private TextView statusHintTv;//状态提示
    private TextView depositTipTv;

    private ImageView storageTypeIv;
    private ImageView loopRecordModeBgIv;//循环录像开启状态背景图片
    private ImageView hardDiskLoopRecordBgIv;//硬盘循环录像开启状态背景图片

    private ProgressButton conditionProgress;//循环录像关闭状态下的容量占比
    private ProgressButton storageConditionProgress;//容量占比

    private AnimationSwitch loopRecordSwitch; //开启循环录像

    private View hardDiskInfoLayout;//普通硬盘信息布局
    private View sdcardInfoLayout;//sd卡信息布局

    /**
     * Entry currently rendered, reloaded from appContext's cached list by loadStorageInfo. It is
     * null when that list is null or empty, and updateStorageStatus then renders it as status 0.
     */
    private DeviceStorageInfo storageInfo;

    /**
     * Created when a format request is accepted, updated by format progress events in onAppEvent,
     * and closed by onFormatFinished.
     */
    private FormatSDCardProgressDialog formatProgressDialog;
    /**
     * Ids returned by the devReq calls; onAppEvent compares each incoming event's id against these
     * fields to tell which reply it is. A negative format id means the request could not be sent
     * and is reported at once.
     */
    private int formatRequestId;
    private int sdInfoRequestId;
    private int loopStatusRequestId;
    private int assistantRequestId;

    /**
     * Position of the shown disk in the cached storage list. It is read from the fragment
     * arguments for hard disks and kept at 0 otherwise, and is also passed to
     * devGetRecordableLength.
     */
    private int hardDiskIndex = 0;

    /**
     * Used share of capacity in percent, with its "used/total" label below; both are computed by
     * updateRecordInfo or updateUsageView and read by refreshStorageViews.
     */
    private float usedPercent;
    private String usedSizeText;
    /**
     * Mirrors the entry's loop flag after each status update. toggleLoopRecord flips it as soon as
     * the request is sent, and onAppEvent flips it back if the device rejects the change.
     */
    private boolean loopRecordOn;
    /**
     * Guard for onFormatFinished: cleared when a format request is sent and set by the first
     * finish, so later finish events for the same format are ignored.
     */
    private boolean formatInProgress;

    /**
     * Picks the entry to render from appContext's cached storage list. Hard disks use
     * hardDiskIndex, which must be within the list's size; other devices take the first entry. A
     * null or empty list leaves storageInfo null.
     */
    private void loadStorageInfo() {
        if (isHardDisk()) {
            ArrayList<DeviceStorageInfo> infoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType, channelIndex);
            if (infoList == null || infoList.isEmpty()) {
                storageInfo = null;
            } else {
                storageInfo = infoList.get(hardDiskIndex);
            }

        } else if (!isHardDisk()) {
            ArrayList<DeviceStorageInfo> infoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType, channelIndex);
            if (infoList == null || infoList.isEmpty()) {
                storageInfo = null;
            } else {
                storageInfo = infoList.get(0);
            }
        }
    }

    /**
     * A device counts as a hard disk only when both its type and its subtype equal 1.
     * requestStorageInfo, onFormatFinished's success text and setupLifeExpectancyView branch on
     * type alone instead.
     */
    private boolean isHardDisk() {
        return deviceBean.getType() == 1 && deviceBean.getSubType() == 1;
    }

    /**
     * Titles the page with the hard disk string plus the disk name, or with the SD card string, so
     * storageInfo must be non-null here for hard disks. The back button sets result 1 on the host
     * activity before finishing it.
     */
    private void setupTitleBar() {
        titleBar.updateCenterText(isHardDisk() ? (getString(R.string.setting_hard_disk) + storageInfo.getDiskName()) : getString(R.string.setting_micro_sdcard)).setTitleStyle(0)
                .setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingActivity.setResult(1);
                        settingActivity.finish();
                    }
                });
    }

    /**
     * Looks the health value view up on every call and sets both its text and its colour,
     * resolving the colour resource through getResources().
     */
    private void setHealthConditionText(String content, @ColorRes int color) {
        TextView valueTv = rootView.findViewById(R.id.sdcard_health_condition_value_tv);
        ViewUtils.setText(valueTv, content);
        ViewUtils.setTextColor(valueTv, getResources().getColor(color));
    }

    /**
     * Writes the status title and hint, then refreshes the capacity bar. Statuses 2, 3, 4, 7 and
     * 10 are treated as having readable capacity and show real usage; all others get the dashed
     * placeholder. Those statuses only come from a non-null storageInfo, which updateUsageView
     * needs.
     */
    private void showStorageStatus(int status, String isOn, String statusHint, int hintColor, String totalSpace, String rechargeableTime) {
        statusOnTv.setText(isOn);
        statusHintTv.setText(statusHint);
        statusHintTv.setTextColor(getResources().getColor(hintColor));

        //容量占比进度条+容量
        updateUsageView(
                (status == 4)
                        || (status == 2)
                        || (status == 10)
                        || (status == 3)
                        || (status == 7));
    }


    /**
     * Returns true and overrides the status title and hint when the card is write protected, read
     * only, or has detect status 2, 3, 4, 7 or 8; it then also blanks the capacity bar. Write
     * protection is checked first, then read only, then detect status. Null or invalid entries,
     * status 1 and any other detect status return false without touching a view.
     */
    private boolean checkStorageAbnormal(DeviceStorageInfo info) {
        if (info == null || info.isStorageInvalid() || info.getStatus() == 1) {
            return false;
        }
        if (info.isWriteProtect()) {
            statusHintTv.setText(R.string.sdcard_write_protection);
        } else if (info.isReadOnly()) {
            statusHintTv.setText(R.string.sdcard_read_only);
        } else {
            switch (info.getDetectStatus()) {
                case 2:
                    statusHintTv.setText(R.string.sdcard_dilatant);
                    break;
                case 3:
                    statusHintTv.setText(R.string.sdcard_suspect_dilatant);
                    break;
                case 4:
                    statusHintTv.setText(R.string.sdcard_low_speed);
                    break;
                case 7:
                    statusHintTv.setText(R.string.sdcard_detect_status_broken);
                    break;
                case 8:
                    statusHintTv.setText(R.string.sdcard_detect_status_abnormal);
                    break;
                default:
                    return false;
            }
        }
        statusOnTv.setText(getString(R.string.setting_micro_sdcard_status_abnormal));
        statusHintTv.setTextColor(getResources().getColor(R.color.black_60));
        updateUsageView(false);
        return true;
    }

    /**
     * Fills the recording rows only for statuses 2, 3, 7 and 10. Status 4, although
     * showStorageStatus counts it as valid capacity, falls to the else branch and gets the dashed
     * bar.
     */
    private void updateRecordInfo(int status, String startRecordTime, String recordedTime, String recordableTime) {
        if (status == 2
                || status == 10
                || status == 3
                || status == 7) {

            // Recorded-time and start-time rows appear only when the entry reports extended SD
            // info; the recordable-time row is shown on this whole branch.
            if (storageInfo.isSupportMoreSDInfo()) {
                ViewUtils.setViewsVisibility(View.VISIBLE, recordedTimeLayout, startRecordTimeLayout);
                recordedTimeTv.setText(recordedTime);
                startRecordTimeTv.setText(startRecordTime);
            } else {
                ViewUtils.setViewsVisibility(View.GONE, recordedTimeLayout, startRecordTimeLayout);
            }

            recordableTimeTv.setText(recordableTime);
            ViewUtils.setViewsVisibility(View.VISIBLE, recordableTimeLayout, propertyLayout, loopRecordLayout);

            String totalSpaceText = IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace());
            String usedSpaceText = IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace() - storageInfo.getFreeSpace());

            // The cast keeps the division from truncating to a whole number. Example: total 32 GB
            // with 8 GB free gives 100 - 8/32 × 100 = 75 percent; with nothing free it gives 100,
            // which refreshStorageViews colours as full.
            usedPercent = 100f - (float) storageInfo.getFreeSpace() / storageInfo.getTotalSpace() * 100f; // 占用百分比
            usedSizeText = usedSpaceText.concat("/").concat(totalSpaceText);

            // Loop state decides which of these rows refreshStorageViews finally leaves visible,
            // so the call must come after the visibility settings above.
            refreshStorageViews();
        } else {
            //状态正常能读取的到录像信息才让显示,否则都为0
            storageConditionProgress.setProgress(0.0f, true);
            // The two em dashes stand in for the used and total sizes when no capacity can be
            // read.
            storageConditionProgress.setText("\u2014/\u2014");
            // Hiding usedSizeTv and the loop background here means a card without readable
            // capacity never shows the loop-on label.
            ViewUtils.setViewsVisibility(View.GONE, propertyLayout, loopRecordLayout, loopRecordModeBgIv, usedSizeTv);
        }
    }

    /**
     * Sends the format request for the shown disk by name and returns at once when no entry is
     * loaded. A negative id is shown as a toast. Otherwise the progress dialog opens and the
     * finish guard is reset, so onFormatFinished handles the coming result.
     */
    private void formatSdCard() {
        if (storageInfo == null) {
            return;
        }
        formatRequestId = appContext.devReqFormatSD(deviceBean.getDeviceID(), storageInfo.getDiskName(), listType);
        if (formatRequestId < 0) {
            showToast(appContext.getErrorMessage(formatRequestId));
        } else {
            formatProgressDialog = FormatSDCardProgressDialog.newInstance();
            formatProgressDialog.show(getParentFragmentManager(), TAG);
            formatInProgress = false;
        }
    }

    /**
     * Requests the opposite of the current loop state and flips the switch at once when the
     * returned id is positive. onAppEvent re-renders on a successful reply or reverts the flip on
     * failure. A zero or negative id shows the error text and leaves the switch unchanged.
     */
    private void toggleLoopRecord() {
        loopStatusRequestId = appContext.devReqSetStorageLoopStatus(deviceBean.getDeviceID(), !loopRecordOn, listType);
        if (loopStatusRequestId > 0) {
            loopRecordOn = !loopRecordOn;
            loopRecordSwitch.animateSwitch(loopRecordOn);
        } else {
            showToast(appContext.getErrorMessage(loopStatusRequestId));
        }
    }

    /**
     * Applies the loop state to the SD-card views. With loop on, the loop background and the loop
     * label replace the capacity bar, the property rows and the recordable rows. The last block
     * then re-shows the property, start and recorded rows when extended SD info is supported,
     * overriding the hide above. With loop off the reverse set is visible.
     */
    private void refreshStorageViews() {
        //自定义按钮 -- 循环录像模式背景展示状态和已用空间/总空间布局显隐
        ViewUtils.setViewsVisibility(loopRecordOn ? View.VISIBLE : View.GONE, loopRecordModeBgIv, usedSizeTv);
        //属性布局、 可录时间布局 -- 容量占比进度条展示状态
        ViewUtils.setViewsVisibility(loopRecordOn ? View.GONE : View.VISIBLE, propertyLayout, recordableTimeLayout, storageConditionProgress);

        storageConditionProgress.setProgress(usedPercent, true);
        // The bar switches to the full colour once usage reaches 100 percent; 99.5, for example,
        // keeps the normal colour.
        storageConditionProgress.setActiveColor(usedPercent < 100 ?
                R.color.setting_sdcard_normal_progress_color : R.color.setting_sdcard_full_progress_color);
        storageConditionProgress.setText(usedSizeText);

        if (loopRecordOn) {
            // The label reads the loop-on text, a slash and the total size, replacing the
            // used/total figure while loop recording runs.
            usedSizeTv.setText(getString(R.string.setting_loop_record_on).concat("/").concat(IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace())));  // 更改已用/总空间布局显示内容
            if (storageInfo.isSupportMoreSDInfo()) {
                ViewUtils.setViewsVisibility(View.VISIBLE, propertyLayout, startRecordTimeLayout, recordedTimeLayout);
            }
        }
    }

    /**
     * Device type 0 asks for SD info and any other type for hard disk info; both replies share
     * sdInfoRequestId. A negative id means no request went out, so the loading and refresh
     * indicators that the reply handler would clear are cleared here.
     */
    private void requestStorageInfo() {
        sdInfoRequestId = deviceBean.getType() == 0 ? appContext.devReqGetSDInfos(deviceBean.getDeviceID(), listType) : appContext.devReqGetHardDiskInfo(deviceBean.getDeviceID(), listType);
        if (sdInfoRequestId < 0) {
            dismissLoading();
            setRefreshing(false);
            showToast(appContext.getErrorMessage(sdInfoRequestId));
        }
    }

    /**
     * Re-reads the cached entry and renders the status title, hint and capacity bar from its
     * status code. It then applies the SD-only abnormal checks or the recording details, and
     * finally the full-storage override. It writes to bound views, so it must run after initView
     * has found them; initView, reloadDevice and a successful loop-status reply call it.
     */
    private void updateStorageStatus() {
        loadStorageInfo();
        // A missing entry is rendered like status 0, a branch that needs no capacity figures.
        int status = storageInfo == null ? 0 : storageInfo.getStatus();
        // loopRecordOn is refreshed before this switch, so the usage views set inside it use the
        // value from this pass.
        loopRecordOn = storageInfo != null && storageInfo.isLoop();
        switch (status) {
            case 0:
            case 5:
            case 8:
                String noneStatus = isHardDisk() ? getString(R.string.setting_hard_disk_status_none) : getString(R.string.setting_micro_sdcard_status_none);
                showStorageStatus(status, noneStatus, "", R.color.black_60, getString(R.string.sdcard_abnormal_capacity), getString(R.string.setting_char));
                break;
            case 2:
            case 4:
            case 10:
                // 小于8G给出提示
                if (storageInfo.getTotalSpace() / (1 << 30) < 8 && !isHardDisk()) {
                    showStorageStatus(status, getString(R.string.setting_micro_sdcard_status_not_enough), getString(R.string.sdcard_not_enough_hint), R.color.black_60, IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace()), appContext.devGetRecordableLength(deviceBean.getDeviceID(), hardDiskIndex, listType));
                } else {
                    showStorageStatus(status, getString(R.string.setting_micro_sdcard_status_normal), "", R.color.black_60, IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace()), appContext.devGetRecordableLength(deviceBean.getDeviceID(), hardDiskIndex, listType));
                }
                break;
            case 1:
                String storageStatusUnformatted = !isHardDisk() ? getString(R.string.sdcard_unformatted_hint) : getString(R.string.hard_disk_unformatted_hint);
                showStorageStatus(status, getString(R.string.setting_micro_sdcard_status_unformatted), storageStatusUnformatted, R.color.black_60, getString(R.string.sdcard_abnormal_capacity), getString(R.string.setting_char));
                break;
            case 7:
                String storageStatusTitleFull = !isHardDisk() ? getString(R.string.setting_storage_card_status_full) : getString(R.string.setting_storage_card_status_full);
                // Only hard disks with loop recording off show the full hint; SD cards and looping
                // disks get an empty hint.
                showStorageStatus(status, storageStatusTitleFull, isHardDisk() && !loopRecordOn ? getString(R.string.setting_hard_disk_status_full_hint) : "", R.color.black_60, IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace()), appContext.devGetRecordableLength(deviceBean.getDeviceID(), hardDiskIndex, listType));
                break;
            case 3:
                String storageStatusTitle = !isHardDisk() ? getString(R.string.setting_micro_sdcard_status_not_enough) : getString(R.string.setting_micro_sdcard_status_not_enough);
                String storageStatus = !isHardDisk() ? getString(R.string.sdcard_not_enough_hint) : getString(R.string.hard_disk_not_enough_hint);
                showStorageStatus(status, storageStatusTitle, storageStatus, R.color.black_60, IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace()), appContext.devGetRecordableLength(deviceBean.getDeviceID(), hardDiskIndex, listType));
                break;
            case 6:
                String storageStatusTitleAbnormal = getString(R.string.setting_micro_sdcard_status_abnormal);
                String storageStatusAbnormal = !isHardDisk() ? getString(R.string.sdcard_abnormal_hint) : getString(R.string.hard_disk_abnormal_hint);
                showStorageStatus(status, storageStatusTitleAbnormal, storageStatusAbnormal, R.color.black_60, getString(R.string.sdcard_abnormal_capacity), getString(R.string.setting_char));
                break;
            case 9:
                String storageStatusTitleDataErr = getString(R.string.setting_micro_sdcard_status_data_error);
                String storageStatusDataErr = !isHardDisk() ? getString(R.string.sdcard_data_error_hint) : getString(R.string.hard_disk_data_error_hint);
                showStorageStatus(status, storageStatusTitleDataErr, storageStatusDataErr, R.color.black_60, getString(R.string.sdcard_abnormal_capacity), getString(R.string.setting_char));
                break;
            // Any status not listed above, such as 11, is shown with the generic abnormal texts
            // and the dashed bar.
            default:
                String storageStatusTitleUnknowAbNormal = getString(R.string.setting_micro_sdcard_status_abnormal);
                String storageStatusUnknowAbNormal = !isHardDisk() ? getString(R.string.sdcard_abnormal_hint) : getString(R.string.hard_disk_abnormal_hint);
                showStorageStatus(status, storageStatusTitleUnknowAbNormal, storageStatusUnknowAbNormal, R.color.black_60, getString(R.string.sdcard_abnormal_capacity), getString(R.string.setting_char));
                break;
        }
        // SD cards only. An abnormal card overrides the texts set by the switch above and blanks
        // the SD capacity bar and rows; otherwise the recording details and full-storage checks
        // below run.
        if (!isHardDisk() && checkStorageAbnormal(storageInfo)) {
            //底部显示状态布局显隐 -- storageConditionProgress占用空间/总空间显示
            storageConditionProgress.setProgress(0.0f, true);
            storageConditionProgress.setText("\u2014/\u2014");
            //属性布局、开启循环录像布局、循环录像背景显示状态
            ViewUtils.setViewsVisibility(View.GONE, propertyLayout, loopRecordLayout, loopRecordModeBgIv);
        } else {
            loopRecordOn = storageInfo != null && storageInfo.isLoop();
            // Extended SD rendering applies only to SD cards whose entry supports storage
            // management. The switch animates, with a delay, to the device's loop state before the
            // rows are filled.
            if (storageInfo != null && storageInfo.isSupportHardDiskManager() && !isHardDisk()) {
                String recordableTime = appContext.devGetRecordableLength(deviceBean.getDeviceID(), hardDiskIndex, listType);
                loopRecordSwitch.animateDelayed(loopRecordOn);
                updateRecordInfo(status, storageInfo.getRecordStartTime(), storageInfo.getRecordDurationTime(), recordableTime);
            } else if (isHardDisk()) {
                if (storageInfo != null && !storageInfo.isLoop()) {
                    if (storageInfo.isAlmostFull()) {
                        statusHintTv.setText(getString(R.string.setting_hard_disk_almost_full_hint));
                        showToast(getString(R.string.setting_hard_disk_almost_full_hint));
                    }
                }
            }

            // With no free space, loop off and a capacity-bearing status, the title and hint are
            // replaced by the full texts, overriding whatever the switch wrote. Free space must be
            // exactly 0, so any non-zero free space keeps the earlier texts.
            if (storageInfo != null && storageInfo.isSupportHardDiskManager() && (status == 2 || status == 10 || status == 4 || status == 3 || status == 7)
                    && !storageInfo.isLoop() && storageInfo.getFreeSpace() == 0) {
                if (!isHardDisk()) {
                    //普通卡显示容量已满
                    statusOnTv.setText(getString(R.string.setting_storage_card_status_full));
                    statusHintTv.setText(getString(R.string.setting_micro_sdcard_status_full_hint));
                } else {
                    statusOnTv.setText(getString(R.string.setting_storage_card_status_full));
                    statusHintTv.setText(getString(R.string.setting_hard_disk_status_full_hint));
                }
            }
        }
    }

    /**
     * Asks the device for SD life-time data through a RequestTask. onRequest shows the checking
     * text and hides the bad-health hint. Success and failure both stop the loading and refresh
     * indicators and re-render from the cached list; failure also toasts the event message.
     */
    private void checkLifeExpectancy() {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int taskId) {
                setHealthConditionText(getString(R.string.sdcard_life_expectancy_checking), R.color.text_blue_dark);
                ViewUtils.setViewsVisibility(View.GONE, rootView.findViewById(R.id.sdcard_health_condition_bad_hint_tv));
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                setRefreshing(false);
                refreshLifeExpectancy();
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                setRefreshing(false);
                showToast(event.errorMsg);
                refreshLifeExpectancy();
            }
        });
        // The request id from devReqGetSDLifeTimeInfo is handed to the task, which reports back
        // through the callback set above.
        task.execute(appContext.devReqGetSDLifeTimeInfo(deviceBean.getDeviceID(), listType, channelIndex));
    }

    /**
     * Only the first cached entry is consulted. The section is hidden when the list is null or
     * empty, starts with null, or has no valid life-time data. Otherwise above 60 is good, below
     * 10 is bad with the warning colour and replace hint, and 10 through 60 is not bad: 61 is
     * good, 60 and 10 are not bad, 9 is bad.
     */
    private void refreshLifeExpectancy() {
        ArrayList<DeviceStorageInfo> infoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType, channelIndex);
        if (infoList == null || infoList.isEmpty() || infoList.get(0) == null || !infoList.get(0).isLifetimeInfoValid()) {
            ViewUtils.setViewsVisibility(View.GONE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));
            String status;
            int colorBlack60 = R.color.black_60;
            int visibleHint = View.GONE;
            if (infoList.get(0).getLifeTimePercentage() > 60) {
                status = getString(R.string.sdcard_life_expectancy_condition_good);
            } else if (infoList.get(0).getLifeTimePercentage() < 10) {
                status = getString(R.string.sdcard_life_expectancy_condition_bad);
                colorBlack60 = R.color.delete_device_text_color;
                visibleHint = View.VISIBLE;
            } else {
                status = getString(R.string.sdcard_life_expectancy_condition_not_bad);
                visibleHint = View.GONE;
            }
            setHealthConditionText(status, colorBlack60);
            ViewUtils.setViewsVisibility(visibleHint, rootView.findViewById(R.id.sdcard_health_condition_bad_hint_tv));
        }
    }

    /**
     * Handles the end of a format once per request, guarded by formatInProgress. Success shows the
     * completed state at 100 and, after one second, closes the dialog and notifies the activity.
     * Failure closes the dialog at once and shows one with a single acknowledge button. Both paths
     * then request fresh storage info.
     */
    private void onFormatFinished(boolean success) {
        if (formatInProgress) {
            return;
        }
        formatInProgress = true;

        if (success) {
            // Completion text uses the SD string for device type 0 and the hard disk string for
            // any other type.
            formatProgressDialog.updateProgress(deviceBean.getType() == 0 ? getString(R.string.setting_format_sdcard_dialog_title_complete) : getString(R.string.setting_format_hard_disk_dialog_title_complete), null, 100);
            // initiateBtn only supplies the handler that posts the delayed close.
            // dismissAllowingStateLoss lets the close run even if the fragment state has been
            // saved by then.
            initiateBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    formatProgressDialog.dismissAllowingStateLoss();
                    settingActivity.onStorageFormatted();
                }
            }, 1000);
        } else {
            formatProgressDialog.dismiss();
            String title = !isHardDisk() ? getString(R.string.setting_format_sdcard_dialog_title_failed) : getString(R.string.setting_format_hard_disk_dialog_title_failed);
            String msg = !isHardDisk() ? getString(R.string.setting_format_sdcard_dialog_content_failed) : getString(R.string.setting_format_hard_disk_dialog_content_failed);
            TipsDialog.newInstance(title, msg, false, false)
                    .addButton(2, getString(R.string.common_known))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show(getParentFragmentManager(), TAG);
        }
        requestStorageInfo();
    }

    /**
     * Starts the assistant-info load that begins the refresh chain; its success reply in
     * onAppEvent triggers requestStorageInfo. shouldShow adds a loading indicator for the first
     * load, while onRefresh passes false. A zero or negative id stops the refresh indicator and
     * shows the error.
     */
    private void requestAssistantInfo(boolean shouldShow) {
        assistantRequestId = appContext.devReqLoadStorageAssistantInfo(deviceBean.getDeviceID(), listType, channelIndex);
        if (assistantRequestId > 0) {
            if (shouldShow) {
                showLoading("");
            }
        } else {
            setRefreshing(false);
            showToast(appContext.getErrorMessage(assistantRequestId));
        }
    }

    /**
     * Counterpart of refreshStorageViews for conditionProgress, hardDiskLoopRecordBgIv and
     * usedSizeDivideTotalTv. An invalid status shows only the bar, at 0 with dashes. A valid
     * status needs a non-null storageInfo and shows either the loop label or the usage bar,
     * updating usedPercent and usedSizeText the same way updateRecordInfo does.
     */
    private void updateUsageView(boolean validStatus) {
        if (!validStatus) {
            ViewUtils.setViewsVisibility(View.GONE, hardDiskLoopRecordBgIv, usedSizeDivideTotalTv);
            ViewUtils.setViewsVisibility(View.VISIBLE, conditionProgress);
            conditionProgress.setProgress(0f, true);
            conditionProgress.setText("\u2014/\u2014");
        } else {
            ViewUtils.setViewsVisibility(loopRecordOn ? View.VISIBLE : View.GONE, hardDiskLoopRecordBgIv, usedSizeDivideTotalTv);
            ViewUtils.setViewsVisibility(loopRecordOn ? View.GONE : View.VISIBLE, conditionProgress);

            String totalSpaceText = IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace());
            String usedSpaceText = IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace() - storageInfo.getFreeSpace());

            usedPercent = 100f - (float) storageInfo.getFreeSpace() / storageInfo.getTotalSpace() * 100f; // 占用百分比
            usedSizeText = usedSpaceText.concat("/").concat(totalSpaceText);
            conditionProgress.setProgress(usedPercent, true);
            // Example: total 1000 with 250 free gives 75 percent and the normal colour; with 0
            // free it gives exactly 100 and the full colour.
            conditionProgress.setActiveColor(usedPercent < 100 ?
                    R.color.setting_sdcard_normal_progress_color : R.color.setting_sdcard_full_progress_color);
            conditionProgress.setText(usedSizeText);

            if (loopRecordOn) {
                usedSizeDivideTotalTv.setText(getString(R.string.setting_loop_record_on).concat("/").concat(IpcCommonUtils.formatFileSize(storageInfo.getTotalSpace())));  // 更改已用/总空间布局显示内容
            }
        }
    }

    /**
     * Asks for confirmation before formatting, with a title chosen by isHardDisk. Button 2,
     * coloured red, calls formatSdCard and closes the dialog; button 1 only closes it.
     */
    private void showFormatConfirm() {
        TipsDialog.newInstance(getString(!isHardDisk() ? R.string.setting_sdcard_format_warrning : R.string.setting_hard_disk_format_warrning), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.setting_initiation), R.color.red)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        switch (which) {
                            case 2:
                                formatSdCard();
                                dialog.dismiss();
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Reads the host activity's title bar, device and channel id; deviceBean must be set before
     * isHardDisk is called. Hard disks take their list position from the fragment arguments,
     * defaulting to 0, so getArguments() must be non-null for them. loadStorageInfo runs last so
     * it uses that index.
     */
    private void initData() {
        // The cast requires the host to be a DeviceSettingModifyActivity; any other host throws
        // ClassCastException.
        settingActivity = (DeviceSettingModifyActivity) getActivity();

        titleBar = settingActivity.getTitleBar();
        deviceBean = settingActivity.getDeviceBean();
        listType = settingActivity.getChannelId();

        if (isHardDisk()) {
            hardDiskIndex = getArguments().getInt("setting_device_setting_hard_disk_item_detail", 0);
        } else {
            hardDiskIndex = 0;
        }

        loadStorageInfo();
    }

    /**
     * Binds every view before updateStorageStatus renders into them, then sets the title, which
     * needs storageInfo for hard disks, and builds the life-expectancy section. It relies on
     * initData having already loaded storageInfo.
     */
    private void initView(View root) {
        ((TextView) root.findViewById(R.id.sdcard_status_title_tv)).setText(!isHardDisk() ? getString(R.string.setting_micro_sdcard_status_title) : getString(R.string.setting_hard_disk_status_title));

        storageTypeIv = root.findViewById(R.id.storage_card_type_iv);
        storageTypeIv.setImageResource(!isHardDisk() ? R.drawable.device_setting_sdcard : R.drawable.device_setting_hard_disk);

        initiateBtn = root.findViewById(R.id.initiate_btn);
        initiateBtn.setOnClickListener(this);
        depositTipTv = root.findViewById(R.id.sdcard_deposit_tip_tv);
        // Devices deposited from others hide the format button and show the deposit tip in its
        // place.
        initiateBtn.setVisibility(deviceBean.isDepositFromOthers() ? View.GONE : View.VISIBLE);
        depositTipTv.setVisibility(deviceBean.isDepositFromOthers() ? View.VISIBLE : View.GONE);

        statusOnTv = root.findViewById(R.id.sdcard_status_on_show_tv);
        statusHintTv = root.findViewById(R.id.sdcard_status_hint_tv);

        usedSizeDivideTotalTv = root.findViewById(R.id.hard_disk_used_size_divide_total_size_tv);
        hardDiskLoopRecordBgIv = root.findViewById(R.id.hard_disk_loop_record_mode_bg_iv);
        conditionProgress = root.findViewById(R.id.hard_disk_condition_progress_bar);

        recordableTimeLayout = root.findViewById(R.id.recordable_time_relativeLayout);
        recordedTimeLayout = root.findViewById(R.id.recorded_time_relativeLayout);
        startRecordTimeLayout = root.findViewById(R.id.start_record_time_relativeLayout);

        recordableTimeTv = root.findViewById(R.id.sdcard_recordable_time_tv);
        recordedTimeTv = root.findViewById(R.id.sdcard_recorded_time_tv);
        startRecordTimeTv = root.findViewById(R.id.sdcard_start_record_time_tv);

        hardDiskInfoLayout = root.findViewById(R.id.hard_disk_info_show_linearLayout);
        sdcardInfoLayout = root.findViewById(R.id.sdcard_info_show_linearLayout);

        // SD entries that support storage management use the SD info layout. Hard disks, null
        // entries and SD entries without that support use the hard disk info layout. This choice
        // is made once here and is not redone when storageInfo is reloaded.
        if (storageInfo != null && storageInfo.isSupportHardDiskManager() && !isHardDisk()) {
            hardDiskInfoLayout.setVisibility(View.GONE);
            sdcardInfoLayout.setVisibility(View.VISIBLE);
        } else {
            hardDiskInfoLayout.setVisibility(View.VISIBLE);
            sdcardInfoLayout.setVisibility(View.GONE);
        }

        propertyLayout = root.findViewById(R.id.sdcard_property_linearLayout);
        loopRecordLayout = root.findViewById(R.id.sdcard_loop_record_relativeLayout);
        storageConditionProgress = root.findViewById(R.id.setting_storage_condition_progress_bar);

        loopRecordModeBgIv = root.findViewById(R.id.loop_record_mode_bg_iv);
        usedSizeTv = root.findViewById(R.id.used_size_divide_total_size_tv);
        loopRecordSwitch = root.findViewById(R.id.setting_sdcard_loop_record_switch);
        loopRecordSwitch.setOnClickListener(this);

        updateStorageStatus();

        setupTitleBar();

        setupLifeExpectancyView();
    }

    /**
     * Builds the life-expectancy section only for type-0 devices that support the life-time check,
     * and hides it for all others. Visibility uses the same first-entry test as
     * refreshLifeExpectancy. Tapping the health title opens the help dialog, and the bad-health
     * hint carries a clickable span that asks a BaseActivity host for the shop link.
     */
    private void setupLifeExpectancyView() {
        if (deviceBean.isSupportCheckSdLifeTime() && deviceBean.getType() == 0) {
            //Sd卡预期寿命部分
            ArrayList<DeviceStorageInfo> infoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(), listType, channelIndex);
            if (infoList == null || infoList.isEmpty() || infoList.get(0) == null || !infoList.get(0).isLifetimeInfoValid()) {
                ViewUtils.setViewsVisibility(View.GONE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));
            } else {
                ViewUtils.setViewsVisibility(View.VISIBLE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));
            }
            ViewUtils.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLifeExpectancyHelp();
                }
            }, rootView.findViewById(R.id.sdcard_health_condition_title_tv));

            TextView badHintTv = rootView.findViewById(R.id.sdcard_health_condition_bad_hint_tv);
            badHintTv.setText(DisplayUtils.getSpannedString(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).requestThirdPartyShopLink(new int[]{0});
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removes the default underline from the link text.
                    ds.setUnderlineText(false);
                }
            }, R.string.sdcard_life_expectancy_condition_bad_hint
                    , R.string.sdcard_life_expectancy_replace_sdcard, settingActivity, R.color.theme_highlight_on_bright_bg, null));
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the hint
            // text would not react to clicks.
            badHintTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            ViewUtils.setViewsVisibility(View.GONE, rootView.findViewById(R.id.sdcard_info_life_expectancy_layout));
        }
    }

    private void showLifeExpectancyHelp() {
        TipsDialog.newInstance(getString(R.string.sdcard_life_expectancy_condition_help_title), getString(R.string.sdcard_life_expectancy_condition_help_content), false, false)
                .addButton(2, getString(R.string.common_known), R.color.text_blue_dark)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Pull-to-refresh reruns the whole chain without a loading dialog. setRefreshing(false) clears
     * its indicator when a step fails or when the storage reply arrives.
     */
    @Override
    public void onRefresh() {
        requestAssistantInfo(false);
    }

    /**
     * The format button opens the confirm dialog, while the loop switch sends its toggle request
     * at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.initiate_btn:
                showFormatConfirm();
                break;

            case R.id.setting_sdcard_loop_record_switch:
                toggleLoopRecord();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Setup order matters: initData loads the device and storage entry, initView renders the
     * cached data, and requestAssistantInfo then starts the device refresh with a loading
     * indicator.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initData();
        initView(rootView);
        requestAssistantInfo(true);
    }

    /**
     * Routes each reply by comparing its id with the stored request ids in this order: format,
     * storage info, loop status, assistant info. Events that match none are left to the superclass
     * handling above.
     */
    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        super.onAppEvent(event);
        if (formatRequestId == event.id) {
            dismissLoading();
            Logger.log(TAG, event.toString());
            // Format codes: 162 finishes with success and sets result 1 on the activity. 161
            // updates the dialog with param1 as the percent, so param1 45 shows 45%. 163 or any
            // negative param0 finishes with failure, and other codes are ignored.
            if (event.param0 == 162) {
                onFormatFinished(true);
                settingActivity.setResult(1);
            } else if (event.param0 == 161){
                formatProgressDialog.updateProgress(getString(R.string.setting_format_sdcard_dialog_title_formatting), String.valueOf(event.param1) + "%", event.param1);
            } else if (event.param0 == 163) {
                onFormatFinished(false);
            } else if (event.param0 < 0) {
                onFormatFinished(false);
            }
        } else if (sdInfoRequestId == event.id) {
            dismissLoading();
            setRefreshing(false);
            // A zero param0 counts as success: the updated device is re-rendered and, for type-0
            // devices with life-time support, the life check starts. Otherwise param1 carries the
            // error code shown in the toast.
            if (event.param0 == 0) {
                reloadDevice();
                if (deviceBean.isSupportCheckSdLifeTime() && deviceBean.getType() == 0) {
                    checkLifeExpectancy();
                }
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (loopStatusRequestId == event.id) {
            // On success the whole status is re-rendered from the cached entry; on failure the
            // early flip made by toggleLoopRecord is undone.
            if (event.param0 == 0) {
                updateStorageStatus();
            } else {
                loopRecordOn = !loopRecordOn;
                loopRecordSwitch.animateSwitch(loopRecordOn);
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (assistantRequestId == event.id) {
            // Success continues the chain with requestStorageInfo, leaving the loading indicator
            // up until that reply arrives.
            if (event.param0 == 0){
                requestStorageInfo();
            } else {
                dismissLoading();
                setRefreshing(false);
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Takes the activity's refreshed device bean before re-rendering, since the status texts and
     * branches read its type and subtype.
     */
    private void reloadDevice() {
        deviceBean = settingActivity.getUpdatedDeviceBean();
        updateStorageStatus();
    }

    @Override
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.fragment_device_setting_sdcard;
    }
}
