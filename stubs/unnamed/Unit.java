/* Plain stand-in for Kotlin's Unit (library code DbQueryFunction's kinds return). */
package unnamed;

public final class Unit {
    public static final Unit INSTANCE = new Unit();
}
