/*
 * Opens the discover activities and their dialogs with Robolectric, fed by a local server holding
 * CONTENT. It checks what the screens show or pass on after clicks, broadcasts and recreation.
 * Tests that need login state or sharing set callbacks on DiscoverRecord, and forgetCallbacks
 * clears them after each test so the next case does not see them. Screens that load over the
 * network are polled with awaitMain, while purely local steps just drain the main looper with
 * idle.
 */
package com.jaltatia.tpdiscover

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jaltatia.ipc.ViewTexts
import com.jaltatia.tpdiscover.data.saveFavoriteVideo
import com.jaltatia.tpdiscover.data.saveThumbUpItem
import com.jaltatia.tpdiscover.data.loadFavoriteVideoList
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.SharePlatform
import com.jaltatia.tpdiscover.entity.ProductSecondaryClassification
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.listener.AccountInfoCallback
import com.jaltatia.tpdiscover.listener.DiscoverRecord
import com.jaltatia.tpdiscover.listener.SocialShareCallback
import com.jaltatia.tpdiscover.ui.favorite.FavoriteListActivity
import com.jaltatia.tpdiscover.ui.information.InformationDetailActivity
import com.jaltatia.tpdiscover.ui.product.ProductListActivity
import com.jaltatia.tpdiscover.ui.search.SearchActivity
import com.jaltatia.tpdiscover.ui.video.VideoDetailActivity
import com.jaltatia.tpdiscover.ui.video.VideoListAdapter
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebImageActivity
import com.jaltatia.tpdiscover.ui.widget.IosLikeSearchView
import com.jaltatia.tpdiscover.ui.widget.dialog.CommentUnloginDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** The discover screens as the program opens them, fed by the content server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DiscoverScreensTest {

    @get:Rule
    val serverRule = DiscoverServerRule(CONTENT)

    /**
     * The Robolectric application, used for intents and for the local favourite and thumb-up
     * stores.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun forgetCallbacks() {
        DiscoverRecord.accountInfoCallback = null
        DiscoverRecord.socialShareCallback = null
    }

    /**
     * Runs the tasks already queued on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun discoverHomeShowsItsFourTabsAndTheRecommendPage() {
        val activity = Robolectric.buildActivity(DiscoverActivity::class.java).setup().get()
        idle()
        val tabs = activity.findViewById<TabLayout>(R.id.fragment_discover_tab_layout)
        assertEquals(4, tabs.tabCount)
        val infoRv = activity.findViewById<RecyclerView>(R.id.recomend_primary_information_rv)
        // The recommend page shows one information item because popularInformation in CONTENT
        // holds one.
        awaitMain { infoRv.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.recomend_primary_content_layout).visibility)

        // Tab 3 is the last of the four pages. Its list shows the two hotProductList entries of
        // class 10: the Indoor title row and the Dome camera.
        tabs.getTabAt(3)!!.select()
        idle()
        assertEquals(3, activity.findViewById<ViewPager>(R.id.fragment_discover_vp).currentItem)
        val products = activity.findViewById<RecyclerView>(R.id.product_secondary_classification_rlv)
        awaitMain { products.adapter!!.itemCount == 2 }
    }

    @Test
    fun aRecreatedDiscoverScreenKeepsOneHomeWhoseInformationMoreStillSwitchesTabs() {
        val controller = Robolectric.buildActivity(DiscoverActivity::class.java).setup()
        idle()
        // Recreating after the first setup must not add a second DiscoverFragment alongside the
        // one the fragment manager restores.
        controller.recreate()
        idle()
        val activity = controller.get()
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<DiscoverFragment>().size)
        // The information more link on the rebuilt home must still move the pager to page 2.
        activity.findViewById<View>(R.id.recomend_primary_information_more_tv).performClick()
        idle()
        assertEquals(2, activity.findViewById<ViewPager>(R.id.fragment_discover_vp).currentItem)
    }

    @Test
    fun videoTabListsTheFirstPageOfVideos() {
        val activity = Robolectric.buildActivity(DiscoverActivity::class.java).setup().get()
        idle()
        activity.findViewById<TabLayout>(R.id.fragment_discover_tab_layout).getTabAt(1)!!.select()
        val videos = activity.findViewById<RecyclerView>(R.id.video_list_rlv)
        // The video tab's first page holds 10 of CONTENT's 11 videos.
        awaitMain { videos.adapter!!.itemCount == 10 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.video_list_refresh_layout).visibility)
    }

    @Test
    fun aThumbedUpVideosCountIsTakenOnceWhenARecreatedListShowsItAgain() {
        // The thumb-up store already marks v11's URL, and the item starts at 4 thumb-ups.
        app.saveThumbUpItem("http://127.0.0.1/v11.mp4", true, "thumbup_video_history")
        val video = VideoListItem(11, "v11", "http://127.0.0.1/v11.mp4", thumbUps = 4)
        VideoListAdapter(app).setNewData(mutableListOf(video))
        VideoListAdapter(app).setNewData(mutableListOf(video))
        // Two adapters showing the same item leave it at 3, one below its starting 4, rather than
        // 2. So the count is lowered once per item, however many lists show it.
        assertEquals(3, video.thumbUps)
    }

    @Test
    fun sharingAVideoHandsItToTheRegisteredShareCallback() {
        val shared = mutableListOf<Pair<String?, SharePlatform>>()
        // Only shareVideo records anything, so any other share path would leave the list empty.
        DiscoverRecord.socialShareCallback = object : SocialShareCallback {
            override fun shareProduct(product: Product?, platform: SharePlatform) = Unit
            override fun shareInformation(item: InformationItem?, platform: SharePlatform) = Unit
            override fun shareVideo(item: VideoListItem?, platform: SharePlatform) {
                shared.add(item?.title to platform)
            }
        }
        val activity = videoDetail(VideoListItem(3, "v3", "http://127.0.0.1/v3.mp4"))
        activity.findViewById<View>(R.id.common_repost_tv).performClick()
        // The share sheet is the latest dialog, and the icon tapped on it must arrive as the
        // platform asserted below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_for_social_wechat_iv).performClick()
        assertEquals(listOf("v3" to SharePlatform.WECHAT), shared)
    }

    @Test
    fun theShareSheetsCloseIconClosesIt() {
        val activity = videoDetail(VideoListItem(3, "v3", "http://127.0.0.1/v3.mp4"))
        activity.findViewById<View>(R.id.common_repost_tv).performClick()
        // The sheet is captured right after the repost click, so the close icon is looked up on
        // that same dialog.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.bottom_dialog_close_iv).performClick()
        assertFalse(sheet.isShowing)
    }

    /**
     * Builds and shows VideoDetailActivity with the item passed under video_detail_bean.
     */
    private fun videoDetail(item: VideoListItem) = Robolectric.buildActivity(VideoDetailActivity::class.java,
        Intent(app, VideoDetailActivity::class.java).putExtra("video_detail_bean", item)).setup().get()

    @Test
    fun videoDetailListsItsCommentsAndAsksALoggedOutUserToLogIn() {
        // With a logged-out account, the comment button must open CommentUnloginDialog.
        DiscoverRecord.accountInfoCallback = object : AccountInfoCallback {
            override fun isLoggedIn() = false
            override fun getAccountId() = ""
            override fun onRegisterClick() = Unit
            override fun onLoginClick() = Unit
        }
        val activity = videoDetail(VideoListItem(2, "v2", "http://127.0.0.1/v2.mp4"))
        val comments = activity.findViewById<RecyclerView>(R.id.video_detail_comment_rlv)
        // Video 2 has exactly one comment in CONTENT, under VIDEOS:2.
        awaitMain { comments.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, comments.visibility)

        activity.findViewById<View>(R.id.common_comment_tv).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is CommentUnloginDialog)
    }

    @Test
    fun theVideoPlayerWaitsForConsentOnMobileData() {
        val activity = videoDetail(VideoListItem(3, "v3", "http://127.0.0.1/v3.mp4"))
        val flowButton = activity.findViewById<View>(R.id.video_player_flow_play_btn)
        // Sends the connectivity broadcast for the given network type, then drains the main looper
        // so the receiver runs.
        fun connect(type: Int) {
            val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
            activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info))
            idle()
        }
        // On mobile data the flow-play button is visible, and a later Wi-Fi broadcast hides it.
        connect(ConnectivityManager.TYPE_MOBILE)
        assertEquals(View.VISIBLE, flowButton.visibility)
        connect(ConnectivityManager.TYPE_WIFI)
        assertEquals(View.GONE, flowButton.visibility)
    }

    @Test
    fun informationDetailLoadsTheArticleAndOpensATappedImage() {
        val item = InformationItem(7, "Night vision explained", "http://127.0.0.1/a7.html")
        val activity = Robolectric.buildActivity(InformationDetailActivity::class.java,
            Intent(app, InformationDetailActivity::class.java).putExtra("info_bean", item)).setup().get()
        val webView = activity.findViewById<WebView>(R.id.information_detail_wv)
        // The WebView loads the article URL from the info_bean extra.
        assertEquals(item.informationUrl, shadowOf(webView).lastLoadedUrl)

        // The JavaScript bridge is reached by reflection through its openImage method, the way
        // page script would call it. The test therefore needs no reference to the bridge's class.
        val bridge = shadowOf(webView).getJavascriptInterface("imageListener")
        bridge.javaClass.getMethod("openImage", String::class.java).invoke(bridge, "http://127.0.0.1/night.png")
        // Tapping an image must start TPDiscoverWebImageActivity with the image URL under
        // web_img_url.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TPDiscoverWebImageActivity::class.java.name, started.component!!.className)
        assertEquals("http://127.0.0.1/night.png", started.getStringExtra("web_img_url"))
    }

    @Test
    fun aCommentSentFromTheArticleIsToldOnItsScreen() {
        // A logged-in account with id user-1 lets the comment button open the input dialog.
        DiscoverRecord.accountInfoCallback = object : AccountInfoCallback {
            override fun isLoggedIn() = true
            override fun getAccountId() = "user-1"
            override fun onRegisterClick() = Unit
            override fun onLoginClick() = Unit
        }
        val activity = Robolectric.buildActivity(InformationDetailActivity::class.java, Intent(app, InformationDetailActivity::class.java)
            .putExtra("info_bean", InformationItem(7, "Night vision explained", "http://127.0.0.1/a7.html"))).setup().get()
        activity.findViewById<View>(R.id.common_comment_tv).performClick()
        val box = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialog_input_et)
        box.setText("clear at night")
        // The keyboard send action submits the text. The toast appears only after the server
        // replies, which is why the next line waits.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND)
        awaitMain { ShadowToast.getLatestToast() != null }
        // The toast is read through its view text, trimmed, and must equal comment_success.
        assertEquals(activity.getString(R.string.comment_success), ViewTexts.of(ShadowToast.getLatestToast().view).trim())
    }

    /**
     * Opens ProductListActivity for the secondary class whose id is given.
     */
    private fun productList(secondaryId: Int) = Robolectric.buildActivity(ProductListActivity::class.java,
        Intent(app, ProductListActivity::class.java).putExtra("product_secondary_bean",
            ProductSecondaryClassification(secondaryId, "Indoor"))).setup().get()

    @Test
    fun productListShowsTheProductsOfItsClass() {
        val activity = productList(100)
        val list = activity.findViewById<RecyclerView>(R.id.product_list_rlv)
        // Class 100 holds products 1 and 3 in CONTENT.
        awaitMain { list.adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun anEmptyProductClassOffersToClearTheFilter() {
        // No product in CONTENT has secondaryId 300, so the list is hidden and the no-item layout
        // shows in its place.
        val activity = productList(300)
        val noItem = activity.findViewById<View>(R.id.product_list_filter_no_item_ll)
        awaitMain { noItem.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.product_list_rlv).visibility)
    }

    private fun search(query: String) = searchController(query).get()

    /**
     * Opens SearchActivity with search_type 0, then sets the query with true as the second
     * argument, which the tests rely on to start the search.
     */
    private fun searchController(query: String) = Robolectric.buildActivity(SearchActivity::class.java,
        Intent(app, SearchActivity::class.java).putExtra("search_type", 0)).setup().also {
        it.get().findViewById<IosLikeSearchView>(R.id.search_searchView).setQuery(query, true)
    }

    @Test
    fun productSearchHighlightsTheKeywordInTheResults() {
        val activity = search("dome")
        val results = activity.findViewById<RecyclerView>(R.id.search_result_rlv)
        // Also waiting on childCount makes sure the row view is laid out before its text is read.
        awaitMain { results.adapter!!.itemCount == 1 && results.childCount == 1 }
        val name = results.getChildAt(0).findViewById<TextView>(R.id.product_list_name_tv).text as Spanned
        // Exactly one colour span is expected. The query dome marks Dome in Dome camera, so the
        // match ignores case.
        val span = name.getSpans(0, name.length, ForegroundColorSpan::class.java).single()
        assertEquals("Dome", name.subSequence(name.getSpanStart(span), name.getSpanEnd(span)).toString())
    }

    @Test
    fun aSearchWithoutResultsNamesTheKeyword() {
        val activity = search("doorbell")
        val none = activity.findViewById<View>(R.id.search_loading_no_output_container)
        awaitMain { none.visibility == View.VISIBLE }
        // The empty-result text is exactly the keyword searched.
        assertEquals("doorbell", activity.findViewById<TextView>(R.id.search_loading_no_output_tv).text.toString())
    }

    @Test
    fun aSearchWithoutResultsSurvivesARotation() {
        val controller = searchController("doorbell")
        awaitMain { controller.get().findViewById<View>(R.id.search_loading_no_output_container).visibility == View.VISIBLE }
        // After recreate, the search view must still hold the keyword.
        controller.recreate()
        assertEquals("doorbell", controller.get().findViewById<IosLikeSearchView>(R.id.search_searchView).query.toString())
    }

    @Test
    fun favouritesAreListedAndRemovedInEditMode() {
        // One video is stored as a favourite before the list opens.
        app.saveFavoriteVideo(VideoListItem(4, "v4", "http://127.0.0.1/v4.mp4"), true)
        val activity = Robolectric.buildActivity(FavoriteListActivity::class.java).setup().get()
        activity.findViewById<TabLayout>(R.id.favorite_tab_layout).getTabAt(1)!!.select()
        idle()
        // The clicks run in this order: the right title control, then the left one, then the
        // bottom button. Afterwards no favourite video may remain.
        activity.findViewById<View>(R.id.favorite_title_right_tv).performClick()
        activity.findViewById<View>(R.id.favorite_title_left_tv).performClick()
        activity.findViewById<View>(R.id.favorite_bottom_btn).performClick()
        assertTrue(app.loadFavoriteVideoList().isEmpty())
    }
}
