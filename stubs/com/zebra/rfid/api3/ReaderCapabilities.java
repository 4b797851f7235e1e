/* Replacement for the Zebra RFID API3 SDK class ReaderCapabilities (not served by any registry): what the simulated sled, or the Qualcomm handheld with its built-in reader (sled null), is and can do. */
package com.zebra.rfid.api3;

import android.os.Build;

import com.zebra.rfid.api3.sim.RfidSled;

public class ReaderCapabilities {
    /** The select filters a reader applies at once, and the operations an access sequence may hold. */
    private static final int MAX_PRE_FILTERS = 32, MAX_ACCESS_OPERATIONS = 8;
    private final RfidSled sled;
    public final SupportedRegions SupportedRegions = new SupportedRegions();
    /** The antennas the sled had when it last connected. */
    public int m_nNumAntennaSupported;

    ReaderCapabilities(RfidSled sled) {
        this.sled = sled;
    }

    public String getModelName() { return sled == null ? Build.MODEL : RfidSled.NAME; }

    public String getSerialNumber() { return sled == null ? Build.SERIAL : RfidSled.SERIAL_NUMBER; }

    public String getManufacturerName() { return sled == null ? Build.MANUFACTURER : RfidSled.MANUFACTURER; }

    /** The built-in reader has one antenna. */
    public int getNumAntennaSupported() { return sled == null ? 1 : sled.antennaCount(); }

    public int getMaxNumPreFilters() { return MAX_PRE_FILTERS; }

    public int getMaxNumOperationsInAccessSequence() { return MAX_ACCESS_OPERATIONS; }

    /** The transmit power of each power index, in 0.1 dBm. */
    public int[] getTransmitPowerLevelValues() {
        int[] levels = new int[RfidSled.MAX_POWER_INDEX + 1];
        for (int i = 0; i < levels.length; i++) levels[i] = i;
        return levels;
    }
}
