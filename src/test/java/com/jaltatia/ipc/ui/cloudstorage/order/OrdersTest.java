package com.jaltatia.ipc.ui.cloudstorage.order;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.deviceId;
import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.HostLink;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** Buying on the shop page, the pay result page, the order list and the invoice of an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Rule
    public CloudHosts hosts = new CloudHosts();

    /**
     * Requests the first page of orders, then reads one order by id. Tests use it to check an
     * order's state and to load an order before a page is opened with it.
     */
    private static CloudStorageOrderBean order(IPCAppContext appContext, String orderId) {
        appContext.cloudStorageReqGetOrders(1, true);
        idle();
        return appContext.cloudStorageGetOrder(orderId);
    }

    @Test
    public void shopPageOrderIsPaidWithAlipayAndStaysUnpaid() throws Exception {
        IPCAppContext appContext = hosts.login();
        Intent intent = new Intent().putExtra("extra_device_id", deviceId("C2")).putExtra("extra_channel_id", 0)
                .putExtra("extra_service_type", 0);
        MealSelectActivity shop = Robolectric.buildActivity(MealSelectActivity.class, intent).setup().get();
        WebView web = shop.findViewById(R.id.meal_select_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the page's pay call for a product the cloud does not sell: no order, no payment
        client.shouldOverrideUrlLoading(web, "js://webview?arg1=20&arg2=99&arg3=1&arg4=ipc");
        idle();
        // For product 99, the toast shows the ERR_NO_ITEM message and no activity starts.
        assertEquals(appContext.getErrorMessage(HostLink.ERR_NO_ITEM), CloudHosts.lastToast());
        assertNull(shadowOf(shop).getNextStartedActivity());

        // The same call with product 60 creates an order and opens the pay result page.
        client.shouldOverrideUrlLoading(web, "js://webview?arg1=20&arg2=60&arg3=1&arg4=ipc");
        idle();
        Intent result = CloudHosts.awaitStartedActivity(shop);
        assertEquals(MealPayResultActivity.class.getName(), result.getComponent().getClassName());
        // getIntExtra defaults to 3 here, so a missing pay_result fails against the expected 1.
        assertEquals(1, result.getIntExtra("pay_result", 3));
        CloudStorageOrderBean created = result.getParcelableExtra("order_info");
        assertEquals(60, created.getProductID());
        // Read back from the cloud, the new order exists but is not paid.
        assertEquals(0, order(appContext, created.getOrderID()).getIsPaid());
    }

    @Test
    public void resultPageConfirmsAPaidOrderAndGivesUpOnAnUnpaidOne() throws Exception {
        IPCAppContext appContext = hosts.login();
        // The paid order is passed as the order_info parcelable with pay_result 3, the same value
        // used below for the unpaid order.
        Intent paid = new Intent().putExtra("order_info", order(appContext, "o-paid")).putExtra("pay_result", 3);
        MealPayResultActivity paidPage = Robolectric.buildActivity(MealPayResultActivity.class, paid).setup().get();
        // Three seconds of main-looper time run before the success layout is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, paidPage.findViewById(R.id.pay_result_layout).getVisibility());
        assertEquals(paidPage.getString(R.string.pay_success), ((TextView) paidPage.findViewById(R.id.pay_result_tv)).getText().toString());

        Intent unpaid = new Intent().putExtra("order_info", order(appContext, "o-unpaid")).putExtra("pay_result", 3).putExtra("entry", 1);
        MealPayResultActivity unpaidPage = Robolectric.buildActivity(MealPayResultActivity.class, unpaid).setup().get();
        // Worked timing: after 6 s the page is still paying, and after 12 s in all it shows the
        // no-result layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, unpaidPage.findViewById(R.id.paying_layout).getVisibility());
        // five inquiries two seconds apart go unanswered by a payment: the result is unknown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, unpaidPage.findViewById(R.id.pay_no_result_layout).getVisibility());
        // the back key keeps the page; its close icon leaves it for the orders, not above them
        unpaidPage.findViewById(R.id.close_page_iv).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(unpaidPage).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unpaidPage.isFinishing());
    }

    @Test
    public void aPayingPageResumedAgainKeepsOnePollOfInquiries() throws Exception {
        IPCAppContext appContext = hosts.login();
        Intent unpaid = new Intent().putExtra("order_info", order(appContext, "o-unpaid")).putExtra("pay_result", 3).putExtra("entry", 1);
        org.robolectric.android.controller.ActivityController<MealPayResultActivity> page =
                Robolectric.buildActivity(MealPayResultActivity.class, unpaid).setup();
        // The pause and resume come 1 s in, and the 6 s that follow bring the clock to 7 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.pause().resume();
        // one poll: its fifth inquiry is at 7 s, so the result is not yet given up on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.paying_layout).getVisibility());
    }

    @Test
    public void aDeliveryAddressTakesItsRegionFromThePicker() throws Exception {
        IPCAppContext appContext = hosts.login();
        // delivery_id -1 is passed, and the saved address is later read as the first entry of the
        // delivery list.
        OrderAddAddressActivity page = Robolectric.buildActivity(OrderAddAddressActivity.class,
                new Intent().putExtra("delivery_id", -1)).setup().get();
        page.findViewById(R.id.add_address_district_layout).performClick();
        idle();
        android.widget.ListView regions = null;
        // The region list is child 1 of the picker dialog's address_picker_view, the same place
        // AddressPickerViewTest reads it. regions stays null if no AddressPickerDialog is
        // attached.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddressPickerDialog) {
                regions = (android.widget.ListView) ((ViewGroup) fragment.requireView().findViewById(R.id.address_picker_view)).getChildAt(1);
            }
        }
        // province, city, district: the picker closes on the district
        for (int step = 0; step < 3; step++) {
            // Position 0 is picked at each of the three levels.
            regions.performItemClick(null, 0, 0);
            idle();
        }
        String region = ((TextView) page.findViewById(R.id.add_address_district_tv)).getText().toString();
        // The picked region must replace both an empty text and the district placeholder string.
        assertFalse(region.isEmpty() || region.equals(page.getString(R.string.address_district)));

        ((TPCommonEditTextCombine) page.findViewById(R.id.add_address_name_tv)).getClearEditText().setText("Carol");
        ((TPCommonEditTextCombine) page.findViewById(R.id.add_address_phone_number_tv)).getClearEditText().setText("13800000003");
        ((TPCommonEditTextCombine) page.findViewById(R.id.add_address_tv)).getClearEditText().setText("3 Low Rd");
        ((TitleBar) page.findViewById(R.id.add_address_titlebar)).getRightText().performClick();
        idle();
        // The first saved delivery address keeps the region the picker wrote.
        assertEquals(region, appContext.cloudStorageGetDeliveryList().get(0).getRegion());
    }

    @Test
    public void unpaidTabListsTheUnpaidOrderAndInvoiceNeedsATitle() throws Exception {
        IPCAppContext appContext = hosts.login();
        // order_type 1 opens the orders page whose OrderPayingFragment is searched below.
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("order_type", 1)).setup().get();
        idle();
        CloudHosts.layout(orders);
        // the rows the unpaid tab shows on screen
        ArrayList<String> unpaid = new ArrayList<>();
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderPayingFragment) {
                ViewGroup rows = fragment.requireView().findViewById(R.id.order_complete_recyclerview);
                // Only rows that have been laid out exist as child views, which is why layout ran
                // above.
                for (int i = 0; i < rows.getChildCount(); i++) {
                    unpaid.add(((TextView) rows.getChildAt(i).findViewById(R.id.order_meal_number_tv)).getText().toString());
                }
            }
        }
        // Exactly one row is shown, holding o-unpaid formatted with order_number.
        assertEquals("[" + orders.getString(R.string.order_number, "o-unpaid") + "]", unpaid.toString());

        // o-paid is fetched into the app context before the receipt page opens with its id.
        order(appContext, "o-paid");
        OrderReceiptActivity receipt = Robolectric.buildActivity(OrderReceiptActivity.class,
                new Intent().putExtra("order_id", "o-paid")).setup().get();
        // Submitting with an empty title only shows a toast and keeps the page open.
        receipt.findViewById(R.id.receipt_submit_btn).performClick();
        idle();
        assertEquals(receipt.getString(R.string.receipt_title_empty), CloudHosts.lastToast());
        assertFalse(receipt.isFinishing());

        ((TextView) receipt.findViewById(R.id.receipt_title_et)).setText("Ann Example");
        receipt.findViewById(R.id.receipt_submit_btn).performClick();
        idle();
        // With a title filled in, the page finishes with result code 70402 and the order reads
        // back as invoice requested.
        assertTrue(receipt.isFinishing());
        assertEquals(70402, shadowOf(receipt).getResultCode());
        assertEquals(1, order(appContext, "o-paid").getIsInvoiceRequested());
    }
}
