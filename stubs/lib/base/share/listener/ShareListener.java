package lib.base.share.listener;

import lib.base.share.bean.SharePlatform;

/** Stand-in for the social-share SDK's share callback. */
public interface ShareListener {
    void onStart(SharePlatform platform);

    void onResult(SharePlatform platform);

    void onCancel(SharePlatform platform);

    void onError(SharePlatform platform, Throwable t);
}
