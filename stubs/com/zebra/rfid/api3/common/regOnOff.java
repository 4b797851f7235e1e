/* Replacement for the Zebra RFID API3 SDK struct common.regOnOff (not served by any registry): how long a region lets the radio transmit and then stay off, in ms; the simulated sled does not time its radio by it. */
package com.zebra.rfid.api3.common;

public class regOnOff {
    public regOnOff(int onTime, int offTime) {
    }
}
