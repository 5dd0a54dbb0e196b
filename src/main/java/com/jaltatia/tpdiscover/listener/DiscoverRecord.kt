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
}

interface RecommendFragmentListener {

    fun onRecommendClick(model: String, id: Int, cur: Int, productUrl: String)

    fun onRecommendItemClick(title: String, id: Int, cur: Int, infoUrl: String, duration: Long)

    fun onRecommendItemShow(title: String, id: Int, cur: Int, videoUrl: String, duration: Long)

    fun onRecommendLoadMore()

    fun onRecommendRefresh()

    fun onRecommendEmpty()
}

interface ProductFragmentListener {

    fun onProductClick(className: String, classSubName: String, productId: Int, productModel: String,
                       productName: String, productUrl: String, duration: Long)

    fun onProductLongClick(className: String, classSubName: String, productId: Int, productName: String,
                           productModel: String, productUrl: String, duration: Long)

    fun onCategoryChanged(keyWord: String)

    fun onProductFavorChanged(className: String, classSubName: String, duration: Long)
}

interface InfoFragmentListener {
    fun onInfoClick(title: String, id: Int, infoUrl: String, duration: Long)
}

/**
 * Stay time of each discover tab, in seconds.
 */
interface VideoFragmentListener {
    fun onVideoCollect(duration: Long)
    fun onVideoFinish(duration: Long)
    fun onVideoStop(duration: Long)
    fun onVideoPause(duration: Long)
    fun onVideoPlay(duration: Long)
}

interface TabFragmentListener {

    fun onTabSelected(type: String)

    fun onTabContentClick(title: String, id: Int, type: String, infoUrl: String, duration: Long)

    fun onTabReselected(keyWord: String)
}

interface SocialShareCallback {
    fun shareProduct(product: Product?, platform: SharePlatform)
    fun shareInformation(item: InformationItem?, platform: SharePlatform)
    fun shareVideo(item: VideoListItem?, platform: SharePlatform)
}

interface AccountInfoCallback {
    fun isLoggedIn(): Boolean
    fun getAccountId(): String
    fun onLoginRequired()
    fun onLogout()
}
