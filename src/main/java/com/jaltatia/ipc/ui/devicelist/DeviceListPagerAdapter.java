/*
 * Supplies a ViewPager with one page per device group; each page has a pull-to-refresh layout
 * around a RecyclerView of that group's devices, shown in list mode (1) or grid mode (2), with a
 * sticky header above it. instantiateItem builds a page view or reuses a cached one, then
 * populatePage fills the list stored as the RecyclerView's tag and installs an adapter that
 * matches the mode. The list comes from the device manager or from a per-position cache.
 * currentPage, set by onPageSelected, picks the page that the public refresh, push-toggle and load
 * methods act on. Mode and refresh changes also reach the pages on either side of it. With no
 * groups, a single login prompt page is shown instead.
 */
package com.jaltatia.ipc.ui.devicelist;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.account.AccountLoginActivity;
import com.jaltatia.ipc.ui.devicegroup.GroupSelectCameraActivity;
import com.jaltatia.ipc.util.DeviceManagerProvider;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceListPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final static String TAG = "DeviceListFragment";

    /**
     * Page views cached by pager position; destroyItem only detaches a view, and no entry is
     * removed in this class, so a position gets back the same view with its recycler, controller
     * and tag list.
     */
    private SparseArray<View> pageViews;
    /**
     * Device lists kept per position from the last fetch that ran while the group was not loading;
     * populatePage shows them while that group is loading.
     */
    private SparseArray<List<DeviceBean>> cachedDevices;
    private List<GroupBean> groups;
    // 1 = list mode, 2 = grid mode
    private int listMode;
    /**
     * True while a pull-to-refresh load is running; it blocks further pulls and lets populatePage
     * show the spinner on an empty page.
     */
    private boolean loading = false;
    private boolean showHeader = true;
    private DeviceDataManager deviceManager;
    private IPCAppContext appContext;
    private Fragment fragment;

    private CellViewHolderFactory footerFactory;
    private CellViewHolderFactory headerFactory;

    private DeviceListAdapter.ItemListener itemListener;
    private DeviceGridAdapter.DeviceActionListener deviceActionListener;

    private PageSelectListener pageSelectListener;
    private LoadTaskListener loadTaskListener;
    /**
     * Index of the selected page; most public methods act on this page only.
     */
    private int currentPage;

    public DeviceListPagerAdapter(List<GroupBean> groups, Fragment fragment) {
        this.groups = groups;
        this.fragment = fragment;
        // The device manager is read once here; later group lists are fetched through it by
        // position.
        deviceManager = DeviceManagerProvider.getDeviceManager();
        pageViews = new SparseArray<>();
        cachedDevices = new SparseArray<>();
        appContext = IPCApplication.INSTANCE.getAppContext();
        currentPage = 0;
        initFactories();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null group list still gives one page, the offline login prompt built in
        // instantiateItem.
        return groups == null ? 1 : groups.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so each page is repopulated; the views themselves come back from
        // pageViews rather than being inflated again.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Without groups the page is a login prompt; its view is not cached in pageViews, so a new
        // one is inflated each time.
        if (groups == null) {
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_devicelist_empty_view_offline, container, false);
            View log = v.findViewById(R.id.devicelist_empty_view_offline_login_tv);
            log.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Starts the login screen with request code 1011, which is how its result can
                    // be told apart on return.
                    AccountLoginActivity.start(fragment.getActivity(), 1011);
                }
            });
            container.addView(v);
            return v;
        }

        View v;
        // A cached view already has its refresh header, layout manager, scroll listener and sticky
        // controller, so only the first inflation for a position runs the setup methods.
        if (pageViews.get(position) != null) {
            v = pageViews.get(position);
        } else {
            v = LayoutInflater.from(container.getContext()).inflate(R.layout.view_device_list_view_pager_item, container, false);
            pageViews.put(position, v);
            setupRefresh(v);
            // setupRecycler must run before populatePage, because populatePage reads the
            // DeviceItemController that setupRecycler stores as the page tag.
            setupRecycler(v, position);
        }
        Logger.log(TAG, "instantiateItem : " + loading + "-" + position + "-" + groups.get(position));
        // Runs on every instantiation, so a page that comes back after a mode or group change is
        // refilled with current data and gets a fitting adapter.
        populatePage(listMode, v, position);
        container.addView(v);
        return v;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger.log(TAG, "onPageSelected:" + position);
        // Updating currentPage here redirects every later current-page operation to the newly
        // selected group.
        currentPage = position;
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Builds the two shared cell factories handed to new adapters; neither releases anything when
     * a holder is released.
     */
    private void initFactories() {
        footerFactory = new CellViewHolderFactory() {

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_foot_view, parent, false);
                HeaderViewHolder holder = new HeaderViewHolder(v);
                return holder;
            }

            @Override
            public void releaseViewHolder(RecyclerView.ViewHolder holder) {

            }
        };
        headerFactory = new CellViewHolderFactory() {

            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_header_view, parent, false);
                FooterViewHolder holder = new FooterViewHolder(v);
                return holder;
            }

            @Override
            public void releaseViewHolder(RecyclerView.ViewHolder holder) {

            }
        };
    }

    /**
     * Recomputes the sticky header of the selected page and of its neighbours, the same set of
     * pages that setListMode and setRefreshing touch.
     */
    public void updateStickyViewsAround(boolean scrolling) {
        if (groups == null) {
            return;
        }
        updateStickyView(scrolling, currentPage);
        if (currentPage - 1 >= 0) {
            updateStickyView(scrolling, currentPage - 1);
        }
        if (currentPage + 1 < groups.size()) {
            updateStickyView(scrolling, currentPage + 1);
        }
    }

    /**
     * Returns the live list stored as the RecyclerView tag, the same instance the adapter was
     * built with, so callers that change it must notify the adapter; an unbuilt page gives a new
     * empty list.
     */
    public List<DeviceBean> getCurrentDeviceList() {
        RecyclerView rv = getRecyclerView(currentPage);
        if (rv == null) {
            return new ArrayList<>();
        } else {
            return (List<DeviceBean>) rv.getTag();
        }
    }

    /**
     * Reloads the selected group's devices only while devGetLoadListTaskID(0) is not positive, and
     * only if that group is not loading.
     */
    public void loadCurrentGroupDevices() {
        if (appContext.devGetLoadListTaskID(0) <= 0) {
            if (groups == null || currentPage >= groups.size()) {
                return;
            }
            if (groups.get(currentPage).isLoading()) {
                return;
            }
            RecyclerView rv = getRecyclerView(currentPage);
            if (rv == null) {
                return;
            }
            RecyclerView.Adapter adapter = rv.getAdapter();
            // The shared tag list is cleared and refilled in place so the existing adapter sees
            // the new data after notifyDataSetChanged; cachedDevices is not updated here.
            List<DeviceBean> list = getCurrentDeviceList();
            list.clear();
            list.addAll(deviceManager.devGetGroupDeviceList(groups.get(currentPage).getId()));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the groups and the mode together; through POSITION_NONE every page is then
     * repopulated with the new mode.
     */
    public void setGroups(List<GroupBean> groups, int listMode) {
        this.groups = groups;
        this.listMode = listMode;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position whose page was never built.
     */
    private RecyclerView getRecyclerView(int position) {
        if (pageViews.get(position) == null) {
            return null;
        }
        return pageViews.get(position).findViewById(R.id.fragment_devicelist_recyclerview);
    }

    public void setPageSelectListener(PageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public void setLoadTaskListener(LoadTaskListener loadTaskListener) {
        this.loadTaskListener = loadTaskListener;
    }

    /**
     * Triggers the adapter's own refresh on the selected page without reloading device data.
     */
    public void refreshCurrentAdapter() {
        RecyclerView rv = getRecyclerView(currentPage);
        if (rv == null) {
            return;
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            return;
        }
        // The casts run only when the installed adapter type matches listMode. Other modes, or an
        // adapter of the other type, do nothing.
        switch (isAdapterModeMismatch(listMode, adapter) ? 0 : listMode) {
            case 1:
                ((DeviceListAdapter) adapter).refresh();
                break;
            case 2:
                ((DeviceGridAdapter) adapter).refresh();
                break;
        }
    }

    public void setItemListener(DeviceListAdapter.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setDeviceActionListener(DeviceGridAdapter.DeviceActionListener deviceActionListener) {
        this.deviceActionListener = deviceActionListener;
    }

    /**
     * Finishing happens only when refreshing is false; passing true just sets the flag and leaves
     * any running refresh animation going.
     */
    public void setRefreshing(boolean refreshing) {
        if (groups == null) {
            return;
        }
        this.loading = refreshing;
        SmartRefreshLayout layout = getRefreshLayout(currentPage);
        if (layout != null && !loading) {
            layout.finishRefresh();
        }
        if (currentPage - 1 >= 0) {
            layout = getRefreshLayout(currentPage - 1);
            if (layout != null && !loading) {
                layout.finishRefresh();
            }
        }
        if (currentPage + 1 < groups.size()) {
            layout = getRefreshLayout(currentPage + 1);
            if (layout != null && !loading) {
                layout.finishRefresh();
            }
        }
    }

    /**
     * Returns null for a page that was never built, so callers must check for it.
     */
    private SmartRefreshLayout getRefreshLayout(int position) {
        if (pageViews.get(position) == null) {
            Logger.log(TAG, "getRefreshLayout " + position + " null");
            return null;
        }
        Logger.log(TAG, "getRefreshLayout " + position + " successfully");
        return pageViews.get(position).findViewById(R.id.fragment_devicelist_refresh_layout);
    }

    /**
     * Each adapter gets its own empty-view factory that remembers the group position, used when
     * the empty view's add-device link is clicked.
     */
    private CellViewHolderFactory createEmptyViewFactory(int pos) {
        return new EmptyViewFactory(pos);
    }

    /**
     * Does nothing when the mode is unchanged; otherwise only the selected page and its neighbours
     * are repopulated now, and other pages pick up the new mode when they are instantiated again.
     */
    public void setListMode(int listMode) {
        if (groups == null) {
            return;
        }
        if (this.listMode != listMode) {
            this.listMode = listMode;
            // pageViews.get may be null here; populatePage returns early on a null view.
            populatePage(this.listMode, pageViews.get(currentPage), currentPage);
            if (currentPage - 1 >= 0) {
                populatePage(this.listMode, pageViews.get(currentPage - 1), currentPage - 1);
            }
            if (currentPage + 1 < groups.size()) {
                populatePage(this.listMode, pageViews.get(currentPage + 1), currentPage + 1);
            }
        }
    }

    /**
     * Notifies every row with the payload so adapters can do a partial rebind instead of a full
     * one.
     */
    public void notifyCurrentItemsChanged(Object payload) {
        RecyclerView rv = getRecyclerView(currentPage);
        if (rv == null) {
            return;
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), payload);
    }

    /**
     * Flips the device's message-push flag, passes the new value to the adapter and redraws that
     * device's row.
     */
    public void updateDeviceMessagePush(DeviceBean targetDevice) {
        RecyclerView rv = getRecyclerView(currentPage);
        if (rv == null) {
            return;
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            return;
        }
        List<DeviceBean> devices = (List<DeviceBean>) rv.getTag();
        if (targetDevice != null) {
            targetDevice.setMessagePushOn(!targetDevice.isMessagePushOn());
            // indexOf uses equals on DeviceBean; when the device is not in this page's list, the
            // adapter still gets the new flag but no row is redrawn.
            int pos = devices.indexOf(targetDevice);
            switch (isAdapterModeMismatch(listMode, adapter) ? 0 : listMode) {
                case 1:
                    ((DeviceListAdapter) adapter).setMessagePushOn(targetDevice.isMessagePushOn());
                    if (pos >= 0) {
                        // The device index is mapped to its adapter position, which differs from
                        // the list index because of the other rows the adapter adds.
                        adapter.notifyItemChanged(((DeviceListAdapter) adapter).getDeviceItemPosition(pos));
                    }
                    break;
                case 2:
                    ((DeviceGridAdapter) adapter).setMessagePushOn(targetDevice.isMessagePushOn());
                    if (pos >= 0) {
                        adapter.notifyItemChanged(((DeviceGridAdapter) adapter).getDeviceItemPosition(pos));
                    }
                    break;
            }
        } else {
            Logger.error(TAG, "Error!Could not find related DeviceBean.");
        }
    }

    /**
     * Flips the channel's message-push status; only list mode redraws anything, and in grid mode
     * the flag changes with no UI update.
     */
    public void updateChannelMessagePush(ChannelBean channel) {
        RecyclerView rv = getRecyclerView(currentPage);
        if (rv == null) {
            return;
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter == null) {
            return;
        }
        List<DeviceBean> devices = (List<DeviceBean>) rv.getTag();
        if (channel != null) {
            boolean status = !channel.getChannelMessagePushStatus();
            channel.setChannelMessagePushStatus(status);
            switch (isAdapterModeMismatch(listMode, adapter) ? 0 : listMode) {
                case 1:
                    DeviceListAdapter deviceListAdapter = (DeviceListAdapter) adapter;
                    // The channel's row is found through its owning device, since the tag list
                    // holds devices only.
                    int pos = devices.indexOf(channel.getRelatedDevice());
                    if (pos >= 0) {
                        // Channel rows follow their device row: for a device row at adapter
                        // position 4 and a channel at index 0 in its channel list, position 4 + 0
                        // + 1 = 5 is redrawn.
                        deviceListAdapter.notifyItemChanged(deviceListAdapter.getDeviceItemPosition(pos) + channel.getRelatedDevice().getChannelList().indexOf(channel) + 1);
                    }
                    if (deviceListAdapter != null) {
                        deviceListAdapter.setMessagePushOn(status);
                    }
                    break;
            }
        } else {
            Logger.error(TAG, "Error!Could not find related ChannelBean.");
        }
    }

    /**
     * After this, a group that is still loading shows an empty list (with the spinner) until a
     * fetch refills the cache.
     */
    public void clearCachedDevices() {
        cachedDevices.clear();
    }

    /**
     * Keeps the sticky header showing the device that owns the first visible row, and pushes it up
     * as the next device's row reaches it.
     */
    private void updateStickyView(boolean scrolling, int groupPos) {
        long start = System.currentTimeMillis();
        RecyclerView recyclerView = getRecyclerView(groupPos);
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (lm == null || adapter == null) {
            return;
        }
        // The casts below need an adapter that matches the mode; during a mode switch the old
        // adapter may still be installed, so the update is skipped.
        if ((listMode == 1 && !(adapter instanceof DeviceListAdapter)) ||
                (listMode == 2 && !(adapter instanceof DeviceGridAdapter))) {
            Logger.error(TAG, "updateStickyView listMode not fit the AdapterType");
            return;
        }
        int firstIndex = lm.findFirstVisibleItemPosition();
        int lastIndex = lm.findLastVisibleItemPosition();
        // The controller is the page tag set in setupRecycler, and its device list is the one
        // passed to it in populatePage's bind.
        DeviceItemController controller = (DeviceItemController) pageViews.get(groupPos).getTag();
        List<DeviceBean> devices = controller.getDevices();
        switch (listMode) {
            case 1:
                int position = ((DeviceListAdapter) adapter).getDeviceIndex(firstIndex);
                // An index outside the list (for example a footer or empty-view row at the top)
                // clears the header.
                if (position < 0 || position >= devices.size()) {
                    controller.updateItem(null, scrolling);
                    return;
                } else {
                    controller.updateItem(devices.get(position), scrolling);
                    if (lastIndex != firstIndex) {

                        // When the next row still belongs to the same device, the header stays
                        // fully in place; a different device's row starts the push-up.
                        if (((DeviceListAdapter) adapter).getDeviceIndex(firstIndex + 1) != position) {
                            View view = lm.findViewByPosition(firstIndex + 1);
                            if (view != null) {
                                // Offset of the next device row's top below the header's bottom:
                                // with a header of 120 px and a next row top of 80 px, a is -40
                                // and the header moves up 40 px; a top of 200 px gives 80, clamped
                                // to 0.
                                int a = view.getTop() - controller.getContainer().getHeight();
                                controller.getContainer().setTranslationY(Math.min(0, a));
                            }

                        } else {
                            controller.getContainer().setTranslationY(0);
                        }
                    } else {
                        // With only one visible row there is nothing to push against, so the
                        // header is reset to its resting position.
                        controller.getContainer().setTranslationY(0);
                    }
                }
                break;
            case 2:
                position = ((DeviceGridAdapter) adapter).getDeviceIndex(firstIndex);
                if (position < 0 || position >= devices.size()) {
                    controller.updateItem(null, scrolling);
                    return;
                } else {
                    controller.updateItem(devices.get(position), scrolling);
                    if (lastIndex != firstIndex) {
                        View view = lm.findViewByPosition(firstIndex + 1);
                        if (view != null) {
                            // Grid mode also subtracts the divider height, read from decoration 0,
                            // which populatePage adds as the only decoration when it installs a
                            // grid adapter.
                            int a = view.getTop() - controller.getContainer().getHeight() - ((SectionDividerDecoration) recyclerView.getItemDecorationAt(0)).getDividerHeight();
                            controller.getContainer().setTranslationY(Math.min(0, a));
                        }
                    } else {
                        controller.getContainer().setTranslationY(0);
                    }
                }
                break;
        }
        long end = System.currentTimeMillis();
        Logger.log(TAG, "updateStickyView cost:" + (end - start));
    }

    /**
     * Fills the page's shared device list and then either shows the loading spinner or makes sure
     * a fitting adapter is installed and bound to the sticky-header controller.
     */
    private void populatePage(int listMode, View v, final int position) {
        if (v == null) {
            return;
        }
        RecyclerView recyclerView = v.findViewById(R.id.fragment_devicelist_recyclerview);
        List<DeviceBean> devices;
        // The list is created once and kept as the RecyclerView tag, so every later fill reuses
        // the same instance the adapter already holds.
        if (recyclerView.getTag() == null) {
            devices = new ArrayList<>();
            recyclerView.setTag(devices);
        } else {
            devices = (List<DeviceBean>) recyclerView.getTag();
            devices.clear();
        }
        long start = System.currentTimeMillis();
        // While the group is loading, the last fetched snapshot is shown instead of asking the
        // manager, so the page is not emptied mid-load.
        if (groups.get(position).isLoading()) {
            Logger.log(TAG, "onDeviceListViewChange loading:" + position);
            if (cachedDevices.get(position) != null) {
                devices.addAll(cachedDevices.get(position));
            }
        } else {
            Logger.log(TAG, "devGetGroupDeviceListForMainActivity:" + position);
            ArrayList<DeviceBean> datas = deviceManager.devGetGroupDeviceList(groups.get(position).getId());
            long startnative = System.currentTimeMillis();
            Logger.log(TAG, "onDeviceListViewChange native cost:" + (startnative - start));
            // The fetched list itself is stored as the cache for this position, and its contents
            // are copied into the tag list.
            cachedDevices.put(position, datas);
            devices.addAll(datas);
        }
        long end = System.currentTimeMillis();

        Logger.log(TAG, "onDeviceListViewChange cost:" + (end - start));

        Logger.log(TAG, "onDeviceListViewChange " + position + " size:" + devices.size());
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ImageView loadingImage = v.findViewById(R.id.fragment_devicelist_loading);
        // The spinner is shown only when there is nothing to display; in that case the adapter is
        // neither created nor bound, which happens on a later populate once devices exist or
        // loading ends.
        if ((loading || groups.get(position).isLoading()) && devices.isEmpty()) {
            loadingImage.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.device_list_loading);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            loadingImage.setAnimation(animation);
            animation.start();
        } else {
            Animation animation = loadingImage.getAnimation();
            if (animation != null) {
                animation.cancel();
                loadingImage.setAnimation(null);
            }
            loadingImage.setVisibility(View.GONE);

            // Create a new adapter when none is set or the current one does not fit the list mode
            if (adapter == null || isAdapterModeMismatch(listMode, adapter)) {
                adapter = null;
                switch (listMode) {
                    case 1:
                        adapter = new DeviceListAdapter(devices, itemListener, deviceActionListener);
                        ((DeviceListAdapter) adapter).setEmptyViewFactory(createEmptyViewFactory(position));
                        ((DeviceListAdapter) adapter).setFooterViewFactory(footerFactory);
                        // List mode uses no divider, so a grid divider left from an earlier grid
                        // adapter is removed.
                        if (recyclerView.getItemDecorationCount() > 0) {
                            recyclerView.removeItemDecorationAt(0);
                        }
                        break;
                    case 2:
                        adapter = new DeviceGridAdapter(devices, deviceActionListener, itemListener);
                        ((DeviceGridAdapter) adapter).setEmptyViewFactory(createEmptyViewFactory(position));
                        ((DeviceGridAdapter) adapter).setFooterViewFactory(showHeader ? footerFactory : headerFactory);
                        // Removing first keeps a single decoration at index 0, which
                        // updateStickyView reads back as the divider.
                        if (recyclerView.getItemDecorationCount() > 0) {
                            recyclerView.removeItemDecorationAt(0);
                        }
                        // A divider above every device row but the first.
                        List<Integer> dividerPositions = new ArrayList<>();
                        // Positions come from the list size when this adapter is created: 4
                        // devices give dividers at 1, 2 and 3.
                        for (int i = 1; i < devices.size(); i++) {
                            dividerPositions.add(i);
                        }
                        recyclerView.addItemDecoration(
                                new SectionDividerDecoration(recyclerView.getContext(),
                                        recyclerView.getResources().getDrawable(R.drawable.divider_devicelist_grid).getIntrinsicHeight(), dividerPositions)
                        );
                        break;
                }
                Logger.log(TAG, "onDeviceListViewChange setAdapter");
                recyclerView.setAdapter(adapter);
            }
            // The tag is the DeviceItemController from setupRecycler; it receives the same list
            // and adapter so the sticky header matches the rows.
            if (v.getTag() != null) {
                ((DeviceItemController) pageViews.get(position).getTag()).bind(listMode, devices, adapter, itemListener, deviceActionListener);
            }
        }
    }

    /**
     * True only when the adapter is one of the two known types and was built for the other mode,
     * for example a DeviceListAdapter while listMode is 2; callers then switch on 0 and skip both
     * casts.
     */
    private boolean isAdapterModeMismatch(int listMode, RecyclerView.Adapter adapter) {
        return ((listMode != 1 && adapter instanceof DeviceListAdapter) ||
                (listMode != 2 && adapter instanceof DeviceGridAdapter));
    }

    /**
     * Wires pull-to-refresh for a page: it ignores pulls during a running load and finishes at
     * once when the user is not logged in.
     */
    private void setupRefresh(View page) {
        SmartRefreshLayout refreshLayout = page.findViewById(R.id.fragment_devicelist_refresh_layout);
        refreshLayout.setRefreshHeader(new DeviceListRefreshHeader(page.getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout pulledLayout) {
                SmartRefreshLayout layout = (SmartRefreshLayout) pulledLayout;
                if (loading) {
                    return;
                }
                if (!appContext.appIsLogin()) {
                    layout.finishRefresh();
                    return;
                }
                // The group comes from currentPage, not from the page that was pulled, so the
                // pulled page is taken to be the selected one.
                GroupBean group = groups.get(currentPage);
                // Returning here leaves the refresh animation running until setRefreshing(false)
                // finishes it.
                if (group == null || group.isLoading()) {
                    return;
                }
                // Set before the request, so a second pull cannot start another load until
                // setRefreshing(false) clears it.
                loading = true;
                int taskID = deviceManager.devReqLoadList(0, true, group.getId());
                if (loadTaskListener != null) {
                    // The task ID goes to the listener; the load result comes back outside this
                    // class, which must call setRefreshing(false) to end the animation.
                    loadTaskListener.onLoadTaskCreated(taskID);
                }
            }
        });
    }

    /**
     * Sets up the recycler and sticky header for a page once, when its view is first inflated.
     */
    private void setupRecycler(View page, final int position) {
        RecyclerView recyclerView = page.findViewById(R.id.fragment_devicelist_recyclerview);
        // Both modes use a LinearLayoutManager, which updateStickyView relies on when it casts the
        // layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(page.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step recomputes this page's sticky header, using the position
                // captured when the page was built.
                updateStickyView(false, position);
            }
        });
        // The controller drives the sticky header view above the recycler.
        DeviceItemController controller = new DeviceItemController(page.findViewById(R.id.fragment_devicelist_recyclerview_stick_header));
        controller.setListener(new DeviceItemController.DeviceItemListener() {

            @Override
            public void onItemClicked(DeviceBean devideBean) {
                if (fragment instanceof DeviceListFragment) {
                    ((DeviceListFragment) fragment).startPreview(devideBean, null);
                }
            }

            @Override
            public void onGroupToggled() {
                // Toggling a group inside the header changes the row layout, so the header offset
                // is recomputed.
                updateStickyView(false, position);
            }
        });
        // Stored as the page tag so populatePage and updateStickyView can reach the controller
        // from the page view.
        page.setTag(controller);
    }

    /**
     * Receives the task ID of each load started by pull-to-refresh.
     */
    public interface LoadTaskListener {
        void onLoadTaskCreated(int taskID);
    }

    /**
     * Forwards the ViewPager's page selection after currentPage has been updated.
     */
    public interface PageSelectListener {
        void onPageSelected(int position);
    }

    /**
     * Builds the empty-state cell for a group's list; it keeps the group position so its
     * add-device link opens device selection for that group.
     */
    private class EmptyViewFactory implements CellViewHolderFactory {
        int groupPosition;

        EmptyViewFactory(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_empty_view, parent, false);
            // Match-parent layout params let the empty view fill the whole recycler instead of
            // wrapping its content.
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ItemViewHolder holder = new ItemViewHolder(v);
            return holder;
        }

        /**
         * Sets the empty view's state: both variants are hidden, then one is shown depending on
         * whether devGetDeviceList(0) is non-empty.
         */
        @Override
        public void releaseViewHolder(RecyclerView.ViewHolder holder) {
            View noGroupHolder = holder.itemView.findViewById(R.id.devicelist_empty_view_online_group);
            View defaultGroupHolder = holder.itemView.findViewById(R.id.devicelist_empty_view_online_default_only);
            ViewUtils.setViewsVisibility(View.GONE, noGroupHolder, defaultGroupHolder);
            if (appContext.devGetDeviceList(0).size() > 0) {
                noGroupHolder.setVisibility(View.VISIBLE);
                View addDevTv = noGroupHolder.findViewById(R.id.devicelist_empty_view_online_group_add_device_tv);
                addDevTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opens device selection for a result, passing the id of the group this
                        // factory was created for.
                        GroupSelectCameraActivity.startForResult(fragment, groups.get(groupPosition).getId());
                    }
                });
            } else {
                defaultGroupHolder.setVisibility(View.VISIBLE);
            }
        }
    }
}
