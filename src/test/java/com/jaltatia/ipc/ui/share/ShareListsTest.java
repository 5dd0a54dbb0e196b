/*
 * Drives three share screens under Robolectric against an account and devices seeded by the data
 * rule. Each test builds its activity from an Intent that carries the extras the screen reads. It
 * lays the RecyclerView out by hand so that its rows exist as children, clicks rows or buttons,
 * and then checks the rows, the Intent the screen returns or the Intent it starts. device() wraps
 * the first cloud device for the two screens that take a ShareDeviceBean.
 */
package com.jaltatia.ipc.ui.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.bean.SharePeriodBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The share screens' lists: an NVR's channels opened under it to be shared, a share's times of day,
 * deleted and added, and the friends to share with, parted by the contact list's divider.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareListsTest {
    /**
     * The seeded account owns two devices, a one-channel camera and an NVR (type 1) with channels
     * 1 and 2, and the account's username and password follow the data.
     */
    @Rule
    public StandInData data = new StandInData("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1','N2']}]},'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
            + "'channels':[{'id':0,'alias':'Porch'}]},{'cloudId':'N2','ip':'127.0.0.1','port':9002,'alias':'Garage NVR','type':1,"
            + "'password':'nvr2','channels':[{'id':1,'alias':'Gate'},{'id':2,'alias':'Yard'}]}]}", "ann@example.com", "Secret12");

    /**
     * Wraps the first device of the cloud list in a ShareDeviceBean, so which device that is
     * depends on the order the app context returns.
     */
    private ShareDeviceBean device() throws Exception {
        return ShareDeviceBean.buildFrom(data.appContext().devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0));
    }

    /**
     * Measures and lays out the list at a fixed 480 by 1600 pixels so that getChildAt and
     * findViewHolderForAdapterPosition see bound rows; a row that would fall below 1600 pixels is
     * not created.
     */
    private static RecyclerView laidOut(View screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void aSharesTimesAreDeletedAndAddedInTheirList() throws Exception {
        ArrayList<ShareInfoDeviceBean> shares = new ArrayList<>();
        // The share starts with two periods, 08:00-12:00 and 14:00-18:00, copied into a new
        // ArrayList because the list from Arrays.asList cannot grow or shrink.
        shares.add(ShareInfoDeviceBean.buildLocalBean(device(), null, new ArrayList<>(Arrays.asList(
                new SharePeriodBean("08:00", "12:00"), new SharePeriodBean("14:00", "18:00"))), 1, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareSettingTimeChooseActivity.class)
                .putExtra("share_entry_type", ShareScene.SHARE_FRIEND_DETAIL_SETTING_SHARE_INFO)
                .putParcelableArrayListExtra("share_info_list", shares);
        ShareSettingTimeChooseActivity time = Robolectric.buildActivity(ShareSettingTimeChooseActivity.class, intent).setup().visible().get();
        RecyclerView periods = laidOut(time.getWindow().getDecorView(), R.id.share_setting_add_time_period_list_view);
        assertEquals("08:00-12:00", ((TextView) periods.getChildAt(0).findViewById(R.id.share_setting_period_tv)).getText().toString());
        // Deleting the first row leaves 14:00-18:00, and adding 19:00-21:00 brings the count back
        // to two, so the order checked at the end shows the new period goes after the kept one.
        periods.getChildAt(0).findViewById(R.id.share_setting_period_delete_iv).performClick();
        ((TextView) time.findViewById(R.id.share_time_start_et)).setText("19:00");
        ((TextView) time.findViewById(R.id.share_time_end_et)).setText("21:00");
        time.findViewById(R.id.share_setting_add_period_tv).performClick();
        // The list is laid out again because a change to the adapter gives no new child views
        // until the next layout pass.
        assertEquals(2, laidOut(time.getWindow().getDecorView(), R.id.share_setting_add_time_period_list_view).getChildCount());

        // The title bar's right button puts the edited bean in the result Intent, where its
        // periods read 14:00 and then 19:00.
        time.findViewById(R.id.title_bar_right_tv).performClick();
        ShareDeviceBean chosen = shadowOf(time).getResultIntent().getParcelableExtra("share_common_device_bean");
        assertEquals(2, chosen.getPeriods().size());
        assertEquals("14:00", chosen.getPeriods().get(0).getStartTime());
        assertEquals("19:00", chosen.getPeriods().get(1).getStartTime());
    }

    @Test
    public void anNvrsChannelOpensUnderItAndIsShared() {
        ShareMainActivity main = Robolectric.buildActivity(ShareMainActivity.class).setup().visible().get();
        RecyclerView devices = laidOut(main.getWindow().getDecorView(), R.id.share_main_device_list);
        // Position 1 is taken to be the NVR row; clicking it opens its channels below it, and
        // idling the main looper runs the queued update before the list is laid out again.
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // After the NVR opens, position 2 is its first channel, Gate, which shows the channel
        // cover.
        View gate = laidOut(main.getWindow().getDecorView(), R.id.share_main_device_list).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Gate", ((TextView) gate.findViewById(R.id.share_device_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.share_channel_cover).getVisibility());

        // Clicking the channel row starts the detail screen with a bean for that channel, so the
        // bean's channel id is 1.
        gate.performClick();
        Intent sharing = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareDeviceDetailActivity.class.getName(), sharing.getComponent().getClassName());
        assertEquals(1, ((ShareDeviceBean) sharing.getParcelableExtra("share_common_device_bean")).getChannelID());
    }

    @Test
    public void theFriendsArePartedByTheContactListsDivider() throws Exception {
        ShareDeviceBean device = device();
        // The friends come from the shared ShareContactsCache instance, not from the Intent, so
        // they must be set before the activity is built.
        ShareContactsCache.getInstance().setShareContacts(new ArrayList<>(Arrays.asList(
                new ShareContactsBean("bob@example.com", "Bob", 0), new ShareContactsBean("cat@example.com", "Cat", 0))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareToFriendsActivity.class)
                .putExtra("share_entry_type", ShareScene.SHARE_FRIEND_DETAIL_SETTING_SHARE_INFO)
                .putExtra("share_common_device_bean", device);
        ShareToFriendsActivity friends = Robolectric.buildActivity(ShareToFriendsActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = laidOut(friends.getWindow().getDecorView(), R.id.share_to_friends_list);
        // The gap between the first two rows must equal the intrinsic height of the contact-list
        // divider drawable: if the first row ends at y and the drawable is h high, the second row
        // starts at y + h.
        int divider = ContextCompat.getDrawable(friends, R.drawable.list_share_divider_contact_list).getIntrinsicHeight();
        assertEquals(list.getChildAt(0).getBottom() + divider, list.getChildAt(1).getTop());
    }
}
