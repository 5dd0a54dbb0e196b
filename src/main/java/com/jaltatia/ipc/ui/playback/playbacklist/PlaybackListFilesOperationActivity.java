/*
 * Hosts the selection page opened over the playback list, where recordings are chosen for download
 * (type 1) or deletion (type 2). The type comes from the launching intent and drives the title
 * bar, the action button's style and the bottom summary. A PlaybackListFragment shows the list,
 * and this activity reads its selection back when the action button is pressed. Deletion goes
 * through a confirm dialog to the fragment. A download first checks the network, then runs a
 * RequestTask built by PlaybackDataManager.addDownloadTasks; with cloud storage off, a success
 * leads to the LAN download page instead.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppConfig;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.business.playbacklist.PlaybackDataManager;
import com.jaltatia.ipc.business.playbacklist.PlaybackListStateHolder;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.album.AlbumAutoDownloader;
import com.jaltatia.ipc.ui.playback.LANVideoDownloadActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 回放列表文件操作页面（下载、删除）
 */
public class PlaybackListFilesOperationActivity extends BaseActivity {
    /**
     * Also used as the tag for every TipsDialog this page shows.
     */
    public static final String TAG = PlaybackListFilesOperationActivity.class.getSimpleName();
    //type：1：下载；2：删除
    private int storageListType;
    /**
     * These fields are filled once from the intent extras in readIntentExtras and then passed on
     * to the list fragment and the download requests.
     */
    private String deviceId;
    private int channelId;
    private long currentTime;
    private long playingTime;
    private int listType;
    private long addDeviceId;

    /**
     * Mirrors the title bar's select-all label; it is only shown or changed in delete mode.
     */
    private boolean selectAll;
    private TitleBar titleBar;

    private RelativeLayout bottomLayout;
    private TextView infoText;
    private TextView actionButton;

    /**
     * Kept so the LAN success callback, which runs after startDownloadItems returns, can read the
     * same selection.
     */
    private ArrayList<CloudStorageDownloadItem> downloadItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_storage_record_files_operation);
        // Extras must be read before initViews, because initViews and setupTitleBar branch on
        // storageListType.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        storageListType = getIntent().getIntExtra("cloud_storage_list_type", 0);
        deviceId = getIntent().getStringExtra("extra_device_id");
        channelId = getIntent().getIntExtra("extra_channel_id", 0);
        // When the caller sends no time, the default is the current moment from a GMT+8 calendar.
        currentTime = getIntent().getLongExtra("extra_current_time", IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
        playingTime = getIntent().getLongExtra("extra_playing_time", 0);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        addDeviceId = getIntent().getLongExtra("device_add_device_id", -1);
        selectAll = false;
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        setupTitleBar();
        bottomLayout = findViewById(R.id.operation_bottom_layout);
        infoText = findViewById(R.id.operation_info_tv);
        actionButton = findViewById(R.id.operation_action_btn);
        // 18 dp becomes pixels for this screen, so on a density-3 screen the corner radius is 54
        // px.
        int cornerRadius = DisplayUtils.dpToPx(18, this);
        // Any type other than 1 or 2 leaves the button with its layout's text and background.
        if (storageListType == 2) {
            actionButton.setText(getString(R.string.common_delete));
            Drawable mainDrawable = DisplayUtils.createRoundRectDrawable(cornerRadius, getResources().getColor(R.color.red));
            actionButton.setBackground(DisplayUtils.createStateDrawable(mainDrawable, null, null, null));
        } else if (storageListType == 1) {
            actionButton.setText(getString(R.string.download));
            Drawable normalDrawable =
                    DisplayUtils.createRoundRectDrawable(cornerRadius, getResources().getColor(R.color.theme_highlight_on_bright_bg));
            Drawable pressedDrawable =
                    DisplayUtils.createRoundRectDrawable(cornerRadius, getResources().getColor(R.color.theme_highlight_on_bright_bg_prs));
            actionButton.setBackground(DisplayUtils.createStateDrawable(normalDrawable, null, null, pressedDrawable));
        }
        // The list fragment is created in selection mode (first argument true) and given the same
        // device, channel, time and list type this page received.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.record_file_list_container, PlaybackListFragment.newInstance(true, storageListType,
                        addDeviceId, deviceId, channelId, currentTime, listType), PlaybackListFragment.TAG)
                .commit();
        //需要在容器View重新刷新后，再进行播放List视图的更新
        findViewById(R.id.record_file_list_container).post(new Runnable() {
            @Override
            public void run() {
                if (findPlaybackListFragment() != null) {
                    // Marks the event that was playing and scrolls so it is visible; the position
                    // is looked up from both the playing time and the current time.
                    CloudStorageEvent event = PlaybackDataManager.getInstance().findEvent(playingTime, false);
                    findPlaybackListFragment().setCurrentEvent(event, true);
                    Point point = PlaybackDataManager.getInstance().findEventPosition(playingTime, currentTime);
                    findPlaybackListFragment().scrollToPosition(point);
                }
            }
        });
        ViewUtils.setOnClickListeners(this, actionButton);
    }

    /**
     * Registers for cloud video events only when AlbumAutoDownloader says background export is
     * needed; otherwise it unregisters. It runs once per download press, after the network check
     * passes.
     */
    private void toggleAlbumMode() {
        if (AlbumAutoDownloader.INSTANCE.isNeedExportBackground()) {
            AlbumAutoDownloader.INSTANCE.registerCloudVideoEvent();
        } else {
            AlbumAutoDownloader.INSTANCE.unregisterCloudVideoEvent();
        }
    }

    /**
     * Returns result code 70301 with an empty intent to the caller, which started this page with
     * request code 1601.
     */
    private void finishWithResult() {
        hideLoadingDialog();
        Intent intent = new Intent();
        setResult(70301, intent);
        finish();
    }

    private PlaybackListFragment findPlaybackListFragment() {
        return (PlaybackListFragment) getSupportFragmentManager().findFragmentByTag(PlaybackListFragment.TAG);
    }

    private void setupTitleBar() {
        // In download mode the title depends on whether cloud storage is enabled, and only a
        // cancel button is shown; delete mode also adds a select-all text on the left.
        if (storageListType == 1) {
            titleBar.setLeftImage(-1, null)
                    .updateCenterText(PlaybackDataManager.getInstance().isCloudEnabled() ? getString(R.string.download_cloud_records) : getString(R.string.face_album_download_records), true, getResources().getColor(R.color.black_80), this)
                    .setRightText(getString(R.string.common_cancel), this);
        } else if (storageListType == 2) {
            titleBar.setLeftImage(-1, null)
                    .setLeftText(getString(R.string.common_select_all), this)
                    .updateCenterText(getString(R.string.delete_cloud_records), true, getResources().getColor(R.color.black_80), this)
                    .setRightText(getString(R.string.common_cancel), this);
        }
    }

    /**
     * Only delete mode has the select-all text, so in download mode the call is ignored and the
     * field stays false.
     */
    public void updateSelectAllState(boolean selectAll) {
        if (storageListType == 2) {
            this.selectAll = selectAll;
            titleBar.setLeftText(selectAll ? getString(R.string.common_deselect_all) : getString(R.string.common_select_all), this);
        }
    }

    /**
     * Shows the bar only when totalItemCount is above zero; the byte size is shown in megabytes
     * with one decimal, so 3145728 bytes becomes "3.0M".
     */
    public void updateBottomInfo(int totalItemCount, long size) {
        bottomLayout.setVisibility(totalItemCount > 0 ? View.VISIBLE : View.GONE);
        String sizeStr = String.format(Locale.getDefault(), "%.1fM", (double) size * 1.0 / (1024 * 1024));
        if (storageListType == 1) {
            // Source type 0 uses the format with count and size; any other source type shows only
            // the count.
            String convertText = PlaybackDataManager.getInstance().getSourceType() == 0
                    ? String.format(getString(R.string.cloud_storage_download_sum_info_format), totalItemCount, sizeStr)
                    : String.format(getString(R.string.face_album_download_sum_info_format), totalItemCount);
            String highlightStr = String.valueOf(totalItemCount);
            infoText.setText(DisplayUtils.highlightText(this, convertText, highlightStr, R.color.theme_highlight_on_bright_bg, null));
            // Compares the free space at AppConfig.STORAGE_PATH with the selected size; with 100
            // MB free and 150 MB selected, the not-enough-space warning appears.
            boolean spaceCanInstall = new File(AppConfig.STORAGE_PATH).getFreeSpace() >= size;
            findViewById(R.id.storage_space_not_enough_tv).setVisibility(spaceCanInstall ? View.GONE : View.VISIBLE);
        } else if (storageListType == 2) {
            infoText.setText(String.format(getString(R.string.cloud_storage_delete_sum_info_format), totalItemCount, sizeStr));
            findViewById(R.id.storage_space_not_enough_tv).setVisibility(View.GONE);
        } else {
            // This overrides the visibility set above, so an unknown type never shows the bar.
            bottomLayout.setVisibility(View.GONE);
        }
        // Posted so the bar's height has been measured before it is passed to the fragment as
        // bottom padding; a hidden bar gives an offset of 0.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                if (findPlaybackListFragment() != null) {
                    findPlaybackListFragment().setBottomOffset(bottomLayout.getVisibility() == View.VISIBLE ? bottomLayout.getHeight() : 0);
                }
            }
        });
    }

    private void showDeleteConfirmDialog() {
        // Reads the count from the fragment, so this dialog relies on the fragment already being
        // attached.
        int selectedItemCount = findPlaybackListFragment().getSelectedCount();
        TipsDialog tipsDialog = TipsDialog.newInstance(String.format(Locale.getDefault(), getString(R.string.cloud_storage_delete_confirm_dialog_format), selectedItemCount),
                "", false, false)
                .addButton(2, getString(R.string.common_delete), R.color.red)
                .addButton(1, getString(R.string.common_cancel), R.color.black_80)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        // Tag 2 is the delete button added above; any other tag only closes the
                        // dialog.
                        if (tag == 2) {
                            findPlaybackListFragment().deleteSelectedItems();
                        }
                        dialog.dismiss();
                    }
                });
        tipsDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void finish() {
        // Every close, including back and cancel, plays the slide-out animation that pairs with
        // the slide-in used in start.
        super.finish();
        overridePendingTransition(0, R.anim.view_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // The default back handling ends in finish(), so the override above still applies.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.operation_action_btn) {
            if (storageListType == 2) {
                showDeleteConfirmDialog();
            } else if (storageListType == 1) {
                // One download item per selected event, built from its start and end timestamps
                // and the data manager's current list type; an empty selection gives an empty
                // list.
                ArrayList<CloudStorageDownloadItem> items = new ArrayList<>();
                for (CloudStorageEvent event : findPlaybackListFragment().getSelectedEvents()) {
                    items.add(new CloudStorageDownloadItem("", deviceId, channelId, event.getStartTimeStamp(),
                            event.getEndTimeStamp(), PlaybackDataManager.getInstance().getListType()));
                }
                // With no network the download is refused with a notice and nothing else runs, not
                // even toggleAlbumMode.
                if (!DisplayUtils.isNetworkAvailable(PlaybackListFilesOperationActivity.this)) {
                    TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.cloud_storage_download_FAIL),
                            getString(R.string.cloud_storage_download_fail_reason), false, false)
                            .addButton(2, getString(R.string.common_known))
                            .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int tag, TipsDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    tipsDialog.show(getSupportFragmentManager(), TAG);
                    return;
                }
                toggleAlbumMode();
                // On a connection other than Wi-Fi a data-usage prompt is shown, unless the data
                // manager is in edit mode, which downloads straight away.
                if (!DisplayUtils.isWifiConnected(PlaybackListFilesOperationActivity.this)) {
                    if (PlaybackDataManager.getInstance().isEditMode()) {
                        startDownloadItems(items);
                    } else {
                        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.cloud_storage_flow_tips_title),
                                getString(R.string.cloud_storage_flow_tips_content), false, false)
                                .addButton(1, getString(R.string.common_cancel))
                                .addButton(2, getString(R.string.common_continue))
                                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int tag, TipsDialog dialog) {
                                        // Tag 1 is cancel and does nothing apart from closing the
                                        // dialog.
                                        if (tag == 1) {
                                        } else if (tag == 2) {
                                            // Choosing continue starts the download.
                                            startDownloadItems(items);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show(getSupportFragmentManager(), TAG);
                    }
                } else {
                    // On Wi-Fi the download starts with no prompt.
                    startDownloadItems(items);
                }

            }
        } else if (id == R.id.title_bar_left_tv) {
            // The flag is flipped before the title text is updated and the fragment toggles its
            // own selection, so the label and the list stay in step.
            selectAll = !selectAll;
            updateSelectAllState(selectAll);
            if (findPlaybackListFragment() != null) {
                findPlaybackListFragment().toggleSelectAll();
            }
        } else if (id == R.id.title_bar_right_tv) {
            // Cancel closes the page without calling setResult here.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared list state holder is resumed and paused with this page's lifecycle.
        PlaybackListStateHolder.INSTANCE.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlaybackListStateHolder.INSTANCE.pause();
    }

    @Override
    public void onPermissionDenied(List<String> permissions, boolean never) {
        // Only storage permission denials lead to the settings prompt; all other denials are
        // ignored.
        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionRationale(getString(R.string.permission_go_setting_content_storage3));
        }
    }

    /**
     * 开始下载所选文件
     */
    private void startDownloadItems(ArrayList<CloudStorageDownloadItem> items) {
        // The selection is kept in a field so the LAN callback, which runs later, can rebuild the
        // same items for the LAN download page.
        this.downloadItems = items;
        RequestTask requestTask = new RequestTask();
        // prepare() is called before the callbacks are set and the task is run.
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int responseType) {
                // A loading dialog with empty text covers the page while the request runs.
                showLoadingDialog("");

            }

            @Override
            public void onSuccess(BaseEvent event) {
                hideLoadingDialog();
                finishWithResult();
            }

            @Override
            public void onFailure(BaseEvent event) {
                // A failure before any response keeps the page open; a failure after a response
                // closes it with the same result as a success.
                if (event.isBeforeResponse) {
                    hideLoadingDialog();
                    if (PlaybackDataManager.getInstance().isCloudEnabled()) {
                        // With cloud storage on, only code -23 shows the "download full" dialog;
                        // other codes just hide the loading dialog.
                        if (event.param1 == -23) {
                            TipsDialog dialog = TipsDialog.newInstance(getString(R.string.cloud_storage_download_full_title),
                                    getString(R.string.cloud_storage_download_full_detail), false, false)
                                    .addButton(2, getString(R.string.common_known))
                                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(int tag, TipsDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show(getSupportFragmentManager(), TAG);
                        }
                    } else {
                        showToast(event.errorMsg);
                    }
                    return;
                }
                hideLoadingDialog();
                finishWithResult();
            }
        });
        // Without cloud storage the items are downloaded from the device over the LAN instead.
        if (!PlaybackDataManager.getInstance().isCloudEnabled()) requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int responseType) {

            }

            @Override
            public void onFailure(BaseEvent event) {
                hideLoadingDialog();
                // In this callback a failure never closes the page, and a toast is shown only when
                // a response had arrived.
                if (!event.isBeforeResponse) {
                    showToast(event.errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseEvent event) {
                hideLoadingDialog();
                PlaybackSearchVideoItemInfo itemInfo;
                ArrayList<PlaybackSearchVideoItemInfo> list = new ArrayList<>();
                for (CloudStorageDownloadItem item : downloadItems) {
                    // Timestamps are divided by 1000, so a recording from 5000 ms to 65000 ms
                    // becomes 5 to 65; the first value is 49 for source type 2 and 39 for any
                    // other.
                    itemInfo = new PlaybackSearchVideoItemInfo(PlaybackDataManager.getInstance().getSourceType() == 2 ? 49 : 39,
                            item.getStartTime() / 1000, item.getEndTime() / 1000, 0, "", 0);
                    list.add(itemInfo);
                }
                // The page stays open when the LAN download page is pushed on top of it.
                LANVideoDownloadActivity.start(PlaybackListFilesOperationActivity.this, addDeviceId, channelId, list,
                        1, listType, 0, 0);
            }
        });
        // The request is built from the selected items plus currentTime, converted through
        // DisplayUtils.toCalendar before being passed as milliseconds.
        requestTask.execute(PlaybackDataManager.getInstance().addDownloadTasks(items, DisplayUtils.toCalendar(currentTime).getTimeInMillis()));
    }

    /**
     * Exposes the time this page was opened with.
     */
    public long getPlayingTime() {
        return playingTime;
    }

    /**
     * The extra keys written here must match those read in readIntentExtras. Request code 1601
     * ties the result from finishWithResult back to the caller, and the slide-in animation pairs
     * with the slide-out in finish.
     */
    public static void start(Activity activity, int type, String deviceId, long addDeviceId, int channelId, long currentTime, long playingTime, int listType) {
        Intent intent = new Intent(activity, PlaybackListFilesOperationActivity.class);
        intent.putExtra("cloud_storage_list_type", type);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("device_add_device_id", addDeviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_current_time", currentTime);
        intent.putExtra("extra_playing_time", playingTime);
        intent.putExtra("extra_list_type", listType);
        activity.startActivityForResult(intent, 1601);
        activity.overridePendingTransition(R.anim.view_bottom_in, 0);
    }
}
