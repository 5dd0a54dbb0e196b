/*
 * Binds the preview's cloud record adapter directly, with no activity, to check its timestamp
 * labels. daysAgoAt builds GMT+8 times relative to now. Four events are made: today, one day back,
 * two days back and 400 days back. Each is bound into a fresh holder created on a bare
 * FrameLayout. The first three labels use relative day names, and the last must equal the full
 * date format from the same GMT+8 formatter.
 */
package com.jaltatia.ipc.ui.preview;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.util.IpcCommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

/** The latest cloud events under the preview: each labelled by its day, today's and the two before by name. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageRecordAdapterTest {
    /**
     * One camera, C1, in the account; the adapter below is given that cloud id and channel 0.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9201,'alias':'Front door','type':0,'password':'cam1'}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    /**
     * Takes the GMT+8 calendar at the current time, steps back the given days, then sets the hour
     * and minute 5, leaving the seconds as they are. daysAgoAt(1, 9) is yesterday at 09:05 GMT+8,
     * which is the label expected for the second event.
     */
    private static long daysAgoAt(int days, int hour) {
        Calendar calendar = IpcCommonUtils.getGmt8Calendar();
        calendar.add(Calendar.DATE, -days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 5);
        return calendar.getTimeInMillis();
    }

    @Test
    public void eventsAreLabelledByTheirDay() throws Exception {
        ArrayList<CloudStorageEvent> events = new ArrayList<>();
        // Each event's second argument is 10000 and its fourth is its start plus 10000.
        events.add(new CloudStorageEvent(daysAgoAt(0, 0), 10000, 1, daysAgoAt(0, 0) + 10000));
        events.add(new CloudStorageEvent(daysAgoAt(1, 9), 10000, 1, daysAgoAt(1, 9) + 10000));
        events.add(new CloudStorageEvent(daysAgoAt(2, 23), 10000, 1, daysAgoAt(2, 23) + 10000));
        events.add(new CloudStorageEvent(daysAgoAt(400, 7), 10000, 1, daysAgoAt(400, 7) + 10000));
        // Only the cloud id, channel and events are given; the last two arguments are null.
        CloudStorageRecordAdapter adapter = new CloudStorageRecordAdapter("C1", 0, events, null, null);

        String[] labels = new String[events.size()];
        for (int i = 0; i < events.size(); i++) {
            // A fresh holder per position; the FrameLayout only serves as the parent to inflate
            // against.
            CloudStorageRecordAdapter.CloudRecordViewHolder holder =
                    adapter.onCreateContentViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindContentViewHolder(holder, i);
            labels[i] = ((TextView) holder.itemView.findViewById(R.id.album_grid_list_item_timestamp_tv)).getText().toString();
        }
        assertEquals("Today 00:05", labels[0]);
        assertEquals("Yesterday 09:05", labels[1]);
        assertEquals("2 days ago 23:05", labels[2]);
        // The 400-day label is compared against the same formatter rather than a fixed string, so
        // the test holds whatever the current date.
        assertEquals(IpcCommonUtils.createGmt8DateFormat("yyyy-MM-dd HH:mm").format(daysAgoAt(400, 7)), labels[3]);
    }
}
