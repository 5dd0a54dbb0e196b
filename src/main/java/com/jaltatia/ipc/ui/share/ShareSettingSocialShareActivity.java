/*
 * Builds or edits a social share of one device: the user sets an end time and an optional
 * password, then picks a platform, and an invitation link is sent there. initData decides the mode
 * and fills shareInfo, which the time picker, the password flow and the add, modify and cancel
 * requests all read and change. Requests go through appContext and return a request id; the
 * replies arrive later in appEventHandler, which matches them by those ids. After a successful
 * add, the link is built and handed to ShareInvitationHelper. Navigation happens either in the
 * share callbacks or, for WEIXIN, in onResume, coordinated by platformStarted and activityStopped.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareInfoSocialBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.RollDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.Logger;
import lib.base.share.ShareManager;
import lib.base.share.listener.ShareListener;
import lib.base.share.bean.SharePlatform;

import java.util.ArrayList;
import java.util.Calendar;

public class ShareSettingSocialShareActivity extends BaseActivity implements SocialShareDialogFragment.OnPlatformSelectedListener {
    private static final String TAG = ShareSettingSocialShareActivity.class.getSimpleName();
    private IPCAppContext appContext;

    /**
     * 0 means an existing share is being edited: the cancel button is shown and time changes are
     * sent at once. 1 means a new share is being built. initData may switch 1 to 0 when the device
     * already has a share.
     */
    private int modifyOrConstruct;
    private static final String MODIFY_OR_CONSTRUCT = "modify_or_construct";

    private LinearLayout passwordLayout;
    private LinearLayout timeLayout;
    private TextView deviceSharingText;
    private TextView hintText;
    private TextView timeText;
    private TextView passwordText;
    private TextView cancelShareText;

    private ShareInfoSocialBean shareInfo;
    /**
     * Looked up by device and channel on every start, but only used in mode 1 to detect that a
     * share already exists.
     */
    private ShareInfoSocialBean existingShareInfo;

    /**
     * Each holds the id returned by the matching appContext request, so appEventHandler can tell
     * which reply an event belongs to.
     */
    private int modifyRequestId;
    private int addShareRequestId;
    private int cancelRequestId;
    private TitleBar titleBar;

    /**
     * Index 0 is "today" and index 1 is "tomorrow", so buildEndTimeText can use its day offset
     * directly as the index.
     */
    private ArrayList<String> dateOptions;

    private SocialShareDialogFragment socialShareDialog;

    private ShareScene entryType;

    private ShareInvitationHelper shareHelper;

    private SharePlatform platform;

    /**
     * True once a WEIXIN share has started; the share result then waits for onResume, after the
     * user comes back to this screen.
     */
    private boolean platformStarted;
    /**
     * Read by the delayed runnable in navigateAfterShare at run time, so no toast or navigation
     * happens while the activity is stopped.
     */
    private boolean activityStopped;

    /**
     * Opens the screen in edit mode with a bean supplied by the caller, using request code 807.
     */
    public static void startWithShareInfo(BaseActivity activity, ShareInfoSocialBean shareInfo, ShareScene entryType) {
        Intent intent = new Intent(activity, ShareSettingSocialShareActivity.class);
        intent.putExtra("share_common_share_info_bean", shareInfo);
        intent.putExtra(MODIFY_OR_CONSTRUCT, 0);
        intent.putExtra("share_entry_type", entryType);
        activity.startActivityForResult(intent, 807);
    }

    /**
     * Asks for mode 1 with only device identifiers; initData switches to edit mode if a share for
     * that device and channel already exists.
     */
    public static void startForDevice(BaseActivity activity, long deviceID, int channelId, String deviceName, ShareScene shareScene) {
        Intent intent = new Intent(activity, ShareSettingSocialShareActivity.class);
        intent.putExtra(MODIFY_OR_CONSTRUCT, 1);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_deviceName", deviceName);
        intent.putExtra("share_entry_type", shareScene);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_setting_social_share);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so events stop reaching this activity once it is
        // destroyed.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onStart() {
        // Cleared before super.onStart so a runnable already posted by navigateAfterShare sees the
        // activity as visible again.
        activityStopped = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        activityStopped = true;
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so later resumes, such as after a dialog or the password screen, do not
        // navigate a second time.
        if (platformStarted) {
            platformStarted = false;
            navigateAfterShare();
        }
    }

    private void initData() {
        dateOptions = new ArrayList<>();
        dateOptions.add(IPCApplication.INSTANCE.getString(R.string.share_setting_social_share_today));
        dateOptions.add(IPCApplication.INSTANCE.getString(R.string.share_setting_social_share_tomorrow));
        platformStarted = false;

        appContext = IPCApplication.INSTANCE.getAppContext();
        // Registered before any request can be issued, so no reply is missed.
        appContext.registerEventListener(appEventHandler);

        int channelId = getIntent().getIntExtra("extra_channel_id", -1);
        // A missing channel extra (-1) is looked up as channel 0. A missing device id stays -1.
        existingShareInfo = appContext.shareGetSocialInfoByDeviceID(getIntent().getLongExtra("extra_device_id", -1), channelId == -1 ? 0 : channelId);

        modifyOrConstruct = getIntent().getIntExtra(MODIFY_OR_CONSTRUCT, 0);
        entryType = (ShareScene) getIntent().getSerializableExtra("share_entry_type");

        shareHelper = new ShareInvitationHelper(this);

        if (modifyOrConstruct == 1) {
            if (existingShareInfo != null) {
                // Modify existing share
                modifyOrConstruct = 0;
                shareInfo = existingShareInfo;
            } else {
                // Construct new share info
                long deviceId = getIntent().getLongExtra("extra_device_id", -1);
                // This reads the raw channel extra, so a missing value stays -1 here, unlike the 0
                // used in the lookup above.
                int childId = getIntent().getIntExtra("extra_channel_id", -1);
                String deviceName = getIntent().getStringExtra("setting_deviceName");
                DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 0, childId);
                shareInfo = ShareInfoSocialBean.getNewLocalBean(deviceBean.getType(), deviceId, childId,
                        deviceName, deviceBean.isSupportMultiSensor());
                // The platforms field is a bitmask that starts empty; onPlatformSelected ORs each
                // chosen platform type into it.
                shareInfo.setPlatforms(0);
            }
        } else {
            // Modify the share info passed in by the caller
            shareInfo = getIntent().getParcelableExtra("share_common_share_info_bean");
        }
    }

    private void updateInfoViews() {
        // The text is the "to" prefix, then the day label from buildEndTimeText, then the end hour
        // and minute formatted by the resource string.
        String timeValue = getString(R.string.share_setting_social_share_to_date) + buildEndTimeText()
                + getString(R.string.share_detail_info_time_string_format, shareInfo.getEndHour(), shareInfo.getEndMinute());
        timeText.setText(timeValue);

        // maskPassword returns an empty string for a null or empty password, so the "no password"
        // text is shown instead.
        if (!TextUtils.isEmpty(maskPassword(shareInfo.getPassword()))) {
            passwordText.setText(maskPassword(shareInfo.getPassword()));
        } else {
            passwordText.setText(getString(R.string.share_social_password_empty));
        }
    }

    /**
     * Steps forward from today on the GMT+8 calendar, at most three times, until the day of the
     * month equals the end day; only the day of the month is compared. With i at 0 or 1 it returns
     * "today" or "tomorrow". Otherwise it returns the full date. Example: today is the 30th and
     * the end day is the 31st, so i becomes 1 and the result is "tomorrow". If the end day is the
     * 1st, two steps later, i becomes 2 and the full date is used. If there is no match, i stops
     * at 3.
     */
    private String buildEndTimeText() {
        Calendar calendar = IpcCommonUtils.getGmt8Calendar();
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        int i = 0;
        while ((endDay != shareInfo.getEndDay()) && i <= 2) {
            i++;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            endDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        if (i < dateOptions.size()) {
            return dateOptions.get(i);
        } else {
            return getString(R.string.share_setting_social_share_date_format_with_year,
                    shareInfo.getEndYear(), shareInfo.getEndMonth(), shareInfo.getEndDay());
        }
    }

    /**
     * Relies on initData having already set modifyOrConstruct and shareInfo.
     */
    private void initViews() {
        titleBar = findViewById(R.id.share_setting_social_title);
        titleBar.setLeftImage(
                R.drawable.selector_titlebar_back_light,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        ).updateCenterText(getString(R.string.share_tplink_modify_setting), true, 0, null)
                .setRightText(getString(R.string.share_common_share), ContextCompat.getColor(this, R.color.theme_highlight_on_bright_bg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });

        deviceSharingText = findViewById(R.id.share_setting_social_share_device_sharing);
        hintText = findViewById(R.id.share_setting_social_share_hint);
        cancelShareText = findViewById(R.id.share_setting_social_cancel_share);
        // The click listener for cancel is only attached in edit mode, because there is nothing to
        // cancel while building a new share.
        if (modifyOrConstruct == 0) {
            deviceSharingText.setVisibility(View.VISIBLE);
            hintText.setText(getString(R.string.share_social_modify_hint));
            cancelShareText.setVisibility(View.VISIBLE);
            cancelShareText.setOnClickListener(this);
        } else {
            deviceSharingText.setVisibility(View.GONE);
            hintText.setText(getString(R.string.share_social_share_hint));
            cancelShareText.setVisibility(View.GONE);
        }

        timeText = findViewById(R.id.share_setting_social_item_time_tv);
        passwordText = findViewById(R.id.share_setting_social_item_password_tv);
        passwordLayout = findViewById(R.id.share_setting_social_item_password_layout);
        timeLayout = findViewById(R.id.share_setting_social_item_time_layout);
        // Both rows send their clicks to onClick below, which opens the password or time dialog.
        passwordLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        // Must run after timeText and passwordText are found, because it writes into both.
        updateInfoViews();

        // Created up front; showShareDialog also creates one if this field is null.
        socialShareDialog = new SocialShareDialogFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_setting_social_item_password_layout: {
                showPasswordDialog();
                break;
            }
            case R.id.share_setting_social_item_time_layout: {
                showTimePicker();
                break;
            }
            case R.id.share_setting_social_cancel_share: {
                showCancelShareDialog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before cancelling. Button 2 sends the cancel request and shows a
     * loading dialog only when a positive id comes back. The result is handled in the
     * cancelRequestId branch of appEventHandler.
     */
    private void showCancelShareDialog() {
        TipsDialog.newInstance(getString(R.string.share_social_cancel_share_hint), null,
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.share_detail_info_cancel), R.color.cancel_share_confirm_text_color)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        switch (id) {
                            case 1: {
                                dialog.dismiss();
                                break;
                            }
                            case 2: {
                                dialog.dismiss();
                                cancelRequestId = appContext.shareReqCancelSocialShareInfo(
                                        shareInfo
                                );
                                if (cancelRequestId > 0) {
                                    showLoadingDialog("");
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager(), "social_cancel_share_dialog_tag");
    }

    /**
     * Starts the rollers at the current GMT+8 hour and minute. The chosen time becomes the share's
     * end time, and the end date is today or tomorrow depending on whether that time is still
     * ahead.
     */
    private void showTimePicker() {
        Calendar calendar = IpcCommonUtils.getGmt8Calendar();
        int currentHour = (calendar.get(Calendar.HOUR_OF_DAY)) % 24;
        int currentMinute = calendar.get(Calendar.MINUTE);

        RollDialog.Builder builder = new RollDialog.Builder(this);
        builder.addColumn(RollDialog.START_TIME_ROLL, currentHour, true, true);
        builder.addColumn(RollDialog.TIME_DIVIDER_ROLL, currentMinute, true, true);
        builder.addColumn(RollDialog.END_TIME_ROLL, 0, false, false);
        builder.setTitle(0, null);
        builder.setCancelable(false);
        builder.setOnTimeSelectListener(new RollDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String... timeFormat) {
                // reset end time
                int hour = Integer.parseInt(timeFormat[0]);
                int minute = Integer.parseInt(timeFormat[1]);

                // A time not later than now means the share ends tomorrow
                boolean isActivationTimeNextDay = hour < currentHour ||
                        (hour == currentHour && minute <= currentMinute);

                // Unlike updateInfoViews, this builds the label from the roller strings as they
                // stand.
                String prefixAndTime = getString(R.string.share_setting_social_share_to_date) +
                        getString(isActivationTimeNextDay
                                ? R.string.share_setting_social_share_tomorrow
                                : R.string.share_setting_social_share_today) +
                        timeFormat[0] + ":" + timeFormat[1];
                timeText.setText(prefixAndTime);

                // A fresh calendar taken at confirm time; adding one day lets Calendar roll over
                // month and year, as from the 31st to the 1st.
                Calendar calendar = IpcCommonUtils.getGmt8Calendar();
                if (isActivationTimeNextDay) {
                    calendar.add(Calendar.DATE, 1);
                }

                int endYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so one is added to store months as 1 to 12.
                int endMonth = calendar.get(Calendar.MONTH) + 1;
                int endDay = calendar.get(Calendar.DAY_OF_MONTH);

                shareInfo.setEndYear(endYear);
                shareInfo.setEndMonth(endMonth);
                shareInfo.setEndDay(endDay);
                shareInfo.setEndHour(hour);
                shareInfo.setEndMinute(minute);

                // An existing share is updated right away
                if (modifyOrConstruct == 0) {
                    modifyRequestId = appContext.shareReqModifySocialShareInfo(
                            shareInfo
                    );
                    // A positive id means the request was sent; any other value is passed to
                    // getErrorMessage as an error code.
                    if (modifyRequestId > 0) {
                        showLoadingDialog(null);
                    } else {
                        showToast(appContext.getErrorMessage(modifyRequestId));
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        builder.setDismissOnConfirm(true);
        RollDialog dialog = builder.build();

        // Both roller values start at the current time, padded to two digits, so 9 becomes "09".
        dialog.setRollValue(1,
                String.format("%02d", currentHour), String.format("%02d", currentMinute));
        dialog.setRollValue(2,
                String.format("%02d", currentHour), String.format("%02d", currentMinute));
        dialog.showDialog();
    }

    // Lets the user pick the social platform to share to
    private void showShareDialog() {
        if (socialShareDialog == null) {
            socialShareDialog = new SocialShareDialogFragment();
        }
        socialShareDialog.show(getSupportFragmentManager(), "social_share_dialog_tag");
    }

    private void showPasswordDialog() {
        // Only the prompt text differs by mode; the confirm button in showPasswordTipsDialog chooses
        // between modify and create.
        if (modifyOrConstruct == 0) {
            showPasswordTipsDialog(
                    getString(R.string.share_dialog_content_reset_password)
            );
        } else {
            showPasswordTipsDialog(
                    getString(R.string.share_dialog_content_open_need_password)
            );
        }
    }

    // Masks the password with one asterisk per character
    @NonNull
    private String maskPassword(String shortPwd) {
        StringBuilder shortPwdBuilder = new StringBuilder("");
        if (shortPwd == null || shortPwd.isEmpty()) {
            return shortPwdBuilder.toString();
        }
        int shortPwdLength = shortPwd.length();
        for (int i = 0; i < shortPwdLength; i++) {
            shortPwdBuilder.append('*');
        }
        return shortPwdBuilder.toString();
    }

    /**
     * Confirm opens the password screen, for modify or create depending on the mode. The new
     * password comes back through onActivityResult. The listener dismisses the captured dialog
     * rather than the one passed in.
     */
    private void showPasswordTipsDialog(String notice) {
        final TipsDialog dialog = TipsDialog.newInstance(notice, null, true,
                true);
        dialog.addButton(1, getString(R.string.common_cancel));
        dialog.addButton(2, getString(R.string.common_confirm));
        dialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog checkedDialog) {
                switch (id) {
                    case 1: {
                        dialog.dismiss();
                        break;
                    }
                    case 2: {
                        dialog.dismiss();
                        if (modifyOrConstruct == 0) {
                            ShareSettingSocialPwdActivity.startForModify(ShareSettingSocialShareActivity.this, shareInfo);
                        } else {
                            ShareSettingSocialPwdActivity.startForCreate(ShareSettingSocialShareActivity.this);
                        }
                        break;
                    }
                    default:
                        dialog.dismiss();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to ShareManager before the result-code check, so the share SDK sees every
        // result, including cancelled ones.
        ShareManager.getInstance().onActivityResult(ShareSettingSocialShareActivity.this, requestCode, resultCode, data);
        // Only result code 1 is processed; anything else leaves shareInfo unchanged.
        if (resultCode != 1) {
            return;
        }

        switch (requestCode) {
            case 809: {
                // A non-empty password turns on needPassword and shows the mask. An empty or
                // missing value is stored as it is, and needPassword is turned off.
                if (!TextUtils.isEmpty(data.getStringExtra("share_modified_password"))) {
                    shareInfo.setPassword(data.getStringExtra("share_modified_password"));
                    shareInfo.setNeedPassword(true);
                    passwordText.setText(maskPassword(shareInfo.getPassword()));
                } else {
                    shareInfo.setPassword(data.getStringExtra("share_modified_password"));
                    shareInfo.setNeedPassword(false);
                    passwordText.setText(getString(R.string.share_social_password_empty));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Routes each reply by its request id. param0 of 0 means success; on failure param1 is the
     * error code shown as a toast. On success the buffer bytes hold the share id, decoded with the
     * platform's default charset.
     */
    IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (addShareRequestId == event.id) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    shareInfo.setShareInfoID(new String(event.buffer));
                    // The link is built from the share id that the add reply has just set.
                    String url = appContext.shareGenerateSocialShareUrl(shareInfo.getShareInfoID());
                    // The loading dialog is already hidden, so a null link ends the flow without
                    // navigation or a message.
                    if (url == null) {
                        return;
                    }
                    // platform was set in onPlatformSelected before the add request was sent, so
                    // the link goes to the platform the user chose.
                    shareHelper.shareUrlToPlatform(platform, url, new ShareListener() {
                        @Override
                        public void onStart(SharePlatform share_platform) {
                            Logger.log(TAG, "platform start" + share_platform);
                            // Only WEIXIN sets the flag. For that platform, result and cancel skip
                            // navigation and onResume handles it after the user returns.
                            platformStarted = share_platform == SharePlatform.WEIXIN;
                        }

                        @Override
                        public void onResult(SharePlatform share_platform) {
                            Logger.log(TAG, "platform result" + share_platform);
                            if (!platformStarted) {
                                navigateAfterShare();
                            }
                        }

                        @Override
                        public void onCancel(SharePlatform share_platform) {
                            Logger.log(TAG, "platform cancel" + share_platform);
                            if (!platformStarted) {
                                navigateAfterShare();
                            }
                        }

                        @Override
                        public void onError(SharePlatform share_platform, Throwable throwable) {
                            // Errors are only logged: there is no navigation and the controls stay
                            // enabled.
                            Logger.log(TAG, "platform error" + share_platform);
                        }
                    });
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (modifyRequestId == event.id) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    // A successful modify stores the share id returned in the reply.
                    shareInfo.setShareInfoID(new String(event.buffer));
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (cancelRequestId == event.id) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    // After a successful cancel, a share begun from the share list returns to tab
                    // 0 of the share main screen. Entries from a device go to its detail screen in
                    // edit mode.
                    switch (entryType) {
                        case SHARE_MYSHARE_START_SHARING: {
                            appContext.updateMainTab(0);
                            ShareMainActivity.backToShareMain(ShareSettingSocialShareActivity.this);
                            break;
                        }
                        case SHARE_DEVICE_LIST_SELECT:
                        case SHARE_DEVICE_PREVIEW:
                        case SHARE_DEVICE_DETAIL_ADD_SHARE:
                        case SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO: {
                            ShareDeviceDetailActivity.startForEdit(ShareSettingSocialShareActivity.this, shareInfo.getShareDevice());
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    /**
     * Disables the title bar buttons and both rows, then waits 100 ms before the toast and
     * navigation. The destination depends on entryType: a new share from a device opens the detail
     * screen in add mode, and the setting entry opens it in edit mode.
     */
    private void navigateAfterShare() {
        setControlsClickable(false);
        try {
            // new Handler() binds to the Looper of the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activityStopped) {
                        showToast(getString(R.string.share_success));
                        switch (entryType) {
                            case SHARE_MYSHARE_START_SHARING: {
                                appContext.updateMainTab(0);
                                ShareMainActivity.backToShareMain(ShareSettingSocialShareActivity.this);
                                break;
                            }
                            case SHARE_DEVICE_LIST_SELECT:
                            case SHARE_DEVICE_PREVIEW:
                            case SHARE_DEVICE_DETAIL_ADD_SHARE: {
                                ShareDeviceDetailActivity.startForAdd(ShareSettingSocialShareActivity.this, shareInfo.getShareDevice());
                                break;
                            }
                            case SHARE_DEVICE_DETAIL_SETTING_SHARE_INFO: {
                                ShareDeviceDetailActivity.startForEdit(ShareSettingSocialShareActivity.this, shareInfo.getShareDevice());
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }, 100);
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
            setControlsClickable(true);
        }
    }

    /**
     * Covers the title bar buttons and the time and password rows; the cancel text is not changed.
     */
    private void setControlsClickable(boolean clickable) {
        titleBar.setRightTextEnable(clickable);
        titleBar.setLeftImageClickable(clickable);
        passwordLayout.setClickable(clickable);
        timeLayout.setClickable(clickable);
    }

    /**
     * Maps the dialog's type codes to platforms. The codes 1, 2, 4 and 16 are single bits, so
     * ORing them into platforms builds a set. For example, 1 already set plus choosing 4 gives 5.
     * An unknown code shows a toast and sends nothing. The dialog is dismissed in every case.
     */
    @Override
    public void onPlatformSelected(int shareType) {
        socialShareDialog.dismiss();
        switch (shareType) {
            case 1: {
                platform = SharePlatform.WEIXIN;
                break;
            }
            case 2: {
                platform = SharePlatform.WEIXIN_CIRCLE;
                break;
            }
            case 4: {
                platform = SharePlatform.QQ;
                break;
            }
            case 16: {
                platform = SharePlatform.DINGTALK;
                break;
            }
            default: {
                showToast(getString(R.string.share_social_platform_not_exists));
                return;
            }
        }
        // If the platform is not installed, the method returns before the bitmask is changed or
        // any request is sent.
        if (!shareHelper.checkPlatformInstalled(platform)) {
            return;
        }
        shareInfo.setPlatforms(shareInfo.getPlatforms() | shareType);
        // Sends the whole shareInfo, including the end time and password. The reply is handled in
        // the addShareRequestId branch, which builds the link and shares it.
        addShareRequestId = appContext.shareReqAddSocialShare(shareInfo);
        if (addShareRequestId > 0) {
            showLoadingDialog(null);
        } else {
            showToast(appContext.getErrorMessage(addShareRequestId));
        }
    }
}
