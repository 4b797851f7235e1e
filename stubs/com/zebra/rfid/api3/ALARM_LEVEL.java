/* Replacement for the Zebra RFID API3 SDK enum ALARM_LEVEL (not served by any registry). */
package com.zebra.rfid.api3;

public enum ALARM_LEVEL { LOW, HIGH, CRITICAL }
