package com.jaltatia.tpdiscover.data

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The setting that points the discover requests at another server, for example
 * "http://127.0.0.1:8080/discovery/". Unset, they go to DISCOVER_BASE_URL.
 */
const val DISCOVER_BASE_URL_SETTING = "discover.base.url"

/**
 * Sends the discover server's requests off the main thread and hands each reply to its callback on
 * the main thread. Every reply is a JSON object {"code": 0, "message": ..., "data": ...}; code 0 is
 * success.
 */
internal object DiscoverHttp {

    class Reply(val code: Int, val message: String?, val data: JsonElement?)

    val gson = Gson()

    private val executor: ExecutorService = Executors.newFixedThreadPool(4) { r ->
        Thread(r, "discover-http").apply { isDaemon = true }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun baseUrl(): String = System.getProperty(DISCOVER_BASE_URL_SETTING) ?: DISCOVER_BASE_URL

    /** GET path with the signature and the query; null reaches the callback when no reply came. */
    fun get(path: String, query: Map<String, Any?>, callback: (Reply?) -> Unit) =
        send("GET", path, query, null, callback)

    fun post(path: String, body: Any, callback: (Reply?) -> Unit) =
        send("POST", path, emptyMap(), gson.toJson(body), callback)

    private fun send(method: String, path: String, query: Map<String, Any?>, body: String?, callback: (Reply?) -> Unit) {
        val url = StringBuilder(baseUrl()).append(path).append(calculateSignature())
        query.forEach { (key, value) ->
            if (value != null) url.append('&').append(key).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"))
        }
        executor.execute {
            val reply = try {
                exchange(method, url.toString(), body)
            } catch (e: IOException) {
                null
            } catch (e: RuntimeException) {
                null
            }
            mainHandler.post { callback(reply) }
        }
    }

    private fun exchange(method: String, url: String, body: String?): Reply? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", HEAD_CONTENT_TYPE)
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
            val text = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            val json: JsonObject = JsonParser.parseString(text).asJsonObject
            return Reply(
                json.get("code")?.asInt ?: -1,
                json.get("message")?.takeIf { !it.isJsonNull }?.asString,
                json.get("data")?.takeIf { !it.isJsonNull }
            )
        } finally {
            connection.disconnect()
        }
    }

    /** The data of a successful reply read as T, or null. */
    inline fun <reified T> dataOf(reply: Reply?): T? {
        val data = reply?.data ?: return null
        if (reply.code != 0) return null
        return gson.fromJson<T>(data, object : com.google.gson.reflect.TypeToken<T>() {}.type)
    }
}
