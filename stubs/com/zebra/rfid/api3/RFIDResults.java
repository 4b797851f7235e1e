/* Replacement for the Zebra RFID API3 SDK enum RFIDResults (not served by any registry): the result of an SDK call. */
package com.zebra.rfid.api3;

public enum RFIDResults { RFID_API_SUCCESS, RFID_API_PARAM_OUT_OF_RANGE, RFID_READER_REGION_NOT_CONFIGURED, RFID_COMM_SEND_ERROR, RFID_CONFIG_GET_FAILED }
