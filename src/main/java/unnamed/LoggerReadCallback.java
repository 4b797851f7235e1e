package unnamed;

import java.util.Locale;

/** The logger read's callback: adds each block's samples and alarm counts to the read, and reports progress. */
public final class LoggerReadCallback implements OpusLoggerManager.ReadCallback {
    public final LoggerReadTask task;
    public final boolean[] success;
    public final String[] error;

    public LoggerReadCallback(LoggerReadTask task, boolean[] success, String[] error) {
        this.task = task;
        this.success = success;
        this.error = error;
    }

    @Override
    public void onBlock(int block, int firstSample, float[] celsius) {
        ReadState state = task.readState;
        for (int i = 0; i < celsius.length; i++) {
            int index = firstSample + i;
            float value = celsius[i];
            state.readings.add(new TemperatureReading(value, index));
            boolean below = state.lowerLimit != null && value < state.lowerLimit;
            boolean above = state.upperLimit != null && value > state.upperLimit;
            if (below) state.belowCount++;
            if (above) state.aboveCount++;
            if (below || above) {
                long time = state.armTime + (long) (state.baseSample + index) * state.interval;
                if (state.firstTime == 0) state.firstTime = time;
                state.lastTime = time;
            }
        }
        state.resumeBlock = block + 1;
        int through = firstSample + celsius.length;
        if (through >= task.expectedCount) success[0] = true;
        String batchText = String.format(Locale.US, "Block %d: samples %d-%d\n", block + 1, firstSample + 1, through);
        LoggerReadTask.postProgress(task, new Object[]{state.readings.size(), batchText, through});
    }

    @Override
    public void onError(int block, String message) {
        error[0] = message;
    }
}
