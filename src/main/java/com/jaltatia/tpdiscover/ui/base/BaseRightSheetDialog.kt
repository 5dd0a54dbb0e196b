/*
 * A right-edge dialog offers five share targets plus favorite and thumb-up buttons for one video.
 * showRepostRightSheetDialog must run before the dialog is shown: it inflates a fresh layout, sets
 * the button selection from the video, sizes the window to the screen height and routes every
 * button click to onClick. Share clicks dismiss the dialog and pass the stored video to the share
 * callback in DiscoverRecord. Favorite and thumb-up clicks hand their button to caller-supplied
 * lambdas and leave the dialog open.
 */
package com.jaltatia.tpdiscover.ui.base

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.util.setOnClickListeners

/*
    用于显示点赞，收藏 右侧dialog
*/
class BaseRightSheetDialog(context: Context) : Dialog(context), View.OnClickListener {

    /**
     * Holds the most recently inflated layout. onClick and both button getters look views up in
     * it, so the getters return null before the first showRepostRightSheetDialog call.
     */
    var mSheetView: View? = null
    private var mShowVideoItem: VideoListItem? = null
    /**
     * Both callbacks default to no-ops; callers assign them and receive the tapped ImageView, for
     * example to flip its isSelected.
     */
    var mFavoriteCallBack:(View)->Unit = {}
    var mThumbUpCallBack:(View)->Unit = {}

    override fun onClick(v: View?) {
        mSheetView?.run {
            // Each branch compares the clicked view with a lookup in mSheetView, so only clicks
            // from the current layout match.
            when (v) {
                findViewById<ImageView>(R.id.share_for_social_wechat_iv) -> share(SharePlatform.WECHAT)
                findViewById<ImageView>(R.id.share_for_social_friends_iv) -> share(SharePlatform.WETCHA_CIRCLE)
                findViewById<ImageView>(R.id.share_for_social_qq_iv) -> share(SharePlatform.QQ)
                findViewById<ImageView>(R.id.share_for_social_weibo_iv) -> share(SharePlatform.SINA)
                findViewById<ImageView>(R.id.share_for_social_copy_link_iv) -> share(SharePlatform.COPY_LINK)
                findViewById<ImageView>(R.id.share_for_more_favorite_iv) -> {
                    mFavoriteCallBack.invoke(findViewById<ImageView>(R.id.share_for_more_favorite_iv))
                }
                findViewById<ImageView>(R.id.share_for_more_thump_up_iv) -> {
                    mThumbUpCallBack.invoke(findViewById<ImageView>(R.id.share_for_more_thump_up_iv))
                }
            }
        }
    }

    fun showRepostRightSheetDialog(video: VideoListItem? = null): Dialog? {
        (mSheetView?.parent as? ViewGroup)?.removeAllViews()
        dismiss()
        val view = View.inflate(context, R.layout.view_repost_right_dialog,null)
        if (view != null) {
            setContentView(view)
            val container = view.findViewById<LinearLayout>(R.id.share_for_more_container)
            container.visibility = View.VISIBLE
            mShowVideoItem = video
            // With a null video, both buttons keep the selection state given in the layout.
            mShowVideoItem?.run {
                view.findViewById<ImageView>(R.id.share_for_more_favorite_iv).isSelected = isFavor
                view.findViewById<ImageView>(R.id.share_for_more_thump_up_iv).isSelected = isThumbUp
            }
            window?.apply {
                setWindowAnimations(R.style.input_dialog_animation_right)
                setGravity(Gravity.END)
                setBackgroundDrawable(null)
            }
            val attributes = window?.attributes
            attributes?.apply {
                // On a 2400-pixel-tall display the window height becomes 2400, so with END gravity
                // the sheet spans the full right edge.
                height = view.resources.displayMetrics.heightPixels
            }
            view.rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            window?.attributes = attributes
            setOnClickListeners(this,
                view.findViewById<ImageView>(R.id.share_for_social_wechat_iv),
                view.findViewById<ImageView>(R.id.share_for_social_friends_iv),
                view.findViewById<ImageView>(R.id.share_for_social_qq_iv),
                view.findViewById<ImageView>(R.id.share_for_social_weibo_iv),
                view.findViewById<ImageView>(R.id.share_for_social_copy_link_iv),
                view.findViewById<ImageView>(R.id.share_for_more_favorite_iv),
                view.findViewById<ImageView>(R.id.share_for_more_thump_up_iv))
        }
        mSheetView = view
        return this
    }

    fun getThumbUpBtn():ImageView? {
        return mSheetView?.findViewById<ImageView>(R.id.share_for_more_thump_up_iv)
    }

    fun getFavoriteBtn():ImageView? {
        return mSheetView?.findViewById<ImageView>(R.id.share_for_more_favorite_iv)
    }

    private fun share(sharePlatform: SharePlatform) {
        // The dialog closes first; if socialShareCallback is null, the share goes nowhere.
        this.dismiss()
        DiscoverRecord.socialShareCallback?.shareVideo(mShowVideoItem,sharePlatform)
    }


}
