/* Plain stand-in for the library defaults MasterKeyConfig reads (camera-pipe-integration's default AE-mode policy, kind 2; ML Kit's initialisation, kind 11). */
package unnamed;

public final class Defaults {
    public static final AeModePolicy aeModePolicy = new AeModePolicy();

    public static void initialize() {}
}
