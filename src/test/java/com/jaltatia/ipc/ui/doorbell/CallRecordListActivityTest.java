/*
 * Tests CallRecordListActivity against doorbell C1, which has five calls in the first minutes of
 * today and one call an hour before today began. open() loads the cloud device list and requests
 * the ring history, then starts the activity with the device and channel extras. Each test then
 * reads the RecyclerView, the sticky header, the clear dialog and the latest popup. relayout()
 * forces a measure and layout pass after each change, so getChildAt sees the rows the adapter now
 * holds.
 */
package com.jaltatia.ipc.ui.doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.message.MessageDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The doorbell's call records: a day of many calls shows three until unfolded, the day's title
 * stays on top; clearing them all empties the list, and a clear the cloud refuses is told and can
 * be sent again; a call opens its picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordListActivityTest {
    /**
     * Start of the current day at GMT+8, in epoch millis: shift now forward eight hours, floor to
     * whole days, then shift back. For example, if now + 8 h is 2.5 days, flooring gives 2 days
     * and subtracting 8 h gives that day's GMT+8 midnight. ring(1)..ring(5) therefore fall today
     * and ring(-60) falls on the previous day.
     */
    private static final long TODAY = (System.currentTimeMillis() + 8 * 3600000L) / 86400000L * 86400000L - 8 * 3600000L;

    @Rule
    public StandInData data = new StandInData("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1'],'ringHistory':[" + ring(1) + "," + ring(2) + "," + ring(3) + "," + ring(4) + "," + ring(5) + ","
            + ring(-60) + "]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9221,'alias':'Door','type':0,'password':'cam1',"
            + "'capabilities':{'callRecord':true}}]}",
            "ann@example.com", "Secret12");

    /**
     * One channel-0 ring entry at the given number of minutes after TODAY; a negative value goes
     * back before it. Every entry points at the same picture file in the source tree, which
     * aCallOpensItsPicture loads.
     */
    private static String ring(int minutes) {
        return "{'cloudId':'C1','channel':0,'time':" + (TODAY + minutes * 60000L) + ",'picture':'src/main/res/drawable/msg_pic_loading.png'}";
    }

    /**
     * Set by open(); the refusal test reuses it to remove that same device.
     */
    private DeviceBean device;

    /** Fetches the calls and opens their list, as the preview's call card does. */
    private CallRecordListActivity open() {
        IPCAppContext appContext = data.appContext();
        device = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);
        // The history is requested and the main looper idled before the activity is built, so the
        // six calls are delivered before the list is filled.
        appContext.cloudReqGetRingHistoryList("C1", 0, -1L, -1L);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallRecordListActivity.class);
        intent.putExtra("extra_device_id", device.getDeviceID());
        intent.putExtra("extra_channel_id", 0);
        CallRecordListActivity activity = Robolectric.buildActivity(CallRecordListActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView list(CallRecordListActivity activity) {
        return activity.findViewById(R.id.call_record_list_rv);
    }

    private static void relayout(CallRecordListActivity activity) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = list(activity);
        // An exact 1080 × 1920 measure and layout makes the RecyclerView attach child views that
        // match the adapter after an unfold, fold or clear.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** Confirms "clear all" in the dialog that the title's right text opens. */
    private static void clearAll(CallRecordListActivity activity) {
        activity.findViewById(R.id.title_bar_right_tv).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is looked up by the activity's tag; in its button layout, child 1 is the
        // button that confirms.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CallRecordListActivity");
        ((ViewGroup) dialog.getView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The most recent popup the application has shown; the toasts checked here are read from its
     * content view.
     */
    private static PopupWindow toast() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aDayOfManyCallsShowsThreeUntilUnfoldedAndItsTitleStaysOnTop() {
        CallRecordListActivity activity = open();
        RecyclerView rv = list(activity);
        // today's title, three calls, "more"; yesterday's title and its call
        assertEquals(7, rv.getAdapter().getItemCount());
        // Child 4 is the row after the title and three calls; its text is formatted with 5, the
        // number of calls that day.
        assertEquals(activity.getString(R.string.door_bell_call_record_more, 5),
                ((TextView) rv.getChildAt(4).findViewById(R.id.call_record_item_more_tv)).getText().toString());
        View sticky = activity.findViewById(R.id.sticky_header);
        assertEquals(View.VISIBLE, sticky.getVisibility());
        assertEquals(activity.getString(R.string.chart_date_text_today),
                ((TextView) sticky.findViewById(R.id.call_record_title_date_tv)).getText().toString());

        // Unfolding today gives 1 title + 5 calls + yesterday's title and call = 8 rows.
        rv.getChildAt(4).performClick();
        relayout(activity);
        assertEquals(8, rv.getAdapter().getItemCount());
        // the fourth and fifth calls stand where "more" was
        assertTrue(rv.getChildAt(4).findViewById(R.id.call_record_item_time_tv) != null);

        ((ViewGroup) sticky).getChildAt(0).performClick();
        relayout(activity);
        // The click on the sticky header's first child folds the day back to three calls plus the
        // more row, returning the count to 7.
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    @Test
    public void clearingAllEmptiesTheList() {
        CallRecordListActivity activity = open();
        clearAll(activity);
        relayout(activity);
        RecyclerView rv = list(activity);
        // After the clear, the adapter holds one row carrying the empty view, the sticky header is
        // GONE and the clear button is disabled.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(rv.getChildAt(0).findViewById(R.id.call_record_empty_view_tv).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.sticky_header).getVisibility());
        assertFalse(activity.findViewById(R.id.title_bar_right_tv).isEnabled());
        assertEquals(activity.getString(R.string.door_bell_call_record_already_clear_tips),
                ((TextView) toast().getContentView().findViewById(R.id.foundation_toast_message_tv)).getText().toString());
    }

    @Test
    public void aClearTheCloudRefusesIsToldAndCanBeSentAgain() {
        CallRecordListActivity activity = open();
        // Removing C1 from the cloud list after the activity opened makes the next clear fail,
        // while the rows stay on screen.
        data.appContext().devReqRemoveDevice(device.getDeviceID(), IPCAppContext.LIST_CLOUD);
        ShadowLooper.idleMainLooper();

        clearAll(activity);
        assertTrue(toast().isShowing());
        // Dismissed so that the next isShowing check can only pass on a new popup from the second
        // clear.
        toast().dismiss();
        clearAll(activity);
        assertTrue(toast().isShowing());
        // Neither failed clear removes a row, so all 7 remain.
        assertEquals(7, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void aCallOpensItsPicture() throws Exception {
        CallRecordListActivity activity = open();
        // Child 1 is the first call under today's title.
        list(activity).getChildAt(1).performClick();
        // The call is started for a result; its intent is used to build a MessageDetailActivity
        // here.
        Intent shown = shadowOf(activity).getNextStartedActivityForResult().intent;
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, shown).setup().get();
        android.widget.ImageView picture = detail.findViewById(R.id.message_detail_picture_iv);
        // The picture arrives asynchronously. The loop polls up to 50 times at 100 ms, about 5 s
        // in all, and idles the main looper each time so the result is delivered.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(picture.getDrawable() != null);
    }
}
