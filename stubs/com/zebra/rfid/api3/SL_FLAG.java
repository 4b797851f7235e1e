/* Replacement for the Zebra RFID API3 SDK enum SL_FLAG (not served by any registry): which tags an antenna's query selects by their SL flag, valued in declaration order from 0. */
package com.zebra.rfid.api3;

public enum SL_FLAG {
    SL_FLAG_ASSERTED, SL_FLAG_DEASSERTED, SL_ALL;

    public int getValue() {
        return ordinal();
    }

    /** The constant of this value, or null for none. */
    public static SL_FLAG GetSLFlag(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
