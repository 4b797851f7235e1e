package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

/** Publishes the samples a logger read has added since its last batch over MQTT (off the UI thread). */
public final class BatchTask implements Runnable {
    public final LoggerReadTask task;
    public final ArrayList<TemperatureReading> readings;
    public final int from;
    public final int to;
    public final int expectedCount;
    public final long armTime;
    public final int baseSample;
    public final int interval;
    public final int batch;
    public final String epc;
    public final int pc;
    public final OpusInfo opusInfo;
    public final String commandId;
    public final JSONObject config;

    public BatchTask(LoggerReadTask task, ArrayList<TemperatureReading> readings, int from, int to, int expectedCount,
            long armTime, int baseSample, int interval, int batch, String epc, int pc, OpusInfo opusInfo,
            String commandId, double latitude, double longitude, double altitude, JSONObject config) {
        this.task = task;
        this.readings = readings;
        this.from = from;
        this.to = to;
        this.expectedCount = expectedCount;
        this.armTime = armTime;
        this.baseSample = baseSample;
        this.interval = interval;
        this.batch = batch;
        this.epc = epc;
        this.pc = pc;
        this.opusInfo = opusInfo;
        this.commandId = commandId;
        this.config = config;
    }

    @Override
    public void run() {
        ArrayList<LoggerSample> samples = new ArrayList<>();
        for (TemperatureReading reading : readings) {
            if (reading.sampleIndex >= from && reading.sampleIndex < to) {
                samples.add(new LoggerSample(reading.sampleIndex,
                        armTime + (long) (baseSample + reading.sampleIndex) * interval, reading.celsius));
            }
        }
        task.helper.mqtt.publishLoggerData(epc, pc, opusInfo, commandId, batch, samples, expectedCount - to, config,
                new MasterKeyConfig(batch, epc, samples));
    }
}
