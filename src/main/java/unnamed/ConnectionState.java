package unnamed;

import android.os.RemoteException;
import android.util.Log;

/** State of the MQTT connection as last reported; also holds the log calls the decompiler outlined from the Zebra code. */
public final class ConnectionState {

    public static void logException(Exception e) {
        Log.e("RFIDManagerAPI", "Reader call failed", e);
    }

    public static void reportException(RemoteException e) {
        Log.e("RfidSerialManager", "rfidserial service call failed", e);
    }
}
