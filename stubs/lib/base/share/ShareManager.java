package lib.base.share;

import android.app.Activity;
import android.content.Intent;

import lib.base.share.bean.SharePlatform;
import lib.base.share.listener.ShareListener;

/**
 * Stand-in for the social-share SDK (WeChat, QQ, Weibo, DingTalk). No platform app or SDK is reachable
 * here, so every share starts and then fails with "platform not available"; the app's own listeners
 * handle that path.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager(null);

    private final Activity activity;
    private ShareListener shareListener;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    /** Shares a web page link to platform; the listener given here wins over the one set before. */
    public void shareWebPage(String url, String title, String description, int iconRes, SharePlatform platform,
                             ShareListener listener) {
        ShareListener l = listener != null ? listener : shareListener;
        if (l == null) {
            return;
        }
        l.onStart(platform);
        l.onError(platform, new IllegalStateException("platform not available: " + platform));
    }

    /** The SDK reads the platform app's reply here; with no platform app there is none. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
