package com.jaltatia.ipc.ui.playback.playbacklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.playback.PlaybackTestHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** A day's cloud records of a camera listed under their hours, and the download page opened for them. */
@RunWith(RobolectricTestRunner.class)
public class CloudStoragePlaybackActivityTest {
    // 1700000000000 is 2023-11-15 06:13 at GMT+8 and 1700060000000 22:53 the same day.
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1'],'cloudEvents':["
            + "{'cloudId':'C1','channel':0,'start':1700000000000,'duration':20,'type':2},"
            + "{'cloudId':'C1','channel':0,'start':1700060000000,'duration':20,'type':1}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
            + "'channels':[{'id':0,'alias':'Porch'}]}]}";

    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    private CloudStoragePlaybackActivity openDay() throws Exception {
        long deviceId = hosts.logIn(DATA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CloudStoragePlaybackActivity.launch(caller, new long[]{deviceId}, new int[]{0}, 1700060000000L, 1700000000000L, 0L,
                IPCAppContext.LIST_CLOUD, false, true, new VideoConfigureBean());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CloudStoragePlaybackActivity activity = Robolectric.buildActivity(CloudStoragePlaybackActivity.class, intent).setup().get();
        PlaybackTestHosts.idle();
        return activity;
    }

    private static int rows(PlaybackListFragment list) {
        return ((RecyclerView) list.getView()).getAdapter().getItemCount();
    }

    @Test
    public void theDaysRecordsAreListedAndOfferedForDownload() throws Exception {
        CloudStoragePlaybackActivity activity = openDay();

        PlaybackListFragment list = activity.getListFragment();
        // Two hour titles, one record under each.
        assertEquals(4, rows(list));

        activity.findViewById(R.id.bottom_tab_download_iv).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackListFilesOperationActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("cloud_storage_list_type", 0));
        assertEquals("C1", download.getStringExtra("extra_device_id"));
    }

    @Test
    public void checkedRecordsAreDeletedOnlyOnceConfirmed() throws Exception {
        CloudStoragePlaybackActivity activity = openDay();
        activity.findViewById(R.id.bottom_tab_delete_iv).performClick();
        PlaybackListFilesOperationActivity delete = Robolectric.buildActivity(PlaybackListFilesOperationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        PlaybackTestHosts.idle();
        PlaybackListFragment list = (PlaybackListFragment) delete.getSupportFragmentManager().findFragmentByTag(PlaybackListFragment.TAG);

        // Select all, then the action asks first (delete, cancel): cancelling keeps the records.
        delete.findViewById(R.id.title_bar_left_tv).performClick();
        assertEquals(2, list.getSelectedCount());
        delete.findViewById(R.id.operation_action_btn).performClick();
        PlaybackTestHosts.idle();
        confirmButton(delete, 1).performClick();
        PlaybackTestHosts.idle();
        assertEquals(4, rows(list));

        delete.findViewById(R.id.operation_action_btn).performClick();
        PlaybackTestHosts.idle();
        confirmButton(delete, 0).performClick();
        PlaybackTestHosts.idle();
        assertEquals(0, rows(list));
    }

    private static View confirmButton(PlaybackListFilesOperationActivity activity, int index) {
        TipsDialog dialog = (TipsDialog) activity.getSupportFragmentManager().findFragmentByTag(PlaybackListFilesOperationActivity.TAG);
        return ((ViewGroup) dialog.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(index);
    }
}
