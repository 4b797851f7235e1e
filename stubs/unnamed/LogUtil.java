/* Plain stand-in for camera-pipe's log level check (library code DbQueryFunction's kinds 5 and 6 call). */
package unnamed;

import android.util.Log;

public final class LogUtil {
    public static boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }
}
