/* Device stand-in for the rfidserial service of Zebra handhelds (com.zebra.rfidserial/.RFIDSerialService): the binder RfidSerial binds to, answering the vendor ISerial calls with the handheld's serial ports (the simulated sled's data goes through RfidSled, so opening and closing only answer); the host registers it for bindService with BIND, as the device has the service preinstalled. */
package com.zebra.rfidserial;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Arrays;

public final class SerialServiceStandIn extends Binder {
    public static final ComponentName COMPONENT = new ComponentName("com.zebra.rfidserial", "com.zebra.rfidserial.RFIDSerialService");
    /** The intent RfidSerial binds the service with. */
    public static final Intent BIND = new Intent("rfidserial.intent.action.bindMessageService").setComponent(COMPONENT);
    /** The port the RFID sled is on, and the scanner's SSI port. */
    public static final String RFID_PORT = "/dev/ttyHS1", SSI_PORT = "/dev/ttyHS2";
    private static final String DESCRIPTOR = "vendor.zebra.hardware.rfidserial.ISerial";
    private static final int OPEN = 1, RFID_PORT_NAMES = 2, REGISTER_PROCESS_DEATH = 3, CLOSE = 4, SSI_PORT_NAMES = 5;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < OPEN || code > SSI_PORT_NAMES) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        switch (code) {
            case OPEN:
                String name = data.readString();
                boolean known = Arrays.asList(RFID_PORT, SSI_PORT).contains(name);
                reply.writeInt(known ? 1 : 0);
                if (known) reply.writeString(name);
                break;
            case RFID_PORT_NAMES:
                reply.writeStringArray(new String[]{RFID_PORT});
                break;
            case REGISTER_PROCESS_DEATH:
            case CLOSE:
                break;
            default:
                reply.writeStringArray(new String[]{SSI_PORT});
        }
        return true;
    }
}
