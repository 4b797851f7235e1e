/* Plain stand-in for the library state holder DbQueryFunction's kind 28 reads. */
package unnamed;

public class SystemState {
    public Object stateValue;
}
