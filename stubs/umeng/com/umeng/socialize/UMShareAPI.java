// Plain stand-in for the Umeng share SDK's UMShareAPI: nothing to release or to hand results to.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void release() {
    }

    /**
     * Drops the result that the SDK would route to share listeners.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
