/*
 * An enum-like set of five reader connection states, each a fixed instance carrying a display name
 * from toString and an int code from getValue.
 */
package com.zebra.rfid.api3;

class RfidConnectionState {

    private final String name;
    public final int ordinal;

    /**
     * Being private, the constructor limits instances to the constants declared below.
     */
    private RfidConnectionState(String Name, int ordinal) {
        this.name = Name;
        this.ordinal = ordinal;
    }

    /**
     * Matches against a raw int code rather than another object, so this overloads Object.equals
     * instead of overriding it.
     */
    public boolean equals(int obj) {
        return (obj ==ordinal);
    }

    public int getValue() {
        return this.ordinal;
    }

    @Override
    public String toString(){
        return this.name;

    }
   	public static final RfidConnectionState CONNECTION_IDLE = new RfidConnectionState("CONNECTION_IDLE", 0);
    public static final RfidConnectionState CONNECTED = new RfidConnectionState("CONNECTED", 1);
    public static final RfidConnectionState READER_EXCEPTION = new RfidConnectionState("READER_EXCEPTION", 2);
    public static final RfidConnectionState CONNECTION_LOST = new RfidConnectionState("CONNECTION_LOST", 3);
    public static final RfidConnectionState READER_INITIATED_DISCONNECTION = new RfidConnectionState("READER_INITIATED_DISCONNECTION", 4);


}
