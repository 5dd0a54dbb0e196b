package com.jaltatia.ipc.ui.cloudstorage.order;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.deviceId;
import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.core.HostLink;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A camera's 4G flow card: the data left, the packages to be used and their upgrade, and its recharge on the shop page. */
@RunWith(RobolectricTestRunner.class)
public class FlowCardServiceActivityTest {

    @Rule
    public CloudHosts hosts = new CloudHosts();

    @Test
    public void cardShowsItsDataLeftAndRechargesOnTheShopPage() throws Exception {
        hosts.login();
        // the 4G (LTE) camera's settings offer its flow card
        Intent hubIntent = new Intent().putExtra("extra_device_id", deviceId("C1")).putExtra("extra_list_type", 0)
                .putExtra("extra_channel_id", -1);
        // The settings page is opened for C1 with list type 0 and channel -1.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, hubIntent).setup().get();
        idle();
        hub.findViewById(R.id.setting_flow_card).performClick();
        // The flow card page is built from the intent that the settings click started, so it gets
        // the extras the settings page passes.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        FlowCardServiceActivity page = Robolectric.buildActivity(FlowCardServiceActivity.class, intent).setup().get();
        idle();
        // the package in use: 2048 M, 512 M used
        assertEquals(page.getString(R.string.setting_flow_card_remain_text, "1.5G"),
                ((TextView) page.findViewById(R.id.flow_card_remain_tv)).getText().toString());

        page.findViewById(R.id.flow_card_recharge_btn).performClick();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(MealSelectActivity.class.getName(), shop.getComponent().getClassName());
        // The recharge intent carries the card's ICCID "8986001" to the shop.
        assertEquals("8986001", shop.getStringExtra("extra_iccid"));
        // With a default of true, this check fails if extra_from_preview is absent, so the shop
        // must be told explicitly that it was not opened from preview.
        assertFalse(shop.getBooleanExtra("extra_from_preview", true));

        page.findViewById(R.id.flow_card_to_be_used_tv).performClick();
        FlowCardPackageToBeUsedActivity toBeUsed = Robolectric.buildActivity(FlowCardPackageToBeUsedActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        // One package waits to be used, so the to-be-used list has one row.
        assertEquals(1, ((RecyclerView) toBeUsed.findViewById(R.id.flow_card_to_be_used_rv)).getAdapter().getItemCount());
    }

    @Test
    public void packageToBeUsedIsUpgradedOnTheShopPageToAnUnpaidOrder() throws Exception {
        IPCAppContext appContext = hosts.login();
        // This time the page is built directly, with channel 0, the cloud device id and
        // refresh_view, rather than through the settings page.
        Intent intent = new Intent().putExtra("extra_device_id", deviceId("C1")).putExtra("extra_channel_id", 0)
                .putExtra("extra_cloud_device_id", "C1").putExtra("refresh_view", true);
        FlowCardServiceActivity page = Robolectric.buildActivity(FlowCardServiceActivity.class, intent).setup().get();
        idle();
        page.findViewById(R.id.flow_card_to_be_used_tv).performClick();
        FlowCardPackageToBeUsedActivity toBeUsed = Robolectric.buildActivity(FlowCardPackageToBeUsedActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        idle();
        // Lays the page out so row 0 of the to-be-used list exists and its upgrade button can be
        // found.
        CloudHosts.layout(toBeUsed);
        // the package to be used (product 80) is upgraded by product 81
        View upgrade = ((RecyclerView) toBeUsed.findViewById(R.id.flow_card_to_be_used_rv)).getChildAt(0)
                .findViewById(R.id.flow_card_upgrade_tv);
        // The upgrade button must be shown for this package before it is clicked.
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        MealSelectActivity shop = Robolectric.buildActivity(MealSelectActivity.class, shadowOf(toBeUsed).getNextStartedActivity())
                .setup().get();
        WebView web = shop.findViewById(R.id.meal_select_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The shop's WebView loads the upgrade list URL, which names product 80 and its effective
        // timestamp.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/flowcard/UpgradeList?productId=80&effectiveTimestamp=4070908800000"));

        // the page's pay call for a product the cloud does not sell: no order, no payment
        client.shouldOverrideUrlLoading(web, "js://webview?arg1=20&arg2=99");
        idle();
        assertEquals(appContext.getErrorMessage(HostLink.ERR_NO_ITEM), CloudHosts.lastToast());
        // No pay result page starts, so no order goes on to payment.
        assertNull(shadowOf(shop).getNextStartedActivity());

        client.shouldOverrideUrlLoading(web, "js://webview?arg1=20&arg2=81");
        idle();
        // The pay result intent is awaited rather than read at once.
        Intent result = CloudHosts.awaitStartedActivity(shop);
        assertEquals(MealPayResultActivity.class.getName(), result.getComponent().getClassName());
        CloudStorageOrderBean created = result.getParcelableExtra("order_info");
        appContext.cloudStorageReqGetOrders(1, true);
        idle();
        CloudStorageOrderBean order = appContext.cloudStorageGetOrder(created.getOrderID());
        // The order is for product 81, with business order type 2, and it stays unpaid because no
        // payment was made.
        assertEquals(81, order.getProductID());
        assertEquals(2, order.getBizOrderType());
        assertEquals(0, order.getIsPaid());
    }

    @Test
    public void theServicePagesPayCallWithoutAnAmountMakesAnOrder() throws Exception {
        hosts.login();
        MealSelectActivity shop = Robolectric.buildActivity(MealSelectActivity.class, new Intent().putExtra("extra_device_id", deviceId("C1"))
                .putExtra("extra_iccid", "8986001").putExtra("extra_from_preview", false)).setup().get();
        WebView web = shop.findViewById(R.id.meal_select_webview);
        // the service page gives no amount: its pay call carries "undefined"
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "js://webview?arg1=20&arg2=80&arg3=undefined&arg4=undefined&arg5=undefined");
        CloudStorageOrderBean created = CloudHosts.awaitStartedActivity(shop).getParcelableExtra("order_info");
        assertEquals(80, created.getProductID());
    }
}
