/* Plain stand-in for ConstraintLayout's Motion styleable (library code LayoutAttributes reads); this app declares none of its attributes. */
package unnamed;

public final class StyleableIds {
    public static final int[] attrs = {};
}
