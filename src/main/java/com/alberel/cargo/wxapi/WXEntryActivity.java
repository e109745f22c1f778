package com.alberel.cargo.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 描述：微信分享界面
 */

public class WXEntryActivity extends WXCallbackActivity {
}
