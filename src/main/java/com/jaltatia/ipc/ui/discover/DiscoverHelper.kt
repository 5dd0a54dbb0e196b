/*
 * Connects the discover module to this app by filling the callback slots on DiscoverRecord: one
 * share handler, five analytics listeners and one account handler. addDiscoverListener has to run
 * with a BaseActivity before discover screens fire any callback; every listener it stores keeps a
 * reference to that activity. Each tracking callback puts its values into a string map, and
 * recordEvent passes that map to DataRecordUtils along with the current username. Share requests
 * pass through shareToPlatform, which either copies the link or maps the platform and checks the
 * target app is installed before sharing. Two static helpers start the favorites list or
 * MainActivity.
 */
package com.jaltatia.ipc.ui.discover

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.ClipboardManager
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.core.IPCAppContext
import com.jaltatia.ipc.ui.account.AccountLoginActivity
import com.jaltatia.ipc.ui.account.AccountRegisterActivity
import com.jaltatia.ipc.ui.main.MainActivity
import com.jaltatia.ipc.util.DataRecordUtils
import com.jaltatia.ipc.util.IpcCommonUtils
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.listener.AccountInfoCallback
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.listener.VideoFragmentListener
import com.jaltatia.tpdiscover.listener.ProductFragmentListener
import com.jaltatia.tpdiscover.listener.RecommendFragmentListener
import com.jaltatia.tpdiscover.listener.SocialShareCallback
import com.jaltatia.tpdiscover.listener.InfoFragmentListener
import com.jaltatia.tpdiscover.listener.TabStayTimeListener
import com.jaltatia.tpdiscover.ui.favorite.FavoriteListActivity
import com.jaltatia.tpumengshare.bean.TP_SHARE_MEDIA
import com.jaltatia.tpumengshare.ui.TPUmengShareShowSocial
import com.jaltatia.tpdiscover.util.isPackageInstalled
import java.util.HashMap

class DiscoverHelper private constructor() {

    companion object DiscoverActions {

        /**
         * @description 跳转至收藏夹
         */
        @JvmStatic
        fun enterFavoriteActivity(activity: Activity) {
            FavoriteListActivity.start(activity)
        }

        /**
         * @description 跳转至发现首页
         */
        @JvmStatic
        fun gotoDiscoverTab(activity: Activity, isBackToDiscover: Boolean) {
            // The intent sets no flags, so the MainActivity launch mode decides whether an
            // existing instance is reused; the tab index and back flag go in as extras exactly as
            // given.
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("tab_index", 2)
            intent.putExtra("extra_back_to_discover", isBackToDiscover)
            activity.startActivity(intent)
        }

        /**
         * @description 设置发现页回调函数
         */
        @JvmStatic
        fun addDiscoverListener(baseActivity: BaseActivity) {
            // One share helper is built per registration and shared by all three share callbacks;
            // calling this again assigns new listeners bound to the new activity.
            val shareInvitation = TPUmengShareShowSocial(baseActivity)
            DiscoverRecord.socialShareCallback = ShareListener(baseActivity,shareInvitation)
            registerTrackingListeners(baseActivity)
            DiscoverRecord.accountInfoCallback = AccountListener()
        }

        /**
         * @description 设置发现页收集数据回调
         */
        private fun registerTrackingListeners(baseActivity: BaseActivity) {
            // All five tracking listeners are bound to the same activity, which they use both for
            // string lookup and as the context passed to DataRecordUtils.
            DiscoverRecord.tabStayTimeListener = TabDurationListener(baseActivity)
            DiscoverRecord.recommendFragmentListener = RecommendCardListener(baseActivity)
            DiscoverRecord.videoFragmentListener = VideoCardListener(baseActivity)
            DiscoverRecord.infoFragmentListener = InfoCardListener(baseActivity)
            DiscoverRecord.productFragmentListener = ProductCardListener(baseActivity)
        }

        /**
         * @description 分享函数
         */
        private fun shareToPlatform(baseActivity: BaseActivity ,shareInvitation: TPUmengShareShowSocial?, platform: SharePlatform, url: String, title: String, text: String) {
            // The flag is cleared first and set to true only on the last line, so every early
            // return (copied link, missing app) leaves it false.
            DiscoverRecord.mIsFromProductCategory = false
            // Copying a link is handled before platform mapping: the URL goes to the clipboard
            // through the text property of android.text.ClipboardManager, a toast confirms it, and
            // no share or event follows.
            if (platform == SharePlatform.COPY_LINK) {
                (baseActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = url
                baseActivity.showToast(baseActivity.getString(R.string.share_invitation_has_copy_to_clipboard))
                return
            }
            // Because this when is an expression with no else branch, it must cover every
            // SharePlatform value; the COPY_LINK branch is there to complete that coverage, even
            // though the check above has already returned for it.
            val shareMedia = when(platform){
                SharePlatform.WECHAT -> TP_SHARE_MEDIA.WEIXIN
                SharePlatform.WETCHA_CIRCLE -> TP_SHARE_MEDIA.WEIXIN_CIRCLE
                SharePlatform.QQ -> TP_SHARE_MEDIA.QQ
                SharePlatform.SINA -> TP_SHARE_MEDIA.SINA
                SharePlatform.COPY_LINK -> return
            }
            // When the target app is missing, isPlatformInstalled has already shown a toast, so
            // this line only stops the share.
            if (!isPlatformInstalled(shareMedia, baseActivity)){
                return;
            }
            // If shareInvitation is null the safe call skips sharing, but the flag on the next
            // line is still set to true.
            shareInvitation?.share(url, title, text, R.drawable.share_invitation_icon, shareMedia)
            DiscoverRecord.mIsFromProductCategory = true
        }

        /**
         * WeChat and its circle share one check through IpcCommonUtils, while Weibo and QQ are
         * checked by package name. Any other media value returns false with no toast. Example: QQ
         * with com.tencent.mobileqq absent shows the QQ toast and returns false, so
         * shareToPlatform exits with the flag false.
         */
        private fun isPlatformInstalled(platform: TP_SHARE_MEDIA,baseActivity: BaseActivity): Boolean {
            when(platform){
                TP_SHARE_MEDIA.WEIXIN,TP_SHARE_MEDIA.WEIXIN_CIRCLE ->  {
                if(!IpcCommonUtils.isWeChatInstalled()){
                    baseActivity.showToast(baseActivity.getString(R.string.share_social_platform_weixin_not_install))
                    return false
                }
                }
                TP_SHARE_MEDIA.SINA -> {
                    if(!isPackageInstalled(baseActivity, "com.sina.weibo")){
                        baseActivity.showToast(baseActivity.getString(R.string.share_social_platform_weibo_not_install))
                        return false
                    }
                }
                TP_SHARE_MEDIA.QQ -> {
                    if(!isPackageInstalled(baseActivity, "com.tencent.mobileqq")){
                        baseActivity.showToast(baseActivity.getString(R.string.share_social_platform_qq_not_install))
                        return false
                    }
                }
                else -> return false
            }
            return true
        }

        /**
         * @description 事件上报
         */
        private fun recordEvent(baseActivity: BaseActivity, eventPage: String, map: HashMap<String, String> = HashMap<String,String>()) {
            // The username is read from the application context on each call, so an event carries
            // whoever is logged in when it fires. The default map argument is a new empty HashMap
            // on each call, so calls with no parameters never share state.
            val context: IPCAppContext = IPCApplication.INSTANCE.appContext
            DataRecordUtils.recordEvent(eventPage, context.getUsername(), baseActivity,map)
        }

        /**
         * @description 精选页面回调
         */
        class RecommendCardListener(private val baseActivity: BaseActivity) : RecommendFragmentListener {

            /**
             * The position is reported one-based: cur 0 is recorded as "1".
             */
            override fun onRecommendProductClick(model: String, id: Int, cur: Int, productUrl: String) {
                val map = HashMap<String, String>()
                map["model"] = model
                map["id"] = id.toString()
                map["cur"] = (cur + 1).toString()
                map["url"] = productUrl
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_recommend_product), map)
            }

            override fun onRecommendInfoRead(title: String, id: Int, cur: Int, infoUrl: String, duration: Long) {
                // Reads with zero or negative duration are dropped without an event; the same
                // guard appears in every callback that takes a duration.
                if (duration <= 0) {
                    return
                }
                val map = HashMap<String, String>()
                map["title"] = title
                map["id"] = id.toString()
                map["cur"] = (cur + 1).toString()
                map["url"] = infoUrl
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_recommend_info), map)
            }

            /**
             * The three "more" clicks send only their event name, with the default empty parameter
             * map.
             */
            override fun onLivePlaybackMoreClick() {
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_live_more))
            }

            override fun onInfoMoreClick() {
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_info_more))
            }

            override fun onProductMoreClick() {
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_product_more))
            }

            /**
             * This mirrors onRecommendInfoRead, with the same one-based cur and duration guard,
             * but records the video URL under a different event name.
             */
            override fun onRecommendVideoWatched(title: String, id: Int, cur: Int, videoUrl: String, duration: Long) {
                if (duration <= 0) {
                    return
                }
                val map = HashMap<String, String>()
                map["title"] = title
                map["id"] = id.toString()
                map["cur"] = (cur + 1).toString()
                map["url"] = videoUrl
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_recommend_live), map)

            }
        }

        /**
         * @description 发现资讯tab页面回调
         */
        class InfoCardListener(private val baseActivity: BaseActivity) : InfoFragmentListener {
            /**
             * The selected type is the only parameter; it is recorded on every call with no
             * duration check.
             */
            override fun onInfoTypeSelected(type: String) {
                val params = HashMap<String, String>()
                params["type"] = type
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_info_type), params)
            }

            /**
             * Unlike the recommend callbacks, no position is recorded here; the info type goes in
             * its place.
             */
            override fun onInfoRead(title: String, id: Int, type: String, infoUrl: String, duration: Long) {
                if (duration <= 0) {
                    return
                }
                val map = HashMap<String, String>()
                map["title"] = title
                map["id"] = id.toString()
                map["url"] = infoUrl
                map["duration"] = duration.toString()
                map["type"] = type
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_info_card), map)
            }

            /**
             * The search keyword is recorded as given under the key "keyWord", including an empty
             * string.
             */
            override fun onInfoSearch(keyWord: String) {
                val map = HashMap<String, String>()
                map["keyWord"] = keyWord
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_info_search), map)
            }

        }

        /**
         * @description 发现商品tab页面回调
         */
        class ProductCardListener(private val baseActivity: BaseActivity): ProductFragmentListener {
            /**
             * Time spent on a category is recorded together with both category names; stays of
             * zero or less are skipped.
             */
            override fun onCategoryStay(className: String, classSubName: String, duration: Long) {
                if (duration <= 0) {
                    return
                }
                val map = HashMap<String, String>()
                map["className"] = className
                map["classSubName"] = classSubName
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_product_category), map)
            }

            /**
             * A click is recorded only when duration is positive, under the product card event
             * name.
             */
            override fun onProductClick(className: String, classSubName: String, productId: Int, productModel: String, productName: String, productUrl: String, duration: Long) {
                if (duration <= 0) {
                    return
                }
                val map = HashMap<String, String>()
                map["className"] = className
                map["classSubName"] = classSubName
                map["id"] = productId.toString()
                map["model"] = productModel.toString()
                map["url"] = productUrl
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_product_card), map)
            }

            /**
             * productName comes before productModel in this signature, which is the reverse of
             * onProductClick, so positional callers must match each order. Long presses are
             * recorded under the category card event rather than the product card event.
             */
            override fun onProductLongClick(className: String, classSubName: String, productId: Int, productName: String, productModel: String, productUrl: String, duration: Long) {
                if (duration <= 0) {
                    return
                }
                val map = HashMap<String, String>()
                map["className"] = className
                map["classSubName"] = classSubName
                map["id"] = productId.toString()
                map["model"] = productModel
                map["url"] = productUrl
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_category_card), map)
            }

            /**
             * This matches onInfoSearch except for the event name, so searches on the two tabs are
             * told apart only by that string.
             */
            override fun onProductSearch(keyWord: String) {
                val map = HashMap<String, String>()
                map["keyWord"] = keyWord
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_product_search), map)
            }
        }

        /**
         * @description 发现视频tab页面回调
         */
        class VideoCardListener(private val baseActivity: BaseActivity): VideoFragmentListener {
            override fun onVideoWatched(title: String, id: Int, videoUrl: String, duration: Long) {
                if (duration <= 0) {
                    return
                }
                val map = HashMap<String, String>()
                map["title"] = title
                map["id"] = id.toString()
                map["url"] = videoUrl
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_videos_card), map)
            }

        }

        /**
         * @description 发现各tab页面的时长回调
         */
        class TabDurationListener(private val baseActivity: BaseActivity) : TabStayTimeListener {
            /**
             * All five stay callbacks follow one pattern: skip non-positive durations, put a
             * single "duration" entry in the map and record it under the event name for that tab.
             * Example: 4500 is recorded as "4500" and 0 is dropped.
             */
            override fun onInformationTabStay(duration: Long) {
                if (duration <= 0) return
                val map = HashMap<String, String>()
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_tab_info), map)
            }

            override fun onRecommendTabStay(duration: Long) {
                if (duration <= 0) return
                val map = HashMap<String, String>()
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_tab_recommend), map)
            }

            override fun onDiscoverStay(duration: Long) {
                if (duration <= 0) return
                val map = HashMap<String, String>()
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_tab_discover), map)
            }

            override fun onProductTabStay(duration: Long) {
                if (duration <= 0) return
                val map = HashMap<String, String>()
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_tab_product), map)
            }

            override fun onVideoTabStay(duration: Long) {
                if (duration <= 0) return
                val map = HashMap<String, String>()
                map["duration"] = duration.toString()
                recordEvent(baseActivity, baseActivity.getString(R.string.operands_discover_tab_video), map)
            }

        }

        /**
         * @description 分享回调,将内容分享至对应平台
         */
        class ShareListener(private val baseActivity: BaseActivity,
                            private val shareInvitation: TPUmengShareShowSocial) : SocialShareCallback {
            /**
             * A null item is ignored; for information items the title is sent as both the share
             * title and the share text.
             */
            override fun shareInformation(item: InformationItem?, platform: SharePlatform) {
                item ?: return
                shareToPlatform(baseActivity ,shareInvitation, platform, item.informationUrl, item.title, item.title)
            }

            /**
             * Products use the product name as the share title and the model as the share text.
             */
            override fun shareProduct(product: Product?, platform: SharePlatform) {
                product ?: return
                shareToPlatform(baseActivity ,shareInvitation, platform, product.productUrl, product.productName, product.productModel);
            }

            /**
             * Videos use the video URL and send the title for both title and text, the same as
             * information items.
             */
            override fun shareVideo(item: VideoListItem?, platform: SharePlatform) {
                item ?: return
                shareToPlatform(baseActivity ,shareInvitation, platform, item.videoUrl, item.title, item.title)
            }

        }

        /**
         * @description 账号登录/登出信息管理类
         */
        class AccountListener : AccountInfoCallback {

            /**
             * Login state is read from the application context on every call and never cached, so
             * it follows logins and logouts as they happen.
             */
            override fun isLoggedIn(): Boolean{
                return IPCApplication.INSTANCE.appContext.appIsLogin()
            }

            /**
             * The returned id is whatever AppConfigGetCloudToken gives at call time.
             */
            override fun getAccountId(): String {
                return IPCApplication.INSTANCE.appContext.AppConfigGetCloudToken()
            }

            override fun onRegisterClick() {
                // Registration is started from whichever activity is current.
                AccountRegisterActivity.start(IPCApplication.INSTANCE.topActivity)
            }


            /**
             * Under standard Android behaviour, CLEAR_TOP with SINGLE_TOP means that if a login
             * activity is already in the task, the activities above it are finished and the
             * existing instance receives the intent rather than a new one being created. The
             * numeric origin extra is passed on unchanged.
             */
            override fun onLoginClick() {
                val currentActivity = IPCApplication.INSTANCE.topActivity
                val intent = Intent(currentActivity, AccountLoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.putExtra("account_start_from_activity", 1014)
                IPCApplication.INSTANCE.topActivity.startActivity(intent)
            }
        }

    }

}
