/* Replacement for the Zebra RFID API3 SDK struct chan_s (not served by any registry): one channel of a regulatory table; the simulated sled keeps its frequency only. */
package com.zebra.rfid.api3;

class chan_s {
    /** In kHz. */
    final int frequency;

    chan_s(int enabled, int frequency, int maxPower) {
        this.frequency = frequency;
    }
}
