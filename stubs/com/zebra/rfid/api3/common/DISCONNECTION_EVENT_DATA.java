/* Replacement for the Zebra RFID API3 SDK class common.DISCONNECTION_EVENT_DATA (not served by any registry): the disconnection cause. */
package com.zebra.rfid.api3.common;

public class DISCONNECTION_EVENT_DATA {
    public DISCONNECTION_EVENT_TYPE eventInfo;
}
