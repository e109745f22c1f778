// Plain stand-in for the Umeng share SDK's UMImage: keeps the image address to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
