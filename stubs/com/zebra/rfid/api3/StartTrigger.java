/* Replacement for the Zebra RFID API3 SDK class StartTrigger (not served by any registry): what starts an inventory. */
package com.zebra.rfid.api3;

public class StartTrigger {
    public final HandheldTrigger Handheld = new HandheldTrigger();
}
