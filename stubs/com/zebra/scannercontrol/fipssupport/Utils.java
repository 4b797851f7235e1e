/* Replacement for the Zebra Scanner SDK class fipssupport.Utils (not served by any registry): shows key bytes as hex. */
package com.zebra.scannercontrol.fipssupport;

public class Utils {
    /** The bytes as upper-case hex, two digits a byte. */
    public static String formatByteArray(byte[] bytes) {
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) hex.append(String.format("%02X", b & 0xFF));
        return hex.toString();
    }
}
