/*
 * Lists by name the followed faces of one device, or of the cloud visitor list, as read from the
 * app context. The list is read when the screen is built and again when the add-from-history
 * screen returns. The intent extras written by startFaceListActivity are read back under the same
 * keys by the add button and by showFollowedFaces.
 */
package com.jaltatia.ipc.ui.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.common.BaseActivity;

import java.util.ArrayList;

/**
 * The followed person list of a device's face album (album type 1) or of the cloud visitors (0 and
 * 2), as the app context holds it after the face list request: one row a followed face, by name.
 */
public class FaceListActivity extends BaseActivity {

    public static void startFaceListActivity(Activity activity, long deviceId, int channelId, int listType, int albumType) {
        Intent intent = new Intent(activity, FaceListActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("setting_face_album_type", albumType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_list);
        setTitle(R.string.face_album_check_followed_person_list);
        // more faces are followed from the history: the list shows them on return
        findViewById(R.id.face_list_add_more).setOnClickListener(v -> FaceListAddFromHistoryActivity.start(this,
                getIntent().getLongExtra("extra_device_id", -1L), getIntent().getIntExtra("extra_channel_id", -1),
                getIntent().getIntExtra("extra_list_type", -1), getIntent().getIntExtra("setting_face_album_type", 1)));
        showFollowedFaces();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result leaves the shown list as it was. The returned data is not
        // read, and the list is reread from the app context instead.
        if (requestCode == 905 && resultCode == 1) {
            showFollowedFaces();
        }
    }

    private void showFollowedFaces() {
        long deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        int listType = getIntent().getIntExtra("extra_list_type", -1);
        // Missing extras give -1 for the device and the list type, and album type 1, which is the
        // device face list.
        int albumType = getIntent().getIntExtra("setting_face_album_type", 1);
        // Album types 0 and 2 take the cloud visitor list and ignore the device and the list type.
        ArrayList<FollowedPersonBean> faces = (albumType == 0 || albumType == 2)
                ? appContext.cloudGetVisitorList()
                : appContext.devGetAllFaceListOrderedByStartTimestamp(deviceId, listType);
        ArrayList<String> names = new ArrayList<>();
        for (FollowedPersonBean face : faces) {
            // Entries that are not followed are skipped. A null or empty name shows the unset
            // text, so every followed face gets a row.
            if (face.isFollow()) {
                String name = face.getName();
                names.add(name == null || name.isEmpty() ? getString(R.string.common_unset) : name);
            }
        }
        ListView listView = findViewById(R.id.face_list_lv);
        // A new adapter each time replaces the old rows entirely.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
