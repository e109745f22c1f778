// Plain stand-in for the Baidu map SDK's ReverseGeoCodeResult: the app only implements the
// listener method; this stand-in never does reverse geocoding.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;

    public String getAddress() {
        return address;
    }
}
