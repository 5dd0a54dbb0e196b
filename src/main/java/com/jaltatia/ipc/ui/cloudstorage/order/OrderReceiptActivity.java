/*
 * Fills in an invoice request for orderId and sends it with cloudStorageReqRequestInvoice, then
 * returns 70402 and closes. The chosen delivery address comes back from the address pages through
 * the second start method. That method reuses this instance via onNewIntent, so the fields typed
 * so far and orderId stay. Earlier invoices are fetched once in onCreate into history. The company
 * field's watcher filters that list into the suggestion list, and the history button offers it in
 * a popup; both paths end in fill.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the invoice of a paid order: electronic (1) or paper (2, sent to a delivery address of
 * the account), with its title, company and taxpayer id. The titles of earlier invoices can be
 * chosen again, and the companies of earlier invoices are offered as the company is typed. The
 * order page gets 70402 once the invoice is asked for.
 */
public class OrderReceiptActivity extends BaseActivity implements ReceiptSearchAdapter.ReceiptClickListener {

    /**
     * Read only in onCreate, so a reuse through onNewIntent keeps the order the page was opened
     * for.
     */
    private String orderId;
    /**
     * It is -1 while no address is chosen, and showDelivery resets it to -1 when the id is not
     * found.
     */
    private int deliveryId = -1;
    private final List<ReceiptBean> history = new ArrayList<>();
    private RadioGroup kindGroup;
    private EditText titleEt;
    private EditText companyEt;
    private EditText taxpayerEt;
    private TextView addressTv;
    private ReceiptSearchAdapter searchAdapter;

    /** The invoice of an order (the order page reads the result under 1604). */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, OrderReceiptActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivityForResult(intent, 1604);
    }

    /** Back to the invoice being filled in, with the delivery address chosen (its id). */
    public static void start(Activity activity, int deliveryId) {
        Intent intent = new Intent(activity, OrderReceiptActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("delivery_id", deliveryId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_receipt);
        orderId = getIntent().getStringExtra("order_id");
        TitleBar titleBar = findViewById(R.id.order_receipt_titlebar);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this).updateCenterText(getString(R.string.receipt));
        kindGroup = findViewById(R.id.receipt_kind_rg);
        // Only the paper kind needs an address, so the address row is hidden for any other button.
        kindGroup.setOnCheckedChangeListener((group, checkedId) -> addressTv.setVisibility(
                checkedId == R.id.receipt_kind_paper_rb ? View.VISIBLE : View.GONE));
        titleEt = findViewById(R.id.receipt_title_et);
        companyEt = findViewById(R.id.receipt_company_et);
        taxpayerEt = findViewById(R.id.receipt_taxpayer_et);
        addressTv = findViewById(R.id.receipt_address_tv);
        addressTv.setOnClickListener(this);
        findViewById(R.id.receipt_history_tv).setOnClickListener(this);
        findViewById(R.id.receipt_submit_btn).setOnClickListener(this);
        RecyclerView searchRv = findViewById(R.id.receipt_search_rv);
        searchRv.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new ReceiptSearchAdapter(this);
        searchRv.setAdapter(searchAdapter);
        // Every change, including the ones made by fill, filters history again.
        companyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchCompanies(s.toString());
            }
        });
        loadHistory();
    }

    /** The account's earlier invoices: their titles and companies are offered again. */
    private void loadHistory() {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
            }

            @Override
            public void onSuccess(BaseEvent event) {
                history.clear();
                // Replaces the list rather than appending, so a repeated load leaves no
                // duplicates. On failure history stays empty, and then nothing is suggested and
                // the history button does nothing.
                history.addAll(appContext.cloudStorageGetInvoices(new ArrayList<String>()));
            }

            @Override
            public void onFailure(BaseEvent event) {
            }
        });
        task.execute(appContext.cloudStorageReqGetInvoices(new ArrayList<String>()));
    }

    /**
     * Keeps companies that contain the keyword, case-sensitively, but are not exactly it. With
     * companies "North Ltd" and "North" and the keyword "North", only "North Ltd" is offered; an
     * empty keyword offers nothing and so clears the list.
     */
    private void searchCompanies(String keyword) {
        List<ReceiptBean> found = new ArrayList<>();
        for (ReceiptBean receipt : history) {
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(receipt.getCompany()) && receipt.getCompany().contains(keyword)
                    && !keyword.equals(receipt.getCompany())) {
                found.add(receipt);
            }
        }
        searchAdapter.setData(found, keyword);
    }

    private void fill(ReceiptBean receipt) {
        titleEt.setText(receipt.getTitle());
        companyEt.setText(receipt.getCompany());
        taxpayerEt.setText(receipt.getTaxpayerId());
        // Setting companyEt above runs the watcher, which shows suggestions for the filled
        // company; clearing after it hides them again.
        searchAdapter.setData(new ArrayList<ReceiptBean>(), null);
    }

    @Override
    public void onReceiptClick(ReceiptBean bean) {
        fill(bean);
    }

    private void submit() {
        String title = titleEt.getText().toString().trim();
        boolean paper = kindGroup.getCheckedRadioButtonId() == R.id.receipt_kind_paper_rb;
        // The title is checked before the address, so with both missing only the title message
        // shows.
        if (title.isEmpty()) {
            showToast(getString(R.string.receipt_title_empty));
            return;
        }
        if (paper && deliveryId < 0) {
            showToast(getString(R.string.receipt_address_empty));
            return;
        }
        // Kind 2 is paper and 1 is electronic; the company and taxpayer id may be empty.
        ReceiptBean receipt = new ReceiptBean(paper ? 2 : 1, 0, title, companyEt.getText().toString().trim(),
                taxpayerEt.getText().toString().trim(), "");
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
                setResult(70402);
                finish();
            }

            @Override
            public void onFailure(BaseEvent event) {
                hideLoadingDialog();
                // On failure the page stays open with every field kept, so the request can be sent
                // again.
                showToast(event.errorMsg);
            }
        });
        // An electronic invoice sends -1 as the address, whatever address was chosen.
        task.execute(appContext.cloudStorageReqRequestInvoice(orderId, receipt, paper ? deliveryId : -1));
    }

    private void showDelivery() {
        // The address is looked up by id in the app context; a missing one resets the choice, so a
        // paper submit is stopped until another address is picked.
        ReceiptDeliveryBean delivery = deliveryId < 0 ? null : appContext.cloudStorageGetDelivery(deliveryId);
        if (delivery == null) {
            deliveryId = -1;
            addressTv.setText(R.string.receipt_address_choose);
        } else {
            addressTv.setText(delivery.getName() + " " + delivery.getPhone() + "\n" + delivery.getRegion() + " " + delivery.getAddress());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without a delivery_id extra, the current choice stays.
        deliveryId = intent.getIntExtra("delivery_id", deliveryId);
        showDelivery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0: the address chosen was deleted on the address list
        if (requestCode == 1606 && resultCode == 0) {
            deliveryId = -1;
            showDelivery();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.receipt_submit_btn) {
            submit();
        } else if (id == R.id.receipt_address_tv) {
            // Passes the current choice, which is -1 when none is chosen.
            OrderSelectAddressActivity.start(this, deliveryId);
        } else if (id == R.id.receipt_history_tv && !history.isEmpty()) {
            // Shown only when history has loaded something; the index the popup returns is checked
            // against history's bounds before fill.
            new ReceiptPopupWindow(this, history, -1, position -> {
                if (position >= 0 && position < history.size()) {
                    fill(history.get(position));
                }
            }).showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.title_bar_left_back_iv) {
            onBackPressed();
        }
    }
}
