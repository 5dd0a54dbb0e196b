/*
 * Asks the cloud for the invoices of one order, whose id comes in the intent, and shows the first
 * one found as lines of text while a loading dialog covers the wait. The same one-element list of
 * ids is used both for the request and for reading the result from the app context afterwards.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

import java.util.ArrayList;

/** The invoice asked for an order: its kind, title, company, taxpayer id and whether it is issued. */
public class OrderReceiptDetailActivity extends BaseActivity {

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, OrderReceiptDetailActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_receipt_detail);
        TitleBar titleBar = findViewById(R.id.order_receipt_detail_titlebar);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, v -> finish()).updateCenterText(getString(R.string.receipt_info));
        final ArrayList<String> orderIds = new ArrayList<>();
        orderIds.add(getIntent().getStringExtra("order_id"));
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
                showLoadingDialog(null);
            }

            @Override
            public void onSuccess(BaseEvent event) {
                hideLoadingDialog();
                ArrayList<ReceiptBean> receipts = appContext.cloudStorageGetInvoices(orderIds);
                TextView infoTv = findViewById(R.id.order_receipt_detail_tv);
                // When the order has no invoice, a single "none" text is shown instead.
                if (receipts.isEmpty()) {
                    infoTv.setText(R.string.receipt_detail_none);
                    return;
                }
                // Only the first invoice is shown, even if several come back.
                ReceiptBean receipt = receipts.get(0);
                // The lines are, in order: the kind (2 is paper, anything else electronic), title,
                // company, taxpayer id, and the state (2 is issued, anything else requested).
                infoTv.setText(getString(receipt.getKind() == 2 ? R.string.receipt_kind_paper : R.string.receipt_kind_electronic)
                        + "\n" + receipt.getTitle() + "\n" + receipt.getCompany() + "\n" + receipt.getTaxpayerId() + "\n"
                        + getString(receipt.getState() == 2 ? R.string.receipt_detail_state_issued : R.string.receipt_detail_state_requested));
            }

            @Override
            public void onFailure(BaseEvent event) {
                hideLoadingDialog();
                // On failure nothing is written into the info text; only the error toast shows.
                showToast(event.errorMsg);
            }
        });
        task.execute(appContext.cloudStorageReqGetInvoices(orderIds));
    }
}
