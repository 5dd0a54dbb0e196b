/*
 * Turns the base order list into the unpaid tab and takes two callbacks from OrderListAdapter: pay
 * taps and pay timeouts. A pay tap hands the order to the hosting order activity and opens its pay
 * dialog. Pay-result events from the app context are forwarded to that activity while the fragment
 * exists. A timeout sends a state update for that one order and reloads the tab once the update
 * succeeds.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

import java.util.ArrayList;

/**
 * The orders tab of unpaid orders. Pay opens the pay sheet of the order on the order page (a pay
 * page), whose pay request's answer is handed back to it; an order whose hour to pay has run out
 * is cancelled (160) and the tab reloads.
 */
public class OrderPayingFragment extends OrderBaseFragment implements OrderListAdapter.PayClickListener,
        OrderListAdapter.PayTimeoutListener {

    /**
     * Only the event whose id matches the activity's reqPayResult is passed on; other app events
     * are ignored, and so is every event while orderActivity is null.
     */
    private final IPCAppEvent.AppEventHandler payEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (orderActivity != null && event.id == orderActivity.reqPayResult) {
                orderActivity.onOrderEvent(event);
            }
        }
    };

    public OrderPayingFragment() {
        orderType = CloudStorageOrderBean.OrderType.OrderPay;
    }

    public static OrderPayingFragment newInstance() {
        return new OrderPayingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setPayClickListener(this);
        adapter.setPayTimeoutListener(this);
        // Registered here and removed in onDestroy, so events arrive for the fragment's whole
        // lifetime, not only while the tab is visible.
        ipcContext.registerEventListener(payEventHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ipcContext.unregisterEventListener(payEventHandler);
    }

    @Override
    public void onPay(int position) {
        CloudStorageOrderBean order = orders.get(position);
        // The order is stored on the activity first because the activity is also the listener the
        // dialog reports to.
        orderActivity.orderBean = order;
        orderActivity.productType = order.getProductType();
        CloudStorageOrderPayActivity.showOrderPayDialog(orderActivity, order, orderActivity);
    }

    @Override
    public void onPayTimeout(CloudStorageOrderBean order) {
        ArrayList<CloudStorageOrderBean> expired = new ArrayList<>();
        expired.add(order);
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
            }

            @Override
            public void onSuccess(BaseEvent event) {
                // The answer can come after the fragment is detached, and the reload is then
                // skipped. A failed update is ignored, and the order stays in the list.
                if (isAdded()) {
                    onTabSelected();
                }
            }

            @Override
            public void onFailure(BaseEvent event) {
            }
        });
        task.execute(ipcContext.cloudStorageReqUpdateOrdersState(expired, 160));
    }
}
