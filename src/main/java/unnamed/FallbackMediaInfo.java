package unnamed;

public final class FallbackMediaInfo implements MediaInfo {
   public final MediaInfo delegate;
   public final Timeline timeline;
   public final long fallbackTimestamp;

   public FallbackMediaInfo(MediaInfo delegate, Timeline timeline, long fallbackTimestamp) {
      this.delegate = delegate;
      this.timeline = timeline;
      this.fallbackTimestamp = fallbackTimestamp;
   }

   @Override
   public final Timeline getTimeline() {
      return this.timeline;
   }

   @Override
   public final int getChannelCount() {
      return this.delegate != null?this.delegate.getChannelCount():1;
   }

   @Override
   public final long getTimestamp() {
      if(this.delegate != null) {
         return this.delegate.getTimestamp();
      } else if(this.fallbackTimestamp != -1L) {
         return this.fallbackTimestamp;
      } else {
         Logger.error("No timestamp is available.");
         return 0L;
      }
   }

   @Override
   public final Quality getQuality() {
      return this.delegate != null?this.delegate.getQuality():Quality.UNKNOWN;
   }

   @Override
   public final Layout getLayout() {
      return this.delegate != null?this.delegate.getLayout():Layout.UNKNOWN;
   }

   @Override
   public final Origin getOrigin() {
      return this.delegate != null?this.delegate.getOrigin():Origin.UNKNOWN;
   }
}
