/*
 * Lists one device channel's recordings between two times and lets the user check several and hand
 * them to LANVideoDownloadActivity. onCreate registers the album event handler before sending the
 * inquiry and keeps the returned request id, which the handler matches events against. A
 * successful reply fills records and the checkable list with one start–end line per record, in the
 * same order, so a checked position maps straight to a record. The handler is unregistered in
 * onDestroy.
 */
package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The recordings of an NVR channel (or a device of the local list) over one day, to check and
 * download to the album through LANVideoDownloadActivity.
 */
public class LANVideoListActivity extends BaseActivity {

    private long deviceId;
    private int channelId;
    private int listType;
    private int fishInstallMode;
    private int fishEyeMode;
    private int inquireRequestId;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final ArrayList<PlaybackSearchVideoItemInfo> records = new ArrayList<>();

    /**
     * Events with any other id are ignored. The loading dialog is hidden either way; param0 0
     * shows the media list, and any other value passes param1 to getErrorMessage for the toast.
     */
    private final IPCAppEvent.AlbumEventHandler albumEventHandler = new IPCAppEvent.AlbumEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AlbumEvent event) {
            if (event.id != inquireRequestId) {
                return;
            }
            hideLoadingDialog();
            if (event.param0 == 0) {
                showRecords(appContext.albumGetMediaList());
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    };

    /**
     * start and end are the day's bounds in ms.
     */
    public static void start(Activity activity, long deviceId, int channelId, long start, long end, int listType,
                             int fishInstallMode, int fishEyeMode) {
        // Times go in as milliseconds, and onCreate divides them by 1000 for the inquiry.
        Intent intent = new Intent(activity, LANVideoListActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("extra_start_time", start);
        intent.putExtra("extra_end_time", end);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_fish_install_mode", fishInstallMode);
        intent.putExtra("extra_fish_eye_mode", fishEyeMode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_video_list);
        deviceId = getIntent().getLongExtra("device_id", 0L);
        channelId = getIntent().getIntExtra("channel_id", 0);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        fishInstallMode = getIntent().getIntExtra("extra_fish_install_mode", 0);
        // Defaults when absent are install mode 0 and fisheye mode 4. Both are only passed on to
        // the download screen.
        fishEyeMode = getIntent().getIntExtra("extra_fish_eye_mode", 4);
        ((TitleBar) findViewById(R.id.lan_video_list_title_bar))
                .updateCenterText(getString(R.string.LAN_video_list_title))
                .setLeftImage(R.drawable.selector_titlebar_back_light, this);
        listView = findViewById(R.id.lan_video_list_lv);
        // Multiple choice lets several rows be checked. The download button reads them through
        // getCheckedItemPositions.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        findViewById(R.id.lan_video_list_download_btn).setOnClickListener(this);

        // The handler is registered before the request is sent, so it is in place for the reply.
        appContext.registerEventListener(albumEventHandler);
        // Timing (1) and motion (2) recordings of the channel over the day, in seconds.
        inquireRequestId = appContext.albumReqInquireMediaList(deviceId, listType,
                getIntent().getLongExtra("extra_start_time", 0L) / 1000L, getIntent().getLongExtra("extra_end_time", 0L) / 1000L,
                new int[]{channelId < 0 ? 0 : channelId}, new int[]{1, 2}, new int[]{0});
        // A negative id is shown as an error toast instead of opening the loading dialog.
        if (inquireRequestId < 0) {
            showToast(appContext.getErrorMessage(inquireRequestId));
        } else {
            showLoadingDialog("");
        }
    }

    /**
     * records is rebuilt before the adapter, and the loop fills the adapter in records order, so
     * row i always shows records.get(i). Times are in seconds and are multiplied by 1000 for the
     * formatter; for example, a start of 3600 and an end of 3660 show one minute apart.
     */
    private void showRecords(ArrayList<PlaybackSearchVideoItemInfo> found) {
        records.clear();
        records.addAll(found);
        adapter.clear();
        SimpleDateFormat format = IpcCommonUtils.createGmt8DateFormat("HH:mm:ss");
        for (PlaybackSearchVideoItemInfo record : records) {
            adapter.add(format.format(record.getStartTime() * 1000L) + " - " + format.format(record.getEndTime() * 1000L));
        }
        // The empty label shows only when the reply holds no records.
        findViewById(R.id.lan_video_list_empty_tv).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_back_iv) {
            finish();
        } else if (v.getId() == R.id.lan_video_list_download_btn) {
            ArrayList<PlaybackSearchVideoItemInfo> selected = new ArrayList<>();
            // Checked positions are read against records by index. Rows that were never touched
            // read false.
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < records.size(); i++) {
                if (checked.get(i)) {
                    selected.add(records.get(i));
                }
            }
            // If nothing is checked, a toast is shown and the download screen is not opened.
            if (selected.isEmpty()) {
                showToast(getString(R.string.LAN_video_list_none_selected));
                return;
            }
            // Entrance 1 is passed for this list; RecordDownloadActivity passes 2 for its single
            // clip.
            LANVideoDownloadActivity.start(this, deviceId, channelId, selected, 1, listType, fishInstallMode, fishEyeMode);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        appContext.unregisterEventListener(albumEventHandler);
        super.onDestroy();
    }
}
