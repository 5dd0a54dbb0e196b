/*
 * Stateless UI helpers covering unit and size conversion, offscreen view measurement, keyword
 * highlighting, URL host checks, GMT+8 time formatting, count formatting and bulk click wiring.
 * JvmName lets Java callers reach them as static methods of DisplayUtils.
 */
@file:JvmName("DisplayUtils")

package com.jaltatia.tpdiscover.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Point
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.jaltatia.tpdiscover.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * convert dp to px
 *
 * @param dp dp value
 *
 * @return px value
 */
fun dpToPx(dp: Float): Int {
    // Adding 0.5 before truncation rounds to nearest; at density 2.75, 10 dp gives 27.5 + 0.5 =
    // 28. Uses system density, not a Context's.
    return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/**
 * get status bar height
 *
 * @param context Context
 *
 * @return status bar height
 */
fun getStatusBarHeight(context: Context?): Int {
    var result = 0
    if (context != null) {
        val resourceId: Int = context.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
    }
    return result
}

fun isTmallUrl(url: String): Boolean {
    // Substring match anywhere in the string, query parameters included.
    return url.contains("detail.tmall.com")
}

fun getScreenWidth(context: Context): Int {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val size = Point()
    wm.defaultDisplay.getSize(size)
    return size.x
}

fun measureView(v: View): IntArray {
    val vlp = v.layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // A fixed width is measured exactly, while MATCH_PARENT and WRAP_CONTENT both become
    // UNSPECIFIED, so the view reports its natural width.
    val widthSpec = ViewGroup.getChildMeasureSpec(0, 0, vlp.width)
    // Only a positive fixed height is enforced; 0, wrap or match is measured unconstrained.
    val heightSpec = if (vlp.height > 0) View.MeasureSpec.makeMeasureSpec(
        vlp.height,
        View.MeasureSpec.EXACTLY
    ) else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    v.measure(widthSpec, heightSpec)
    return intArrayOf(v.measuredWidth, v.measuredHeight)
}

fun highlightKeywords(color: Int, tempText: String, tempKeyword: String): SpannableString {
    val text = if (TextUtils.isEmpty(tempText)) {
        ""
    } else {
        tempText
    }
    val spannableString = SpannableString(text)
    if (TextUtils.isEmpty(tempKeyword)) {
        return spannableString
    }
    // Matching is case-insensitive: both sides are lowercased, and the positions found in the
    // lowercased copy are applied to the original text.
    val text2 = text.lowercase(Locale.getDefault())
    // Space-separated words are highlighted independently; for example, "red car" colors every
    // "red" and every "car".
    val array = tempKeyword.lowercase(Locale.getDefault()).split(" ").toTypedArray()
    for (keyword in array) {
        if (!text2.contains(keyword)) {
            continue
        }
        try {
            // keywords are matched literally, not as regular expressions
            val compile = Pattern.compile(Pattern.quote(keyword))
            val matcher = compile.matcher(text2)
            // Each non-overlapping occurrence gets its own span; "aa" in "aaaa" marks 0–2 and 2–4.
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
    return spannableString
}

fun isJdUrl(url: String): Boolean {
    return url.contains("item.jd.com")
}

fun getMeasuredHeight(v: View): Int {
    return measureView(v)[1]
}

fun createGmt8DateFormat(format: String): SimpleDateFormat {
    // Pattern symbols follow the default locale; only the zone is fixed.
    return SimpleDateFormat(format).apply {
        timeZone = TimeZone.getTimeZone("GMT+8")
    }
}

fun formatTime(simpleDateFormat: SimpleDateFormat, utcInMillisecond: Long): String {
    return simpleDateFormat.format(utcInMillisecond)
}

fun isPackageInstalled(context: Context, pkgName: String): Boolean {
    if (TextUtils.isEmpty(pkgName)) {
        return false
    }
    var res = false
    try {
        // Found means installed; flag 0 requests no extra package details.
        context.packageManager.getPackageInfo(pkgName, 0)
        res = true
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return res
}

fun formatCount(resources: Resources, count: Int): String {
    return if (count == 0) {
        resources.getString(R.string.discover_common_none)
    } else if (1 <= count && 10000 > count) {
        count.toString()
    } else {
        (count / 10000f).toString() + resources.getString(R.string.discover_myriabit_suffix)
    }
}

fun setOnClickListeners(listener: View.OnClickListener, vararg viewArray: View?) {
    for (v in viewArray) {
        // Null entries are skipped, so optional views can be passed directly.
        v?.setOnClickListener(listener)
    }
}

/**
 * Makes each view fade while pressed and sends its clicks to listener.
 */
fun initTouchAlphaViews(listener: View.OnClickListener, vararg viewArray: View?) {
    for (v in viewArray) {
        v?.setTouchAlphaChange()
        v?.setOnClickListener(listener)
    }
}
