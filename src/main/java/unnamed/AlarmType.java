package unnamed;

public enum AlarmType {
    TEMPERATURE,
    LOW_BATTERY,
    TAMPER
}
