/* Replacement for the Zebra RFID API3 SDK class-enum STATE_AWARE_ACTION (not served by any registry): a state-aware select's action, ordinal = Gen2 Select action code. */
package com.zebra.rfid.api3;

public class STATE_AWARE_ACTION {

    private final String name;
    public final int ordinal;

    private STATE_AWARE_ACTION(String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
    }

    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_ASRT_SL = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_ASRT_SL", 1);
    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_INV_B_NOT_INV_A = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_INV_B_NOT_INV_A", 4);

    @Override
    public String toString() {
        return name;
    }
}
