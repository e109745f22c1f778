/*
 * Holds one FavorDriver record: an id for the record, a cargo user id and a vechicle user id, plus
 * the driver's name, mobile, registration number and count of assigned transports, each with a
 * getter and setter.
 */
package com.alberel.bean;

public class FavorDriver {
    /**
     * The three ids are boxed Long, so they are null when unset, and unboxing a null one into a
     * long throws NullPointerException.
     */
    private Long favorDriverId;
    private Long cargoUserId;
    private Long vechicleUserId;
    private String driverName;
    private String driverMobile;
    private String vechicleRegistryNumber;
    /**
     * Unlike the ids, the count is a primitive int and reads 0 when never set.
     */
    private int transportAssignedCount;

    public Long getFavorDriverId() {
        return favorDriverId;
    }

    public void setFavorDriverId(Long favorDriverId) {
        this.favorDriverId = favorDriverId;
    }

    public Long getCargoUserId() {
        return cargoUserId;
    }

    public void setCargoUserId(Long cargoUserId) {
        this.cargoUserId = cargoUserId;
    }

    public Long getVechicleUserId() {
        return vechicleUserId;
    }

    public void setVechicleUserId(Long vechicleUserId) {
        this.vechicleUserId = vechicleUserId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public String getVechicleRegistryNumber() {
        return vechicleRegistryNumber;
    }

    public void setVechicleRegistryNumber(String vechicleRegistryNumber) {
        this.vechicleRegistryNumber = vechicleRegistryNumber;
    }

    public int getTransportAssignedCount() {
        return transportAssignedCount;
    }

    public void setTransportAssignedCount(int transportAssignedCount) {
        this.transportAssignedCount = transportAssignedCount;
    }

}
