/*
 * Keeps a single user account in the cache preferences file under "userinfo", written as Gson JSON
 * encrypted with DES3 and read back by decrypting and parsing. Clearing writes an empty string
 * rather than removing the key, and the reader treats empty and absent alike. Encryption,
 * decryption and parse errors are printed and swallowed.
 */
package com.alberel.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alberel.bean.UserInfoBean;
import com.alberel.utils.DES3;
import com.alberel.utils.LogUtil;

public class UserInfoCache {
    private Context context;
    private Gson gson;
    private SharedPreferences sharedPreferences;

    public UserInfoCache(Context context) {
        this.context = context;
        gson = new Gson();
        // The preferences handle is fetched once and reused by both methods.
        sharedPreferences = SharedStorage.getCacheSharedPreferences(this.context);
    }

    private static final String USERINFO_KEY = "userinfo";
    /**
     * 缓存用户信息
     *
     * @param userAccount userAccount
     */
    public void cacheUserInfo(UserInfoBean.UserAccount userAccount) {
        SharedPreferences.Editor editor;
        // 如果userAccount传null作为参数，表示清空
        if (userAccount == null) {
            editor = sharedPreferences.edit();
            editor.putString(USERINFO_KEY, "");
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        } else {
            // 这里使用gson将对象转为json，加密后存储
            String userInfoJson = gson.toJson(userAccount);
            LogUtil.i("cacheUserInfo");

            try {
                // When encryption throws, no edit is made and the previously cached account stays.
                String userInfoEnc = DES3.encrypt(userInfoJson);
                editor = sharedPreferences.edit();
                editor.putString(USERINFO_KEY, userInfoEnc);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取缓存的用户信息
     *
     * @return UserAccount
     * null，则没有缓存或解密失败
     */
    public UserInfoBean.UserAccount getCacheUserInfo() {
        // The default is null, and isEmpty below covers both null and the empty string written by
        // clearing.
        String userInfoEnc = sharedPreferences.getString(USERINFO_KEY, null);
        UserInfoBean.UserAccount account = null;
        if (!TextUtils.isEmpty(userInfoEnc)) {
            try {
                String userInfoJson = DES3.decrypt(userInfoEnc);

                LogUtil.i("getCacheUserInfo");
                // A parse error is caught by the same handler, so a corrupt value also yields
                // null.
                account = gson.fromJson(userInfoJson, UserInfoBean.UserAccount.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return account;
    }
}
