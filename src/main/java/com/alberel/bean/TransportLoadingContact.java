package com.alberel.bean;

/**
 * One loading place of a transport (an order has one or two), with the contact there. The
 * field names are the keys the publish screen sends, "loadingAddessDetail" spelling included.
 */
public class TransportLoadingContact {
    /**
     * Province, city and district joined without separator.
     */
    private String loadingAddressArea;
    /**
     * The field name is the key the value is sent and read under, so renaming it to fix the
     * spelling changes that key.
     */
    private String loadingAddessDetail;
    private String contactName;
    /**
     * Kept as text, so leading zeros and a leading "+" survive.
     */
    private String contactNumber;
    /**
     * Both coordinates are text, stored as given and never parsed or range-checked here.
     */
    private String locationLongitude;
    private String locationLatitude;

    public String getLoadingAddressArea() {
        return loadingAddressArea;
    }

    public void setLoadingAddressArea(String loadingAddressArea) {
        this.loadingAddressArea = loadingAddressArea;
    }

    public String getLoadingAddessDetail() {
        return loadingAddessDetail;
    }

    public void setLoadingAddessDetail(String loadingAddessDetail) {
        this.loadingAddessDetail = loadingAddessDetail;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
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
}
