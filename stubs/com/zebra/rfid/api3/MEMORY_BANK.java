/* Replacement for the Zebra RFID API3 SDK class-enum MEMORY_BANK (not served by any registry): a tag memory bank, ordinal = Gen2 bank number. */
package com.zebra.rfid.api3;

public class MEMORY_BANK {

    private final String name;
    public final int ordinal;

    private MEMORY_BANK(String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
    }

    public static final MEMORY_BANK MEMORY_BANK_RESERVED = new MEMORY_BANK("MEMORY_BANK_RESERVED", 0);
    public static final MEMORY_BANK MEMORY_BANK_EPC = new MEMORY_BANK("MEMORY_BANK_EPC", 1);
    public static final MEMORY_BANK MEMORY_BANK_TID = new MEMORY_BANK("MEMORY_BANK_TID", 2);
    public static final MEMORY_BANK MEMORY_BANK_USER = new MEMORY_BANK("MEMORY_BANK_USER", 3);
    public static final MEMORY_BANK MEMORY_BANK_ALL = new MEMORY_BANK("MEMORY_BANK_ALL", 4);
    private static final MEMORY_BANK[] BANKS = {MEMORY_BANK_RESERVED, MEMORY_BANK_EPC, MEMORY_BANK_TID, MEMORY_BANK_USER, MEMORY_BANK_ALL};

    public static MEMORY_BANK GetMemoryBankValue(int ordinal) {
        return ordinal >= 0 && ordinal < BANKS.length ? BANKS[ordinal] : null;
    }

    @Override
    public String toString() {
        return name;
    }
}
