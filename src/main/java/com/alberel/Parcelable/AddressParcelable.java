/*
 * Carries one address between screens through a Parcel. It can be a picked saved address, the
 * address being edited, or the publish step's loading and destination parts. The fields are plain
 * get/set pairs, and getAddressArea builds a slash-joined area from the region parts when no area
 * text was set. writeToParcel writes every field in a fixed sequence, and the Parcel constructor,
 * which CREATOR calls, reads them back in that same sequence. A new field must go at the same
 * position in both, or every later value shifts.
 */
package com.alberel.Parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address handed between screens: a picked saved address (province .. contact, coordinates),
 * the address being edited (addressId, addressType, addressArea), or the publish step's loading and
 * destination parts (loadingAddress* / destinateAddress*).
 */
public class AddressParcelable implements Parcelable {
    /**
     * 0 when unset; the publish screen asks for an address while it is 0 or less.
     */
    private long addressId;
    /**
     * Copied through as given; nothing here checks its value.
     */
    private String addressType;
    /**
     * "province/city/district/street" as the region picker writes it.
     */
    private String addressArea;
    private String province;
    private String city;
    private String district;
    private String street;
    private String addressDetail;
    private String contactName;
    private String contactNumber;
    private String locationLongitude;
    private String locationLatitude;
    /**
     * The loading group has no street part, unlike the destinate group below, and neither group
     * feeds getAddressArea.
     */
    private String loadingAddressProvince;
    private String loadingAddressCity;
    private String loadingAddressDistrict;
    private String loadingAddressDetail;
    private String destinateAddressProvince;
    private String destinateAddressCity;
    private String destinateAddressDistrict;
    private String destinateAddressStreet;
    private String destinateAddressDetail;

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    /**
     * When no area text was set, it is joined from the region parts the same way, skipping empty
     * parts.
     */
    public String getAddressArea() {
        // Any non-null area wins, even an empty string; only null triggers the join below.
        if (addressArea != null) {
            return addressArea;
        }
        StringBuilder sb = new StringBuilder();
        // Example: province "Zhejiang", city "Hangzhou", district null and street "" give
        // "Zhejiang/Hangzhou"; if all four are null or empty the result is "".
        for (String part : new String[]{province, city, district, street}) {
            if (part != null && part.length() > 0) {
                // The separator goes only before the second and later non-empty parts, so the
                // result never starts or ends with a slash.
                if (sb.length() > 0) {
                    sb.append("/");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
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

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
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

    public String getLoadingAddressProvince() {
        return loadingAddressProvince;
    }

    public void setLoadingAddressProvince(String loadingAddressProvince) {
        this.loadingAddressProvince = loadingAddressProvince;
    }

    public String getLoadingAddressCity() {
        return loadingAddressCity;
    }

    public void setLoadingAddressCity(String loadingAddressCity) {
        this.loadingAddressCity = loadingAddressCity;
    }

    public String getLoadingAddressDistrict() {
        return loadingAddressDistrict;
    }

    public void setLoadingAddressDistrict(String loadingAddressDistrict) {
        this.loadingAddressDistrict = loadingAddressDistrict;
    }

    public String getLoadingAddressDetail() {
        return loadingAddressDetail;
    }

    public void setLoadingAddressDetail(String loadingAddressDetail) {
        this.loadingAddressDetail = loadingAddressDetail;
    }

    public String getDestinateAddressProvince() {
        return destinateAddressProvince;
    }

    public void setDestinateAddressProvince(String destinateAddressProvince) {
        this.destinateAddressProvince = destinateAddressProvince;
    }

    public String getDestinateAddressCity() {
        return destinateAddressCity;
    }

    public void setDestinateAddressCity(String destinateAddressCity) {
        this.destinateAddressCity = destinateAddressCity;
    }

    public String getDestinateAddressDistrict() {
        return destinateAddressDistrict;
    }

    public void setDestinateAddressDistrict(String destinateAddressDistrict) {
        this.destinateAddressDistrict = destinateAddressDistrict;
    }

    public String getDestinateAddressStreet() {
        return destinateAddressStreet;
    }

    public void setDestinateAddressStreet(String destinateAddressStreet) {
        this.destinateAddressStreet = destinateAddressStreet;
    }

    public String getDestinateAddressDetail() {
        return destinateAddressDetail;
    }

    public void setDestinateAddressDetail(String destinateAddressDetail) {
        this.destinateAddressDetail = destinateAddressDetail;
    }

    public AddressParcelable() {
    }

    /**
     * Mirror of writeToParcel: the fields are read in the order they are written.
     */
    protected AddressParcelable(Parcel in) {
        // The read goes first and uses readLong because writeToParcel writes the id first with
        // writeLong; any other order would shift every string that follows.
        this.addressId = in.readLong();
        this.addressType = in.readString();
        // The raw field is read, so a null area stays null after the trip and getAddressArea still
        // falls back to the region parts.
        this.addressArea = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.street = in.readString();
        this.addressDetail = in.readString();
        this.contactName = in.readString();
        this.contactNumber = in.readString();
        this.locationLongitude = in.readString();
        this.locationLatitude = in.readString();
        this.loadingAddressProvince = in.readString();
        this.loadingAddressCity = in.readString();
        this.loadingAddressDistrict = in.readString();
        this.loadingAddressDetail = in.readString();
        this.destinateAddressProvince = in.readString();
        this.destinateAddressCity = in.readString();
        this.destinateAddressDistrict = in.readString();
        this.destinateAddressStreet = in.readString();
        this.destinateAddressDetail = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence must match the read sequence in the Parcel constructor exactly, one
        // field for one field.
        dest.writeLong(this.addressId);
        dest.writeString(this.addressType);
        // The field is written rather than getAddressArea(), so a derived area is not frozen into
        // the parcel as if it had been set.
        dest.writeString(this.addressArea);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.street);
        dest.writeString(this.addressDetail);
        dest.writeString(this.contactName);
        dest.writeString(this.contactNumber);
        dest.writeString(this.locationLongitude);
        dest.writeString(this.locationLatitude);
        dest.writeString(this.loadingAddressProvince);
        dest.writeString(this.loadingAddressCity);
        dest.writeString(this.loadingAddressDistrict);
        dest.writeString(this.loadingAddressDetail);
        dest.writeString(this.destinateAddressProvince);
        dest.writeString(this.destinateAddressCity);
        dest.writeString(this.destinateAddressDistrict);
        dest.writeString(this.destinateAddressStreet);
        dest.writeString(this.destinateAddressDetail);
    }

    /**
     * Parcelable requires a public static CREATOR field; the system uses it to rebuild instances
     * from a Parcel.
     */
    public static final Creator<AddressParcelable> CREATOR = new Creator<AddressParcelable>() {
        @Override
        public AddressParcelable createFromParcel(Parcel source) {
            return new AddressParcelable(source);
        }

        @Override
        public AddressParcelable[] newArray(int size) {
            // Returns an array of the given size that holds only nulls; the system fills it in.
            return new AddressParcelable[size];
        }
    };
}
