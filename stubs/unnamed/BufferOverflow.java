/* Plain stand-in for kotlinx.coroutines' BufferOverflow (library code FlowCollectorAdapter names). */
package unnamed;

public class BufferOverflow {
}
