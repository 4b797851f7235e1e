/* Replacement for the Zebra RFID SDK's ASCII protocol helper ASCIIUtil (not served by any registry): finds the parameters of a command's text,
   given as its parts between dots, e.g. "endpointconfig .port 1883 .encleanss" as {"endpointconfig ", "port 1883 ", "encleanss"}. */
package com.zebra.ASCII_SDK;

public class ASCIIUtil {
    public static boolean isNullOrBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The value after the parameter's name, "" for a bare flag, or null when the parameter is absent. */
    public static String GetNodeValue(String[] parts, String node) {
        for (String part : parts) {
            String[] nameAndValue = part.trim().split(" ", 2);
            if (nameAndValue[0].equals(node)) return nameAndValue.length > 1 ? nameAndValue[1].trim() : "";
        }
        return null;
    }

    public static boolean IsNodePresent(String[] parts, String node) {
        return GetNodeValue(parts, node) != null;
    }
}
