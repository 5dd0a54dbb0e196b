package com.jaltatia.tpumengshare.bean;

/** Stand-in for the share SDK wrapper's platform list. */
public enum TP_SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
