/* Replacement for the Zebra RFID API3 SDK enum ENUM_EP_TYPE (not served by any registry): what an IoT endpoint carries, as the reader's ASCII commands write it. */
package com.zebra.rfid.api3;

public enum ENUM_EP_TYPE {
    MANAGEMENT("mgmt"),
    CONTROL("ctrl"),
    DATA("data");

    private final String value;

    ENUM_EP_TYPE(String value) {
        this.value = value;
    }

    public String getEnumValue() {
        return value;
    }

    /** The constant written as value, or null for none. */
    public static ENUM_EP_TYPE getEnum(String value) {
        for (ENUM_EP_TYPE constant : values()) {
            if (constant.value.equalsIgnoreCase(value)) return constant;
        }
        return null;
    }
}
