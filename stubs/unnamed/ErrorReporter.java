/* Plain stand-in for camera-camera2-pipe's camera error listener (library code MasterKeyConfig's kind 3 uses), and for Tink's monitoring check that throws on a key status it does not know (KeysetInfoBuilder). */
package unnamed;

public class ErrorReporter {
    public static void report(String message) {
        throw new IllegalStateException(message);
    }
}
