/*
 * Turns an HTTP response into a list of Address objects for the okhttputils Callback flow, and
 * logs failures and progress. The body is parsed as a JSON object, and its code field decides
 * whether the data field is decoded. Error text is shown in a toast.
 */
package com.alberel.backend;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.alberel.bean.Address;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AddressCallback extends Callback<List<Address>> {

    private static final String TAG = "AddressCallback";

    @Override
    public void onBefore(Request request, int id) {
    }

    @Override
    public void onAfter(int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The full stack trace is logged, but the toast shows only e.getMessage(), so its text
        // depends on which exception the library delivers.
        Log.e(TAG, Log.getStackTraceString(e));
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    public void onResponse(List<Address> response, int id) {
        Log.i(TAG, "onResponse：complete");
    }

    @Override
    public List<Address> parseNetworkResponse(Response response, int id) throws IOException {
        String res = response.body().string();
        Log.i(TAG, "response：" + res);

        JsonParser jp = new JsonParser();
        JsonObject returnData=jp.parse(res).getAsJsonObject();
        String returnCode = returnData.get("code").getAsString();
        List<Address> addresses = null;
        if ("1000".equals(returnCode)) {
            String data=returnData.get("data").getAsString();
            Gson gson = new Gson();
            addresses = gson.fromJson(data, new TypeToken<List<Address>>(){}.getType());
        }

        return addresses;
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        Log.i(TAG, "inProgress:" + progress);
    }
}
