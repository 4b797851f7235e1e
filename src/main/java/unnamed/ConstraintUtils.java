package unnamed;

import android.view.View;

public abstract class ConstraintUtils {
  /// Statics ///

  public static final boolean[] flags = new boolean[3];

  /// Methods ///

  public static final boolean hasAllFlags(final int input, final int mask) {
    // True only when every bit of mask is also set in input; a mask of 0 always gives true.
    return ((input & mask) == mask);
  }

  /**
   * Pins a child whose behaviour on an axis is 4 to the container's edges, inset by its margins,
   * but only when the container's behaviour on that axis is not 2. Each axis left at -1 is for
   * other code to resolve.
   */
  public static void resolveDimensions(
          ConstraintContainer layout, LinearSystem system, ConstraintWidget child) {
    // mark the horizontal resolution as unresolved; set below when handled
    child.mHorizontalResolution = -1;

    final ConstraintAnchor left = child.mLeft;
    final ConstraintAnchor right = child.mRight;
    final ConstraintAnchor top = child.mTop;
    final ConstraintAnchor bottom = child.mBottom;
    final ConstraintAnchor baseline = child.mBaseline;
    final int[] dimensionBehaviour = child.mListDimensionBehaviors;

    // mark the vertical resolution as unresolved; set below when handled
    child.mVerticalResolution = -1;

    // resolve horizontal dimension (container not wrap-content (2), child matches parent (4))
    if (layout.mListDimensionBehaviors[0] != 2
        && dimensionBehaviour[0] == 4) {
      int start = left.mMargin;
      // For example, a width of 400 with margins 16 and 24 gives x = 16 and width 360.
      int end = layout.getWidth() - right.mMargin;

      // solver variables for the anchors
      left.mSolverVariable = system.createObjectVariable(left);
      right.mSolverVariable = system.createObjectVariable(right);

      // define the constraints
      system.addEquality(left.mSolverVariable, start);
      system.addEquality(right.mSolverVariable, end);

      // set state/cache variables for dimension resolution by solver.
      child.mHorizontalResolution = 2;
      child.mX = start;
      child.mWidth = end - start;
      // The clamp changes only the cached width; the solver equalities above still hold end -
      // start.
      if (child.mWidth < child.mMinWidth) child.mWidth = child.mMinWidth; // constrain to minimum width
    }

    // resolve vertical dimension (container not wrap-content (2), child matches parent (4))
    if (layout.mListDimensionBehaviors[1] != 2
        && dimensionBehaviour[1] == 4) {
      int start = top.mMargin;
      int end = layout.getHeight() - bottom.mMargin;

      // solver variables for the anchors
      top.mSolverVariable = system.createObjectVariable(top);
      bottom.mSolverVariable = system.createObjectVariable(bottom);

      // define the constraints
      system.addEquality(top.mSolverVariable, start);
      system.addEquality(bottom.mSolverVariable, end);

      // The baseline is pinned only for a positive baseline distance or a GONE child; otherwise
      // its solver variable is left as it was.
      if (child.mBaselineDistance > 0 || child.mVisibility == View.GONE) {
        baseline.mSolverVariable = system.createObjectVariable(baseline);
        // For example, a top margin of 8 and a baseline distance of 20 put the baseline at 28.
        system.addEquality(baseline.mSolverVariable, start + child.mBaselineDistance);
      }

      // set state/cache variables for dimension resolution by solver.
      child.mVerticalResolution = 2;
      child.mY = start;
      child.mHeight = end - start;
      if (child.mHeight < child.mMinHeight) child.mHeight = child.mMinHeight; // constrain to minimum height
    }
  }
}
