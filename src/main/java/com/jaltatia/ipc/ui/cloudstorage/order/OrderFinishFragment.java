/*
 * Sets the inherited orderType to OrderFinish when built, so OrderBaseFragment's shared order list
 * holds finished orders; newInstance only calls the constructor.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import com.jaltatia.ipc.bean.CloudStorageOrderBean;

/** The orders tab of finished (paid) orders. */
public class OrderFinishFragment extends OrderBaseFragment {

    public OrderFinishFragment() {
        orderType = CloudStorageOrderBean.OrderType.OrderFinish;
    }

    public static OrderFinishFragment newInstance() {
        return new OrderFinishFragment();
    }
}
