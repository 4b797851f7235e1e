/* Plain stand-in for ConstraintLayout-core's LinearSystem; an equality fixes its variable's value (library code ConstraintUtils uses). */
package unnamed;

public class LinearSystem {
    public SolverVariable createObjectVariable(Object anchor) {
        return new SolverVariable();
    }

    public void addEquality(SolverVariable variable, int value) {
        variable.computedValue = value;
    }
}
