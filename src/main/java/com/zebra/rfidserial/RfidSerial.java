/*
 * Binds to a remote serial service through an explicit intent and forwards port queries, port
 * opening and descriptor closing to it over Binder. When the connection arrives, the returned
 * binder becomes an ISerial: the object itself if it lives in this process, otherwise a
 * SerialProxy that wraps the binder. That object is kept in the static mSerial, so it is shared by
 * every instance, while mBound is tracked per instance. Callers must call bindSerialService and
 * wait for onServiceConnected before using the other methods, because the query methods return
 * null while mSerial is unset.
 */
package com.zebra.rfidserial;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import unnamed.ConnectionState;
import unnamed.ISerial;
import unnamed.SerialPort;
import unnamed.SerialProxy;

public class RfidSerial {
    private static final String TAG = "RfidSerialManager";
    private static final boolean DEBUG = true;
    private static final String INTENT_ACTION_BIND = "rfidserial.intent.action.bindMessageService";
    private static final String SERVICE_PACKAGE = "com.zebra.rfidserial";
    private static final String SERVICE_CLASS = ".RFIDSerialService";

    /**
     * Static, so every instance sees the same service object; it is set by the connect callback,
     * cleared on disconnect or unbind, and its nullness is all that isConnected reports.
     */
    static ISerial mSerial;
    private final Context mContext;
    /**
     * Records only that bindService accepted the request; it can be true before the connect
     * callback has delivered mSerial.
     */
    private Boolean mBound = false;
    /**
     * May be null, as with the one-argument constructor, so each callback checks it before
     * notifying.
     */
    final ConnectionListener mConnectionListener;

    public interface ConnectionListener {
        void onServiceConnected();
        void onServiceDisconnected();
    }

    public RfidSerial(Context context) {
       this(context, null);
    }

    public RfidSerial(Context context, ConnectionListener connectionListener) {
        mContext = context;
        mConnectionListener = connectionListener;
    }

    /**
     * The platform calls these after bindService; they publish or clear mSerial before telling the
     * listener, so the listener already sees the new state.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            if (DEBUG) Log.d(TAG, "connection with serialService established (" + className + ")");
            ISerial serial;
            if (service == null) {
                serial = null;
            } else {
                // queryLocalInterface returns the local implementation only when the binder is in
                // this process with a matching descriptor, and null otherwise.
                IInterface local = service.queryLocalInterface(ISerial.DESCRIPTOR);
                if (local instanceof ISerial) {
                    serial = (ISerial) local;
                } else {
                    // A remote binder is wrapped so calls reach the service through transact.
                    SerialProxy proxy = new SerialProxy();
                    proxy.remote = service;
                    serial = proxy;
                }
            }
            mSerial = serial;
            if (mSerial != null) {
                // registerProcessDeath reads mSerial, so this must come after the assignment
                // above; a fresh local Binder is passed as the token.
                registerProcessDeath(new Binder());
            }

            if (mConnectionListener != null) {
                mConnectionListener.onServiceConnected();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            if (DEBUG) Log.d(TAG, "connection with serialService disconnected (" + arg0 + ")");
            // Once cleared, isConnected is false and the query methods return null until the
            // service connects again.
            mSerial = null;
            if (mConnectionListener != null) {
                mConnectionListener.onServiceDisconnected();
            }
        }
    };

    public boolean isConnected() {
        if (mSerial != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true at once when already bound, without binding twice; an exception from
     * bindService is printed and leaves mBound false.
     */
    public boolean bindSerialService() {
        if (mBound)
            return true;

        Intent intent = new Intent(INTENT_ACTION_BIND);
        if (DEBUG) Log.d(TAG, "bindSerialService");
        try {
            // The class name is the package constant with SERVICE_CLASS appended, forming a fully
            // qualified class name inside that package.
            intent.setClassName(SERVICE_PACKAGE, SERVICE_PACKAGE+SERVICE_CLASS);
            // BIND_AUTO_CREATE starts the service if needed; a true result only means the bind was
            // accepted, and mSerial arrives later through onServiceConnected.
            mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!mBound)
            Log.e(TAG, "bindSerialService fail (" + intent + ")");
        return mBound;
    }

    /**
     * Does nothing when not bound. The descriptor is closed while mSerial is still usable, then
     * the service is unbound; mSerial is cleared here because the platform does not call
     * onServiceDisconnected for an unbind made by the client.
     */
    public void unbindSerialService() {
        if (mBound) {
            mBound = false;
            if (mSerial != null) closeFileDesc();
            mContext.unbindService(mConnection);
            mSerial = null;
            if (DEBUG) Log.d("RfidHostManager", "unbindhostService");
        }
    }

    /**
     * Asks the serial service to close its file descriptor.
     */
    public void closeFileDesc() {
        try {
            // Requires a connected proxy; unbindSerialService calls this only when mSerial is
            // non-null.
            SerialProxy proxy = (SerialProxy) mSerial;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(ISerial.DESCRIPTOR);
                proxy.remote.transact(4, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, before the caller
                // treats the call as done.
                reply.readException();
            } finally {
                // Parcels come from a shared pool; recycling them in finally returns them even
                // when transact throws.
                reply.recycle();
                data.recycle();
            }
        } catch(RemoteException e) {
            ConnectionState.reportException(e);
        }
    }

    /**
     * Get a list of RFID port names.
     * @return String array of RFID port names
     */
    public String[] getRFIDPortNames() {
        // Null means either not connected or a failed remote call, and callers cannot tell these
        // apart.
        if (mSerial != null) {
            try {
                SerialProxy proxy = (SerialProxy) mSerial;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ISerial.DESCRIPTOR);
                    // The reply holds a string array after the exception header that readException
                    // consumes.
                    proxy.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch(RemoteException e) {
                ConnectionState.reportException(e);
            }
        }
        return null;
    }

    /**
     * Get a list of SSI port names.
     * @return String array of SSI port names
     */
    public String[] getSSIPortNames() {
        if (mSerial != null) {
            try {
                SerialProxy proxy = (SerialProxy) mSerial;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ISerial.DESCRIPTOR);
                    // Same request shape as getRFIDPortNames, with a different transaction code.
                    proxy.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch(RemoteException e) {
                ConnectionState.reportException(e);
            }
        }
        return null;
    }

    /**
     * Open the specified port.
     * @param name The port name to open.
     * @return the opened port, or null on a remote error
     */
    public SerialPort openPort(String name) {
        // Unlike the port-name queries, the transaction for this call is built inside
        // SerialProxy.open.
        if (mSerial == null) return null;
        try {
            return ((SerialProxy) mSerial).open(name);
        } catch (RemoteException e) {
            ConnectionState.reportException(e);
        }
        return null;
    }

    /**
     * Requires mSerial to be set; the connect callback calls it right after assigning mSerial.
     */
    public void registerProcessDeath(IBinder binder) {
        try {
            ((SerialProxy) mSerial).registerProcessDeath(binder);
        } catch (RemoteException e) {
            ConnectionState.reportException(e);
        }
    }
}
