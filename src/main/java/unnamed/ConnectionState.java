package unnamed;

import android.os.RemoteException;
import android.util.Log;

/** Type of MqttManager's connectionState field; also holds the error log calls of the Zebra reader and serial code. */
public final class ConnectionState {

    public static void logException(Exception e) {
        Log.e("RFIDManagerAPI", "Reader call failed", e);
    }

    public static void reportException(RemoteException e) {
        Log.e("RfidSerialManager", "rfidserial service call failed", e);
    }
}
