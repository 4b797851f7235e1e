/* Replacement for the Zebra RFID API3 SDK class API3TransportWrapper (not served by any registry): the serial link to the simulated sled, its port opened through the rfidserial service; the sled has no LED or beeper. On a Qualcomm handheld it reaches the QRS service. */
package com.zebra.rfid.api3;

import android.content.Context;

import com.zebra.rfid.api3.sim.RfidSled;
import com.zebra.rfidserial.RfidSerial;

import java.util.HashMap;

public class API3TransportWrapper {
    private static RfidSerial serial;
    private static Context boundFor;

    /** The sled's next host event (type -> data), or null after a short wait. */
    public static HashMap<Integer, String> queueEvents() {
        return RfidSled.get().pollHostEvent();
    }

    /** Reopens the sled's port: the first RFID port the rfidserial service lists, opened through the service. */
    public static boolean openPort() {
        String[] ports = serial == null ? null : serial.getRFIDPortNames();
        return ports != null && ports.length > 0 && serial.openPort(ports[0]) != null && RfidSled.get().isPoweredOn();
    }

    /** Binds the rfidserial service once for the app, for the port openings to come. */
    static synchronized void bindSerialService(Context context) {
        Context app = context.getApplicationContext();
        if (app == boundFor) return;
        boundFor = app;
        serial = new RfidSerial(app);
        serial.bindSerialService();
    }

    public static boolean isConnected() {
        return RfidSled.get().isPoweredOn();
    }

    public static void Disconnect() {
        Readers.sledReader().close();
    }

    /** The QRS service's index-th regulatory record (from 1) as JSON, or null past the last. */
    public static String fetchRegulatoryRecord(int index) {
        return Readers.qrsReader().qrs.fetchRegulatoryRecord(index);
    }

    /** A reader action QCHelper asks for once the QRS radio went off (20); the service has already powered it off. */
    public static void performReaderAction(int action) {
    }

    public static void LedBlink(int onMs, int offMs, int color, int count) {
    }

    public static void beep(int durationMs, int volume, int count) {
    }
}
