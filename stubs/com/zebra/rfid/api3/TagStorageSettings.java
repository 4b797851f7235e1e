/* Replacement for the Zebra RFID API3 SDK class TagStorageSettings (not served by any registry): how many reads the SDK holds for getReadTags. */
package com.zebra.rfid.api3;

public class TagStorageSettings {
    private int maxTagCount = 4096;
    private boolean discardTagsOnInventoryStop;

    public int getMaxTagCount() { return maxTagCount; }
    public void setMaxTagCount(int count) { maxTagCount = count; }
    public void discardTagsOnInventoryStop(boolean discard) { discardTagsOnInventoryStop = discard; }
}
