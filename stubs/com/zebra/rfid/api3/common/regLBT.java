/* Replacement for the Zebra RFID API3 SDK struct common.regLBT (not served by any registry): whether a region has the radio listen before it talks; the simulated sled does not listen. */
package com.zebra.rfid.api3.common;

public class regLBT {
    public regLBT(int enabled, int mode) {
    }
}
