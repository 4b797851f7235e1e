/* Replacement for the Zebra RFID API3 SDK enum ENUM_HOST_VERIFY (not served by any registry): how the reader verifies the TLS endpoint's certificate, as the reader's ASCII commands write it. */
package com.zebra.rfid.api3;

public enum ENUM_HOST_VERIFY {
    NONE("none"),
    PEER("peer"),
    HOST("host");

    private final String value;

    ENUM_HOST_VERIFY(String value) {
        this.value = value;
    }

    public String getEnumValue() {
        return value;
    }

    /** The constant written as value, or null for none. */
    public static ENUM_HOST_VERIFY getEnum(String value) {
        for (ENUM_HOST_VERIFY constant : values()) {
            if (constant.value.equalsIgnoreCase(value)) return constant;
        }
        return null;
    }
}
