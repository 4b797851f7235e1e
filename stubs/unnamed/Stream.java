/* Plain stand-in for kotlinx.coroutines' Flow (library code FlowCollectorAdapter implements). */
package unnamed;

public interface Stream {
    Object collect(FlowValue collector, Continuation completion);
}
