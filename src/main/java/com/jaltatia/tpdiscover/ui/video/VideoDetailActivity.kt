/*
 * Shows one video item taken from the launching Intent: it plays the video in a TPVideoPlayer
 * sized to the video's orientation, lists its comments, and lets the user thumb up, favorite,
 * comment on or repost it. initData reads the item and starts the comment request, and initView
 * then wires the player, the counters and the share dialogs from that same item. Thumb-up and
 * favorite changes are made on the shared VideoListItem, saved locally, and copied onto the bottom
 * bar, the bottom "more" sheet and the fullscreen right sheet so the three stay in step. Lifecycle
 * hooks pause and resume playback, open the comment input when requested, and report watch time.
 */
package com.jaltatia.tpdiscover.ui.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdiscover.ui.widget.TPLoadingView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.data.CommentRepository
import com.jaltatia.tpdiscover.data.commentCodeMap
import com.jaltatia.tpdiscover.data.isFavoriteVideo
import com.jaltatia.tpdiscover.data.isItemThumbUp
import com.jaltatia.tpdiscover.data.saveFavoriteVideo
import com.jaltatia.tpdiscover.data.saveThumbUpItem
import com.jaltatia.tpdiscover.entity.VideoComment
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.tpdiscover.ui.base.BaseRightSheetDialog
import com.jaltatia.tpdiscover.ui.widget.TPOrientationUtils
import com.jaltatia.tpdiscover.ui.widget.TPVideoPlayer
import com.jaltatia.tpdiscover.ui.widget.dialog.InputDialog
import com.jaltatia.tpdiscover.ui.widget.dialog.CommentUnloginDialog
import com.jaltatia.tpdiscover.ui.widget.dialog.RepostBottomSheetDialog
import com.jaltatia.tpdiscover.ui.widget.dialog.RepostBottomSheetDialog.ShowType
import com.jaltatia.tpdiscover.util.formatCount
import com.jaltatia.tpdiscover.util.getMeasuredHeight
import com.jaltatia.tpdiscover.util.getScreenWidth
import com.jaltatia.tpdiscover.util.initTouchAlphaViews
import com.jaltatia.tpdiscover.util.invisible
import com.jaltatia.tpdiscover.util.visible

/**
 * Acts as its own View.OnClickListener, so onClick tells the bottom-bar views apart by identity
 * instead of each view getting its own lambda.
 */
class VideoDetailActivity : BaseActivity(), View.OnClickListener {
    private var videoListItem: VideoListItem? = null
    /**
     * Holds the last non-empty comment list handed to the adapter; an empty or failed reload
     * leaves it as it was.
     */
    private var commentList: List<VideoComment>? = null
    /**
     * Created with the activity and attached to the RecyclerView in initDetailView.
     */
    private val replyAdapter: VideoDetailCommentAdapter = VideoDetailCommentAdapter(this)
    private var commentDialog: InputDialog? = null
    /**
     * Shown only while the player is fullscreen; stays null until initVideoPlayer runs, so every
     * use goes through ?. and is skipped before then.
     */
    private var rightSheetDialog: BaseRightSheetDialog? = null
    /**
     * Read from the "video_comment_bean" extra and consumed once in onResume, which opens the
     * comment input and then clears the flag.
     */
    private var showCommentDialog: Boolean = false
    private lateinit var viewModel: VideoListViewModel


    /**
     * True only when onPause itself stopped a playing video, so onResume restarts that playback
     * but leaves a pause the user made alone.
     */
    private var outsidePause = false

    private var repostBottomSheetDialog: RepostBottomSheetDialog? = null
    private var moreBottomSheetDialog: RepostBottomSheetDialog? = null
    private var loginBottomSheetDialog: CommentUnloginDialog? = null
    /**
     * Set in initData and used by onDestroy to work out how long the screen was open.
     */
    private var startTime: Long = 0


    override fun needDarkFont(): Boolean {
        return false
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_video_detail
    }

    override fun statusBarColor(): Int {
        return R.color.black
    }


    /**
     * Built lazily by showCommentDialog; text the user sends is passed straight to postComment.
     */
    private fun initCommentDialog() {
        commentDialog = InputDialog(this)
        val hint = getString(R.string.comment_dialog_input_hint)
        commentDialog!!.updateInputHint(hint)
        commentDialog!!.onEditTextSend = { postComment(it) }
    }

    private fun initDetailView() {
        // With no item nothing is bound, and the views keep their layout defaults.
        val item = videoListItem ?: return
        // The flags are read again from local storage on every call, so this method also resyncs
        // the screen after the more sheet is dismissed.
        item.isFavor = isFavoriteVideo(item.videoUrl)
        item.isThumbUp = isItemThumbUp(item.videoUrl, "thumbup_video_history")
        // localThumbUps is the server count plus this user's own thumb: thumbUps 120 with
        // isThumbUp true shows 121, and with false it shows 120.
        item.localThumbUps = item.thumbUps
        if (item.isThumbUp) {
            item.localThumbUps += 1
        }

        findViewById<TextView>(R.id.video_detail_title_tv).text = item.title
        findViewById<TextView>(R.id.common_thumb_up_tv).text = formatCount(resources, item.localThumbUps)
        findViewById<TextView>(R.id.common_comment_tv).text = formatCount(resources, item.comments)
        findViewById<TextView>(R.id.common_thumb_up_tv).isSelected = item.isThumbUp
        findViewById<TextView>(R.id.common_favorite_tv).isSelected = item.isFavor
        // Reassigning the same adapter on later calls rebinds the list with the data already held
        // by replyAdapter.
        findViewById<RecyclerView>(R.id.video_detail_comment_rlv).adapter = replyAdapter
    }

    /**
     * Builds two RepostBottomSheetDialog instances from the same item, the "more" sheet (flag
     * true) and the repost sheet (flag false); the null checks let both open even when no item is
     * loaded.
     */
    private fun initMoreDialog() {
        val videoTaskInfo = videoListItem
        moreBottomSheetDialog = RepostBottomSheetDialog(
            this, true, ShowType.VIDEO
        )
        moreBottomSheetDialog?.updateData(null, null, videoTaskInfo)
        moreBottomSheetDialog?.mSheetView?.findViewById<ImageView>(R.id.share_for_more_thump_up_iv)?.isSelected =
            (videoTaskInfo != null) && videoTaskInfo.isThumbUp
        moreBottomSheetDialog?.mSheetView?.findViewById<ImageView>(R.id.share_for_more_favorite_iv)?.isSelected =
            (videoTaskInfo != null) && videoTaskInfo.isFavor
        // Closing the more sheet redraws the detail counters, because thumb and favorite may have
        // changed inside it.
        moreBottomSheetDialog?.setOnDismissListener { initDetailView() }
        moreBottomSheetDialog?.mSheetView?.findViewById<ImageView>(R.id.share_for_more_favorite_iv)
            ?.setOnClickListener { updateFavoriteState() }
        moreBottomSheetDialog?.mSheetView?.findViewById<ImageView>(R.id.share_for_more_thump_up_iv)
            ?.setOnClickListener { postThumbUp() }
        repostBottomSheetDialog = RepostBottomSheetDialog(
            this, false, ShowType.VIDEO
        )
        repostBottomSheetDialog?.updateData(null, null, videoTaskInfo)
    }


    /**
     * Flips the flag before the request so the state to send is known, then confirms or undoes the
     * flip in the callback.
     */
    private fun postThumbUp() {
        val item = videoListItem ?: return
        item.isThumbUp = !item.isThumbUp
        val thumbType = if (item.isThumbUp) "THUMBUP" else "CANCELTHUMBUP"
        CommentRepository.updateStatisticsData(
            thumbType, "VIDEOS", item.id
        ) {
            // On a failed request the flag is flipped back, so the item keeps its earlier state
            // and no view or storage changes.
            if (!it) {
                item.isThumbUp = !item.isThumbUp
                showToast(getString(R.string.thumbup_network_error))
            } else {
                // Only a confirmed change is saved; saving the favorite record as well keeps the
                // stored copy of the item in step with the new thumb flag.
                saveThumbUpItem(item.videoUrl, item.isThumbUp, "thumbup_video_history")
                saveFavoriteVideo(item, item.isFavor)
                item.localThumbUps = item.thumbUps
                if (item.isThumbUp) {
                    item.localThumbUps += 1
                }
                findViewById<TextView>(R.id.common_thumb_up_tv).text = formatCount(resources, item.localThumbUps)
                findViewById<TextView>(R.id.common_thumb_up_tv).isSelected = item.isThumbUp
                moreBottomSheetDialog?.mSheetView?.findViewById<ImageView>(R.id.share_for_more_thump_up_iv)?.isSelected = item.isThumbUp
                // The same state is pushed to the bottom bar, the more sheet and the right sheet,
                // whichever of them exist.
                rightSheetDialog?.getThumbUpBtn()?.isSelected = item.isThumbUp
            }
        }
    }

    /**
     * Shows the spinner and hides the other three comment views before the request, and
     * refreshView settles which one stays visible when it answers.
     */
    private fun loadComments() {
        showLoading()
        viewModel.requestVideoNewCommentList(videoListItem?.id){
            if (it != null) {
                // A reply with a null or empty comment list counts as a success with nothing to
                // show, so the "no comments" text appears rather than the error frame.
                if (it.comments.isNullOrEmpty()) {
                    refreshView(isSuccess = true,isEmpty = true)
                } else {
                    commentList = it.comments
                    replyAdapter.setData(commentList!!)
                    refreshView(isSuccess = true,isEmpty = false)
                }
            } else {
                // A null reply means the request failed; the error frame is shown, and tapping it
                // calls this method again through onClick.
                refreshView(isSuccess = false,isEmpty = false)
            }
        }
    }


    /**
     * Both dialogs are created at first use and reused on later taps.
     */
    private fun showCommentDialog()  {
        val callback = DiscoverRecord.accountInfoCallback
        // The login prompt appears only when an account callback exists and says the user is
        // logged out; with no callback set the comment input opens directly.
        if (callback != null && !callback.isLoggedIn()) {
            if (loginBottomSheetDialog == null) {
                loginBottomSheetDialog = CommentUnloginDialog(this)
            }
            loginBottomSheetDialog?.show()
        } else {
            if (commentDialog == null) {
                initCommentDialog()
            }
            commentDialog?.show()
        }
    }

    /**
     * Unlike postThumbUp, favoriting sends no request: the flag is flipped and saved at once, so
     * it cannot fail or be rolled back.
     */
    private fun updateFavoriteState() {
        val item = videoListItem ?: return
        item.isFavor = !item.isFavor
        saveFavoriteVideo(item, item.isFavor)
        moreBottomSheetDialog?.mSheetView?.findViewById<ImageView>(R.id.share_for_more_favorite_iv)?.isSelected = item.isFavor
        rightSheetDialog?.getFavoriteBtn()?.isSelected = item.isFavor
        findViewById<TextView>(R.id.common_favorite_tv).isSelected = item.isFavor
        showToast(getString(if (item.isFavor) R.string.favorite_checked else R.string.favorite_unchecked))
    }

    /**
     * The toast is the only feedback; the comment list is not reloaded after a successful post.
     */
    private fun postComment(sendContent: String)  {
        val callback = DiscoverRecord.accountInfoCallback
        // A missing account callback sends an empty user id, and a missing item sends target id 0.
        val userId = callback?.getAccountId() ?: ""
        val targetId = videoListItem?.id ?: 0
        CommentRepository.postComment(
            "VIDEOS", userId, targetId, sendContent
        ) { ret, errorCode ->
            if (ret) {
                showToast(getString(R.string.comment_success))
            } else {
                // Server error codes that commentCodeMap knows get their own message; any other
                // code falls back to the generic failure string.
                val errStr = commentCodeMap[errorCode]
                showToast(errStr ?: getString(R.string.comment_fail))
            }
        }
    }

    /**
     * Sets up everything initView and the click handlers read: the item, the comment flag, the
     * view model and the start time.
     */
    override fun initData(){
        super.initData()
        startTime = System.currentTimeMillis()
        viewModel =  ViewModelProvider(this).get(VideoListViewModel::class.java)
        // The item must be passed under the "video_detail_bean" key, which all three companion
        // launchers use.
        videoListItem = intent.getParcelableExtra<Parcelable>("video_detail_bean") as VideoListItem
        showCommentDialog = intent.getBooleanExtra("video_comment_bean",false)
        loadComments()
    }

    /**
     * Depends on videoListItem already being set by initData; when it is null, initVideoPlayer and
     * initDetailView return early.
     */
    override fun initView() {
        initVideoPlayer()
        initDetailView()
        initMoreDialog()
        initTouchAlphaViews(
            this,
            findViewById<TextView>(R.id.common_comment_tv),
            findViewById<TextView>(R.id.common_favorite_tv),
            findViewById<TextView>(R.id.common_repost_tv),
            findViewById<TextView>(R.id.common_thumb_up_tv),
            findViewById<FrameLayout>(R.id.video_detail_comment_err_fl)
        )
        // Puts the comment area back at its top once the views are bound.
        findViewById<NestedScrollView>(R.id.video_detail_comment_nsv).scrollTo(0, 0)
    }

    /**
     * Also builds the fullscreen right sheet and the player's back, more and share handlers, so
     * the player's buttons only work after this call.
     */
    fun initVideoPlayer() {
        val videoTask = videoListItem ?: return
        // Characters in the allow list are kept as they are, so URL separators and existing
        // percent escapes survive while anything else, such as spaces or non-ASCII text, is
        // encoded.
        val viewUrl: String = Uri.encode(videoTask.videoUrl, "._-$,:;~()/%?")
        findViewById<TPVideoPlayer>(R.id.video_detail_player).setUrl(viewUrl)
        findViewById<TPVideoPlayer>(R.id.video_detail_player).setForcePortrait(!videoTask.isHorizontal)
        findViewById<TPVideoPlayer>(R.id.video_detail_player).setTitle(videoTask.title)

        // In fullscreen the right sheet replaces the bottom sheets, and its favorite and thumb
        // buttons call the same methods as the bottom bar.
        rightSheetDialog = BaseRightSheetDialog(this).apply {
            mFavoriteCallBack = { updateFavoriteState() }
            mThumbUpCallBack = { postThumbUp() }
        }
        findViewById<TPVideoPlayer>(R.id.video_detail_player).mBackHandler = onPlayerBackHandler@{
            onBackPressed()
        }
        // In fullscreen both more and share open the right sheet; in portrait more opens the more
        // sheet, while the share handler below opens the repost sheet.
        findViewById<TPVideoPlayer>(R.id.video_detail_player).mMoreHandler = onPlayerMoreHandler@{ isFullscreen ->
            if (isFullscreen) {
                rightSheetDialog?.apply {
                    showRepostRightSheetDialog(videoListItem)
                    show()
                }
            } else {
                moreBottomSheetDialog?.show()
            }
        }
        findViewById<TPVideoPlayer>(R.id.video_detail_player).mShareHandler = onPlayerMoreHandler@{ isFullscreen ->
            if (isFullscreen) {
                rightSheetDialog?.apply {
                    showRepostRightSheetDialog(videoListItem)
                    show()
                }
            } else {
                repostBottomSheetDialog?.show()
            }
        }
        // Height follows the orientation: on a 1080 px wide screen a horizontal video gets
        // 1080*9/16 = 607 px and a vertical one 1080*1.3333 = 1439 px.
        val layoutParams = findViewById<TPVideoPlayer>(R.id.video_detail_player).layoutParams as ConstraintLayout.LayoutParams
        if (videoTask.isHorizontal) {
            layoutParams.height = (getScreenWidth(this) * 9 / 16f).toInt()
        } else {
            layoutParams.height = (getScreenWidth(this) * 1.3333f).toInt()
        }

        // The player may shrink to one pixel below the 16:9 height, 606 px on that screen, so a
        // tall vertical player collapses on scroll to about a landscape-sized strip.
        val playerMaxHeight = (getScreenWidth(this) * 9 / 16f).toInt()
        findViewById<TPVideoPlayer>(R.id.video_detail_player).minimumHeight = playerMaxHeight - 1
        // The app bar's minimum is its measured height without the player plus the player's
        // minimum, so only the player part can collapse.
        val appbarHeight: Int = getMeasuredHeight(findViewById<ConstraintLayout>(R.id.video_detail_appbar_cl)) -
            findViewById<TPVideoPlayer>(R.id.video_detail_player).getLayoutParams().height
        findViewById<ConstraintLayout>(R.id.video_detail_appbar_cl).minimumHeight = appbarHeight + findViewById<TPVideoPlayer>(R.id.video_detail_player).minimumHeight
        // Lift-on-scroll is turned on for vertical videos only.
        findViewById<AppBarLayout>(R.id.video_detail_appbar_layout).isLiftOnScroll = !videoTask.isHorizontal
        // Only horizontal videos get a TPOrientationUtils attached to the player.
        if (videoTask.isHorizontal) {
            findViewById<TPVideoPlayer>(R.id.video_detail_player).mTPOrientationUtils =
                TPOrientationUtils(this, findViewById<TPVideoPlayer>(R.id.video_detail_player))
        }
        //禁止 appBarLayout 在滑动时候会更改为折叠状态
        val behavior: CoordinatorLayout.Behavior<*>? =
            (findViewById<AppBarLayout>(R.id.video_detail_appbar_layout).layoutParams as CoordinatorLayout.LayoutParams).behavior
        (behavior as AppBarLayout.Behavior).setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            // Returning false stops drags that start on the app bar itself from moving it; it
            // still moves with the scrolling content.
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return false
            }
        })
    }


    /**
     * Closes at most one open sheet per press, checking repost, more and then comment; only when
     * none of those is showing does the activity finish.
     */
    override fun onBackPressed() {
        if (repostBottomSheetDialog?.isShowing == true) {
            repostBottomSheetDialog?.dismiss()
        } else if (moreBottomSheetDialog?.isShowing == true) {
            moreBottomSheetDialog?.dismiss()
        } else if (commentDialog?.isShowing == true) {
            commentDialog?.dismiss()
        } else {
            super.onBackPressed()
            // The player is released after super.onBackPressed(), and the slide animation replaces
            // the default exit transition.
            findViewById<TPVideoPlayer>(R.id.video_detail_player)?.release()
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }

    /**
     * Each branch compares the clicked view with the one found by id; a click from any other view
     * falls through to the empty else.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.common_comment_tv) -> {
                showCommentDialog()
            }
            findViewById<TextView>(R.id.common_favorite_tv) -> {
                updateFavoriteState()
            }
            findViewById<TextView>(R.id.common_thumb_up_tv) -> {
                postThumbUp()
            }
            findViewById<TextView>(R.id.common_repost_tv) -> {
                repostBottomSheetDialog?.show()
            }
            findViewById<ImageView>(R.id.video_player_title_more_btn) -> {
                moreBottomSheetDialog?.show()
            }
            // The error frame acts as a retry button for the comment request.
            findViewById<FrameLayout>(R.id.video_detail_comment_err_fl) -> {
                loadComments()
            }
            else -> {}
        }
    }

    /**
     * Runs only when an item was loaded; the watch report goes to one of two listeners depending
     * on where the item was opened from.
     */
    override fun onDestroy() {
        super.onDestroy()
        val videoTaskInfo = videoListItem
        if (videoTaskInfo != null) {
            // Whole seconds, cut down by integer division: 95,400 ms gives 95.
            val stayTime = (System.currentTimeMillis() - startTime) / 1000
            if (DiscoverRecord.mItemFromRecommendPos >= 0) {
                DiscoverRecord.recommendFragmentListener?.onRecommendVideoWatched(
                    videoTaskInfo.title, videoTaskInfo.id, DiscoverRecord.mItemFromRecommendPos,
                    videoTaskInfo.videoUrl, stayTime
                )
                // The recommend position is reset to -1 after one report, so later detail screens
                // report through the video listener unless a new position is set.
                DiscoverRecord.mItemFromRecommendPos = -1
            } else {
                DiscoverRecord.videoFragmentListener?.onVideoWatched(
                    videoTaskInfo.title, videoTaskInfo.id, videoTaskInfo.videoUrl, stayTime
                )
            }
        }
    }

    /**
     * Only a player in the PLAYING state is paused here; marking it MANUAL_PAUSE and setting
     * outsidePause is what lets onResume tell this pause apart from one the user made.
     */
    override fun onPause() {
        if (findViewById<TPVideoPlayer>(R.id.video_detail_player)?.mState == TPVideoPlayer.PlayerStatus.PLAYING) {
            findViewById<TPVideoPlayer>(R.id.video_detail_player)?.pause()
            findViewById<TPVideoPlayer>(R.id.video_detail_player)?.mState = TPVideoPlayer.PlayerStatus.MANUAL_PAUSE
            outsidePause = true
        }
        super.onPause()
    }

    /**
     * Runs on the first resume as well, which is where a launch from startForComment opens the
     * comment input.
     */
    override fun onResume() {
        super.onResume()
        if (showCommentDialog) {
            showCommentDialog()
        }
        // Playback restarts only when both checks hold, so a video the user paused before leaving
        // stays paused.
        if (findViewById<TPVideoPlayer>(R.id.video_detail_player)?.mState == TPVideoPlayer.PlayerStatus.MANUAL_PAUSE && outsidePause) {
            findViewById<TPVideoPlayer>(R.id.video_detail_player)?.resume()
            findViewById<TPVideoPlayer>(R.id.video_detail_player)?.mState = TPVideoPlayer.PlayerStatus.PLAYING
            outsidePause = false
        }
        showCommentDialog = false

        // The shared flag is cleared before the toast so the message appears on one resume only.
        if (DiscoverRecord.mIsFromProductCategory) {
            DiscoverRecord.mIsFromProductCategory = false
            showToast(getString(R.string.discover_common_share_success))
        }
    }


    /**
     * Hides the empty text, list and error frame while the spinner runs; refreshView later shows
     * exactly one of them.
     */
    private fun showLoading() {
        findViewById<TPLoadingView>(R.id.video_detail_comment_loading_iv).showLoading()
        findViewById<TextView>(R.id.video_detail_comment_null_tv).invisible()
        findViewById<RecyclerView>(R.id.video_detail_comment_rlv).invisible()
        findViewById<FrameLayout>(R.id.video_detail_comment_err_fl).invisible()
    }

    /**
     * isEmpty is read only when isSuccess is true; a failure always shows the error frame.
     */
    private fun refreshView(isSuccess: Boolean, isEmpty: Boolean) {
        findViewById<TPLoadingView>(R.id.video_detail_comment_loading_iv).dismissLoading()
        if (isSuccess) {
            if (isEmpty) {
                findViewById<TextView>(R.id.video_detail_comment_null_tv).visible()
                findViewById<RecyclerView>(R.id.video_detail_comment_rlv).invisible()
                findViewById<FrameLayout>(R.id.video_detail_comment_err_fl).invisible()
            } else {
                findViewById<TextView>(R.id.video_detail_comment_null_tv).invisible()
                findViewById<RecyclerView>(R.id.video_detail_comment_rlv).visible()
                findViewById<FrameLayout>(R.id.video_detail_comment_err_fl).invisible()
            }
        } else {
            findViewById<TextView>(R.id.video_detail_comment_null_tv).invisible()
            findViewById<RecyclerView>(R.id.video_detail_comment_rlv).invisible()
            findViewById<FrameLayout>(R.id.video_detail_comment_err_fl).visible()
        }
    }


    companion object {
        /**
         * Launches through the fragment with request code 5, so the result comes back to that
         * fragment's onActivityResult.
         */
        fun startForResult(activity: Activity, fragment: Fragment, item: VideoListItem?) {
            val intent = Intent(activity,VideoDetailActivity::class.java)
            intent.putExtra("video_detail_bean",item)
            fragment.startActivityForResult(intent, 5)
        }

        /**
         * Same as startForResult but sets "video_comment_bean", so the comment input opens on the
         * first onResume.
         */
        fun startForComment(activity: Activity, fragment: Fragment, item: VideoListItem?) {
            val intent = Intent(activity,VideoDetailActivity::class.java)
            intent.putExtra("video_detail_bean",item)
            intent.putExtra("video_comment_bean",true)
            fragment.startActivityForResult(intent, 5)
        }
        /**
         * Plain launch with no result expected; callable from Java as a static method.
         */
        @JvmStatic
        fun start(activity : Activity,item: VideoListItem?) {
            val intent = Intent(activity,VideoDetailActivity::class.java)
            intent.putExtra("video_detail_bean",item)
            activity.startActivity(intent)
        }
    }






}
