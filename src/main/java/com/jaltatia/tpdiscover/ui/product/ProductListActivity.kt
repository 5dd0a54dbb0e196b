/*
 * Shows the products of one sub-category received through the Intent, with a right-side drawer of
 * filter tags laid out on a 6-span grid. initData reads the extras and subscribes to the view
 * model's LiveData: load state, product list, editable tag list and chosen tag list. initView
 * builds the views and sends the first product and tag requests, so it needs initData to have run
 * first to set viewModel and secondaryProduct. Opening the drawer copies the chosen tags into the
 * editable list, and confirming copies them back and requests a filtered list. Each change to the
 * tag list recomputes the span sizes before the grid is redrawn.
 */
package com.jaltatia.tpdiscover.ui.product

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.ProductChildTag
import com.jaltatia.tpdiscover.entity.ProductSecondaryClassification
import com.jaltatia.tpdiscover.entity.ProductTagItem
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.tpdiscover.ui.base.BaseViewModel
import com.jaltatia.tpdiscover.ui.search.SearchActivity
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.jaltatia.tpdiscover.util.addGoldenRatioMarginToView
import com.jaltatia.tpdiscover.util.dpToPx
import com.jaltatia.tpdiscover.util.getScreenWidth
import com.jaltatia.tpdiscover.util.setOnClickListeners
import com.jaltatia.tpdiscover.util.getStatusBarHeight

/**
 * 产品列表页面，包含标签筛选抽屉。
 */

class ProductListActivity : BaseActivity(), View.OnClickListener {

    /**
     * 当前子类别
     */
    private lateinit var secondaryProduct: ProductSecondaryClassification

    /**
     * 热门搜索词列表
     */
    private var hotKeywordList: ArrayList<String>? = null

    /**
     * Receives each new product list from the productScreenList observer; its item clicks open the
     * detail page.
     */
    private val listAdapter = ProductListAdapter()

    /**
     * 筛选标签列表
     */
    private val productTagAdapter = ProductTagAdapter()

    /**
     * RecyclerView中每个视图应占的SpanSize
     */
    private var measureWidthList: MutableList<Int> = mutableListOf()

    /**
     * Set in initData. Every call through ?. is skipped until then.
     */
    private var viewModel: ProductViewModel? = null

    /**
     * Set in initData; onDestroy reports the whole seconds elapsed since then.
     */
    private var startTime:Long = 0

    companion object{
        /**
         * Puts the extras under the keys that initData reads back. keywordList may be null, and
         * hotKeywordList then stays null. activity is only the Intent's context; the fragment
         * launches the page.
         */
        fun start(activity: Activity,fragment: Fragment, secondaryProduct: ProductSecondaryClassification, keywordList: ArrayList<String>?) {
            val intent = Intent(activity, ProductListActivity::class.java)
            intent.putExtra("product_secondary_bean", secondaryProduct)
            intent.putExtra("search_keywords",keywordList)
            fragment.startActivity(intent)
        }
    }

    /**
     * 根据筛选标签文字长度，重新调整每个标签占子布局的SpanSize
     */
    private fun measureSpanSizeByTextLength(tagSum: Int) {
        // Starts every position at 2 spans so the list is as long as the adapter's item count,
        // which getSpanSize indexes by position. It must be rebuilt before the adapter is
        // notified, or positions beyond the old size would be out of range.
        measureWidthList = mutableListOf<Int>().apply {
            for (i in 0 until tagSum)add(2)
        }
        // stack is the number of spans used so far in the current row, and left is the index of
        // the first tag in that row.
        var stack = 0
        var left = 0
        var type: Int
        var text: String?
        var mTagParentMarkLength: Int
        for (i in 0 until tagSum) {
            // View type 1 is a group header, which always takes the full row of 6 and starts a new
            // row after it.
            type = productTagAdapter.getItemViewType(i)
            //代表父标签类别
            if (type == 1) {
                measureWidthList[i] = 6
                left = i + 1
                // Before the header, the last tag of the unfinished previous row takes the span of
                // the tag before it, as at the end of the list.
                if (i >= 2 && (measureWidthList[i - 1] != 6)
                    && (measureWidthList[i - 1] != measureWidthList[i - 2])) {
                    measureWidthList[i - 1] = measureWidthList[i - 2]
                }
                stack = 0
            } else {
                text = productTagAdapter.positionToChildItem(i)?.tagName
                // Estimated tag width is 13dp per character plus 28dp. For example, 4 characters
                // give 13*4+28 = 80dp, converted to pixels.
                mTagParentMarkLength = if (text != null) dpToPx(text.length * 13f + 28) else 0
                // If the grid has not been measured yet, this width is 0, and every child tag then
                // gets a full row of 6.
                val measureWidth = findViewById<RecyclerView>(R.id.product_list_filter_rv).measuredWidth
                // A tag wider than half the row gets a row of its own.
                if (mTagParentMarkLength * 2 >= measureWidth) {
                    measureWidthList[i] = 6
                    left = i + 1
                    stack = 0
                } else {
                    // A tag wider than a third of the row takes 3 spans, so two fit in a row.
                    if (mTagParentMarkLength * 3 >= measureWidth) {
                        stack += 3
                        measureWidthList[i] = 3
                        // Stack 7 means two 2-span tags (4) plus this 3. The earlier tags become 3
                        // each and fill the row (3+3), and this tag opens the next row with stack
                        // 3.
                        if (stack == 7) {
                            for (j in left until i) measureWidthList[j] = 3
                            left = i
                            stack = 3
                        } else if (stack == 6 || stack == 5) {
                            for (j in left..i) measureWidthList[j] = 3
                            left = i + 1
                            stack = 0
                        }
                    } else {
                        // A narrow tag takes 2 spans, so three fit in a row.
                        measureWidthList[i] = 2
                        stack += 2
                        if (stack == 6 || stack == 5) {
                            var colSpanSizeParentMark = 3
                            // Three tags in the row (i-left == 2, 2+2+2) keep 2 each. Two tags,
                            // such as 3+2 = 5, both become 3.
                            if (i - left == 2) colSpanSizeParentMark = 2
                            for (j in left..i) measureWidthList[j] = colSpanSizeParentMark
                            left = i + 1
                            stack = 0
                        }
                    }
                }
            }
        }
        //最后一个子标签的SpanSize需要与前一个相同
        if (tagSum >= 2 && (measureWidthList[tagSum - 1] != 6)
            && (measureWidthList[tagSum - 1] != measureWidthList[tagSum - 2])) {
            // Example: a lone 3-span tag right after a header (6) differs from it and is widened
            // to 6.
            measureWidthList[tagSum - 1] = measureWidthList[tagSum - 2]
        }
    }

    private fun initProductListRlv() {
        // The product list is a vertical single-column list.
        findViewById<RecyclerView>(R.id.product_list_rlv).apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(this@ProductListActivity, RecyclerView.VERTICAL, false)
            listAdapter.onItemClickListener = (object : ProductListAdapter.OnItemClickListener {
                override fun onItemClick(item: Product) {
                    // The flag is set before the detail page is started.
                    DiscoverRecord.isSharedSuccess = true
                    ProductDetailActivity.start(this@ProductListActivity,item)
                }
            })
            // The list's own size does not depend on its adapter contents.
            setHasFixedSize(true)
        }
    }

    @Suppress("UNNECESSARY_SAFE_CALL")
    private fun initScreenLayout() {
        // Pushes the page content down by the status bar height.
        findViewById<LinearLayout>(R.id.product_list_container).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight(this@ProductListActivity)
        }
        findViewById<LinearLayout>(R.id.product_list_screen_layout).apply {
            val params = layoutParams
            // The drawer panel is the screen width minus 56dp, so a strip of the dimmed page stays
            // visible beside it.
            params.width = getScreenWidth(this@ProductListActivity) - dpToPx(56f)
            layoutParams = params
        }
        findViewById<TextView>(R.id.product_list_title_tv).text = secondaryProduct.name
        findViewById<DrawerLayout>(R.id.product_list_screen_drawer).apply {
            setScrimColor(ContextCompat.getColor(this@ProductListActivity, R.color.black_40))
            // Locked closed, so a swipe cannot open the drawer. It still opens through openDrawer
            // when the filter icon is tapped.
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        findViewById<RecyclerView>(R.id.product_list_filter_rv).apply {
            // 6 spans let tags of 6, 3 or 2 spans fit 1, 2 or 3 to a row.
            val gridLayoutManager = GridLayoutManager(this@ProductListActivity, 6)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Reads measureWidthList directly, so that list must cover every adapter position.
                override fun getSpanSize(position: Int): Int = measureWidthList[position]
            }
            this.layoutManager = gridLayoutManager
            adapter = productTagAdapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    private fun initSearchView() {
        val searchView = findViewById<IosLikeSearchView>(R.id.product_list_searchView)
        // The search field acts as a button. Focus is cleared before SearchActivity starts, so a
        // later tap can gain focus again and fire the listener once more.
        searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    searchView.clearFocus()
                    SearchActivity.start(this@ProductListActivity, v, 0, hotKeywordList)
                }
            }
        })
    }

    /**
     * The loading container also holds the no-item layout, which is hidden while loading.
     */
    private fun showLoading() {
        findViewById<RecyclerView>(R.id.product_list_rlv).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.product_list_no_network_container).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.product_list_loading_container).visibility = View.VISIBLE
        findViewById<TPLoadingView>(R.id.product_list_loading_view).showLoading()
        findViewById<LinearLayout>(R.id.product_list_filter_no_item_ll).visibility = View.INVISIBLE
    }

    /**
     * Maps load results to visibility. Success shows only the list; a network error shows the
     * retry container; an empty result shows the no-item layout.
     */
    private fun showContent(isSuccess: Boolean, isNetError: Boolean = false) {
        // The spinner is dismissed in every result state, so the loading container can be shown
        // again only to host the no-item layout.
        findViewById<TPLoadingView>(R.id.product_list_loading_view).dismissLoading()
        if (isSuccess) {
            findViewById<RecyclerView>(R.id.product_list_rlv).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.product_list_no_network_container).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.product_list_loading_container).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.product_list_filter_no_item_ll).visibility = View.INVISIBLE
        } else {
            findViewById<RecyclerView>(R.id.product_list_rlv).visibility = View.GONE
            if (isNetError) {
                findViewById<ConstraintLayout>(R.id.product_list_no_network_container).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.product_list_loading_container).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.product_list_filter_no_item_ll).visibility = View.INVISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.product_list_no_network_container).visibility = View.INVISIBLE
                // An empty result reuses the loading container, because the no-item layout sits
                // inside it.
                findViewById<ConstraintLayout>(R.id.product_list_loading_container).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.product_list_filter_no_item_ll).visibility = View.VISIBLE
            }
        }
    }

    override fun initData() {
        startTime = System.currentTimeMillis()
        viewModel = ViewModelProvider(this).get(ProductViewModel::class.java)
        // start always puts this extra. If it were missing, assigning null to this non-null local
        // would throw.
        val parcelable: Parcelable = intent.getParcelableExtra("product_secondary_bean")
        secondaryProduct = parcelable as ProductSecondaryClassification
        // Recorded for the stay-time report sent in onDestroy.
        DiscoverRecord.mProductSubClassName = secondaryProduct.name
        hotKeywordList = intent.getStringArrayListExtra("search_keywords")
        viewModel?.apply {
            loadState.observe(this@ProductListActivity, Observer { state ->
                when (state) {
                    // A null or unknown state reaches else and throws.
                    BaseViewModel.LoadState.NO_RESULT -> showContent(isSuccess = false, isNetError = false)
                    BaseViewModel.LoadState.NET_ERROR -> showContent(isSuccess = false, isNetError = true)
                    BaseViewModel.LoadState.SHOW_RESULT -> showContent(isSuccess = true, isNetError = false)
                    BaseViewModel.LoadState.LOADING -> showLoading()
                    else -> throw NoWhenBranchMatchedException()
                }
            })
            // Copied into a mutable list before it is handed to the adapter.
            productScreenList.observe(this@ProductListActivity, Observer { productList ->
                listAdapter.setNewData(productList.toMutableList())
            })
            secondaryClassesList.observe(this@ProductListActivity, Observer<List<ProductTagItem>> { tagItemList ->
                productTagAdapter.mProductTagItemList = tagItemList
                // Span sizes are recomputed before the notify call, so the lookup already matches
                // the new tags when the grid lays them out.
                measureSpanSizeByTextLength(productTagAdapter.itemCount)
                productTagAdapter.notifyItemRangeChanged(0, productTagAdapter.itemCount)
            })
            // The filter icon is shown only while at least one chosen tag group exists.
            chosenTagItemList.observe(this@ProductListActivity, Observer { tagItemList ->
                findViewById<ImageView>(R.id.product_list_filter_iv).visibility =
                    if (tagItemList.isNullOrEmpty()) View.GONE else View.VISIBLE
            })
        }
    }

    override fun initView() {
        initSearchView()
        initScreenLayout()
        initProductListRlv()
        // Every listed view routes its taps to onClick.
        setOnClickListeners(this, findViewById(R.id.product_list_back_btn),
            findViewById(R.id.product_list_not_item_undo_tv),
            findViewById(R.id.product_list_filter_iv),
            findViewById(R.id.product_list_screen_reset_btn),
            findViewById(R.id.product_list_screen_confirm_btn),
            findViewById(R.id.product_list_no_network_container))

        /**
         * 三个外层vG中获取中心位置子视图的Margin
         */
        addGoldenRatioMarginToView(findViewById<TPLoadingView>(R.id.product_list_loading_view), findViewById(R.id.product_list_loading_container))
        // The loading view and the no-item layout are both positioned inside the loading
        // container.
        addGoldenRatioMarginToView(findViewById<LinearLayout>(R.id.product_list_filter_no_item_ll), findViewById(R.id.product_list_loading_container))
        addGoldenRatioMarginToView(findViewById<LinearLayout>(R.id.product_list_no_network_ll), findViewById(R.id.product_list_no_network_container))
        // The first requests go out after all observers and views are ready.
        viewModel?.requestNewProductList(secondaryProduct.id)
        viewModel?.requestAlltag(secondaryProduct.id)
    }

    override fun setContentLayout(): Int = R.layout.activity_product_list

    override fun onClick(v: View?) {
        // Matches the tapped view by reference against each findViewById result.
        when (v) {
            findViewById<ImageView>(R.id.product_list_back_btn) -> {
                onBackPressed()
            }
            findViewById<ConstraintLayout>(R.id.product_list_no_network_container) -> {
                // Tapping the no-network container retries the first product request.
                viewModel?.requestNewProductList(secondaryProduct.id)
            }
            findViewById<TextView>(R.id.product_list_not_item_undo_tv) -> {
                // Clears the filter icon's selected state and asks the view model for the list
                // with isReset = true.
                findViewById<ImageView>(R.id.product_list_filter_iv).isSelected = false
                viewModel?.requestNextProductList(secondaryProduct.id, isReset = true)
            }
            findViewById<ImageView>(R.id.product_list_filter_iv) -> {
                // Locks the page to portrait while the drawer is used.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                val resetList = mutableListOf<ProductTagItem>()
                // Copies each chosen group and each of its children into the editable list, so
                // edits in the drawer do not touch the chosen list until confirm. If nothing has
                // been chosen yet, the editable list is left as it is.
                viewModel?.chosenTagItemList?.value?.let {
                    for (item in it) {
                        val childList = mutableListOf<ProductChildTag>()
                        for (child in item.childTags) childList.add(child.copy())
                        resetList.add(ProductTagItem(item.tagClassId, item.tagClassName, childList))
                    }
                    viewModel?.secondaryClassesList?.value = resetList
                }
                findViewById<DrawerLayout>(R.id.product_list_screen_drawer).openDrawer(GravityCompat.END)
            }
            findViewById<TextView>(R.id.product_list_screen_reset_btn) -> {
                // toMutableList copies only the list. The same tag objects are edited in place,
                // then the LiveData is reassigned so its observer recomputes spans and redraws.
                viewModel?.secondaryClassesList?.value?.toMutableList()?.apply {
                    for (item in this) {
                        for (childItem in item.childTags) childItem.isSelected = false
                        // Leaves only the first child of each group selected. Each group must have
                        // at least one child, or this index throws.
                        item.childTags[0].isSelected = true
                    }
                }.also { viewModel?.secondaryClassesList?.value = it }
            }
            findViewById<TextView>(R.id.product_list_screen_confirm_btn) -> {
                // Becomes true once any group has its first child unselected and some other child
                // selected. That value then sets the filter icon's selected state.
                var isHasNoneSelectedParentLabel = false
                val resetList = mutableListOf<ProductTagItem>()
                viewModel?.secondaryClassesList?.value?.let {
                    for (item in it) {
                        // Example: children [first: off, second: on] set the flag, while a group
                        // whose first child is on never does.
                        val first = item.childTags[0].isSelected
                        mutableListOf<ProductChildTag>().apply {
                            for (childItem in item.childTags) {
                                if (!first && !isHasNoneSelectedParentLabel && childItem.isSelected) isHasNoneSelectedParentLabel = true
                                add(childItem.copy())
                            }
                        }.also { resetList.add(ProductTagItem(item.tagClassId, item.tagClassName, it)) }
                    }
                }
                // Copies of the edited groups become the chosen list before the new request, and
                // the chosen-list observer updates the filter icon's visibility.
                viewModel?.chosenTagItemList?.value = resetList
                viewModel?.requestNextProductList(secondaryProduct.id)
                findViewById<ImageView>(R.id.product_list_filter_iv).isSelected = isHasNoneSelectedParentLabel
                findViewById<DrawerLayout>(R.id.product_list_screen_drawer).closeDrawer(GravityCompat.END)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sends the stay time in whole seconds, for example 125400 ms becomes 125. If no listener
        // is set, the call is skipped.
        DiscoverRecord.productFragmentListener?.onCategoryStay(DiscoverRecord.mProductClassName,DiscoverRecord.mProductSubClassName,(System.currentTimeMillis()-startTime)/1000)
        // Called after the report, since the report reads the class names from DiscoverRecord.
        DiscoverRecord.resetProductParams()
    }

}
