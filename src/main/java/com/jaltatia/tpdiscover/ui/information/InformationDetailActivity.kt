/*
 * Shows one information article in a web view, with a bottom bar and bottom sheets for favoriting,
 * liking, commenting and sharing. initData reads the article from the launch Intent and restores
 * its favorite and thumb-up flags from local storage. initView then builds the dialogs, starts
 * loading the page and fills the bar, so mInformationItem must already be set. Web view callbacks
 * drive the rest: onPageStarted disables controls, onTitleChanged re-enables them and records the
 * current page for sharing, and onLoadingFinished swaps the loading view for the page or an error
 * view. onDestroy reports how many seconds the article was read to a listener in DiscoverRecord.
 */
package com.jaltatia.tpdiscover.ui.information

import android.app.Activity
import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.data.CommentRepository
import com.jaltatia.tpdiscover.data.isFavoriteInfo
import com.jaltatia.tpdiscover.data.isItemThumbUp
import com.jaltatia.tpdiscover.data.saveFavoriteInfo
import com.jaltatia.tpdiscover.data.saveThumbUpItem
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.tpdiscover.ui.web.ITPDiscoverWebViewInterface
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebView
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebViewManager
import com.jaltatia.tpdiscover.ui.widget.dialog.CommentBottomSheetDialog
import com.jaltatia.tpdiscover.ui.widget.dialog.CommentUnloginDialog
import com.jaltatia.tpdiscover.ui.widget.dialog.RepostBottomSheetDialog
import com.jaltatia.tpdiscover.util.setOnClickListeners
import com.jaltatia.tpdiscover.util.addGoldenRatioMarginToView
import com.jaltatia.tpdiscover.util.setViewsEnabled


/**
 * 资讯详情
 */
class InformationDetailActivity : BaseActivity(), View.OnClickListener, ITPDiscoverWebViewInterface, View.OnTouchListener {

    /**
     * The page currently shown in the web view, built in onTitleChanged from its title and URL.
     * Sharing uses it once the reader has followed a link and the web view can go back. It is null
     * until the first title callback.
     */
    private var mOverrideInfoItem: InformationItem? = null
    /**
     * The article passed under "info_bean". Its isFavor, isthumbUp and localThumbUps fields are
     * changed in place by the toggles below.
     */
    private lateinit var mInformationItem: InformationItem

    private var mCommentBottomSheetDialog: CommentBottomSheetDialog? = null
    private var mRepostBottomSheetDialog: RepostBottomSheetDialog? = null
    /**
     * The "more" sheet, built with the flag set to true. It carries its own favorite and thumb-up
     * icons, which every toggle keeps in step with the bottom bar.
     */
    private var mMoreBottomSheetDialog: RepostBottomSheetDialog? = null
    /**
     * Created on the first comment attempt made while logged out, then reused.
     */
    private var mLoginBottomSheetDialog: CommentUnloginDialog? = null
    private lateinit var mGestureDetector: GestureDetector
    /**
     * Set in initData; onDestroy subtracts it to get the reading time.
     */
    private var mStartTime: Long = 0
    /**
     * True when started through launchFromComment. onResume uses it once and then clears it.
     */
    private var mShowCommentDialog = false

    companion object {

        /**
         * Only the Intent's context comes from the activity; the start goes through the fragment's
         * startActivity.
         */
        fun launch(activity: Activity, fragment: Fragment, informationItem: InformationItem) {
            val intent = Intent(activity, InformationDetailActivity::class.java)
            intent.putExtra("info_bean", informationItem)
            fragment.startActivity(intent)
        }

        /**
         * The extra "info_from_comment" makes the comment dialog open on the first onResume.
         */
        fun launchFromComment(activity: Activity, fragment: Fragment, informationItem: InformationItem) {
            val intent = Intent(activity, InformationDetailActivity::class.java)
            intent.putExtra("info_bean", informationItem)
            intent.putExtra("info_from_comment", true)
            fragment.startActivity(intent)
        }

        @JvmStatic
        fun launch(activity: Activity, informationItem: InformationItem) {
            val intent = Intent(activity, InformationDetailActivity::class.java)
            intent.putExtra("info_bean", informationItem)
            activity.startActivity(intent)
        }

        fun launchFromComment(activity: Activity, informationItem: InformationItem) {
            val intent = Intent(activity, InformationDetailActivity::class.java)
            intent.putExtra("info_bean", informationItem)
            intent.putExtra("info_from_comment", true)
            activity.startActivity(intent)
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_information_detail
    }

    override fun webView(): TPDiscoverWebView? {
        return findViewById<TPDiscoverWebView>(R.id.information_detail_wv)
    }

    override fun progressBar(): ProgressBar? {
        return findViewById<ProgressBar>(R.id.information_detail_prgbar)
    }

    override fun initData() {
        // This is the start of the reading time reported in onDestroy.
        mStartTime = System.currentTimeMillis()
        val viewModel = ViewModelProvider(this).get(InformationViewModel::class.java)
        // Later code reads this item without null checks, so every launch path puts it under
        // "info_bean".
        mInformationItem = intent.getParcelableExtra("info_bean")
        // Locally stored state keyed by the article URL replaces whatever flags came in the
        // parcel.
        mInformationItem.apply {
            //更新收藏状态
            isFavor = isFavoriteInfo(informationUrl)
            // 获取赞状态
            isthumbUp = isItemThumbUp(informationUrl, "thumbup_info_history")
        }
        mShowCommentDialog = intent.getBooleanExtra("info_from_comment", false)
    }

    /**
     * Fills the bottom bar from mInformationItem. It runs at start and again each time the "more"
     * sheet closes.
     */
    private fun initBottomView() {
        mInformationItem.apply {
            findViewById<TextView>(R.id.common_favorite_tv).isSelected = isFavor
            findViewById<TextView>(R.id.common_thumb_up_tv).isSelected = isthumbUp
            // 如果赞的状态是已赞
            localThumbUps = if (isthumbUp) (thumbUps + 1) else thumbUps
            findViewById<TextView>(R.id.common_thumb_up_tv).text = if (localThumbUps == 0) getString(R.string.discover_common_none) else localThumbUps.toString()
            findViewById<TextView>(R.id.common_comment_tv).text = if (comments == 0) getString(R.string.discover_common_none) else comments.toString()
        }
    }

    override fun initView() {
        // The dialogs are built first, because initDialog reads mInformationItem and binds its own
        // click handlers.
        initDialog()
        TPDiscoverWebViewManager.create(this)
        // Hides the bar and "more" button and starts loading the article URL; dismissLoading
        // reveals them again.
        showLoading()
        initBottomView()
        setOnClickListeners(this, findViewById<ImageView>(R.id.information_detail_close_iv), findViewById<ImageView>(R.id.information_detail_more_iv),
                findViewById<View>(R.id.information_detail_no_network_container), findViewById<TextView>(R.id.common_comment_tv), findViewById<TextView>(R.id.common_favorite_tv), findViewById<TextView>(R.id.common_repost_tv)
                , findViewById<TextView>(R.id.common_thumb_up_tv))
        addGoldenRatioMarginToView(findViewById<View>(R.id.information_detail_no_network_ll), findViewById<View>(R.id.information_detail_no_network_container))
        addGoldenRatioMarginToView(findViewById<TPLoadingView>(R.id.information_detail_loading_view), findViewById<View>(R.id.information_detail_loading_container))
        // onDown returns true so the detector keeps getting the touch sequence it needs to detect
        // a double tap. A double tap scrolls the web view back to the top.
        mGestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                findViewById<TPDiscoverWebView>(R.id.information_detail_wv).scrollTo(0, 0)
                return true
            }
        })
        // Touches on this placeholder reach the gesture detector through onTouch.
        findViewById<View>(R.id.information_detail_place_holder).setOnTouchListener(this)
    }

    private fun initDialog() {
        mCommentBottomSheetDialog = CommentBottomSheetDialog(this, CommentBottomSheetDialog.CommentType.INFO)
        // The repost and "more" sheets differ only by the boolean flag, and both start with the
        // original article.
        mRepostBottomSheetDialog = RepostBottomSheetDialog(this, false, RepostBottomSheetDialog.ShowType.INFO).apply {
            updateData(mInformationItem)
        }
        mMoreBottomSheetDialog = RepostBottomSheetDialog(this, true, RepostBottomSheetDialog.ShowType.INFO).apply {
            updateData(mInformationItem)
            mSheetView?.findViewById<ImageView>(R.id.share_for_more_thump_up_iv)?.isSelected = mInformationItem.isthumbUp
            mSheetView?.findViewById<ImageView>(R.id.share_for_more_favorite_iv)?.isSelected = mInformationItem.isFavor
            // Closing the sheet re-syncs the bottom bar, because its icons can change the same
            // flags.
            setOnDismissListener {
                initBottomView()
            }
            mSheetView?.findViewById<ImageView>(R.id.share_for_more_favorite_iv)?.setOnClickListener {
                updateFavorState()
            }

            mSheetView?.findViewById<ImageView>(R.id.share_for_more_thump_up_iv)?.setOnClickListener {
                postThumbUp()
            }
        }
    }

    /**
     * Back closes any open sheet first, in this order: repost, more, comment. After that it steps
     * back through web history, and only then leaves the activity.
     */
    override fun onBackPressed() {
        if (mRepostBottomSheetDialog?.isShowing == true) {
            mRepostBottomSheetDialog?.dismiss()
        } else if (mMoreBottomSheetDialog?.isShowing == true) {
            mMoreBottomSheetDialog?.dismiss()
        } else if (mCommentBottomSheetDialog?.isShowing == true) {
            mCommentBottomSheetDialog?.dismiss()
        } else if (findViewById<TPDiscoverWebView>(R.id.information_detail_wv).canGoBack()) {
            findViewById<TPDiscoverWebView>(R.id.information_detail_wv).goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Each branch looks its view up again and compares identity; the first match handles the
     * click.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.information_detail_close_iv)) {
            finish()
        } else if (v == findViewById<ImageView>(R.id.information_detail_more_iv)) {
            mMoreBottomSheetDialog?.apply {
                // If the web view can go back, the page on screen is not the original article. The
                // share data then comes from mOverrideInfoItem, while the icons still show the
                // original article's state.
                if (this@InformationDetailActivity.findViewById<TPDiscoverWebView>(R.id.information_detail_wv).canGoBack()) {
                    updateData(mOverrideInfoItem)
                } else {
                    updateData(mInformationItem)
                }
                mSheetView?.findViewById<ImageView>(R.id.share_for_more_favorite_iv)?.isSelected = mInformationItem.isFavor
                mSheetView?.findViewById<ImageView>(R.id.share_for_more_thump_up_iv)?.isSelected = mInformationItem.isthumbUp
                show()
            }
        } else if (v == findViewById<View>(R.id.information_detail_no_network_container)) {
            // The no-network container works as a retry button: showLoading reloads the article
            // URL.
            showLoading()
        } else if (v == findViewById<TextView>(R.id.common_comment_tv)) {
            showCommentDialog()
        } else if (v == findViewById<TextView>(R.id.common_favorite_tv)) {
            updateFavorState()
        } else if (v == findViewById<TextView>(R.id.common_repost_tv)) {
            // The same choice between original and current page as for the "more" sheet.
            if (findViewById<TPDiscoverWebView>(R.id.information_detail_wv).canGoBack()) {
                mRepostBottomSheetDialog?.updateData(mOverrideInfoItem)
            } else {
                mRepostBottomSheetDialog?.updateData(mInformationItem)
            }
            mRepostBottomSheetDialog?.show()
        } else if (v == findViewById<TextView>(R.id.common_thumb_up_tv)) {
            postThumbUp()
        }
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy.
        findViewById<TPDiscoverWebView>(R.id.information_detail_wv).destroy()
        super.onDestroy()
        // Integer division truncates; for example, 125,900 ms becomes 125 seconds.
        val durationInSecond = (System.currentTimeMillis() - mStartTime) / 1000
        // A non-negative position means the article was opened from the recommend list. The
        // position is reset to -1 after reporting so a later open is not counted as a
        // recommendation.
        if (DiscoverRecord.mItemFromRecommendPos >= 0) {
            DiscoverRecord.recommendFragmentListener?.onRecommendInfoRead(mInformationItem.title, mInformationItem.id, DiscoverRecord.mItemFromRecommendPos, mInformationItem.informationUrl, durationInSecond)
            DiscoverRecord.mItemFromRecommendPos = -1
        } else {
            // The type-id and type-name arrays are matched by index. If no id matches, an empty
            // name is reported; if several match, the last match wins.
            val listString = resources.getStringArray(R.array.information_type_id_array)
            var entryInfoString = ""
            for ((index, s) in listString.withIndex()) {
                if (s == mInformationItem.type) {
                    entryInfoString = resources.getStringArray(R.array.information_type_name_array)[index]
                }
            }
            DiscoverRecord.infoFragmentListener?.onInfoRead(mInformationItem.title, mInformationItem.id, entryInfoString, mInformationItem.informationUrl, durationInSecond)
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<TPDiscoverWebView>(R.id.information_detail_wv).onPause()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared right after use, so returning to this screen later does not reopen
        // the dialog.
        if (mShowCommentDialog) {
            showCommentDialog()
        }
        mShowCommentDialog = false
        findViewById<TPDiscoverWebView>(R.id.information_detail_wv).onResume()
        // This flag is set elsewhere and used here once, to show the share-success toast after
        // coming back.
        if (DiscoverRecord.mIsFromProductCategory) {
            DiscoverRecord.mIsFromProductCategory = false
            showToast(getString(R.string.discover_common_share_success))
        }
    }

    override fun isImageListenerEnabled(): Boolean {
        return true
    }

    fun isScrollToLastPosition(): Boolean {
        return true
    }

    /**
     * Every title change re-enables the share controls and records the current page as the item to
     * share. Favorite, thumb-up and comment stay enabled only on the original article, meaning the
     * web view cannot go back. If webView() returns null, they are disabled.
     */
    override fun onTitleChanged(url: String, title: String) {
        setViewsEnabled(true, findViewById<ImageView>(R.id.information_detail_more_iv), findViewById<TextView>(R.id.common_repost_tv))
        mOverrideInfoItem = InformationItem(title = title, informationUrl = url)
        val webView = webView()
        updateLinkedViewsEnabled(webView != null && !webView.canGoBack())
    }

    override fun onLoadingFinished(isLoadSuccess: Boolean) {
        super.onLoadingFinished(isLoadSuccess)
        dismissLoading(isLoadSuccess)
    }

    /**
     * All linked controls stay disabled while a page loads, until onTitleChanged decides what to
     * re-enable.
     */
    override fun onPageStarted(view: WebView?, url: String?) {
        setViewsEnabled(false, findViewById<ImageView>(R.id.information_detail_more_iv), findViewById<TextView>(R.id.common_repost_tv))
        updateLinkedViewsEnabled(false)
    }

    /**
     * The flag is flipped before the server call. On failure it is flipped back, so isthumbUp only
     * stays changed when the server accepted it.
     */
    private fun postThumbUp() {
        mInformationItem.apply {
            isthumbUp = !isthumbUp
            // The action string follows the new state. For example, liking an item with thumbUps
            // 12 sends "THUMBUP" and shows 13, and unliking sends "CANCELTHUMBUP" and shows 12.
            CommentRepository.updateStatisticsData(if (isthumbUp) "THUMBUP" else "CANCELTHUMBUP", "INFORMATION", this.id) { success ->
                if (success) {
                    saveThumbUpItem(informationUrl, isthumbUp, "thumbup_info_history")
                    // Re-saves the item with its favorite flag unchanged, passing along the new
                    // thumb-up flag.
                    saveFavoriteInfo(mInformationItem, mInformationItem.isFavor)
                    // The count is rebuilt from the server's thumbUps instead of stepping the old
                    // local count, so repeated toggles cannot drift.
                    localThumbUps = thumbUps
                    if (isthumbUp) {
                        localThumbUps += 1
                    }
                    findViewById<TextView>(R.id.common_thumb_up_tv).text = if (localThumbUps == 0) getString(R.string.discover_common_none) else localThumbUps.toString()
                    findViewById<TextView>(R.id.common_thumb_up_tv).isSelected = isthumbUp
                    mMoreBottomSheetDialog?.mSheetView?.findViewById<ImageView>(R.id.share_for_more_thump_up_iv)?.let {
                        it.isSelected = isthumbUp
                    }
                    showToast(if (isthumbUp) getString(R.string.thumbup_checked) else getString(R.string.thumbup_unchecked))
                } else {
                    isthumbUp = !isthumbUp
                    showToast(getString(R.string.thumbup_network_error))
                }
            }
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // performClick is called so accessibility services see the touch as a click. The return
        // value is the detector's, which is true on down events because onDown returns true.
        v?.performClick()
        return mGestureDetector.onTouchEvent(event)
    }

    private fun showCommentDialog() {
        // Only an explicit false opens the login dialog. A missing callback gives null, which
        // falls through to the comment dialog with an empty account id.
        val loginState = DiscoverRecord.accountInfoCallback?.isLoggedIn()
        // 未登录时弹出登录框
        if (loginState == false) {
            if (mLoginBottomSheetDialog == null) {
                mLoginBottomSheetDialog = CommentUnloginDialog(this)
            }
            mLoginBottomSheetDialog?.show()
        } else {
            mCommentBottomSheetDialog?.apply {
                val accountId = DiscoverRecord.accountInfoCallback?.getAccountId() ?: ""
                updateData(accountId, mInformationItem)
                show()
            }
        }
    }

    /**
     * Favoriting is only local and has no network call. It flips the flag, stores it, and updates
     * both the bar and the "more" sheet icons.
     */
    private fun updateFavorState() {
        mInformationItem.apply {
            isFavor = !isFavor
            saveFavoriteInfo(mInformationItem, isFavor)
            findViewById<TextView>(R.id.common_favorite_tv).isSelected = isFavor
            mMoreBottomSheetDialog?.mSheetView?.findViewById<ImageView>(R.id.share_for_more_favorite_iv)?.isSelected = mInformationItem.isFavor
            showToast(if (isFavor) getString(R.string.favorite_checked) else getString(R.string.favorite_unchecked))
        }
    }

    private fun showLoading() {
        findViewById<View>(R.id.information_detail_loading_container).visibility = View.VISIBLE
        findViewById<View>(R.id.information_detail_no_network_container).visibility = View.GONE
        findViewById<TPLoadingView>(R.id.information_detail_loading_view).showLoading()
        findViewById<ImageView>(R.id.information_detail_more_iv).visibility = View.GONE
        findViewById<View>(R.id.information_detail_bottom_view).visibility = View.GONE
        // INVISIBLE, unlike GONE, keeps the web view laid out while it loads behind the loading
        // container.
        findViewById<TPDiscoverWebView>(R.id.information_detail_wv).visibility = View.INVISIBLE
        findViewById<TPDiscoverWebView>(R.id.information_detail_wv).loadPage(mInformationItem.informationUrl)
    }

    /**
     * On success the page, the "more" button and the bottom bar appear. On failure only the
     * no-network container is shown, and clicking it retries through showLoading.
     */
    private fun dismissLoading(isLoadingSuccess: Boolean) {
        findViewById<TPLoadingView>(R.id.information_detail_loading_view).dismissLoading()
        if (isLoadingSuccess) {
            findViewById<View>(R.id.information_detail_no_network_container).visibility = View.GONE
            findViewById<View>(R.id.information_detail_loading_container).visibility = View.GONE
            findViewById<ImageView>(R.id.information_detail_more_iv).visibility = View.VISIBLE
            findViewById<View>(R.id.information_detail_bottom_view).visibility = View.VISIBLE
            findViewById<TPDiscoverWebView>(R.id.information_detail_wv).visibility = View.VISIBLE
        } else {
            findViewById<TPDiscoverWebView>(R.id.information_detail_wv).visibility = View.INVISIBLE
            findViewById<View>(R.id.information_detail_no_network_container).visibility = View.VISIBLE
            findViewById<View>(R.id.information_detail_loading_container).visibility = View.GONE
            findViewById<ImageView>(R.id.information_detail_more_iv).visibility = View.GONE
            findViewById<View>(R.id.information_detail_bottom_view).visibility = View.GONE
        }
    }

    /**
     * Turns on or off the controls that act on the original article, in both the bottom bar and
     * the "more" sheet.
     */
    private fun updateLinkedViewsEnabled(isEnable: Boolean) {
        setViewsEnabled(isEnable, findViewById<TextView>(R.id.common_favorite_tv), findViewById<TextView>(R.id.common_thumb_up_tv), findViewById<TextView>(R.id.common_comment_tv))
        mMoreBottomSheetDialog?.mSheetView?.apply {
            val mFavoriteIv = findViewById<ImageView>(R.id.share_for_more_favorite_iv)
            val mThumbUpIv = findViewById<ImageView>(R.id.share_for_more_thump_up_iv)
            setViewsEnabled(isEnable, mFavoriteIv, mThumbUpIv)
        }
    }
}
