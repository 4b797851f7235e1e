/* Replacement for the Zebra RFID API3 SDK enum ENUM_EP_PROTOCOL_TYPE (not served by any registry): how the reader reaches an IoT endpoint, as the reader's ASCII commands write it. */
package com.zebra.rfid.api3;

public enum ENUM_EP_PROTOCOL_TYPE {
    MQTT("mqtt"),
    MQTT_TLS("mqtttls");

    private final String value;

    ENUM_EP_PROTOCOL_TYPE(String value) {
        this.value = value;
    }

    public String getEnumValue() {
        return value;
    }

    /** The constant written as value, or null for none. */
    public static ENUM_EP_PROTOCOL_TYPE getEnum(String value) {
        for (ENUM_EP_PROTOCOL_TYPE constant : values()) {
            if (constant.value.equalsIgnoreCase(value)) return constant;
        }
        return null;
    }
}
