package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FlowCollectorAdapter implements SharedStream, Stream, FusibleStream {
   public final SuspendCollector collector;

   public FlowCollectorAdapter(SuspendCollector collector) {
      this.collector = collector;
   }

   @Override
   public final Object collect(FlowValue value, Continuation completion) {
      this.collector.collect(value, completion);
      return CoroutineSingletons.COROUTINE_SUSPENDED;
   }

   @Override
   public final Stream fuse(CoroutineContext context, int capacity, CoroutineContextHolder overflow) {
      return FlowUtils.fuseShared(this, context, capacity, overflow);
   }
}
