/* Plain stand-in for Kotlin's SequenceBuilderIterator (library code PoolingContainer iterates): on the first hasNext() it runs its sequence block to the end and then hands out what the block yielded. */
package unnamed;

import java.util.ArrayDeque;
import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ViewSequence implements Continuation<Object> {
    public Continuation nextStep;
    private final ArrayDeque<Object> items = new ArrayDeque<>();

    public void yield(Object value) {
        items.add(value);
    }

    public boolean hasNext() {
        if (nextStep != null) {
            Continuation step = nextStep;
            nextStep = null;
            step.resumeWith(Unit.INSTANCE);
        }
        return !items.isEmpty();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return items.poll();
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
