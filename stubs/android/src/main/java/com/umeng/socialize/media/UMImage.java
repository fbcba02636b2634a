// Stands in for UMeng's UMImage: a picture to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public final Bitmap bitmap;

    /**
     * Only a bitmap can be given here, and the context is ignored; UMeng's UMImage can also be
     * built from a URL, a file or a resource.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
