/* Device stand-in: what the simulated sled keeps besides its tags and antenna powers, across connections as a sled keeps it: its NVM parameters
   (0x0400: the region's row of the regulatory tables), the channels it uses, each antenna's link profile, tari and query settings, and its battery. */
package com.zebra.rfid.api3.sim;

import java.util.HashMap;
import java.util.Map;

public final class SledConfig {
    public static final int NVM_REGION = 0x0400;
    /** The sled's battery, which the simulation keeps full: charge (%), voltage (mV) and temperature (degrees C). */
    public static final int BATTERY_PERCENT = 100, BATTERY_MILLIVOLTS = 4150, BATTERY_CELSIUS = 25;
    /** Query settings until set: session S0, a tag population of 100, inventoried state A, selecting all tags (SL_ALL). */
    private static final int[] DEFAULT_QUERY = {0, 100, 0, 2};
    private static final SledConfig CONFIG = new SledConfig();

    private final Map<Integer, Integer> nvm = new HashMap<>();
    private int[] channels;
    private boolean hopping = true;
    private final Map<Integer, long[]> rfModes = new HashMap<>();
    private final Map<Integer, int[]> queries = new HashMap<>();

    public static SledConfig get() {
        return CONFIG;
    }

    /** An NVM parameter's value; 0 until written. */
    public synchronized int getNvmParam(int param) {
        return nvm.getOrDefault(param, 0);
    }

    public synchronized void setNvmParam(int param, int value) {
        nvm.put(param, value);
    }

    /** The channels used, numbered from 1 in the region's table; null for all of them. */
    public synchronized int[] getChannels() {
        return channels == null ? null : channels.clone();
    }

    public synchronized boolean isHopping() {
        return hopping;
    }

    public synchronized void setChannels(int[] channels, boolean hopping) {
        this.channels = channels == null ? null : channels.clone();
        this.hopping = hopping;
    }

    /** An antenna's {link profile (RF mode table index), tari}. */
    public synchronized long[] getRfMode(int antenna) {
        return rfModes.getOrDefault(antenna, new long[2]).clone();
    }

    public synchronized void setRfMode(int antenna, long linkProfile, long tari) {
        rfModes.put(antenna, new long[]{linkProfile, tari});
    }

    /** An antenna's {session, tag population, inventoried state, SL flag}, as SESSION, INVENTORY_STATE and SL_FLAG value them. */
    public synchronized int[] getQuery(int antenna) {
        return queries.getOrDefault(antenna, DEFAULT_QUERY).clone();
    }

    public synchronized void setQuery(int antenna, int[] query) {
        queries.put(antenna, query.clone());
    }

    /** Back to the factory's settings: the first region with all its channels, and the default link profile and query. */
    public synchronized void reset() {
        nvm.clear();
        channels = null;
        hopping = true;
        rfModes.clear();
        queries.clear();
    }
}
