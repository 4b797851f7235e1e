/* Replacement for the Zebra RFID API3 SDK enum TARGET (not served by any registry): the tag flag a state-aware pre-filter sets. */
package com.zebra.rfid.api3;

public enum TARGET { TARGET_INVENTORIED_STATE_S0, TARGET_SL }
