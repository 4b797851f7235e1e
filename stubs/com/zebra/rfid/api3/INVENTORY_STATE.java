/* Replacement for the Zebra RFID API3 SDK enum INVENTORY_STATE (not served by any registry): the inventoried flag an antenna's query targets, valued in declaration order from 0. */
package com.zebra.rfid.api3;

public enum INVENTORY_STATE {
    INVENTORY_STATE_A, INVENTORY_STATE_B, INVENTORY_STATE_AB_FLIP;

    public int getValue() {
        return ordinal();
    }

    /** The constant of this value, or null for none. */
    public static INVENTORY_STATE GetInventoryState(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
