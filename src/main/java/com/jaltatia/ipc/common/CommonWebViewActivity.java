/*
 * Opens a page in a web view under a title bar. The static start method packs the URL, title, left
 * icon and JavaScript flag as intent extras, and onCreate reads them back under the same string
 * keys, so the two must change together.
 */
package com.jaltatia.ipc.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;

/**
 * A web page in the app (a guide of the shop): the page, its title and the left image that
 * closes it; javaScript on when asked.
 */
public class CommonWebViewActivity extends BaseActivity {

    public static void start(Activity activity, String url, String title, int leftIconRes, boolean javaScriptEnabled) {
        Intent intent = new Intent(activity, CommonWebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        intent.putExtra("web_left_icon", leftIconRes);
        intent.putExtra("web_js_enabled", javaScriptEnabled);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        String url = getIntent().getStringExtra("web_url");
        TitleBar titleBar = findViewById(R.id.common_web_view_titlebar);
        // A missing icon extra falls back to the light back arrow; tapping the left image finishes
        // the activity.
        titleBar.updateCenterText(getIntent().getStringExtra("web_title"))
                .setLeftImage(getIntent().getIntExtra("web_left_icon", R.drawable.titlebar_back_light), v -> finish());
        WebView webView = findViewById(R.id.common_web_view);
        // JavaScript stays off unless the caller passed true.
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra("web_js_enabled", false));
        webView.setWebViewClient(new AppWebViewClient(this, url));
        webView.loadUrl(url);
    }
}
