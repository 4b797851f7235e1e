/* Replacement for the Zebra RFID API3 SDK class common.AntennaEventData (not served by any registry): an antenna (dis)connection. */
package com.zebra.rfid.api3.common;

public class AntennaEventData {
    private short antennaID;
    private ANTENNA_EVENT_TYPE antennaEvent;

    public void SetAntennaEventData(short antenna, ANTENNA_EVENT_TYPE event) {
        antennaID = antenna;
        antennaEvent = event;
    }
}
