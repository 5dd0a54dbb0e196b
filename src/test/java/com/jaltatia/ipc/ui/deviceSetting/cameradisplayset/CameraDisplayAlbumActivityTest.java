package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A camera display's screen saver pictures: the album lists those the display keeps. */
@RunWith(RobolectricTestRunner.class)
public class CameraDisplayAlbumActivityTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['V1']}]},"
            + "'devices':[{'cloudId':'V1','ip':'127.0.0.1','port':9901,'alias':'Hall display','type':1,'password':'disp1',"
            + "'settings':{'saver_pictures':[{'id':1},{'id':2}]}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("disp1");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        deviceId = data.deviceId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAlbumListsTheDisplaysPictures() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraDisplayAlbumActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        CameraDisplayAlbumActivity album = Robolectric.buildActivity(CameraDisplayAlbumActivity.class, intent).setup().get();
        idle();
        RecyclerView grid = album.findViewById(R.id.camera_display_album_rv);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, album.findViewById(R.id.camera_display_album_empty_tv).getVisibility());
    }
}
