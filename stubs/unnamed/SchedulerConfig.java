/* Stand-in for ML Kit's TextRecognizerOptions (not served by a reachable registry): Latin script, the only one. */
package unnamed;

public final class SchedulerConfig {
    public static final SchedulerConfig DEFAULT = new SchedulerConfig();
}
