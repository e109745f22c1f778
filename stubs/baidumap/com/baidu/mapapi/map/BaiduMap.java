// Plain stand-in for the Baidu map SDK's BaiduMap: nothing is drawn; it keeps the markers added
// and the last map status set.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private MapStatus mapStatus;

    /**
     * Void here; Baidu's returns the added Overlay.
     */
    public void addOverlay(MarkerOptions options) {
        markers.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.getMapStatus();
    }

    /** The markers added so far (for checking the stand-in). */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** The last status set (centre and zoom), null before any. */
    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
