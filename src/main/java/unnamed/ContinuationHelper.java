/*
 * Helpers for creating, intercepting and starting Kotlin coroutines from a two-argument suspend
 * block. createCoroutine uses the block's own create when it is a compiled suspend lambda.
 * Otherwise it wraps it, picking the wrapper by whether the completion's context is empty.
 * intercepted returns the continuation's interceptor-wrapped form when there is one.
 * startCoroutine wraps the completion in the same empty-context-dependent way and invokes the
 * block directly, returning whatever the block returns.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;

public abstract class ContinuationHelper {
    public static Continuation createCoroutine(Continuation continuation, Continuation continuation2, Function2 suspendBlock) {
        if (suspendBlock instanceof BaseContinuationImpl) {
            // The first argument is passed as the block's receiver value and the second as the
            // completion.
            return ((BaseContinuationImpl) suspendBlock).create(continuation, continuation2);
        }
        CoroutineContext context = continuation2.getContext();
        // An empty context needs no context carried by the wrapper; any other context is passed
        // into it.
        if (context == EmptyCoroutineContext.INSTANCE) {
            return new DirectContinuationImpl(continuation2, continuation, suspendBlock);
        }
        return new ContextContinuationImpl(continuation2, context, suspendBlock, continuation);
    }

    public static Continuation intercepted(Continuation continuation) {
        ContinuationImpl continuationImpl;
        if (continuation instanceof ContinuationImpl) {
            continuationImpl = (ContinuationImpl) continuation;
        } else {
            continuationImpl = null;
        }
        if (continuationImpl != null) {
            Continuation<Object> intercepted = continuationImpl.intercepted();
            if (intercepted != null) {
                return intercepted;
            }
            // A ContinuationImpl whose intercepted() returns null falls back to itself, as does
            // any continuation of another type.
            return continuation;
        }
        return continuation;
    }

    public static Object startCoroutine(Function2 suspendBlock, Object obj, Continuation continuation) {
        CoroutineContext context = continuation.getContext();
        BaseContinuationImpl coroutine = context == EmptyCoroutineContext.INSTANCE ? new DirectBaseContinuation(continuation) : new SuspendContinuationImpl(continuation, context);
        // Ensures the block takes two arguments before it is invoked
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(suspendBlock, 2);
        return suspendBlock.invoke(obj, coroutine);
    }
}
