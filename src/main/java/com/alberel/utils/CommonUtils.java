/*
 * Two small helpers: a process-wide guard against repeated clicks and a dp-to-pixel conversion.
 */
package com.alberel.utils;

import android.content.Context;
import android.os.SystemClock;

public class CommonUtils {
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Shared by every caller, so a click on one control can mark a click on another as repeated;
     * -1 means no click yet.
     */
    private static long lastClickTime = -1;

    /**
     * 500毫秒内的第二次点击视为重复点击
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        long delta = now - lastClickTime;
        // Clicks at 1000 and 1300 ms make the second one repeated; the time is not reset then, so
        // a third at 1600 is 600 after 1000 and passes.
        if (lastClickTime >= 0 && delta >= 0 && delta < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 3dp at density 1.5 gives 4.5 + 0.5, which
        // truncates to 5.
        return (int) (dp * density + 0.5f);
    }
}
