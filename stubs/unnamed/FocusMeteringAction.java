/* Stand-in for CameraX's FocusMeteringAction and its Builder (not served by a reachable registry). */
package unnamed;

public final class FocusMeteringAction {
    final MeteringPoint point;
    final long autoCancelDurationMillis;

    FocusMeteringAction(Builder builder) {
        point = builder.point;
        autoCancelDurationMillis = builder.autoCancelDurationMillis;
    }

    public static final class Builder {
        private final MeteringPoint point;
        private long autoCancelDurationMillis = 5000L;

        public Builder(MeteringPoint point) {
            this.point = point;
        }

        public Builder disableAutoCancel() {
            autoCancelDurationMillis = 0L;
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
