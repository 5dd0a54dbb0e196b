/*
 * Shows a recommendations page with a carousel of up to five popular products that scrolls itself,
 * a position dot under it, a vertical list of information items and a horizontal list of videos.
 * All of it sits in a pull-to-refresh layout with separate loading and no-network screens.
 * onCreateView inflates the layout and calls initView to wire adapters, layout managers and
 * listeners. onActivityCreated then takes the activity-scoped RecommendViewModel, observes its
 * LiveData and requests data, and each load state switches which container is visible. The
 * carousel timer is posted in onMyResume and removed in onMyPause. Clicks reach the host through
 * OnRecommendPrimaryFragmentClick and the DiscoverRecord listeners.
 */
package com.jaltatia.tpdiscover.ui.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.entity.PopularInformation
import com.jaltatia.tpdiscover.entity.PopularProduct
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.base.BaseViewModel
import com.jaltatia.tpdiscover.ui.video.VideoDetailActivity
import com.jaltatia.tpdiscover.ui.widget.CardHorizontalScrollRecyclerView
import com.jaltatia.tpdiscover.ui.widget.ItemSpacingDecoration
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.jaltatia.tpdiscover.ui.widget.TPSmartRefreshHeader
import com.jaltatia.tpdiscover.util.dpToPx
import com.jaltatia.tpdiscover.util.getScreenWidth
import com.jaltatia.tpdiscover.util.setOnClickListeners
import com.jaltatia.tpdiscover.util.addGoldenRatioMarginToView

import kotlin.math.min

class RecommendPrimaryClassFragment : BaseFragment(), View.OnClickListener {

    /**
     * Null until onActivityCreated; every method that uses it returns early or does nothing while
     * it is null.
     */
    private var recommendViewModel: RecommendViewModel? = null
    /**
     * Set in onCreateView; showLoading, dismissLoading and initView return without change while it
     * is null.
     */
    private var rootView: View? = null
    private lateinit var productAdapter: RecommendPopularMoreAdapter
    /**
     * Pixel offset of one dot step, read from a dimension in initView and multiplied by the slot
     * index in DotScrollListener.
     */
    private var dotDistance = 0
    private lateinit var infoAdapter: RecommendInformationAdapter
    private lateinit var videoAdapter: RecommendVideoAdapter
    /**
     * Bound to the main looper so the posted carousel task touches views on the UI thread.
     */
    private val clauseHandler = Handler(Looper.getMainLooper())
    /**
     * Set by the host; while it is null, the result and click callbacks are skipped.
     */
    var onRecommendPrimaryFragmentClick: OnRecommendPrimaryFragmentClick? = null

    /**
     * Each run moves the carousel forward one card when there is data and the list is idle, then
     * posts itself again. It keeps cycling every three seconds until onMyPause removes it, and it
     * uses requireView, so it must not run after the view is gone.
     */
    private val autoScrollTask = object : Runnable {
        override fun run() {
            // 很重要!加载的时候必须是在mNewProductRv可以滑动的时候滑动,这里要做判断
            if (productAdapter.itemCount > 0) {
                // Scrolling only in the idle state keeps it from fighting a user drag or a smooth
                // scroll still in progress.
                if (requireView().findViewById<RecyclerView>(R.id.recomend_primary_new_product_rv).scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当firstIndex是最大数 小于下一个item说明要溢出了,重新从0开始才能循环
                    val firstIndex =
                        (requireView().findViewById<RecyclerView>(R.id.recomend_primary_new_product_rv).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() + 1
                    // 超过最大值，就循环为0
                    if (firstIndex == Int.MAX_VALUE) {
                        // The target is the first fully visible position plus one, so with card
                        // 500 fully shown it smooth-scrolls to 501. If no card is fully visible,
                        // -1 + 1 gives 0. Only a target equal to Int.MAX_VALUE makes it jump back
                        // to 0 without animation.
                        requireView().findViewById<RecyclerView>(R.id.recomend_primary_new_product_rv)
                            .scrollToPosition(0)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recomend_primary_new_product_rv)
                            .smoothScrollToPosition(firstIndex)
                    }
                }
            }
            // Posted again whatever the checks decided, so the cycle keeps going while the list is
            // empty or being dragged.
            clauseHandler.postDelayed(this, 3000)
        }
    }

    /**
     * Does nothing while the pull-to-refresh header is already showing progress or the view
     * model's mIsShowDefault is true. Otherwise it hides the content and error containers and
     * shows the loading view.
     */
    private fun showLoading() {
        val view = rootView ?: return
        if (view.findViewById<SmartRefreshLayout>(R.id.recommend_primary_refresh_layout)
                .isRefreshing
        ) {
            return
        }

        if (recommendViewModel?.mIsShowDefault == true) {
            return
        }
        view.findViewById<LinearLayout>(R.id.recomend_primary_content_layout).visibility =
            View.GONE
        view.findViewById<ConstraintLayout>(R.id.recomend_primary_no_network_container).visibility =
            View.GONE
        view.findViewById<ConstraintLayout>(R.id.recomend_primary_loading_container).visibility =
            View.VISIBLE
        view.findViewById<TPLoadingView>(R.id.recomend_primary_loading_view).showLoading()
    }

    /**
     * Re-enables pull-to-refresh and ends its animation, then hides the loading screen. It shows
     * the content on success or the no-network container on failure, so exactly one of the two is
     * left visible.
     */
    private fun dismissLoading(isLoadSuccess: Boolean) {
        val view = rootView ?: return
        view.findViewById<SmartRefreshLayout>(R.id.recommend_primary_refresh_layout)
            .setEnableRefresh(true)
        view.findViewById<SmartRefreshLayout>(R.id.recommend_primary_refresh_layout)
            .finishRefresh()
        view.findViewById<TPLoadingView>(R.id.recomend_primary_loading_view).dismissLoading()
        view.findViewById<ConstraintLayout>(R.id.recomend_primary_loading_container).visibility =
            View.GONE
        if (isLoadSuccess) {
            view.findViewById<ConstraintLayout>(R.id.recomend_primary_no_network_container).visibility =
                View.GONE
            view.findViewById<LinearLayout>(R.id.recomend_primary_content_layout).visibility =
                View.VISIBLE
        } else {
            view.findViewById<ConstraintLayout>(R.id.recomend_primary_no_network_container).visibility =
                View.VISIBLE
            view.findViewById<LinearLayout>(R.id.recomend_primary_content_layout).visibility =
                View.GONE
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner so they stop with the view. They use the adapters,
     * which initView has already created in onCreateView.
     */
    private fun subscribeUi() {
        val model = recommendViewModel ?: return
        model.loadState.observe(viewLifecycleOwner, Observer<BaseViewModel.LoadState> { loadState ->
            when (loadState) {
                BaseViewModel.LoadState.LOADING -> showLoading()
                BaseViewModel.LoadState.SHOW_RESULT -> dismissLoading(true)
                BaseViewModel.LoadState.NET_ERROR -> dismissLoading(false)
                else -> {
                    // Any state other than the three named ones falls back to the loading screen.
                    showLoading()
                }
            }
        })

        model.popularProducts.observe(viewLifecycleOwner, object : Observer<List<PopularProduct>> {
            override fun onChanged(products: List<PopularProduct>) {
                // 顶部轮播取一定量(暂时5个)
                var carouselProducts = products.filter { it.isCarousel == 1 }
                // Keeps only products with isCarousel == 1 and caps them at five to match the five
                // dots. For example, eight flagged products become the first five.
                if (carouselProducts.size > 5) {
                    carouselProducts = carouselProducts.subList(0, 5)
                }
                updateDotsVisibility(carouselProducts.size)
                // After the data is set, the list jumps to size * 100, for example position 500
                // for five cards, far from the start.
                productAdapter.setNewData(carouselProducts.toMutableList())
                // 将RecycleView快速移动到一个足够的位置，获取理论无限滑动的效果
                rootView?.findViewById<RecyclerView>(R.id.recomend_primary_new_product_rv)
                    ?.scrollToPosition(carouselProducts.size * 100)
            }
        })

        // Information items go to the adapter as received, while videos are first copied into a
        // mutable list.
        model.popularInfos.observe(viewLifecycleOwner, Observer { infos ->
            infoAdapter.setNewData(infos)
        })

        model.popularVideos.observe(viewLifecycleOwner, object : Observer<List<VideoListItem>> {
            override fun onChanged(videos: List<VideoListItem>) {
                videoAdapter.setNewData(videos.toMutableList())
            }
        })
    }

    private fun initView() {
        val view = rootView ?: return
        setOnClickListeners(
            this,
            view.findViewById<TextView>(R.id.recomend_primary_popular_more_tv),
            view.findViewById<TextView>(R.id.recomend_primary_information_more_tv),
            view.findViewById<ConstraintLayout>(R.id.recomend_primary_no_network_container),
            view.findViewById<TextView>(R.id.recomend_primary_live_playback_tv)
        )
        // First setup of the carousel list; the block further down gives it its size, a layout
        // manager and the same adapter again.
        view.findViewById<RecyclerView>(R.id.recomend_primary_new_product_rv).run {
            productAdapter = RecommendPopularMoreAdapter(context)
            adapter = productAdapter
            setHasFixedSize(true)
        }

        view.findViewById<CardHorizontalScrollRecyclerView>(R.id.recomend_primary_live_playback_rv)
            .run {
                videoAdapter = RecommendVideoAdapter(context)
                adapter = videoAdapter
                setHasFixedSize(true)
                // A video tap records its position in DiscoverRecord, then opens the detail screen
                // for a result with this fragment, so onActivityResult here receives the outcome.
                videoAdapter.onItemListener = (object : RecommendVideoAdapter.OnItemListener {
                    override fun onItemClick(videoListItem: VideoListItem, position: Int) {
                        // Nothing happens if the fragment is no longer attached to an activity.
                        val currentActivity: FragmentActivity = activity ?: return
                        DiscoverRecord.mItemFromRecommendPos = position
                        VideoDetailActivity.startForResult(
                            currentActivity,
                            this@RecommendPrimaryClassFragment,
                            videoListItem
                        )
                    }
                })
            }

        view.findViewById<RecyclerView>(R.id.recomend_primary_information_rv).run {
            layoutManager = LinearLayoutManager(context)
            infoAdapter = RecommendInformationAdapter(context)
            adapter = infoAdapter
            addItemDecoration(ItemSpacingDecoration())
        }
        // The dimension is converted to whole pixels for the dot margin arithmetic.
        dotDistance =
            view.resources.getDimension(R.dimen.common_dp_12).toInt() // 圆点滚动的距离，取home界面两圆点中心的距离
        view.findViewById<RecyclerView>(R.id.recomend_primary_new_product_rv).run {
            // 宽度为屏幕宽度，高度取宽度的0.75倍且不超过cardHeight
            layoutParams.width = getScreenWidth(context)
            val scaleHeight = layoutParams.width * 0.75f
            // The card is as wide as the screen and three quarters as tall, capped at cardHeight.
            // For example, a 1080 px width gives 810, and the smaller of 810 and cardHeight is
            // used.
            layoutParams.height = min(scaleHeight.toInt(), cardHeight)
            layoutParams = layoutParams
            layoutManager = SmoothScrollLayoutManager(this, context, RecyclerView.HORIZONTAL, false)
            adapter = productAdapter
            // The snap helper makes each scroll settle on one whole card, which gives the timer
            // and the dot listener a fully visible position to read.
            PagerSnapHelper().attachToRecyclerView(this)
            // The listener holds this fragment so it can read rootView, dotDistance and
            // productAdapter.
            addOnScrollListener(DotScrollListener(this, this@RecommendPrimaryClassFragment))
        }

        view.findViewById<SmartRefreshLayout>(R.id.recommend_primary_refresh_layout).run {
            setRefreshHeader(TPSmartRefreshHeader(context))
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh only re-requests data; dismissLoading later ends the refresh
                    // animation.
                    refreshData()
                }
            })
        }

        val firstNetWorkLogo: LinearLayout =
            view.findViewById(R.id.recomend_primary_no_network_iv)
        val firstNetWorkContainer: ConstraintLayout =
            view.findViewById(R.id.recomend_primary_no_network_container)
        addGoldenRatioMarginToView(firstNetWorkLogo, firstNetWorkContainer)

        val loadingLogo: TPLoadingView = view.findViewById(R.id.recomend_primary_loading_view)
        val loadingContainer: ConstraintLayout =
            view.findViewById(R.id.recomend_primary_loading_container)
        // The same margin helper is applied to both the no-network logo and the loading logo
        // inside their containers.
        addGoldenRatioMarginToView(loadingLogo, loadingContainer)

        view.findViewById<SmartRefreshLayout>(R.id.recommend_primary_refresh_layout)
            .setHorizontalScrollBarEnabled(false)
    }

    /**
     * Shows the first size dots and makes the rest INVISIBLE rather than GONE, so the remaining
     * dots keep their spacing for the margin math. With size 3, dots 0 to 2 show and 3 to 4 are
     * hidden. It expects the dot group to hold at least five children.
     */
    private fun updateDotsVisibility(size: Int) {
        val view = requireView()
        val dotsLl: LinearLayout = view.findViewById(R.id.recomend_primary_dot_group)
        if (size < 5) {
            for (i in 0 until size) {
                dotsLl.getChildAt(i).visibility = View.VISIBLE
            }
            for (i in size until 5) {
                dotsLl.getChildAt(i).visibility = View.INVISIBLE
            }
        } else {
            for (i in 0 until 5) {
                dotsLl.getChildAt(i).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does nothing if the view model has not been obtained yet.
     */
    fun refreshData() {
        recommendViewModel?.requestRecommendList()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity ?: return
        // Scoped to the activity, so this fragment shares one view model instance with anything
        // else in that activity that asks for it.
        val model = ViewModelProvider(requireActivity()).get(RecommendViewModel::class.java)
        recommendViewModel = model
        // Observers are registered before the first request is made.
        subscribeUi()
        refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only request code 1 with result code 1 asks the host to refresh; every other result is
        // ignored.
        if (resultCode == 1 && requestCode == 1) {
            onRecommendPrimaryFragmentClick?.onResultRefresh()
        }
    }

    /**
     * Compares the clicked view with views looked up in the current view, and the first match
     * wins. Tapping the no-network container retries the request.
     */
    override fun onClick(v: View?) {
        when (v) {
            view?.findViewById<TextView>(R.id.recomend_primary_popular_more_tv) -> {
                DiscoverRecord.recommendFragmentListener?.onProductMoreClick()
                activity?.let {
                    // The more-products screen is started with this fragment when an activity is
                    // attached.
                    RecommendPopularProductMoreActivity.start(it, this)
                }
            }
            view?.findViewById<TextView>(R.id.recomend_primary_information_more_tv) -> {
                DiscoverRecord.recommendFragmentListener?.onInfoMoreClick()
                onRecommendPrimaryFragmentClick?.onInformationMore()
            }
            view?.findViewById<ConstraintLayout>(R.id.recomend_primary_no_network_container) -> {
                refreshData()
            }
            view?.findViewById<TextView>(R.id.recomend_primary_live_playback_tv) -> {
                DiscoverRecord.recommendFragmentListener?.onLivePlaybackMoreClick()
                onRecommendPrimaryFragmentClick?.onLivePlaybackMore()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; initView must run here so that the adapters exist before
        // subscribeUi in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_recommend_primary_classfication, container, false)
        initView()
        return rootView
    }

    override fun onMyPause() {
        super.onMyPause()
        // Cancels the pending carousel step so it cannot fire while paused, then reports
        // mStayTimeInterval to the stay-time listener.
        clauseHandler.removeCallbacks(autoScrollTask)
        DiscoverRecord.tabStayTimeListener?.onRecommendTabStay(mStayTimeInterval)
    }

    override fun onMyResume() {
        super.onMyResume()
        // Restarts the carousel with the same three-second delay the task uses between steps.
        clauseHandler.postDelayed(autoScrollTask, 3000)
    }

    /**
     * The host implements this to refresh after the detail screen returns and to open the
     * information and video sections.
     */
    interface OnRecommendPrimaryFragmentClick {
        fun onResultRefresh()
        fun onInformationMore()
        fun onLivePlaybackMore()
    }

    /**
     * When scrolling stops, it moves the black dot to the slot of the first fully visible card,
     * with leftMargin = dotDistance * (firstIndex % getSpanCount()). For example, with a
     * dotDistance of 36, firstIndex 502 and a span count of 5, the remainder is 2 and the margin
     * is 72.
     */
    class DotScrollListener(
        private val productRecyclerView: RecyclerView,
        private val fragment: RecommendPrimaryClassFragment
    ) : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // 不滚动/拖拽的时候,将mBlackDot移动到相应的位置
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获得完整显示商品的position
                val firstIndex = (productRecyclerView.layoutManager as LinearLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()
                val layoutParams =
                    fragment.rootView?.findViewById<View>(R.id.recomend_primary_black_dot)?.layoutParams as? RelativeLayout.LayoutParams
                layoutParams?.leftMargin =
                    fragment.dotDistance * (firstIndex % fragment.productAdapter.getSpanCount())
                fragment.rootView?.findViewById<View>(R.id.recomend_primary_black_dot)?.layoutParams =
                    layoutParams
                // The new margin takes effect only after a layout pass is requested.
                fragment.rootView?.findViewById<View>(R.id.recomend_primary_black_dot)?.requestLayout()
            }
        }
    }

    /**
     * 自定义慢速滑动LayoutManager,用于轮播
     */
    class SmoothScrollLayoutManager(
        private val recyclerView: RecyclerView,
        context: Context?,
        orientation: Int,
        reverseLayout: Boolean
    ) : LinearLayoutManager(context, orientation, reverseLayout) {
        /**
         * Screen width is read once, when the layout manager is created.
         */
        private val mScreenWidth =
            getScreenWidth(recyclerView.context)

        override fun smoothScrollToPosition(
            recyclerView: RecyclerView?,
            state: RecyclerView.State?,
            position: Int
        ) {
            // 滑动速度随屏幕宽度换算
            val speed = object : LinearSmoothScroller(this.recyclerView.context) {
                // The value is milliseconds per pixel, 333.33334 divided by the width. On a 1080
                // px screen that is about 0.309 ms per pixel, so one screen-wide card takes about
                // 333 ms on any width.
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                    return 333.33334f / mScreenWidth
                }
            }
            speed.targetPosition = position
            // The scroller targets the requested position and runs through this layout manager.
            startSmoothScroll(speed)
        }
    }

    /**
     * cardHeight is computed once from 211 dp and caps the carousel height in initView.
     */
    companion object {
        // 商品轮播卡片的最大高度
        private val cardHeight =
            dpToPx(211F)

        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): RecommendPrimaryClassFragment {
            return RecommendPrimaryClassFragment()
        }
    }
}
