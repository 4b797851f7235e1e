/*
 * Answers capture metadata from an optional delegate result and falls back when the delegate is
 * null. The fallbacks are one channel, UNKNOWN focus, exposure and white-balance states, and a
 * timestamp fixed at construction. The tag bundle always comes from this object, never from the
 * delegate.
 */
package unnamed;

public final class FallbackMediaInfo implements CameraCaptureResult {
   public final CameraCaptureResult delegate;
   public final TagBundle tagBundle;
   /**
    * A value of -1 means there is no fallback timestamp, and getTimestamp then reports an illegal
    * state.
    */
   public final long fallbackTimestamp;

   public FallbackMediaInfo(CameraCaptureResult delegate, TagBundle tagBundle, long fallbackTimestamp) {
      this.delegate = delegate;
      this.tagBundle = tagBundle;
      this.fallbackTimestamp = fallbackTimestamp;
   }

   @Override
   public final TagBundle getTagBundle() {
      return this.tagBundle;
   }

   @Override
   public final int getChannelCount() {
      return this.delegate != null?this.delegate.getChannelCount():1;
   }

   @Override
   public final long getTimestamp() {
      // The delegate's timestamp wins even when a fallback is set.
      if(this.delegate != null) {
         return this.delegate.getTimestamp();
      } else if(this.fallbackTimestamp != -1L) {
         return this.fallbackTimestamp;
      } else {
         ThrowHelper.illegalState("No timestamp is available.");
         // Reached only if the ThrowHelper call returns.
         return 0L;
      }
   }

   @Override
   public final AfState getAfState() {
      return this.delegate != null?this.delegate.getAfState():AfState.UNKNOWN;
   }

   @Override
   public final AeState getAeState() {
      return this.delegate != null?this.delegate.getAeState():AeState.UNKNOWN;
   }

   @Override
   public final AwbState getAwbState() {
      return this.delegate != null?this.delegate.getAwbState():AwbState.UNKNOWN;
   }
}
