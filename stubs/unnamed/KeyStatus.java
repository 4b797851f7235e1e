/* Plain stand-in for Tink's KeyStatus (library code KeysetInfoBuilder uses). */
package unnamed;

public enum KeyStatus {
    ENABLED, DISABLED, DESTROYED
}
