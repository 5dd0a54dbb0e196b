/*
 * Robolectric tests drive the service message list through its RecyclerView rows over the account
 * data held by the rule. setUp builds the activity and drains the main looper. Each test then lays
 * out the list, clicks or long-clicks a row, and drains the looper again. It checks either the
 * intent the list started or the app context's message store. Row 0 is expected to hold the unread
 * m2 (time 200) and row 1 the read m1 (time 100), so every position used below relies on that
 * newest-first order.
 */
package com.jaltatia.ipc.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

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

/**
 * The service messages of the account, newest first: opening one marks it read and shows a plain
 * one's text, also one of no type; the long-press menu marks or deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceListTest {
    /**
     * The two messages differ in read flag, time and type: m2 carries subTypes [99] and is unread,
     * while m1 has no subTypes and is already read.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1'],"
            + "'serviceMessages':[{'id':'m1','cloudId':'C1','title':'Old news','content':'Read before','time':100,'read':true},"
            + "{'id':'m2','cloudId':'C1','subTypes':[99],'title':'New terms','content':'Terms changed','time':200,'read':false}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1','channels':[{'id':0,'alias':'Porch'}]}]}";

    /**
     * The rule is built from DATA and the account's username and password, and it hands out the
     * app context that setUp reads the store through.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").remembering();

    private IPCAppContext appContext;
    private MessageServiceListActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        appContext = data.appContext();
        // visible() attaches the window so the rows can be measured and receive clicks; the idle
        // that follows lets posted loading work fill the adapter before any test counts it.
        list = Robolectric.buildActivity(MessageServiceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageServiceListActivity.class)).setup().visible().get();
        rows = list.findViewById(R.id.message_service_recycler_view);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper; clicks and data callbacks post their work
        // there, so assertions made right after them would otherwise see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position, with the list laid out on a 480x1600 screen first. */
    private View row(int position) {
        // Without a measure and layout the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null; it is redone on each call so the rows
        // reflect changes such as a deletion.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void openingAMessageMarksItReadAndShowsItsText() {
        assertEquals(2, rows.getAdapter().getItemCount());
        // The unread dot shows on row 0 because m2 has read set to false.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_message_service_item_unread_dot).getVisibility());

        row(0).performClick();
        idle();

        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // can be read only once.
        Intent text = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageServiceTextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("Terms changed", text.getStringExtra("message_content"));
        // Store index 0 is m2, the message just opened, so its flag flips to read.
        assertTrue(appContext.serviceMsgGetMsgAtIndex(0).read);
    }

    @Test
    public void aMessageOfNoTypeShowsItsText() {
        // Row 1 is m1, which has no subTypes, yet it still opens the text page with its content.
        row(1).performClick();
        idle();
        assertEquals("Read before", shadowOf(list).getNextStartedActivity().getStringExtra("message_content"));
    }

    @Test
    public void theMenuMarksAnUnreadMessageAndDeletesOne() {
        row(0).performLongClick();
        // The long press shows the row menu as a PopupWindow, and the shadow application returns
        // the most recent one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.message_dialog_mark_item).performClick();
        idle();
        assertTrue(appContext.serviceMsgGetMsgAtIndex(0).read);

        // Row 1 is still m1 after marking, so deleting it leaves only m2, which moves to store
        // index 0.
        row(1).performLongClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.dialog_delete_item).performClick();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("New terms", appContext.serviceMsgGetMsgAtIndex(0).title);
        // The menu now refers to the second popup, which is dismissed once the delete item is
        // chosen.
        assertFalse(menu.isShowing());
    }
}
