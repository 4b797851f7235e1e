/* Replacement for the Zebra RFID API3 SDK class Packets (not served by any registry): the binary protocol revision, in the bits above every packet type. */
package com.zebra.rfid.api3;

public class Packets {
    public static final int BIN_PROT_REV = 0x1000;
}
