/* Replacement for the Zebra RFID API3 SDK enum ENUM_EP_QOS (not served by any registry): the MQTT quality of service of a subscription or publication, as the reader's ASCII commands write it. */
package com.zebra.rfid.api3;

public enum ENUM_EP_QOS {
    QOS_AT_MOST_ONCE("0"),
    QOS_AT_LEAST_ONCE("1"),
    QOS_EXACTLY_ONCE("2");

    private final String value;

    ENUM_EP_QOS(String value) {
        this.value = value;
    }

    public String getEnumValue() {
        return value;
    }

    /** The constant written as value, or null for none. */
    public static ENUM_EP_QOS getEnum(String value) {
        for (ENUM_EP_QOS constant : values()) {
            if (constant.value.equalsIgnoreCase(value)) return constant;
        }
        return null;
    }
}
