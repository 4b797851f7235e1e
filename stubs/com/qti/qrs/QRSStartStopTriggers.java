/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): when scans and accesses start (0 at once) and stop (0 when told, 3 after the timeout in ms, or once a single-tag access is done). */
package com.qti.qrs;

public class QRSStartStopTriggers {
    private int startTriggerType;
    private int stopTriggerType;
    private int timeout;
    private String utcTime;

    public int getStartTriggerType() { return startTriggerType; }

    public void setStartTriggerType(int type) { startTriggerType = type; }

    public int getStopTriggerType() { return stopTriggerType; }

    public void setStopTriggerType(int type) { stopTriggerType = type; }

    public int getTimeout() { return timeout; }

    public void setTimeout(int ms) { timeout = ms; }

    public void setUtctime(String time) { utcTime = time; }
}
