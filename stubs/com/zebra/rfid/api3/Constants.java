/* Replacement for the Zebra RFID API3 SDK class Constants (not served by any registry): the keys of the SDK's broadcast extras. */
package com.zebra.rfid.api3;

public class Constants {
    /** The reader a status broadcast is about. */
    public static final String EXTRA_DEVICE = "device";
}
