/* Plain stand-in for a type library code FilterStage names. */
package unnamed;

public class FilterInput {
}
