// Stands in for UMeng's SHARE_MEDIA: the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four platforms in this stub; UMeng's SHARE_MEDIA also lists others, such as SINA.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
