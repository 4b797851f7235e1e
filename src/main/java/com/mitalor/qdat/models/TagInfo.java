package com.mitalor.qdat.models;

import java.util.Locale;

import unnamed.OpusInfo;

/** A tag seen by the reader, with what was read from it and where. */
public class TagInfo {
    public final String epc;
    public String tid;
    public String userData;
    /** PC word reported with the inventory. */
    public int pc;
    /** PC word read from the EPC bank. */
    public int pcFromGetPC;
    public int rssi;
    public int count;
    /** Time of the last read, epoch ms. */
    public long lastInventoryTime;
    public double latitude;
    public double longitude;
    public double gpsAltitude;
    public float gpsAccuracy;
    public OpusInfo opusInfo;

    public TagInfo(String epc, String tid) {
        this.epc = epc;
        this.tid = tid;
    }

    public String getEpc() {
        return epc;
    }

    public boolean hasGps() {
        return latitude != 0.0 || longitude != 0.0;
    }

    /** The tag-cache key: the EPC in upper-case hex without blanks. */
    public static String cleanEpc(String epc) {
        return epc == null ? "" : epc.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
    }

    /** The EPC cut to the length its PC word gives (bits 15..11, in words). */
    public static String formatEpc(int pc, String epc) {
        if (epc == null) {
            return "";
        }
        int hexLength = ((pc >> 11) & 0x1F) * 4;
        return hexLength > 0 && epc.length() > hexLength ? epc.substring(0, hexLength) : epc;
    }
}
