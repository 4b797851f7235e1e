/* Replacement for the Zebra RFID API3 SDK class common.AntennaInfo (not served by any registry): the antenna a radio round used. */
package com.zebra.rfid.api3.common;

public class AntennaInfo {
    public short olioIdx;
    public short phyRxAnt;
    public short phyTxAnt;
    public short timeStamp;
}
