/*
 * Base fragment that lists one type of cloud storage order with pull-to-refresh, paged load-more,
 * item details and delete. Refresh, load-more and delete each store their request id, and one
 * event handler routes results by id. Both list queries rebuild the displayed list from the app
 * context's full order list, keeping only orders of this fragment's orderType. The parent
 * OrderActivity calls onTabSelected through the tab callback, and a pending refresh flag is
 * honoured in initView. orderType must be set before onCreate, because initData uses its ordinal.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageOrderBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.TPRecycleViewLoadMore;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;

/*
 @desc  订单列表的基类
 */
public class OrderBaseFragment extends BaseFragment implements OrderListAdapter.ItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, TPRecycleViewLoadMore.OnLoadMoreListener,
        OrderActivity.TabCallback, OrderListAdapter.DeleteListener {
    protected IPCAppContext ipcContext;//后台管理数据的容器，可用于方便的获取订单相关信息
    OrderActivity orderActivity;//父活动

    //分别表示刷新，加载更多，删除操作生成的request id
    private int refreshRequestId;
    private int loadRequestId;
    private int stateRequestId;

    //下拉刷新控件
    protected SwipeRefreshLayout refreshLayout;
    //用于显示订单列表的recyclerview
    protected TPRecycleViewLoadMore recyclerView;
    //当前Fragment显示订单的类别，可以为完成订单和未完成订单
    protected CloudStorageOrderBean.OrderType orderType;
    //当前需要显示的页面数目
    protected int pageNum;
    //为recyclerView 提供数据适配器
    protected OrderListAdapter adapter;



    protected ArrayList<CloudStorageOrderBean> orders;//当前显示的订单列表数据



    /**
     * Index of the last clicked or deleted row; removeSelectedOrder removes this index once a
     * delete succeeds.
     */
    protected int selectedPosition;
    //当前界面空白布局
    protected LinearLayout emptyLayout;

    //标识是否在刷新状态
    private boolean isRefreshing;

    private void updateOrderState() {
        ArrayList<CloudStorageOrderBean> orderList = new ArrayList<CloudStorageOrderBean>();
        orderList.add(orders.get(selectedPosition));
        //140 表示将订单置为删除状态
        stateRequestId = ipcContext.cloudStorageReqUpdateOrdersState(orderList, 140);
        if (stateRequestId < 0) {
            showToast(ipcContext.getErrorMessage(stateRequestId));
        } else {
            showLoading(null);
        }
    }

    private void finishLoadMore() {
        // Re-enables the swipe refresh that onLoadMore disabled while paging.
        refreshLayout.setEnabled(true);
        recyclerView.stopLoadMore();
        adapter.setTouchLocked(false);
    }

    private void finishRefresh() {
        // The swipe spinner and load-more are touched only when the refresh came from a swipe.
        if (isRefreshing) {
            recyclerView.setPullLoadEnable(true);
            refreshLayout.setRefreshing(false);
        }
        adapter.setTouchLocked(false);
    }

    private void initView(View view) {
        recyclerView = (TPRecycleViewLoadMore) view.findViewById(R.id.order_complete_recyclerview);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullLoadEnable(true);
        recyclerView.setRecyclerListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyLayout = (LinearLayout) view.findViewById(R.id.no_order_layout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.order_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);
        refreshLayout.setOnRefreshListener(this);
        // orders is empty when the view is first built, so the empty layout shows until a query
        // fills the list.
        if (0 == orders.size()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        //父活动要求刷新当前类别时，刷新订单列表
        if (orderActivity.isPendingRefresh() && orderActivity.getOrderType() == orderType) {
            onTabSelected();
            orderActivity.setPendingRefresh(false);
        }
    }

    //下拉请求订单信息
    protected void refreshOrders() {
        adapter.setTouchLocked(true);
        // Refresh always restarts from page 1.
        pageNum = 1;
        refreshRequestId = ipcContext.cloudStorageReqGetOrders(pageNum, true);
        if (refreshRequestId < 0) {
            finishRefresh();
            // finishRefresh runs before isRefreshing is cleared so it still stops the swipe
            // spinner.
            isRefreshing = false;
            showToast(ipcContext.getErrorMessage(refreshRequestId));
        } else {
            // The list is cleared as soon as the request is sent, before any result arrives.
            orders.clear();
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
            if (!isRefreshing) {
                showLoading(null);
            }
        }
    }

    //上拉加载更多请求订单信息
    protected void loadMoreOrders() {
        adapter.setTouchLocked(true);
        loadRequestId = ipcContext.cloudStorageReqGetOrders(pageNum, false);
        if (loadRequestId < 0) {
            finishLoadMore();
            // pageNum was already incremented in onLoadMore, so a failed send rolls it back; page
            // 2 raised to 3 returns to 2.
            pageNum--;
            showToast(ipcContext.getErrorMessage(loadRequestId));
        }
    }

    protected void initData() {
        orders = new ArrayList<CloudStorageOrderBean>();
        // The fragment must be attached to an OrderActivity, or these casts fail.
        ipcContext = ((OrderActivity) getActivity()).getAppContext();
        ipcContext.registerEventListener(eventHandler);
        isRefreshing = false;
        orderActivity = (OrderActivity) getActivity();
        adapter = new OrderListAdapter(getActivity(), orders, this);
        adapter.setDeleteListener(this);
        // Registers this fragment as the tab callback under its order type's ordinal.
        orderActivity.setTabCallback(orderType.ordinal(), this);

    }

    //删除订单的回调，记录所选位置并发起删除订单的request
    @Override
    public void onDelete(int i) {
        selectedPosition = i;
        updateOrderState();
    }

    @Override
    public void onLoadMore() {
        // Swipe refresh is disabled while a page loads so both queries cannot run at once.
        refreshLayout.setEnabled(false);
        pageNum++;
        loadMoreOrders();
    }

    //显示某个订单的详细信息
    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        // Opens the detail screen with the clicked order's id and the parent's base service type.
        OrderDetailActivity.start(getActivity(), orders.get(position).getOrderID(), ((OrderActivity) getActivity()).baseServiceType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ipcContext.unregisterEventListener(eventHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_complete, container, false);
        initView(view);
        return view;
    }

    //下拉刷新的回调函数实现
    @Override
    public void onRefresh() {
        isRefreshing = true;
        emptyLayout.setVisibility(View.GONE);
        // Load-more is disabled during a swipe refresh; finishRefresh turns it back on.
        recyclerView.setPullLoadEnable(false);
        refreshOrders();
    }

    //切换到当前类别时，刷新数据
    @Override
    public void onTabSelected() {
        emptyLayout.setVisibility(View.GONE);
        refreshOrders();
    }

    //处理判断是否删除成功
    private void onDeleteResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            orderActivity.showToast(orderActivity.getString(R.string.order_delete_success));
            removeSelectedOrder();
        } else {
            showToast(ipcContext.getErrorMessage(event.param1));
        }
    }

    // 完成了刷新订单的请求后，将会调用这个函数来执行数据的更新
    private void onQueryResult(IPCAppEvent.AppEvent event) {
        // finishRefresh reads isRefreshing, so it must run before the flag is cleared below.
        finishRefresh();
        if (!isRefreshing) {
            dismissLoading();
        } else {
            isRefreshing = false;
        }
        if (0 == event.param0) {
            orders.clear();
            // Rebuilds from the app context's whole order list, keeping only this fragment's type.
            for (CloudStorageOrderBean order : ipcContext.cloudStorageGetOrderList()) {
                if (order.getOrderType() == orderType) {
                    orders.add(order);
                }
            }
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(0 == orders.size() ? View.VISIBLE : View.GONE);
        } else {
            showToast(ipcContext.getErrorMessage(event.param1));
        }
        adapter.setTouchLocked(false);
    }

    //监听到用户删除订单，移除当前需要删除的订单
    public void removeSelectedOrder() {
        // Guards against an index that no longer exists because the list shrank since the row was
        // selected.
        if (selectedPosition >= orders.size()) {
            return;
        }
        orders.remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
        // Rebinds the rows after the removed one so their positions stay current for later clicks
        // and deletes.
        adapter.notifyItemRangeChanged(selectedPosition, orders.size() - selectedPosition);
        if (0 == orders.size()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    //处理加载更多请求的回调函数
    private void onLoadResult(IPCAppEvent.AppEvent event) {
        finishLoadMore();
        if (event.param0 == 0) {
            // Load-more also rebuilds the whole filtered list rather than appending the new page.
            orders.clear();
            for (CloudStorageOrderBean order : ipcContext.cloudStorageGetOrderList()) {
                if (order.getOrderType() == orderType) {
                    orders.add(order);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // A failed page result rolls back the increment made in onLoadMore.
            pageNum--;
            showToast(ipcContext.getErrorMessage(event.param1));
        }
        adapter.setTouchLocked(false);
    }

    //事件监听处理，用来处理判断各种请求的返回状态，决定是否刷新
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == refreshRequestId) {
                onQueryResult(event);
            } else if (event.id == loadRequestId) {
                onLoadResult(event);
            } else if (event.id == stateRequestId) {
                onDeleteResult(event);
            }


        }
    };
}
