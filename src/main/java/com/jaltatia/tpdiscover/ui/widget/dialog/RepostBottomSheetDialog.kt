/*
 * Shows a bottom sheet of share icons and passes the chosen platform, together with one stored
 * item, to DiscoverRecord.socialShareCallback. The ShowType fixed at construction decides whether
 * the product, information or video item is shared. Callers therefore call updateData with the
 * matching item before the sheet is clicked; otherwise that item stays null. isShowMore only
 * toggles the visibility of the extra container. Each share icon and the close icon dismiss the
 * sheet.
 */
package com.jaltatia.tpdiscover.ui.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.ui.base.BaseBottomSheetDialog
import com.jaltatia.tpdiscover.util.setOnClickListeners

/**
 * 通用类型的底部弹窗，包含更多的按钮
 */
class RepostBottomSheetDialog(context: Context, isShowMore: Boolean, showType: ShowType): BaseBottomSheetDialog(context), View.OnClickListener {

    private var mShowInfoItem: InformationItem? = null
    private var mShowProductItem: Product? = null
    private var mShowVideoItem: VideoListItem? = null
    private var mShowType: ShowType = showType

    init {
        initView(isShowMore)
    }

    /**
     * Replaces all three items on each call, so an omitted argument resets that item to null:
     * updateData(product = p) keeps p and clears the other two. Returns this so calls can be
     * chained.
     */
    fun updateData(infoItem: InformationItem? = null,
                   product: com.jaltatia.tpdiscover.entity.Product? = null,
                   video: VideoListItem? = null): RepostBottomSheetDialog {
        mShowInfoItem = infoItem
        mShowProductItem = product
        mShowVideoItem = video
        return this
    }

    override fun onClick(v: View?) {
        // Click handling needs the inflated sheet; if none is stored, the click is ignored.
        val sheetView = mSheetView ?: return
        when (v) {
            sheetView.findViewById<ImageView>(R.id.share_for_social_wechat_iv) -> share(SharePlatform.WECHAT)
            sheetView.findViewById<ImageView>(R.id.share_for_social_friends_iv) -> share(SharePlatform.WETCHA_CIRCLE)
            sheetView.findViewById<ImageView>(R.id.share_for_social_qq_iv) -> share(SharePlatform.QQ)
            sheetView.findViewById<ImageView>(R.id.share_for_social_weibo_iv) -> share(SharePlatform.SINA)
            sheetView.findViewById<ImageView>(R.id.share_for_social_copy_link_iv) -> share(SharePlatform.COPY_LINK)
            sheetView.findViewById<ImageView>(R.id.bottom_dialog_close_iv) -> dismiss()
            else -> {}
        }
    }

    private fun initView(isShowMore: Boolean) {
        val sheetView = View.inflate(context, R.layout.view_repost_bottom_dialog, null)
        sheetView?. let {
            setContentView(it)
            val container = it.findViewById<LinearLayout>(R.id.share_for_more_container)
            // GONE rather than INVISIBLE, so a hidden container takes up no space in the sheet.
            container.visibility = if (isShowMore) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // 设置点击事件
            setOnClickListeners(this,
                it.findViewById<ImageView>(R.id.share_for_social_wechat_iv),
                it.findViewById<ImageView>(R.id.share_for_social_friends_iv),
                it.findViewById<ImageView>(R.id.share_for_social_qq_iv),
                it.findViewById<ImageView>(R.id.share_for_social_weibo_iv),
                it.findViewById<ImageView>(R.id.share_for_social_copy_link_iv),
                it.findViewById<ImageView>(R.id.bottom_dialog_close_iv))
        }
        // Stored for onClick, which finds its views through this field.
        mSheetView = sheetView
    }

    /**
     * 进行指定分享功能
     */
    private fun share(sharePlatform: SharePlatform) {
        // The sheet closes first; if the callback is unset, closing is all that happens.
        dismiss()
        // The type alone picks which item is passed. For example, a PRODUCT sheet passes
        // mShowProductItem, so it passes null if only an information item was set.
        when (mShowType) {
            ShowType.PRODUCT -> DiscoverRecord.socialShareCallback?.shareProduct(mShowProductItem, sharePlatform)
            ShowType.INFO -> DiscoverRecord.socialShareCallback?.shareInformation(mShowInfoItem, sharePlatform)
            ShowType.VIDEO -> DiscoverRecord.socialShareCallback?.shareVideo(mShowVideoItem, sharePlatform)
        }
    }

    enum class ShowType {
        INFO,
        PRODUCT,
        VIDEO
    }
}
