// Stands in for UMeng's ShareAction (sharing to WeChat). As with sign-in (UMShareAPI), there is no
// WeChat app here: a share to a WeChat platform goes through only when the Java system property
// waimai.wechat.account is set, and a picture share only with a picture. onStart is called at
// once, then on the main thread onResult, or onError as for an uninstalled app.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    /**
     * The activity is ignored in this stub, unlike UMeng's ShareAction, which uses it to open the
     * share in the target app.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        boolean installed = (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                && System.getProperty(UMShareAPI.ACCOUNT_PROPERTY, "").split(",", 3).length == 3;
        boolean empty = media == null || media instanceof UMImage && ((UMImage) media).bitmap == null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (empty) {
                listener.onError(platform, new IllegalArgumentException("nothing to share"));
            } else if (installed) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new IllegalStateException("2008: " + platform + " is not installed"));
            }
        });
    }
}
