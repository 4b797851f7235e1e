/* Plain stand-in for ConstraintLayout-core's ConstraintWidgetContainer (library code ConstraintUtils lays out in). */
package unnamed;

public class ConstraintContainer extends ConstraintWidget {
}
