/*
 * Downloads a list of playback video items from a device one at a time and shows the batch's
 * progress and outcome. onCreate reads the Intent extras built by start, totals the item sizes and
 * requests item 0. App events carrying the current request id then drive onAppEvent, which counts
 * successes and failures and calls advanceDownload to request the next item. Once every item is
 * settled, advanceDownload switches the screen to success, failure or partial success. Error codes
 * are kept per item index so failed items can be passed to LANVideoDownloadErrActivity, and
 * onDestroy cancels the current request.
 */
package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.business.playbacklist.PlaybackDataManager;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.album.AlbumAutoDownloader;
import com.jaltatia.ipc.ui.playback.playbacklist.AllFaceAlbumPlaybackActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.SingleFaceAlbumPlaybackActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.SinglePeopleAlbumPlaybackActivity;
import app.playback.face.FollowedPersonManager;

import java.util.ArrayList;

public class LANVideoDownloadActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = LANVideoDownloadActivity.class.getSimpleName();
    /**
     * Screen states held in state: updateViewState sets visibility, icon and texts from them, and
     * onExitRequested asks for confirmation only while the state is STATE_DOWNLOAD_ING.
     */
    private static final int STATE_DOWNLOAD_ING = 0;
    private static final int STATE_DOWNLOAD_SUCCESS = 1;
    private static final int STATE_DOWNLOAD_FAIL = -1;
    private static final int STATE_DOWNLOAD_PART_SUCCESS = -2;

    private TextView finishTv;
    private ProgressBar progressBar;
    private ImageView statusIv;
    private TextView progressTv;
    private TextView progressExplainTv;
    private TextView errReasonTv;
    private TextView operationTv;
    private TextView checkAlbumTv;
    private long deviceId;
    private int channelId;
    private ArrayList<PlaybackSearchVideoItemInfo> downloadList;
    private int state = STATE_DOWNLOAD_ING;
    private int listType;
    private int fishEyeMode;
    private int fishInstallMode;
    private int entrance; // 1:来自回放列表，2:来自时间条
    private int currentIndex = 0; // 当前下载的下标（0开始）
    private int successCount = 0; // 下载成功数
    private int failCount = 0; // 下载失败数
    private long remainingSize; // 剩余的文件大小
    /**
     * Request id returned by downloaderReqVideo for the item being downloaded. Events with another
     * id are dropped, and a negative value means the request was refused and is stored as that
     * item's error code.
     */
    private int downloadId;
    private SparseIntArray errorCodes; // 失败项的 []index：错误码 ；在下载项列表中的下标：失败的错误码

    private TipsDialog tipsDialog;

    /**
     * Forwards only events for the active request, so progress or results of any other download
     * cannot move the counters.
     */
    IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent appEvent) {
            if (downloadId == appEvent.id) {
                onAppEvent(appEvent);
            }
        }
    };

    /**
     * Zero or less shows 1 second, under a minute shows seconds, under an hour shows whole
     * minutes, and under a day shows hours and minutes, e.g. 3725 gives hour 1 and minute 2; a day
     * or more returns an empty string.
     */
    private String formatLeaveTime(int second) {
        String time = "";
        if (second <= 0) {
            time = getString(R.string.LAN_video_download_leave_second, 1);
        } else if (second < 60) {
            time = getString(R.string.LAN_video_download_leave_second, second);
        } else if (second < 60 * 60) {
            time = getString(R.string.LAN_video_download_leave_minute, second / 60);
        }  else if (second < 24 * 60 * 60) {
            int hour = second / 3600;
            int minute = second % 3600 / 60;
            time = getString(R.string.LAN_video_download_leave_hours, hour, minute);
        }
        return time;
    }

    /**
     * While downloading, the bar shows and the icon is hidden. In each final state the finish
     * button, icon and result text appear, with the album link only after full success and the
     * error-reason link only after failure or partial success.
     */
    private void updateViewState(int state) {
        this.state = state;
        finishTv.setVisibility(state == STATE_DOWNLOAD_ING ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(state == STATE_DOWNLOAD_ING ? View.VISIBLE : View.GONE);
        checkAlbumTv.setVisibility(state == STATE_DOWNLOAD_SUCCESS ? View.VISIBLE : View.GONE);
        int resId = state == STATE_DOWNLOAD_PART_SUCCESS ? R.drawable.warning_icon :
                state == STATE_DOWNLOAD_SUCCESS ? R.drawable.cloud_storage_download_status_success : state == STATE_DOWNLOAD_FAIL ? R.drawable.area_delete_icon_nor : 0;
        statusIv.setImageResource(resId);
        statusIv.setVisibility(state == STATE_DOWNLOAD_ING ? View.GONE : View.VISIBLE);
        String text = state == STATE_DOWNLOAD_ING ? String.format(getString(R.string.LAN_video_download_progress), currentIndex + 1, downloadList.size())
                : state == STATE_DOWNLOAD_SUCCESS ? getString(R.string.LAN_video_download_success) : state == STATE_DOWNLOAD_FAIL ?
                getString(R.string.LAN_video_download_fail) : getString(R.string.LAN_video_download_some_success);
        progressTv.setText(text);
        progressExplainTv.setText(state == STATE_DOWNLOAD_SUCCESS ? getString(R.string.LAN_video_download_save_album) : String.format(getString(R.string.LAN_video_download_some_failed), successCount, failCount));
        errReasonTv.setVisibility((state == STATE_DOWNLOAD_FAIL || state == STATE_DOWNLOAD_PART_SUCCESS) ? View.VISIBLE : View.GONE);
        operationTv.setText(state == STATE_DOWNLOAD_ING ? R.string.common_cancel : R.string.LAN_video_continue_download_video);
        operationTv.setTextColor(state == STATE_DOWNLOAD_ING ? getResources().getColor(R.color.theme_highlight_on_bright_bg) :
                getResources().getColor(R.color.black));

        // A settled batch closes any open leave-confirmation dialog, so the prompt does not stay
        // over the result screen.
        if (state != STATE_DOWNLOAD_ING) {
            if (tipsDialog != null) {
                tipsDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Requests the item at index, which must be a valid position in downloadList, and records the
     * returned request id. The face list sent with it holds the item type, followed by a 1 when
     * entrance is 1, and a negative channel id is sent as 0.
     */
    private void downloadItem(int index) {
        PlaybackSearchVideoItemInfo item = downloadList.get(index);
        int[] checkedFaceList;
        if (1 == entrance) {
            checkedFaceList = new int[2];
            checkedFaceList[0] = item.getType();
            checkedFaceList[1] = 1;
        } else {
            checkedFaceList = new int[1];
            checkedFaceList[0] = item.getType();
        }
        downloadId = appContext.downloaderReqVideo(deviceId, listType, channelId < 0 ? 0 : channelId, item.getStartTime(), item.getEndTime(),
                checkedFaceList, checkedFaceList.length, item.getSize(), item.getFileId(), fishInstallMode, fishEyeMode).getIParam0();
        progressTv.setText(String.format(getString(R.string.LAN_video_download_progress), currentIndex + 1, downloadList.size()));
        // remainingSize drops as soon as the item is requested, so from here on it covers only the
        // items after the current one; updateRemainTime adds back the unfinished share of the
        // current item.
        int size = item.getSize();
        remainingSize = remainingSize - size;
        // A negative id means no request started and no event will come for it, so the item is
        // counted as failed at once and the next one is requested; a run of refused items recurses
        // through advanceDownload.
        if (downloadId < 0) {
            errorCodes.put(currentIndex, downloadId); // 保存错误码
            failCount++; // 失败计数
            advanceDownload();
        }
    }

    /**
     * Until successCount plus failCount reaches the list size, it requests the next index and then
     * sets the bar to the settled share, e.g. 1 of 4 settled gives 25. Once all are settled, the
     * final state is success if all succeeded, failure if all failed, otherwise partial success.
     */
    private void advanceDownload() {
        if ((successCount + failCount) != downloadList.size()) {
            if (currentIndex < downloadList.size() - 1) {
                currentIndex++;
                downloadItem(currentIndex);
                progressBar.setProgress((successCount + failCount) * 100 / downloadList.size());
            }
        } else {
            if (successCount == downloadList.size()) {
                updateViewState(STATE_DOWNLOAD_SUCCESS);  // 全部下载完成，状态：成功
            } else if (failCount == downloadList.size()) {
                updateViewState(STATE_DOWNLOAD_FAIL);  // 全部下载完成，状态：失败
            } else if (failCount > 0) {
                updateViewState(STATE_DOWNLOAD_PART_SUCCESS);  // 全部下载完成，状态：部分成功
            }
        }
    }

    /**
     * Enters the downloading state and starts the first item, so downloadList must already hold at
     * least one item when this runs.
     */
    private void initViews() {
        finishTv = findViewById(R.id.finish_tv);
        progressBar = (ProgressBar) findViewById(R.id.download_pb);
        statusIv = findViewById(R.id.video_download_status_iv);
        progressTv = findViewById(R.id.download_progress_tv);
        progressExplainTv = findViewById(R.id.download_progress_explain_tv);
        errReasonTv = findViewById(R.id.download_err_reason_tv);
        operationTv = findViewById(R.id.download_operation_tv);
        checkAlbumTv = findViewById(R.id.download_check_album_tv);

        finishTv.setOnClickListener(this);
        errReasonTv.setOnClickListener(this);
        operationTv.setOnClickListener(this);
        checkAlbumTv.setOnClickListener(this);

        String look4Reason = getString(R.string.LAN_video_look_for_reason);
        SpannableString spannableString = new SpannableString(look4Reason);
        spannableString.setSpan(new UnderlineSpan(), 0, look4Reason.length(), 0);
        errReasonTv.setText(spannableString);

        updateViewState(STATE_DOWNLOAD_ING);
        progressExplainTv.setText(getString(R.string.LAN_video_download_not_leave_no_left_time));

        errorCodes = new SparseIntArray();
        downloadItem(currentIndex);
    }

    /**
     * Source type 1 opens the single or all face album list depending on FollowedPersonManager's
     * device mode, type 2 opens the single people list, and any other type opens nothing; this
     * activity finishes in every case.
     */
    private void openPlaybackList() {
        if (PlaybackDataManager.getInstance().getSourceType() == 1) {
            if (FollowedPersonManager.getInstance().isDeviceMode()) {
                SingleFaceAlbumPlaybackActivity.start(LANVideoDownloadActivity.this);
            } else {
                AllFaceAlbumPlaybackActivity.start(LANVideoDownloadActivity.this);
            }
        } else if (PlaybackDataManager.getInstance().getSourceType() == 2) {
            SinglePeopleAlbumPlaybackActivity.start(LANVideoDownloadActivity.this);
        }
        finish();
    }

    /**
     * While downloading, button 1 only closes the dialog and button 2 cancels the active request
     * and returns to the view named by entrance. In any settled state it just finishes.
     */
    private void onExitRequested() {
        if (state == STATE_DOWNLOAD_ING) {  // 提示是否继续下载
            tipsDialog = TipsDialog.newInstance(getString(R.string.LAN_video_break_tips), "", false, false)
                    .addButton(1, getString(R.string.LAN_video_continue_download))
                    .addButton(2, getString(R.string.LAN_video_cancel_download))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int dialogID, TipsDialog customDialog) {
                            customDialog.dismissAllowingStateLoss();
                            if (dialogID == 2) {
                                appContext.downloaderReqCancel(downloadId, 3, deviceId, listType);
                                if (1 == entrance) {
                                    openPlaybackList();
                                } else {
                                    PlaybackActivity.startPlayback(LANVideoDownloadActivity.this);
                                }
                            }
                        }
                    });
            tipsDialog.show(getSupportFragmentManager(), TAG);
        } else {
            finish();
        }
    }

    /**
     * A speed of 0 leaves the text unchanged instead of dividing by zero. Example: remainingSize
     * 2000 and an item of size 1000 at 40 percent give 2000 + 10 * 60 = 2600, and speed 100 gives
     * 26 seconds.
     */
    private void updateRemainTime(int speed, int progress) {
        if (0 == speed) {
            return;
        }
        PlaybackSearchVideoItemInfo item = downloadList.get(currentIndex);
        long size = remainingSize + (item.getSize() / 100 * (100 - progress));
        int second = (int) (size / speed);
        progressExplainTv.setText(String.format(getString(R.string.LAN_video_download_not_leave), formatLeaveTime(second)));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.lan_video_activity_bottom_out);
    }

    @Override
    public void onBackPressed() {
        onExitRequested();
    }

    /**
     * The operation button goes through the same exit check as back, so in a settled state it just
     * finishes; the finish button returns to the view named by entrance.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish_tv) {
            if (1 == entrance) {
                openPlaybackList();
            } else {
                PlaybackActivity.startPlayback(this);
            }
        } else if (id == R.id.download_err_reason_tv) {
            // SparseIntArray keeps keys in ascending order, so failed items and their codes come
            // out in download order and at matching positions.
            ArrayList<PlaybackSearchVideoItemInfo> errList = new ArrayList<>();
            ArrayList<Integer> errNoList = new ArrayList<>();
            for (int i = 0; i < errorCodes.size(); i++) {
                errList.add(downloadList.get(errorCodes.keyAt(i)));
                errNoList.add(errorCodes.valueAt(i));
            }
            LANVideoDownloadErrActivity.start(this, deviceId, channelId, errList, errNoList);
        } else if (id == R.id.download_operation_tv) {
            onExitRequested();

        } else if (id == R.id.download_check_album_tv) {
            AlbumActivity.start(LANVideoDownloadActivity.this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_video_download);

        // Defaults when an extra is missing: entrance 1, list type -1, fish-eye mode 4, install
        // mode 0.
        deviceId = getIntent().getLongExtra("device_id", 0L);
        channelId = getIntent().getIntExtra("channel_id", 0);
        downloadList = getIntent().getParcelableArrayListExtra("download_list");
        entrance = getIntent().getIntExtra("entrance", 1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        fishEyeMode = getIntent().getIntExtra("extra_fish_eye_mode", 4);
        fishInstallMode = getIntent().getIntExtra("extra_fish_install_mode", 0);
        remainingSize = 0;
        for (PlaybackSearchVideoItemInfo item : downloadList) {
            remainingSize += item.getSize();
        }
        initViews();

        appContext.registerEventListener(appEventHandler);
    }

    @Override
    protected void onDestroy() {
        // Sends a cancel for the last request id whatever the state, then stops listening for
        // events.
        appContext.downloaderReqCancel(downloadId, 3, deviceId, listType);
        appContext.unregisterEventListener(appEventHandler);
        super.onDestroy();
    }

    private void onAppEvent(IPCAppEvent.AppEvent appEvent) {
        switch (appEvent.param0) {
            case 5:  // 下载成功
                successCount++;
                // The event buffer is turned into a String with the platform default charset and
                // handed to AlbumAutoDownloader.
                AlbumAutoDownloader.INSTANCE.start(new String(appEvent.buffer));
                advanceDownload();
                break;
            case 6:  // 下载失败
                errorCodes.put(currentIndex, (int) appEvent.lparam);
                failCount++;
                advanceDownload();
                break;
            case 2: // 下载进度更新
                // Settled share plus the current item's percent divided by the item count, e.g. 4
                // items, 1 settled, current at 50 percent gives 25 + 12 = 37.
                progressBar.setProgress((successCount + failCount) * 100 / downloadList.size() + appEvent.param1 / downloadList.size());
                updateRemainTime((int) appEvent.lparam, appEvent.param1);
                break;
        }
    }

    /**
     * @param entrance 分类1:回放列表下载时传该参数，位置2:时间条下载时传该参数
     */
    public static void start(Activity activity, long deviceId, int channelId, ArrayList<PlaybackSearchVideoItemInfo> downloadList, int entrance, int listType, int fishType, int fishMode) {
        // fishType goes under the install-mode key and fishMode under the fish-eye key, matching
        // what onCreate reads back.
        Intent intent = new Intent(activity, LANVideoDownloadActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("channel_id", channelId);
        intent.putParcelableArrayListExtra("download_list", downloadList);
        intent.putExtra("entrance", entrance);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_fish_install_mode", fishType);
        intent.putExtra("extra_fish_eye_mode", fishMode);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.lan_video_activity_bottom_in, 0);
    }
}
