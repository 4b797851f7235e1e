/* Replacement for the Qualcomm RFID service library (com.qti.qrs, a uses-library of the device that no registry serves): one tag seen: its UII (EPC bytes), peak RSSI (0.01 dBm), phase, channel frequency (kHz), times found, PC, CRC, first and last seen (ISO-8601) and the results of the access operations run on it. */
package com.qti.qrs;

import java.util.List;

public class QRSReport {
    private final List<Integer> uii;
    private final int peakRssiDbm100;
    private final int phase;
    private final int channel;
    private final short pc;
    private final short crc;
    private final String seen;
    private final List<QRSAccessOpResult> opResults;

    public QRSReport(List<Integer> uii, int peakRssiDbm100, int phase, int channel, short pc, short crc, String seen,
            List<QRSAccessOpResult> opResults) {
        this.uii = uii;
        this.peakRssiDbm100 = peakRssiDbm100;
        this.phase = phase;
        this.channel = channel;
        this.pc = pc;
        this.crc = crc;
        this.seen = seen;
        this.opResults = opResults;
    }

    public List<Integer> get_Uii_data() { return uii; }

    public boolean get_Peak_rssi_valid() { return true; }

    public int get_Peak_rssi_dbm100() { return peakRssiDbm100; }

    public int get_Phase() { return phase; }

    public int get_Channel_index() { return channel; }

    /** A report stands for one sighting. */
    public short get_Tag_found_count() { return 1; }

    public boolean get_PcValid() { return true; }

    public short get_PC() { return pc; }

    public boolean get_CRC_valid() { return true; }

    public short get_CRC() { return crc; }

    public String get_First_found_time_stamp() { return seen; }

    public String get_Last_found_time_stamp() { return seen; }

    public List<QRSAccessOpResult> get_qRSOpResult() { return opResults; }
}
