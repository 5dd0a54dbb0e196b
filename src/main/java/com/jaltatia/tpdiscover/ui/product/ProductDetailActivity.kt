/*
 * Shows one product's web page with a title bar, a favourite toggle and a share sheet.
 * BaseActivity.onCreate runs initData before initView, so the product and its stored favourite
 * state are ready before the views and the share dialog are set up. Back presses walk the web
 * history first.
 */
package com.jaltatia.tpdiscover.ui.product

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.data.isFavoriteProduct
import com.jaltatia.tpdiscover.data.saveFavoriteProduct
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.tpdiscover.ui.web.ITPDiscoverWebViewInterface
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebView
import com.jaltatia.tpdiscover.ui.web.TPDiscoverWebViewManager
import com.jaltatia.tpdiscover.ui.widget.dialog.RepostBottomSheetDialog
import com.jaltatia.tpdiscover.util.setOnClickListeners

/**
 * A product's page in the discover web view, with favourite and share.
 */
class ProductDetailActivity : BaseActivity(), View.OnClickListener, ITPDiscoverWebViewInterface {

    private lateinit var mProduct: Product
    private var mRepostBottomSheetDialog: RepostBottomSheetDialog? = null

    override fun setContentLayout() = R.layout.activity_product_detail

    override fun webView(): TPDiscoverWebView? = findViewById(R.id.product_detail_wv)

    override fun progressBar(): ProgressBar? = findViewById(R.id.product_detail_prgbar)

    override fun isImageListenerEnabled() = true

    override fun initData() {
        // A missing extra falls back to a Product built with no arguments, so the screen still
        // opens instead of failing.
        mProduct = intent.getParcelableExtra("product_bean") ?: Product()
        // The stored favourite state overrides whatever isFavor the intent carried.
        mProduct.isFavor = isFavoriteProduct(mProduct.id)
    }

    override fun initView() {
        findViewById<TextView>(R.id.product_detail_title_tv).text = mProduct.productName
        findViewById<ImageView>(R.id.product_detail_favorite_iv).isSelected = mProduct.isFavor
        // The share dialog is built once here and reused on every tap on share.
        mRepostBottomSheetDialog = RepostBottomSheetDialog(this, false, RepostBottomSheetDialog.ShowType.PRODUCT)
            .updateData(product = mProduct)
        setOnClickListeners(this, findViewById(R.id.product_detail_back_iv), findViewById(R.id.product_detail_favorite_iv),
            findViewById(R.id.product_detail_share_iv))
        TPDiscoverWebViewManager.create(this)
        webView()?.loadPage(mProduct.productUrl)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.product_detail_back_iv -> finish()
            R.id.product_detail_share_iv -> mRepostBottomSheetDialog?.show()
            R.id.product_detail_favorite_iv -> {
                // The toggle flips the in-memory flag first, then saves it, updates the icon and
                // shows a toast for the new state, so all four stay in step.
                mProduct.isFavor = !mProduct.isFavor
                saveFavoriteProduct(mProduct, mProduct.isFavor)
                v.isSelected = mProduct.isFavor
                showToast(getString(if (mProduct.isFavor) R.string.favorite_checked else R.string.favorite_unchecked))
            }
        }
    }

    override fun onBackPressed() {
        val webView = webView()
        // Back steps through the web view's own history before leaving the screen.
        if (webView != null && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy, which also dismisses the toast popup
        // that BaseActivity holds.
        webView()?.destroy()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, product: Product) {
            activity.startActivity(Intent(activity, ProductDetailActivity::class.java).putExtra("product_bean", product))
        }

        /**
         * This overload launches through the fragment, so the fragment, not the activity, starts
         * the screen.
         */
        fun start(activity: Activity, fragment: Fragment, product: Product) {
            fragment.startActivity(Intent(activity, ProductDetailActivity::class.java).putExtra("product_bean", product))
        }
    }
}
