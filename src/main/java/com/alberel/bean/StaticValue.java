/*
 * Pairs a code value with the text shown for it; both are plain strings with a getter and setter,
 * null until set.
 */
package com.alberel.bean;

public class StaticValue {
    private String codeValue;
    private String displayText;

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
