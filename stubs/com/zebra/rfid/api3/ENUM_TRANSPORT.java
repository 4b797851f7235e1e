/* Replacement for the Zebra RFID API3 SDK enum ENUM_TRANSPORT (not served by any registry): how the handheld reaches its reader. */
package com.zebra.rfid.api3;

public enum ENUM_TRANSPORT { SERVICE_USB, QC_SERIAL, RE_SERIAL }
