package com.mitalor.qdat.rfid;

/** What the RFID reader is doing. */
public enum RfidState {
    IDLE,
    INVENTORY
}
