/* Plain stand-in for the interface library code DelegatingSession implements. */
package unnamed;

public interface Delegate {
}
