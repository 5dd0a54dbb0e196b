/*
 * Search screen that looks up products or information items by keyword, with the mode set by the
 * "search_type" extra (0 products, 1 information). initData reads the launch extras, creates
 * SearchViewModel and registers observers. The loadState observer switches between the loading,
 * no-result, suggestion, keyword-match and result panels. initView then builds the search box, the
 * result and match lists and the hot-keyword chips from that state. Typing filters hot and history
 * words into the match list, while submitting or tapping a word goes through
 * updateHistoryResultAfterQuery, which runs the query and moves the word to the front of the saved
 * history.
 */
package com.jaltatia.tpdiscover.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.google.android.flexbox.FlexboxLayout
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.data.CommentRepository
import com.jaltatia.tpdiscover.data.saveFavoriteInfo
import com.jaltatia.tpdiscover.data.saveThumbUpItem
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.tpdiscover.ui.base.BaseViewModel.LoadState
import com.jaltatia.foundation.dialog.TipsDialog
import com.jaltatia.tpdiscover.ui.information.InformationDetailActivity
import com.jaltatia.tpdiscover.ui.information.InformationListAdapter
import com.jaltatia.tpdiscover.ui.product.ProductDetailActivity
import com.jaltatia.tpdiscover.ui.product.ProductListAdapter

class SearchActivity : BaseActivity(), View.OnClickListener {
    override fun setContentLayout(): Int {
        return R.layout.activity_search
    }

    /**
     * Created in initData; initRv, initSearchView and the query path all read its searchModel
     * value to choose between product and information behaviour.
     */
    private var mSearchViewModel: SearchViewModel? = null
    /**
     * Comes from the "search_keywords" extra and may be null, in which case no hot chips are built
     * and only history words feed the match list.
     */
    private var mHotKeywordList: ArrayList<String>? = null
    /**
     * initRv assigns only the adapter that matches searchModel and leaves the other one
     * uninitialized, so any code that uses an adapter must stay on the branch for the matching
     * mode.
     */
    private lateinit var productAdapter: ProductListAdapter
    private lateinit var infoAdapter: InformationListAdapter
    private lateinit var keywordAdapter: SearchKeyWordListAdapter
    /**
     * Backing list for the keyword match list. filterKeyWordList rebuilds it in place on every
     * non-empty text change and then hands it to keywordAdapter.
     */
    private val mMatchKeyWordList = mutableListOf<String>()
    /**
     * When present, this replaces the type-based hint in the search box.
     */
    private var mKeywordFromLastPage: String? = null
    // This is assigned only in updateHistoryResultAfterQuery, and only for a non-blank query. The
    // NO_RESULT branch reads it only once it has been set.
    private lateinit var mSearchKeywords: String

    /**
     * The productResult and infoResult observers registered here use the lateinit adapters, so
     * neither may deliver a value before initRv has assigned them.
     */
    override fun initData() {
        mHotKeywordList = intent.getStringArrayListExtra("search_keywords")
        mKeywordFromLastPage = intent.getStringExtra("search_keyword_from_last_page")
        mSearchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        mSearchViewModel?.run {
            // The default is -1 when the extra is absent; initRv then throws, because only 0 and 1
            // select an adapter.
            searchModel.value = intent.getIntExtra("search_type", -1)
            loadRecentSearchResult(this@SearchActivity)
            // Reassigning searchHistory, as updateHistoryResultAfterQuery and deleteHistoryResult
            // do, reaches this observer. An empty list hides the whole history section, and any
            // other list rebuilds the chips.
            searchHistory.observe(this@SearchActivity, Observer {
                if (it.isEmpty()) {
                    findViewById<View>(R.id.search_keywords_history_frame).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.search_keywords_history_frame).visibility = View.VISIBLE
                    updateHistoryResultData(it)
                }
            })
            // Every non-loading state first calls dismissLoading(true), which makes the suggestion
            // frame, the result list and the match list visible, and then hides what it doesn't
            // want. SHOW_RESULT keeps only the results, RECOMMEND keeps only the suggestions and
            // OTHER keeps only the match list.
            loadState.observe(this@SearchActivity, Observer {
                when (it) {
                    LoadState.LOADING -> {
                        showLoading()
                    }

                    LoadState.NO_RESULT -> {
                        // Passing false keeps the loading container up with its no-output message
                        // and hides all three panels; the searched word is then written into that
                        // message.
                        dismissLoading(false)
                        if (::mSearchKeywords.isInitialized) {
                            findViewById<TextView>(R.id.search_loading_no_output_tv).text = mSearchKeywords
                        }
                    }

                    LoadState.SHOW_RESULT -> {
                        dismissLoading(true)
                        //隐藏搜索建议
                        findViewById<View>(R.id.search_keywords_frame).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.search_keywords_rlv).visibility = View.GONE
                    }

                    LoadState.RECOMMEND -> {
                        dismissLoading(true)
                        //隐藏搜索结果
                        findViewById<RecyclerView>(R.id.search_result_rlv).visibility = View.GONE
                        //隐藏匹配词
                        findViewById<RecyclerView>(R.id.search_keywords_rlv).visibility = View.GONE
                    }

                    LoadState.OTHER -> {
                        dismissLoading(true)
                        //隐藏搜索建议
                        findViewById<View>(R.id.search_keywords_frame).visibility = View.GONE
                        //隐藏搜索结果
                        findViewById<RecyclerView>(R.id.search_result_rlv).visibility = View.GONE
                    }
                    else -> {}
                }
            })
            productResult.observe(this@SearchActivity, Observer {
                // The adapter receives a new MutableList built from the emitted list rather than
                // the LiveData's own instance.
                productAdapter.setNewDataWithoutDiffUtil(it.toMutableList())
            })
            infoResult.observe(this@SearchActivity, Observer {
                infoAdapter.setNewData(it)
            })
        }
    }

    override fun initView() {
        // On API 21 and above, this name must equal the one passed to makeSceneTransitionAnimation
        // in start and startWithFragment so that the search box animates between the screens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<IosLikeSearchView>(R.id.search_searchView).transitionName = getString(R.string.search_transition)
        }
        // These helpers read searchModel and mHotKeywordList, so they rely on initData having set
        // them already.
        initSearchView()
        initRv()
        initHotKeywordsView()
        findViewById<View>(R.id.search_cancel_btn).setOnClickListener(this)
        findViewById<View>(R.id.search_history_delete_btn).setOnClickListener(this)
    }

    private fun initHotKeywordsView() {
        // Clearing first keeps repeated calls from duplicating chips.
        findViewById<FlexboxLayout>(R.id.search_hot_fb).removeAllViews()
        mHotKeywordList?.run {
            for (item in this) {
                val tv = generateTextView(item)
                findViewById<FlexboxLayout>(R.id.search_hot_fb).addView(tv)
                (tv.layoutParams as? FlexboxLayout.LayoutParams)?.let {
                    it.leftMargin = resources.getDimension(R.dimen.common_dp_4).toInt()
                    it.bottomMargin = resources.getDimension(R.dimen.common_dp_4).toInt()
                }
            }
        }
    }

    /**
     * Builds one keyword chip with horizontal padding and a minimum width. A tap puts the chip's
     * word into the search box without submitting it and then runs the search directly, so hot and
     * history chips act like a submitted query.
     */
    private fun generateTextView(keywords: String): TextView {
        return (View.inflate(this, R.layout.listitem_information_type, null) as TextView).apply {
            setPadding(resources.getDimension(R.dimen.common_dp_8).toInt(), paddingTop,
                    resources.getDimension(R.dimen.common_dp_8).toInt(), paddingBottom)
            text = keywords
            minWidth = resources.getDimension(R.dimen.common_dp_64).toInt()
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<IosLikeSearchView>(R.id.search_searchView).setQuery(this@apply.text, false)
                    updateHistoryResultAfterQuery(keywords)
                }
            })
        }
    }

    /**
     * Rebuilds the history chips in list order, which updateHistoryResultAfterQuery keeps newest
     * first.
     */
    private fun updateHistoryResultData(historyWordsList: List<String>) {
        findViewById<FlexboxLayout>(R.id.search_history_fb).removeAllViews()
        for (item in historyWordsList) {
            //添加历史搜索结果
            val tv = generateTextView(item)
            findViewById<FlexboxLayout>(R.id.search_history_fb).addView(tv)
            (tv.layoutParams as? FlexboxLayout.LayoutParams)?.let {
                it.leftMargin = resources.getDimension(R.dimen.common_dp_4).toInt()
                it.bottomMargin = resources.getDimension(R.dimen.common_dp_4).toInt()
            }
        }
    }

    /**
     * Creates only the adapter for the current mode. Mode 1 wires the detail, comment, favourite
     * and thumb-up callbacks of the information list.
     */
    private fun initRv() {
        // search type 0: products, 1: information
        when (mSearchViewModel?.searchModel?.value) {
            0 -> {
                productAdapter = ProductListAdapter().apply {
                    onItemClickListener = (object : ProductListAdapter.OnItemClickListener {
                        override fun onItemClick(item: Product) {
                            ProductDetailActivity.start(this@SearchActivity, item)
                        }
                    })

                }
            }

            1 -> {
                infoAdapter = InformationListAdapter(this).apply {
                    onItemClickListener = {
                        InformationDetailActivity.launch(this@SearchActivity, it)
                    }
                    onItemCommentClick = {
                        InformationDetailActivity.launchFromComment(this@SearchActivity, it)
                    }
                    // The toast text and the saved favourite state both follow the item's isFavor
                    // flag as it is when the callback runs.
                    onItemFavorClick = {
                        showToast(if (it.isFavor)
                            getString(R.string.favorite_checked)
                        else
                            getString(R.string.favorite_unchecked))
                        saveFavoriteInfo(it, it.isFavor)
                    }
                    onItemThumbUpClick = { informationItem, pos ->
                        postInfoItemComment(informationItem, pos)
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.search_result_rlv).apply {
            // Any mode other than 0 or 1, including -1 from a missing extra, throws here.
            adapter = when (mSearchViewModel?.searchModel?.value) {
                0 -> productAdapter
                1 -> infoAdapter
                else -> throw NoWhenBranchMatchedException()
            }
            layoutManager = LinearLayoutManager(this@SearchActivity).apply { orientation = RecyclerView.VERTICAL }
        }
        findViewById<RecyclerView>(R.id.search_keywords_rlv).apply {
            // The adapter shares mMatchKeyWordList, and tapping a match behaves the same as
            // tapping a chip.
            keywordAdapter = SearchKeyWordListAdapter(this@SearchActivity, mMatchKeyWordList).apply {
                setKeywordClickListener(object : SearchKeyWordListAdapter.KeywordClickListener {
                    override fun onKeywordClick(keyword: String) {
                        findViewById<IosLikeSearchView>(R.id.search_searchView).setQuery(keyword, false)
                        updateHistoryResultAfterQuery(keyword)
                    }
                })
            }
            layoutManager = LinearLayoutManager(this@SearchActivity).apply { orientation = RecyclerView.VERTICAL }
            adapter = keywordAdapter
        }
    }

    private fun initSearchView() {
        with(findViewById<IosLikeSearchView>(R.id.search_searchView)) {
            // The hint comes from the calling page's keyword if there is one, and otherwise from
            // the mode. Other modes get no mode-specific hint.
            val hint = this@SearchActivity.mKeywordFromLastPage
                    ?: when (mSearchViewModel?.searchModel?.value) {
                        0 -> getString(R.string.discover_search_hint_product)
                        1 -> getString(R.string.discover_search_hint_info)
                        else -> ""
                    }
            queryHint = hint
            this.requestFocus()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Cleared text returns the screen to the suggestion panel (RECOMMEND). Any
                    // other text rebuilds the matches first, so the list is already current when
                    // OTHER shows it.
                    if (newText.isNullOrEmpty()) {
                        mSearchViewModel?.loadState?.value = LoadState.RECOMMEND
                    } else {
                        filterKeyWordList(newText)
                        mSearchViewModel?.loadState?.value = LoadState.OTHER
                    }
                    // Returning true marks the text change as handled.
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    updateHistoryResultAfterQuery(query)
                    // Returning false lets SearchView also carry out its default submit action
                    // after the query has been recorded.
                    return false
                }
            })
        }
    }

    /**
     * 过滤当前输入关键字的匹配关键字列表
     * @param matchStr 当前输入的关键字
     */
    private fun filterKeyWordList(matchStr: String) {
        // Matching is a case-insensitive substring test. Hot words are added first and then
        // history words, with a contains check so each word appears once. The whole list is sorted
        // with LocaleCollationComparator, and only then is the typed text inserted at index 0,
        // where it stays unsorted even if the same word is already among the matches.
        mMatchKeyWordList.clear()
        val lowerCaseFilterWord = matchStr.lowercase()
        mHotKeywordList?.run {
            val matchKeyWords = ArrayList<String>()
            //获取匹配热门词
            this.forEach {
                if (it.lowercase().contains(lowerCaseFilterWord)) {
                    matchKeyWords.add(it)
                }
            }
            matchKeyWords.forEach {
                if (!mMatchKeyWordList.contains(it)) {
                    mMatchKeyWordList.add(it)
                }
            }
        }
        mSearchViewModel?.searchHistory?.value?.run {
            //获取匹配历史搜索
            val matchKeyWords = ArrayList<String>()
            this.forEach {
                if (it.lowercase().contains(lowerCaseFilterWord)) {
                    matchKeyWords.add(it)
                }
            }
            matchKeyWords.forEach {
                if (!mMatchKeyWordList.contains(it)) {
                    mMatchKeyWordList.add(it)
                }
            }
        }
        //按字典排序
        mMatchKeyWordList.sortWith(LocaleCollationComparator)
        //添加原始关键字
        mMatchKeyWordList.add(0, matchStr)
        // For example, with hot words ["Router", "Switch"], history ["router setup"] and input
        // "rout", the lowercase test matches "Router" and "router setup". After sorting, "rout" is
        // put in front, giving three rows.
        keywordAdapter.setNewData(mMatchKeyWordList)

    }

    /**
     * Trims the query and returns without touching any state when the result is blank, so
     * mSearchKeywords is only ever set by a real query. It tags the current adapter with the
     * keyword, starts the query and then moves the word to the front of the history.
     */
    private fun updateHistoryResultAfterQuery(query: String?) {
        val text = query?.trim()
        //空关键字不搜索
        if (text.isNullOrEmpty()) {
            return
        }
        mSearchKeywords = text.toString()
        when (mSearchViewModel?.searchModel?.value) {
            0 -> {
                productAdapter.keyWord = mSearchKeywords
            }

            1 -> {
                infoAdapter.keyWord = mSearchKeywords
            }
        }
        mSearchViewModel?.queryByKeyword(mSearchKeywords)
        //将最新关键词置顶
        val history = mSearchViewModel?.searchHistory?.value as MutableList<String>?
        if (history != null) {
            // The history is rewritten and saved only when the word isn't already first. For
            // example, with ["a", "b", "c"] and the query " b ", the trimmed "b" is at index 1, so
            // it is removed and reinserted, giving ["b", "a", "c"]. A new word (index -1) is
            // simply inserted at the front, and a repeat of the first word saves nothing.
            if (history.indexOf(mSearchKeywords) != 0) {
                //移除重复历史记录
                history.remove(mSearchKeywords)
                //将新搜索词置顶
                history.add(0, mSearchKeywords)
                mSearchViewModel?.searchHistory?.value = history
                mSearchViewModel?.saveRecentSearchResult(this@SearchActivity)
            }
        }

    }

    /**
     * Hides the suggestions and the results and shows only the spinner part of the loading
     * container, with the no-output part hidden.
     */
    fun showLoading() {
        findViewById<View>(R.id.search_keywords_frame).visibility = View.GONE
        findViewById<RecyclerView>(R.id.search_result_rlv).visibility = View.GONE
        findViewById<View>(R.id.search_loading_container).visibility = View.VISIBLE
        findViewById<View>(R.id.search_loading_no_output_container).visibility = View.GONE
        findViewById<TPLoadingView>(R.id.search_loading_view).showLoading(getString(R.string.search_loading_msg))
    }

    /**
     * Stops the spinner in both cases. true hides the loading area and shows all three panels,
     * leaving the loadState observer to hide the ones it doesn't want; false shows the no-output
     * message and hides every panel.
     */
    fun dismissLoading(isLoadingSuccess: Boolean) {
        findViewById<TPLoadingView>(R.id.search_loading_view).dismissLoading()
        if (isLoadingSuccess) {
            findViewById<View>(R.id.search_loading_container).visibility = View.GONE
            findViewById<View>(R.id.search_loading_no_output_container).visibility = View.GONE

            findViewById<View>(R.id.search_keywords_frame).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.search_result_rlv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.search_keywords_rlv).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.search_loading_container).visibility = View.VISIBLE
            findViewById<View>(R.id.search_loading_no_output_container).visibility = View.VISIBLE
            //隐藏搜索结果
            findViewById<RecyclerView>(R.id.search_result_rlv).visibility = View.GONE
            //隐藏搜索建议
            findViewById<View>(R.id.search_keywords_frame).visibility = View.GONE
            //隐藏匹配词
            findViewById<RecyclerView>(R.id.search_keywords_rlv).visibility = View.GONE
        }

    }

    override fun onBackPressed() {
        // Finishing through supportFinishAfterTransition lets the shared search box animate back
        // into the calling screen.
        supportFinishAfterTransition()
    }

    override fun onClick(v: View?) {
        // The clicked view is matched against the looked-up views by reference.
        when (v) {
            findViewById<View>(R.id.search_cancel_btn) -> onBackPressed()
            findViewById<View>(R.id.search_history_delete_btn) -> deleteHistoryResult()
        }
    }

    /**
     * Asks for confirmation with two buttons, index 1 for cancel and index 2 for clear. Either
     * button closes the dialog, and only clear replaces the history with an empty list, which
     * makes the observer hide the history section, and then saves that empty history.
     */
    private fun deleteHistoryResult() {
        TipsDialog.newInstance(
                getString(R.string.search_delete_record_title),
                null, false, false)
                .addButton(1, getString(R.string.common_cancel), R.color.black_80)
                .addButton(2, getString(R.string.common_clear), R.color.text_red)
                .setOnClickListener(object : TipsDialog.OnButtonClickListener {
                    override fun onButtonClick(index: Int, dialog: TipsDialog) {
                        dialog.dismiss()
                        if (index == 2) {
                            //clear cache
                            mSearchViewModel?.searchHistory?.value = mutableListOf()
                            mSearchViewModel?.saveRecentSearchResult(this@SearchActivity)
                        }
                    }

                }).show(supportFragmentManager, TAG)
    }

    /**
     * The action sent to the server is taken from the item's current isthumbUp flag. On success,
     * the thumb-up and favourite state are saved and localThumbUps is set from the server count;
     * for example, thumbUps 10 becomes 11 while thumbed up and stays 10 otherwise.
     */
    private fun postInfoItemComment(informationItem: InformationItem, position: Int) {
        val actionType = if (informationItem.isthumbUp) "THUMBUP" else "CANCELTHUMBUP"
        CommentRepository.updateStatisticsData(
                actionType,
                "INFORMATION",
                informationItem.id) { isSuccess: Boolean ->
            if (isSuccess) {
                //save thumbUp item
                saveThumbUpItem(informationItem.informationUrl, informationItem.isthumbUp, "thumbup_info_history")
                //save favor item
                saveFavoriteInfo(informationItem, informationItem.isFavor)
                if (informationItem.isthumbUp) {
                    informationItem.localThumbUps = informationItem.thumbUps + 1
                } else {
                    informationItem.localThumbUps = informationItem.thumbUps
                }

                showToast(if (informationItem.isthumbUp)
                    getString(R.string.thumbup_checked)
                else
                    getString(R.string.thumbup_unchecked))
            } else {
                // On failure, the flag is flipped back and localThumbUps is left unchanged.
                informationItem.isthumbUp = !informationItem.isthumbUp
                showToast(getString(R.string.thumbup_network_error))
            }
            // The row is refreshed with a payload whether or not the request succeeded, so the
            // flag and count on screen match the item.
            infoAdapter.notifyItemChanged(position, "item_changed_payloads")
        }
    }

    companion object {
        private val TAG = SearchActivity::class.java.simpleName
        /**
         * Doesn't pass a keyword from the last page, so the hint falls back to the mode. Below API
         * 21, the screen opens without the shared-element transition.
         */
        fun start(activity: Activity, shareView: View, type: Int, mHotKeywordList: ArrayList<String>?) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("search_type", type)
            intent.putExtra("search_keywords", mHotKeywordList)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity as Activity, shareView, activity.getString(R.string.search_transition))
                activity.startActivity(intent, options.toBundle())
            } else {
                activity.startActivity(intent)
            }
        }

        /**
         * Same as start, but it also passes the caller's keyword as the hint and launches through
         * the given fragment.
         */
        fun startWithFragment(activity: Activity, fragment: Fragment, shareView: View, type: Int,
                              keywordFromLastPage: String?, mHotKeywordList: ArrayList<String>?) {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("search_type", type)
            intent.putExtra("search_keyword_from_last_page", keywordFromLastPage)
            intent.putExtra("search_keywords", mHotKeywordList)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity as Activity, shareView, activity.getString(R.string.search_transition))
                fragment.startActivity(intent, options.toBundle())
            } else {
                fragment.startActivity(intent)
            }
        }
    }
}
