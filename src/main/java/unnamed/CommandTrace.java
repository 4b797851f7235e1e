package unnamed;

import android.util.Log;

/** Marks in the log where an MQTT command was handled. */
public final class CommandTrace {

    public static void mark(String command) {
        Log.i("CommandTrace", command + " at " + System.currentTimeMillis());
    }
}
