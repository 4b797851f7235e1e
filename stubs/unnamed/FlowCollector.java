/* Plain stand-in for kotlinx.coroutines' FlowCollector (library code FlowCollectorAdapter names). */
package unnamed;

public interface FlowCollector {
}
