/* Plain stand-in for ConstraintLayout-core's ConstraintWidget (library code ConstraintUtils lays out); dimension behaviours are ints (2 = wrap content, 4 = match parent). */
package unnamed;

public class ConstraintWidget {
    public int mHorizontalResolution, mVerticalResolution, mX, mY, mWidth, mHeight, mMinWidth, mMinHeight, mBaselineDistance, mVisibility;
    public final ConstraintAnchor mLeft = new ConstraintAnchor(), mRight = new ConstraintAnchor(), mTop = new ConstraintAnchor(),
        mBottom = new ConstraintAnchor(), mBaseline = new ConstraintAnchor();
    public final int[] mListDimensionBehaviors = new int[2];

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
