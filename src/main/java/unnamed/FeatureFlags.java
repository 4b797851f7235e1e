package unnamed;

/** What the app does with the reader and tags it supports. */
public final class FeatureFlags {
    /** The reader reads tag memory with readWait while no inventory runs. */
    public static boolean readWaitSupported = true;
    /** The reader takes state-aware pre-filters, which make Opus loggers measure. */
    public static boolean supportsStateAwareFilters = true;
    /** Opus sensor values (battery, temperature) are shown. */
    public static boolean sensorValuesEnabled = true;
}
