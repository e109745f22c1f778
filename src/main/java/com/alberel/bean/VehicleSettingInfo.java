package com.alberel.bean;

import java.util.List;

/**
 * Vehicle dictionary: which attributes each vehicle type allows.
 */
public class VehicleSettingInfo {
    /**
     * Null when the JSON omits it.
     */
    private List<VehicleTypeAttribute> carTypeAttrsRels;

    public List<VehicleTypeAttribute> getCarTypeAttrsRels() {
        return carTypeAttrsRels;
    }

    public void setCarTypeAttrsRels(List<VehicleTypeAttribute> carTypeAttrsRels) {
        this.carTypeAttrsRels = carTypeAttrsRels;
    }

    /**
     * The vehicle attribute codes allowed for one vehicle type code.
     */
    public static class VehicleTypeAttribute {
        private String carType;
        /**
         * Null when omitted; an empty array means this type allows no attributes.
         */
        private String[] carAttrsVo;

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String[] getCarAttrsVo() {
            // Returns the stored array itself, so a caller that changes it changes this object.
            return carAttrsVo;
        }

        public void setCarAttrsVo(String[] carAttrsVo) {
            this.carAttrsVo = carAttrsVo;
        }
    }
}
