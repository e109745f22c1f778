// Plain stand-in for the Baidu map SDK's GeoCoder: no map service is asked; geocode() answers on
// the main thread with the centre of the option's city from a small table (the cities of the
// address selector's region table), and RESULT_NOT_FOUND for a city not in it.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {
    private static final Map<String, LatLng> CITY_CENTRES = new HashMap<>();

    static {
        CITY_CENTRES.put("广州市", new LatLng(23.129110, 113.264385));
        CITY_CENTRES.put("深圳市", new LatLng(22.543099, 114.057868));
        CITY_CENTRES.put("杭州市", new LatLng(30.274084, 120.155070));
        CITY_CENTRES.put("宁波市", new LatLng(29.868336, 121.543990));
        CITY_CENTRES.put("南京市", new LatLng(32.060255, 118.796877));
        CITY_CENTRES.put("苏州市", new LatLng(31.298886, 120.585316));
        CITY_CENTRES.put("北京市", new LatLng(39.904211, 116.407395));
    }

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult(
                option.city == null ? null : CITY_CENTRES.get(option.city));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** After this no more answers are delivered. */
    public void destroy() {
        listener = null;
    }
}
