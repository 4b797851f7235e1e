/* Plain stand-in for Kotlin's TypeIntrinsics.beforeCheckcastToFunctionOfArity (library code ContinuationHelper calls); the only function type here is SuspendBlock, of arity 2. */
package unnamed;

public final class FunctionArityCheck {
    public static void check(int arity, Object function) {
        if (function != null && (arity != 2 || !(function instanceof SuspendBlock))) {
            throw new ClassCastException(function.getClass().getName() + " cannot be cast to kotlin.jvm.functions.Function" + arity);
        }
    }
}
