/*
 * Shows a list of information items for one of several type tabs, and swaps between the list,
 * loading, empty and no-network views as the view model reports load states. initView builds the
 * tabs, the list adapter and pull-to-refresh first; onActivityCreated then runs initData, which
 * gets the activity-scoped InformationViewModel, observes its loadState and informationList, and
 * calls refreshView to load the selected type. selectedTypeIndex ties the tabs to refreshView.
 * While the fragment is resumed, a main-thread Runnable rotates the search hint every 3 seconds,
 * and SearchFocusListener reads startSearchIndex to pass the current hint on.
 */
package com.jaltatia.tpdiscover.ui.information

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.data.CommentRepository
import com.jaltatia.tpdiscover.data.saveFavoriteInfo
import com.jaltatia.tpdiscover.data.saveThumbUpItem
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.base.BaseViewModel
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView
import com.jaltatia.tpdiscover.ui.widget.ItemSpacingDecoration
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.jaltatia.tpdiscover.ui.widget.TPSmartRefreshHeader
import com.jaltatia.tpdiscover.util.setOnClickListeners
import com.jaltatia.tpdiscover.util.addGoldenRatioMarginToView

class InformationPrimaryFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created in initView and set as the RecyclerView adapter; the informationList observer
     * replaces its data.
     */
    private var informationItemListAdapter: InformationListAdapter? = null

    /**
     * Assigned in initData from the activity's ViewModelProvider, so the same instance is shared
     * within that activity; internal so SearchFocusListener can read its search hints.
     */
    internal var informationViewModel: InformationViewModel? = null

    /**
     * Main-looper handler that runs the hint rotation task.
     */
    private var handler = Handler(Looper.getMainLooper())

    /**
     * 当前 fragment 内部已选定的资讯
     */
    private var selectedTypeIndex: Int = 0
    /**
     * Index of the hint now shown in the search view; -1 means none yet, which makes onMyResume
     * run the task at once and SearchFocusListener pass a null hint.
     */
    internal var startSearchIndex = -1

    /**
     * Type ids in the same order as the tab labels, indexed by selectedTypeIndex; refreshView
     * throws if it runs before initView fills this.
     */
    private lateinit var informationTypeIdList: Array<String>

    /**
     * While hints are null (not loaded) the hint is left alone but polling goes on; an empty list
     * shows the default hint and ends the loop, since the early return skips the repost.
     */
    private val task = object : Runnable {
        override fun run() {
            val searchList = informationViewModel?.searchHints?.value
            if (searchList != null) {
                if (searchList.isEmpty()) {
                    view?.findViewById<IosLikeSearchView>(R.id.information_primary_searchView)?.queryHint = getString(R.string.discover_search_hint_info)
                    return
                }
                // Cycles through the list, e.g. size 3 goes -1 → 0 → 1 → 2 → 0.
                startSearchIndex = if (startSearchIndex == searchList.size - 1) 0 else startSearchIndex + 1
                view?.findViewById<IosLikeSearchView>(R.id.information_primary_searchView)?.queryHint = searchList[startSearchIndex]
            }
            // Reposts itself, so the rotation lasts until onMyPause removes it.
            handler.postDelayed(this, 3000)
        }
    }


    companion object {
        fun newInstance(): InformationPrimaryFragment {
            return InformationPrimaryFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_information_primary_classification, container, false)
        initView(rootView)
        return rootView
    }


    /**
     * Runs after onCreateView, so initData finds the tabs and informationTypeIdList already set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removing the task stops the hint rotation while the fragment is not shown.
     */
    override fun onMyPause() {
        super.onMyPause()
        handler.removeCallbacks(task)
        DiscoverRecord.tabStayTimeListener?.onInformationTabStay(mStayTimeInterval)
    }

    override fun onMyResume() {
        super.onMyResume()
        // On the first resume a hint shows at once; on later resumes the current hint stays for 3
        // seconds before advancing.
        if (startSearchIndex == -1) {
            handler.post(task)
        } else {
            handler.postDelayed(task, 3000)
        }
        // Rebinds every item with the payload, so rows refresh their state without a full data
        // reset.
        informationItemListAdapter?.notifyItemRangeChanged(0, (informationItemListAdapter?.itemCount
            ?: 0), "item_changed_payloads")

        // The flag is cleared before the toast, so the toast shows once per set.
        if (DiscoverRecord.mIsFromProductCategory) {
            DiscoverRecord.mIsFromProductCategory = false
            showToast(getString(R.string.discover_common_share_success))
        }
    }

    /**
     * Only the no-network container is registered for clicks, so tapping it retries the load.
     */
    override fun onClick(v: View?) {
        view?.let {
            if (v == it.findViewById<ConstraintLayout>(R.id.information_primary_no_network_container)) {
                refreshView()
            }
        }
    }

    /**
     * The result comes back through the loadState and informationList observers set in initData;
     * nothing loads while informationViewModel is null.
     */
    fun refreshView() {
        informationViewModel?.loadInformation(informationTypeIdList[selectedTypeIndex])
    }

    /**
     * 创建资讯类型的标签
     */
    @SuppressLint("InflateParams")
    private fun generateTextView(typeIndex: Int, typeName: String): TextView {
        // Inflated with no parent, so the view gets LinearLayout params only when initView adds it
        // to the container.
        val textView = View.inflate(context,
            R.layout.listitem_information_type,
            null) as TextView
        textView.text = typeName
        // The initially selected tab also reports onInfoTypeSelected when it is created.
        if (typeIndex == selectedTypeIndex) {
            textView.isSelected = true
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.white))
            DiscoverRecord.infoFragmentListener?.onInfoTypeSelected(typeName)
        }
        // Tab order in the container matches typeIndex, so getChildAt(selectedTypeIndex) finds the
        // old tab to deselect; tapping the tab that is already selected just scrolls the list to
        // the top.
        textView.setOnClickListener { v ->
            if (typeIndex != selectedTypeIndex) {
                DiscoverRecord.infoFragmentListener?.onInfoTypeSelected(typeName)
                view?.findViewById<LinearLayout>(R.id.information_primary_type_list_container)
                    ?.getChildAt(selectedTypeIndex)?.apply {
                        if (this is TextView) {
                            setTextColor(ContextCompat.getColor(this.context,
                                R.color.black_80))
                            this.isSelected = false
                        }
                    }

                // Must be set before refreshView, which reads it to choose the type id.
                selectedTypeIndex = typeIndex
                (v as TextView).setTextColor(ContextCompat.getColor(v.context,
                    R.color.white))
                v.isSelected = true
                refreshView()
            } else {
                view?.apply {
                    findViewById<RecyclerView>(R.id.information_primary_listitem_rlv)?.scrollToPosition(
                        0)
                }
            }
        }
        return textView
    }

    private fun initData() {
        activity?.let {
            // Reset so the next onMyResume shows the first hint right away instead of after a
            // delay.
            startSearchIndex = -1
            val informationViewModel = ViewModelProvider(it).get(InformationViewModel::class.java)
            this.informationViewModel = informationViewModel
            // LOADING shows the spinner, SHOW_RESULT shows the list, NO_RESULT the empty view and
            // NET_ERROR the retry view; other states are ignored. Both observers are tied to
            // viewLifecycleOwner, so they stop when the view is destroyed.
            informationViewModel.loadState.observe(viewLifecycleOwner, Observer {
                when (it) {
                    BaseViewModel.LoadState.LOADING -> {
                        showLoading()
                    }
                    BaseViewModel.LoadState.SHOW_RESULT -> {
                        applyLoadResult(true)
                    }
                    BaseViewModel.LoadState.NO_RESULT -> {
                        applyLoadResult(loadSuccess = false, netWorkError = false)
                    }
                    BaseViewModel.LoadState.NET_ERROR -> {
                        applyLoadResult(loadSuccess = false, netWorkError = true)
                    }
                    else -> {}
                }
            })

            informationViewModel.informationList.observe(viewLifecycleOwner, Observer {
                informationItemListAdapter?.setNewData(it)
            })
        }
        // Runs even when activity is null, but then informationViewModel is still null and nothing
        // loads.
        refreshView()
    }

    /**
     * Always dismisses the spinner and ends any pull-to-refresh. On failure the app bar is
     * expanded and the list hidden; for an empty result the loading container stays visible
     * because the empty view is placed against it (see initView), with its spinner already
     * dismissed.
     */
    private fun applyLoadResult(loadSuccess: Boolean, netWorkError: Boolean = false) {
        view?.apply {
            findViewById<TPLoadingView>(R.id.information_primary_loading_ll).dismissLoading()
            findViewById<SmartRefreshLayout>(R.id.information_primary_sm_refreshLl).setEnableRefresh(true)
            findViewById<SmartRefreshLayout>(R.id.information_primary_sm_refreshLl).finishRefresh()
            if (loadSuccess) {
                findViewById<ConstraintLayout>(R.id.information_primary_no_network_container).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.information_primary_loading_container).visibility = View.GONE
                findViewById<LinearLayout>(R.id.information_primary_no_item_ll).visibility = View.GONE
                findViewById<RecyclerView>(R.id.information_primary_listitem_rlv).visibility = View.VISIBLE
            } else {
                findViewById<AppBarLayout>(R.id.information_primary_appbar).setExpanded(true)
                findViewById<RecyclerView>(R.id.information_primary_listitem_rlv).visibility = View.GONE
                when {
                    netWorkError -> {
                        findViewById<ConstraintLayout>(R.id.information_primary_loading_container).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.information_primary_no_item_ll).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.information_primary_no_network_container).visibility = View.VISIBLE
                    }
                    else -> {
                        findViewById<ConstraintLayout>(R.id.information_primary_no_network_container).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.information_primary_loading_container).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.information_primary_no_item_ll).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Hides the list and error views and shows the spinner only for a load that nothing else is
     * already showing progress for.
     */
    private fun showLoading() {
        view?.apply {
            // While a pull-to-refresh runs or the view model reports isLoading, the current views are
            // left as they are.
            if (findViewById<SmartRefreshLayout>(R.id.information_primary_sm_refreshLl).isRefreshing
                || informationViewModel?.isLoading == true) {
                // do nothing, auto hide loading
            } else {
                findViewById<RecyclerView>(R.id.information_primary_listitem_rlv).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.information_primary_no_network_container).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.information_primary_loading_container).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.information_primary_no_item_ll).visibility = View.GONE
                findViewById<TPLoadingView>(R.id.information_primary_loading_ll).showLoading()
            }
        }
    }

    /**
     * Wires the adapter's row callbacks to the detail screen, favorites storage and the thumb-up
     * request.
     */
    private fun initInfoAdapterCallback() {
        informationItemListAdapter?.apply {
            onItemClickListener = { infoItem ->
                activity?.let {
                    InformationDetailActivity.launch(it, this@InformationPrimaryFragment, infoItem)
                }
            }

            onItemCommentClick = { infoItem ->
                activity?.let {
                    InformationDetailActivity.launchFromComment(it, this@InformationPrimaryFragment, infoItem)
                }
            }

            // The toast and the saved state both follow the item's current isFavor value.
            onItemFavorClick = { informationItem ->
                showToast(if (informationItem.isFavor) getString(R.string.favorite_checked) else getString(R.string.favorite_unchecked))
                context?.saveFavoriteInfo(informationItem, informationItem.isFavor)
            }

            // Sends THUMBUP or CANCELTHUMBUP based on the item's current isthumbUp. On success the
            // state is saved and localThumbUps set, e.g. thumbUps 10 gives 11 when liked and 10
            // when not. On failure isthumbUp is flipped back. isAdded guards the toasts because
            // getString needs an attached fragment when the reply comes. The row is rebound in
            // either case.
            onItemThumbUpClick = { thumbUpItem, position ->
                CommentRepository.updateStatisticsData(if (thumbUpItem.isthumbUp) "THUMBUP" else "CANCELTHUMBUP", "INFORMATION", thumbUpItem.id) {
                    if (it) {
                        context?.saveThumbUpItem(thumbUpItem.informationUrl, thumbUpItem.isthumbUp, "thumbup_info_history")
                        context?.saveFavoriteInfo(thumbUpItem, thumbUpItem.isFavor)
                        thumbUpItem.localThumbUps = if (thumbUpItem.isthumbUp) thumbUpItem.thumbUps + 1 else thumbUpItem.thumbUps
                        if (isAdded) showToast(if (thumbUpItem.isthumbUp) getString(R.string.thumbup_checked) else getString(R.string.thumbup_unchecked))
                    } else {
                        thumbUpItem.isthumbUp = !thumbUpItem.isthumbUp
                        if (isAdded) showToast(getString(R.string.thumbup_network_error))
                    }
                    informationItemListAdapter?.notifyItemChanged(position, "item_changed_payloads")
                }
            }


        }
    }


    /**
     * Must run before initData, since it fills informationTypeIdList and creates the adapter that
     * the observers update.
     */
    fun initView(rootView: View) {
        setOnClickListeners(this,
            rootView.findViewById<ConstraintLayout>(R.id.information_primary_no_network_container))
        rootView.findViewById<SmartRefreshLayout>(R.id.information_primary_sm_refreshLl).setRefreshHeader(
            TPSmartRefreshHeader(rootView.context))
        rootView.findViewById<SmartRefreshLayout>(R.id.information_primary_sm_refreshLl).setOnRefreshListener {
            refreshView()
        }

        val typeListContainer = rootView.findViewById<LinearLayout>(R.id.information_primary_type_list_container)
        // Labels set the number of tabs, and each tab's index selects the id in this array, so the
        // two arrays must be parallel.
        informationTypeIdList = typeListContainer.resources.getStringArray(R.array.information_type_id_array)
        val labelList = typeListContainer.resources.getStringArray(R.array.information_type_name_array)
        var typeIndex = 0
        labelList.forEach {
            val textView = generateTextView(typeIndex++, it)
            typeListContainer.addView(textView)
            // The cast holds because addView to a LinearLayout gave the tab
            // LinearLayout.LayoutParams.
            val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
            val margin = textView.resources.getDimension(R.dimen.common_dp_4).toInt()
            layoutParams.setMargins(margin, margin, margin, margin)
        }

        val infoRv = rootView.findViewById<RecyclerView>(R.id.information_primary_listitem_rlv)
        informationItemListAdapter = InformationListAdapter(infoRv.context)
        initInfoAdapterCallback()
        infoRv.adapter = informationItemListAdapter
        infoRv.layoutManager = LinearLayoutManager(infoRv.context, LinearLayoutManager.VERTICAL, false)
        (infoRv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false //This line eliminates the flash when items change
        infoRv.addItemDecoration(ItemSpacingDecoration())


        // transitionName needs API 21 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.findViewById<IosLikeSearchView>(R.id.information_primary_searchView).transitionName = getString(R.string.search_transition)
        }
        // Focusing the search view opens the search screen instead of typing in place.
        rootView.findViewById<IosLikeSearchView>(R.id.information_primary_searchView).setOnQueryTextFocusChangeListener(SearchFocusListener(rootView, this))

        // The root takes focus so its key listener runs; a back key release is consumed while the
        // adapter's bottom sheet dialog is showing.
        rootView.isFocusableInTouchMode = true
        rootView.requestFocus()
        rootView.setOnKeyListener { v, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && informationItemListAdapter?.isBottomSheetDialogShowing() == true) {
                true
            } else {
                false
            }
        }

        // Each status view is positioned against its container; the empty view shares the loading
        // container.
        addGoldenRatioMarginToView(rootView.findViewById<LinearLayout>(R.id.information_primary_no_network_ll), rootView.findViewById(R.id.information_primary_no_network_container))
        addGoldenRatioMarginToView(rootView.findViewById<TPLoadingView>(R.id.information_primary_loading_ll), rootView.findViewById(R.id.information_primary_loading_container))
        addGoldenRatioMarginToView(rootView.findViewById<LinearLayout>(R.id.information_primary_no_item_ll), rootView.findViewById(R.id.information_primary_loading_container))
    }
}
