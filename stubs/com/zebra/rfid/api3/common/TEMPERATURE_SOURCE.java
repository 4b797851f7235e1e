/* Replacement for the Zebra RFID API3 SDK enum common.TEMPERATURE_SOURCE (not served by any registry): where a reader temperature is taken. */
package com.zebra.rfid.api3.common;

public enum TEMPERATURE_SOURCE { PA, AMBIENT }
