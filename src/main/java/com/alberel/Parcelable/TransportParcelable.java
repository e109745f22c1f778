package com.alberel.Parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base data of an order being published, handed from step one to step two: the loading and
 * arrival times as "yyyy-MM-dd HH:mm" text.
 */
public class TransportParcelable implements Parcelable {
    /**
     * Both values are passed on as text without parsing; nothing here checks the format or that
     * arrival comes after loading.
     */
    private String loadingDatetime;
    private String arrivalDatetime;

    public String getLoadingDatetime() {
        return loadingDatetime;
    }

    public void setLoadingDatetime(String loadingDatetime) {
        this.loadingDatetime = loadingDatetime;
    }

    public String getArrivalDatetime() {
        return arrivalDatetime;
    }

    public void setArrivalDatetime(String arrivalDatetime) {
        this.arrivalDatetime = arrivalDatetime;
    }

    public TransportParcelable() {
    }

    /**
     * Mirror of writeToParcel: the fields are read in the order they are written.
     */
    protected TransportParcelable(Parcel in) {
        // Loading is read first and arrival second, as in writeToParcel; swapping the order on one
        // side only swaps the two times.
        this.loadingDatetime = in.readString();
        this.arrivalDatetime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.loadingDatetime);
        dest.writeString(this.arrivalDatetime);
    }

    public static final Creator<TransportParcelable> CREATOR = new Creator<TransportParcelable>() {
        @Override
        public TransportParcelable createFromParcel(Parcel source) {
            return new TransportParcelable(source);
        }

        @Override
        public TransportParcelable[] newArray(int size) {
            return new TransportParcelable[size];
        }
    };
}
