/* Replacement for the Zebra RFID API3 SDK class SeenTime (not served by any registry): when a tag was first and last seen. */
package com.zebra.rfid.api3;

public class SeenTime {
    private final UpTime upTime = new UpTime();

    public UpTime getUpTime() { return upTime; }

    /** Milliseconds since the epoch. */
    public static class UpTime {
        public long m_FirstSeenTimeStamp;
        public long m_LastSeenTimeStamp;
    }
}
