/* Replacement for the Zebra RFID API3 SDK class LocationInfo (not served by any registry): how near a located tag is, in percent. */
package com.zebra.rfid.api3;

public class LocationInfo {
    public short m_RelativeDistance;
}
