/*
 * Tests the main screen's device list by building MainActivity on tab 0, visible, and draining the
 * main looper so the cloud data is loaded and bound. The helpers find rows on the ViewPager's
 * current page by their shown name and gather view texts for failure messages. Clicks that open
 * other screens are read through getNextStartedActivity; where the next screen's content matters,
 * it is built from that intent. The search screen and the group editor are driven the same way.
 */
package com.jaltatia.ipc.ui.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.devicegroup.GroupEditActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import com.jaltatia.ipc.ui.deviceSetting.IPCSettingFragment;
import com.jaltatia.ipc.ui.deviceSetting.NVRSettingFragment;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.solarcontroller.statistics.SolarControllerStatisticsDetailsActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * The main screen's device list (tab 0): the account's devices and groups, the picture size and the
 * groups' order from the more menu, the gears opening the settings and the SD card mark its page, a channel's red dot, and the search of
 * devices, channels and groups by name.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListFragmentTest {
    /**
     * C1 is a camera with an unformatted SD card, N2 is type 1 with two channels of which only
     * Yard has its own password, and S3 is type 5; Backyard groups N2 and Porch groups C1.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1','N2','S3'],'groups':[{'id':1,'name':'Backyard','devices':['N2']},{'id':2,'name':'Porch','devices':['C1']}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':8101,'alias':'Front door','password':'p1','storage':[{'name':'sd1','total':32000,'free':12000,'status':'unformatted'}],'channels':[{'id':0,'alias':'Front door'}]},"
            + "{'cloudId':'N2','ip':'127.0.0.1','port':8102,'alias':'Garage NVR','type':1,'password':'p2',"
            + "'channels':[{'id':1,'alias':'Garage'},{'id':2,'alias':'Yard','password':'y1'}]},"
            + "{'cloudId':'S3','ip':'127.0.0.1','port':8103,'alias':'Roof panel','type':5,'password':'p3','channels':[{'id':0,'alias':'Roof panel'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    @Test
    public void listShowsTheDevicesAndTheMoreMenuSwitchesToTheGrid() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab_index", 0)).setup().visible().get();
        idle();
        // Every TextView under the tab container is joined into one string, so a failed assertion
        // prints what was on screen.
        String texts = texts(main.findViewById(R.id.main_tab_container));
        assertTrue(texts, texts.contains("Front door") && texts.contains("Garage NVR"));
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.fragment_devicelist_group_recyclerview)).getAdapter().getItemCount());
        assertTrue(currentList(main).getAdapter() instanceof DeviceListAdapter);

        main.findViewById(R.id.devicelist_title_bar_left_more_tool_iv).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The picture-mode entry swaps the current page's adapter from the list adapter to the
        // grid adapter once the looper runs.
        more.getContentView().findViewById(R.id.picture_mode_layout).performClick();
        idle();
        assertTrue(currentList(main).getAdapter() instanceof DeviceGridAdapter);
    }

    @Test
    public void theMoreMenusSortListsEachGroup() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab_index", 0)).setup().visible().get();
        idle();
        main.findViewById(R.id.devicelist_title_bar_left_more_tool_iv).performClick();
        // The sort entry starts GroupEditActivity, which is built from the captured intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_rank_tv).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        Activity groups = Robolectric.buildActivity(GroupEditActivity.class, opened).setup().visible().get();
        idle();
        String texts = texts(groups.findViewById(R.id.devicegroup_group_list));
        assertTrue(texts, texts.contains("Backyard") && texts.contains("Porch"));
        // a title longer than the bar stops short of its right text (Create)
        TitleBar bar = groups.findViewById(R.id.devicegroup_group_edit_title_bar);
        // A title longer than the bar forces the center text to be clipped; idle lets the new
        // layout happen before positions are read.
        bar.updateCenterText("Devicegroup edit group, worded long enough to reach the right text");
        idle();
        View title = bar.findViewById(R.id.title_bar_center_tv);
        View create = bar.findViewById(R.id.title_bar_right_tv);
        // A right text of zero width would make the edge comparison meaningless, so it must first
        // be laid out.
        assertTrue(create.getWidth() > 0);
        assertTrue(title.getRight() + " > " + create.getLeft(), title.getRight() <= create.getLeft());
    }

    @Test
    public void searchFindsChannelsUnderTheirNvrAndGroups() {
        DeviceListSearchActivity search = Robolectric.buildActivity(DeviceListSearchActivity.class).setup().visible().get();
        RecyclerView results = search.findViewById(R.id.devicelist_search_rv);

        ((TextView) search.findViewById(R.id.devicelist_search_et)).setText("YARD");
        DeviceSearchAdapter adapter = (DeviceSearchAdapter) results.getAdapter();
        // The content count changes as soon as the text is set, while the child views exist only
        // after the looper runs layout.
        assertEquals(2, adapter.getContentItemCount());
        idle();
        assertEquals(2, results.getChildCount());

        ((TextView) search.findViewById(R.id.devicelist_search_et)).setText("nothing like it");
        assertEquals(0, adapter.getContentItemCount());
    }

    @Test
    public void theGearsOpenTheNvrsSettingsHubAndTheChannelsSettings() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab_index", 0)).setup().visible().get();
        idle();
        // The gear on the NVR row opens the settings hub with NVRSettingFragment in its container.
        row(main, "Garage NVR").findViewById(R.id.devicelist_list_item_setting_layout).performClick();
        assertEquals(NVRSettingFragment.class, openedHub(main).getSupportFragmentManager().findFragmentById(R.id.container).getClass());

        row(main, "Garage NVR").performClick();
        // idleFor also advances the clock 100 ms, so work posted with a delay by the expand runs
        // too, which plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        row(main, "Garage").findViewById(R.id.devicelist_list_item_setting_layout).performClick();
        DeviceSettingActivity channelHub = openedHub(main);
        // A channel's gear opens the hub with the NVR's own device id, the channel id (1 for
        // Garage) and the camera settings fragment.
        assertEquals(data.appContext().devGetDeviceBeanByCloudId("N2", IPCAppContext.LIST_CLOUD).getDeviceID(),
                channelHub.getIntent().getLongExtra("extra_device_id", 0));
        assertEquals(1, channelHub.getIntent().getIntExtra("extra_channel_id", -1));
        assertEquals(IPCSettingFragment.class, channelHub.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void aChannelsRedDotShowsWhileTheNvrLacksItsCamerasPassword() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab_index", 0)).setup().visible().get();
        idle();
        row(main, "Garage NVR").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Garage has no password of its own in the data and shows no dot; Yard has one and shows
        // it.
        assertEquals(View.GONE, row(main, "Garage").findViewById(R.id.devicelist_list_item_red_dot_iv).getVisibility());
        assertEquals(View.VISIBLE, row(main, "Yard").findViewById(R.id.devicelist_list_item_red_dot_iv).getVisibility());
    }

    @Test
    public void aSolarControllersRowOpensItsStatisticsAndACamerasItsPreview() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab_index", 0)).setup().visible().get();
        idle();
        // The S3 row is expected to open the solar statistics screen with the device's id and the
        // cloud list type, while a camera row opens the preview.
        row(main, "Roof panel").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SolarControllerStatisticsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(data.appContext().devGetDeviceBeanByCloudId("S3", IPCAppContext.LIST_CLOUD).getDeviceID(),
                opened.getLongExtra("extra_device_id", 0));
        assertEquals(IPCAppContext.LIST_CLOUD, opened.getIntExtra("extra_list_type", -1));

        row(main, "Front door").performClick();
        assertEquals(PreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSdCardMarkShowsForACamerasUnformattedCardAndOpensItsSdCardPage() {
        // the list shows the card's state as last fetched, e.g. by the camera's SD card page
        data.appContext().devReqGetSDInfos(data.appContext().devGetDeviceBeanByCloudId("C1", IPCAppContext.LIST_CLOUD).getDeviceID(), -1);
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab_index", 0)).setup().visible().get();
        idle();
        // N2 has no storage in the data, so only C1's unformatted card gets a mark.
        assertEquals(View.GONE, row(main, "Garage NVR").findViewById(R.id.devicelist_list_item_sdcard_iv).getVisibility());
        View mark = row(main, "Front door").findViewById(R.id.devicelist_list_item_sdcard_iv);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();
        // The mark starts an activity whose intent carries setting_modify_type 7.
        assertEquals(7, shadowOf(main).getNextStartedActivity().getIntExtra("setting_modify_type", -1));
    }

    /**
     * Takes the next started activity, so each call uses up one intent; the hub is built but not
     * made visible, and idle lets its fragment be attached before the container is inspected.
     */
    private static DeviceSettingActivity openedHub(Activity main) {
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), opened.getComponent().getClassName());
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, opened).setup().get();
        idle();
        return hub;
    }

    /** The row of the current page that shows this name. */
    private static View row(Activity main, String name) {
        RecyclerView list = currentList(main);
        // Only children the RecyclerView has laid out are searched, so a row that is off screen or
        // under a collapsed NVR is not found and the error lists the texts that were there.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameText = list.getChildAt(i).findViewById(R.id.devicelist_item_name_tv);
            // Rows without a name view are skipped; contentEquals compares characters, so styled
            // text still matches.
            if (nameText != null && name.contentEquals(nameText.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + texts(list));
    }

    private static RecyclerView currentList(Activity main) {
        ViewPager pager = main.findViewById(R.id.fragment_devicelist_viewpager);
        // The current item index is used as a child index of the pager to reach the page's list.
        return pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.fragment_devicelist_recyclerview);
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Walks the tree depth-first, writing one line per TextView in child order.
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
