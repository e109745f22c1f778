/*
 * Sends requests to the backend through okhttputils and returns at once; results reach the
 * supplied callback. postService signs a sorted parameter map and posts it as a JSON body to
 * SERVER_URL plus a path. postPhoto uploads one local file, along with string form fields, as
 * multipart to IMG_SERVER_URL plus a path. The base URLs are public non-final statics, so
 * reassigning them redirects every later call.
 */
package com.alberel.backend;

import com.google.gson.Gson;
import com.alberel.SignSupport;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;

public class AlberelBackendService {
    public static final String TAG = "AlberelBackendService";
    private static final String SERVER_PORT_SIT = ":8080";
    private static final String SERVER_PORT = "";

    /**     * 图片服务器url     */
    public static final String URL_IMG_BASE = "http://api.example:8000/fs/";
    public static final String URL_IMG_HEAD = "http://api.example:8000/fs/d5/";
    public static final String URL_IMG_RECEIVE = "http://api.example:8000/fs/d10/";
    /**
     * Prefix for every postPhoto path; postPhoto reads it on each call, so a runtime change
     * applies at once.
     */
    public static String IMG_SERVER_URL = "https://api.example/mbd";

    /**
     * Prefix for every postService path in both overloads.
     */
    public static String SERVER_URL = "https://api.example/mbd";
    public static String LOCAL_SERVER_URL = "http://192.168.0.104:8090";

    /**
     * Post Service访问
     * @param url 目标服务URL
     * @param params 目标服务参数
     * @param callback 服务调用回调
     */
    public void postService(String url, TreeMap<String, Object> params, StringCallback callback) {
        // The signature is computed before the sign entry is put, and the caller's map is changed
        // in place. A map reused for a second call therefore already holds sign when it is signed
        // again.
        String signedStr = SignSupport.createSign(params);
        params.put("sign", signedStr);
        Gson gson = new Gson();
        // Because params is a TreeMap, Gson writes its keys in sorted order, for example
        // {"a":1,"b":2,"sign":"..."}.
        String json = gson.toJson(params);
        LogUtil.i("url:" + SERVER_URL + url);
        LogUtil.i("params: " + json);

        OkHttpUtils
                .postString()
                .url(SERVER_URL + url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * Post Service访问
     * @param url 目标服务URL
     * @param params 目标服务参数
     * @param callback 服务调用回调
     */
    public void postService(String url, TreeMap<String, Object> params, Callback callback) {
        // Same steps as the StringCallback overload, but this one accepts any Callback, such as
        // the typed ones in this package. Java chooses the other overload when the argument's
        // static type is StringCallback.
        String signedStr = SignSupport.createSign(params);
        params.put("sign", signedStr);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        LogUtil.i("url:" + SERVER_URL + url);
        LogUtil.i("params: " + json);

        OkHttpUtils
                .postString()
                .url(SERVER_URL + url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * Post Photo访问
     * @param url 服务URL
     * @param filePath1 图片文件路径
     * @param params 其他参数
     * @param callback 回调
     */
    public void postPhoto(String url, String filePath1, TreeMap<String, Object> params, StringCallback callback) {
        File f1 = new File(filePath1);
        // A missing file never reaches the network. Instead, the callback gets onError with a null
        // Call and id 0, then onAfter(0), mirroring the library's usual order.
        if (!f1.exists()) {
            ToastUtils.showToast("图片文件不存在，请重试");
            callback.onError(null, new FileNotFoundException("图片文件不存在，请重试"), 0);
            callback.onAfter(0);
        } else {
            String fn = f1.getName();
            String filename1;
            // The upload name keeps everything from the first dot: "photo.tar.jpg" becomes
            // "1.tar.jpg", and "photo" becomes "1.jpg".
            if (fn.indexOf(".") != -1) {
                filename1 = "1".concat(fn.substring(fn.indexOf(".")));
            } else {
                filename1 = "1.jpg";
            }

            TreeMap<String, String> header = new TreeMap<>();
            header.put("Content-Type", "multipart/form-data");
            header.put("charset", "US-ASCII");
            TreeMap<String, String> fields = new TreeMap<>();
            // A null params map sends no fields. Otherwise String.valueOf turns each value into
            // text, so a null value is sent as "null".
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    fields.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }

            // The file is sent under the multipart part name upfile.
            OkHttpUtils.post().addFile("upfile", filename1, f1)
                    .url(IMG_SERVER_URL + url)
                    .params(fields)
                    .headers(header)
                    .build()
                    .execute(callback);
        }
    }
}
