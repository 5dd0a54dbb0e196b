/*
 * Walks the coupon flow from the coupon page to device choice. The list is opened with status 0
 * and its first coupon clicked, and the choose-device activity is built from the intent that click
 * starts. All three channels are clicked, and confirming must start the success page with a count
 * of 2. A fresh coupon request must then find none left, showing the account held two coupons of
 * that product.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A product's coupons used on device channels chosen from the coupon page: one each, no more than held. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageChooseDeviceTest {

    @Rule
    public CloudHosts hosts = new CloudHosts();

    @Test
    public void theCouponsGoToTheChannelsChosenAsFarAsTheyReach() throws Exception {
        // Logs in from cloud-hosts.json, the account's data for this test.
        IPCAppContext appContext = hosts.login();
        CloudStorageCouponActivity coupons = Robolectric.buildActivity(CloudStorageCouponActivity.class,
                new Intent().putExtra("coupon_status", 0)).setup().get();
        idle();
        // The coupon list needs a layout pass before it has a child to click.
        CloudHosts.layout(coupons);
        ((RecyclerView) coupons.findViewById(R.id.coupon_rv)).getChildAt(0).performClick();
        CloudStorageChooseDeviceActivity choose = Robolectric.buildActivity(CloudStorageChooseDeviceActivity.class,
                shadowOf(coupons).getNextStartedActivity()).setup().get();
        idle();
        CloudHosts.layout(choose);
        RecyclerView channels = choose.findViewById(R.id.cloud_storage_choose_device_rv);
        assertEquals(3, channels.getAdapter().getItemCount());
        // Every channel is clicked, but only as many can be checked as coupons are held.
        for (int i = 0; i < 3; i++) {
            channels.getChildAt(i).performClick();
        }
        CloudHosts.layout(choose);
        // The second channel is checked and the third is not: the two coupons reached the first
        // two channels.
        assertTrue(((CheckedTextView) channels.getChildAt(1)).isChecked());
        assertTrue(!((CheckedTextView) channels.getChildAt(2)).isChecked());

        // The title bar's right text confirms the choice and uses the coupons.
        choose.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        Intent success = shadowOf(choose).getNextStartedActivity();
        assertEquals(CouponExchangeSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(2, success.getIntExtra("coupon_count", 0));
        appContext.cloudReqGetCoupons(0, new int[]{0});
        idle();
        assertEquals(0, appContext.cloudGetCoupons().size());
    }
}
