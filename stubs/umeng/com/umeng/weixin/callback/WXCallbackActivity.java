// Plain stand-in for the Umeng WeChat callback activity: no WeChat answer to handle, it closes
// itself.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once, whereas the SDK's activity first passes WeChat's answer on.
        finish();
    }
}
