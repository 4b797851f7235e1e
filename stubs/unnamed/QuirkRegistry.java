/* Plain stand-in for camera-pipe's device quirks (this host has none) (library code MasterKeyConfig's camera kinds use). */
package unnamed;

public final class QuirkRegistry {
    public static Quirks getAll() {
        return new Quirks();
    }
}
