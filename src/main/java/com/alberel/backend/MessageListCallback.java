/*
 * Decodes the response body with Gson into a MessageListBean, then passes only its inner data, a
 * MessageDataBean, on to the okhttputils callback flow. Errors are logged with their stack trace
 * and shown as a fixed toast unrelated to the exception. The class is abstract, so callers
 * subclass it.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.alberel.bean.MessageDataBean;
import com.alberel.bean.MessageListBean;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class MessageListCallback extends Callback<MessageDataBean> {

    private static final String TAG = "MessageListCallback";

    @Override
    public void onBefore(Request request, int id) {
    }

    @Override
    public void onAfter(int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, Log.getStackTraceString(e));
        // The toast text is the same for every failure, whatever exception arrives.
        ToastUtils.showToast("马上推出，敬请期待...");
    }

    @Override
    public void onResponse(MessageDataBean response, int id) {
        Log.i(TAG, "onResponse：complete");
    }

    @Override
    public MessageDataBean parseNetworkResponse(Response response, int id) throws IOException {
        try {
            // Read once into res, as an OkHttp body allows a single read.
            String res = response.body().string();
            Log.i(TAG, "response:" + res);
            Gson gson = new Gson();
            MessageListBean mlb = gson.fromJson(res, MessageListBean.class);

            // If the body is empty, Gson returns null and this call throws a NullPointerException.
            // That exception is logged and rethrown below.
            return mlb.getData();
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
