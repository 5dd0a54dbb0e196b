/*
 * Sets the inherited orderType to OrderCancel when built, so OrderBaseFragment's shared order list
 * holds cancelled orders; newInstance only calls the constructor.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import com.jaltatia.ipc.bean.CloudStorageOrderBean;

/** The orders tab of cancelled orders. */
public class OrderCancelFragment extends OrderBaseFragment {

    public OrderCancelFragment() {
        orderType = CloudStorageOrderBean.OrderType.OrderCancel;
    }

    public static OrderCancelFragment newInstance() {
        return new OrderCancelFragment();
    }
}
