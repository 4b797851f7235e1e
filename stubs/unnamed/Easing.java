/* Plain stand-in for ConstraintLayout's Easing.NAMED_EASING, the named easing curves (library code LayoutAttributes looks up). */
package unnamed;

public final class Easing {
    public static final String[] NAMED_EASING = {"standard", "accelerate", "decelerate", "linear"};
}
