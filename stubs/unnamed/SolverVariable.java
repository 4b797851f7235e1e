/* Plain stand-in for ConstraintLayout-core's SolverVariable (library code ConstraintUtils sets). */
package unnamed;

public class SolverVariable {
    public float computedValue;
}
