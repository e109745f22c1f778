/*
 * Holds a response made of a code, a message and a list of DemandData entries. Each entry carries
 * ids, cargo and vechicle codes, loading and destination addresses, a state code and two flags. An
 * entry can be written into an Android Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR is how Android reaches
 * that constructor.
 */
package com.alberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CargoDemandBean {
    private String code;
    private String msg;
    /**
     * Null until set; getData returns this same list, not a copy, so changes made through the
     * returned list show in the bean.
     */
    private List<DemandData> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DemandData> getData() {
        return data;
    }

    public void setData(List<DemandData> data) {
        this.data = data;
    }

    /**
     * One demand entry. Only the entries implement Parcelable; the wrapper above does not.
     */
    public static class DemandData implements Parcelable {
        private int transportReqId;
        private int userId;
        private String cargoName;
        private String cargoTypeCode;
        private int routeId;
        private String destinateAddressProvince;
        private String destinateAddressCity;
        private String destinateAddressDetail;
        private String loadingAddressProvince;
        private String loadingAddressCity;
        private String loadingAddressDetail;
        /**
         * stateCode is an int, while TransportInfo keeps its order state codes as strings.
         */
        private int stateCode;
        private String vechicleTypeCode;
        private String vechicleAttributeCode;
        private String createTime;
        private String packageTypeCode;
        private boolean needInvokeOnCreat;
        private boolean needInvokeOnModify;

        public String getDestinateAddressDetail() {
            return destinateAddressDetail;
        }

        public void setDestinateAddressDetail(String destinateAddressDetail) {
            this.destinateAddressDetail = destinateAddressDetail;
        }

        public String getLoadingAddressDetail() {
            return loadingAddressDetail;
        }

        public void setLoadingAddressDetail(String loadingAddressDetail) {
            this.loadingAddressDetail = loadingAddressDetail;
        }

        public String getPackageTypeCode() {
            return packageTypeCode;
        }

        public void setPackageTypeCode(String packageTypeCode) {
            this.packageTypeCode = packageTypeCode;
        }

        public boolean isNeedInvokeOnCreat() {
            return needInvokeOnCreat;
        }

        public void setNeedInvokeOnCreat(boolean needInvokeOnCreat) {
            this.needInvokeOnCreat = needInvokeOnCreat;
        }

        public boolean isNeedInvokeOnModify() {
            return needInvokeOnModify;
        }

        public void setNeedInvokeOnModify(boolean needInvokeOnModify) {
            this.needInvokeOnModify = needInvokeOnModify;
        }

        public int getTransportReqId() {
            return transportReqId;
        }

        public void setTransportReqId(int transportReqId) {
            this.transportReqId = transportReqId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getCargoName() {
            return cargoName;
        }

        public void setCargoName(String cargoName) {
            this.cargoName = cargoName;
        }

        public String getCargoTypeCode() {
            return cargoTypeCode;
        }

        public void setCargoTypeCode(String cargoTypeCode) {
            this.cargoTypeCode = cargoTypeCode;
        }

        public int getRouteId() {
            return routeId;
        }

        public void setRouteId(int routeId) {
            this.routeId = routeId;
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

        public int getStateCode() {
            return stateCode;
        }

        public void setStateCode(int stateCode) {
            this.stateCode = stateCode;
        }

        public String getVechicleTypeCode() {
            return vechicleTypeCode;
        }

        public void setVechicleTypeCode(String vechicleTypeCode) {
            this.vechicleTypeCode = vechicleTypeCode;
        }

        public String getVechicleAttributeCode() {
            return vechicleAttributeCode;
        }

        public void setVechicleAttributeCode(String vechicleAttributeCode) {
            this.vechicleAttributeCode = vechicleAttributeCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns 0 because no field holds a file descriptor, the only special content this
         * bitmask reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in a fixed order: the two flags, then ids, names, addresses and codes,
         * with the two detail fields and the package type last. A new field must be added at the
         * same position here and in DemandData(Parcel), or every later read takes the wrong value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean is stored as one byte, 1 for true and 0 for false; the reader treats
            // any non-zero byte as true.
            dest.writeByte(this.needInvokeOnCreat ? (byte) 1 : (byte) 0);
            dest.writeByte(this.needInvokeOnModify ? (byte) 1 : (byte) 0);
            dest.writeInt(this.transportReqId);
            dest.writeInt(this.userId);
            // writeString accepts null, and readString gives null back, so unset string fields
            // survive the round trip.
            dest.writeString(this.cargoName);
            dest.writeString(this.cargoTypeCode);
            dest.writeInt(this.routeId);
            dest.writeString(this.destinateAddressProvince);
            dest.writeString(this.destinateAddressCity);
            dest.writeString(this.loadingAddressProvince);
            dest.writeString(this.loadingAddressCity);
            dest.writeInt(this.stateCode);
            dest.writeString(this.vechicleTypeCode);
            dest.writeString(this.vechicleAttributeCode);
            dest.writeString(this.createTime);
            // These three follow createTime. The reader reads them in this same order: loading
            // detail, destination detail, package type.
            dest.writeString(this.loadingAddressDetail);
            dest.writeString(this.destinateAddressDetail);
            dest.writeString(this.packageTypeCode);
        }

        /**
         * Lets an empty entry be created and then filled through setters; ints start at 0, flags
         * false and strings null.
         */
        public DemandData() {
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them. For example, if userId were
         * read before transportReqId, an entry written with transportReqId 5 and userId 9 would
         * come back as 9 and 5, with no error raised, since both are ints.
         */
        protected DemandData(Parcel in) {
            this.needInvokeOnCreat = in.readByte() != 0;
            this.needInvokeOnModify = in.readByte() != 0;
            this.transportReqId = in.readInt();
            this.userId = in.readInt();
            this.cargoName = in.readString();
            this.cargoTypeCode = in.readString();
            this.routeId = in.readInt();
            this.destinateAddressProvince = in.readString();
            this.destinateAddressCity = in.readString();
            this.loadingAddressProvince = in.readString();
            this.loadingAddressCity = in.readString();
            this.stateCode = in.readInt();
            this.vechicleTypeCode = in.readString();
            this.vechicleAttributeCode = in.readString();
            this.createTime = in.readString();
            this.loadingAddressDetail = in.readString();
            this.destinateAddressDetail = in.readString();
            this.packageTypeCode = in.readString();
        }


        /**
         * Android looks up this public static field by the name CREATOR when rebuilding DemandData
         * from a Parcel, for example from an Intent extra; renaming or removing it makes
         * unparceling fail.
         */
        public static final Creator<DemandData> CREATOR = new Creator<DemandData>() {
            @Override
            public DemandData createFromParcel(Parcel source) {
                return new DemandData(source);
            }

            @Override
            public DemandData[] newArray(int size) {
                return new DemandData[size];
            }
        };
    }

}
