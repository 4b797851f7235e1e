/* Plain stand-in for Tink's MonitoringAnnotations.EMPTY (library code KeysetInfoBuilder reads). */
package unnamed;

public final class KeysetDefaults {
    public static final KeysetDefaults INSTANCE = new KeysetDefaults();
}
