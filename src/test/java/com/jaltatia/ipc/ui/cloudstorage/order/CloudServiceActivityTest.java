/*
 * Exercises a camera's cloud-storage and AI assistant service pages: the free trial's operate
 * button, the shop page when no trial is offered, and coupon use. Each test logs in through the
 * CloudHosts rule and opens a page for cloud device C1, C2 or C3 with channel -1. It clicks
 * through the page's views, runs idle, and reads service, order or coupon state back from the app
 * context. The coupon tests share useTwoCoupons, which returns the intent of the page started
 * after the exchange.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.deviceId;
import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CouponExchangeDialog;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CouponExchangeSuccessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The cloud-storage and AI assistant service pages of a camera: their free trials, and coupons used for it. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceActivityTest {

    @Rule
    public CloudHosts hosts = new CloudHosts();

    /**
     * Opens the cloud-storage page for one device, with channel -1 naming the whole device. idle
     * is run before any view or app-context state is read.
     */
    private static CloudServiceActivity open(String cloudId) {
        Intent intent = new Intent().putExtra("extra_device_id", deviceId(cloudId)).putExtra("extra_channel_id", -1);
        CloudServiceActivity page = Robolectric.buildActivity(CloudServiceActivity.class, intent).setup().get();
        idle();
        return page;
    }

    @Test
    public void trialOpensWhereOfferedAndIsRefusedElsewhere() throws Exception {
        IPCAppContext appContext = hosts.login();
        CloudServiceActivity page = open("C1");
        TextView operate = page.findViewById(R.id.service_operate_tv);
        // The operate label is the trial offer formatted with the trial's name, so its text alone
        // shows that a trial is offered.
        assertEquals(page.getString(R.string.cloud_service_try, "7-day cloud storage"), operate.getText().toString());

        // C1 is a 4G camera: its trial opens once confirmed
        operate.performClick();
        idle();
        // Button index 0 of the tips dialog confirms the trial. Only after this does C1's state
        // read 1.
        CloudHosts.pressTipsButton(page, 0);
        assertEquals(1, appContext.cloudStorageGetCurServiceInfo("C1", 0).getState());
        // a 7-day trial: 7 days or fewer left offer to continue paying
        assertEquals(page.getString(R.string.service_operate_continue_pay), operate.getText().toString());

        // no trial is offered for C3: its card offers none, and opening it leads to the shop
        CloudServiceActivity other = open("C3");
        // C3 reads state 5 as soon as its page is open, before anything is clicked, and its card
        // shows the plain open label.
        assertEquals(5, appContext.cloudStorageGetCurServiceInfo("C3", 0).getState());
        assertEquals(page.getString(R.string.service_operate_open), ((TextView) other.findViewById(R.id.service_operate_tv)).getText().toString());
        other.findViewById(R.id.service_operate_tv).performClick();
        idle();
        // With no trial on offer, the click starts the shop page, MealSelectActivity.
        assertEquals(MealSelectActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        // and the cloud refuses it a trial
        appContext.cloudStorageReqAutoStartService("C3", 0, 0);
        idle();
        assertEquals(5, appContext.cloudStorageGetCurServiceInfo("C3", 0).getState());
    }

    @Test
    public void aiAssistantTrialOpensOnItsPage() throws Exception {
        IPCAppContext appContext = hosts.login();
        Intent intent = new Intent().putExtra("extra_device_id", deviceId("C1")).putExtra("extra_channel_id", -1);
        CloudAIServiceActivity page = Robolectric.buildActivity(CloudAIServiceActivity.class, intent).setup().get();
        idle();
        // The AI assistant's service is read through cloudGetCurServiceInfo for C1, channel 0 and
        // 5, and it starts at state 0.
        assertEquals(0, appContext.cloudGetCurServiceInfo("C1", 0, 5).getState());

        // A single click on the operate button, with no dialog confirmed, moves the AI service to
        // state 1.
        page.findViewById(R.id.service_operate_tv).performClick();
        idle();
        assertEquals(1, appContext.cloudGetCurServiceInfo("C1", 0, 5).getState());
    }

    /** Both of ann's coupons used on the page's camera: the success page that opens. */
    private static Intent useTwoCoupons(CloudServiceActivity page) {
        // Lays the page out so the coupon RecyclerView has rows. The exchange dialog is looked up
        // by its fragment tag only after idle.
        CloudHosts.layout(page);
        RecyclerView coupons = page.findViewById(R.id.coupon_rv);
        coupons.getChildAt(0).findViewById(R.id.use_coupon_layout).performClick();
        idle();
        CouponExchangeDialog dialog = (CouponExchangeDialog) page.getSupportFragmentManager().findFragmentByTag("CouponExchangeDialog");
        // A single press of plus is what makes the count of 2 that the success intent later
        // carries.
        dialog.requireView().findViewById(R.id.coupon_exchange_plus_tv).performClick();
        dialog.requireView().findViewById(R.id.coupon_exchange_confirm_tv).performClick();
        idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void couponsAreUsedForTheDeviceAndShowTheirOrder() throws Exception {
        IPCAppContext appContext = hosts.login();
        CloudServiceActivity page = open("C1");
        Intent success = useTwoCoupons(page);
        assertEquals(CouponExchangeSuccessActivity.class.getName(), success.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so the check fails if coupon_count is missing.
        assertEquals(2, success.getIntExtra("coupon_count", 0));
        // the success page's back key leaves it for the cloud page below
        CouponExchangeSuccessActivity done = Robolectric.buildActivity(CouponExchangeSuccessActivity.class, success).setup().get();
        // The back key on the success page starts CloudServiceActivity.
        done.onBackPressed();
        assertEquals(CloudServiceActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // The success intent's order id is inquired first, then read with cloudStorageGetOrder.
        appContext.cloudStorageReqInquireOrderById(success.getStringExtra("order_id"));
        idle();
        assertEquals(30, appContext.cloudStorageGetOrder(success.getStringExtra("order_id")).getPayType());
        // Both coupons were used, so the coupon list reads back empty.
        appContext.cloudReqGetCoupons(0, new int[]{0});
        idle();
        assertEquals(0, appContext.cloudGetCoupons().size());
    }

    @Test
    public void couponsUsedBesideARunningServiceWaitForTheChannelsLastEnd() throws Exception {
        IPCAppContext appContext = hosts.login();
        useTwoCoupons(open("C2"));
        // Hall runs s-cur, then waits for s-queued: each coupon's 30 days follow the latest end
        appContext.cloudReqGetServiceList("C2", 0, 0);
        idle();
        List<String> services = new ArrayList<>();
        for (CloudStorageServiceInfo info : appContext.cloudGetServiceList()) {
            // getEndTimeStamp is divided by 1000 so the end times compare in seconds.
            services.add(info.getServiceID() + " " + info.getState() + " " + info.getEndTimeStamp() / 1000L);
        }
        // Worked chain of end times: s-cur ends at 4100000000. s-queued adds 604800 (7 days) to
        // reach 4100604800. cp1 adds 2592000 (30 days) to reach 4103196800, and cp2 another
        // 2592000 to reach 4105788800. Both coupons wait in state 4, like s-queued.
        assertEquals("[s-cur 1 4100000000, s-queued 4 4100604800, coupon-cp1 4 4103196800, coupon-cp2 4 4105788800]", services.toString());
        // and the card, opened again, still shows the running one
        open("C2");
        // Reopening the page must not make a waiting coupon the current service.
        assertEquals("s-cur", appContext.cloudStorageGetCurServiceInfo("C2", 0).getServiceID());
    }
}
