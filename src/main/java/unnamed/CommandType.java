package unnamed;

public enum CommandType {
    PING,
    INVENTORY,
    READ,
    ARM,
    STOP,
    INFO,
    LIST,
    CONFIG,
    RESTART,
    GET_VERSION,
    REBOOT,
    UNKNOWN
}
