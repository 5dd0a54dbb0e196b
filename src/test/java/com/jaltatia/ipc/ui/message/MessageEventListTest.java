/*
 * Tests MessageEventListActivity, reached from MainActivity's message tab, for camera Porch with
 * three messages on consecutive days: a motion, a person and a device message. setUp opens the
 * list through the tab and waits for the motion row. rowTexts and row force a layout at a fixed
 * size before reading row texts. waitFor polls the main looper because the list loads on a worker
 * thread. filterTypes and enterPassword drive the type picker and the camera's password dialog,
 * found by their fragment tags. Each test checks one feature against the list's views and against
 * the message store in IPCAppContext.
 */
package com.jaltatia.ipc.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.ViewTexts;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.playback.PlaybackQuickActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * The event messages of a camera, opened from the main screen's messages tab: newest first, kept to
 * the kinds checked in the type filter, found by day in the calendar (which marks the days that have
 * messages and lets only those be picked), opened once the camera's password is given, marked read or
 * deleted from the long-press menu or edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageEventListTest {
    /**
     * Local picture for message e1. Message e2 names gone.png instead, and after the camera is
     * unlocked its row is expected to show the image-error icon.
     */
    private static final String PICTURE = "src/main/res/drawable-nodpi/battery_low_120x120.png";
    // 9, 10 and 11 March 2024, 18:00 GMT+8: a motion (unread), a person (read) and a device message (unread)
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1'],"
            + "'messages':["
            + "{'id':'e1','cloudId':'C1','channel':-1,'type':1,'subTypes':[2],'time':1709978400000,'read':false,"
            + "'resources':['" + PICTURE + "']},"
            + "{'id':'e2','cloudId':'C1','channel':-1,'type':1,'subTypes':[21],'time':1710064800000,'read':true,'resources':['gone.png']},"
            + "{'id':'e3','cloudId':'C1','channel':-1,'type':2,'subTypes':[1],'time':1710151200000,'read':false}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','type':0,'password':'cam1','online':true,"
            + "'capabilities':{'messagePush':true},'settings':{'msg_push.0':false},'channels':[{'id':0,'alias':'Porch'}]}]}";

    /**
     * In DATA the camera has msg_push.0 false, which the header test reads as alarm off. Messages
     * use channel -1, and each message's type and subTypes select the kind text that motion() and
     * person() look up.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    private IPCAppContext appContext;
    private MessageEventListActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        appContext = data.appContext();
        // The main screen opens straight on the message tab; the first child of its device list is
        // the camera's row.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab_index", MainActivity.TAB_MESSAGE))
                .setup().visible().get();
        idle();
        TextView camera = (TextView) ((ViewGroup) main.findViewById(R.id.message_device_list_ll)).getChildAt(0);
        assertEquals("Porch", camera.getText().toString());
        camera.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageEventListActivity.class.getName(), opened.getComponent().getClassName());
        list = Robolectric.buildActivity(MessageEventListActivity.class, opened).setup().visible().get();
        rows = list.findViewById(R.id.message_device_message_lv);
        // Loading is asynchronous, so every test starts only after the motion row has appeared.
        waitFor(() -> rowTexts().contains(motion()));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the list loads on a worker thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 tries 20 ms apart, about 5 s, idling each time; the final assert fails the
        // test if the condition still does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String rowTexts() {
        // Measures and lays out at 480 × 1600 before reading, so rows added since the last pass
        // are bound; row() and the waits rely on this.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 1600);
        return ViewTexts.of(rows);
    }

    private String motion() {
        // Kind text for type 1, sub-type 2, matching message e1; person() uses sub-type 21,
        // matching e2.
        return IpcCommonUtils.getMessageTypeText(1, 2, list, false);
    }

    private String person() {
        return IpcCommonUtils.getMessageTypeText(1, 21, list, false);
    }

    /** Checks the picker's rows whose text is one of labels, then Done. */
    private void filterTypes(String... labels) throws InterruptedException {
        list.findViewById(R.id.message_device_type_filter_iv).performClick();
        idle();
        MessageTypePickerFragment picker = (MessageTypePickerFragment) list.getSupportFragmentManager()
                .findFragmentByTag(MessageTypePickerFragment.TAG);
        ViewGroup types = picker.getDialog().findViewById(R.id.message_type_picker_list_ll);
        // Labels match rows by exact text; a label with no matching row is ignored, and no row is
        // unchecked.
        for (int i = 0; i < types.getChildCount(); i++) {
            CheckBox type = (CheckBox) types.getChildAt(i);
            for (String label : labels) {
                if (label.contentEquals(type.getText())) {
                    type.setChecked(true);
                }
            }
        }
        // Done applies the checked kinds, and the idle lets the list start reloading.
        picker.getDialog().findViewById(R.id.message_type_picker_confirm_tv).performClick();
        idle();
    }

    @Test
    public void theTypeFilterKeepsTheCheckedKindAndAMessageOpens() throws Exception {
        String texts = rowTexts();
        // Person, the later of the two days, comes before motion in the texts, which shows
        // newest-first order.
        assertTrue(texts, texts.indexOf(person()) < texts.indexOf(motion()));
        // The store still counts all three of the camera's messages, whatever filter the list
        // shows.
        assertEquals(3, appContext.msgGetNumOfMessageInfo(appContext.devGetDeviceList(0).get(0).getDeviceID(), -1));

        filterTypes(person());
        waitFor(() -> !rowTexts().contains(motion()));
        assertTrue(rowTexts().contains(person()));

        // the camera asks for its password before a message opens: a wrong one is refused
        View message = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 2).itemView;
        // The row at count − 2 is taken as the remaining person message; tapping it asks for the
        // camera's password before anything opens.
        message.performClick();
        enterPassword("wrong");
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        message.performClick();
        enterPassword("cam1");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives position 0 within the filtered set and the filter as parallel
        // arrays: key 1 for the type, and value 1 << 21 = 2097152, a bit mask for sub-type 21.
        assertEquals(0, detail.getIntExtra("message_position", -1));
        assertEquals(1, detail.getIntArrayExtra("message_filter_keys")[0]);
        assertEquals(1 << 21, detail.getIntArrayExtra("message_filter_values")[0]);

        // its picture opens the event's 20-second clip from the camera's card
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        page.findViewById(R.id.message_detail_picture_iv).performClick();
        Intent clip = shadowOf(page).getNextStartedActivity();
        assertEquals(PlaybackQuickActivity.class.getName(), clip.getComponent().getClassName());
        // The playback time equals e2's time in DATA.
        assertEquals(1710064800000L, clip.getLongExtra("extra_playback_time", 0L));
        assertFalse(clip.getBooleanExtra("extra_support_cloud_storage", true));
        PlaybackQuickActivity quick = Robolectric.buildActivity(PlaybackQuickActivity.class, clip).setup().get();
        // Building the quick playback screen passes this camera to slot 0 of the playback window
        // controller.
        assertEquals(appContext.devGetDeviceList(0).get(0).getDeviceID(), appContext.getPlaybackWindowController().getDeviceId(0));
        // from 5 s before the event to 15 s after it (it showed the end as 08:00:00, the clock's start)
        assertEquals("17:59:55", ((TextView) quick.findViewById(R.id.playback_quick_start_time_tv)).getText().toString());
        assertEquals("18:00:15", ((TextView) quick.findViewById(R.id.playback_quick_end_time_tv)).getText().toString());
    }

    private void enterPassword(String password) {
        idle();
        // The password dialog is found under the list's simple class name; the caller idles first
        // so the dialog has been added.
        CommonWithPicEditTextDialog dialog = (CommonWithPicEditTextDialog) list.getSupportFragmentManager()
                .findFragmentByTag(MessageEventListActivity.class.getSimpleName());
        dialog.getEditText().setText(password);
        dialog.getView().findViewById(R.id.common_edit_dialog_confirm_tv).performClick();
        idle();
    }

    @Test
    public void onceTheCameraIsUnlockedARowShowsItsPictureOrThatTheCloudHasNone() throws Exception {
        DeviceBean camera = appContext.devGetDeviceList(0).get(0);
        View motionCover = row(motion()).findViewById(R.id.message_device_item_cover_iv);
        // Before the camera is unlocked, the motion row's cover is visible and the person row's
        // error icon is hidden.
        assertEquals(View.VISIBLE, motionCover.getVisibility());
        assertEquals(View.GONE, row(person()).findViewById(R.id.message_device_item_img_err_iv).getVisibility());

        // Authenticates channel 0 with the camera's password, then fixes the list height and
        // rebinds every row so the rows fetch their pictures again.
        appContext.devReqAuthenticate(camera.getDeviceID(), 0, camera.getUserName(), "cam1");
        idle();
        rows.getLayoutParams().height = 1600;
        rows.getAdapter().notifyDataSetChanged();
        idle();
        waitFor(() -> row(person()).findViewById(R.id.message_device_item_img_err_iv).getVisibility() == View.VISIBLE);
        // the fetched picture replaces the loading placeholder (told apart by their widths)
        int pictureWidth = BitmapFactory.decodeFile(PICTURE).getWidth();
        // If the two widths were equal, the wait below could pass while the placeholder is still
        // showing.
        assertNotEquals(pictureWidth, BitmapFactory.decodeResource(list.getResources(), R.drawable.msg_pic_loading).getWidth());
        waitFor(() -> ((ImageView) row(motion()).findViewById(R.id.message_device_item_cover_iv)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) row(motion()).findViewById(R.id.message_device_item_cover_iv)).getDrawable()).getBitmap().getWidth() == pictureWidth);
        assertEquals(View.GONE, row(motion()).findViewById(R.id.message_device_item_img_err_iv).getVisibility());
    }

    @Test
    public void aMessagesPageShowsItsPicture() throws Exception {
        // Opening e1 asks for the password first; once it is entered, MessageDetailActivity is
        // started and is built from that intent.
        row(motion()).performClick();
        enterPassword("cam1");
        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().visible().get();
        ImageView picture = page.findViewById(R.id.message_detail_picture_iv);
        int pictureWidth = BitmapFactory.decodeFile(PICTURE).getWidth();
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == pictureWidth);
    }

    /** The row of the message whose kind is type. */
    private View row(String type) {
        // Lays the list out first, then returns the first attached child whose texts contain type,
        // or null if none is on screen.
        rowTexts();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ViewTexts.of(rows.getChildAt(i)).contains(type)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theHeaderTellsThatPushIsOffAndOpensTheDeviceSettings() {
        String texts = rowTexts();
        // Push is off in DATA, so the header row at position 0 shows the alarm-off text, and a tap
        // on its layout opens the device settings.
        assertTrue(texts, texts.contains(list.getString(R.string.message_device_alarm_off)));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.message_device_alarm_header_layout).performClick();
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceSettingModifyActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void aFilterWithoutMessagesOffersToCancelItAndCancellingShowsAllAgain() throws Exception {
        // Sub-type 22 matches none of the three messages, so the filtered list is empty and offers
        // to cancel the filter.
        filterTypes(IpcCommonUtils.getMessageTypeText(1, 22, list, false));
        View cancel = list.findViewById(R.id.message_device_cancel_filter_bt);
        waitFor(() -> cancel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.message_device_no_msg_layout).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());

        cancel.performClick();
        // Cancelling brings back every kind, starting with the motion row.
        waitFor(() -> rows.getVisibility() == View.VISIBLE && rowTexts().contains(motion()));
        assertEquals(View.GONE, list.findViewById(R.id.message_device_no_msg_layout).getVisibility());

        filterTypes(list.getString(R.string.message_type_filter_device));
        waitFor(() -> !rowTexts().contains(motion()) && !rowTexts().contains(person()));
        // With only the device kind checked, subtracting 3 from the item count leaves 1, the
        // single device message e3.
        assertEquals(1, rows.getAdapter().getItemCount() - 3);
    }

    @Test
    public void theCalendarMarksMessageDaysAndPicksOnlyThem() throws Exception {
        list.findViewById(R.id.message_device_filter_date_iv).performClick();
        idle();
        ViewGroup calendar = list.findViewById(R.id.message_device_date_filter_container);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        Calendar now = IpcCommonUtils.getGmt8Calendar();
        // Presses "<" once per month between the current GMT+8 month and the messages' month: 12
        // per year of difference plus the month difference. For example, the same year with MONTH
        // four past MARCH gives 4 presses.
        for (int i = (now.get(Calendar.YEAR) - 2024) * 12 + now.get(Calendar.MONTH) - Calendar.MARCH; i > 0; i--) {
            cell(calendar, "<").performClick();
        }
        // Days with an unread message use one colour and days whose messages are all read use the
        // other: e1 and e3 are unread, e2 is read.
        int unread = list.getResources().getColor(R.color.message_calendar_has_msg);
        int read = list.getResources().getColor(R.color.meaasge_calendar_has_read_msg);
        assertEquals(unread, day(calendar, "9").getCurrentTextColor());
        assertEquals(read, day(calendar, "10").getCurrentTextColor());
        assertEquals(unread, day(calendar, "11").getCurrentTextColor());

        // Day 8 has no message, so picking it only shows a toast and the calendar stays open.
        day(calendar, "8").performClick();
        String toast = ViewTexts.of(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(toast, toast.contains(list.getString(R.string.message_date_picker_no_msg)));
        assertEquals(View.VISIBLE, calendar.getVisibility());

        // with the list about two rows high, it scrolls to the day's first message
        rows.getLayoutParams().height = 260;
        rows.requestLayout();
        day(calendar, "10").performClick();
        idle();
        // Picking a day with messages closes the calendar and scrolls that day's first message to
        // the top.
        assertEquals(View.GONE, calendar.getVisibility());
        String top = ViewTexts.of(rows.getChildAt(0));
        assertTrue(top, top.contains(person()));

        Calendar tomorrow = IpcCommonUtils.getGmt8Calendar();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A day after today cannot be picked.
        assertFalse(list.isDateSelectable(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH)));
    }

    /** The calendar's day cell showing text. */
    private static TextView day(View view, String text) {
        // Only a match whose parent is a GridLayout counts as a day cell; any other match gives
        // null.
        TextView cell = cell(view, text);
        return cell.getParent() instanceof android.widget.GridLayout ? cell : null;
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null if
     * there is none.
     */
    private static TextView cell(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = cell(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void editModeSelectsAllAndDeletesAfterAQuestionThatCountsThem() throws Exception {
        rowTexts();
        // The right title icon enters edit mode, and the left title text then selects all three
        // messages; the title shows that count.
        list.findViewById(R.id.title_bar_right_iv).performClick();
        idle();
        list.findViewById(R.id.title_bar_left_tv).performClick();
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.message_device_bottom_ll).getVisibility());
        assertEquals(list.getString(R.string.message_device_select_count, 3),
                ((TextView) list.findViewById(R.id.title_bar_center_tv)).getText().toString());
        list.findViewById(R.id.message_device_bottom_delete_tv).performClick();
        idle();
        TipsDialog confirm = (TipsDialog) list.getSupportFragmentManager()
                .findFragmentByTag(MessageEventListActivity.class.getSimpleName());
        // The confirmation's title mentions the count 3; the delete button is found by its text
        // rather than by id.
        assertTrue(((TextView) confirm.getView().findViewById(R.id.foundation_tips_title_tv)).getText().toString().contains("3"));
        cell(confirm.getView(), list.getString(R.string.common_delete)).performClick();
        idle();
        waitFor(() -> list.findViewById(R.id.message_device_no_msg_layout).getVisibility() == View.VISIBLE);
        // Deleting all of them empties the store for the camera and closes the bottom edit bar.
        assertEquals(0, appContext.msgGetNumOfMessageInfo(appContext.devGetDeviceList(0).get(0).getDeviceID(), -1));
        assertEquals(View.GONE, list.findViewById(R.id.message_device_bottom_ll).getVisibility());
    }

    @Test
    public void theLongPressMenuMarksAMessageReadAndDeletesOne() throws Exception {
        // With three messages, position count − 4 is the newest row; msgGetMessageAtIndex(0) is
        // expected to be that same message, e3, which starts unread.
        int newest = rows.getAdapter().getItemCount() - 4;
        assertFalse(appContext.msgGetMessageAtIndex(0).isRead());
        rows.findViewHolderForAdapterPosition(newest).itemView.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.dialog_marked_item).performClick();
        idle();
        assertTrue(appContext.msgGetMessageAtIndex(0).isRead());
        assertFalse(menu.isShowing());

        rows.findViewHolderForAdapterPosition(newest).itemView.performLongClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Once the message is read, the menu hides its mark-read entry.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.dialog_marked_item).getVisibility());
        menu.getContentView().findViewById(R.id.dialog_delete_item).performClick();
        idle();
        assertEquals(2, appContext.msgGetNumOfMessageInfo(appContext.devGetDeviceList(0).get(0).getDeviceID(), -1));
        // After the delete, the store holds two messages and the device-message kind text is gone
        // from the rows.
        assertFalse(rowTexts().contains(IpcCommonUtils.getMixedMessageTypeText(2, new int[]{1}, list, "")));
    }
}
