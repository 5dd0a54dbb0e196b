/*
 * Persists search history, favorites and thumb-up marks in shared preferences through
 * SharedPrefsHelper, each under one of the string keys declared below. Search history is one
 * string joined with SEPARATOR and split back on load. Favorites and thumb-ups are JSON arrays
 * written with Gson and read back element by element with org.json. Every favorite or thumb-up
 * save reads the whole stored array, changes an in-memory list and writes the full list back. JSON
 * errors are printed and swallowed, so callers get what was parsed before the failure.
 */
package com.jaltatia.tpdiscover.data

import android.content.Context
import com.google.gson.Gson
import com.jaltatia.tpdiscover.entity.InformationItem
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.util.SharedPrefsHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Joins and splits search-history entries with no escaping, so an entry containing this character
 * loads back as two entries: "a`b" saved as one entry loads as ["a","b"].
 */
const val SEPARATOR = '`'
const val SEARCH_INFO_HISTORY_KEY = "search_info_history"
/**
 * Product and info searches use separate keys, so saving one history never overwrites the other.
 */
const val SEARCH_PRODUCT_HISTORY_KEY = "search_product_history"
// FAVORITES
const val PRODUCT_FAVORITE_KEY = "favorite_product_history"
/**
 * Each favorite key holds a JSON array of item objects, while the thumb-up keys below hold a JSON
 * array of plain URL strings.
 */
const val INFO_FAVORITE_KEY = "favorite_info_history"
const val VIDEO_FAVORITE_KEY = "favorite_video_history"
// THUMBUP
const val INFO_THUMBUP_KEY = "thumbup_info_history"
/**
 * Thumb-up keys are passed as thumbKeyType to saveThumbUpItem and isItemThumbUp.
 */
const val VIDEO_THUMBUP_KEY = "thumbup_video_history"

// could use coroutine to avoid blocking main thread
fun Context.loadRecentInfoSearch(): List<String> {
    val infoHistoryString =
        SharedPrefsHelper.getString(this, SEARCH_INFO_HISTORY_KEY, "")
    // An absent key yields the "" default; returning early stops split from turning "" into the
    // one-element list [""].
    if(infoHistoryString.isEmpty()) return emptyList()
    // Entries come back in stored order, the same order as the list last given to
    // saveRecentInfoSearch.
    return infoHistoryString.split(SEPARATOR)
}

fun Context.loadRecentProductSearch(): List<String> {
    val productHistoryString =
        SharedPrefsHelper.getString(this, SEARCH_PRODUCT_HISTORY_KEY, "")
    // Same empty check as the info history; without it an empty store would load as a single blank
    // entry.
    if(productHistoryString.isEmpty()) return emptyList()
    return productHistoryString.split(SEPARATOR)
}

fun Context.saveRecentInfoSearch(list: List<String>?) {
    // Builds "a`b`c" from ["a","b","c"]: the first entry is appended bare and each later one gets
    // a SEPARATOR prefix, so there is no leading or trailing separator.
    val searchHistory = StringBuilder()
    // A null or empty list leaves the builder empty, which stores "" and clears the history; a
    // list of just [""] also stores "" and loads back as empty.
    list?.let {
        if(list.isNotEmpty()) {
            // mapIndexed is used only for its append side effects; the list it returns is
            // discarded.
            list.mapIndexed { index, content ->
                if(index == 0) searchHistory.append(content)
                else searchHistory.append(SEPARATOR).append(content)
            }
        }
    }
    // The whole history string is overwritten, so callers must pass the full list they want kept,
    // not only the new term.
    return SharedPrefsHelper.putString(
        this,
        SEARCH_INFO_HISTORY_KEY,
        searchHistory.toString()
    )
}

fun Context.saveRecentProductSearch(list: List<String>?) {
    // Same joining as saveRecentInfoSearch, but stored under SEARCH_PRODUCT_HISTORY_KEY.
    val searchHistory = StringBuilder()
    list?.let {
        if(list.isNotEmpty()) {
            list.mapIndexed { index, content ->
                if(index == 0) searchHistory.append(content)
                else searchHistory.append(SEPARATOR).append(content)
            }
        }
    }
    return SharedPrefsHelper.putString(
        this,
        SEARCH_PRODUCT_HISTORY_KEY,
        searchHistory.toString()
    )
}

fun Context.isFavoriteVideo(url: String): Boolean {
    // An empty url is never reported as a favorite, even if a stored item has an empty videoUrl.
    if(url.isEmpty()) return false
    // The "[]" default makes a missing key parse to an empty array, so the loop runs zero times
    // and false is returned.
    val mVideoStr = SharedPrefsHelper.getString(this, VIDEO_FAVORITE_KEY, "[]")
    try {
        val mVideoArray = JSONArray(mVideoStr)
        for (i in 0 until mVideoArray.length()) {
            // Each element is turned to text and reparsed as an object; a non-object element
            // throws, is caught below, and the scan ends with false.
            val mJSONObject = JSONObject(mVideoArray[i].toString())
            // Exact string equality on videoUrl; optString gives "" for an absent field, which
            // cannot equal the non-empty url checked above.
            if (mJSONObject.optString("videoUrl") == url) {
                return true
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun Context.isFavoriteInfo(url: String): Boolean {
    // Same early exit and linear scan as isFavoriteVideo, but keyed on informationUrl under
    // INFO_FAVORITE_KEY.
    if(url.isEmpty()) return false
    val mInformationStr = SharedPrefsHelper.getString(this, INFO_FAVORITE_KEY, "[]")
    try {
        val mInformationArray = JSONArray(mInformationStr)
        for (i in 0 until mInformationArray.length()) {
            val mJSONObject = JSONObject(mInformationArray[i].toString())
            if (mJSONObject.optString("informationUrl") == url) {
                return true
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun Context.isFavoriteProduct(id: Int): Boolean {
    // Unlike the URL-based checks, there is no early exit here and each stored object is compared
    // by an int value against id.
    val mProductStr = SharedPrefsHelper.getString(this, PRODUCT_FAVORITE_KEY, "[]")
    try {
        val mProductArray = JSONArray(mProductStr)
        for (i in 0 until mProductArray.length()) {
            val mJSONObject = JSONObject(mProductArray[i].toString())
            if (mJSONObject.optInt("") == id) {
                return true
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun Context.loadFavoriteProductList(): List<Product> {
    // Returns an empty list when nothing is stored, since the "[]" default parses to zero
    // elements.
    val productListString = SharedPrefsHelper.getString(this, PRODUCT_FAVORITE_KEY, "[]")
    val productList: ArrayList<Product> = ArrayList<Product>()
    try {
        val jsonArray = JSONArray(productListString)
        for (i in 0 until jsonArray.length()) {
            val jsonObject: JSONObject =
                JSONObject(jsonArray[i].toString())
            val id = jsonObject.optInt("")
            val productName = jsonObject.optString("productName")
            val productModel = jsonObject.optString("productModel")
            val thumbnail = jsonObject.optString("thumbnail")
            val productUrl = jsonObject.optString("productUrl")
            // productUrl is passed before thumbnail, the same argument order saveFavoriteProduct
            // uses when rebuilding Product objects.
            productList.add(Product(id, productName, productModel, productUrl, thumbnail))
        }
    } catch (ex: Exception) {
        // An exception ends the loop but keeps products already added, so a bad element at index 2
        // returns only elements 0 and 1.
        ex.printStackTrace()
    }
    return productList.toList()
}

fun Context.loadFavoriteInfoList(): List<InformationItem> {
    val informationListString = SharedPrefsHelper.getString(this, INFO_FAVORITE_KEY, "[]")
    val informationItems: ArrayList<InformationItem> = ArrayList<InformationItem>()
    try {
        val jsonArray = JSONArray(informationListString)
        for (i in 0 until jsonArray.length()) {
            val jsonObject: JSONObject =
                JSONObject(jsonArray[i].toString())
            val id = jsonObject.optInt("")
            val title = jsonObject.optString("title")
            val informationUrl = jsonObject.optString("informationUrl")
            // optJSONArray returns null when "thumbnails" is missing or not an array; the length()
            // call below then throws, and the catch ends the list early.
            val jsonThumbnail = jsonObject.optJSONArray("thumbnails")
            val thumbUps = jsonObject.optInt("thumbUps")
            val thumbnails: ArrayList<String> = arrayListOf()
            // Each thumbnail is taken through toString, so a non-string entry becomes its JSON
            // text.
            for (j in 0 until jsonThumbnail.length()) {
                thumbnails.add(jsonThumbnail[j].toString())
            }
            val previewMode = jsonObject.optInt("previewMode")
            val comments = jsonObject.optInt("comments")
            informationItems.add(
                InformationItem(
                    id, title, informationUrl = informationUrl, thumbnails = thumbnails, previewMode = previewMode, thumbUps = thumbUps, comments = comments
                )
            )
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return informationItems.toList()
}

fun Context.loadFavoriteVideoList(): List<VideoListItem> {
    val videoListString = SharedPrefsHelper.getString(this, VIDEO_FAVORITE_KEY, "[]")
    val videoItems: ArrayList<VideoListItem> = ArrayList<VideoListItem>()
    try {
        val jsonArray = JSONArray(videoListString)
        for (i in 0 until jsonArray.length()) {
            val jsonObject: JSONObject =
                JSONObject(jsonArray[i].toString())
            // Positional arguments follow the same order as in saveFavoriteVideo, and the
            // remaining fields are passed by name.
            videoItems.add(
                VideoListItem(
                    jsonObject.optInt(""),
                    jsonObject.optString("title"),
                    jsonObject.optString("videoUrl"),
                    jsonObject.optString("thumbnail"),
                    videoTimeStamp = jsonObject.optLong("videoTimeStamp"),
                    productUrl = jsonObject.optString("productUrl"),
                    isHorizontal = jsonObject.optBoolean("isHorizontal"),
                    thumbUps = jsonObject.optInt("thumbUps"),
                    comments = jsonObject.optInt("comments"),
                    )
            )
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return videoItems.toList()
}

fun Context.saveFavoriteProduct(product: Product, isFavor: Boolean) {
    // Reads the whole stored array so the list written back below holds every existing favorite,
    // plus or minus this one.
    val mProductStr = SharedPrefsHelper.getString(this, PRODUCT_FAVORITE_KEY,  "[]")
    val mProductList = mutableListOf<Product>()
    try {

        val mProductArray = JSONArray(mProductStr)
        for (i in 0 until mProductArray.length()) {
            val mJSONObject = JSONObject(mProductArray[i].toString())
            mProductList.add(Product(mJSONObject.optInt(""),
                mJSONObject.optString("productName"),
                mJSONObject.optString("productModel"),
                mJSONObject.optString("productUrl"),
                mJSONObject.optString("thumbnail")
                ))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val gson = Gson()
    for (product1 in mProductList) {
        // A stored product matches only when both id and productUrl equal those of the given
        // product.
        if(product1.id == product.id && product1.productUrl == product.productUrl) {
            // Four outcomes: a match with isFavor false removes and rewrites; a match with isFavor
            // true returns without writing, so no duplicate is added; no match with isFavor true
            // appends; no match with isFavor false writes nothing.
            if (!isFavor) {
                mProductList.remove(product1)
                SharedPrefsHelper.putString(this, PRODUCT_FAVORITE_KEY, gson.toJson(mProductList))
            }
            // Returning straight after remove means the for-each iterator is never advanced over
            // the changed list.
            return
        }
    }
    if (isFavor)  {
        mProductList.add(product)
        // The whole list is serialized, so the stored array keeps insertion order with the newest
        // favorite last.
        SharedPrefsHelper.putString(this, PRODUCT_FAVORITE_KEY,  gson.toJson(mProductList))
    }
}

fun Context.saveFavoriteInfo(infoItem: InformationItem, isFavor: Boolean) {
    val mInformationStr =
        SharedPrefsHelper.getString(this, INFO_FAVORITE_KEY, "[]")
    val mInformationList = mutableListOf<InformationItem>()
    try {
        val mInformationArray = JSONArray(mInformationStr)
        for (i in 0 until mInformationArray.length()) {
            val mJSONObject =
                JSONObject(mInformationArray[i].toString())
            val id = mJSONObject.optInt("")
            val title = mJSONObject.optString("title")
            val informationUrl = mJSONObject.optString("informationUrl")
            val jsonThumbnail = mJSONObject.optJSONArray("thumbnails")
            val thumbUps = mJSONObject.optInt("thumbUps")
            val thumbnails: ArrayList<String> = arrayListOf()
            for (j in 0 until jsonThumbnail.length()) {
                thumbnails.add(jsonThumbnail[j].toString())
            }
            val previewMode = mJSONObject.optInt("previewMode")
            val comments = mJSONObject.optInt("comments")
            mInformationList.add(
                InformationItem(
                    id, title, informationUrl = informationUrl, thumbnails = thumbnails, thumbUps = thumbUps, previewMode = previewMode, comments = comments
                )
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val gson = Gson()
    for (item in mInformationList) {
        // Info favorites match on informationUrl alone, so two items with the same URL but
        // different ids count as one.
        if(item.informationUrl == infoItem.informationUrl) {
            if (!isFavor) {
                mInformationList.remove(item)
                SharedPrefsHelper.putString(this, INFO_FAVORITE_KEY, gson.toJson(mInformationList))
            }
            return
        }
    }
    if (isFavor)  {
        mInformationList.add(infoItem)
        SharedPrefsHelper.putString(this, INFO_FAVORITE_KEY,  gson.toJson(mInformationList))
    }
}

fun Context.saveFavoriteVideo(videoItem: VideoListItem, isFavor: Boolean) {
    val mVideoStr = SharedPrefsHelper.getString(this, VIDEO_FAVORITE_KEY, "[]")
    val mVideoList = mutableListOf<VideoListItem>()
    try {
        val mVideoArray = JSONArray(mVideoStr)
        for (i in 0 until mVideoArray.length()) {
            val mJSONObject = JSONObject(mVideoArray[i].toString())
            val id = mJSONObject.optInt("")
            val title = mJSONObject.optString("title")
            val videoUrl = mJSONObject.optString("videoUrl")
            val imgThumb = mJSONObject.optString("thumbnail")
            val videoTimeStamp = mJSONObject.optLong("videoTimeStamp")
            val productUrl = mJSONObject.optString("productUrl")
            val isHorizontal = mJSONObject.optBoolean("isHorizontal")
            val thumbUps = mJSONObject.optInt("thumbUps")
            val comments = mJSONObject.optInt("comments")
            mVideoList.add(
                VideoListItem(
                    id, title, videoUrl, imgThumb, thumbUps = thumbUps, isHorizontal = isHorizontal, comments = comments, videoTimeStamp = videoTimeStamp, productUrl = productUrl
                )
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val gson = Gson()
    for (videoItem1 in mVideoList) {
        // Video favorites match on videoUrl alone; the remove, no-op and append outcomes are the
        // same as in saveFavoriteProduct.
        if(videoItem1.videoUrl == videoItem.videoUrl) {
            if (!isFavor) {
                mVideoList.remove(videoItem1)
                SharedPrefsHelper.putString(this, VIDEO_FAVORITE_KEY, gson.toJson(mVideoList))
            }
            return
        }
    }
    if (isFavor)  {
        mVideoList.add(videoItem)
        SharedPrefsHelper.putString(this, VIDEO_FAVORITE_KEY,  gson.toJson(mVideoList))
    }
}

/**
 * thumbKeyType picks which stored URL list is changed; when it is omitted the info list is used,
 * so video callers must pass VIDEO_THUMBUP_KEY.
 */
fun Context.saveThumbUpItem(url: String, isThumbUp: Boolean, thumbKeyType: String = INFO_THUMBUP_KEY) {
    val mInformationStr =
        SharedPrefsHelper.getString(this, thumbKeyType, "[]")
    val mInformationList = mutableListOf<String>()
    try {
        val mInformationArray = JSONArray(mInformationStr)

        for (i in 0 until mInformationArray.length()) {
            // Elements are kept in string form, so the list written back is a JSON array of
            // strings.
            mInformationList.add(mInformationArray[i].toString())
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    for (urlString in mInformationList) {
        // Exact string match; the remove, no-op and append rules mirror the favorite saves, so
        // this function never appends a URL that is already stored.
        if(urlString.toString() == url) {
            if (!isThumbUp) {
                mInformationList.remove(urlString)
                SharedPrefsHelper.putString(this, thumbKeyType, Gson().toJson(mInformationList))
            }
            return
        }
    }
    if (isThumbUp)  {
        mInformationList.add(url)
        SharedPrefsHelper.putString(this, thumbKeyType, Gson().toJson(mInformationList))
    }
}

/**
 * Unlike saveThumbUpItem, the key has no default and must be given; a missing key reads as "[]"
 * and gives false.
 */
fun Context.isItemThumbUp(url: String, thumbKeyType: String): Boolean {
    val mInformationStr =
        SharedPrefsHelper.getString(this, thumbKeyType, "[]")
    try {
        val mInformationArray = JSONArray(mInformationStr)
        for (i in 0 until mInformationArray.length()) {
            if(mInformationArray[i].toString() == url) return true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}
