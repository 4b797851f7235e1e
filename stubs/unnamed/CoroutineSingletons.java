/* Plain stand-in for Kotlin's CoroutineSingletons (library code FlowCollectorAdapter returns COROUTINE_SUSPENDED). */
package unnamed;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED
}
