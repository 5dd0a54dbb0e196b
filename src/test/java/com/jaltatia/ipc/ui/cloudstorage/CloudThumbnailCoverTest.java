/*
 * Checks that a cloud recording's row shows its thumbnail once decoded. The login's cloud event
 * names a PNG from the app's own resources as the thumbnail of a video that is never downloaded.
 * The album is opened on its downloading tab, and the row is rebound and laid out repeatedly with
 * short sleeps. This stops once the row's cover is a bitmap as wide as that PNG.
 */
package com.jaltatia.ipc.ui.cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.playback.PlaybackTestHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A cloud recording's thumbnail is decoded to the GIF cache, where its row finds it and shows it. */
@RunWith(RobolectricTestRunner.class)
public class CloudThumbnailCoverTest {
    private static final long START = 1700000000000L;

    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    @Test
    public void aDownloadRowShowsItsCloudThumbnailOnceDecoded() throws Exception {
        // The path is relative to the module directory the tests run in; the image's width is read
        // first so the decoded cover can be told from the loading picture.
        String thumb = "src/main/res/drawable-nodpi/battery_low_120x120.png";
        int thumbWidth = BitmapFactory.decodeFile(thumb).getWidth();
        // The video path names no file, so only the thumbnail matters here.
        hosts.logIn("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1'],'cloudEvents':["
                + "{'cloudId':'C1','channel':0,'start':" + START + ",'duration':20,'type':2,'path':'gone.mp4','thumb':'" + thumb + "'}]}]},"
                + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1','channels':[{'id':0}]}]}");
        IPCApplication.INSTANCE.getAppContext().downloaderReqCloudVideos(
                Collections.singletonList(new CloudStorageDownloadItem("", "C1", 0, START, START + 20000L, 0)), 0);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumActivity.start(caller, 1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) album.getSupportFragmentManager().findFragmentByTag("downloading").getView();
        // The row is bound again now and then (as when it scrolls) until its cover is the thumbnail (told from the loading picture by its width).
        Bitmap shown = null;
        // Up to 100 rounds of 50 ms sleep plus a looper idle, about five seconds; the sleep lets
        // the decoding happen off the main thread.
        for (int i = 0; i < 100 && (shown == null || shown.getWidth() != thumbWidth); i++) {
            // Rebinding makes the adapter look in the cache again, as a scroll would.
            list.getAdapter().notifyDataSetChanged();
            list.measure(1000, 3000);
            list.layout(0, 0, 1000, 3000);
            Thread.sleep(50);
            PlaybackTestHosts.idle();
            // Position 1 is the recording's row, after its day header.
            Drawable cover = ((ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.download_item_cover_iv)).getDrawable();
            shown = cover instanceof BitmapDrawable ? ((BitmapDrawable) cover).getBitmap() : null;
        }
        assertEquals(thumbWidth, shown.getWidth());
    }
}
