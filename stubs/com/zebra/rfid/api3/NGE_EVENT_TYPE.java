/* Replacement for the Zebra RFID API3 SDK enum NGE_EVENT_TYPE (not served by any registry). */
package com.zebra.rfid.api3;

public enum NGE_EVENT_TYPE { INVENTORY_SMART_RESUME_EVENT, GPI_EVENT, INVENTORY_START_EVENT, INVENTORY_STOP_EVENT }
