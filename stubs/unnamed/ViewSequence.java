/* Plain stand-in for Kotlin's SequenceBuilderIterator (library code PoolingContainer iterates): on the first hasNext() it runs its sequence block to the end and then hands out what the block yielded. */
package unnamed;

import java.util.ArrayDeque;
import java.util.NoSuchElementException;

public final class ViewSequence implements Continuation<Object> {
    public Continuation nextStep;
    private final ArrayDeque<Object> items = new ArrayDeque<>();

    public void yield(Object value) {
        items.add(value);
    }

    public boolean hasNext() {
        if (nextStep instanceof AbstractCoroutine) {
            AbstractCoroutine step = (AbstractCoroutine) nextStep;
            nextStep = null;
            step.invokeSuspend(null);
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
    public ChannelSpec getContext() {
        return EmptyContexts.instance;
    }
}
