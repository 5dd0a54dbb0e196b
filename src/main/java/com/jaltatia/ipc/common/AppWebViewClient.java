package com.jaltatia.ipc.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The client of the app's own web pages (service promotions): web links open in the view, any
 * other link (phone, mail, app stores) in the app the system has for it.
 */
public class AppWebViewClient extends WebViewClient {

    private final Context context;
    private final String homeUrl;

    public AppWebViewClient(Context context, String homeUrl) {
        this.context = context;
        this.homeUrl = homeUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // no app for the link: it stays on the page
        }
        return true;
    }
}
