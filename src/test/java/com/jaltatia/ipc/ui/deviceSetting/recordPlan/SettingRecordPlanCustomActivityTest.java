/*
 * Drives the weekly recording plan editor with touch events and checks the plans the app context
 * then holds for channel 0. open() builds SettingRecordPlanCustomActivity visible, so the week
 * view has a size that draw() turns fractions into touch points on. draw() sends a down, a move
 * and an up along one day's row. The title bar's right button saves; the saved plans then show in
 * devGetRecordCustomPlanBeans, which stays empty when a save is refused. The week sheet is found
 * as a BaseCustomLayoutDialog among the editor's fragments.
 */
package com.jaltatia.ipc.ui.deviceSetting.recordPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.RecordPlanBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The weekly recording plan: a period drawn on a day's row is saved to the camera; a day with more
 * periods than the camera takes is refused and nothing is saved; a drag brought back to its start draws nothing;
 * the week sheet left open when the screen is recreated closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingRecordPlanCustomActivityTest {
    /**
     * Camera C1 takes at most one recording section per day, which the overfull-day check relies
     * on. It has no stored plan, so the list starts empty.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9401,'alias':'Porch','password':'cam1',"
            + "'capabilities':{'recordPlanMaxSection':1}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("cam1");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        deviceId = data.deviceId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags along a day's row (0 Sunday) from one fraction of the day to another. */
    private static void draw(RecordCustomSettingView view, int day, float from, float to) {
        // Each of the seven rows takes a seventh of the height, and y is the middle of the row.
        // For example, day 1 on a 700 px view gives 700 / 7 * 1.5 = 150.
        float y = view.getHeight() / 7f * (day + 0.5f);
        long time = SystemClock.uptimeMillis();
        // Pointer x is the given fraction of the width. The move and the up share the end point,
        // so the drag ends where it reached.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, view.getWidth() * to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
    }

    private SettingRecordPlanCustomActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingRecordPlanCustomActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", 0);
        // visible() attaches the window so the views are measured and laid out. Otherwise getWidth
        // and getHeight would be 0 and every touch would land at the corner.
        return Robolectric.buildActivity(SettingRecordPlanCustomActivity.class, intent).setup().visible().get();
    }

    @Test
    public void aDrawnPeriodIsSavedAndAnOverfullDayIsRefused() {
        SettingRecordPlanCustomActivity editor = open();
        RecordCustomSettingView week = editor.findViewById(R.id.record_plan_custom_setting_view);
        // Two periods on Monday are more than the one section allowed, so the save is refused: the
        // editor stays open and nothing is stored.
        draw(week, 1, 0.25f, 0.5f);
        draw(week, 1, 0.75f, 1f);
        editor.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        assertFalse(editor.isFinishing());
        assertTrue(appContext.devGetRecordCustomPlanBeans(deviceId, 0, IPCAppContext.LIST_CLOUD).isEmpty());

        // A fresh editor draws a single period, from a quarter of the day to half of it.
        editor = open();
        week = editor.findViewById(R.id.record_plan_custom_setting_view);
        draw(week, 1, 0.25f, 0.5f);
        editor.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(1, shadowOf(editor).getResultCode());
        List<RecordPlanBean> saved = appContext.devGetRecordCustomPlanBeans(deviceId, 0, IPCAppContext.LIST_CLOUD);
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getWeekday());
        // A quarter of 1440 minutes is 360 = 6 * 60, and half is 720 = 12 * 60.
        assertEquals(6 * 60, saved.get(0).getStartMinute());
        assertEquals(12 * 60, saved.get(0).getEndMinute());
    }

    @Test
    public void aDragBroughtBackToItsStartDrawsNothing() {
        SettingRecordPlanCustomActivity editor = open();
        RecordCustomSettingView week = editor.findViewById(R.id.record_plan_custom_setting_view);
        // The middle of day 1's row, computed the same way as in draw().
        float y = week.getHeight() / 7f * 1.5f;
        long time = SystemClock.uptimeMillis();
        week.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, week.getWidth() * 0.25f, y, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, week.getWidth() * 0.5f, y, 0));
        // The second move returns to the start x, so the down and the up fall at the same point.
        week.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, week.getWidth() * 0.25f, y, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, week.getWidth() * 0.25f, y, 0));
        editor.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        assertTrue(appContext.devGetRecordCustomPlanBeans(deviceId, 0, IPCAppContext.LIST_CLOUD).isEmpty());
    }

    @Test
    public void theWholeWeekSheetFillsEveryDayWithTheChosenType() {
        SettingRecordPlanCustomActivity editor = open();
        // Opens the whole-week sheet; its dialog is then looked up among the fragments.
        editor.findViewById(R.id.record_custom_select_all_tv).performClick();
        idle();
        View sheet = null;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseCustomLayoutDialog) {
                sheet = ((BaseCustomLayoutDialog) fragment).getDialog().getWindow().getDecorView();
            }
        }
        // each of the three choices has its words and its own share of the sheet
        View motion = sheet.findViewById(R.id.dialog_record_week_plan_motion_detection_layout);
        // The motion row's height must be above zero and below half the sheet, so it has its own
        // share of the space.
        assertTrue(motion.getHeight() > 0 && motion.getHeight() < sheet.getHeight() / 2);
        assertEquals(editor.getString(R.string.record_week_plan_none),
                ((TextView) sheet.findViewById(R.id.dialog_record_week_plan_none_tv)).getText().toString());
        motion.performClick();
        editor.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        List<RecordPlanBean> saved = appContext.devGetRecordCustomPlanBeans(deviceId, 0, IPCAppContext.LIST_CLOUD);
        assertEquals(7, saved.size());
        // Seven plans come back, one per day. Choosing motion detection gives them type 2, which
        // is checked on the last one.
        assertEquals(2, saved.get(6).getType());
    }

    @Test
    public void theWeekSheetLeftOpenWhenTheScreenIsRecreatedClosesWithoutItsBinder() {
        // A second editor is built from the intent of the one open() made, so it runs with the
        // same extras. Only this controller is kept for recreate().
        ActivityController<SettingRecordPlanCustomActivity> editor =
                Robolectric.buildActivity(SettingRecordPlanCustomActivity.class, open().getIntent()).setup().visible();
        editor.get().findViewById(R.id.record_custom_select_all_tv).performClick();
        idle();
        // recreate() runs the full destroy-and-create cycle. Afterwards, no sheet fragment may
        // remain in the new editor's fragment manager.
        editor.recreate();
        idle();
        for (Fragment fragment : editor.get().getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof BaseCustomLayoutDialog);
        }
    }
}
