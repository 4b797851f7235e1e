/* Replacement for the Zebra RFID API3 SDK enum FILTER_ACTION (not served by any registry): how a pre-filter acts on the tags it matches. */
package com.zebra.rfid.api3;

public enum FILTER_ACTION { FILTER_ACTION_STATE_AWARE }
