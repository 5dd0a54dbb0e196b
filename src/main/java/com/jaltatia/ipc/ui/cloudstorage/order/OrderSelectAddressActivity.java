/*
 * Lists the user's delivery addresses and reports back to the caller whether the address that was
 * selected on entry got removed. initData builds the adapter over a list that is refilled in
 * place, and registers the event handler before the layout is set. initView then attaches the
 * adapter and starts the fetch. The handler acts only on events whose id matches
 * deliveryRequestId. Picking a row opens the receipt screen, and editing a row opens the add/edit
 * screen. A result with request code 1605 and result code 1 deletes the row that was edited.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ReceiptDeliveryBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

public class OrderSelectAddressActivity extends BaseActivity implements OrderAddressAdapter.AddressClickListener {

    /**
     * The adapter is built on this same list object, so updates clear and refill it in place and
     * then notify the adapter, rather than assigning a new list.
     */
    private ArrayList<ReceiptDeliveryBean> deliveryList;
    private OrderAddressAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Read from the "select_index" extra, defaulting to -1. It is overwritten when the user picks
     * a row and is compared against the ids of rows that get removed.
     */
    private int selectedDeliveryId;
    /**
     * Sticky flag: it is ORed with each removal check, so once the selected address is removed it
     * stays true and back reports result 0.
     */
    private boolean selectedRemoved;
    /**
     * The row index last sent for editing. onActivityResult removes this index, so the list must
     * not have been reordered or refilled in the meantime.
     */
    private int clickedPosition;

    /**
     * The id returned when the fetch is requested. Events carrying any other id are ignored by the
     * handler.
     */
    private int deliveryRequestId;

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == deliveryRequestId) {
                onDeliveryEvent(event);
            }
        }
    };

    /**
     * Starts for a result with request code 1606. The caller passes the currently selected
     * delivery id, which initData reads back from "select_index".
     */
    public static void start(Activity activity, int selectIndex) {
        Intent intent = new Intent(activity, OrderSelectAddressActivity.class);
        intent.putExtra("select_index", selectIndex);
        activity.startActivityForResult(intent, 1606);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first so the adapter already exists when initView attaches it to the
        // RecyclerView.
        initData();
        setContentView(R.layout.activity_order_select_address);
        initView();
    }

    private void initData() {
        deliveryList = new ArrayList<>();
        adapter = new OrderAddressAdapter(deliveryList, this);
        selectedDeliveryId = getIntent().getIntExtra("select_index", -1);
        adapter.setSelectedId(selectedDeliveryId);
        selectedRemoved = false;
        // Registered before the request is made, so the reply cannot arrive unheard. It is
        // unregistered in onDestroy.
        appContext.registerEventListener(appEventHandler);
    }

    /**
     * The loading dialog is hidden on every reply. A param0 of zero takes the fresh list from
     * appContext, and any other value shows the message for param1.
     */
    private void onDeliveryEvent(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        if (event.param0 == 0) {
            deliveryList.clear();
            deliveryList.addAll(appContext.cloudStorageGetDeliveryList());
            adapter.notifyDataSetChanged();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.select_adress_titlebar);
        titleBar.updateCenterText(getString(R.string.select_address));
        titleBar.setOnLeftClickListener(this);
        titleBar.setRightText(getString(R.string.address_new), this);
        recyclerView = findViewById(R.id.address_list_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        requestDeliveries();
    }

    private void requestDeliveries() {
        deliveryRequestId = appContext.cloudStorageReqGetDeliveries();
        // A negative id is itself an error code for getErrorMessage. Otherwise a loading dialog
        // stays up until the matching event arrives.
        if (deliveryRequestId < 0) {
            showToast(appContext.getErrorMessage(deliveryRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    @Override
    public void onAddressSelect(int index) {
        selectedDeliveryId = deliveryList.get(index).getDeliveryId();
        OrderReceiptActivity.start(this, selectedDeliveryId);
    }

    @Override
    public void onAddressEdit(int index) {
        clickedPosition = index;
        OrderAddAddressActivity.start(this, deliveryList.get(clickedPosition).getDeliveryId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1605 && resultCode == 1) {
            // The id check has to happen before the removal, because afterwards clickedPosition
            // points at the next row or past the end of the list.
            selectedRemoved |= deliveryList.get(clickedPosition).getDeliveryId() == selectedDeliveryId;
            deliveryList.remove(clickedPosition);
            adapter.notifyItemRemoved(clickedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Result 0 tells the caller its selected address is gone, and result 1 means it still
        // exists.
        int resultCode = selectedRemoved ? 0 : 1;
        setResult(resultCode);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.title_bar_right_tv:
                // Passes -1 as the delivery id for the title bar's right-hand "new address" text,
                // instead of the id of an existing row.
                OrderAddAddressActivity.start(this, -1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }
}
