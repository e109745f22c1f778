/*
 * Decodes the entire login response body with Gson into a UserInfoBean for the okhttputils
 * callback flow. The raw body, errors and progress are logged. Any failure shows a fixed
 * busy-server toast instead of the exception text. The class is abstract, so callers subclass it.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.alberel.bean.UserInfoBean;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class UserLoginCallback extends Callback<UserInfoBean> {

    private static final String TAG = "UserLoginCallback";

    @Override
    public void onBefore(Request request, int id) {
    }

    @Override
    public void onAfter(int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "onError:" + Log.getStackTraceString(e));
        ToastUtils.showToast("服务器繁忙，请稍后再试！");
    }

    @Override
    public void onResponse(UserInfoBean response, int id) {
        Log.i(TAG, "onResponse：complete");
    }

    @Override
    public UserInfoBean parseNetworkResponse(Response response, int id) throws IOException {
        try {
            // Read once into res, since OkHttp bodies allow only a single read. An empty body
            // decodes to null.
            String res = response.body().string();
            Log.i(TAG, "response:" + res);
            Gson gson = new Gson();
            return gson.fromJson(res, UserInfoBean.class);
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
