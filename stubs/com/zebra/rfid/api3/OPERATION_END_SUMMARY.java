/* Replacement for the Zebra RFID API3 SDK class OPERATION_END_SUMMARY (not served by any registry): the totals a radio operation ends with. */
package com.zebra.rfid.api3;

public class OPERATION_END_SUMMARY {
    private long totalTimeuS;
    private int totalTags;
    private short totalRounds;

    public void setTotalTimeuS(long microseconds) { totalTimeuS = microseconds; }
    public void setTotalTags(int tags) { totalTags = tags; }
    public void setTotalRounds(short rounds) { totalRounds = rounds; }
}
