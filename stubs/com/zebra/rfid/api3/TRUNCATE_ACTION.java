/* Replacement for the Zebra RFID API3 SDK class-enum TRUNCATE_ACTION (not served by any registry): whether a select truncates the EPC replies, ordinal = its code. */
package com.zebra.rfid.api3;

public class TRUNCATE_ACTION {

    private final String name;
    public final int ordinal;

    private TRUNCATE_ACTION(String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
    }

    public static final TRUNCATE_ACTION TRUNCATE_ACTION_UNSPECIFIED = new TRUNCATE_ACTION("TRUNCATE_ACTION_UNSPECIFIED", 0);
    public static final TRUNCATE_ACTION TRUNCATE_ACTION_DO_NOT_TRUNCATE = new TRUNCATE_ACTION("TRUNCATE_ACTION_DO_NOT_TRUNCATE", 1);
    public static final TRUNCATE_ACTION TRUNCATE_ACTION_TRUNCATE = new TRUNCATE_ACTION("TRUNCATE_ACTION_TRUNCATE", 2);

    @Override
    public String toString() {
        return name;
    }
}
