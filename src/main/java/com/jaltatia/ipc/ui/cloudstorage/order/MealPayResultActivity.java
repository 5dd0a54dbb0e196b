/*
 * Shows the result of paying for a service order (cloud storage, cloud AI, sharing or a flow card)
 * and, while the result is pending, polls the server until the order reads as paid or the tries
 * run out. start() packs the order and codes into the Intent; onCreate runs initData, which reads
 * them, registers the event handler and builds pollRunnable, then inflates the layout. payResult
 * holds the state: 0 success, 1 failure, 2 unknown, 3 paying. refreshUi draws that state, and
 * startPolling runs pollRunnable only in state 3. Replies whose ids pollRunnable saved reach
 * handlePayEvent, which can switch the page to success; the failure view also lets the user retry
 * paying.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageMainActivity;
import com.jaltatia.ipc.ui.share.ShareServiceActivity;
import com.jaltatia.ipc.util.DataRecordUtils;

import app.log.DisplayUtils;
import app.log.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MealPayResultActivity extends CloudStorageOrderPayActivity {

    /**
     * Result state driving both UI and polling: 0 paid, 1 failed, 2 unknown after polling gave up,
     * 3 still paying.
     */
    private int payResult;
    private ImageView closeView;
    /**
     * Set when the page opens with a failure result, so the failure event is recorded once, at the
     * first onResume.
     */
    private boolean needRecordOnResume;
    /**
     * Created lazily by startPolling; stays null if the page never enters state 3.
     */
    private Handler handler;
    private Runnable pollRunnable;
    /**
     * Count of inquiry requests sent in the current polling run; reset to 0 whenever a run ends.
     */
    private int queryCount;
    /**
     * Where the page was opened from: 0 or 1 send the user back to the order list, 3 labels the
     * success button for a flow card; defaults to 2.
     */
    private int entry;
    /**
     * Points at this page from initData until onDestroy.
     */
    public static MealPayResultActivity instance;
    /**
     * Ids of inquiry requests sent by pollRunnable; cleared when polling ends, so late replies no
     * longer reach handlePayEvent.
     */
    private ArrayList<Integer> inquireReqIds;
    private int productType;
    /**
     * Service type for the order list; -1 means none was passed, and productType is used instead.
     */
    private int orderListServiceType;

    /**
     * Replies to this page's own inquiries go to handlePayEvent; a reply to the inherited pay
     * request goes to the inherited onOrderEvent.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (inquireReqIds.contains(event.id)) {
                handlePayEvent(event);
            } else if (event.id == reqPayResult) {
                onOrderEvent(event);
            }
        }

    };

    /**
     * Sets the state only; the UI changes on the next refreshUi call, for example in onResume.
     */
    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    /**
     * Picks the event name recorded for a result: productType 0, 5, 8, 9 and 10 have their own
     * texts, any other type uses the share texts. Result 0 maps to success, 1 to failure, anything
     * else to unknown; for example type 1 with result 2 gives share_pay_unknown_page.
     */
    private String getPayResultTip(int payResult) {
        if (this.productType == 0) {
            switch (payResult) {
                case 0:
                    return getString(R.string.service_pay_success);
                case 1:
                    return getString(R.string.service_pay_fail_page);
                default:
                    return getString(R.string.service_pay_unknown_page);
            }
        } else if (this.productType == 5) {
            switch (payResult) {
                case 0:
                    return getString(R.string.ai_pay_success_page);
                case 1:
                    return getString(R.string.cloud_ai_pay_fail_page);
                default:
                    return getString(R.string.cloud_ai_pay_unknown_page);
            }
        } else if (this.productType == 8) {
            switch (payResult) {
                case 0:
                    return getString(R.string.operands_flow_card_purchase_service_success_show);
                case 1:
                    return getString(R.string.operands_flow_card_purchase_service_fail_show);
                default:
                    return getString(R.string.operands_flow_card_purchase_service_unknown_show);
            }
        } else if (this.productType == 9) {
            switch (payResult) {
                case 0:
                    return getString(R.string.operands_flow_card_purchase_package_success_show);
                case 1:
                    return getString(R.string.operands_flow_card_purchase_package_fail_show);
                default:
                    return getString(R.string.operands_flow_card_purchase_package_unknown_show);
            }
        } else if (this.productType == 10) {
            switch (payResult) {
                case 0:
                    return getString(R.string.operands_flow_card_purchase_upgrade_success_show);
                case 1:
                    return getString(R.string.operands_flow_card_purchase_upgrade_fail_show);
                default:
                    return getString(R.string.operands_flow_card_purchase_upgrade_unknown_show);
            }
        } else {
            switch (payResult) {
                case 0:
                    return getString(R.string.share_pay_success);
                case 1:
                    return getString(R.string.share_pay_fail_page);
                default:
                    return getString(R.string.share_pay_unknown_page);
            }
        }
    }


    /**
     * Event parameters used for failure and unknown records; success records add device type and
     * entrance.
     */
    private HashMap<String, String> buildRecordParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("productID", orderBean.getProductID() + "");
        return params;
    }

    @Override
    public String getPageRecordTag() {
        // Device type 0 records as "ipc", and any other type as "nvr"; an order of no device (a
        // flow card's) records none.
        if (orderBean.getDeviceIDs().length == 0) {
            return "";
        }
        // Only the first device of the order decides the tag; a device type of 0 gives "ipc".
        return appContext.devGetDeviceBeanByCloudId(orderBean.getDeviceIDs()[0], 0).getType() == 0 ? "ipc" : "nvr";
    }

    @Override
    public void showPayFailure() {
        // Records the failure at once; with payResult 1, the startPolling call below posts
        // nothing.
        DataRecordUtils.recordEvent(getPayResultTip(1), appContext.getUsername(), this, buildRecordParams());
        payResult = 1;
        refreshUi();
        startPolling();
    }

    /**
     * Reads the stored entrance event for the product's family, with flow card types 8 to 10
     * sharing one key; returns "" when none is stored.
     */
    private String getEntranceEvent() {
        String entranceEvent = "";
        if (productType == 0) {
            entranceEvent = AppPrefs.getString(this, "cloud_storage_entrance_event", "");
        } else if (productType == 5) {
            entranceEvent = AppPrefs.getString(this, "cloud_ai_entrance_event", "");
        } else if (productType == 8
                || productType == 9
                || productType == 10) {
            //流量卡购买专用
            entranceEvent = AppPrefs.getString(this, "flow_card_entrance_event", "");
        } else {
            entranceEvent = AppPrefs.getString(this, "share_pay_entrance_event", "");
        }
        return entranceEvent;
    }

    @Override
    public void showPaySuccess() {
        // Moves to the paying state rather than success, so success is shown only after a poll
        // reads the order as paid.
        payResult = 3;
        refreshUi();
        startPolling();
    }

    /**
     * Must run after setContentView; closeView, set here, is used by every refreshUi call.
     */
    private void initViews() {
        TextView operateBtn = findViewById(R.id.pay_result_operate_btn);
        // Rounded button whose fill darkens while pressed; refreshUi sets the same background
        // again.
        operateBtn.setBackground(DisplayUtils.createSelectorDrawable(
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(30 * 2, this),
                        getResources().getColor(R.color.theme_highlight_on_bright_bg)),
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(30 * 2, this),
                        getResources().getColor(R.color.theme_highlight_on_bright_bg_prs)),
                null, null));
        operateBtn.setOnClickListener(this);
        TextView titleTv = findViewById(R.id.pay_result_tv);
        titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView textView1 = findViewById(R.id.pay_delay1_tv);
        TextView textView2 = findViewById(R.id.pay_delay2_tv);
        textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        closeView = findViewById(R.id.close_page_iv);
        closeView.setOnClickListener(this);
    }

    @Override
    public void showPayResultByType() {
        // Only the failure state is recorded here; success and unknown are recorded where polling
        // settles them.
        if (payResult == 1) {
            DataRecordUtils.recordEvent(getPayResultTip(1), appContext.getUsername(), this, buildRecordParams());
        }
        refreshUi();
        startPolling();
    }

    /**
     * Only state 3 polls. Clearing pending callbacks before posting keeps a single chain running,
     * so calls from onResume and showPaySuccess together don't double the query rate. The first
     * run is posted at once.
     */
    private void startPolling() {
        if (payResult == 3) {
            if (handler == null) {
                handler = new Handler();
            }
            handler.removeCallbacks(pollRunnable);
            handler.post(pollRunnable);
        }
    }

    /**
     * Replaces the receipt with the failure panel, which offers the two pay buttons and a link to
     * the order list.
     */
    private void showPayFailView() {
        findViewById(R.id.pay_fail_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_no_fail_result_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_meal_iccid_layout).setVisibility(View.GONE);
        TextView tip = findViewById(R.id.pay_fail_tv);
        tip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView orderName = findViewById(R.id.pay_fail_order_name_tv);
        orderName.setText(orderBean.getProductName());
        TextView deviceCount = findViewById(R.id.pay_fail_meal_count_tv);
        deviceCount.setText(String.valueOf(orderBean.getDeviceCount()));
        TextView orderNumber = findViewById(R.id.pay_fail_meal_number_tv);
        orderNumber.setText(orderBean.getOrderID());
        TextView totalPrice = findViewById(R.id.pay_fail_meal_money_tv);
        // Always two decimals, e.g. 9.5 becomes "9.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        totalPrice.setText(getString(R.string.order_money_without_tip, decimalFormat.format(orderBean.getTotalPrice())));

        // An order with an ICCID is a flow card order: its ICCID row is shown and the count shows
        // the amount bought instead of the device count.
        if (TextUtils.isEmpty(orderBean.getIccID())) {
            findViewById(R.id.pay_fail_iccid_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pay_fail_iccid_layout).setVisibility(View.VISIBLE);
            TextView iccidTv = findViewById(R.id.pay_fail_iccid_tv);
            iccidTv.setText(orderBean.getIccID());
            // Type 10 orders show a fixed upgrade title instead of the product name.
            if (orderBean.getProductType() == 10) {
                orderName.setText(getString(R.string.order_flow_card_upgrade));
            }
            deviceCount.setText(String.valueOf(orderBean.getAmount()));
        }

        // Outlined button whose stroke turns lighter while pressed.
        findViewById(R.id.pay_fail_operate_btn).setBackground(
                DisplayUtils.createSelectorDrawable(DisplayUtils.createStrokeDrawable(
                        DisplayUtils.dpToPx(45 * 2, this),
                        DisplayUtils.dpToPx(1, this),
                        getResources().getColor(R.color.light_gray_3)),
                        DisplayUtils.createStrokeDrawable(
                                DisplayUtils.dpToPx(45 * 2, this),
                                DisplayUtils.dpToPx(1, this),
                                getResources().getColor(R.color.light_gray_3_60)),
                        null, null));

        ViewUtils.setOnClickListeners(this, findViewById(R.id.wechat_pay_btn), findViewById(R.id.alipay_btn), findViewById(R.id.pay_fail_operate_btn));
    }

    /**
     * Called again each time the state changes, so it first resets every shared view to the
     * receipt defaults; without that, views hidden by state 3 would stay hidden after a switch to
     * 0.
     */
    private void refreshUi() {
        ImageView resultIv = findViewById(R.id.pay_result_iv);
        TextView resultTv = findViewById(R.id.pay_result_tv);
        TextView mealTypeTv = findViewById(R.id.pay_meal_type_tv);
        TextView countTv = findViewById(R.id.pay_meal_count_tv);
        TextView numberTv = findViewById(R.id.pay_meal_number_tv);
        TextView moneyTv = findViewById(R.id.pay_meal_money_tv);
        TextView wayTv = findViewById(R.id.pay_meal_way_tv);
        TextView noticeTv = findViewById(R.id.success_tip_tv);
        TextView operateBtn = findViewById(R.id.pay_result_operate_btn);
        RelativeLayout contentLayout = findViewById(R.id.content_layout);
        LinearLayout iccidLayout = findViewById(R.id.pay_meal_iccid_layout);
        LinearLayout resultLayout = findViewById(R.id.pay_result_layout);
        LinearLayout noResultLayout = findViewById(R.id.pay_no_result_layout);
        LinearLayout payingLayout = findViewById(R.id.paying_layout);
        LinearLayout wayLayout = findViewById(R.id.pay_meal_way_layout);

        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setBackgroundResource(R.drawable.receipt_4lines);
        iccidLayout.setVisibility(View.VISIBLE);
        mealTypeTv.setText(orderBean.getProductName());
        countTv.setText(String.valueOf(orderBean.getDeviceCount()));
        numberTv.setText(orderBean.getOrderID());
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        moneyTv.setText(getString(R.string.order_money_without_tip, decimalFormat.format(orderBean.getTotalPrice())));
        wayLayout.setVisibility(View.GONE);
        noticeTv.setVisibility(View.GONE);
        operateBtn.setVisibility(View.VISIBLE);

        // The ICCID row and amount rule match those of showPayFailView.
        if (TextUtils.isEmpty(orderBean.getIccID())) {
            findViewById(R.id.pay_meal_iccid_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pay_meal_iccid_layout).setVisibility(View.VISIBLE);
            TextView iccidTv = findViewById(R.id.pay_meal_iccid_tv);
            iccidTv.setText(orderBean.getIccID());
            if (orderBean.getProductType() == 10) {
                mealTypeTv.setText(getString(R.string.order_flow_card_upgrade));
            }
            countTv.setText(String.valueOf(orderBean.getAmount()));
        }

        // Close is shown by default; states 0 and 3 hide it, so it remains only for failure and
        // unknown.
        closeView.setVisibility(View.VISIBLE);

        operateBtn.setBackground(DisplayUtils.createSelectorDrawable(
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(30 * 2, this),
                        getResources().getColor(R.color.theme_highlight_on_bright_bg)),
                DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(30 * 2, this),
                        getResources().getColor(R.color.theme_highlight_on_bright_bg_prs)),
                null, null));
        operateBtn.setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.pay_fail_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_fail_iccid_layout).setVisibility(View.GONE);
        findViewById(R.id.pay_no_fail_result_layout).setVisibility(View.VISIBLE);

        // State 1 swaps in the failure panel, 2 keeps the receipt and offers the order list, and 3
        // hides the receipt behind the paying indicator.
        switch (payResult) {
            case 0:
                resultLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);

                resultIv.setImageResource(R.drawable.cloud_storage_download_status_success);
                resultTv.setText(R.string.pay_success);

                // Entry 3 gets the flow card start label; any other entry gets the finish label.
                operateBtn.setText(entry == 3 ? R.string.flow_card_begin_use : R.string.common_finish);

                payingLayout.setVisibility(View.GONE);
                closeView.setVisibility(View.GONE);

                // Pay type codes match those passed to reqPayOrder: 10 WeChat, 20 Alipay; 30 shows
                // the coupon text and any other code leaves the row blank.
                switch (orderBean.getPayType()) {
                    case 10:
                        wayTv.setText(getString(R.string.order_pay_type_wechat));
                        break;
                    case 20:
                        wayTv.setText(getString(R.string.order_pay_type_alipay));
                        break;
                    case 30:
                        wayTv.setText(getString(R.string.order_pay_type_coupon));
                        break;
                    default:
                        wayTv.setText("");
                        break;
                }
                wayLayout.setVisibility(View.VISIBLE);
                contentLayout.setBackgroundResource(R.drawable.receipt_4lines);
                // The opening tip names the device when there is one alias, or the count when
                // there are more; productType 5 selects the AI text, 1 the share text, any other
                // the cloud storage text.
                if (orderBean.getDeviceAlias() != null && orderBean.getDeviceAlias().length > 0) {
                    int deviceAmount = orderBean.getDeviceAlias().length;
                    if (deviceAmount > 1) {
                        noticeTv.setText(getString(productType == 5 ? R.string.cloud_ai_open_success_tip_batch
                                : (productType == 1 ? R.string.paid_share_open_success_tip_batch
                                        : R.string.cloud_storage_open_success_tip_batch), deviceAmount));
                    } else {
                        noticeTv.setText(getString(productType == 5 ? R.string.cloud_ai_open_success_tip
                                : (productType == 1 ? R.string.paid_share_open_success_tip
                                        : R.string.cloud_storage_open_success_tip), orderBean.getDeviceAlias()[0]));
                    }
                    noticeTv.setVisibility(View.VISIBLE);
                }
                // For flow card orders this hint replaces any device tip set above.
                if (!TextUtils.isEmpty(orderBean.getIccID())) {
                    noticeTv.setText(getString(R.string.flow_card_pay_result_hint));
                    noticeTv.setVisibility(View.VISIBLE);
                }

                break;
            case 1:
                showPayFailView();
                break;
            case 2:
                resultLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);

                payingLayout.setVisibility(View.GONE);

                operateBtn.setText(R.string.pay_to_order);
                break;
            case 3:
                resultLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                iccidLayout.setVisibility(View.GONE);
                operateBtn.setVisibility(View.GONE);

                payingLayout.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * The main button's action depends on the state: success leaves for the service page, failure
     * and unknown open the order list, paying does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_result_operate_btn:
                switch (payResult) {
                    case 0:
                        navigateToService();
                        break;
                    case 1:
                    case 2:
                        jumpToOrderActivity();
                        break;
                    default:
                }
                break;
            case R.id.pay_fail_operate_btn:
                jumpToOrderActivity();
                break;
            // Navigates, then closes this page so it is not left under the new one.
            case R.id.close_page_iv:
                navigateToService();
                finish();
                break;
            case R.id.alipay_btn:
                trackPayEntrance(20);
                reqPayOrder(20);
                // Moving to state 3 makes the next refreshUi and startPolling, such as on
                // onResume, show the paying view and poll again.
                payResult = 3;
                break;
            case R.id.wechat_pay_btn:
                trackPayEntrance(10);
                // If WeChat is missing, the state stays as it is and no request is sent.
                if (!checkWechatInstalled()) {
                    return;
                }
                reqPayOrder(10);
                payResult = 3;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated; it touches no views.
        initData();
        setContentView(R.layout.activity_meal_pay_result);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Unregistering here stops replies that arrive after the page closes from reaching its
        // views.
        appContext.unregisterEventListener(appEventHandler);
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    /**
     * Each return to the page redraws the current state and resumes polling if still paying.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes the failure passed in at start be recorded once, not on every resume.
        if (needRecordOnResume) {
            DataRecordUtils.recordEvent(getPayResultTip(1), appContext.getUsername(), this, buildRecordParams());
            needRecordOnResume = false;
        }
        refreshUi();
        startPolling();
    }

    private void jumpToOrderActivity() {
        // Example: with no service type passed (-1) and productType 5, the order list opens for
        // type 5.
        int serviceType = orderListServiceType == -1 ? productType : orderListServiceType;
        OrderActivity.start(this, 1, serviceType);

    }

    private void navigateToService() {
        // Entries 0 and 1 always return to the order list, whatever the product.
        if (entry == 0 || entry == 1) {
            jumpToOrderActivity();
            return;
        }
        switch (productType) {
            case 0:
                // Cloud storage goes to one of two pages, depending on the application's service
                // entry flag.
                if (IPCApplication.INSTANCE.isCloudServiceEntry()){
                    CloudServiceActivity.startRefresh(MealPayResultActivity.this,true);
                }else {
                    CloudStorageMainActivity.start(this, true, 0);
                }
                break;
            case 5:
                CloudAIServiceActivity.startWithRefresh(this, true);
                break;
            case 1:
                ShareServiceActivity.start(this, 1);
                break;
            case 8:
            case 9:
            case 10:
                MealSelectActivity.start(this);
                break;
            default:
        }
    }

    /**
     * Back is ignored; the page is left only through its buttons.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * param0 of 0 is taken as a completed inquiry; the order is then read from the app's local
     * copy. Only a paid order settles the state here, and polling carries on otherwise.
     */
    private void handlePayEvent(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            CloudStorageOrderBean orderInfo = appContext.cloudStorageGetOrder(orderBean.getOrderID());
            if (orderInfo.getIsPaid() == 1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("dety", getPageRecordTag());
                params.put("enid", getEntranceEvent());
                params.put("productID", orderBean.getProductID() + "");
                DataRecordUtils.recordEvent(getPayResultTip(0), appContext.getUsername(),
                        this, params);
                payResult = 0;
                queryCount = 0;
                // handler is not null here, since inquiry ids are only saved by pollRunnable,
                // which runs on the handler.
                handler.removeCallbacks(pollRunnable);
                refreshUi();
                // Dropping the ids ends routing of later replies for this run.
                inquireReqIds.clear();
            }
        }
    }

    /**
     * Must run before anything reads orderBean or payResult; the Intent supplies the order and
     * codes, and a missing pay result counts as paying (3).
     */
    @Override
    protected void initData() {
        super.initData();
        orderBean = getIntent().getParcelableExtra("order_info");
        payResult = getIntent().getIntExtra("pay_result", 3);
        handler = null;
        queryCount = 0;
        entry = getIntent().getIntExtra("entry", 2);
        // The listener stays registered while the static instance points at this page; onDestroy
        // clears both.
        appContext.registerEventListener(appEventHandler);
        instance = this;
        inquireReqIds = new ArrayList<>();
        productType = orderBean.getProductType();
        // Reads the value start() stored from its deviceType argument.
        orderListServiceType = getIntent().getIntExtra("order_list_service_type", -1);
        // The failure is recorded at the first onResume, since neither of the two polling branches
        // that record events is reached in state 1.
        if (payResult == 1) {
            needRecordOnResume = true;
        }
        // Queries the order every 2 s until it is paid, failed, or 5 queries went unanswered
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                // A failure that arrives while polling ends the run, with the failure recorded.
                if (payResult == 1) {
                    DataRecordUtils.recordEvent(getPayResultTip(1), appContext.getUsername(),
                            MealPayResultActivity.this, buildRecordParams());
                    refreshUi();
                    queryCount = 0;
                    handler.removeCallbacks(this);
                    inquireReqIds.clear();
                } else {
                    // Only sent requests count. Example: five successful requests at 0, 2, 4, 6
                    // and 8 s make queryCount 5, so the run at about 10 s records the unknown
                    // result and stops. A request whose id is negative shows an error and is not
                    // counted, so polling continues.
                    if (queryCount == 5) {
                        DataRecordUtils.recordEvent(getPayResultTip(2), appContext.getUsername(), MealPayResultActivity.this, buildRecordParams());
                        payResult = 2;
                        refreshUi();
                        queryCount = 0;
                        handler.removeCallbacks(this);
                        inquireReqIds.clear();
                    } else {
                        int appEventid = appContext.cloudStorageReqInquireOrderById(orderBean.getOrderID());
                        if (appEventid < 0) {
                            showToast(appContext.getErrorMessage(appEventid));
                        } else {
                            queryCount++;
                            inquireReqIds.add(appEventid);
                        }
                        // The next run is posted whether or not this request was sent.
                        handler.postDelayed(this, 2000);
                    }
                }
            }
        };
    }

    /**
     * r is the starting payResult, e the entry, and deviceType the service type for the order
     * list.
     */
    public static void start(Activity activity, CloudStorageOrderBean bean, int r, int e, int deviceType) {
        Intent intent = new Intent(activity, MealPayResultActivity.class);
        intent.putExtra("order_info", bean);
        intent.putExtra("pay_result", r);
        intent.putExtra("entry", e);
        intent.putExtra("order_list_service_type", deviceType);
        activity.startActivity(intent);
    }

}
