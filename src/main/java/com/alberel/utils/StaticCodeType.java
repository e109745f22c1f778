/*
 * Enumerates coded choices in groups. A header constant carries a group id and name, and each
 * member copies those from its header while adding an integer code and a label.
 */
package com.alberel.utils;

public enum StaticCodeType {


    /**
     * Header for the vehicle-length group; its code and label stay null. It must be declared
     * before its members, whose constructors read it.
     */
    vehicle_type("vehicle_type", "车辆类型"),
    vehicle_type_1(1, "4.2米", vehicle_type),
    vehicle_type_2(2, "6.8米", vehicle_type),
    vehicle_type_3(3, "7.6米", vehicle_type),
    vehicle_type_4(4, "9.6米", vehicle_type),
    vehicle_type_5(5, "13/13.5米", vehicle_type),
    /**
     * Code 6 has no constant; vehicle_type_7 follows vehicle_type_5.
     */
    vehicle_type_7(7, "15米", vehicle_type),
    vehicle_type_8(8, "16米", vehicle_type),
    vehicle_type_9(9, "17.5米", vehicle_type),
    ;
    StaticCodeType(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    StaticCodeType(Integer ctxInt, String ctxChr, StaticCodeType busiConstant) {
        this(ctxInt, ctxChr, null, busiConstant);
    }
    StaticCodeType(String ctxVal) {
        this.ctxVal = ctxVal;
    }

    StaticCodeType(Integer ctxInt, String ctxChr, String ctxVal, StaticCodeType busiConstant) {
        // Example: vehicle_type_3 gets ctxInt 3, ctxChr "7.6米", ctxVal null and groupId
        // "vehicle_type" from its header.
        this(ctxInt, ctxChr, ctxVal, busiConstant.getGroupId(), busiConstant.getGroupName());
    }

    StaticCodeType(Integer ctxInt, String ctxChr, String ctxVal, String groupId, String groupName) {
        this(groupId, groupName);
        this.ctxInt = ctxInt;
        this.ctxChr = ctxChr;
        this.ctxVal = ctxVal;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer ctxInt() {
        return ctxInt;
    }

    public String ctxChr() {
        return ctxChr;
    }

    public String ctxVal() {
        return ctxVal;
    }

    private String groupId;
    private String groupName;
    private Integer ctxInt;
    private String ctxChr;
    private String ctxVal;
}
