/*
 * Opens the solar controller statistics screen for the seeded device and checks the status text
 * and the date stepping. The status must include the stored battery percentage, 76. The date
 * starts with the right button disabled. A click on the left button, followed by idling the
 * looper, changes the shown date and enables the right button to step forward again.
 */
package com.jaltatia.ipc.ui.solarcontroller.statistics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statistics screen of a solar controller shows its live status and steps its period through its binding's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SolarControllerStatisticsDetailsActivityTest {
    /**
     * The stored status for channel 0 gives the battery at 76 percent, along with temperatures the
     * status line may also show.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['S1']}]},"
            + "'devices':[{'cloudId':'S1','ip':'127.0.0.1','port':9502,'alias':'Roof','type':5,'password':'sun1',"
            + "'channels':[{'id':0,'alias':'Roof'}],'settings':{'solar_status.0':{'batteryPercentage':76,'environmentTemperature':21,"
            + "'battery1Temperature':20,'battery2Temperature':20,'battery3Temperature':20}}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("sun1");

    @Test
    public void theStatusShowsTheBatteryAndTheLastButtonStepsBackADayAndTheNextOneThenLeadsBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolarControllerStatisticsDetailsActivity.class)
                .putExtra("extra_device_id", data.deviceId())
                .putExtra("extra_channel_id", 0)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        SolarControllerStatisticsDetailsActivity screen = Robolectric.buildActivity(SolarControllerStatisticsDetailsActivity.class, intent).setup().get();
        // Idling lets the queued status and statistics requests answer before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) screen.findViewById(R.id.solar_status_tv)).getText().toString().contains("76"));
        TextView date = screen.findViewById(R.id.solar_statistics_date_tv);
        // The starting date text is kept so the test can show that the left button changes it.
        String today = date.getText().toString();
        assertFalse(screen.findViewById(R.id.right_button).isEnabled());

        screen.findViewById(R.id.left_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stepping back one period changes the date and enables the right button, which leads back
        // toward the first date.
        assertNotEquals(today, date.getText().toString());
        assertTrue(screen.findViewById(R.id.right_button).isEnabled());
    }
}
