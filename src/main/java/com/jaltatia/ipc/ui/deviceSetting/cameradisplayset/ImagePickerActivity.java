/*
 * Scans the public DCIM and Pictures folders into one flat list of image files and gives it to
 * PhotoAlbumAdapter, together with the pictures already picked and maxCount. The selection list
 * lives in the field selected, and the title bar's done action returns that list. A tap on a grid
 * cell goes straight to the adapter's toggleSelection. The back arrow finishes without setting a
 * result.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.ImagePicker.Media;
import com.jaltatia.ipc.common.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks up to "extra_max_count" of the phone's pictures (its DCIM and Pictures folders) in
 * PhotoAlbumAdapter's grid, starting from those already picked that are still there; request 1803,
 * result 1 with "extra_select_media_list" in the order they were picked.
 */
public class ImagePickerActivity extends BaseActivity {
    private ArrayList<Media> selected;
    private int maxCount;
    private PhotoAlbumAdapter adapter;

    public static void start(Activity activity, ArrayList<Media> selected, int maxCount) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putParcelableArrayListExtra("extra_select_media_list", selected);
        intent.putExtra("extra_max_count", maxCount);
        activity.startActivityForResult(intent, 1803);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        ArrayList<Media> given = getIntent().getParcelableArrayListExtra("extra_select_media_list");
        // A separate mutable list, empty when the extra is missing.
        selected = given == null ? new ArrayList<>() : new ArrayList<>(given);
        // Defaults to 1 when the caller passes no limit.
        maxCount = getIntent().getIntExtra("extra_max_count", 1);
        TitleBar titleBar = findViewById(R.id.image_picker_title_bar);
        titleBar.updateCenterText(getString(R.string.image_picker_title))
                .setLeftImage(R.drawable.titlebar_back_light, v -> finish())
                .setRightText(getString(R.string.image_picker_done), v -> {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("extra_select_media_list", selected);
                    setResult(1, data);
                    finish();
                });
        ArrayList<Media> pictures = phonePictures();
        // The click lambda reads the adapter field when a cell is tapped; by then this line has
        // assigned it.
        adapter = new PhotoAlbumAdapter(this, pictures, maxCount, position -> adapter.toggleSelection(position));
        adapter.updateData(pictures, selected);
        // From here on, selected is the list the adapter returns for the scanned pictures, and
        // that is the list the done action sends back.
        selected = adapter.retainSelected(pictures);
        RecyclerView recyclerView = findViewById(R.id.image_picker_rv);
        // The grid has three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    private static ArrayList<Media> phonePictures() {
        ArrayList<Media> pictures = new ArrayList<>();
        // DCIM pictures come first, then those under Pictures; within each, the folder tree is
        // walked in sorted path order.
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            addPictures(Environment.getExternalStoragePublicDirectory(dir), pictures);
        }
        return pictures;
    }

    private static void addPictures(File folder, ArrayList<Media> pictures) {
        // listFiles gives null when the folder is missing, is not a directory or can't be read;
        // such a folder adds nothing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Sorting keeps the order stable between scans, because listFiles returns entries in no
        // set order.
        Arrays.sort(files);
        for (File file : files) {
            // The name is lowercased with the root locale, so IMG_1.JPG matches ".jpg" whatever
            // the device locale is.
            String name = file.getName().toLowerCase(java.util.Locale.ROOT);
            // Folders whose names start with a dot are skipped; all other folders are searched
            // recursively to any depth.
            if (file.isDirectory() && !name.startsWith(".")) {
                addPictures(file, pictures);
            } else if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                pictures.add(new Media(file.getAbsolutePath()));
            }
        }
    }
}
