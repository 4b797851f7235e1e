/* Plain stand-in for ConstraintLayout-core's ConstraintAnchor (library code ConstraintUtils uses). */
package unnamed;

public class ConstraintAnchor {
    public int mMargin;
    public SolverVariable mSolverVariable;
}
