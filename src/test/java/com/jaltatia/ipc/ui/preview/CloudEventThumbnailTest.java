package com.jaltatia.ipc.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.playback.PlaybackTestHosts;
import com.jaltatia.ipc.ui.playback.playbacklist.CloudStoragePlaybackActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.PlaybackListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A cloud event's cell keeps its loading picture until the event's thumbnail is decoded to a GIF,
 * then is drawn again with it: under the live preview, and in the day list of cloud playback.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudEventThumbnailTest {

    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    /** Logs in with one camera that records to the cloud, and one event of it that starts at start (ms). */
    private long logIn(long start) throws Exception {
        return hosts.logIn("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1'],"
                + "'services':[{'cloudId':'C1','channel':0,'type':0,'state':1,'end':4102444800}],"
                + "'cloudEvents':[{'cloudId':'C1','channel':0,'start':" + start + ",'duration':20,'type':2,"
                + "'thumb':'src/main/res/drawable-nodpi/battery_low_120x120.png'}]}]},"
                + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9221,'alias':'Porch','password':'cam1',"
                + "'capabilities':{'cloudStorage':true},'channels':[{'id':0,'alias':'Porch'}]}]}");
    }

    /** Whether the cell at position comes to show its cover, waiting for the decoding thread a while. */
    private static boolean showsCover(RecyclerView list, int position, int coverId) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            PlaybackTestHosts.idle();
            list.measure(1000, 3000);
            list.layout(0, 0, 1000, 3000);
            RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(position);
            ImageView cover = cell == null ? null : (ImageView) cell.itemView.findViewById(coverId);
            if (cover != null && cover.getVisibility() == View.VISIBLE && cover.getDrawable() != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void thePreviewsLatestCloudEventShowsItsThumbnailOnceDecoded() throws Exception {
        logIn(System.currentTimeMillis() - 3600000L);
        PreviewActivity preview = PreviewActivityTest.open(hosts.appContext(), "Porch");
        assertTrue(showsCover((RecyclerView) preview.findViewById(R.id.preview_cloud_storage_video_list_rv), 0,
                R.id.album_grid_list_item_cover_iv));
        // the service's end, given in seconds, shows as its day
        assertEquals("Expires on 2100-01-01",
                ((TextView) preview.findViewById(R.id.preview_cloud_storage_service_date_info)).getText().toString());
    }

    @Test
    public void aCloudPlaybackDaysRecordShowsItsThumbnailOnceDecoded() throws Exception {
        // 1700000100000 is 2023-11-15 06:15 at GMT+8: the day's one hour title, then its record.
        long deviceId = logIn(1700000100000L);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CloudStoragePlaybackActivity.launch(caller, new long[]{deviceId}, new int[]{0}, 1700000100000L, 1700000100000L, 0L,
                IPCAppContext.LIST_CLOUD, false, true, new VideoConfigureBean());
        CloudStoragePlaybackActivity playback = Robolectric.buildActivity(CloudStoragePlaybackActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(showsCover((RecyclerView) playback.getSupportFragmentManager()
                .findFragmentByTag(PlaybackListFragment.TAG).getView(), 1, R.id.album_grid_list_item_cover_iv));
    }
}
