/*
 * Checks the round trip of UserInfoCache through the "userinfo" preference in SharedStorage. An
 * empty cache reads null. A cached account is stored without its login account appearing as plain
 * text, and a new instance reads it back. Caching null clears the entry, and a stored value that
 * does not decrypt to an account reads as null.
 */
package com.alberel.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alberel.bean.UserInfoBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoCacheTest {

    @Test
    public void cachesEncryptedReadsBackClearsAndRejectsUndecryptable() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoCache cache = new UserInfoCache(context);
        assertNull(cache.getCacheUserInfo());

        UserInfoBean.UserAccount account = new Gson().fromJson(
                "{\"userId\":7,\"loginAccount\":\"13800000001\",\"userInfo\":{\"idCertified\":\"2\"}}",
                UserInfoBean.UserAccount.class);
        cache.cacheUserInfo(account);
        String stored = SharedStorage.getCacheSharedPreferences(context).getString("userinfo", "");
        assertFalse(stored.isEmpty());
        // indexOf returns -1, which proves the phone number does not appear in plain form anywhere
        // in the stored string.
        assertEquals(-1, stored.indexOf("13800000001"));

        UserInfoBean.UserAccount back = new UserInfoCache(context).getCacheUserInfo();
        assertEquals(7, back.getUserId());
        assertEquals("13800000001", back.getLoginAccount());
        assertEquals("2", back.getUserInfo().getIdCertified());

        cache.cacheUserInfo(null);
        assertNull(cache.getCacheUserInfo());

        // commit() writes the entry at once, so the next read sees the replaced value.
        SharedStorage.getCacheSharedPreferences(context).edit().putString("userinfo", "bm90IDNERVM=").commit();
        assertNull(cache.getCacheUserInfo());
    }
}
