/* Replacement for the Zebra RFID API3 SDK enum RFID_EVENT_TYPE (not served by any registry): the reader events the QRS callbacks queue for ProtocolQC. */
package com.zebra.rfid.api3;

public enum RFID_EVENT_TYPE {
    ACCESS_START_EVENT, ACCESS_STOP_EVENT, INVENTORY_START_EVENT, INVENTORY_STOP_EVENT, BUFFER_FULL_EVENT, BUFFER_FULL_WARNING_EVENT
}
