/* Replacement for the Zebra RFID API3 SDK class API3ProtocolWrapper (not served by any registry): drops the connection when the port can't be reopened. */
package com.zebra.rfid.api3;

public class API3ProtocolWrapper {
    public static void Disconnect() {
        Readers.sledReader().close();
    }
}
