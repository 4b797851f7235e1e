/* Replacement for the Zebra RFID API3 SDK class RegulatoryConfig (not served by any registry): a reader's region and the channels it uses. */
package com.zebra.rfid.api3;

public class RegulatoryConfig {
    private String region;
    private String standardName;
    private String[] enabledChannels;
    private boolean hoppingOn;

    /** The region's code, e.g. "USA". */
    public String getRegion() { return region; }

    public void setRegion(String region) { this.region = region; }

    public String getStandardName() { return standardName; }

    public void setStandardName(String standardName) { this.standardName = standardName; }

    /** The frequencies of the channels used, in kHz. */
    public String[] getEnabledChannels() { return enabledChannels; }

    public void setEnabledChannels(String[] enabledChannels) { this.enabledChannels = enabledChannels; }

    public boolean isHoppingOn() { return hoppingOn; }

    public void setIsHoppingOn(boolean hoppingOn) { this.hoppingOn = hoppingOn; }
}
