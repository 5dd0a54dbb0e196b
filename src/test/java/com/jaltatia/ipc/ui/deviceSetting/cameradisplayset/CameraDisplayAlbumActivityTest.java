/*
 * Exercises the screen-saver picture screens of a camera display (type 1, subType 3 in DATA) and
 * the settings of its channels. The album is opened either directly or through the hub's album
 * row. pictureFromTheHub() taps a picture cell, checks the position extra the album sends, and
 * builds ThumbPreviewActivity from that intent. page() then finds the pager fragment that shows
 * the current picture. channelSettings() opens the hub on one of the display's channels to check
 * whether it offers binding. After each test, the ThumbnailDownloader singleton is released if one
 * exists.
 */
package com.jaltatia.ipc.ui.deviceSetting.cameradisplayset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A camera display's screen saver pictures: the album lists those the display keeps; the display's
 * hub (subType 3) opens the album, whose picture opens full screen, where it is deleted from the
 * display; a picture the display cannot give shows its failed state there. The settings of the
 * display's channel, whose camera no list holds, offer to bind it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraDisplayAlbumActivityTest {
    /**
     * Display V1 has two channels, and only channel 2 names camera C1, which the account also
     * holds. It keeps two saver pictures: picture 1 points at a drawable file in the source tree,
     * and picture 2 gives no file.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['V1','C1']}]},"
            + "'devices':[{'cloudId':'V1','ip':'127.0.0.1','port':9901,'alias':'Hall display','type':1,'subType':3,'password':'disp1',"
            + "'capabilities':{'localStorage':true},'channels':[{'id':1,'alias':'Front door'},{'id':2,'alias':'Gate','cloudId':'C1'}],'storage':[{'name':'sd1','total':1000,'free':500,'status':'normal'}],"
            + "'settings':{'saver_pictures':[{'id':1,'file':'src/main/res/drawable/device_cover_ipc_default.png'},{'id':2}]}},"
            + "{'cloudId':'C1','alias':'Gate','type':0,'channels':[{'id':0,'alias':'Gate'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("disp1");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        deviceId = data.deviceId();
    }

    @After
    public void releaseDownloader() {
        // getInstance can return null when no step created the downloader, so it is checked before
        // release().
        if (ThumbnailDownloader.getInstance() != null) {
            ThumbnailDownloader.getInstance().release();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAlbumListsTheDisplaysPictures() {
        // The album is opened with only the device and list type; no channel extra is sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraDisplayAlbumActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        CameraDisplayAlbumActivity album = Robolectric.buildActivity(CameraDisplayAlbumActivity.class, intent).setup().get();
        idle();
        RecyclerView grid = album.findViewById(R.id.camera_display_album_rv);
        // The two saver pictures in DATA make two cells, and the empty-state text stays hidden.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, album.findViewById(R.id.camera_display_album_empty_tv).getVisibility());
    }

    /** The display's hub, its album row's album and the picture at position, opened full screen as each screen starts the next. */
    private ThumbPreviewActivity pictureFromTheHub(int position) {
        Intent hubIntent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1);
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, hubIntent).setup().get();
        idle();
        View albumRow = hub.findViewById(R.id.setting_display_album_item);
        // isShown also requires every ancestor to be visible, so this checks that the display's
        // hub really presents a usable album row.
        assertTrue(albumRow.isShown() && albumRow.isEnabled());
        albumRow.performClick();
        Activity album = Robolectric.buildActivity(CameraDisplayAlbumActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView grid = album.findViewById(R.id.camera_display_album_rv);
        // The tap goes to the photo view inside the cell.
        grid.getChildAt(position).findViewById(R.id.display_photo_iv).performClick();
        Intent opened = shadowOf(album).getNextStartedActivity();
        // The album's intent carries the position of the tapped cell.
        assertEquals(position, opened.getIntExtra("extra_position", -1));
        ThumbPreviewActivity preview = Robolectric.buildActivity(ThumbPreviewActivity.class, opened).setup().get();
        idle();
        return preview;
    }

    /** The pager's page of its current picture (the pager adapter tags each page's fragment with its position). */
    private static View page(ThumbPreviewActivity preview) {
        ViewPager pager = preview.findViewById(R.id.viewpager);
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form, so
        // this finds the fragment already made for the current item.
        return preview.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem()).getView();
    }

    @Test
    public void theHubsAlbumOpensAPictureFullScreenWhereItIsDeleted() throws InterruptedException {
        ThumbPreviewActivity preview = pictureFromTheHub(0);
        ImageView photo = page(preview).findViewById(R.id.photo_iv);
        // Polls for the decoded picture, sleeping 20 ms and draining the looper each round, for at
        // most 100 rounds (about 2 s).
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(photo.getDrawable());

        preview.findViewById(R.id.delete_iv).performClick();
        idle();
        // Confirms the delete in the dialog that the delete icon opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.del_tv).performClick();
        idle();
        assertEquals(1, shadowOf(preview).getResultCode());
        // The preview returns result 1 with index 0, the picture it showed.
        assertEquals(0, shadowOf(preview).getResultIntent().getIntExtra("extra_delete_photo_index", -1));
        // Rereads the display's picture list after the delete.
        appContext.devReqGetSaverPicInfos(deviceId, IPCAppContext.LIST_CLOUD);
        idle();
        // The first picture left has parameter 2, matching picture id 2 in DATA, so picture 1 is
        // no longer listed.
        assertEquals(2, appContext.devGetSaverPicInfos(deviceId, IPCAppContext.LIST_CLOUD).get(0).getIParam0());
    }

    private DeviceSettingActivity channelSettings(int channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", channelId);
        DeviceSettingActivity channel = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        idle();
        return channel;
    }

    @Test
    public void theChannelsSettingsOfferToBindACameraNoListHolds() {
        // Channel 1 names no camera, so the bind button shows.
        assertTrue(channelSettings(1).findViewById(R.id.bind_to_account_btn).isShown());
        // the account holds the camera on channel 2
        assertFalse(channelSettings(2).findViewById(R.id.bind_to_account_btn).isShown());
    }

    @Test
    public void aPictureTheDisplayCannotGiveShowsItsFailedState() {
        View page = page(pictureFromTheHub(1));
        // Picture 2 has no file, so its page shows the failed layout and hides the spinner.
        assertEquals(View.VISIBLE, page.findViewById(R.id.load_fail_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loading_progress_bar).getVisibility());
    }
}
