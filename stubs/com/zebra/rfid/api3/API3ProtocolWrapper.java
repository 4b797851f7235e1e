/* Replacement for the Zebra RFID API3 SDK class API3ProtocolWrapper (not served by any registry): drops the connection when the port can't be reopened, and logs what the transport reports. */
package com.zebra.rfid.api3;

public class API3ProtocolWrapper {
    private static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3ProtocolWrapper");

    public static void LogErrorFromTransport(String message) {
        LOGGER.log(java.util.logging.Level.WARNING, message);
    }

    public static void Disconnect() {
        Readers.sledReader().close();
    }
}
