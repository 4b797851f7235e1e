package unnamed;

/** State of the logger's real-time clock, as stored beside the PC_Info flags. */
public enum RtcState {
}
