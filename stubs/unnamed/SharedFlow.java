/* Plain stand-in for kotlinx.coroutines' SharedFlow (library code FlowCollectorAdapter implements). */
package unnamed;

public interface SharedFlow {
}
