/*
 * Picks the failure to report for an awaited job: a Finishing state's root cause first, then an
 * ErrorHolder's cause, else the parent's cancellation cause.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class AwaitContinuation extends ContinuationBase {

   public final CoroutineJob job;

   public AwaitContinuation(Continuation completion, CoroutineJob job) {
      super(1, completion);
      this.job = job;
   }

   @Override
   public final String name() {
      return "AwaitContinuation";
   }

   @Override
   public final Throwable getFailure(CoroutineJob parent) {
      Object state = this.job.getState();
      if(state instanceof Finishing) {
         Throwable cause = ((Finishing)state).getRootCause();
         if(cause != null) {
            return cause;
         }
      }

      // Also reached when a Finishing state has no root cause yet.
      return state instanceof ErrorHolder?((ErrorHolder)state).cause:parent.getCancellationCause();
   }
}
