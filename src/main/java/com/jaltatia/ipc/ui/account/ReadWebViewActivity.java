package com.jaltatia.ipc.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * Shows a web page to read (the user agreement, the privacy policy) inside the app.
 */
public class ReadWebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url";

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, ReadWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
