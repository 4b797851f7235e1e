/* Replacement for the Zebra RFID API3 SDK enum READER_STATE (not served by any registry): what the QRS reader is doing. */
package com.zebra.rfid.api3;

public enum READER_STATE { IDLE, ACCESS_OPERATION_IN_PROGRESS, TAG_LOCATING_OPERATION_IN_PROGRESS }
