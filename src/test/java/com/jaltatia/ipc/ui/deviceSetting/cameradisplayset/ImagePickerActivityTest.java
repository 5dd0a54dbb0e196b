/*
 * Writes tiny images into the phone's public Pictures and DCIM folders, opens ImagePickerActivity
 * on them, and checks its grid and the picks it returns. Earlier picks and a cap come in through
 * intent extras. The result intent returns the final picks, in the order they were made, under the
 * same extra name. Cells are reached by position, so the checks rely on the grid listing a, b and
 * c at positions 0, 1 and 2.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.ImagePicker.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The phone's picture picker (PhotoAlbumAdapter's grid): a picture picked before that is still on the
 * phone stays picked and one that is gone drops out; picks are numbered in their order, and at the
 * cap the others are veiled and cannot be picked; a photo of the phone's camera (in a folder of DCIM) is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    private static void idle() {
        // Moves the looper clock on by 100 ms so that tasks posted with short delays run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void picksAreNumberedInTheirOrderAndTheRestAreVeiledAtTheCap() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                // Each file is a 4x4 bitmap saved as PNG, so it is a real image file.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Media a = new Media(new File(pictures, "a.png").getAbsolutePath());
        Media c = new Media(new File(pictures, "c.png").getAbsolutePath());
        // The earlier picks are gone.png, which is never written, and c.png, which exists. The cap
        // is 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putParcelableArrayListExtra("extra_select_media_list", new ArrayList<>(Arrays.asList(
                        new Media(new File(pictures, "gone.png").getAbsolutePath()), c)))
                .putExtra("extra_max_count", 2);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        idle();
        RecyclerView grid = picker.findViewById(R.id.image_picker_rv);
        // c sits at position 2 and shows number 1 because gone.png dropped out. With one pick
        // still free, b is not veiled.
        assertEquals("1", ((TextView) grid.getChildAt(2).findViewById(R.id.check_tv)).getText().toString());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.mask_iv).getVisibility());

        grid.getChildAt(0).performClick();
        idle();
        // Picking a makes it number 2 and reaches the cap of 2, so b, at position 1, is now
        // veiled.
        assertEquals("2", ((TextView) grid.getChildAt(0).findViewById(R.id.check_tv)).getText().toString());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.mask_iv).getVisibility());
        grid.getChildAt(1).performClick();
        idle();
        // Tapping the veiled b leaves it unpicked.
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.check_tv).getVisibility());

        picker.findViewById(R.id.title_bar_right_tv).performClick();
        ArrayList<Media> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_select_media_list");
        // The picks come back as c then a, the order they were picked, not the grid order.
        assertEquals(Arrays.asList(c, a), picked);
    }

    @Test
    public void aPhotoTakenByThePhonesCameraCanBePicked() throws IOException {
        // DCIM/Camera is the folder a phone's camera app saves photos to.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        File photo = new File(camera, "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No extras are given, so there are no earlier picks and no cap from the intent.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)).setup().get();
        idle();
        ((RecyclerView) picker.findViewById(R.id.image_picker_rv)).getChildAt(0).performClick();
        idle();
        picker.findViewById(R.id.title_bar_right_tv).performClick();
        ArrayList<Media> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("extra_select_media_list");
        assertEquals(Arrays.asList(new Media(photo.getAbsolutePath())), picked);
    }
}
