/* Replacement for the Zebra RFID API3 SDK class common.StatusEventData (not served by any registry): one status event's type and data. */
package com.zebra.rfid.api3.common;

import com.zebra.rfid.api3.OPERATION_END_SUMMARY;

public class StatusEventData {
    private STATUS_EVENT_TYPE statusEventType;
    public final HandheldTriggerEventData handheldTriggerEventData = new HandheldTriggerEventData();
    public final AntennaEventData AntennaEventData = new AntennaEventData();
    public final DisconnectionEventData disconnectionEventData = new DisconnectionEventData();
    public final GPIEventData GPIEventData = new GPIEventData();
    public TemperatureAlarmData temperatureAlarmData;
    public OPERATION_END_SUMMARY operationEndSummary;

    public STATUS_EVENT_TYPE getStatusEventType() { return statusEventType; }
    public void setStatusEventType(STATUS_EVENT_TYPE type) { statusEventType = type; }
}
