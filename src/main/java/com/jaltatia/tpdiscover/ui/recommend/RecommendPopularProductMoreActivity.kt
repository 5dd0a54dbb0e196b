/*
 * Shows the full list of popular products on its own screen and maps the view model's load state
 * onto a list, a loading panel and a no-network panel. initData binds the view model's LiveData,
 * and initView builds the list and asks for the first load, which only happens if initData has
 * already set the view model. Each state change routes to showLoading or dismissLoading, which
 * toggle visibility on views fetched through the shared view cache. Tapping the loading panel asks
 * for the list again, so it doubles as a retry button after a network error.
 */
package com.jaltatia.tpdiscover.ui.recommend

import com.jaltatia.tpdiscover.R

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.ResourceIds
import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.tpdiscover.ui.base.BaseViewModel.LoadState
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.jaltatia.tpdiscover.util.setOnClickListeners

class RecommendPopularProductMoreActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set in initView; products that arrive while it is still null are dropped by the safe call in
     * the observer.
     */
    private var mRecommendPopularMoreAdapter: RecommendPopularMoreAdapter? = null
    private var mRecommendViewModel: RecommendViewModel? = null

    /**
     * Created lazily on the first getCachedView call, keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up by id once and keeps it for later calls
    fun getCachedView(resId: Int): View? =
        (viewCache ?: HashMap<Int, View?>().also { viewCache = it })[resId] ?: findViewById<View>(
            resId
        ).also {
            // A null result is stored too, but the elvis check treats a stored null as missing, so
            // an id with no view is looked up again on every call.
            viewCache!![resId] = it
        }

    override fun initData() {
        mRecommendViewModel = ViewModelProvider(this).get(
            RecommendViewModel::class.java
        )
        mRecommendViewModel?.let { vm ->
            vm.loadState.observe(this,
                Observer { loadState: LoadState? ->
                    if (loadState != null) {
                        // Only these three states change the screen; any other state leaves the
                        // panels as they are.
                        when (loadState) {
                            LoadState.LOADING -> showLoading()
                            LoadState.SHOW_RESULT -> dismissLoading(
                                true
                            )
                            LoadState.NET_ERROR -> dismissLoading(
                                false
                            )
                            else -> {
                            }
                        }
                    }
                })
            // Each new product list replaces the adapter's whole data set.
            vm.popularProducts.observe(
                this,
                Observer<List<PopularProduct>> { products ->
                    mRecommendPopularMoreAdapter?.setNewData(products)
                })
        }
    }

    override fun initView() {
        // Both the back icon and the loading panel report to onClick on this activity.
        setOnClickListeners(
            this,
            getCachedView(ResourceIds.recommend_popular_list_back_iv) as ImageView?,
            getCachedView(ResourceIds.recommend_popular_list_loading_container) as ConstraintLayout?
        )
        val rv =
            getCachedView(ResourceIds.recommend_popular_list_rv) as RecyclerView
        val adapter = RecommendPopularMoreAdapter(this, isMorePage = true)
        mRecommendPopularMoreAdapter = adapter
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv.setHasFixedSize(true)
        // Starts the first load; if the view model is still null the request is silently skipped.
        refreshView()
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_recommend_popular_more
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the cached instances, so the cache must return the
        // same objects that were given listeners in initView.
        if (v === getCachedView(ResourceIds.recommend_popular_list_back_iv)) {
            onBackPressed()
            return
        }
        if (v === getCachedView(ResourceIds.recommend_popular_list_loading_container)) {
            // Reached when the panel is visible, which includes the network error state, so this
            // acts as a retry.
            refreshView()
            return
        }
    }

    private fun refreshView() {
        mRecommendViewModel?.requestRecommendList()
    }

    /**
     * Hides the list and any earlier network error, and shows the panel with its spinner running.
     */
    private fun showLoading() {
        (getCachedView(ResourceIds.recommend_popular_list_rv) as RecyclerView).visibility =
            View.GONE
        (getCachedView(ResourceIds.recommend_popular_list_loading_container) as ConstraintLayout).visibility =
            View.VISIBLE
        (getCachedView(ResourceIds.recommend_popular_list_loading_container) as ConstraintLayout).visibility =
            View.VISIBLE
        (getCachedView(ResourceIds.recommend_popular_list_no_network_container) as LinearLayout).visibility =
            View.GONE
        (getCachedView(ResourceIds.recommend_popular_list_loading_view) as TPLoadingView).showLoading()
    }

    /**
     * The spinner is stopped in both outcomes; only the panels shown afterwards differ.
     */
    private fun dismissLoading(isLoadSuccess: Boolean) {
        (getCachedView(ResourceIds.recommend_popular_list_loading_view) as TPLoadingView).dismissLoading()
        // On failure the loading panel stays visible alongside the no-network panel, so a tap on
        // it can trigger another request.
        if (isLoadSuccess) {
            (getCachedView(ResourceIds.recommend_popular_list_rv) as RecyclerView).visibility =
                View.VISIBLE
            (getCachedView(ResourceIds.recommend_popular_list_loading_container) as ConstraintLayout).visibility =
                View.GONE
        } else {
            (getCachedView(ResourceIds.recommend_popular_list_rv) as RecyclerView).visibility =
                View.GONE
            (getCachedView(ResourceIds.recommend_popular_list_loading_container) as ConstraintLayout).visibility =
                View.VISIBLE
            (getCachedView(ResourceIds.recommend_popular_list_no_network_container) as LinearLayout).visibility =
                View.VISIBLE
        }
    }

    companion object {
        /**
         * Launched through the fragment with request code 1, so any result is delivered to that
         * fragment rather than to the activity.
         */
        fun start(activity: Activity, fragment: Fragment) {
            fragment.startActivityForResult(
                Intent(activity, RecommendPopularProductMoreActivity::class.java),
                1
            )
        }
    }
}
