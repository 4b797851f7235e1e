/* Replacement for the Zebra RFID API3 SDK class API3TransportWrapper (not served by any registry): the serial link to the simulated sled, which has no LED or beeper. */
package com.zebra.rfid.api3;

import com.zebra.rfid.api3.sim.RfidSled;

import java.util.HashMap;

public class API3TransportWrapper {
    /** The sled's next host event (type -> data), or null after a short wait. */
    public static HashMap<Integer, String> queueEvents() {
        return RfidSled.get().pollHostEvent();
    }

    public static boolean openPort() {
        return RfidSled.get().isPoweredOn();
    }

    public static void LedBlink(int onMs, int offMs, int color, int count) {
    }

    public static void beep(int durationMs, int volume, int count) {
    }
}
