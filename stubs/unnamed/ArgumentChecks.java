/* Plain stand-in for androidx.core's Preconditions.checkArgument (library code TimeoutRetryPolicy calls). */
package unnamed;

public final class ArgumentChecks {
    public static void check(String message, boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }
}
