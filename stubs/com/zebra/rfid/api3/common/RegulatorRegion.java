/* Replacement for the Zebra RFID API3 SDK class common.RegulatorRegion (not served by any registry): the region NVM parameter as read from the reader. */
package com.zebra.rfid.api3.common;

public class RegulatorRegion {
    /** The region's row in the regulatory tables. */
    public short regionIdx;
}
