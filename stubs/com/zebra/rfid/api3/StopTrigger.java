/* Replacement for the Zebra RFID API3 SDK class StopTrigger (not served by any registry): what stops an inventory. */
package com.zebra.rfid.api3;

public class StopTrigger {
    public final HandheldTrigger Handheld = new HandheldTrigger();
}
