/*
 * Robolectric tests of the favourite and thumb-up store, which is reached through extension
 * functions on the application context. Videos, information items and thumb-ups are saved directly
 * and read back through the load and is-favourite calls. Products are instead made favourite
 * through ProductDetailActivity's favourite icon, exactly as a user would tap it. Each test
 * expects the store to start empty: the product test, for one, requires the list to hold only the
 * two products it tapped.
 */
package com.jaltatia.tpdiscover

import android.content.Intent
import android.os.Parcel
import android.view.View
import com.google.gson.Gson
import com.jaltatia.tpdiscover.data.INFO_THUMBUP_KEY
import com.jaltatia.tpdiscover.data.isFavoriteVideo
import com.jaltatia.tpdiscover.data.isItemThumbUp
import com.jaltatia.tpdiscover.data.loadFavoriteInfoList
import com.jaltatia.tpdiscover.data.loadFavoriteProductList
import com.jaltatia.tpdiscover.data.loadFavoriteVideoList
import com.jaltatia.tpdiscover.data.saveFavoriteInfo
import com.jaltatia.tpdiscover.data.saveFavoriteVideo
import com.jaltatia.tpdiscover.data.saveThumbUpItem
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.product.ProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Favourites and thumb-ups kept on the phone, keyed by the item's url. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aFavouriteVideoIsStoredOnceAndRemoved() {
        val video = VideoListItem(4, "v4", "http://127.0.0.1/v4.mp4", thumbUps = 3, isHorizontal = true)
        context.saveFavoriteVideo(video, true)
        // Saving the same video twice must still leave a single entry, as the one-title list below
        // checks.
        context.saveFavoriteVideo(video, true)
        assertTrue(context.isFavoriteVideo(video.videoUrl))
        val stored = context.loadFavoriteVideoList()
        assertEquals(listOf("v4"), stored.map { it.title })
        // The stored copy must keep isHorizontal as well as the title, so the whole item survives
        // saving and loading.
        assertTrue(stored[0].isHorizontal)

        // Passing false removes the video again.
        context.saveFavoriteVideo(video, false)
        assertFalse(context.isFavoriteVideo(video.videoUrl))
    }

    @Test
    fun favouriteInformationKeepsItsThumbnails() {
        context.saveFavoriteInfo(InformationItem(7, "a7", "http://127.0.0.1/a7.html", listOf("t1", "t2")), true)
        // The thumbnail list must come back whole and in its original order.
        assertEquals(listOf("t1", "t2"), context.loadFavoriteInfoList()[0].thumbnails)
    }

    @Test
    fun aThumbUpIsUndone() {
        // A thumb-up is looked up by both the url and the INFO_THUMBUP_KEY category, so the same
        // key must be used to set it, read it and undo it.
        context.saveThumbUpItem("http://127.0.0.1/a7.html", true, INFO_THUMBUP_KEY)
        assertTrue(context.isItemThumbUp("http://127.0.0.1/a7.html", INFO_THUMBUP_KEY))
        context.saveThumbUpItem("http://127.0.0.1/a7.html", false, INFO_THUMBUP_KEY)
        assertFalse(context.isItemThumbUp("http://127.0.0.1/a7.html", INFO_THUMBUP_KEY))
    }

    /**
     * Builds the detail page with the product in the "product_bean" extra, runs it through setup()
     * (create, start and resume), then clicks the favourite icon. The last test shows that the
     * click toggles: a product that is already listed is removed.
     */
    private fun tapFavouriteOnItsPage(product: Product) {
        Robolectric.buildActivity(ProductDetailActivity::class.java, Intent(context, ProductDetailActivity::class.java)
            .putExtra("product_bean", product)).setup().get().findViewById<View>(R.id.product_detail_favorite_iv).performClick()
    }

    @Test
    fun aListedProductRemovedOnItsPageLeavesTheOther() {
        // products as Gson reads them from the content server, which gives them no address
        Gson().fromJson("""[{"id": 1, "productName": "Dome"}, {"id": 3, "productName": "Pan tilt"}]""", Array<Product>::class.java)
            .forEach { tapFavouriteOnItsPage(it) }
        // Neither product has an address, yet both must be listed, so two products without one
        // must not count as the same item.
        val listed = context.loadFavoriteProductList()
        assertEquals(listOf("Dome", "Pan tilt"), listed.map { it.productName })
        // The list hands the product to its page in the intent, as a parcel.
        val parcel = Parcel.obtain().apply { listed[1].writeToParcel(this, 0); setDataPosition(0) }
        // The page receives an unparcelled copy rather than the stored object, so removing it must
        // still match the stored Pan tilt entry.
        tapFavouriteOnItsPage(Product.createFromParcel(parcel))
        // Only Pan tilt is removed; Dome, which also has no address, stays listed.
        assertEquals(listOf("Dome"), context.loadFavoriteProductList().map { it.productName })
    }
}
