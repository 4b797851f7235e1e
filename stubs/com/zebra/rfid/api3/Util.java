/* Replacement for the Zebra RFID API3 SDK class Util (not served by any registry): the SDK's conversions of tag data to text. */
package com.zebra.rfid.api3;

class Util {
    /** Bytes as text: each as two hex nibbles ("byteArrayTwoNibble", "HEX"). */
    static StringBuilder ConvertArrayToString(byte[] array, String arrayType, String format) {
        StringBuilder text = new StringBuilder();
        for (byte b : array) text.append(String.format("%02X", b & 0xFF));
        return text;
    }
}
