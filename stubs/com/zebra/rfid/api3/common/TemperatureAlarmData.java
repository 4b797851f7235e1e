/* Replacement for the Zebra RFID API3 SDK class common.TemperatureAlarmData (not served by any registry): a reader temperature alarm. */
package com.zebra.rfid.api3.common;

import com.zebra.rfid.api3.ALARM_LEVEL;

public class TemperatureAlarmData {
    private TEMPERATURE_SOURCE sourceName;
    private ALARM_LEVEL alarmLevel;
    private short currentTemperature;

    public void setSourceName(TEMPERATURE_SOURCE source) { sourceName = source; }
    public void setAlarmLevel(ALARM_LEVEL level) { alarmLevel = level; }
    public void setCurrentTemperature(short temperature) { currentTemperature = temperature; }
}
