/*
 * Names the targets a share can go to, including copying the link.
 */
package com.jaltatia.tpdiscover.entity

enum class SharePlatform {
    WECHAT, WETCHA_CIRCLE, QQ, SINA, COPY_LINK
}
