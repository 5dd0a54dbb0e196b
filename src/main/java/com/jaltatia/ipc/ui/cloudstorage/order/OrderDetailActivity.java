/*
 * Shows the details of one cloud-storage order and lets the user pay, cancel or delete it, or
 * reach its receipt. onCreate runs initData first, which loads the order from the app context by
 * the id passed in the intent and builds the device adapter and product image table. It then
 * inflates the layout and runs initViews, which fills the views and shows or hides fields and
 * buttons by order type, pay type, ICCID and open status. Cancel and delete send a state-update
 * request and keep its id. Their results come back through the app event handler, which is
 * registered in initData and removed in onDestroy, and are matched by that id. The
 * invoiceRequested flag sets the receipt button's label and the path its click takes; it is
 * updated from the order, from request 1604 results and from onNewIntent.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.DisplayUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.OrderDetailDeviceBean;
import com.jaltatia.ipc.bean.ReceiptBean;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields this class uses but does not declare, such as orderBean, productType, mealSource,
 * mealIndex, reqPayResult and appContext, come from the parent class chain, as does
 * showOrderPayDialog.
 */
public class OrderDetailActivity extends CloudStorageOrderPayActivity {
    public static final String TAG = OrderDetailActivity.class.getName();
    /**
     * Rows currently handed to the adapter: either the order's full device list or a view of its
     * first 10 entries. The expand click decides which one to show by checking this list's size.
     */
    private List<OrderDetailDeviceBean> deviceList = new ArrayList<>();
    private OrderDetailDeviceAdapter deviceAdapter;
    private ImageView expandImageView;
    /**
     * Maps a product ID to a drawable and is filled once in initData. Lookups in initViews fall
     * back to product_default_square for IDs that are not in the table.
     */
    private SparseIntArray productImageMap;
    /**
     * Holds the id returned by the delete request, and cancelRequestId below holds the one from
     * the cancel request. The handler compares incoming event ids against them; both stay 0 until
     * their request is sent.
     */
    private int deleteRequestId;
    private int cancelRequestId;
    private RecyclerView deviceRecyclerView;
    private TextView receiptButton;
    /**
     * Starts from the order's isInvoiceRequested value being 1. Once set to true by a 1604 result
     * or onNewIntent, nothing in this class sets it back to false.
     */
    private boolean invoiceRequested;

    /**
     * Receives app events and routes them by id: delete result, cancel result, or the payment
     * result whose id is reqPayResult from the parent. Events that match none of these are
     * ignored.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == deleteRequestId) {
                handleDeleteResult(event);
            } else if (event.id == cancelRequestId) {
                handleCancelResult(event);
            } else if (event.id == reqPayResult) {
                onOrderEvent(event);
            }
        }
    };

    /**
     * On a zero param0, the delete succeeded: the activity returns result 70101 to the caller and
     * closes. Otherwise param1 is turned into an error message. The loading dialog is hidden in
     * both cases.
     */
    private void handleDeleteResult(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        if (event.param0 == 0) {
            setResult(70101);
            finish();
        }  else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Same flow as the delete result, but a success returns result 70201.
     */
    private void handleCancelResult(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        if (event.param0 == 0) {
            setResult(70201);
            finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Opens the detail for one order, keyed by the "intent_order" extra that initData reads.
     * Request code 1602 is the one the caller gets back with result 70101 after a delete or 70201
     * after a cancel.
     */
    public static void start(Activity activity, String orderId, int orderListServiceType) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("intent_order", orderId);
        intent.putExtra("order_list_service_type", orderListServiceType);
        activity.startActivityForResult(intent, 1602);
    }

    /**
     * Carries no extras. The CLEAR_TOP and SINGLE_TOP flags let an instance already in the task
     * receive the intent through onNewIntent, which marks the invoice as requested.
     */
    public static void startNewTask(Activity activity) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Sends a one-order update with state code 140. A negative return means the request was not
     * sent, and that value is itself the error code shown. Otherwise a loading dialog stays up
     * until handleDeleteResult hides it.
     */
    private void requestDeleteOrder() {
        ArrayList<CloudStorageOrderBean> orders = new ArrayList<>();
        orders.add(orderBean);
        deleteRequestId = appContext.cloudStorageReqUpdateOrdersState(orders, 140);
        if (deleteRequestId < 0) {
            showToast(appContext.getErrorMessage(deleteRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    /**
     * Same as requestDeleteOrder but with state code 160, and the id is kept for
     * handleCancelResult.
     */
    private void requestCancelOrder() {
        ArrayList<CloudStorageOrderBean> orders = new ArrayList<>();
        orders.add(orderBean);
        cancelRequestId = appContext.cloudStorageReqUpdateOrdersState(orders, 160);
        if (cancelRequestId < 0) {
            showToast(appContext.getErrorMessage(cancelRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    /**
     * Needs orderBean, deviceAdapter and productImageMap, which initData sets, so it must run
     * after that.
     */
    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.order_detail_title);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this);
        titleBar.updateCenterText(getString(R.string.order_detail));

        TextView ipcTv = (TextView) findViewById(R.id.order_detail_ipc_tv);
        ImageView ipcImage = (ImageView) findViewById(R.id.order_detail_ipc_iv);
        String[] deviceAlias = orderBean.getDeviceAlias();
        // With one alias its name is shown directly. With several, the count string is shown
        // instead: 3 aliases give the count text with 3, and the device list becomes visible. With
        // no aliases the text is left as it is.
        if (deviceAlias != null && deviceAlias.length > 0) {
            if (deviceAlias.length == 1) {
                ipcTv.setText(deviceAlias[0]);
            } else {
                ipcTv.setText(getString(R.string.order_batch_device_name_with_count, deviceAlias.length));
                deviceRecyclerView = (RecyclerView) findViewById(R.id.order_detail_ipc_rv);
                deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                deviceRecyclerView.setVisibility(View.VISIBLE);
                deviceRecyclerView.setAdapter(deviceAdapter);
                // When there are more than 10 devices the list starts collapsed: 25 devices show
                // only the first 10, and the expand icon appears so its click can toggle. Orders
                // with 10 or fewer never show the icon.
                if (orderBean.getDeviceInfos().size() > 10) {
                    deviceList = orderBean.getDeviceInfos().subList(0, 10);
                    expandImageView = (ImageView) findViewById(R.id.order_detail_expand_iv);
                    expandImageView.setVisibility(View.VISIBLE);
                    expandImageView.setOnClickListener(this);
                }
                // Called again because deviceList may have just been replaced by the 10-item
                // sublist, while initData handed the adapter the full list.
                deviceAdapter.setData(deviceList);
            }
        }
        ImageView mealImage = (ImageView) findViewById(R.id.order_meal_iv);
        mealImage.setImageResource(productImageMap.get(orderBean.getProductID(), R.drawable.product_default_square));
        TextView mealNameTv = (TextView) findViewById(R.id.order_meal_name_tv);
        mealNameTv.setText(orderBean.getProductName());
        TextView mealNumberTv = (TextView) findViewById(R.id.order_meal_number_tv);
        mealNumberTv.setVisibility(View.GONE);
        LinearLayout mealMoneyLayout = (LinearLayout) findViewById(R.id.order_meal_money_layout);
        mealMoneyLayout.setVisibility(View.GONE);

        findViewById(R.id.order_detail_layout).setVisibility(View.VISIBLE);

        TextView itemNumberTv = (TextView) findViewById(R.id.order_detail_item_number_tv);
        itemNumberTv.setText(getString(R.string.order_number, orderBean.getOrderID()));

        TextView itemPayTimeTv = (TextView) findViewById(R.id.order_detail_item_time_tv);
        // "0.00" always gives two decimals, so a total of 12.5 formats as "12.50". The separator
        // follows the default locale, which the decimal-part lookup further down relies on.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String formatTotalPrice = decimalFormat.format(orderBean.getTotalPrice());
        itemPayTimeTv.setText(getString(R.string.order_pay_time,
                DisplayUtils.formatTime(IpcCommonUtils.createGmt8DateFormat(getString(R.string.chart_heatmap_osd_format)),
                        orderBean.getCreateTime())));
        TextView itemMoneyTv = (TextView) findViewById(R.id.order_detail_item_money_tv);
        // The paid amount and the payment method are shown only for finished orders.
        itemMoneyTv.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish ? View.VISIBLE : View.GONE);
        itemMoneyTv.setText(getString(R.string.order_money, formatTotalPrice));

        TextView itemPayWayTv = (TextView) findViewById(R.id.order_detail_item_pay_way_tv);
        itemPayWayTv.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish ? View.VISIBLE : View.GONE);

        TextView tvOpenStatus = (TextView) findViewById(R.id.order_meal_open_status_tv);
        // Visible only for a finished order with a nonzero open status. Status 2 picks the
        // part-fail tip; any other value picks the all-fail tip.
        tvOpenStatus.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish && orderBean.getOpenStatus() != 0 ? View.VISIBLE : View.GONE);
        tvOpenStatus.setText(orderBean.getOpenStatus() == 2 ?
                R.string.order_open_status_part_fail_tip : R.string.order_open_status_all_fail_tip);

        int payType = orderBean.getPayType();
        String strPayType = "";
        // Pay type codes 10, 20 and 30 map to their own labels. Any other code leaves the label
        // empty, so the line shows the template with a blank value.
        switch (payType) {
            case 10:
                strPayType = getString(R.string.order_pay_type_wechat);
                break;
            case 20:
                strPayType = getString(R.string.order_pay_type_alipay);
                break;
            case 30:
                strPayType = getString(R.string.order_pay_type_coupon);
                break;
            default:
                break;
        }
        itemPayWayTv.setText(getString(R.string.order_pay_type, strPayType));
        TextView itemAmountTv = (TextView) findViewById(R.id.order_detail_item_amount_tv);
        itemAmountTv.setVisibility(View.VISIBLE);
        // A non-empty ICCID switches the amount line to its flow-card wording and also shows the
        // ICCID line below.
        if (!TextUtils.isEmpty(orderBean.getIccID())) {
            itemAmountTv.setText(getString(R.string.order_flow_card_amount, orderBean.getAmount()));
        } else {
            itemAmountTv.setText(getString(R.string.order_amount, orderBean.getAmount()));
        }
        TextView itemIccidTv = (TextView) findViewById(R.id.order_detail_item_iccid_tv);
        itemIccidTv.setVisibility(!TextUtils.isEmpty(orderBean.getIccID()) ? View.VISIBLE : View.GONE);

        LinearLayout moneyLayout = (LinearLayout) findViewById(R.id.order_money_layout);
        TextView moneyInfoTv = (TextView) findViewById(R.id.order_money_mount_tv);
        moneyInfoTv.setTextColor(getResources().getColor(R.color.service_pay_normal));
        // The amount block, pay button and cancel button are shown only for orders still awaiting
        // payment. The delete button is shown for every other order type.
        moneyLayout.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        moneyInfoTv.setText(R.string.order_money_only);
        TextView moneyTvInt = (TextView) findViewById(R.id.order_money_mount_int_tv);
        // The cast truncates toward zero, so 12.50 shows "12" here.
        moneyTvInt.setText(getString(R.string.order_money_int, String.valueOf((int) orderBean.getTotalPrice())));
        TextView moneyTvDec = (TextView) findViewById(R.id.order_money_mount_dec_tv);

        // Takes whatever follows the locale's decimal separator in the formatted total, so "12.50"
        // gives "50". This stays in step with the formatter because both use the same
        // DecimalFormat's symbols.
        moneyTvDec.setText(formatTotalPrice.substring(formatTotalPrice.indexOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()) + 1));
        TextView cancelTv = (TextView) findViewById(R.id.cancel_time_tv);
        cancelTv.setVisibility(View.GONE);
        TextView payBtnTv = (TextView) findViewById(R.id.order_pay_btn);
        payBtnTv.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        payBtnTv.setOnClickListener(this);
        payBtnTv.setBackground(DisplayUtils.createSelectorDrawable(
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(90, this), getResources().getColor(R.color.service_pay_normal)),
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(90, this), getResources().getColor(R.color.service_pay_press)), null, null));

        TextView cancelBtn = (TextView) findViewById(R.id.order_cancel_btn);
        cancelBtn.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.VISIBLE : View.GONE);
        cancelBtn.setOnClickListener(this);
        cancelBtn.setBackground(DisplayUtils.createSelectorDrawable(
                DisplayUtils.createStrokeDrawable(DisplayUtils.dpToPx(90, this), DisplayUtils.dpToPx(1, this), getResources().getColor(R.color.light_gray_3)),
                DisplayUtils.createStrokeDrawable(DisplayUtils.dpToPx(90, this), DisplayUtils.dpToPx(1, this), getResources().getColor(R.color.light_gray_3_60)), null, null));

        TextView deleteBtn = (TextView) findViewById(R.id.order_delete_btn);
        deleteBtn.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderPay ? View.GONE : View.VISIBLE);
        deleteBtn.setOnClickListener(this);
        deleteBtn.setBackground(DisplayUtils.createSelectorDrawable(
                DisplayUtils.createStrokeDrawable(DisplayUtils.dpToPx(90, this), DisplayUtils.dpToPx(1, this), getResources().getColor(R.color.light_gray_3)),
                DisplayUtils.createStrokeDrawable(DisplayUtils.dpToPx(90, this), DisplayUtils.dpToPx(1, this), getResources().getColor(R.color.light_gray_3_60)), null, null));

        receiptButton = (TextView) findViewById(R.id.order_receipt_btn);
        // The receipt button appears only for finished orders whose pay type is not 30.
        receiptButton.setVisibility(orderBean.getOrderType() == CloudStorageOrderBean.OrderType.OrderFinish && orderBean.getPayType() != 30 ? View.VISIBLE : View.GONE);
        receiptButton.setOnClickListener(this);
        receiptButton.setBackground(DisplayUtils.createSelectorDrawable(
                DisplayUtils.createStrokeDrawable(DisplayUtils.dpToPx(90, this), DisplayUtils.dpToPx(1, this), getResources().getColor(R.color.light_gray_3)),
                DisplayUtils.createStrokeDrawable(DisplayUtils.dpToPx(90, this), DisplayUtils.dpToPx(1, this), getResources().getColor(R.color.light_gray_3_60)), null, null));

        // Set here from the value initData read; onActivityResult and onNewIntent later change it
        // directly.
        receiptButton.setText(invoiceRequested ? R.string.receipt_info : R.string.receipt);

        // Runs last so that, for orders with an ICCID, it can override what was set above. With no
        // first device ID, the device line shows the ICCID and a SIM image. A biz order type of 2
        // replaces the meal name and image.
        if (!TextUtils.isEmpty(orderBean.getIccID())) {
            itemIccidTv.setText(getString(R.string.order_iccid_number, orderBean.getIccID()));
            String[] sns = orderBean.getDeviceIDs();
            if (sns == null || sns.length == 0 || TextUtils.isEmpty(sns[0])) {
                ipcTv.setText(getString(R.string.order_iccid_number, orderBean.getIccID()));
                ipcImage.setImageResource(R.drawable.order_simcard);
            }
            if (orderBean.getBizOrderType() == 2) {
                mealNameTv.setText(getString(R.string.order_flow_card_upgrade));
                mealImage.setImageResource(R.drawable.product_flow_card_upgrade);
            }
        }
    }

    /**
     * Requests invoice data for this single order. RequestTask is prepared, given its callback,
     * and then executed with the request id from cloudStorageReqGetInvoices. The callback shows a
     * loading dialog when the request starts and hides it on success or failure; a failure shows
     * the event's error message.
     */
    private void requestReceipt() {
        // Final because the anonymous callback reads it again after the request succeeds.
        final ArrayList<String> orderIds = new ArrayList<>();
        orderIds.add(orderBean.getOrderID());

        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int reqId) {
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                hideLoadingDialog();
                // Reads the invoices loaded by the request and uses only the first. An empty or
                // null result ends here with nothing shown. Kind 1 with state 2 and a non-empty
                // URL opens that URL in a viewer; any other invoice opens the receipt detail
                // screen.
                ArrayList<ReceiptBean> receiptBeans = appContext.cloudStorageGetInvoices(orderIds);
                if (receiptBeans == null || receiptBeans.size() == 0) {
                    return;
                }
                ReceiptBean receiptBean = receiptBeans.get(0);
                if (receiptBean.getKind() == 1 && receiptBean.getState() == 2 && !TextUtils.isEmpty(receiptBean.getInvoiceUrl())) {
                    Uri uri = Uri.parse(receiptBean.getInvoiceUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    OrderReceiptDetailActivity.start(OrderDetailActivity.this, orderBean.getOrderID());
                }
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                hideLoadingDialog();
                showToast(baseEvent.errorMsg);
            }
        });
        requestTask.execute(appContext.cloudStorageReqGetInvoices(orderIds));
    }

    /**
     * Must run before initViews, which reads every field set here. The order is looked up by the
     * "intent_order" extra and then used directly. The adapter gets the order's open status, and
     * mealIndex defaults to 0 when the service-type extra is missing.
     */
    @Override
    protected void initData() {
        super.initData();
        orderBean = appContext.cloudStorageGetOrder(getIntent().getStringExtra("intent_order"));
        productType = orderBean.getProductType();
        deviceList = orderBean.getDeviceInfos();
        deviceAdapter = new OrderDetailDeviceAdapter(this, R.layout.listitem_order_detail_device, orderBean.getOpenStatus());
        deviceAdapter.setData(deviceList);

        // Keys are product IDs. Some IDs share a drawable, such as 104 to 106, and 109 with 111.
        productImageMap = new SparseIntArray();
        productImageMap.append(57, R.drawable.prodcut_7_year_m_squre);
        productImageMap.append(58, R.drawable.prodcut_7_halfyear_m_squre);
        productImageMap.append(59, R.drawable.prodcut_7_month_m_squre);
        productImageMap.append(60, R.drawable.prodcut_30_year_m_squre);
        productImageMap.append(61, R.drawable.prodcut_30_halfyear_m_squre);
        productImageMap.append(62, R.drawable.prodcut_30_month_m_squre);
        productImageMap.append(69, R.drawable.prodcut_90_year_m_squre);
        productImageMap.append(70, R.drawable.prodcut_90_halfyear_m_squre);
        productImageMap.append(71, R.drawable.prodcut_180_year_m_squre);
        productImageMap.append(72, R.drawable.prodcut_180_halfyear_m_squre);
        productImageMap.append(73, R.drawable.prodcut_360_year_m_squre);
        productImageMap.append(74, R.drawable.prodcut_360_halfyear_m_squre);
        productImageMap.append(63, R.drawable.product_10_square);
        productImageMap.append(64, R.drawable.product_20_square);
        productImageMap.append(65, R.drawable.product_40_square);
        productImageMap.append(66, R.drawable.product_60_square);
        productImageMap.append(67, R.drawable.product_80_square);
        productImageMap.append(68, R.drawable.product_100_square);
        productImageMap.append(79, R.drawable.prodcut_7_2year_m_square);
        productImageMap.append(80, R.drawable.prodcut_30_2year_m_squre);
        productImageMap.append(104, R.drawable.prodcut_ai_m_square);
        productImageMap.append(105, R.drawable.prodcut_ai_m_square);
        productImageMap.append(106, R.drawable.prodcut_ai_m_square);
        productImageMap.append(108, R.drawable.product_update);
        productImageMap.append(109, R.drawable.product_flow_card_2g);
        productImageMap.append(110, R.drawable.product_flow_card_5g);
        productImageMap.append(111, R.drawable.product_flow_card_2g);

        productImageMap.append(113, R.drawable.product_flow_card_10g);
        productImageMap.append(114, R.drawable.product_flow_card_30g);
        productImageMap.append(115, R.drawable.product_flow_card_100g);

        // Paired with unregisterEventListener in onDestroy. Without that pairing, events could
        // keep reaching a destroyed activity.
        appContext.registerEventListener(appEventHandler);
        mealSource = 1;
        invoiceRequested = orderBean.getIsInvoiceRequested() == 1;
        mealIndex = getIntent().getIntExtra("order_list_service_type", 0);
    }

    /**
     * Product types 0, 1 and 5 have their own titles. Any other type gets the same title as type
     * 0.
     */
    public String getPageTitle() {
        switch (productType) {
            case 0:
                return getString(R.string.order_detail_page);
            case 1:
                return getString(R.string.share_order_detail_page);
            case 5:
                return getString(R.string.cloud_ai_order_detail_page);
            default:
                return getString(R.string.order_detail_page);
        }
    }

    /**
     * Only request 1604 is handled. Results 70401 and 70402 both mark the invoice as requested and
     * relabel the button; only 70401 also shows the already-exists toast. Other result codes
     * change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1604) {
            return;
        }
        if (resultCode == 70401) {
            invoiceRequested = true;
            receiptButton.setText(R.string.receipt_info);
            showToast(getString(R.string.receipt_already_exist));
        } else if (resultCode == 70402) {
            invoiceRequested = true;
            receiptButton.setText(R.string.receipt_info);
        }
    }

    /**
     * The parent's onClick runs first, then this class acts on the clicked view's id.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.order_cancel_btn:
                // Button 2 confirms and button 1 dismisses. Only a confirm sends the request, and
                // the dialog closes before it is sent.
                TipsDialog.newInstance(getString(R.string.order_cancel_tip), null, false, false)
                        .addButton(2, getString(R.string.common_confirm))
                        .addButton(1, getString(R.string.common_cancel)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        if (which == 2) {
                            requestCancelOrder();
                        }
                    }
                }).show(getSupportFragmentManager(), TAG);
                break;
            case R.id.order_delete_btn:
                TipsDialog.newInstance(getString(R.string.order_delete_tip), null, false, false)
                        .addButton(2, getString(R.string.common_delete), R.color.red)
                        .addButton(1, getString(R.string.common_cancel)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which, TipsDialog dialog) {
                        dialog.dismiss();
                        if (which == 2) {
                            requestDeleteOrder();
                        }
                    }
                }).show(getSupportFragmentManager(), TAG);
                break;
            // A list of 10 or fewer here means the view is collapsed, so the click expands to the
            // full list and shows the fold icon. Otherwise it collapses back to 10 and shows the
            // pack-up icon. For 25 devices, the first click shows 25 and the next shows 10.
            case R.id.order_detail_expand_iv:
                if (deviceList.size() <= 10) {
                    expandImageView.setImageResource(R.drawable.fold_nor);
                    deviceList = orderBean.getDeviceInfos();
                } else {
                    expandImageView.setImageResource(R.drawable.packup_nor);
                    deviceList = orderBean.getDeviceInfos().subList(0, 10);
                }
                deviceAdapter.setData(deviceList);
                break;
            case R.id.order_pay_btn:
                showOrderPayDialog(this, orderBean, this);
                break;
            // Before an invoice is requested, the click opens the receipt request screen.
            // Afterwards, it calls requestReceipt only when the brand-type string resource equals
            // the fixed brand string, ignoring case; for any other brand it opens the receipt
            // detail screen directly.
            case R.id.order_receipt_btn:
                if (!invoiceRequested) {
                    OrderReceiptActivity.start(this, orderBean.getOrderID());
                } else {
                    if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink))) {
                        requestReceipt();
                    } else {
                        OrderReceiptDetailActivity.start(this, orderBean.getOrderID());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * initData must come first because initViews reads orderBean, deviceAdapter and
     * productImageMap. setContentView must come before initViews so that its findViewById calls
     * find the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.activity_order_detail);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }

    /**
     * Reads nothing from the new intent and reuses the existing order and views. receiptButton is
     * already set, because this instance ran initViews when it was created.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        invoiceRequested = true;
        receiptButton.setText(R.string.receipt_info);
    }
}
