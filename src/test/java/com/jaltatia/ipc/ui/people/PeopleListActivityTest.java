/*
 * Opens the people list for a cloud device at a given latest time and filters it by gender through
 * the filter row. Filter cells and people rows only get view holders after a measure and layout,
 * so each RecyclerView is laid out at 720 by 400 before it is clicked. Confirming the filter
 * reloads the list through the main looper.
 */
package com.jaltatia.ipc.ui.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.playback.playbacklist.SinglePeopleAlbumPlaybackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A camera's people of a day, kept to the attributes chosen in the filter; a person opens their videos. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListActivityTest {
    // 1700000000000 is 2023-11-15 06:13 at GMT+8
    @Rule
    public StandInData data = new StandInData("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9231,'alias':'Shop','type':0,"
            + "'password':'cam1','settings':{'people.0':["
            + "{'peopleId':1,'time':1700000000000,'attributes':{'gender':0}},"
            + "{'peopleId':2,'time':1700000600000,'attributes':{'gender':1}},"
            + "{'peopleId':3,'time':1700200000000,'attributes':{'gender':1}}]}}]}",
            "ann@example.com", "Secret12");

    /**
     * Person 3 is 200000000 ms, about 55 hours, after the latest time, so only persons 1 and 2
     * fall on that day.
     */
    @Test
    public void theChosenGenderKeepsItsPeopleAndAPersonOpensTheirVideos() {
        IPCAppContext appContext = data.appContext();
        long deviceId = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleListActivity.class)
                .putExtra("extra_device_id", deviceId).putExtra("extra_channel_id", 0)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD).putExtra("extra_latest_time", 1700000000000L);
        PeopleListActivity list = Robolectric.buildActivity(PeopleListActivity.class, intent).setup().visible().get();
        // The people are loaded by posted work, so the looper runs before the count is read.
        ShadowLooper.idleMainLooper();
        RecyclerView people = list.findViewById(R.id.people_list_rv);
        assertEquals(2, people.getAdapter().getItemCount());

        // the gender row's second value
        RecyclerView filters = list.findViewById(R.id.people_list_filter_rv);
        RecyclerView genders = filters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.people_list_filter_content_rv);
        genders.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        genders.layout(0, 0, 720, 400);
        // Position 1 of the gender row is gender value 1; of the two people of the day, only
        // person 2 has it.
        genders.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.people_list_filter_content_layout).performClick();
        list.findViewById(R.id.people_list_filter_confirm_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, people.getAdapter().getItemCount());

        people.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        people.layout(0, 0, 720, 400);
        // The single remaining person opens the single-person playback screen.
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SinglePeopleAlbumPlaybackActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
