/*
 * Shows product primary classifications in a wrapping grid and in a horizontal list that share one
 * adapter, with a product list below and a search box whose hint cycles through hot keywords. Data
 * comes from a ProductViewModel scoped to the host activity: refreshView asks it for either
 * secondary or primary classes, and LiveData observers feed the two adapters while loadState
 * switches between the loading, error, empty and list views. The AppBarLayout offset sets
 * scrollState, and scrolling the product list reads that state to swap the primary grid for the
 * horizontal list. A main-thread Handler re-posts the hint task every 3 seconds between onMyResume
 * and onMyPause. initView runs in onCreateView before the ViewModel exists, so the listeners it
 * sets read productViewModel only when they fire.
 */
package com.jaltatia.tpdiscover.ui.product

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification
import com.jaltatia.tpdiscover.entity.ProductSecondaryClassification
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.base.BaseViewModel.LoadState
import com.jaltatia.tpdiscover.ui.search.SearchActivity
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jaltatia.tpdiscover.ui.widget.ItemSpacingDecoration
import com.jaltatia.tpdiscover.ui.widget.TPSmartRefreshHeader
import com.jaltatia.tpdiscover.util.setOnClickListeners
import com.jaltatia.tpdiscover.util.addGoldenRatioMarginToView

/**
 * 产品模块一级分类页
 */
class ProductPrimaryClassificationFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in onCreateView; every view lookup goes through it, so lookups do nothing before
     * inflation.
     */
    private var rootView: View? = null
    /**
     * The same adapter instance is bound to both the grid and the linear RecyclerView, so
     * switching modes keeps the data and selectedPosition.
     */
    private val primaryAdapter = ProductPrimaryClassificationAdapter()

    /**
     * Null until onActivityCreated; being obtained with the activity as owner, it is the same
     * instance for anything else in that activity that asks ViewModelProvider for it.
     */
    private var productViewModel: ProductViewModel? = null
    private val secondaryAdapter = ProductSecondaryClassificationAdapter()

    /**
     * Both are set together on a primary item click; a non-null id makes refreshView load
     * secondary classes instead of primaries, and the name is recorded when a product is opened.
     */
    private var chosenPrimaryName: String? = null
    private var chosenPrimaryId: Int? = null

    //当前显示的一级分类 RecyclerView,0:网格(FlexboxLayoutManager),1:横向 LinearLayoutManager
    private var layoutManagerMode: Int = 0

    //AppBarLayout 的滑动状态，二级分类列表滚动时据此切换一级分类的显示方式
    private var scrollState = ScrollState.ALL_EXPANDED

    /**
     * Computed in the AppBarLayout offset listener and read by the product list scroll listener.
     */
    enum class ScrollState {
        ALL_EXPANDED,   //AppBarLayout 完全展开
        ALL_COLLAPSED,  //一级分类区域完全收起
        HALF_EXPANDED,  //一级分类区域部分展开
    }

    companion object {
        fun newInstance() = ProductPrimaryClassificationFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_product_primary_classification, container, false)
        initView()
        return rootView
    }

    /**
     * The null check means the first request happens once per fragment instance, while initData
     * runs every time so observers are re-attached to the new view lifecycle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (productViewModel == null) {
            productViewModel = ViewModelProvider(activity!!).get(ProductViewModel::class.java)  //获取 ViewModel 公共实例
            refreshView()
        }
        initData()
    }

    override fun onMyPause() {
        super.onMyPause()
        // Removes any pending post of the task, whether it came from onMyResume or from the task
        // rescheduling itself.
        handler.removeCallbacks(rotatingHintTask) // 停止旋转任务
        //[统计]产品一级分类页
        DiscoverRecord.tabStayTimeListener?.onProductTabStay(mStayTimeInterval)
    }

    override fun onMyResume() {
        super.onMyResume()
        // 尚未显示过热词时立即开始旋转，否则延迟后继续
        if (startSearchIndex == -1) {
            handler.post(rotatingHintTask) // 开始旋转
        } else {
            handler.postDelayed(rotatingHintTask, 3000) // 重新开始旋转
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Index into the hot keyword list of the hint now shown, or -1 when none has been shown;
     * initData resets it and the search view uses it to pass the current keyword on.
     */
    private var startSearchIndex = -1

    /**
     * Bound to the main looper so the hint task updates the search view on the UI thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * With three keywords the index goes -1, 0, 1, 2, 0, and so on. While the list is still null
     * the task only reschedules itself, polling every 3 seconds. An empty list sets the default
     * hint and returns without reposting, so rotation stays stopped until the next onMyResume.
     */
    private val rotatingHintTask = object : Runnable {
        override fun run() {
            val hotKeywords = productViewModel?.hotKeyWordList?.value
            if (hotKeywords != null) {
                if (hotKeywords.isEmpty()) {
                    // 没有热词时显示默认提示，并停止旋转
                    view?.findViewById<IosLikeSearchView>(R.id.product_primary_searchView)?.queryHint = getString(R.string.discover_search_hint_product)
                    return
                }
                // Wraps to the first keyword after the last one.
                if (startSearchIndex == hotKeywords.size - 1) {
                    startSearchIndex = 0
                } else {
                    startSearchIndex++
                }
                view?.findViewById<IosLikeSearchView>(R.id.product_primary_searchView)?.queryHint = hotKeywords[startSearchIndex]
            }
            // Reached when the list is null or non-empty; the empty case returned above.
            handler.postDelayed(this, 3000) // 设置为每3秒旋转一次
        }
    }
    /**
     * The RecyclerViews get their adapters and layout managers before the scroll listeners in
     * initAppbarScrollState are attached.
     */
    private fun initView() {
        initPrimaryRlv()
        initSecondaryRlv()
        initAppbarScrollState()
        initSearchView()
        rootView?.run {
            // Pull-to-refresh repeats the same request as the first load, through refreshView.
            findViewById<SmartRefreshLayout>(R.id.product_primary_sm_refreshLayout)?.run {
                setRefreshHeader(TPSmartRefreshHeader(context))
                setOnRefreshListener { refreshView() }
            }
            // A tap on the no-network container goes to onClick, which retries through
            // refreshView.
            setOnClickListeners(this@ProductPrimaryClassificationFragment, findViewById<View>(R.id.product_primary_no_network_container))
            addGoldenRatioMarginToView(findViewById<TPLoadingView>(R.id.product_primary_loading_view), findViewById<View>(R.id.product_primary_loading_container))
            addGoldenRatioMarginToView(findViewById<View>(R.id.product_primary_no_item_ll), findViewById<View>(R.id.product_primary_loading_container))
            addGoldenRatioMarginToView(findViewById<View>(R.id.product_primary_no_network_ll), findViewById<View>(R.id.product_primary_no_network_container))
        }
    }

    private fun initAppbarScrollState() {
        rootView?.run {
            // verticalOffset is 0 when fully expanded and grows more negative as the bar
            // collapses. If product_primary_first_fl has a height of 300, an offset of -300 counts
            // as collapsed and -120 as half expanded.
            findViewById<AppBarLayout>(R.id.product_primary_appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    scrollState = if (verticalOffset == 0) {
                        ScrollState.ALL_EXPANDED
                    } else if (verticalOffset + findViewById<View>(R.id.product_primary_first_fl).layoutParams.height <= 0) {
                        ScrollState.ALL_COLLAPSED
                    } else {
                        ScrollState.HALF_EXPANDED
                    }
                }
            })

            // The grid is used unless the primary area is fully collapsed and the list scrolls
            // down (dy > 0). When collapsed with dy == 0, neither branch runs and the mode stays
            // as it is.
            findViewById<RecyclerView>(R.id.product_secondary_classification_rlv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // This is true when the area is not fully collapsed, or when it is collapsed
                    // and the user scrolls up.
                    if ((scrollState == ScrollState.ALL_COLLAPSED && dy < 0) || scrollState != ScrollState.ALL_COLLAPSED) {
                        //一级分类采用网格布局
                        updatePrimaryProductRlvMode(0)
                    } else if (scrollState == ScrollState.ALL_COLLAPSED && dy > 0) {
                        updatePrimaryProductRlvMode(1)
                    }
                }
            })
        }
    }

    /**
     * The grid wraps items into rows with Flexbox, while the linear list shows them in a single
     * horizontal strip.
     */
    private fun initPrimaryRlv() {
        rootView?.run {
            findViewById<RecyclerView>(R.id.product_primary_classification_grid_rlv).run {
                adapter = primaryAdapter
                layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
            }
            findViewById<RecyclerView>(R.id.product_primary_classification_linear_rlv).run {
                adapter = primaryAdapter
                layoutManager = LinearLayoutManager(this@ProductPrimaryClassificationFragment.context, RecyclerView.HORIZONTAL, false)
            }
            primaryAdapter.run {
                onItemClickListener = object : ProductPrimaryClassificationAdapter.OnItemClickListener {
                    override fun onItemClick(item: ProductPrimaryClassification) {
                        // Storing the id makes the following refreshView request this
                        // classification's secondary list.
                        chosenPrimaryName = item.name
                        chosenPrimaryId = item.id
                        refreshView()
                    }

                    // Clicking the already selected item does not reload; it only scrolls the
                    // product list back to the top.
                    override fun onSameItemClick() {
                        findViewById<RecyclerView>(R.id.product_secondary_classification_rlv).scrollToPosition(0)
                    }
                }
            }
        }
    }

    private fun initSecondaryRlv() {
        rootView?.run {
            findViewById<RecyclerView>(R.id.product_secondary_classification_rlv).run {
                adapter = secondaryAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // Both click variants record the class names first, falling back to a fixed string
                // when no primary is chosen. The variant that receives the view opens
                // ProductListActivity with a secondary classification built from the product and
                // the hot keyword list. The item-only variant opens ProductDetailActivity.
                secondaryAdapter.onItemClickListener = object : ProductSecondaryClassificationAdapter.ProductSecondaryItemClickListener {
                    override fun onItemClick(view: View, item: Product) {
                        activity?.let {
                            DiscoverRecord.mProductClassName = chosenPrimaryName ?: resources.getString(R.string.discover_product_category_smb)
                            DiscoverRecord.mProductSubClassName = item.productName
                            val data = ProductSecondaryClassification(item.id, item.productName, item.thumbnail)
                            ProductListActivity.start(it, this@ProductPrimaryClassificationFragment, data, productViewModel?.hotKeyWordList?.value)
                        }
                    }

                    override fun onItemClick(item: Product) {
                        activity?.let {
                            DiscoverRecord.mProductClassName = chosenPrimaryName ?: resources.getString(R.string.discover_product_category_smb)
                            DiscoverRecord.mProductSubClassName = item.productName
                            ProductDetailActivity.start(it, this@ProductPrimaryClassificationFragment, item)
                        }
                    }
                }
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                addItemDecoration(ItemSpacingDecoration())
            }
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are dropped when the view is destroyed and
     * added again on recreation. Resetting the index restarts the hints from the first keyword.
     */
    private fun initData() {
        productViewModel?.run {
            startSearchIndex = -1
            // The adapter gets a mutable copy of the observed list.
            primaryClasses.observe(viewLifecycleOwner, androidx.lifecycle.Observer { list ->
                primaryAdapter.setNewData(list.toMutableList())
            })
            // Loading shows the full-page loader, and each finished state calls updateStateViews.
            // Any other state is ignored.
            loadState.observe(viewLifecycleOwner, Observer<LoadState> { state ->
                when (state) {
                    LoadState.NET_ERROR -> updateStateViews(show = false, isNetError = true)
                    LoadState.NO_RESULT -> updateStateViews(show = false, isNetError = false)
                    LoadState.SHOW_RESULT -> updateStateViews(show = true)
                    LoadState.LOADING -> showLoading()
                    else -> {}
                }
            })
            // Each new product list starts scrolled to the top.
            productList.observe(viewLifecycleOwner, androidx.lifecycle.Observer { list ->
                secondaryAdapter.setNewData(list)
                rootView?.findViewById<RecyclerView>(R.id.product_secondary_classification_rlv)?.scrollToPosition(0)
            })
        }
    }

    /**
     * 初始化 SearchView
     */
    private fun initSearchView() {
        rootView?.findViewById<IosLikeSearchView>(R.id.product_primary_searchView)?.run {
            // Focus is never kept: gaining it clears focus and opens SearchActivity with the
            // search view for the transition. It passes the hint now shown, or null if none has
            // been shown, and the whole keyword list.
            setOnQueryTextFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    activity?.let {
                        clearFocus()
                        SearchActivity.startWithFragment(
                            it, this@ProductPrimaryClassificationFragment,
                            v, 0,
                            if (startSearchIndex == -1) null else productViewModel?.hotKeyWordList?.value?.get(startSearchIndex),
                            productViewModel?.hotKeyWordList?.value
                        )
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // transitionName exists only from API 21, so it is set only on those versions.
                transitionName = getString(R.string.search_transition)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            // The when branch compares the clicked view with the looked-up container, so only that
            // container triggers a retry.
            rootView?.findViewById<View>(R.id.product_primary_no_network_container) -> refreshView()
        }
    }

    private fun showLoading() {
        rootView?.run {
            // Skipped during pull-to-refresh, so the refresh header is the only loading indicator
            // and the list stays in place.
            if (!findViewById<SmartRefreshLayout>(R.id.product_primary_sm_refreshLayout).isRefreshing) {
                findViewById<RecyclerView>(R.id.product_secondary_classification_rlv).visibility = View.GONE
                findViewById<View>(R.id.product_primary_no_network_container).visibility = View.INVISIBLE
                findViewById<View>(R.id.product_primary_loading_container).visibility = View.VISIBLE
                findViewById<View>(R.id.product_primary_no_item_ll).visibility = View.GONE

                findViewById<TPLoadingView>(R.id.product_primary_loading_view).showLoading()
            }
        }
    }

    /**
     * Called on the first load, on pull-to-refresh, on a no-network retry and on a primary item
     * click. It requests the chosen classification's secondaries, or the primaries if nothing is
     * chosen yet.
     */
    fun refreshView() {
        productViewModel?.run {
            chosenPrimaryId?.let {
                requestSecondaryClasses(it)
            } ?: requestPrimaryClasses(true)
        }
    }

    /**
     * Every finished state stops the loader and ends any pull-to-refresh. show=true reveals the
     * lists. show=false expands the app bar, hides the lists, and shows either the no-network view
     * or the empty view, depending on isNetError.
     */
    private fun updateStateViews(show: Boolean, isNetError: Boolean = false) {
        rootView?.run {
            findViewById<TPLoadingView>(R.id.product_primary_loading_view).dismissLoading()
            findViewById<SmartRefreshLayout>(R.id.product_primary_sm_refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.product_primary_sm_refreshLayout).setEnableLoadMore(true)

            if (show) {
                findViewById<View>(R.id.product_primary_rvl_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.product_secondary_classification_rlv).visibility = View.VISIBLE
                findViewById<View>(R.id.product_primary_no_network_container).visibility = View.INVISIBLE
                findViewById<View>(R.id.product_primary_loading_container).visibility = View.INVISIBLE
                findViewById<View>(R.id.product_primary_no_item_ll).visibility = View.GONE
            } else {
                findViewById<AppBarLayout>(R.id.product_primary_appBarLayout).setExpanded(true)
                findViewById<View>(R.id.product_primary_rvl_layout).visibility = View.GONE
                findViewById<RecyclerView>(R.id.product_secondary_classification_rlv).visibility = View.GONE

                if (isNetError) {
                    findViewById<View>(R.id.product_primary_no_network_container).visibility = View.VISIBLE
                    findViewById<View>(R.id.product_primary_loading_container).visibility = View.INVISIBLE
                    findViewById<View>(R.id.product_primary_no_item_ll).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.product_primary_no_network_container).visibility = View.INVISIBLE
                    // The empty view no_item_ll is shown together with the loading container,
                    // which is the view it was paired with for margins in initView.
                    findViewById<View>(R.id.product_primary_loading_container).visibility = View.VISIBLE
                    findViewById<View>(R.id.product_primary_no_item_ll).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Switches between the grid and the horizontal list of primary classifications
     */
    private fun updatePrimaryProductRlvMode(newMode: Int) {
        // Does nothing when the mode is unchanged. Mode 1 scrolls the horizontal list to the
        // adapter's selectedPosition, which brings the selected primary into view.
        rootView?.run {
            if (newMode != layoutManagerMode) {
                layoutManagerMode = newMode

                if (layoutManagerMode == 0) {
                    findViewById<RecyclerView>(R.id.product_primary_classification_grid_rlv).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.product_primary_classification_linear_rlv).visibility = View.INVISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.product_primary_classification_grid_rlv).visibility = View.INVISIBLE
                    findViewById<RecyclerView>(R.id.product_primary_classification_linear_rlv).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.product_primary_classification_linear_rlv).scrollToPosition(primaryAdapter.selectedPosition)
                }
            }
        }
    }

}
