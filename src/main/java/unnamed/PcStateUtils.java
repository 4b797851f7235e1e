package unnamed;

import com.zebra.rfid.api3.IRFIDLogger;

import java.util.logging.Level;

/** Log calls the decompiler outlined from the Zebra SDK code. */
public final class PcStateUtils {

    public static void logException(String prefix, Exception e, IRFIDLogger logger, Level level) {
        logger.log(level, prefix + e.getMessage());
    }
}
