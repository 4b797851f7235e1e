/* Replacement for the Zebra RFID API3 SDK class common.DisconnectionEventData (not served by any registry): why the reader went away. */
package com.zebra.rfid.api3.common;

public class DisconnectionEventData {
    private DISCONNECTION_EVENT_DATA disconnectionEvent;

    public void setDisconnectionEvent(DISCONNECTION_EVENT_DATA event) { disconnectionEvent = event; }
}
