/*
 * Receives the picture list and the start index through the extras set by start, and keeps index
 * as its only changing state. show() renders the counter and decodes the picture at index; each
 * tap advances index and calls show() again.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.ImagePicker.Media;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.util.CoverLoader;

import java.util.ArrayList;

/**
 * Shows the picked pictures one at a time from "extra_index"; a tap on the picture goes on to the
 * next.
 */
public class ImagePreviewActivity extends BaseActivity {
    private ArrayList<Media> pictures;
    private int index;
    private TitleBar titleBar;
    private ImageView pictureIv;

    public static void start(Activity activity, ArrayList<Media> pictures, int index) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("extra_select_media_list", pictures);
        intent.putExtra("extra_index", index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // The list must hold at least one picture, because show() runs at once and reads
        // pictures.get(index).
        pictures = getIntent().getParcelableArrayListExtra("extra_select_media_list");
        index = getIntent().getIntExtra("extra_index", 0);
        titleBar = findViewById(R.id.image_preview_title_bar);
        titleBar.setLeftImage(R.drawable.titlebar_back_light, v -> finish());
        pictureIv = findViewById(R.id.image_preview_iv);
        pictureIv.setOnClickListener(v -> {
            // Wraps past the end: with 3 pictures, index 2 becomes (2 + 1) % 3 = 0 and the title
            // reads 1/3.
            index = (index + 1) % pictures.size();
            show();
        });
        // Called only after both views are found, since show() writes to each of them.
        show();
    }

    private void show() {
        titleBar.updateCenterText((index + 1) + "/" + pictures.size());
        // Each step decodes the file again from its path on the UI thread; nothing is cached
        // between taps.
        pictureIv.setImageBitmap(CoverLoader.decodeBitmap(pictures.get(index).path, 1080, 1920, true));
    }
}
