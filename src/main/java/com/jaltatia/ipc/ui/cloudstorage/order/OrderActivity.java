/*
 * Shows the user's orders in three tabs (finished, awaiting payment, cancelled), each a fragment
 * in a ViewPager. Header taps and page swipes both go through setActiveTab, which keeps the header
 * highlight, the pager position and the fragment callbacks in step. onCreate must call initData
 * before initViews, because initViews fills the arrays and list that initData allocates. Fragments
 * register a TabCallback per tab; a selection made before registration raises pendingRefresh,
 * which fragments can read and clear. The launch extras choose the first tab and, on back, which
 * service screen to return to.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.log.Logger;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageMainActivity;
import com.jaltatia.ipc.ui.message.MessageServiceListActivity;
import com.jaltatia.ipc.ui.share.ShareServiceActivity;
import com.jaltatia.ipc.util.DataRecordUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderActivity extends CloudStorageOrderPayActivity{

    public static final String TAG = OrderActivity.class.getSimpleName();

    /**
     * When true, back navigation falls through to the default behaviour instead of opening a
     * service screen.
     */
    private boolean backToFormer;
    /**
     * Selects both the analytics event on the paying tab and the back target; 0 when the extra is
     * absent.
     */
    private int serviceType;
    int orderType;
    int baseServiceType;
    int pageIndex;


    /**
     * Implemented by the tab fragments and stored per tab index through setTabCallback.
     */
    public interface TabCallback{
        void onTabSelected();
        void onRefresh();
    }

    /**
     * Pairs a tab's underline image with its title. The title is made bold once, in the
     * constructor.
     */
    private final class TabViewHolder{
        private ImageView divider;
        private TextView titleText;
        public TabViewHolder(ImageView divider, TextView title){
            this.divider = divider;
            this.titleText = title;
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        /**
         * The divider uses INVISIBLE rather than GONE, so it keeps its space and the header does
         * not shift between tabs.
         */
        private void setActive(boolean isActive){
            divider.setVisibility(isActive ? View.VISIBLE : View.INVISIBLE);
            titleText.setTextColor(getResources().getColor(isActive ? R.color.black : R.color.black_60));

        }

    }

    private TabViewHolder[] tabHolders;
    /**
     * Index of the highlighted tab, or -1 before the first selection.
     */
    int currentTab;
    private ArrayList<Fragment> fragments;
    private TabCallback[] tabCallbacks;
    private ViewPager viewPager;

    /**
     * Set when a tab is selected before its fragment has registered a callback, so the fragment
     * can refresh on its own later.
     */
    private boolean pendingRefresh;

    @Nullable
    private String getTabTag(int position){
        switch (position){
            case 0:
                return "order_finish";
            case 1:
                return "order_paying";
            case 2:
                return "order_cancel";
        }
        return null;
    }

    @Nullable
    private Fragment createTabFragment(int position){
        switch (position){
            case 0:
                return OrderFinishFragment.newInstance();
            case 1:
                return OrderPayingFragment.newInstance();
            case 2:
                return OrderCancelFragment.newInstance();
            default:
                return null;
        }
    }


    /**
     * Only indexes 0 to 2 are accepted: for 3, getTabTag returns null, so the call logs and
     * returns. Reselecting the current tab does nothing. currentTab is updated before
     * setCurrentItem, so the onPageSelected this triggers re-enters here with an equal index and
     * stops at once.
     */
    private void setActiveTab(int index){
        String tag = getTabTag(index);
        if(index < 0 || TextUtils.isEmpty(tag)){
            Logger.error(TAG, "Invalid set active tab "+index + " , current mode is "+currentTab);
            return;
        }

        int previousTab = currentTab;
        if(previousTab != index){
            currentTab = index;
            // On the first call currentTab is -1, so no holder is deactivated.
            if(previousTab != -1){
                tabHolders[previousTab].setActive(false);
            }
            tabHolders[index].setActive(true);
            viewPager.setCurrentItem(index);
            if(tabCallbacks[currentTab] != null){
                tabCallbacks[currentTab].onTabSelected();
            }else {
                pendingRefresh = true;
            }
        }
    }

    private void initViews(){
        TitleBar titleBar = findViewById(R.id.order_activity_titlebar);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this);
        titleBar.updateCenterText(getString(R.string.order));

        tabHolders[0] = new TabViewHolder((ImageView) findViewById(R.id.order_tab_finish_divider_iv),
                (TextView) findViewById(R.id.order_activity_tab_finish_tv));
        tabHolders[1] = new TabViewHolder((ImageView) findViewById(R.id.order_tab_paying_divider_iv),
                (TextView) findViewById(R.id.order_activity_tab_paying_tv));
        tabHolders[2] = new TabViewHolder((ImageView) findViewById(R.id.order_tab_cancel_divider_iv),
                (TextView) findViewById(R.id.order_activity_tab_cancel_tv));

        findViewById(R.id.order_finish_layout).setOnClickListener(this);
        findViewById(R.id.order_paying_layout).setOnClickListener(this);
        findViewById(R.id.order_cancel_layout).setOnClickListener(this);

        viewPager = findViewById(R.id.order_viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Swipes arrive here as well as programmatic page changes, so the header always
            // follows the visible page.
            @Override
            public void onPageSelected(int i) {
                switch (i){
                    case 0:
                        setActiveTab(0);
                        break;
                    case 1:
                        setActiveTab(1);
                        // Only the paying tab records an event, and only for service types 5, 0
                        // and 1; any other type records nothing.
                        switch (serviceType){
                            case 5:
                                DataRecordUtils.recordEvent(getString(R.string.cloud_ai_unpay_orders_page), appContext.getUsername(), OrderActivity.this,new HashMap<String, String>());
                                break;
                            case 0:
                                DataRecordUtils.recordEvent(getString(R.string.unpay_orders_page), appContext.getUsername(), OrderActivity.this,new HashMap<String, String>());
                                break;
                            case 1:
                                DataRecordUtils.recordEvent(getString(R.string.share_unpay_orders_page), appContext.getUsername(), OrderActivity.this,new HashMap<String, String>());
                                break;
                        }
                    break;
                    case 2:
                        setActiveTab(2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter serves the three fragments built in initData, in the same order as the tab
        // indexes.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        // The starting tab comes from the order_type extra. Because currentTab is still -1, the
        // highlight and pager position are applied even for tab 0.
        setActiveTab(orderType);
    }


    // Reads the launch extras and prepares the tab fragments.
    @Override
    protected void initData(){
        super.initData();
        orderType = getIntent().getIntExtra("order_type", 0);
        backToFormer = getIntent().getBooleanExtra("extra_back_to_former", false);
        serviceType = getIntent().getIntExtra("extra_service_type", 0);
        // Keeps a second copy of the launch service type alongside serviceType.
        baseServiceType = serviceType;

        tabHolders = new TabViewHolder[3];
        // -1 marks that no tab is active yet, so the first setActiveTab never matches it and
        // always runs.
        currentTab = -1;
        fragments = new ArrayList<>();
        fragments.add(createTabFragment(0));
        fragments.add(createTabFragment(1));
        fragments.add(createTabFragment(2));

        pageIndex = 0;
        tabCallbacks = new TabCallback[3];

    }

    /**
     * Maps the launch extra, not the tab currently shown, to an order type: 1 gives OrderPay, and
     * any value outside 0 to 2 gives OrderFinish.
     */
    public CloudStorageOrderBean.OrderType getOrderType(){
        switch (orderType){
            case 0:
                return CloudStorageOrderBean.OrderType.OrderFinish;
            case 1:
                return CloudStorageOrderBean.OrderType.OrderPay;
            case 2:
                return CloudStorageOrderBean.OrderType.OrderCancel;
                default:
                    return CloudStorageOrderBean.OrderType.OrderFinish;
        }
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both accepted result codes for this request refresh the fragment of the tab that is
        // active when the result arrives.
        if(requestCode == 1602){
            if(resultCode == 70101){
                tabCallbacks[currentTab].onRefresh();
            }else if(resultCode == 70201){
                tabCallbacks[currentTab].onRefresh();
            }
        }
    }

    /**
     * tab must be 0 to 2, the size of the array allocated in initData.
     */
    public void setTabCallback(int tab, TabCallback callback){
        this.tabCallbacks[tab] = callback;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Opens the order list on the given tab. Back from it is routed by serviceType.
     */
    public static void start(Activity activity, int orderType, int serviceType){
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("extra_service_type", serviceType);
        activity.startActivity(intent);
    }

    /**
     * Same as start, but lets the caller make back return to the previous screen.
     */
    public static void startBackToFormer(Activity activity, int orderType, int serviceType, boolean backToFormer){
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("order_type", orderType);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_back_to_former", backToFormer);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if(backToFormer){
            super.onBackPressed();
            return;
        }
        // Each known service type opens its own service screen instead of calling
        // super.onBackPressed. Type 0 first checks which entry the application records and uses
        // the default behaviour only when neither entry is set. Unknown types use the default.
        switch (serviceType){
            case 0:
                if(IPCApplication.INSTANCE.isCloudServiceEntry()){
                    CloudServiceActivity.startRefresh(OrderActivity.this, true);
                }else if(IPCApplication.INSTANCE.isCloudStorageEntry()){
                    CloudStorageMainActivity.start(OrderActivity.this, true, 0);
                }else {
                    super.onBackPressed();
                }
                break;
            case -3:
                MessageServiceListActivity.launch(this);
                break;
            case 1:
                ShareServiceActivity.start(this, 1);
                break;
            case 3:
                ShareServiceActivity.start(this, 3);
                break;
            case -2:
                FlowCardServiceActivity.start(this, true);
                break;
            case 5:
                CloudAIServiceActivity.startWithRefresh(this, true);
                break;
            case 8:
            case 9:
            case 10:
                MealSelectActivity.start(this);
                break;
            default:
                super.onBackPressed();
                break;

        }
    }



    /**
     * Receives the title bar's back image as well as the three tab header layouts, since initViews
     * registered this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.order_finish_layout:
                setActiveTab(0);
                break;
            case R.id.order_paying_layout:
                setActiveTab(1);
                break;
            case R.id.order_cancel_layout:
                setActiveTab(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that the tab arrays and fragment list exist when initViews
        // uses them.
        initData();
        setContentView(R.layout.activity_order);
        initViews();
    }
}
