/* Replacement for the Zebra RFID API3 SDK enum ENUM_EP_OPERATION (not served by any registry): what an endpointconfig command does to the endpoint, as the reader's ASCII commands write it. */
package com.zebra.rfid.api3;

public enum ENUM_EP_OPERATION {
    ADD("add"),
    UPDATE("update"),
    DELETE("delete");

    private final String value;

    ENUM_EP_OPERATION(String value) {
        this.value = value;
    }

    public String getEnumValue() {
        return value;
    }

    /** The constant written as value, or null for none. */
    public static ENUM_EP_OPERATION getEnum(String value) {
        for (ENUM_EP_OPERATION constant : values()) {
            if (constant.value.equalsIgnoreCase(value)) return constant;
        }
        return null;
    }
}
