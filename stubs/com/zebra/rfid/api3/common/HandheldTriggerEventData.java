/* Replacement for the Zebra RFID API3 SDK class common.HandheldTriggerEventData (not served by any registry): which trigger moved and how. */
package com.zebra.rfid.api3.common;

import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE;
import com.zebra.rfid.api3.HANDHELD_TRIGGER_TYPE;

public class HandheldTriggerEventData {
    private HANDHELD_TRIGGER_TYPE triggerType;
    private HANDHELD_TRIGGER_EVENT_TYPE handheldEvent;

    public void SetHandheldTriggerTypeData(HANDHELD_TRIGGER_TYPE type) { triggerType = type; }
    public void SetHandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE event) { handheldEvent = event; }
    public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() { return handheldEvent; }
}
