/* Plain stand-in for Kotlin's ResultKt.throwOnFailure (library code SuspendContinuationImpl and DirectBaseContinuation call): a failed result, a Throwable here, is thrown. */
package unnamed;

public final class GraphMenuBuilder {
    public static void throwOnFailure(Object result) {
        if (result instanceof Throwable) {
            throw new IllegalStateException((Throwable) result);
        }
    }
}
