package unnamed;

import java.util.Map;

/** RFID chip makers by the mask-designer ID (MDID) in an E2-class TID. */
public final class ChipManufacturers {
    private static final Map<Integer, String> NAMES = Map.ofEntries(
            Map.entry(0x001, "Impinj"),
            Map.entry(0x002, "Texas Instruments"),
            Map.entry(0x003, "Alien Technology"),
            Map.entry(0x004, "Intelleflex"),
            Map.entry(0x005, "Atmel"),
            Map.entry(0x006, "NXP Semiconductors"),
            Map.entry(0x007, "STMicroelectronics"),
            Map.entry(0x008, "EP Microelectronics"),
            Map.entry(0x00B, "EM Microelectronic-Marin"),
            Map.entry(0x00C, "Renesas"),
            Map.entry(0x00F, "Quanray"),
            Map.entry(0x010, "Fujitsu"));

    /** The maker of the chip whose TID this is, or null for an unknown MDID or a non-E2 TID. */
    public static Manufacturer lookup(String tid) {
        if (tid == null || tid.length() < 5 || !tid.regionMatches(true, 0, "E2", 0, 2)) {
            return null;
        }
        // TID bits 08h-0Ah are the XTID, security and file flags; bits 0Bh-13h the 9-bit MDID
        String name = NAMES.get(Integer.parseInt(tid.substring(2, 5), 16) & 0x1FF);
        return name == null ? null : new Manufacturer(name);
    }

    public static final class Manufacturer {
        public final String value;

        Manufacturer(String value) {
            this.value = value;
        }
    }
}
