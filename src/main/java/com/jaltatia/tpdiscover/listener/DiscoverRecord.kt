/*
 * DiscoverRecord is a single process-wide object that holds the current product-category context,
 * a share-success flag and nullable hooks for every listener and callback interface below. Other
 * code assigns the hooks, and the discover screens call through them, so every call has to allow
 * for a hook that is still null. The interfaces report clicks, searches, reads and watches with
 * durations, tab stay times and shares, and AccountInfoCallback is queried for login state.
 */
package com.jaltatia.tpdiscover.listener

import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem

object DiscoverRecord {

    var mProductClassName = ""
    var mProductSubClassName = ""
    var isSharedSuccess = false
    /**
     * The value -1 means the item did not come from a recommend position, and resetProductParams
     * restores it.
     */
    var mItemFromRecommendPos = -1
    var mIsFromProductCategory = false
    var productFragmentListener: ProductFragmentListener? = null
    var recommendFragmentListener: RecommendFragmentListener? = null
    var videoFragmentListener: VideoFragmentListener? = null
    var tabStayTimeListener: TabStayTimeListener? = null
    var infoFragmentListener: InfoFragmentListener? = null
    var socialShareCallback: SocialShareCallback? = null
    var accountInfoCallback: AccountInfoCallback? = null


    /**
     * This clears only the category context. isSharedSuccess and all listener references keep
     * their values.
     */
    fun resetProductParams() {
        mProductClassName = ""
        mProductSubClassName = ""
        mIsFromProductCategory = false
        mItemFromRecommendPos = -1
    }
}

interface RecommendFragmentListener {

    fun onRecommendProductClick(model: String, id: Int, cur: Int, productUrl: String)

    fun onRecommendInfoRead(title: String, id: Int, cur: Int, infoUrl: String, duration: Long)

    fun onRecommendVideoWatched(title: String, id: Int, cur: Int, videoUrl: String, duration: Long)

    fun onProductMoreClick()

    fun onInfoMoreClick()

    fun onLivePlaybackMoreClick()
}

interface ProductFragmentListener {

    fun onProductClick(className: String, classSubName: String, productId: Int, productModel: String,
                       productName: String, productUrl: String, duration: Long)

    /**
     * productName comes before productModel here, the reverse of onProductClick. Positional
     * arguments must follow each signature or the two strings are swapped.
     */
    fun onProductLongClick(className: String, classSubName: String, productId: Int, productName: String,
                           productModel: String, productUrl: String, duration: Long)

    fun onProductSearch(keyWord: String)

    fun onCategoryStay(className: String, classSubName: String, duration: Long)
}

interface VideoFragmentListener {
    fun onVideoWatched(title: String, id: Int, videoUrl: String, duration: Long)
}

/**
 * Stay time of each discover tab, in seconds.
 */
interface TabStayTimeListener {
    fun onInformationTabStay(duration: Long)
    fun onRecommendTabStay(duration: Long)
    fun onDiscoverStay(duration: Long)
    fun onProductTabStay(duration: Long)
    fun onVideoTabStay(duration: Long)
}

interface InfoFragmentListener {

    fun onInfoTypeSelected(type: String)

    fun onInfoRead(title: String, id: Int, type: String, infoUrl: String, duration: Long)

    fun onInfoSearch(keyWord: String)
}

interface SocialShareCallback {
    /**
     * The shared item may be null, so implementations must handle a missing product, information
     * item or video.
     */
    fun shareProduct(product: Product?, platform: SharePlatform)
    fun shareInformation(item: InformationItem?, platform: SharePlatform)
    fun shareVideo(item: VideoListItem?, platform: SharePlatform)
}

interface AccountInfoCallback {
    /**
     * The discover code reaches the host's login state and register or login actions through
     * DiscoverRecord.accountInfoCallback.
     */
    fun isLoggedIn(): Boolean
    fun getAccountId(): String
    fun onRegisterClick()
    fun onLoginClick()
}
