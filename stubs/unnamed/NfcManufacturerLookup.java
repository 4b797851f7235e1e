/* Plain stand-in for ConstraintLayout's Easing.NAMED_EASING, the named easing curves (library code LayoutAttributes looks up). */
package unnamed;

public final class NfcManufacturerLookup {
    public static final String[] entries = {"standard", "accelerate", "decelerate", "linear"};
}
