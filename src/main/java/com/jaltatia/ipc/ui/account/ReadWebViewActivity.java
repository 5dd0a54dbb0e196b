/*
 * Loads the URL from the extra_read_url extra into a WebView under a TitleBar whose centre text
 * follows the page's title. Followed links stay in the same view, and the back key walks the
 * view's history before closing the screen.
 */
package com.jaltatia.ipc.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;

/**
 * Shows a page to read (the user agreement, the privacy policy) in a web view under a title bar
 * with the page's title; links open in the same view, back goes back through them first.
 */
public class ReadWebViewActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "extra_read_url";

    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ReadWebViewActivity.class).putExtra(EXTRA_URL, url);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_web_view);
        final TitleBar titleBar = findViewById(R.id.read_title_bar);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.read_web_view);
        // A plain WebViewClient keeps followed links loading inside this view instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBar.updateCenterText(title);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL nothing is loaded and the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
