/* Plain stand-in for the log event (library code MasterKeyConfig's kind 11, the ML Kit log encoder, uses). */
package unnamed;

public class LogEvent {
    public LogEvent(Scope scope) {}
}
