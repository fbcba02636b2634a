// Stands in for UMeng's ShareAction. There is no platform app here to hand the share to: share()
// calls onStart at once, then on the main thread onResult when there is a picture to share, else
// onError.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (image == null || image.bitmap == null) {
                listener.onError(platform, new IllegalArgumentException("nothing to share"));
            } else {
                listener.onResult(platform);
            }
        });
    }
}
