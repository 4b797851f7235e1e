/* Replacement for the Zebra RFID API3 SDK enum SESSION (not served by any registry): the Gen2 session an antenna's inventory uses, valued in declaration order from 0. */
package com.zebra.rfid.api3;

public enum SESSION {
    SESSION_S0, SESSION_S1, SESSION_S2, SESSION_S3;

    public int getValue() {
        return ordinal();
    }

    /** The constant of this value, or null for none. */
    public static SESSION GetSession(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
