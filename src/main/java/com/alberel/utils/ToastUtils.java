package com.alberel.utils;

import android.content.Context;
import android.widget.Toast;

import com.alberel.AlberelApplication;

/**
 * Short toasts over the application context; one Toast is reused so messages replace each other.
 */
public class ToastUtils {
    private static Toast mToast;

    public static void showToast(String msg) {
        showToast(AlberelApplication.applicationContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        // Cancelling the previous toast shows a new message at once instead of queueing it behind
        // the last one.
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context keeps this static Toast from holding on to an activity.
        mToast = Toast.makeText(context.getApplicationContext(), String.valueOf(msg), duration);
        mToast.show();
    }
}
