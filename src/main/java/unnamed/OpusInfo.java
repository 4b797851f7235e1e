package unnamed;

import com.mitalor.qdat.models.PcDecoded;

/**
 * An Opus logger's TID and USER memory, decoded. The memory layout, which the simulated tags follow:
 * <ul>
 * <li>PC word bits 2..0: state code; bit 3 temperature, bit 4 low-battery, bit 5 tamper alarm.</li>
 * <li>TID words 0..1: E2C11701 (an Opus logger); 2..5 serial; 8..31 configuration: word 8 bit 8 counts
 * the interval in minutes, bit 0 turns the LED on and bit 1 FingerSpot, words 9 and 10 the lower and upper
 * temperature limit (signed 8.8 degC), word 11 bits 4..0 the LED on-time (n + 1) * 10 ms and bits 12..8 its
 * off-time (n + 1) * 2 s, word 15 bits 6..3 interval code 0..15 =
 * {1, 2, 5, 10, 15, 20, 30, 60, 120, 300, 600, 900, 1200, 1800, 3600, 7200} s,
 * word 16 bits 2..0 = i for 512 * (i + 1) samples and bits 12..10 the base sample (the delayed start, in
 * intervals), words 17..18 the arm time ((w17 & 0x7FFF) << 16 | w18, Unix s), word 19 the samples logged.
 * Words 8..18 are written in BAP or STANDBY.</li>
 * <li>USER word 1 & 0x1F: on-chip RSSI of the last measurement (0 = none); word 2 its temperature,
 * (w & 0x7FFF) / 64 degC wrapped below zero past 256; word 3 battery, w / 16000 V; word 4 the stored PC_Info
 * alarm bits; word 5 & 0x1F state: 0 SLEEP, 1 STANDBY, 3 READY, 4 ARMED, 5 BAP, 6 LOGGING, 7 FINISHED. Writing
 * a state to word 5 asks for it: BAP from any state but ARMED, LOGGING or FINISHED; ARMED from BAP or STANDBY once
 * an arm time is written, which starts a new log.
 * A state-aware select on word 9, 11 or 13 makes the logger measure.</li>
 * <li>USER word 256 + n: logged sample n, signed 8.8 degC, taken at arm time + (base sample + n) * interval.</li>
 * </ul>
 */
public final class OpusInfo {
    public final OpusMeasurement measurement = new OpusMeasurement();
    private int status = -1;

    public OpusInfo(String tid, String userData) {
        if (userData != null && userData.length() >= 24) {
            int[] user = TagMemoryParser.parseWords(userData);
            measurement.onChipRssi = user[1] & 0x1F;
            if (measurement.onChipRssi != 0) {
                measurement.temperature = TempConverter.decodeTemperature(user[2]);
                int battery = user[3];
                if (battery != 0xFFF0 && battery != 0x7FF0 && battery != 0xFFFF) {
                    measurement.batteryVoltage = battery / 16000.0;
                }
            }
            if (user.length > 5) {
                status = user[5] & 0x1F;
                // Word 4 is the stored PC_Info word, with the PC word's alarm bits
                PcDecoded stored = PcDecoded.decode(user[4]);
                if (stored.alarmTemperature) measurement.alarms.add(OpusAlarmFlag.TEMPERATURE);
                if (stored.alarmLowBattery) measurement.alarms.add(OpusAlarmFlag.LOW_BATTERY);
                if (stored.alarmTamper) measurement.alarms.add(OpusAlarmFlag.TAMPER);
            }
        }
        if (tid != null && tid.length() >= 80) {
            measurement.sampleCount = TagMemoryParser.parseWords(tid)[19];
        }
    }

    /** Logger state code from USER word 5 (0 SLEEP ... 7 FINISHED), -1 when unread. */
    public int getStatus() {
        return status;
    }
}
