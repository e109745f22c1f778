// Plain stand-in for the Baidu map SDK's BitmapDescriptorFactory: a descriptor naming a drawable
// resource (works without a Context, as the app calls it from a field initializer).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
