/* Plain stand-in for Kotlin's Function2, a suspend block taking a receiver and its continuation (library code ContinuationHelper starts). */
package unnamed;

public interface SuspendBlock {
    Object invoke(Object receiver, Object continuation);
}
