/* Replacement for the Zebra RFID API3 SDK enum common.DISCONNECTION_EVENT_TYPE (not served by any registry). */
package com.zebra.rfid.api3.common;

public enum DISCONNECTION_EVENT_TYPE { READER_INITIATED_DISCONNECTION }
