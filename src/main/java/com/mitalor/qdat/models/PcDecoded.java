package com.mitalor.qdat.models;

/**
 * State and alarm flags an Opus logger carries in the low bits of its PC word:
 * bits 2..0 state code, bit 3 temperature alarm, bit 4 low battery, bit 5 tamper.
 */
public final class PcDecoded {
    public final int state;
    public final boolean alarmTemperature;
    public final boolean alarmLowBattery;
    public final boolean alarmTamper;

    private PcDecoded(int pc) {
        state = pc & 0x7;
        alarmTemperature = (pc & 0x8) != 0;
        alarmLowBattery = (pc & 0x10) != 0;
        alarmTamper = (pc & 0x20) != 0;
    }

    public static PcDecoded decode(int pc) {
        return new PcDecoded(pc);
    }

    public boolean hasAlarm() {
        return alarmTemperature || alarmLowBattery || alarmTamper;
    }
}
