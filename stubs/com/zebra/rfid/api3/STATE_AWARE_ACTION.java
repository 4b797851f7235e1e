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
    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_INV_A_NOT_INV_B = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_INV_A_NOT_INV_B", 0);
    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_INV_A = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_INV_A", 1);
    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_NOT_INV_B = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_NOT_INV_B", 2);
    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_INV_A2BB2A_NOT_INV_A = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_INV_A2BB2A_NOT_INV_A", 3);
    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_INV_B_NOT_INV_A = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_INV_B_NOT_INV_A", 4);
    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_INV_B = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_INV_B", 5);
    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_NOT_INV_A = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_NOT_INV_A", 6);
    public static final STATE_AWARE_ACTION STATE_AWARE_ACTION_NOT_INV_A2BB2A = new STATE_AWARE_ACTION("STATE_AWARE_ACTION_NOT_INV_A2BB2A", 7);

    @Override
    public String toString() {
        return name;
    }
}
