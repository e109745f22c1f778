/*
 * Holds one location point recorded for a transport: ids for the trace, the transport and the
 * vechicle, the coordinates and a text form of the place, and when it was created, each with a
 * getter and setter.
 */
package com.alberel.bean;

public class TransportLocationTrace {
    /**
     * The ids are primitive long and read 0 when unset.
     */
    private long traceId;
    private long transportId;
    private long vechicleId;
    /**
     * Longitude and latitude are strings, so they must be parsed before any calculation; for
     * example, Double.parseDouble("116.4") gives 116.4, while an empty or null value throws there.
     */
    private String locationLongitude;
    private String locationLatitude;
    private String locationText;
    private String createTime;

    public long getTraceId() {
        return traceId;
    }

    public void setTraceId(long traceId) {
        this.traceId = traceId;
    }

    public long getTransportId() {
        return transportId;
    }

    public void setTransportId(long transportId) {
        this.transportId = transportId;
    }

    public long getVechicleId() {
        return vechicleId;
    }

    public void setVechicleId(long vechicleId) {
        this.vechicleId = vechicleId;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public String getLocationText() {
        return locationText;
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
