/* Replacement for the Zebra RFID API3 SDK class HandheldTrigger (not served by any registry): the trigger move that starts or stops an inventory. */
package com.zebra.rfid.api3;

public class HandheldTrigger {
    private HANDHELD_TRIGGER_EVENT_TYPE handheldTriggerEvent;

    public HANDHELD_TRIGGER_EVENT_TYPE getHandheldTriggerEvent() { return handheldTriggerEvent; }
}
