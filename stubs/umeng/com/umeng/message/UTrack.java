// Plain stand-in for the Umeng push SDK's UTrack: only holds the alias callback interface.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
