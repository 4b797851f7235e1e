/* Plain stand-in for a library singleton that library code FilterStage initialises with itself. */
package unnamed;

public final class FilterDefaults {
    public static final FilterDefaults INSTANCE = new FilterDefaults();
}
