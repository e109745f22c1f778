/*
 * Decodes the entire response body with Gson into a TransportInfoBean for the okhttputils callback
 * flow. Errors are logged with their stack trace, and the exception message is shown in a toast.
 * The class is abstract, so callers supply a subclass.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.alberel.bean.TransportInfoBean;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class TransportCallback extends Callback<TransportInfoBean> {

    private static final String TAG = "TransportCallback";

    @Override
    public void onBefore(Request request, int id) {
    }

    @Override
    public void onAfter(int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, Log.getStackTraceString(e));
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    public void onResponse(TransportInfoBean response, int id) {
        Log.i(TAG, "onResponse：complete");
    }

    @Override
    public TransportInfoBean parseNetworkResponse(Response response, int id) throws IOException {
        try {
            String res = response.body().string();
            // Unlike the sibling callbacks, the raw body is logged through LogUtil rather than
            // Log.i. It is kept in res because the body can be read once.
            LogUtil.i(TAG, res);
            Gson gson = new Gson();
            return gson.fromJson(res, TransportInfoBean.class);
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
            throw e;
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        Log.e(TAG, "inProgress:" + progress);
    }
}
