/*
 * Gson maps this envelope and its nested DataBean. Callers read code first and use data only on
 * success. data stays null when the JSON has no data object, while each counter inside it is a
 * primitive int.
 */
package com.alberel.bean;

/**
 * Response envelope of /stg/transportMaint/statistics/info: code, msg and the counters.
 */
public class CargoStatisticsBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * Null when the JSON has no data object, so it must be checked before any counter is read.
     */
    private DataBean data;

    /**
     * Compare this with the success code before trusting getData.
     */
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Platform-wide counters shown on the home screen; a missing counter reads as 0.
     */
    public static class DataBean {
        /**
         * DataBean is a static nested class, so Gson can build it without an enclosing envelope
         * instance; each counter is filled from the JSON key of the same name.
         */
        private int cargoUserCount;
        private int vehicleUserCount;
        private int transportRouteCount;
        private int transportRequirementCount;
        private int totalTransportCount;
        private int finishedTransportCount;

        public int getCargoUserCount() {
            return cargoUserCount;
        }

        public void setCargoUserCount(int cargoUserCount) {
            this.cargoUserCount = cargoUserCount;
        }

        public int getVehicleUserCount() {
            return vehicleUserCount;
        }

        public void setVehicleUserCount(int vehicleUserCount) {
            this.vehicleUserCount = vehicleUserCount;
        }

        public int getTransportRouteCount() {
            return transportRouteCount;
        }

        public void setTransportRouteCount(int transportRouteCount) {
            this.transportRouteCount = transportRouteCount;
        }

        public int getTransportRequirementCount() {
            return transportRequirementCount;
        }

        public void setTransportRequirementCount(int transportRequirementCount) {
            this.transportRequirementCount = transportRequirementCount;
        }

        public int getTotalTransportCount() {
            return totalTransportCount;
        }

        public void setTotalTransportCount(int totalTransportCount) {
            this.totalTransportCount = totalTransportCount;
        }

        public int getFinishedTransportCount() {
            return finishedTransportCount;
        }

        public void setFinishedTransportCount(int finishedTransportCount) {
            this.finishedTransportCount = finishedTransportCount;
        }
    }
}
