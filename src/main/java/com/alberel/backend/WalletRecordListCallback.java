/*
 * Handles one HTTP call whose reply is a wallet record list. parseNetworkResponse reads the body
 * as text, logs it and maps it with Gson into a WalletRecordListBean, which the OkHttp callback
 * library then passes to onResponse. On failure, onError logs the exception and shows the user a
 * fixed toast asking them to retry later. The other hooks only log or do nothing, and concrete
 * subclasses override the hooks they need.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.alberel.bean.WalletRecordListBean;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class WalletRecordListCallback extends Callback<WalletRecordListBean> {
    private static final String TAG = "WalletRecListCallback";

    @Override
    public void onBefore(Request request, int id) {

    }

    @Override
    public void onAfter(int id){}

    @Override
    public void onError(Call call, Exception e, int id) {
        // With the exception passed along, an exception without a message is logged by its stack
        // trace.
        Log.e(TAG, e.getMessage(), e);
        ToastUtils.showToast("服务器繁忙，请稍后再试！");
    }

    @Override
    public void onResponse(WalletRecordListBean response, int id) {
        Log.i(TAG, "onResponse：complete");
    }

    @Override
    public WalletRecordListBean parseNetworkResponse(Response response, int id) throws IOException
    {
        try {
            // The body can be read only once, so its text is kept in res and used for both the log
            // line and parsing.
            String res = response.body().string();
            Log.i(TAG, "response:" + res);
            Gson gson = new Gson();
            return gson.fromJson(res, WalletRecordListBean.class);
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
            // Rethrowing, rather than returning, passes the failure on to the library, so no bean
            // is produced for this response.
            throw e;
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        Log.e(TAG, "inProgress:"+progress);
    }
}
