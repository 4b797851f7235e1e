/* Plain stand-in for AppCompat's AppCompatImageView styleable (library code MasterKeyConfig's kind 0, AppCompatImageHelper, uses). */
package unnamed;

public final class AttrStyles {
    // src, srcCompat, tint, tintMode: the framework's attributes stand in for AppCompat's own.
    public static final int[] imageView = {android.R.attr.src, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode};
}
