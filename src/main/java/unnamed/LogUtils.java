package unnamed;

import com.qti.qrs.QRSStatus;
import com.zebra.rfid.api3.IRFIDLogger;

import java.util.logging.Level;

/** The Zebra SDK code's log calls for a failure: an exception's message or a QRS status, after a prefix. */
public final class LogUtils {

    public static void logException(String prefix, Exception e, IRFIDLogger logger, Level level) {
        logger.log(level, prefix + e.getMessage());
    }

    public static void logStatusFailure(String prefix, QRSStatus status, IRFIDLogger logger, Level level) {
        logger.log(level, prefix + status.statusToString());
    }
}
