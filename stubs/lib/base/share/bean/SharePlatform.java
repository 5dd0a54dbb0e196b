package lib.base.share.bean;

/** Stand-in for the social-share SDK's platform list. */
public enum SharePlatform {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, DINGTALK
}
