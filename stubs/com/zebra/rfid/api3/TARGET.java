/* Replacement for the Zebra RFID API3 SDK enum TARGET (not served by any registry): the tag flag a state-aware pre-filter sets; getValue() is the SDK's code for it, SL first. */
package com.zebra.rfid.api3;

public enum TARGET {
    TARGET_SL(0), TARGET_INVENTORIED_STATE_S0(1), TARGET_INVENTORIED_STATE_S1(2), TARGET_INVENTORIED_STATE_S2(3), TARGET_INVENTORIED_STATE_S3(4);

    private final int value;

    TARGET(int value) {
        this.value = value;
    }

    public int getValue() { return value; }
}
