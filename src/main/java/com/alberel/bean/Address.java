package com.alberel.bean;

/**
 * One saved sender (addressType "1") or receiver (addressType "2") address of the user, as
 * parsed by Gson from the address list. The house number and street detail is in address.
 */
public class Address {
    /**
     * 0 when absent, which the publish screen treats as "no default address".
     */
    private long addressId;
    /**
     * Gson maps JSON keys to these field names, so renaming a field silently leaves its value at
     * the default.
     */
    private long userId;
    /**
     * addressType is text: compare it with "1" or "2" as strings, not numbers.
     */
    private String addressType;
    /**
     * "1" marks the user's first (default) address of its type.
     */
    private String addressSequence;
    /**
     * These region parts are in the same order the region picker fills them, province down to
     * street.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Street level of the region picker; may be null or empty.
     */
    private String street;
    /**
     * This holds the detail text that AddressParcelable calls addressDetail.
     */
    private String address;
    private String contactName;
    private String contactNumber;
    /**
     * Coordinates are text, filled only for geocoded sender addresses.
     */
    private String locationLongitude;
    private String locationLatitude;

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getAddressSequence() {
        return addressSequence;
    }

    public void setAddressSequence(String addressSequence) {
        this.addressSequence = addressSequence;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
