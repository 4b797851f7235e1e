/* Plain stand-in for Tink's KeyStatus (library code KeysetInfoBuilder uses). */
package unnamed;

public enum EntryStatus {
    ENABLED, DISABLED, DESTROYED
}
