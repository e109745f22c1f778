// Plain stand-in for the Umeng push SDK's PushAgent: no push service; addAlias keeps the alias
// and its type and answers success through the callback at once.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private String alias;
    private String aliasType;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Always succeeds at once, unlike the SDK's network round trip.
     */
    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        this.alias = alias;
        this.aliasType = aliasType;
        if (callBack != null) {
            callBack.onMessage(true, alias);
        }
    }

    /** The alias kept by the last addAlias (for checking the stand-in). */
    public String getAlias() {
        return alias;
    }

    /** The alias type kept by the last addAlias (for checking the stand-in). */
    public String getAliasType() {
        return aliasType;
    }
}
