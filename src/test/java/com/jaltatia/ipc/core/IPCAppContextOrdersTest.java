/*
 * Begins with an account that the data rule logs in and remembers; it owns C1 and C2 and has a
 * service on C1 channel 0 for product 7. Order and transfer requests go through IPCAppContext, and
 * after the main looper is idled the AppEvents reach the registered handler in sending order. The
 * tests cover the price and unpaid state of a new order and the refusal of an unknown product with
 * ERR_NO_ITEM. They also check that a transfer involving an unbound device fails with
 * ERR_NOT_BOUND while a transfer between the account's own devices succeeds.
 */
package com.jaltatia.ipc.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.OrderDetailDeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A new order stays unpaid, an unknown product is refused, and a service moves only onto the account's own devices. */
@RunWith(RobolectricTestRunner.class)
public class IPCAppContextOrdersTest {
    private static final String DATA = "{'cloud':{'products':[{'productId':7,'productType':0,'productName':'Month','price':500}],"
            + "'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1','C2'],"
            + "'services':[{'cloudId':'C1','channel':0,'type':0,'serviceId':'s1','productId':7,'end':4102444800}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'password':'cam1'},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':9002,'password':'cam2'}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").remembering();

    private IPCAppContext appContext;
    private final List<IPCAppEvent.AppEvent> events = new ArrayList<>();
    private final IPCAppEvent.AppEventHandler handler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() {
        appContext = data.appContext();
        // Registered per test and removed in tearDown, so handlers from earlier tests do not add
        // events to this list.
        appContext.registerEventListener(handler);
    }

    @After
    public void tearDown() {
        appContext.unregisterEventListener(handler);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A pay order for the given product on device C1, with every other field zero or empty.
     */
    private static CloudStorageOrderBean order(int productId) {
        return new CloudStorageOrderBean("", CloudStorageOrderBean.OrderType.OrderPay, 0, productId, "", 0, 2, 0L, 0, 0, 0, 0, 0, "",
                1, new String[]{"C1"}, new String[]{""}, new ArrayList<OrderDetailDeviceBean>());
    }

    @Test
    public void aNewOrderIsPricedByTheCloudAndStaysUnpaid() {
        appContext.cloudStorageReqBatchCreateOrder(order(7));
        idle();

        assertEquals(0, events.get(0).param0);
        // The text of the event buffer is passed to cloudStorageGetOrder to read back the created
        // order.
        CloudStorageOrderBean created = appContext.cloudStorageGetOrder(new String(events.get(0).buffer));
        // The expected total of 1000 is twice the product's price of 500.
        assertEquals(1000, created.getTotalPrice());
        assertEquals(0, created.getIsPaid());
        assertEquals(CloudStorageOrderBean.OrderType.OrderPay, created.getOrderType());
    }

    @Test
    public void anOrderOfAProductTheCloudDoesNotSellIsRefused() {
        appContext.cloudAIReqCreateOrder(order(99));
        idle();

        // A refusal carries -10 in param0 and the reason code in param1.
        assertEquals(-10, events.get(0).param0);
        assertEquals(HostLink.ERR_NO_ITEM, events.get(0).param1);
    }

    @Test
    public void aServiceMovesOntoAnotherOwnChannelButNotOntoAStrangersDevice() {
        // C9 is not one of the account's devices, so the first answer fails. The second moves
        // service s1 from C1 onto C2, the first device named in the call, as the later read on C2
        // shows.
        appContext.cloudStorageReqTransferServices("C9", 0, "C1", 0);
        appContext.cloudStorageReqTransferServices("C2", 0, "C1", 0);
        appContext.cloudStorageReqGetServiceInfo("C2", 0);
        // One idle delivers all three answers, in the order the requests were sent.
        idle();

        assertEquals(HostLink.ERR_NOT_BOUND, events.get(0).param1);
        assertEquals(0, events.get(1).param0);
        assertEquals("s1", appContext.cloudStorageGetCurServiceInfo("C2", 0).getServiceID());
    }
}
