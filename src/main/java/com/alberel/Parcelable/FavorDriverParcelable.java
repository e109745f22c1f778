/*
 * Carries a favourite driver's two ids, name, mobile and registry number through a Parcel. The ids
 * go through writeValue and readValue, so a null id survives the trip, and the strings go through
 * writeString and readString. The constructor reads in exactly the order writeToParcel writes, and
 * CREATOR builds instances from that constructor.
 */
package com.alberel.Parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourite driver handed back to the publish screen to assign the order to. The ids are boxed
 * like FavorDriver's and may be null.
 */
public class FavorDriverParcelable implements Parcelable {
    /**
     * Boxed, so an unknown id stays null instead of turning into 0.
     */
    private Long favorDriverId;
    private Long vechicleUserId;
    private String driverName;
    private String driverMobile;
    private String vechicleRegistryNumber;

    public Long getFavorDriverId() {
        return favorDriverId;
    }

    public void setFavorDriverId(Long favorDriverId) {
        this.favorDriverId = favorDriverId;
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

    public FavorDriverParcelable() {
    }

    /**
     * Mirror of writeToParcel: the fields are read in the order they are written.
     */
    protected FavorDriverParcelable(Parcel in) {
        // readValue returns whatever writeValue wrote, which is a boxed Long or null; reading the
        // fields in another order would put values into the wrong fields or fail the cast.
        this.favorDriverId = (Long) in.readValue(Long.class.getClassLoader());
        this.vechicleUserId = (Long) in.readValue(Long.class.getClassLoader());
        this.driverName = in.readString();
        this.driverMobile = in.readString();
        this.vechicleRegistryNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the value's type along with it, so a null id is written and read back
        // as null, which writeLong could not do.
        dest.writeValue(this.favorDriverId);
        dest.writeValue(this.vechicleUserId);
        dest.writeString(this.driverName);
        dest.writeString(this.driverMobile);
        dest.writeString(this.vechicleRegistryNumber);
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances.
     */
    public static final Creator<FavorDriverParcelable> CREATOR = new Creator<FavorDriverParcelable>() {
        @Override
        public FavorDriverParcelable createFromParcel(Parcel source) {
            return new FavorDriverParcelable(source);
        }

        @Override
        public FavorDriverParcelable[] newArray(int size) {
            return new FavorDriverParcelable[size];
        }
    };
}
