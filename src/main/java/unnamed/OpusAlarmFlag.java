package unnamed;

public enum OpusAlarmFlag {
    TEMPERATURE,
    LOW_BATTERY,
    TAMPER
}
