package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.util.Sha1Util
import java.util.Locale

const val DISCOVER_BASE_URL = "https://discover.vendor.example/discovery/"

const val DISCOVER_KEY = ""

const val INVALID_INDEX = -1

var gIsAllowOutsideJump = false

var gIsAllowFlowPlay = false

const val THUMBUP_OPRATION_OK = "THUMBUP"//点赞
const val THUMBUP_OPRATION_CANCEL = "CANCELTHUMBUP"//取消点赞

const val HEAD_CONTENT_TYPE = "application/json"

const val TYPE_VIDEO = "VIDEOS"
const val TYPE_INFO = "INFORMATION"

/**
 * Keys are server message texts; a null message has its own entry, and an unlisted message makes
 * get return null.
 */
val commentCodeMap = mapOf<String?, String>(
        null to "",
        "the token is invalid" to "身份令牌无效",
        "the token is expired" to "",
        "the comment is empty" to "评论内容为空",
        "comment too long.Maximum length of comment is 120 characters" to "评论长度过长"
)

/**
 * Builds the query string from the current millisecond time, passing its decimal text to Sha1Util
 * and lowercasing the hash.
 */
fun calculateSignature(): String {
    val time = System.currentTimeMillis()
    //时间戳和密钥采用sha1加密获得验签
    val signature = Sha1Util.sha1HexOfString(time.toString()).lowercase(Locale.ROOT)
    return "?timespan=$time&signature=$signature"
}

/**
 * An empty productUrl yields the id page, so id 5 gives product_5.html?from=surveillance;
 * otherwise the suffix is appended unless the URL already ends with it.
 */
fun getProductUrl(id :Int = 0, productUrl : String = ""):String  =
    if (productUrl.isEmpty()) "https://m.vendor.example/product_$id.html?from=surveillance"
    else if (productUrl.endsWith("?from=surveillance")) productUrl
    else "$productUrl?from=surveillance"
