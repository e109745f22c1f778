/*
 * Holds app-wide settings: a local/debug switch, a permission request code and a type string.
 */
package com.alberel.utils;

public class Constants {


    /**
     * 测试环境
     */
    public final static boolean isLocal = false;
    public final static boolean isDebug = isLocal;

    // 权限
    public static final int REQUEST_CODE_PERMISSION = 10;
    public final static String UMENG_TYPE = "customer";
}
