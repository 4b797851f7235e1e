/* Plain stand-in for ML Kit's timing log line (library code TimingStats calls every 50 samples); TimingStats passes it nothing, so it logs nothing. */
package unnamed;

public final class TraceReporter {
    public static void report() {}
}
