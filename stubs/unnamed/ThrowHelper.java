/* Plain stand-in for the library throw helpers MasterKeyConfig calls (androidx.security's MasterKey.Builder checks, kind 6; camera-pipe's session check, kind 3), and for the state checks of FallbackMediaInfo (CameraX) and TimingStats (ML Kit): each throws. */
package unnamed;

public final class ThrowHelper {
    public static void invalid(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void invalidValue(String message, String value) {
        throw new IllegalArgumentException(message + value);
    }

    public static void invalidNumber(int value, String unit, String message) {
        throw new IllegalArgumentException(message + value + unit);
    }

    public static void invalidInt(int value, String message) {
        throw new IllegalArgumentException(message + value);
    }

    public static void unsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
