package unnamed;

public final class StateFormatter {
    private static final String[] NAMES = {"SLEEP", "STANDBY", "?", "READY", "ARMED", "BAP", "LOGGING", "FINISHED"};

    /** The logger state code a PC word's state bits give. */
    public static int fromPcState(int state) {
        return state & 0x7;
    }

    public static String displayName(int stateCode) {
        return stateCode >= 0 && stateCode < NAMES.length ? NAMES[stateCode] : "UNKNOWN";
    }
}
