/* Replacement for the Zebra RFID API3 SDK class common.GPIEventData (not served by any registry): a general-purpose input change. */
package com.zebra.rfid.api3.common;

public class GPIEventData {
    private short port;
    private boolean high;

    public void SetGPIEventData(short gpiPort, boolean gpiHigh) {
        port = gpiPort;
        high = gpiHigh;
    }
}
