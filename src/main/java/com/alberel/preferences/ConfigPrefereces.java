/*
 * Each getter falls back to a default when its key is absent: false for the login flag and an
 * empty string for the name and password.
 */
package com.alberel.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.alberel.utils.DES3;
import com.alberel.utils.PreferencesUtil;

/**
 * Static accessors for login state and saved credentials (the password encrypted), all kept in
 * the "config" preferences file through PreferencesUtil.
 */
public class ConfigPrefereces {

    /**
     * Key names inside the file; changing one leaves values written under the old key unread.
     */
    private static final String tLogin = "islogin";
    private static final String tPreference = "config";

    private static final String tSaveUserName = "saveusername";
    private static final String tSaveUserPwd = "saveuserpassword";

    public static void setLogin(Context mContext, boolean islogin) {
        PreferencesUtil.setBooleanPreferences(mContext, tPreference, tLogin, islogin);
    }

    public static boolean getLogin(Context mContext) {
        return PreferencesUtil.getBooleanPreference(mContext, tPreference, tLogin, false);
    }

    public static void setSaveUserNameCache(Context mContext, String userName) {
        PreferencesUtil.setStringPreferences(mContext, tPreference, tSaveUserName, userName);
    }

    public static String getSaveUserNameCache(Context mContext) {
        return PreferencesUtil.getStringPreference(mContext, tPreference, tSaveUserName, "");
    }

    public static void setSaveUserPwdCache(Context mContext, String userPassword) {
        // The password is stored encrypted by DES3, as the account cache is; an empty one clears it.
        try {
            PreferencesUtil.setStringPreferences(mContext, tPreference, tSaveUserPwd,
                    TextUtils.isEmpty(userPassword) ? "" : DES3.encrypt(userPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSaveUserPwdCache(Context mContext) {
        // An empty stored value returns "" without decrypting, and a decryption failure also
        // returns "", so a caller cannot tell failure from absence.
        String userPwdEnc = PreferencesUtil.getStringPreference(mContext, tPreference, tSaveUserPwd, "");
        try {
            return TextUtils.isEmpty(userPwdEnc) ? "" : DES3.decrypt(userPwdEnc);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
