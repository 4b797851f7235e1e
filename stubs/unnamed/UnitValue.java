/* Plain stand-in for Kotlin's Unit (library code DbQueryFunction's kinds return). */
package unnamed;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
