/*
 * Buffers values through an unbounded channel (capacity Integer.MAX_VALUE) and a pending deque,
 * with a paused flag that starts false. drainChannel closes the channel with a cause. Only when
 * closeWith returns true does it poll every remaining element into pending until a ClosedToken
 * appears. It then hands a copy of that batch to the config callback and clears pending.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;

public final class ChannelBuffer {
    public final Function1 action;
    public final MutableStateFlow pausedState;
    public final Function1 config;
    public final Channel channel;
    public final BufferOwner owner;
    public final ArrayDeque pending;

    public ChannelBuffer(Action action, BufferOwner owner) {
        CallbackSwitch callbackSwitch = new CallbackSwitch(15);
        this.action = action;
        this.config = callbackSwitch;
        this.owner = owner;
        this.pausedState = StateFlows.createStateFlow(false);
        this.channel = ChannelFactory.createChannel(Integer.MAX_VALUE, null, new ActionSwitch(9, this), 2);
        this.pending = new ArrayDeque();
    }

    public static final void drainChannel(ChannelBuffer channelBuffer, Throwable th) {
        ArrayDeque pendingQueue = channelBuffer.pending;
        Channel bufferChannel = channelBuffer.channel;
        if (bufferChannel.closeWith(th, false)) {
            for (Object poll = bufferChannel.poll(); !(poll instanceof ClosedToken); poll = bufferChannel.poll()) {
                ChannelValues.verify(poll);
                pendingQueue.addLast(poll);
            }
            if (!pendingQueue.isEmpty()) {
                // A copy is passed, so clearing pending right after does not empty the list the
                // callback received; no call is made when nothing was left.
                channelBuffer.config.invoke(new ArrayList(pendingQueue));
                pendingQueue.clear();
            }
        }
    }
}
