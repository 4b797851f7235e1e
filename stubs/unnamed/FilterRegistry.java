/* Plain stand-in for a library singleton that library code FilterStage initialises with itself. */
package unnamed;

public final class FilterRegistry {
    public static final FilterRegistry INSTANCE = new FilterRegistry();
}
