/*
 * Exposes a SuspendCollector as a shared flow. Collection is handed straight to it, and fusion
 * goes through FlowUtils.fuseShared.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollectorAdapter implements SharedFlow, Flow, FusibleFlow {
   public final SuspendCollector collector;

   public FlowCollectorAdapter(SuspendCollector collector) {
      this.collector = collector;
   }

   @Override
   public final Object collect(FlowCollector value, Continuation completion) {
      this.collector.collect(value, completion);
      // Always signals suspension, so the caller waits until the completion continuation is
      // resumed.
      return CoroutineSingletons.COROUTINE_SUSPENDED;
   }

   @Override
   public final Flow fuse(CoroutineContext context, int capacity, BufferOverflow overflow) {
      return FlowUtils.fuseShared(this, context, capacity, overflow);
   }
}
