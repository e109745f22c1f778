/*
 * Default StringCallback for backend calls that is concrete and usable as-is. It logs the raw
 * response string and progress. On failure it prints the stack trace and shows the exception
 * message in a toast.
 */
package com.alberel.backend;

import android.util.Log;

import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class AlberelStringCallback extends StringCallback {

    private static final String TAG = "AlberelStringCallback";

    @Override
    public void onBefore(Request request, int id) {
    }

    @Override
    public void onAfter(int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i(TAG, "onResponse：" + response);
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        Log.i(TAG, "inProgress:" + progress);
    }
}
