// Plain stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms the app names.
package com.umeng.socialize.bean;

/**
 * Holds only two platforms, where the SDK's enum lists many.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** The name the share board shows. */
    public String getShowWord() {
        return showWord;
    }
}
