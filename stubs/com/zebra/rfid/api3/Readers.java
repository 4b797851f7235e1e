/* Replacement for the Zebra RFID API3 SDK class Readers (not served by any registry): lists the simulated sled on the RE serial transport. */
package com.zebra.rfid.api3;

import android.content.Context;

import com.zebra.rfid.api3.sim.RfidSled;

import java.util.ArrayList;

public class Readers implements IReaders {
    static Readers instance;
    /** The context the app gave last, for the SDK's broadcasts. */
    static Context m_scontext;
    private static RFIDReader sledReader;
    private final ENUM_TRANSPORT transport;

    public Readers(Context context, ENUM_TRANSPORT transport) {
        this.transport = transport;
        instance = this;
        m_scontext = context;
        if (transport == ENUM_TRANSPORT.RE_SERIAL) API3TransportWrapper.bindSerialService(context);
    }

    static synchronized RFIDReader sledReader() {
        if (sledReader == null) sledReader = new RFIDReader(RfidSled.get());
        return sledReader;
    }

    /** The readers on this transport: the simulated sled on RE_SERIAL, none on the others. */
    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() throws InvalidUsageException {
        ArrayList<ReaderDevice> devices = new ArrayList<>();
        if (transport == ENUM_TRANSPORT.RE_SERIAL) devices.add(new ReaderDevice(RfidSled.NAME, sledReader()));
        return devices;
    }

    /** The app connects again itself when the sled comes back. */
    @Override
    public void NGEDeviceAttached(String name) {
    }

    @Override
    public void NGEDeviceDeAttached(String name) {
        sledReader().close();
    }
}
