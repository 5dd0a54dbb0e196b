/*
 * Collects top-level helpers for views, windows and outbound product links. The click helpers add
 * a touch listener that dims a pressed view, and they throttle clicks through the shared
 * lastClickTime and timeInterval. showSupportActionBar and hideSupportActionBar use
 * getAppCompActivity to find an AppCompatActivity, then toggle its action bar and fullscreen flag.
 * The navigation-bar helpers read a platform dimen and a setting whose key depends on the device
 * brand. initOutsideJumpBtn sends a product URL to an installed app, to a confirmation dialog or
 * to a plain view intent, and gIsAllowOutsideJump lets later jumps skip the dialog once one has
 * been confirmed.
 */
package com.jaltatia.tpdiscover.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity

import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.data.gIsAllowOutsideJump
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.foundation.dialog.TipsDialog

import java.util.Locale

/**
 * Package name passed to isPackageInstalled before initOutsideJumpBtn opens the app directly for
 * isTmallUrl links.
 */
const val TAOBAO_PACKAGE = "com.taobao.taobao"

/**
 * Package name checked before an isJdUrl link is opened through its custom-scheme deep link.
 */
const val JINGDONG_PACKAGE = "com.jingdong.app.mall"

/**
 * GONE takes the view out of layout, while invisible() keeps its space.
 */
fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

@SuppressLint("ClickableViewAccessibility")
fun View.setTouchAlphaChange() {
    // Only alpha changes here. AlphaTouchListener returns false, so the view's own click handling
    // still runs.
    setOnTouchListener(AlphaTouchListener)
}

/**
 * Time of the last accepted throttled click. It is shared by every view that uses
 * setOnClickListenerAvoidFast, so a click on one view also blocks clicks on other views inside the
 * window.
 */
var lastClickTime = 0L

/**
 * Minimum gap in milliseconds. A click passes only when strictly more than this has elapsed since
 * lastClickTime.
 */
var timeInterval = 500L

fun View.setOnClickListenerAvoidFast(l: (View) -> Unit) {
    this.setOnClickListener {
        val nowTimestamp = System.currentTimeMillis()
        // Example: an accepted click at 1000 means a click at 1500 is dropped (500 is not greater
        // than 500) and one at 1501 passes. The very first click always passes, because
        // lastClickTime starts at 0.
        if (nowTimestamp - lastClickTime > timeInterval) {
            l.invoke(it)
            // Updated only after an accepted click, so dropped clicks do not extend the window.
            lastClickTime = nowTimestamp
        }
    }
}

/**
 * Touch and click are separate listener slots, so the dimming and the throttled click both stay
 * installed.
 */
fun View.setOnClickListenerAlphaChange(l: (View) -> Unit) {
    this.setTouchAlphaChange()
    this.setOnClickListenerAvoidFast(l)
}

/**
 * 根据黄金分割比例，设置的view的中心线
 */
fun addGoldenRatioMarginToView(targetView: View, parentView: View) {
    // A GONE parent is never measured and would report height 0. INVISIBLE keeps it in the layout
    // pass so measuredHeight is real.
    if (parentView.visibility == View.GONE) {
        parentView.visibility = View.INVISIBLE
    }
    //view无法在onCreate中获取高度，所以需要使用此异步方法
    targetView.post {
        // Places the target's centre at 38.2% of the parent height. Example: parent 1000 px and
        // target 100 px give 382 - 50 = 332 px.
        val topMargin = (parentView.measuredHeight * 0.382f - targetView.measuredHeight * 0.5f).toInt()
        val params = targetView.layoutParams
        // For any other layout params type nothing changes, but the params are still reassigned
        // below.
        if (params is FrameLayout.LayoutParams) {
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.topMargin = topMargin
        } else if (params is ConstraintLayout.LayoutParams) {
            // Pins the view to the parent's top and centres it horizontally. Dropping the bottom
            // constraint and using a zero bias keep topMargin measured from the top.
            params.leftToLeft = ConstraintSet.PARENT_ID
            params.rightToRight = ConstraintSet.PARENT_ID
            params.topToTop = ConstraintSet.PARENT_ID
            params.bottomToBottom = ConstraintSet.UNSET
            params.verticalBias = 0.0F
            params.topMargin = topMargin
        } else if (params is RelativeLayout.LayoutParams) {
            // Vertical rules would conflict with top alignment, so they are removed before the
            // view is pinned to the top and centred horizontally.
            params.removeRule(RelativeLayout.ABOVE)
            params.removeRule(RelativeLayout.BELOW)
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            params.removeRule(RelativeLayout.CENTER_VERTICAL)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.topMargin = topMargin
        }
        // The layout pass has already finished, so reassigning the params and requesting layout
        // are what make the new margin take effect.
        targetView.layoutParams = params
        targetView.requestLayout()
    }
}

@SuppressLint("RestrictedApi")
fun showSupportActionBar(context: Context?, actionBar: Boolean, statusBar: Boolean) {
    if (actionBar) {
        val appCompatActivity = getAppCompActivity(context)
        if (appCompatActivity != null) {
            val supportActionBar = appCompatActivity.supportActionBar
            if (supportActionBar != null) {
                // With the animation disabled, show() takes effect at once.
                supportActionBar.setShowHideAnimationEnabled(false)
                supportActionBar.show()
            }
        }
    }
    if (statusBar) {
        if (context is FragmentActivity) {
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else if (context is Activity) {
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            // For a non-activity context, the window is found through getAppCompActivity. If no
            // activity is found, nothing is cleared.
            val appCompatActivity = getAppCompActivity(context)
                ?.window
            appCompatActivity?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // BaseActivity is also told through fullScreen, on top of the window flag change.
        if (context is BaseActivity) {
            context.fullScreen(false)
        }
    }
}

/**
 * Recursively unwraps appcompat ContextThemeWrapper layers through baseContext until it finds an
 * AppCompatActivity. A null context, or any other context type, yields null.
 */
fun getAppCompActivity(context: Context?): AppCompatActivity? {
    if (context == null) return null
    if (context is AppCompatActivity) {
        return context
    } else if (context is ContextThemeWrapper) {
        return getAppCompActivity(context.baseContext)
    }
    return null
}

@SuppressLint("RestrictedApi")
fun hideSupportActionBar(context: Context?, actionBar: Boolean, statusBar: Boolean) {
    if (actionBar) {
        val appCompActivity = getAppCompActivity(context)
        if (appCompActivity != null) {
            val supportActionBar = appCompActivity.supportActionBar
            if (supportActionBar != null) {
                supportActionBar.setShowHideAnimationEnabled(false)
                supportActionBar.hide()
            }
        }
    }
    if (statusBar) {
        if (context is FragmentActivity) {
            context.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else if (context is Activity) {
            context.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        } else {
            getAppCompActivity(context)
                ?.window
                ?.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
        }
        if (context is BaseActivity) {
            context.fullScreen(true)
        }
    }
}

/**
 * 被点击的view能根据点击事件变化透明度
 */
internal object AlphaTouchListener : View.OnTouchListener {

    /**
     * Alpha while pressed. This is a singleton object with no state, shared by every view that
     * uses it.
     */
    private const val CLICK_ALPHA = .5f

    private const val NO_CLICK_ALPHA = 1f

    /**
     * Disabled views keep their alpha. Down dims the view, up or cancel restores full opacity, and
     * move leaves it as it is. Returning false leaves the event unconsumed, so the click listener
     * still fires.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (view.isEnabled) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.alpha = CLICK_ALPHA
                }
                MotionEvent.ACTION_UP -> {
                    view.alpha = NO_CLICK_ALPHA
                }
                MotionEvent.ACTION_MOVE -> {
                    // ignore
                }
                MotionEvent.ACTION_CANCEL -> {
                    view.alpha = NO_CLICK_ALPHA
                }
            }
        }
        return false
    }

}

fun getNavigationBarHeight(context: Context): Int {
    // The dimen name comes from a string resource and is looked up among the platform's resources.
    // getIdentifier returns 0 for an unknown name, which leaves the height at 0.
    val resourceId: Int = context.resources.getIdentifier(context.getString(R.string.general_navigation_bar_height_name), "dimen", "android")
    //获取NavigationBar的高度
    var height = 0
    if (resourceId > 0) {
        height = context.resources.getDimensionPixelSize(resourceId)
    }
    return height
}

fun getNavigationBarHeightIfRoom(context: Context): Int {
    // When gesture navigation is reported, the bar is treated as taking no room and 0 is returned.
    return if (!navigationGestureEnabled(context)) {
        getNavigationBarHeight(context)
    } else {
        0
    }
}

fun navigationGestureEnabled(context: Context): Boolean {
    // The setting key comes from getDeviceInfo. A missing setting defaults to 0, which is read as
    // gestures off.
    val id: Int =
        Settings.Global.getInt(context.contentResolver, getDeviceInfo(context), 0)
    return id != 0
}

/**
 * Chooses the setting name by a case-insensitive brand match. Empty or unlisted brands fall back
 * to the general name, so the result is a resource string in every branch.
 */
fun getDeviceInfo(context: Context): String? {
    val brand = Build.BRAND
    if (TextUtils.isEmpty(brand)) return context.getString(R.string.general_navigation_bar_show_name)
    return when {
        brand.equals("HUAWEI", ignoreCase = true)
        -> context.getString(R.string.general_navigation_bar_show_name)
        brand.equals("XIAOMI", ignoreCase = true)
        -> context.getString(R.string.xiaomi_navigation_bar_show_name)
        brand.equals("VIVO", ignoreCase = true)
        -> context.getString(R.string.vivo_navigation_bar_show_name)
        brand.equals("OPPO", ignoreCase = true)
        -> context.getString(R.string.oppo_navigation_bar_show_name)
        else -> context.getString(R.string.general_navigation_bar_show_name)
    }
}

fun isTPProductUrl(url: String): Boolean {
    // containsMatchIn lets the pattern match anywhere in the URL, and word characters may follow
    // .html.
    return Regex("https://m.product-site.example/product_\\d+.html\\w*").containsMatchIn(url)
}

fun getTPProductId(url: String): Int {
    // Splits on either delimiter. A URL ending in product_123.html gives the parts empty, 123,
    // empty, so 123 is returned. The URL should pass isTPProductUrl first so that index 1 holds
    // the digits.
    return url.split("https://m.product-site.example/product_", ".html").get(1).toInt()

}

fun isWeChatUrl(url: String): Boolean {
    // Plain substring test, so the prefix may appear anywhere in the string.
    return url.contains("https://mp.weixin.qq.com/")
}

/**
 * Formats how long ago millis was, picking the largest unit whose threshold delta stays below and
 * truncating with integer division.
 */
fun Context.getFriendlyStringByNow(millis: Long): String {
    val now = System.currentTimeMillis()
    val delta = now - millis
    val text: String
    text = when {
        // A time in the future is shown as a full date and time through %tc.
        delta < 0 -> {
            String.format("%tc", millis)
        }
        delta < 1000 -> {
            resources.getString(R.string.time_friendly_just_now)
        }
        // Example: a delta of 45,500 ms gives 45 seconds ago.
        delta < 60 * 1000 -> {
            String.format(
                Locale.getDefault(),
                resources.getString(R.string.time_friendly_seconds_ago),
                0 + delta / 1000
            )
        }
        delta < 60 * 60 * 1000 -> {
            String.format(
                Locale.getDefault(),
                resources.getString(R.string.time_friendly_minutes_ago),
                0L + delta / (60 * 1000)
            )
        }
        delta < 24 * 60 * 60 * 1000 -> {
            String.format(
                Locale.getDefault(),
                resources.getString(R.string.time_friendly_hours_ago),
                0L + delta / (60 * 60 * 1000)
            )
        }
        // Months count as 30 days and years as twelve such months (360 days). Example: a delta of
        // 45 days falls in this month branch and shows 1 month ago.
        delta < 30L * 24 * 60 * 60 * 1000 -> {
            String.format(
                Locale.getDefault(),
                resources.getString(R.string.time_friendly_days_ago),
                0L + delta / (24 * 60 * 60 * 1000)
            )
        }
        delta < 12L * 30 * 24 * 60 * 60 * 1000 -> {
            String.format(
                Locale.getDefault(),
                resources.getString(R.string.time_friendly_months_ago),
                0L + delta / (30 * 24 * 60 * 60 * 1000L)
            )
        }
        else -> {
            String.format(
                Locale.getDefault(),
                resources.getString(R.string.time_friendly_years_ago),
                0L + delta / (12L * 30 * 24 * 60 * 60 * 1000)
            )
        }
    }
    return text
}

/**
 * The dialog path runs only for isTmallUrl or isJdUrl links whose app isPackageInstalled reports.
 * Every other case fires a plain ACTION_VIEW so the system picks a handler. showTag is the tag of
 * the dialog fragment.
 */
fun initOutsideJumpBtn(mContext: Context, productUrl: String, showTag: String) {
    val intent = Intent().apply {
        action = Intent.ACTION_VIEW
    }
    //淘宝
    if (isTmallUrl(productUrl)) {
        //判断手机是否安装该App
        if (isPackageInstalled(mContext, TAOBAO_PACKAGE)) {
            // A confirmed dialog sets gIsAllowOutsideJump, so later calls go straight to the else
            // branch.
            if (!gIsAllowOutsideJump) {
                outsideJumpToTaobao(mContext, productUrl, showTag)
            } else {
                val content_url = Uri.parse(productUrl)
                // Targets an explicit activity in the installed app and carries the product URL as
                // data.
                intent.setClassName(
                    "com.taobao.taobao",
                    "com.taobao.tao.detail.activity.DetailActivity"
                )
                intent.data = content_url
                mContext.startActivity(intent, null)
            }
        } else {
            // Shadows the outer intent. A fresh view intent with no class lets the system resolve
            // the URL.
            val intent: Intent = Intent().apply { action = Intent.ACTION_VIEW }
            intent.data = Uri.parse(productUrl)
            mContext.startActivity(intent, null)
        }
    } else if (isJdUrl(productUrl)) {
        if (isPackageInstalled(mContext, JINGDONG_PACKAGE)) {
            // Removes the item-page prefix and the .html suffix, so a page URL ending in 100.html
            // gives skuId 100.
            val id = productUrl.replace("https://item.jd.com/", "", false)
                .replace(".html", "", false)
            val jumpJDValue =
                "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"productDetail\",\"skuId\":\"$id\",\"sourceType\":\"homefloor\",\"sourceValue\":\"4384\",\"landPageId\":\"jshop.cx.mobile\"}"
            //判断是否允许外部跳转
            if (!gIsAllowOutsideJump) {
                outsideJumpToJingDong(mContext, productUrl, showTag)
            } else {
                // No class is set here; the custom-scheme URI decides which app handles it.
                intent.data = Uri.parse(jumpJDValue)
                mContext.startActivity(intent, null)

            }
        } else {
            val intent: Intent = Intent().apply { action = Intent.ACTION_VIEW }
            intent.data = Uri.parse(productUrl)
            mContext.startActivity(intent, null)
        }
    } else {
        val intent: Intent = Intent().apply { action = Intent.ACTION_VIEW }
        intent.data = Uri.parse(productUrl)
        mContext.startActivity(intent, null)
    }
}

/**
 * Asks before leaving the app. Button 1 only dismisses the dialog. Button 2 also opens the detail
 * activity and sets gIsAllowOutsideJump, so later calls to initOutsideJumpBtn skip this dialog.
 */
private fun outsideJumpToTaobao(context: Context, productUrl: String, tag: String) {
    var intent = Intent().apply {
        action = Intent.ACTION_VIEW
    }
    val tipsDialog = TipsDialog.newInstance(
        context.getString(R.string.base_confirm_dialog_taobao_title_text),
        null,
        false,
        false
    )
        .addButton(
            1,
            context.getString(R.string.base_confirm_dialog_left_text),
            R.color.black_80
        )
        .addButton(
            2,
            context.getString(R.string.base_confirm_dialog_right_text),
            R.color.text_red
        )
        .setOnClickListener(object : TipsDialog.OnButtonClickListener {
            override fun onButtonClick(v: Int, dialog: TipsDialog) {
                // The dialog is dismissed for either button before anything else happens.
                dialog.dismiss()
                if (v == 2) {
                    val content_url = Uri.parse(productUrl)
                    intent.setClassName(
                        "com.taobao.taobao",
                        "com.taobao.tao.detail.activity.DetailActivity"
                    )
                    intent.data = content_url
                    context.startActivity(intent, null)
                    gIsAllowOutsideJump = true
                }
            }
        })
    // The cast requires context to be an AppCompatActivity. tag names the fragment in its manager.
    tipsDialog.show((context as AppCompatActivity).supportFragmentManager, tag)
}

/**
 * Same flow as outsideJumpToTaobao, except that button 2 opens the custom-scheme deep link built
 * from the id inside productUrl.
 */
private fun outsideJumpToJingDong(context: Context, productUrl: String, tag: String) {
    val intent = Intent().apply {
        action = Intent.ACTION_VIEW
    }
    val tipsDialog = TipsDialog.newInstance(
        context.getString(R.string.base_confirm_dialog_jindong_title_text),
        null,
        false,
        false
    )
        .addButton(
            1,
            context.getString(R.string.base_confirm_dialog_left_text),
            R.color.black_80
        )
        .addButton(
            2,
            context.getString(R.string.base_confirm_dialog_right_text),
            R.color.text_red
        )
        .setOnClickListener(object : TipsDialog.OnButtonClickListener {
            override fun onButtonClick(v: Int, dialog: TipsDialog) {
                dialog.dismiss()
                if (v == 2) {
                    //goods id
                    val id = productUrl.replace("https://item.jd.com/", "", false)
                        .replace(".html", "", false)
                    val jumpJDValue =
                        "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"productDetail\",\"skuId\":\"$id\",\"sourceType\":\"homefloor\",\"sourceValue\":\"4384\",\"landPageId\":\"jshop.cx.mobile\"}"
                    intent.data = Uri.parse(jumpJDValue)
                    context.startActivity(intent, null)
                    gIsAllowOutsideJump = true
                }
            }
        })
    tipsDialog.show((context as AppCompatActivity).supportFragmentManager, tag)
}

/**
 *设置控件是否可用，并且设置其对应的alpha值
 * @isEnable 此处可用”是“、”否“含义

 */
fun setViewsEnabled(isEnable: Boolean, vararg views: View) {
    // Does nothing when no views are passed. Each view gets both the enabled state and a matching
    // alpha, and AlphaTouchListener leaves disabled views untouched, so they stay dimmed.
    views.forEach {
        it.isEnabled = isEnable
        //1f的透明是不透明的，.5f是半透明代表不可用
        it.alpha = if (isEnable) 1f else .5f
    }
}
