package unnamed;

import java.util.Map;

/** NFC IC manufacturers by their ISO/IEC 7816-6 code, the UID byte that names them. */
public final class NfcManufacturers {
    private static final Map<Integer, String> NAMES = Map.ofEntries(
            Map.entry(0x02, "STMicroelectronics"),
            Map.entry(0x04, "NXP Semiconductors"),
            Map.entry(0x05, "Infineon Technologies"),
            Map.entry(0x07, "Texas Instruments"),
            Map.entry(0x08, "Fujitsu"),
            Map.entry(0x0B, "Sony"),
            Map.entry(0x16, "EM Microelectronic-Marin"),
            Map.entry(0x1F, "Melexis"),
            Map.entry(0x28, "ams"),
            Map.entry(0x2B, "Maxim Integrated"),
            Map.entry(0x39, "Silicon Craft"));

    /** NFC-A (ISO 14443-3A): the first UID byte. */
    public static String forNfcA(String uid) {
        return lookup(uid, 0);
    }

    /** NFC-V (ISO 15693): the byte after the E0 allocation class, UID written most significant byte first. */
    public static String forNfcV(String uid) {
        return lookup(uid, 1);
    }

    private static String lookup(String uid, int byteIndex) {
        String hex = uid == null ? "" : uid.replaceAll("[^0-9A-Fa-f]", "");
        if (hex.length() < byteIndex * 2 + 2) {
            return null;
        }
        return NAMES.get(Integer.parseInt(hex.substring(byteIndex * 2, byteIndex * 2 + 2), 16));
    }
}
