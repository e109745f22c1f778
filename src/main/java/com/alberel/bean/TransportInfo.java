/*
 * Holds the full detail of one transport: numbers and contacts, quoted and charged amounts,
 * appraisal and order state codes, cargo and vechicle requirements, the loading and arrival
 * schedule, both addresses and nested traces. Each field is read and written only through its own
 * getter and setter, and nothing is computed or checked. The nested objects are a list of
 * TransportStateTrace, one TransportLocationTrace and a list of TransportLoadingContact, all held
 * by reference.
 */
package com.alberel.bean;

import java.util.List;

public class TransportInfo {
    private String transportNumber;
    private String cargoContactNumber;
    /**
     * acceptQuotation and freight are double values. In binary floating point 0.1 + 0.2 gives
     * 0.30000000000000004, so round or format them before display or equality checks.
     */
    private double acceptQuotation;
    private double freight;
    /**
     * The two appraisal fields are strings, one per party; nothing here limits their values.
     */
    private String cargoOwnerAppraised;
    private String vechicleOwnerAppraised;
    /**
     * Order state codes are strings here, while TransportStateTrace stores its codes as int, so
     * matching a trace to this order needs a conversion; for example, Integer.parseInt on "3"
     * gives 3.
     */
    private String orderStateCode;
    private String orderStateSubCode;
    private String cargoName;
    private String cargoTypeCode;
    /**
     * Weight is numeric but cargoVolumn is a String, so volume must be parsed before any
     * arithmetic.
     */
    private double cargoWeight;
    private String cargoVolumn;
    private String vechicleRegistryNumber;
    private String vechicleContactName;
    private String vechicleContactNumber;
    private String packageTypeCode;
    private String vechicleTypeCode;
    private String vechicleAttributeCode;
    private String tempControlCode;
    private String otherRequirement;
    /**
     * Dates and times are kept as separate strings: loadingDate with plannedLoadingTime, and
     * expectedArrivalDate with expectedArrivalTime. Nothing here parses or validates them, so
     * their format is whatever was stored.
     */
    private String loadingDate;
    private String plannedLoadingTime;
    private String expectedArrivalDate;
    private String expectedArrivalTime;
    /**
     * Loading addresses stop at district, while destination addresses add a street field, so code
     * that formats both must handle the extra part.
     */
    private String loadingAddressProvince;
    private String loadingAddressCity;
    private String loadingAddressDistrict;
    private String destinateAddressProvince;
    private String destinateAddressCity;
    private String destinateAddressDistrict;
    private String destinateAddressStreet;
    /**
     * getTransportStateTraceList returns this same list object, so adding or removing entries
     * through it changes the bean; it is null until set.
     */
    private List<TransportStateTrace> transportStateTraceList;
    private String lastModifyTime;
    /**
     * vechicleOwnerId and transportId are primitive long, so a record that never set them reports
     * 0 rather than null.
     */
    private long vechicleOwnerId;
    private long transportId;
    /**
     * A single location trace, not a list; null until set.
     */
    private TransportLocationTrace transportLocationTrace;
    private List<TransportLoadingContact> transportLoadingContacts;
    /**
     * cargoValue is an int, so it holds whole numbers only, unlike the double amounts above, and
     * its largest value is 2147483647.
     */
    private int cargoValue;

    /**
     * The sub code is a separate field read together with orderStateCode; setting one never
     * updates the other.
     */
    public String getOrderStateSubCode() {
        return orderStateSubCode;
    }

    public void setOrderStateSubCode(String orderStateSubCode) {
        this.orderStateSubCode = orderStateSubCode;
    }

    public long getTransportId() {
        return transportId;
    }

    public void setTransportId(long transportId) {
        this.transportId = transportId;
    }

    public String getTransportNumber() {
        return transportNumber;
    }

    public void setTransportNumber(String transportNumber) {
        this.transportNumber = transportNumber;
    }


    public String getCargoOwnerAppraised() {
        return cargoOwnerAppraised;
    }

    public void setCargoOwnerAppraised(String cargoOwnerAppraised) {
        this.cargoOwnerAppraised = cargoOwnerAppraised;
    }

    public String getVechicleOwnerAppraised() {
        return vechicleOwnerAppraised;
    }

    public void setVechicleOwnerAppraised(String vechicleOwnerAppraised) {
        this.vechicleOwnerAppraised = vechicleOwnerAppraised;
    }

    /**
     * Returns the stored string as is; no mapping to a display name happens here.
     */
    public String getOrderStateCode() {
        return orderStateCode;
    }

    public void setOrderStateCode(String orderStateCode) {
        this.orderStateCode = orderStateCode;
    }

    public String getCargoContactNumber() {
        return cargoContactNumber;
    }

    public void setCargoContactNumber(String cargoContactNumber) {
        this.cargoContactNumber = cargoContactNumber;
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

    /**
     * Returns 0.0 when never set, which cannot be told apart from a real zero weight.
     */
    public double getCargoWeight() {
        return cargoWeight;
    }

    public void setCargoWeight(double cargoWeight) {
        this.cargoWeight = cargoWeight;
    }

    public String getCargoVolumn() {
        return cargoVolumn;
    }

    public void setCargoVolumn(String cargoVolumn) {
        this.cargoVolumn = cargoVolumn;
    }

    public String getPackageTypeCode() {
        return packageTypeCode;
    }

    public void setPackageTypeCode(String packageTypeCode) {
        this.packageTypeCode = packageTypeCode;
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

    public String getTempControlCode() {
        return tempControlCode;
    }

    public void setTempControlCode(String tempControlCode) {
        this.tempControlCode = tempControlCode;
    }

    public String getOtherRequirement() {
        return otherRequirement;
    }

    public void setOtherRequirement(String otherRequirement) {
        this.otherRequirement = otherRequirement;
    }

    public String getLoadingDate() {
        return loadingDate;
    }

    public void setLoadingDate(String loadingDate) {
        this.loadingDate = loadingDate;
    }

    public String getPlannedLoadingTime() {
        return plannedLoadingTime;
    }

    public void setPlannedLoadingTime(String plannedLoadingTime) {
        this.plannedLoadingTime = plannedLoadingTime;
    }

    public String getExpectedArrivalDate() {
        return expectedArrivalDate;
    }

    public void setExpectedArrivalDate(String expectedArrivalDate) {
        this.expectedArrivalDate = expectedArrivalDate;
    }

    public String getExpectedArrivalTime() {
        return expectedArrivalTime;
    }

    public void setExpectedArrivalTime(String expectedArrivalTime) {
        this.expectedArrivalTime = expectedArrivalTime;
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

    /**
     * Like freight, returns 0.0 when unset; no currency or rounding is applied here.
     */
    public double getAcceptQuotation() {
        return acceptQuotation;
    }

    public void setAcceptQuotation(double acceptQuotation) {
        this.acceptQuotation = acceptQuotation;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getVechicleRegistryNumber() {
        return vechicleRegistryNumber;
    }

    public void setVechicleRegistryNumber(String vechicleRegistryNumber) {
        this.vechicleRegistryNumber = vechicleRegistryNumber;
    }

    public String getVechicleContactName() {
        return vechicleContactName;
    }

    public void setVechicleContactName(String vechicleContactName) {
        this.vechicleContactName = vechicleContactName;
    }

    public String getVechicleContactNumber() {
        return vechicleContactNumber;
    }

    public void setVechicleContactNumber(String vechicleContactNumber) {
        this.vechicleContactNumber = vechicleContactNumber;
    }

    public List<TransportStateTrace> getTransportStateTraceList() {
        return transportStateTraceList;
    }

    public void setTransportStateTraceList(List<TransportStateTrace> transportStateTraceList) {
        this.transportStateTraceList = transportStateTraceList;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    /**
     * Stored as a string. Comparing two such strings orders them correctly only if both use the
     * same fixed-width format.
     */
    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getVechicleOwnerId() {
        return vechicleOwnerId;
    }

    public void setVechicleOwnerId(long vechicleOwnerId) {
        this.vechicleOwnerId = vechicleOwnerId;
    }

    /**
     * May return null when no location trace was set, so check before reading its coordinates.
     */
    public TransportLocationTrace getTransportLocationTrace() {
        return transportLocationTrace;
    }

    public void setTransportLocationTrace(TransportLocationTrace transportLocationTrace) {
        this.transportLocationTrace = transportLocationTrace;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<TransportLoadingContact> getTransportLoadingContacts() {
        return transportLoadingContacts;
    }

    public void setTransportLoadingContacts(List<TransportLoadingContact> transportLoadingContacts) {
        this.transportLoadingContacts = transportLoadingContacts;
    }

    public int getCargoValue() {
        return cargoValue;
    }

    /**
     * Takes an int, so a fractional value must be rounded before it is stored.
     */
    public void setCargoValue(int cargoValue) {
        this.cargoValue = cargoValue;
    }
}
