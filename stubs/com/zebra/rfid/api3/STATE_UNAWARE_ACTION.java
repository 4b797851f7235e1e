/* Replacement for the Zebra RFID API3 SDK class-enum STATE_UNAWARE_ACTION (not served by any registry): a state-unaware select's action on SL, ordinal = its code. */
package com.zebra.rfid.api3;

public class STATE_UNAWARE_ACTION {

    private final String name;
    public final int ordinal;

    private STATE_UNAWARE_ACTION(String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
    }

    public static final STATE_UNAWARE_ACTION STATE_UNAWARE_ACTION_SELECT_NOT_UNSELECT = new STATE_UNAWARE_ACTION("STATE_UNAWARE_ACTION_SELECT_NOT_UNSELECT", 0);
    public static final STATE_UNAWARE_ACTION STATE_UNAWARE_ACTION_SELECT = new STATE_UNAWARE_ACTION("STATE_UNAWARE_ACTION_SELECT", 1);
    public static final STATE_UNAWARE_ACTION STATE_UNAWARE_ACTION_NOT_UNSELECT = new STATE_UNAWARE_ACTION("STATE_UNAWARE_ACTION_NOT_UNSELECT", 2);
    public static final STATE_UNAWARE_ACTION STATE_UNAWARE_ACTION_UNSELECT = new STATE_UNAWARE_ACTION("STATE_UNAWARE_ACTION_UNSELECT", 3);
    public static final STATE_UNAWARE_ACTION STATE_UNAWARE_ACTION_UNSELECT_NOT_SELECT = new STATE_UNAWARE_ACTION("STATE_UNAWARE_ACTION_UNSELECT_NOT_SELECT", 4);
    public static final STATE_UNAWARE_ACTION STATE_UNAWARE_ACTION_NOT_SELECT = new STATE_UNAWARE_ACTION("STATE_UNAWARE_ACTION_NOT_SELECT", 5);

    @Override
    public String toString() {
        return name;
    }
}
