/* Replacement for the Zebra RFID API3 SDK logger IRFIDLogger (not served by any registry): java.util.logging, quiet below WARNING as the SDK's debug log is off by default. */
package com.zebra.rfid.api3;

import java.util.logging.Level;
import java.util.logging.Logger;

public interface IRFIDLogger {
    void log(Level level, String message);

    static IRFIDLogger getLogger(String name) {
        Logger logger = Logger.getLogger("com.zebra.rfid.api3." + name);
        logger.setLevel(Level.WARNING);
        return logger::log;
    }
}
