package unnamed;

import com.mitalor.qdat.models.PcDecoded;

/** An Opus logger's TID and USER memory, decoded (layout: USER words 1..5, TID word 19). */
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
