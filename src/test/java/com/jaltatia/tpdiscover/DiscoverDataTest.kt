/*
 * Drives the discover view models and CommentRepository against a local content server holding
 * CONTENT, checking what each request leaves in the LiveData fields. Replies arrive on a
 * background thread, so each step waits with awaitMain until the expected value or load state
 * appears before asserting. Comment posts are awaited before the listings that should include
 * them. The last case stops the server and checks that an unreachable address ends in NET_ERROR.
 */
package com.jaltatia.tpdiscover

import org.robolectric.RuntimeEnvironment
import com.jaltatia.tpdiscover.data.CommentRepository
import com.jaltatia.tpdiscover.data.commentCodeMap
import com.jaltatia.tpdiscover.data.getProductUrl
import com.jaltatia.tpdiscover.ui.base.BaseViewModel.LoadState
import com.jaltatia.tpdiscover.ui.information.InformationViewModel
import com.jaltatia.tpdiscover.ui.product.ProductViewModel
import com.jaltatia.tpdiscover.ui.recommend.RecommendViewModel
import com.jaltatia.tpdiscover.ui.search.SearchViewModel
import com.jaltatia.tpdiscover.ui.video.VideoListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The discover pages' view models against the content server stand-in. */
@RunWith(RobolectricTestRunner::class)
class DiscoverDataTest {

    @get:Rule
    val serverRule = DiscoverServerRule(CONTENT)

    @Test
    fun recommendPageLoadsProductsVideosAndInformation() {
        val model = RecommendViewModel()
        model.requestRecommendList()
        // The three lists arrive in separate replies, so waiting on just one could assert before
        // the others are set.
        awaitMain { model.popularProducts.value != null && model.popularVideos.value != null && model.popularInfos.value != null }
        // Of the two popular products, only id 1 has isCarousel 1.
        assertEquals(listOf(1), model.popularProducts.value!!.filter { it.isCarousel == 1 }.map { it.id })
        assertEquals("Night vision explained", model.popularInfos.value!![0].title)
        assertEquals(LoadState.SHOW_RESULT, model.loadState.value)
    }

    @Test
    fun videoListPagesAfterTheLastLoadedVideo() {
        val model = VideoListViewModel()
        model.requestNewVideoList()
        awaitMain { model.loadState.value == LoadState.SHOW_RESULT }
        // CONTENT holds 11 videos, and the first page takes 10 of them.
        assertEquals(10, model.videoList.value!!.size)
        model.requestNextVideoList()
        awaitMain { model.loadState.value == LoadState.SHOW_RESULT }
        // The next page appends video 11 after the last loaded id, so the list reads 1 through 11
        // with no repeats.
        assertEquals((1..11).toList(), model.videoList.value!!.map { it.id })
    }

    @Test
    fun commentsArePostedListedAndCountedAndTheServersRefusalIsWorded() {
        var posted: Boolean? = null
        CommentRepository.postComment("VIDEOS", "user-1", 3, "nice") { ok, _ -> posted = ok }
        awaitMain { posted != null }
        var comments: CommentRepository.CommentListResult? = null
        // Video 3 has no comments in CONTENT, so the only one listed is the comment just posted.
        VideoListViewModel().requestVideoNewCommentList(3) { comments = it }
        awaitMain { comments != null }
        assertEquals(listOf("nice"), comments!!.comments!!.map { it.content })
        // an article counts the comment the data holds for it and the one posted
        posted = null
        CommentRepository.postComment("INFORMATION", "user-1", 7, "thanks") { ok, _ -> posted = ok }
        awaitMain { posted != null }
        val articles = InformationViewModel()
        articles.loadInformation("news")
        awaitMain { articles.loadState.value == LoadState.SHOW_RESULT }
        assertEquals(2, articles.informationList.value!![0].comments)

        var error: String? = null
        // Content of a single space is refused, and the returned code is turned into text through
        // commentCodeMap.
        CommentRepository.postComment("VIDEOS", "user-1", 3, " ") { ok, code -> if (!ok) error = commentCodeMap[code] }
        awaitMain { error != null }
        assertEquals("评论内容为空", error)
    }

    @Test
    fun thumbUpOfAnUnknownItemFails() {
        var result: Boolean? = null
        // No video in CONTENT has id 99.
        CommentRepository.updateStatisticsData("THUMBUP", "VIDEOS", 99) { result = it }
        awaitMain { result != null }
        assertFalse(result!!)
    }

    @Test
    fun productTabLoadsTheFirstClassAndFiltersByTag() {
        val model = ProductViewModel()
        // Passing true loads the first primary class, id 10. Its entry supplies the keyword list
        // and a product list led by the title row Indoor.
        model.requestPrimaryClasses(true)
        awaitMain { model.loadState.value == LoadState.SHOW_RESULT }
        assertEquals(listOf("dome", "night vision"), model.hotKeyWordList.value)
        assertTrue(model.productList.value!![0].isTitle)

        model.requestAlltag(100)
        awaitMain { model.secondaryClassesList.value != null }
        val group = model.secondaryClassesList.value!![0]
        // The tag group for secondary class 100 gets an extra first entry ahead of the server's 2K
        // and 1080P.
        assertEquals(listOf("全部", "2K", "1080P"), group.childTags.map { it.tagName })
        // The next request filters by what is published here: 1080P (tag id 2) is selected in
        // place of the first entry, and the groups are set on chosenTagItemList.
        group.childTags[0].isSelected = false
        group.childTags[2].isSelected = true
        model.chosenTagItemList.value = model.secondaryClassesList.value
        model.requestNextProductList(100)
        awaitMain { model.loadState.value == LoadState.SHOW_RESULT }
        // Among class 100's products, only id 3 carries tag 2.
        assertEquals(listOf(3), model.productScreenList.value!!.map { it.id })
        // a product given no address opens its own page
        assertEquals(getProductUrl(3), model.productScreenList.value!![0].productUrl)

        // A reset brings back both class 100 products, 1 and 3, and selects the group's first
        // entry again.
        model.requestNextProductList(100, isReset = true)
        awaitMain { model.loadState.value == LoadState.SHOW_RESULT && model.productScreenList.value!!.size == 2 }
        assertTrue(group.childTags[0].isSelected)
    }

    @Test
    fun anEmptyClassGivesNoResult() {
        val model = ProductViewModel()
        // Class 20 has no entry under secondaryClassifications, so the load ends in NO_RESULT and
        // productList is never set.
        model.requestSecondaryClasses(20)
        awaitMain { model.loadState.value == LoadState.NO_RESULT }
        assertNull(model.productList.value)
    }

    @Test
    fun searchFindsProductsByAnyKeyword() {
        val model = SearchViewModel()
        model.searchModel.value = SearchViewModel.SEARCH_MODEL_PRODUCT
        model.queryByKeyword("c210 bullet")
        awaitMain { model.loadState.value == LoadState.SHOW_RESULT }
        // Each word matches on its own: c210 matches the model of product 3 and bullet the name of
        // product 2, and the results come back in that order.
        assertEquals(listOf(3, 2), model.productResult.value!!.map { it.id })

        model.queryByKeyword("doorbell")
        awaitMain { model.loadState.value == LoadState.NO_RESULT }
    }

    @Test
    fun searchHistoryIsKeptPerMode() {
        val context = RuntimeEnvironment.getApplication()
        val model = SearchViewModel()
        model.searchModel.value = SearchViewModel.SEARCH_MODEL_INFO
        // History saved under the information mode must not appear in the product mode, which
        // loads an empty list.
        model.searchHistory.value = listOf("nvr", "night vision")
        model.saveRecentSearchResult(context)
        model.searchModel.value = SearchViewModel.SEARCH_MODEL_PRODUCT
        model.loadRecentSearchResult(context)
        assertEquals(emptyList<String>(), model.searchHistory.value)
        model.searchModel.value = SearchViewModel.SEARCH_MODEL_INFO
        model.loadRecentSearchResult(context)
        assertEquals(listOf("nvr", "night vision"), model.searchHistory.value)
    }

    @Test
    fun informationOfOneTypeWithSearchHints() {
        val model = InformationViewModel()
        model.loadInformation("guides")
        awaitMain { model.loadState.value == LoadState.SHOW_RESULT }
        assertEquals(listOf(8), model.informationList.value!!.map { it.id })
        assertEquals(listOf("night vision"), model.searchHints.value)
    }

    @Test
    fun anUnreachableServerIsANetworkError() {
        // The address is read before stop so the property can point the next request at a server
        // that no longer answers. The rule clears the property afterwards.
        val url = serverRule.server.baseUrl
        serverRule.server.stop()
        System.setProperty("discover.base.url", url)
        val model = InformationViewModel()
        model.loadInformation("news")
        awaitMain { model.loadState.value == LoadState.NET_ERROR }
    }
}
