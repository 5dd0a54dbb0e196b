/*
 * Shows a paged video list in a RecyclerView inside a pull-to-refresh layout, fed by a
 * VideoListViewModel shared at activity scope. onCreateView builds the adapter and the refresh and
 * retry handlers, then onActivityCreated gets the view model, starts loading, observes its list
 * and load state, and wires the adapter callbacks. Load states switch among a placeholder, the
 * list, an error panel and a spinner. Thumb-up taps are reported through CommentRepository and
 * rolled back if that call fails.
 */
package com.jaltatia.tpdiscover.ui.video

import com.jaltatia.tpdiscover.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tpdiscover.data.CommentRepository
import com.jaltatia.tpdiscover.data.saveFavoriteVideo
import com.jaltatia.tpdiscover.data.saveThumbUpItem
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.base.BaseViewModel
import com.jaltatia.tpdiscover.ui.widget.ItemSpacingDecoration
import com.jaltatia.tpdiscover.util.gone
import com.jaltatia.tpdiscover.util.setOnClickListenerAlphaChange
import com.jaltatia.tpdiscover.util.visible

class VideoListFragment : BaseFragment() {
    /**
     * Set only in onActivityCreated, so calling refreshView before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: VideoListViewModel
    /**
     * Created in initView; until then every mAdapter?. call here does nothing.
     */
    var mAdapter: VideoListAdapter? = null


    companion object {
        fun newInstance(): VideoListFragment = VideoListFragment()
    }

    /**
     * Must run after initView, because each assignment goes through mAdapter?. and is skipped
     * while the adapter is null; onActivityCreated calls it after onCreateView.
     */
    fun initCallBack() {
        mAdapter?.run {
            // The toast text follows the item's current isFavor, and the same value is written to
            // local storage.
            onFavorClickListener = { single ->
                showToast(
                    if (single.isFavor) {
                        getString(R.string.favorite_checked)
                    } else {
                        getString(R.string.favorite_unchecked)
                    }
                )

                this@VideoListFragment.context?.saveFavoriteVideo(single, single.isFavor)
            }
            onItemClickListener = { item ->
                activity?.let {
                    VideoDetailActivity.startForResult(it, this@VideoListFragment, item)
                }
            }
            // The item's isThumbUp is read as the state to send; if the report fails it is flipped
            // back at the end.
            onThumbUpClickListener = { item, position ->
                val statsActionType = if (item.isThumbUp) "THUMBUP" else "CANCELTHUMBUP"

                CommentRepository.updateStatisticsData(
                    statsActionType,
                    "VIDEOS",
                    item.id
                ) { isSuccess ->
                    if (isSuccess) {
                        this@VideoListFragment.context?.saveThumbUpItem(
                            item.videoUrl,
                            item.isThumbUp,
                            "thumbup_video_history"
                        )
                        this@VideoListFragment.context?.saveFavoriteVideo(item, item.isFavor)

                        if (item.isThumbUp) {
                            // thumbUps stays the server count and localThumbUps holds the shown
                            // figure: with thumbUps 10, a like shows 11 and an unlike shows 10
                            // again.
                            item.localThumbUps = item.thumbUps + 1
                        } else {
                            item.localThumbUps = item.thumbUps
                        }
                    } else {
                        // Restores the previous thumb-up state because the server did not accept
                        // the change.
                        item.isThumbUp = !item.isThumbUp

                        // The callback can arrive after the fragment is detached; getString needs
                        // an attached fragment, so the toast is skipped then.
                        if (isAdded) showToast(getString(R.string.thumbup_network_error))
                    }
                    // Runs on success and failure alike; the payload goes to the adapter's bind
                    // call so the row can update in part.
                    notifyItemChanged(position, "item_payloads")
                }

            }
        }
        mAdapter?.onCommentClickListener = { item ->
            activity?.let {
                VideoDetailActivity.startForComment(it, this@VideoListFragment, item)
            }
        }
        mAdapter?.onTaobaoMissingListener = {
            showToast(this.resources.getString(R.string.taobao_toast))
        }
        mAdapter?.onJingdongMissingListener = {
            showToast((this.resources.getString(R.string.jingdong_toast)))
        }

    }


    /**
     * Both branches stop the spinner; success shows the list, failure shows the error panel
     * instead.
     */
    private fun dismissLoading(loadSuccess: Boolean) = if (loadSuccess) {
        requireView().findViewById<View>(R.id.video_list_place_holder_cv).gone()
        requireView().findViewById<SmartRefreshLayout>(R.id.video_list_refresh_layout).visible()
        requireView().findViewById<View>(R.id.video_list_err_fl).gone()
        requireView().findViewById<TPLoadingView>(R.id.video_list_loading_refresh_iv).dismissLoading()
    } else {
        requireView().findViewById<View>(R.id.video_list_place_holder_cv).gone()
        requireView().findViewById<SmartRefreshLayout>(R.id.video_list_refresh_layout).gone()
        requireView().findViewById<View>(R.id.video_list_err_fl).visible()
        requireView().findViewById<TPLoadingView>(R.id.video_list_loading_refresh_iv).dismissLoading()
    }

    /**
     * A refresh after an error hides every panel and spins; a first load shows the placeholder
     * with the spinner stopped.
     */
    private fun showLoading(isRefresh: Boolean = false) = if (isRefresh) {
        requireView().findViewById<View>(R.id.video_list_place_holder_cv).gone()
        requireView().findViewById<SmartRefreshLayout>(R.id.video_list_refresh_layout).gone()
        requireView().findViewById<View>(R.id.video_list_err_fl).gone()
        requireView().findViewById<TPLoadingView>(R.id.video_list_loading_refresh_iv).showLoading()
    } else {
        requireView().findViewById<View>(R.id.video_list_place_holder_cv).visible()
        requireView().findViewById<SmartRefreshLayout>(R.id.video_list_refresh_layout).gone()
        requireView().findViewById<View>(R.id.video_list_err_fl).gone()
        requireView().findViewById<TPLoadingView>(R.id.video_list_loading_refresh_iv).dismissLoading()
    }

    private fun initData() {
        mViewModel.run {
            // Observing with viewLifecycleOwner drops these observers when the view is destroyed,
            // and setNewData replaces the whole adapter list.
            videoList.observe(viewLifecycleOwner, Observer {
                mAdapter?.setNewData(it)
            })
            // LOADING maps to the placeholder, ERROR_RELOADING to the spinner, NET_ERROR to the
            // error panel; any other state leaves the views as they are.
            loadState.observe(viewLifecycleOwner, Observer { loadState ->
                when (loadState) {
                    BaseViewModel.LoadState.SHOW_RESULT -> {
                        dismissLoading(true)
                    }
                    BaseViewModel.LoadState.LOADING -> {
                        showLoading(false)
                    }
                    BaseViewModel.LoadState.ERROR_RELOADING -> {
                        showLoading(true)
                    }
                    BaseViewModel.LoadState.NET_ERROR -> {
                        dismissLoading(false)
                    }
                    else -> {
                    }
                }
            })
        }

    }

    private fun initView(view: View) {
        mAdapter = VideoListAdapter(view.context)
        view.findViewById<RecyclerView>(R.id.video_list_rlv).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.video_list_rlv).addItemDecoration(ItemSpacingDecoration())

        view.findViewById<SmartRefreshLayout>(R.id.video_list_refresh_layout)
            ?.setOnRefreshListener {
                // Both flags set forces a first-page request even when items are already loaded.
                refreshView(true, true)
                // Closes the pull indicator at once, without waiting for the request to finish.
                view.findViewById<SmartRefreshLayout>(R.id.video_list_refresh_layout).finishRefresh(true)
            }
        view.findViewById<View>(R.id.video_list_err_fl).setOnClickListenerAlphaChange {
            // Retries with isErrorRefresh; with an empty list this requests the first page.
            refreshView(true)
        }

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.apply {
            // Activity scope means the list can outlive this fragment's view, so refreshView may
            // fetch the next page rather than the first.
            mViewModel = ViewModelProvider(this).get(VideoListViewModel::class.java)
            // Runs before initData subscribes; LiveData hands the latest value to a new observer,
            // so no result is lost.
            refreshView()
        }
        initData()
        initCallBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.fragment_video_list, container, false)

        initView(rootView)
        return rootView
    }

    override fun onMyPause() {
        super.onMyPause()
        // Reports the stay interval only when a listener is registered.
        DiscoverRecord.tabStayTimeListener?.onVideoTabStay(mStayTimeInterval)
    }

    override fun onMyResume() {
        super.onMyResume()
        mAdapter?.run {
            // Rebinds every row with the same payload the thumb-up callback uses.
            notifyItemRangeChanged(0, itemCount, "item_payloads")
        }
        if (DiscoverRecord.mIsFromProductCategory) {
            // Cleared before the toast so the message appears once per flag set.
            DiscoverRecord.mIsFromProductCategory = false
            showToast(getString(R.string.discover_common_share_success))
        }
    }

    // Requests the first page when the list is empty or a refresh is forced, otherwise the next page.
    fun refreshView(isErrorRefresh: Boolean = false, isRefresh: Boolean = false) {
        // A null list also counts as empty: null gives a first-page request, while 20 items with
        // isRefresh false give the next page.
        if ((mViewModel.videoList.value?.isEmpty() != false) || isRefresh) {
            mViewModel.requestNewVideoList(isErrorRefresh)
        } else {
            mViewModel.requestNextVideoList()
        }
    }
}
