/*
 * Tracks durations in microseconds taken from elapsedRealtimeNanos. start records a start time,
 * and close or stop turns the elapsed time into a sample. addSample keeps a count, a min and a
 * max, and reports through TraceReporter every 50 samples.
 */
package unnamed;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;

public class TimingStats implements Closeable {
    public static final HashMap SECTIONS = new HashMap<>();
    /**
     * The integer extremes act as sentinels, so the first sample becomes both min and max.
     */
    public long minTime = Integer.MAX_VALUE;
    public long maxTime = Integer.MIN_VALUE;
    public long startTime;
    public int count;
    public long lastTime;

    public TimingStats(String section) {
    }

    @Override
    public void close() {
        // A zero start time means start was not called since the last reset.
        if (this.startTime != 0L) {
            stop(this.startTime);
        } else {
            ThrowHelper.illegalState("Did you forget to call start()?");
        }
    }

    public void start() {
        this.startTime = SystemClock.elapsedRealtimeNanos() / 1000L;
    }

    public void addSample(long t) {
        long now = SystemClock.elapsedRealtimeNanos() / 1000L;
        if (this.lastTime != 0L && now - this.lastTime >= 1000000L) {
            // reset stats after a gap of a second or more
            this.startTime = 0L;
            this.count = 0;
            this.minTime = Integer.MAX_VALUE;
            this.maxTime = Integer.MIN_VALUE;
        }
        this.lastTime = now;
        this.count++;
        this.minTime = Math.min(this.minTime, t);
        this.maxTime = Math.max(this.maxTime, t);
        // Counts 50, 100 and so on up to 450 only report. At 500 the stats both report and reset,
        // so the next sample counts as 1.
        if (this.count % 50 == 0) {
            // report every 50 samples
            TraceReporter.report();
        }
        if (this.count % 500 == 0) {
            // reset stats every 500 samples
            this.startTime = 0L;
            this.count = 0;
            this.minTime = Integer.MAX_VALUE;
            this.maxTime = Integer.MIN_VALUE;
        }
    }

    public void stop(long startTime) {
        long now = SystemClock.elapsedRealtimeNanos() / 1000L;
        addSample(now - startTime);
    }
}
