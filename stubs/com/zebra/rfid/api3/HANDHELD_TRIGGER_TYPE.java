/* Replacement for the Zebra RFID API3 SDK enum HANDHELD_TRIGGER_TYPE (not served by any registry). */
package com.zebra.rfid.api3;

public enum HANDHELD_TRIGGER_TYPE { HANDHELD_TRIGGER_RFID }
