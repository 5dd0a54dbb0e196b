/*
 * Tests handing coupons to another account from the coupon page. The coupon list's controller is
 * kept so the page can later be paused and resumed. The transfer page is built from the intent its
 * button starts, and an account is typed into it. Giving to the logged-in account's own name must
 * toast a refusal. Giving to another must toast success and leave the coupon page empty.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Unused coupons given to another account from the coupon page; not to one's own. */
@RunWith(RobolectricTestRunner.class)
public class CouponTransferTest {

    @Rule
    public CloudHosts hosts = new CloudHosts();

    @Test
    public void couponsGoToAnotherAccountButNotToOnesOwn() throws Exception {
        IPCAppContext appContext = hosts.login();
        // The controller, not just the activity, is kept so the page can be paused and resumed
        // below.
        ActivityController<CloudStorageCouponActivity> list = Robolectric.buildActivity(CloudStorageCouponActivity.class,
                new Intent().putExtra("coupon_status", 0)).setup();
        CloudStorageCouponActivity coupons = list.get();
        idle();
        CloudHosts.layout(coupons);
        coupons.findViewById(R.id.coupon_to_other_btn).performClick();
        Intent transferIntent = shadowOf(coupons).getNextStartedActivity();
        assertEquals(CouponTransferActivity.class.getName(), transferIntent.getComponent().getClassName());

        CouponTransferActivity transfer = Robolectric.buildActivity(CouponTransferActivity.class, transferIntent).setup().get();
        TextView account = transfer.findViewById(R.id.coupon_transfer_account_et);
        // The same address as the logged-in account, which the transfer must refuse.
        account.setText("ann@example.com");
        transfer.findViewById(R.id.coupon_transfer_btn).performClick();
        idle();
        // The toast text is read from the latest popup window the application showed.
        assertEquals(transfer.getString(R.string.share_import_tplinkid_not_share_for_self), CloudHosts.lastToast());

        account.setText("bob@example.com");
        transfer.findViewById(R.id.coupon_transfer_btn).performClick();
        idle();
        assertEquals(transfer.getString(R.string.cloud_storage_transfer_coupon_success), CloudHosts.lastToast());
        // back on the coupon page, which shows none left
        list.pause().resume();
        idle();
        assertEquals(View.VISIBLE, coupons.findViewById(R.id.coupon_empty_layout).getVisibility());
        // The app context's list agrees with the page: no coupons remain after the transfer.
        assertEquals(0, appContext.cloudGetCoupons().size());
    }
}
