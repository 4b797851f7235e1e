/* Plain stand-in for a link of the library key=value chain DbQueryFunction's kinds 7 and 8 walk. */
package unnamed;

public class ChainedValue {
}
