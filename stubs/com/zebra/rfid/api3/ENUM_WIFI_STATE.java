/* Replacement for the Zebra RFID API3 SDK enum ENUM_WIFI_STATE (not served by any registry): the reader's Wi-Fi radio state; RFIDWifi only holds it, so no constant is called. */
package com.zebra.rfid.api3;

public enum ENUM_WIFI_STATE {
}
