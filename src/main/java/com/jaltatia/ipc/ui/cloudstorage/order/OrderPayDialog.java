/*
 * Builds a bottom sheet from dialog_order_pay whose views are filled and wired by a DialogBinder
 * set in the constructor. The binder reads orderBean and listener when it runs, not when it is
 * set, so setOrderBean and setListener take effect if they are called before it runs. WeChat and
 * Alipay taps dismiss the sheet before calling the listener, while the agreement link leaves it
 * open.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.DialogBinder;

import java.text.DecimalFormat;

/**
 * The pay sheet of an unpaid order: its product and total, pay with WeChat or Alipay, and the
 * service agreement. Choosing a way closes the sheet and hands the choice to the listener.
 */
public class OrderPayDialog extends BaseCustomLayoutDialog {

    public interface OrderPayListener {
        void payWithWechat();

        void payWithAlipay();

        void openServiceAgreement();
    }

    private CloudStorageOrderBean orderBean;
    private OrderPayListener listener;

    public OrderPayDialog() {
        setLayoutId(R.layout.dialog_order_pay);
        setShowBottom(true);
        setDialogBinder(new DialogBinder() {
            @Override
            public void bindDialog(CommonViewHolder holder, final BaseCustomLayoutDialog dialog) {
                // Without an order, the product and price views keep whatever the layout gives
                // them.
                if (orderBean != null) {
                    holder.setTextById(R.id.order_pay_product_tv, orderBean.getProductName());
                    // The total always shows two decimals: 12.5 shows as 12.50, and 3 as 3.00.
                    holder.setTextById(R.id.order_pay_price_tv,
                            getString(R.string.order_pay_total, new DecimalFormat("0.00").format(orderBean.getTotalPrice())));
                }
                holder.setClickById(R.id.order_pay_wechat_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes even when no listener is set.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.payWithWechat();
                        }
                    }
                });
                holder.setClickById(R.id.order_pay_alipay_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.payWithAlipay();
                        }
                    }
                });
                holder.setClickById(R.id.order_pay_agreement_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no dismiss here, so the sheet stays open after the agreement is
                        // asked for.
                        if (listener != null) {
                            listener.openServiceAgreement();
                        }
                    }
                });
            }
        });
    }

    public void setOrderBean(CloudStorageOrderBean orderBean) {
        this.orderBean = orderBean;
    }

    public void setListener(OrderPayListener listener) {
        this.listener = listener;
    }
}
