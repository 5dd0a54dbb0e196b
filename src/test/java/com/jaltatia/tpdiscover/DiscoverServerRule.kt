/*
 * Provides the per-test content server and a polling helper shared by the discover tests.
 * DiscoverServerRule starts a DiscoverContentServer on its content before each test and stops it
 * afterwards, also clearing discover.base.url. awaitMain alternates short sleeps with main-looper
 * drains until a condition holds or ten seconds pass.
 */
package com.jaltatia.tpdiscover

import android.os.Looper
import com.jaltatia.tpdiscover.server.DiscoverContentServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Serves [content] from the discover server stand-in for one test. */
class DiscoverServerRule(private val content: String) : ExternalResource() {
    /**
     * Assigned in before, so reading it before the rule runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var server: DiscoverContentServer

    override fun before() {
        server = DiscoverContentServer.start(content)
    }

    override fun after() {
        server.stop()
        // Clears the address a test may set to reach a stopped server, so the next test does not
        // inherit it.
        System.clearProperty("discover.base.url")
    }
}

/** Runs the main looper until [done] holds (the replies come from a background thread). */
fun awaitMain(done: () -> Boolean) {
    // The deadline, ten seconds from now, in milliseconds.
    val end = System.currentTimeMillis() + 10000
    while (!done()) {
        // Once the deadline passes, check throws IllegalStateException with this message, failing
        // the test instead of looping forever.
        check(System.currentTimeMillis() < end) { "no reply from the discover server" }
        // The 5 ms pause lets the server thread make progress. The idle that follows runs whatever
        // that thread posted to the main looper before done is tested again.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * JSON served to the discover tests. Comments are keyed by item type and id, such as VIDEOS:2, and
 * only video 11 carries a thumbUps count, 4.
 */
const val CONTENT = """
{
  "popularProducts": [
    {"id": 1, "productName": "Dome camera", "productModel": "C200", "isCarousel": 1},
    {"id": 2, "productName": "Bullet camera", "productModel": "C320", "isCarousel": 0}
  ],
  "primaryClassifications": [{"id": 10, "name": "Home"}, {"id": 20, "name": "Business"}],
  "secondaryClassifications": {
    "10": {"hotProductList": [{"id": 100, "productName": "Indoor", "isTitle": true},
                              {"id": 1, "productName": "Dome camera", "productModel": "C200"}],
           "keywordList": ["dome", "night vision"]}
  },
  "products": [
    {"id": 1, "productName": "Dome camera", "productModel": "C200", "secondaryId": 100, "tags": [1]},
    {"id": 3, "productName": "Pan tilt camera", "productModel": "C210", "secondaryId": 100, "tags": [2]},
    {"id": 2, "productName": "Bullet camera", "productModel": "C320", "secondaryId": 200, "tags": [1]}
  ],
  "productTags": {"100": [{"tagClassId": 5, "tagClassName": "Resolution",
                           "childTags": [{"tagId": 1, "tagName": "2K"}, {"tagId": 2, "tagName": "1080P"}]}]},
  "videos": [
    {"id": 1, "title": "v1", "videoUrl": "http://127.0.0.1/v1.mp4"}, {"id": 2, "title": "v2", "videoUrl": "http://127.0.0.1/v2.mp4"},
    {"id": 3, "title": "v3", "videoUrl": "http://127.0.0.1/v3.mp4"}, {"id": 4, "title": "v4", "videoUrl": "http://127.0.0.1/v4.mp4"},
    {"id": 5, "title": "v5", "videoUrl": "http://127.0.0.1/v5.mp4"}, {"id": 6, "title": "v6", "videoUrl": "http://127.0.0.1/v6.mp4"},
    {"id": 7, "title": "v7", "videoUrl": "http://127.0.0.1/v7.mp4"}, {"id": 8, "title": "v8", "videoUrl": "http://127.0.0.1/v8.mp4"},
    {"id": 9, "title": "v9", "videoUrl": "http://127.0.0.1/v9.mp4"}, {"id": 10, "title": "v10", "videoUrl": "http://127.0.0.1/v10.mp4"},
    {"id": 11, "title": "v11", "videoUrl": "http://127.0.0.1/v11.mp4", "thumbUps": 4}
  ],
  "recommendVideos": [{"id": 1, "title": "v1", "videoUrl": "http://127.0.0.1/v1.mp4"}],
  "popularInformation": [{"id": 7, "title": "Night vision explained"}],
  "information": [
    {"id": 7, "title": "Night vision explained", "informationUrl": "http://127.0.0.1/a7.html", "type": "news"},
    {"id": 8, "title": "Choosing a NVR", "informationUrl": "http://127.0.0.1/a8.html", "type": "guides"}
  ],
  "searchHints": ["night vision"],
  "comments": {"VIDEOS:2": [{"id": 1, "userName": "ann", "content": "great picture", "createTime": 0}],
               "INFORMATION:7": [{"id": 2, "userName": "bo", "content": "clear steps", "createTime": 0}]}
}
"""
