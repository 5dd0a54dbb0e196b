package com.jaltatia.tpumengshare.ui;

import android.app.Activity;
import android.widget.Toast;

import com.jaltatia.tpumengshare.bean.TP_SHARE_MEDIA;

/**
 * Stand-in for the share SDK wrapper that sends a link to a social app. No social app or SDK is reachable
 * here, so a share ends with a "not available" toast.
 */
public class TPUmengShareShowSocial {

    private final Activity activity;

    public TPUmengShareShowSocial(Activity activity) {
        this.activity = activity;
    }

    public void share(String url, String title, String text, int iconRes, TP_SHARE_MEDIA media) {
        Toast.makeText(activity, media + " not available", Toast.LENGTH_SHORT).show();
    }
}
