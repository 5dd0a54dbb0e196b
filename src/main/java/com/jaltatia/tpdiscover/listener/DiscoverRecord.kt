package com.jaltatia.tpdiscover.listener

import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem

/**
 * Each field is shared by every caller in the process and keeps its value until reassigned.
 */
object DiscoverRecord {

    var mProductClassName = ""
    var mProductSubClassName = ""
    var isSharedSuccess = false
    /**
     * -1 is both the starting value and the value resetProductParams restores.
     */
    var mItemFromRecommendPos = -1
    var mIsFromProductCategory = false
    /**
     * Every listener and callback starts null and is never set inside this object, so callers must
     * check for null before invoking. A listener stored here stays reachable until its field is
     * set back to null.
     */
    var productFragmentListener: ProductFragmentListener? = null
    var recommendFragmentListener: RecommendFragmentListener? = null
    var infoFragmentListener: InfoFragmentListener? = null
    var videoFragmentListener: VideoFragmentListener? = null
    var tabFragmentListener: TabFragmentListener? = null
    var socialShareCallback: SocialShareCallback? = null
    var accountInfoCallback: AccountInfoCallback? = null


    /**
     * Restores only the four product fields to their starting values. isSharedSuccess and every
     * listener and callback keep their current values.
     */
    fun resetProductParams() {
        mProductClassName = ""
        mProductSubClassName = ""
        mIsFromProductCategory = false
        mItemFromRecommendPos = -1
    }

    interface RecommendFragmentListener {

        fun onRecommendClick(
            moduleTitle: String,
            subPosition: Int,
            scrollBannerPosition: Int,
            itemId: String
        )

        fun onRecommendItemClick(
            moduleTitle: String,
            subPosition: Int,
            scrollBannerPosition: Int,
            itemId: String,
            position: Long
        )

        fun onRecommendItemShow(
            moduleTitle: String,
            subPosition: Int,
            scrollBannerPosition: Int,
            itemId: String,
            position: Long
        )

        fun onRecommendLoadMore()

        fun onRecommendRefresh()

        fun onRecommendEmpty()
    }


    interface ProductFragmentListener {
        fun onProductClick(
            productClassName: String,
            productSubClassName: String,
            productPosition: Int,
            productName: String,
            productModel: String,
            productUrl: String,
            productStatus: Long
        )

        fun onProductLongClick(
            productClassName: String,
            productSubClassName: String,
            productPosition: Int,
            productName: String,
            productModel: String,
            productUrl: String,
            productStatus: Long
        )

        fun onCategoryChanged(categoryName: String)

        fun onProductFavorChanged(
            productClassName: String,
            productSubClassName: String,
            productStatus: Long
        )
    }


    interface InfoFragmentListener {
        fun onInfoClick(
            channelTitle: String,
            position: Int,
            contentType: String,
            contentTitle: String,
            contentId: Long
        )

        fun onInfoChannelSelected(channelTitle: String)
        fun onInfoChannelReselected(channelTitle: String)
    }

    interface VideoFragmentListener {
        fun onVideoClick(channelTitle: String, position: Int, videoTitle: String, videoId: Long)
    }

    interface TabFragmentListener {

        fun onTabShown(time: Long)

        fun onTabHidden(time: Long)

        fun onTabResumed(time: Long)

        fun onTabPaused(time: Long)

        fun onTabDestroyed(time: Long)
    }

    interface SocialShareCallback {
        fun shareProduct(product: Product, platform: SharePlatform)
        fun shareInformation(information: InformationItem, platform: SharePlatform)
        fun shareVideo(video: VideoListItem, platform: SharePlatform)
    }

    interface AccountInfoCallback {
        fun isLoggedIn(): Boolean
        fun getAccountId(): String
        fun onLoginRequired()
        fun onLogout()
    }
}
