/* Replacement for the Zebra RFID API3 SDK enum common.ANTENNA_EVENT_TYPE (not served by any registry). */
package com.zebra.rfid.api3.common;

public enum ANTENNA_EVENT_TYPE { ANTENNA_CONNECTED, ANTENNA_DISCONNECTED }
