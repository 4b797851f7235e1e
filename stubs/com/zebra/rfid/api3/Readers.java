/* Replacement for the Zebra RFID API3 SDK class Readers (not served by any registry): lists the simulated sled on the RE serial transport, or a Qualcomm handheld's built-in reader, which the QRS service runs. */
package com.zebra.rfid.api3;

import android.content.Context;
import android.os.Build;

import com.zebra.rfid.api3.sim.RfidSled;

import java.util.ArrayList;

public class Readers implements IReaders {
    static Readers instance;
    /** The context the app gave last, for the SDK's broadcasts. */
    static Context m_scontext;
    private static RFIDReader sledReader, qrsReader;
    private final ENUM_TRANSPORT transport;

    public Readers(Context context, ENUM_TRANSPORT transport) {
        this.transport = transport;
        instance = this;
        m_scontext = context;
        if (GenericUtil.isQCDevice()) qrsReader().qrs.bind(context);
        else if (transport == ENUM_TRANSPORT.RE_SERIAL) API3TransportWrapper.bindSerialService(context);
    }

    static synchronized RFIDReader sledReader() {
        if (sledReader == null) sledReader = new RFIDReader(RfidSled.get());
        return sledReader;
    }

    static synchronized RFIDReader qrsReader() {
        if (qrsReader == null) qrsReader = new RFIDReader(new ProtocolQC());
        return qrsReader;
    }

    /** The readers on this transport: the simulated sled on RE_SERIAL, none on the others; on a Qualcomm handheld, which
     *  has no sled port, its built-in reader, named as the handheld. */
    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() throws InvalidUsageException {
        ArrayList<ReaderDevice> devices = new ArrayList<>();
        if (GenericUtil.isQCDevice()) devices.add(new ReaderDevice(Build.MODEL, qrsReader()));
        else if (transport == ENUM_TRANSPORT.RE_SERIAL) devices.add(new ReaderDevice(RfidSled.NAME, sledReader()));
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

    /** The app connects again itself when the reader is back. */
    @Override
    public void QCDeviceAttached(String name) {
    }

    /** The QRS radio went off: the reader reports the disconnection to its listeners. */
    @Override
    public void QCDeviceDetached(String name) {
        qrsReader().qrs.detached();
    }
}
