// Plain stand-in for the Baidu map SDK's BitmapDescriptor: the drawable resource of a marker
// icon; no bitmap is loaded, so recycle() has nothing to free.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
    }
}
