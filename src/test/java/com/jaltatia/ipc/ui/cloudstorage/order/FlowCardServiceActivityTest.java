package com.jaltatia.ipc.ui.cloudstorage.order;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.deviceId;
import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A camera's 4G flow card: the data left, the packages to be used, and its recharge on the shop page. */
@RunWith(RobolectricTestRunner.class)
public class FlowCardServiceActivityTest {

    @Rule
    public CloudHosts hosts = new CloudHosts();

    @Test
    public void cardShowsItsDataLeftAndRechargesOnTheShopPage() throws Exception {
        hosts.login();
        Intent intent = new Intent().putExtra("extra_device_id", deviceId("C1")).putExtra("extra_channel_id", 0)
                .putExtra("extra_cloud_device_id", "C1").putExtra("refresh_view", true);
        FlowCardServiceActivity page = Robolectric.buildActivity(FlowCardServiceActivity.class, intent).setup().get();
        idle();
        // the package in use: 2048 M, 512 M used
        assertEquals(page.getString(R.string.setting_flow_card_remain_text, "1.5G"),
                ((TextView) page.findViewById(R.id.flow_card_remain_tv)).getText().toString());

        page.findViewById(R.id.flow_card_recharge_btn).performClick();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(MealSelectActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("8986001", shop.getStringExtra("extra_iccid"));
        assertFalse(shop.getBooleanExtra("extra_from_preview", true));

        page.findViewById(R.id.flow_card_to_be_used_tv).performClick();
        FlowCardPackageToBeUsedActivity toBeUsed = Robolectric.buildActivity(FlowCardPackageToBeUsedActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(1, ((RecyclerView) toBeUsed.findViewById(R.id.flow_card_to_be_used_rv)).getAdapter().getItemCount());
    }
}
