package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of ISerial: each call a transaction on the rfidserial service's binder. */
public class SerialProxy implements ISerial {
    static final int TRANSACTION_open = 1;
    static final int TRANSACTION_registerProcessDeath = 3;

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Opens the named port; null when the service has no such port. */
    public SerialPort open(String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            remote.transact(TRANSACTION_open, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? new SerialPort(reply.readString()) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Hands the service a binder of this process, so it closes this process's ports when the process dies. */
    public void registerProcessDeath(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(binder);
            remote.transact(TRANSACTION_registerProcessDeath, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
