/*
 * Lists the camera's music sheets and adds the music ids it was started with to the sheet the user
 * taps. start puts the device id, list type and music ids into the intent, and onCreate reads them
 * back. onCreate then fills sheets and builds the names shown in the list from it, in the same
 * order. addToSheet runs one RequestTask per tap. The task's callback shows loading, then either
 * finishes the screen or shows a failure toast.
 */
package com.jaltatia.ipc.ui.preview.musicplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.MusicSheetBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the playlist of the camera that the songs checked on the edit screen go into: the
 * device's playlists as a list; a tap adds the songs to that playlist and closes on success.
 */
public class SelectSheetActivity extends BaseActivity {

    private long deviceId;
    private int listType;
    private int[] musicIds;
    /**
     * Filled once in onCreate, in the same order as the adapter's names, so a list position is
     * also an index into this list.
     */
    private final List<MusicSheetBean> sheets = new ArrayList<>();

    /**
     * The extra keys here must match the ones onCreate reads, or the values arrive as their
     * defaults.
     */
    public static void start(Activity activity, long deviceId, int listType, int[] musicIds) {
        Intent intent = new Intent(activity, SelectSheetActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_music_ids", musicIds);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sheet);
        // Missing extras fall back to device id 0, list type -1 and null music ids, and these
        // values are passed on to the add request unchanged.
        deviceId = getIntent().getLongExtra("extra_device_id", 0);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        musicIds = getIntent().getIntArrayExtra("extra_music_ids");
        List<String> names = new ArrayList<>();
        List<MusicSheetBean> deviceSheets = appContext.getMusicSheetList(deviceId, listType);
        // A null result leaves sheets empty, so the list has no rows and addToSheet can never run.
        if (deviceSheets != null) {
            sheets.addAll(deviceSheets);
        }
        for (MusicSheetBean sheet : sheets) {
            names.add(sheet.getName());
        }
        ListView listView = findViewById(R.id.select_sheet_list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The position indexes sheets directly, which works because names was built from sheets in
        // the same order.
        listView.setOnItemClickListener((parent, view, position, id) -> addToSheet(sheets.get(position).getSheetId()));
    }

    private void addToSheet(int sheetId) {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
                showLoading(null);
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                showToast(getString(R.string.music_add_music_success));
                // Only success closes the screen. After a failure the list stays open and another
                // sheet can be tapped.
                finish();
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(getString(R.string.music_add_music_sheet_fail));
            }
        });
        // Each tap builds a new task, so two quick taps send two separate add requests.
        task.execute(appContext.devReqAddMusicToSheet(deviceId, sheetId, musicIds, listType));
    }
}
